/*
 * Extends the publication pager with an author filter section in the right-hand menu, along with
 * the app's colours, fonts and search icon. loadFilters fetches author pairs through ParseHelper
 * before delegating to the parent. setupMenuRight turns each pair into a row whose tag carries the
 * author value. setSelectedMenu also updates the selection on those author rows, and
 * getRightMenuRow builds a row for each filter type. The pager's list pages are of class
 * PubbListFragment.
 */
package it.drabevan.moma.treparchi.fragments;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.drabevan.moma.treparchi.R;
import it.drabevan.moma.treparchi.data.App;
import it.drabevan.toskel.MainActivity;
import it.drabevan.toskel.data.ParseHelper;
import it.drabevan.toskel.fragments.PubbListFragmentSkel;
import it.drabevan.toskel.fragments.PubbPagerFragmentSkel;

import java.util.List;

public class PubbPagerFragment extends PubbPagerFragmentSkel {

    /**
     * Each pair holds a display name in first and a filter value in second. The list stays null
     * until loadFilters runs.
     */
    protected List<Pair<String, String>> authors_filters = null;

    @Override
    protected Class<? extends PubbListFragmentSkel> getPubbListFragment() { return PubbListFragment.class; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = super.onCreateView(inflater, container, savedInstanceState);

        root.setBackgroundResource(R.color.grigiochiaro);

        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.mnSearch).setIcon(R.drawable.ic_search);
    }

    @Override
    protected boolean loadFilters() {
        authors_filters = ParseHelper.getAuthorFilters(getActivity());
        // authors_filters is fetched before super.loadFilters runs. The result is true only when
        // the parent's filters load and the author list is non-null.
        return super.loadFilters() && authors_filters != null;
    }

    @Override
    protected void setupMenuRight() {
        super.setupMenuRight();

        final View menu = ((MainActivity)getActivity()).getRightMenu();

        ((TextView)menu.findViewById(R.id.lblRightMCategorie)).setTypeface(App.ralewayMedium);
        ((TextView)menu.findViewById(R.id.lblRightMAree)).setTypeface(App.ralewayMedium);
        ((TextView)menu.findViewById(R.id.lblRightMAutori)).setTypeface(App.ralewayMedium);

        final LayoutInflater inflater = LayoutInflater.from(getActivity());

        LinearLayout ll = (LinearLayout)menu.findViewById(R.id.llRightMAutori);
        // Rows are cleared first so that repeated calls do not duplicate author entries.
        ll.removeAllViews();
        // Requires authors_filters to be non-null, which loadFilters checks.
        for(Pair<String, String> author : authors_filters) {
            // Author rows are built with FilterRowType.AREA, which in getRightMenuRow gives the
            // same layout and selector as AUTORE.
            View row = getRightMenuRow(inflater, FilterRowType.AREA, ll, author.first);
            // The tag has the form author|value, where value is the pair's second element.
            row.setTag("author|" + author.second);
            row.setOnClickListener(rightMenuListener);
            ll.addView(row);
        }
    }

    @Override
    protected void setSelectedMenu(View v) {
        super.setSelectedMenu(v);

        LinearLayout ll = (LinearLayout)((MainActivity)getActivity()).getRightMenu().findViewById(R.id.llRightMAutori);
        // Among the author rows, only the one equal to v is marked selected and all the others are
        // cleared.
        for(int i=0; i < ll.getChildCount(); i++) ll.getChildAt(i).setSelected(ll.getChildAt(i).equals(v));
    }

    @Override
    protected View getRightMenuRow(LayoutInflater inflater, PubbPagerFragmentSkel.FilterRowType type, ViewGroup container, String title) {
        View row = null;

        // All three types inflate the same row layout and differ only in background selector:
        // CATEGORIA uses selector 1, while AREA and AUTORE use selector 2. Any other value leaves
        // row null.
        switch(type) {
            case CATEGORIA:
                row = inflater.inflate(R.layout.menu_right_item, container, false);
                row.setBackgroundResource(R.drawable.menu_right_selector_1);
                break;
            case AREA:
                row = inflater.inflate(R.layout.menu_right_item, container, false);
                row.setBackgroundResource(R.drawable.menu_right_selector_2);
                break;
            case AUTORE:
                row = inflater.inflate(R.layout.menu_right_item, container, false);
                row.setBackgroundResource(R.drawable.menu_right_selector_2);
                break;
            default: break;
        }

        ((TextView)row.findViewById(R.id.mnItem)).setTypeface(App.ralewayMedium);
        ((TextView)row.findViewById(R.id.mnItem)).setText(title);
        return row;
    }
}
