package com.torrilia.athensairportguide.utils;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import androidx.work.Worker;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.torrilia.athensairportguide.App;
import com.torrilia.athensairportguide.R;
import com.torrilia.athensairportguide.activity.AirportActivity;
import com.torrilia.athensairportguide.airportTracking.GeofenceReceiver;
import com.torrilia.athensairportguide.model.AirportDetails;
import com.torrilia.athensairportguide.model.AirportDetailsLight;
import com.torrilia.athensairportguide.utils.fetchLocation.MapUtility;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Each run clears this app's geofences, loads the airport asset, then on the main thread reads the
 * location and registers fences for nearby airports.
 */
public class MyWorker extends Worker {

    double[] currentLatLng = new double[2];
    private Double latitude, longitude;
    private Double pLatitude =  0.00, pLongitude = pLatitude;
    private AirportDetailsLight detailsLight;
    private List<AirportDetailsLight.AirportLight> filteredList;
    private GeofencingClient client;
    private PendingIntent geoFencePendingIntent;
    private final int GEOFENCE_REQ_CODE = 0;

    @NonNull
    @Override
    public WorkerResult doWork() {
        filteredList = new ArrayList<>();
        client = LocationServices.getGeofencingClient(App.getInstance());
        // Removal uses the same PendingIntent as registration, so fences from earlier runs are
        // replaced rather than piled up.
        removeGeofences();
        if (loadJSONFromAsset() != null) {
            Log.i("Worker", "In doWork3");
            detailsLight = new Gson().fromJson(loadJSONFromAsset(), AirportDetailsLight.class);
        }
        // Only posts work to the main thread; doWork returns SUCCESS before the location is read
        // or any fence is added.
        getCurrentLocation();
        return WorkerResult.SUCCESS;
    }

    private void initGeofence() {
        for (AirportDetailsLight.AirportLight detail : detailsLight.getAirports()) {
            float[] distance = new float[2];
            Location.distanceBetween(latitude, longitude, Double.parseDouble(detail.getLat()), Double.parseDouble(detail.getLng()), distance);
            // distanceBetween gives meters in distance[0]; 85000 m becomes 85 km and is kept. At
            // most 100 airports, the per-app limit of the Geofencing API.
            if (distance[0] / 1000 < 100 && (filteredList.size() < 100)) {
                Log.i("Worker", detail.toString());
                filteredList.add(detail);
            } else {
                Log.i("Fare away", " Location: " + detail.getName());
            }
        }
        startGeofence();
    }

    public static void sendNotification(AirportDetails airport) {
        //Tapping the notification opens the airport screen
        Intent intent = new Intent(App.getInstance(), AirportActivity.class);
        intent.putExtra("extra_data", airport);
        intent.putExtra("fromGrofence", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A fresh action per call makes each PendingIntent distinct despite request code 0, so an
        // earlier one-shot intent is not reused.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        PendingIntent contentIntent = PendingIntent.getActivity(App.getInstance(),
                /*Request code*/  0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationManager notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        String title = "Welcome to " + airport.getName();
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        // This channel id is overwritten below by setChannelId, which must match the channel
        // created on Android O and later.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(App.getInstance(), "channelId")
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(title)
                .setContentText("Click for Flight- and Airport Information")
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(contentIntent);


        // Channels exist only from Android O; creating one that already exists leaves its user
        // settings untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "channel_id";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                    App.getInstance().getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(ContextCompat.getColor(App.getInstance(), R.color.primary));
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        } else {
            mBuilder.setVibrate(new long[]{100, 250})
                    .setLights(ContextCompat.getColor(App.getInstance(), R.color.primary), 500, 5000)
                    .setColor(ContextCompat.getColor(App.getInstance(), R.color.primaryDark));
        }
        mBuilder.setChannelId("channel_id");
        // Fixed id 1, so a new welcome notification replaces the previous one.
        notificationManager.notify(/*notification id*/1, mBuilder.build());
    }

