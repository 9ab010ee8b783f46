/*
 * Implements the section heading binding. The constructor maps the layout's two views, then marks
 * everything dirty and schedules a rebind. setItem registers the item in observed slot 0, stores
 * it and sets the single dirty bit. When the rebind runs, executeBindings copies and clears the
 * flags under the object's lock, then writes the item's title and hides the TextView when there is
 * nothing to show. The lock guards only mDirtyFlags, so flag updates from setters or field changes
 * and the read-and-clear in executeBindings cannot interleave.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

/**
 * Fills the views of x35_main_device_setting_section from its variables; any change of a variable, or of an observable one
 * it holds, rebinds the whole layout on the next frame.
 */
public class X35MainDeviceSettingSectionBindingImpl extends X35MainDeviceSettingSectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * mapBindings fills an array of 2 entries, index 0 for the root FrameLayout and index 1 for
     * the title TextView; both are found by binding tags, since sViewsWithIds is null.
     */
    public X35MainDeviceSettingSectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private X35MainDeviceSettingSectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        // Clears the binding tag that mapBindings used to find the view, leaving the view's tag
        // free for other code.
        this.tvSectionTitle.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later bind on that view returns this
        // instance.
        setRootTag(root);
        // Queues the first bind; until it runs, the title shows whatever the layout file set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because bit 0 is the only flag and already means rebind
            // everything.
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
        // Any id other than BR.item returns false, telling a generic caller this layout lacks that
        // variable; an object of the wrong type throws ClassCastException at the cast.
        if (BR.item == variableId) {
            setItem((com.bravora.modulemain.pojo.X35SettingItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable com.bravora.modulemain.pojo.X35SettingItem item) {
        // Drops the observer on the previous item and watches the new one in slot 0, so its
        // property changes reach onFieldChange.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells callbacks registered on this binding that item changed before the rebind is
        // queued.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every observed object marks the whole layout for rebinding.
        if (localFieldId >= 0 && localFieldId < 1) {
            // Slot 0 is the item registered in setItem; returning true makes the base class
            // schedule a rebind.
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
            // Copy, then zero, under the lock: a setItem arriving after this point sets the bit
            // again and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads mItem once, so both views below use the same item even if setItem runs meanwhile.
        com.bravora.modulemain.pojo.X35SettingItem item = mItem;
        // With a single flag, any nonzero value updates both views, and a pass with no dirty bit
        // writes nothing.
        if (dirtyFlags != 0) {
            // TextViewBindingAdapter.setText skips the write when the text is unchanged; a null
            // item gives null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSectionTitle, item != null ? item.getTitle() : null);
            // Example: a title of "" or null gives GONE, so the heading takes no space, while a
            // title of "Alarm" gives VISIBLE.
            this.tvSectionTitle.setVisibility(item == null || android.text.TextUtils.isEmpty(item.getTitle()) ? View.GONE : View.VISIBLE);
        }
    }

    // dirty flag: bit 0 set = rebind everything
    private long mDirtyFlags = 0xffffffffffffffffL;
}
