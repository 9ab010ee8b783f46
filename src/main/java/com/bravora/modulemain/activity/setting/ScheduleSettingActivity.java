/*
 * Loads the warning-tone schedule of all seven days from mDeviceOption into mHours, one 24-bit
 * hour mask per day, and lets the user edit one day at a time. The day tabs set mDay. The hour
 * grid, the drag selection and the all-day and clear buttons all act on that day. The tone name
 * comes from the device at start, or from the tone picker through onActivityResult. save writes
 * every day, and the tone if it changed, in one set session, and closes the page on success.
 */
package com.bravora.modulemain.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bravora.commonutils.weight.JAToast;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseSettingActivity;
import com.bravora.modulemain.widget.DragRecyclerView;
import com.bravora.modulemain.x350.view.X35DevSettingDetectAlarmWarningToneSelectActivity;
import com.bravora.modulesrc.SrcStringManager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Warning tone of an alarm (route /ModuleMain/ScheduleSettingActivity, uid_key and channel): the
 * tone switch, which tone sounds, and the hours of each week day it may sound. The device keeps
 * one schedule a week day (AudioV2 WTSchedule, Sunday first): [on (0/1), hours (bit h for hour
 * h)]. Save sends the whole week and the tone.
 */
public class ScheduleSettingActivity extends BaseSettingActivity {

    private static final int DAYS = 7;
    private static final int HOURS = 24;
    /**
     * Has the low 24 bits set, one per hour: (1 << 24) - 1 = 16777215.
     */
    private static final int ALL_HOURS = (1 << HOURS) - 1;
    private static final int REQUEST_TONE = 1;

    TextView mTitleTv;
    SwitchButton mToggleCb;
    LinearLayout mScheduleLl;
    TextView mDescriptionTv;
    TextView mToneTitleTv;
    TextView mToneNameTv;
    TextView mScheduleTitleTv;
    TextView mPromptTv;
    TextView mPrompt2Tv;
    TextView mHourDicateLeftTv;
    TextView mHourDicateRightTv;
    TextView mSaveToneTv;
    DragRecyclerView mHourRecyclerView;
    TabLayout mDayTabTl;
    NestedScrollView mContentHsv;

