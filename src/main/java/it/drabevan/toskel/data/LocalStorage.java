/*
 * Keeps the ids of running downloads in two synchronized sets, so a repeat request for the same
 * item is dropped while one is in progress. download fetches either the map file or the
 * publication JSON on a background thread and runs the callback on the main thread only on
 * success. Installing a publication fetches the author logo first and rewrites autoreLogo to its
 * local path before saving. getInstalled lists files under root by name, and delete removes all
 * three files of an id.
 */
package it.drabevan.toskel.data;

import android.os.AsyncTask;

import org.json.*;

import java.io.*;
import java.util.*;

import it.drabevan.toskel.data.model.*;

/**
 * Installed publications and maps under the app's files: pubb_ID.json (the package from the backend, with the
 * author logo saved beside it as logo_ID) and map_ID.mbtiles.
 */
public class LocalStorage {

	public static File root;

	/**
	 * The ids currently downloading; add returns false for a duplicate, which is how download
	 * detects a repeat.
	 */
	private static final Set<String> pubbDownloads = Collections.synchronizedSet(new HashSet<>());
	private static final Set<String> mapDownloads = Collections.synchronizedSet(new HashSet<>());

	private static File pubbFile(String id) { return new File(root, "pubb_" + id + ".json"); }

	public static File mapFile(String id) { return new File(root, "map_" + id + ".mbtiles"); }

	public static boolean isInstalled(String id) { return pubbFile(id).exists(); }

	public static boolean isMapInstalled(String id) { return mapFile(id).exists(); }

	public static boolean isPubbDownloading(String id) { return pubbDownloads.contains(id); }

	public static boolean isMapDownloading(String id) { return mapDownloads.contains(id); }

	public static void download(final String id, final boolean map, final Runnable done) {
		final Set<String> running = map ? mapDownloads : pubbDownloads;
		// A duplicate request returns at once without ever calling done.
		if (!running.add(id)) return;
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					if (map) ParseHelper.download(AppConfig.BACKEND_URL + "maps/" + id + ".mbtiles", mapFile(id));
					else installPubb(id);
					return true;
				} catch (IOException | JSONException e) {
					return false;
				} finally {
					// The id is cleared in finally, so a failed download can be started again.
					running.remove(id);
				}
			}

			@Override
			protected void onPostExecute(Boolean ok) {
				// Failures are silent: done runs only on success, on the main thread.
				if (ok) done.run();
			}
		}.execute();
	}

	private static void installPubb(String id) throws IOException, JSONException {
		JSONObject j = new JSONObject(ParseHelper.get(AppConfig.BACKEND_URL + "pubbs/" + id + ".json"));
		// When url gives null, the logo is not fetched and autoreLogo keeps its value.
		String logo = PubblicazioneLite.url(j.optString("autoreLogo", null));
		if (logo != null) {
			File f = new File(root, "logo_" + id);
			ParseHelper.download(logo, f);
			// The saved package then points to the logo file stored beside it.
			j.put("autoreLogo", f.getAbsolutePath());
		}
		// The package file, whose existence is what isInstalled checks, is written only after any
		// logo has been saved.
		ParseHelper.save(new ByteArrayInputStream(j.toString().getBytes("UTF-8")), pubbFile(id));
	}

	public static Pubblicazione getPubblicazione(String id) {
		try {
			// A missing or unreadable file, or bad JSON, gives null.
			return new Pubblicazione(new JSONObject(ParseHelper.read(new FileInputStream(pubbFile(id)))));
		} catch (IOException | JSONException e) {
			return null;
		}
	}

	public static List<PubblicazioneLite> getInstalled() {
		List<PubblicazioneLite> res = new ArrayList<>();
		String[] names = root.list();
		// Sorting by name orders the ids as strings, so pubb_10 comes before pubb_9.
		Arrays.sort(names);
		// Strips the five-character prefix and suffix, so pubb_42.json gives 42; a file that fails
		// to read adds null.
		for (String n : names)
			if (n.startsWith("pubb_") && n.endsWith(".json"))
				res.add(getPubblicazione(n.substring(5, n.length() - 5)));
		return res;
	}

	public static void delete(String id) {
		// Each of the three deletes is attempted whether or not the file exists.
		pubbFile(id).delete();
		mapFile(id).delete();
		new File(root, "logo_" + id).delete();
	}
}
