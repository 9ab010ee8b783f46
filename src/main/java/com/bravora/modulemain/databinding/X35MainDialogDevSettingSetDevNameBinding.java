/*
 * Declares the typed view holder for layout x35_main_dialog_dev_setting_set_dev_name. It holds a
 * text field, a title, cancel and confirm views, and one bindable ObservableField<String> that
 * carries the name. Instances come from inflate or bind, which route through ViewDataBinding and
 * this layout's id to the concrete class. setDeviceName is abstract, so watching the field and
 * keeping it matched with etName both belong to that class.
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
 * Rename dialog; the text field and the bound name follow each other both ways.
 */
public abstract class X35MainDialogDevSettingSetDevNameBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.EditText etName;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleTv;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvCancel;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvConfirm;
    // variables
    @Bindable
    protected androidx.databinding.ObservableField<java.lang.String> mDeviceName;

    /**
     * Called only by a subclass, with the views in the order listed. _localFieldCount tells the
     * base how many observables the subclass will register.
     */
    protected X35MainDialogDevSettingSetDevNameBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.EditText etName
        , androidx.appcompat.widget.AppCompatTextView titleTv
        , androidx.appcompat.widget.AppCompatTextView tvCancel
        , androidx.appcompat.widget.AppCompatTextView tvConfirm
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etName = etName;
        this.titleTv = titleTv;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
    }

    /**
     * Returns the field object last stored, not a snapshot of its text, so reading it gives the
     * current name. It is null if no field has been set.
     */
    @Nullable
    public androidx.databinding.ObservableField<java.lang.String> getDeviceName() {
        return mDeviceName;
    }

    public abstract void setDeviceName(@Nullable androidx.databinding.ObservableField<java.lang.String> deviceName);

    /**
     * Delegates with the default component. When attachToRoot is true, the inflated root is added
     * to root immediately.
     */
    @NonNull
    public static X35MainDialogDevSettingSetDevNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainDialogDevSettingSetDevNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<X35MainDialogDevSettingSetDevNameBinding>inflateInternal(inflater, R.layout.x35_main_dialog_dev_setting_set_dev_name, root, attachToRoot, component);
    }

    /**
     * Inflates detached, so the caller adds getRoot() to a parent itself.
     */
    @NonNull
    public static X35MainDialogDevSettingSetDevNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainDialogDevSettingSetDevNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<X35MainDialogDevSettingSetDevNameBinding>inflateInternal(inflater, R.layout.x35_main_dialog_dev_setting_set_dev_name, null, false, component);
    }

    /**
     * Wraps a view already inflated from this layout, using the default component.
     */
    public static X35MainDialogDevSettingSetDevNameBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainDialogDevSettingSetDevNameBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id decides which class the shared bind returns, so the cast holds.
        return (X35MainDialogDevSettingSetDevNameBinding) bind(component, view, R.layout.x35_main_dialog_dev_setting_set_dev_name);
    }
}
