/*
 * Declares the typed binding for x35_main_activity_night_mode, exposing the RecyclerView and the
 * binding of the included title bar. The static inflate and bind methods all go through
 * ViewDataBinding or DataBindingUtil, which choose the concrete subclass from the layout id. The
 * overloads without a component pass DataBindingUtil's default component. titleBar is registered
 * as a contained binding, so its rebinds are driven by this parent.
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
 * Night-vision mode page of a doorbell: title bar and the list of modes.
 */
public abstract class X35MainActivityNightModeBinding extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvContent;
    /**
     * Nested binding of the included title-bar layout rather than a plain view; its own views are
     * reached through it.
     */
    @NonNull
    public final com.bravora.modulemain.databinding.X35MainDevSettingLayoutTitleBarBinding titleBar;

    protected X35MainActivityNightModeBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvContent
        , com.bravora.modulemain.databinding.X35MainDevSettingLayoutTitleBarBinding titleBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvContent = rvContent;
        this.titleBar = titleBar;
        // Makes this binding the parent of titleBar, so the title bar's rebind requests go through
        // this binding instead of being scheduled on their own.
        setContainedBinding(this.titleBar);
    }

    @NonNull
    public static X35MainActivityNightModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses whatever component was set with DataBindingUtil.setDefaultComponent; that may be
        // null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainActivityNightModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated layout is added to root; otherwise root only
        // supplies layout params.
        return ViewDataBinding.<X35MainActivityNightModeBinding>inflateInternal(inflater, R.layout.x35_main_activity_night_mode, root, attachToRoot, component);
    }

    @NonNull
    public static X35MainActivityNightModeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainActivityNightModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the root element's layout params are not resolved against any
        // container.
        return ViewDataBinding.<X35MainActivityNightModeBinding>inflateInternal(inflater, R.layout.x35_main_activity_night_mode, null, false, component);
    }

    public static X35MainActivityNightModeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainActivityNightModeBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only if view is the root of x35_main_activity_night_mode; bind checks the
        // view's tag against that layout id.
        return (X35MainActivityNightModeBinding) bind(component, view, R.layout.x35_main_activity_night_mode);
    }
}
