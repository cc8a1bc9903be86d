/*
 * Picks tiles from the bundle passed to init: the installed offline file for the pubb unless
 * aerial mode is on, and the online layer otherwise. init then turns on clustering, adds one
 * marker per POI and two per itinerary, and centers on the first POI or on the start of the first
 * itinerary. The static fonts and drawables are read at the moment markers, clusters and tooltips
 * are built, so changing them later affects only what is built afterwards.
 */
package it.drabevan.toskel.components.map;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.mapbox.mapboxsdk.R;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.*;
import com.mapbox.mapboxsdk.tileprovider.tilesource.*;
import com.mapbox.mapboxsdk.views.*;

import java.util.List;

import it.drabevan.toskel.data.LocalStorage;
import it.drabevan.toskel.data.model.*;

/** Map of a page's POIs and itineraries. Subclasses set the fonts and markers and pick the online tiles. */
public class MidaMapView extends MapView {

	public static Typeface bubble_font_title = Typeface.DEFAULT, bubble_font_snippet = Typeface.DEFAULT;
	public static int marker_itiR = R.drawable.defpin, marker_poiR = R.drawable.defpin,
			marker_start_track = R.drawable.defpin, marker_cluster = R.drawable.clusteri;

	/**
	 * Holds pubbID and aerialMap; init replaces it with the caller's bundle, and setAerial writes
	 * into that same bundle.
	 */
	protected Bundle b = new Bundle();

	public MidaMapView(Context c) { super(c); }

	protected ITileLayer initOnlineTiles() { return new MapboxTileLayer("mapbox.outdoors"); }

	public ITileLayer tileLayer() {
		String id = b.getString("pubbID");
		// Offline tiles are used only when aerial mode is off, an id is present and its map file
		// exists; otherwise the method falls back to initOnlineTiles.
		if (!b.getBoolean("aerialMap", false) && id != null && LocalStorage.isMapInstalled(id))
			return new MBTilesLayer(LocalStorage.mapFile(id));
		return initOnlineTiles();
	}

	public void setAerial(boolean aerial) {
		b.putBoolean("aerialMap", aerial);
		// Setting the tile source right away makes the switch visible without calling init again.
		setTileSource(tileLayer());
	}

	public void init(Bundle b, List<PuntoInteresseLite> pois, List<ItinerarioLite> itis) {
		this.b = b;
		setTileSource(tileLayer());
		// Every cluster draws with the same marker_cluster drawable.
		setClusteringEnabled(true, new ClusterMarker.OnDrawClusterListener() {
			@Override
			public Drawable drawCluster(ClusterMarker m) { return getResources().getDrawable(marker_cluster); }
		}, 14);
		for (PuntoInteresseLite p : pois) addMarker(marker(p.getNome(), p.getLat(), p.getLon(), marker_poiR));
		for (ItinerarioLite iti : itis) {
			List<ItinerarioLite.Punto> pts = iti.getPunti();
			// An itinerary without points gets no markers.
			if (pts.isEmpty()) continue;
			addMarker(marker(iti.getNome(), pts.get(0).lat, pts.get(0).lon, marker_start_track));
			// The middle is chosen by index, not by distance: 5 points give index 2, and 4 points
			// also give index 2.
			ItinerarioLite.Punto mid = pts.get(pts.size() / 2);
			addMarker(marker(iti.getNome(), mid.lat, mid.lon, marker_itiR));
		}
		// POIs take priority for the first view; if the first itinerary has no points, the map is
		// not moved even when later itineraries have some.
		if (!pois.isEmpty()) showPoint(pois.get(0).getLat(), pois.get(0).getLon());
		else if (!itis.isEmpty() && !itis.get(0).getPunti().isEmpty())
			showPoint(itis.get(0).getPunti().get(0).lat, itis.get(0).getPunti().get(0).lon);
	}

	public void showPoint(double lat, double lon) {
		setZoom(14);
		setCenter(new LatLng(lat, lon));
	}

	private Marker marker(String title, double lat, double lon, int icon) {
		// The tooltip fonts are applied when the tooltip is created, using whatever the static
		// fields hold at that moment, and the snippet text is empty.
		Marker m = new Marker(this, title, "", new LatLng(lat, lon)) {
			@Override
			protected InfoWindow createTooltip(MapView mv) {
				InfoWindow w = super.createTooltip(mv);
				((TextView) w.getView().findViewById(R.id.tooltip_title)).setTypeface(bubble_font_title);
				((TextView) w.getView().findViewById(R.id.tooltip_description)).setTypeface(bubble_font_snippet);
				return w;
			}
		};
		m.setMarker(getResources().getDrawable(icon));
		return m;
	}
}
