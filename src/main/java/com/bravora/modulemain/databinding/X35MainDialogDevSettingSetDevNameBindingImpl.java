/*
 * Concrete binding that keeps etName and an ObservableField<String> in step. setDeviceName
 * registers the field as observed slot 0. Any later set on that field reaches onFieldChange,
 * raises the dirty bit and schedules executeBindings, which writes the name into etName. In the
 * other direction, a TextWatcher added in the constructor copies each edit back into the field.
 * Both directions compare the text before writing, so each write echoes back once, finds equal
 * text and stops.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

/**
 * Fills the views of x35_main_dialog_dev_setting_set_dev_name from its variables; any change of a variable, or of an observable one
 * it holds, rebinds the whole layout on the next frame.
 */
public class X35MainDialogDevSettingSetDevNameBindingImpl extends X35MainDialogDevSettingSetDevNameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These three views have ids but no expressions, so they take slots 2 to 4. Slot 0 is the
        // root and slot 1 the bound etName.
        sViewsWithIds.put(R.id.title_tv, 2);
        sViewsWithIds.put(R.id.tv_cancel, 3);
        sViewsWithIds.put(R.id.tv_confirm, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public X35MainDialogDevSettingSetDevNameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root, etName and the three views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private X35MainDialogDevSettingSetDevNameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves observed-field slot 0 for the deviceName field.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.etName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The watcher is added before invalidateAll, so the first pass's setText already goes
        // through it. While no field is set, the watcher does nothing.
        this.etName.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // Writes the typed name back into the bound field (two-way binding).
                androidx.databinding.ObservableField<java.lang.String> field = mDeviceName;
                // Comparing first stops the echo. For example, the field holds "Door",
                // executeBindings calls setText("Door"), and the watcher then finds equal text and
                // skips the set.
                if (field != null && !android.text.TextUtils.equals(field.get(), s)) {
                    // Setting the field triggers onFieldChange and a new pass. That pass finds
                    // etName already matching and leaves it alone.
                    field.set(s.toString());
                }
            }
        });
        // Runs after the watcher is in place, so the first pass is treated like any later one.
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
        if (BR.deviceName == variableId) {
            setDeviceName((androidx.databinding.ObservableField<java.lang.String>) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDeviceName(@Nullable androidx.databinding.ObservableField<java.lang.String> deviceName) {
        // Stops listening to any previous field and listens to the new one under id 0, so only the
        // current field triggers passes. Passing null just stops listening.
        updateRegistration(0, deviceName);
        this.mDeviceName = deviceName;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.deviceName);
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
            // Slot 0, the device-name field, is the only id in range, and any change in it asks
            // for a full pass.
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
            // Clearing under the lock means a field change during this pass schedules another pass
            // rather than being lost.
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> deviceName = mDeviceName;
        if (dirtyFlags != 0) {
            // A missing field is treated as a null name.
            java.lang.String name = deviceName != null ? deviceName.get() : null;
            // TextUtils.equals compares content, so a name the user just typed is not written back
            // and the cursor stays where it is. A null name against empty text counts as
            // different, so setText(null) still runs.
            if (!android.text.TextUtils.equals(name, this.etName.getText())) {
                this.etName.setText(name);
                if (name != null) {
                    // Moves the cursor to the end of the new text, for example to 4 for "Door".
                    // This is skipped for null, which leaves the text empty.
                    this.etName.setSelection(name.length());
                }
            }
        }
    }

    // dirty flag: bit 0 set = rebind everything
    private long mDirtyFlags = 0xffffffffffffffffL;
}
