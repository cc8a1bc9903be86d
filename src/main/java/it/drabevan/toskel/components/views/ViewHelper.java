/*
 * Provides small view utilities: setting a view's height, inflating an index-and-name row with
 * fonts, a tag and a click listener, and formatting indexes.
 */
package it.drabevan.toskel.components.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.*;
import android.widget.TextView;

import it.drabevan.toskel.R;

public class ViewHelper {

	public static void setViewHeight(View v, int height) {
		// The view must already have layout params, which it gets when it is inflated with a
		// parent or added to one.
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.height = height;
		v.setLayoutParams(lp);
	}

	public static View addItem(Context ctx, int layout, String index, Typeface indexFont, String name, Typeface nameFont,
							   Object tag, View.OnClickListener listener) {
		// The row is inflated without a parent, so its root layout params apply only once it is
		// added to a container.
		View v = LayoutInflater.from(ctx).inflate(layout, null);
		TextView t = (TextView) v.findViewById(R.id.txtIndex);
		t.setText(index);
		t.setTypeface(indexFont);
		t = (TextView) v.findViewById(R.id.txtName);
		t.setText(name);
		t.setTypeface(nameFont);
		v.setTag(tag);
		v.setOnClickListener(listener);
		return v;
	}

	public static String formatIndexAsNumber(int n) { return String.valueOf(n); }

	/**
	 * The index is zero-based: 0 gives "A" and 2 gives "C".
	 */
	public static String formatIndexAsLetter(int i) { return String.valueOf((char) ('A' + i)); }
}
