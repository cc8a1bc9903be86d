/*
 * Holds a catalogue entry that may arrive before or after the view is created. setContent calls
 * setupView at once if the view already exists; otherwise onActivityCreated calls it when content
 * is already set. Either way the call happens when the second of the two becomes available.
 * Subclasses build the page in setupView and can attach downloadListener to start installing the
 * publication.
 */
package it.drabevan.toskel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import it.drabevan.toskel.MainActivity;
import it.drabevan.toskel.data.LocalStorage;
import it.drabevan.toskel.data.model.PubblicazioneLite;

/** The page of a publication that is not installed; setupView runs once both the content and the view are there. */
public abstract class PubbDetailLiteFragmentSkel extends Fragment {

	protected PubblicazioneLite content;

	/**
	 * The id and activity are captured at click time, so the callback opens the detail page of
	 * that same publication through that activity. Passing false asks for the publication
	 * download, not the map download.
	 */
	protected View.OnClickListener downloadListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final String id = content.getId();
			final MainActivity activity = (MainActivity) getActivity();
			LocalStorage.download(id, false, new Runnable() {
				@Override
				public void run() { activity.openDetailPage(id); }
			});
		}
	};

	protected abstract void setupView();

	protected void setContent(PubblicazioneLite c) {
		content = c;
		if (getView() != null) setupView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (content != null) setupView();
	}
}
