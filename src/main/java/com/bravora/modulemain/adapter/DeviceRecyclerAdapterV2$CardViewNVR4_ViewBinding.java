/*
 * Binds a four-channel NVR card on top of the NVR card binding. The parent constructor fills the
 * shared fields first. Each of the four channel text views then gets a debouncing listener that
 * calls the same clickItem, passing the tapped view. Three lists of four views are then built in
 * channel order: thumbnails, frame layouts and the channel texts. unbind releases the lists and
 * listeners, then defers to the parent.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JAImageView;
import com.bravora.modulemain.R;

public class DeviceRecyclerAdapterV2$CardViewNVR4_ViewBinding extends DeviceRecyclerAdapterV2$CardViewNVRHolder_ViewBinding {
  /**
   * Typed reference to the four-channel holder, separate from the one the parent binding keeps.
   */
  private DeviceRecyclerAdapterV2.CardViewNVR4 target;

  private View view2131296782;

  private View view2131296783;

  private View view2131296784;

  private View view2131296785;

  public DeviceRecyclerAdapterV2$CardViewNVR4_ViewBinding(final DeviceRecyclerAdapterV2.CardViewNVR4 target,
      View source) {
    // The parent binding must run first so that its shared fields on the same holder are bound
    // before this class adds the channel views.
    super(target, source);

    this.target = target;

    View view;
    // All four listeners call one method, so the view passed as p0 is the only way clickItem can
    // tell which channel was tapped.
    view = Utils.findRequiredView(source, R.id.item_nvr_01_tv, "method 'clickItem'");
    view2131296782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_nvr_02_tv, "method 'clickItem'");
    view2131296783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_nvr_03_tv, "method 'clickItem'");
    view2131296784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_nvr_04_tv, "method 'clickItem'");
    view2131296785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickItem(p0);
      }
    });
    // Each lookup is required and throws when missing, so listFilteringNull never drops an entry
    // here. The list always holds four thumbnails in channel order, with item_nvr_01_iv at index
    // 0.
    target.itemThumbIvs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.item_nvr_01_iv, "field 'itemThumbIvs'", JAImageView.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_02_iv, "field 'itemThumbIvs'", JAImageView.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_03_iv, "field 'itemThumbIvs'", JAImageView.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_04_iv, "field 'itemThumbIvs'", JAImageView.class));
    // Frame layouts in the same order, so itemGroupFls.get(i) and itemThumbIvs.get(i) belong to
    // the same channel.
    target.itemGroupFls = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.item_nvr_01_fl, "field 'itemGroupFls'", FrameLayout.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_02_fl, "field 'itemGroupFls'", FrameLayout.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_03_fl, "field 'itemGroupFls'", FrameLayout.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_04_fl, "field 'itemGroupFls'", FrameLayout.class));
    // These are the same four text views that received click listeners above. Tapping
    // item_nvr_03_tv passes the view object stored at index 2 of itemBtnTvs.
    target.itemBtnTvs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.item_nvr_01_tv, "field 'itemBtnTvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_02_tv, "field 'itemBtnTvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_03_tv, "field 'itemBtnTvs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.item_nvr_04_tv, "field 'itemBtnTvs'", TextView.class));
  }

  @Override
  public void unbind() {
    DeviceRecyclerAdapterV2.CardViewNVR4 target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the list fields drops the holder's access to the channel views. The views themselves
    // are released with the row.
    target.itemThumbIvs = null;
    target.itemGroupFls = null;
    target.itemBtnTvs = null;

    // Detaches each channel listener so none keeps the holder reachable through its captured
    // reference.
    view2131296782.setOnClickListener(null);
    view2131296782 = null;
    view2131296783.setOnClickListener(null);
    view2131296783 = null;
    view2131296784.setOnClickListener(null);
    view2131296784 = null;
    view2131296785.setOnClickListener(null);
    view2131296785 = null;

    // The parent unbind runs last and clears the fields the parent constructor bound.
    super.unbind();
  }
}
