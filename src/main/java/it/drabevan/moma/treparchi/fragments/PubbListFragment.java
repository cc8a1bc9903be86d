/*
 * Customises the publication list with the app's colours and fonts, and supplies a PubbListAdapter
 * whose rows show cover, title, author, logo, counts, category icon and offline-state icons. The
 * row height is computed once in onCreate from the display width and halved when the md argument
 * is offline. The same argument decides in setView whether the itinerary and POI counts are
 * hidden. initView prepares a row's fixed parts once per view type, using the view tag to remember
 * this, and setView rebinds the data on every call. setupEmpty picks the empty-list message from
 * getMode().
 */
package it.drabevan.moma.treparchi.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import it.drabevan.libs.midahelpers.HardwareHelper;
import it.drabevan.moma.treparchi.R;
import it.drabevan.moma.treparchi.data.App;
import it.drabevan.toskel.components.TriangleCornerDrawable;
import it.drabevan.toskel.components.views.PubbListAdapter;
import it.drabevan.toskel.components.views.ViewHelper;
import it.drabevan.toskel.data.LocalStorage;
import it.drabevan.toskel.data.model.PubblicazioneLite;
import it.drabevan.toskel.fragments.PubbListFragmentSkel;

public class PubbListFragment extends PubbListFragmentSkel {

    /**
     * Pixel height of each row's background image. It equals the display width, or half of it in
     * offline mode.
     */
    private int boxH;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The icon drawable and its colour are stored in inherited fields right after
        // super.onCreate.
        this.drwIconBt = getResources().getDrawable(R.drawable.ic_next_white);
        this.clrIconBt = getResources().getColor(R.color.verde);
        boxH = HardwareHelper.getDisplayWidth(getActivity());
        // getString with an empty default avoids a null when md is absent, but getArguments()
        // itself must be non-null. For example, a 1080-pixel display gives 1080 normally and 540
        // offline.
        if(getArguments().getString("md", "").equals("offline")) boxH /= 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the parent class and only its backgrounds are changed here, so it
        // must contain R.id.lvList.
        final View root = super.onCreateView(inflater, container, savedInstanceState);

        root.setBackgroundResource(R.color.grigiochiaro);
        root.findViewById(R.id.lvList).setBackgroundResource(R.color.grigioscuro);

