/*
 * Holds the check ImageView and the two TextViews of one night-vision mode row. No variables are
 * declared, so whatever the row shows is written to ivCheck, tvSubtitle and tvTitle directly by
 * the caller. Each creation path uses R.layout.x35_main_item_dev_setting_night_mode_check, and the
 * short forms supply DataBindingUtil's default component to the deprecated overloads.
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
 * One night-vision mode with its description and a check mark.
 */
public abstract class X35MainItemDevSettingNightModeCheckBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.ImageView ivCheck;
    @NonNull
    public final android.widget.TextView tvSubtitle;
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * The views are passed in field order. The subclass supplies them from its lookup by id.
     */
    protected X35MainItemDevSettingNightModeCheckBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.ImageView ivCheck
        , android.widget.TextView tvSubtitle
        , android.widget.TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCheck = ivCheck;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    /**
     * root supplies layout parameters, and it becomes the parent only when attachToRoot is true.
     */
    @NonNull
    public static X35MainItemDevSettingNightModeCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainItemDevSettingNightModeCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The generic argument fixes the return type, so no cast is needed here; bind below casts
        // instead.
        return ViewDataBinding.<X35MainItemDevSettingNightModeCheckBinding>inflateInternal(inflater, R.layout.x35_main_item_dev_setting_night_mode_check, root, attachToRoot, component);
    }

    /**
     * Same as a null root with attachToRoot false.
     */
    @NonNull
    public static X35MainItemDevSettingNightModeCheckBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainItemDevSettingNightModeCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<X35MainItemDevSettingNightModeCheckBinding>inflateInternal(inflater, R.layout.x35_main_item_dev_setting_night_mode_check, null, false, component);
    }

    /**
     * Binds a view already inflated from this layout; nothing is inflated.
     */
    public static X35MainItemDevSettingNightModeCheckBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainItemDevSettingNightModeCheckBinding bind(@NonNull View view, @Nullable Object component) {
        return (X35MainItemDevSettingNightModeCheckBinding) bind(component, view, R.layout.x35_main_item_dev_setting_night_mode_check);
    }
}
