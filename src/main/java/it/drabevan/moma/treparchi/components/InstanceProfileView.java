/*
 * Draws an elevation profile in this app's style on top of the base ProfileView. The drawing reads
 * the inherited pixelDist and pixelElev arrays, the index pair mmIdxDist, topSpacer, profileData
 * and the marker positions. init builds every paint and the user icon once per instance, and the
 * padding getters read dimension resources. Each draw override renders one element: grid lines and
 * labels, the filled path over a footer band, POI icons with connecting lines, slanted label
 * boxes, altitude labels and the user's current point.
 */
package it.drabevan.moma.treparchi.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import it.drabevan.moma.treparchi.R;
import it.drabevan.moma.treparchi.data.App;
import it.drabevan.toskel.components.views.profile.ProfileView;

public class InstanceProfileView extends ProfileView {

    //********** PAINTS
    private Paint pPOILine, pPOIPoint, pPOILabel, pAltimLabel, pPOILabelBox;

    /**
     * Location icon, decoded once in init and drawn bottom-centred on the user's current profile
     * point.
     */
    private Bitmap bmUser;

    private Paint pPath, pGridLabel, pGridLabel2, pGridLine, pFooter;


    /**
     * Every constructor runs init after super, so the paints and the icon exist whichever
     * construction path is used.
     */
    public InstanceProfileView(Context context) {
        super(context);
        init();
    }

