/*
 * Measures its width from the track length at 120 dp per km, so the profile can be wider than the
 * screen. When the size changes, scale finds the indexes of the smallest and largest distance and
 * elevation, works out pixels per km and per metre, fills pixelDist and pixelElev, and places a
 * marker for each POI at its nearest track point. onDraw uses those results to draw the grid, the
 * filled profile, the two extreme labels, the markers and the user's index through abstract hooks.
 * ProfileViewMini reads the same protected arrays and indexes.
 */
package it.drabevan.toskel.components.views.profile;

import android.content.Context;
import android.graphics.*;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;

import java.util.*;

import it.drabevan.libs.midahelpers.HardwareHelper;
import it.drabevan.toskel.components.map.MidaMapView;
import it.drabevan.toskel.data.model.*;

/**
 * Elevation profile of an itinerary. It scales the track into pixels and calls the subclass's drawing hooks:
 * grid, path, altitude labels of the lowest and highest point, POI markers and the user's place.
 */
public abstract class ProfileView extends View {

	/**
	 * Holds what is drawn for one POI: its label text, its anchor on the profile, the label box
	 * from measureLabelBox, and its icon, whose size scales by iconScalingFactor.
	 */
	public class MarkerPos {
		public String text;
		public float[] screenPos;
		public RectF r;
		public Bitmap bmIcon;

		public float iconW() { return bmIcon.getWidth() * iconScalingFactor(); }

		public float iconH() { return bmIcon.getHeight() * iconScalingFactor(); }
	}

	/**
	 * For example, a 5 km track needs 600 dp plus the side paddings.
	 */
	private static final int DP_PER_KM = 120;

	protected ItinerarioLite itinerario;
	protected List<ItinerarioLite.Punto> profileData = new ArrayList<>();
	/**
	 * Screen x and y of each track point, in the same order as profileData; both stay empty until
	 * scale runs.
	 */
	protected float[] pixelDist = new float[0], pixelElev = new float[0];
	/**
	 * Pairs of {min, max} indexes into profileData, one pair for distance and one for elevation.
	 */
	protected int[] mmIdxDist = { 0, 0 }, mmIdxElev = { 0, 0 };
	/**
	 * The y of the lowest elevation, which is the baseline where the filled profile closes.
	 */
	protected float topSpacer;
	/**
	 * ProfileViewMini draws its user marker only when this value is above zero, scaling it like
	 * the pixel positions.
	 */
	protected float actualLocDist;
	protected final List<MarkerPos> markers = new ArrayList<>();

	/**
	 * Pixels per km and pixels per metre, as computed by the last call to scale.
	 */
	private float distPx, elevPx;

	public ProfileView(Context context) { super(context); }

	public ProfileView(Context context, AttributeSet attrs) { super(context, attrs); }

	public ProfileView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

	public abstract float iconScalingFactor();

	protected abstract int getLRPadding();
	protected abstract int getBOTPadding();
	protected abstract int getBOXPadding();
	protected abstract int getWidthSpacer();
	protected abstract int getHeightSpacer();
	protected abstract int getProfileSpacer();
	protected abstract int getAltimeLabelSpacer();
	protected abstract RectF measureLabelBox(MarkerPos m);
	protected abstract void drawHorizontalGridLine(Canvas canvas, float val, String txt, int k);
	protected abstract void drawVerticalGridLine(Canvas canvas, float val, String txt, int k);
	protected abstract void drawPath(Canvas canvas, Path pth);
	protected abstract void drawIconAndLine(Canvas canvas, MarkerPos m);
	protected abstract void drawBoxAndLabel(Canvas canvas, MarkerPos m);
	protected abstract void drawAltimLabel(Canvas canvas, int i, short dir);
	protected abstract void drawActualUserPosition(Canvas canvas, int idx);

