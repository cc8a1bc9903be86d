/*
 * Loads the publication from local storage, using the id in "pubb", instead of from an asset. It
 * wires three fake tabs: the first shows the scrolling content, and the other two hide it and show
 * the map, plain or aerial. initFakeTab and initMap look up views through getView, so they must
 * run once the view exists, as from setupView.
 */
package it.drabevan.toskel.fragments;

import android.os.Bundle;
import android.view.View;

import it.drabevan.toskel.*;
import it.drabevan.toskel.data.*;
import it.drabevan.toskel.data.model.*;

/** The page of an installed publication (argument "pubb"), with tabs for the content, the map and the aerial map. */
public abstract class PubbDetailFragmentSkel extends StaticPageFragmentSkel {

	/**
	 * The order matters: index 0 is the content tab, 1 the map and 2 the aerial map.
	 */
	private static final int[] TABS = { R.id.faketabBt1, R.id.faketabBt2, R.id.faketabBt3 };

	protected View.OnClickListener deleteListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Removes the installed publication, then navigates to the offline list, since this
			// page no longer has content.
			LocalStorage.delete(content.getId());
			((MainActivity) getActivity()).openOfflinePage();
		}
	};

	private View.OnClickListener tabListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getView().findViewById(R.id.svContent).setVisibility(v.getId() == TABS[0] ? View.VISIBLE : View.GONE);
			getView().findViewById(R.id.flMap).setVisibility(v.getId() == TABS[0] ? View.GONE : View.VISIBLE);
			for (int id : TABS) getView().findViewById(id).setSelected(id == v.getId());
			// The map is touched only for the map tabs, so the content tab works before initMap.
			// initMap must run before a map tab is chosen, because map is null until then.
			if (v.getId() != TABS[0]) map.setAerial(v.getId() == TABS[2]);
		}
	};

	@Override
	protected Pubblicazione loadContent() { return LocalStorage.getPubblicazione(getArguments().getString("pubb")); }

	protected void initFakeTab() {
		for (int id : TABS) getView().findViewById(id).setOnClickListener(tabListener);
		// Simulates a click on the first tab to set the initial visibility and selection.
		tabListener.onClick(getView().findViewById(TABS[0]));
	}

	protected void initMap() {
		Bundle b = new Bundle();
		b.putString("pubbID", content.getId());
		// The publication id travels to the map's init in the bundle under "pubbID".
		initMap(App.navigation.getMapView(getActivity()), b);
	}

	protected View.OnClickListener downloadMapListener(final Runnable r) {
		return new View.OnClickListener() {
			// Passes true, the same flag PubbListFragmentSkel uses for its map downloader. r is
			// passed on to LocalStorage.download.
			@Override
			public void onClick(View v) { LocalStorage.download(content.getId(), true, r); }
		};
	}

	@Override
	protected void showOnMap(PuntoInteresseLite poi) {
		// Switches to the map tab first, so the map is visible before it is centred on the POI.
		tabListener.onClick(getView().findViewById(TABS[1]));
		super.showOnMap(poi);
	}
}
