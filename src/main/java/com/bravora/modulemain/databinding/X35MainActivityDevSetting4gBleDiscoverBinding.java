/*
 * Holds typed handles to the four views with ids in x35_main_activity_dev_setting_4g_ble_discover:
 * a cancel text, a scan image and two further texts. There are no variables, so nothing is bound
 * from data. A screen obtains the binding through the static methods and then drives the views
 * itself. All inflate and bind overloads reduce to the library calls with this layout id, which
 * return the implementation already wired to the views.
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
 * Looking for an offline 4G camera over Bluetooth: scan picture, cancel and the two help links.
 */
public abstract class X35MainActivityDevSetting4gBleDiscoverBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView cancelTv;
    @NonNull
    public final android.widget.TextView notDiscoverTv;
    @NonNull
    public final android.widget.TextView notNearbyDevTv;
    /**
     * Each handle is set once by the constructor from the view the implementation found by id.
     */
    @NonNull
    public final android.widget.ImageView scanBleIv;

    /**
     * This constructor is protected, so only the layout's implementation creates instances. It
     * passes the located views in this parameter order.
     */
    protected X35MainActivityDevSetting4gBleDiscoverBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.TextView cancelTv
        , android.widget.TextView notDiscoverTv
        , android.widget.TextView notNearbyDevTv
        , android.widget.ImageView scanBleIv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelTv = cancelTv;
        this.notDiscoverTv = notDiscoverTv;
        this.notNearbyDevTv = notNearbyDevTv;
        this.scanBleIv = scanBleIv;
    }

    @NonNull
    public static X35MainActivityDevSetting4gBleDiscoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Without a component argument, the default binding component is used.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainActivityDevSetting4gBleDiscoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated tree is added to root, but the binding's root is
        // still the layout's own root view, not root.
        return ViewDataBinding.<X35MainActivityDevSetting4gBleDiscoverBinding>inflateInternal(inflater, R.layout.x35_main_activity_dev_setting_4g_ble_discover, root, attachToRoot, component);
    }

    @NonNull
    public static X35MainActivityDevSetting4gBleDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attachment.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainActivityDevSetting4gBleDiscoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Without a parent, the layout params written on the layout's root element have nothing to
        // resolve against.
        return ViewDataBinding.<X35MainActivityDevSetting4gBleDiscoverBinding>inflateInternal(inflater, R.layout.x35_main_activity_dev_setting_4g_ble_discover, null, false, component);
    }

    public static X35MainActivityDevSetting4gBleDiscoverBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainActivityDevSetting4gBleDiscoverBinding bind(@NonNull View view, @Nullable Object component) {
        // Use this for a view already inflated from this layout. The cast relies on that layout
        // id.
        return (X35MainActivityDevSetting4gBleDiscoverBinding) bind(component, view, R.layout.x35_main_activity_dev_setting_4g_ble_discover);
    }
}
