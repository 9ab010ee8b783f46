package com.dalvafen.device.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Connects X35ManualConnectDeviceApGuideActivity to its layout by attaching debouncing listeners
 * that forward taps on the join and cancel views to onClickJoin and onClickCancel. No views are
 * stored in the activity. unbind detaches both listeners and may be called only once.
 */
public class X35ManualConnectDeviceApGuideActivity_ViewBinding implements Unbinder {
  private X35ManualConnectDeviceApGuideActivity target;

  private View joinTvView;

  private View cancelFlView;

  public X35ManualConnectDeviceApGuideActivity_ViewBinding(
      X35ManualConnectDeviceApGuideActivity target) {
    // The decor view is the lookup root, so this constructor must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public X35ManualConnectDeviceApGuideActivity_ViewBinding(
      final X35ManualConnectDeviceApGuideActivity target, View source) {
    this.target = target;

    View view;
    // This throws if join_tv is absent from the root; the description text appears only in that
    // error.
    view = Utils.findRequiredView(source, R.id.join_tv, "method 'onClickJoin'");
    joinTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickJoin(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_fl, "method 'onClickCancel'");
    cancelFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCancel(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    X35ManualConnectDeviceApGuideActivity target = this.target;
    // Because target is cleared right after this check, a repeated unbind throws here rather than
    // calling setOnClickListener on the already-null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    joinTvView.setOnClickListener(null);
    joinTvView = null;
    cancelFlView.setOnClickListener(null);
    cancelFlView = null;
  }
}
