/*
 * Covers airport tracking. The background work reads the user's position, stores it and builds
 * geofences for the airports near it. The geofence receiver greets the user with a notification
 * when an airport fence is entered. The work is run outside WorkManager by filling in its context
 * by reflection. Its private generateGeofences is then called to read the request ids, which are
 * airport IATA codes. Geofence events are built as the intents the receiver gets, and the
 * notification's tap intent is followed to the airport screen.
 */
package com.torrilia.athensairportguide.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.work.Worker;

import com.google.android.gms.location.Geofence;
import com.torrilia.athensairportguide.AppHost;
import com.torrilia.athensairportguide.Config;
import com.torrilia.athensairportguide.R;
import com.torrilia.athensairportguide.activity.AirportActivity;
import com.torrilia.athensairportguide.airportTracking.GeofenceReceiver;
import com.torrilia.athensairportguide.model.AirportDetails;
import com.torrilia.athensairportguide.model.AirportDetailsLight;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AirportTrackingTest extends AppHost {

    /** Runs the tracking work as WorkManager runs it, returning the request ids of the geofences it builds. */
    private List<String> geofencesOfTheWork() throws Exception {
        MyWorker worker = new MyWorker();
        // The worker is built with its no-argument constructor, so its context field is set by
        // reflection before doWork runs.
        Field context = Worker.class.getDeclaredField("mAppContext");
        context.setAccessible(true);
        context.set(worker, app);
        assertEquals(Worker.WorkerResult.SUCCESS, worker.doWork());
        idle(); // the position is taken on the main thread
        // generateGeofences is private and is called only after the work and the idle have run.
        Method generateGeofences = MyWorker.class.getDeclaredMethod("generateGeofences");
        generateGeofences.setAccessible(true);
        List<String> ids = new ArrayList<>();
        for (Object geofence : (List<?>) generateGeofences.invoke(worker)) {
            ids.add(((Geofence) geofence).getRequestId());
        }
        return ids;
    }

    @Test
    public void workFencesTheAirportsWithin100Km() throws Exception {
        // Only the two London airports fall within 100 km of this point, so exactly two fences
        // come back.
        allowLocation(51.3, -0.3); // between Heathrow and Gatwick
        List<String> fenced = geofencesOfTheWork();
        assertEquals(2, fenced.size());
        assertTrue(fenced.contains("LHR") && fenced.contains("LGW"));
        // The latitude is stored under "lat" as the string form of the double.
        assertEquals("51.3", SharedPrefUtil.getInstance().getString("lat"));
    }

    @Test
    public void workWithoutAPositionTakesTheSavedOne() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The position is stored under the keys "lat" and "lag" with no live location set. A point
        // in central Athens fences only ATH.
        SharedPrefUtil.getInstance().saveString("lat", "37.98");
        SharedPrefUtil.getInstance().saveString("lag", "23.72");
        List<String> fenced = geofencesOfTheWork();
        assertEquals(1, fenced.size());
        assertEquals("ATH", fenced.get(0));
    }

    /** A geofencing event as Play services sends it to the app's receiver. */
    private Intent geofencing(int transition, String iata) {
        // The fence itself is built with the entry transition type and a 6000 m circle. The
        // transition of the event under test is passed separately in the extras.
        Geofence geofence = new Geofence.Builder().setRequestId(iata).setCircularRegion(37.93, 23.94, 6000)
                .setExpirationDuration(-1).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build();
        // The fence is written to a Parcel and marshalled to bytes, one byte array per fence,
        // under the extras keys Play services uses for the transition and the fence list.
        Parcel parcel = Parcel.obtain();
        ((Parcelable) geofence).writeToParcel(parcel, 0);
        ArrayList<byte[]> geofences = new ArrayList<>();
        geofences.add(parcel.marshall());
        parcel.recycle();
        return new Intent(app, GeofenceReceiver.class)
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences);
    }

    @Test
    public void enteringAnAirportGreetsAndOpensIt() throws Exception {
        start(AirportActivity.class, new Intent(app, AirportActivity.class)); // the airports copied out
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        app.sendBroadcast(geofencing(Geofence.GEOFENCE_TRANSITION_EXIT, "ATH"));
        // The pause and the idle give the exit event time to post a notification before the count
        // of zero is checked.
        Thread.sleep(300);
        idle();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        app.sendBroadcast(geofencing(Geofence.GEOFENCE_TRANSITION_ENTER, "ATH"));
        // The entry notification may arrive after the broadcast returns, so the test polls for it
        // instead of checking once.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(notifications).getAllNotifications().size() == 1;
            }
        });
        Notification welcome = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Welcome to Athens International Airport", welcome.extras.getString(Notification.EXTRA_TITLE));

        // The notification's content intent carries the airport details. Starting the airport
        // screen with it shows the full record, including the ICAO code.
        Intent tapped = shadowOf(welcome.contentIntent).getSavedIntent();
        assertEquals("ATH", ((AirportDetails) tapped.getSerializableExtra(Config.EXTRA_DATA)).getIATA());
        AirportActivity airport = showsAirport(start(AirportActivity.class, tapped));
        assertEquals("Athens International Airport", text(airport, R.id.airport_name));
        assertEquals("LGAV", text(airport, R.id.icao));
    }
}
