/*
 * Represents a wifi spot as a Google Maps cluster item. Its string fields are set through setters,
 * and getPosition parses Lat and Lng into a LatLng each time the clusterer asks.
 */
package com.torrilia.athensairportguide.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class WifiModel implements ClusterItem {

    private String Nam;
    private String Pas;
    private String Cod;
    private String Lat;
    private String Lng;

    public String getNam() {
        return Nam;
    }

    public void setNam(String nam) {
        Nam = nam;
    }

    public String getPas() {
        return Pas;
    }

    public void setPas(String pas) {
        Pas = pas;
    }

    public String getCod() {
        return Cod;
    }

    public void setCod(String cod) {
        Cod = cod;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    /**
     * Throws NullPointerException if Lat or Lng is still unset and NumberFormatException if either
     * is not numeric, so both must be set before the item is added.
     */
    @Override
    public LatLng getPosition() {
        return new LatLng(Double.parseDouble(getLat()), Double.parseDouble(getLng()));
    }
}
