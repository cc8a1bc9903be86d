/*
 * Exercises the publication catalogue through the running app. It covers the two-page list of
 * newest and nearby publications, the category, author and area filters in the end-side drawer,
 * and opening a publication's lite page and then its full page. It also covers the per-row
 * publication and map downloads that fill the offline list. The UI tests call start() and then
 * poll with waitFor, because adapters and filter rows are filled asynchronously. Two tests repoint
 * AppConfig.BACKEND_URL and put it back in finally so later tests reach the usual backend, while
 * listModes calls select directly on the parsed catalogue with no views.
 */
package it.drabevan.moma.treparchi;

import static it.drabevan.toskel.fragments.PubbListFragmentSkel.select;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.view.*;
import android.widget.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.*;

import it.drabevan.moma.treparchi.fragments.*;
import it.drabevan.toskel.data.*;
import it.drabevan.toskel.data.model.PubblicazioneLite;

public class CatalogueTest extends AppHarness {

	/**
	 * Takes the page-th direct child of the shown fragment's root and finds its lvList; the first
	 * test shows index 0 is the newest list and index 1 the near-me list.
	 */
	private ListView list(int page) { return (ListView) ((ViewGroup) shown().getView()).getChildAt(page).findViewById(R.id.lvList); }

	/**
	 * Asks the adapter to build a fresh row with no recycled view, so the row reflects the
	 * adapter's current data and icons.
	 */
	private View row(ListView list, int i) { return list.getAdapter().getView(i, null, list); }

	private String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

	private void openList() throws Exception {
		// Both the fragment's view and the first page's adapter must exist before any row or count
		// is read.
		waitFor(() -> shown().getView() != null && list(0).getAdapter() != null);
	}

	@Test
	public void catalogueListsNewestFirstAndNearMeNeedsALocation() throws Exception {
		start();
		// Both pages need adapters before counting; the catalogue data yields 4 publications on
		// the newest page.
		waitFor(() -> ((ViewGroup) shown().getView()).getChildCount() == 2 && list(0).getAdapter() != null && list(1).getAdapter() != null);
		assertEquals(4, list(0).getCount());
		View row = row(list(0), 0);
		assertEquals("Grigna per tutti", text(row, R.id.txtTitle));
		assertEquals("01", text(row, R.id.txtItiNum));
		assertEquals(View.GONE, row.findViewById(R.id.txtPOINum).getVisibility());
		// No location has been given, so the near-me page shows its own empty text instead of
		// rows, matching select returning nothing without a location.
		View near = ((ViewGroup) shown().getView()).getChildAt(1).findViewById(R.id.lblEmpty);
		assertEquals(View.VISIBLE, near.getVisibility());
		assertEquals(main.getString(R.string.pubb_list_near_empty), ((TextView) near).getText().toString());
	}

	@Test
	public void failedFetchShowsTheEmptyMessage() throws Exception {
		// Points the backend at an address the fetch cannot reach; the list still gets an adapter,
		// with no rows, and the lblEmpty beside it in the same parent becomes visible.
		AppConfig.BACKEND_URL = "http://localhost:1/";
		try {
			start();
			openList();
			assertEquals(0, list(0).getCount());
			assertEquals(View.VISIBLE, ((View) list(0).getParent()).findViewById(R.id.lblEmpty).getVisibility());
		} finally {
			// Restored in finally so a failing assertion cannot leave later tests on the
			// unreachable address.
			AppConfig.BACKEND_URL = "http://localhost:8765/";
		}
	}

