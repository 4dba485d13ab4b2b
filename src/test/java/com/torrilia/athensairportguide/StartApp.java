/*
 * Runs one launch end to end as a test. It starts SplashActivity from the launcher intent, waits
 * out the ad request and starts the intent the splash asked for. It then waits for the home
 * screen's details through showsAirport, renders its window to a PNG and prints the fields shown.
 */
package com.torrilia.athensairportguide;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.torrilia.athensairportguide.activity.AirportActivity;
import com.torrilia.athensairportguide.activity.SplashActivity;
import com.yahoo.weather.ForecastServer;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (mvn -q test -Dtest=StartApp): the app started as a device starts it,
 * from the launcher intent, printing what the home screen shows and drawing it to target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppHost {

    @Test
    public void start() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = start(SplashActivity.class, launcher);
        idleFor(InterstitialAd.REQUEST_MILLIS);
        // Robolectric only records this request, so the next line starts that activity explicitly.
        Intent next = shadowOf(splash).getNextStartedActivity();
        AirportActivity home = showsAirport(start(AirportActivity.class, next));

        View root = home.getWindow().getDecorView().getRootView();
        // The bitmap takes the root view's laid-out size in pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory. Opening the file fails if the
        // target directory does not exist.
        File picture = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Any activity the home screen asked to start while loading; it is printed with its extras
        // when present.
        Intent above = shadowOf(home).getNextStartedActivity();
        System.out.println("\n" + home.getString(R.string.app_name) + ": " + launcher.getComponent().getShortClassName()
                + " -> " + next.getComponent().getShortClassName()
                + "\n  Airport:  " + text(home, R.id.airport_name)
                + "\n  Country:  " + text(home, R.id.country)
                + "\n  IATA:     " + text(home, R.id.iata)
                + "\n  ICAO:     " + text(home, R.id.icao)
                + "\n  Altitude: " + text(home, R.id.altitude)
                + "\n  Weather:  " + text(home, R.id.tv_temp) + "   (weather stand-in at " + ForecastServer.url(weatherServer) + ")"
                + (above != null ? "\n  Opened above it: " + above.getComponent().getShortClassName() + " " + above.getExtras() : "")
                + "\n  Picture:  " + picture.getAbsolutePath() + "\n");
    }
}
