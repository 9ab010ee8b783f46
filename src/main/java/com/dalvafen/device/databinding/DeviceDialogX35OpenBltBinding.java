/*
 * Abstract data binding for device_dialog_x35_open_blt that exposes four id'd TextViews (title,
 * content, cancel and confirm) as final fields. The generated subclass fills them from its mapped
 * view array, and the static factories inflate or bind through ViewDataBinding with the default
 * DataBindingComponent and return that subclass.
 */
package com.dalvafen.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvafen.device.R;

/**
 * Binding of device_dialog_x35_open_blt (X35OpenBluetoothDialog): its views with ids, no variables.
 */
public abstract class DeviceDialogX35OpenBltBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView cancelTv;
    @NonNull
    public final android.widget.TextView confirmTv;
    @NonNull
    public final android.widget.TextView contentTv;
    @NonNull
    public final android.widget.TextView titleTv;

    /**
     * The views arrive in the alphabetical order of their ids, the same order in which the
     * subclass reads them from its array slots 1 to 4.
     */
    protected DeviceDialogX35OpenBltBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.TextView cancelTv
            , android.widget.TextView confirmTv
            , android.widget.TextView contentTv
            , android.widget.TextView titleTv) {
        // _localFieldCount is the number of observed fields; the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelTv = cancelTv;
        this.confirmTv = confirmTv;
        this.contentTv = contentTv;
        this.titleTv = titleTv;
    }

    @NonNull
    public static DeviceDialogX35OpenBltBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the inflated view to root; false uses root only for layout
        // params.
        return ViewDataBinding.<DeviceDialogX35OpenBltBinding>inflateInternal(inflater, R.layout.device_dialog_x35_open_blt, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DeviceDialogX35OpenBltBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root view stays detached.
        return inflate(inflater, null, false);
    }

    public static DeviceDialogX35OpenBltBinding bind(@NonNull View view) {
        // The view must come from a device_dialog_x35_open_blt inflation, or the lookup or the
        // cast fails.
        return (DeviceDialogX35OpenBltBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.device_dialog_x35_open_blt);
    }
}
