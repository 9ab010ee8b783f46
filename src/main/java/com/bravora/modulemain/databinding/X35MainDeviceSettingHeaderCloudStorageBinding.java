/*
 * Typed access to the cloud storage card layout: seven views as final fields and six variables,
 * five Strings and one boolean, that the subclass binds into them. Getters return the stored
 * fields directly, and each abstract setter is left to the subclass, which must flag a rebind for
 * the change to reach the views. The inflate overloads build the tree and the bind overloads wrap
 * an existing one. Both pass this layout's id to ViewDataBinding with DataBindingUtil's default
 * component unless one is given.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.R;

/**
 * Cloud storage card of the storage page: the device, its plan and expiry, the manage or buy button and the cloud video download row.
 */
public abstract class X35MainDeviceSettingHeaderCloudStorageBinding extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivCameraAvatar;
    /**
     * Shown only while mHasBought is true.
     */
    @NonNull
    public final android.widget.RelativeLayout rlCloudVideoDownload;
    /**
     * Shows the mBtnAction text.
     */
    @NonNull
    public final android.widget.TextView tvCloudService;
    @NonNull
    public final android.widget.TextView tvDevId;
    @NonNull
    public final android.widget.TextView tvDevName;
    @NonNull
    public final android.widget.TextView tvStatus;
    @NonNull
    public final android.widget.TextView tvTime;
    // variables
    @Bindable
    protected java.lang.String mBtnAction;
    @Bindable
    protected java.lang.String mDevId;
    @Bindable
    protected java.lang.String mDevName;
    /**
     * A primitive, so it starts false, and a new card hides tvTime and rlCloudVideoDownload until
     * it is set to true.
     */
    @Bindable
    protected boolean mHasBought;
    @Bindable
    protected java.lang.String mStorageStatus;
    /**
     * Bound into tvTime, which is hidden while mHasBought is false, so a time set alone does not
     * show.
     */
    @Bindable
    protected java.lang.String mTime;

    protected X35MainDeviceSettingHeaderCloudStorageBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView ivCameraAvatar
        , android.widget.RelativeLayout rlCloudVideoDownload
        , android.widget.TextView tvCloudService
        , android.widget.TextView tvDevId
        , android.widget.TextView tvDevName
        , android.widget.TextView tvStatus
        , android.widget.TextView tvTime
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCameraAvatar = ivCameraAvatar;
        this.rlCloudVideoDownload = rlCloudVideoDownload;
        this.tvCloudService = tvCloudService;
        this.tvDevId = tvDevId;
        this.tvDevName = tvDevName;
        this.tvStatus = tvStatus;
        this.tvTime = tvTime;
    }

    @Nullable
    public java.lang.String getBtnAction() {
        return mBtnAction;
    }

    /**
     * Its text lands in tvCloudService once the subclass rebinds.
     */
    public abstract void setBtnAction(@Nullable java.lang.String btnAction);

    @Nullable
    public java.lang.String getDevId() {
        return mDevId;
    }

    /**
     * The id appears in tvDevId, and the name, set through setDevName, appears in tvDevName.
     */
    public abstract void setDevId(@Nullable java.lang.String devId);

    @Nullable
    public java.lang.String getDevName() {
        return mDevName;
    }

    public abstract void setDevName(@Nullable java.lang.String devName);

    @Nullable
    public boolean getHasBought() {
        // Returns false until a setter has run, because the field is a primitive.
        return mHasBought;
    }

    /**
     * Controls two views at once: tvTime and rlCloudVideoDownload are VISIBLE for true and GONE
     * for false.
     */
    public abstract void setHasBought(@Nullable boolean hasBought);

    @Nullable
    public java.lang.String getStorageStatus() {
        return mStorageStatus;
    }

    /**
     * The text goes into tvStatus as given, and null shows an empty view.
     */
    public abstract void setStorageStatus(@Nullable java.lang.String storageStatus);

    @Nullable
    public java.lang.String getTime() {
        return mTime;
    }

    public abstract void setTime(@Nullable java.lang.String time);

    @NonNull
    public static X35MainDeviceSettingHeaderCloudStorageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainDeviceSettingHeaderCloudStorageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<X35MainDeviceSettingHeaderCloudStorageBinding>inflateInternal(inflater, R.layout.x35_main_device_setting_header_cloud_storage, root, attachToRoot, component);
    }

    @NonNull
    public static X35MainDeviceSettingHeaderCloudStorageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainDeviceSettingHeaderCloudStorageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller adds the root.
        return ViewDataBinding.<X35MainDeviceSettingHeaderCloudStorageBinding>inflateInternal(inflater, R.layout.x35_main_device_setting_header_cloud_storage, null, false, component);
    }

    public static X35MainDeviceSettingHeaderCloudStorageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainDeviceSettingHeaderCloudStorageBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast requires view to be the root of this cloud storage layout.
        return (X35MainDeviceSettingHeaderCloudStorageBinding) bind(component, view, R.layout.x35_main_device_setting_header_cloud_storage);
    }
}
