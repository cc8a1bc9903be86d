/*
 * Fetches text and files over HTTP and turns the backend's JSON into lists of filters and
 * catalogue entries. Both get and download go through open. read drains a stream into a UTF-8
 * string, and save copies a stream into a file. The filter and catalogue lookups download a fresh
 * JSON document on every call, with no caching. They return null when the fetch or the parsing
 * fails, so callers must check for null.
 */
package it.drabevan.toskel.data;

import android.content.Context;
import android.util.Pair;

import org.json.*;

import java.io.*;
import java.net.*;
import java.util.*;

import it.drabevan.libs.midahelpers.InitHelpers;
import it.drabevan.toskel.data.model.PubblicazioneLite;

public class ParseHelper {

	/**
	 * Timeouts are in milliseconds: 5 s to connect and 15 s for each read. The stream is returned
	 * unread, and the caller (read or save) closes it.
	 */
	private static InputStream open(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(5000);
		c.setReadTimeout(15000);
		return c.getInputStream();
	}

	/**
	 * Buffers the whole stream in memory, closes the input, then decodes the bytes as UTF-8.
	 */
	public static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InitHelpers.copy(in, out);
		in.close();
		return out.toString("UTF-8");
	}

	public static String get(String url) throws IOException { return read(open(url)); }

	/**
	 * Writes into a sibling file named with ".part" appended, and renames it onto f only after the
	 * copy has finished, so f is replaced only by a complete copy. The input stream is closed
	 * whether or not the copy succeeds. A failed rename is reported as an IOException.
	 */
	public static void save(InputStream in, File f) throws IOException {
		File part = new File(f.getPath() + ".part");
		try (OutputStream out = new FileOutputStream(part)) { InitHelpers.copy(in, out); } finally { in.close(); }
		if (!part.renameTo(f)) throw new IOException("rename " + f);
	}

	public static void download(String url, File f) throws IOException { save(open(url), f); }

	/**
	 * Reads the array named list from filtri.json and turns each object into a pair (value of
	 * field name, value of "id"). For example, with list "categorie" and name "label", the object
	 * {"label":"X","id":"7"} gives ("X","7"). A network or JSON error gives null, not an empty
	 * list.
	 */
	private static List<Pair<String, String>> filters(String list, String name) {
		try {
			JSONArray a = new JSONObject(get(AppConfig.BACKEND_URL + "filtri.json")).getJSONArray(list);
			List<Pair<String, String>> res = new ArrayList<>();
			for (int i = 0; i < a.length(); i++)
				res.add(new Pair<>(a.getJSONObject(i).getString(name), a.getJSONObject(i).getString("id")));
			return res;
		} catch (IOException | JSONException e) {
			return null;
		}
	}

	public static List<Pair<String, String>> getAuthorFilters(Context ctx) { return filters("autori", "nome"); }

	public static List<Pair<String, String>> getCategoryFilters(Context ctx) { return filters("categorie", "label"); }

	public static List<Pair<String, String>> getAreaFilters(Context ctx) { return filters("aree", "nome"); }

	/**
	 * catalogo.json is a top-level JSON array, and each element becomes one PubblicazioneLite.
	 */
	public static List<PubblicazioneLite> getCatalogue(Context ctx) {
		try {
			JSONArray a = new JSONArray(get(AppConfig.BACKEND_URL + "catalogo.json"));
			List<PubblicazioneLite> res = new ArrayList<>();
			for (int i = 0; i < a.length(); i++) res.add(new PubblicazioneLite(a.getJSONObject(i)));
			return res;
		} catch (IOException | JSONException e) {
			return null;
		}
	}

	/**
	 * Downloads the whole catalogue again and scans it in order for the first entry with an equal
	 * id. Returns null when no entry matches or when the catalogue could not be loaded.
	 */
	public static PubblicazioneLite getPubblicazione(Context ctx, String id) {
		List<PubblicazioneLite> all = getCatalogue(ctx);
		if (all != null)
			for (PubblicazioneLite p : all) if (p.getId().equals(id)) return p;
		return null;
	}
}
