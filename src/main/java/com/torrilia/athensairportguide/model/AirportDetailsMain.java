/*
 * Wraps the list of airports read from the database, so callers receive them as one object.
 */
package com.torrilia.athensairportguide.model;

import java.util.List;

public class AirportDetailsMain {

    private List<AirportDetails> airports;

    public AirportDetailsMain(List<AirportDetails> airports) {
        this.airports = airports;
    }

    public List<AirportDetails> getAirports() {
        return airports;
    }
}
