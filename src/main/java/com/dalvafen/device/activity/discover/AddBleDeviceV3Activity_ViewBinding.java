/*
 * Fills the search page's fields from a source view and attaches one click handler. The
 * constructor needs the layout to be set already. unbind undoes every field and the listener, and
 * it may run only once per binding.
 */
package com.dalvafen.device.activity.discover;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the search page's panels, lists and bottom sheet; the open-Bluetooth row clicks through.
 */
public class AddBleDeviceV3Activity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is caught.
   */
  private AddBleDeviceV3Activity target;
  /**
   * Kept so that unbind can remove the listener it set.
   */
  private View viewDeviceOpenBleLayout;

  /**
   * Looks the views up in the whole window of the activity.
   */
  public AddBleDeviceV3Activity_ViewBinding(AddBleDeviceV3Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddBleDeviceV3Activity_ViewBinding(final AddBleDeviceV3Activity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from the layout or the view is of another type,
    // and the message names the field.
    target.mRootCl = Utils.findRequiredViewAsType(source, R.id.device_root_cl, "field 'mRootCl'", CoordinatorLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mTitleTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.device_content_tv, "field 'mContentTv'", TextView.class);
    target.mSearchContainerFl = Utils.findRequiredViewAsType(source, R.id.device_search_container_fl, "field 'mSearchContainerFl'", FrameLayout.class);
    target.mSearchCl = Utils.findRequiredViewAsType(source, R.id.device_search_cl, "field 'mSearchCl'", ConstraintLayout.class);
    target.mSearchSearchGifIv = Utils.findRequiredViewAsType(source, R.id.device_search_gif_iv, "field 'mSearchSearchGifIv'", ImageView.class);
    target.mOpenBleCl = Utils.findRequiredViewAsType(source, R.id.device_open_ble_cl, "field 'mOpenBleCl'", ConstraintLayout.class);
    target.mSearchResultCl = Utils.findRequiredViewAsType(source, R.id.device_search_result_cl, "field 'mSearchResultCl'", ConstraintLayout.class);
    target.mSearchResultRv = Utils.findRequiredViewAsType(source, R.id.device_ble_device_rv, "field 'mSearchResultRv'", RecyclerView.class);
    target.mOtherAddWayRv = Utils.findRequiredViewAsType(source, R.id.device_other_add_way_rv, "field 'mOtherAddWayRv'", RecyclerView.class);
    target.mSearchTimeoutCl = Utils.findRequiredViewAsType(source, R.id.device_search_timeout_cl, "field 'mSearchTimeoutCl'", ConstraintLayout.class);
    target.mSearchSearchTimeoutGifIv = Utils.findRequiredViewAsType(source, R.id.device_search_timeout_gif_iv, "field 'mSearchSearchTimeoutGifIv'", ImageView.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.device_bottom_sheet_nsv, "field 'mNestedScrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.device_open_ble_layout, "method 'onOpenBlueToothClick'");
    viewDeviceOpenBleLayout = view;
    // The debouncing listener drops a second click that arrives right after the first, so one
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenBlueToothClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddBleDeviceV3Activity target = this.target;
    // A second unbind throws rather than clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the activity no longer holds the views.
    target.mRootCl = null;
    target.mTitleTv = null;
    target.mContentTv = null;
    target.mSearchContainerFl = null;
    target.mSearchCl = null;
    target.mSearchSearchGifIv = null;
    target.mOpenBleCl = null;
    target.mSearchResultCl = null;
    target.mSearchResultRv = null;
    target.mOtherAddWayRv = null;
    target.mSearchTimeoutCl = null;
    target.mSearchSearchTimeoutGifIv = null;
    target.mNestedScrollView = null;

    // The listener refers to target, so it is removed as well.
    viewDeviceOpenBleLayout.setOnClickListener(null);
    viewDeviceOpenBleLayout = null;
  }
}
