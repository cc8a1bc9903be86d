/*
 * Customises the base main activity for this app: it supplies the check that the data database is
 * deployed, the unpacker activity to launch, the drawer layouts and the menu wiring. One shared
 * click listener maps each drawer item to a fragment, highlights the item and closes the drawer.
 * openPubbPage and openOfflinePage reuse that listener by passing it the matching menu view.
 * openDetailPage picks a detail fragment from the publication's install and download state.
 */
package it.drabevan.moma.treparchi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import it.drabevan.libs.midahelpers.FragmentHelpers;
import it.drabevan.libs.midahelpers.InitHelpers;
import it.drabevan.moma.treparchi.data.App;
import it.drabevan.moma.treparchi.fragments.ExtPageFragment;
import it.drabevan.moma.treparchi.fragments.PubbDetailFragment;
import it.drabevan.moma.treparchi.fragments.PubbListFragment;
import it.drabevan.moma.treparchi.fragments.PubbPagerFragment;
import it.drabevan.moma.treparchi.fragments.ServiziFragment;
import it.drabevan.moma.treparchi.fragments.SinglePubbDetailLiteFragment;
import it.drabevan.moma.treparchi.fragments.TreEventiListFragment;
import it.drabevan.toskel.data.AppConfig;
import it.drabevan.toskel.data.LocalStorage;

public class MainActivity extends it.drabevan.toskel.MainActivity {

    @Override
    protected boolean checkDeployed() {
        // Controlla se l'APP risulta gia' installata e se il DB e' stato estratto
        return InitHelpers.checkDeployedFile(this, App.shPrefs, AppConfig.DATA_DB);
    }

    @Override
    protected Class<? extends UnpackerActivity> getUnpackerActivity() { return UnpackerActivity.class; }


    @Override
    protected void firstSetup() {
        // Inizializza il Drawer laterale con gli item di destra e di sinistra
        initDrawer(R.layout.menu_main, R.drawable.ic_navigation_drawer, R.layout.menu_right);
    }

    /**
     * Apre la pagina delle pubblicazioni
     */
    @Override
    public void openPubbPage( ) {
        // Goes through the menu listener so the item is highlighted and the drawer closed exactly
        // as on a tap; the menu view must exist in the current layout, because the listener reads
        // its id.
        menuListener.onClick(findViewById(R.id.mnPubblicazioni));
    }


    /**
     * Apre la pagina di dettaglio di una pubblicazione verificando se e' installata o no
     */
    @Override
    public void openDetailPage(String pubbID) {
        // There are three outcomes: an installed publication opens the full detail fragment, one
        // still downloading shows a toast and stays on the current page, and any other opens the
        // lite detail fragment. Both fragments receive the id under the key pubb.
        Fragment frg; Bundle b;
        b = new Bundle();
        if( LocalStorage.isInstalled(pubbID) ) { // e' installata
            frg = new PubbDetailFragment();
            b.putSerializable("pubb", pubbID);
        } else  { // NON e' installata
            if( LocalStorage.isPubbDownloading(pubbID) ) {
                Toast.makeText(this, R.string.dwp_downing_pubb_alert, Toast.LENGTH_SHORT).show();
                // Returning here skips setArguments and the fragment change below, so nothing is
                // navigated while a download is in progress.
                return;
            } else {
                frg = new SinglePubbDetailLiteFragment();
                b.putSerializable("pubb", pubbID);
            }
        }
        frg.setArguments(b);
        // Uses the with-back variant, like the credits and univ pages, whereas the top-level menu
        // sections go through changeFragment.
        FragmentHelpers.changeFragmentWithBack(getSupportFragmentManager(), frg);
    }


    /**
     * Apre la pagina delle pubblicazioni offline
     */
    @Override
    public void openOfflinePage() {
        menuListener.onClick(findViewById(R.id.mnPubbOffline));
    }


    //****************************************************************
    //***************** INIT FUNCTIONS *******************************
    //****************************************************************

    private View.OnClickListener menuListener = new View.OnClickListener() {
        // Each case selects the drawer item by a tag string, builds the fragment and swaps it in;
        // an id with no case changes nothing but still closes the drawer below.
        @Override
        public void onClick( View v ) {
            Fragment frg; Bundle b;
            switch ( v.getId() ) {
                // Credits and univ share ExtPageFragment and differ only in the JSON page name
                // passed under extPage and in their menu tag.
                case R.id.mnCredits: {
                    selectMenuItem("credits");
                    frg = new ExtPageFragment();
                    b = new Bundle();
                    b.putString("extPage", "credits.json");
                    frg.setArguments(b);
                    FragmentHelpers.changeFragmentWithBack(getSupportFragmentManager(), frg);
                    break;
                }
                case R.id.mnUniv: {
                    selectMenuItem("univ");
                    frg = new ExtPageFragment();
                    b = new Bundle();
                    b.putString("extPage", "univ.json");
                    frg.setArguments(b);
                    FragmentHelpers.changeFragmentWithBack(getSupportFragmentManager(), frg);
                    break;
                }
                case R.id.mnPubblicazioni: {
                    selectMenuItem("pubbs");
                    frg = new PubbPagerFragment();
                    FragmentHelpers.changeFragment(getSupportFragmentManager(), frg);
                    break;
                }
                // The offline section reuses the generic list fragment, told by md=offline which
                // list to show and given its title from a string resource.
                case R.id.mnPubbOffline: {
                    selectMenuItem("pubbsOff");
                    frg = new PubbListFragment();
                    b = new Bundle();
                    b.putString("md", "offline");
                    b.putString("listTitle", getString(R.string.pubbs_offline));
                    frg.setArguments(b);
                    FragmentHelpers.changeFragment(getSupportFragmentManager(), frg);
                    break;
                }
                case R.id.mnEventi: {
                    selectMenuItem("evts");
                    frg = new TreEventiListFragment();
                    FragmentHelpers.changeFragment(getSupportFragmentManager(), frg);
                    break;
                }
                case R.id.mnServizi: {
                    selectMenuItem("servs");
                    frg = new ServiziFragment();
                    FragmentHelpers.changeFragment(getSupportFragmentManager(), frg);
                    break;
                }
            }
            // Chiude il drawer dopo ogni azione di menu
            mDrawer.closeDrawers();
        }
    };


    /**
     * Both id arrays are fixed; each id must exist in the inflated layout, since the result of
     * findViewById is used directly, and the cast assumes every label is a TextView.
     */
    @Override
    protected void initMenu() {
        // Azioni sul click dei vari elementi di menu
        for( int iR : new int[] { R.id.mnEventi, R.id.mnPubblicazioni, R.id.mnPubbOffline, R.id.mnServizi, R.id.mnCredits, R.id.mnUniv } )
            findViewById(iR).setOnClickListener(menuListener);
        // Imposta il font raleway_medium ai bottoni del menu
        for( int iR : new int[] { R.id.lblPubblicazioni, R.id.lblPubbOffline, R.id.lblEventi, R.id.lblServizi, R.id.lblCredits, R.id.lblUniv } )
            ((TextView) findViewById(iR)).setTypeface(App.ralewayMedium);
    }


    /**
     * The base class handles the tag first; this override also toggles the univ item, which is
     * selected only when the tag equals univ. A null tag throws on equals.
     */
    @Override
    public void selectMenuItem(String tag) {
        super.selectMenuItem(tag);
        findViewById(R.id.mnUniv).setSelected(tag.equals("univ"));
    }

}
