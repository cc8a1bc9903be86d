/*
 * Serializable value holding one event read from a JSON object, with every missing field read as
 * the empty string. The one exception is "fine": an event without it ends at its "inizio" value.
 */
package it.drabevan.toskel.data.model;

import org.json.JSONObject;

import java.io.Serializable;

public class Evento implements Serializable {

	public final String titolo, categoria, inizio, fine, luogo, zona, indirizzo, descrizione;

	public Evento(JSONObject j) {
		titolo = j.optString("titolo");
		categoria = j.optString("categoria");
		inizio = j.optString("inizio");
		fine = j.optString("fine", inizio);
		luogo = j.optString("luogo");
		zona = j.optString("zona");
		indirizzo = j.optString("indirizzo");
		descrizione = j.optString("descrizione");
	}
}
