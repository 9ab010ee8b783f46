/*
 * The rows are rebuilt from the device options. loadSchedules reads every slot, adds a row for
 * each enabled one tagged with its slot index, and then posts the rows, the count and whether none
 * exist. The screen maps a tapped row back to its slot with getScheduleIndex and calls
 * updateSchData after each edit.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.bean.X35TimeRecordSchedule;

import java.util.List;

/**
 * Timed-recording schedules of a device (up to MAX_COUNT slots of the device's TimerSchedule
 * list). Each slot in use is one row: its hours and its week days. With no schedule the device
 * records all day, which getDefault reports as true.
 */
public class X35DevSettingTimeRecordVM extends X35BaseSettingCommonListVM {

    public static final int MAX_COUNT = 8;
    private static final String TAG_PREFIX = "time_record_schedule_";

    private final MutableLiveData<Integer> mScheduleCnt = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mDefaultSchedule = new MutableLiveData<>(false);

    public X35DevSettingTimeRecordVM(@NonNull Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        loadSchedules();
    }

    private void loadSchedules() {
        int count = 0;
        for (int i = 0; i < MAX_COUNT; i++) {
            // A slot that does not parse, or is disabled, gets no row.
            List<Integer> raw = mDeviceOption.getTimerSchedule(false, i);
            X35TimeRecordSchedule schedule = X35TimeRecordSchedule.from(raw);
            if (schedule == null || !schedule.isEnabled()) {
                continue;
            }
            count++;
            // The tag holds the slot, not the row position. If only slots 0 and 3 are enabled, the
            // second row is tagged with 3.
            addCommonItem(schedule.getTimeText(), schedule.getWeekText(getApplication()), null)
                    .withItemTag(TAG_PREFIX + i);
        }
        postItems();
        mScheduleCnt.postValue(count);
        // No enabled slot means the all-day default case.
        mDefaultSchedule.postValue(count == 0);
    }

    public MutableLiveData<Integer> getScheduleCnt() {
        return mScheduleCnt;
    }

    public MutableLiveData<Boolean> isDefaultSchedule() {
        return mDefaultSchedule;
    }

    /**
     * The slot of a schedule row, -1 for any other row.
     */
    public int getScheduleIndex(X35SettingItem item) {
        String tag = item.getItemTag();
        if (tag == null || !tag.startsWith(TAG_PREFIX)) {
            return -1;
        }
        // Reverses the tag built in loadSchedules, so "time_record_schedule_3" gives 3.
        return Integer.parseInt(tag.substring(TAG_PREFIX.length()));
    }

    /**
     * Leaving without any schedule keeps the device on all-day recording.
     */
    public void resetDefaultSch() {
        // Uses setValue, so it must be called on the main thread.
        mDefaultSchedule.setValue(true);
    }

    /**
     * Rebuilds the rows after a schedule was added, changed or removed.
     */
    public void updateSchData() {
        // Rows are cleared first so that reloading does not duplicate them.
        removeAllItems();
        loadSchedules();
    }
}
