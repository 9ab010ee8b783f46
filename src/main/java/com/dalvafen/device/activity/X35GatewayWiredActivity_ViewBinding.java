/*
 * Connects X35GatewayWiredActivity to its layout. The constructor stores the device-ID and
 * light-tips text views in the activity and attaches debouncing listeners that call clickNext and
 * onClickCancel. unbind runs once, clearing both fields and both listeners.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class X35GatewayWiredActivity_ViewBinding implements Unbinder {
  private X35GatewayWiredActivity target;

  private View nextTvView;

  private View cancelTvView;

  public X35GatewayWiredActivity_ViewBinding(X35GatewayWiredActivity target) {
    // The decor view is the lookup root, so the activity must have set its content view first.
    this(target, target.getWindow().getDecorView());
  }

  public X35GatewayWiredActivity_ViewBinding(final X35GatewayWiredActivity target, View source) {
    this.target = target;

    View view;
    target.mDeviceIDTv = Utils.findRequiredViewAsType(source, R.id.x35_gateway_wired_device_id_tv, "field 'mDeviceIDTv'", TextView.class);
    target.mLightTipsTv = Utils.findRequiredViewAsType(source, R.id.x35_gateway_wired_light_tips_tv, "field 'mLightTipsTv'", TextView.class);
    // The next and cancel views have handlers but no activity fields; only the local references
    // needed to detach them later are kept.
    view = Utils.findRequiredView(source, R.id.next_tv, "method 'clickNext'");
    nextTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickNext(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onClickCancel'");
    cancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCancel(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    X35GatewayWiredActivity target = this.target;
    // Nulling target right after this check makes a second unbind throw instead of dereferencing
    // the cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceIDTv = null;
    target.mLightTipsTv = null;

    nextTvView.setOnClickListener(null);
    nextTvView = null;
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
  }
}
