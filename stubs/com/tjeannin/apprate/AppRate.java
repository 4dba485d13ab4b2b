/*
 * Small working replacement for AppRate (com.tjeannin.apprate, which no registry here serves).
 * Each init() is a launch: launches and the first launch's time are counted in preferences, and the
 * caller's dialog shows once both minimums are met, unless the app has crashed and that was asked.
 * Its positive button opens the app's store page, the neutral one (later) starts the count again,
 * the negative one (never) stops it for good.
 */
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

public class AppRate {

    private static final String PREFS_NAME = "apprate_prefs";
    private static final String LAUNCH_COUNT = "launch_count";
    private static final String FIRST_LAUNCH = "date_firstlaunch";
    private static final String DONT_SHOW_AGAIN = "dont_show_again";
    private static final String APP_HAS_CRASHED = "app_has_crashed";
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static boolean crashesRecorded;

    private final Activity activity;
    private final SharedPreferences preferences;
    private boolean showIfAppHasCrashed = true;
    private long minDaysUntilPrompt;
    private long minLaunchesUntilPrompt;
    private AlertDialog.Builder dialogBuilder;

    public AppRate(Activity activity) {
        this.activity = activity;
        preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public AppRate setShowIfAppHasCrashed(boolean showIfAppHasCrashed) {
        this.showIfAppHasCrashed = showIfAppHasCrashed;
        return this;
    }

    public AppRate setMinDaysUntilPrompt(long minDaysUntilPrompt) {
        this.minDaysUntilPrompt = minDaysUntilPrompt;
        return this;
    }

    public AppRate setMinLaunchesUntilPrompt(long minLaunchesUntilPrompt) {
        this.minLaunchesUntilPrompt = minLaunchesUntilPrompt;
        return this;
    }

    public AppRate setCustomDialog(AlertDialog.Builder dialogBuilder) {
        this.dialogBuilder = dialogBuilder;
        return this;
    }

    public void init() {
        if (!showIfAppHasCrashed) {
            recordCrashes();
        }
        if (preferences.getBoolean(DONT_SHOW_AGAIN, false)
                || (!showIfAppHasCrashed && preferences.getBoolean(APP_HAS_CRASHED, false))) {
            return;
        }
        long launches = preferences.getLong(LAUNCH_COUNT, 0) + 1;
        long firstLaunch = preferences.getLong(FIRST_LAUNCH, System.currentTimeMillis());
        preferences.edit().putLong(LAUNCH_COUNT, launches).putLong(FIRST_LAUNCH, firstLaunch).apply();
        if (launches >= minLaunchesUntilPrompt && System.currentTimeMillis() >= firstLaunch + minDaysUntilPrompt * DAY_MILLIS) {
            showDialog();
        }
    }

    private void recordCrashes() {
        if (crashesRecorded) {
            return;
        }
        crashesRecorded = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                preferences.edit().putBoolean(APP_HAS_CRASHED, true).commit();
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    /**
     * Needs setCustomDialog before a prompt is due: unlike AppRate, this class builds no default
     * dialog when none was set.
     */
    private void showDialog() {
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = preferences.edit();
                if (view == dialog.getButton(DialogInterface.BUTTON_NEUTRAL)) {
                    editor.remove(LAUNCH_COUNT).remove(FIRST_LAUNCH);
                } else {
                    if (view == dialog.getButton(DialogInterface.BUTTON_POSITIVE)) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                    editor.putBoolean(DONT_SHOW_AGAIN, true);
                }
                editor.apply();
                dialog.dismiss();
            }
        };
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE}) {
            dialog.getButton(which).setOnClickListener(listener);
        }
    }
}
