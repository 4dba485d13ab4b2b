/*
 * Shows a list of airlines in a RecyclerView, one row per AirlineDetails entry, with only the
 * airline label filled in. The list is held by reference, so rows only follow changes to it after
 * the caller triggers one of the adapter's notify methods.
 */
package com.torrilia.athensairportguide.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrilia.athensairportguide.R;
import com.torrilia.athensairportguide.model.AirlineDetails;

import java.util.List;

public class AirlineSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    List<AirlineDetails> detailsList;

    public AirlineSearchAdapter(Context mContext, List<AirlineDetails> detailsList) {
        this.mContext = mContext;
        this.detailsList = detailsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.airline_search_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast to the inner ViewHolder holds because onCreateViewHolder only ever creates that
        // class, even though the adapter is typed on the base ViewHolder.
        AirlineDetails details = detailsList.get(position);
        ((ViewHolder) holder).name.setText(details.getAirlineLabel());
    }

    @Override
    public int getItemCount() {
        return detailsList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView iata, name;

        ViewHolder(View view) {
            super(view);
            // The name view is looked up once per inflated row, so binding a reused row does not
            // search the layout again.
            name = view.findViewById(R.id.name);
        }
    }
}
