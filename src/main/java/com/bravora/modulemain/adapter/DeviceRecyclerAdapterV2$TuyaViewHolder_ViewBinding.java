/*
 * Adds the bindings for a TuyaViewHolder row on top of DeviceViewHolder's: a device name label and
 * a content area whose clicks go to onAdClickTuyaDevice. Construction binds the base views first.
 * unbind clears this level, detaches the listener and then runs the base unbind.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DeviceRecyclerAdapterV2$TuyaViewHolder_ViewBinding extends DeviceRecyclerAdapterV2$DeviceViewHolder_ViewBinding {
  /**
   * Separate from the base class's private target so this level's fields can be cleared in unbind.
   */
  private DeviceRecyclerAdapterV2.TuyaViewHolder target;

  private View view2131297424;

  public DeviceRecyclerAdapterV2$TuyaViewHolder_ViewBinding(final DeviceRecyclerAdapterV2.TuyaViewHolder target,
      View source) {
    // Must run first so the shared device-row fields are bound before the subclass-specific ones.
    super(target, source);

    this.target = target;

    View view;
    target.itemDeviceName = Utils.findRequiredViewAsType(source, R.id.item_device_name, "field 'itemDeviceName'", TextView.class);
    // Required: the view is stored as itemTuYaContentLl and also kept so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.item_tuya_content_ll, "field 'itemTuYaContentLl' and method 'onAdClickTuyaDevice'");
    target.itemTuYaContentLl = Utils.castView(view, R.id.item_tuya_content_ll, "field 'itemTuYaContentLl'", LinearLayout.class);
    view2131297424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdClickTuyaDevice(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceRecyclerAdapterV2.TuyaViewHolder target = this.target;
    // A second unbind throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemDeviceName = null;
    target.itemTuYaContentLl = null;

    view2131297424.setOnClickListener(null);
    view2131297424 = null;

    // Called after this level's cleanup so the shared views are released last.
    super.unbind();
  }
}
