/*
 * Checks two ways into the app. The launcher intent must resolve to SplashActivity, which, once
 * InterstitialAd.REQUEST_MILLIS pass with no ad, starts AirportActivity and finishes. An opened
 * OneSignal notification brings the home screen forward or opens the url in its data, also keeping
 * that url in the App's push_url field.
 */
package com.torrilia.athensairportguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;
import com.torrilia.athensairportguide.activity.AirportActivity;
import com.torrilia.athensairportguide.activity.SplashActivity;

import org.json.JSONObject;
import org.junit.Test;

public class LaunchTest extends AppHost {

    @Test
    public void launcherSplashGoesHomeWhenNoAdShows() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = start(SplashActivity.class, launcher);
        // Nothing is started before the ad wait has elapsed.
        assertNull(nextStarted());
        // Moves the looper's clock by exactly the ad request time, so the delayed step runs.
        idleFor(InterstitialAd.REQUEST_MILLIS);
        assertEquals(AirportActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void openedNotificationBringsHomeOrItsUrl() throws Exception {
        // An empty data object carries no url, so the notification leads home.
        OneSignal.openNotification(new JSONObject(), false);
        Intent home = nextStarted();
        assertEquals(AirportActivity.class.getName(), home.getComponent().getClassName());
        // Exact equality means no other flag is set. NEW_TASK allows a start from a non-activity
        // context, and REORDER_TO_FRONT brings an existing instance forward.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, home.getFlags());

        OneSignal.openNotification(new JSONObject(), true);
        assertNull(nextStarted()); // already in front

        JSONObject data = new JSONObject().put("url", "https://www.aia.gr/news");
        OneSignal.openNotification(data, true);
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.aia.gr/news", page.getDataString());

        // put returns the same object, so the url in data is replaced before the second opening.
        OneSignal.openNotification(data.put("url", "https://www.aia.gr/later"), false);
        page = nextStarted(); // from the background too
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.aia.gr/later", page.getDataString());
        // Only NEW_TASK here, without REORDER_TO_FRONT.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, page.getFlags());
        assertEquals("https://www.aia.gr/later", getField(app, "push_url")); // and kept
    }
}
