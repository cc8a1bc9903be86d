/*
 * Covers the events section with its three tab lists, the error toast when an event source fails,
 * the event rules in EventsHelper and the services list narrowed by category rows. eventRules
 * calls EventsHelper.getEventi directly with the App source constants, while the other tests drive
 * MainActivity. The test that changes App.EXTRA_EVENTI_BG_BASE restores it in finally.
 */
package it.drabevan.moma.treparchi;

import static org.junit.Assert.*;

import android.view.*;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import it.drabevan.moma.treparchi.data.App;
import it.drabevan.moma.treparchi.fragments.TreEventiListFragment;
import it.drabevan.toskel.data.*;
import it.drabevan.toskel.fragments.EventoDetailFragmentSkel;

public class EventsServicesTest extends AppHarness {

	private ListView list(int id) { return (ListView) view(id); }

	@Test
	public void eventsFillTheThreeTabs() throws Exception {
		start();
		tap(R.id.mnEventi);
		assertEquals(main.getString(R.string.events_title), main.getSupportActionBar().getTitle());
		// Takes the activity through pause, stop, restart, start and resume; the lists must still
		// fill after that cycle.
		run.pause().stop().restart().start().resume();
		waitFor(() -> list(R.id.lvList3).getAdapter() != null);
		assertEquals(View.VISIBLE, view(R.id.rootContent).getVisibility());
		// Each tab gets its own events: 1, 2 and 2.
		assertEquals(1, list(R.id.lvList1).getCount());
		assertEquals(2, list(R.id.lvList2).getCount());
		assertEquals(2, list(R.id.lvList3).getCount());
		// Tab 3 hides list 1, shows list 3 and moves the selection to its own button.
		tap(R.id.faketabBt3);
		assertEquals(View.GONE, list(R.id.lvList1).getVisibility());
		assertEquals(View.VISIBLE, list(R.id.lvList3).getVisibility());
		assertTrue(view(R.id.faketabBt3).isSelected() && !view(R.id.faketabBt1).isSelected());
		// An event opens its detail page, and back returns to the events list fragment.
		list(R.id.lvList3).performItemClick(null, 0, 0);
		idle();
		assertTrue(shown() instanceof EventoDetailFragmentSkel);
		main.onBackPressed();
		idle();
		assertTrue(shown() instanceof TreEventiListFragment);
	}

	@Test
	public void eventServicesDownShowAnError() throws Exception {
		String base = App.EXTRA_EVENTI_BG_BASE;
		// An unreachable base for the BG source alone is enough to raise the load error toast.
		App.EXTRA_EVENTI_BG_BASE = "http://localhost:1/";
		try {
			start();
			tap(R.id.mnEventi);
			waitFor(() -> main.getString(R.string.event_load_error).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			App.EXTRA_EVENTI_BG_BASE = base;
		}
	}

	@Test
	public void eventRules() {
		String[] none = new String[0];
		// With the callback returning false the fetch completes; returning true makes getEventi
		// return null, as an unknown feed name does.
		EventsHelper.CustomAbortCallback go = () -> false;
		String f = AppConfig.EVENTI_DATE_FILTER;
		assertEquals(3, EventsHelper.getEventi(null, App.EXTRA_EVENTI_LC_BASE, App.EXTRA_EVENTI_LC, none, none, f, go).size());
		// The fourth argument narrows the LC events: with the Valtellina list 2 of 3 remain.
		assertEquals(2, EventsHelper.getEventi(null, App.EXTRA_EVENTI_LC_BASE, App.EXTRA_EVENTI_LC, App.EXTRA_EVENTI_LC_VALTELLINA, none, f, go).size());
		// The fifth argument narrows the BG events by the Orobie list, and the first match's title
		// is checked.
		assertEquals("Notte in Val Brembana", EventsHelper.getEventi(null, App.EXTRA_EVENTI_BG_BASE, App.EXTRA_EVENTI_BG, none,
				App.EXTRA_EVENTI_BG_OROBIE, f, go).get(0).titolo);
		assertNull(EventsHelper.getEventi(null, App.EXTRA_EVENTI_LC_BASE, App.EXTRA_EVENTI_GRIGNA, none, none, f, () -> true));
		assertNull(EventsHelper.getEventi(null, App.EXTRA_EVENTI_LC_BASE, "missing", none, none, f, go));
	}

	@Test
	public void serviceCategoriesNarrowTheList() {
		start();
		tap(R.id.mnServizi);
		ListView list = (ListView) shown().getView();
		ViewGroup cats = (ViewGroup) view(R.id.llRightMServizi);
		// Category taps toggle and combine: category 2 alone keeps 3 of 8, adding category 0 gives
		// 5, dropping 2 leaves 2, and dropping 0 as well brings back all 8.
		assertEquals(8, list.getCount());
		assertEquals(4, cats.getChildCount());
		cats.getChildAt(2).performClick();
		assertEquals(3, list.getCount());
		assertTrue(cats.getChildAt(2).isSelected());
		cats.getChildAt(0).performClick();
		assertEquals(5, list.getCount());
		cats.getChildAt(2).performClick();
		assertEquals(2, list.getCount());
		assertFalse(cats.getChildAt(2).isSelected());
		cats.getChildAt(0).performClick();
		assertEquals(8, list.getCount());
	}
}
