/*
 * Gives typed access to the inflated x35_main_item_dev_setting_onekeycall_guide_oppo layout, whose
 * only named view is the tvSteps text view. Every static inflate and bind method ends in
 * ViewDataBinding. The inflate methods build the layout from its resource id, and the bind methods
 * wrap a view tree that is already inflated. The Impl subclass locates tvSteps and passes it into
 * the constructor. No variables are bound, so callers fill tvSteps themselves after they get the
 * binding.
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
 * Call-notification guide of the one-key-call setting (oppo).
 */
public abstract class X35MainItemDevSettingOnekeycallGuideOppoBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView tvSteps;

    /**
     * Receives tvSteps already found in the inflated tree. _localFieldCount tells the base class
     * how many observable objects to track, and the Impl subclass passes zero.
     */
    protected X35MainItemDevSettingOnekeycallGuideOppoBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.TextView tvSteps
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvSteps = tvSteps;
    }

    @NonNull
    public static X35MainItemDevSettingOnekeycallGuideOppoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil, so a component set there also
        // applies to bindings made through this overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainItemDevSettingOnekeycallGuideOppoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates by resource id. With attachToRoot true the new tree is added to root; otherwise
        // root only supplies layout parameters, as with LayoutInflater.inflate.
        return ViewDataBinding.<X35MainItemDevSettingOnekeycallGuideOppoBinding>inflateInternal(inflater, R.layout.x35_main_item_dev_setting_onekeycall_guide_oppo, root, attachToRoot, component);
    }

    @NonNull
    public static X35MainItemDevSettingOnekeycallGuideOppoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root view has no layout parameters until it is added to
        // a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainItemDevSettingOnekeycallGuideOppoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<X35MainItemDevSettingOnekeycallGuideOppoBinding>inflateInternal(inflater, R.layout.x35_main_item_dev_setting_onekeycall_guide_oppo, null, false, component);
    }

    public static X35MainItemDevSettingOnekeycallGuideOppoBinding bind(@NonNull View view) {
        // For a view tree already inflated from this layout, for example by a list adapter. The
        // view passed in must be that layout's root.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainItemDevSettingOnekeycallGuideOppoBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind picks the binding class by this layout id, which is why its result can be
        // cast to this type.
        return (X35MainItemDevSettingOnekeycallGuideOppoBinding) bind(component, view, R.layout.x35_main_item_dev_setting_onekeycall_guide_oppo);
    }
}
