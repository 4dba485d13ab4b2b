/*
 * Finds the device's most recent cached position without starting a location fix, by comparing the
 * last known location of every enabled provider.
 */
package com.torrilia.athensairportguide.utils.fetchLocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

public class MapUtility {

    /**
     * @return {latitude, longitude} of the newest last known location of any provider, or null
     */
    public double[] getCurrentLatLong(Context context) {
        // Without fine location permission it returns null before calling getLastKnownLocation,
        // which would otherwise throw SecurityException.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Keeps the fix with the latest timestamp. For example, gps at time 1000 and network
            // at time 2000 yields the network fix.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        // Returns null when no enabled provider has a cached fix.
        return best != null ? new double[]{best.getLatitude(), best.getLongitude()} : null;
    }
}
