/*
 * Reads one catalogue entry from JSON into final fields. Missing strings become empty, missing
 * counts become 0 and missing coordinates become NaN. Image addresses are resolved through url.
 * The category is optional and stays null when "categoria" is absent, so callers must test
 * getCategoria before reading its fields.
 */
package it.drabevan.toskel.data.model;

import org.json.JSONObject;

import java.io.Serializable;

import it.drabevan.toskel.data.AppConfig;

/**
 * A catalogue entry. Image addresses in the data are relative to the backend unless they are full URLs or local
 * paths.
 */
public class PubblicazioneLite implements Serializable {

	/**
	 * The category's fields are filled by the enclosing constructor. iconURL is already resolved
	 * through url, or null when there is no "icon".
	 */
	public static class Categoria implements Serializable {
		public String id, label, iconURL;
	}

	/**
	 * aggiornatoIl is kept as the raw string. PubbListFragmentSkel sorts on it with plain string
	 * comparison.
	 */
	private final String id, nome, testo, autore, autoreId, autoreLogo, copertina, area, aggiornatoIl, peso;
	private final int itinerariCount, poiCount;
	private final double lat, lon;
	private Categoria categoria;

	public PubblicazioneLite(JSONObject j) {
		id = j.optString("id");
		nome = j.optString("nome");
		testo = j.optString("testo");
		autore = j.optString("autore");
		autoreId = j.optString("autoreId");
		// The null fallback lets url pass null through, so a missing logo stays null instead of
		// becoming the bare backend address.
		autoreLogo = url(j.optString("autoreLogo", null));
		copertina = url(j.optString("copertina", null));
		area = j.optString("area");
		aggiornatoIl = j.optString("aggiornato");
		peso = j.optString("peso");
		itinerariCount = j.optInt("nItinerari");
		poiCount = j.optInt("nPoi");
		lat = j.optDouble("lat");
		lon = j.optDouble("lon");
		JSONObject c = j.optJSONObject("categoria");
		if (c != null) {
			categoria = new Categoria();
			categoria.id = c.optString("id");
			categoria.label = c.optString("label");
			categoria.iconURL = url(c.optString("icon", null));
		}
	}

	public static String url(String s) {
		return s == null || s.startsWith("/") || s.contains("://") ? s : AppConfig.BACKEND_URL + s;
	}

	public String getId() { return id; }

	public String getNome() { return nome; }

	public String getTesto() { return testo; }

	public String getAutore() { return autore; }

	public String getAutoreId() { return autoreId; }

	public String getAutoreLogo() { return autoreLogo; }

	public String getCopertina() { return copertina; }

	public String getArea() { return area; }

	public String getAggiornatoIl() { return aggiornatoIl; }

	public String getPeso() { return peso; }

	public int getItinerariCount() { return itinerariCount; }

	public int getPOICount() { return poiCount; }

	public double getLat() { return lat; }

	public double getLon() { return lon; }

	public Categoria getCategoria() { return categoria; }
}
