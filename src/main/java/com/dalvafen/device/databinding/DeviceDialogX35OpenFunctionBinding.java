/*
 * Abstract data binding for device_dialog_x35_open_function that exposes six id'd views as final
 * fields: five TextViews and one ImageView, functionIv. The generated subclass hands them over
 * from its mapped array. The static inflate and bind factories go through ViewDataBinding with the
 * default DataBindingComponent and return that subclass.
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
 * Binding of device_dialog_x35_open_function (X35OpenFunctionDialog): its views with ids, no variables.
 */
public abstract class DeviceDialogX35OpenFunctionBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView cancelTv;
    @NonNull
    public final android.widget.TextView confirmTv;
    @NonNull
    public final android.widget.TextView contentTv;
    /**
     * This is the only non-TextView field, so its array slot, 4, must hold an ImageView or the
     * subclass's cast throws.
     */
    @NonNull
    public final android.widget.ImageView functionIv;
    @NonNull
    public final android.widget.TextView subContentTv;
    @NonNull
    public final android.widget.TextView titleTv;

    /**
     * Parameters follow the alphabetical order of the ids, which the subclass mirrors with array
     * slots 1 to 6.
     */
    protected DeviceDialogX35OpenFunctionBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.TextView cancelTv
            , android.widget.TextView confirmTv
            , android.widget.TextView contentTv
            , android.widget.ImageView functionIv
            , android.widget.TextView subContentTv
            , android.widget.TextView titleTv) {
        // The subclass passes 0 for _localFieldCount because it observes nothing.
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelTv = cancelTv;
        this.confirmTv = confirmTv;
        this.contentTv = contentTv;
        this.functionIv = functionIv;
        this.subContentTv = subContentTv;
        this.titleTv = titleTv;
    }

    @NonNull
    public static DeviceDialogX35OpenFunctionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the new view is added to root or only takes its layout
        // params.
        return ViewDataBinding.<DeviceDialogX35OpenFunctionBinding>inflateInternal(inflater, R.layout.device_dialog_x35_open_function, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DeviceDialogX35OpenFunctionBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the view is inflated detached.
        return inflate(inflater, null, false);
    }

    public static DeviceDialogX35OpenFunctionBinding bind(@NonNull View view) {
        // The view has to be the root of a device_dialog_x35_open_function inflation, or the
        // lookup or the cast fails.
        return (DeviceDialogX35OpenFunctionBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.device_dialog_x35_open_function);
    }
}
