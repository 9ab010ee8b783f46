/*
 * Puts an X35DevSettingHeaderInfo into the device header views. setData stores the value,
 * registers it as observed field 0, sets dirty bit 0 and requests a rebind; a property change
 * reported by that object comes back through onFieldChange and sets the same bit. executeBindings
 * then takes and clears the flags under the lock and rewrites every view from the current data, so
 * each update covers the whole layout. With null data no view is touched, and the views keep what
 * they showed last.
 */
package com.bravora.modulemain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.BR;
import com.bravora.modulemain.R;

/**
 * Fills the views of x35_main_new_device_header from its variables; any change of a variable, or of an observable one
 * it holds, rebinds the whole layout on the next frame.
 */
public class X35MainNewDeviceHeaderBindingImpl extends X35MainNewDeviceHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public X35MainNewDeviceHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root at index 0 and the eleven header views at 1 to 11, cast in the
        // private constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private X35MainNewDeviceHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observed fields; data is the only one, at local id 0.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            );
        this.ivDevice.setTag(null);
        this.llNetworkType.setTag(null);
        this.tvDevBaseInfo.setTag(null);
        this.tvDevFirmwareUpdate.setTag(null);
        this.tvDevId.setTag(null);
        this.tvDevName.setTag(null);
        this.tvDevVersion.setTag(null);
        this.tvNet4g.setTag(null);
        this.tvNetAuto.setTag(null);
        this.tvNetWifi.setTag(null);
        this.tvNetworkRemind.setTag(null);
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
        // Lets generic code set data by its BR id; any other id returns false and leaves the
        // binding unchanged.
        if (BR.data == variableId) {
            setData((com.bravora.modulemain.x350.bean.X35DevSettingHeaderInfo) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(@Nullable com.bravora.modulemain.x350.bean.X35DevSettingHeaderInfo data) {
        // updateRegistration moves the change listener from the previous object to this one, so
        // changes to an old object no longer trigger a rebind.
        updateRegistration(0, data);
        this.mData = data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged tells listeners on this binding that data changed, and
        // requestRebind then schedules executeBindings.
        notifyPropertyChanged(BR.data);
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
            // Only local id 0, the data object, is registered, so any change it reports sets bit 0
            // and asks for a full rebind.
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
            // Taking and clearing in one locked step means a setData during a pass sets the flag
            // again and causes another pass.
            mDirtyFlags = 0;
        }
        // The field is read once, so the whole pass works on one object.
        com.bravora.modulemain.x350.bean.X35DevSettingHeaderInfo data = mData;
        if (dirtyFlags != 0) {
            if (data != null) {
                // An empty image URL skips Glide and shows the placeholder drawable; otherwise
                // Glide loads the URL, shows the placeholder while loading and the error drawable
                // if the load fails.
                if (android.text.TextUtils.isEmpty(data.getDeviceImgUrl())) {
                    this.ivDevice.setImageDrawable(data.getPlaceDrawable());
                } else {
                    com.bumptech.glide.Glide.with(this.ivDevice).load(data.getDeviceImgUrl())
                            .placeholder(data.getPlaceDrawable()).error(data.getErrorDrawable()).into(this.ivDevice);
                }
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDevName, data.getDeviceName());
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDevId, data.getDeviceIDText());
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDevBaseInfo, data.getDeviceBaseInfoText());
                // The base-info line is hidden when its text is null or empty, so a text of ""
                // gives GONE and "abc" gives VISIBLE.
                this.tvDevBaseInfo.setVisibility(android.text.TextUtils.isEmpty(data.getDeviceBaseInfoText()) ? View.GONE : View.VISIBLE);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDevVersion, data.getDeviceVersionText());
                // isHasNewVersion chooses which of the two string resources the label shows.
                this.tvDevFirmwareUpdate.setText(data.isHasNewVersion() ? com.bravora.modulemain.R.string.settings_new_version : com.bravora.modulemain.R.string.settings_check_update);
                this.llNetworkType.setVisibility(data.isSupportSwitchNetworkType() ? View.VISIBLE : View.GONE);
                // Both colours are looked up on every pass. A network option is drawn in src_c1
                // when its flag is true and in src_text_c2 otherwise; for example, if only
                // isNetworkTypeWiFi is true, only tvNetWifi is highlighted.
                int selected = getRoot().getResources().getColor(com.bravora.modulemain.R.color.src_c1);
                int normal = getRoot().getResources().getColor(com.bravora.modulemain.R.color.src_text_c2);
                this.tvNetAuto.setTextColor(data.isNetworkTypeAuto() ? selected : normal);
                this.tvNetWifi.setTextColor(data.isNetworkTypeWiFi() ? selected : normal);
                this.tvNet4g.setTextColor(data.isNetworkType4G() ? selected : normal);
                // LinkMovementMethod lets clickable spans in the remind text respond to taps.
                this.tvNetworkRemind.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
                this.tvNetworkRemind.setText(data.getNetworkRemind());
                // The remind line needs both switching support and non-empty text; without
                // switching support it stays hidden even when text is present.
                this.tvNetworkRemind.setVisibility(data.isSupportSwitchNetworkType() && !android.text.TextUtils.isEmpty(data.getNetworkRemind()) ? View.VISIBLE : View.GONE);
            }
        }
    }

    // dirty flag: bit 0 set = rebind everything
    private long mDirtyFlags = 0xffffffffffffffffL;
}
