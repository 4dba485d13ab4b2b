/*
 * Checks the map screens. A single airport is either handed to a navigation app or drawn on a map,
 * depending on the AIRPORT_MAP extra. The two full maps, of airports and of WiFi networks, are
 * checked through the marker lists held in the activities' fields.
 */
package com.torrilia.athensairportguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.maps.MapView;
import com.torrilia.athensairportguide.AppHost;
import com.torrilia.athensairportguide.Config;
import com.torrilia.athensairportguide.model.AirportDetails;
import com.torrilia.athensairportguide.model.WifiModel;

import org.junit.Test;

public class MapsActivityTest extends AppHost {

    /**
     * Builds the intent for the Athens airport with its coordinates as strings; map chooses
     * between drawing a map and handing off to navigation.
     */
    private Intent athens(boolean map) {
        AirportDetails athens = new AirportDetails();
        athens.setName("Athens International Airport");
        athens.setLat("37.936358");
        athens.setLng("23.944467");
        return new Intent(app, MapsActivity.class).putExtra(Config.EXTRA_DATA, athens).putExtra(Config.AIRPORT_MAP, map);
    }

    private static boolean showsAMap(android.app.Activity screen) {
        // A screen counts as showing a map when the first child of its content view is a MapView.
        return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0) instanceof MapView;
    }

    @Test
    public void navigationHandsTheAirportOver() {
        MapsActivity maps = start(MapsActivity.class, athens(false));
        Intent navigation = nextStarted();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // Without the map flag, the coordinates go into a navigation URI as latitude then
        // longitude, and the screen finishes after starting it.
        assertEquals("google.navigation:q=37.936358,23.944467", navigation.getDataString());
        assertTrue(maps.isFinishing());
    }

    @Test
    public void airportOnAMap() {
        MapsActivity maps = start(MapsActivity.class, athens(true));
        assertTrue(showsAMap(maps));
        assertFalse(maps.isFinishing());
    }

    @Test
    public void airportsMapHasEveryAirport() {
        AirportMapActivity map = start(AirportMapActivity.class, new Intent(app, AirportMapActivity.class));
        assertTrue(showsAMap(map));
        assertEquals(12, map.airports.size());
        assertEquals("ATH", map.airports.get(0).getIATA());
        // The first airport, ATH, carries the same latitude used for Athens in the intent built
        // above.
        assertEquals(37.936358, map.airports.get(0).getPosition().latitude, 1e-9);
    }

    @Test
    public void wifiMapHasTheAirportsNetworks() {
        WifiMapActivity map = start(WifiMapActivity.class, new Intent(app, WifiMapActivity.class));
        assertTrue(showsAMap(map));
        assertEquals(9, map.networks.size());
        WifiModel athens = map.networks.get(0);
        assertEquals("ATH Free WiFi", athens.getNam());
        assertEquals("ATH", athens.getCod());
        assertEquals(23.9445, athens.getPosition().longitude, 1e-9);
    }
}
