/*
 * Connects FavoriteActivity's annotated fields to the views in its layout by id, and routes clicks
 * on the lets-go button to onLetsGoBtnClick. The constructor fills every field at once, and
 * ButterKnife's required-view lookups throw if an id is missing. unbind clears the fields and the
 * listener again, and may be called only once.
 */
package com.torrilia.athensairportguide.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrilia.athensairportguide.R;

public class FavoriteActivity_ViewBinding implements Unbinder {
  private FavoriteActivity target;

  private View letsGoBtnView;

  @UiThread
  public FavoriteActivity_ViewBinding(FavoriteActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteActivity_ViewBinding(final FavoriteActivity target, View source) {
    this.target = target;

    View view;
    target.rvFavorites = Utils.findRequiredViewAsType(source, R.id.rv_favorite, "field 'rvFavorites'", RecyclerView.class);
    target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.no_record, "field 'tvNoRecord'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.noRecordLayout = Utils.findRequiredViewAsType(source, R.id.no_record_layout, "field 'noRecordLayout'", LinearLayout.class);
    // The view is kept in letsGoBtnView so that unbind can detach its click listener later.
    view = Utils.findRequiredView(source, R.id.letsGoBtn, "field 'letsGoBtn' and method 'onLetsGoBtnClick'");
    target.letsGoBtn = Utils.castView(view, R.id.letsGoBtn, "field 'letsGoBtn'", Button.class);
    letsGoBtnView = view;
    // ButterKnife's debouncing listener ignores further clicks that arrive right after one is
    // handled, so quick double taps do not start the map screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLetsGoBtnClick(Utils.castParam(p0, "doClick", 0, "onLetsGoBtnClick", 0, Button.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails here instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFavorites = null;
    target.tvNoRecord = null;
    target.progressBar = null;
    target.noRecordLayout = null;
    target.letsGoBtn = null;

    letsGoBtnView.setOnClickListener(null);
    letsGoBtnView = null;
  }
}
