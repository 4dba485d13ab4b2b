/*
 * Reads the networks from the wifi.json asset in onCreate, then requests the map. When the map is
 * ready, it clusters them with a renderer that fills each marker's info window from the network's
 * fields.
 */
package com.torrilia.athensairportguide.activity;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.torrilia.athensairportguide.model.WifiModel;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * The airports' Wi-Fi networks as clustered markers: the network's name, its password beneath.
 */
public class WifiMapActivity extends MapViewActivity {

    /**
     * Stays null if the asset can't be read.
     */
    List<WifiModel> networks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (InputStreamReader reader = new InputStreamReader(getAssets().open("wifi.json"), "UTF-8")) {
            // Unlike the airport asset, the root here is the array itself, so Gson binds the whole
            // reader straight into the list.
            networks = new Gson().fromJson(reader, new TypeToken<List<WifiModel>>() {
            }.getType());
        } catch (IOException e) {
            // On failure only the stack trace is printed, and the map still opens.
            e.printStackTrace();
        }
        showMap(savedInstanceState);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        ClusterManager<WifiModel> clusterManager = new ClusterManager<>(this, googleMap);
        clusterManager.setRenderer(new DefaultClusterRenderer<WifiModel>(this, googleMap, clusterManager) {
            @Override
            protected void onBeforeClusterItemRendered(WifiModel item, MarkerOptions markerOptions) {
                // getNam becomes the title and getPas the snippet shown beneath it.
                markerOptions.title(item.getNam()).snippet(item.getPas());
            }
        });
        // The same networks list read in onCreate is clustered here.
        showClustered(googleMap, clusterManager, networks);
    }
}
