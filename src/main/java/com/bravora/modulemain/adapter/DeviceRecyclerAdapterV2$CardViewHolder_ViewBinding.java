/*
 * Binds a card-style device row on top of the common device-holder binding. The parent constructor
 * runs first and fills the fields it declares. This class then looks up the thumbnail,
 * video-service, PIR, AP, no-flow and TF-card views. Six clickable views get debouncing listeners
 * that forward to the holder's onVideoServiceClicked, onPIRClicked, onNoFlowClicked,
 * onTfCardExClicked and onBgClicked handlers. unbind reverses this in the opposite order: it
 * clears this class's fields and listeners, then hands over to the parent's unbind.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JAImageView;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;

public class DeviceRecyclerAdapterV2$CardViewHolder_ViewBinding extends DeviceRecyclerAdapterV2$CommonDeviceViewHolder_ViewBinding {
  /**
   * Typed reference kept apart from the parent binding's own. This class clears only the fields it
   * assigned and leaves the rest to super.unbind.
   */
  private DeviceRecyclerAdapterV2.CardViewHolder target;

  private View view2131296914;

  private View view2131296674;

  private View view2131296906;

  private View view2131296905;

  private View view2131296884;

  public DeviceRecyclerAdapterV2$CardViewHolder_ViewBinding(DeviceRecyclerAdapterV2.CardViewHolder target,
      View source) {
    // The parent binding must run before these lookups. It binds the shared fields of the same
    // holder from the same source view.
    super(target, source);

    this.target = target;

    View view;
    target.itemThumbIv = Utils.findRequiredViewAsType(source, R.id.item_thumb_iv, "field 'itemThumbIv'", JAImageView.class);
    target.itemPlayIv = Utils.findRequiredViewAsType(source, R.id.item_play_iv, "field 'itemPlayIv'", ImageView.class);
    target.itemVsLl = Utils.findRequiredViewAsType(source, R.id.item_video_service_ll, "field 'itemVsLl'", LinearLayout.class);
    target.itemVsTv = Utils.findRequiredViewAsType(source, R.id.item_video_service_tv, "field 'itemVsTv'", TextView.class);
    target.itemVsSubTv = Utils.findRequiredViewAsType(source, R.id.item_video_service_sub_tv, "field 'itemVsSubTv'", TextView.class);
    // The video-service button is stored on the holder and also forwards clicks. A missing view or
    // one that is not a Button throws here.
    view = Utils.findRequiredView(source, R.id.item_video_service_btn, "field 'itemVsBtn' and method 'onVideoServiceClicked'");
    target.itemVsBtn = Utils.castView(view, R.id.item_video_service_btn, "field 'itemVsBtn'", Button.class);
    view2131296914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoServiceClicked(p0);
      }
    });
    target.itemPIRLl = Utils.findRequiredViewAsType(source, R.id.pir_ll, "field 'itemPIRLl'", LinearLayout.class);
    // The PIR SwitchButton is bound with a click listener, not a checked-change listener, so
    // onPIRClicked runs on every tap and the holder must read or set the switch state itself.
    view = Utils.findRequiredView(source, R.id.pir_checkbox_cb, "field 'itemPIRSwitch' and method 'onPIRClicked'");
    target.itemPIRSwitch = Utils.castView(view, R.id.pir_checkbox_cb, "field 'itemPIRSwitch'", SwitchButton.class);
    view2131296674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPIRClicked(p0);
      }
    });
    // Optional lookup: itemApIv is null for layouts without the AP icon, so holder code must
    // null-check it.
    target.itemApIv = Utils.findOptionalViewAsType(source, R.id.ap_iv, "field 'itemApIv'", ImageView.class);
    // Required lookup that becomes both the holder's itemNoFlowLl and the target of
    // onNoFlowClicked. The text inside it is optional.
    view = Utils.findRequiredView(source, R.id.no_flow_tip_ll, "method 'onNoFlowClicked'");
    target.itemNoFlowLl = Utils.castView(view, R.id.no_flow_tip_ll, "field 'itemNoFlowLl'", LinearLayout.class);
    view2131296906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoFlowClicked(p0);
      }
    });
    // Optional: itemNoFlowTv may be null even though its parent layout is required.
    target.itemNoFlowTv = Utils.findOptionalViewAsType(source, R.id.no_flow_tip_tv, "field 'itemNoFlowTv'", TextView.class);
    // TF-card layout: required, clickable and stored. Its text below is optional, but its icon is
    // required.
    view = Utils.findRequiredView(source, R.id.tfcard_ex_ll, "method 'onTfCardExClicked'");
    target.itemTfCardExLl = Utils.castView(view, R.id.tfcard_ex_ll, "field 'itemTfCardExLl'", LinearLayout.class);
    view2131296905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTfCardExClicked(p0);
      }
    });
    target.itemTfCardExTv = Utils.findOptionalViewAsType(source, R.id.tfcard_ex_tv, "field 'itemTfCardExTv'", TextView.class);
    target.itemTfCardExiv = Utils.findRequiredViewAsType(source, R.id.tfcard_ex_iv, "field 'itemTfCardExiv'", ImageView.class);
    // The whole card view takes onBgClicked. It is not stored on the holder, so this private field
    // is the only handle unbind has on it.
    view = Utils.findRequiredView(source, R.id.item_card_view, "method 'onBgClicked'");
    view2131296884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBgClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceRecyclerAdapterV2.CardViewHolder target = this.target;
    // Throws on a second unbind because target was nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemThumbIv = null;
    target.itemPlayIv = null;
    target.itemVsLl = null;
    target.itemVsTv = null;
    target.itemVsSubTv = null;
    target.itemVsBtn = null;
    target.itemPIRLl = null;
    target.itemPIRSwitch = null;
    target.itemApIv = null;
    target.itemNoFlowLl = null;
    target.itemNoFlowTv = null;
    target.itemTfCardExLl = null;
    target.itemTfCardExTv = null;
    target.itemTfCardExiv = null;

    // Detaches all six listeners so none keeps the holder reachable through its captured
    // reference.
    view2131296914.setOnClickListener(null);
    view2131296914 = null;
    view2131296674.setOnClickListener(null);
    view2131296674 = null;
    view2131296906.setOnClickListener(null);
    view2131296906 = null;
    view2131296905.setOnClickListener(null);
    view2131296905 = null;
    view2131296884.setOnClickListener(null);
    view2131296884 = null;

    // The parent unbind runs last, after this class has released its own fields and listeners, and
    // clears the fields the parent constructor bound.
    super.unbind();
  }
}
