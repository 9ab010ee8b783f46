/*
 * Supplies typed access to layout x35_main_item_dev_setting_onekeycall_guide_flyme and its tvSteps
 * TextView. The inflate overloads build that layout, and the bind overloads wrap a view already
 * built from it. Methods without a component use DataBindingUtil.getDefaultComponent() and forward
 * to the deprecated ones. The subclass passes the TextView into the constructor, which fixes it
 * for the binding's lifetime.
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
 * Call-notification guide of the one-key-call setting (flyme).
 */
public abstract class X35MainItemDevSettingOnekeycallGuideFlymeBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView tvSteps;

    protected X35MainItemDevSettingOnekeycallGuideFlymeBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.TextView tvSteps
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // tvSteps is final and set once here, before any caller can read it.
        this.tvSteps = tvSteps;
    }

    @NonNull
    public static X35MainItemDevSettingOnekeycallGuideFlymeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainItemDevSettingOnekeycallGuideFlymeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal attaches the tree to root only when attachToRoot is true, then returns
        // its binding.
        return ViewDataBinding.<X35MainItemDevSettingOnekeycallGuideFlymeBinding>inflateInternal(inflater, R.layout.x35_main_item_dev_setting_onekeycall_guide_flyme, root, attachToRoot, component);
    }

    @NonNull
    public static X35MainItemDevSettingOnekeycallGuideFlymeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainItemDevSettingOnekeycallGuideFlymeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and no attach, the returned tree must be added to a hierarchy by the
        // caller.
        return ViewDataBinding.<X35MainItemDevSettingOnekeycallGuideFlymeBinding>inflateInternal(inflater, R.layout.x35_main_item_dev_setting_onekeycall_guide_flyme, null, false, component);
    }

    public static X35MainItemDevSettingOnekeycallGuideFlymeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainItemDevSettingOnekeycallGuideFlymeBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view came from this layout; the layout id tells the base which binding
        // to build.
        return (X35MainItemDevSettingOnekeycallGuideFlymeBinding) bind(component, view, R.layout.x35_main_item_dev_setting_onekeycall_guide_flyme);
    }
}
