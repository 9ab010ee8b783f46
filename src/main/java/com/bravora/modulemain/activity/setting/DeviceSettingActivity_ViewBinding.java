/*
 * Binds a DeviceSettingActivity to its layout. The constructor stores eight views in the
 * activity's fields and connects four click targets (reset, rebuild, save and back) to the
 * activity's handlers, and unbind() undoes both. Each clickable view is also kept in one of the
 * binding's own view fields, because the back button has no field on the activity and unbind()
 * needs every view to detach its listener. A missing id or a view of the wrong type stops
 * construction with an exception.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class DeviceSettingActivity_ViewBinding implements Unbinder {
    private DeviceSettingActivity target;

    private View view2255;
    private View view2245;
    private View view1953;
    private View view1395;

    /**
     * The one-argument form searches the window's decor view, which holds the whole activity
     * layout.
     */
    public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceSettingActivity_ViewBinding(final DeviceSettingActivity target, View source) {
        this.target = target;

        View view;
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mJARecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mJARecyclerView'", JARecyclerView.class);
        target.mAlertLl = Utils.findRequiredViewAsType(source, R.id.alert_ll, "field 'mAlertLl'", LinearLayout.class);
        target.mAlertTitleTv = Utils.findRequiredViewAsType(source, R.id.alert_title_tv, "field 'mAlertTitleTv'", TextView.class);
        // One lookup serves as both the mRestTv field and the click target, so castView only
        // checks its type and does not search again.
        view = Utils.findRequiredView(source, R.id.reset_device_tv, "field 'mRestTv' and method 'onClickReset'");
        target.mRestTv = Utils.castView(view, R.id.reset_device_tv, "field 'mRestTv'", TextView.class);
        view2255 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickReset(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rebuild_device_tv, "field 'mRebuildDeviceTv' and method 'onRebuildClick'");
        target.mRebuildDeviceTv = Utils.castView(view, R.id.rebuild_device_tv, "field 'mRebuildDeviceTv'", TextView.class);
        view2245 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the other handlers, onRebuildClick is called without the clicked view.
                target.onRebuildClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.common_title_right_fl, "field 'mSaveFl' and method 'onClickSave'");
        target.mSaveFl = Utils.castView(view, R.id.common_title_right_fl, "field 'mSaveFl'", FrameLayout.class);
        view1953 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSave(p0);
            }
        });
        // mSaveTv is bound as a field only and gets no listener.
        target.mSaveTv = Utils.findRequiredViewAsType(source, R.id.common_title_right_tv, "field 'mSaveTv'", TextView.class);
        // The back button is bound only for its click, so the only reference to it is view1395.
        view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
        view1395 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind() fail at the check above.
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mJARecyclerView = null;
        target.mAlertLl = null;
        target.mAlertTitleTv = null;
        target.mRestTv = null;
        target.mRebuildDeviceTv = null;
        target.mSaveFl = null;
        target.mSaveTv = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        view2255.setOnClickListener(null);
        view2255 = null;
        view2245.setOnClickListener(null);
        view2245 = null;
        view1953.setOnClickListener(null);
        view1953 = null;
        view1395.setOnClickListener(null);
        view1395 = null;
    }
}
