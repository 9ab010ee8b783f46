/*
 * Declares the typed binding for x35_main_item_dev_setting_4gcard_data. The binding exposes one
 * TextView, tvIccid, as a public final field and has no variables. The short static inflate and
 * bind overloads pass DataBindingUtil's default component to the deprecated ones. The deprecated
 * overloads inflate or bind against this layout id and return the concrete subclass that the
 * library creates.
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
 * SIM card of a 4G camera: its ICCID.
 */
public abstract class X35MainItemDevSetting4gcardDataBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView tvIccid;

    /**
     * The subclass finds tvIccid through mapBindings and passes it in, and this constructor only
     * stores it.
     */
    protected X35MainItemDevSetting4gcardDataBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.TextView tvIccid
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvIccid = tvIccid;
    }

    @NonNull
    public static X35MainItemDevSetting4gcardDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards the call with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainItemDevSetting4gcardDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the new tree is added to root. In either case the binding
        // wraps the inflated layout.
        return ViewDataBinding.<X35MainItemDevSetting4gcardDataBinding>inflateInternal(inflater, R.layout.x35_main_item_dev_setting_4gcard_data, root, attachToRoot, component);
    }

    @NonNull
    public static X35MainItemDevSetting4gcardDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainItemDevSetting4gcardDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment.
        return ViewDataBinding.<X35MainItemDevSetting4gcardDataBinding>inflateInternal(inflater, R.layout.x35_main_item_dev_setting_4gcard_data, null, false, component);
    }

    public static X35MainItemDevSetting4gcardDataBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainItemDevSetting4gcardDataBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout, or the cast does not hold.
        return (X35MainItemDevSetting4gcardDataBinding) bind(component, view, R.layout.x35_main_item_dev_setting_4gcard_data);
    }
}
