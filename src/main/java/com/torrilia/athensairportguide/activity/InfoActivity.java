/*
 * Shows a localized info image before moving on to another screen, which is chosen by the string
 * passed as the "intentExtra" extra. For "arrival" or "departure" the skip button is hidden and
 * the allow button gets a go-ahead label. Any of the three clicks then stores showInfo as false
 * and forwards to ArrivalsDeparturesActivity. For other targets the image is about location use,
 * and the allow button asks PermissionManager for location access. onRequestPermissionsResult then
 * forwards, repeats the request through a dialog, or shows PermissionManager's location dialog.
 * startNextActivity maps the target string to the next screen and finishes this activity in every
 * branch.
 */
package com.torrilia.athensairportguide.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torrilia.athensairportguide.R;
import com.torrilia.athensairportguide.model.AirportDetails;
import com.torrilia.athensairportguide.utils.PermissionManager;
import com.torrilia.athensairportguide.utils.SharedPrefUtil;

import java.util.Locale;

public class InfoActivity extends AppCompatActivity {

    /**
     * Bound by ButterKnife in onCreate; which image it shows depends on the target screen and the
     * device language.
     */
    @BindView(R.id.iv_info)
    public ImageView ivInfo;
    /**
     * Hidden for the arrival and departure targets; for other targets its click only shows a
     * toast.
     */
    @BindView(R.id.tv_skip)
    public TextView tvSkip;
    /**
     * Relabelled to lets_go for arrival and departure; for other targets its click starts the
     * location permission request.
     */
    @BindView(R.id.tv_allow)
    public TextView tvAllow;

