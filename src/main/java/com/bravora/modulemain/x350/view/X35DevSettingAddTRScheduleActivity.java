/*
 * onCreate resolves the device from the uid extra and reads the slot given by schedule_index. It
 * fills the hour wheels and the seven day boxes from that slot, or with 8 to 20 on every day for a
 * new schedule. Save and delete both end in commit. commit picks a free slot when the index is -1,
 * writes the slot in a set session, and finishes with RESULT_OK only after the device accepts the
 * write.
 */
package com.bravora.modulemain.x350.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravora.commonutils.base.X35CommonActivity;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.bean.X35TimeRecordSchedule;
import com.bravora.modulemain.x350.model.X35DevSettingTimeRecordVM;
import com.bravora.modulemain.x350.view.dialog.X35TimeWheelView;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.text.DateFormatSymbols;
import java.util.List;

/**
 * Adds or edits one timed-recording schedule: start and end hour and the week days. Index -1
 * takes the first free slot; an existing schedule can also be removed. Saving sends the schedule
 * to the device and returns RESULT_OK.
 */
public class X35DevSettingAddTRScheduleActivity extends X35CommonActivity {

    /**
     * Extra carrying the slot to edit; -1 or absent means a new schedule.
     */
    private static final String KEY_INDEX = "schedule_index";
    /**
     * Request code used by startMe, for the caller to match when the result comes back.
     */
    public static final int REQUEST_CODE = 0x3501;

    private Options mOptions;
    /**
     * The slot from the intent; commit searches with a local copy and leaves this field unchanged.
     */
    private int mIndex;
    private X35TimeWheelView mStartWheel;
    private X35TimeWheelView mEndWheel;
    /**
     * Index 0 is Sunday through index 6 for Saturday, matching bits 0 to 6 of the week mask.
     */
    private final CheckBox[] mDays = new CheckBox[7];

    public static void startMe(Activity activity, Bundle extras, int index) {
        Intent intent = new Intent(activity, X35DevSettingAddTRScheduleActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(KEY_INDEX, index);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(getIntent().getStringExtra("uid_key"));
        // Without the device there are no options to read or write, so the screen closes before
        // inflating its layout.
        if (wrapper == null) {
            finish();
            return;
        }
        mOptions = wrapper.getDevice().getOptions();
        setContentView(R.layout.x35_main_activity_add_tr_schedule);
        mIndex = getIntent().getIntExtra(KEY_INDEX, -1);
        ((TextView) findViewById(R.id.common_title_tv)).setText(SrcStringManager.SRC_video_schedule);
        findViewById(R.id.common_title_back_fl).setOnClickListener(v -> finish());
        TextView save = findViewById(R.id.common_title_right_tv);
        save.setText(R.string.settings_save);
        findViewById(R.id.common_title_right_fl).setOnClickListener(v -> save());

        mStartWheel = findViewById(R.id.wheel_start);
        mEndWheel = findViewById(R.id.wheel_end);
        LinearLayout daysLl = findViewById(R.id.days_ll);
        // getShortWeekdays is indexed from Calendar.SUNDAY (1) to SATURDAY (7), with an empty
        // entry at 0, hence day + 1.
        String[] names = new DateFormatSymbols(getResources().getConfiguration().locale).getShortWeekdays();
        for (int day = 0; day < 7; day++) {
            CheckBox box = new CheckBox(this);
            box.setText(names[day + 1]);
            daysLl.addView(box, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            mDays[day] = box;
        }

        // A new schedule has no slot yet. A slot that does not parse is filled like a new one but
        // keeps its index, so saving overwrites it.
        X35TimeRecordSchedule schedule = mIndex >= 0 ? X35TimeRecordSchedule.from(mOptions.getTimerSchedule(false, mIndex)) : null;
        TextView delete = findViewById(R.id.delete_tv);
        if (schedule != null) {
            // The wheels hold whole hours, so a start of 510 minutes shows as hour 8.
            mStartWheel.setCurrentItem(schedule.getStartMinute() / 60);
            mEndWheel.setCurrentItem(schedule.getEndMinute() / 60);
            for (int day = 0; day < 7; day++) {
                // Bit n of the week mask checks box n, so a mask of 3 checks Sunday and Monday.
                mDays[day].setChecked((schedule.getWeekDays() & (1 << day)) != 0);
            }
            // Removing writes a disabled, zeroed schedule into the same slot, which the list and
            // the free-slot search then treat as free.
            delete.setOnClickListener(v -> commit(new X35TimeRecordSchedule(false, 0, 0, 0)));
        } else {
            // A new schedule starts as 8 to 20 on every day.
            mStartWheel.setCurrentItem(8);
            mEndWheel.setCurrentItem(20);
            for (CheckBox box : mDays) {
                box.setChecked(true);
            }
            delete.setVisibility(android.view.View.GONE);
        }
    }

    private void save() {
        int week = 0;
        for (int day = 0; day < 7; day++) {
            if (mDays[day].isChecked()) {
                week |= 1 << day;
            }
        }
        // A mask with no day is rejected with a message before anything is sent.
        if (week == 0) {
            showErrorMsg(getString(R.string.settings_choose_week_day));
            return;
        }
        // Hours go back to minutes of the day, so wheels at 8 and 20 send 480 and 1200.
        commit(new X35TimeRecordSchedule(true, week, mStartWheel.getCurrentItem() * 60, mEndWheel.getCurrentItem() * 60));
    }

    private void commit(X35TimeRecordSchedule schedule) {
        int index = mIndex;
        // A new schedule takes the lowest slot that is absent or disabled. With slots 0 and 1 in
        // use it goes to 2. With all MAX_COUNT slots in use it stops with the limit message.
        if (index < 0) {
            for (int i = 0; i < X35DevSettingTimeRecordVM.MAX_COUNT; i++) {
                X35TimeRecordSchedule old = X35TimeRecordSchedule.from(mOptions.getTimerSchedule(false, i));
                if (old == null || !old.isEnabled()) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                showErrorMsg(getString(SrcStringManager.SRC_devicesetting_record_schedule_up_8));
                return;
            }
        }
        List<Integer> value = schedule.toList();
        SetOptionSession session = mOptions.newSetSession().usePassword().closeAfterFinish().enableCombine(true)
                .setTimerSchedule(index, value)
                .addListener((device, resultCode, id, paramInt) -> runOnUiThread(() -> {
                    dismissLoading();
                    if (resultCode == 0) {
                        // RESULT_OK tells the caller to rebuild its list. On failure the screen
                        // stays open for another try.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
                    }
                }));
        // Loading is shown only when commit returns 0, and the listener dismisses it.
        if (session.commit() == 0) {
            showLoading(null);
        }
    }
}
