/*
 * Typed access to the title bar layout: the back ImageView and two TextViews as final fields, plus
 * two String variables for the title and the right-hand text. Getters read the protected fields
 * directly, while the setters are abstract so a subclass can record the change, notify listeners
 * and schedule a rebind. Inflate and bind overloads create or wrap the view tree through
 * ViewDataBinding using this layout's id.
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
 * Title bar of the setting pages: back arrow, title and an optional right text.
 */
public abstract class X35MainDevSettingLayoutTitleBarBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.ImageView ivTitleBack;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.TextView tvTitleRight;
    // variables
    @Bindable
    protected java.lang.String mTitleBarName;
    /**
     * Null or empty makes the right text view GONE on the next rebind.
     */
    @Bindable
    protected java.lang.String mTitleRightText;

    protected X35MainDevSettingLayoutTitleBarBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.ImageView ivTitleBack
        , android.widget.TextView tvTitle
        , android.widget.TextView tvTitleRight
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivTitleBack = ivTitleBack;
        this.tvTitle = tvTitle;
        this.tvTitleRight = tvTitleRight;
    }

    @Nullable
    public java.lang.String getTitleBarName() {
        // Returns the last value set, which can be ahead of tvTitle until the next rebind runs.
        return mTitleBarName;
    }

    /**
     * An implementation must mark the binding dirty and request a rebind; storing the field alone
     * leaves tvTitle unchanged.
     */
    public abstract void setTitleBarName(@Nullable java.lang.String titleBarName);

    @Nullable
    public java.lang.String getTitleRightText() {
        return mTitleRightText;
    }

    /**
     * Passing null or an empty string hides tvTitleRight instead of showing blank text.
     */
    public abstract void setTitleRightText(@Nullable java.lang.String titleRightText);

    @NonNull
    public static X35MainDevSettingLayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainDevSettingLayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<X35MainDevSettingLayoutTitleBarBinding>inflateInternal(inflater, R.layout.x35_main_dev_setting_layout_title_bar, root, attachToRoot, component);
    }

    @NonNull
    public static X35MainDevSettingLayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainDevSettingLayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller adds the root where it is
        // needed.
        return ViewDataBinding.<X35MainDevSettingLayoutTitleBarBinding>inflateInternal(inflater, R.layout.x35_main_dev_setting_layout_title_bar, null, false, component);
    }

    public static X35MainDevSettingLayoutTitleBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainDevSettingLayoutTitleBarBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast to this type requires view to be the root of this title bar layout.
        return (X35MainDevSettingLayoutTitleBarBinding) bind(component, view, R.layout.x35_main_dev_setting_layout_title_bar);
    }
}
