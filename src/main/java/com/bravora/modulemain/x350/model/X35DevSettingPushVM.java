/*
 * Builds the push list once in initData from the device options, then keeps three values in step
 * with the device: mPushItem's check, mSchedule and mInterval. Every change goes through a set
 * session. Its listener updates the value and the row only when resultCode is 0, so a failed write
 * leaves the old value showing. The view model does not open dialogs itself. It posts dialog
 * models or an hour pair to LiveData for the screen to observe, and the screen calls back with the
 * chosen position. The onClick methods then turn that position into a write.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity;
import com.bravora.commonutils.mvvmbase.Event;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.bussiness.device.option.SetOptionSession;

import java.util.Locale;

/**
 * Alarm push settings of a device: push on/off, the hours pushes are sent in (all day, day, night
 * or a custom range) and the least time between two pushes. The schedule is kept on the device as
 * "HH:mm-HH:mm" (an end at or before the start runs into the next day), the interval in seconds.
 * Turning push off is confirmed by the screen first; every other row needs push on.
 */
public class X35DevSettingPushVM extends X35BaseSettingCommonListVM {

    /**
     * Preset keys, compared as exact strings with the device schedule. ALL_DAY ends at 23:59
     * rather than 24:00. NIGHT ends before it starts, so it wraps past midnight.
     */
    private static final String ALL_DAY = "00:00-23:59";
    private static final String DAY = "08:00-20:00";
    private static final String NIGHT = "20:00-08:00";
    /**
     * Interval choices in seconds, in dialog order. onClickIntervalItem indexes this array by
     * dialog position, so the dialog rows must be built from it in the same order. 0 is shown as
     * the every-alarm text.
     */
    private static final int[] INTERVALS = {0, 60, 180, 300, 600};

    /**
     * Requests to the screen, each wrapped in Event: show and dismiss pairs for the range,
     * hour-picker and interval dialogs, plus the permission check and the close tips.
     */
    private final MutableLiveData<Event<X35BottomCheckDialogModel>> mShowTimeRangeDialog = new MutableLiveData<>();
    private final MutableLiveData<Event<Boolean>> mDismissTimeRangeDialog = new MutableLiveData<>();
    private final MutableLiveData<Event<Integer[]>> mShowTimePickDialog = new MutableLiveData<>();
    private final MutableLiveData<Event<Boolean>> mDismissTimePickDialog = new MutableLiveData<>();
    private final MutableLiveData<Event<X35BottomCheckDialogModel>> mShowTimeIntervalDialog = new MutableLiveData<>();
    private final MutableLiveData<Event<Boolean>> mDismissTimeIntervalDialog = new MutableLiveData<>();
    private final MutableLiveData<Event<Boolean>> mPushPermissionCheck = new MutableLiveData<>();
    private final MutableLiveData<Event<Integer>> mPushCloseTips = new MutableLiveData<>();
    /**
     * Carries the help page intent, posted when the help link is clicked.
     */
    private final MutableLiveData<Intent> mPushHelp = new MutableLiveData<>();

    /**
     * These rows are kept so that later results can update them in place. mIntervalItem stays null
     * when the device reports no interval.
     */
    private X35SettingItem mPushItem;
    private X35SettingItem mTimeRangeItem;
    private X35SettingItem mIntervalItem;
    /**
     * Dialog models are built on first open and then reused. Their checks are reset from mSchedule
     * and mInterval each time they are shown.
     */
    private X35BottomCheckDialogModel mTimeRangeData;
    private X35BottomCheckDialogModel mIntervalData;
    /**
     * The last schedule read from or written to the device. It is never empty after initData,
     * because an empty value is replaced by ALL_DAY.
     */
    private String mSchedule;
    /**
     * Interval in seconds; 0 when the device reports none.
     */
    private int mInterval;

