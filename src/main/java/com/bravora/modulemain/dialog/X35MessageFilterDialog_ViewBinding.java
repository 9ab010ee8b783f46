/*
 * Binds the views of X35MessageFilterDialog into its fields and wires the expand, reset and
 * confirm views to its click methods. It keeps those three views so unbind can detach their
 * listeners. The constructor needs a view tree that holds every listed id. unbind then clears the
 * fields and listeners, and it may run only once.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

/**
 * Binds the device and event lists and the reset, confirm and expand buttons of
 * X35MessageFilterDialog; unbind() detaches them once.
 */
public class X35MessageFilterDialog_ViewBinding implements Unbinder {
  private X35MessageFilterDialog target;

  private View resetView;
  private View sureView;
  private View expandView;

  public X35MessageFilterDialog_ViewBinding(final X35MessageFilterDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception that names the description string when the id
    // is missing or of another type, so a layout change shows up at bind time.
    target.mDeviceListJrv = Utils.findRequiredViewAsType(source, R.id.device_name_rv, "field 'mDeviceListJrv'", JARecyclerView.class);
    view = Utils.findRequiredView(source, R.id.list_expand_tv, "field 'mListExpandTv' and method 'clickExpandList'");
    target.mListExpandTv = Utils.castView(view, R.id.list_expand_tv, "field 'mListExpandTv'", TextView.class);
    expandView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap calls clickExpandList once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickExpandList(p0);
      }
    });
    target.mDeviceTv = Utils.findRequiredViewAsType(source, R.id.device_tv, "field 'mDeviceTv'", TextView.class);
    target.mEventListJrv = Utils.findRequiredViewAsType(source, R.id.event_rv, "field 'mEventListJrv'", JARecyclerView.class);
    view = Utils.findRequiredView(source, R.id.reset_tv, "field 'mResetTv' and method 'clickReset'");
    target.mResetTv = Utils.castView(view, R.id.reset_tv, "field 'mResetTv'", TextView.class);
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReset(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_tv, "field 'mSureTv' and method 'clickSure'");
    target.mSureTv = Utils.castView(view, R.id.sure_tv, "field 'mSureTv'", TextView.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSure(p0);
      }
    });
  }

  @Override
  public void unbind() {
    X35MessageFilterDialog target = this.target;
    // Clearing target first makes a second unbind throw instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceListJrv = null;
    target.mListExpandTv = null;
    target.mDeviceTv = null;
    target.mEventListJrv = null;
    target.mResetTv = null;
    target.mSureTv = null;

    // Removing the listeners breaks the link from the views back to the dialog, since each
    // listener captures target.
    expandView.setOnClickListener(null);
    expandView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