    public InstanceProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InstanceProfileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        bmUser = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.location_marker);
        //*********************************************************************
        // PAINT PATH
        pPath = new Paint();
        pPath.setAntiAlias(true);
        pPath.setStyle(Paint.Style.FILL);
        pPath.setColor(getResources().getColor(R.color.verde));
        //*********************************************************************
        // PAINT X,Y GRID
        pGridLine = new Paint();
        pGridLine.setAntiAlias(true);
        pGridLine.setStyle(Paint.Style.STROKE);
        pGridLine.setColor(Color.WHITE);
        // Alpha 76 out of 255 makes the grid lines about 30% opaque white.
        pGridLine.setAlpha(76);
        pGridLabel = new Paint();
        pGridLabel.setAntiAlias(true);
        pGridLabel.setTypeface(App.ralewayRegular);
        pGridLabel.setTextAlign(Paint.Align.CENTER);
        pGridLabel.setStyle(Paint.Style.FILL);
        pGridLabel.setColor(Color.DKGRAY);
        pGridLabel.setTextSize(getResources().getDimension(R.dimen.aprof_grid_label_font));
        // Copies font, size, alignment and fill from pGridLabel and changes only the colour; it
        // labels the vertical grid lines inside the footer band.
        pGridLabel2 = new Paint(pGridLabel);
        pGridLabel2.setColor(Color.WHITE);
        //*********************************************************************
        // PAINT ALTIM LABEL
        pAltimLabel = new Paint();
        pAltimLabel.setAntiAlias(true);
        pAltimLabel.setTypeface(App.ralewayRegular);
        pAltimLabel.setTextAlign(Paint.Align.CENTER);
        pAltimLabel.setStyle(Paint.Style.FILL);
        pAltimLabel.setColor(getResources().getColor(R.color.quasinero));
        // A white shadow with radius 10 and no offset puts a halo around the altitude text glyphs.
        pAltimLabel.setShadowLayer(10f, 0f, 0f, Color.WHITE);
        pAltimLabel.setTextSize(getResources().getDimension(R.dimen.aprof_altim_label_font));
        //*********************************************************************
        // PAINT POI
        pPOILine = new Paint();
        pPOILine.setAntiAlias(true);
        pPOILine.setStyle(Paint.Style.STROKE);
        pPOILine.setColor(Color.DKGRAY);
        pPOIPoint = new Paint();
        pPOIPoint.setAntiAlias(true);
        pPOIPoint.setFilterBitmap(true);
        pPOIPoint.setStyle(Paint.Style.FILL);
        pPOIPoint.setColor(getResources().getColor(R.color.bluchiaro));
        pPOILabel = new Paint();
        pPOILabel.setAntiAlias(true);
        pPOILabel.setTypeface(Typeface.create(App.ralewayMedium, Typeface.BOLD));
        pPOILabel.setTextAlign(Paint.Align.CENTER);
        pPOILabel.setStyle(Paint.Style.FILL);
        pPOILabel.setColor(Color.WHITE);
        pPOILabel.setTextSize(getResources().getDimension(R.dimen.aprof_poi_label_font));
        pPOILabelBox = new Paint();
        pPOILabelBox.setAntiAlias(true);
        pPOILabelBox.setStyle(Paint.Style.FILL);
        pPOILabelBox.setColor(getResources().getColor(R.color.blumedio));
        // Starts as a copy of the label-box paint; setting the same colour again leaves the footer
        // matching the label boxes.
        pFooter = new Paint(pPOILabelBox);
        pFooter.setColor(getResources().getColor(R.color.blumedio));
    }

    @Override
    public float iconScalingFactor() {
        //*********************************************************************
        // Settings relativi al disegno
        return 0.75f;
    }

    /**
     * Each padding getter reads its dimension resource on every call and rounds it to whole pixels
     * with getDimensionPixelSize.
     */
    @Override
    protected int getLRPadding() { return getContext().getResources().getDimensionPixelSize(R.dimen.aprof_lat_padd); }
    @Override
    protected int getBOTPadding() { return getContext().getResources().getDimensionPixelSize(R.dimen.aprof_bottom_padd); }
    @Override
    protected int getBOXPadding() { return getContext().getResources().getDimensionPixelSize(R.dimen.aprof_box_padd); }
    @Override
    protected int getWidthSpacer() { return getContext().getResources().getDimensionPixelSize(R.dimen.aprof_width_spacer); }
    @Override
    protected int getHeightSpacer() { return getContext().getResources().getDimensionPixelSize(R.dimen.aprof_height_spacer); }
    @Override
    protected int getProfileSpacer() { return getContext().getResources().getDimensionPixelSize(R.dimen.aprof_profile_spacer); }
    @Override
    protected int getAltimeLabelSpacer() { return getContext().getResources().getDimensionPixelSize(R.dimen.aprof_label_altim_spacer); }


    @Override
    protected RectF measureLabelBox(MarkerPos m) {
        float widest = 0;
        // Calcola la dimensione del testo massima
        for( String txt : m.text.split("\n") )
            widest = Math.max(widest, pPOILabel.measureText(txt) );
        // Crea un rect per il disegno con le giuste dimensioni
        RectF  r = new RectF( -widest/2-getWidthSpacer(), 0, +widest/2+getWidthSpacer(),
                m.text.split("\n").length * pPOILabel.getTextSize() + getHeightSpacer() );
        // Trasla il rettangolo nella posizione x del marker e y un po piu' giu'
        r.offset( m.screenPos[0], getHeightSpacer() );
        return r;
    }


    @Override
    protected void drawHorizontalGridLine(Canvas canvas, float val, String txt, int k) {
        // Each horizontal line runs from x 0 to the pixel at index mmIdxDist[1] plus the side
        // padding. Only lines with an even k get labels, drawn half a text size above the line at
        // the left padding's midpoint and again near the right end.
        canvas.drawLine(0, val, pixelDist[mmIdxDist[1]]+getLRPadding(), val, pGridLine);
        if( k % 2 == 0 ) {
            canvas.drawText(txt, getLRPadding() / 2, val - pGridLabel.getTextSize() / 2, pGridLabel);
            canvas.drawText(txt, pixelDist[mmIdxDist[1]] + getLRPadding() / 2, val - pGridLabel.getTextSize() / 2, pGridLabel);
        }
    }

    @Override
    protected void drawVerticalGridLine(Canvas canvas, float val, String txt, int k) {
        // The vertical line runs from the box padding down to topSpacer. Its white label sits in
        // the footer band, with its baseline half the bottom padding plus half the text size below
        // topSpacer.
        canvas.drawLine(val, getBOXPadding(), val, topSpacer, pGridLine);
        canvas.drawText(txt, val, topSpacer + getBOTPadding() / 2 + pGridLabel.getTextSize() / 2, pGridLabel2);
    }

    @Override
    protected void drawPath(Canvas canvas, Path pth) {
        // The footer is painted first, so wherever the two overlap the profile fill covers it.
        canvas.drawPath(footerArea(), pFooter);
        canvas.drawPath(pth, pPath);
    }

    /**
     * Rectangle as wide as the horizontal grid lines and spanning the bottom padding under
     * topSpacer; the contour is left open, and filling closes it.
     */
    private Path footerArea() {
        Path footer = new Path();
        footer.moveTo(0, topSpacer);
        footer.lineTo(pixelDist[mmIdxDist[1]]+getLRPadding(), topSpacer);
        footer.lineTo(pixelDist[mmIdxDist[1]]+getLRPadding(), topSpacer + getBOTPadding());
        footer.lineTo(0, topSpacer + getBOTPadding());
        return footer;
    }

    @Override
    protected void drawIconAndLine(Canvas canvas, MarkerPos m) {
        // The connector runs from the bottom of the marker's label box to the top of its icon,
        // which sits the profile spacer above the profile point.
        canvas.drawLine(m.screenPos[0], m.r.bottom,
                m.screenPos[0], m.screenPos[1] - m.iconH() - getProfileSpacer(), pPOILine);
        canvas.drawCircle(m.screenPos[0], m.screenPos[1], 8, pPOIPoint);
        RectF r = new RectF(0, 0, m.iconW(), m.iconH());
        // Centres the icon rectangle on the marker's x with its bottom edge the profile spacer
        // above the point; the null source rect scales the whole bitmap into it.
        r.offset(m.screenPos[0] - m.iconW() / 2, m.screenPos[1] - m.iconH() - getProfileSpacer());
        canvas.drawBitmap(m.bmIcon, null, r, pPOIPoint);
    }

    @Override
    protected void drawBoxAndLabel(Canvas canvas, MarkerPos m) {
        // Each line is centred on the box, and line t has its baseline at box top plus (t+1) text
        // sizes: with size 20 and top 6, the baselines fall at 26 and 46.
        canvas.drawPath(labelBoxTriangle(m.r), pPOILabelBox);
        String[] txts = m.text.split("\n");
        for( int t=0; t<txts.length; t++ )
            canvas.drawText(txts[t], m.r.centerX(), m.r.top+pPOILabel.getTextSize()*(t+1), pPOILabel);
    }

    private Path labelBoxTriangle(RectF r) {
        Path pth = new Path();
        // The top edge overshoots by the box height and the right side slopes back to the box
        // width, giving a 45-degree slanted right edge. The shape is built at the origin and then
        // moved to the box's top-left corner.
        pth.moveTo(0, 0); pth.lineTo(r.width()+r.height(), 0);
        pth.lineTo(r.width(), r.height()); pth.lineTo(0, r.height()); pth.lineTo(0, 0);
        pth.offset(r.left, r.top);
        return pth;
    }

    @Override
    protected void drawAltimLabel(Canvas canvas, int i, short dir) {
        canvas.drawCircle(pixelDist[i], pixelElev[i], 5, pPOIPoint);
        // Elevation is rounded to whole metres, so 1234.6 becomes 1235 m.
        String txt = Math.round(profileData.get(i).ele) + " m";
        // A positive dir puts the text above the point and any other value puts it below. Example
        // with spacer 10 and text size 20: dir 1 gives -20 - 10 = -30, dir -1 gives 30 + 10 = 40,
        // and dir 0 gives 30.
        float offset = (dir > 0 ? -getAltimeLabelSpacer()*2 : getAltimeLabelSpacer()*3) -
                Math.signum(dir) * (pAltimLabel.getTextSize() / 2);
        canvas.drawText(txt, pixelDist[i], pixelElev[i] + offset, pAltimLabel);
    }

    @Override
    protected void drawActualUserPosition(Canvas canvas, int idx) {
        // An index of -1 means no known position: nothing is drawn and actualLocDist keeps its
        // previous value.
        if( idx != -1 ) {
            // Stored in the inherited actualLocDist with the side padding added; the icon is then
            // centred on this x with its bottom edge on the point.
            actualLocDist = pixelDist[idx] + getLRPadding();
            // Draw point
            canvas.drawCircle(actualLocDist, pixelElev[idx], 10, pPOIPoint);
            // Draw icon
            canvas.drawBitmap(bmUser,
                    actualLocDist-bmUser.getWidth()/2, pixelElev[idx]-bmUser.getHeight(), pPOIPoint);
        }
    }

}
