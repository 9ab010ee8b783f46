/*
 * Binds views from a root view into fields of X35ConnectDeviceAPGuidedActivity and routes clicks
 * on the settings text and the title back area to its onViewClicked. Clicks go through
 * DebouncingOnClickListener, so rapid repeats are filtered before they reach the activity. unbind
 * nulls every bound field and detaches both listeners, and may run only once per binding.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.bravora.commonutils.weight.JARecyclerView;

public class X35ConnectDeviceAPGuidedActivity_ViewBinding implements Unbinder {
    private X35ConnectDeviceAPGuidedActivity target;

    private View viewf58;

    private View viewc11;

    public X35ConnectDeviceAPGuidedActivity_ViewBinding(X35ConnectDeviceAPGuidedActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content must be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public X35ConnectDeviceAPGuidedActivity_ViewBinding(final X35ConnectDeviceAPGuidedActivity target, View source) {
        this.target = target;

        View view;
        target.mGuideRv = Utils.findRequiredViewAsType(source, R.id.guide_rv, "field 'mGuideRv'", JARecyclerView.class);
        target.mWifiTv = Utils.findRequiredViewAsType(source, R.id.wifi_tv, "field 'mWifiTv'", TextView.class);
        // setting_tv is both a field and a click target; the view is kept in viewf58 so unbind can
        // remove its listener.
        view = Utils.findRequiredView(source, R.id.setting_tv, "field 'mSettingTv' and method 'onViewClicked'");
        target.mSettingTv = Utils.castView(view, R.id.setting_tv, "field 'mSettingTv'", TextView.class);
        viewf58 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mGuideDecTv = Utils.findRequiredViewAsType(source, R.id.x35_search_guide_dec, "field 'mGuideDecTv'", TextView.class);
        target.mGuidePwdTipsTv = Utils.findRequiredViewAsType(source, R.id.x35_search_guide_pwd_tips, "field 'mGuidePwdTipsTv'", TextView.class);
        target.mDotLayout = Utils.findRequiredViewAsType(source, R.id.x35_search_guide_dot_layout, "field 'mDotLayout'", LinearLayout.class);
        // The back area is bound only for clicks and gets no field, so only viewc11 holds it.
        view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onViewClicked'");
        viewc11 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        X35ConnectDeviceAPGuidedActivity target = this.target;
        // A second unbind throws because the target reference was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGuideRv = null;
        target.mWifiTv = null;
        target.mSettingTv = null;
        target.mGuideDecTv = null;
        target.mGuidePwdTipsTv = null;
        target.mDotLayout = null;

        viewf58.setOnClickListener(null);
        viewf58 = null;
        viewc11.setOnClickListener(null);
        viewc11 = null;
    }
}
