/*
 * Reports whether the device has a connected network right now, by asking the connectivity service
 * for its active network on every call.
 */
package com.torrilia.athensairportguide;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionCheck {

    private Context mContext;

    public ConnectionCheck(Context context) {
        mContext = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline instead of causing an error.
        return networkInfo != null && networkInfo.isConnected();
    }
}
