/*
 * Writes the title bar's two String variables into its views. Each setter stores its value, sets
 * dirty bit 0, notifies property callbacks and requests a rebind, and setVariable routes BR ids to
 * those setters. executeBindings snapshots and clears the bit, then sets both texts and shows the
 * right text only when it has content. Because there is a single bit, any change rewrites both
 * views.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

/**
 * Fills the views of x35_main_dev_setting_layout_title_bar from its variables; any change of a variable, or of an observable one
 * it holds, rebinds the whole layout on the next frame.
 */
public class X35MainDevSettingLayoutTitleBarBindingImpl extends X35MainDevSettingLayoutTitleBarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // iv_title_back is located by its id rather than by a tag, and it lands in slot 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_title_back, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public X35MainDevSettingLayoutTitleBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root RelativeLayout, 1 is tvTitle, 2 is tvTitleRight and 3 is
        // ivTitleBack.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private X35MainDevSettingLayoutTitleBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags mapBindings used to locate the two text views; ivTitleBack was found by
        // id, so its tag is left alone.
        this.tvTitle.setTag(null);
        this.tvTitleRight.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first rebind runs with both variables null, so the texts are empty and tvTitleRight
        // is hidden.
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
        // Returns true only for BR.titleBarName and BR.titleRightText; a value that is not a
        // String fails the cast with a ClassCastException.
        if (BR.titleBarName == variableId) {
            setTitleBarName((java.lang.String) variable);
        }
        else if (BR.titleRightText == variableId) {
            setTitleRightText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTitleBarName(@Nullable java.lang.String titleBarName) {
        this.mTitleBarName = titleBarName;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property callbacks fire at once, while the views change only when the requested rebind
        // runs.
        notifyPropertyChanged(BR.titleBarName);
        super.requestRebind();
    }

    @Override
    public void setTitleRightText(@Nullable java.lang.String titleRightText) {
        this.mTitleRightText = titleRightText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.titleRightText);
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
            dirtyFlags = mDirtyFlags;
            // Zeroed under the lock so that a setter running during the pass sets the bit again
            // and earns another pass.
            mDirtyFlags = 0;
        }
        // The variables are read after the bit is cleared, so a value set in between is shown now
        // and is also rebound once more.
        java.lang.String titleBarName = mTitleBarName;
        java.lang.String titleRightText = mTitleRightText;
        if (dirtyFlags != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, titleBarName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitleRight, titleRightText);
            // TextUtils.isEmpty treats null and "" alike: either gives GONE, while "Save" gives
            // VISIBLE.
            this.tvTitleRight.setVisibility(android.text.TextUtils.isEmpty(titleRightText) ? View.GONE : View.VISIBLE);
        }
    }

    // dirty flag: bit 0 set = rebind everything
    private long mDirtyFlags = 0xffffffffffffffffL;
}
