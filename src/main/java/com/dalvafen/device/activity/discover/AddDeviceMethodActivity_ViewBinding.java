/*
 * Finds the four views of the add-method screen and stores them in AddDeviceMethodActivity's
 * fields; unbind nulls them again. The one-argument constructor searches the window's decor view,
 * so the layout must be set first. unbind can run only once, because a cleared target makes a
 * second call throw.
 */
package com.dalvafen.device.activity.discover;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class AddDeviceMethodActivity_ViewBinding implements Unbinder {
  private AddDeviceMethodActivity target;

  public AddDeviceMethodActivity_ViewBinding(AddDeviceMethodActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or the view is not of the requested type.
   */
  public AddDeviceMethodActivity_ViewBinding(AddDeviceMethodActivity target, View source) {
    this.target = target;

    target.commonTitleBackFl = Utils.findRequiredViewAsType(source, R.id.common_title_back_fl, "field 'commonTitleBackFl'", FrameLayout.class);
    target.commonTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'commonTitleTv'", TextView.class);
    target.tvAddDeviceHint = Utils.findRequiredViewAsType(source, R.id.tv_add_device_hint, "field 'tvAddDeviceHint'", TextView.class);
    target.rvAddDeviceMethod = Utils.findRequiredViewAsType(source, R.id.rv_add_device_method, "field 'rvAddDeviceMethod'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddDeviceMethodActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitleBackFl = null;
    target.commonTitleTv = null;
    target.tvAddDeviceHint = null;
    target.rvAddDeviceMethod = null;
  }
}
