/*
 * Backs an adapter view of airports with a filter that matches on the start of the name, IATA code
 * or city. The full list given to the constructor stays in mFilteredList, while mList holds
 * whatever the last filter run published. getCount, getItem and getView all read mList, not the
 * list handed to the superclass. getFilter hands out one lazily created AirportFilter. Its
 * background pass reads the full list, and its main-thread publish swaps mList and refreshes the
 * views. Row clicks go straight to the optional click listener with the airport shown in that row.
 */
package com.torrilia.athensairportguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.torrilia.athensairportguide.R;
import com.torrilia.athensairportguide.model.AirportDetailsLight;
import com.torrilia.athensairportguide.utils.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AirportSearchAdapter extends ArrayAdapter<AirportDetailsLight.AirportLight> {

    private AirportFilter mAirportFilter;
    private List<AirportDetailsLight.AirportLight> mList;
    private List<AirportDetailsLight.AirportLight> mFilteredList;
    private int resource;
    private int textViewResourceId;
    Context context;
    private OnRecyclerItemClickListener mOnRecyclerItemClickListener;

    public AirportSearchAdapter(Context context, int resource, int textViewResourceId, List<AirportDetailsLight.AirportLight> objects, OnRecyclerItemClickListener onRecyclerItemClickListener) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        // Both fields start as the same list. Only mList is later replaced by filter results, so
        // mFilteredList keeps the complete set that every search starts from, rather than
        // narrowing the previous result.
        mList = objects;
        mFilteredList = objects;
        this.mOnRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    @Override
    public AirportDetailsLight.AirportLight getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        View row = view;
        RecordHolder holder;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated only when there is no recycled view. Its two TextViews are cached
        // in a RecordHolder tag, so reused rows skip findViewById.
        if (row == null) {
            row = inflater.inflate(R.layout.search_airport_item, parent, false);
            holder = new RecordHolder();
            holder.name = row.findViewById(R.id.name);
            holder.city = row.findViewById(R.id.city);
            row.setTag(holder);
        } else {
            holder = (RecordHolder) row.getTag();
        }
        final AirportDetailsLight.AirportLight airportDetails = mList.get(pos);
        holder.name.setText(airportDetails.getName());
        // The second line is the IATA code, then a comma and space, then the city.
        holder.city.setText(airportDetails.getIATA() + ", " + airportDetails.getCity());
        // A fresh listener is set on every bind, so a reused row reports the airport it now shows
        // rather than the one it showed before. With a null listener, clicks do nothing.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRecyclerItemClickListener != null) {
                    mOnRecyclerItemClickListener.onItemClick(airportDetails);
                }
            }
        });
        return row;
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first request and reused afterwards, so every caller shares one
        // filter instance.
        if (mAirportFilter == null) {
            mAirportFilter = new AirportFilter();
        }


        return mAirportFilter;
    }

    private static class RecordHolder {
        TextView name;
        TextView city;
    }

    private class AirportFilter extends Filter {

        // automatically executed on a background thread
        @Override
        protected FilterResults performFiltering(CharSequence searchTerm) {

            FilterResults results = new FilterResults();

            // A null or empty term publishes the full list, which undoes any earlier narrowing.
            if (searchTerm == null || searchTerm.toString().isEmpty()) {
                //if the search term doesn't exist don't filter the original list
                results.count = mFilteredList.size();
                results.values = mFilteredList;
            } else {
                //if there is a search term then add all the airports whose name,
                //IATA code or city begin with the search term to a List object
                List<AirportDetailsLight.AirportLight> filteredList =
                        new ArrayList<>();

                for (AirportDetailsLight.AirportLight detailsLight : mFilteredList) {

                    // A match on any one of the three fields adds the airport once, since the
                    // checks are joined by OR in one condition. Case is ignored by lower-casing
                    // both sides, e.g. the term "at" matches an IATA code "ATH" and a city
                    // starting with "At". Each field must be non-null, because toLowerCase is
                    // called on it.
                    if (detailsLight.getName().toLowerCase().startsWith(searchTerm.toString().toLowerCase()) ||
                            detailsLight.getIATA().toLowerCase().startsWith(searchTerm.toString().toLowerCase()) ||
                            detailsLight.getCity().toLowerCase().startsWith(searchTerm.toString().toLowerCase())) {
                        filteredList.add(detailsLight);
                    }
                }

                results.count = filteredList.size();
                results.values = filteredList;
            }

            return results;
        }

        // runs on the main thread
        @Override
        protected void publishResults(CharSequence searchTerm, FilterResults results) {
            //replace the displayed list with the filtered one
            mList = (List<AirportDetailsLight.AirportLight>) results.values;

            //notify the adapter about the changes
            notifyDataSetChanged();
        }

    }
}
