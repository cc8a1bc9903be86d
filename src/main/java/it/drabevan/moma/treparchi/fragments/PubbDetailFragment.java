/*
 * Builds the detail screen for a publication whose full content is on hand. onCreateView inflates
 * the layout, sets the fonts and wires the delete button, and setupView later fills that layout
 * from the inherited content field. setupView reads everything through getView(), so it can only
 * run after onCreateView has returned the root. It shows a half-height cover, the author logo, the
 * Markdown body and a download-map button, and builds two lists: numbered itineraries and lettered
 * points of interest. Every row in both lists shares childrenListener.
 */
package it.drabevan.moma.treparchi.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import it.drabevan.libs.midahelpers.HTMLTextViewHelpers;
import it.drabevan.libs.midahelpers.HardwareHelper;
import it.drabevan.libs.midahelpers.MarkdownHelpers;
import it.drabevan.moma.treparchi.R;
import it.drabevan.moma.treparchi.data.App;
import it.drabevan.toskel.components.TriangleCornerDrawable;
import it.drabevan.toskel.components.views.ViewHelper;
import it.drabevan.toskel.data.LocalStorage;
import it.drabevan.toskel.data.model.ItinerarioLite;
import it.drabevan.toskel.data.model.PuntoInteresseLite;
import it.drabevan.toskel.fragments.PubbDetailFragmentSkel;

public class PubbDetailFragment extends PubbDetailFragmentSkel {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.pubb_detail, container, false);

        ((TextView)root.findViewById(R.id.txtTitle)).setTypeface(App.ralewayMedium);
        ((TextView)root.findViewById(R.id.txtText)).setTypeface(App.ralewayRegular);

        // The inherited deleteListener is attached at inflation, before any content is bound, so
        // the button does not depend on setupView.
        root.findViewById(R.id.btDeletePubb).setOnClickListener(deleteListener);
        return root;
    }

    @Override
    protected void setupView() {
        initFakeTab();
        initMap();

        // The top frame is made half as tall as the display is wide. For example, a
        // 1080-pixel-wide screen gives a 540-pixel header.
        ViewHelper.setViewHeight(getView().findViewById(R.id.flTop), HardwareHelper.getDisplayWidth(getActivity())/2);
        // The default cover resource id is passed in, and only the first entry of the returned
        // array is displayed.
        ImageLoader.getInstance().displayImage(content.getImmagini(R.drawable.cover_default)[0], (ImageView) getView().findViewById(R.id.imgMain));
        if(content.getAutoreLogo() != null) {
            getView().findViewById(R.id.bgLogo).setBackgroundDrawable(new TriangleCornerDrawable(TriangleCornerDrawable.CornerPosition.BOTTOM_RIGHT, getResources().getColor(R.color.grigiochiaro)));
            ImageLoader.getInstance().displayImage("file://" + content.getAutoreLogo(), (ImageView) getView().findViewById(R.id.imgLogo));
        } else getView().findViewById(R.id.bgLogo).setVisibility(View.GONE);

        ((TextView)getView().findViewById(R.id.txtTitle)).setText(content.getNome());
        // Link handling in the Markdown text goes through HTMLTextViewHelpers' default listener,
        // which is handed the inherited textviewListener.
        MarkdownHelpers.initMarkdownTextView((TextView)getView().findViewById(R.id.txtText), content.getTesto(), HTMLTextViewHelpers.defaultListener(getActivity(), textviewListener));

        // The Runnable given to downloadMapListener hides the button again. It looks the button up
        // through getView() when it runs, not when it is created.
        getView().findViewById(R.id.btDwnMap).setOnClickListener(downloadMapListener(new Runnable(){public void run(){ getView().findViewById(R.id.btDwnMap).setVisibility(View.GONE); }}));

        // The button is made visible only when this publication's map is neither installed nor
        // downloading. Otherwise it keeps the visibility the layout gives it.
        if(!LocalStorage.isMapInstalled(content.getId()) && !LocalStorage.isMapDownloading(content.getId()))
            getView().findViewById(R.id.btDwnMap).setVisibility(View.VISIBLE);

        // With no itineraries, the whole itinerary box is hidden. Otherwise each itinerary becomes
        // a row from ViewHelper.addItem, carrying its index label, its name, the model object and
        // childrenListener.
        if(content.getItinerari().size() > 0) {
            LinearLayout llItis = (LinearLayout)getView().findViewById(R.id.llItiList);
            // Itinerary numbering starts at 1, so the first row is labelled by
            // formatIndexAsNumber(1).
            int count = 1;
            for(ItinerarioLite iti : content.getItinerari()) {
                llItis.addView(
                        ViewHelper.addItem(getActivity(),
                                R.layout.pubb_detail_iti_item,
                                ViewHelper.formatIndexAsNumber(count), App.robotoMedium,
                                iti.getNome(), App.ralewayRegular,
                                iti,
                                childrenListener));
                count++;
            }
        } else getView().findViewById(R.id.boxIti).setVisibility(View.GONE);

        if(content.getPOIs().size() > 0) {
            LinearLayout llPOIs = (LinearLayout)getView().findViewById(R.id.llPOIList);
            // Starts at 0 because this index is turned into a letter, unlike the 1-based itinerary
            // numbers above.
            int count = 0;
            for(PuntoInteresseLite poi : content.getPOIs()) {
                llPOIs.addView(
                        ViewHelper.addItem(getActivity(),
                                R.layout.pubb_detail_poi_item,
                                ViewHelper.formatIndexAsLetter(count), App.robotoMedium,
                                poi.getNome(), App.ralewayRegular,
                                poi,
                                childrenListener));
                count++;
            }
        } else getView().findViewById(R.id.boxPOIs).setVisibility(View.GONE);
    }
}