	@Test
	public void listModes() {
		// getCatalogue(null) gives the same four publications the list shows; select then orders
		// or narrows them by mode string.
		List<PubblicazioneLite> all = ParseHelper.getCatalogue(null);
		// The lasts mode puts the newest first, so the ids come out as 2, 1, 4, 3 rather than in
		// id order.
		assertEquals(asList("2", "1", "4", "3"), ids(select(all, "lasts", null, null)));
		Location lecco = new Location("gps");
		lecco.setLatitude(45.86);
		lecco.setLongitude(9.39);
		assertEquals(asList("4", "2"), ids(select(all, "near_me", null, lecco)));
		// Without a location near_me yields an empty list rather than everything, which is why the
		// near-me page starts empty.
		assertTrue(select(all, "near_me", null, null).isEmpty());
		// The filter modes take the id as a string in the third argument; author 7 matches
		// publications 1 and 3, area 2 matches 2 and 4.
		assertEquals(asList("2"), ids(select(all, "filter_id_cat", "2", null)));
		assertEquals(asList("1", "3"), ids(select(all, "filter_id_author", "7", null)));
		assertEquals(asList("2", "4"), ids(select(all, "filter_area", "2", null)));
	}

	/**
	 * Maps publications to ids so a whole ordering can be compared in a single assertEquals.
	 */
	private static List<String> ids(List<PubblicazioneLite> l) {
		List<String> res = new ArrayList<>();
		for (PubblicazioneLite p : l) res.add(p.getId());
		return res;
	}

	@Test
	public void aFilterRowKeepsItsPublicationsAndIsTheOnlyOneSelected() throws Exception {
		start();
		ViewGroup cats = (ViewGroup) view(R.id.llRightMCategorie), authors = (ViewGroup) view(R.id.llRightMAutori);
		// Only the author rows are waited for; the category and area rows are expected to be in
		// place by then.
		waitFor(() -> authors.getChildCount() == 2);
		assertEquals(3, cats.getChildCount());
		assertEquals(3, ((ViewGroup) view(R.id.llRightMAree)).getChildCount());
		// mnSearch opens the end-side drawer, which is checked only after frames() has let it
		// open.
		shadowOf(main).clickMenuItem(R.id.mnSearch);
		frames();
		assertTrue(main.mDrawer.isDrawerOpen(GravityCompat.END));
		// A category tap followed by an author tap: only the last filter applies, so the list
		// shows that author's two publications and the category row loses its selection.
		cats.getChildAt(1).performClick();
		authors.getChildAt(0).performClick();
		// The filter replaces the shown fragment with a PubbListFragment, so the wait is on the
		// new fragment's own list rather than list(0).
		waitFor(() -> shown() instanceof PubbListFragment && list(shown()).getAdapter() != null);
		assertEquals(2, list(shown()).getCount());
		assertEquals("Sentiero delle Orobie", text(row(list(shown()), 0), R.id.txtTitle));
		assertTrue(authors.getChildAt(0).isSelected());
		assertFalse(cats.getChildAt(1).isSelected());
	}

	/**
	 * Outside the pager lvList sits directly in the fragment's view, unlike list(int) which goes
	 * through a page child first.
	 */
	private static ListView list(Fragment f) { return (ListView) f.getView().findViewById(R.id.lvList); }

	private int indexOf(ListView list, String id) {
		// The loop has no upper bound and no not-found result, so the id must be in the list.
		for (int i = 0; ; i++) if (((PubblicazioneLite) list.getItemAtPosition(i)).getId().equals(id)) return i;
	}

