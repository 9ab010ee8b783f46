/*
 * Holds typed handles to the four views with ids in x35_main_activity_dev_setting_ble_guide: a
 * cancel text, a title, a content text and a confirm button. There are no variables, so the screen
 * sets the texts and click handling itself. Every inflate and bind overload passes this layout id
 * to the library, which returns the implementation with the handles already set.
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
 * Help page when the offline 4G camera is not found over Bluetooth.
 */
public abstract class X35MainActivityDevSettingBleGuideBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView cancelTv;
    @NonNull
    public final android.widget.Button confirmBtn;
    @NonNull
    public final android.widget.TextView contentTv;
    /**
     * Each handle is final and set once by the constructor from the view found under its id.
     */
    @NonNull
    public final android.widget.TextView titleTv;

    /**
     * This constructor is protected, so only the layout's implementation creates instances,
     * passing the views in this parameter order.
     */
    protected X35MainActivityDevSettingBleGuideBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.TextView cancelTv
        , android.widget.Button confirmBtn
        , android.widget.TextView contentTv
        , android.widget.TextView titleTv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelTv = cancelTv;
        this.confirmBtn = confirmBtn;
        this.contentTv = contentTv;
        this.titleTv = titleTv;
    }

    @NonNull
    public static X35MainActivityDevSettingBleGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainActivityDevSettingBleGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout params.
        return ViewDataBinding.<X35MainActivityDevSettingBleGuideBinding>inflateInternal(inflater, R.layout.x35_main_activity_dev_setting_ble_guide, root, attachToRoot, component);
    }

    @NonNull
    public static X35MainActivityDevSettingBleGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attachment.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainActivityDevSettingBleGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<X35MainActivityDevSettingBleGuideBinding>inflateInternal(inflater, R.layout.x35_main_activity_dev_setting_ble_guide, null, false, component);
    }

    public static X35MainActivityDevSettingBleGuideBinding bind(@NonNull View view) {
        // Binds an existing view with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainActivityDevSettingBleGuideBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view having been inflated from this layout.
        return (X35MainActivityDevSettingBleGuideBinding) bind(component, view, R.layout.x35_main_activity_dev_setting_ble_guide);
    }
}
