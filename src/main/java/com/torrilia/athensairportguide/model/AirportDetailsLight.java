/*
 * Carries a list of airports that each hold only name, city, IATA code and coordinate strings. The
 * nested class is static, so its objects can be built without a container instance.
 */
package com.torrilia.athensairportguide.model;

import java.io.Serializable;
import java.util.List;

public class AirportDetailsLight {

    private List<AirportLight> airports;

    public AirportDetailsLight(List<AirportLight> airports) {
        this.airports = airports;
    }


    public List<AirportLight> getAirports() {
        return airports;
    }

    public static class AirportLight implements Serializable {

        private String Lat;
        private String Lng;
        private String City;
        private String IATA;
        private String Name;

        public AirportLight(){

        }

        /**
         * Arguments go in the order city, IATA, latitude, longitude, name, which differs from the
         * field order. Swapping two string arguments still compiles but mislabels the airport.
         */
        public AirportLight(String city, String IATA, String lat, String lng, String name) {
            City = city;
            this.IATA = IATA;
            Lat = lat;
            Lng = lng;
            Name = name;
        }

        public String getLat() {
            return Lat;
        }

        public String getLng() {
            return Lng;
        }

        public String getCity() {
            return City;
        }

        public String getIATA() {
            return IATA;
        }

        public String getName() {
            return Name;
        }
    }
}
