/*
 * Lists saved airports in a RecyclerView, each row showing the name, the city and the
 * straight-line distance from a reference point given at construction. Binding computes that
 * distance with Location.distanceBetween and shows it in kilometres and in miles. The favourite
 * icon and the rest of the row report clicks to the same OnItemClickListener, through
 * onFavoriteClick and onItemClick, passing the bound position and airport. There is no setter for
 * the reference point, so it stays fixed for the adapter's life.
 */
package com.torrilia.athensairportguide.adapter;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrilia.athensairportguide.R;
import com.torrilia.athensairportguide.model.AirportDetails;
import com.torrilia.athensairportguide.utils.callbacks.OnItemClickListener;

import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.MyViewHolder> {
    private Context mContext;
    private List<AirportDetails> list;
    private OnItemClickListener<AirportDetails> listener;
    /**
     * These hold the reference point, in degrees, for every distance shown.
     */
    private double latitude, longitude;

    public FavoriteAdapter(Context mContext, List<AirportDetails> list, OnItemClickListener<AirportDetails> callBack, double lat, double lng) {
        this.mContext = mContext;
        this.list = list;
        this.latitude = lat;
        this.longitude = lng;
        this.listener = callBack;
    }

    @NonNull
    @Override
    public FavoriteAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_fav, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FavoriteAdapter.MyViewHolder myViewHolder, final int position) {
        myViewHolder.tvName.setText(list.get(position).getName());
        myViewHolder.tvCity.setText(list.get(position).getCity());
        // a recycled row may still show another row's press
        myViewHolder.tvName.setTextColor(ContextCompat.getColor(mContext, android.R.color.black));
        myViewHolder.viewLine.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.darker_gray));

        // dis[0] receives the distance in metres.
        float[] dis = new float[2];
        // getLat and getLng return strings that must parse as numbers; otherwise binding throws
        // NumberFormatException.
        Location.distanceBetween(latitude, longitude, Double.parseDouble(list.get(position).getLat()), Double.parseDouble(list.get(position).getLng()), dis);
        // Both figures round from the same unrounded kilometre value. For example, 12,500 m gives
        // 12.5 km, which Math.round turns into 13 Km, and 12.5 × 0.621371 ≈ 7.77, which rounds to
        // 8 miles.
        String distance = String.valueOf(Math.round(dis[0] / 1000)) + " Km / " + String.valueOf(convertKmsToMiles((dis[0] / 1000))) + " miles";
        myViewHolder.tvDistance.setText(distance);
        myViewHolder.ivFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFavoriteClick(position, list.get(position));
            }
        });

        myViewHolder.layMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is marked as pressed before the click is handed on. The reset at the top
                // of onBindViewHolder clears this colour when the row is bound again.
                myViewHolder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.colorPressed));
                myViewHolder.viewLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPressed));
                listener.onItemClick(position, list.get(position));
            }
        });
    }

    /**
     * Convert Km to Miles
     *
     * @param kms distance in km
     * @return distance in miles
     */
    public int convertKmsToMiles(float kms) {
        // Math.round on a double returns a long, hence the cast. For example, 10 km becomes
        // 6.21371, which rounds to 6.
        return (int) (Math.round(kms * 0.621371));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvCity, tvDistance;
        private ImageView ivFav;
        private RelativeLayout layMain;
        private View viewLine;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCity = itemView.findViewById(R.id.tv_city);
            tvName = itemView.findViewById(R.id.tv_name);
            ivFav = itemView.findViewById(R.id.iv_fav);
            layMain = itemView.findViewById(R.id.lay_main);
            tvDistance = itemView.findViewById(R.id.distance);
            viewLine =  itemView.findViewById(R.id.view_line);
        }
    }
}
