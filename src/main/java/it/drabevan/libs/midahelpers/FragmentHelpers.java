package it.drabevan.libs.midahelpers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Swaps the fragment shown in the main content frame.
 */
public class FragmentHelpers {

	public static void changeFragment(FragmentManager fm, Fragment frg) {
		fm.beginTransaction().replace(R.id.content_frame, frg).commit();
	}

	public static void changeFragmentWithBack(FragmentManager fm, Fragment frg) {
		fm.beginTransaction().replace(R.id.content_frame, frg).addToBackStack(null).commit();
	}
}
