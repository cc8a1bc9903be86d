/*
 * Adds the publication's images, POIs and itineraries to the catalogue fields read by the
 * superclass from the same JSON object. The POIs are parsed before the itineraries because each
 * ItinerarioLite picks its POIs by index from this publication's POI list.
 */
package it.drabevan.toskel.data.model;

import org.json.*;

import java.util.*;

/**
 * A full publication (an installed package) or a static page in the same form: images, itineraries and POIs
 * beside the catalogue fields.
 */
public class Pubblicazione extends PubblicazioneLite {

	private final String[] immagini;
	private final List<ItinerarioLite> itinerari = new ArrayList<>();
	private final List<PuntoInteresseLite> pois = new ArrayList<>();

	public Pubblicazione(JSONObject j) {
		super(j);
		JSONArray a = j.optJSONArray("immagini");
		// The array is empty when "immagini" is absent. Each address is resolved through url, so
		// relative paths become backend addresses.
		immagini = new String[a == null ? 0 : a.length()];
		for (int i = 0; i < immagini.length; i++) immagini[i] = url(a.optString(i));
		a = j.optJSONArray("poi");
		for (int i = 0; a != null && i < a.length(); i++) pois.add(new PuntoInteresseLite(a.optJSONObject(i)));
		a = j.optJSONArray("itinerari");
		for (int i = 0; a != null && i < a.length(); i++) itinerari.add(new ItinerarioLite(a.optJSONObject(i), pois));
	}

	public String[] getImmagini() { return immagini; }

	public String[] getImmagini(int defaultRes) {
		return immagini.length > 0 ? immagini : new String[] { "drawable://" + defaultRes };
	}

	public List<ItinerarioLite> getItinerari() { return itinerari; }

	public List<PuntoInteresseLite> getPOIs() { return pois; }
}
