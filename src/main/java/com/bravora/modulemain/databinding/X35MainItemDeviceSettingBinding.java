/*
 * Gives typed access to the x35_main_item_device_setting row: seven views, from layout helpers
 * such as a Barrier and a Space to the title, subtitle, right text, right icon and arrow, plus one
 * variable of type X35SettingItem. The static factories inflate the layout or wrap a root already
 * inflated from it, and all reach the data binding library's inflateInternal or bind, which return
 * the concrete subclass. getItem reads only the stored field, and setItem is abstract so that
 * subclass decides how the item reaches the views.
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
 * Settings row: title, subtitle, right text, right icon and next arrow; views are filled by the Impl from the bound X35SettingItem.
 */
public abstract class X35MainItemDeviceSettingBinding extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.constraintlayout.widget.Barrier barrierRightImage;
    /**
     * The fields are final and set once in the constructor, so each one keeps pointing at the same
     * view for the life of the binding.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivNextArrow;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivRightIcon;
    /**
     * A Space draws nothing and only takes room in the layout; it is exposed like the visible
     * views so code can resize or hide it.
     */
    @NonNull
    public final android.widget.Space spaceRightImage;
    /**
     * tvRightText is an AdjustTextView from the common utilities module rather than a plain
     * TextView, so code using it must keep that type.
     */
    @NonNull
    public final com.bravora.commonutils.weight.AdjustTextView tvRightText;
    @NonNull
    public final android.widget.TextView tvSubtitle;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvTitle;
    // variables
    @Bindable
    protected com.bravora.modulemain.pojo.X35SettingItem mItem;

    /**
     * A subclass passes in each view it found in the inflated layout, in the same order as the
     * parameters; _localFieldCount is how many observable slots it reserves.
     */
    protected X35MainItemDeviceSettingBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Barrier barrierRightImage
        , androidx.appcompat.widget.AppCompatImageView ivNextArrow
        , androidx.appcompat.widget.AppCompatImageView ivRightIcon
        , android.widget.Space spaceRightImage
        , com.bravora.commonutils.weight.AdjustTextView tvRightText
        , android.widget.TextView tvSubtitle
        , androidx.appcompat.widget.AppCompatTextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrierRightImage = barrierRightImage;
        this.ivNextArrow = ivNextArrow;
        this.ivRightIcon = ivRightIcon;
        this.spaceRightImage = spaceRightImage;
        this.tvRightText = tvRightText;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the item last given to setItem, or null before the first call; it does not read
     * anything back from the views.
     */
    @Nullable
    public com.bravora.modulemain.pojo.X35SettingItem getItem() {
        return mItem;
    }

    /**
     * Only the subclass updates mItem; this class keeps the field that getItem returns.
     */
    public abstract void setItem(@Nullable com.bravora.modulemain.pojo.X35SettingItem item);

    /**
     * Uses the default binding component; with attachToRoot false, root only lends layout
     * parameters.
     */
    @NonNull
    public static X35MainItemDeviceSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Overload with an explicit component; the non-deprecated overloads reach it with
     * DataBindingUtil's default.
     */
    @NonNull
    @Deprecated
    public static X35MainItemDeviceSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<X35MainItemDeviceSettingBinding>inflateInternal(inflater, R.layout.x35_main_item_device_setting, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent and without attaching to any container.
     */
    @NonNull
    public static X35MainItemDeviceSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainItemDeviceSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<X35MainItemDeviceSettingBinding>inflateInternal(inflater, R.layout.x35_main_item_device_setting, null, false, component);
    }

    /**
     * view must be the root of an inflated x35_main_item_device_setting layout for the cast in the
     * next overload to hold.
     */
    public static X35MainItemDeviceSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainItemDeviceSettingBinding bind(@NonNull View view, @Nullable Object component) {
        return (X35MainItemDeviceSettingBinding) bind(component, view, R.layout.x35_main_item_device_setting);
    }
}
