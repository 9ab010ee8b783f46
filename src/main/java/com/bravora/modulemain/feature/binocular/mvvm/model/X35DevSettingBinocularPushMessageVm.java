/*
 * Backs a push message settings screen with two checkbox rows, one for doorbell-call pushes and
 * one for motion-detection pushes, both set from the device options. Checking a row sends the
 * enable request at once. Unchecking only fires a one-shot event, and the view then either calls
 * the matching enable method with false or resets the row to checked. Each write commits a
 * channel-scoped session and shows loading only when commit returns 0. On a non-zero result code
 * it flips the row back and reports failure.
 */
package com.bravora.modulemain.feature.binocular.mvvm.model;

import android.app.Application;
import android.content.Intent;

import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;
import com.bravora.modulesrc.SrcStringManager;

public class X35DevSettingBinocularPushMessageVm extends X35BaseSettingCommonListVM {

    /**
     * Fired when the item_message_detection_notify row is unchecked.
     */
    SingleLiveEvent<Void> mForceDemolition = new SingleLiveEvent<>();
    /**
     * Fired when the item_message_rings_doorbell row is unchecked.
     */
    SingleLiveEvent<Void> mSomeoneRings = new SingleLiveEvent<>();

    public X35DevSettingBinocularPushMessageVm(Application application) {
        super(application);
    }

    public SingleLiveEvent<Void> getForceDemolition() {
        return mForceDemolition;
    }

    public SingleLiveEvent<Void> getSomeoneRings() {
        return mSomeoneRings;
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);

        addSection(getString(SrcStringManager.SRC_deviceSetting_Push_messages));
        boolean doorbellCallPushEnable = mDeviceOption.isDoorbellCallPushEnable();
        addCheckboxItem(getString(SrcStringManager.SRC_message_Someone_rings_doorbell), getString(SrcStringManager.SRC_deviceSetting_someone_rings_push)).withChecked(doorbellCallPushEnable).withItemTag("item_message_rings_doorbell");
        boolean motionDetectPushEnable = mDeviceOption.isMotionDetectPushEnable();
        addCheckboxItem(getString(SrcStringManager.SRC_deviceSetting_Human_Notification), getString(SrcStringManager.SRC_deviceSetting_someone_stops_push)).withChecked(motionDetectPushEnable).withItemTag("item_message_detection_notify");
        postItems();
    }

    public void onItemCheckboxChanged(int position, boolean checked) {
        // The row's tag, not its position, decides the action, so rows can be reordered without
        // changing this switch.
        String itemTag = ((X35SettingItem) getSettingItemsData().get(position)).getItemTag();
        switch (itemTag) {
            case "item_message_detection_notify":
                if (!checked){
                    mForceDemolition.call();
                }else {
                    enableMotionDetectionPush(true);
                }
                break;
            case "item_message_rings_doorbell":
                if (!checked){
                    mSomeoneRings.call();
                }else {
                    enableDoorbellCallPush(true);
                }
                break;
        }
    }


    /**
     * Sends the doorbell-call push flag for the current channel. Both this method and
     * enableMotionDetectionPush pass the list from getDoorbellPushEventList along with the flag.
     */
    public void enableDoorbellCallPush(boolean enable) {
        SetOptionSession session = mDeviceOption.newSetSession();
        session.enableChannelSetting(mCurrentChannel);
        int result = session.usePassword()
                .closeAfterFinish()
                .enableDoorbellCallPush(mDeviceOption.getDoorbellPushEventList(), enable)
                .enableCombine(true)
                .addListener((device, resultCode, extra1, extra2) -> {
                    // On failure the row is set to the opposite of the requested value, which is
                    // its state before the change.
                    if (resultCode != 0) {
                        X35SettingItem itemByTag = getItemByTag("item_message_rings_doorbell");
                        itemByTag.setChecked(!enable);
                        showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
                    }
                    dismissLoading();
                })
                .commit();
        if (result == 0) {
            showLoading();
        }
    }

    /**
     * Same flow for the motion-detection push flag and its row.
     */
    public void enableMotionDetectionPush(boolean enable) {
        SetOptionSession session = mDeviceOption.newSetSession();
        session.enableChannelSetting(mCurrentChannel);
        int result = session.usePassword()
                .closeAfterFinish()
                .enableMotionDetectPush(mDeviceOption.getDoorbellPushEventList(), enable)
                .enableCombine(true)
                .addListener((device, resultCode, extra1, extra2) -> {
                    if (resultCode != 0) {
                        X35SettingItem itemByTag = getItemByTag("item_message_detection_notify");
                        itemByTag.setChecked(!enable);
                        showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
                    }
                    dismissLoading();
                })
                .commit();
        if (result == 0) {
            showLoading();
        }
    }

    /**
     * Sets the row back to checked, for when an unchecking event does not lead to a disable
     * request.
     */
    public void resetMotionDetectionCheck(){
        getItemByTag("item_message_detection_notify").setChecked(true);
    }

    public void resetDoorbellCallCheck(){
        getItemByTag("item_message_rings_doorbell").setChecked(true);
    }
}
