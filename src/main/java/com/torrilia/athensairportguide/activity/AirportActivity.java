/*
 * Shows one airport on a home screen: its name, IATA and ICAO codes, country, altitude in metres
 * and the current weather, with tiles and a navigation drawer that open other screens. The airport
 * comes from an AirportDetails passed in the intent's "extra_data". Otherwise it is found by IATA
 * code in a list that a single background thread reads from a Room database. Search picks from a
 * lighter list parsed from a bundled JSON asset. The main thread only touches airportDetailsMain
 * after isLoadingAirports() reports the read finished, checking every TIME_DELAY ms through a
 * Handler. Once an airport is chosen, two weather lookups (a Volley request and YahooWeather) run,
 * and whichever answers last sets the weather text. With location permission, onCreate also stores
 * the device position and replaces the periodic MyWorker job.
 */
package com.torrilia.athensairportguide.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.tjeannin.apprate.AppRate;
import com.torrilia.athensairportguide.ConnectionCheck;
import com.torrilia.athensairportguide.R;
import com.torrilia.athensairportguide.adapter.AirportSearchAdapter;
import com.torrilia.athensairportguide.airportTracking.TrackingService;
import com.torrilia.athensairportguide.model.AirportDetails;
import com.torrilia.athensairportguide.model.AirportDetailsLight;
import com.torrilia.athensairportguide.model.AirportDetailsMain;
import com.torrilia.athensairportguide.response.weatherResponse.WeatherResponse;
import com.torrilia.athensairportguide.room.AirportDetailsDB;
import com.torrilia.athensairportguide.scraptime.ParserResponseInterface;
import com.torrilia.athensairportguide.utils.CommonMethods;
import com.torrilia.athensairportguide.utils.MyWorker;
import com.torrilia.athensairportguide.utils.OnRecyclerItemClickListener;
import com.torrilia.athensairportguide.utils.PermissionManager;
import com.torrilia.athensairportguide.utils.SharedPrefUtil;
import com.torrilia.athensairportguide.utils.fetchLocation.MapUtility;
import com.torrilia.athensairportguide.utils.weather.ExampleRequest;
import com.torrilia.athensairportguide.utils.weather.ExampleRequestManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import zh.wang.android.yweathergetter4a.WeatherInfo;
import zh.wang.android.yweathergetter4a.YahooWeather;
import zh.wang.android.yweathergetter4a.YahooWeatherInfoListener;

/**
 * Serves as the click listener for its own tiles, the receiver of both weather callbacks, the
 * drawer's item listener and the search adapter's item listener. That is why most of its UI wiring
 * passes `this`.
 */
