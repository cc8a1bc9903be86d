/*
 * Downloads a JSON array of events for a feed and keeps the ones not yet ended whose place and
 * zone pass the filters.
 */
package it.drabevan.toskel.data;

import android.content.Context;

import org.json.*;

import java.io.IOException;
import java.text.*;
import java.util.*;

import it.drabevan.toskel.data.model.Evento;

public class EventsHelper {

	public interface CustomAbortCallback {
		boolean hasAborted();
	}

	public static List<Evento> contents;
	public static long contentsTS;

	public static List<Evento> getEventi(Context ctx, String baseUrl, String feed, String[] luoghi, String[] zone,
										 String dateFilter, CustomAbortCallback abort) {
		try {
			JSONArray a = new JSONArray(ParseHelper.get(baseUrl + feed + ".json"));
			// The abort check happens once, after the download, and an abort returns null just as
			// a failure does.
			if (abort.hasAborted()) return null;
			SimpleDateFormat fmt = new SimpleDateFormat(dateFilter, Locale.US);
			// Today is cut to the pattern's precision; with yyyy-MM-dd, any time today parses back
			// to midnight.
			Date today = fmt.parse(fmt.format(new Date()));
			List<Evento> res = new ArrayList<>();
			for (int i = 0; i < a.length(); i++) {
				Evento e = new Evento(a.getJSONObject(i));
				// An event ending today is kept, and an empty luoghi or zone array turns that
				// filter off.
				if (!fmt.parse(e.fine).before(today)
						&& (luoghi.length == 0 || Arrays.asList(luoghi).contains(e.luogo))
						&& (zone.length == 0 || Arrays.asList(zone).contains(e.zona)))
					res.add(e);
			}
			return res;
		} catch (IOException | JSONException | ParseException e) {
			// Any network, JSON or date error gives null rather than a partial list.
			return null;
		}
	}
}
