/*
 * Represents an airport as a map marker for Google Maps clustering. The clusterer asks each item
 * for getPosition, which turns the stored latitude and longitude strings into a LatLng. All other
 * fields are plain mutable strings set one at a time through setters.
 */
package com.torrilia.athensairportguide.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class AirportModel implements ClusterItem {

    private String ICAO;
    private String Alt;
    private String City;
    private String Cou;
    private String IATA;
    private String Lat;
    private String Lng;
    private String Name;
    private String Url;
    private String Vip;
    private String Web;
    private String Wik;


    public String getWik() {
        return Wik;
    }

    public void setWik(String wik) {
        Wik = wik;
    }

    public String getVip() {
        return Vip;
    }

    public void setVip(String vip) {
        Vip = vip;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    public String getIATA() {
        return IATA;
    }

    public void setIATA(String IATA) {
        this.IATA = IATA;
    }

    public String getAlt() {
        return Alt;
    }

    public void setAlt(String alt) {
        Alt = alt;
    }

    public String getICAO() {
        return ICAO;
    }

    public void setICAO(String ICAO) {
        this.ICAO = ICAO;
    }

    public String getWeb() {
        return Web;
    }

    public void setWeb(String web) {
        Web = web;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getCou() {
        return Cou;
    }

    public void setCou(String cou) {
        Cou = cou;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }


    /**
     * Parses both strings on every call, so Lat and Lng must be set before the item reaches the
     * clusterer. A null value throws NullPointerException, and non-numeric text throws
     * NumberFormatException. For example, Lat "37.94" and Lng "23.94" give LatLng(37.94, 23.94).
     * LatLng also clamps latitude to -90..90 and wraps longitude into -180..180.
     */
    @Override
    public LatLng getPosition() {
        return new LatLng(Double.parseDouble(getLat()), Double.parseDouble(getLng()));
    }


}
