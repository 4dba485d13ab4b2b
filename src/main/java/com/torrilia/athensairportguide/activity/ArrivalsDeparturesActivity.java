/*
 * Builds the flight-board address from the airport's IATA code and the flight mode, then lets the
 * parent web screen load it.
 */
package com.torrilia.athensairportguide.activity;

import android.os.Bundle;

import com.torrilia.athensairportguide.Config;
import com.torrilia.athensairportguide.R;
import com.torrilia.athensairportguide.model.AirportDetails;

/**
 * The airport's arrivals or departures board from the flight-data site, shown as a web page.
 */
public class ArrivalsDeparturesActivity extends GoogleSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AirportDetails airportDetails = (AirportDetails) getIntent().getSerializableExtra(Config.EXTRA_DATA);
        // Any mode other than exactly "arrivals", including a missing extra, selects departures.
        boolean arrivals = "arrivals".equals(getIntent().getStringExtra(Config.FLIGHT_MODE));
        // The extras are written into the launching intent before super.onCreate, so the parent
        // reads them as if the caller had sent them. For example, IATA ATH in arrivals mode gives
        // BASE_URLS + AIRPORTS + "/ATH/" + ARRIVAL.
        getIntent().putExtra("URL", Config.BASE_URLS + Config.AIRPORTS + "/" + airportDetails.getIATA() + "/" + (arrivals ? Config.ARRIVAL : Config.DEPARTURE))
                .putExtra("Airport", getString(arrivals ? R.string.arrivals : R.string.departures));
        super.onCreate(savedInstanceState);
    }
}
