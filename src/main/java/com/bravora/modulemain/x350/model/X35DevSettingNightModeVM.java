/*
 * Walks the light modes the helper offers for the current channel and builds one check row per
 * mode, tagged with its mode value; those rows are kept in mModeItems. A click on an unchecked
 * mode row sends that mode for the channel. Only after the device accepts does the check move to
 * that row, and the page is then marked as modified.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.modulelist.helper.wrapper.X35LightHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Night-vision modes of a camera: the modes its lights allow (from X35LightHelper), the one in use
 * checked. Choosing another sends it to the device.
 */
public class X35DevSettingNightModeVM extends X35BaseSettingCommonListVM {

    /**
     * Only the mode rows; clicks on any other row are ignored.
     */
    private final List<X35SettingItem> mModeItems = new ArrayList<>();
    private boolean mModified;

    public X35DevSettingNightModeVM(@NonNull Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        X35LightHelper helper = mDeviceWrapper.getLightHelper();
        String current = mDeviceOption.getIRCutMode(true);
        addSection(getString(SrcStringManager.SRC_deviceSetting_night_vision_settings));
        // The helper hands the modes out one after another; the walk stops when it comes round.
        String first = helper.getNextModeValue(mCurrentChannel, current);
        // The walk starts from the mode after the current one, so when the helper cycles, the
        // current mode is listed last: with modes A, B, C and B in use, the rows come out C, A, B.
        String mode = first;
        do {
            X35LightHelper.LightModeMapping mapping = helper.getCurrentModeProperty(mCurrentChannel, mode);
            if (mapping != null) {
                // The tag is the raw mode value, which onItemClick sends back to the device.
                X35SettingItem item = addSimpleCheck(mapping.getShowValue()).withItemTag(mode).withChecked(mode.equals(current));
                mModeItems.add(item);
            }
            mode = helper.getNextModeValue(mCurrentChannel, mode);
        } while (!mode.equals(first) && mModeItems.size() < 8);
        postItems();
    }

    public void onItemClick(X35SettingItem item) {
        // Skips rows outside the mode list and the mode already in use, so no needless change is
        // sent.
        if (!mModeItems.contains(item) || item.isChecked()) {
            return;
        }
        String mode = item.getItemTag();
        SetOptionSession session = mDevice.getOptions().newSetSession().usePassword().enableCombine(true)
                .setIRCutMode(mode)
                .addListener((target, resultType, param2, param3) -> {
                    dismissLoading();
                    if (resultType == 0) {
                        mModified = true;
                        for (X35SettingItem other : mModeItems) {
                            // The reference check leaves exactly the tapped row checked.
                            other.setChecked(other == item);
                        }
                    } else {
                        showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
                    }
                });
        // The channel is always named here, whatever the device's channel count.
        session.enableChannelSetting(mCurrentChannel);
        if (session.commit() == 0) {
            showLoading();
        }
    }

    public boolean isModify() {
        // Becomes true after the first accepted change and stays true.
        return mModified;
    }
}
