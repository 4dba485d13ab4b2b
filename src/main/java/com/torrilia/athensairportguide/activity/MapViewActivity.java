/*
 * Hosts a single MapView as the whole content view and forwards the activity's lifecycle to it, so
 * subclasses only call showMap and implement onMapReady. showClustered passes the map's camera,
 * marker and info-window events to a cluster manager and draws the items as clusters. The
 * lifecycle forwarding is skipped while no map has been created.
 */
package com.torrilia.athensairportguide.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.List;

/**
 * A screen that is one Google map (play-services-maps 17's SupportMapFragment needs AndroidX, a MapView doesn't).
 */
public abstract class MapViewActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Stays null until showMap runs, and subclasses that never show a map leave it null.
     */
    private MapView mapView;

    protected void showMap(Bundle savedInstanceState) {
        mapView = new MapView(this);
        setContentView(mapView);
        // The view must receive onCreate before getMapAsync, and getMapAsync later calls
        // onMapReady on this activity.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    /** The items on the map as clustered markers, the cluster manager handling the map's events. */
    protected <T extends ClusterItem> void showClustered(GoogleMap googleMap, ClusterManager<T> clusterManager, List<T> items) {
        // Camera-idle events let the cluster manager re-cluster after each zoom or pan.
        googleMap.setOnCameraIdleListener(clusterManager);
        googleMap.setOnMarkerClickListener(clusterManager);
        googleMap.setOnInfoWindowClickListener(clusterManager);
        clusterManager.addItems(items);
        clusterManager.cluster();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity's own super call, the reverse of the order in
        // onResume.
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }
}
