package it.drabevan.toskel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.*;

import com.mapbox.mapboxsdk.geometry.LatLng;

import org.json.*;

import java.io.IOException;

import it.drabevan.libs.midahelpers.*;
import it.drabevan.toskel.MainActivity;
import it.drabevan.toskel.R;
import it.drabevan.toskel.components.map.MidaMapView;
import it.drabevan.toskel.data.ParseHelper;
import it.drabevan.toskel.data.model.*;

/**
 * A page in the form of a publication, read from the asset named in argument "extPage"; setupView runs once the
 * view exists.
 */
public abstract class StaticPageFragmentSkel extends Fragment {

	public static final String PUBB_LINK = "pubb://";

	protected Pubblicazione content;
	protected MidaMapView map;

	protected HTMLTextViewHelpers.LinkListener textviewListener = new HTMLTextViewHelpers.LinkListener() {
		@Override
		public boolean onLinkClick(String url) {
			// Returns false for any other link, telling the helper the link was not handled here.
			if (!url.startsWith(PUBB_LINK)) return false;
			((MainActivity) getActivity()).openDetailPage(url.substring(PUBB_LINK.length()));
			return true;
		}
	};

	protected View.OnClickListener childrenListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag decides the action: an ItinerarioLite opens the itinerary page with it as
			// "iti", and any other tag is cast to PuntoInteresseLite. Child row tags must
			// therefore be one of these two types.
			if (v.getTag() instanceof ItinerarioLite) {
				Bundle b = new Bundle();
				b.putSerializable("iti", (ItinerarioLite) v.getTag());
				FragmentHelpers.changeFragmentWithBack(getFragmentManager(),
						Fragment.instantiate(getActivity(), ItinerarioFragmentSkel.class.getName(), b));
			} else showOnMap((PuntoInteresseLite) v.getTag());
		}
	};

	protected abstract void setupView();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content is loaded here so it is ready before setupView reads it.
		content = loadContent();
	}

	protected Pubblicazione loadContent() {
		try {
			return new Pubblicazione(new JSONObject(ParseHelper.read(getActivity().getAssets().open(getArguments().getString("extPage")))));
		} catch (IOException | JSONException e) {
			// IO and JSON errors are rethrown unchecked, so fragment creation fails instead of
			// leaving content null.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupView();
	}

	protected void initMap(MidaMapView m) { initMap(m, new Bundle()); }

	/**
	 * The map receives b together with the publication's POIs and itineraries, and is then added
	 * into flMap. flMap must exist in the layout, and getView must already be available.
	 */
	protected void initMap(MidaMapView m, Bundle b) {
		map = m;
		m.init(b, content.getPOIs(), content.getItinerari());
		((ViewGroup) getView().findViewById(R.id.flMap)).addView(m);
	}

	/**
	 * Only moves the map's centre to the POI's coordinates.
	 */
	protected void showOnMap(PuntoInteresseLite poi) { map.setCenter(new LatLng(poi.getLat(), poi.getLon())); }
}
