/*
 * Keeps an airport's latitude, longitude, name and IATA code as strings. The fields have package
 * access, so classes in this package can read them without the getters.
 */
package com.torrilia.athensairportguide.model;

public class DataModel {

    String Lat;
    String Long;
    String Name;
    String IATA;

    /**
     * Takes latitude, longitude, name and IATA in that order; all four are strings, so mixing them
     * up still compiles.
     */
    public DataModel(String lat, String lng, String name, String iata){
        this.Lat = lat;
        this.Long = lng;
        this.Name = name;
        this.IATA = iata;
    }

    public DataModel(){

    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLong() {
        return Long;
    }

    public void setLong(String lng) {
        Long = lng;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIATA() {
        return IATA;
    }

    public void setIATA(String IATA) {
        this.IATA = IATA;
    }

}
