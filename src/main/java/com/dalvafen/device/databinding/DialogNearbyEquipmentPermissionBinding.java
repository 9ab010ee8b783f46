/*
 * Abstract data binding for dialog_nearby_equipment_permission that exposes four id'd TextViews
 * (title, content, cancel and confirm) as final fields. A generated subclass supplies them from
 * its mapped view array. The static factories inflate or bind through ViewDataBinding with the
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
 * Binding of dialog_nearby_equipment_permission (NearbyEquipmentPermissionDialog): its views with ids, no variables.
 */
public abstract class DialogNearbyEquipmentPermissionBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView cancelTv;
    @NonNull
    public final android.widget.TextView confirmTv;
    @NonNull
    public final android.widget.TextView contentTv;
    @NonNull
    public final android.widget.TextView titleTv;

    /**
     * The views come in the alphabetical order of their ids, so a generated subclass must pass its
     * mapped views in that same order.
     */
    protected DialogNearbyEquipmentPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.TextView cancelTv
            , android.widget.TextView confirmTv
            , android.widget.TextView contentTv
            , android.widget.TextView titleTv) {
        // _localFieldCount is the number of observed fields the binding tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelTv = cancelTv;
        this.confirmTv = confirmTv;
        this.contentTv = contentTv;
        this.titleTv = titleTv;
    }

    @NonNull
    public static DialogNearbyEquipmentPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // If attachToRoot is true, the new view is added to root; if false, root is used only for
        // layout params.
        return ViewDataBinding.<DialogNearbyEquipmentPermissionBinding>inflateInternal(inflater, R.layout.dialog_nearby_equipment_permission, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogNearbyEquipmentPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated view stays detached.
        return inflate(inflater, null, false);
    }

    public static DialogNearbyEquipmentPermissionBinding bind(@NonNull View view) {
        // The view must be the root of a dialog_nearby_equipment_permission inflation, or the
        // lookup or the cast fails.
        return (DialogNearbyEquipmentPermissionBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_nearby_equipment_permission);
    }
}
