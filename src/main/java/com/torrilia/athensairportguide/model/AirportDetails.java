/*
 * Maps one row of the Room table airports to an object, with each field stored in an
 * underscore-prefixed column. Every value, including coordinates and altitude, is kept as a
 * string. Rows are keyed by the IATA code. Room reads and writes the private fields through the
 * matching getters and setters, so each field needs both. Serializable lets a whole row object be
 * written out with Java serialization.
 */
package com.torrilia.athensairportguide.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.io.Serializable;

/*
airports {
        ICAO : airport ICAO code
        Name : airport name
        City : airport city
        Cou  : airport country
        IATA : airport IATA code
        ICAO2: secondary airport code
        Lat  : latitude
        Lng  : longitude
        Alt  : altitude
        Web  : airport web site, if any
        Wik  : airport Wikipedia page, if any
        Vip  : VIP airport flag
        Url  : airport link
        }
*/


@Entity(tableName = "airports")
public class AirportDetails  implements Serializable {

    /**
     * Queries must use the column names such as _icao, not the field names, because each column is
     * renamed here.
     */
    @ColumnInfo(name = "_icao")
    private String ICAO;

    @ColumnInfo(name = "_icao2")
    private String ICAO2;

    @ColumnInfo(name = "_alt")
    private String Alt;

    @ColumnInfo(name = "_city")
    private String City;

    @ColumnInfo(name = "_cou")
    private String Cou;

    /**
     * The IATA code is the primary key and may not be null. Two airports with the same code cannot
     * both be stored, and an airport without an IATA code cannot be inserted.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "_iata")
    private String IATA;

    /**
     * Latitude and longitude are text columns, so ordering on them in SQL compares characters, not
     * numbers: "9.5" sorts after "10.2".
     */
    @ColumnInfo(name = "_lat")
    private String Lat;

    @ColumnInfo(name = "_lng")
    private String Lng;

    @ColumnInfo(name = "_name")
    private String Name;

    @ColumnInfo(name = "_url")
    private String Url;

    @ColumnInfo(name = "_vip")
    private String Vip;

    @ColumnInfo(name = "_web")
    private String Web;

    @ColumnInfo(name = "_wik")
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

    public String getICAO2() {
        return ICAO2;
    }

    public void setICAO2(String ICAO2) {
        this.ICAO2 = ICAO2;
    }
}
