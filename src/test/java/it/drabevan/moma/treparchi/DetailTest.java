/*
 * Covers the full publication page and pages built like it: item lists, map download and delete,
 * map tabs and their tile sources, an itinerary's elevation profile and the static pages. open(id,
 * withMap) starts the app, installs the publication and optionally its map, waits for both states
 * and only then opens the page, so each caller gets a PubbDetailFragment. tiles() reports which
 * source the page's map draws from, giving offline for an MBTilesLayer and otherwise the online
 * layer's cache key.
 */
package it.drabevan.moma.treparchi;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.*;
import android.location.*;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.*;
import android.widget.TextView;

import com.mapbox.mapboxsdk.tileprovider.tilesource.*;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;

import java.util.Collections;

import it.drabevan.moma.treparchi.components.*;
import it.drabevan.moma.treparchi.fragments.*;
import it.drabevan.toskel.components.map.MidaMapView;
import it.drabevan.toskel.components.views.ViewHelper;
import it.drabevan.toskel.data.LocalStorage;
import it.drabevan.toskel.data.model.ItinerarioLite;
import it.drabevan.toskel.fragments.ItinerarioFragmentSkel;

public class DetailTest extends AppHarness {

	private View open(String id, boolean withMap) throws Exception {
		start();
		LocalStorage.download(id, false, () -> { });
		if (withMap) LocalStorage.download(id, true, () -> { });
		// The map state must equal withMap exactly, so with withMap false an installed map would
		// not satisfy the wait.
		waitFor(() -> LocalStorage.isInstalled(id) && LocalStorage.isMapInstalled(id) == withMap);
		main.openDetailPage(id);
		idle();
		assertTrue(shown() instanceof PubbDetailFragment);
		return shown().getView();
	}

	/**
	 * txtIndex is the label inside each list row; the checks show numbers for itineraries and
	 * letters for POIs.
	 */
	private static String index(ViewGroup list, int i) { return ((TextView) list.getChildAt(i).findViewById(R.id.txtIndex)).getText().toString(); }

	private static String tiles(View page) {
		// The map view is the first child of flMap; any source other than MBTilesLayer is cast to
		// MapboxTileLayer and would fail there.
		ITileLayer t = ((MidaMapView) ((ViewGroup) page.findViewById(R.id.flMap)).getChildAt(0)).getTileProvider().getTileSource();
		return t instanceof MBTilesLayer ? "offline" : ((MapboxTileLayer) t).getCacheKey();
	}

	@Test
	public void fullPageListsItemsAndDownloadsAndDeletes() throws Exception {
		View v = open("1", false);
		// The full page's top area is half the screen width tall, against the full width on the
		// lite page.
		assertEquals(main.getResources().getDisplayMetrics().widthPixels / 2, v.findViewById(R.id.flTop).getLayoutParams().height);
		assertEquals("Sentiero delle Orobie", ((TextView) v.findViewById(R.id.txtTitle)).getText().toString());
		ViewGroup itis = (ViewGroup) v.findViewById(R.id.llItiList), pois = (ViewGroup) v.findViewById(R.id.llPOIList);
		// Indexes count from 1 for itineraries and from A for POIs, so the second itinerary reads
		// 2 and the third POI reads C.
		assertEquals("2", index(itis, 1));
		assertEquals("C", index(pois, 2));
		View dwn = v.findViewById(R.id.btDwnMap);
		assertEquals(View.VISIBLE, dwn.getVisibility());
		dwn.performClick();
		// Once the map download finishes the button hides itself.
		waitFor(() -> dwn.getVisibility() == View.GONE && LocalStorage.isMapInstalled("1"));
		v.findViewById(R.id.btDeletePubb).performClick();
		idle();
		// Deleting removes both the publication and its map and leaves the offline entry selected
		// in the drawer.
		assertFalse(LocalStorage.isInstalled("1") || LocalStorage.isMapInstalled("1"));
		assertTrue(view(R.id.mnPubbOffline).isSelected());
		// Publication 2 has no POIs, so its whole POI box is gone.
		assertEquals(View.GONE, open("2", false).findViewById(R.id.boxPOIs).getVisibility());
	}

