/*
 * Wires an NVR card row's views and click handlers onto a CardViewNVRHolder, on top of the common
 * device bindings from its superclass, and undoes this in unbind. The constructor first lets the
 * superclass chain bind the shared views. It then looks up this layout's play icon, update-failure
 * views and card background. unbind clears this level's fields and listeners first and calls
 * super.unbind() last.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DeviceRecyclerAdapterV2$CardViewNVRHolder_ViewBinding extends DeviceRecyclerAdapterV2$CommonDeviceViewHolder_ViewBinding {
  /**
   * Kept apart from the superclass's private target so unbind can clear the fields declared on
   * CardViewNVRHolder itself.
   */
  private DeviceRecyclerAdapterV2.CardViewNVRHolder target;

  /**
   * Holds the view that received a click listener so unbind can detach it later.
   */
  private View view2131297440;

  private View view2131297419;

  public DeviceRecyclerAdapterV2$CardViewNVRHolder_ViewBinding(final DeviceRecyclerAdapterV2.CardViewNVRHolder target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.itemPlayIv = Utils.findRequiredViewAsType(source, R.id.item_play_iv, "field 'itemPlayIv'", ImageView.class);
    // Required lookup: a layout without this view makes binding throw instead of leaving the field
    // null. The same view serves as both the stored field and the click source.
    view = Utils.findRequiredView(source, R.id.update_fail_layout, "field 'updateFailLayout' and method 'onUpdateFailClicked'");
    target.updateFailLayout = Utils.castView(view, R.id.update_fail_layout, "field 'updateFailLayout'", LinearLayout.class);
    view2131297440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateFailClicked(p0);
      }
    });
    target.updateFailTv = Utils.findRequiredViewAsType(source, R.id.update_fail_tv, "field 'updateFailTv'", TextView.class);
    // Only a listener is attached here and no holder field receives this view, but it is still
    // stored so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.item_card_view, "method 'onBgClicked'");
    view2131297419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBgClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceRecyclerAdapterV2.CardViewNVRHolder target = this.target;
    // A second unbind on the same object fails here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemPlayIv = null;
    target.updateFailLayout = null;
    target.updateFailTv = null;

    view2131297440.setOnClickListener(null);
    view2131297440 = null;
    view2131297419.setOnClickListener(null);
    view2131297419 = null;

    // Called last so the superclass clears its own fields and listeners after this level's.
    super.unbind();
  }
}
