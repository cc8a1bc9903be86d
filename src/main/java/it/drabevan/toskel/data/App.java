/*
 * Sets up shared state at startup: private preferences named "app", the root directory for
 * LocalStorage, and the global image loader with default settings.
 */
package it.drabevan.toskel.data;

import android.app.Application;
import android.content.*;
import android.support.v4.app.Fragment;

import com.nostra13.universalimageloader.core.*;

import it.drabevan.toskel.components.map.MidaMapView;
import it.drabevan.toskel.fragments.EventoDetailFragmentSkel;

public class App extends Application {

	public static SharedPreferences shPrefs;

	/**
	 * A replaceable hook that builds the event detail fragment and the map view; the app subclass
	 * assigns its own in onCreate.
	 */
	public static Navigation navigation = new Navigation();

	public static class Navigation {
		public Fragment getEventiDetailFrag() { return new EventoDetailFragmentSkel(); }

		public MidaMapView getMapView(Context c) { return new MidaMapView(c); }
	}

	@Override
	public void onCreate() {
		super.onCreate();
		shPrefs = getSharedPreferences("app", MODE_PRIVATE);
		// LocalStorage resolves every file against this root, so it must be set before any storage
		// call.
		LocalStorage.root = getFilesDir();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
