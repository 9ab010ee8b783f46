/*
 * Declares the typed view holder for layout x35_main_dialog_ptz_adjust, with three text views and
 * no bindable variables. A caller inflates it, or binds an existing view, through ViewDataBinding
 * with this layout's id, then fills tvContent and handles tvCancel and tvConfirm directly.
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
 * Binding of layout x35_main_dialog_ptz_adjust.
 */
public abstract class X35MainDialogPtzAdjustBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView tvCancel;
    @NonNull
    public final android.widget.TextView tvConfirm;
    @NonNull
    public final android.widget.TextView tvContent;

    /**
     * Only a subclass calls this, passing the three views it mapped, in this order.
     */
    protected X35MainDialogPtzAdjustBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.TextView tvCancel
        , android.widget.TextView tvConfirm
        , android.widget.TextView tvContent
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvContent = tvContent;
    }

    /**
     * Uses the default component. When attachToRoot is true, the tree is added to root
     * immediately.
     */
    @NonNull
    public static X35MainDialogPtzAdjustBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainDialogPtzAdjustBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates this layout and lets the binding class registered for its id map the views.
        return ViewDataBinding.<X35MainDialogPtzAdjustBinding>inflateInternal(inflater, R.layout.x35_main_dialog_ptz_adjust, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and does not attach, so the caller adds getRoot() itself.
     */
    @NonNull
    public static X35MainDialogPtzAdjustBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainDialogPtzAdjustBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<X35MainDialogPtzAdjustBinding>inflateInternal(inflater, R.layout.x35_main_dialog_ptz_adjust, null, false, component);
    }

    /**
     * Wraps a view already inflated from this layout.
     */
    public static X35MainDialogPtzAdjustBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainDialogPtzAdjustBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds because the layout id decides the returned class.
        return (X35MainDialogPtzAdjustBinding) bind(component, view, R.layout.x35_main_dialog_ptz_adjust);
    }
}
