/*
 * Checks the launch flow and the main navigation drawer. The unpacker hands over to MainActivity,
 * and MainActivity without deployed data finishes and starts the unpacker again. Each drawer entry
 * opens its section, selects only its own entry and closes the drawer, and back then walks the
 * resulting back stack.
 */
package it.drabevan.moma.treparchi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import it.drabevan.moma.treparchi.data.App;
import it.drabevan.moma.treparchi.fragments.*;

public class StartTest extends AppHarness {

	@Test
	public void firstStartDeploysTheDataThenOpensThePublications() throws Exception {
		final UnpackerActivity unpacker = Robolectric.buildActivity(UnpackerActivity.class).setup().get();
		waitFor(() -> unpacker.isFinishing());
		Intent next = shadowOf(unpacker).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertFalse(main.isFinishing());
		assertTrue(shown() instanceof PubbPagerFragment);
		assertTrue(view(R.id.mnPubblicazioni).isSelected());
	}

	@Test
	public void mainWithoutDeployedDataOpensTheUnpacker() {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Built without deployed data, MainActivity finishes at once and starts the unpacker
		// instead.
		assertTrue(m.isFinishing());
		assertEquals(UnpackerActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void drawerEntriesOpenTheirSections() {
		start();
		// Entries and expected fragment classes pair by index; credits and univ both open
		// ExtPageFragment.
		int[] entries = { R.id.mnPubbOffline, R.id.mnEventi, R.id.mnServizi, R.id.mnPubblicazioni, R.id.mnCredits, R.id.mnUniv };
		Class<?>[] pages = { PubbListFragment.class, TreEventiListFragment.class, ServiziFragment.class,
				PubbPagerFragment.class, ExtPageFragment.class, ExtPageFragment.class };
		assertSame(App.ralewayMedium, ((TextView) view(R.id.lblEventi)).getTypeface());
		for (int i = 0; i < entries.length; i++) {
			// The drawer is opened without animation before each tap and must be closed again
			// afterwards.
			main.mDrawer.openDrawer(GravityCompat.START, false);
			idle();
			assertTrue(main.mDrawer.isDrawerOpen(GravityCompat.START));
			tap(entries[i]);
			frames();
			assertEquals(pages[i], shown().getClass());
			// Only the tapped entry is selected.
			for (int id : entries) assertEquals(id == entries[i], view(id).isSelected());
			assertFalse(main.mDrawer.isDrawerOpen(GravityCompat.START));
			if (i == 0) assertEquals(main.getString(R.string.pubbs_offline), ((TextView) view(R.id.txtTitle)).getText().toString());
		}
		// After the six taps the back stack holds two entries: back returns first to the credits
		// page and then to the publications pager.
		assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());
		main.onBackPressed();
		idle();
		assertEquals("credits.json", shown().getArguments().getString("extPage"));
		main.onBackPressed();
		idle();
		assertTrue(shown() instanceof PubbPagerFragment);
	}
}
