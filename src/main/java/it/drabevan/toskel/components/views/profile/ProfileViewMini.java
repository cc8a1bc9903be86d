/*
 * Redraws from the main ProfileView's pixel arrays rather than from the track data. x is scaled by
 * this view's width over the main view's width, and y stretches the band from just above the main
 * view's highest point down to its baseline. setScroll sets the window's left edge in main-view
 * pixels, and the window is as wide as the main view's parent, scaled by the same factor.
 */
package it.drabevan.toskel.components.views.profile;

import android.content.Context;
import android.graphics.*;
import android.util.AttributeSet;
import android.view.View;

/** The whole profile of a ProfileView in small, with the window of it that shows on screen and the user's marker. */
public abstract class ProfileViewMini extends View {

	private ProfileView main;
	private int scrollX;

	public ProfileViewMini(Context context) { super(context); }

	public ProfileViewMini(Context context, AttributeSet attrs) { super(context, attrs); }

	public ProfileViewMini(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

	protected abstract int getMainViewTBPadding();
	protected abstract int getLRPadding();
	protected abstract int getTBPadding();
	protected abstract int getBackgroundColor();
	protected abstract void drawPath(Canvas canvas, Path pth);
	protected abstract void drawWindow(Canvas canvas, int windWidth);
	protected abstract void drawUserMarker(Canvas canvas, int pos);

	public void setMainView(ProfileView v) {
		main = v;
		invalidate();
	}

	public void setScroll(int x) {
		scrollX = x;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(getBackgroundColor());
		// Only the background is drawn until the main view has been scaled and laid out; with a
		// main width of zero the x scale would divide by zero.
		if (main == null || main.pixelDist.length == 0 || main.getWidth() == 0) return;
		int n = main.pixelDist.length;
		// For example, a 300 px wide view with 10 px padding over a 1400 px main view gives 280 /
		// 1400 = 0.2.
		float sx = (getWidth() - 2f * getLRPadding()) / main.getWidth();
		// The top of the band is the main view's highest point, raised by getMainViewTBPadding.
		float top = main.pixelElev[main.mmIdxElev[1]] - getMainViewTBPadding();
		// The floor of 1 prevents a division by zero when the band collapses.
		float sy = (getHeight() - 2f * getTBPadding()) / Math.max(main.topSpacer - top, 1);
		Path pth = new Path();
		// The path starts and ends at this view's bottom padding, so the closed shape is filled
		// down to there.
		pth.moveTo(getLRPadding() + main.pixelDist[0] * sx, getHeight() - getTBPadding());
		for (int i = 0; i < n; i++)
			pth.lineTo(getLRPadding() + main.pixelDist[i] * sx, getTBPadding() + (main.pixelElev[i] - top) * sy);
		pth.lineTo(getLRPadding() + main.pixelDist[n - 1] * sx, getHeight() - getTBPadding());
		pth.close();
		drawPath(canvas, pth);
		canvas.save();
		// The translation lets drawWindow draw starting from x = 0 at the scrolled position.
		canvas.translate(getLRPadding() + scrollX * sx, 0);
		drawWindow(canvas, (int) (((View) main.getParent()).getWidth() * sx));
		canvas.restore();
		// A value of zero or below draws no user marker.
		if (main.actualLocDist > 0) drawUserMarker(canvas, (int) (getLRPadding() + main.actualLocDist * sx));
	}
}
