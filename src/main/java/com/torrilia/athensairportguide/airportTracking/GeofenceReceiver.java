/*
 * Answers geofence broadcasts. Anything except an error-free enter transition is dropped at once.
 * Otherwise the stored airports are scanned on a background thread, and each airport whose IATA
 * code equals a triggering geofence's request id is passed to MyWorker.sendNotification. goAsync
 * keeps the broadcast open until that scan has finished.
 */
package com.torrilia.athensairportguide.airportTracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.torrilia.athensairportguide.model.AirportDetails;
import com.torrilia.athensairportguide.room.AirportDetailsDB;
import com.torrilia.athensairportguide.utils.MyWorker;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Geofencing events of the airports MyWorker registers: entering one greets the user with its airport.
 */
public class GeofenceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // Exit and dwell transitions end here, as does any event that reports an error.
        if (event.hasError() || event.getGeofenceTransition() != Geofence.GEOFENCE_TRANSITION_ENTER) {
            return;
        }
        // Read on the main thread so the worker thread only uses this list and the database
        // handle.
        final List<Geofence> geofences = event.getTriggeringGeofences();
        final AirportDetailsDB airportDetailsDB = AirportDetailsDB.getInstance(context);
        // Lets the broadcast outlive onReceive. The finish in the finally block releases it even
        // when the dao read throws.
        final PendingResult pendingResult = goAsync();
        // A fresh single-thread executor per broadcast, so the database read stays off the main
        // thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // the geofence's request id is the airport's IATA code
                    for (AirportDetails airport : airportDetailsDB.airportDetailsMainDao().getAirportDetailsData().getAirports()) {
                        for (Geofence geofence : geofences) {
                            // One notification is sent per matching airport and geofence pair, so
                            // two geofences sharing one request id would notify twice.
                            if (airport.getIATA().equals(geofence.getRequestId())) {
                                MyWorker.sendNotification(airport);
                            }
                        }
                    }
                } finally {
                    pendingResult.finish();
                }
            }
        });
        // shutdown does not cancel the submitted task. It only refuses new ones, so the thread
        // ends once run returns.
        executor.shutdown();
    }
}