    private static int getNotificationIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return R.mipmap.ic_notify;

        } else {
            return R.mipmap.ic_notify;

        }
    }

    private void getCurrentLocation() {
        new android.os.Handler(Looper.getMainLooper()).post(
                new Runnable() {
                    @Override
                    public void run() {
                        Log.i("In main thread", "Helloooooo");
                        MapUtility mapUtility = new MapUtility();
                        currentLatLng = mapUtility.getCurrentLatLong(getApplicationContext());
                        // A null location is treated like 0,0, which means no fix.
                        latitude = currentLatLng != null ? currentLatLng[0] : 0.00;
                        longitude = currentLatLng != null ? currentLatLng[1] : 0.00;

                        if (latitude != 0.00 && longitude != 0.00) {
                            Log.i("In Worker main Thread: ", latitude + "  :  " + longitude);
                            SharedPrefUtil.getInstance().saveString("lat", String.valueOf(latitude));
                            SharedPrefUtil.getInstance().saveString("lag", String.valueOf(longitude));
                        } else {
                            // Without a fix, the last saved position under "lat" and "lag" is
                            // used; these keys must match the ones saved above.
                            latitude = Double.valueOf(SharedPrefUtil.getInstance().getString("lat"));
                            longitude = Double.valueOf(SharedPrefUtil.getInstance().getString("lag"));
                        }
                        initGeofence();
                    }
                });
    }

    private class CustomTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            MapUtility mapUtility = new MapUtility();
            currentLatLng = mapUtility.getCurrentLatLong(getApplicationContext());
            latitude = currentLatLng[0];
            longitude = currentLatLng[1];

            if (latitude != 0.00 && longitude != 0.00) {
                SharedPrefUtil.getInstance().saveString("lat", String.valueOf(latitude));
                SharedPrefUtil.getInstance().saveString("lag", String.valueOf(longitude));
            } else {
                latitude = Double.valueOf(SharedPrefUtil.getInstance().getString("lat"));
                longitude = Double.valueOf(SharedPrefUtil.getInstance().getString("lag"));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }

    private void startGeofence() {
        GeofencingRequest geofencingRequest = init();
        Log.i("QWERTY", "startGeofence()");
        // Any exception while adding fences is dropped and the run still counts as done.
        if (geofencingRequest != null) try {
            addGeofence(geofencingRequest);
        } catch (Exception e) {
        }
    }

    private GeofencingRequest init() {
        List<Geofence> geofences = generateGeofences();
        if (geofences == null || geofences.size() == 0) {
            return null;
        } else {
            // With INITIAL_TRIGGER_ENTER, a fence that already contains the device fires right
            // after registration.
            return new GeofencingRequest.Builder().setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                    .addGeofences(geofences)
                    .build();
        }
    }

    private List<Geofence> generateGeofences() {
        List<Geofence> geofenceList = new ArrayList<>();
        if (filteredList.size() > 0) {
            for (AirportDetailsLight.AirportLight airport : filteredList) {
                // The IATA code becomes the request id reported when a fence is entered; the
                // radius is 6000 m, i.e. 6 km.
                geofenceList.add(new Geofence.Builder()
                        .setRequestId(airport.getIATA()) // Geofence ID
                        .setCircularRegion(Double.parseDouble(airport.getLat()), Double.parseDouble(airport.getLng()), 6000.0F) // defining fence region
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER) // Entering events only
                        .build());
            }
        }
        Log.i("onSuccess", "geofence list size " + geofenceList.size());
        return geofenceList;
    }

    private void addGeofence(GeofencingRequest request) {
        // Without fine location permission nothing is registered and nothing is reported.
        if (ActivityCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;

        client
                .addGeofences(request, createGeofencePendingIntent())
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.i("onSuccess", "onGeofencingComplete");

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.i("onFailure", "" + e.getLocalizedMessage());
                    }
                });
    }

    private void removeGeofences() {
        client
                .removeGeofences(createGeofencePendingIntent())
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }

    private PendingIntent createGeofencePendingIntent() {
        // Reuse the PendingIntent if we already have it.
        if (geoFencePendingIntent != null) {
            return geoFencePendingIntent;
        }

        Intent intent = new Intent(App.getInstance(), GeofenceReceiver.class);
        // Fixed request code and the same receiver give an equal PendingIntent in every run, which
        // lets removeGeofences clear fences added by an earlier worker.
        geoFencePendingIntent = PendingIntent.getBroadcast(App.getInstance(), GEOFENCE_REQ_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return geoFencePendingIntent;
    }

    public String loadJSONFromAsset() {
        Log.i("Worker", "In doWor4");
        String json = null;
        try (InputStream is = App.getInstance().getAssets().open("airport_light.json")) {
            // available() is taken as the full asset length; if fewer bytes arrive, readFully
            // throws and null is returned.
            int size = is.available();
            byte[] buffer = new byte[size];
            new DataInputStream(is).readFully(buffer);
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
