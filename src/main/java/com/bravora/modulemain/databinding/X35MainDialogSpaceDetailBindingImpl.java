/*
 * Binds the storage-detail dialog to an X35DevSettingStorageVM model. setModel stores the model,
 * sets dirty bit 0 and queues a rebind. executeBindings then registers the model's four observable
 * fields as local fields 0 to 3 and copies their current values into the progress view and three
 * text views. When a registered field changes later, onFieldChange sets the same bit, so the next
 * pass rereads all four fields. Every read and write of the dirty flags happens under this
 * object's lock.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

/**
 * Fills the views of x35_main_dialog_space_detail from its variables; any change of a variable, or of an observable one
 * it holds, rebinds the whole layout on the next frame.
 */
public class X35MainDialogSpaceDetailBindingImpl extends X35MainDialogSpaceDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 7 of the bindings array belong to these ids, and slot 0 is the root. That is
        // why mapBindings is asked for 8 slots.
        sViewsWithIds.put(R.id.process_cpv, 1);
        sViewsWithIds.put(R.id.total_space_tv, 2);
        sViewsWithIds.put(R.id.status_ll, 3);
        sViewsWithIds.put(R.id.status_tv, 4);
        sViewsWithIds.put(R.id.iv_right_icon, 5);
        sViewsWithIds.put(R.id.tv_description_tip, 6);
        sViewsWithIds.put(R.id.tv_cancel, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public X35MainDialogSpaceDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private X35MainDialogSpaceDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 4 local fields must match the registration slots 0 to 3 used in
        // executeBindings and the range accepted by onFieldChange. If one of these changes, all
        // three must change together.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (com.bravora.commonutils.weight.CirclePercentView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // BR.model is the only id this binding accepts. The cast throws ClassCastException if the
        // object is not an X35DevSettingStorageVM.
        if (BR.model == variableId) {
            setModel((com.bravora.modulemain.x350.model.X35DevSettingStorageVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable com.bravora.modulemain.x350.model.X35DevSettingStorageVM model) {
        // The field is written before the dirty bit is set. A pass started by this request
        // therefore always sees the new model.
        this.mModel = model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding hear about the new model now, before the views are refreshed
        // on the next frame.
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
            // Ids outside 0 to 3 fall through and return false, which tells the library that the
            // change was not handled.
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
            mDirtyFlags = 0;
        }
        // The model is read once into a local, so the whole pass works on the same object even if
        // setModel runs again on another thread.
        com.bravora.modulemain.x350.model.X35DevSettingStorageVM model = mModel;
        if (dirtyFlags != 0) {
            // A null model skips both the registrations and the view updates, so the views keep
            // whatever they last showed.
            if (model != null) {
                // The storage model's fields are observed, so a refresh of the card shows at once.
                updateRegistration(0, model.progress);
                // The second argument of each registration is its slot number. A field added to
                // the model needs a new slot below the count passed to super.
                updateRegistration(1, model.usedSpace);
                updateRegistration(2, model.statusStr);
                updateRegistration(3, model.desc);
                // The value is boxed and may be null. A progress that was never set therefore
                // shows as 0 and avoids an unboxing NullPointerException.
                Integer progress = model.progress.get();
                this.processCpv.setProgress(progress != null ? progress : 0);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalSpaceTv, model.usedSpace.get());
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusTv, model.statusStr.get());
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDescriptionTip, model.desc.get());
            }
        }
    }

    // dirty flag: bit 0 set = rebind everything
    private long mDirtyFlags = 0xffffffffffffffffL;
}
