/*
 * Typed binding for x35_main_activity_setting_linkage_check, a layout with no named views and no
 * variables, so callers use only the root from getRoot(). The static inflate and bind methods
 * route through ViewDataBinding or DataBindingUtil, which look up the concrete subclass by the
 * layout id. The overloads without a component fill in DataBindingUtil's default component before
 * delegating.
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
 * Binding of layout x35_main_activity_setting_linkage_check.
 */
public abstract class X35MainActivitySettingLinkageCheckBinding extends ViewDataBinding {


    protected X35MainActivitySettingLinkageCheckBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
    ) {
        // The local field count passes straight to ViewDataBinding; the subclass supplies 0.
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static X35MainActivitySettingLinkageCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainActivitySettingLinkageCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the new layout is added to root; with false, root only supplies
        // layout params.
        return ViewDataBinding.<X35MainActivitySettingLinkageCheckBinding>inflateInternal(inflater, R.layout.x35_main_activity_setting_linkage_check, root, attachToRoot, component);
    }

    @NonNull
    public static X35MainActivitySettingLinkageCheckBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainActivitySettingLinkageCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the root's layout params are not resolved against a
        // container.
        return ViewDataBinding.<X35MainActivitySettingLinkageCheckBinding>inflateInternal(inflater, R.layout.x35_main_activity_setting_linkage_check, null, false, component);
    }

    public static X35MainActivitySettingLinkageCheckBinding bind(@NonNull View view) {
        // Same as bind(view, component) with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainActivitySettingLinkageCheckBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only if view is the root of this layout; bind matches the view's tag
        // against the layout id.
        return (X35MainActivitySettingLinkageCheckBinding) bind(component, view, R.layout.x35_main_activity_setting_linkage_check);
    }
}
