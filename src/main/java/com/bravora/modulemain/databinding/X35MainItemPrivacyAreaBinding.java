/*
 * Typed entry point for the x35_main_item_privacy_area layout, which carries no view fields and no
 * variables, only the root. The inflate overloads create the view tree and return its binding, and
 * the bind overloads attach a binding to a view that already exists. Overloads without a component
 * pass DataBindingUtil.getDefaultComponent() on to the deprecated ones, which hand the layout id
 * to ViewDataBinding to build the concrete subclass.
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
 * Binding of layout x35_main_item_privacy_area.
 */
public abstract class X35MainItemPrivacyAreaBinding extends ViewDataBinding {


    /**
     * _localFieldCount is the number of observable fields the subclass registers; the Impl passes
     * 0.
     */
    protected X35MainItemPrivacyAreaBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static X35MainItemPrivacyAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the new tree is added to root; with false, root only supplies the
        // layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainItemPrivacyAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<X35MainItemPrivacyAreaBinding>inflateInternal(inflater, R.layout.x35_main_item_privacy_area, root, attachToRoot, component);
    }

    @NonNull
    public static X35MainItemPrivacyAreaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainItemPrivacyAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the root's layout params are not resolved against any
        // container.
        return ViewDataBinding.<X35MainItemPrivacyAreaBinding>inflateInternal(inflater, R.layout.x35_main_item_privacy_area, null, false, component);
    }

    public static X35MainItemPrivacyAreaBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainItemPrivacyAreaBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast expects view to be the root of an x35_main_item_privacy_area tree.
        return (X35MainItemPrivacyAreaBinding) bind(component, view, R.layout.x35_main_item_privacy_area);
    }
}
