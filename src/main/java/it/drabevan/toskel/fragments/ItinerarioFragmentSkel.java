/*
 * Shows the itinerary passed as the serializable argument "iti": its name, its elevation profile
 * inside a horizontally scrolling view, and a mini profile linked to that main profile. The mini
 * view follows the horizontal scroll offset of the scroller.
 */
package it.drabevan.toskel.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.*;
import android.widget.TextView;

import it.drabevan.toskel.R;
import it.drabevan.toskel.components.views.profile.*;
import it.drabevan.toskel.data.model.ItinerarioLite;

public class ItinerarioFragmentSkel extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.iti_profile, container, false);
		ItinerarioLite iti = (ItinerarioLite) getArguments().getSerializable("iti");
		((TextView) v.findViewById(R.id.txtTitle)).setText(iti.getNome());
		ProfileView profile = (ProfileView) v.findViewById(R.id.profile);
		profile.setItinerario(iti);
		final ProfileViewMini mini = (ProfileViewMini) v.findViewById(R.id.profileMini);
		// The mini profile is linked to the main profile before any scroll event can reach it.
		mini.setMainView(profile);
		final View scroller = v.findViewById(R.id.hsvProfile);
		// A ViewTreeObserver scroll listener fires on scroll changes anywhere in the tree, so the
		// handler reads the scroller's own X offset each time.
		scroller.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() { mini.setScroll(scroller.getScrollX()); }
		});
		return v;
	}
}
