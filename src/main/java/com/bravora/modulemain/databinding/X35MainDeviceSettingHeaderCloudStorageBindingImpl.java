/*
 * Writes the cloud storage card's six variables into its views. Each setter stores its value, sets
 * dirty bit 0, notifies property callbacks and requests a rebind, and setVariable routes BR ids to
 * those setters. executeBindings snapshots and clears the bit, then sets five texts and, from
 * hasBought, the visibility of tvTime and the download row. One bit covers every variable, so any
 * single change rewrites all the views.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

/**
 * Fills the views of x35_main_device_setting_header_cloud_storage from its variables; any change of a variable, or of an observable one
 * it holds, rebinds the whole layout on the next frame.
 */
public class X35MainDeviceSettingHeaderCloudStorageBindingImpl extends X35MainDeviceSettingHeaderCloudStorageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The camera avatar is located by its id and takes slot 7; no binding writes to it, so
        // callers set its image themselves.
        sViewsWithIds.put(R.id.iv_camera_avatar, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public X35MainDeviceSettingHeaderCloudStorageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 is the root LinearLayout, 1 tvDevName, 2 tvDevId, 3 tvStatus, 4 tvTime, 5
        // tvCloudService, 6 rlCloudVideoDownload and 7 ivCameraAvatar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private X35MainDeviceSettingHeaderCloudStorageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tags mapBindings used to locate the bound views; ivCameraAvatar was found by
        // id and keeps its tag.
        this.rlCloudVideoDownload.setTag(null);
        this.tvCloudService.setTag(null);
        this.tvDevId.setTag(null);
        this.tvDevName.setTag(null);
        this.tvStatus.setTag(null);
        this.tvTime.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // On the first pass all Strings are null and hasBought is false, so the texts are empty
        // and tvTime and the download row are GONE.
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
        // Returns true only for the six BR ids below; each value is cast to the setter's type, and
        // the Boolean for hasBought is unboxed into the primitive setter.
        if (BR.btnAction == variableId) {
            setBtnAction((java.lang.String) variable);
        }
        else if (BR.devId == variableId) {
            setDevId((java.lang.String) variable);
        }
        else if (BR.devName == variableId) {
            setDevName((java.lang.String) variable);
        }
        else if (BR.hasBought == variableId) {
            setHasBought((java.lang.Boolean) variable);
        }
        else if (BR.storageStatus == variableId) {
            setStorageStatus((java.lang.String) variable);
        }
        else if (BR.time == variableId) {
            setTime((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBtnAction(@Nullable java.lang.String btnAction) {
        this.mBtnAction = btnAction;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Callbacks registered on the binding hear of the change at once, and the views follow
        // when the requested rebind runs.
        notifyPropertyChanged(BR.btnAction);
        super.requestRebind();
    }

    @Override
    public void setDevId(@Nullable java.lang.String devId) {
        this.mDevId = devId;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.devId);
        super.requestRebind();
    }

    @Override
    public void setDevName(@Nullable java.lang.String devName) {
        this.mDevName = devName;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.devName);
        super.requestRebind();
    }

    @Override
    public void setHasBought(@Nullable boolean hasBought) {
        // Stored as a primitive; the visibility change waits for the rebind, just like the text
        // setters.
        this.mHasBought = hasBought;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.hasBought);
        super.requestRebind();
    }

    @Override
    public void setStorageStatus(@Nullable java.lang.String storageStatus) {
        this.mStorageStatus = storageStatus;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.storageStatus);
        super.requestRebind();
    }

    @Override
    public void setTime(@Nullable java.lang.String time) {
        this.mTime = time;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.time);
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
            // Zeroing under the lock lets a setter that runs during this pass set the bit again
            // and schedule another.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are read only after the bit is cleared, so a change made before this point
        // shows now and still triggers one more pass.
        java.lang.String btnAction = mBtnAction;
        java.lang.String devId = mDevId;
        java.lang.String devName = mDevName;
        boolean hasBought = mHasBought;
        java.lang.String storageStatus = mStorageStatus;
        java.lang.String time = mTime;
        if (dirtyFlags != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDevName, devName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDevId, devId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatus, storageStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, time);
            // tvCloudService is the only view that shows btnAction.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCloudService, btnAction);
            // For example, hasBought true shows both tvTime and the download row, while false
            // makes both GONE and frees their space in the layout.
            this.tvTime.setVisibility(hasBought ? View.VISIBLE : View.GONE);
            this.rlCloudVideoDownload.setVisibility(hasBought ? View.VISIBLE : View.GONE);
        }
    }

    // dirty flag: bit 0 set = rebind everything
    private long mDirtyFlags = 0xffffffffffffffffL;
}
