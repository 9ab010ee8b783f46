/*
 * Wires an X35DeviceListFragment to its inflated layout. The constructor looks up nine views under
 * source by resource id and stores them in the fragment's fields. It also attaches a click handler
 * that forwards taps on the network warning close icon to clickNetworkWarningClose. unbind
 * reverses this by clearing those fields and detaching the handler. It may run only once per
 * binding, because the first call nulls target and any later call throws.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.view.NoDeviceEmptyView;

public class X35DeviceListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so it doubles as the already-unbound marker.
   */
  private X35DeviceListFragment target;

  /**
   * Kept only so unbind can remove the click listener; the fragment has no field for this icon.
   */
  private View networkCloseView;

  public X35DeviceListFragment_ViewBinding(final X35DeviceListFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw IllegalStateException, and the
    // quoted text names the field in the message.
    target.mListRv = Utils.findRequiredViewAsType(source, R.id.list_rv, "field 'mListRv'", RecyclerView.class);
    target.mEmptyDataTv = Utils.findRequiredViewAsType(source, R.id.empty_data_tv, "field 'mEmptyDataTv'", TextView.class);
    target.mAdContainerFl = Utils.findRequiredViewAsType(source, R.id.ad_container_fl, "field 'mAdContainerFl'", FrameLayout.class);
    target.mTopBarTitle = Utils.findRequiredViewAsType(source, R.id.top_bar_title, "field 'mTopBarTitle'", TextView.class);
    target.mTopBarRightIcon = Utils.findRequiredViewAsType(source, R.id.top_bar_right_icon, "field 'mTopBarRightIcon'", ImageView.class);
    target.mTopBarContainer = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBarContainer'", ViewGroup.class);
    target.mRootSrl = Utils.findRequiredViewAsType(source, R.id.root_srl, "field 'mRootSrl'", SmartRefreshLayout.class);
    target.mNoDeviceView = Utils.findRequiredViewAsType(source, R.id.no_device_view, "field 'mNoDeviceView'", NoDeviceEmptyView.class);
    target.mNetworkFl = Utils.findRequiredViewAsType(source, R.id.network_fl, "field 'mNetworkFl'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.network_close_iv, "method 'clickNetworkWarningClose'");
    networkCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNetworkWarningClose(v);
      }
    });
  }

  @Override
  public void unbind() {
    X35DeviceListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListRv = null;
    target.mEmptyDataTv = null;
    target.mAdContainerFl = null;
    target.mTopBarTitle = null;
    target.mTopBarRightIcon = null;
    target.mTopBarContainer = null;
    target.mRootSrl = null;
    target.mNoDeviceView = null;
    target.mNetworkFl = null;

    // Removing the listener drops the anonymous handler, which holds the fragment through the
    // captured constructor parameter.
    networkCloseView.setOnClickListener(null);
    networkCloseView = null;
  }
}
