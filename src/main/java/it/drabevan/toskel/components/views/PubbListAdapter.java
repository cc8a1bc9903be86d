/*
 * Adapts a fixed list of publications, picking each row's layout by view type: getItemViewType
 * indexes into layouts, and initView then setView run on every bind, whether the row is new or
 * recycled.
 */
package it.drabevan.toskel.components.views;

import android.content.Context;
import android.view.*;
import android.widget.BaseAdapter;

import java.util.List;

import it.drabevan.toskel.data.model.PubblicazioneLite;

public abstract class PubbListAdapter extends BaseAdapter {

	private final Context ctx;
	private final List<PubblicazioneLite> items;
	private final int[] layouts;

	public PubbListAdapter(Context ctx, List<PubblicazioneLite> items, int[] layouts) {
		this.ctx = ctx;
		this.items = items;
		this.layouts = layouts;
	}

	public abstract void initView(View v, int viewType);

	public abstract void setView(View v, PubblicazioneLite item);

	@Override
	public int getCount() { return items.size(); }

	@Override
	public PubblicazioneLite getItem(int position) { return items.get(position); }

	/**
	 * Ids are simply positions, so they shift whenever the list changes.
	 */
	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		int type = getItemViewType(position);
		// layouts needs an entry for every view type; BaseAdapter by default reports a single
		// type, 0.
		if (v == null) v = LayoutInflater.from(ctx).inflate(layouts[type], parent, false);
		// initView also runs on recycled rows, so it must tolerate being called more than once on
		// the same view.
		initView(v, type);
		setView(v, getItem(position));
		return v;
	}
}
