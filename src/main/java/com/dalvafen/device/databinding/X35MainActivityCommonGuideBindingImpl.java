/*
 * Concrete binding for x35_main_activity_common_guide that binds nothing. The layout has no views
 * with ids, so mapBindings needs a single slot, for the root alone, and the parent receives no
 * views. The dirty flag starts fully set; invalidateAll narrows it to its one bit and asks for a
 * rebind, and executeBindings only clears it. After the first pass, hasPendingBindings therefore
 * returns false.
 */
package com.dalvafen.device.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.dalvafen.device.R;

/**
 * X35MainActivityCommonGuideBinding of the processed layout x35_main_activity_common_guide (root tag "layout/x35_main_activity_common_guide_0"). Nothing is bound,
 * so executeBindings has no work.
 */
public class X35MainActivityCommonGuideBindingImpl extends X35MainActivityCommonGuideBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Left empty but not null, so mapBindings still gets a lookup table. Adding a view id here
        // would also need a slot count above 1 in the constructor.
        sViewsWithIds = new SparseIntArray();
    }

    private long mDirtyFlags = 0xffffffffffffffffL;

    public X35MainActivityCommonGuideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private X35MainActivityCommonGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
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
