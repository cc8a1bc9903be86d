/*
 * Fills a static content page: onCreateView inflates the layout and sets the fonts of the title
 * and body, and setupView then binds the inherited content object to that layout. setupView adds a
 * map, an image gallery, the title, Markdown body text and two clickable lists, one for
 * itineraries and one for points of interest. Each block whose data is empty is hidden. Rows in
 * both lists report clicks to the inherited childrenListener.
 */
package it.drabevan.moma.treparchi.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.drabevan.libs.midahelpers.HTMLTextViewHelpers;
import it.drabevan.libs.midahelpers.HardwareHelper;
import it.drabevan.libs.midahelpers.MarkdownHelpers;
import it.drabevan.moma.treparchi.R;
import it.drabevan.moma.treparchi.components.InstanceMapView;
import it.drabevan.moma.treparchi.data.App;
import it.drabevan.toskel.components.views.OrobieSlideMiniGallery;
import it.drabevan.toskel.components.views.ViewHelper;
import it.drabevan.toskel.data.model.ItinerarioLite;
import it.drabevan.toskel.data.model.PuntoInteresseLite;
import it.drabevan.toskel.fragments.StaticPageFragmentSkel;

public class StaticPageFragment extends StaticPageFragmentSkel {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.pagstat_detail, container, false);

		((TextView) v.findViewById(R.id.txtText)).setTypeface(App.ralewayRegular);
		((TextView) v.findViewById(R.id.txtTitle)).setTypeface(App.ralewayMedium);

		return v;
	}

	@Override
	protected void setupView() {
		initMap(new InstanceMapView(getActivity()));

		//immagine di apertura
		if (content.getImmagini().length > 0) {
			((OrobieSlideMiniGallery) getView().findViewById(R.id.imgGlr)).initGallery(content.getImmagini(),
					R.drawable.glr_indicator_on, R.drawable.glr_indicator_off);
			// Sets the image frame's height to the display width, for example 1080 px on a screen
			// 1080 px wide.
			ViewHelper.setViewHeight(getView().findViewById(R.id.flImgMain),
					HardwareHelper.getDisplayWidth(getActivity()));
		} else {
			// With no images the whole frame is removed from the layout rather than left as an
			// empty gap.
			getView().findViewById(R.id.flImgMain).setVisibility(View.GONE);
		}

		//titolo
		((TextView) getView().findViewById(R.id.txtTitle)).setText(content.getNome());

		//testo
		MarkdownHelpers.initMarkdownTextView((TextView) getView().findViewById(R.id.txtText), content.getTesto(),
				HTMLTextViewHelpers.defaultListener(getActivity(), textviewListener));

		//itinerari
		if (content.getItinerari().size() > 0) {
			// Itinerary rows are numbered from 1: the first row gets formatIndexAsNumber(1), the
			// second gets 2, and so on.
			int i = 1;
			LinearLayout llItis = (LinearLayout) getView().findViewById(R.id.llItiList);
			for (ItinerarioLite iti : content.getItinerari()) {
				llItis.addView(ViewHelper
						.addItem(getActivity(), R.layout.pagstat_iti_item, ViewHelper.formatIndexAsNumber(i++),
								App.robotoMedium, iti.getNome(), App.ralewayMedium, iti, childrenListener));
			}
		} else {
			// An empty itinerary list hides its whole box, not just the empty list inside it.
			getView().findViewById(R.id.boxIti).setVisibility(View.GONE);
		}

		//POIs
		if (content.getPOIs().size() > 0) {
			// Unlike the itinerary counter, this one starts at 0, so the first point of interest
			// is labelled with formatIndexAsLetter(0).
			int i = 0;
			LinearLayout llPOIs = (LinearLayout) getView().findViewById(R.id.llPOIList);
			for (PuntoInteresseLite poi : content.getPOIs()) {
				llPOIs.addView(ViewHelper
						.addItem(getActivity(), R.layout.pagstat_poi_item, ViewHelper.formatIndexAsLetter(i++),
								App.robotoMedium, poi.getNome(), App.ralewayMedium, poi, childrenListener));
			}
		} else {
			getView().findViewById(R.id.boxPOIs).setVisibility(View.GONE);
		}

	}

}
