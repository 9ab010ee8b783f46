/*
 * Declares typed handles to the views of the x35_main_activity_common_list layout, the two
 * title-bar string variables, and static entry points that inflate or bind that layout. Every
 * inflate and bind overload reduces to ViewDataBinding.inflateInternal or bind with this layout
 * id, and the library returns the implementation for that id with the found views passed back
 * through the protected constructor. Callers change the title text only through the abstract
 * setters. The implementation stores the value, schedules a rebind, and later pushes both strings
 * into the included title bar binding.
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
 * Setting page: the title bar over the list of rows; content_fl takes extra views (empty list, add button).
 */
public abstract class X35MainActivityCommonListBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.FrameLayout contentFl;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvContent;
    /**
     * This is a binding of the included title bar layout, not a plain view. Its texts come from
     * the two variables below when this binding rebinds.
     */
    @NonNull
    public final com.bravora.modulemain.databinding.X35MainDevSettingLayoutTitleBarBinding titleBar;
    /**
     * The ViewStub is wrapped in a proxy, so the stubbed content has no inflated view until the
     * proxy inflates it.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy viewStub;
    // variables
    @Bindable
    protected java.lang.String mTitleBarName;
    /**
     * Both variables are nullable strings. The getters only read the stored field, so a value is
     * seen here as soon as a setter stores it, before any rebind.
     */
    @Bindable
    protected java.lang.String mTitleRightText;

    /**
     * This constructor is protected, so only the layout's implementation creates instances. It
     * passes the views it located, in this parameter order.
     */
    protected X35MainActivityCommonListBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.FrameLayout contentFl
        , androidx.recyclerview.widget.RecyclerView rvContent
        , com.bravora.modulemain.databinding.X35MainDevSettingLayoutTitleBarBinding titleBar
        , androidx.databinding.ViewStubProxy viewStub
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentFl = contentFl;
        this.rvContent = rvContent;
        this.titleBar = titleBar;
        // Registering titleBar as a contained binding makes its rebind requests go through this
        // binding, so both are executed in one pass.
        setContainedBinding(this.titleBar);
        this.viewStub = viewStub;
    }

    @Nullable
    public java.lang.String getTitleBarName() {
        return mTitleBarName;
    }

    /**
     * The setter is abstract so the implementation can also mark itself dirty and request a rebind
     * after storing the value.
     */
    public abstract void setTitleBarName(@Nullable java.lang.String titleBarName);

    @Nullable
    public java.lang.String getTitleRightText() {
        return mTitleRightText;
    }

    public abstract void setTitleRightText(@Nullable java.lang.String titleRightText);

    @NonNull
    public static X35MainActivityCommonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component, so both overloads share one inflation
        // call.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainActivityCommonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates by layout id. With attachToRoot false, root only supplies layout params and the
        // tree is not added to it.
        return ViewDataBinding.<X35MainActivityCommonListBinding>inflateInternal(inflater, R.layout.x35_main_activity_common_list, root, attachToRoot, component);
    }

    @NonNull
    public static X35MainActivityCommonListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainActivityCommonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and no attachment, the inflated tree stands alone until the caller
        // places it.
        return ViewDataBinding.<X35MainActivityCommonListBinding>inflateInternal(inflater, R.layout.x35_main_activity_common_list, null, false, component);
    }

    public static X35MainActivityCommonListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainActivityCommonListBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view being the root of this layout.
        return (X35MainActivityCommonListBinding) bind(component, view, R.layout.x35_main_activity_common_list);
    }
}
