/*
 * Gives typed access to the x35_main_item_device_setting_checkbox row: a SwitchButton, a help
 * image, title, subtitle and right text, plus one X35SettingItem variable. The static factories
 * inflate the layout or wrap a root already inflated from it, each ending in the data binding
 * library's inflateInternal or bind, which return the concrete subclass. getItem reads only the
 * stored field, and the abstract setItem leaves to that subclass how the item reaches the switch
 * and texts.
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
 * Settings row with an on/off switch and a help icon; filled by the Impl from the bound X35SettingItem.
 */
public abstract class X35MainItemDeviceSettingCheckboxBinding extends ViewDataBinding {

    // views
    @NonNull
    public final com.bravora.commonutils.weight.SwitchButton cbRight;
    /**
     * Like the other view fields, final and assigned once, so listeners set on these views stay on
     * the same objects for the binding's lifetime.
     */
    @NonNull
    public final android.widget.ImageView ivHelp;
    /**
     * tvRightText is a plain TextView in this row, not the AdjustTextView used by the device
     * setting row.
     */
    @NonNull
    public final android.widget.TextView tvRightText;
    @NonNull
    public final android.widget.TextView tvSubtitle;
    @NonNull
    public final android.widget.TextView tvTitle;
    // variables
    @Bindable
    protected com.bravora.modulemain.pojo.X35SettingItem mItem;

    /**
     * A subclass passes each mapped view in this parameter order; _localFieldCount is the number
     * of observable slots it reserves.
     */
    protected X35MainItemDeviceSettingCheckboxBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , com.bravora.commonutils.weight.SwitchButton cbRight
        , android.widget.ImageView ivHelp
        , android.widget.TextView tvRightText
        , android.widget.TextView tvSubtitle
        , android.widget.TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // cbRight has the SwitchButton type from the common utilities module, so click or toggle
        // handling has to go through that class.
        this.cbRight = cbRight;
        this.ivHelp = ivHelp;
        this.tvRightText = tvRightText;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the item from the last setItem call, or null before one.
     */
    @Nullable
    public com.bravora.modulemain.pojo.X35SettingItem getItem() {
        return mItem;
    }

    /**
     * Implemented by the subclass, which alone assigns mItem; this class just keeps the field.
     */
    public abstract void setItem(@Nullable com.bravora.modulemain.pojo.X35SettingItem item);

    /**
     * Default binding component; with attachToRoot false the view is not added to root, which only
     * lends layout parameters.
     */
    @NonNull
    public static X35MainItemDeviceSettingCheckboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Overload with an explicit component, reached from the non-deprecated overloads with
     * DataBindingUtil's default.
     */
    @NonNull
    @Deprecated
    public static X35MainItemDeviceSettingCheckboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<X35MainItemDeviceSettingCheckboxBinding>inflateInternal(inflater, R.layout.x35_main_item_device_setting_checkbox, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and no attaching.
     */
    @NonNull
    public static X35MainItemDeviceSettingCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainItemDeviceSettingCheckboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<X35MainItemDeviceSettingCheckboxBinding>inflateInternal(inflater, R.layout.x35_main_item_device_setting_checkbox, null, false, component);
    }

    /**
     * view must be the root of an inflated x35_main_item_device_setting_checkbox layout for the
     * cast below to hold.
     */
    public static X35MainItemDeviceSettingCheckboxBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainItemDeviceSettingCheckboxBinding bind(@NonNull View view, @Nullable Object component) {
        return (X35MainItemDeviceSettingCheckboxBinding) bind(component, view, R.layout.x35_main_item_device_setting_checkbox);
    }
}
