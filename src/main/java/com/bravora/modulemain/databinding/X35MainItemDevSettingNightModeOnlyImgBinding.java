/*
 * Holds the ImageView ivMode of the night-vision picture row and offers the inflate and bind paths
 * for R.layout.x35_main_item_dev_setting_night_mode_only_img. No variables are declared, so the
 * shown picture is set on ivMode directly by the caller. The short forms pass DataBindingUtil's
 * default component on to the deprecated overloads.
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
 * Picture of the chosen night-vision mode.
 */
public abstract class X35MainItemDevSettingNightModeOnlyImgBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.ImageView ivMode;

    /**
     * The subclass supplies the one image view it found.
     */
    protected X35MainItemDevSettingNightModeOnlyImgBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.ImageView ivMode
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMode = ivMode;
    }

    /**
     * root supplies layout parameters and is the parent only when attachToRoot is true.
     */
    @NonNull
    public static X35MainItemDevSettingNightModeOnlyImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainItemDevSettingNightModeOnlyImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<X35MainItemDevSettingNightModeOnlyImgBinding>inflateInternal(inflater, R.layout.x35_main_item_dev_setting_night_mode_only_img, root, attachToRoot, component);
    }

    /**
     * Same as a null root with attachToRoot false, so the row starts without a parent.
     */
    @NonNull
    public static X35MainItemDevSettingNightModeOnlyImgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainItemDevSettingNightModeOnlyImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<X35MainItemDevSettingNightModeOnlyImgBinding>inflateInternal(inflater, R.layout.x35_main_item_dev_setting_night_mode_only_img, null, false, component);
    }

    /**
     * Binds a view already inflated from this layout instead of inflating a new one.
     */
    public static X35MainItemDevSettingNightModeOnlyImgBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainItemDevSettingNightModeOnlyImgBinding bind(@NonNull View view, @Nullable Object component) {
        // The base returns the general binding type, so the result is cast here.
        return (X35MainItemDevSettingNightModeOnlyImgBinding) bind(component, view, R.layout.x35_main_item_dev_setting_night_mode_only_img);
    }
}
