/*
 * Checks and requests fine location permission for one activity, and can show a dialog that leads
 * to the app's settings page. The answer to a request arrives later in the activity's
 * onRequestPermissionsResult together with LOCATION_REQUEST_CODE, which the caller matches to pick
 * out this request. showDialogLocation is static and needs no instance.
 */
package com.torrilia.athensairportguide.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.torrilia.athensairportguide.R;

public class PermissionManager {

    /**
     * The request code given to requestPermissions, which the result callback carries back
     * unchanged.
     */
    public static final int LOCATION_REQUEST_CODE = 4;

    private Activity mActivity;

    public PermissionManager(Activity activity) {
        mActivity = activity;
    }

    public boolean checkPermissionForLocation() {
        // Only fine location is checked, so a grant of coarse location alone counts as not
        // granted.
        return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionForLocation() {
        // Returns at once, because the system permission dialog answers asynchronously.
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST_CODE);
    }

    // the permission was refused for good: only the app's settings can give it now
    public static void showDialogLocation(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.alert_title)
                .setMessage(R.string.permission_denied_message)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package: URI opens this app's details page, where the user can
                        // switch the permission on.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
