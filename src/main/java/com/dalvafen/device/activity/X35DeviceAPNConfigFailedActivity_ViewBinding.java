/*
 * Looks up the failure screen's subtitle and its three tip views and assigns them to the
 * activity's fields; no click handling is bound here. unbind nulls the four fields and throws if
 * it is called a second time.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class X35DeviceAPNConfigFailedActivity_ViewBinding implements Unbinder {
  private X35DeviceAPNConfigFailedActivity target;

  /**
   * When only the activity is given, the window's decor view is the lookup root.
   */
  public X35DeviceAPNConfigFailedActivity_ViewBinding(X35DeviceAPNConfigFailedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public X35DeviceAPNConfigFailedActivity_ViewBinding(X35DeviceAPNConfigFailedActivity target, View source) {
    this.target = target;

    // Each lookup is required and fails at bind time if the id is absent or is not a TextView.
    target.tipSubTitleTv = Utils.findRequiredViewAsType(source, R.id.tip_sub_title_tv, "field 'tipSubTitleTv'", TextView.class);
    target.tip1Tv = Utils.findRequiredViewAsType(source, R.id.tip_1_tv, "field 'tip1Tv'", TextView.class);
    target.tip2Tv = Utils.findRequiredViewAsType(source, R.id.tip_2_tv, "field 'tip2Tv'", TextView.class);
    target.tip3Tv = Utils.findRequiredViewAsType(source, R.id.tip_3_tv, "field 'tip3Tv'", TextView.class);
  }

  @Override
  public void unbind() {
    X35DeviceAPNConfigFailedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipSubTitleTv = null;
    target.tip1Tv = null;
    target.tip2Tv = null;
    target.tip3Tv = null;
  }
}
