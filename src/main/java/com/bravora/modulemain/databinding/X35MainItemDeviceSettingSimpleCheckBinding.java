/*
 * Gives typed access to the x35_main_item_device_setting_simple_check row: a title, a check image
 * and one X35SettingItem variable. Its factories inflate the layout or wrap an inflated root
 * through the data binding library, which returns the concrete subclass. That subclass observes
 * the item and, on each pass, copies its title, checked state, alpha and visibility into the views
 * and the root.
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
 * One-line choice row with a check mark shown while the bound X35SettingItem is checked.
 */
public abstract class X35MainItemDeviceSettingSimpleCheckBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.ImageView ivCheck;
    /**
     * Holds the item's title once bindings run; it shows no text from the item until the first
     * pass has executed.
     */
    @NonNull
    public final android.widget.TextView tvTitle;
    // variables
    @Bindable
    protected com.bravora.modulemain.pojo.X35SettingItem mItem;

    /**
     * The shown subclass passes 1 as _localFieldCount, reserving one observable slot for the item,
     * and hands over ivCheck from mapped index 2 and tvTitle from index 1.
     */
    protected X35MainItemDeviceSettingSimpleCheckBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.ImageView ivCheck
        , android.widget.TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCheck = ivCheck;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the item last given to setItem, or null before any; the views may lag behind it
     * until the pending pass runs.
     */
    @Nullable
    public com.bravora.modulemain.pojo.X35SettingItem getItem() {
        return mItem;
    }

    /**
     * The subclass registers the item for change callbacks and schedules a rebind; getItem sees
     * the new item at once.
     */
    public abstract void setItem(@Nullable com.bravora.modulemain.pojo.X35SettingItem item);

    /**
     * Default binding component; root lends layout parameters and gets the view only when
     * attachToRoot is true.
     */
    @NonNull
    public static X35MainItemDeviceSettingSimpleCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Overload with an explicit component; the other overloads pass DataBindingUtil's default.
     */
    @NonNull
    @Deprecated
    public static X35MainItemDeviceSettingSimpleCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<X35MainItemDeviceSettingSimpleCheckBinding>inflateInternal(inflater, R.layout.x35_main_item_device_setting_simple_check, root, attachToRoot, component);
    }

    /**
     * Creates the row unattached, with no parent.
     */
    @NonNull
    public static X35MainItemDeviceSettingSimpleCheckBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainItemDeviceSettingSimpleCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<X35MainItemDeviceSettingSimpleCheckBinding>inflateInternal(inflater, R.layout.x35_main_item_device_setting_simple_check, null, false, component);
    }

    /**
     * view must be the root of an inflated x35_main_item_device_setting_simple_check layout for
     * the cast below to hold.
     */
    public static X35MainItemDeviceSettingSimpleCheckBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainItemDeviceSettingSimpleCheckBinding bind(@NonNull View view, @Nullable Object component) {
        return (X35MainItemDeviceSettingSimpleCheckBinding) bind(component, view, R.layout.x35_main_item_device_setting_simple_check);
    }
}
