/*
 * Shows one event, passed as the serializable argument "evento", in a vertical layout built in
 * code. Its header reuses the event list's row layout, filled by the same EventiAdapter.fill used
 * for list rows. Below it, a padded text view shows the event's description.
 */
package it.drabevan.toskel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.*;
import android.widget.*;

import it.drabevan.toskel.R;
import it.drabevan.toskel.components.views.EventiAdapter;
import it.drabevan.toskel.data.model.Evento;

public class EventoDetailFragmentSkel extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Evento e = (Evento) getArguments().getSerializable("evento");
		LinearLayout ll = new LinearLayout(getActivity());
		ll.setOrientation(LinearLayout.VERTICAL);
		// attachToRoot is false because the row is added explicitly just below; ll only supplies
		// the layout params.
		View head = inflater.inflate(R.layout.eventilist_item, ll, false);
		EventiAdapter.fill(head, e);
		ll.addView(head);
		TextView txt = new TextView(getActivity());
		// Padding values are in pixels, not dp.
		txt.setPadding(30, 30, 30, 30);
		txt.setText(e.descrizione);
		ll.addView(txt);
		return ll;
	}
}