	@Test
	public void aRowOpensTheLitePageAndItsDownloadTheFullPage() throws Exception {
		start();
		openList();
		// The click goes to the row's vOverlay, which opens the lite page of publication 3.
		row(list(0), indexOf(list(0), "3")).findViewById(R.id.vOverlay).performClick();
		// The wait includes the title text because the fragment can be shown before its data is
		// filled in.
		waitFor(() -> shown() instanceof SinglePubbDetailLiteFragment && text(shown().getView(), R.id.txtTitle).length() > 0);
		View v = shown().getView();
		assertEquals("Valtellina in bici", text(v, R.id.txtTitle));
		// The lite page's top area is as tall as the screen is wide; the full page in DetailTest
		// uses half the width.
		assertEquals(main.getResources().getDisplayMetrics().widthPixels, v.findViewById(R.id.flTop).getLayoutParams().height);
		assertEquals(View.VISIBLE, v.findViewById(R.id.bgLogo).getVisibility());
		// Publication 3 shows only the POI count, as 02, with the itinerary number hidden and the
		// category icon invisible.
		assertEquals(View.GONE, v.findViewById(R.id.txtItiNum).getVisibility());
		assertEquals("02", text(v, R.id.txtPOINum));
		assertEquals(View.INVISIBLE, v.findViewById(R.id.imgCategoria).getVisibility());
		// The shown class stays the lite fragment, so the wait is on the title changing to
		// publication 4's.
		main.openDetailPage("4");
		waitFor(() -> text(shown().getView(), R.id.txtTitle).equals("Laghi di Lecco"));
		assertEquals(View.GONE, shown().getView().findViewById(R.id.bgLogo).getVisibility());
		assertEquals(View.INVISIBLE, shown().getView().findViewById(R.id.llCategoria).getVisibility());
		// Tapping the size box downloads publication 4, and once it is installed the app moves on
		// to the full PubbDetailFragment.
		shown().getView().findViewById(R.id.llInfoPeso).performClick();
		waitFor(() -> shown() instanceof PubbDetailFragment);
		assertTrue(LocalStorage.isInstalled("4"));
	}

	@Test
	public void aDownloadingPublicationOnlyWarns() throws Exception {
		start();
		// A bound socket that nothing reads keeps the download of 2 unfinished while its page is
		// requested.
		try (ServerSocket silent = new ServerSocket(0)) {
			AppConfig.BACKEND_URL = "http://localhost:" + silent.getLocalPort() + "/";
			LocalStorage.download("2", false, null);
			main.openDetailPage("2");
			idle();
			// A publication still downloading only gets a toast and no page is pushed, so the back
			// stack stays empty.
			assertEquals(main.getString(R.string.dwp_downing_pubb_alert), ShadowToast.getTextOfLatestToast());
			assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
		} finally {
			AppConfig.BACKEND_URL = "http://localhost:8765/";
		}
	}

	@Test
	public void rowDownloadsInstallAndFillTheOfflineList() throws Exception {
		start();
		tap(R.id.mnPubbOffline);
		waitFor(() -> list(shown()).getAdapter() != null);
		// Before any download the offline list has no rows and shows its own offline empty text.
		assertEquals(main.getString(R.string.pubb_list_offline_empty), text(shown().getView(), R.id.lblEmpty));
		tap(R.id.mnPubblicazioni);
		openList();
		int i = indexOf(list(0), "1");
		View row = row(list(0), i);
		// The two icons start separate downloads of the publication and of its map; both must
		// finish before the row is checked.
		row.findViewById(R.id.imgPubbOffline).performClick();
		row.findViewById(R.id.imgMapOffline).performClick();
		waitFor(() -> LocalStorage.isInstalled("1") && LocalStorage.isMapInstalled("1"));
		// The row is rebuilt because the earlier view still holds the icons from before the
		// install.
		row = row(list(0), i);
		ImageView pubb = (ImageView) row.findViewById(R.id.imgPubbOffline), map = (ImageView) row.findViewById(R.id.imgMapOffline);
		assertEquals(R.drawable.ic_pubb_download, shadowOf(pubb.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.ic_map_download, shadowOf(map.getDrawable()).getCreatedFromResId());
		// Installed items show their download drawables and carry no click listener, so tapping
		// them again does nothing.
		assertFalse(pubb.hasOnClickListeners() || map.hasOnClickListeners());
		tap(R.id.mnPubbOffline);
		waitFor(() -> list(shown()).getAdapter() != null);
		// The offline list now holds just publication 1, and its row hides the itinerary number.
		assertEquals(1, list(shown()).getCount());
		assertEquals(View.GONE, row(list(shown()), 0).findViewById(R.id.txtItiNum).getVisibility());
	}
}