    /**
     * Target key read from the intent: arrival, departure, wifiMapActivity, airportActivity or
     * sameActivity, while any other value just closes this screen. The extra must be present,
     * since initializer and every click handler call equals on this value.
     */
    private String nextActivity = "";
    private PermissionManager permissionManager;
    /**
     * Sent as the flight_mode extra for the arrival and departure targets respectively.
     */
    private String modeArrivals = "arrivals";
    private String modeDepartures = "departures";
    /**
     * Serializable extra_data received from the caller and passed on under the same key to the
     * arrivals/departures and map screens.
     */
    private AirportDetails airportDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // Binding must follow setContentView so the views exist, and initializer relies on the
        // bound views.
        ButterKnife.bind(this);
        initializer(getIntent());
    }

    private void initializer(Intent intent) {
        nextActivity = intent.getStringExtra("intentExtra");
        airportDetails = (AirportDetails) getIntent().getExtras().getSerializable("extra_data");
        permissionManager = new PermissionManager(this);

        // Logs the display name of the default locale's language; the value is not used further.
        Log.i("language", Locale.getDefault().getDisplayLanguage());
        // Arrival and departure need no permission, so there is nothing to skip and the allow
        // button simply proceeds.
        if (nextActivity.equals("arrival") || nextActivity.equals("departure")) {
            tvSkip.setVisibility(View.GONE);
            tvAllow.setText(getString(R.string.lets_go));
            // Picks a main_* image by the default locale's two-letter language code. For example,
            // a device set to Greek (el) matches no case and falls to the English image.
            switch (Locale.getDefault().getLanguage()) {
                case "en":
                    ivInfo.setImageResource(R.drawable.main_en);
                    break;
                case "fr":
                    ivInfo.setImageResource(R.drawable.main_fr);
                    break;
                case "nl":
                    ivInfo.setImageResource(R.drawable.main_nl);
                    break;
                case "es":
                    ivInfo.setImageResource(R.drawable.main_es);
                    break;
                case "pt":
                    ivInfo.setImageResource(R.drawable.main_pt);
                    break;
                case "de":
                    ivInfo.setImageResource(R.drawable.main_de);
                    break;
                case "it":
                    ivInfo.setImageResource(R.drawable.main_it);
                    break;
                case "ru":
                    ivInfo.setImageResource(R.drawable.main_ru);
                    break;
                case "pl":
                    ivInfo.setImageResource(R.drawable.main_pl);
                    break;
                case "th":
                    ivInfo.setImageResource(R.drawable.main_th);
                    break;
                case "ar":
                    ivInfo.setImageResource(R.drawable.main_ar);
                    break;
                default:
                    ivInfo.setImageResource(R.drawable.main_en);
                    break;
            }
        } else {
            // Other targets show the geoindoor* image for the same set of languages, again falling
            // back to English for any unlisted code.
            switch (Locale.getDefault().getLanguage()) {
                case "en":
                    ivInfo.setImageResource(R.drawable.geoindooren);
                    break;
                case "fr":
                    ivInfo.setImageResource(R.drawable.geoindoorfr);
                    break;
                case "nl":
                    ivInfo.setImageResource(R.drawable.geoindoornl);
                    break;
                case "es":
                    ivInfo.setImageResource(R.drawable.geoindoores);
                    break;
                case "pt":
                    ivInfo.setImageResource(R.drawable.geoindoorpt);
                    break;
                case "de":
                    ivInfo.setImageResource(R.drawable.geoindoorde);
                    break;
                case "it":
                    ivInfo.setImageResource(R.drawable.geoindoorit);
                    break;
                case "ru":
                    ivInfo.setImageResource(R.drawable.geoindoorru);
                    break;
                case "pl":
                    ivInfo.setImageResource(R.drawable.geoindoorpl);
                    break;
                case "th":
                    ivInfo.setImageResource(R.drawable.geoindoorth);
                    break;
                case "ar":
                    ivInfo.setImageResource(R.drawable.geoindoorar);
                    break;
                default:
                    ivInfo.setImageResource(R.drawable.geoindooren);
                    break;
            }
        }
    }

    /**
     * Each branch starts the matching screen and then calls finish, so this info screen does not
     * stay on the back stack. Arrival sends airportDetails plus flight_mode "arrivals".
     * airportActivity opens MapsActivity with airport_map set to true. An unknown key only closes
     * this screen.
     */
    private void startNextActivity() {
        switch (nextActivity) {
            case "arrival":
                startActivity(new Intent(InfoActivity.this, ArrivalsDeparturesActivity.class)
                        .putExtra("extra_data", airportDetails)
                        .putExtra("flight_mode", modeArrivals));
                finish();
                break;
            case "departure":
                startActivity(new Intent(InfoActivity.this, ArrivalsDeparturesActivity.class)
                        .putExtra("extra_data", airportDetails)
                        .putExtra("flight_mode", modeDepartures));
                finish();
                break;
            case "wifiMapActivity":
                startActivity(new Intent(InfoActivity.this, WifiMapActivity.class));
                finish();
                break;
            case "airportActivity":
                startActivity(new Intent(InfoActivity.this, MapsActivity.class).putExtra("extra_data", airportDetails).putExtra("airport_map", true));
                finish();
                break;
            // sameActivity opens AirportActivity without any extras.
            case "sameActivity":
                startActivity(new Intent(InfoActivity.this, AirportActivity.class));
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Handles only LOCATION_REQUEST_CODE. For each returned permission it stores in SharedPrefUtil
     * whether the system would no longer show a rationale, and treats that as "never ask again". A
     * granted fine location moves on. Otherwise it shows either PermissionManager's location
     * dialog, if never-ask-again is stored, or an explanation dialog whose OK repeats the request
     * and whose cancel closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionManager.LOCATION_REQUEST_CODE:
                for (int i = 0; i < permissions.length; i++) {
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    // Stored per permission name, so the check below reads back the value just
                    // written when fine location is the permission being handled.
                    SharedPrefUtil.getInstance().setNeverAskAgain(permissions[i], !showRationale);
                    // Example: permissions [ACCESS_FINE_LOCATION] with grantResults
                    // [PERMISSION_GRANTED] goes straight to startNextActivity.
                    if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        startNextActivity();
                    } else {
                        // Once never-ask-again is set, a new request is refused by the system
                        // without a prompt, so the user is sent to PermissionManager's dialog
                        // instead.
                        if (SharedPrefUtil.getInstance().getNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            PermissionManager.showDialogLocation(this);
                        } else {
                            final AlertDialog dialog = new AlertDialog.Builder(this)
                                    .setTitle(R.string.alert_title)
                                    .setMessage(R.string.permission_required_message)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Reuses the same request code, so the answer comes
                                            // back through this method again.
                                            ActivityCompat.requestPermissions(InfoActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PermissionManager.LOCATION_REQUEST_CODE);
                                        }

                                    })
                                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialogInterface) {
                                            // Cancelling the explanation leaves no way forward, so
                                            // the screen closes.
                                            finish();
                                        }
                                    })
                                    .create();
                            dialog.show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * For arrival and departure it stores showInfo as false before moving on. For other targets it
     * only starts the permission request, and navigation waits for onRequestPermissionsResult.
     */
    @OnClick(R.id.tv_allow)
    public void onAllowClick() {
        if (nextActivity.equals("arrival") || nextActivity.equals("departure")) {
            SharedPrefUtil.getInstance().saveBoolean("showInfo", false);
            startNextActivity();
        } else {
            permissionManager.requestPermissionForLocation();
        }
    }

    /**
     * Behaves like the allow button for arrival and departure; for other targets it only reminds
     * the user with a toast that the permission is required.
     */
    @OnClick(R.id.iv_info)
    public void onInfoImageClick() {

        if (nextActivity.equals("arrival") || nextActivity.equals("departure")) {
            SharedPrefUtil.getInstance().saveBoolean("showInfo", false);
            startNextActivity();
        } else {
            Toast.makeText(this, getString(R.string.permission_required_message), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same behavior as onInfoImageClick, although for arrival and departure this button is hidden.
     */
    @OnClick(R.id.tv_skip)
    public void onSkipClick() {
        if (nextActivity.equals("arrival") || nextActivity.equals("departure")) {
            SharedPrefUtil.getInstance().saveBoolean("showInfo", false);
            startNextActivity();
        } else {
            Toast.makeText(this, getString(R.string.permission_required_message), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true when fine location is already granted, or when the device runs below Android
     * 6.0 (API 23), where permissions are granted at install. Otherwise it starts a request and
     * returns false, first showing an explanation dialog when the system says a rationale is due.
     * The outcome arrives later in onRequestPermissionsResult.
     */
    public boolean checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                // Asking user if explanation is needed
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Show an explanation to the user *asynchronously* -- don't block
                    // this thread waiting for the user's response! After the user
                    // sees the explanation, try again to request the permission.
                    final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                            .setTitle(R.string.alert_title)
                            .setMessage(R.string.permission_required_message)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //Prompt the user once explanation has been shown
                                    ActivityCompat.requestPermissions(InfoActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            PermissionManager.LOCATION_REQUEST_CODE);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    finish();
                                }
                            })
                            .create();
                    dialog.show();

                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PermissionManager.LOCATION_REQUEST_CODE);
                }
                // False means the request is still pending, not that it was denied.
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}
