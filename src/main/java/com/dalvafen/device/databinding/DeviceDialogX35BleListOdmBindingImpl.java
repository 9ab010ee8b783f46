/*
 * Drives the binding lifecycle for the odm list dialog. Construction maps the layout into a single
 * slot for the root, clears the root's layout tag, attaches this binding to the root and schedules
 * one rebind. With nothing bound, each rebind just zeroes mDirtyFlags, and every access to it
 * synchronizes on the binding.
 */
package com.dalvafen.device.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.dalvafen.device.R;

/**
 * DeviceDialogX35BleListOdmBinding of the processed layout device_dialog_x35_ble_list_odm (root tag "layout/device_dialog_x35_ble_list_odm_0"). Nothing is bound,
 * so executeBindings has no work.
 */
public class DeviceDialogX35BleListOdmBindingImpl extends DeviceDialogX35BleListOdmBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Empty because the layout has no child views that need an id lookup.
        sViewsWithIds = new SparseIntArray();
    }

    /**
     * Every bit is set until invalidateAll in the constructor narrows the flags to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DeviceDialogX35BleListOdmBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Array length 1 leaves room only for the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private DeviceDialogX35BleListOdmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        // Runs after the root's layout tag is cleared and records this binding on the root, so
        // bind or getBinding on that view returns this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so any variableId is rejected with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags makes hasPendingBindings false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
