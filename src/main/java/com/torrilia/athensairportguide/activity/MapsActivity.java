/*
 * Either shows the airport from the intent's AirportDetails as one marker on a map, or hands the
 * airport's coordinates to a navigation intent. The navigation path is taken when the airport_map
 * extra is false or missing, and the activity then closes itself at once.
 */
package com.torrilia.athensairportguide.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torrilia.athensairportguide.Config;
import com.torrilia.athensairportguide.model.AirportDetails;

/**
 * The airport on a map (extra airport_map true), or its position handed to the device's navigation app.
 */
public class MapsActivity extends MapViewActivity {

    private AirportDetails airportDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        airportDetails = (AirportDetails) getIntent().getSerializableExtra(Config.EXTRA_DATA);
        if (getIntent().getBooleanExtra(Config.AIRPORT_MAP, false)) {
            showMap(savedInstanceState);
        } else {
            // The coordinates are strings, joined as "lat,lng" into a google.navigation URI.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + airportDetails.getLat() + "," + airportDetails.getLng())));
            // Finishing here means this screen never appears and does not stay on the back stack.
            finish();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Latitude and longitude are stored as strings and parsed here, so a non-numeric value
        // throws NumberFormatException.
        LatLng position = new LatLng(Double.parseDouble(airportDetails.getLat()), Double.parseDouble(airportDetails.getLng()));
        googleMap.addMarker(new MarkerOptions().position(position).title(airportDetails.getName()));
        // Centers on the marker at zoom 14 without animating.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 14));
    }
}
