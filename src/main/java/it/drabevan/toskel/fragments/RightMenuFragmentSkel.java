/*
 * Adds a search action to the options menu that opens the activity's right (end) drawer, and
 * chooses which section of that shared drawer is visible. Subclasses show their own section
 * through showRightSection. When their view is destroyed, both sections are hidden, because the
 * drawer belongs to the activity and outlives the fragment.
 */
package it.drabevan.toskel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.view.*;

import it.drabevan.toskel.*;

public abstract class RightMenuFragmentSkel extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call, onCreateOptionsMenu is never invoked for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.add(Menu.NONE, R.id.mnSearch, Menu.NONE, R.string.search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any other item is passed to the default handling.
		if (item.getItemId() != R.id.mnSearch) return super.onOptionsItemSelected(item);
		((MainActivity) getActivity()).mDrawer.openDrawer(GravityCompat.END);
		return true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 0 matches neither section id, so both sections are hidden.
		showRightSection(0);
	}

	/**
	 * Shows only the section whose id is passed and hides the other. Returns the whole right menu
	 * rather than the section, so callers look up their containers inside it.
	 */
	protected View showRightSection(int section) {
		View menu = ((MainActivity) getActivity()).getRightMenu();
		menu.findViewById(R.id.boxRightMPubb).setVisibility(section == R.id.boxRightMPubb ? View.VISIBLE : View.GONE);
		menu.findViewById(R.id.boxRightMServizi).setVisibility(section == R.id.boxRightMServizi ? View.VISIBLE : View.GONE);
		return menu;
	}
}