    public X35DevSettingPushVM(@NonNull Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        // Reads pass false and may return null; a null push flag counts as off.
        Boolean enabled = mDeviceOption.isPushEnabled(false);
        mSchedule = mDeviceOption.getAlarmPushScheduleV2();
        if (TextUtils.isEmpty(mSchedule)) {
            mSchedule = ALL_DAY;
        }
        // A null interval means the option is not reported, so the interval row is left out below
        // while mInterval falls back to 0.
        Integer interval = mDeviceOption.getAlarmPushIntervalV2();
        mInterval = interval == null ? 0 : interval;

        mPushItem = addCheckboxItem(getString(SrcStringManager.SRC_devicelist_alarm_push))
                .withChecked(enabled != null && enabled)
                .withItemTag("push_setting_item_push_on_off");
        mTimeRangeItem = addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Select_message_push_period), null, scheduleText(mSchedule))
                .withItemTag("push_setting_item_push_time_range");
        if (interval != null) {
            mIntervalItem = addCommonItem(getString(R.string.settings_push_interval), null, intervalText(mInterval))
                    .withItemTag("push_setting_item_push_time_interval");
        }
        // The whole help text is one clickable span; a click posts the help intent for the screen
        // to start.
        String help = getString(R.string.settings_push_help);
        SpannableString link = new SpannableString(help);
        link.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                mPushHelp.postValue(new Intent(getApplication(), HelpAndFeedBackActivity.class)
                        .putExtra("newhelpandfeedback", false));
            }
        }, 0, help.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        addItem(new X35SettingItem(6, link));
        postItems();
        // When push is already on, the screen is asked at once to check the phone's push
        // permission, the same as after turning push on.
        if (enabled != null && enabled) {
            mPushPermissionCheck.postValue(new Event<>(true));
        }
    }

    public boolean isPushEnable() {
        return mPushItem != null && mPushItem.isChecked();
    }

    /**
     * Switch rows by adapter position. Turning push off goes through the close tips first; the
     * screen comes back with dispatchCheckedChangeEvent or resetPushCheck.
     */
    public void onCheckedChanged(int position, boolean checked) {
        // Only the push row reacts; toggles on any other switch row are ignored.
        X35SettingItem item = getItemByPosition(position);
        if (item != mPushItem) {
            return;
        }
        if (!checked) {
            mPushCloseTips.postValue(new Event<>(position));
        } else {
            dispatchCheckedChangeEvent(position, true);
        }
    }

    public void dispatchCheckedChangeEvent(int position, boolean checked) {
        // Writes the motion push flag; the row's state changes only in the listener, once the
        // device answers.
        SetOptionSession session = mDeviceOption.newSetSession().usePassword().closeAfterFinish().enableCombine(true)
                .enableMotionPush(checked)
                .addListener((device, resultCode, id, paramInt) -> {
                    dismissLoading();
                    // On success the row takes the new state, and turning push on triggers the
                    // permission check again. On failure the row is set back to the opposite
                    // state, undoing the user's toggle.
                    if (resultCode == 0) {
                        mPushItem.setChecked(checked);
                        if (checked) {
                            mPushPermissionCheck.postValue(new Event<>(true));
                        }
                    } else {
                        mPushItem.setChecked(!checked);
                        showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
                    }
                });
        // Loading is shown only when commit returns 0, and dismissLoading in the listener clears
        // it.
        if (session.commit() == 0) {
            showLoading();
        }
    }

    public void resetPushCheck() {
        mPushItem.setChecked(true);
    }

    public void onClickTimeRange() {
        // The four rows are built once: three presets keyed by their schedule strings, and a
        // custom row with an empty key and a right-hand text.
        if (mTimeRangeData == null) {
            mTimeRangeData = new X35BottomCheckDialogModel(getString(SrcStringManager.SRC_deviceSetting_Select_message_push_period));
            mTimeRangeData.rightBtnGone.set(true);
            mTimeRangeData.listData.add(new X35BottomCheckDialogModel.Item(1, getString(SrcStringManager.SRC_deviceSetting_Push_all_day_time), "", ALL_DAY));
            mTimeRangeData.listData.add(new X35BottomCheckDialogModel.Item(1, getString(SrcStringManager.SRC_deviceSetting_Push_during_day_time_android, "08:00", "20:00"), "", DAY));
            mTimeRangeData.listData.add(new X35BottomCheckDialogModel.Item(1, getString(SrcStringManager.SRC_deviceSetting_Push_night_time_android, "20:00", "08:00"), "", NIGHT));
            X35BottomCheckDialogModel.Item custom = new X35BottomCheckDialogModel.Item(1, getString(SrcStringManager.SRC_deviceSetting_Custom_Mode), "", "");
            custom.rightTextShow.set(true);
            mTimeRangeData.listData.add(custom);
        }
        // The current schedule is marked before every show, since mSchedule may have changed since
        // the last open.
        checkSchedule();
        mShowTimeRangeDialog.postValue(new Event<>(mTimeRangeData));
    }

    private void checkSchedule() {
        // Selection starts on the custom row and moves to a preset only on an exact key match. For
        // example, "20:00-08:00" picks row 2. "06:00-18:00" matches nothing, stays on row 3, and
        // is shown as the custom row's text.
        int checked = mTimeRangeData.listData.size() - 1;
        for (int i = 0; i < mTimeRangeData.listData.size() - 1; i++) {
            if (mSchedule.equals(mTimeRangeData.listData.get(i).key.get())) {
                checked = i;
            }
        }
        X35BottomCheckDialogModel.Item custom = mTimeRangeData.listData.get(mTimeRangeData.listData.size() - 1);
        custom.rightText.set(checked == mTimeRangeData.listData.size() - 1 ? mSchedule : "");
        // Only the chosen row is checked and shows its checkbox.
        for (int i = 0; i < mTimeRangeData.listData.size(); i++) {
            mTimeRangeData.listData.get(i).isChecked.set(i == checked);
            mTimeRangeData.listData.get(i).checkboxShow.set(i == checked);
        }
    }

    public void onClickSchDialogItem(int position) {
        X35BottomCheckDialogModel.Item item = mTimeRangeData.listData.get(position);
        // The custom row has an empty key, so it opens the hour pickers instead of saving.
        if (TextUtils.isEmpty(item.key.get())) {
            onClickSchDialogItemChild(position);
            return;
        }
        saveSchedule(item.key.get());
    }

    /**
     * The custom row: the hour pickers open on the hours of the current schedule.
     */
    public void onClickSchDialogItemChild(int position) {
        // For "20:00-08:00" this posts {20, 8}.
        mShowTimePickDialog.postValue(new Event<>(new Integer[]{hourOf(mSchedule, 0), hourOf(mSchedule, 1)}));
    }

    public void onTimeConfirm(int startPos, int endPos) {
        // The picker positions are used directly as hours, so (6, 18) saves "06:00-18:00".
        // Locale.US keeps the digits ASCII whatever the phone's locale, matching the preset
        // strings.
        saveSchedule(String.format(Locale.US, "%02d:00-%02d:00", startPos, endPos));
    }

    private void saveSchedule(String schedule) {
        SetOptionSession session = mDeviceOption.newSetSession().usePassword().closeAfterFinish().enableCombine(true)
                .setAlarmPushScheduleV2(schedule)
                .addListener((device, resultCode, id, paramInt) -> {
                    dismissLoading();
                    if (resultCode == 0) {
                        // On success both dialogs are dismissed, because the save can come from
                        // the range list or from the hour picker. On failure, mSchedule and any
                        // open dialog stay as they were.
                        mSchedule = schedule;
                        mTimeRangeItem.setRightText(scheduleText(schedule));
                        mDismissTimeRangeDialog.postValue(new Event<>(true));
                        mDismissTimePickDialog.postValue(new Event<>(true));
                    } else {
                        showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
                    }
                });
        if (session.commit() == 0) {
            showLoading();
        }
    }

    public void onClickPushInterval() {
        // Rows are built once from INTERVALS, with the seconds as text for the key.
        if (mIntervalData == null) {
            mIntervalData = new X35BottomCheckDialogModel(getString(R.string.settings_push_interval));
            mIntervalData.rightBtnGone.set(true);
            for (int seconds : INTERVALS) {
                mIntervalData.listData.add(new X35BottomCheckDialogModel.Item(1, intervalText(seconds), "", String.valueOf(seconds)));
            }
        }
        // A row is checked when its key equals mInterval as text. A device value not in INTERVALS,
        // such as 120, leaves every row unchecked.
        for (X35BottomCheckDialogModel.Item item : mIntervalData.listData) {
            boolean checked = String.valueOf(mInterval).equals(item.key.get());
            item.isChecked.set(checked);
            item.checkboxShow.set(checked);
        }
        mShowTimeIntervalDialog.postValue(new Event<>(mIntervalData));
    }

    public void onClickIntervalItem(int position) {
        // The position indexes INTERVALS directly, which relies on the rows being built in array
        // order.
        int seconds = INTERVALS[position];
        SetOptionSession session = mDeviceOption.newSetSession().usePassword().closeAfterFinish().enableCombine(true)
                .setAlarmPushIntervalV2(seconds)
                .addListener((device, resultCode, id, paramInt) -> {
                    dismissLoading();
                    if (resultCode == 0) {
                        // On success the stored value, the row text and the dialog all follow; on
                        // failure all three stay unchanged.
                        mInterval = seconds;
                        mIntervalItem.setRightText(intervalText(seconds));
                        mDismissTimeIntervalDialog.postValue(new Event<>(true));
                    } else {
                        showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
                    }
                });
        if (session.commit() == 0) {
            showLoading();
        }
    }

    private String scheduleText(String schedule) {
        // Only the all-day preset gets a word; DAY shows as "08:00-20:00".
        if (ALL_DAY.equals(schedule)) {
            return getString(SrcStringManager.SRC_Devicesetting_All_day);
        }
        return schedule;
    }

    private String intervalText(int seconds) {
        // Zero and negative values both show the every-alarm text.
        if (seconds <= 0) {
            return getString(R.string.settings_push_every_alarm);
        }
        // Minutes come from integer division: 180 gives "3" plus the minute word, and 90 gives
        // "1".
        return seconds / 60 + getString(SrcStringManager.SRC_deviceSetting_minute);
    }

    private static int hourOf(String schedule, int part) {
        try {
            // Takes the hour before the first colon of each half: "20:00-08:00" gives 20 for part
            // 0 and 8 for part 1.
            return Integer.parseInt(schedule.split("-")[part].split(":")[0]);
        } catch (RuntimeException e) {
            // A parse failure or a missing half falls back to 0 for the start and 23 for the end.
            // For example, "abc" gives 0 for part 0, and 23 for part 1 because it has no second
            // half.
            return part == 0 ? 0 : 23;
        }
    }

    public MutableLiveData<Event<X35BottomCheckDialogModel>> getShowTimeRangeDialog() {
        return mShowTimeRangeDialog;
    }

    public MutableLiveData<Event<Boolean>> getDismissTimeRangeDialog() {
        return mDismissTimeRangeDialog;
    }

    public MutableLiveData<Event<Integer[]>> getShowTimePickDialog() {
        return mShowTimePickDialog;
    }

    public MutableLiveData<Event<Boolean>> getDismissTimePickDialog() {
        return mDismissTimePickDialog;
    }

    public MutableLiveData<Event<X35BottomCheckDialogModel>> getShowTimeIntervalDialog() {
        return mShowTimeIntervalDialog;
    }

    public MutableLiveData<Event<Boolean>> getDismissTimeIntervalDialog() {
        return mDismissTimeIntervalDialog;
    }

    public MutableLiveData<Event<Boolean>> getPushPermissionCheckLiveData() {
        return mPushPermissionCheck;
    }

    public MutableLiveData<Event<Integer>> getPushCloseTipsLiveData() {
        return mPushCloseTips;
    }

    public MutableLiveData<Intent> getPushHelp() {
        return mPushHelp;
    }
}
