/*
 * Chooses between the hotel and flight comparison pages and passes the page's address and title to
 * the parent web screen through the intent.
 */
package com.torrilia.athensairportguide.activity;

import android.os.Bundle;

import com.torrilia.athensairportguide.Config;
import com.torrilia.athensairportguide.R;

/**
 * The flight (extra 1) or hotel (extra 2) comparison page, shown as a web page.
 */
public class ComparisonActivity extends GoogleSearchActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only extra value 2 means hotels. A missing extra defaults to 1, and 1 or any other value
        // gives flights.
        boolean hotels = getIntent().getIntExtra("extra", 1) == 2;
        getIntent().putExtra("URL", hotels ? Config.HOTEL_COMPARISON_URL : Config.FLIGHT_COMPARISON_URL)
                .putExtra("Airport", getString(hotels ? R.string.hotel_comparison : R.string.flight_comparison));
        super.onCreate(savedInstanceState);
    }
}