	public void setItinerario(ItinerarioLite iti) {
		itinerario = iti;
		profileData = iti.getPunti();
		// requestLayout remeasures the width for the new track length, and scale then runs through
		// onSizeChanged whenever the size changes.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		float km = profileData.isEmpty() ? 0 : (float) profileData.get(profileData.size() - 1).dist;
		// Takes the last point's dist as the length; for example, 2.5 km at density 2 with a side
		// padding of 16 px gives 600 + 32 = 632 px.
		int w = (int) (km * DP_PER_KM * getResources().getDisplayMetrics().density) + 2 * getLRPadding();
		// The view is never narrower than the width offered, and its height is whatever the parent
		// gives.
		setMeasuredDimension(Math.max(MeasureSpec.getSize(widthSpec), w), MeasureSpec.getSize(heightSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) { scale(w, h); }

	protected void scale(int w, int h) {
		int n = profileData.size();
		pixelDist = new float[n];
		pixelElev = new float[n];
		markers.clear();
		// With an empty track the arrays and markers stay empty, and onDraw draws nothing.
		if (n == 0) return;
		mmIdxDist = new int[] { 0, 0 };
		mmIdxElev = new int[] { 0, 0 };
		// A single pass finds all four extreme indexes; on ties the first index is kept because
		// the comparisons are strict.
		for (int i = 0; i < n; i++) {
			if (dist(i) < dist(mmIdxDist[0])) mmIdxDist[0] = i;
			if (dist(i) > dist(mmIdxDist[1])) mmIdxDist[1] = i;
			if (ele(i) < ele(mmIdxElev[0])) mmIdxElev[0] = i;
			if (ele(i) > ele(mmIdxElev[1])) mmIdxElev[1] = i;
		}
		// The lowest elevation maps to this y, which sits the bottom padding above the view's
		// bottom edge.
		topSpacer = h - getBOTPadding();
		// The floor of 0.001 km prevents a division by zero when every point has the same
		// distance.
		distPx = (w - 2 * getLRPadding()) / Math.max(dist(mmIdxDist[1]) - dist(mmIdxDist[0]), 0.001f);
		// The highest point lands at getBOXPadding from the top; for example, h 400, bottom
		// padding 40, box padding 60 and a 300 m span give 300 px / 300 m = 1 px per m, and the 1
		// m floor covers a flat track.
		elevPx = (topSpacer - getBOXPadding()) / Math.max(ele(mmIdxElev[1]) - ele(mmIdxElev[0]), 1f);
		for (int i = 0; i < n; i++) {
			pixelDist[i] = xOf(dist(i));
			pixelElev[i] = yOf(ele(i));
		}
		// Every POI marker shares one bitmap decoded from the map's POI drawable.
		Bitmap icon = BitmapFactory.decodeResource(getResources(), MidaMapView.marker_poiR);
		for (PuntoInteresseLite poi : itinerario.getPOIs()) {
			// Each POI is anchored at the track point that the itinerary reports as nearest to it.
			int k = itinerario.nearestPoint(poi.getLat(), poi.getLon());
			MarkerPos m = new MarkerPos();
			m.text = poi.getNome();
			m.screenPos = new float[] { pixelDist[k], pixelElev[k] };
			m.bmIcon = icon;
			// The label box is measured after the text and icon are set, so the hook can use both.
			m.r = measureLabelBox(m);
			markers.add(m);
		}
	}

	private float dist(int i) { return (float) profileData.get(i).dist; }

	private float ele(int i) { return (float) profileData.get(i).ele; }

	/**
	 * Converts a distance to x, with the smallest distance placed at the left padding.
	 */
	private float xOf(float km) { return getLRPadding() + (km - dist(mmIdxDist[0])) * distPx; }

	/**
	 * Converts an elevation to y; canvas y grows downward, so higher ground gets a smaller y.
	 */
	private float yOf(float m) { return topSpacer - (m - ele(mmIdxElev[0])) * elevPx; }

	protected int getUserIndex() {
		Location l = HardwareHelper.getLastKnownLocation(getContext());
		// Returns -1 when no location is known or the track is empty, and drawActualUserPosition
		// receives that value unchanged.
		return l == null || profileData.isEmpty() ? -1 : itinerario.nearestPoint(l.getLatitude(), l.getLongitude());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = pixelDist.length;
		if (n == 0) return;
		float lo = ele(mmIdxElev[0]), hi = ele(mmIdxElev[1]);
		// The grid step is a quarter of the elevation span rounded up to a multiple of 50, with a
		// minimum of 50; a 730 m span gives 182.5, which becomes 200.
		float step = Math.max(50, (float) Math.ceil((hi - lo) / 4 / 50) * 50);
		int k = 0;
		// Lines start at the first multiple of the step at or above the lowest point and stop past
		// the highest: with lo 412 and step 200 they start at 600; k numbers the lines.
		for (float m = (float) Math.ceil(lo / step) * step; m <= hi; m += step)
			drawHorizontalGridLine(canvas, yOf(m), String.valueOf((int) m), k++);
		k = 0;
		// Draws one vertical line per whole km inside the distance range, labelled like "3 km".
		for (int km = (int) Math.ceil(dist(mmIdxDist[0])); km <= dist(mmIdxDist[1]); km++)
			drawVerticalGridLine(canvas, xOf(km), km + " km", k++);
		Path pth = new Path();
		// The path starts and ends on the baseline, so closing it encloses the area under the
		// profile.
		pth.moveTo(pixelDist[0], topSpacer);
		for (int i = 0; i < n; i++) pth.lineTo(pixelDist[i], pixelElev[i]);
		pth.lineTo(pixelDist[n - 1], topSpacer);
		pth.close();
		drawPath(canvas, pth);
		// The highest point is labelled with direction 1 and the lowest with -1.
		drawAltimLabel(canvas, mmIdxElev[1], (short) 1);
		drawAltimLabel(canvas, mmIdxElev[0], (short) -1);
		for (MarkerPos m : markers) {
			drawIconAndLine(canvas, m);
			drawBoxAndLabel(canvas, m);
		}
		// The location is read again on every draw.
		drawActualUserPosition(canvas, getUserIndex());
	}
}
