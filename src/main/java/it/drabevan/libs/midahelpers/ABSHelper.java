/*
 * Sets the given action bar's title to the given string.
 */
package it.drabevan.libs.midahelpers;

import android.support.v7.app.ActionBar;

public class ABSHelper {

	public static void setTitleWithFont(ActionBar actionBar, String title) {
		actionBar.setTitle(title);
	}
}
