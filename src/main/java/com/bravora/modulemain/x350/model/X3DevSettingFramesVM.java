/*
 * Builds the picture and sound settings page from what the device reports: night vision mode,
 * close-up view, flip and mirror, call volume, privacy area, the human detection frame and OSD.
 * initData adds each row only when the device option behind it is non-null or supported. The
 * toggle and volume handlers each send one set session, showing a loading dialog only if the
 * commit returned 0. The listener dismisses the dialog and, for toggles, reverts the checkbox if
 * the device rejects the change. The close-up view setting is stored locally per device UID rather
 * than sent to the device.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.modulelist.helper.wrapper.X35LightHelper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 画面设置页
 */
public class X3DevSettingFramesVM extends X35BaseSettingCommonListVM {

    /**
     * Operation id attached to the cancellable volume dialog and matched in onLoadingOperation.
     */
    public static final int OPERATION_DIALOG_CANCEL = 1;

    private int mLightMode;
    /**
     * Assigned only when the light mode is non-zero, so updateNightModeRightText relies on that
     * row having been created.
     */
    private X35SettingItem mNightModeSettingItemInfo;
    private X35SettingItem mDeviceVolumeSettingItemInfo;
    public X3DevSettingFramesVM(Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        mLightMode = mDeviceWrapper.getLightHelper().getLightMode(mCurrentChannel);
        // The first section header is shown if any of the rows below it (night mode, flip/mirror,
        // volume) will appear.
        boolean isAddFrameReverse = (mLightMode != 0 || mDeviceOption.isVideoFlipEnabled(false) != null
                || mDeviceOption.isVideoMirrorEnabled(false) != null
                || mDeviceOption.getOutputVolume(false) != null);
        if (isAddFrameReverse) {
            addSection(getString(SrcStringManager.SRC_deviceSetting_Picture_sound_settings));
        }
        if (mLightMode != 0) {
             mNightModeSettingItemInfo = addCommonItem(getString(SrcStringManager.SRC_preview_Night_vision_mode)
                    , null, getNightModeStr())
                    .withItemTag("frames_setting_item_night_vision_mode");
        }

        if (mDeviceWrapper.isCloseupDevice()) {
            // Close-up view is read from the local habit cache keyed by device UID, not from
            // device options.
            boolean isOpen = HabitCache.isCloseupViewEnable(mDeviceWrapper.getUID());
            addCheckboxItem(getString(R.string.deviceSetting_dual_screen_mode))
                    .withChecked(isOpen)
                    .withItemTag("frames_setting_item_closeup_view");
        }

        if (mDeviceOption.isVideoFlipEnabled(false) != null || mDeviceOption.isVideoMirrorEnabled(false) != null) {//翻转镜像
            addCheckboxItem(getString(SrcStringManager.SRC_deviceSetting_Image_rotation)
                    , getString(SrcStringManager.SRC_deviceSetting_Invert_image_describe))
                    .withItemTag("frames_setting_item_frame_reversal")
                    .setChecked(mDeviceOption.isVideoFlipEnabled(true) && mDeviceOption.isVideoMirrorEnabled(true));
        }
        Integer volume = mDeviceOption.getOutputVolume(false);
        if (volume != null) {//设备呼叫音量
            mDeviceVolumeSettingItemInfo = addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Device_call_volume)
                    , null, String.valueOf(volume))
                    .withItemTag("frames_setting_item_dev_call_volume");
        }
        // Under the FNK style this is forced to null, which hides the human frame row and can also
        // drop the advanced section header.
        Boolean isHumanDetect = JAODMManager.mJAODMManager.getJaMe().isFNKStyle() ? null : mDeviceOption.isDrawHumanRegionEnabled(true);
        //隐私区域
        boolean isAddPrivacyArea = !JAODMManager.mJAODMManager.getJaMe().isFNKStyle() && mDeviceOption.isSupportCoverSetting() && !mDeviceWrapper.isDualCameraDevice();
        if (isAddPrivacyArea || isHumanDetect != null) {
            addSection(getString(SrcStringManager.SRC_devicesetting_advanced_settings));
        }

        if (isAddPrivacyArea) {
            addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Privacy_area)
                    , getString(SrcStringManager.SRC_deviceSetting_color_blocks_protect_privacy))
                    .withItemTag("frames_setting_item_privacy_area");
        }
        if (isHumanDetect != null) {//人形框
            addCheckboxItem(getString(SrcStringManager.SRC_deviceSetting_Humanoid_detection_frame)
                    , getString(SrcStringManager.SRC_deviceSetting_opening_human_figure_moving_framed))
                    .withItemTag("frames_setting_item_human_detect_border").setChecked(isHumanDetect);
        }

        Boolean isDataOSD = mDeviceOption.isSupportDataOSDSet(false);
        // The OSD row appears if either title or date OSD support is reported, and always opens as
        // a plain entry.
        if (mDeviceOption.isSupportTitleOSDSet(false) != null || isDataOSD != null) {//OSD
            addCommonItem(getString(SrcStringManager.SRC_deviceSetting_camera_OSD))
                    .withChecked(true).withItemTag("frames_setting_item_osd");
        }

        postItems();
    }

    public String getNightModeStr() {
        X35LightHelper.LightModeMapping cuLightModeMapping = mDeviceWrapper.getLightHelper().getCurrentModeProperty(mCurrentChannel
                , mDeviceOption.getIRCutMode(false));
        // With no mapping for the current IR-cut mode, the right text is left empty.
        if (cuLightModeMapping == null) {
            return "";
        }
        return cuLightModeMapping.getShowValue();
    }

    public void updateNightModeRightText() {
        mNightModeSettingItemInfo.setRightText(getNightModeStr());
    }

    public int getVolume(){
        // Unboxes the cached volume, so callers should use it only when the volume row exists.
        return mDeviceOption.getOutputVolume(false);
    }

    public void onFrameReversalChanged(boolean isSelected) {//翻转镜像开关
        SetOptionSession session =  mDeviceOption.newSetSession();
        // Multi-channel devices need the channel set on the session so the change applies to the
        // current lens.
        if (mDeviceWrapper.getChannelCount() > 1)  {
            session.enableChannelSetting(mCurrentChannel);
        }
        if(session.usePassword()
                .enableVideoFlip(isSelected)
                .enableVideoMirror(isSelected)
                .enableCombine(true)
                .addListener((device, resultCode, id, paramInt) -> {
                    dismissLoading();
                    if (resultCode != 0) {
                        showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
                        //回退
                        getItemByTag("frames_setting_item_frame_reversal").setChecked(!isSelected);
                    }
                }).setTimeout(10000).commit() == 0){
            showLoading();
        }
    }

    public void setCloseupViewEnable(boolean isOpen){
        // Stored only in the local habit cache, so no device request is made.
        HabitCache.setCloseupViewEnable(mDeviceWrapper.getUID(),isOpen);
    }

    public void resetCloseupView() {
        // Forces the close-up row back to checked and assumes that row exists, which requires a
        // close-up device.
        getItemByTag("frames_setting_item_closeup_view").setChecked(true);
    }

    public void saveVolume(int value){
        SetOptionSession session =   mDeviceOption.newSetSession();
        //双目的小鱼和双目设备设置音量信息时需要带通道号
        if (mDeviceWrapper.getChannelCount() > 1)  {
            session.enableChannelSetting(mCurrentChannel);
        }
        if( session.usePassword()
                .setOutputVolume(value)
                .enableCombine(true)
                .setTimeout(10000)
                .addListener((device, resultCode, id, paramInt) -> {
                    if (resultCode == 0) {
                        // The displayed volume changes only after the device accepts it. On
                        // failure the old value stays.
                        mDeviceVolumeSettingItemInfo.setRightText(String.valueOf(value));
                    } else {
                        showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
                    }
                    dismissLoading();
                }) .commit() == 0){
            // Unlike the toggles, this dialog has a cancel button that reports
            // OPERATION_DIALOG_CANCEL back to onLoadingOperation.
            showLoading(getString(SrcStringManager.SRC_devicesetting_Setting_up), getString(SrcStringManager.SRC_cancel), OPERATION_DIALOG_CANCEL);
        }

    }

    public void onFrameHumanDetectChanged(boolean isSelected) {//人形框开关

        // The session comes from the device's option object directly, not from the cached
        // mDeviceOption.
        SetOptionSession session =  mDevice.getOptions().newSetSession();
        if (mDeviceWrapper.getChannelCount() > 1)  {
            session.enableChannelSetting(mCurrentChannel);
        }
        if(session.usePassword()
                .enableHumanDrawRegion(isSelected)
                .enableCombine(true)
                .addListener((device, resultCode, id, paramInt) -> {
                    dismissLoading();
                    if (resultCode != 0) {
                        showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
                        //还原
                        getItemByTag("frames_setting_item_human_detect_border").setChecked(!isSelected);
                    }
                }).setTimeout(10000).commit() == 0){
            showLoading();
        }
    }

    @Override
    protected void onLoadingOperation(int operateType) {
        super.onLoadingOperation(operateType);
        // Cancelling the volume dialog only dismisses the dialog here.
        if (operateType == OPERATION_DIALOG_CANCEL) {
            dismissLoading();
        }
    }
}
