/*
 * Wraps an optional link listener so that any link it does not handle opens through a view intent.
 */
package it.drabevan.libs.midahelpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class HTMLTextViewHelpers {

	public interface LinkListener {
		boolean onLinkClick(String url);
	}

	public static LinkListener defaultListener(final Activity activity, final LinkListener listener) {
		return new LinkListener() {
			@Override
			public boolean onLinkClick(String url) {
				// A null listener, or one that returns false, falls through to ACTION_VIEW on the
				// parsed URL, and the wrapper always reports the click as handled.
				if (listener == null || !listener.onLinkClick(url))
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
		};
	}
}
