/*
 * Checks the time calculator. Airports are chosen by typing into the departure and destination
 * boxes and tapping the first search result. The estimate panel then shows distance and flight
 * time, or stays hidden with a prompt when an airport is missing.
 */
package com.torrilia.athensairportguide.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.torrilia.athensairportguide.AppHost;
import com.torrilia.athensairportguide.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TimeCalculatorActivityTest extends AppHost {

    /**
     * A null departure leaves that box unpicked, which builds the missing-departure case; the
     * destination is always picked.
     */
    private TimeCalculatorActivity calculate(String departure, String destination) {
        TimeCalculatorActivity calculator = start(TimeCalculatorActivity.class, new Intent(app, TimeCalculatorActivity.class));
        if (departure != null) {
            pick(calculator.etDeparture, calculator.mDeparture, departure);
        }
        pick(calculator.etDestination, calculator.mDestination, destination);
        return calculator;
    }

    private static void pick(EditText box, RecyclerView results, String typed) {
        box.requestFocus();
        shadowOf((Activity) box.getContext()).setCurrentFocus(box); // Robolectric keeps the window's focus apart
        box.setText(typed);
        // The first result for the typed text is tapped, so the text must bring the wanted airport
        // to the top.
        tap(results, 0);
    }

    @Test
    public void distanceAndDurationOfAChosenPair() {
        TimeCalculatorActivity calculator = calculate("ath", "lhr");
        assertEquals("Athens International Airport", calculator.etDeparture.getText().toString());
        assertEquals("London Heathrow Airport", calculator.etDestination.getText().toString());
        assertEquals(View.VISIBLE, calculator.layEstimate.getVisibility());
        assertEquals("Distance: 2430 Km / 1510 Miles", calculator.tvDistance.getText().toString());
        // The minutes are the fractional hours times sixty, cut to a whole number: 0.04 h is 2.4
        // min, shown as 2.
        assertEquals("Duration: 3 h 2 min", calculator.tvTime.getText().toString()); // 3.04 h
    }

    @Test
    public void minutesOfADurationWithOneDecimal() {
        // The 0.2 h fraction times 60 gives the 12 minutes.
        assertEquals("Duration: 1 h 12 min", calculate("fra", "rome").tvTime.getText().toString()); // 1.2 h
    }

    @Test
    public void bothAirportsAreNeeded() {
        TimeCalculatorActivity calculator = start(TimeCalculatorActivity.class, new Intent(app, TimeCalculatorActivity.class));
        // With neither airport chosen, pressing the button leaves the estimate hidden.
        calculator.findViewById(R.id.btn_calculae).performClick();
        assertEquals(View.GONE, calculator.layEstimate.getVisibility());

        calculator = calculate(null, "lhr");
        // No button press follows the pick, so the prompt comes from choosing a destination
        // without a departure.
        assertEquals(app.getString(R.string.select_airport_of_departure), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, calculator.layEstimate.getVisibility());
    }
}
