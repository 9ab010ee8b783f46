/*
 * Binds an eight-channel NVR card on top of the NVR card binding, using the same pattern as the
 * four-channel card, extended to channels 01 to 08. The parent constructor binds the shared fields
 * first. Each channel text view then gets a debouncing listener that calls the holder's single
 * clickItem with the tapped view. Three eight-entry lists are then built in channel order:
 * thumbnails, frame layouts and channel texts. unbind clears the lists, detaches the eight
 * listeners, and finally calls the parent's unbind.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JAImageView;
import com.bravora.modulemain.R;

public class DeviceRecyclerAdapterV2$CardViewNVR8_ViewBinding extends DeviceRecyclerAdapterV2$CardViewNVRHolder_ViewBinding {
  /**
   * Typed reference to the eight-channel holder, separate from the parent binding's reference. Set
   * to null on unbind.
   */
  private DeviceRecyclerAdapterV2.CardViewNVR8 target;

  /**
   * One private field per channel text view, kept only so that unbind can remove the click
   * listener it attached.
   */
  private View view2131296786;

  private View view2131296787;

  private View view2131296788;

  private View view2131296789;

  private View view2131296790;

  private View view2131296791;

  private View view2131296792;

  private View view2131296793;

  public DeviceRecyclerAdapterV2$CardViewNVR8_ViewBinding(final DeviceRecyclerAdapterV2.CardViewNVR8 target,
      View source) {
    // The parent constructor must run first so that its shared fields on the same holder are bound
    // before the eight channel views are added.
    super(target, source);

    this.target = target;

    View view;
    // Every channel listener forwards to clickItem, so the tapped view passed as p0 is what
    // identifies the channel.
    view = Utils.findRequiredView(source, R.id.item_nvr_01_tv, "method 'clickItem'");
    view2131296786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_nvr_02_tv, "method 'clickItem'");
    view2131296787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_nvr_03_tv, "method 'clickItem'");
    view2131296788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_nvr_04_tv, "method 'clickItem'");
    view2131296789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
    // Channels 05 to 08 follow the same pattern. Tapping item_nvr_05_tv passes the view that also
    // sits at index 4 of itemBtnTvs.
    view = Utils.findRequiredView(source, R.id.item_nvr_05_tv, "method 'clickItem'");
    view2131296790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_nvr_06_tv, "method 'clickItem'");
    view2131296791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_nvr_07_tv, "method 'clickItem'");
    view2131296792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_nvr_08_tv, "method 'clickItem'");
    view2131296793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
    // Eight required thumbnail lookups in channel order. Each throws IllegalStateException when
    // its id is missing or is not a JAImageView, so listFilteringNull has no null to remove and
    // the list always has eight entries, with item_nvr_01_iv at index 0 and item_nvr_08_iv at
    // index 7.
    target.itemThumbIvs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.item_nvr_01_iv, "field 'itemThumbIvs'", JAImageView.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_02_iv, "field 'itemThumbIvs'", JAImageView.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_03_iv, "field 'itemThumbIvs'", JAImageView.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_04_iv, "field 'itemThumbIvs'", JAImageView.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_05_iv, "field 'itemThumbIvs'", JAImageView.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_06_iv, "field 'itemThumbIvs'", JAImageView.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_07_iv, "field 'itemThumbIvs'", JAImageView.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_08_iv, "field 'itemThumbIvs'", JAImageView.class));
    // Frame layouts in the same channel order, so itemGroupFls.get(i) and itemThumbIvs.get(i)
    // belong to the same channel. Code indexing one list with a position taken from another relies
    // on this order.
    target.itemGroupFls = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.item_nvr_01_fl, "field 'itemGroupFls'", FrameLayout.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_02_fl, "field 'itemGroupFls'", FrameLayout.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_03_fl, "field 'itemGroupFls'", FrameLayout.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_04_fl, "field 'itemGroupFls'", FrameLayout.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_05_fl, "field 'itemGroupFls'", FrameLayout.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_06_fl, "field 'itemGroupFls'", FrameLayout.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_07_fl, "field 'itemGroupFls'", FrameLayout.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_08_fl, "field 'itemGroupFls'", FrameLayout.class));
    // The same eight text views that took click listeners above, looked up again as TextView. The
    // list index of a view equals its channel number minus one, so a view received in clickItem
    // can be found in this list.
    target.itemBtnTvs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.item_nvr_01_tv, "field 'itemBtnTvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_02_tv, "field 'itemBtnTvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_03_tv, "field 'itemBtnTvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_04_tv, "field 'itemBtnTvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_05_tv, "field 'itemBtnTvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_06_tv, "field 'itemBtnTvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_07_tv, "field 'itemBtnTvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_08_tv, "field 'itemBtnTvs'", TextView.class));
  }

  @Override
  public void unbind() {
    DeviceRecyclerAdapterV2.CardViewNVR8 target = this.target;
    // Throws on a repeated unbind, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the holder's three channel lists.
    target.itemThumbIvs = null;
    target.itemGroupFls = null;
    target.itemBtnTvs = null;

    // Detaches all eight channel listeners so that none keeps the holder reachable through the
    // reference it captured.
    view2131296786.setOnClickListener(null);
    view2131296786 = null;
    view2131296787.setOnClickListener(null);
    view2131296787 = null;
    view2131296788.setOnClickListener(null);
    view2131296788 = null;
    view2131296789.setOnClickListener(null);
    view2131296789 = null;
    view2131296790.setOnClickListener(null);
    view2131296790 = null;
    view2131296791.setOnClickListener(null);
    view2131296791 = null;
    view2131296792.setOnClickListener(null);
    view2131296792 = null;
    view2131296793.setOnClickListener(null);
    view2131296793 = null;

    // The parent unbind runs last and releases what the parent constructor bound on the same
    // holder.
    super.unbind();
  }
}
