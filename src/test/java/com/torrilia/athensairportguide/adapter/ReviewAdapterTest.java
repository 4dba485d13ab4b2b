/*
 * Binds one review row by hand through the adapter and checks the text and the formatted date of
 * the second review.
 */
package com.torrilia.athensairportguide.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrilia.athensairportguide.R;
import com.torrilia.athensairportguide.model.UserReview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReviewAdapterTest {

    @Test
    public void rowShowsTheReviewAndItsDate() {
        TimeZone timeZone = TimeZone.getDefault();
        // UTC is set because the second timestamp is midnight on 1 January 2020 UTC; in a zone
        // behind UTC the date would read 31 Dec, 2019.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReviewAdapter adapter = new ReviewAdapter(activity, Arrays.asList(
                new UserReview("1", "Quick security, good coffee", 1596967200000L),
                new UserReview("2", "Long queues", 1577836800000L)));
        // A bare FrameLayout serves as the parent with view type 0, and the row is bound to
        // position 1, the second review.
        ReviewAdapter.MyViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals(2, adapter.getItemCount());
        assertEquals("Long queues", ((TextView) row.itemView.findViewById(R.id.tv_review)).getText().toString());
        assertEquals("01 Jan, 2020", ((TextView) row.itemView.findViewById(R.id.tv_time)).getText().toString());
        // Puts back the time zone that was in place before the test.
        TimeZone.setDefault(timeZone);
    }
}
