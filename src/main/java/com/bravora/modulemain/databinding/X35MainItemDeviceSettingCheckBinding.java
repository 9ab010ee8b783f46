/*
 * Gives typed access to the x35_main_item_device_setting_check row: a check image, title, subtitle
 * and right text, plus one X35SettingItem variable. Every static factory either inflates the
 * layout or wraps a root already inflated from it, ending in the data binding library's
 * inflateInternal or bind, which return the concrete subclass. getItem reads back the stored
 * field, while the abstract setItem leaves storing and applying the item to that subclass.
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
 * Settings row chosen by a check mark; filled by the Impl from the bound X35SettingItem.
 */
public abstract class X35MainItemDeviceSettingCheckBinding extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView checkIv;
    /**
     * Final fields assigned once in the constructor, so each always refers to the same view of
     * this row.
     */
    @NonNull
    public final android.widget.TextView tvRightText;
    @NonNull
    public final android.widget.TextView tvSubtitle;
    /**
     * tvTitle is a plain TextView here, unlike the AppCompatTextView title of the device setting
     * row, so the two bindings' title fields are not the same type.
     */
    @NonNull
    public final android.widget.TextView tvTitle;
    // variables
    @Bindable
    protected com.bravora.modulemain.pojo.X35SettingItem mItem;

    /**
     * The subclass hands over each mapped view in parameter order; _localFieldCount is how many
     * observable slots it reserves.
     */
    protected X35MainItemDeviceSettingCheckBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView checkIv
        , android.widget.TextView tvRightText
        , android.widget.TextView tvSubtitle
        , android.widget.TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkIv = checkIv;
        this.tvRightText = tvRightText;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the item last given to setItem, or null until one is set.
     */
    @Nullable
    public com.bravora.modulemain.pojo.X35SettingItem getItem() {
        return mItem;
    }

    /**
     * The only writer of mItem is the subclass's setter; this class only holds the field for
     * getItem.
     */
    public abstract void setItem(@Nullable com.bravora.modulemain.pojo.X35SettingItem item);

    /**
     * Default binding component; root supplies layout parameters and receives the view only when
     * attachToRoot is true.
     */
    @NonNull
    public static X35MainItemDeviceSettingCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Overload taking an explicit component; the other overloads pass DataBindingUtil's default.
     */
    @NonNull
    @Deprecated
    public static X35MainItemDeviceSettingCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<X35MainItemDeviceSettingCheckBinding>inflateInternal(inflater, R.layout.x35_main_item_device_setting_check, root, attachToRoot, component);
    }

    /**
     * Creates the row with no parent, unattached.
     */
    @NonNull
    public static X35MainItemDeviceSettingCheckBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainItemDeviceSettingCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<X35MainItemDeviceSettingCheckBinding>inflateInternal(inflater, R.layout.x35_main_item_device_setting_check, null, false, component);
    }

    /**
     * view must be the root of an inflated x35_main_item_device_setting_check layout for the cast
     * in the next overload to hold.
     */
    public static X35MainItemDeviceSettingCheckBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainItemDeviceSettingCheckBinding bind(@NonNull View view, @Nullable Object component) {
        return (X35MainItemDeviceSettingCheckBinding) bind(component, view, R.layout.x35_main_item_device_setting_check);
    }
}
