/*
 * Binds DeviceListFragmentV2's views and click handlers from the fragment's layout. The
 * constructor looks up each view by resource id, stores it in a field of the fragment and wires
 * clicks to its methods. unbind undoes all of this. The clickable views are also kept here,
 * because unbind needs them to remove their listeners after the fragment's fields are cleared.
 * unbind may be called only once per binding.
 */
package com.bravora.modulemain.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.bravora.modulemain.R;

/**
 * Binds the views and click handlers of DeviceListFragmentV2 by resource id.
 */
public class DeviceListFragmentV2_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; set to null by unbind, which is how a second unbind is detected.
     */
    private DeviceListFragmentV2 target;
    /**
     * Clickable views kept only so unbind can remove their listeners; tv_home_clear_input is also
     * stored in the fragment as mClearInputIv.
     */
    private View view_tv_home_clear_input;
    private View view_tv_devicelist_cancle_search;
    private View view_rtv_cancel_pro;
    private View view_item_add_tv;
    private View view_item_teach_tv;

    /**
     * Each required lookup throws if the id is missing from source or has the wrong type, and the
     * quoted text names the field or method in that error. So the layout must contain every id
     * below, or binding fails here, not later.
     */
    public DeviceListFragmentV2_ViewBinding(final DeviceListFragmentV2 target, View source) {
        this.target = target;
        target.mClearInputIv = Utils.findRequiredViewAsType(source, R.id.tv_home_clear_input, "field 'mClearInputIv'", ImageView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sd_device_list, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mDeviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_device_list, "field 'mDeviceRecyclerView'", RecyclerView.class);
        target.mSearchDeviceLl = Utils.findRequiredViewAsType(source, R.id.ll_devicelist_search_devices, "field 'mSearchDeviceLl'", LinearLayout.class);
        target.mSearchDevicesEt = Utils.findRequiredViewAsType(source, R.id.et_devicelist_search_devices, "field 'mSearchDevicesEt'", EditText.class);
        target.mCancelSearchTv = Utils.findRequiredViewAsType(source, R.id.tv_devicelist_cancle_search, "field 'mCancelSearchTv'", TextView.class);
        target.mSearchNoDataLayout = Utils.findRequiredViewAsType(source, R.id.ll_devicelist_search_no_data, "field 'mSearchNoDataLayout'", LinearLayout.class);
        target.mSearchNoDataTv = Utils.findRequiredViewAsType(source, R.id.tv_devicelist_no_data_context, "field 'mSearchNoDataTv'", TextView.class);
        target.mEmptyListContainer = Utils.findRequiredViewAsType(source, R.id.rl_empty_list_container, "field 'mEmptyListContainer'", RelativeLayout.class);
        target.mListContainer = Utils.findRequiredViewAsType(source, R.id.ll_item_ad_container, "field 'mListContainer'", LinearLayout.class);
        target.itemAdIv = Utils.findRequiredViewAsType(source, R.id.iv_devicelist_ad, "field 'itemAdIv'", ImageView.class);
        target.itemAddTv = Utils.findRequiredViewAsType(source, R.id.item_add_tv, "field 'itemAddTv'", TextView.class);
        target.itemTeachTv = Utils.findRequiredViewAsType(source, R.id.item_teach_tv, "field 'itemTeachTv'", TextView.class);
        target.mNetworkTitleLl = Utils.findRequiredViewAsType(source, R.id.rl_network_tip, "field 'mNetworkTitleLl'", LinearLayout.class);
        target.mNetworkTipTv = Utils.findRequiredViewAsType(source, R.id.tv_devicelist_network, "field 'mNetworkTipTv'", TextView.class);
        // The same view as mClearInputIv is looked up again for its click handler. Debouncing
        // listeners ignore taps that follow one already being handled, so a double tap triggers
        // the handler once.
        view_tv_home_clear_input = Utils.findRequiredView(source, R.id.tv_home_clear_input, "method 'onClearContentClicked'");
        view_tv_home_clear_input.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearContentClicked(p0);
            }
        });
        view_tv_devicelist_cancle_search = Utils.findRequiredView(source, R.id.tv_devicelist_cancle_search, "method 'onCancelSearchClicked'");
        view_tv_devicelist_cancle_search.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelSearchClicked(p0);
            }
        });
        // This view is bound only for its click and has no field in the fragment; the handler
        // takes no View argument.
        view_rtv_cancel_pro = Utils.findRequiredView(source, R.id.rtv_cancel_pro, "method 'onCancelPromptClicked'");
        view_rtv_cancel_pro.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelPromptClicked();
            }
        });
        // The add text and the teach text both call onAddTvClicked; the View passed in is what
        // tells the two apart.
        view_item_add_tv = Utils.findRequiredView(source, R.id.item_add_tv, "method 'onAddTvClicked'");
        view_item_add_tv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddTvClicked(p0);
            }
        });
        view_item_teach_tv = Utils.findRequiredView(source, R.id.item_teach_tv, "method 'onAddTvClicked'");
        view_item_teach_tv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddTvClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceListFragmentV2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so the guard above trips on any later unbind.
        this.target = null;
        target.mClearInputIv = null;
        target.mRefreshLayout = null;
        target.mDeviceRecyclerView = null;
        target.mSearchDeviceLl = null;
        target.mSearchDevicesEt = null;
        target.mCancelSearchTv = null;
        target.mSearchNoDataLayout = null;
        target.mSearchNoDataTv = null;
        target.mEmptyListContainer = null;
        target.mListContainer = null;
        target.itemAdIv = null;
        target.itemAddTv = null;
        target.itemTeachTv = null;
        target.mNetworkTitleLl = null;
        target.mNetworkTipTv = null;
        // Listeners are removed through the views kept here, because the fragment's fields were
        // already set to null above.
        view_tv_home_clear_input.setOnClickListener(null);
        view_tv_devicelist_cancle_search.setOnClickListener(null);
        view_rtv_cancel_pro.setOnClickListener(null);
        view_item_add_tv.setOnClickListener(null);
        view_item_teach_tv.setOnClickListener(null);
        view_tv_home_clear_input = null;
        view_tv_devicelist_cancle_search = null;
        view_rtv_cancel_pro = null;
        view_item_add_tv = null;
        view_item_teach_tv = null;
    }
}
