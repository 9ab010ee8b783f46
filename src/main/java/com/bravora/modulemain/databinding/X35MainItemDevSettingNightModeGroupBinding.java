/*
 * Holds the single title TextView of the night-vision heading row and offers the inflate and bind
 * paths for R.layout.x35_main_item_dev_setting_night_mode_group. No variables are declared, so the
 * heading text is set on tvTitle directly. The short forms pass DataBindingUtil's default
 * component on to the deprecated overloads.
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
 * Heading of the night-vision modes.
 */
public abstract class X35MainItemDevSettingNightModeGroupBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * The subclass passes in the title view it found by id.
     */
    protected X35MainItemDevSettingNightModeGroupBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTitle = tvTitle;
    }

    /**
     * root gives layout parameters, and it becomes the parent only when attachToRoot is true.
     */
    @NonNull
    public static X35MainItemDevSettingNightModeGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainItemDevSettingNightModeGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<X35MainItemDevSettingNightModeGroupBinding>inflateInternal(inflater, R.layout.x35_main_item_dev_setting_night_mode_group, root, attachToRoot, component);
    }

    /**
     * Same as a null root with attachToRoot false.
     */
    @NonNull
    public static X35MainItemDevSettingNightModeGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainItemDevSettingNightModeGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<X35MainItemDevSettingNightModeGroupBinding>inflateInternal(inflater, R.layout.x35_main_item_dev_setting_night_mode_group, null, false, component);
    }

    /**
     * Binds a view already inflated from this layout instead of inflating one.
     */
    public static X35MainItemDevSettingNightModeGroupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainItemDevSettingNightModeGroupBinding bind(@NonNull View view, @Nullable Object component) {
        // The base returns the general binding type, hence the cast.
        return (X35MainItemDevSettingNightModeGroupBinding) bind(component, view, R.layout.x35_main_item_dev_setting_night_mode_group);
    }
}
