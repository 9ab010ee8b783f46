/*
 * Binds the ODM variant of the add-device row to its AddViewODMHolder. The connected-device and
 * LAN-scan texts are plain field lookups. The teach text is stored on the holder and also gets a
 * listener. The connected-device and LAN-scan layouts only receive listeners calling
 * onConnectClicked and onLanClicked. All three clickable views are held privately so that unbind
 * can detach their listeners after it clears the holder's fields.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DeviceRecyclerAdapterV2$AddViewODMHolder_ViewBinding implements Unbinder {
  private DeviceRecyclerAdapterV2.AddViewODMHolder target;

  private View view2131296911;

  private View view2131296395;

  private View view2131296396;

  public DeviceRecyclerAdapterV2$AddViewODMHolder_ViewBinding(final DeviceRecyclerAdapterV2.AddViewODMHolder target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw IllegalStateException with this description when the id is missing or
    // the view is not a TextView.
    target.itemConnectTv = Utils.findRequiredViewAsType(source, R.id.item_connected_device_tv, "field 'itemConnectTv'", TextView.class);
    target.itemLanTv = Utils.findRequiredViewAsType(source, R.id.item_lan_scan_tv, "field 'itemLanTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_teach_tv, "field 'itemTeachTv' and method 'onTeachClicked'");
    target.itemTeachTv = Utils.castView(view, R.id.item_teach_tv, "field 'itemTeachTv'", TextView.class);
    view2131296911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTeachClicked(p0);
      }
    });
    // The connected-device layout is looked up only to take a click listener. No holder field
    // receives it, so this private field is the sole reference unbind uses to detach it.
    view = Utils.findRequiredView(source, R.id.item_connected_device_ll, "method 'onConnectClicked'");
    view2131296395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectClicked(p0);
      }
    });
    // Same pattern for the LAN-scan layout: listener only, no holder field.
    view = Utils.findRequiredView(source, R.id.item_lan_scan_ll, "method 'onLanClicked'");
    view2131296396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceRecyclerAdapterV2.AddViewODMHolder target = this.target;
    // A second call finds target null and throws instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemConnectTv = null;
    target.itemLanTv = null;
    target.itemTeachTv = null;

    // These three listeners are the only ones this binding set, so these three views are the only
    // ones cleared here.
    view2131296911.setOnClickListener(null);
    view2131296911 = null;
    view2131296395.setOnClickListener(null);
    view2131296395 = null;
    view2131296396.setOnClickListener(null);
    view2131296396 = null;
  }
}
