/*
 * Gives typed access to the x35_main_item_device_reboot_foot layout: its one text view, operateTv,
 * and a buttonText variable. Every static factory either inflates that layout or wraps a view
 * already inflated from it, and each ends in the data binding library's inflateInternal or bind,
 * which return the concrete subclass. The getter reads only the stored field. setButtonText is
 * left abstract so the subclass can store the value and schedule the pass that copies it into
 * operateTv.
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
 * Button under the advanced settings list.
 */
public abstract class X35MainItemDeviceRebootFootBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView operateTv;
    // variables
    @Bindable
    protected java.lang.String mButtonText;

    /**
     * _localFieldCount is the number of observable slots the subclass may register; the shown
     * subclass passes 0 because a String cannot be observed.
     */
    protected X35MainItemDeviceRebootFootBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.TextView operateTv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.operateTv = operateTv;
    }

    /**
     * Returns the value last given to setButtonText, or null before the first call; it never reads
     * the text view, so text typed or set on operateTv directly is not reflected here.
     */
    @Nullable
    public java.lang.String getButtonText() {
        return mButtonText;
    }

    /**
     * Implementations store the value and mark the binding dirty; operateTv shows the new text
     * only once the pending bindings run.
     */
    public abstract void setButtonText(@Nullable java.lang.String buttonText);

    /**
     * Uses the app's default binding component; with attachToRoot false, root only supplies layout
     * parameters and the view is not added to it.
     */
    @NonNull
    public static X35MainItemDeviceRebootFootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Overload with an explicit binding component; the non-deprecated one above forwards here with
     * DataBindingUtil's default.
     */
    @NonNull
    @Deprecated
    public static X35MainItemDeviceRebootFootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<X35MainItemDeviceRebootFootBinding>inflateInternal(inflater, R.layout.x35_main_item_device_reboot_foot, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the root gets layout parameters only when
     * it is later added to a container.
     */
    @NonNull
    public static X35MainItemDeviceRebootFootBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainItemDeviceRebootFootBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<X35MainItemDeviceRebootFootBinding>inflateInternal(inflater, R.layout.x35_main_item_device_reboot_foot, null, false, component);
    }

    /**
     * view must be the root of an inflated x35_main_item_device_reboot_foot layout for the cast in
     * the overload below to hold.
     */
    public static X35MainItemDeviceRebootFootBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainItemDeviceRebootFootBinding bind(@NonNull View view, @Nullable Object component) {
        return (X35MainItemDeviceRebootFootBinding) bind(component, view, R.layout.x35_main_item_device_reboot_foot);
    }
}
