/*
 * Extends the base application so that at startup it loads four asset typefaces into shared static
 * fields and makes the shared navigation build an InstanceMapView for maps. The event feed base
 * URLs are built from the backend URL.
 */
package it.drabevan.moma.treparchi.data;

import android.content.Context;
import android.graphics.Typeface;

import it.drabevan.moma.treparchi.components.InstanceMapView;
import it.drabevan.toskel.components.map.MidaMapView;
import it.drabevan.toskel.data.AppConfig;

public class App extends it.drabevan.toskel.data.App {

	public static Typeface ralewayMedium, ralewayRegular, ralewayLight, robotoMedium;

	/**
	 * Both values are built once, when the class initializes, so later changes to BACKEND_URL do
	 * not reach them.
	 */
	public static String EXTRA_EVENTI_LC_BASE = AppConfig.BACKEND_URL + "eventi_lc/";
	public static String EXTRA_EVENTI_BG_BASE = AppConfig.BACKEND_URL + "eventi_bg/";

	public static final String EXTRA_EVENTI_GRIGNA = "grigna", EXTRA_EVENTI_LC = "lecco", EXTRA_EVENTI_BG = "bergamo";

	public static final String[] EXTRA_EVENTI_LC_VALTELLINA = { "Sondrio", "Morbegno", "Chiavenna", "Tirano", "Bormio" };

	public static final String[] EXTRA_EVENTI_BG_OROBIE = { "Valle Brembana", "Valle Seriana", "Valle di Scalve" };

	@Override
	public void onCreate() {
		// The super call must come first because it sets up the preferences, the LocalStorage root
		// and the image loader.
		super.onCreate();
		ralewayMedium = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Medium.ttf");
		ralewayRegular = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Regular.ttf");
		ralewayLight = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Light.ttf");
		robotoMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		// Replaces the default Navigation, whose getMapView builds a plain MidaMapView;
		// getEventiDetailFrag is inherited unchanged.
		navigation = new Navigation() {
			@Override
			public MidaMapView getMapView(Context c) { return new InstanceMapView(c); }
		};
	}
}
