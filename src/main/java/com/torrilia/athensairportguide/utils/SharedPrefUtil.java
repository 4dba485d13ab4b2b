/*
 * Process-wide wrapper around a private preferences file named after the package. init must be
 * called before getInstance, which returns null until then, and a second init replaces the
 * instance. Never-ask-again flags are stored as booleans keyed by the permission name.
 */
package com.torrilia.athensairportguide.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtil {

    private static SharedPrefUtil instance;
    private SharedPreferences mPreferences;

    private SharedPrefUtil(Context context) {
        mPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SharedPrefUtil(context);
    }

    public static SharedPrefUtil getInstance() {
        return instance;
    }

    public String getString(String key) {
        // A missing key reads as the default given here, never as null.
        return mPreferences.getString(key, "");
    }

    public void saveString(String key, String value) {
        // apply writes asynchronously, so the call returns before the value reaches storage.
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void setNeverAskAgain(String permission, boolean neverAskAgain) {
        // Shares the preferences key space with saveBoolean, so a permission name used as an
        // ordinary key would collide.
        saveBoolean(permission, neverAskAgain);
    }

    public boolean getNeverAskAgain(String permission) {
        return getBoolean(permission, false);
    }
}
