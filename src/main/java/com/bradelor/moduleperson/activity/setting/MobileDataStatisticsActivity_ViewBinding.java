/*
 * Connects the statistics activity's fields and click handler to its layout. The constructor looks
 * up nine TextViews in the source view and assigns them to the activity's fields. It then attaches
 * a debounced click listener on the clear-data row that forwards to onClickClearData. The
 * one-argument constructor uses the window's decor view as the source, and unbind reverses every
 * assignment.
 */
package com.bradelor.moduleperson.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class MobileDataStatisticsActivity_ViewBinding implements Unbinder {
  private MobileDataStatisticsActivity target;

  /**
   * Keeps the clear-data row so unbind can detach its listener.
   */
  private View view232d;

  public MobileDataStatisticsActivity_ViewBinding(MobileDataStatisticsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MobileDataStatisticsActivity_ViewBinding(final MobileDataStatisticsActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or of another type; the quoted text names the field
    // in that error.
    target.mThisTimeTv = Utils.findRequiredViewAsType(source, R.id.this_time_tv, "field 'mThisTimeTv'", TextView.class);
    target.mTodayTv = Utils.findRequiredViewAsType(source, R.id.today_tv, "field 'mTodayTv'", TextView.class);
    target.mMonthTv = Utils.findRequiredViewAsType(source, R.id.this_month_tv, "field 'mMonthTv'", TextView.class);
    target.mTotalTv = Utils.findRequiredViewAsType(source, R.id.total_tv, "field 'mTotalTv'", TextView.class);
    target.mMobileThisTimeTv = Utils.findRequiredViewAsType(source, R.id.mobile_this_time_tv, "field 'mMobileThisTimeTv'", TextView.class);
    target.mMobileTodayTv = Utils.findRequiredViewAsType(source, R.id.mobile_today_tv, "field 'mMobileTodayTv'", TextView.class);
    target.mMobileMonthTv = Utils.findRequiredViewAsType(source, R.id.mobile_this_month_tv, "field 'mMobileMonthTv'", TextView.class);
    target.mMobileTotalTv = Utils.findRequiredViewAsType(source, R.id.mobile_total_tv, "field 'mMobileTotalTv'", TextView.class);
    target.mClearDataTv = Utils.findRequiredViewAsType(source, R.id.clear_data_tv, "field 'mClearDataTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clear_data_ll, "method 'onClickClearData'");
    view232d = view;
    // The debouncing listener suppresses rapid repeat clicks before passing the view to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClearData(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MobileDataStatisticsActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mThisTimeTv = null;
    target.mTodayTv = null;
    target.mMonthTv = null;
    target.mTotalTv = null;
    target.mMobileThisTimeTv = null;
    target.mMobileTodayTv = null;
    target.mMobileMonthTv = null;
    target.mMobileTotalTv = null;
    target.mClearDataTv = null;

    // Detaching the listener drops the activity reference held by the anonymous listener.
    view232d.setOnClickListener(null);
    view232d = null;
  }
}
