/*
 * Swaps the fragment shown in the content_frame container, either with a back-stack entry or
 * without one.
 */
package it.drabevan.libs.midahelpers;

import android.support.v4.app.*;

public class FragmentHelpers {

	public static void changeFragment(FragmentManager fm, Fragment frg) {
		fm.beginTransaction().replace(R.id.content_frame, frg).commit();
	}

	public static void changeFragmentWithBack(FragmentManager fm, Fragment frg) {
		// Adding the transaction to the back stack lets Back restore the fragment that was there
		// before.
		fm.beginTransaction().replace(R.id.content_frame, frg).addToBackStack(null).commit();
	}
}
