/*
 * Binds the firmware-upgrade activity's views and click handlers. The constructor looks up the
 * root layout, the list, mUpgradeTv and the one-key button by id and stores them in the activity's
 * fields. It also attaches click listeners that forward to onClickUpgrade and onClickBack. unbind
 * reverses all of this and works only once per binding.
 */
package com.bravora.modulemain.feature.binocular.activity.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class X35BinocularDeviceFirmwareUpgradeActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; unbind sets this to null, which is how a second unbind
     * is detected.
     */
    private X35BinocularDeviceFirmwareUpgradeActivity target;

    /**
     * Clickable views are kept here so that unbind can detach their listeners.
     */
    private View view7f0b00ed;
    private View view7f0b039e;

    public X35BinocularDeviceFirmwareUpgradeActivity_ViewBinding(X35BinocularDeviceFirmwareUpgradeActivity target) {
        // Uses the window's decor view as the lookup root, so every id must exist in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    public X35BinocularDeviceFirmwareUpgradeActivity_ViewBinding(final X35BinocularDeviceFirmwareUpgradeActivity target, View source) {
        this.target = target;

        View view;
        target.mRootLl = Utils.findRequiredViewAsType(source, R.id.root_ll, "field 'mRootLl'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", JARecyclerView.class);
        // One lookup serves as both the field and the click target; a missing id makes the
        // required lookup fail at bind time instead of later.
        view = Utils.findRequiredView(source, R.id.one_key_upgrade_tv, "field 'mOneKeyUpGradeTv' and method 'onClickUpgrade'");
        target.mOneKeyUpGradeTv = Utils.castView(view, R.id.one_key_upgrade_tv, "field 'mOneKeyUpGradeTv'", TextView.class);
        view7f0b00ed = view;
        // The debouncing listener keeps rapid repeat taps from each reaching the upgrade handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUpgrade(p0);
            }
        });
        target.mUpgradeTv = Utils.findRequiredViewAsType(source, R.id.upgrade_tv, "field 'mUpgradeTv'", TextView.class);
        // The back container has no field; it is looked up only to attach its click.
        view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
        view7f0b039e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack(p0);
            }
        });
    }

    @Override
    public void unbind() {
        X35BinocularDeviceFirmwareUpgradeActivity target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootLl = null;
        target.mRecyclerView = null;
        target.mOneKeyUpGradeTv = null;
        target.mUpgradeTv = null;

        // Removing the listeners stops the views from holding references back to the activity.
        view7f0b00ed.setOnClickListener(null);
        view7f0b00ed = null;
        view7f0b039e.setOnClickListener(null);
        view7f0b039e = null;
    }
}
