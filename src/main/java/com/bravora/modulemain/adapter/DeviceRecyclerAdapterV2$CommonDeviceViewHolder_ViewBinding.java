/*
 * Binds the offline-state views and an optional id label of a CommonDeviceViewHolder, layered
 * between DeviceViewHolder's bindings and the NVR card binding. The constructor runs the base
 * bindings first, then assigns five fields and routes clicks on the offline button to
 * onOfflineHelpClicked. unbind nulls those fields, detaches the listener and hands off to the base
 * unbind.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DeviceRecyclerAdapterV2$CommonDeviceViewHolder_ViewBinding extends DeviceRecyclerAdapterV2$DeviceViewHolder_ViewBinding {
  /**
   * Typed as CommonDeviceViewHolder so unbind can reach this level's fields; the superclass keeps
   * its own private reference.
   */
  private DeviceRecyclerAdapterV2.CommonDeviceViewHolder target;

  private View view2131297450;

  public DeviceRecyclerAdapterV2$CommonDeviceViewHolder_ViewBinding(
      final DeviceRecyclerAdapterV2.CommonDeviceViewHolder target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Optional lookup: layouts without this label leave itemEseeId null, so holder code must check
    // it before use.
    target.itemEseeId = Utils.findOptionalViewAsType(source, R.id.item_eseeid_tv, "field 'itemEseeId'", TextView.class);
    target.itemOfflineFl = Utils.findRequiredViewAsType(source, R.id.item_offline_fl, "field 'itemOfflineFl'", FrameLayout.class);
    target.itemOfflineTv = Utils.findRequiredViewAsType(source, R.id.item_offline_tv, "field 'itemOfflineTv'", TextView.class);
    // Required view that is both stored as itemOfflineBtn and used as the click source for
    // onOfflineHelpClicked.
    view = Utils.findRequiredView(source, R.id.item_offline_btn, "field 'itemOfflineBtn' and method 'onOfflineHelpClicked'");
    target.itemOfflineBtn = Utils.castView(view, R.id.item_offline_btn, "field 'itemOfflineBtn'", TextView.class);
    view2131297450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOfflineHelpClicked(p0);
      }
    });
    target.itemOfflineTimeTv = Utils.findRequiredViewAsType(source, R.id.item_offline_time_tv, "field 'itemOfflineTimeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceRecyclerAdapterV2.CommonDeviceViewHolder target = this.target;
    // A repeated unbind throws here, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemEseeId = null;
    target.itemOfflineFl = null;
    target.itemOfflineTv = null;
    target.itemOfflineBtn = null;
    target.itemOfflineTimeTv = null;

    // No null check is needed, because the constructor would have thrown if this required view
    // were missing.
    view2131297450.setOnClickListener(null);
    view2131297450 = null;

    // Runs after this level is cleared so the base class releases the shared device-row views
    // last.
    super.unbind();
  }
}
