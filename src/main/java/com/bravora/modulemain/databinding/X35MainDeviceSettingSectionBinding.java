/*
 * Declares the binding for layout x35_main_device_setting_section, which exposes the heading
 * TextView and one bindable variable holding an X35SettingItem. Every static factory ends in
 * ViewDataBinding's inflateInternal or bind with this layout id, so the class of the returned
 * object is whatever the data binding library maps that layout to. Callers obtain an instance,
 * call setItem, and the concrete subclass writes the title into the view on the next rebind rather
 * than during the call.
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
 * Section heading of a settings list, the title of the bound X35SettingItem.
 */
public abstract class X35MainDeviceSettingSectionBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView tvSectionTitle;
    // variables
    @Bindable
    protected com.bravora.modulemain.pojo.X35SettingItem mItem;

    /**
     * Receives views the subclass has already located; _localFieldCount is the number of
     * observable objects the subclass may track, and the subclass passes 1 for the item.
     */
    protected X35MainDeviceSettingSectionBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.TextView tvSectionTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvSectionTitle = tvSectionTitle;
    }

    @Nullable
    public com.bravora.modulemain.pojo.X35SettingItem getItem() {
        return mItem;
    }

    /**
     * Implementations store the item and request a rebind, so the title is refreshed only after
     * that rebind runs, not within this call.
     */
    public abstract void setItem(@Nullable com.bravora.modulemain.pojo.X35SettingItem item);

    /**
     * Fills in the component from DataBindingUtil's default, which is null when none has been
     * installed.
     */
    @NonNull
    public static X35MainDeviceSettingSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * root supplies layout params for the inflated view; with attachToRoot true the view is also
     * added to root.
     */
    @NonNull
    @Deprecated
    public static X35MainDeviceSettingSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<X35MainDeviceSettingSectionBinding>inflateInternal(inflater, R.layout.x35_main_device_setting_section, root, attachToRoot, component);
    }

    @NonNull
    public static X35MainDeviceSettingSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container until it is
     * added somewhere.
     */
    @NonNull
    @Deprecated
    public static X35MainDeviceSettingSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<X35MainDeviceSettingSectionBinding>inflateInternal(inflater, R.layout.x35_main_device_setting_section, null, false, component);
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating again; the layout id
     * below selects which binding class is returned.
     */
    public static X35MainDeviceSettingSectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainDeviceSettingSectionBinding bind(@NonNull View view, @Nullable Object component) {
        return (X35MainDeviceSettingSectionBinding) bind(component, view, R.layout.x35_main_device_setting_section);
    }
}