	@Test
	public void mapTabsPickTheirTiles() throws Exception {
		View v = open("4", false);
		// Tab 2 swaps the scrolling content for the map, and tabs 2 and 3 each pick their own
		// online layer.
		tap(R.id.faketabBt2);
		assertEquals(View.VISIBLE, v.findViewById(R.id.flMap).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.svContent).getVisibility());
		assertEquals("moma.k3df400o", tiles(v));
		tap(R.id.faketabBt3);
		assertEquals("moma.jp82lgjf", tiles(v));
		// With the map installed the same tab draws from the local tile file instead.
		v = open("2", true);
		tap(R.id.faketabBt2);
		assertEquals("offline", tiles(v));
		// The map view's marker resource ids must point at this app's drawables.
		assertEquals(MidaMapView.marker_poiR, R.drawable.marker_poi);
		assertEquals(MidaMapView.marker_itiR, R.drawable.marker_iti);
	}

	@Test
	public void itineraryRowOpensItsProfile() throws Exception {
		// The first itinerary row opens its profile page, whose profile is at least as wide as the
		// horizontal scroller holding it.
		View v = open("1", false);
		((ViewGroup) v.findViewById(R.id.llItiList)).getChildAt(0).performClick();
		idle();
		assertTrue(shown() instanceof ItinerarioFragmentSkel);
		assertEquals("Calvi - Brunone", ((TextView) view(R.id.txtTitle)).getText().toString());
		assertTrue(view(R.id.profile).getWidth() >= view(R.id.hsvProfile).getWidth());
		// Drawing both profiles on a plain canvas checks that they draw without throwing.
		Canvas c = new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888));
		view(R.id.profile).draw(c);
		view(R.id.profileMini).draw(c);
	}

	@Test
	public void profileScalesTheTrackAndFindsTheUser() throws Exception {
		start();
		// Three points given as latitude, longitude and elevation, with elevations of 1000, 1500
		// and 1200.
		ItinerarioLite iti = new ItinerarioLite(new JSONObject("{punti:[[46.03,9.95,1000],[46.04,9.96,1500],[46.05,9.97,1200]]}"),
				Collections.emptyList());
		// The subclass records the index passed to drawActualUserPosition instead of drawing, and
		// exposes the computed pixelDist and pixelElev arrays.
		var pv = new InstanceProfileView(main) {
			int user;

			@Override
			protected void drawActualUserPosition(Canvas c, int idx) { user = idx; }

			float[][] px() { return new float[][] { pixelDist, pixelElev }; }
		};
		pv.setItinerario(iti);
		// Measured and laid out at exactly 1000 by 400 so the pixel positions below can be worked
		// out.
		pv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		pv.layout(0, 0, 1000, 400);
		Canvas c = new Canvas(Bitmap.createBitmap(1000, 400, Bitmap.Config.ARGB_8888));
		pv.draw(c);
		// The field starts at 0, so -1 shows drawActualUserPosition was called with -1 while no
		// location was known.
		assertEquals(-1, pv.user);
		int lr = main.getResources().getDimensionPixelSize(R.dimen.aprof_lat_padd);
		// Distance spans the side paddings: with lr from aprof_lat_padd the points sit at lr, 500
		// and 1000 - lr, the middle one halfway because the two steps are about equal.
		assertArrayEquals(new float[] { lr, 500, 1000 - lr }, pv.px()[0], 1);
		// Elevation runs downward: the highest point, 1500, sits at the top padding and the
		// lowest, 1000, at 400 minus the bottom padding.
		assertEquals(main.getResources().getDimensionPixelSize(R.dimen.aprof_box_padd), pv.px()[1][1], 0.01);
		assertEquals(400 - main.getResources().getDimensionPixelSize(R.dimen.aprof_bottom_padd), pv.px()[1][0], 0.01);
		// With permission and a fix at 46.049, 9.97, closest to the third point at 46.05, 9.97,
		// the next draw reports index 2.
		Shadows.shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(46.049);
		l.setLongitude(9.97);
		Shadows.shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		pv.draw(c);
		assertEquals(2, pv.user);
	}

	@Test
	public void staticPagesShowTheirContent() throws Exception {
		start();
		tap(R.id.mnUniv);
		View v = shown().getView();
		// mnUniv opens a page with a full-width main image, a gallery whose second child has two
		// children, its own item lists and its own map layer.
		assertEquals(main.getResources().getDisplayMetrics().widthPixels, v.findViewById(R.id.flImgMain).getLayoutParams().height);
		assertEquals(2, ((ViewGroup) ((ViewGroup) v.findViewById(R.id.imgGlr)).getChildAt(1)).getChildCount());
		assertEquals("1", index((ViewGroup) v.findViewById(R.id.llItiList), 0));
		assertEquals("B", index((ViewGroup) v.findViewById(R.id.llPOIList), 1));
		assertEquals("moma.jdk8hl7e", tiles(v));
		// Fires the first link span in the body text, which opens a publication's lite page.
		TextView txt = (TextView) v.findViewById(R.id.txtText);
		((Spanned) txt.getText()).getSpans(0, txt.length(), ClickableSpan.class)[0].onClick(txt);
		waitFor(() -> shown() instanceof SinglePubbDetailLiteFragment);
		tap(R.id.mnCredits);
		v = shown().getView();
		// The credits page hides the main image and both item boxes.
		for (int id : new int[] { R.id.flImgMain, R.id.boxIti, R.id.boxPOIs }) assertEquals(View.GONE, v.findViewById(id).getVisibility());
	}
}
