/*
 * Shows the summary of a publication that has not been downloaded. onCreateView inflates the
 * layout, sets the fonts and routes taps on both the download button and the size row to the
 * inherited downloadListener. setupView then fills the view from the inherited content: a square
 * cover, the author logo, the Markdown text, zero-padded itinerary and POI counts, the publisher,
 * the category, the update date and the size. Each optional value that is absent hides its
 * widgets, so the layout must contain every id referenced here.
 */
package it.drabevan.moma.treparchi.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import it.drabevan.libs.midahelpers.HTMLTextViewHelpers;
import it.drabevan.libs.midahelpers.HardwareHelper;
import it.drabevan.libs.midahelpers.MarkdownHelpers;
import it.drabevan.moma.treparchi.R;
import it.drabevan.moma.treparchi.data.App;
import it.drabevan.toskel.components.TriangleCornerDrawable;
import it.drabevan.toskel.components.views.ViewHelper;
import it.drabevan.toskel.fragments.PubbDetailLiteFragmentSkel;

public class PubbDetailLiteFragment extends PubbDetailLiteFragmentSkel {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.pubb_lite_detail, container, false);

        root.findViewById(R.id.btDwnPub1).setOnClickListener(downloadListener);
        // The size row is made clickable as well, giving a second target for the same download
        // action.
        root.findViewById(R.id.llInfoPeso).setOnClickListener(downloadListener);
        ((TextView)root.findViewById(R.id.txtTitle)).setTypeface(App.ralewayMedium);
        ((TextView)root.findViewById(R.id.txtText)).setTypeface(App.ralewayRegular);
        ((TextView)root.findViewById(R.id.lblPubblicatore)).setTypeface(App.ralewayLight);

        return root;
    }

    @Override
    protected void setupView() {
        // Unlike the full detail screen, the top frame is as tall as the display is wide, which
        // gives a square header.
        ViewHelper.setViewHeight(getView().findViewById(R.id.flTop), HardwareHelper.getDisplayWidth(getActivity()));
        ImageLoader.getInstance().displayImage((content.getCopertina() == null)?"drawable://" + R.drawable.cover_default:content.getCopertina(), (ImageView) getView().findViewById(R.id.imgMain));
        if(content.getAutoreLogo() != null) {
            getView().findViewById(R.id.bgLogo).setBackgroundDrawable(new TriangleCornerDrawable(TriangleCornerDrawable.CornerPosition.BOTTOM_RIGHT, getResources().getColor(R.color.grigiochiaro)));
            ImageLoader.getInstance().displayImage(content.getAutoreLogo(), (ImageView) getView().findViewById(R.id.imgLogo));
        } else getView().findViewById(R.id.bgLogo).setVisibility(View.GONE);

        ((TextView)getView().findViewById(R.id.txtTitle)).setText(content.getNome());
        // null is passed where the full detail screen passes textviewListener.
        MarkdownHelpers.initMarkdownTextView((TextView)getView().findViewById(R.id.txtText), content.getTesto(), HTMLTextViewHelpers.defaultListener(getActivity(), null));

        // Counts are formatted with %02d, so 3 prints as 03 and 12 as 12. A zero count hides both
        // the label and the value instead of showing 00.
        if(content.getItinerariCount() > 0)
            ((TextView) getView().findViewById(R.id.txtItiNum)).setText(String.format("%02d", content.getItinerariCount()));
        else { getView().findViewById(R.id.lblItiNum).setVisibility(View.GONE); getView().findViewById(R.id.txtItiNum).setVisibility(View.GONE); }
        if(content.getPOICount() > 0)
            ((TextView) getView().findViewById(R.id.txtPOINum)).setText(String.format("%02d", content.getPOICount()));
        else { getView().findViewById(R.id.lblPOINum).setVisibility(View.GONE); getView().findViewById(R.id.txtPOINum).setVisibility(View.GONE); }

        ((TextView)getView().findViewById(R.id.txtPubblicatore)).setText(content.getAutore());

        // A missing category makes the whole category row INVISIBLE, so it keeps its space. A
        // category without an icon only blanks the image.
        if(content.getCategoria() != null) {
            ((TextView) getView().findViewById(R.id.txtCategoria)).setText(content.getCategoria().label);
            if(content.getCategoria().iconURL != null)
                ImageLoader.getInstance().displayImage(content.getCategoria().iconURL, (ImageView) getView().findViewById(R.id.imgCategoria));
            else
                getView().findViewById(R.id.imgCategoria).setVisibility(View.INVISIBLE);
        } else getView().findViewById(R.id.llCategoria).setVisibility(View.INVISIBLE);

        ((TextView)getView().findViewById(R.id.txtAggiornatoil)).setText(content.getAggiornatoIl());
        ((TextView)getView().findViewById(R.id.txtPeso)).setText(content.getPeso());
    }
}
