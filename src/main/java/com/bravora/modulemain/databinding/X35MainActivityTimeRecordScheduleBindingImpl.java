/*
 * Applies the two variables of x35_main_activity_time_record_schedule to their views. Each setter,
 * called directly or through setVariable by BR id, stores its value, sets bit 0 of mDirtyFlags,
 * notifies property observers and requests a rebind. On a later frame executeBindings takes and
 * clears the flags under the lock, then sets tvAdd's listener and shows or hides tvErr. Both views
 * carry binding tags, so no id table is needed and mapBindings puts tvErr in slot 1 and tvAdd in
 * slot 2.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

/**
 * Fills the views of x35_main_activity_time_record_schedule from its variables; any change of a variable, or of an observable one
 * it holds, rebinds the whole layout on the next frame.
 */
public class X35MainActivityTimeRecordScheduleBindingImpl extends X35MainActivityTimeRecordScheduleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null tables: all three views are found through their binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public X35MainActivityTimeRecordScheduleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root, 1 is tvErr and 2 is tvAdd; the casts in the private
        // constructor rely on this order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private X35MainActivityTimeRecordScheduleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the binding tags on the named views, leaving their tags free after mapping.
        this.tvAdd.setTag(null);
        this.tvErr.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 0x1, so the first pass applies the starting values: a null listener
        // and a hidden tvErr.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Ids come from the BR class; a match calls the public setter, so the dirty and notify
        // steps run the same way as in a direct call.
        if (BR.onClickAdd == variableId) {
            setOnClickAdd((android.view.View.OnClickListener) variable);
        }
        else if (BR.showErr == variableId) {
            // Cast to Boolean, then unboxed into setShowErr's primitive parameter.
            setShowErr((java.lang.Boolean) variable);
        }
        else {
            // An unknown id changes nothing and reports false, so a caller can try another
            // binding.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOnClickAdd(@Nullable android.view.View.OnClickListener onClickAdd) {
        this.mOnClickAdd = onClickAdd;
        synchronized(this) {
            // Any variable sets the same single bit, so one change reapplies both views.
            mDirtyFlags |= 0x1L;
        }
        // Lets callbacks added through addOnPropertyChangedCallback see that onClickAdd changed.
        notifyPropertyChanged(BR.onClickAdd);
        // Schedules executeBindings; several setter calls before the frame share one pass.
        super.requestRebind();
    }

    @Override
    public void setShowErr(@Nullable boolean showErr) {
        this.mShowErr = showErr;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change callbacks on this binding that showErr changed.
        notifyPropertyChanged(BR.showErr);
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
            // Flags are cleared before the values are read, so a setter running in between sets
            // bit 0 again and its value is applied by a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClickAdd = mOnClickAdd;
        boolean showErr = mShowErr;
        // Always true after a setter or invalidateAll, since both set bit 0; a pass with clear
        // flags touches no view.
        if (dirtyFlags != 0) {
            this.tvAdd.setOnClickListener(onClickAdd);
            // For example, setShowErr(true) leads to VISIBLE and setShowErr(false) to GONE, which
            // takes tvErr out of the layout instead of leaving an empty gap.
            this.tvErr.setVisibility(showErr ? View.VISIBLE : View.GONE);
        }
    }

    // dirty flag: bit 0 set = rebind everything
    private long mDirtyFlags = 0xffffffffffffffffL;
}
