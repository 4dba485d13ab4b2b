/*
 * Reads the airport list from an asset in onCreate before asking for the map. When the map is
 * ready, it clusters that same list with a renderer that titles each marker. Tapping a marker's
 * info window copies that airport into a new favourite row through DatabaseHelper and confirms
 * with a toast.
 */
package com.torrilia.athensairportguide.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.torrilia.athensairportguide.R;
import com.torrilia.athensairportguide.model.AirportDetails;
import com.torrilia.athensairportguide.model.AirportModel;
import com.torrilia.athensairportguide.utils.DatabaseHelper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Every airport as a clustered marker; tapping an airport's info window makes it a favourite.
 */
public class AirportMapActivity extends MapViewActivity implements ClusterManager.OnClusterItemInfoWindowClickListener<AirportModel> {

    /**
     * Stays null if the asset can't be read, and is then passed to showClustered as it is.
     */
    List<AirportModel> airports;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (InputStreamReader reader = new InputStreamReader(getAssets().open("airport_light.json"), "UTF-8")) {
            // The asset's root is an object, so only its "airports" member is bound. The anonymous
            // TypeToken carries the element type that a plain List class can't express under
            // erasure.
            airports = new Gson().fromJson(new JsonParser().parse(reader)
                    .getAsJsonObject().get("airports"), new TypeToken<List<AirportModel>>() {
            }.getType());
        } catch (IOException e) {
            // After a read failure only a stack trace is printed, and the map is still shown.
            e.printStackTrace();
        }
        // Called after the parse so that the list is in place before any map callback can use it.
        showMap(savedInstanceState);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        ClusterManager<AirportModel> clusterManager = new ClusterManager<>(this, googleMap);
        clusterManager.setRenderer(new DefaultClusterRenderer<AirportModel>(this, googleMap, clusterManager) {
            @Override
            protected void onBeforeClusterItemRendered(AirportModel item, MarkerOptions markerOptions) {
                // Options set here apply before each single marker is created, so the info window
                // shows the airport's name with its city beneath.
                markerOptions.title(item.getName()).snippet(item.getCity());
            }
        });
        // Without this registration the cluster manager has no receiver for item info-window taps,
        // and onClusterItemInfoWindowClick would not be called.
        clusterManager.setOnClusterItemInfoWindowClickListener(this);
        showClustered(googleMap, clusterManager, airports);
    }

    @Override
    public void onClusterItemInfoWindowClick(AirportModel airport) {
        // Only the IATA code, name, coordinates and city are copied; every other AirportDetails
        // field keeps its default.
        AirportDetails favorite = new AirportDetails();
        favorite.setIATA(airport.getIATA());
        favorite.setName(airport.getName());
        favorite.setLat(airport.getLat());
        favorite.setLng(airport.getLng());
        favorite.setCity(airport.getCity());
        // A new DatabaseHelper is built for each tap, and the toast follows once the insert call
        // returns.
        new DatabaseHelper(this).insertFavoriteInTable(favorite);
        Toast.makeText(this, R.string.added_to_favorites, Toast.LENGTH_SHORT).show();
    }
}
