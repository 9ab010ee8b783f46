/*
 * Drives a screen that edits a device's custom detection work mode. initData fills an in-memory
 * WorkMode from the device options, or from fixed defaults, and builds the rows of the settings
 * list. Click handlers build bottom-sheet choice models once and publish them through single-event
 * LiveData. The matching selection handlers write the picked value back into WorkMode and into the
 * row's right-hand text. changeCustomMode then sends all five values in one set session, shows a
 * loading dialog, and reports success through mResult.
 */
package com.bravora.modulemain.feature.binocular.mvvm.model;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class X35DevSettingBinocularDetectionCustomVM extends X35BaseSettingCommonListVM {

    /**
     * Passed to showLoading as the operation id of the cancel button; onLoadingOperation compares
     * against it to know the loading dialog should be dismissed.
     */
    public static final int OPERATION_DIALOG_CANCEL = 1;

    /**
     * Created in initData and read or written by every later handler, so initData must run before
     * any click or selection method.
     */
    private WorkMode mWorkMode;

    /**
     * The interval and duration channels get a dialog model posted when their click handler runs,
     * and get null after a choice is applied.
     */
    MutableLiveData<X35BottomCheckDialogModel> mRecordInterval = new SingleLiveEvent<>();
    MutableLiveData<X35BottomCheckDialogModel> mRecordDuration = new SingleLiveEvent<>();
    MutableLiveData<X35BottomCheckDialogModel> mDetectionRange = new SingleLiveEvent<>();
    MutableLiveData<X35BottomCheckDialogModel> mDelayRecord = new SingleLiveEvent<>();

    /**
     * Set to true only when the commit callback reports errCode 0; on failure an error message is
     * shown instead and nothing is posted here.
     */
    MutableLiveData<Boolean> mResult = new MutableLiveData<>();

    /**
     * Built on the first matching click and then reused, so later openings keep the same items and
     * their checked state; the selection handlers dereference these, so each needs its click
     * handler to have run first.
     */
    X35BottomCheckDialogModel mRecordIntervalData;
    X35BottomCheckDialogModel mRecordDurationData;

    public X35DevSettingBinocularDetectionCustomVM(Application application) {
        super(application);
    }

    public MutableLiveData<X35BottomCheckDialogModel> getRecordInterval() {
        return mRecordInterval;
    }

    public MutableLiveData<X35BottomCheckDialogModel> getRecordDuration() {
        return mRecordDuration;
    }


    public MutableLiveData<X35BottomCheckDialogModel> getDetectionRange() {
        return mDetectionRange;
    }


    public MutableLiveData<X35BottomCheckDialogModel> getDelayRecord() {
        return mDelayRecord;
    }

    public MutableLiveData<Boolean> getResult() {
        return mResult;
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);

        mWorkMode = new WorkMode();
        // An empty work-mode type from the device is treated as no saved custom mode: 20 s
        // interval, 0 s delay, no real-time view, 10 s duration and the "normal" level. Each
        // default is one of the choices the dialogs below offer.
        if ("".equals(mDeviceOption.getDetectWorkModeType(true))) {
            mWorkMode.setSleepDuration(20);
            mWorkMode.setDelayedWakeUp(0);
            mWorkMode.setRealtimeView(false);
            mWorkMode.setRecordDuration(10);
            mWorkMode.setDetectLevel("normal");
        } else {
            mWorkMode.setSleepDuration(mDeviceOption.getSleepDuration(true));
            mWorkMode.setDelayedWakeUp(mDeviceOption.getDelayedWakeUp(true));
            mWorkMode.setRealtimeView(mDeviceOption.getRealtimeView(true));
            mWorkMode.setRecordDuration(mDeviceOption.getRecordDuration(true));
            mWorkMode.setDetectLevel(mDeviceOption.getDetectLevel(true));
        }

        addSection(getString(SrcStringManager.SRC_deviceSetting_Custom_settings));
        // The item tags are how later updates find rows again; they must stay identical to the
        // tags used in the selection handlers and handlerRemoteViewItemStyle.
        addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Recording_interval), "", mWorkMode.getSleepDuration() + "s")
                .withItemTag("detection_setting_item_det_alarm_custom_mode_recording_interval");
        addCommonItem(getString(SrcStringManager.SRC_deviceSetting_recording_duration), "", mWorkMode.getRecordDuration() + "s")
                .withItemTag("detection_setting_item_det_alarm_custom_mode_recording_duration");
        // Adjustable detection range
        String detectrangee = "";
        // Maps the stored level to a distance label; any level other than low, normal or high
        // leaves the label empty.
        switch (mWorkMode.getDetectLevel()) {
            case "low":
                detectrangee = getString(SrcStringManager.SRC_deviceSetting_Short_distance);
                break;
            case "normal":
                detectrangee = getString(SrcStringManager.SRC_deviceSetting_Medium_distance);
                break;
            case "high":
                detectrangee = getString(SrcStringManager.SRC_deviceSetting_Long_distance);
                break;
        }
        addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Detection_range), "", detectrangee)
                .withItemTag("detection_setting_item_det_alarm_custom_mode_detection_range");

        addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Delayed_recording), "", mWorkMode.getDelayedWakeUp() + "s")
                .withItemTag("detection_setting_item_det_alarm_custom_mode_delay_recording");

        addSection(getString(SrcStringManager.SRC_deviceSetting_View_mode));
        // The two view-mode rows act as a radio pair: this one starts highlighted with the select
        // icon, and the call below restyles the pair to match realtimeView.
        addSimpleCommonItem(getString(SrcStringManager.SRC_deviceSetting_someone_view_remotely), "", getString(SrcStringManager.SRC_deviceSetting_someone_Live_view), 0)
                .withShowNext(false)
                .withRightIconId(R.drawable.x35_setting_list_select_hig)
                .withItemTag("detection_setting_item_det_alarm_custom_mode_someone_appears_view_remotely")
                .setTitleColor(getApplication().getResources().getColor(R.color.src_text_c68));
        addSimpleCommonItem(getString(SrcStringManager.SRC_deviceSetting_Live_view_Remote), "", getString(SrcStringManager.SRC_deviceSetting_live_view_displays_consump), 0)
                .withShowNext(false)
                .withItemTag("detection_setting_item_det_alarm_custom_mode_real_time_view_remotely");

        if (mWorkMode.isRealtimeView()) {
            handlerRemoteViewItemStyle("detection_setting_item_det_alarm_custom_mode_real_time_view_remotely");
        } else {
            handlerRemoteViewItemStyle("detection_setting_item_det_alarm_custom_mode_someone_appears_view_remotely");
        }
        // Published only after the restyle, so the first render already shows the correct
        // view-mode selection.
        postItems();
    }

    /**
     * Offers 6, 10 and 20 seconds; each item's key holds the number as a string, which
     * onRecordingDurationSelected parses back into WorkMode.
     */
    public void onRecordingDurationClick() { //录像时长
        final String[] texts = {
                getString(SrcStringManager.SRC_plural, 6),
                getString(SrcStringManager.SRC_plural, 10),
                getString(SrcStringManager.SRC_plural, 20),
        };

        final Integer[] values = {
                6,
                10,
                20
        };

        if (mRecordDurationData == null) {
            mRecordDurationData = new X35BottomCheckDialogModel(getString(SrcStringManager.SRC_deviceSetting_recording_duration));
            mRecordDurationData.rightBtnGone.set(true);

            List<X35BottomCheckDialogModel.Item> list = new ArrayList<>();
            for (int i = 0; i < texts.length; i++) {
                list.add(new X35BottomCheckDialogModel.Item(1, texts[i], "", "" + values[i]));
            }
            mRecordDurationData.listData.addAll(list);
        }

        // Recomputed on every opening from the current WorkMode, so a value changed elsewhere is
        // reflected even though the model is cached.
        int checked = getRecordingDurationCheckIndex(texts);
        handlerCheckboxSelected(mRecordDurationData, checked);
        mRecordDuration.postValue(mRecordDurationData);
    }

    /**
     * Matches by formatted label rather than number; a duration outside the options, e.g. 15,
     * finds no match and falls back to index 0, which highlights 6 s.
     */
    private int getRecordingDurationCheckIndex(String[] texts) {
        int checkedIndex = 0;
        for (int i = 0; i < texts.length; i++) {
            String champSliceSwitchChime = getString(SrcStringManager.SRC_plural, mWorkMode.getRecordDuration());
            if (texts[i].equals(champSliceSwitchChime)) {
                checkedIndex = i;
                break;
            }
        }
        return checkedIndex;
    }

    /**
     * Keeps at most one item checked. The loop looks for the first checked item. If it differs
     * from checkIndex, that item is reset to the normal colour and the target is checked, and the
     * loop stops. If the target is already checked, nothing changes. With keys 0/10/20/30, item 1
     * checked and checkIndex 3, item 1 becomes 0xff2a363e without a checkbox, and item 3 becomes
     * 0xff4d94ff with one. checkIndex must be inside the list, or get throws.
     */
    private void handlerCheckboxSelected(X35BottomCheckDialogModel dialogModel, int checkIndex) {
        if (dialogModel == null) return;

        final List<X35BottomCheckDialogModel.Item> listData = dialogModel.listData;
        boolean stop = false;
        boolean needCheck = true;
        for (int i = 0; i < listData.size(); i++) {
            X35BottomCheckDialogModel.Item item = listData.get(i);
            if (item.isChecked.get()) { //当前选中的不是当前选中的项
                if (i != checkIndex) {
                    // Only type-1 items are restyled; every item built in this class uses type 1.
                    if (item.getItemType() == 1) {
                        item.titleColor.set(0xff2a363e);
                        item.checkboxShow.set(false);
                        item.isChecked.set(false);
                    }

                    item = listData.get(checkIndex);
                    if (item.getItemType() == 1) {
                        item.titleColor.set(0xff4d94ff);
                        item.checkboxShow.set(true);
                        item.isChecked.set(true);
                    }
                    stop = true;
                    break;
                } else {
                    //当前选中的项已经是选中状态，就不需要改变checked状态
                    needCheck = false;
                }
            }
        }

        // Reached when no item was checked yet, as on the first opening, so the target is checked
        // here.
        if (!stop && needCheck) {
            X35BottomCheckDialogModel.Item item = listData.get(checkIndex);
            if (item.getItemType() == 1) {
                item.titleColor.set(0xff4d94ff);
                item.checkboxShow.set(true);
                item.isChecked.set(true);
            }
        }
    }

    /**
     * Offers 0, 10, 20 and 30 seconds, and the sheet also shows a subtitle string under its title.
     */
    public void onRecordingIntervalClick() {
        final String[] texts = new String[]{
                getString(SrcStringManager.SRC_plural, 0),
                getString(SrcStringManager.SRC_plural, 10),
                getString(SrcStringManager.SRC_plural, 20),
                getString(SrcStringManager.SRC_plural, 30),
        };

        final Integer[] values = new Integer[]{
                0,
                10,
                20,
                30
        };

        if (mRecordIntervalData == null) {
            mRecordIntervalData = new X35BottomCheckDialogModel(getString(SrcStringManager.SRC_deviceSetting_Recording_interval), getString(SrcStringManager.SRC_deviceSetting_longer_interval_lower));
            mRecordIntervalData.rightBtnGone.set(true);

            List<X35BottomCheckDialogModel.Item> list = new ArrayList<>();
            for (int i = 0; i < texts.length; i++) {
                list.add(new X35BottomCheckDialogModel.Item(1, texts[i], "", "" + values[i]));
            }
            mRecordIntervalData.listData.addAll(list);
        }

        int checked = getRecordingIntervalCheckIndex(texts);
        handlerCheckboxSelected(mRecordIntervalData, checked);
        mRecordInterval.postValue(mRecordIntervalData);
    }

    /**
     * Same lookup as for duration, but against sleepDuration; the default of 20 resolves to index
     * 2.
     */
    private int getRecordingIntervalCheckIndex(String[] texts) {
        int checkedIndex = 0;

        for (int i = 0; i < texts.length; i++) {
            String champSliceSwitchChime = getString(SrcStringManager.SRC_plural, mWorkMode.getSleepDuration());
            if (texts[i].equals(champSliceSwitchChime)) {
                checkedIndex = i;
                break;
            }
        }
        return checkedIndex;
    }

    /**
     * Parses the chosen item's key back to an int, e.g. key "30" stores sleepDuration 30 and sets
     * the row text to "30s", then posts null to the interval channel.
     */
    public void onRecordingIntervalSelected(int position) {
        handlerCheckboxSelected(mRecordIntervalData, position);
        X35SettingItem item;
        mWorkMode.setSleepDuration(Integer.parseInt(mRecordIntervalData.listData.get(position).key.get()));
        item = getItemByTag("detection_setting_item_det_alarm_custom_mode_recording_interval");
        item.setRightText(mRecordIntervalData.listData.get(position).key.get() + "s");
        mRecordInterval.postValue(null);
    }

    /**
     * Same flow for duration: key "6" stores recordDuration 6 and labels the row "6s". It needs
     * onRecordingDurationClick to have built the model first.
     */
    public void onRecordingDurationSelected(int position) {
        handlerCheckboxSelected(mRecordDurationData, position);
        X35SettingItem item;
        mWorkMode.setRecordDuration(Integer.parseInt(mRecordDurationData.listData.get(position).key.get()));
        item = getItemByTag("detection_setting_item_det_alarm_custom_mode_recording_duration");
        item.setRightText(mRecordDurationData.listData.get(position).key.get() + "s");
        mRecordDuration.postValue(null);
    }

    /**
     * Progress 0, 1 and 2 map to low, normal and high; any other progress leaves the level
     * unchanged, but the row at position still gets progressText.
     */
    public void onDetectRangeChanged(int position, int progress, String progressText) {
        if (progress == 0) {
            mWorkMode.setDetectLevel("low");
        } else if (progress == 1) {
            mWorkMode.setDetectLevel("normal");
        }
        if (progress == 2) {
            mWorkMode.setDetectLevel("high");
        }
        getItemByPosition(position).setRightText(progressText);
    }

    /**
     * Inverse of the mapping in onDetectRangeChanged; an unrecognised level returns 0, the same as
     * "low".
     */
    public int getDetectRangeSelected() {
        if (mWorkMode.getDetectLevel().equals("low")) {
            return 0;
        } else if (mWorkMode.getDetectLevel().equals("normal")) {
            return 1;
        } else if (mWorkMode.getDetectLevel().equals("high")) {
            return 2;
        }
        return 0;
    }

    /**
     * Stores the delay and labels the row at the given list position with a seconds suffix, e.g. 5
     * gives "5s".
     */
    public void saveDelayedWakeUp(int delayedWakeUp, int position) {
        mWorkMode.setDelayedWakeUp(delayedWakeUp);
        getItemByPosition(position).setRightText(delayedWakeUp + "s");
    }

    public int getDelayedWakeUp() {
        return mWorkMode.getDelayedWakeUp();
    }

    /**
     * Choosing this mode clears realtimeView, which is the flag sent by changeCustomMode, and
     * moves the highlight to the matching row.
     */
    public void handlerViewRemoteSomeone() {
        mWorkMode.setRealtimeView(false);
        handlerRemoteViewItemStyle("detection_setting_item_det_alarm_custom_mode_someone_appears_view_remotely");
    }

    /**
     * Among items of type 7, the tagged one gets the select icon and the c68 colour, and each
     * other one loses its icon and gets c40. The icon-id checks skip rows already in the wanted
     * state. Items of any other type are left alone.
     */
    private void handlerRemoteViewItemStyle(String realTimeViewRemoteyTag) {
        List<X35SettingItem> settingItemsData = getSettingItemsData();

        for (X35SettingItem item : settingItemsData) {
            if (7 == item.getItemType()) {
                if (realTimeViewRemoteyTag.equals(item.getItemTag())) {
                    if (item.getRightIconId() <= 0) {
                        item.setRightIconId(R.drawable.x35_setting_list_select_hig);
                        item.setTitleColor(getApplication().getResources().getColor(R.color.src_text_c68));
                    }
                } else {
                    if (item.getRightIconId() > 0) {
                        item.setRightIconId(0);
                        item.setTitleColor(getApplication().getResources().getColor(R.color.src_text_c40));
                    }
                }
            }
        }
    }

    public void handlerViewRemoteRealtime() {
        mWorkMode.setRealtimeView(true);
        handlerRemoteViewItemStyle("detection_setting_item_det_alarm_custom_mode_real_time_view_remotely");
    }

    public void changeCustomMode() {
        // Sends mode "custom" with all five WorkMode values in one session, with combining enabled
        // and a 10000 ms timeout.
        SetOptionSession session = mDevice.getOptions().newSetSession()
                .usePassword()
                .skipMatchExistsGettingField()
                .setDetectWorkMode("custom",
                        mWorkMode.getSleepDuration(),
                        mWorkMode.getDelayedWakeUp(),
                        mWorkMode.isRealtimeView(),
                        mWorkMode.getRecordDuration(),
                        mWorkMode.getDetectLevel())
                .enableCombine(true)
                .setTimeout(10000)
                .addListener((device, errCode, id, result) -> {
                    // The loading dialog is dismissed on both outcomes, so a failure does not
                    // leave it showing.
                    if (errCode == 0) {
                        mResult.postValue(true);
                    } else {
                        showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
                    }
                    dismissLoading();
                });
        // The channel is set before commit so the setting applies to the current channel.
        session.enableChannelSetting(mCurrentChannel);
        // commit returns a code at once; the loading dialog is shown only when it is 0, so a
        // rejected commit shows neither loading nor a result.
        int errorCode = session.commit();
        if (errorCode == 0) {
            showLoading(getString(SrcStringManager.SRC_devicesetting_Setting_up), getString(SrcStringManager.SRC_cancel), OPERATION_DIALOG_CANCEL);
        }
    }

    @Override
    protected void onLoadingOperation(int operation) {
        super.onLoadingOperation(operation);
        // Only the cancel id dismisses the loading dialog here; other operations get just the
        // superclass handling.
        if (operation == OPERATION_DIALOG_CANCEL){
            dismissLoading();
        }
    }

    /**
     * Holds the edited values in memory until changeCustomMode sends them. Durations are in
     * seconds, judging by the "s" suffix on every row, and detectLevel is one of low, normal or
     * high.
     */
    public class WorkMode {
        private String type;//模式
        private int sleepDuration;//休眠时长
        private int delayedWakeUp;//唤醒时长
        private boolean realtimeView;//是否实时查看
        private int recordDuration;//录像时长
        private String detectLevel;//检测级别

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getSleepDuration() {
            return sleepDuration;
        }

        public void setSleepDuration(int sleepDuration) {
            this.sleepDuration = sleepDuration;
        }

        public int getDelayedWakeUp() {
            return delayedWakeUp;
        }

        public void setDelayedWakeUp(int delayedWakeUp) {
            this.delayedWakeUp = delayedWakeUp;
        }

        public boolean isRealtimeView() {
            return realtimeView;
        }

        public void setRealtimeView(boolean realtimeView) {
            this.realtimeView = realtimeView;
        }

        public int getRecordDuration() {
            return recordDuration;
        }

        public void setRecordDuration(int recordDuration) {
            this.recordDuration = recordDuration;
        }

        public String getDetectLevel() {
            return detectLevel;
        }

        public void setDetectLevel(String detectLevel) {
            this.detectLevel = detectLevel;
        }
    }

}
