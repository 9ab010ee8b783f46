/*
 * Connects a DayIndicateRecyclerAdapter day holder to its layout. A single lookup of the row
 * container fills the holder's dayRl field and gives it a click listener that calls
 * onItemClicked(). The day label and the underline view are also stored. unbind() clears the
 * fields and the listener and throws if it is called twice.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DayIndicateRecyclerAdapter$DayHolder_ViewBinding implements Unbinder {
  private DayIndicateRecyclerAdapter.DayHolder target;

  /**
   * Kept so unbind() can detach the click listener after the holder's field is nulled.
   */
  private View dayRlView;

  @UiThread
  public DayIndicateRecyclerAdapter$DayHolder_ViewBinding(
      final DayIndicateRecyclerAdapter.DayHolder target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing, and the description names both uses of the view.
    view = Utils.findRequiredView(source, R.id.item_day_rl, "field 'dayRl' and method 'onItemClicked'");
    target.dayRl = Utils.castView(view, R.id.item_day_rl, "field 'dayRl'", RelativeLayout.class);
    dayRlView = view;
    // The debouncing listener drops rapid repeat taps before calling the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClicked();
      }
    });
    target.dayTv = Utils.findRequiredViewAsType(source, R.id.item_day_tv, "field 'dayTv'", TextView.class);
    // No cast is needed because the holder's field is a plain View.
    target.lineV = Utils.findRequiredView(source, R.id.item_line_v, "field 'lineV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DayIndicateRecyclerAdapter.DayHolder target = this.target;
    // A second call fails here because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dayRl = null;
    target.dayTv = null;
    target.lineV = null;

    // Removes the listener so the container no longer calls the cleared holder.
    dayRlView.setOnClickListener(null);
    dayRlView = null;
  }
}
