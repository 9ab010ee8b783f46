/*
 * Implements the seek bar dialog binding. A static table assigns indexes 3 to 11 to views found by
 * id, while the root, the value label and the seek bar, at indexes 0 to 2, are found through
 * binding tags. Each of the three setters stores its value, sets the single dirty bit and
 * schedules a rebind. executeBindings then writes the text, the progress and the listener
 * together, so changing one variable also rewrites the other two. No variable is observed, so only
 * the setters and invalidateAll trigger rebinds.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

/**
 * Fills the views of x35_main_dialog_delay_record from its variables; any change of a variable, or of an observable one
 * it holds, rebinds the whole layout on the next frame.
 */
public class X35MainDialogDelayRecordBindingImpl extends X35MainDialogDelayRecordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no binding expression are found by id and stored at the index paired with
        // each id; each index must stay below the 12 passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_tv, 3);
        sViewsWithIds.put(R.id.tv_seekbar_left, 4);
        sViewsWithIds.put(R.id.iv_seekbar_left, 5);
        sViewsWithIds.put(R.id.tv_seekbar_right, 6);
        sViewsWithIds.put(R.id.ll_delay_help, 7);
        sViewsWithIds.put(R.id.tv_delay_help1, 8);
        sViewsWithIds.put(R.id.tv_audition, 9);
        sViewsWithIds.put(R.id.tv_cancel, 10);
        sViewsWithIds.put(R.id.tv_confirm, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public X35MainDialogDelayRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: 0 for the root LinearLayout, 1 for valueTv, 2 for seekBar, and 3 to 11 from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private X35MainDialogDelayRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable slots; none of the three variables is watched for internal changes.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        // Only the two tagged views need their mapping tags cleared; views found by id had no
        // binding tag.
        this.seekBar.setTag(null);
        this.valueTv.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // If no setter runs before the first pass, it writes null text, progress 0 and no
        // listener; setters called earlier are already included.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single bit stands for all three variables.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches by BR id; an unknown id returns false and leaves all three variables
        // unchanged.
        if (BR.progressStr == variableId) {
            setProgressStr((java.lang.String) variable);
        }
        else if (BR.progress == variableId) {
            setProgress((java.lang.Integer) variable);
        }
        else if (BR.onProgressChanged == variableId) {
            setOnProgressChanged((androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setProgressStr(@Nullable java.lang.String progressStr) {
        // Stored without registration, so only another call to this setter changes the label.
        this.mProgressStr = progressStr;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.progressStr);
        super.requestRebind();
    }

    @Override
    public void setProgress(@Nullable int progress) {
        // Example: setProgress(30) followed by a rebind moves the bar to 30; SeekBar clamps values
        // outside its range.
        this.mProgress = progress;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.progress);
        super.requestRebind();
    }

    @Override
    public void setOnProgressChanged(@Nullable androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged onProgressChanged) {
        // Stored and applied at the next rebind, replacing the listener installed before.
        this.mOnProgressChanged = onProgressChanged;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.onProgressChanged);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every observed object marks the whole layout for rebinding.
        if (localFieldId >= 0 && localFieldId < 0) {
            // With 0 slots no id passes the range check, so this method always returns false.
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy, then zero, under the lock: a setter that runs after this point sets the bit
            // again and gets its own pass.
            mDirtyFlags = 0;
        }
        // Snapshot taken after the flags are cleared; a value set later is written in the
        // following pass.
        java.lang.String progressStr = mProgressStr;
        int progress = mProgress;
        androidx.databinding.adapters.SeekBarBindingAdapter.OnProgressChanged onProgressChanged = mOnProgressChanged;
        // One bit covers all three variables, so any single setter rewrites the label, the
        // progress and the listener.
        if (dirtyFlags != 0) {
            // With null progressStr, setText leaves an already empty label alone and otherwise
            // clears it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueTv, progressStr);
            // SeekBarBindingAdapter.setProgress writes only when the value differs from the bar's
            // current progress, so a bar already at that value is left untouched.
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekBar, progress);
            // Only the progress callback is supplied, while the start-tracking, stop-tracking and
            // attribute-changed arguments are null. The adapter replaces any
            // OnSeekBarChangeListener set directly on seekBar, so progress handling has to go
            // through setOnProgressChanged.
            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.seekBar, null, null, onProgressChanged, null);
        }
    }

    // dirty flag: bit 0 set = rebind everything
    private long mDirtyFlags = 0xffffffffffffffffL;
}
