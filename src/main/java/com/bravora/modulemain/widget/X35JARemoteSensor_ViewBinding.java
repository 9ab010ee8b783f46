/*
 * Fills the two image fields of X35JARemoteSensor from views found by id under source, and clears
 * them on unbind. The fields are assigned directly, so they must be accessible from this package.
 */
package com.bravora.modulemain.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binder that ButterKnife.bind(this, view) uses for X35JARemoteSensor: the joystick's background
 * and knob images.
 */
public class X35JARemoteSensor_ViewBinding implements Unbinder {
  private X35JARemoteSensor target;

  public X35JARemoteSensor_ViewBinding(X35JARemoteSensor target) {
    // For a view that is itself the root holding both ids.
    this(target, target);
  }

  public X35JARemoteSensor_ViewBinding(X35JARemoteSensor target, View source) {
    this.target = target;

    // ButterKnife throws when the id is missing or the view is not an ImageView, naming the field
    // in its message.
    target.mBgIv = Utils.findRequiredViewAsType(source, R.id.ptz_rocker_bg_iv, "field 'mBgIv'", ImageView.class);
    target.mRockerIv = Utils.findRequiredViewAsType(source, R.id.ptz_rocker_iv, "field 'mRockerIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    X35JARemoteSensor target = this.target;
    // A second unbind fails, because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBgIv = null;
    target.mRockerIv = null;
  }
}
