/*
 * Typed access to the device header layout: eleven public view fields, one bindable
 * X35DevSettingHeaderInfo variable, and inflate and bind factories. Callers inflate or bind, then
 * call setData; the concrete subclass registers the value and rewrites the views on the next bind,
 * while getData only returns the last value set. The view fields are filled once by the
 * constructor from the subclass's mapped view array and never change after that.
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
 * Device card on top of the settings home: picture, name, ID, base info, firmware version and the network type.
 */
public abstract class X35MainNewDeviceHeaderBinding extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivDevice;
    /**
     * The row holding the three network-type choices; the Impl shows it only when the data
     * supports switching the network type.
     */
    @NonNull
    public final android.widget.LinearLayout llNetworkType;
    @NonNull
    public final android.widget.TextView tvDevBaseInfo;
    /**
     * Shows either the new-version string or the check-update string, chosen by isHasNewVersion.
     */
    @NonNull
    public final android.widget.TextView tvDevFirmwareUpdate;
    @NonNull
    public final android.widget.TextView tvDevId;
    @NonNull
    public final android.widget.TextView tvDevName;
    @NonNull
    public final android.widget.TextView tvDevVersion;
    /**
     * tvNet4g, tvNetAuto and tvNetWifi are each coloured as selected or normal by the matching
     * network-type flag of the data.
     */
    @NonNull
    public final android.widget.TextView tvNet4g;
    @NonNull
    public final android.widget.TextView tvNetAuto;
    @NonNull
    public final android.widget.TextView tvNetWifi;
    /**
     * May hold clickable spans; it is visible only when switching is supported and the remind text
     * is not empty.
     */
    @NonNull
    public final android.widget.TextView tvNetworkRemind;
    // variables
    @Bindable
    protected com.bravora.modulemain.x350.bean.X35DevSettingHeaderInfo mData;

    /**
     * The parameters follow the field order here, not the order of view indices; the subclass
     * casts each slot of its bindings array to the matching type.
     */
    protected X35MainNewDeviceHeaderBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView ivDevice
        , android.widget.LinearLayout llNetworkType
        , android.widget.TextView tvDevBaseInfo
        , android.widget.TextView tvDevFirmwareUpdate
        , android.widget.TextView tvDevId
        , android.widget.TextView tvDevName
        , android.widget.TextView tvDevVersion
        , android.widget.TextView tvNet4g
        , android.widget.TextView tvNetAuto
        , android.widget.TextView tvNetWifi
        , android.widget.TextView tvNetworkRemind
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivDevice = ivDevice;
        this.llNetworkType = llNetworkType;
        this.tvDevBaseInfo = tvDevBaseInfo;
        this.tvDevFirmwareUpdate = tvDevFirmwareUpdate;
        this.tvDevId = tvDevId;
        this.tvDevName = tvDevName;
        this.tvDevVersion = tvDevVersion;
        this.tvNet4g = tvNet4g;
        this.tvNetAuto = tvNetAuto;
        this.tvNetWifi = tvNetWifi;
        this.tvNetworkRemind = tvNetworkRemind;
    }

    @Nullable
    public com.bravora.modulemain.x350.bean.X35DevSettingHeaderInfo getData() {
        // Returns whatever setData last stored, which is null until setData has been called.
        return mData;
    }

    /**
     * The subclass registers data for change tracking, marks the layout dirty and requests a
     * rebind, so the views change on the next bind and not during this call.
     */
    public abstract void setData(@Nullable com.bravora.modulemain.x350.bean.X35DevSettingHeaderInfo data);

    @NonNull
    public static X35MainNewDeviceHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; the deprecated overload below then inflates
        // x35_main_new_device_header through ViewDataBinding.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainNewDeviceHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<X35MainNewDeviceHeaderBinding>inflateInternal(inflater, R.layout.x35_main_new_device_header, root, attachToRoot, component);
    }

    @NonNull
    public static X35MainNewDeviceHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainNewDeviceHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<X35MainNewDeviceHeaderBinding>inflateInternal(inflater, R.layout.x35_main_new_device_header, null, false, component);
    }

    public static X35MainNewDeviceHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainNewDeviceHeaderBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast expects view to be the root of an x35_main_new_device_header tree.
        return (X35MainNewDeviceHeaderBinding) bind(component, view, R.layout.x35_main_new_device_header);
    }
}
