/*
 * Pages between the "lasts" and "near_me" lists, building each page as the subclass's list
 * fragment with its mode and title. It fills the right drawer with category and area filters
 * fetched in the background after the activity is created. Each filter row's tag encodes
 * "kind|id", and the click listener splits it to open a list in that filter mode. The drawer
 * section is filled only if both filter lists arrived, and the load is cancelled when the view is
 * destroyed.
 */
package it.drabevan.toskel.fragments;

import android.os.*;
import android.support.v4.app.*;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.*;
import android.widget.TextView;

import java.util.List;

import it.drabevan.libs.midahelpers.FragmentHelpers;
import it.drabevan.toskel.*;
import it.drabevan.toskel.data.ParseHelper;

/**
 * The catalogue's pages ("lasts", "near_me") and its filters in the right drawer: categories, areas and (through
 * the app) authors. A filter row opens the catalogue kept to that filter.
 */
public abstract class PubbPagerFragmentSkel extends RightMenuFragmentSkel {

	/**
	 * Tells getRightMenuRow which kind of filter row to build.
	 */
	public enum FilterRowType { CATEGORIA, AREA, AUTORE }

	/**
	 * MODES and TITLES are parallel arrays: index i gives the mode and the title of page i, and
	 * MODES sets the page count.
	 */
	private static final String[] MODES = { "lasts", "near_me" };
	private static final int[] TITLES = { R.string.pubb_lasts, R.string.pubb_near_me };

	/**
	 * Pairs of (label, id) from ParseHelper. They are null when a fetch failed.
	 */
	protected List<Pair<String, String>> categorie, aree;
	private AsyncTask<Void, Void, Boolean> loader;

	protected View.OnClickListener rightMenuListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A tag "cat|12" splits into {"cat", "12"}. "cat" maps to filter_id_cat, "author" to
			// filter_id_author, and any other kind to filter_area.
			String[] tag = ((String) v.getTag()).split("\\|");
			setSelectedMenu(v);
			((MainActivity) getActivity()).mDrawer.closeDrawers();
			Bundle b = new Bundle();
			b.putString("md", tag[0].equals("cat") ? "filter_id_cat" : tag[0].equals("author") ? "filter_id_author" : "filter_area");
			b.putString("filterId", tag[1]);
			// The row's visible label becomes the list title, so every row must contain an mnItem
			// TextView.
			b.putString("listTitle", ((TextView) v.findViewById(R.id.mnItem)).getText().toString());
			FragmentHelpers.changeFragmentWithBack(getFragmentManager(), Fragment.instantiate(getActivity(), getPubbListFragment().getName(), b));
		}
	};

	protected abstract Class<? extends PubbListFragmentSkel> getPubbListFragment();

	protected abstract View getRightMenuRow(LayoutInflater inflater, FilterRowType type, ViewGroup container, String title);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The pager needs an id because FragmentPagerAdapter builds its page fragment tags from
		// the container id.
		ViewPager vp = new ViewPager(getActivity());
		vp.setId(R.id.pager);
		// The child fragment manager is used because the pages are nested inside this fragment.
		vp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public int getCount() { return MODES.length; }

			@Override
			public Fragment getItem(int i) {
				Bundle b = new Bundle();
				b.putString("md", MODES[i]);
				b.putString("listTitle", getString(TITLES[i]));
				return Fragment.instantiate(getActivity(), getPubbListFragment().getName(), b);
			}
		});
		return vp;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loader = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) { return loadFilters(); }

			@Override
			protected void onPostExecute(Boolean ok) {
				// When ok is false, the drawer section is left as it was and nothing retries the
				// load.
				if (ok) setupMenuRight();
				loader = null;
			}
		}.execute();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (loader != null) loader.cancel(true);
	}

	/**
	 * Runs on the background thread and makes two network fetches in sequence. Returns true only
	 * when both lists loaded.
	 */
	protected boolean loadFilters() {
		categorie = ParseHelper.getCategoryFilters(getActivity());
		aree = ParseHelper.getAreaFilters(getActivity());
		return categorie != null && aree != null;
	}

	/**
	 * Shows the publication section of the shared right menu and fills its category and area
	 * containers. The prefixes make each row tag "cat|id" or "area|id".
	 */
	protected void setupMenuRight() {
		View menu = showRightSection(R.id.boxRightMPubb);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		addRows(inflater, (ViewGroup) menu.findViewById(R.id.llRightMCategorie), FilterRowType.CATEGORIA, categorie, "cat|");
		addRows(inflater, (ViewGroup) menu.findViewById(R.id.llRightMAree), FilterRowType.AREA, aree, "area|");
	}

	/**
	 * Existing rows are removed first so repeated calls do not duplicate them. p.first is the
	 * shown label, and p.second is the id stored in the tag.
	 */
	private void addRows(LayoutInflater inflater, ViewGroup ll, FilterRowType type, List<Pair<String, String>> rows, String prefix) {
		ll.removeAllViews();
		for (Pair<String, String> p : rows) {
			View row = getRightMenuRow(inflater, type, ll, p.first);
			row.setTag(prefix + p.second);
			row.setOnClickListener(rightMenuListener);
			ll.addView(row);
		}
	}

	/**
	 * Marks v as selected and every other row in both containers as not selected. A row outside
	 * these containers leaves all of them unselected.
	 */
	protected void setSelectedMenu(View v) {
		View menu = ((MainActivity) getActivity()).getRightMenu();
		for (int id : new int[] { R.id.llRightMCategorie, R.id.llRightMAree }) {
			ViewGroup ll = (ViewGroup) menu.findViewById(id);
			for (int i = 0; i < ll.getChildCount(); i++) ll.getChildAt(i).setSelected(ll.getChildAt(i) == v);
		}
	}
}
