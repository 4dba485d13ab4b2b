/*
 * Wraps a list of airline records in a container whose own AirlineDetails is a non-static inner
 * class with the same name as the top-level model. Because of that, every AirlineDetails named
 * inside this file means the inner type. The list is set once through the constructor and only
 * read afterwards.
 */
package com.torrilia.athensairportguide.model;

import java.io.Serializable;
import java.util.List;

public class AirlineDetailsLight {

    public List<AirlineDetails> getAirlines() {
        return airlines;
    }

    public AirlineDetailsLight(List<AirlineDetails> airlines) {
        this.airlines = airlines;
    }

    private List<AirlineDetails> airlines;

    /**
     * Being non-static, each instance is tied to an enclosing AirlineDetailsLight and is created
     * as outer.new AirlineDetails(...). It has no setters, so its fields are only set by the
     * constructor.
     */
    public class AirlineDetails implements Serializable {
        private String airlineLabel;
        private List<String> airline_hubLabel;
        private String article;
        private String callsign;
        private List<String> countryLabel;
        private List<String> icao;
        private String iata;
        private List<String> inception;
        private List<String> official_website;

        /**
         * Leaves all nine fields null, and with no setters they stay null through ordinary calls.
         */
        public AirlineDetails(){

        }

        public AirlineDetails(String airlineLabel, List<String> airline_hubLabel, String article, String callsign, List<String> countryLabel, List<String> icao, String iata, List<String> inception, List<String> official_website) {
            this.airlineLabel = airlineLabel;
            this.airline_hubLabel = airline_hubLabel;
            this.article = article;
            this.callsign = callsign;
            this.countryLabel = countryLabel;
            this.icao = icao;
            this.iata = iata;
            this.inception = inception;
            this.official_website = official_website;
        }

        public String getAirlineLabel() {
            return airlineLabel;
        }

        public List<String> getAirline_hubLabel() {
            return airline_hubLabel;
        }

        public String getArticle() {
            return article;
        }

        public String getCallsign() {
            return callsign;
        }

        public List<String> getCountryLabel() {
            return countryLabel;
        }

        public List<String> getIcao() {
            return icao;
        }

        public String getIata() {
            return iata;
        }

        public List<String> getInception() {
            return inception;
        }

        public List<String> getOfficial_website() {
            return official_website;
        }
    }
}
