/*
 * Adapts the services screen to the app's look. Each filter row inflated by createFilterRow gets
 * the medium Raleway font on its label. After calling the parent version, setupMenuRight restyles
 * the services filter heading in the activity's right menu, and onCreateOptionsMenu gives the
 * search item the services icon.
 */
package it.drabevan.moma.treparchi.fragments;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.drabevan.moma.treparchi.R;
import it.drabevan.moma.treparchi.data.App;
import it.drabevan.toskel.MainActivity;
import it.drabevan.toskel.fragments.ServiziFragmentSkel;

public class ServiziFragment extends ServiziFragmentSkel {

    @Override
    protected View createFilterRow(LayoutInflater inflater, ViewGroup container) {
        final View root = inflater.inflate(R.layout.service_filter_right_item, container, false);

        ((TextView)root.findViewById(R.id.txtLabel)).setTypeface(App.ralewayMedium);
        return root;
    }

    @Override
    protected void setupMenuRight() {
        super.setupMenuRight();

        // The host activity is cast to MainActivity, so this fragment depends on being inside that
        // activity.
        final View menu = ((MainActivity)getActivity()).getRightMenu();

        ((TextView)menu.findViewById(R.id.lblRightMFiltroServizi)).setTypeface(App.ralewayMedium);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.mnSearch).setIcon(R.drawable.ic_servizi);
    }
}
