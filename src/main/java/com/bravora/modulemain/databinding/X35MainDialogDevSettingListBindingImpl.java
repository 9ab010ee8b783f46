/*
 * Binds an X35BottomCheckDialogModel to a dialog layout: the title, the description, the left
 * button text and the right button's visibility. setModel, invalidateAll and a change in any of
 * the model's four observed fields all set the same single dirty bit and ask for a rebind.
 * executeBindings then clears the bit and rewrites every view from the model at once. It also
 * re-registers the four fields so later changes are watched. The list view is only looked up here,
 * not filled.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

/**
 * Fills the views of x35_main_dialog_dev_setting_list from its variables; any change of a variable, or of an observable one
 * it holds, rebinds the whole layout on the next frame.
 */
public class X35MainDialogDevSettingListBindingImpl extends X35MainDialogDevSettingListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the list is found by id, at binding index 5. Indexes 0 to 4 are the root and the
        // four text views, matched through the layout's binding tags.
        sViewsWithIds.put(R.id.rv_list, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public X35MainDialogDevSettingListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the number of binding slots: the highest index, 5, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private X35MainDialogDevSettingListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is how many observable fields can be registered, which are local ids 0 to 3 as used in
        // executeBindings.
        super(bindingComponent, root, 4
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags that mapBindings used to find these views.
        this.tvDescription.setTag(null);
        this.tvLeft.setTag(null);
        this.tvRight.setTag(null);
        this.tvTitle.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first frame fills the views.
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
        // Only the model variable is known. Any other id returns false, so the caller can tell the
        // variable was not set.
        if (BR.model == variableId) {
            setModel((com.bravora.modulemain.x350.model.X35BottomCheckDialogModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable com.bravora.modulemain.x350.model.X35BottomCheckDialogModel model) {
        this.mModel = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every observed object marks the whole layout for rebinding.
        if (localFieldId >= 0 && localFieldId < 4) {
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
        // Takes and clears the flags under the lock. A change that arrives while the views are
        // being written sets the bit again and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bravora.modulemain.x350.model.X35BottomCheckDialogModel model = mModel;
        if (dirtyFlags != 0) {
            // With no model, the views keep whatever they last showed.
            if (model != null) {
                // Registration ids 0 to 3 are the local field ids that onFieldChange accepts.
                updateRegistration(0, model.title);
                updateRegistration(1, model.description);
                updateRegistration(2, model.leftBtnName);
                updateRegistration(3, model.rightBtnGone);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, model.title.get());
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDescription, model.description.get());
                // An empty or null description hides its view instead of leaving a blank line.
                this.tvDescription.setVisibility(android.text.TextUtils.isEmpty(model.description.get()) ? View.GONE : View.VISIBLE);
                // A null left button name falls back to the app's cancel string.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLeft, model.leftBtnName.get() != null ? model.leftBtnName.get() : getRoot().getContext().getString(com.bravora.modulemain.R.string.cancel));
                // When rightBtnGone is true, the right button is removed from the layout.
                this.tvRight.setVisibility(model.rightBtnGone.get() ? View.GONE : View.VISIBLE);
            }
        }
    }

    // dirty flag: bit 0 set = rebind everything
    private long mDirtyFlags = 0xffffffffffffffffL;
}
