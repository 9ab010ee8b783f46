/*
 * Abstract data binding for device_dialog_x35_permission_manager that exposes its seven id'd
 * TextViews as final fields: title, content, description, left and right sub-content, cancel and
 * confirm. The generated subclass supplies them from its mapped view array. The static factories
 * inflate or bind through ViewDataBinding with the default DataBindingComponent and return that
 * subclass.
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
 * Binding of device_dialog_x35_permission_manager (X35PermissionManagerDialog): its views with ids, no variables.
 */
public abstract class DeviceDialogX35PermissionManagerBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView cancelTv;
    @NonNull
    public final android.widget.TextView confirmTv;
    @NonNull
    public final android.widget.TextView contentTv;
    @NonNull
    public final android.widget.TextView descriptionTv;
    /**
     * The left and right sub-content views are separate fields, filled from array slots 5 and 6 in
     * the subclass.
     */
    @NonNull
    public final android.widget.TextView subContentLeftTv;
    @NonNull
    public final android.widget.TextView subContentRightTv;
    @NonNull
    public final android.widget.TextView titleTv;

    /**
     * Parameter order is the alphabetical order of the ids, matching array slots 1 to 7 in the
     * subclass; swapping two would put views in the wrong fields.
     */
    protected DeviceDialogX35PermissionManagerBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.TextView cancelTv
            , android.widget.TextView confirmTv
            , android.widget.TextView contentTv
            , android.widget.TextView descriptionTv
            , android.widget.TextView subContentLeftTv
            , android.widget.TextView subContentRightTv
            , android.widget.TextView titleTv) {
        // _localFieldCount counts observed fields, and the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelTv = cancelTv;
        this.confirmTv = confirmTv;
        this.contentTv = contentTv;
        this.descriptionTv = descriptionTv;
        this.subContentLeftTv = subContentLeftTv;
        this.subContentRightTv = subContentRightTv;
        this.titleTv = titleTv;
    }

    @NonNull
    public static DeviceDialogX35PermissionManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the view is added to root; otherwise root only provides
        // layout params.
        return ViewDataBinding.<DeviceDialogX35PermissionManagerBinding>inflateInternal(inflater, R.layout.device_dialog_x35_permission_manager, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DeviceDialogX35PermissionManagerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root view is detached.
        return inflate(inflater, null, false);
    }

    public static DeviceDialogX35PermissionManagerBinding bind(@NonNull View view) {
        // Works only on a view inflated from device_dialog_x35_permission_manager; any other view
        // fails the lookup or the cast.
        return (DeviceDialogX35PermissionManagerBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.device_dialog_x35_permission_manager);
    }
}
