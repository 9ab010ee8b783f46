/*
 * Abstract data binding for the device_dialog_x35_wifi_list layout. It has no view fields, so
 * callers get at the views through getRoot. The inflate overloads and bind use ViewDataBinding
 * with the default DataBindingComponent and return the generated subclass for this layout.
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
 * Binding of device_dialog_x35_wifi_list: its views with ids, no variables.
 */
public abstract class DeviceDialogX35WifiListBinding extends ViewDataBinding {

    /**
     * The subclass passes 0 for _localFieldCount because no fields are observed.
     */
    protected DeviceDialogX35WifiListBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static DeviceDialogX35WifiListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the inflated view to root; false uses root only for layout
        // params.
        return ViewDataBinding.<DeviceDialogX35WifiListBinding>inflateInternal(inflater, R.layout.device_dialog_x35_wifi_list, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DeviceDialogX35WifiListBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned view is detached.
        return inflate(inflater, null, false);
    }

    public static DeviceDialogX35WifiListBinding bind(@NonNull View view) {
        // The view must come from a device_dialog_x35_wifi_list inflation for the lookup and the
        // cast to succeed.
        return (DeviceDialogX35WifiListBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.device_dialog_x35_wifi_list);
    }
}
