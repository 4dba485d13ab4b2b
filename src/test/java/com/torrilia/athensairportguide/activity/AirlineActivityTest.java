/*
 * Drives AirlineActivity's search. Typing into the edit text fills and shows the result list,
 * tapping a row hides the list and shows the airline's details, and clearing the text hides the
 * list again. Missing fields read as the not_available string, and their links start nothing and
 * toast that same string instead.
 */
package com.torrilia.athensairportguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.torrilia.athensairportguide.AppHost;
import com.torrilia.athensairportguide.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AirlineActivityTest extends AppHost {

    /**
     * Starts a fresh screen, types the query, taps the given row of results and returns the screen
     * showing that airline.
     */
    private AirlineActivity choose(String typed, int row) throws Exception {
        AirlineActivity airlines = start(AirlineActivity.class, new Intent(app, AirlineActivity.class));
        // Each prefix is set in turn, "b", "br" and so on, firing the text listeners once per
        // letter.
        for (int typedLetters = 1; typedLetters <= typed.length(); typedLetters++) { // a letter at a time
            ((EditText) airlines.findViewById(R.id.editText)).setText(typed.substring(0, typedLetters));
        }
        RecyclerView results = airlines.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, results.getVisibility());
        // RecyclerView's private mOnItemTouchListeners list must hold one entry after every letter
        // has been typed.
        assertEquals(1, ((List<?>) getField(results, "mOnItemTouchListeners")).size()); // not one for each letter
        tap(results, row);
        // A tap hides the results and reveals the details layout.
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, airlines.findViewById(R.id.mainLayout).getVisibility());
        return airlines;
    }

    @Test
    public void searchByNameShowsTheChosenAirline() throws Exception {
        AirlineActivity airlines = start(AirlineActivity.class, new Intent(app, AirlineActivity.class));
        ((EditText) airlines.findViewById(R.id.editText)).setText("AIR");
        RecyclerView results = airlines.findViewById(R.id.recyclerView);
        // "AIR" matches names that contain it anywhere and in any case, such as "Olympic Air" and
        // "British Airways".
        assertEquals(4, results.getAdapter().getItemCount()); // Aegean Airlines, Olympic Air, British Airways, Air France

        // choose starts a second AirlineActivity, so airlines now refers to that new screen.
        airlines = choose("british", 0);
        assertEquals("British Airways", text(airlines, R.id.airline_name));
        assertEquals("BA", text(airlines, R.id.iata));
        assertEquals("BAW, SHT", text(airlines, R.id.icao));
        assertEquals("SPEEDBIRD", text(airlines, R.id.call_sign));
        assertEquals("1974", text(airlines, R.id.foundation));
        assertEquals("London Heathrow Airport, London Gatwick Airport", text(airlines, R.id.hub_airports));
        assertEquals("United Kingdom", text(airlines, R.id.headquarters));
        // The website button starts an activity carrying the address in its "URL" extra.
        assertEquals("https://www.britishairways.com", click(airlines, R.id.airline_website).getStringExtra("URL"));
        Intent wikipedia = click(airlines, R.id.wikipedia);
        assertEquals("https://en.wikipedia.org/wiki/British_Airways", wikipedia.getStringExtra("URL"));
        assertEquals(GoogleSearchActivity.class.getName(), wikipedia.getComponent().getClassName());

        ((EditText) airlines.findViewById(R.id.editText)).setText("");
        // Emptying the query hides the result list.
        assertEquals(View.GONE, airlines.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void missingFieldsAreNotAvailable() throws Exception {
        AirlineActivity skyExpress = choose("sky", 0);
        assertEquals(app.getString(R.string.not_available), text(skyExpress, R.id.call_sign));
        assertEquals(app.getString(R.string.not_available), text(skyExpress, R.id.hub_airports));
        assertEquals("2005", text(skyExpress, R.id.foundation));
        // Null means no activity was started; a toast is shown instead.
        assertNull(click(skyExpress, R.id.wikipedia));
        assertEquals(app.getString(R.string.not_available), ShadowToast.getTextOfLatestToast());

        AirlineActivity olympic = choose("olympic", 0);
        assertEquals(app.getString(R.string.not_available), text(olympic, R.id.foundation));
        // Cleared so the toast checked next comes from this click and not from the Sky Express
        // one.
        ShadowToast.reset();
        assertNull(click(olympic, R.id.airline_website));
        assertEquals(app.getString(R.string.not_available), ShadowToast.getTextOfLatestToast());
    }
}
