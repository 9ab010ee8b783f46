/*
 * Declares the typed view holder for layout x35_main_dialog_frames_volume. It holds a seek bar, a
 * value label, a title and two buttons, plus three bindable variables: a String, an int and a
 * SeekBarBindingAdapter.OnProgressChanged callback. The setters are abstract, so the concrete
 * binding defines how each value reaches seekBar and valueTv. Callers get an instance from inflate
 * or bind, both of which resolve through ViewDataBinding and this layout's id.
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
 * Call-volume dialog: a seek bar with its value, title, cancel and confirm.
 */
public abstract class X35MainDialogFramesVolumeBinding extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatSeekBar seekBar;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleTv;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvCancel;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvConfirm;
    @NonNull
    public final android.widget.TextView valueTv;
    // variables
    @Bindable
    protected java.lang.String mProgressStr;
    /**
     * A primitive int, so it holds 0 until setProgress runs and has no unset state.
     */
    @Bindable
    protected int mProgress;
    /**
     * A data-binding adapter callback that receives the seek bar, its new progress and whether the
     * user moved it.
     */
    @Bindable
    protected androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged mOnProgressChanged;

    /**
     * Only a subclass calls this, passing the mapped views in the order listed.
     */
    protected X35MainDialogFramesVolumeBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatSeekBar seekBar
        , androidx.appcompat.widget.AppCompatTextView titleTv
        , androidx.appcompat.widget.AppCompatTextView tvCancel
        , androidx.appcompat.widget.AppCompatTextView tvConfirm
        , android.widget.TextView valueTv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.seekBar = seekBar;
        this.titleTv = titleTv;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.valueTv = valueTv;
    }

    /**
     * Returns the string last stored, or null if none has been stored.
     */
    @Nullable
    public java.lang.String getProgressStr() {
        return mProgressStr;
    }

    public abstract void setProgressStr(@Nullable java.lang.String progressStr);

    /**
     * Returns 0 if setProgress has not run, since the field is a primitive.
     */
    @Nullable
    public int getProgress() {
        return mProgress;
    }

    public abstract void setProgress(@Nullable int progress);

    /**
     * Returns the callback last stored, or null if none has been stored.
     */
    @Nullable
    public androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged getOnProgressChanged() {
        return mOnProgressChanged;
    }

    public abstract void setOnProgressChanged(@Nullable androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged onProgressChanged);

    /**
     * Uses the default component. When attachToRoot is true, the inflated root joins root at once.
     */
    @NonNull
    public static X35MainDialogFramesVolumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainDialogFramesVolumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates this layout and lets the binding class registered for its id map the views.
        return ViewDataBinding.<X35MainDialogFramesVolumeBinding>inflateInternal(inflater, R.layout.x35_main_dialog_frames_volume, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and does not attach.
     */
    @NonNull
    public static X35MainDialogFramesVolumeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainDialogFramesVolumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<X35MainDialogFramesVolumeBinding>inflateInternal(inflater, R.layout.x35_main_dialog_frames_volume, null, false, component);
    }

    /**
     * For a view already inflated from this layout.
     */
    public static X35MainDialogFramesVolumeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainDialogFramesVolumeBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds because the layout id decides the returned class.
        return (X35MainDialogFramesVolumeBinding) bind(component, view, R.layout.x35_main_dialog_frames_volume);
    }
}
