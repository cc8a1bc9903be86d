/*
 * Lists services read from the servizi table of the local read-only database, ordered by name,
 * with one toggle per category in the right drawer. Each service is kept as {nome, categoria,
 * indirizzo, telefono}. Tapping a category adds it to filtro or removes it, then redraws the list.
 * An empty filter shows every service; otherwise only services in a selected category are shown.
 */
package it.drabevan.toskel.fragments;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.*;
import android.widget.*;

import java.io.File;
import java.util.*;

import it.drabevan.toskel.R;
import it.drabevan.toskel.data.AppConfig;

public abstract class ServiziFragmentSkel extends RightMenuFragmentSkel {

	/**
	 * Index 1 of each row is the category used by the filter and the drawer.
	 */
	protected final List<String[]> servizi = new ArrayList<>();
	/**
	 * setupMenuRight marks rows whose category is already in the set as selected.
	 */
	protected final Set<String> filtro = new HashSet<>();
	private ListView list;

	private View.OnClickListener filterListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String cat = (String) v.getTag();
			// remove returns false when the category was absent, so this single step toggles
			// membership.
			if (!filtro.remove(cat)) filtro.add(cat);
			v.setSelected(filtro.contains(cat));
			showList();
		}
	};

	protected abstract View createFilterRow(LayoutInflater inflater, ViewGroup container);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		list = new ListView(getActivity());
		return list;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Cleared first so a second load does not duplicate rows.
		servizi.clear();
		// The database file must already exist in the app's files directory under
		// AppConfig.DATA_DB. AppHarness deploys it from assets before starting the activity.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(getActivity().getFilesDir(), AppConfig.DATA_DB).getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT nome, categoria, indirizzo, telefono FROM servizi ORDER BY nome", null);
		while (c.moveToNext()) servizi.add(new String[] { c.getString(0), c.getString(1), c.getString(2), c.getString(3) });
		c.close();
		db.close();
		// Both the drawer and the list are built only after servizi is filled.
		setupMenuRight();
		showList();
	}

	protected void setupMenuRight() {
		ViewGroup ll = (ViewGroup) showRightSection(R.id.boxRightMServizi).findViewById(R.id.llRightMServizi);
		ll.removeAllViews();
		// The TreeSet removes duplicate categories and orders them alphabetically.
		Set<String> cats = new TreeSet<>();
		for (String[] s : servizi) cats.add(s[1]);
		for (String cat : cats) {
			View row = createFilterRow(LayoutInflater.from(getActivity()), ll);
			((TextView) row.findViewById(R.id.txtLabel)).setText(cat);
			row.setTag(cat);
			row.setSelected(filtro.contains(cat));
			row.setOnClickListener(filterListener);
			ll.addView(row);
		}
	}

	/**
	 * For example, cats {"A"} keeps only rows whose category is "A", and an empty set keeps every
	 * row in order.
	 */
	public static List<String[]> filter(List<String[]> all, Set<String> cats) {
		List<String[]> res = new ArrayList<>();
		for (String[] s : all) if (cats.isEmpty() || cats.contains(s[1])) res.add(s);
		return res;
	}

	private void showList() {
		List<String> rows = new ArrayList<>();
		// Each row shows the name on the first line, then "category - address - phone".
		for (String[] s : filter(servizi, filtro)) rows.add(s[0] + "\n" + s[1] + " - " + s[2] + " - " + s[3]);
		// A new adapter is set on every redraw.
		list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
	}
}
