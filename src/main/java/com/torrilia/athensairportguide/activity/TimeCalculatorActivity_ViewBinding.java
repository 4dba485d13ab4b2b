/*
 * Links TimeCalculatorActivity to its layout. The constructor looks up each view by id, stores it
 * in the matching activity field, and connects the back and calculate views to onBackClick and
 * onCalculateClick. unbind reverses this by nulling the fields and detaching the listeners, and it
 * can run only once for each binding.
 */
package com.torrilia.athensairportguide.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrilia.athensairportguide.R;

public class TimeCalculatorActivity_ViewBinding implements Unbinder {
  private TimeCalculatorActivity target;

  private View ivBackView;

  private View btnCalculateView;

  @UiThread
  public TimeCalculatorActivity_ViewBinding(TimeCalculatorActivity target) {
    // The activity's window decor view is used as the root, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeCalculatorActivity_ViewBinding(final TimeCalculatorActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails, naming the quoted field or method, if the id is missing or the
    // view has another type.
    target.etDeparture = Utils.findRequiredViewAsType(source, R.id.et_departure, "field 'etDeparture'", EditText.class);
    target.etDestination = Utils.findRequiredViewAsType(source, R.id.et_destination, "field 'etDestination'", EditText.class);
    target.mDeparture = Utils.findRequiredViewAsType(source, R.id.rv_departure, "field 'mDeparture'", RecyclerView.class);
    target.mDestination = Utils.findRequiredViewAsType(source, R.id.rv_destination, "field 'mDestination'", RecyclerView.class);
    target.layEstimate = Utils.findRequiredViewAsType(source, R.id.lay_estimate, "field 'layEstimate'", LinearLayout.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    ivBackView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_calculae, "method 'onCalculateClick'");
    // Kept so that unbind can remove the listener from this view.
    btnCalculateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalculateClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeCalculatorActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etDeparture = null;
    target.etDestination = null;
    target.mDeparture = null;
    target.mDestination = null;
    target.layEstimate = null;
    target.tvDistance = null;
    target.tvTime = null;

    // Detaching the listeners stops these views from calling into the activity after unbinding.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnCalculateView.setOnClickListener(null);
    btnCalculateView = null;
  }
}
