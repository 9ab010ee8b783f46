/*
 * Binds a DeviceSettingManagerActivity to its layout. The constructor stores the recycler view,
 * the swipe refresh layout and the description text on the activity, and it sends back-button
 * clicks to onClickBack. unbind() nulls the three fields and removes the listener. The back button
 * is the only view clicked through this binding, so view2255 is the only view kept for cleanup.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class DeviceSettingManagerActivity_ViewBinding implements Unbinder {
    private DeviceSettingManagerActivity target;

    private View view2255;

    public DeviceSettingManagerActivity_ViewBinding(DeviceSettingManagerActivity target) {
        // Uses the window's decor view as the root in which every id is looked up.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceSettingManagerActivity_ViewBinding(final DeviceSettingManagerActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field when the id is absent or the
        // view has another type, so the layout must contain all three.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", JARecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mDes = Utils.findRequiredViewAsType(source, R.id.des, "field 'mDes'", TextView.class);
        view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
        view2255 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceSettingManagerActivity target = this.target;
        // Calling unbind() a second time ends here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mDes = null;

        // Detaching the listener releases the anonymous class's reference to the activity.
        view2255.setOnClickListener(null);
        view2255 = null;
    }
}
