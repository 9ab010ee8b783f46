/*
 * Declares the typed binding for the layout x35_main_header_osd_display_position. The binding
 * exposes the root ConstraintLayout and two text views as public final fields. The static inflate
 * and bind overloads without a component argument forward DataBindingUtil's default component to
 * the deprecated overloads, which do the work against this layout id. The library creates the
 * concrete subclass that these factories return, and that subclass finds the three views and
 * passes them to the protected constructor.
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
 * Preview of where the date and the device name are drawn on the picture.
 */
public abstract class X35MainHeaderOsdDisplayPositionBinding extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rlOsdRoot;
    @NonNull
    public final android.widget.TextView tvDate;
    @NonNull
    public final android.widget.TextView tvName;

    /**
     * The views arrive already located by the subclass. This constructor only stores them, so it
     * has no lookup cost.
     */
    protected X35MainHeaderOsdDisplayPositionBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rlOsdRoot
        , android.widget.TextView tvDate
        , android.widget.TextView tvName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rlOsdRoot = rlOsdRoot;
        this.tvDate = tvDate;
        this.tvName = tvName;
    }

    @NonNull
    public static X35MainHeaderOsdDisplayPositionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component so that callers do not have to supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainHeaderOsdDisplayPositionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated tree is added to root. In both cases the
        // returned binding's root is the inflated layout.
        return ViewDataBinding.<X35MainHeaderOsdDisplayPositionBinding>inflateInternal(inflater, R.layout.x35_main_header_osd_display_position, root, attachToRoot, component);
    }

    @NonNull
    public static X35MainHeaderOsdDisplayPositionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainHeaderOsdDisplayPositionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflating with no parent means the root's layout params from the XML are not resolved
        // against a parent. Callers that need them should use the overload with a root.
        return ViewDataBinding.<X35MainHeaderOsdDisplayPositionBinding>inflateInternal(inflater, R.layout.x35_main_header_osd_display_position, null, false, component);
    }

    public static X35MainHeaderOsdDisplayPositionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainHeaderOsdDisplayPositionBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout, and the cast expects the binding made for that
        // layout id.
        return (X35MainHeaderOsdDisplayPositionBinding) bind(component, view, R.layout.x35_main_header_osd_display_position);
    }
}
