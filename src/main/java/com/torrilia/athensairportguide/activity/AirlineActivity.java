/*
 * Lets the user search airlines loaded from the bundled flightplans.json asset and shows details
 * for the chosen one. On create, the raw JSON text is read into dataJSON. Each top-level entry,
 * keyed "0", "1" and so on, becomes a light AirlineDetails in airlinesList, with its key as its
 * tag. Each text change filters that list into searchList and rebuilds the adapter and the item
 * listener. Tapping a result reparses the full entry by its tag, fills the detail views and stores
 * the entry in webNWiki, which the website and Wikipedia buttons then read.
 */
package com.torrilia.athensairportguide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.torrilia.athensairportguide.ConnectionCheck;
import com.torrilia.athensairportguide.R;
import com.torrilia.athensairportguide.RecyclerItemClickListener;
import com.torrilia.athensairportguide.adapter.AirlineSearchAdapter;
import com.torrilia.athensairportguide.model.AirlineDetails;
import com.torrilia.athensairportguide.model.AirlineDetailsLight;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AirlineActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Replaced with a new adapter over searchList on every search.
     */
    AirlineSearchAdapter adapter;
    /**
     * Every airline parsed at start-up, holding only the label, article, callsign, IATA and
     * airline fields. Searches filter this list but never change it.
     */
    private List<AirlineDetails> airlinesList;
    private ImageView backBtn, searchClose;
    private FrameLayout searchLayout;
    private EditText editText;
    private RecyclerView mRecyclerView;
    private ProgressBar progressBar;
    private TextView airlineName, iata, icao, callSign, foundation, hubAirports, headquarters;
    private RelativeLayout website, wikipedia;
    /**
     * Raw asset text kept after reading, so readModelFromJSON can reparse a single entry on
     * demand. It stays empty if reading fails.
     */
    private String dataJSON = "";
    private AirlineDetailsLight airlinesDetails;
    private ScrollView mainLayout;
    ConnectionCheck mConCheck;
    /**
     * webNWiki holds only the last tapped airline, at index 0, and is first set when a result is
     * tapped. searchList holds the current matches and is the same list the adapter shows, so
     * click positions index into it directly.
     */
    List<AirlineDetails> webNWiki,searchList;
    DatabaseReference myRef;
    /**
     * Kept so the previous listener can be removed before the next search adds a new one.
     */
    private RecyclerItemClickListener itemClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airline);

        //Firebase
        myRef = FirebaseDatabase.getInstance().getReference();


        mConCheck = new ConnectionCheck(this);

        backBtn = findViewById(R.id.backBtn);
        searchLayout = findViewById(R.id.searchLayout);
        editText = findViewById(R.id.editText);
        searchClose = findViewById(R.id.search_close);
        progressBar = findViewById(R.id.progressBar);

        airlinesList = new ArrayList<>();

        airlineName = findViewById(R.id.airline_name);
        iata = findViewById(R.id.iata);
        icao = findViewById(R.id.icao);
        callSign = findViewById(R.id.call_sign);
        foundation = findViewById(R.id.foundation);
        hubAirports = findViewById(R.id.hub_airports);
        headquarters = findViewById(R.id.headquarters);
        website = findViewById(R.id.airline_website);
        wikipedia = findViewById(R.id.wikipedia);
        mainLayout = findViewById(R.id.mainLayout);

        searchList=new ArrayList<>();

        mRecyclerView = findViewById(R.id.recyclerView);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));

        backBtn.setOnClickListener(this);
        website.setOnClickListener(this);
        wikipedia.setOnClickListener(this);

        // If the asset cannot be read, null comes back and parsing is skipped. airlinesList then
        // stays empty and every search shows no results.
        if (readJSONFromAssets() != null) {
            readDataFromJSON(readJSONFromAssets());
        }

        // Focus goes to the search box and the keyboard is requested, so the user can type at
        // once.
        editText.requestFocus();
        showKeyBoard(editText);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Any non-empty text refilters the list. Clearing the box, including through the
                // close button, only hides the list and leaves any shown details in place.
                if (editable.toString().length() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    searchAirlines(editable.toString());
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        });

        searchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editText.getText().length() > 0) {
                    // Setting null empties the box and fires afterTextChanged, which hides the
                    // results list.
                    editText.setText(null);
                }
            }
        });

    }

    /**
     * SHOW_IMPLICIT marks the keyboard as shown without an explicit user request, so the system
     * may decline to show it or hide it on its own.
     */
    protected void showKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }


    /**
     * Case-insensitive substring match on the airline label: the query "ab" matches the label
     * "xAByz". An empty query would match every entry, but the watcher only calls this with text.
     */
    private void searchAirlines(String str) {
        // Emptied in place and refilled, so results from an earlier query never remain.
        searchList.clear();
        for (AirlineDetails item : airlinesList) {
            if (item.getAirlineLabel().toLowerCase().contains(str.toLowerCase())) {
                searchList.add(item);
            }
        }

        adapter = new AirlineSearchAdapter(getApplicationContext(), searchList);
        mRecyclerView.setAdapter(adapter);
        // one listener for the list, not one more for each search
        mRecyclerView.removeOnItemTouchListener(itemClickListener);
        itemClickListener = new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes searchList, and the item's tag is its key in the JSON, so the
                // full record is reparsed here. That record includes the list fields that the
                // light copy lacks.
                AirlineDetails airlineDetails = readModelFromJSON(searchList.get(position).getTag());

                // Hide keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                mRecyclerView.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                // A new one-element list on each tap, read by the website and Wikipedia handlers
                // in onClick.
                webNWiki = new ArrayList<>();
                webNWiki.add(airlineDetails);

                airlineName.setText(airlineDetails.getAirlineLabel());
                // An empty string from the JSON shows the not-available text instead.
                if (!airlineDetails.getIata().isEmpty()) {
                    iata.setText(airlineDetails.getIata());
                } else {
                    iata.setText(getString(R.string.not_available));
                }
                if (!airlineDetails.getCallsign().isEmpty()) {
                    callSign.setText(airlineDetails.getCallsign());
                } else {
                    callSign.setText(getString(R.string.not_available));
                }

                // The list setters are only called for non-empty JSON sub-objects, so null here
                // shows the not-available text. Otherwise the entries are joined with ", ": ["A",
                // "B"] becomes "A, B", and a single entry gets no separator.
                if (airlineDetails.getIcao() != null) {
                    Iterator<String> iterator = airlineDetails.getIcao().iterator();
                    StringBuilder icaoBuilder = new StringBuilder("");
                    while (iterator.hasNext()) {
                        icaoBuilder.append(iterator.next());
                        if (iterator.hasNext()) {
                            icaoBuilder.append(", ");
                        }
                    }
                    icao.setText(icaoBuilder.toString());
                } else {
                    icao.setText(getString(R.string.not_available));
                }

                if (airlineDetails.getInception() != null) {
                    Iterator<String> iterator = airlineDetails.getInception().iterator();
                    StringBuilder foundationBuilder = new StringBuilder("");
                    while (iterator.hasNext()) {
                        // Keeps the first four characters of each entry, so an entry that starts
                        // with a four-digit year contributes just that year.
                        foundationBuilder.append(iterator.next().substring(0, 4));
                        if (iterator.hasNext()) {
                            foundationBuilder.append(", ");
                        }
                    }
                    foundation.setText(foundationBuilder.toString());
                } else {
                    foundation.setText(getString(R.string.not_available));
                }

                if (airlineDetails.getAirline_hubLabel() != null) {
                    Iterator<String> iterator = airlineDetails.getAirline_hubLabel().iterator();
                    StringBuilder hubBuilder = new StringBuilder("");
                    while (iterator.hasNext()) {
                        hubBuilder.append(iterator.next());
                        if (iterator.hasNext()) {
                            hubBuilder.append(", ");
                        }
                    }
                    hubAirports.setText(hubBuilder.toString());
                } else {
                    hubAirports.setText(getString(R.string.not_available));
                }

                if (airlineDetails.getCountryLabel() != null) {
                    Iterator<String> iterator = airlineDetails.getCountryLabel().iterator();
                    StringBuilder headquartersBuilder = new StringBuilder("");
                    while (iterator.hasNext()) {
                        headquartersBuilder.append(iterator.next());
                        if (iterator.hasNext()) {
                            headquartersBuilder.append(", ");
                        }
                    }
                    headquarters.setText(headquartersBuilder.toString());
                } else {
                    headquarters.setText(getString(R.string.not_available));
                }
            }
        });
        mRecyclerView.addOnItemTouchListener(itemClickListener);
    }

    /**
     * Reads the whole asset into one buffer sized from available(), decodes it as UTF-8 and also
     * stores it in dataJSON. If readFully gets fewer bytes than the buffer holds, it throws an
     * EOFException, which is an IOException, so the method returns null. The stream is closed in
     * either case.
     */
    private String readJSONFromAssets() {
        String json = null;
        try (InputStream is = getAssets().open("flightplans.json")) {
            int size = is.available();
            byte[] buffer = new byte[size];
            new DataInputStream(is).readFully(buffer);
            json = new String(buffer, "UTF-8");
            dataJSON = json;
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    private void readDataFromJSON(String dataJSON) {
        JSONObject object = null;
        try {
            object = new JSONObject(dataJSON);
            // Keys must run from "0" to length-1 without gaps. A missing key or a missing string
            // field throws and stops the loop, and the entries already added stay in the list. For
            // example, keys "0", "1" and "2" give three airlines tagged "0", "1" and "2".
            for (int i = 0; i < object.length(); i++) {
                JSONObject objectChild = object.getJSONObject(String.valueOf(i));

                AirlineDetails airlineDetails = new AirlineDetails();

                airlineDetails.setAirlineLabel(objectChild.getString("airlineLabel"));
                airlineDetails.setArticle(objectChild.getString("article"));
                airlineDetails.setCallsign(objectChild.getString("callsign"));
                airlineDetails.setIata(objectChild.getString("iata"));
                airlineDetails.setAirline(objectChild.getString("airline"));
                // The tag links a search item back to its JSON key for readModelFromJSON.
                airlineDetails.setTag(String.valueOf(i));
                airlinesList.add(airlineDetails);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reparses the whole of dataJSON to fill one entry: the light fields plus five list fields.
     * Each list sub-object is keyed "0" to k-1, like the top level. getJSONObject throws if a
     * sub-object is missing, and any JSONException makes this method return null.
     */
    private AirlineDetails readModelFromJSON(String dataTag) {

        AirlineDetails airlinesDetails = new AirlineDetails();
        try {
            JSONObject objectChild = new JSONObject(dataJSON).getJSONObject(String.valueOf(dataTag));

            airlinesDetails.setAirlineLabel(objectChild.getString("airlineLabel"));
            airlinesDetails.setArticle(objectChild.getString("article"));
            airlinesDetails.setCallsign(objectChild.getString("callsign"));
            airlinesDetails.setIata(objectChild.getString("iata"));
            airlinesDetails.setAirline(objectChild.getString("airline"));

            // An empty sub-object leaves its setter uncalled, which onItemClick shows as not
            // available.
            if (objectChild.getJSONObject("airline_hubLabel").length() > 0) {
                List<String> hubLabel = new ArrayList<>();
                JSONObject jsonObject = objectChild.getJSONObject("airline_hubLabel");
                for (int j = 0; j < jsonObject.length(); j++) {
                    hubLabel.add(jsonObject.getString(String.valueOf(j)));
                }
                airlinesDetails.setAirline_hubLabel(hubLabel);
            }
            if (objectChild.getJSONObject("countryLabel").length() > 0) {
                List<String> countryLabel = new ArrayList<>();
                JSONObject jsonObject = objectChild.getJSONObject("countryLabel");
                for (int j = 0; j < jsonObject.length(); j++) {
                    countryLabel.add(jsonObject.getString(String.valueOf(j)));
                }
                airlinesDetails.setCountryLabel(countryLabel);
            }
            if (objectChild.getJSONObject("inception").length() > 0) {
                List<String> inception = new ArrayList<>();
                JSONObject jsonObject = objectChild.getJSONObject("inception");
                for (int j = 0; j < jsonObject.length(); j++) {
                    inception.add(jsonObject.getString(String.valueOf(j)));
                }
                airlinesDetails.setInception(inception);
            }
            if (objectChild.getJSONObject("icao").length() > 0) {
                List<String> icao = new ArrayList<>();
                JSONObject jsonObject = objectChild.getJSONObject("icao");
                for (int j = 0; j < jsonObject.length(); j++) {
                    icao.add(jsonObject.getString(String.valueOf(j)));
                }
                airlinesDetails.setIcao(icao);
            }
            if (objectChild.getJSONObject("official_website").length() > 0) {
                List<String> official_website = new ArrayList<>();
                JSONObject jsonObject = objectChild.getJSONObject("official_website");
                for (int j = 0; j < jsonObject.length(); j++) {
                    official_website.add(jsonObject.getString(String.valueOf(j)));
                }
                airlinesDetails.setOfficial_website(official_website);
            }
            return airlinesDetails;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Handles the back button and the two link rows. webNWiki is only set once a result has been
     * tapped.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;

            case R.id.airline_website:
                // Only the first official website is used. An empty URL does nothing and shows no
                // toast.
                if (webNWiki.get(0).getOfficial_website() != null) {
                    String url = webNWiki.get(0).getOfficial_website().get(0);
                    if (!url.isEmpty()) {
                        Intent websiteIntent = new Intent(AirlineActivity.this, GoogleSearchActivity.class);
                        // GoogleSearchActivity gets the URL under "URL" in both cases. Only the
                        // second extra differs: "Airline" here and "Wikipedia" below.
                        websiteIntent.putExtra("URL", url).putExtra("Airline", "Airline Website");
                        startActivity(websiteIntent);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.not_available), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.wikipedia:
                // Needs a non-null, non-empty article string. Otherwise a toast shows the
                // not-available text.
                if (webNWiki.get(0).getArticle() != null && !webNWiki.get(0).getArticle().isEmpty()) {
                    Intent wikiIntent = new Intent(AirlineActivity.this, GoogleSearchActivity.class);
                    wikiIntent.putExtra("URL", webNWiki.get(0).getArticle()).putExtra("Wikipedia", "Wikipedia");
                    startActivity(wikiIntent);
                } else {
                    Toast.makeText(this, getString(R.string.not_available), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Passes no flags, unlike the HIDE_NOT_ALWAYS used after a result is tapped. A null view is
     * ignored.
     */
    protected void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
