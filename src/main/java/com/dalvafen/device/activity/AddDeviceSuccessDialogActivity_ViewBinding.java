/*
 * Wires an AddDeviceSuccessDialogActivity's views. It looks up the name text, the model image and
 * the confirm button under a root view and stores them in the activity's fields. It attaches click
 * listeners that forward to onClickNext and onClickRename, and unbind() undoes all of this exactly
 * once.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the name, the model picture and the confirm button; the pen icon opens renaming.
 */
public class AddDeviceSuccessDialogActivity_ViewBinding implements Unbinder {
  private AddDeviceSuccessDialogActivity target;
  private View viewPublicTvPositive;
  private View viewDeviceIvRename;

  public AddDeviceSuccessDialogActivity_ViewBinding(AddDeviceSuccessDialogActivity target) {
    // Without an explicit root, the whole window's decor view is searched, so the activity's
    // layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceSuccessDialogActivity_ViewBinding(final AddDeviceSuccessDialogActivity target, View source) {
    this.target = target;

    View view;
    target.mDeviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_tv_device_name, "field 'mDeviceNameTv'", TextView.class);
    target.mDeviceTypeIv = Utils.findRequiredViewAsType(source, R.id.device_iv_device_type, "field 'mDeviceTypeIv'", ImageView.class);
    // A required lookup throws instead of returning null when the id is absent, naming the field
    // and method in its message.
    view = Utils.findRequiredView(source, R.id.public_tv_positive, "field 'mPositiveTv' and method 'onClickNext'");
    target.mPositiveTv = Utils.castView(view, R.id.public_tv_positive, "field 'mPositiveTv'", TextView.class);
    viewPublicTvPositive = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap
    // calls onClickNext once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext(p0);
      }
    });
    // The rename icon has no field in the activity. Only the view is kept here, so that its
    // listener can be removed on unbind.
    view = Utils.findRequiredView(source, R.id.device_iv_rename, "method 'onClickRename'");
    viewDeviceIvRename = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRename(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddDeviceSuccessDialogActivity target = this.target;
    // A second unbind fails at once instead of quietly running on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceNameTv = null;
    target.mDeviceTypeIv = null;
    target.mPositiveTv = null;

    viewPublicTvPositive.setOnClickListener(null);
    viewPublicTvPositive = null;
    viewDeviceIvRename.setOnClickListener(null);
    viewDeviceIvRename = null;
  }
}
