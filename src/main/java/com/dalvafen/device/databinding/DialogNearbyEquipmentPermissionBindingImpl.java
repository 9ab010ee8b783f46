/*
 * Binding class for the nearby-equipment permission dialog layout that only looks up views and
 * binds no data. The constructor maps the root and four text views into a five-slot array, passes
 * slots 1 to 4 to the parent binding, and then marks itself dirty. There are no variables or
 * observed fields, so setVariable and onFieldChange always refuse. A rebind only clears the dirty
 * flag.
 */
package com.dalvafen.device.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.dalvafen.device.R;

/**
 * DialogNearbyEquipmentPermissionBinding of the processed layout dialog_nearby_equipment_permission (root tag "layout/dialog_nearby_equipment_permission_0"). Nothing is bound,
 * so executeBindings has no work.
 */
public class DialogNearbyEquipmentPermissionBindingImpl extends DialogNearbyEquipmentPermissionBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is always the
        // root, so these ids start at 1, and each slot must match the cast at the same index in
        // the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cancel_tv, 1);
        sViewsWithIds.put(R.id.confirm_tv, 2);
        sViewsWithIds.put(R.id.content_tv, 3);
        sViewsWithIds.put(R.id.title_tv, 4);
    }

    private long mDirtyFlags = 0xffffffffffffffffL;

    public DialogNearbyEquipmentPermissionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DialogNearbyEquipmentPermissionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        // Tags the root with this binding; the setTag(null) just above first clears the layout tag
        // that the processed XML put on the root.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
