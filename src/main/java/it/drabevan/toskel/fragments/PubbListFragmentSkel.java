/*
 * Loads the publications for one list mode on a background task and hands them to the subclass
 * hooks for the header, the adapter and the empty state. The "offline" mode reads the installed
 * publications from local storage. Every other mode downloads the whole catalogue and narrows and
 * orders it with select. The result is applied on the main thread in onPostExecute, and an
 * unfinished load is cancelled when the view is destroyed.
 */
package it.drabevan.toskel.fragments;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.*;
import android.support.v4.app.Fragment;
import android.view.*;
import android.widget.*;

import java.util.*;

import it.drabevan.libs.midahelpers.HardwareHelper;
import it.drabevan.toskel.*;
import it.drabevan.toskel.components.views.PubbListAdapter;
import it.drabevan.toskel.data.*;
import it.drabevan.toskel.data.model.PubblicazioneLite;

/**
 * A list of publications for the mode in argument "md": "offline" (installed), "lasts", "near_me",
 * "filter_id_cat", "filter_id_author" or "filter_area" (with the id in "filterId"); "listTitle" is its title.
 */
public abstract class PubbListFragmentSkel extends Fragment {

	/**
	 * The drawable and tint applied to each row's imgOpen button as rows are added to the list.
	 * Subclasses set them before rows appear.
	 */
	protected Drawable drwIconBt;
	protected int clrIconBt;

	/**
	 * Refilled in place by each load rather than replaced.
	 */
	protected List<PubblicazioneLite> contents = new ArrayList<>();
	protected PubbListAdapter adapter;
	/**
	 * Non-null only while a load is running, so onDestroyView can cancel an unfinished load.
	 */
	private AsyncTask<Void, Void, List<PubblicazioneLite>> loader;

	/**
	 * Each row's tag must hold its PubblicazioneLite for this click to resolve the id.
	 */
	protected View.OnClickListener itemListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((MainActivity) getActivity()).openDetailPage(((PubblicazioneLite) v.getTag()).getId());
		}
	};

	protected abstract void setupHeader();

	protected abstract PubbListAdapter setupListAdapter();

	protected abstract void setupEmpty();

	/**
	 * Returns "" when "md" is missing. select treats "" like "lasts" without the sort: it keeps
	 * every entry in catalogue order.
	 */
	public String getMode() { return getArguments().getString("md", ""); }

	protected View.OnClickListener forgePubbDownloaderListener(PubblicazioneLite item) { return downloader(item, false); }

	protected View.OnClickListener forgeMapDownloaderListener(PubblicazioneLite item) { return downloader(item, true); }

	/**
	 * map chooses a map download rather than a publication download. When the callback runs, the
	 * adapter is refreshed so rows can redraw their state.
	 */
	private View.OnClickListener downloader(final PubblicazioneLite item, final boolean map) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LocalStorage.download(item.getId(), map, new Runnable() {
					@Override
					public void run() { adapter.notifyDataSetChanged(); }
				});
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.pubb_list, container, false);
		((TextView) v.findViewById(R.id.txtTitle)).setText(getArguments().getString("listTitle"));
		((ViewGroup) v.findViewById(R.id.lvList)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				ImageView bt = (ImageView) child.findViewById(R.id.imgOpen);
				bt.setImageDrawable(drwIconBt);
				bt.setColorFilter(clrIconBt);
			}

			@Override
			public void onChildViewRemoved(View parent, View child) { }
		});
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final String md = getMode();
		// The location is read on the main thread before the task starts, and only for "near_me".
		// It can be null when there is no known fix, and then select keeps nothing.
		final Location loc = md.equals("near_me") ? HardwareHelper.getLastKnownLocation(getActivity()) : null;
		loader = new AsyncTask<Void, Void, List<PubblicazioneLite>>() {
			@Override
			protected List<PubblicazioneLite> doInBackground(Void... params) {
				if (md.equals("offline")) return LocalStorage.getInstalled();
				List<PubblicazioneLite> all = ParseHelper.getCatalogue(getActivity());
				// A failed catalogue fetch gives an empty list, so the empty state is shown
				// instead of an error.
				return all == null ? new ArrayList<>() : select(all, md, getArguments().getString("filterId"), loc);
			}

			@Override
			protected void onPostExecute(List<PubblicazioneLite> res) {
				// contents is filled before setupHeader and setupListAdapter run, so both hooks
				// see the new results.
				contents.clear();
				contents.addAll(res);
				setupHeader();
				adapter = setupListAdapter();
				((ListView) getView().findViewById(R.id.lvList)).setAdapter(adapter);
				// lblEmpty is revealed only when nothing matched. It is never hidden again here.
				if (contents.isEmpty()) {
					setupEmpty();
					getView().findViewById(R.id.lblEmpty).setVisibility(View.VISIBLE);
				}
				loader = null;
			}
		}.execute();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the result is
		// never applied to a view that is gone.
		if (loader != null) loader.cancel(true);
	}

	/**
	 * The filter modes keep entries whose category id, author id or area equals id. "near_me"
	 * keeps entries within NEAR_ME_KM * 1000 metres of loc; for example, NEAR_ME_KM 20 keeps
	 * entries up to 20000 m away. Any other mode keeps every entry. A category filter skips
	 * entries with no category.
	 */
	public static List<PubblicazioneLite> select(List<PubblicazioneLite> all, String md, String id, final Location loc) {
		List<PubblicazioneLite> res = new ArrayList<>();
		for (PubblicazioneLite p : all)
			if (md.equals("filter_id_cat") ? p.getCategoria() != null && p.getCategoria().id.equals(id)
					: md.equals("filter_id_author") ? p.getAutoreId().equals(id)
					: md.equals("filter_area") ? p.getArea().equals(id)
					: !md.equals("near_me") || loc != null && metres(p, loc) <= AppConfig.NEAR_ME_KM * 1000)
				res.add(p);
		// "lasts" sorts newest first by comparing aggiornatoIl as strings in reverse. That order
		// is chronological only for values that sort as text, such as zero-padded year-first
		// stamps.
		if (md.equals("lasts"))
			Collections.sort(res, new Comparator<PubblicazioneLite>() {
				@Override
				public int compare(PubblicazioneLite a, PubblicazioneLite b) { return b.getAggiornatoIl().compareTo(a.getAggiornatoIl()); }
			});
		else if (md.equals("near_me"))
			Collections.sort(res, new Comparator<PubblicazioneLite>() {
				@Override
				public int compare(PubblicazioneLite a, PubblicazioneLite b) { return Float.compare(metres(a, loc), metres(b, loc)); }
			});
		return res;
	}

	/**
	 * Straight-line distance in metres between the entry's coordinates and loc.
	 */
	private static float metres(PubblicazioneLite p, Location loc) {
		float[] m = new float[1];
		Location.distanceBetween(p.getLat(), p.getLon(), loc.getLatitude(), loc.getLongitude(), m);
		return m[0];
	}
}
