/*
 * Connects the dialog's annotated fields and click methods to its views. The constructor looks up
 * the date row, time label, cancel and confirm views and the time row, assigns them to the
 * dialog's fields and forwards clicks through debouncing listeners. unbind reverses this by
 * clearing the dialog's view fields and removing the click listeners.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class AlertMessageFilterTimeDialog_ViewBinding implements Unbinder {
  private AlertMessageFilterTimeDialog target;

  private View cancelClickView;
  private View confirmClickView;
  private View timeLayoutClickView;

  public AlertMessageFilterTimeDialog_ViewBinding(AlertMessageFilterTimeDialog target) {
    // When no source view is given, the dialog window's decor view is searched, so the dialog's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AlertMessageFilterTimeDialog_ViewBinding(final AlertMessageFilterTimeDialog target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has the wrong type; the quoted
    // text names the field in that error.
    target.mDateLl = Utils.findRequiredViewAsType(source, R.id.date_ll, "field 'mDateLl'", LinearLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onCancelClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    // The click views are kept so that unbind can remove their listeners after the target has been
    // cleared.
    cancelClickView = view;
    // DebouncingOnClickListener forwards a click to the dialog's handler only if no other
    // debounced click is in progress, so rapid double taps do not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onConfirmClicked'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClicked(p0);
      }
    });
    // time_fl has only a click method and no field, so it is looked up but not assigned to the
    // dialog.
    view = Utils.findRequiredView(source, R.id.time_fl, "method 'onTimeLayoutClicked'");
    timeLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeLayoutClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AlertMessageFilterTimeDialog target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateLl = null;
    target.mTvTime = null;
    target.mTvCancel = null;
    target.mTvConfirm = null;

    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
    timeLayoutClickView.setOnClickListener(null);
    timeLayoutClickView = null;
  }
}
