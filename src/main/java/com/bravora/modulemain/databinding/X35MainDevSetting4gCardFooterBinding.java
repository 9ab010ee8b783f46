/*
 * Typed binding for x35_main_dev_setting_4g_card_footer, exposing one view, tvRecharge, and no
 * variables, so the owner attaches any behaviour to that view itself. The static inflate and bind
 * methods reach the concrete subclass through ViewDataBinding or DataBindingUtil, keyed by the
 * layout id. Overloads without a component pass DataBindingUtil's default component to the longer
 * forms.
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
 * Recharge button under the 4G packages.
 */
public abstract class X35MainDevSetting4gCardFooterBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView tvRecharge;

    protected X35MainDevSetting4gCardFooterBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.TextView tvRecharge
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The view comes from the subclass's mapped bindings array and is fixed for the life of
        // the binding.
        this.tvRecharge = tvRecharge;
    }

    @NonNull
    public static X35MainDevSetting4gCardFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainDevSetting4gCardFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the layout is added to root; when false, root only supplies
        // layout params.
        return ViewDataBinding.<X35MainDevSetting4gCardFooterBinding>inflateInternal(inflater, R.layout.x35_main_dev_setting_4g_card_footer, root, attachToRoot, component);
    }

    @NonNull
    public static X35MainDevSetting4gCardFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainDevSetting4gCardFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the root element's layout params are not resolved against a
        // container.
        return ViewDataBinding.<X35MainDevSetting4gCardFooterBinding>inflateInternal(inflater, R.layout.x35_main_dev_setting_4g_card_footer, null, false, component);
    }

    public static X35MainDevSetting4gCardFooterBinding bind(@NonNull View view) {
        // Same as bind(view, component) with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainDevSetting4gCardFooterBinding bind(@NonNull View view, @Nullable Object component) {
        // view must be the root of this layout; bind compares its tag with the layout id before
        // the cast.
        return (X35MainDevSetting4gCardFooterBinding) bind(component, view, R.layout.x35_main_dev_setting_4g_card_footer);
    }
}
