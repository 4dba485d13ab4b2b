/*
 * Exercises the favourites screen end to end. Favourites are made the way a user makes them, by
 * tapping airport info windows on the airports map. The favourites list is then opened and checked
 * for its distances, for removals, for opening an airport and for the empty state. Each test
 * relies on the @Before step having run the main airport screen first. It also uses the AppHost
 * helpers to start screens, let the main looper run and read the intents a screen starts.
 */
package com.torrilia.athensairportguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torrilia.athensairportguide.AppHost;
import com.torrilia.athensairportguide.Config;
import com.torrilia.athensairportguide.R;
import com.torrilia.athensairportguide.model.AirportDetails;
import com.torrilia.athensairportguide.model.AirportModel;
import com.torrilia.athensairportguide.utils.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

public class FavoriteActivityTest extends AppHost {

    @Before
    public void copyTheAirports() {
        start(AirportActivity.class, new Intent(app, AirportActivity.class)); // the main screen copies the airports out
    }

    /** Favourites as the user makes them: an airport's info window on the airports map. */
    private void favour(String... iatas) {
        AirportMapActivity map = start(AirportMapActivity.class, new Intent(app, AirportMapActivity.class));
        List<String> chosen = Arrays.asList(iatas);
        // Favourites are added in the map's own airport order, not the order of the arguments. ATH
        // is first on the map, so favour("LGW", "ATH") adds Athens before Gatwick, which is why
        // Athens sits at position 0 in the list.
        for (AirportModel airport : map.airports) {
            if (chosen.contains(airport.getIATA())) {
                map.onClusterItemInfoWindowClick(airport);
                assertEquals(app.getString(R.string.added_to_favorites), ShadowToast.getTextOfLatestToast());
            }
        }
    }

    private FavoriteActivity favorites() {
        FavoriteActivity favorites = start(FavoriteActivity.class, new Intent(app, FavoriteActivity.class));
        // Gives queued main-thread work 100 ms to run, so the list rows exist when callers look
        // them up.
        idleFor(100);
        return favorites;
    }

    /**
     * Reads the distance text of a row the layout manager has laid out; findViewByPosition returns
     * null for rows it has not laid out.
     */
    private static String distance(RecyclerView list, int position) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.distance)).getText().toString();
    }

    @Test
    public void favouritesShowTheirDistanceFromTheUser() {
        allowLocation(51.4706, -0.461941); // at Heathrow
        favour("LGW", "ATH");
        FavoriteActivity favorites = favorites();
        assertEquals(View.GONE, favorites.noRecordLayout.getVisibility());
        assertEquals(2, favorites.rvFavorites.getAdapter().getItemCount());
        // 2430 km is about 1509.9 miles, shown as 1510.
        assertEquals("2430 Km / 1510 miles", distance(favorites.rvFavorites, 0)); // Athens
        assertEquals("41 Km / 25 miles", distance(favorites.rvFavorites, 1)); // Gatwick
    }

    @Test
    public void removingFavourites() {
        favour("LGW", "ATH");
        FavoriteActivity favorites = favorites();
        // Position 0 is Athens, so this click removes it and leaves only Gatwick, both in the list
        // and in the database.
        favorites.rvFavorites.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_fav).performClick();
        assertEquals(app.getString(R.string.removed_from_favorites), ShadowToast.getTextOfLatestToast());
        assertEquals(1, favorites.rvFavorites.getAdapter().getItemCount());
        assertEquals("LGW", new DatabaseHelper(app).getFavoritesList().get(0).getIATA());
        // Lets the list lay out again after the removal, so position 0 now holds the Gatwick row.
        idleFor(100);
        favorites.rvFavorites.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_fav).performClick();
        assertEquals(View.VISIBLE, favorites.noRecordLayout.getVisibility());
        assertEquals(0, new DatabaseHelper(app).getFavoritesList().size());
    }

    @Test
    public void openingAFavouriteShowsItsAirport() throws Exception {
        favour("LGW");
        final FavoriteActivity favorites = favorites();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The screen's private executor is read by reflection, and the row is clicked only
                // once the executor has terminated.
                return ((ExecutorService) getField(favorites, "myExecutor")).isTerminated();
            }
        });
        favorites.rvFavorites.getLayoutManager().findViewByPosition(0).findViewById(R.id.lay_main).performClick();
        assertEquals(View.VISIBLE, favorites.progressBar.getVisibility());
        // The airport screen is started some time after the click while the progress bar shows, so
        // the test idles two seconds before reading the intent.
        idleFor(2000);
        Intent airport = nextStarted();
        assertEquals(AirportActivity.class.getName(), airport.getComponent().getClassName());
        assertEquals("EGKK", ((AirportDetails) airport.getSerializableExtra(Config.EXTRA_DATA)).getICAO());
        // The default of true makes this fail if the extra is absent, so it proves the extra was
        // put as false.
        assertFalse(airport.getBooleanExtra(Config.INTENT_EXTRA, true));
    }

    @Test
    public void noFavouritesLeadToTheAirportsMap() {
        FavoriteActivity favorites = favorites();
        nextStarted();
        assertEquals(View.VISIBLE, favorites.noRecordLayout.getVisibility());
        assertEquals(AirportMapActivity.class.getName(), click(favorites, R.id.letsGoBtn).getComponent().getClassName());
    }
}
