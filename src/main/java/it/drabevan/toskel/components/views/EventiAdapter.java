/*
 * Lists events by inflating the given layout only for rows that cannot be recycled, letting the
 * subclass prepare each new row, then writing the event's fields into it.
 */
package it.drabevan.toskel.components.views;

import android.content.Context;
import android.view.*;
import android.widget.*;

import it.drabevan.toskel.R;
import it.drabevan.toskel.data.model.Evento;

public abstract class EventiAdapter extends ArrayAdapter<Evento> {

	private final int layout;

	public EventiAdapter(Context ctx, int layout) {
		super(ctx, layout);
		this.layout = layout;
	}

	protected abstract void setView(View v);

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(layout, parent, false);
			// setView runs only for newly inflated rows, so setup done there carries over when a
			// row is recycled.
			setView(v);
		}
		fill(v, getItem(position));
		return v;
	}

	/**
	 * For a one-day event the date field shows only the start; otherwise it shows the start and
	 * end joined by " / ".
	 */
	public static void fill(View v, Evento e) {
		((TextView) v.findViewById(R.id.txtCategoria)).setText(e.categoria);
		((TextView) v.findViewById(R.id.txtTitolo)).setText(e.titolo);
		((TextView) v.findViewById(R.id.txtData)).setText(e.inizio.equals(e.fine) ? e.inizio : e.inizio + " / " + e.fine);
		((TextView) v.findViewById(R.id.txtLuogo)).setText(e.luogo);
		((TextView) v.findViewById(R.id.txtIndirizzo)).setText(e.indirizzo);
	}
}
