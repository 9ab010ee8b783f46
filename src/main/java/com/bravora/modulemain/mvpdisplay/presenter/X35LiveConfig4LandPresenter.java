/*
 * Looks up the device or group behind the live view and answers the landscape live fragment from
 * it: whether cloud service was bought for the current channel, whether it is a triple-camera
 * device, and whether to show the white-light key.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.os.Bundle;

import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfig4LandContact;

/**
 * Live-view configuration of the landscape live fragments. It configures the device as the
 * portrait presenter does; the landscape view also drops the white-light key when the device has
 * none.
 */
public class X35LiveConfig4LandPresenter extends X35LiveConfigPresenter implements X35LiveConfig4LandContact.Presenter {

    /**
     * Device or group found by the "uid_key" argument; null until setArguments runs or when
     * neither list knows the uid.
     */
    private DeviceWrapper mWrapper;

    @Override
    public void setArguments(Bundle arguments) {
        super.setArguments(arguments);
        String uid = arguments.getString("uid_key");
        // Devices are searched first; the group list is only consulted when no device has this
        // uid.
        mWrapper = DeviceListManager.getDefault().findDevice(uid);
        if (mWrapper == null) {
            mWrapper = GroupListManager.getDefault().findGroup(uid);
        }
    }

    @Override
    public boolean isPayService() {
        // Without a wrapper, or on a multi-channel device, the answer is always false, whatever
        // was bought.
        if (mWrapper == null || mWrapper.getChannelCount() > 1) {
            return false;
        }
        if (!mWrapper.getCloud().isSupport()) {
            return false;
        }
        if (mWrapper.isFromShare()) {
            return false;
        }
        // Only reached for a single-channel, cloud-capable device the account owns, and it checks
        // the purchase for the channel shown now.
        return mWrapper.getCloud().hasBought(getCurrentChannel());
    }

    @Override
    public boolean isTripleCameraDevice() {
        return mWrapper != null && mWrapper.isTripleCameraDevice();
    }

    @Override
    public void refreshWitheLight() {
        // Needs a wrapper with a device and an attached view; when the device lacks the light, the
        // key is unbound and the parent refresh is skipped.
        if (mWrapper != null && mWrapper.getDevice() != null && getView() != null
                && !hasWhiteLight(mWrapper.getDevice().getOptions())) {
            getView().unbindWitheLight();
            return;
        }
        super.refreshWitheLight();
    }

    /**
     * Reads mWrapper without a null check, so it relies on the caller having checked it first.
     */
    private boolean hasWhiteLight(Options options) {
        // The same rule the live configuration uses: a single-channel device reporting a light
        // state and light control 1.
        return mWrapper.getChannelCount() == 1
                && options.getLightEnableV2() != null
                && options.getLightControl() != null
                && options.getLightControl().intValue() == 1;
    }
}
