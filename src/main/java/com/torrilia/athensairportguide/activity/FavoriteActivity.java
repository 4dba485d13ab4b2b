/*
 * Shows the user's saved favorite airports as a list and opens the full airport screen when one is
 * tapped. In onCreate, a single-thread executor reads every airport record from the Room database
 * once, then is shut down so that it terminates after that one read. Each onResume reloads the
 * favorites from DatabaseHelper, takes the current location, and builds the adapter with those
 * coordinates. A tap waits until the executor has terminated, then finds the airport whose IATA
 * code matches the favorite. Removing a favorite updates both the helper's storage and the shown
 * list.
 */
package com.torrilia.athensairportguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.torrilia.athensairportguide.App;
import com.torrilia.athensairportguide.R;
import com.torrilia.athensairportguide.adapter.FavoriteAdapter;
import com.torrilia.athensairportguide.model.AirportDetails;
import com.torrilia.athensairportguide.model.AirportDetailsMain;
import com.torrilia.athensairportguide.room.AirportDetailsDB;
import com.torrilia.athensairportguide.utils.DatabaseHelper;
import com.torrilia.athensairportguide.utils.callbacks.OnItemClickListener;
import com.torrilia.athensairportguide.utils.fetchLocation.MapUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FavoriteActivity extends AppCompatActivity implements OnItemClickListener<AirportDetails> {

    @BindView(R.id.rv_favorite)
    public RecyclerView rvFavorites;

    @BindView(R.id.no_record)
    public TextView tvNoRecord;

    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;

    @BindView(R.id.no_record_layout)
    public LinearLayout noRecordLayout;

    @BindView(R.id.letsGoBtn)
    public Button letsGoBtn;

    /**
     * Replaced on every resume by the list from DatabaseHelper; onFavoriteClick removes items from
     * it and then tells the adapter to redraw.
     */
    private List<AirportDetails> favList;

    private FavoriteAdapter adpFav;

    /**
     * Stays 0.0 until a location is found; if a later lookup returns null, the previous value is
     * kept.
     */
    private double latitude;

    private double longitude;

    private DatabaseHelper databaseHelper;

    /**
     * Written on the executor thread; onItemClick reads it only after the executor reports it has
     * terminated, so the read has finished by then.
     */
    private AirportDetailsMain airportDetailsMain;

    private DatabaseReference myRef;

    /**
     * Runs exactly one task, the airport read, and is shut down right after it is submitted;
     * isTerminated therefore turns true once that read ends.
     */
    private ExecutorService myExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        ButterKnife.bind(this);

        AirportDetailsDB airportDetailsDB = AirportDetailsDB.getInstance(App.getInstance());
        myExecutor = Executors.newSingleThreadExecutor();
        // The read runs off the main thread, so the UI stays responsive while the airport table
        // loads.
        myExecutor.execute(new Runnable() {
            @Override
            public void run() {
                airportDetailsMain = airportDetailsDB.airportDetailsMainDao().getAirportDetailsData();
            }
        });
        // no more work for it: its thread ends once the airports are read
        myExecutor.shutdown();
        AirportDetailsDB.encryptDB(App.getInstance());
    }

    /**
     * Runs on every resume, so favorites changed on other screens appear when the user comes back.
     * The location must be read before initAdapter because the adapter is built with latitude and
     * longitude.
     */
    private void initializer() {
        databaseHelper = new DatabaseHelper(this);
        favList = new ArrayList<>();
        getCurrentLocation();
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initializer();
    }

    private void initAdapter() {
        favList = databaseHelper.getFavoritesList();
        myRef = FirebaseDatabase.getInstance().getReference();


        // With no favorites the adapter is not created and only the empty-state layout with its
        // button is shown.
        if (favList.size() > 0) {
            noRecordLayout.setVisibility(View.GONE);
            adpFav = new FavoriteAdapter(this, favList, this, latitude, longitude);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_up);
            rvFavorites.setLayoutAnimation(animation);
            rvFavorites.setLayoutManager(llm);
            rvFavorites.setAdapter(adpFav);
        } else {
            noRecordLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The array from MapUtility is read as [latitude, longitude]; a null result or any exception
     * leaves both fields unchanged.
     */
    public void getCurrentLocation() {
        try {
            MapUtility mapUtility = new MapUtility();
            double[] currLatLong = mapUtility.getCurrentLatLong(this);

            if (currLatLong != null) {
                latitude = currLatLong[0];
                longitude = currLatLong[1];
                Log.i("LOCATION", latitude + "   " + longitude);
            }
        } catch (Exception ex) {
            ex.getStackTrace();
        }

    }

    @Override
    public void onItemClick(int position, final AirportDetails model) {
        // The progress bar stays visible while the runnable polls every 2 seconds. For example, if
        // the airport read ends after 3 seconds, the check at 2 seconds re-posts itself and the
        // check at 4 seconds proceeds.
        progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!myExecutor.isTerminated()) {
                    // the airports are still being read
                    new Handler().postDelayed(this, 2000);
                    return;
                }
                List<AirportDetails> modelList = new ArrayList<>();

                // Find the full airport record matching the favorite's IATA code
                if (airportDetailsMain != null) {
                    for (AirportDetails airport : airportDetailsMain.getAirports()) {
                        // Stops at the first airport with the same IATA code, so the list holds at
                        // most one entry.
                        if (airport.getIATA().equals(model.getIATA())) {
                            modelList.add(airport);
                            break;
                        }
                    }
                }
                progressBar.setVisibility(View.GONE);
                // A missing airport table, a code that is not found, or a null record all lead to
                // the same "not available" toast.
                if (!modelList.isEmpty()) {
                    AirportDetails data = modelList.get(0);
                    if (data != null) {
                        // The matching record is passed as "extra_data", with "intentExtra" set to
                        // false.
                        startActivity(new Intent(FavoriteActivity.this, AirportActivity.class).putExtra("extra_data", data).putExtra("intentExtra", false));
                    } else {
                        Toast.makeText(FavoriteActivity.this, R.string.airport_not_available, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(FavoriteActivity.this, R.string.airport_not_available, Toast.LENGTH_SHORT).show();
                }

            }
        }, 2000);
    }

    @Override
    public void onFavoriteClick(int position, AirportDetails model) {
        // Deletes from persistent storage first; the in-memory list is then changed with
        // List.remove, which matches by equals.
        databaseHelper.removeFromFavorite(model);
        favList.remove(model);
        adpFav.notifyDataSetChanged();
        Toast.makeText(this, getString(R.string.removed_from_favorites), Toast.LENGTH_SHORT).show();

        // When the last favorite is removed, the empty-state layout shows again over the now-empty
        // list.
        if (favList.isEmpty()) {
            noRecordLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The click listener is attached by FavoriteActivity_ViewBinding, which passes the view cast
     * to Button.
     */
    @OnClick(R.id.letsGoBtn)
    public void onLetsGoBtnClick(Button button) {
        startActivity(new Intent(FavoriteActivity.this, AirportMapActivity.class));
    }
}
