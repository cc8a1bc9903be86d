/*
 * Copies an asset into the app's files directory and records this in preferences under "deployed_"
 * plus the asset name.
 */
package it.drabevan.libs.midahelpers;

import android.content.*;

import java.io.*;

public class InitHelpers {

	public static boolean checkDeployedFile(Context ctx, SharedPreferences prefs, String name) {
		// Both the flag and the file must be present, so deleting the file forces another deploy
		// even when the flag is set.
		return prefs.getBoolean("deployed_" + name, false) && new File(ctx.getFilesDir(), name).exists();
	}

	public static boolean deployFilefromAsset(Context ctx, SharedPreferences prefs, String name) {
		try (InputStream in = ctx.getAssets().open(name);
			 OutputStream out = new FileOutputStream(new File(ctx.getFilesDir(), name))) {
			copy(in, out);
		} catch (IOException e) {
			return false;
		}
		// The flag is set only after a complete copy, and the method's result is whether that
		// commit succeeded.
		return prefs.edit().putBoolean("deployed_" + name, true).commit();
	}

	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		// Writes each chunk until read returns no bytes, which at end of stream is -1; the caller
		// closes the streams.
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
	}
}