public class AirportActivity extends AppCompatActivity implements View.OnClickListener,
        ParserResponseInterface, YahooWeatherInfoListener, NavigationView.OnNavigationItemSelectedListener, OnRecyclerItemClickListener {

    /**
     * Milliseconds, used in three ways: the first wait before looking for an airport, the gap
     * between re-checks while airports still load, and the window for the second back press that
     * exits.
     */
    private static final int TIME_DELAY = 2000;
    /**
     * Epoch milliseconds of the last back press outside the drawer, starting at 0. Being static,
     * it is shared by every instance of this activity in the process.
     */
    private static long back_pressed;
    /**
     * Parsed from airport_light.json in onCreate and stays null when the asset can't be read. Its
     * airport list feeds the search dropdown.
     */
    AirportDetailsLight detailsLight;
    AirportSearchAdapter adapter;
    /**
     * Written on the executor's thread. Every main-thread reader first waits until
     * isLoadingAirports() is false, so the full list is read only after the write has finished.
     */
    AirportDetailsMain airportDetailsMain;
    private YahooWeather mYahooWeather;
    /**
     * Holds [latitude, longitude] from MapUtility. The getter may replace the array with null,
     * which the callers turn into 0.0 for both values.
     */
    double[] currentLatLng = new double[2];
    private ConnectionCheck mConCheck;
    private DatabaseReference myRef;
    private RelativeLayout arrivals;
    private RelativeLayout departures;
    /**
     * Sent to ArrivalsDeparturesActivity as the "flight_mode" extra; modeDepartures plays the same
     * role for departures.
     */
    private String modeArrivals = "arrivals";
    private String modeDepartures = "departures";
    private RelativeLayout vip;
    private RelativeLayout website;
    private RelativeLayout wikipedia;
    private RelativeLayout airportMap;
    private RelativeLayout navigateToMap;
    private RelativeLayout airlinesInfo;
    private PermissionManager permissionManager;
    private Double latitude;
    private Double longitude;
    private Double pLatitude = 0.0;
    private Double pLongitude = 0.0;
    private ProgressBar progressBar;
    private TextView airportName;
    private TextView airportAddress;
    private ImageView ivTemp;
    private ImageView ivTempLarge;
    private TextView iata;
    private TextView icao;
    private TextView country;
    private TextView altitude;
    private TextView showTime;
    /**
     * The airport currently on screen. The weather callbacks, the altitude line and every tile in
     * onClick read this field, so it must be set before any of them runs.
     */
    private AirportDetails airportDetails;
    private TextView tvTemp;
    private AutoCompleteTextView editText;
    private Toolbar toolbar;
    private ImageView searchClose;
    private RelativeLayout wifiMap;
    private ProgressBar mProgressBar;
    private LinearLayout mainLayout;
    private boolean isHomeScreen = true;
    NavigationView navigationView;
    /**
     * Created in onCreate and shut down right after its one task is queued. Its terminated state
     * is the only signal that the database read is over.
     */
    private ExecutorService executor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Hides the soft keyboard whenever the drawer opens, because the search field in the
        // toolbar may still hold focus and keep the keyboard over the drawer.
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }

        };
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("navigation","clicked");
            }
        });
        editText = findViewById(R.id.editText);
        searchClose = findViewById(R.id.search_close);
        myRef = FirebaseDatabase.getInstance().getReference();
        mConCheck = new ConnectionCheck(this);

        mainLayout = findViewById(R.id.mainLayout);
        mProgressBar = findViewById(R.id.progressBar);
        progressBar = findViewById(R.id.progress_bar);
        airportName = findViewById(R.id.airport_name);
        airportAddress = findViewById(R.id.airport_address);
        ivTemp = findViewById(R.id.iv_temp);
        wifiMap = findViewById(R.id.wifi_map);
        iata = findViewById(R.id.iata);
        icao = findViewById(R.id.icao);
        country = findViewById(R.id.country);
        altitude = findViewById(R.id.altitude);
        showTime = findViewById(R.id.time);
        tvTemp = findViewById(R.id.tv_temp);
        ivTempLarge = findViewById(R.id.iv_temp_large);
        arrivals = findViewById(R.id.arrivals);
        departures = findViewById(R.id.departures);
        navigateToMap = findViewById(R.id.navigate_to_airport);
        airportMap = findViewById(R.id.airport_map);
        vip = findViewById(R.id.vip);
        website = findViewById(R.id.airport_website);
        wikipedia = findViewById(R.id.wikipedia);
        airlinesInfo = findViewById(R.id.airlines_info);
        permissionManager = new PermissionManager(this);
        mYahooWeather = YahooWeather.getInstance();
        // Reads "intentExtra" as a boolean, falling back to true when the intent lacks it.
        isHomeScreen = getIntent().getBooleanExtra("intentExtra", true);
        mProgressBar.setVisibility(View.INVISIBLE);
        String data = readJSONFromAssets();
        // With no asset data, the Gson parse is skipped and detailsLight stays null.
        if(data != null){
            Gson gson = new Gson();
            detailsLight = gson.fromJson(data, AirportDetailsLight.class);
        }

        // Runs before AirportDetailsDB is opened below. On a later start it returns at once,
        // because the file already exists.
        copyAttachedDatabase("airport_db.db");
            try {
                // Only the DAO query runs on the executor thread. Building the executor, queuing
                // the task and the following call happen on the main thread inside the same try.
                final AirportDetailsDB airportDetailsDB = AirportDetailsDB.getInstance(this);
                executor = Executors.newSingleThreadExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        airportDetailsMain = airportDetailsDB.airportDetailsMainDao().getAirportDetailsData();
                    }
                });
                // no more work for it: its thread ends once the airports are read
                executor.shutdown();
                AirportDetailsDB.encryptDB(this);
            }catch(Exception e){
                e.printStackTrace();
            }
        // Any extras at all select this branch. The airport is then taken straight from
        // "extra_data", with no network check and no database lookup.
        if(getIntent().getExtras()!=null){
            CommonMethods.showProgress(this);
            airportDetails = (AirportDetails) getIntent().getExtras().getSerializable("extra_data");

        }else{
            // With no extras, the app defaults to the airport whose IATA code is "ATH". Offline,
            // only a toast is shown and no airport is ever set.
            if(mConCheck.isNetworkAvailable()){
                progressBar.setVisibility(View.GONE);
                CommonMethods.showProgress(this);
                // The first check runs TIME_DELAY (2000 ms) after onCreate, so a quick database
                // read still waits the full two seconds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Posts the same runnable again, so the check repeats every 2000 ms until
                        // the executor has terminated, then continues below.
                        if (isLoadingAirports()) {
                            new Handler().postDelayed(this, TIME_DELAY);
                            return;
                        }
                        if(airportDetailsMain != null){
                            // Takes the first entry whose IATA code equals "ATH". If none matches,
                            // or the read produced null, airportDetails stays null and the error
                            // toast is shown.
                            for (AirportDetails a : airportDetailsMain.getAirports()) {
                                if (a.getIATA().equals("ATH")) {
                                    airportDetails = a;
                                    break;
                                }
                            }
                        }
                        if (airportDetails != null) {
                            getForecast(airportDetails.getLat(), airportDetails.getLng());
                            mYahooWeather.queryYahooWeatherByLatLon(AirportActivity.this, Double.parseDouble(airportDetails.getLat()), Double.parseDouble(airportDetails.getLng()), AirportActivity.this);
                            // Treats the stored altitude as feet and converts it to metres. For
                            // example, "308" gives 93.8784, which HALF_UP at two places rounds to
                            // 93.88 and shows as "93.88m".
                            Double metres = Double.parseDouble(airportDetails.getAlt()) * .3048;
                            Double rounded = new BigDecimal(metres.toString()).setScale(2, RoundingMode.HALF_UP).doubleValue();
                            altitude.setText(rounded + "m");
                        }else{
                            CommonMethods.hideProgress();
                            Toast.makeText(AirportActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, TIME_DELAY);

            }else{
                Toast.makeText(this, getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
            }
        }

        // Non-null here only on the extras path. On the no-extras path the field is filled later
        // by the delayed runnable, which starts its own weather calls.
        if (airportDetails != null) {
            getForecast(airportDetails.getLat(), airportDetails.getLng());
            mYahooWeather.queryYahooWeatherByLatLon(AirportActivity.this, Double.parseDouble(airportDetails.getLat()), Double.parseDouble(airportDetails.getLng()), AirportActivity.this);
            Double metres = Double.parseDouble(airportDetails.getAlt()) * .3048;
            Double rounded = new BigDecimal(metres.toString()).setScale(2, RoundingMode.HALF_UP).doubleValue();
            altitude.setText(rounded + "m");
        }
        navigateToMap.setOnClickListener(this);
        airportMap.setOnClickListener(this);
        arrivals.setOnClickListener(this);
        departures.setOnClickListener(this);
        vip.setOnClickListener(this);
        website.setOnClickListener(this);
        wikipedia.setOnClickListener(this);
        airlinesInfo.setOnClickListener(this);
        wifiMap.setOnClickListener(this);
        // Without location permission, no position is stored and no periodic work is scheduled;
        // InfoActivity opens instead.
        if (permissionManager.checkPermissionForLocation()) {
            // The extra name is read exactly as spelled. When it is true, the stored position and
            // the scheduled job are both left unchanged.
            boolean fromGrofence = getIntent().getBooleanExtra("fromGrofence", false);
            if (!fromGrofence) {
                String myId = SharedPrefUtil.getInstance().getString("work");
                currentLatLng = new MapUtility().getCurrentLatLong(this);
                // A null array from MapUtility stores 0.0 for both coordinates rather than
                // skipping the save.
                latitude = currentLatLng != null ? currentLatLng[0] : 0.0;
                longitude = currentLatLng != null ? currentLatLng[1] : 0.0;
                // Stored as strings under the keys "lat" and "lag".
                SharedPrefUtil.getInstance().saveString("lat", String.valueOf(latitude));
                SharedPrefUtil.getInstance().saveString("lag", String.valueOf(longitude));
                // An empty stored string means no job ID has been saved yet, so there is nothing
                // to cancel.
                boolean workManagerPref = SharedPrefUtil.getInstance().getString("work").equals("");

                // Cancel the previously scheduled periodic work before enqueuing a new one
                if (!workManagerPref) {
                    // Cancelling the saved job first keeps at most one MyWorker job from this code
                    // in place, even though a new request is built on each launch.
                    WorkManager.getInstance().cancelWorkById(UUID.fromString(SharedPrefUtil.getInstance().getString("work")));
                }

                // Repeats every 15 minutes, WorkManager's smallest allowed period for periodic
                // work.
                PeriodicWorkRequest myWorkReq = new PeriodicWorkRequest.Builder(
                        MyWorker.class, 15, TimeUnit.MINUTES).build();
                // The ID is saved before enqueueing, so the next launch can cancel this exact
                // request by its UUID.
                SharedPrefUtil.getInstance().saveString("work", String.valueOf(myWorkReq.getId()));
                WorkManager.getInstance().enqueue(myWorkReq);
            }
        } else{
            // The "sameActivity" extra tells InfoActivity that it was opened for the permission
            // case from this screen.
            Intent permissionsInfo = new Intent(this, InfoActivity.class).putExtra("intentExtra", "sameActivity");
            startActivity(permissionsInfo);
        }
        // Passing `this` as the listener routes a tapped suggestion to onItemClick.
        adapter = new AirportSearchAdapter(getApplicationContext(), R.layout.search_item, R.id.editText, detailsLight.getAirports(), this);
        editText.setAdapter(adapter);
        // Places the suggestion list under the toolbar instead of under the text field, shifted
        // down 2 pixels by the next call.
        editText.setDropDownAnchor(toolbar.getId());
        //Editext offsets from anchor
        editText.setDropDownVerticalOffset(2);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while the field holds text. Tapping it empties the
                // field, which runs this check again and hides the icon.
                if(editable.toString().isEmpty()){
                    searchClose.setVisibility(View.GONE);
                }else{
                    searchClose.setVisibility(View.VISIBLE);
                }
            }
        });
        searchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });

        // Builds a custom dialog with "rate", "never" and "later" buttons. Its message fills the
        // app name into rate_message.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.rate_title))
                .setMessage(String.format(getString(R.string.rate_message), getString(R.string.app_name)))
                .setPositiveButton(getString(R.string.rate_yes), null)
                .setNegativeButton(getString(R.string.rate_never), null)
                .setNeutralButton(getString(R.string.rate_later), null);
        // AppRate decides when the dialog appears: not after a crash, and only after at least 2
        // days and 2 launches.
        new AppRate(this)
                .setShowIfAppHasCrashed(false)
                .setMinDaysUntilPrompt(2)
                .setMinLaunchesUntilPrompt(2)
                .setCustomDialog(builder)
                .init();

    }

    /**
     * Called by the search adapter with an AirportDetailsLight.AirportLight. The field is cleared
     * and the keyboard hidden before the full record is looked up.
     */
    @Override
    public void onItemClick(Object item){
        final AirportDetailsLight.AirportLight airportLight = (AirportDetailsLight.AirportLight) item;
        editText.setText("");
        editText.dismissDropDown();
        hideKeyboard(editText);

        // Offline, only a toast is shown and the screen keeps the current airport.
        if(mConCheck.isNetworkAvailable()){
            progressBar.setVisibility(View.VISIBLE);
            // Uses the same 2000 ms first wait and re-check loop as onCreate, because the database
            // read may still be running shortly after launch.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isLoadingAirports()) {
                        new Handler().postDelayed(this, TIME_DELAY);
                        return;
                    }
                    if (airportDetailsMain != null) {
                        for (AirportDetails a : airportDetailsMain.getAirports()) {
                            // Matches by IATA code against the full list. With no match,
                            // airportDetails keeps the previous airport, which
                            // updateAirportDetails then loads again.
                            if (a.getIATA().equals(airportLight.getIATA())) {
                                airportDetails = a;
                                break;
                            }
                        }
                    }

                    progressBar.setVisibility(View.GONE);
                    // Hides the inline progress bar before the weather calls start. Each weather
                    // callback later hides the progress dialog and shows the main layout.
                    updateAirportDetails(airportDetails);
                }
            }, TIME_DELAY);

        }else{
            Toast.makeText(this, getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /** Whether the airports are still being read from the database on the background thread. */
    private boolean isLoadingAirports() {
        return executor != null && !executor.isTerminated();
    }

    /**
     * Ignores null. Otherwise it sets the shown airport and starts both weather lookups, and
     * whichever callback runs last sets the weather text and icon.
     */
    private void updateAirportDetails(AirportDetails airportDetails) {
        if (airportDetails != null) {
            this.airportDetails = airportDetails;
            getForecast(airportDetails.getLat(), airportDetails.getLng());
            mYahooWeather.queryYahooWeatherByLatLon(AirportActivity.this, Double.parseDouble(airportDetails.getLat()), Double.parseDouble(airportDetails.getLng()), AirportActivity.this);
            Double metres = Double.parseDouble(airportDetails.getAlt()) * .3048;
            Double rounded = new BigDecimal(metres.toString()).setScale(2, RoundingMode.HALF_UP).doubleValue();
            altitude.setText(rounded + "m");
        }

    }

    /**
     * Queues a Volley GET for the given coordinates on the shared ExampleRequestManager queue. On
     * failure it only logs, so the screen then depends on the YahooWeather callback to hide the
     * progress and fill the fields.
     */
    private void getForecast(String lat, String lon) {

        ExampleRequestManager.getInstance(this).addToRequestQueue(new ExampleRequest<WeatherResponse>(Request.Method.GET, lat, lon,
                null, null, new Response.Listener<WeatherResponse>() {
            @Override
            public void onResponse(WeatherResponse response) {
                updateWeatherView(response);
                Log.i("Yeah Success", "" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("Yeah Failure", "" + error);
            }
        }));
    }

    /**
     * Fills the weather views from the Volley response. It then always fills the airport fields
     * from airportDetails, so the field must be set whenever a response can arrive.
     */
    private void updateWeatherView(WeatherResponse response) {

            if (response != null) {
                String text = response.getCurrentObservation().getCondition().getText();
                int weatherIcon;
                 // "Partly Cloudy", "Cloudy", "Mostly Cloudy" and any text not listed all get the
                 // cloudy icon.
                 switch (text) {
                    case "Partly Cloudy":
                        weatherIcon = R.mipmap.ic_cloudy;
                        break;
                    case "Sunny":
                        weatherIcon = R.mipmap.ic_sunny;
                        break;
                    case "Cloudy":
                        weatherIcon = R.mipmap.ic_cloudy;
                        break;
                    case "Mostly Cloudy":
                        weatherIcon = R.mipmap.ic_cloudy;
                        break;
                    case "Showers":
                        weatherIcon = R.mipmap.ic_shower;
                        break;
                    case "Clear":
                        weatherIcon = R.mipmap.ic_clear;
                        break;
                    default:
                        weatherIcon = R.mipmap.ic_cloudy;
                        break;
                }

                String temperature;
                // Chooses the unit by the device's country, not its language. Only the US country
                // shows Fahrenheit, converted with integer math.
                if(Locale.getDefault().getCountry().equals("US")){
                    temperature = convertCelsiusToFahrenheit(response.getCurrentObservation().getCondition().getTemperature()) + " \u00baF";
                }else {
                    temperature = response.getCurrentObservation().getCondition().getTemperature() + " \u00baC";
                }

                // English keeps the condition text beside a small icon. Other languages drop the
                // untranslated text and show a large icon instead.
                if (Locale.getDefault().getLanguage().equals("en")) {
                    String tempText = response.getCurrentObservation().getCondition().getText() + " " + temperature;
                    tvTemp.setText(tempText);

                    ivTemp.setVisibility(View.VISIBLE);
                    ivTemp.setImageResource(weatherIcon);

                    ivTempLarge.setVisibility(View.GONE);
                } else {
                    String tempText = " " + temperature;
                    tvTemp.setText(tempText);
                    ivTempLarge.setVisibility(View.VISIBLE);
                    ivTempLarge.setImageResource(weatherIcon);
                    ivTemp.setVisibility(View.GONE);

                }
            }
            // These steps run even when the response is null, so the loading indicators are hidden
            // and the airport fields filled in either case.
            CommonMethods.hideProgress();
            progressBar.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            airportName.setText(airportDetails.getName());
            airportAddress.setText(airportDetails.getCou());
            iata.setText(airportDetails.getIATA());
            icao.setText(airportDetails.getICAO());
            country.setText(airportDetails.getCou());

    }



    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startTrackingService() {
        startForegroundService(new Intent(this, TrackingService.class));
        JobInfo jobInfo = new JobInfo.Builder(0, new ComponentName(AirportActivity.this, TrackingService.class)).setRequiresCharging(true).setMinimumLatency(5000).setOverrideDeadline(2000).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setPersisted(true).build();
        JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(jobInfo);
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }

        }
        return false;
    }

    /**
     * Each tile passes the current airportDetails on as "extra_data". Flight and map tiles may
     * first go through InfoActivity with an "intentExtra" mode naming the destination.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.arrivals:
                // "showInfo" defaults to true, so until something stores false, arrivals first
                // opens InfoActivity in "arrival" mode instead of the list.
                if (SharedPrefUtil.getInstance().getBoolean("showInfo", true)) {
                    Intent infoActivity = new Intent(this, InfoActivity.class).putExtra("extra_data", airportDetails).putExtra("intentExtra", "arrival").putExtra("Arrivals", "Arrivals");
                    startActivity(infoActivity);
                } else {
                    Intent arrivalsActivity = new Intent(this, ArrivalsDeparturesActivity.class).putExtra("extra_data", airportDetails).putExtra("flight_mode", modeArrivals).putExtra("Arrivals", "Arrivals");
                    startActivity(arrivalsActivity);
                }
                break;
            case R.id.departures:
                if (SharedPrefUtil.getInstance().getBoolean("showInfo", true)) {
                    Intent infoActivity = new Intent(this, InfoActivity.class).putExtra("extra_data", airportDetails).putExtra("intentExtra", "departure").putExtra("Departures", "Departures");
                    startActivity(infoActivity);
                } else {
                    Intent departuresActivity = new Intent(this, ArrivalsDeparturesActivity.class).putExtra("extra_data", airportDetails).putExtra("flight_mode", modeDepartures).putExtra("Departures", "Departures");
                    startActivity(departuresActivity);
                }
                break;
            case R.id.navigate_to_airport:
                Intent navigateIntent = new Intent(this, MapsActivity.class).putExtra("extra_data", airportDetails).putExtra("airport_map", false).putExtra("NavigateToAirport", "Navigate to airport");
                startActivity(navigateIntent);
                break;
            case R.id.airport_map:
                // The airport map needs location permission. Without it, InfoActivity opens in
                // "airportActivity" mode, carrying the airport and the "AirportMap" label.
                if (permissionManager.checkPermissionForLocation()) {
                    Intent airportMapIntent = new Intent(this, MapsActivity.class).putExtra("extra_data", airportDetails).putExtra("airport_map", true).putExtra("AirportMap", "Airport Map");
                    startActivity(airportMapIntent);

                } else {
                    Intent permissionsInfo = new Intent(this, InfoActivity.class).putExtra("extra_data", airportDetails).putExtra("intentExtra", "airportActivity").putExtra("AirportMap", "Airport Map");
                    startActivity(permissionsInfo);
                }
                break;
            case R.id.wifi_map:
                if (permissionManager.checkPermissionForLocation()) {
                    // CLEAR_TOP together with NEW_TASK brings an existing WifiMapActivity forward
                    // instead of stacking a new copy.
                    Intent wifiMapIntent = new Intent(this, WifiMapActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(wifiMapIntent);

                } else {
                    Intent permissionsInfo = new Intent(this, InfoActivity.class).putExtra("extra_data", airportDetails).putExtra("intentExtra", "wifiMapActivity");
                    startActivity(permissionsInfo);
                }
                break;
            case R.id.vip:
                // The VIP link may be null or empty; either case shows the lounge_missing toast.
                if(airportDetails.getVip() != null && !airportDetails.getVip().isEmpty()){
                    Intent googleSearchIntent = new Intent(this, GoogleSearchActivity.class).putExtra("URL", airportDetails.getVip());
                    startActivity(googleSearchIntent);
                }else{
                    Toast.makeText(this, R.string.lounge_missing, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.airport_website:
                // Only emptiness is checked for the website link; the Wikipedia tile below does
                // the same.
                if(!airportDetails.getWeb().isEmpty()){
                    Intent websiteIntent = new Intent(this, GoogleSearchActivity.class).putExtra("URL", airportDetails.getWeb()).putExtra("Airport", "Airport Website");
                    startActivity(websiteIntent);
                }else{
                    Toast.makeText(this, R.string.airport_missing, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.wikipedia:
                if(!airportDetails.getWik().isEmpty()) {
                    Intent wikiIntent = new Intent(this, GoogleSearchActivity.class).putExtra("URL", airportDetails.getWik()).putExtra("Wikipedia", "Wikipedia");
                    startActivity(wikiIntent);
                }else{
                    Toast.makeText(this, R.string.wiki_missing, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.airlines_info:
                Intent airlineIntent = new Intent(this, AirlineActivity.class);
                startActivity(airlineIntent);
                break;
        }
    }

    /**
     * Multiplies before dividing, and integer division truncates toward zero. For example, 21
     * gives 189/5 = 37, plus 32 = 69, and -3 gives -27/5 = -5, plus 32 = 27.
     */
    private int convertCelsiusToFahrenheit(int temperature) {
        return (temperature * 9/5) + 32;
    }

    /**
     * An open drawer is closed first, and that press does not count toward exiting.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Exits when the previous press was less than 2000 ms ago. For example, presses at
            // 10000 and 11500 pass the test 12000 > 11500, and finishAffinity closes this task's
            // activities.
            if (back_pressed + TIME_DELAY > System.currentTimeMillis()) {
                Toast.makeText(getApplicationContext(), getText(R.string.exit_message), Toast.LENGTH_SHORT).show();
                finishAffinity();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.exit_press), Toast.LENGTH_SHORT).show();
            }
            // Updated on every press outside the drawer, including the press that exits.
            back_pressed = System.currentTimeMillis();
        }
    }

    /**
     * Hides the keyboard when a press lands outside the focused text field, then still passes the
     * event on, so the tapped view gets it as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // Compares raw screen coordinates with the field's on-screen rectangle, since
                // getGlobalVisibleRect and getRawX/Y share the same origin.
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onParsingDone(String jsonResponse) {
    }

    /**
     * YahooWeather's callback. It fills the same views with the same icon, unit and language rules
     * as updateWeatherView.
     */
    @Override
    public void gotWeatherInfo(WeatherInfo weatherInfo, YahooWeather.ErrorType errorType) {
        if(weatherInfo != null){
            int weatherIcon;
            switch (weatherInfo.getCurrentText())
            {
                case "Partly Cloudy":
                    weatherIcon=R.mipmap.ic_cloudy;
                    break;
                case "Sunny":
                    weatherIcon=R.mipmap.ic_sunny;
                    break;
                case "Cloudy":
                    weatherIcon=R.mipmap.ic_cloudy;
                    break;
                case "Mostly Cloudy":
                    weatherIcon=R.mipmap.ic_cloudy;
                    break;
                case "Showers":
                    weatherIcon=R.mipmap.ic_shower;
                    break;
                case "Clear":
                    weatherIcon=R.mipmap.ic_clear;
                    break;
                default:
                    weatherIcon=R.mipmap.ic_cloudy;
                    break;
            }

            String temperature;
            // The country check picks Fahrenheit only for the US country. The language check below
            // decides text and icon size on its own.
            if(Locale.getDefault().getCountry().equals("US")){
                temperature = convertCelsiusToFahrenheit(weatherInfo.getCurrentTemp()) + " \u00baF";
            }else {
                temperature = weatherInfo.getCurrentTemp() + " \u00baC";
            }

            if (Locale.getDefault().getLanguage().equals("en")) {
                String tempText = weatherInfo.getCurrentText() + " " + temperature;
                tvTemp.setText(tempText);

                ivTemp.setVisibility(View.VISIBLE);
                ivTemp.setImageResource(weatherIcon);

                ivTempLarge.setVisibility(View.GONE);
            } else {
                String tempText = " " + temperature;
                tvTemp.setText(tempText);
                ivTempLarge.setVisibility(View.VISIBLE);
                ivTempLarge.setImageResource(weatherIcon);
                ivTemp.setVisibility(View.GONE);

            }

        }
        // These run even when weatherInfo is null, so a failed lookup still hides the loading
        // indicators and shows the airport fields.
        CommonMethods.hideProgress();
        progressBar.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        airportName.setText(airportDetails.getName());
        airportAddress.setText(airportDetails.getCou());
        iata.setText(airportDetails.getIATA());

        icao.setText(airportDetails.getICAO());
        country.setText(airportDetails.getCou());


    }

    /**
     * Returns the whole asset as UTF-8 text, or null if it can't be opened or read.
     */
    private String readJSONFromAssets() {
        String json = null;
        try (InputStream is = getAssets().open("airport_light.json")) {
            // Takes available() as the full size and reads exactly that many bytes with readFully.
            // It throws EOFException, an IOException, if fewer bytes arrive.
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

    /**
     * Hides the keyboard for whatever view holds focus, then opens the chosen screen, dialog or
     * system settings page. It returns true so the drawer shows the item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        hideKeyboard(getCurrentFocus());
        switch(item.getItemId()){

            case R.id.airport:
                startActivity(new Intent(this, AirportMapActivity.class));
                break;
            case R.id.time_calc:
                startActivity(new Intent(this, TimeCalculatorActivity.class));
                break;
            // Flight plans only closes the drawer; no new screen opens.
            case R.id.flight_plans:
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.hotel_comp:
                Intent hotelComp = new Intent(this, ComparisonActivity.class);
                hotelComp.putExtra("extra", 2);
                startActivity(hotelComp);
                break;
            case R.id.flight_comp:
                Intent flightComp = new Intent(this, ComparisonActivity.class);
                flightComp.putExtra("extra", 1);
                startActivity(flightComp);
                break;
            case R.id.notification_settings:
                Intent intent = new Intent();
                // From API 26, the platform's per-app notification settings screen takes the
                // package through the "android.provider.extra.APP_PACKAGE" extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("app_package", getPackageName());
                    intent.putExtra("app_uid", getApplicationInfo().uid);
                } else {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse("package:" + getPackageName()));
                }
                startActivity(intent);
                break;
            case R.id.favorite:
                startActivity(new Intent(this, FavoriteActivity.class));
                break;
            case R.id.about:
                aboutDialog(this);
                drawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.nav_share:
                shareURL();
                drawer.closeDrawer(GravityCompat.START);
                break;
            // finish() closes only this activity, unlike the double back press, which calls
            // finishAffinity.
            case R.id.close:
                finish();
                Toast.makeText(getApplicationContext(), getText(R.string.exit_message), Toast.LENGTH_SHORT).show();
                drawer.closeDrawer(GravityCompat.START);
                break;
        }
        return true;
    }

    /**
     * Does nothing for a null view, which getCurrentFocus() returns when nothing has focus.
     */
    protected void hideKeyboard(View view)
    {
        if(view!=null){
            InputMethodManager in = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            in.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Static, and takes the activity as its context. It shows a custom layout whose text puts the
     * app name into dialog_about, and the OK button dismisses the dialog.
     */
    public static void aboutDialog(final AirportActivity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.layout_about, null);
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        TextView version = layout.findViewById(R.id.versionName);
        version.setText(String.format(context.getString(R.string.dialog_about), context.getString(R.string.app_name)));
        Button dismissButton = layout.findViewById(R.id.okBtn);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Creates a sharable URL for user to share.
     */
    public void shareURL() {
        // Plain-text share whose body fills share_body with a space and then the app name followed
        // by its Play Store link, built from this package name.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        String title = getString(R.string.app_name);
        share.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.share_body), " ", title + " " + "https://play.google.com/store/apps/details?id=" + getPackageName()));
        startActivity(Intent.createChooser(share, getText(R.string.sharetitle)));
    }
    /**
     * Checks the drawer item at the given menu position. It throws IndexOutOfBoundsException if
     * the position is past the menu's last item.
     */
    public void setNavMenuItemChecked(int index) {
        MenuItem menuItem = navigationView.getMenu().getItem(index);
        menuItem.setChecked(true);
    }
    /**
     * Marks menu position 0 on every resume, so returning from another screen resets the drawer's
     * selection.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setNavMenuItemChecked(0);
    }

    /**
     * Copies the named asset into the app's database directory only when no file exists there yet.
     * An existing file, even an older one, is never overwritten.
     */
    private void copyAttachedDatabase(String databaseName){
            final File dbPath = getDatabasePath(databaseName);

            // if db exists, no need to copy from assets
            if (dbPath.exists())
                return;

            // Creates the databases directory so FileOutputStream can create the file on first
            // install.
            dbPath.getParentFile().mkdirs();

            try (InputStream inputStream = getAssets().open(databaseName);
                 OutputStream output = new FileOutputStream(dbPath)) {
                byte[] buffer = new byte[8192];
                int length;

                // Copies in 8192-byte chunks. read returns -1 at end of stream, and the `> 0` test
                // ends the loop there.
                while ((length = inputStream.read(buffer, 0, 8192)) > 0)
                    output.write(buffer, 0, length);

                output.flush();
            } catch (IOException e) {
                Log.d("Database File", "Failed to open file", e);
                e.printStackTrace();
                // a partial copy would pass for the database on the next start
                dbPath.delete();
            }

    }

    private static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes(Charset.forName("US-ASCII")),0,s.length());
            byte[] magnitude = digest.digest();
            BigInteger bi = new BigInteger(1, magnitude);
            return String.format("%0" + (magnitude.length << 1) + "x", bi);
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
