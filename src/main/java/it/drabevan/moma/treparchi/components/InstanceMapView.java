/*
 * Map view that sets the base class's bubble fonts and marker drawables once and picks which
 * online tile layer to use from the arguments held in b.
 */
package it.drabevan.moma.treparchi.components;

import android.content.Context;

import com.mapbox.mapboxsdk.tileprovider.tilesource.ITileLayer;
import com.mapbox.mapboxsdk.tileprovider.tilesource.MapboxTileLayer;

import it.drabevan.moma.treparchi.R;
import it.drabevan.moma.treparchi.data.App;
import it.drabevan.toskel.components.map.MidaMapView;
import it.drabevan.toskel.data.LocalStorage;

public class InstanceMapView extends MidaMapView {

    static {
        // A static initializer can only assign static fields, so these run once when the class
        // loads rather than per instance.
        bubble_font_title = App.ralewayRegular;
        bubble_font_snippet = App.ralewayLight;
        marker_itiR = R.drawable.marker_iti;
        marker_poiR = R.drawable.marker_poi;
        marker_start_track = R.drawable.marker_path_start;
        marker_cluster = R.drawable.marker_cluster_p;
    }

    public InstanceMapView(Context c) { super(c); }


    @Override
    protected ITileLayer initOnlineTiles( ) {
        // The checks run in order: the aerialMap flag wins; otherwise a pubbID whose offline map
        // is not installed selects the second layer; every other case, including no pubbID at all,
        // gets the default layer.
        if( b.getBoolean("aerialMap", false) )
            return new MapboxTileLayer("moma.jp82lgjf");
        else if ( b.containsKey("pubbID") && !LocalStorage.isMapInstalled(b.getString("pubbID")) )
            return new MapboxTileLayer("moma.k3df400o");
        else
            return new MapboxTileLayer("moma.jdk8hl7e");
    }

}
