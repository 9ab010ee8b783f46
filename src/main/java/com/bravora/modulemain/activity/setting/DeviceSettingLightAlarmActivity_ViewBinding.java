/*
 * Binds a DeviceSettingLightAlarmActivity to its layout. The constructor fills the duration list
 * and tips text fields and routes back-button clicks to onBackClicked, and unbind() clears those
 * fields and detaches the listener. The activity uses both fields in initView, after
 * ButterKnife.bind has run this constructor.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class DeviceSettingLightAlarmActivity_ViewBinding implements Unbinder {
    private DeviceSettingLightAlarmActivity target;

    private View view2255;

    public DeviceSettingLightAlarmActivity_ViewBinding(DeviceSettingLightAlarmActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceSettingLightAlarmActivity_ViewBinding(final DeviceSettingLightAlarmActivity target, View source) {
        this.target = target;

        View view;
        // Both lookups throw, naming the field, if item_rv or durationSecTips_tv is missing or has
        // another type.
        target.mRecDurationListRv = Utils.findRequiredViewAsType(source, R.id.item_rv, "field 'mRecDurationListRv'", JARecyclerView.class);
        target.mRecDurationTipsTv = Utils.findRequiredViewAsType(source, R.id.durationSecTips_tv, "field 'mRecDurationTipsTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onBackClicked'");
        view2255 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Each accepted tap goes to onBackClicked, which saves any chosen duration and
                // finishes the activity.
                target.onBackClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceSettingLightAlarmActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecDurationListRv = null;
        target.mRecDurationTipsTv = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        view2255.setOnClickListener(null);
        view2255 = null;
    }
}
