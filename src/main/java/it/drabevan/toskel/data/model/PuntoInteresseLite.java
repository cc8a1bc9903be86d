/*
 * Serializable point of interest holding a name and a position read from JSON. The name defaults
 * to the empty string and the coordinates to NaN when they are missing.
 */
package it.drabevan.toskel.data.model;

import org.json.JSONObject;

import java.io.Serializable;

public class PuntoInteresseLite implements Serializable {

	private final String nome;
	private final double lat, lon;

	public PuntoInteresseLite(JSONObject j) {
		nome = j.optString("nome");
		lat = j.optDouble("lat");
		lon = j.optDouble("lon");
	}

	public String getNome() { return nome; }

	public double getLat() { return lat; }

	public double getLon() { return lon; }
}
