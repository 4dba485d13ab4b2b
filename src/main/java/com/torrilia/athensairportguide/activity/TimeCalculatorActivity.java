/*
 * Estimates the flight distance and duration between two airports, picked from a list loaded from
 * a bundled JSON asset. Typing in either field runs a case-insensitive prefix search over airport
 * name, IATA code and city, fills that field's RecyclerView, and attaches a tap handler that
 * stores the picked airport in departure or destination. A destination can be picked only after a
 * departure. Picking it, or pressing the calculate button with both set, runs calculateFlightTime,
 * which measures the distance with Location.distanceBetween and divides it by a fixed 800 km/h.
 * Both text watchers share searchList and adapter, so a tap reads whichever list the latest
 * keystroke in either field built.
 */
package com.torrilia.athensairportguide.activity;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torrilia.athensairportguide.R;
import com.torrilia.athensairportguide.RecyclerItemClickListener;
import com.torrilia.athensairportguide.adapter.SearchAdapter;
import com.torrilia.athensairportguide.model.AirportDetailsLight;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TimeCalculatorActivity extends AppCompatActivity {

    /**
     * Matches from the most recent search in either field; the tap handlers index into it by
     * position, so it has to match the list on screen.
     */
    List<AirportDetailsLight.AirportLight> searchList;

    SearchAdapter adapter;
    @BindView(R.id.et_departure)
    public EditText etDeparture;
    @BindView(R.id.et_destination)
    public EditText etDestination;
    @BindView(R.id.rv_departure)
    public RecyclerView mDeparture;
    @BindView(R.id.rv_destination)
    public RecyclerView mDestination;
    @BindView(R.id.lay_estimate)
    public LinearLayout layEstimate;
    @BindView(R.id.tv_distance)
    public TextView tvDistance;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    /**
     * Airports chosen by tapping a search result; both must be set before calculateFlightTime can
     * run.
     */
    private AirportDetailsLight.AirportLight departure;
    private AirportDetailsLight.AirportLight destination;
    private AirportDetailsLight airportDetailsLight;
    /**
     * Current tap handlers, kept so that each new search can detach the previous handler before
     * adding its own.
     */
    private RecyclerItemClickListener departureClickListener, destinationClickListener;
    @OnClick(R.id.btn_calculae)
    public void onCalculateClick() {
        // both airports must be chosen before a calculation is possible
        if (departure == null || destination == null) {
            return;
        }
        calculateFlightTime();
    }

    @OnClick(R.id.iv_back)
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_calculator);
        ButterKnife.bind(this);
        initializer();
    }

    private void initializer() {
        // readJSONFromAssets returns null on an IOException, so airportDetailsLight is parsed only
        // when the asset could be read; the asset is read a second time for the parse.
        if (readJSONFromAssets() != null) {
            Gson gson = new Gson();
            airportDetailsLight = gson.fromJson(readJSONFromAssets(), AirportDetailsLight.class);
        }
        mDeparture.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        mDeparture.setLayoutManager(llm);
        mDeparture.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));

        mDestination.setHasFixedSize(true);
        LinearLayoutManager llm2 = new LinearLayoutManager(this);
        mDestination.setLayoutManager(llm2);
        mDestination.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
        layEstimate.setVisibility(View.GONE);
        etDeparture.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text made only of whitespace counts as empty here, and the lists are left as
                // they were.
                if (s.toString().trim().length() > 0) {
                    layEstimate.setVisibility(View.GONE);
                    mDeparture.setVisibility(View.VISIBLE);
                    mDestination.setVisibility(View.GONE);
                    String text = s.toString().trim().toLowerCase();
                    searchList = new ArrayList<>();
                    for (AirportDetailsLight.AirportLight d : airportDetailsLight.getAirports()) {
                        // Prefix match, not substring: text such as "ath" finds a name, code or
                        // city that begins with those letters, but not one that only contains
                        // them.
                        if (d.getName().toLowerCase().startsWith(text) || d.getIATA().toLowerCase().startsWith(text) || d.getCity().toLowerCase().startsWith(text)) {
                            searchList.add(d);
                        }
                    }
                    adapter = new SearchAdapter(getApplicationContext(), searchList);
                    mDeparture.setAdapter(adapter);
                    adapter.notifyDataSetChanged();  // data set changed
                    // one listener for the list, not one more for each search
                    mDeparture.removeOnItemTouchListener(departureClickListener);
                    departureClickListener = new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // setText fires this watcher again, so the list is re-filtered to
                            // names starting with the chosen name and stays visible.
                            departure = searchList.get(position);
                            etDeparture.setText(searchList.get(position).getName());
                        }
                    });
                    mDeparture.addOnItemTouchListener(departureClickListener);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field empties the shared list and hides both result lists, but the
                // airport already stored in departure is kept.
                if (s.length() <= 0) {
                    if (searchList != null) {
                        searchList.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    mDeparture.setVisibility(View.GONE);
                    mDestination.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        etDestination.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 0) {
                    layEstimate.setVisibility(View.GONE);
                    mDeparture.setVisibility(View.GONE);
                    mDestination.setVisibility(View.VISIBLE);
                    String text = s.toString().trim().toLowerCase();
                    searchList = new ArrayList<>();
                    for (AirportDetailsLight.AirportLight d : airportDetailsLight.getAirports()) {
                        if (d.getName().toLowerCase().startsWith(text) || d.getIATA().toLowerCase().startsWith(text) || d.getCity().toLowerCase().startsWith(text)) {
                            searchList.add(d);
                        }
                    }
                    adapter = new SearchAdapter(getApplicationContext(), searchList);
                    mDestination.setAdapter(adapter);
                    adapter.notifyDataSetChanged();  // data set changed
                    mDestination.removeOnItemTouchListener(destinationClickListener);
                    destinationClickListener = new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // A destination is refused until a departure exists, so this path
                            // never reaches calculateFlightTime with departure null.
                            if (departure != null) {
                                destination = searchList.get(position);
                                etDestination.setText(searchList.get(position).getName());
                                // This runs after setText because setText re-triggers the watcher,
                                // which shows the destination list again; calculateFlightTime then
                                // hides both lists and shows the estimate.
                                calculateFlightTime();
                            } else {
                                Toast.makeText(TimeCalculatorActivity.this, getString(R.string.select_airport_of_departure), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    mDestination.addOnItemTouchListener(destinationClickListener);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 0) {
                    if (searchList != null) {
                        searchList.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    mDeparture.setVisibility(View.GONE);
                    mDestination.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

    }

    //average_plane_speed_km/h=800;
    private void calculateFlightTime() {
        hideKeyboardFrom(this, this.getCurrentFocus());
        mDeparture.setVisibility(View.GONE);
        mDestination.setVisibility(View.GONE);
        layEstimate.setVisibility(View.VISIBLE);
        float[] results = new float[2];
        // Coordinates are stored as strings and parsed here; results[0] receives the distance in
        // metres.
        Location.distanceBetween(Double.parseDouble(departure.getLat()), Double.parseDouble(departure.getLng()),
                Double.parseDouble(destination.getLat()), Double.parseDouble(destination.getLng()), results);
        // With a zero distance, as for two airports with the same coordinates, the panel is shown
        // but its texts are left as they were.
        if (results[0] != 0) {
            double distance_in_km = (results[0]) / 1000;
            double airplane_speed_km_per_hour = 800;
            // Example: 1000 km / 800 = 1.25 hours; the cast keeps 1 as the hours, and
            // getMinutesFromDecimal turns .25 into 15 minutes, giving "1 h 15 min".
            double duration_in_decimal = roundTwoDecimals(distance_in_km / airplane_speed_km_per_hour);
            int duration_in_minute = getMinutesFromDecimal(duration_in_decimal);
            String duration_text = getString(R.string.duration) + (int) duration_in_decimal + " h " + duration_in_minute + " min";

            // Kilometres are truncated, while miles go through two roundings: 1000 km gives
            // 621.371, then 621.37, then 621 miles.
            String distance_text = getString(R.string.distance) + ((int) distance_in_km) + " Km / " + String.valueOf(convertKmsToMiles(roundTwoDecimals(distance_in_km))) + " Miles";
            tvTime.setText(duration_text);
            tvDistance.setText(distance_text);
        }
    }

    public int convertKmsToMiles(double km) {
        // The value is rounded to two decimals before the int cast drops the fraction, so 8.0772
        // becomes 8.08 and then 8.
        return (int) roundTwoDecimals(km * 0.621371);
    }

    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard of the window that the given view belongs to.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private double roundTwoDecimals(double value) {
        try {
            // Locale.US always formats with a dot, so 1.2549 becomes "1.25" before Double.valueOf
            // parses it back; any exception makes the method return 0.
            String temp = String.format(Locale.US, "%.2f", value);
            Log.i("flight", temp);
            if (temp.contains(",")) {
                temp = temp.replace(",", ".");
            }
            Log.i("flight on return", temp);
            return Double.valueOf(temp);
        } catch (Exception e) {
            return 0;
        }
    }

    private int getMinutesFromDecimal(double value) {
        // The digits after the point are read as hundredths of an hour: 1.25 gives "25", and 1.5
        // gives "5", which is padded to "50".
        String horary = String.valueOf(value);
        String[] component = horary.split("[.]");
        int minutes = Integer.parseInt((component[1] + "0").substring(0, 2));
        // The compound assignment converts the product back to int and truncates it, so 25 becomes
        // 15, 50 becomes 30 and 33 * 0.6 = 19.8 becomes 19.
        minutes *= 0.6;
        return minutes;
    }

    private String readJSONFromAssets() {
        String json = null;
        // try-with-resources closes the asset stream whether or not the read succeeds.
        try (InputStream is = getAssets().open("airport_light.json")) {
            int size = is.available();
            byte[] buffer = new byte[size];
            // readFully either fills all available() bytes or throws EOFException, which the
            // IOException handler turns into a null result.
            new DataInputStream(is).readFully(buffer);
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

}
