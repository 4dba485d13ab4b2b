/*
 * Shows user reviews in a RecyclerView, one row per UserReview with its text and a date. The
 * timestamp is turned into display text by CommonMethods.utcLongToNormal with a fixed day, month
 * and year pattern, so every row uses the same date format. The list is held by reference, and its
 * size drives the row count.
 */
package com.torrilia.athensairportguide.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrilia.athensairportguide.R;
import com.torrilia.athensairportguide.model.UserReview;
import com.torrilia.athensairportguide.utils.CommonMethods;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.MyViewHolder> {
    private List<UserReview> mList;
    private Context mContext;

    public ReviewAdapter(Context context, List<UserReview> mList) {
        mContext = context;
        this.mList = mList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).
                inflate(R.layout.item_review, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        myViewHolder.tvReview.setText(mList.get(position).getReview());
        // Only the timestamp and the pattern string are passed here. Converting the long into text
        // is left entirely to the helper.
        myViewHolder.tvTime.setText(CommonMethods.utcLongToNormal(mList.get(position).getTimestamp(), "dd MMM, yyyy"));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvReview, tvTime;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvReview = itemView.findViewById(R.id.tv_review);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
