/*
 * Holds typed handles to the seven views with ids in
 * x35_main_activity_dev_setting_4g_ble_operate_fail: a cancel text, a confirm button, and texts
 * for the failure kind, the step kind, a consumer line and a titled list. There are no layout
 * variables, so the screen fills the texts and handles clicks itself after obtaining the binding.
 * The inflate and bind overloads differ only in parent, attachment and component. All of them hand
 * this layout id to the library, which returns the implementation with the fields already set.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.R;

/**
 * Restart or reset over Bluetooth failed: what went wrong and the steps to do it on the camera.
 */
public abstract class X35MainActivityDevSetting4gBleOperateFailBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView cancelTv;
    /**
     * confirmBtn is typed as a Button, while the other six handles are TextViews.
     */
    @NonNull
    public final android.widget.Button confirmBtn;
    @NonNull
    public final android.widget.TextView consumerTv;
    @NonNull
    public final android.widget.TextView failTypeTv;
    @NonNull
    public final android.widget.TextView listContentTv;
    @NonNull
    public final android.widget.TextView listTitleTv;
    /**
     * Each handle is final and set once by the constructor from the view found under its id.
     */
    @NonNull
    public final android.widget.TextView stepTypeTv;

    /**
     * Parameters follow field name order, and the implementation supplies each one from its own
     * slot index.
     */
    protected X35MainActivityDevSetting4gBleOperateFailBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.TextView cancelTv
        , android.widget.Button confirmBtn
        , android.widget.TextView consumerTv
        , android.widget.TextView failTypeTv
        , android.widget.TextView listContentTv
        , android.widget.TextView listTitleTv
        , android.widget.TextView stepTypeTv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelTv = cancelTv;
        this.confirmBtn = confirmBtn;
        this.consumerTv = consumerTv;
        this.failTypeTv = failTypeTv;
        this.listContentTv = listContentTv;
        this.listTitleTv = listTitleTv;
        this.stepTypeTv = stepTypeTv;
    }

    @NonNull
    public static X35MainActivityDevSetting4gBleOperateFailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainActivityDevSetting4gBleOperateFailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout params and the inflated tree is not
        // added to it.
        return ViewDataBinding.<X35MainActivityDevSetting4gBleOperateFailBinding>inflateInternal(inflater, R.layout.x35_main_activity_dev_setting_4g_ble_operate_fail, root, attachToRoot, component);
    }

    @NonNull
    public static X35MainActivityDevSetting4gBleOperateFailBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attachment.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainActivityDevSetting4gBleOperateFailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The returned binding's root is left unattached for the caller to place.
        return ViewDataBinding.<X35MainActivityDevSetting4gBleOperateFailBinding>inflateInternal(inflater, R.layout.x35_main_activity_dev_setting_4g_ble_operate_fail, null, false, component);
    }

    public static X35MainActivityDevSetting4gBleOperateFailBinding bind(@NonNull View view) {
        // Binds an existing view with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainActivityDevSetting4gBleOperateFailBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view having been inflated from this layout.
        return (X35MainActivityDevSetting4gBleOperateFailBinding) bind(component, view, R.layout.x35_main_activity_dev_setting_4g_ble_operate_fail);
    }
}
