/*
 * Builds an itinerary track from "punti", an array of [lat, lon, ele] triples, adding to each
 * point the running distance from the first point as points are appended in order. POIs are not
 * copied from the JSON; they are picked by index from the list the caller passes. nearestPoint
 * maps any position to the index of the closest track point.
 */
package it.drabevan.toskel.data.model;

import android.location.Location;

import org.json.*;

import java.io.Serializable;
import java.util.*;

/** An itinerary: its track points, each with the distance walked from the start, and the POIs along it. */
public class ItinerarioLite implements Serializable {

	/**
	 * dist is in kilometres along the track and is 0 for the first point. ele is NaN when the
	 * triple has no third value.
	 */
	public static class Punto implements Serializable {
		public double lat, lon, ele, dist;
	}

	private final String nome;
	private final List<Punto> punti = new ArrayList<>();
	private final List<PuntoInteresseLite> pois = new ArrayList<>();

	public ItinerarioLite(JSONObject j, List<PuntoInteresseLite> allPois) {
		nome = j.optString("nome");
		JSONArray a = j.optJSONArray("punti");
		// A single one-element array is reused for every call, because distanceBetween writes the
		// distance in metres into m[0].
		float[] m = new float[1];
		for (int i = 0; a != null && i < a.length(); i++) {
			Punto p = new Punto();
			p.lat = a.optJSONArray(i).optDouble(0);
			p.lon = a.optJSONArray(i).optDouble(1);
			p.ele = a.optJSONArray(i).optDouble(2);
			if (i > 0) {
				Punto prev = punti.get(i - 1);
				Location.distanceBetween(prev.lat, prev.lon, p.lat, p.lon, m);
				// m[0] is in metres, so dividing by 1000 gives kilometres. For example, legs of
				// 500 m and 700 m give dist values 0, 0.5 and 1.2. punti.get(i - 1) is the
				// previous point because every point is appended before the next one is read.
				p.dist = prev.dist + m[0] / 1000;
			}
			punti.add(p);
		}
		JSONArray ip = j.optJSONArray("poi");
		// "poi" holds indexes into allPois, so allPois must be the publication's full POI list in
		// its JSON order. An index outside that list throws.
		for (int i = 0; ip != null && i < ip.length(); i++) pois.add(allPois.get(ip.optInt(i)));
	}

	public String getNome() { return nome; }

	public List<Punto> getPunti() { return punti; }

	public List<PuntoInteresseLite> getPOIs() { return pois; }

	/**
	 * Linear scan over all points. Because the test is a strict "<", ties keep the earlier index,
	 * and an empty track returns 0.
	 */
	public int nearestPoint(double lat, double lon) {
		int best = 0;
		float[] m = new float[1];
		float bestM = Float.MAX_VALUE;
		for (int i = 0; i < punti.size(); i++) {
			Location.distanceBetween(lat, lon, punti.get(i).lat, punti.get(i).lon, m);
			if (m[0] < bestM) { bestM = m[0]; best = i; }
		}
		return best;
	}
}
