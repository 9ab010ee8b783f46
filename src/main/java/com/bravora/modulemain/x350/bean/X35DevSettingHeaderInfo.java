/*
 * Holds the data-binding model of a device header: name, ID, version and base-info texts, picture
 * data, status flags and the network type choice. Each getter is @Bindable and each setter stores
 * the value and then notifies its BR id, so bound views re-read only that property. The three
 * network-type flags are linked: setting one to true clears the other two, and every network
 * setter notifies all three because any of them may have changed. Setting a flag to false touches
 * only that flag, so all three can be false at once.
 */
package com.bravora.modulemain.x350.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.bravora.modulemain.BR;

/**
 * Device card on top of the device settings: name, ID, firmware and base-info texts, picture, and
 * the network type in use when the device can switch between Auto, Wi-Fi and 4G. Choosing one
 * network type clears the other two. Every change is announced to the bound header.
 */
public class X35DevSettingHeaderInfo extends BaseObservable {

    private boolean canEdit;
    private String deviceName;
    private String deviceIDText;
    private String deviceVersionText;
    private String deviceBaseInfoText;
    private String deviceImgUrl;
    private android.graphics.drawable.Drawable placeDrawable;
    private android.graphics.drawable.Drawable errorDrawable;
    private boolean hasNewVersion;
    private boolean showStatus;
    private boolean supportSwitchNetworkType;
    /**
     * At most one of these three flags stays true after any setter call; all three false is
     * allowed.
     */
    private boolean networkTypeAuto;
    private boolean networkTypeWiFi;
    private boolean networkType4G;
    /**
     * These three tags are plain values; unlike the flags they do not affect each other.
     */
    private String networkTypeAutoTag;
    private String networkTypeWifiTag;
    private String networkType4GTag;
    private CharSequence networkRemind;

    @Bindable
    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
        // The notification goes out even when the value is unchanged.
        notifyPropertyChanged(BR.canEdit);
    }

    @Bindable
    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        notifyPropertyChanged(BR.deviceName);
    }

    @Bindable
    public String getDeviceIDText() {
        return deviceIDText;
    }

    public void setDeviceIDText(String deviceIDText) {
        this.deviceIDText = deviceIDText;
        notifyPropertyChanged(BR.deviceIDText);
    }

    @Bindable
    public String getDeviceVersionText() {
        return deviceVersionText;
    }

    public void setDeviceVersionText(String deviceVersionText) {
        this.deviceVersionText = deviceVersionText;
        notifyPropertyChanged(BR.deviceVersionText);
    }

    @Bindable
    public String getDeviceBaseInfoText() {
        return deviceBaseInfoText;
    }

    public void setDeviceBaseInfoText(String deviceBaseInfoText) {
        this.deviceBaseInfoText = deviceBaseInfoText;
        notifyPropertyChanged(BR.deviceBaseInfoText);
    }

    @Bindable
    public String getDeviceImgUrl() {
        return deviceImgUrl;
    }

    public void setDeviceImgUrl(String deviceImgUrl) {
        this.deviceImgUrl = deviceImgUrl;
        // Only the URL is stored; any loading is left to whatever binds it.
        notifyPropertyChanged(BR.deviceImgUrl);
    }

    @Bindable
    public android.graphics.drawable.Drawable getPlaceDrawable() {
        return placeDrawable;
    }

    public void setPlaceDrawable(android.graphics.drawable.Drawable placeDrawable) {
        this.placeDrawable = placeDrawable;
        // Stored and notified like the other properties; the model never reads it.
        notifyPropertyChanged(BR.placeDrawable);
    }

    @Bindable
    public android.graphics.drawable.Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public void setErrorDrawable(android.graphics.drawable.Drawable errorDrawable) {
        this.errorDrawable = errorDrawable;
        notifyPropertyChanged(BR.errorDrawable);
    }

    @Bindable
    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
        notifyPropertyChanged(BR.hasNewVersion);
    }

    @Bindable
    public boolean isShowStatus() {
        return showStatus;
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
        notifyPropertyChanged(BR.showStatus);
    }

    @Bindable
    public boolean isSupportSwitchNetworkType() {
        return supportSwitchNetworkType;
    }

    public void setSupportSwitchNetworkType(boolean supportSwitchNetworkType) {
        this.supportSwitchNetworkType = supportSwitchNetworkType;
        notifyPropertyChanged(BR.supportSwitchNetworkType);
    }

    @Bindable
    public boolean isNetworkTypeAuto() {
        return networkTypeAuto;
    }

    public void setNetworkTypeAuto(boolean networkTypeAuto) {
        this.networkTypeAuto = networkTypeAuto;
        // Only a true value clears the others, e.g. Wi-Fi true and then Auto true leaves Wi-Fi
        // false; Auto false keeps Wi-Fi as it was.
        if (networkTypeAuto) {
            this.networkTypeWiFi = false;
            this.networkType4G = false;
        }
        notifyPropertyChanged(BR.networkTypeAuto);
        // The cleared flags are notified as well, or their bound views would keep showing them as
        // chosen.
        notifyPropertyChanged(BR.networkTypeWiFi);
        notifyPropertyChanged(BR.networkType4G);
    }

    @Bindable
    public boolean isNetworkTypeWiFi() {
        return networkTypeWiFi;
    }

    public void setNetworkTypeWiFi(boolean networkTypeWiFi) {
        this.networkTypeWiFi = networkTypeWiFi;
        // Same rule as setNetworkTypeAuto with Wi-Fi as the chosen type.
        if (networkTypeWiFi) {
            this.networkTypeAuto = false;
            this.networkType4G = false;
        }
        notifyPropertyChanged(BR.networkTypeWiFi);
        notifyPropertyChanged(BR.networkTypeAuto);
        notifyPropertyChanged(BR.networkType4G);
    }

    @Bindable
    public boolean isNetworkType4G() {
        return networkType4G;
    }

    public void setNetworkType4G(boolean networkType4G) {
        this.networkType4G = networkType4G;
        // Same rule with 4G as the chosen type; choosing 4G after Auto leaves only 4G true.
        if (networkType4G) {
            this.networkTypeAuto = false;
            this.networkTypeWiFi = false;
        }
        notifyPropertyChanged(BR.networkType4G);
        notifyPropertyChanged(BR.networkTypeAuto);
        notifyPropertyChanged(BR.networkTypeWiFi);
    }

    @Bindable
    public String getNetworkTypeAutoTag() {
        return networkTypeAutoTag;
    }

    public void setNetworkTypeAutoTag(String networkTypeAutoTag) {
        this.networkTypeAutoTag = networkTypeAutoTag;
        notifyPropertyChanged(BR.networkTypeAutoTag);
    }

    @Bindable
    public String getNetworkTypeWifiTag() {
        return networkTypeWifiTag;
    }

    public void setNetworkTypeWifiTag(String networkTypeWifiTag) {
        this.networkTypeWifiTag = networkTypeWifiTag;
        notifyPropertyChanged(BR.networkTypeWifiTag);
    }

    @Bindable
    public String getNetworkType4GTag() {
        return networkType4GTag;
    }

    public void setNetworkType4GTag(String networkType4GTag) {
        this.networkType4GTag = networkType4GTag;
        notifyPropertyChanged(BR.networkType4GTag);
    }

    @Bindable
    public CharSequence getNetworkRemind() {
        return networkRemind;
    }

    public void setNetworkRemind(CharSequence networkRemind) {
        this.networkRemind = networkRemind;
        // CharSequence keeps any styled spans of the reminder text.
        notifyPropertyChanged(BR.networkRemind);
    }
}
