package com.torrilia.athensairportguide;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.torrilia.athensairportguide.activity.AirportActivity;
import com.torrilia.athensairportguide.utils.SharedPrefUtil;

import org.json.JSONObject;

/**
 * Holds the app instance and sets up shared preferences and OneSignal push handling when the
 * process starts.
 */
public class App extends Application {

    private static App instance = null;
    private String push_url = null;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else runs, so getInstance() works during the rest of start-up.
        // It stays null until onCreate runs.
        instance = this;
        initSharedHelper();

        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(new NotificationHandler())
                .init();
    }

    private void initSharedHelper() {
        SharedPrefUtil.init(this);
    }

    //onesignal
    class NotificationHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            try {
                JSONObject data = result.notification.payload.additionalData;
                String customKey = null;
                if (null != data) {
                    // With a null fallback, a notification without a "url" key leaves customKey
                    // null and takes the branch that only opens the app.
                    customKey = data.optString("url", null);
                }
                if (null != customKey) {
                    // customkey is not null, open the url
                    if (result.notification.isAppInFocus) {
                        // if the app is in focus, open the url with a view intent
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(customKey));
                        // This call starts an activity from the Application context, which has no
                        // task of its own, so the new-task flag is required.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        Log.v("INFO", "Received notification while app was on foreground");
                    } else {
                        // store the url in memory and open it from the background too
                        push_url = customKey;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(customKey));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else {
                    // customkey is null
                    if (!result.notification.isAppInFocus) {
                        // if app is not in focus bring up the app from background
                        Intent intent = new Intent(App.this, AirportActivity.class);
                        // start in a new task and bring the main activity to the front
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }
                }
            } catch (Throwable t) {
                // Catches everything, including a url that no installed app can open, so a bad
                // payload is only logged and never crashes the handler.
                t.printStackTrace();
            }
        }
    }
}