        return root;
    }

    @Override
    protected void setupHeader() {
        ((TextView)getView().findViewById(R.id.txtTitle)).setTypeface(App.ralewayMedium);
        ((TextView)getView().findViewById(R.id.txtTitle)).setTextColor(getResources().getColor(R.color.blumedio));
    }

    @Override
    protected PubbListAdapter setupListAdapter() {
        return new PubbListAdapter(getActivity(), contents, new int[] { R.layout.pubblist_item_1 }) {

            @Override
            public void initView(final View v, final int viewType) {
                // The view's tag records the view type the row was prepared for, so a recycled row
                // skips the font and listener setup. A null tag or a different type runs the setup
                // again and then stores viewType as the new tag.
                if(v.getTag() == null || !v.getTag().equals(viewType)) {
                    ((TextView) v.findViewById(R.id.txtTitle)).setTypeface(App.ralewayMedium);
                    // The overlay and the open icon share itemListener. setView later puts the
                    // row's item into their tags.
                    v.findViewById(R.id.vOverlay).setOnClickListener(itemListener);
                    v.findViewById(R.id.imgOpen).setOnClickListener(itemListener);
                    v.setTag(viewType);
                }
            }

            @Override
            public void setView(final View v, final PubblicazioneLite item) {
                // Applied on every bind, using the boxH computed in onCreate.
                ViewHelper.setViewHeight(v.findViewById(R.id.imgBg), boxH);

                ((TextView)v.findViewById(R.id.txtTitle)).setText(item.getNome());
                ((TextView)v.findViewById(R.id.txtAuthor)).setText(item.getAutore());
                // A new corner drawable is created on every bind, and the background is set even
                // when the item has no logo.
                v.findViewById(R.id.bgLogo).setBackgroundDrawable(new TriangleCornerDrawable(TriangleCornerDrawable.CornerPosition.TOP_RIGHT, getResources().getColor(R.color.grigiochiaro)));
                if(item.getAutoreLogo() != null) ImageLoader.getInstance().displayImage(item.getAutoreLogo(), (ImageView) v.findViewById(R.id.imgLogo));
                // Offline mode hides all four count widgets. Otherwise the counts are formatted
                // with %02d (for example, 7 becomes 07), and each pair is hidden when its count is
                // zero.
                if(getArguments().getString("md", "").equals("offline")) {
                    v.findViewById(R.id.lblItiNum).setVisibility(View.GONE);
                    v.findViewById(R.id.txtItiNum).setVisibility(View.GONE);
                    v.findViewById(R.id.lblPOINum).setVisibility(View.GONE);
                    v.findViewById(R.id.txtPOINum).setVisibility(View.GONE);
                } else {
                    ((TextView) v.findViewById(R.id.txtItiNum)).setText(String.format("%02d", item.getItinerariCount()));
                    v.findViewById(R.id.lblItiNum).setVisibility((item.getItinerariCount() > 0) ? View.VISIBLE : View.GONE);
                    v.findViewById(R.id.txtItiNum).setVisibility((item.getItinerariCount() > 0) ? View.VISIBLE : View.GONE);
                    ((TextView) v.findViewById(R.id.txtPOINum)).setText(String.format("%02d", item.getPOICount()));
                    v.findViewById(R.id.lblPOINum).setVisibility((item.getPOICount() > 0) ? View.VISIBLE : View.GONE);
                    v.findViewById(R.id.txtPOINum).setVisibility((item.getPOICount() > 0) ? View.VISIBLE : View.GONE);
                }
                ((ImageView)v.findViewById(R.id.imgPubbOffline)).setImageResource(LocalStorage.isInstalled(item.getId()) ? R.drawable.ic_pubb_download : R.drawable.ic_pubb_download_off);
                ((ImageView)v.findViewById(R.id.imgMapOffline)).setImageResource(LocalStorage.isMapInstalled(item.getId()) ? R.drawable.ic_map_download : R.drawable.ic_map_download_off);
                // Download listeners are attached only when the publication or its map is missing.
                // Passing null for installed items clears any listener left over on a recycled
                // row.
                v.findViewById(R.id.imgPubbOffline).setOnClickListener(LocalStorage.isInstalled(item.getId()) ? null : forgePubbDownloaderListener(item));
                v.findViewById(R.id.imgMapOffline).setOnClickListener(LocalStorage.isMapInstalled(item.getId()) ? null : forgeMapDownloaderListener(item));
                // The category icon needs both a category and its iconURL. Otherwise it is hidden
                // with GONE.
                if(item.getCategoria() != null && item.getCategoria().iconURL != null) {
                    ImageLoader.getInstance().displayImage(item.getCategoria().iconURL, (ImageView) v.findViewById(R.id.imgCatIcon));
                    v.findViewById(R.id.imgCatIcon).setVisibility(View.VISIBLE);
                } else v.findViewById(R.id.imgCatIcon).setVisibility(View.GONE);

                ImageLoader.getInstance().displayImage((item.getCopertina() != null)?item.getCopertina():"drawable://" + R.drawable.cover_default, (ImageView)v.findViewById(R.id.imgBg));

                // The item is stored in the tags of both clickable views, so whichever one is
                // clicked carries its item.
                v.findViewById(R.id.vOverlay).setTag(item);
                v.findViewById(R.id.imgOpen).setTag(item);
            }
        };
    }

    @Override
    protected void setupEmpty() {
        // Modes are matched case-insensitively, except filter_id, which matches any mode beginning
        // with that exact-case prefix. An unknown mode leaves the layout's label text unchanged
        // but still sets the font.
        String md = getMode();
        if(md.equalsIgnoreCase("lasts"))
            ((TextView)getView().findViewById(R.id.lblEmpty)).setText(R.string.pubb_list_empty);
        else if(md.equalsIgnoreCase("near_me"))
            ((TextView)getView().findViewById(R.id.lblEmpty)).setText(R.string.pubb_list_near_empty);
        else if(md.startsWith("filter_id"))
            ((TextView)getView().findViewById(R.id.lblEmpty)).setText(R.string.pubb_list_empty);
        else if(md.equalsIgnoreCase("filter_area"))
            ((TextView)getView().findViewById(R.id.lblEmpty)).setText(R.string.pubb_list_empty);
        else if(md.equalsIgnoreCase("offline"))
            ((TextView)getView().findViewById(R.id.lblEmpty)).setText(R.string.pubb_list_offline_empty);
        ((TextView)getView().findViewById(R.id.lblEmpty)).setTypeface(App.ralewayMedium);
    }
}
