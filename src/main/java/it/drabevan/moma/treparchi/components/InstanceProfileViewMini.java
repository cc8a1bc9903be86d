/*
 * Compact profile view with no padding and a white background. The path is stroked in green with
 * round caps, and a translucent light-blue rectangle marks the window from the left edge to
 * windWidth. The user's position is a full-height vertical line in dark blue.
 */
package it.drabevan.moma.treparchi.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import it.drabevan.moma.treparchi.R;
import it.drabevan.toskel.components.views.profile.ProfileViewMini;

public class InstanceProfileViewMini extends ProfileViewMini {

    private Paint pLine, pWind, pActLoc;

    public InstanceProfileViewMini(Context context) {
        super(context);
        init();
    }

    public InstanceProfileViewMini(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InstanceProfileViewMini(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        pLine = new Paint();
        pLine.setStyle(Paint.Style.FILL_AND_STROKE);
        pLine.setAntiAlias(true);
        pLine.setStrokeWidth(5f);
        pLine.setStrokeCap(Paint.Cap.ROUND);
        pLine.setStrokeJoin(Paint.Join.ROUND);
        pLine.setColor(getResources().getColor(R.color.verde));
        pWind =new Paint();
        pWind.setStyle(Paint.Style.FILL);
        pWind.setAntiAlias(true);
        pWind.setColor(getResources().getColor(R.color.bluchiaro));
        // Alpha 76 of 255 keeps the window about 30% opaque, so the path stays visible through it.
        pWind.setAlpha(76);
        // Copying pLine carries over its 5-pixel round-capped stroke; only the colour changes.
        pActLoc = new Paint(pLine);
        pActLoc.setColor(getResources().getColor(R.color.bluscuro));
    }

    @Override
    protected int getMainViewTBPadding() { return 0; }

    @Override
    protected int getLRPadding() { return 0; }

    @Override
    protected int getTBPadding() { return 0; }

    @Override
    protected int getBackgroundColor() { return getResources().getColor(R.color.bianco); }

    @Override
    protected void drawPath(Canvas canvas, Path pth) {
        canvas.drawPath(pth, pLine);
    }

    @Override
    protected void drawWindow(Canvas canvas, int windWidth) {
        canvas.drawRect(0, 0, windWidth, canvas.getHeight(), pWind);
    }

    @Override
    protected void drawUserMarker(Canvas canvas, int pos) {
        // Shifts the marker right by the stroke width and truncates to int: pos 100 gives x 105.
        int i = (int) (pos+pActLoc.getStrokeWidth());
        canvas.drawLine(i,0, i,canvas.getHeight(), pActLoc);
    }

}
