/*
 * Builds the screen in code as a DrawerLayout that holds a full-size content frame, a left menu
 * and a right pane, each pane 280 dp wide. onCreate first asks the subclass whether the data is
 * deployed; if not, it hands off to the unpacker and finishes. Otherwise it runs firstSetup and
 * opens the pubb page only on a fresh start. initDrawer assembles the drawer and ends by calling
 * initMenu, the home button toggles the left menu, and selectMenuItem highlights one of five menu
 * entries by tag.
 */
package it.drabevan.toskel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.*;
import android.widget.FrameLayout;

/**
 * The main screen: a content frame between the left menu and the right filter pane of a drawer. Starts the
 * unpacker instead when the app's data is not deployed yet.
 */
public abstract class MainActivity extends ActionBarActivity {

	public DrawerLayout mDrawer;
	private View rightMenu;

	protected abstract boolean checkDeployed();

	protected abstract Class<? extends UnpackerActivity> getUnpackerActivity();

	protected abstract void firstSetup();

	protected abstract void initMenu();

	public abstract void openPubbPage();

	public abstract void openDetailPage(String pubbID);

	public abstract void openOfflinePage();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning right after finish skips firstSetup and the first page, so neither runs
		// against data that is not deployed.
		if (!checkDeployed()) {
			startActivity(new Intent(this, getUnpackerActivity()));
			finish();
			return;
		}
		firstSetup();
		// This happens only on a fresh start; after recreation the fragment manager restores the
		// fragment that was showing, and opening the page again would replace it.
		if (savedInstanceState == null) openPubbPage();
	}

	protected void initDrawer(int leftLayout, int drawerIcon, int rightLayout) {
		mDrawer = new DrawerLayout(this);
		FrameLayout content = new FrameLayout(this);
		// FragmentHelpers replaces fragments into this id, so every page swap lands in this frame.
		content.setId(R.id.content_frame);
		mDrawer.addView(content, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Converts 280 dp to pixels; for example, a density of 2.0 gives 560 px for each side
		// pane.
		int w = (int) (280 * getResources().getDisplayMetrics().density);
		mDrawer.addView(getLayoutInflater().inflate(leftLayout, mDrawer, false),
				new DrawerLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT, GravityCompat.START));
		// The right pane is kept in a field so that getRightMenu can return it later.
		rightMenu = getLayoutInflater().inflate(rightLayout, mDrawer, false);
		mDrawer.addView(rightMenu, new DrawerLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT, GravityCompat.END));
		setContentView(mDrawer);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(drawerIcon);
		// initMenu runs after setContentView, so menu views can be found by id at that point.
		initMenu();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home button is handled here: it toggles the left drawer, and every other item
		// goes to the default handling.
		if (item.getItemId() != android.R.id.home) return super.onOptionsItemSelected(item);
		if (mDrawer.isDrawerOpen(GravityCompat.START)) mDrawer.closeDrawers();
		else mDrawer.openDrawer(GravityCompat.START);
		return true;
	}

	public View getRightMenu() { return rightMenu; }

	public void selectMenuItem(String tag) {
		// Exactly one entry is selected when the tag is pubbs, pubbsOff, evts, servs or credits;
		// any other tag clears all five.
		findViewById(R.id.mnPubblicazioni).setSelected(tag.equals("pubbs"));
		findViewById(R.id.mnPubbOffline).setSelected(tag.equals("pubbsOff"));
		findViewById(R.id.mnEventi).setSelected(tag.equals("evts"));
		findViewById(R.id.mnServizi).setSelected(tag.equals("servs"));
		findViewById(R.id.mnCredits).setSelected(tag.equals("credits"));
	}
}
