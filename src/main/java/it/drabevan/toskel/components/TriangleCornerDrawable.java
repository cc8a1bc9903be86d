/*
 * Fills a right triangle along the right edge of its bounds, with its long side running to the
 * left edge at the top or at the bottom.
 */
package it.drabevan.toskel.components;

import android.graphics.*;
import android.graphics.drawable.Drawable;

public class TriangleCornerDrawable extends Drawable {

	public enum CornerPosition { TOP_RIGHT, BOTTOM_RIGHT }

	private final CornerPosition pos;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TriangleCornerDrawable(CornerPosition pos, int color) {
		this.pos = pos;
		paint.setColor(color);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		Path pth = new Path();
		pth.moveTo(b.right, b.top);
		pth.lineTo(b.right, b.bottom);
		// The third vertex picks the corner: TOP_RIGHT closes at the top-left, which puts the
		// right angle at the top-right, and BOTTOM_RIGHT closes at the bottom-left.
		pth.lineTo(b.left, pos == CornerPosition.TOP_RIGHT ? b.top : b.bottom);
		pth.close();
		canvas.drawPath(pth, paint);
	}

	@Override
	public void setAlpha(int alpha) { paint.setAlpha(alpha); }

	@Override
	public void setColorFilter(ColorFilter cf) { paint.setColorFilter(cf); }

	/**
	 * The drawable reports itself as translucent because it leaves the area outside the triangle
	 * untouched.
	 */
	@Override
	public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}
