/*
 * Reads the display width in pixels and the first last-known location found among the enabled
 * providers.
 */
package it.drabevan.libs.midahelpers;

import android.app.Activity;
import android.content.Context;
import android.location.*;

public class HardwareHelper {

	public static int getDisplayWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static Location getLastKnownLocation(Context ctx) {
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		try {
			// Providers are tried in the order the manager lists them, and the first non-null fix
			// is returned.
			for (String p : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(p);
				if (l != null) return l;
			}
		} catch (SecurityException e) {
			// Without location permission the result is null, the same as when no provider has a
			// fix.
			return null;
		}
		return null;
	}
}