    /**
     * mHours[d] is day d's hour mask, where bit h set means hour h is on. For example, 8:00 and
     * 9:00 on gives (1<<8)|(1<<9) = 768. Days with no valid schedule from the device stay 0.
     */
    private final int[] mHours = new int[DAYS];
    /**
     * Index of the selected tab, with 0 for Sunday. It starts at 0, matching the first tab added.
     */
    private int mDay;
    private String mToneName;
    /**
     * The device's tone as loaded, possibly null. save compares against it so the tone is sent
     * only when it changed.
     */
    private String mOriginToneName;
    private HourAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.main_activity_schedule_setting);
        ButterKnife.bind(this);
        setBaseTitle(getString(R.string.settings_warning_tone));
        bindFinish();

        mTitleTv.setText(R.string.settings_warning_tone);
        mDescriptionTv.setText(R.string.settings_warning_tone_des);
        mToneTitleTv.setText(R.string.settings_tone);
        mScheduleTitleTv.setText(R.string.settings_schedule);
        mPromptTv.setText(R.string.settings_schedule_prompt);
        mPrompt2Tv.setText(R.string.settings_schedule_prompt2);
        mHourDicateLeftTv.setText(R.string.settings_all_day);
        mHourDicateRightTv.setText(SrcStringManager.SRC_clear);
        mSaveToneTv.setText(R.string.settings_save);

        boolean enabled = false;
        for (int day = 0; day < DAYS; day++) {
            // Only the hours entry is taken here, with any bits above hour 23 masked off. The on
            // flag of each day is read separately below.
            List<Integer> schedule = mDeviceOption.getWTSch(true, day);
            if (schedule != null && schedule.size() >= 2) {
                mHours[day] = schedule.get(1) & ALL_HOURS;
            }
            Boolean on = mDeviceOption.isWTSchEnable(true, day);
            // One switch covers the whole week, so it is on if any day is enabled. save then
            // writes that same flag to all seven days.
            enabled |= on != null && on;
        }
        mOriginToneName = mDeviceOption.getWTType();
        // With no tone from the device, the localized default name is shown; save never sends that
        // name.
        mToneName = mOriginToneName != null ? mOriginToneName : getString(R.string.settings_default_tone);
        mToneNameTv.setText(mToneName);

        mToggleCb.setChecked(enabled);
        mScheduleLl.setVisibility(enabled ? View.VISIBLE : View.GONE);
        // The switch only shows or hides the schedule; nothing is sent until save.
        mToggleCb.setOnCheckedChangeListener((view, isChecked, fromCode) ->
                mScheduleLl.setVisibility(isChecked ? View.VISIBLE : View.GONE));

        int[] dayNames = {SrcStringManager.SRC_Sunday, SrcStringManager.SRC_Monday, SrcStringManager.SRC_Tuesday,
                SrcStringManager.SRC_Wednesday, SrcStringManager.SRC_Thursday, SrcStringManager.SRC_Friday,
                SrcStringManager.SRC_Saturday};
        for (int name : dayNames) {
            mDayTabTl.addTab(mDayTabTl.newTab().setText(name));
        }
        mDayTabTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Changing tabs only changes which mask the grid shows and edits. Edits to other
                // days stay in mHours.
                mDay = tab.getPosition();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mAdapter = new HourAdapter();
        mHourRecyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        mHourRecyclerView.setAdapter(mAdapter);
        // Each hour the finger enters in one slide is switched once.
        mHourRecyclerView.setOnDragSelectListener((child, position) ->
                setHour(position, (mHours[mDay] & (1 << position)) == 0));
    }

    private void setHour(int hour, boolean on) {
        if (on) {
            mHours[mDay] |= 1 << hour;
        } else {
            // ~(1 << hour) keeps every other bit. Clearing hour 9 from 768 leaves 256.
            mHours[mDay] &= ~(1 << hour);
        }
        // Only the changed cell is redrawn; the all-day and clear buttons redraw the whole grid.
        mAdapter.notifyItemChanged(hour);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.hour_indicate_left_tv) {
            // Sets or clears all 24 hours of the shown day only.
            mHours[mDay] = ALL_HOURS;
            mAdapter.notifyDataSetChanged();
        } else if (id == R.id.hour_indicate_right_tv) {
            mHours[mDay] = 0;
            mAdapter.notifyDataSetChanged();
        } else if (id == R.id.select_tone_ll) {
            // The picker gets this page's extras plus the current tone under "tone_name".
            // onActivityResult reads its answer from the same key.
            Intent intent = new Intent(this, X35DevSettingDetectAlarmWarningToneSelectActivity.class)
                    .putExtras(getIntent())
                    .putExtra("tone_name", mToneName);
            startActivityForResult(intent, REQUEST_TONE);
        } else if (id == R.id.save_tone_tv) {
            save();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one returning no name, leaves the tone unchanged.
        if (requestCode == REQUEST_TONE && resultCode == RESULT_OK && data != null && data.getStringExtra("tone_name") != null) {
            mToneName = data.getStringExtra("tone_name");
            mToneNameTv.setText(mToneName);
        }
    }

    private void save() {
        boolean on = mToggleCb.isChecked();
        // One set session carries all seven days and the tone, so they are sent by one commit.
        mSetSession = mDeviceOption.newSetSession().usePassword().closeAfterFinish();
        for (int day = 0; day < DAYS; day++) {
            List<Integer> schedule = new ArrayList<>();
            // Every day gets the same on flag from the one switch, with its own hour mask. With
            // the switch off the masks are still sent, each with flag 0.
            schedule.add(on ? 1 : 0);
            schedule.add(mHours[day]);
            mSetSession.setWTSchedule(day, schedule);
        }
        // The tone is sent only if its name differs from the loaded one and is not the default
        // label. Choosing the default label therefore sends no tone.
        if (!mToneName.equals(mOriginToneName) && !mToneName.equals(getString(R.string.settings_default_tone))) {
            mSetSession.setWTType(mToneName);
        }
        // Saving is disabled while the request runs, so a second tap cannot start another session.
        mSaveToneTv.setEnabled(false);
        int result = mSetSession.addListener((device, errorCode, protocolCode, responseCode) -> runOnUiThread(() -> {
            // The answer may arrive after the page has closed; then no view is touched.
            if (isFinishing()) {
                return;
            }
            mSaveToneTv.setEnabled(true);
            if (errorCode == 0) {
                JAToast.show(this, getString(R.string.settings_setup_success));
                setResult(RESULT_OK);
                finish();
            } else {
                JAToast.show(this, getString(SrcStringManager.SRC_devicesetting_setup_fail));
            }
        })).commit();
        // A nonzero commit result is treated as not sent: the button is enabled again and the
        // failure toast shows right away.
        if (result != 0) {
            mSaveToneTv.setEnabled(true);
            JAToast.show(this, getString(SrcStringManager.SRC_devicesetting_setup_fail));
        }
    }

    /**
     * Draws the 24 hours of mHours[mDay] and keeps no data of its own. Any change to mHours or
     * mDay needs a notify call before it shows.
     */
    private class HourAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_schedule_hour, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView hourTv = (TextView) holder.itemView;
            // Cells are labelled 00 to 23, one hour per position, and the grid lays them out six
            // to a row.
            hourTv.setText(String.format(Locale.US, "%02d", position));
            boolean on = (mHours[mDay] & (1 << position)) != 0;
            hourTv.setSelected(on);
            // On cells get the selected state and white text; off cells use the normal text color.
            hourTv.setTextColor(getResources().getColor(on ? R.color.src_white : R.color.src_text_c1));
        }

        @Override
        public int getItemCount() {
            // The grid always has 24 cells, whatever day is shown.
            return HOURS;
        }
    }
}
