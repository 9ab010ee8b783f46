/*
 * Backs a device settings screen with three groups: a human-motion detection switch, a detection
 * period and a detection work mode. initData reads the current values from mDeviceOption, builds
 * the item list and posts it. Each user action then commits a SetOptionSession whose listener
 * updates the rows on success, or rolls them back and shows an error on failure. Detection periods
 * are held in the nested SchTypeHelper, which turns hour pairs into the schedule JSON sent to the
 * device and into display texts. mScheduleType, mSchDialogData and mTimeSlotItemList keep the
 * dialog and the list in step, and dialogs are requested through one-shot Event LiveData fields
 * that the view observes.
 */
package com.bravora.modulemain.feature.binocular.mvvm.model;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.common.reflect.TypeToken;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.mvvmbase.Event;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class X35DevSettingBinocularDetectionAlarmVM extends X35BaseSettingCommonListVM {

    /**
     * Operation code passed to showLoading by both the schedule commit and the work-mode commit,
     * so onLoadingOperation can recognize the cancel button of that loading dialog.
     */
    public static final int CODE_CANCEL_SETTING_TIME_RANGE = 1001;          // 正在设置时间段

    /**
     * Fired when the user unchecks the human-motion switch; onItemCheckedChanged sends no device
     * request for turning it off.
     */
    private SingleLiveEvent<Void> _showHumanMotionCloseTips = new SingleLiveEvent<>();              // 关闭人形侦测的提示对话框
    private SingleLiveEvent<Integer> mDetectionBackgroundResource = new SingleLiveEvent<>();        // 侦测项条目背景控制

    /**
     * Schedule type currently applied on the device; set from the parsed schedule in initData and
     * replaced from mSchTypeHelper only after a successful commit.
     */
    private ScheduleType mScheduleType;                 // 时段类型
    private SchTypeHelper mSchTypeHelper;               // 时段类型辅助类

    /**
     * Built lazily on the first dialog show and reused afterwards; onChoseSch changes its items so
     * the check mark stays in step with mScheduleType.
     */
    private X35BottomCheckDialogModel mSchDialogData;  // 时段选择Dialog数据

    private final MutableLiveData<Event<X35BottomCheckDialogModel>> showTimeRangeDialog = new MutableLiveData<>();
    private final MutableLiveData<Event<Boolean>> dismissTimeRangeDialog = new MutableLiveData<>();
    /**
     * Carries the picker's initial {start hour, exclusive end hour} pair, e.g. {8, 20}.
     */
    private final MutableLiveData<Event<Integer[]>> showTimePickDialog = new MutableLiveData<>();
    private final MutableLiveData<Event<Boolean>> dismissTimePickDialog = new MutableLiveData<>();
    /**
     * Holds the single time-slot row, so it can be removed when the schedule is all day and
     * reinserted after the period row when it becomes custom; onChoseSch reads index 0.
     */
    private List<X35SettingItem> mTimeSlotItemList = new ArrayList<>();
    /**
     * Created with the default constructor, so it posts to the Looper of the thread that builds
     * the view model.
     */
    private Handler mHandler = new Handler();
    /**
     * Index order matters: 0 is standard, 1 is real-time and 2 is custom, and initData,
     * onClickDetMode and changeWorkMode look the values up by index.
     */
    private List<String> mWorkModeTypeList;

    public X35DevSettingBinocularDetectionAlarmVM(Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        mWorkModeTypeList = new ArrayList<>();
        mWorkModeTypeList.add("standard");
        mWorkModeTypeList.add("realtime");
        mWorkModeTypeList.add("custom");

        // 人形检测
        addSection(getString(SrcStringManager.preview_Detect_alarm));
        // A null Boolean from the device option counts as disabled.
        boolean isHumanDetectEnable = mDeviceOption.isSmartDetectEnable() != null && mDeviceOption.isSmartDetectEnable();
        addCheckboxItem(getString(SrcStringManager.SRC_deviceSetting_Human_motion_detection), getString(SrcStringManager.SRC_deviceSetting_turnon_record_someone)).withChecked(isHumanDetectEnable).withItemTag("detection_setting_item_det_alarm_humanoid_motion");
        // 侦测时间段
        String detectSchStr = mDeviceOption.getDetectSch(true);
        // Must run before the period rows below, because it sets mSchTypeHelper, whose title and
        // description those rows display.
        handlerRangeSchedule(detectSchStr);
        addCommonItem(getString(SrcStringManager.SRC_devicesetting_Detection_period_2)).withRightText(mSchTypeHelper.title()).withItemTag("detection_setting_item_det_alarm_time_range_normal");
        mTimeSlotItemList.add(addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Timing_time_period)).withRightText(mSchTypeHelper.simpleDes()).withItemTag("detection_setting_item_det_alarm_time_range_normal_time_slot"));
        // The time-slot row is always added and then removed when the period title equals the
        // all-day text, so it only stays in the list for a custom schedule.
        if (mSchTypeHelper.title().equals(getString(SrcStringManager.SRC_devicesetting_All_day_detection))){
            removeItems(mTimeSlotItemList);
        }

        // 侦测模式
        addSection(getString(SrcStringManager.SRC_deviceSetting_Detection_mode));
        final String retDately = mDeviceOption.getDetectWorkModeType(true);
        addSimpleCommonItem(getString(SrcStringManager.SRC_deviceSetting_Standard_mode), getString(SrcStringManager.SRC_deviceSetting_recommend), getString(SrcStringManager.SRC_deviceSetting_someone_doorbell_Liveview), 0).withShowNext(false).withItemTag("detection_setting_item_det_alarm_standard_mode");
        addSimpleCommonItem(getString(SrcStringManager.SRC_deviceSetting_Live_view_mode), "", getString(SrcStringManager.SRC_deviceSetting_any_time_doorbell_Liveview), 0).withShowNext(false).withItemTag("detection_setting_item_det_alarm_real_time_mode");
        addSimpleCommonItem(getString(SrcStringManager.SRC_deviceSetting_Custom_Mode),"", getString(SrcStringManager.SRC_devicesetting_Customize_time_interval_working_mode),0).withItemTag("detection_setting_item_det_alarm_custom_mode");
        // A null, empty or "standard" value marks the standard row; "realtime" and "custom" mark
        // their own rows; any other value leaves no mode row marked.
        if (retDately != null && !retDately.equals("") && !retDately.equals(mWorkModeTypeList.get(0))) {
            if (retDately.equals(mWorkModeTypeList.get(1))) {
                checkItem("detection_setting_item_det_alarm_real_time_mode");
            } else if (retDately.equals(mWorkModeTypeList.get(2))) {
                checkItem("detection_setting_item_det_alarm_custom_mode");
            }
        } else {
            checkItem("detection_setting_item_det_alarm_standard_mode");
        }

        // Dims and locks the other rows when detection is off; it runs after all rows are added
        // because its delayed loop walks the current item list.
        enableHumanMotionDetectionUI(isHumanDetectEnable);

        // Publishes the list to the view once, after every row and mark is set.
        postItems();
    }

    public boolean isHumanDetectEnable() {
        // Reads the checkbox state of the list row rather than the device value, so it reflects
        // the last local toggle.
        X35SettingItem humanDetectionItem = getItemByTag("detection_setting_item_det_alarm_humanoid_motion");
        return humanDetectionItem != null && humanDetectionItem.isChecked();
    }

    public boolean isHumanDetectMainSwitchItem(X35SettingItem item) {
        // The constant is the receiver of equals, so an item without a tag gives false instead of
        // throwing.
        return "detection_setting_item_det_alarm_humanoid_motion".equals(item.getItemTag());
    }

    public void onItemCheckedChanged(int position, boolean isChecked) {
        // Looks the row up by adapter position, so position must index getSettingItemsData().
        final String itemTag = getSettingItemsData().get(position).getItemTag();
        switch (itemTag) {
            case "detection_setting_item_det_alarm_humanoid_motion":
                // Turning off only raises the confirmation event; turning on sends the request at
                // once.
                if (!isChecked) {
                    // 关闭人形侦测，弹出确认对话框
                    _showHumanMotionCloseTips.call();
                } else {
                    enableHumanMotionDetection(true);
                }
                break;
            default: break;
        }
    }

    /**
     * 开启人形侦测功能
     */
    public void enableHumanMotionDetection(final boolean isEnable) {
        // Sends the smart-detection flag for mCurrentChannel. On success the other rows are
        // enabled or dimmed to match; on failure the switch row is set back to the opposite of the
        // requested state, the rows follow it and an error is shown. Loading is shown only when
        // commit returns 0, and the listener dismisses it in both outcomes.
        SetOptionSession session = mDeviceOption.newSetSession();
        session.enableChannelSetting(mCurrentChannel);
        int ret = session.usePassword().closeAfterFinish().enableSmartDetection(isEnable).enableCombine(true).addListener((device, requestId, token, extra) -> {
            if (requestId == 0) {
                enableHumanMotionDetectionUI(isEnable);
            } else {
                // initData adds this row first, so the lookup by tag finds it.
                getItemByTag("detection_setting_item_det_alarm_humanoid_motion").setChecked(!isEnable);
                enableHumanMotionDetectionUI(!isEnable);
                showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
            }
            dismissLoading();
        }).commit();
        if (ret == 0) {
            showLoading();
        }
    }

    /**
     * 当用户取消人型侦测时，需要重置勾选框的UI
     */
    public void resetHumanMotionDetectionCheck() {
        // Used when the user cancels the close confirmation: the switch was shown unchecked by the
        // tap, so it is set back to checked without any device request.
        getItemByTag("detection_setting_item_det_alarm_humanoid_motion").setChecked(true);
    }

    private void enableHumanMotionDetectionUI(boolean isEnable) {
        // Publishes the new state, together with the device UID, under the switch tag key, so
        // observers of that key receive it.
        LiveDataBus.getInstance().with("detection_setting_item_det_alarm_humanoid_motion", DevSettingAction.class).postValue(new DevSettingAction(mDeviceWrapper.getUID(), isEnable));
        final float alpha = isEnable ? 1f : 0.5f;
        // The loop runs on mHandler 50 ms later; every row except the switch gets alpha 1 or 0.5,
        // and rows of item type 2 also become checkable or not.
        mHandler.postDelayed(() -> {
            for (X35SettingItem checkboxItem : getSettingItemsData()) {
                if (!isHumanDetectMainSwitchItem(checkboxItem)) {
                    checkboxItem.setAlpha(alpha);
                    if (2 == checkboxItem.getItemType()) {
                        checkboxItem.setCheckable(isEnable);
                    }
                }
            }
        }, 50);
    }

    public boolean isBatteryDev() {
        return mDeviceWrapper.isBatteryDev();
    }

    public int getLimitHandlerTip() {
        return SrcStringManager.SRC_deviceSetting_turn_on_human_movement;
    }

    //region - 侦测时间段 -
    /*------------------------------- 侦测时间段 -------------------------------*/

    private void handlerRangeSchedule(String pushSchJsonStr) {
        // Defaults to all day, so an empty string, a null or empty list, or a first entry missing
        // either time all leave the ALL_DAY helper in place.
        mScheduleType = ScheduleType.ALL_DAY;
        mSchTypeHelper = new SchTypeHelper(getApplication(), mScheduleType);
        if (TextUtils.isEmpty(pushSchJsonStr)) {
            return;
        }
        List<RemoteInfo.V2AlarmSchClass> list = JAGson.getInstance().fromJson(pushSchJsonStr, new TypeToken<List<RemoteInfo.V2AlarmSchClass>>() {
        }.getType());
        if (list == null || list.isEmpty()) {
            return;
        }
        RemoteInfo.V2AlarmSchClass remoteInfo = list.get(0);
        String startStr = remoteInfo.getBeginTime();
        String endStr = remoteInfo.getEndTime();
        if (TextUtils.isEmpty(startStr) || TextUtils.isEmpty(endStr)) {
            return;
        }
        // Only the hours are compared: a first entry running from hour 00 to hour 23 is ALL_DAY,
        // anything else is CUSTOM. For example, 08:00:00–19:59:59 gives CUSTOM with start 8 and
        // end 19.
        int[] start = timeSplit(startStr);
        int[] end = timeSplit(endStr);
        if (start[0] == 0 && end[0] == 23) {
            mScheduleType = ScheduleType.ALL_DAY;
        } else {
            mScheduleType = ScheduleType.CUSTOM;
        }
        mSchTypeHelper = new SchTypeHelper(getApplication(), mScheduleType);
        if (mScheduleType == ScheduleType.CUSTOM) {
            // A range past midnight is stored as two entries (see getSchSettingJson), so the end
            // hour is taken from the second entry when it has both times; e.g. 22:00:00–23:59:59
            // followed by 00:00:00–05:59:59 gives start 22 and end 5. An empty second entry keeps
            // the first entry's end.
            if (list.size() > 1) {
                // 一套侦测时间段
                RemoteInfo.V2AlarmSchClass remoteInfo0 = list.get(1);
                startStr = remoteInfo0.getBeginTime();
                endStr = remoteInfo0.getEndTime();
                if (!TextUtils.isEmpty(startStr) && !TextUtils.isEmpty(endStr)) {
                    end = timeSplit(endStr);
                }
            }
            // Passes inclusive hours, the same form that the three-argument custom stores.
            mSchTypeHelper.custom(start[0], end[0], startStr, endStr);
        }
    }

    /**
     * 时间划分
     */
    private int[] timeSplit(String time) {
        // Returns {hour, minute, second}; input without a colon gives zeros, and each part must be
        // an integer or Integer.parseInt throws. Example: "08:30:00" gives {8, 30, 0}, while
        // "8:30" also gives {8, 30, 0} because the last slot stays 0.
        if (TextUtils.isEmpty(time) || !time.contains(":")) {
            return new int[]{0, 0, 0};
        }
        String[] values = time.split(":");
        int[] ret = new int[3];
        for (int i = 0; i < values.length; i++) {
            ret[i] = Integer.parseInt(values[i]);
        }
        return ret;
    }


    public void onClickTimeRange() {
        handleShowTimeRangeDialog();
    }

    private void handleShowTimeRangeDialog() {
        // Built only once: the row of the current type is checked and colored when the model is
        // created, and later changes are made in onChoseSch.
        if (mSchDialogData == null) {
            mSchDialogData = new X35BottomCheckDialogModel(getString(SrcStringManager.SRC_devicesetting_Detection_period_2));
            mSchDialogData.leftBtnName.set(getString(SrcStringManager.SRC_cancel));
            final List<X35BottomCheckDialogModel.Item> schList = new ArrayList<>(mSchTypeHelper.getShowList());
            for (final X35BottomCheckDialogModel.Item item : schList) {
                // Rows are matched by key, which getShowList sets to the enum name.
                if (TextUtils.equals(item.key.get(), mScheduleType.name())) {
                    item.isChecked.set(true);
                    item.checkboxShow.set(true);
                    item.titleColor.set(getApplication().getResources().getColor(R.color.src_c1));
                    break;
                }
            }
            mSchDialogData.listData.addAll(schList);
        }
        // setValue must be called on the main thread, unlike the postValue calls made inside the
        // commit listeners.
        showTimeRangeDialog.setValue(new Event<>(mSchDialogData));
    }

    /**
     * 侦测时间段选择对话框的选项响应
     * @param position 选项序号
     */
    public void onClickSchDialogItem(int position) {
        // Tapping the type already in force does nothing. Choosing CUSTOM does not commit yet: it
        // opens the picker at 8 to 20, and the commit follows from onTimeConfirm. ALL_DAY commits
        // at once.
        final X35BottomCheckDialogModel.Item item = mSchDialogData.listData.get(position);
        if (TextUtils.equals(mScheduleType.name(), item.key.get())) {
            // 与原来选的时间段相同
            return;
        }
        if (TextUtils.equals(ScheduleType.CUSTOM.name(), item.key.get())) {
            // 设置自定义时间点，弹出时间选择器
            Integer[] position1 = new Integer[]{8, 20};
            showTimePickDialog.setValue(new Event<>(position1));
        } else {
            onChoseSch(item.key.get());
        }
    }

    // ALL_DAY只会调用这个方法
    public void onChoseSch(final String type) {
        // -1 marks no hours; for ALL_DAY the CUSTOM branches of the three-argument method are
        // skipped, so these values are never stored.
        onChoseSch(type, -1, -1);
    }

    public void onChoseSch(final String type, final int start, final int end) {
        // type must be an enum name, or valueOf throws IllegalArgumentException. A new helper is
        // built only to produce the JSON to send; mSchTypeHelper stays unchanged until the device
        // confirms.
        final ScheduleType selectScheduleType = ScheduleType.valueOf(type);
        final SchTypeHelper selectSchType = new SchTypeHelper(getApplication(), selectScheduleType);
        if (selectScheduleType == ScheduleType.CUSTOM) {
            // end is the picker's exclusive hour: end 20 stores 19 (19:59:59), and end 0 means
            // midnight and stores 23. Passing false keeps the type CUSTOM, so the JSON is built
            // from the picked hours.
            selectSchType.custom(start, end == 0 ? 23 : end - 1, false);
        }
        final X35BottomCheckDialogModel.Item lastItem;
        final X35BottomCheckDialogModel.Item currentItem;

        //修改选中的对话框数据状态
        if (mSchDialogData != null) {
            X35BottomCheckDialogModel.Item temp = null, temp2 = null;

            // Marks the chosen row in the dialog before the request is sent; lastItem and
            // currentItem remember both rows so the failure branch can restore the marks.
            for (final X35BottomCheckDialogModel.Item item : mSchDialogData.listData) {
                if (item.isChecked.get()) {
                    item.isChecked.set(false);
                    item.checkboxShow.set(false);
                    item.titleColor.set(getApplication().getResources().getColor(R.color.src_text_c40));
                    temp = item;
                }
                if (TextUtils.equals(item.key.get(), type)) {
                    item.isChecked.set(true);
                    item.checkboxShow.set(true);
                    temp2 = item;
                    item.titleColor.set(getApplication().getResources().getColor(R.color.src_c1));
                }
            }
            lastItem = temp;
            currentItem = temp2;
        } else {
            lastItem = null;
            currentItem = null;
        }

        final SetOptionSession session = mDeviceOption.newSetSession();
        session.enableChannelSetting(mCurrentChannel);
        // Loading with a cancel button appears only when commit returns 0; the listener dismisses
        // it first in both outcomes.
        int ret = session.setDetectSch(selectSchType.getSchSettingJson()).usePassword().closeAfterFinish().enableCombine(true).addListener((device, requestId, token, extra) -> {
            dismissLoading();
            if (requestId == 0) {
                mSchTypeHelper.updateType(selectScheduleType);
                if (selectScheduleType == ScheduleType.CUSTOM) {
                    // Repeats the conversion on the shared helper, now with true, so a picked
                    // range of 0 to 0, stored as 0 and 23, turns the helper into ALL_DAY.
                    mSchTypeHelper.custom(start, end == 0 ? 23 : end - 1, true);
                    dismissTimePickDialog.postValue(new Event<>(false));

                    // The slot row text is refreshed before the row is reinserted, so it shows the
                    // new range, e.g. 22:00 to 06:00 with the next-day label.
                    mTimeSlotItemList.get(0).setRightText(mSchTypeHelper.simpleDes());
                    // Reinserts the slot row right after the period row only when it is missing
                    // from the list.
                    if (getItemPosition(getItemByTag("detection_setting_item_det_alarm_time_range_normal_time_slot")) < 0) {
                        addItems(getItemPosition(getItemByTag("detection_setting_item_det_alarm_time_range_normal")) + 1, mTimeSlotItemList);
                    }


                }
                // Read from the helper rather than selectScheduleType, because custom may have
                // switched the helper to ALL_DAY.
                mScheduleType = mSchTypeHelper.getType();

                dismissTimeRangeDialog.postValue(new Event<>(true));
                //添加删除时间段Item
                if (mScheduleType != ScheduleType.CUSTOM) {
                    removeItems(mTimeSlotItemList);
                }
                //修改右边的文字
                getItemByTag("detection_setting_item_det_alarm_time_range_normal").setRightText(mSchTypeHelper.title());
            } else {
                //失败时恢复
                if (lastItem != null) {
                    // Puts the check mark back on the previous row and removes it from the chosen
                    // one.
                    lastItem.isChecked.set(true);
                    lastItem.checkboxShow.set(true);
                }
                if (currentItem != null) {
                    currentItem.isChecked.set(false);
                    currentItem.checkboxShow.set(false);
                }
                showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
            }
        }).commit();
        if (ret == 0) {
            showLoading(getString(SrcStringManager.SRC_devicesetting_Setting_up), getString(SrcStringManager.SRC_cancel), CODE_CANCEL_SETTING_TIME_RANGE);
        }
    }

    /**
     * 时段设置已确定
     */
    public void onTimeConfirm(int start, int end) {
        // start and end come from the picker as a start hour and an exclusive end hour.
        onChoseSch(ScheduleType.CUSTOM.name(), start, end);
    }

    /**
     * 点击时间段条目，也要显示对话框
     */
    public void onClickTimeSlotDialog() {
        // Opens the picker at the current custom range, turning the stored inclusive end back into
        // the exclusive hour: end 19 opens at 20 and end 23 at 0. For ALL_DAY both values stay 0,
        // so the picker opens at {0, 1}.
        int start = 0, end = 0;
        if (mScheduleType == ScheduleType.CUSTOM) {
            start = mSchTypeHelper.start();
            end = mSchTypeHelper.end();
        }
        Integer[] position = new Integer[]{start, end == 23 ? 0 : end + 1};
        showTimePickDialog.setValue(new Event<>(position));
    }

    //endregion

    //region - LiveData -
    public SingleLiveEvent<Void> getShowHumanMotionCloseTips() {
        return _showHumanMotionCloseTips;
    }

    public SingleLiveEvent<Integer> getDetectionBackgroundResource() {
        return mDetectionBackgroundResource;
    }

    public MutableLiveData<Event<X35BottomCheckDialogModel>> getShowTimeRangeDialog() {
        return showTimeRangeDialog;
    }

    public MutableLiveData<Event<Boolean>> getDismissTimeRangeDialog() {
        return dismissTimeRangeDialog;
    }

    public MutableLiveData<Event<Integer[]>> getShowTimePickDialog() {
        return showTimePickDialog;
    }

    public MutableLiveData<Event<Boolean>> getDismissTimePickDialog() {
        return dismissTimePickDialog;
    }

    //endregion

    //region - 时间设置处理 -

    /**
     * 时长设置
     */
    private enum ScheduleType {
        ALL_DAY, CUSTOM
    }

    /**
     * Holds one schedule as inclusive start and end hours plus their "HH:mm:ss" strings, and
     * renders them as dialog rows, display texts and device JSON. Hours run from 0 to 23, and end
     * is the last hour covered, e.g. start 8 and end 19 cover 08:00:00 to 19:59:59.
     */
    private static class SchTypeHelper {
        private ScheduleType type;
        private int start, end;
        private String startStr, endStr;
        private Context context;

        public SchTypeHelper(Context context) {
            this(context, ScheduleType.ALL_DAY);
        }

        public SchTypeHelper(Context context, ScheduleType type) {
            this.context = context;
            updateType(type);
        }

        int start() { return start; }

        int end() { return end; }

        String startStr() { return startStr; }

        String endStr() { return endStr; }

        public ScheduleType getType() { return type; }

        public void updateType(ScheduleType type) {
            this.type = type;
            // ALL_DAY resets the hours to 0 and 23 with full-day strings; CUSTOM keeps the
            // previous hours and strings, so custom must be called afterwards to set them.
            switch (type) {
                case ALL_DAY:
                    start = 0;
                    end = 23;
                    startStr = "00:00:00";
                    endStr = "23:59:59";
                    break;
                case CUSTOM:
                    break;
            }
        }

        /**
         * 自定义时间段设置
         */
        void custom(int start, int end, boolean updateToOtherType) {
            // Ignored unless the type is already CUSTOM, so callers set the type first. Hours are
            // zero-padded: start 8 and end 5 give "08:00:00" and "05:59:59". With
            // updateToOtherType, a range of 0 to 23 switches the helper to ALL_DAY.
            if (type != ScheduleType.CUSTOM) {
                return;
            }
            this.start = start;
            this.end = end;
            // 自定义时间段，这里设置的是当天的时段
            // 设置开始时间字符串
            startStr = (start > 9 ? new StringBuilder() : new StringBuilder("0")).append(start).append(":00:00").toString();
            // 设置结束时间字符串
            endStr = (end > 9 ? end + ":59:59" : "0" + end + ":59:59");
            // 当时段为00:00~23:59时，认为是ALL_DAY
            if (updateToOtherType && start == 0 && end == 23) {
                updateType(ScheduleType.ALL_DAY);
            }
        }

        void custom(int start, int end, String startStr, String endStr) {
            // Takes the strings as read from the device and pads any string shorter than six
            // characters with one leading zero, e.g. "8:00" becomes "08:00"; longer strings and
            // null are kept as given.
            if (type != ScheduleType.CUSTOM) {
                return;
            }
            this.start = start;
            this.end = end;
            this.startStr = startStr != null && startStr.length() < 6 ? "0" + startStr : startStr;
            this.endStr = endStr != null && endStr.length() < 6 ? "0" + endStr : endStr;
        }

        String title() { return _title(type); }
        String des() {
            return _des(type);
        }

        String simpleDes () {
            // Shows the range with the exclusive end hour. When start is not before that hour the
            // range crosses midnight and the end gets the next-day label: start 22 and end 5 give
            // "22:00 ~ " plus the label and "06:00", while start 8 and end 19 give "08:00 ~
            // 20:00". Hours of -1 throw.
            if (start != -1 && end != -1) {
                int clockEnd = endClock(end);
                StringBuilder des = new StringBuilder();
                if (start >= clockEnd) {
                    des.append(start > 9 ? start : "0" + start).append(":00 ~ ").append(context.getString(SrcStringManager.SRC_devicesetting_Next_day)).append(clockEnd > 9 ? clockEnd : "0" + clockEnd).append(":00");
                } else {
                    des.append(start > 9 ? start : "0" + start).append(":00 ~ ").append(clockEnd > 9 ? clockEnd : "0" + clockEnd).append(":00");
                }
                return des.toString();
            } else {
                throw new RuntimeException("自定义时段，请先调用#custom() 再调用#des()");
            }
        }


        private String _title(ScheduleType type) {
            String ret = "";
            switch (type) {
                case ALL_DAY:
                    ret = context.getString(SrcStringManager.SRC_devicesetting_All_day_detection);
                    break;
                case CUSTOM:
                    ret = context.getString(SrcStringManager.SRC_deviceSetting_Timing_detection);
                    break;
            }
            return ret;
        }

        private String _des(ScheduleType type) {
            String ret = "";
            switch (type) {
                case ALL_DAY:
                    ret = context.getString(SrcStringManager.SRC_deviceSetting_Push_all_day_time);
                    break;
                case CUSTOM:
                    // 判断自定义模式时是否给设置了时段
                    if (start == -1 || end == -1) {
                        throw new RuntimeException("自定义时段，请先调用#custom() 再调用#des()");
                    }
                    // Uses the same midnight test as simpleDes to choose the night or day format,
                    // filled with "H:00" texts padded to five characters; if formatting throws,
                    // the unformatted string is returned.
                    int clockEnd = endClock(end);
                    if (start >= clockEnd) {
                        try{
                            String startText = start + ":00";
                            if (startText.length() <= 4){
                                startText = "0"+startText;
                            }
                            String endText = clockEnd + ":00";
                            if (endText.length() <= 4){
                                endText = "0"+endText;
                            }
                            ret = String.format(context.getString(SrcStringManager.SRC_deviceSetting_Push_night_time_android),startText,endText);
                        }catch (Exception e){
                            ret = context.getString(SrcStringManager.SRC_deviceSetting_Push_night_time_android);
                        }


                    } else {
                        try{
                            String startText = start + ":00";
                            if (startText.length() <= 4){
                                startText = "0"+startText;
                            }
                            String endText = clockEnd + ":00";
                            if (endText.length() <= 4){
                                endText = "0"+endText;
                            }
                            ret =  String.format(context.getString(SrcStringManager.SRC_deviceSetting_Push_during_day_time_android),startText,endText);

                        }catch (Exception e){
                            ret = context.getString(SrcStringManager.SRC_deviceSetting_Push_during_day_time_android);
                        }

                    }
                    break;
            }
            return ret;
        }

        List<X35BottomCheckDialogModel.Item> getShowList() {
            // Two rows in enum order, each keyed by the enum name so callers can compare keys and
            // call ScheduleType.valueOf; the custom row also shows an edit label on the right.
            List<X35BottomCheckDialogModel.Item> showList = new ArrayList<>();
            showList.add(new X35BottomCheckDialogModel.Item(1, _title(ScheduleType.ALL_DAY), "", ScheduleType.ALL_DAY.name()));
            X35BottomCheckDialogModel.Item customItem = new X35BottomCheckDialogModel.Item(1, _title(ScheduleType.CUSTOM), "", ScheduleType.CUSTOM.name());
            customItem.rightTextColor.set(0xFF4D94FF);
            customItem.rightText.set(context.getString(SrcStringManager.SRC_edit));
            showList.add(customItem);
            return showList;
        }

        String getSchSettingJson() {
            // Always four entries; used entries cover every weekday and the unused ones are empty.
            // A custom range that crosses midnight, e.g. start 22 and end 5 (clock end 6), is
            // split into 22:00:00–23:59:59 and 00:00:00–05:59:59. Otherwise there is one entry
            // from startStr to endStr, e.g. 08:00:00–19:59:59, or 00:00:00–23:59:59 for start 0
            // and end 23.
            if (type == ScheduleType.CUSTOM) {
                int clockEnd = endClock(end);
                if (start >= clockEnd && start != 0 && end != 23) {
                    return "[{\"Weekday\":\"0,1,2,3,4,5,6\",\"BeginTime\":\"" + startStr + "\",\"EndTime\":\"23:59:59\"}," +
                            "{\"Weekday\":\"0,1,2,3,4,5,6\",\"BeginTime\":\"00:00:00\",\"EndTime\":\"" + endStr + "\"}," +
                            "{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"},{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"}]";
                }
            }
            return "[{\"Weekday\":\"0,1,2,3,4,5,6\",\"BeginTime\":\"" + startStr + "\",\"EndTime\":\"" + endStr + "\"}," +
                    "{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"},{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"}," +
                    "{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"}]";
        }

        /**
         * Turns an inclusive last hour into the clock hour where the range ends: 19 gives 20 and
         * 23 gives 0.
         */
        private int endClock(int sourceEnd) { return sourceEnd == 23 ? 0 : sourceEnd + 1; }
    }
    //endregion

    @Override
    protected void onLoadingOperation(int operationCode) {
        super.onLoadingOperation(operationCode);
        switch (operationCode) {
            // The cancel button of the loading dialog only dismisses the dialog here.
            case CODE_CANCEL_SETTING_TIME_RANGE:
                dismissLoading();
                break;
        }
    }

    public void onClickDetMode(String itemTag) {
        X35SettingItem item = getItemByTag(itemTag);
        // Chooses by comparing the row title with the mode strings, so only the standard and
        // live-view rows send a request, and the custom row matches neither. Both send the same
        // fixed arguments except the real-time view flag.
        if (item.getTitle().toString().equals(getString(SrcStringManager.SRC_deviceSetting_Standard_mode))){
            changeWorkMode(mWorkModeTypeList.get(0),20,0,false,10,"normal");
        }else if (item.getTitle().toString().equals(getString(SrcStringManager.SRC_deviceSetting_Live_view_mode))){
            changeWorkMode(mWorkModeTypeList.get(1),20,0,true,10,"normal");
        }
    }

    public boolean isViewRemoteRealtime() {
        // Reads the device option value, not the row state.
        return mDeviceOption.getRealtimeView(true);
    }

    private void changeWorkMode(final String type,int workDay,int realTimeVideoRecordLength,boolean realTimeView,int protectTime,String intelligentDetectMode){
        // Uses the session from mDevice rather than mDeviceOption and sets a 10 second timeout.
        SetOptionSession session = mDevice.getOptions().newSetSession();
        session.usePassword();
        session.skipMatchExistsGettingField();
        session.setDetectWorkMode(type,workDay,realTimeVideoRecordLength,realTimeView,protectTime,intelligentDetectMode);
        session.enableCombine(true);
        session.setTimeout(10 * 1000);
        session.addListener((device, requestId, token, extra) -> {
            // On success marks the matching row; real-time mode also shows a next-time tip and
            // records the current time for this UID in HabitCache. A failure leaves the marks
            // unchanged.
            if (requestId == 0){
                if (type.equals(mWorkModeTypeList.get(0))){
                    checkItem("detection_setting_item_det_alarm_standard_mode");
                }else if (type.equals(mWorkModeTypeList.get(1))){
                    checkItem("detection_setting_item_det_alarm_real_time_mode");
                    showTipsMsg(getString(SrcStringManager.SRC_deviceSetting_settings_effective_next));
                    HabitCache.saveDoorBellTurnOnRealTimeTime(mDeviceWrapper.getUID(), System.currentTimeMillis());
                }
            }else{
                showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
            }
            dismissLoading();
        });
        session.enableChannelSetting(mCurrentChannel);
        // Loading is shown only when commit returns 0.
        int ret = session.commit();
        if (ret == 0) {
            showLoading(getString(SrcStringManager.SRC_devicesetting_Setting_up), getString(SrcStringManager.SRC_cancel), CODE_CANCEL_SETTING_TIME_RANGE);
        }
    }


    public void checkItem(String tag) {
        X35SettingItem item = getItemByTag(tag);
        // A row that already has a border icon counts as selected, so nothing changes. Otherwise
        // every item of type 7 loses its border and gets the plain title color, then the given row
        // gets the selection border and highlight color. tag must belong to an existing row.
        if (item.getBorderIcon() > 0) {
            return;
        }
        List<X35SettingItem> items = getSettingItemsData();
        int count = items.size();
        for (int i = 0; i < count; i++) {
            X35SettingItem child = items.get(i);
            if (7 == child.getItemType() && child.getBorderIcon() > 0) {
                child.setBorderIcon(0);
                child.setTitleColor(0xFF2A363E);
            }
        }
        item.setBorderIcon(R.drawable.x35setting_modelist_select);
        item.setTitleColor(getApplication().getResources().getColor(R.color.src_text_c68));
    }

    public boolean isTagItemSelect_doorbell(String tag) {
        // Returns true only when the row with this tag is of item type 7 and carries a border
        // icon, which is the mark set by checkItem.
        List<X35SettingItem> items = getSettingItemsData();
        int count = items.size();
        for (int i = 0; i < count; i++) {
            X35SettingItem child = items.get(i);
            if (7 == child.getItemType()) {
                if (child.getBorderIcon() > 0) {
                    if (child.getItemTag().equals(tag)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
