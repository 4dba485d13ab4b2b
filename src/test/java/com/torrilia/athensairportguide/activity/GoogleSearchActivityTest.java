/*
 * Checks the in-app web page screens. Each screen is started with its extras, and the test then
 * reads the toolbar title and, through the Robolectric WebView shadow, the last URL loaded. Page
 * events such as a finished load, loading progress and a load error are driven by calling the
 * captured WebViewClient and WebChromeClient directly. The generic search screen covers titles,
 * flight-status rewrites, sharing and the offline retry. The arrivals, departures and comparison
 * screens are checked only for the URL and title they pick from their extras.
 */
package com.torrilia.athensairportguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.torrilia.athensairportguide.AppHost;
import com.torrilia.athensairportguide.Config;
import com.torrilia.athensairportguide.R;
import com.torrilia.athensairportguide.model.AirportDetails;

import org.junit.Test;

import java.util.Map;

public class GoogleSearchActivityTest extends AppHost {

    /**
     * A flight-status address naming carrier A3, flight 602 and a departure airport. Its carrier
     * and number parameters are what the screen turns into the title and the search.
     */
    private static final String FLIGHT = "https://www.flightstats.com/v2/flightstatus?x=1&carrier_code=A3&carrier_num=602&dep=ATH";

    /**
     * Sets the target class on the given intent, so callers pass only the extras.
     */
    private <T extends Activity> T page(Class<T> screen, Intent extras) {
        return start(screen, extras.setClass(app, screen));
    }

    private GoogleSearchActivity page(String url) {
        return page(GoogleSearchActivity.class, new Intent().putExtra("URL", url));
    }

    private static WebView web(Activity page) {
        return page.findViewById(R.id.webview);
    }

    private static String title(Activity page) {
        return ((AppCompatActivity) page).getSupportActionBar().getTitle().toString();
    }

    @Test
    public void titleFollowsThePage() {
        // Each row holds the URL extra, the Airport extra and the expected title. The last two
        // rows load the same address: with an Airport extra the title is that extra, and without
        // it the title falls back to the URL itself. Both flight rows give "A3 602 Flight Status"
        // from the carrier and the number.
        String[][] pages = {{"https://en.wikipedia.org/wiki/KLM", null, "Wikipedia"},
                {"https://www.prioritypass.com/lounges/greece/athens-international", null, "Airport Lounges"},
                {FLIGHT, null, "A3 602 Flight Status"},
                {"https://www.google.com/search?q=A3+602+flight+status", null, "A3 602 Flight Status"},
                {"https://www.aia.gr", "Airport Website", "Airport Website"},
                {"https://www.aia.gr", null, "https://www.aia.gr"}};
        for (String[] page : pages) {
            GoogleSearchActivity screen = page(GoogleSearchActivity.class, new Intent().putExtra("URL", page[0]).putExtra("Airport", page[1]));
            assertEquals(page[2], title(screen));
            // Whatever the title, the page is loaded from the given URL unchanged.
            assertEquals(page[0], shadowOf(web(screen)).getLastLoadedUrl());
        }
    }

    @Test
    public void flightStatusPageIsAskedAgainAsASearch() {
        WebView web = web(page(FLIGHT));
        // When a flight-status page finishes loading, the screen loads a search built from its
        // carrier and number instead.
        shadowOf(web).getWebViewClient().onPageFinished(web, FLIGHT);
        assertEquals("https://www.google.com/search?q=A3+602+flight+status", shadowOf(web).getLastLoadedUrl());
        // the page it ended on names the flight in another order, without the departure
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://www.flightstats.com/v2/flightstatus?carrier_num=603&carrier_code=A3");
        assertEquals("https://www.google.com/search?q=A3+603+flight+status", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void flightPagesShareTheFlight() {
        GoogleSearchActivity flight = page(FLIGHT);
        // The share button is the menu item's action view, so it is clicked directly rather than
        // through the menu.
        View share = ((Toolbar) flight.findViewById(R.id.toolbar)).getMenu().findItem(R.id.shareFlight).getActionView();
        share.performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Only the start of the text is checked: the flight label, a newline and the page URL.
        // Anything after it is left free.
        assertTrue(text, text.startsWith(app.getString(R.string.my_flight) + "\n" + FLIGHT));

        // A page that is not a flight status has no share item at all.
        assertNull(((Toolbar) page("https://www.aia.gr").findViewById(R.id.toolbar)).getMenu().findItem(R.id.shareFlight));
    }

    @Test
    public void progressBarGoesWhenThePageIsLoaded() {
        GoogleSearchActivity page = page("https://www.aia.gr");
        // A progress of 100 marks the finished load and hides the bar.
        shadowOf(web(page)).getWebChromeClient().onProgressChanged(web(page), 100);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void offlineErrorScreenRetries() {
        GoogleSearchActivity page = page("https://www.aia.gr");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The active network is cleared before the error is reported, and the error screen then
        // shows the no-connection title.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(web(page)).getWebViewClient().onReceivedError(web(page), request(), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_INTERNET_DISCONNECTED";
            }
        });
        View errorScreen = page.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, errorScreen.getVisibility());
        assertEquals(app.getString(R.string.no_connection), text(page, R.id.title));

        // The network is restored before tapping retry. The tap then hides the error view, shows
        // the loading animation and loads the same address again.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        page.findViewById(R.id.retry_button).performClick();
        assertEquals(View.GONE, errorScreen.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.anim_progress).getVisibility());
        assertEquals("https://www.aia.gr", shadowOf(web(page)).getLastLoadedUrl());
    }

    /**
     * Describes the failed request as the main frame's GET of the loaded address, with no
     * redirect, no gesture and null headers.
     */
    private static WebResourceRequest request() {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("https://www.aia.gr");
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }

    @Test
    public void arrivalsAndDeparturesBoards() {
        AirportDetails athens = new AirportDetails();
        athens.setIATA("ATH");
        // FLIGHT_MODE picks the board. "arrivals" loads the arrival page under the airport's IATA
        // code and "departures" loads the departure page, and the title follows the mode.
        Activity board = page(ArrivalsDeparturesActivity.class, new Intent().putExtra(Config.EXTRA_DATA, athens).putExtra(Config.FLIGHT_MODE, "arrivals"));
        assertEquals("https://www.radarbox24.com/airports/ATH/arrival", shadowOf(web(board)).getLastLoadedUrl());
        assertEquals("Arrivals", title(board));
        board = page(ArrivalsDeparturesActivity.class, new Intent().putExtra(Config.EXTRA_DATA, athens).putExtra(Config.FLIGHT_MODE, "departures"));
        assertEquals("https://www.radarbox24.com/airports/ATH/departure", shadowOf(web(board)).getLastLoadedUrl());
        assertEquals("Departures", title(board));
    }

    @Test
    public void hotelAndFlightComparison() {
        // The integer extra picks the page: 2 loads the hotel comparison URL and 1 loads the
        // flight one.
        Activity hotels = page(ComparisonActivity.class, new Intent().putExtra("extra", 2));
        assertEquals(Config.HOTEL_COMPARISON_URL, shadowOf(web(hotels)).getLastLoadedUrl());
        assertEquals("Hotel comparison", title(hotels));
        Activity flights = page(ComparisonActivity.class, new Intent().putExtra("extra", 1));
        assertEquals(Config.FLIGHT_COMPARISON_URL, shadowOf(web(flights)).getLastLoadedUrl());
        assertEquals("Flight comparison", title(flights));
    }
}
