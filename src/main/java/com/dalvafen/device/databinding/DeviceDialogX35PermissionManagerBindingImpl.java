/*
 * Concrete binding for the permission-manager dialog. The public constructor has mapBindings build
 * eight slots: the root in slot 0 and the seven TextViews at the slots in sViewsWithIds. It casts
 * them into the parent's fields in order, clears the root's layout tag, registers the binding on
 * the root and schedules a first rebind. With no variables or observed fields, rebinds only clear
 * mDirtyFlags under the binding's lock.
 */
package com.dalvafen.device.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.dalvafen.device.R;

/**
 * DeviceDialogX35PermissionManagerBinding of the processed layout device_dialog_x35_permission_manager (root tag "layout/device_dialog_x35_permission_manager_0"). Nothing is bound,
 * so executeBindings has no work.
 */
public class DeviceDialogX35PermissionManagerBindingImpl extends DeviceDialogX35PermissionManagerBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to array slots; for example, R.id.sub_content_left_tv goes to 5, which
        // becomes subContentLeftTv in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cancel_tv, 1);
        sViewsWithIds.put(R.id.confirm_tv, 2);
        sViewsWithIds.put(R.id.content_tv, 3);
        sViewsWithIds.put(R.id.description_tv, 4);
        sViewsWithIds.put(R.id.sub_content_left_tv, 5);
        sViewsWithIds.put(R.id.sub_content_right_tv, 6);
        sViewsWithIds.put(R.id.title_tv, 7);
    }

    /**
     * All bits stay set until invalidateAll in the constructor sets the flags to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DeviceDialogX35PermissionManagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array length: the root plus seven views. It must be larger than the highest
        // slot, 7, in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private DeviceDialogX35PermissionManagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 7 must line up with the parent's parameters, so changing either list alone
        // moves views into the wrong fields; 0 means nothing is observed.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]);
        ((View) bindings[0]).setTag(null);
        // Attaches this binding to the root after its layout tag was cleared, so later bind or
        // getBinding calls on the root find it.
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
        // There are no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // After the flags are cleared, hasPendingBindings reports false until invalidateAll
            // runs again.
            mDirtyFlags = 0;
        }
    }
}
