/*
 * Connects a DeviceMotionSettingManagerActivity to its layout. The constructor looks up the
 * recycler view and the title back button in the source view and stores them on the activity, and
 * unbind() releases them later. The binding has to exist before mRecyclerView or the back button
 * is used, and after unbind() the field is null again.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class DeviceMotionSettingManagerActivity_ViewBinding implements Unbinder {
    private DeviceMotionSettingManagerActivity target;

    private View view2255;

    public DeviceMotionSettingManagerActivity_ViewBinding(DeviceMotionSettingManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DeviceMotionSettingManagerActivity_ViewBinding(final DeviceMotionSettingManagerActivity target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", JARecyclerView.class);
        view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
        view2255 = view;
        // The debouncing listener ignores clicks that arrive before the main thread re-enables it,
        // so a fast double tap calls onClickBack only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceMotionSettingManagerActivity target = this.target;
        // A second unbind() fails here and does not touch fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        view2255.setOnClickListener(null);
        view2255 = null;
    }
}
