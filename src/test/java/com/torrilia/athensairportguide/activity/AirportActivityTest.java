/*
 * Exercises the home AirportActivity on the shared host. It covers the airport fields and weather
 * from the forecast server, the autocomplete search, a slow airport read, offline and
 * unreachable-weather cases, each button's and drawer entry's intent, the double back exit, the
 * rate prompt's launch and day counts, and the replacement of earlier periodic work once location
 * is allowed. Buttons that need location open InfoActivity with an INTENT_EXTRA naming their
 * target, and open the target directly once location is granted and SHOW_INFO is false.
 */
package com.torrilia.athensairportguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.work.PeriodicWorkRequest;
import androidx.work.State;
import androidx.work.WorkManager;
import androidx.work.WorkStatus;

import com.torrilia.athensairportguide.AppHost;
import com.torrilia.athensairportguide.Config;
import com.torrilia.athensairportguide.R;
import com.torrilia.athensairportguide.model.AirportDetails;
import com.torrilia.athensairportguide.room.AirportDetailsDB;
import com.torrilia.athensairportguide.utils.MyWorker;
import com.torrilia.athensairportguide.utils.SharedPrefUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import zh.wang.android.yweathergetter4a.YahooWeather;

public class AirportActivityTest extends AppHost {

    @Test
    public void homeShowsAthensWithItsWeather() throws Exception {
        AirportActivity home = startHome();

        assertEquals("Athens International Airport", text(home, R.id.airport_name));
        assertEquals("Greece", text(home, R.id.country));
        assertEquals("ATH", text(home, R.id.iata));
        assertEquals("LGAV", text(home, R.id.icao));
        // 308 × 0.3048 = 93.8784, shown with two decimals and an "m".
        assertEquals("93.88m", text(home, R.id.altitude)); // 308 ft
        // the stand-in's weather at Athens: 15 °C, shown in °F in the US locale
        assertEquals("Partly Cloudy 59 \u00baF", text(home, R.id.tv_temp));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_temp).getVisibility());
        // Checks that the icon's drawable was built from the ic_cloudy mipmap.
        assertEquals(R.mipmap.ic_cloudy, shadowOf(((ImageView) home.findViewById(R.id.iv_temp)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void searchChoosesAnAirportByNameCodeOrCityPrefix() throws Exception {
        final AirportActivity home = startHome();
        AutoCompleteTextView search = home.findViewById(R.id.editText);

        // Each call waits for the asynchronous filter to settle on the expected count.
        assertFinds(search, "london", 2); // city
        assertFinds(search, "heathrow", 0); // a word inside the name is no prefix
        assertFinds(search, "athens", 1); // name
        assertFinds(search, "jf", 1); // IATA
        assertEquals(View.VISIBLE, home.findViewById(R.id.search_close).getVisibility());

        // Clicks the view the adapter builds for the first suggestion, the only match for "jf".
        search.getAdapter().getView(0, null, new FrameLayout(home)).performClick();
        idleFor(2000);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both the new code and the new weather, since they arrive at different
                // times.
                return text(home, R.id.iata).equals("JFK") && text(home, R.id.tv_temp).startsWith("Showers");
            }
        });
        assertEquals("John F Kennedy International Airport", text(home, R.id.airport_name));
        assertEquals("Showers 57 \u00baF", text(home, R.id.tv_temp)); // another position, other weather
        // Choosing an airport empties the search box.
        assertEquals("", search.getText().toString());
    }

    @Test
    public void homeAndSearchWaitForASlowAirportRead() throws Exception {
        AirportDetailsDB db = AirportDetailsDB.getInstance(app);
        final AirportActivity home;
        // Holding the database object's monitor blocks the screen's read, so both delays below
        // pass before any airport data exists.
        synchronized (db) { // the screen's thread waits here for the airports' dao
            home = start(AirportActivity.class, new Intent(app, AirportActivity.class));
            idleFor(2000); // the home's delay passes
            AutoCompleteTextView search = home.findViewById(R.id.editText);
            assertFinds(search, "jf", 1);
            search.getAdapter().getView(0, null, new FrameLayout(home)).performClick();
            idleFor(2000); // and the search's
        }
        // Once the monitor is released, the screen must still finish loading and then apply the
        // search's choice.
        showsAirport(home);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(home, R.id.iata).equals("JFK");
            }
        });
        // Not one toast was shown, so no error message appeared.
        assertEquals(0, ShadowToast.shownToastCount()); // no error
    }

    private static void assertFinds(final AutoCompleteTextView search, String typed, final int airports) throws Exception {
        // setText triggers the adapter's filter, which is why the count is awaited rather than
        // read at once.
        search.setText(typed);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return search.getAdapter().getCount() == airports;
            }
        });
    }

    @Test
    public void clearButtonEmptiesTheSearchBox() throws Exception {
        // No waiting here: clearing needs neither the airports nor the weather.
        AirportActivity home = start(AirportActivity.class, new Intent(app, AirportActivity.class));
        AutoCompleteTextView search = home.findViewById(R.id.editText);
        search.setText("ath");
        home.findViewById(R.id.search_close).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.search_close).getVisibility());
    }

    @Test
    public void offlineHomeSaysSo() {
        // A null active network makes the screen count as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AirportActivity home = start(AirportActivity.class, new Intent(app, AirportActivity.class));
        // After the 2 s delay the screen reports no connection and keeps the details hidden.
        idleFor(2000);
        assertEquals(app.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.findViewById(R.id.mainLayout).getVisibility());
    }

    @Test
    public void weatherServerDownStillShowsTheAirport() throws Exception {
        // Nothing listens on loopback port 1, so the weather request fails.
        Config.WEATHER_URL = YahooWeather.FORECAST_URL = "http://127.0.0.1:1/forecastrss";
        AirportActivity home = startHome();
        assertEquals("Athens International Airport", text(home, R.id.airport_name));
        assertEquals("LGAV", text(home, R.id.icao));
        // The weather text stays empty while the airport fields are filled.
        assertEquals("", text(home, R.id.tv_temp));
    }

    @Test
    public void buttonsOpenTheirScreensOrExplainFirst() throws Exception {
        AirportActivity home = startHome();
        assertEquals("sameActivity", nextStarted().getStringExtra(Config.INTENT_EXTRA)); // asks for location at start
        // Without location, arrivals opens InfoActivity with "arrival" as its INTENT_EXTRA.
        assertOpens(InfoActivity.class, "arrival", click(home, R.id.arrivals));
        assertOpens(InfoActivity.class, "departure", click(home, R.id.departures));
        assertOpens(InfoActivity.class, "airportActivity", click(home, R.id.airport_map));
        assertOpens(InfoActivity.class, "wifiMapActivity", click(home, R.id.wifi_map));
        Intent navigate = click(home, R.id.navigate_to_airport);
        assertOpens(MapsActivity.class, null, navigate);
        // The navigate button's MapsActivity gets AIRPORT_MAP false; the airport map button below
        // gets true.
        assertFalse(navigate.getBooleanExtra(Config.AIRPORT_MAP, true));
        assertEquals("https://www.prioritypass.com/lounges/greece/athens-international", click(home, R.id.vip).getStringExtra("URL"));
        assertEquals("https://www.aia.gr", click(home, R.id.airport_website).getStringExtra("URL"));
        assertEquals("https://en.wikipedia.org/wiki/Athens_International_Airport", click(home, R.id.wikipedia).getStringExtra("URL"));
        assertOpens(AirlineActivity.class, null, click(home, R.id.airlines_info));

        allowLocation(37.98, 23.72);
        // With location granted and SHOW_INFO off, the buttons skip InfoActivity.
        SharedPrefUtil.getInstance().saveBoolean(Config.SHOW_INFO, false);
        Intent arrivals = click(home, R.id.arrivals);
        assertOpens(ArrivalsDeparturesActivity.class, null, arrivals);
        assertEquals("arrivals", arrivals.getStringExtra(Config.FLIGHT_MODE));
        // The current airport travels as a serialized AirportDetails extra.
        assertEquals("ATH", ((AirportDetails) arrivals.getSerializableExtra(Config.EXTRA_DATA)).getIATA());
        assertEquals("departures", click(home, R.id.departures).getStringExtra(Config.FLIGHT_MODE));
        assertTrue(click(home, R.id.airport_map).getBooleanExtra(Config.AIRPORT_MAP, false));
        assertOpens(WifiMapActivity.class, null, click(home, R.id.wifi_map));
    }

    @Test
    public void airportWithoutPagesSaysSo() throws Exception {
        AirportDetails heraklion = new AirportDetails();
        heraklion.setIATA("HER");
        heraklion.setName("Heraklion International Airport");
        heraklion.setLat("35.339699");
        heraklion.setLng("25.1803");
        heraklion.setAlt("115");
        // Empty page addresses make the three link buttons toast instead of opening anything.
        heraklion.setVip("");
        heraklion.setWeb("");
        heraklion.setWik("");
        AirportActivity screen = showsAirport(start(AirportActivity.class,
                new Intent(app, AirportActivity.class).putExtra(Config.EXTRA_DATA, heraklion)));
        // Drops the intent the screen requested at start, so the clicks below are checked against
        // an empty queue.
        nextStarted();
        assertToast(R.string.lounge_missing, click(screen, R.id.vip));
        assertToast(R.string.airport_missing, click(screen, R.id.airport_website));
        assertToast(R.string.wiki_missing, click(screen, R.id.wikipedia));
    }

    private void assertToast(int message, Intent started) {
        assertNull(started);
        assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
    }

    private static void assertOpens(Class<?> screen, String intentExtra, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A null intentExtra asserts that no INTENT_EXTRA is present.
        assertEquals(intentExtra, intent.getStringExtra(Config.INTENT_EXTRA));
    }

    @Test
    public void drawerEntries() throws Exception {
        AirportActivity home = start(AirportActivity.class, new Intent(app, AirportActivity.class));
        nextStarted();
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // The first drawer entry starts out checked.
        assertTrue(menu.getItem(0).isChecked());

        assertOpens(AirportMapActivity.class, null, select(menu, R.id.airport));
        assertOpens(TimeCalculatorActivity.class, null, select(menu, R.id.time_calc));
        // The hotel entry carries 2 and the flight entry 1 in the int extra "extra".
        assertEquals(2, select(menu, R.id.hotel_comp).getIntExtra("extra", 0));
        assertEquals(1, select(menu, R.id.flight_comp).getIntExtra("extra", 0));
        assertOpens(FavoriteActivity.class, null, select(menu, R.id.favorite));
        Intent settings = select(menu, R.id.notification_settings);
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
        // Selecting this entry starts nothing.
        assertNull(select(menu, R.id.flight_plans));

        assertNull(select(menu, R.id.about));
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        // The about dialog's version line starts with the app's name.
        assertTrue(((android.widget.TextView) about.findViewById(R.id.versionName)).getText().toString().startsWith("Athens Airport Guide"));
        about.findViewById(R.id.okBtn).performClick();
        assertFalse(about.isShowing());

        Intent share = select(menu, R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The shared text sits inside the chooser's EXTRA_INTENT.
        String body = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.endsWith("Athens Airport Guide https://play.google.com/store/apps/details?id=com.torrilia.athensairportguide"));

        select(menu, R.id.close);
        // The close entry finishes the home screen.
        assertTrue(home.isFinishing());
    }

    private Intent select(Menu menu, int id) {
        // performIdentifierAction runs the entry's handler as if it were chosen in the drawer.
        menu.performIdentifierAction(id, 0);
        idle();
        return nextStarted();
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        // Zeroing the static timestamp means the first press can't count as a second press left
        // over from an earlier test.
        setStatic(AirportActivity.class, "back_pressed", 0L);
        AirportActivity home = start(AirportActivity.class, new Intent(app, AirportActivity.class));
        home.onBackPressed();
        assertEquals(app.getString(R.string.exit_press), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // The second press follows at once, within the exit window, so the screen finishes.
        home.onBackPressed();
        assertEquals(app.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }

    @Test
    public void ratePromptAfterTwoLaunchesAndTwoDays() {
        start(AirportActivity.class, new Intent(app, AirportActivity.class));
        // Two launches are recorded, but the first launch date is today.
        start(AirportActivity.class, new Intent(app, AirportActivity.class));
        assertFalse(ratePromptShowing()); // two launches, but not two days yet
        // the first launch two days ago
        app.getSharedPreferences("apprate_prefs", 0).edit()
                .putLong("date_firstlaunch", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)).commit();
        start(AirportActivity.class, new Intent(app, AirportActivity.class));
        assertTrue(ratePromptShowing());

        while (nextStarted() != null) ;
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.torrilia.athensairportguide", nextStarted().getDataString());
        start(AirportActivity.class, new Intent(app, AirportActivity.class));
        // After rating, a fourth launch shows no prompt.
        assertFalse(ratePromptShowing()); // rated: never again
    }

    private boolean ratePromptShowing() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && app.getString(R.string.rate_title).equals(shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void locationAllowedSchedulesTrackingInPlaceOfTheLastWork() throws Exception {
        allowLocation(37.98, 23.72);
        // Earlier work is enqueued and its id stored under "work", as the screen itself stores it.
        PeriodicWorkRequest earlier = new PeriodicWorkRequest.Builder(MyWorker.class, 15, TimeUnit.MINUTES).build();
        WorkManager.getInstance().enqueue(earlier);
        SharedPrefUtil.getInstance().saveString("work", earlier.getId().toString());

        start(AirportActivity.class, new Intent(app, AirportActivity.class));

        UUID scheduled = UUID.fromString(SharedPrefUtil.getInstance().getString("work"));
        assertNotEquals(earlier.getId(), scheduled);
        // The screen replaced the stored id with new enqueued work and cancelled the earlier one.
        assertEquals(State.ENQUEUED, stateOf(scheduled, State.ENQUEUED));
        assertEquals(State.CANCELLED, stateOf(earlier.getId(), State.CANCELLED));
        assertEquals("37.98", SharedPrefUtil.getInstance().getString("lat"));
        // The coordinates are saved as strings under "lat" and "lag".
        assertEquals("23.72", SharedPrefUtil.getInstance().getString("lag"));
        // The permission is already granted, so nothing is started to ask for it.
        assertNull(nextStarted()); // nothing to ask
    }

    /** The work's state once it is the expected one, or the last one seen. */
    private static State stateOf(final UUID id, final State expected) throws Exception {
        final AtomicReference<WorkStatus> status = new AtomicReference<>();
        // Up to 100 rounds, stopping once the expected state is read.
        for (int i = 0; i < 100 && (status.get() == null || status.get().getState() != expected); i++) {
            // Each round reads the status on a new thread, joined for up to 5 s, then idles the
            // main looper so queued work can progress.
            Thread reader = new Thread(new Runnable() {
                @Override
                public void run() {
                    status.set(WorkManager.getInstance().synchronous().getStatusByIdSync(id));
                }
            });
            reader.start();
            reader.join(5000);
            idle();
            Thread.sleep(20);
        }
        // After 100 rounds without a match, this is the last state read.
        return status.get().getState();
    }
}
