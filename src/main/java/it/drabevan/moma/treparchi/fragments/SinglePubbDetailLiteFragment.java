/*
 * Loads the publication whose id is in the "pubb" argument on a background thread, then shows it
 * on the main thread.
 */
package it.drabevan.moma.treparchi.fragments;

import android.os.*;

import it.drabevan.toskel.data.ParseHelper;
import it.drabevan.toskel.data.model.PubblicazioneLite;

public class SinglePubbDetailLiteFragment extends PubbDetailLiteFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String id = getArguments().getString("pubb");
		new AsyncTask<Void, Void, PubblicazioneLite>() {
			// The lookup runs off the main thread, using the activity as its context.
			@Override
			protected PubblicazioneLite doInBackground(Void... params) { return ParseHelper.getPubblicazione(getActivity(), id); }

			@Override
			protected void onPostExecute(PubblicazioneLite p) {
				// A null result leaves the page without content.
				if (p != null) setContent(p);
			}
		}.execute();
	}
}
