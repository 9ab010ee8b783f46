/*
 * Declares the typed view holder for layout x35_main_dialog_frames_night_node_tips. It declares no
 * bindable variables, so a caller inflates or binds it and then works with the three text views
 * and two buttons directly. Every factory method resolves through ViewDataBinding with this
 * layout's id, and the concrete subclass passes the mapped views to the protected constructor.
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
 * Tips dialog of the night-vision modes: three lines of text, cancel and confirm.
 */
public abstract class X35MainDialogFramesNightNodeTipsBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView text1Tv;
    @NonNull
    public final android.widget.TextView text2Tv;
    @NonNull
    public final android.widget.TextView text3Tv;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvCancel;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvConfirm;

    /**
     * The fields are final and assigned once here, from the views the subclass found in the
     * inflated tree.
     */
    protected X35MainDialogFramesNightNodeTipsBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.TextView text1Tv
        , android.widget.TextView text2Tv
        , android.widget.TextView text3Tv
        , androidx.appcompat.widget.AppCompatTextView tvCancel
        , androidx.appcompat.widget.AppCompatTextView tvConfirm
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.text1Tv = text1Tv;
        this.text2Tv = text2Tv;
        this.text3Tv = text3Tv;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
    }

    /**
     * Uses the default component. attachToRoot decides whether the inflated tree is added to root
     * straight away.
     */
    @NonNull
    public static X35MainDialogFramesNightNodeTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainDialogFramesNightNodeTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates this layout and hands the tree to the binding class registered for its id.
        return ViewDataBinding.<X35MainDialogFramesNightNodeTipsBinding>inflateInternal(inflater, R.layout.x35_main_dialog_frames_night_node_tips, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and does not attach, so the caller places getRoot() itself.
     */
    @NonNull
    public static X35MainDialogFramesNightNodeTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainDialogFramesNightNodeTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<X35MainDialogFramesNightNodeTipsBinding>inflateInternal(inflater, R.layout.x35_main_dialog_frames_night_node_tips, null, false, component);
    }

    /**
     * For a view already inflated from this layout, using the default component.
     */
    public static X35MainDialogFramesNightNodeTipsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainDialogFramesNightNodeTipsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds because the layout id fixes the class returned.
        return (X35MainDialogFramesNightNodeTipsBinding) bind(component, view, R.layout.x35_main_dialog_frames_night_node_tips);
    }
}
