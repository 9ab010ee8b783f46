/*
 * Bottom-sheet date picker around a CalendarView. The selected day and the record marks live in
 * mSelected and mSchemes, so setSelectedTime and loadRecordSchedule may be called before the views
 * exist; onCreate hands the stored values to the view, and later calls push them to it directly.
 * All day math uses GMT java.util.Calendar values, which toCalendar turns into the view's
 * Calendar. On confirm the sheet closes and reports either the day alone or the day plus the
 * picked seconds of the day; every dismiss also reports onDismiss.
 */
package com.bravora.modulemain.dialog;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.dalvafen.bussiness.device.event.EventProperty;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.weight.calendarview.Calendar;
import com.bravora.commonutils.weight.calendarview.CalendarView;
import com.bravora.modulemain.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Playback calendar: pick a day (days with records are marked) and optionally a time of day.
 * Dates and times are those of the device records, counted in GMT.
 */
public class X35CalendarDialog extends X35BottomSheetDialog {

    public interface OnCalendarTimeSelectListener {
        /**
         * A day was picked without a time.
         */
        void onCalendarSelect(Calendar calendar);

        /**
         * A day and a time were picked.
         */
        void onCalendarSelectTime(long selectTimeInMillis);

        /**
         * Called from every dismiss. On confirm it comes before onCalendarSelect or
         * onCalendarSelectTime, because dismiss runs first.
         */
        void onDismiss();
    }

    TextView mTitleDateTv;
    TextView todayTv;
    CalendarView mCalendarView;
    LinearLayout mPlayTimeSelectLayout;
    TextView mPlayTimeTv;
    TextView mTvCancel;
    TextView mTvConfirm;
    TextView mPlayTimeTitleTv;
    ImageView mPreviousIv;
    ImageView mNextIv;
    ImageView mPlayTRimeIv;

    private OnCalendarTimeSelectListener mTimeSelectListener;
    private CalendarView.OnCalendarSelectListener mSelectListener;
    private boolean mLandMode;
    /**
     * Null until it is set or until onCreate falls back to today.
     */
    private Calendar mSelected;
    /** picked time of day in seconds, -1 = none */
    private int mTimeOfDay = -1;
    /**
     * Keyed by day.toString(), so several records on one day give a single entry.
     */
    private Map<String, Calendar> mSchemes = new HashMap<>();

    public X35CalendarDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected View createDialogView(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.main_dialog_x35_calendar, null);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This wrapper keeps mSelected and the title in step with the view before it passes each
        // event on.
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
                if (mSelectListener != null) {
                    mSelectListener.onCalendarOutOfRange(calendar);
                }
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                mSelected = calendar;
                updateTitle();
                if (mSelectListener != null) {
                    mSelectListener.onCalendarSelect(calendar, isClick);
                }
            }
        });
        // While paging, the title shows the visible year and its 1-based month as yyyy-MM; the
        // next select sets it back to the selected day's month.
        mCalendarView.setOnMonthChangeListener((year, month) -> mTitleDateTv.setText(String.format(Locale.US, "%04d-%02d", year, month)));
        mCalendarView.setSchemeDate(mSchemes);
        // Without an earlier setSelectedTime, the sheet opens on today's GMT date.
        if (mSelected == null) {
            mSelected = today();
        }
        mCalendarView.setSelectedCalendar(mSelected);
        updateTitle();
        updateTime();
        applyLandMode();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so the gravity is applied again each time.
        applyLandMode();
    }

    public void setOnCalendarTimeSelectListener(OnCalendarTimeSelectListener listener) {
        mTimeSelectListener = listener;
    }

    public void setOnCalendarSelectListener(CalendarView.OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * In landscape the sheet sits at the right edge of the screen.
     */
    public void enableLandMode(boolean landMode) {
        mLandMode = landMode;
        applyLandMode();
    }

    private void applyLandMode() {
        Window window = getWindow();
        if (window != null) {
            // Landscape anchors the sheet to the bottom-right corner; otherwise it sits at the
            // bottom.
            window.setGravity(mLandMode ? Gravity.END | Gravity.BOTTOM : Gravity.BOTTOM);
        }
    }

    /**
     * Selects the day of this time (seconds, GMT); the time of day is not taken over.
     */
    public void setSelectedTime(int timeInSecond) {
        java.util.Calendar c = java.util.Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // Multiplying by 1000L makes the product a long, so no int value of seconds can overflow.
        c.setTimeInMillis(timeInSecond * 1000L);
        mSelected = toCalendar(c);
        // Clears an earlier picked time, so confirm reports only the day until a new time is
        // chosen.
        mTimeOfDay = -1;
        // Before onCreate only the field is set; onCreate applies it.
        if (mCalendarView != null) {
            mCalendarView.setSelectedCalendar(mSelected);
            updateTitle();
            updateTime();
        }
    }

    /**
     * Marks the days that hold records; null clears the marks.
     */
    public void loadRecordSchedule(List<EventProperty> records) {
        Map<String, Calendar> schemes = new HashMap<>();
        if (records != null) {
            java.util.Calendar c = java.util.Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            for (EventProperty record : records) {
                // startTime is taken as seconds, and each record marks the GMT day it starts on.
                c.setTimeInMillis(record.getStartTime() * 1000L);
                Calendar day = toCalendar(c);
                schemes.put(day.toString(), day);
            }
        }
        // The map is replaced as a whole, so marks from an earlier load never linger.
        mSchemes = schemes;
        if (mCalendarView != null) {
            mCalendarView.setSchemeDate(schemes);
        }
    }

    void onTodayClicked(View v) {
        Calendar today = today();
        // Moves the view to today's GMT date with animation.
        mCalendarView.scrollToCalendar(today.getYear(), today.getMonth(), today.getDay(), true, true);
    }

    void onPreviousClicked(View v) {
        mCalendarView.scrollToPre(true);
    }

    void onNextClicked(View v) {
        mCalendarView.scrollToNext(true);
    }

    void onCancelClicked(View v) {
        dismiss();
    }

    void onConfirmClicked(View v) {
        dismiss();
        if (mTimeSelectListener == null || mSelected == null) {
            return;
        }
        if (mTimeOfDay >= 0) {
            // Adds the picked seconds to the day's getTimeInMillis as milliseconds: 13:30 is 48600
            // s, so 48,600,000 ms are added.
            mTimeSelectListener.onCalendarSelectTime(mSelected.getTimeInMillis() + mTimeOfDay * 1000L);
        } else {
            mTimeSelectListener.onCalendarSelect(mSelected);
        }
    }

    void onPlayTimeLayoutClicked(View v) {
        // The picker opens on the last chosen time, or on 00:00 if none was chosen.
        int init = mTimeOfDay < 0 ? 0 : mTimeOfDay;
        new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
            // Stored as seconds of the day with the seconds always 0: 13:30 gives 13*3600+30*60 =
            // 48600.
            mTimeOfDay = hourOfDay * 3600 + minute * 60;
            updateTime();
        }, init / 3600, init % 3600 / 60, true).show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mTimeSelectListener != null) {
            mTimeSelectListener.onDismiss();
        }
    }

    private void updateTitle() {
        if (mTitleDateTv != null && mSelected != null) {
            mTitleDateTv.setText(String.format(Locale.US, "%04d-%02d", mSelected.getYear(), mSelected.getMonth()));
        }
    }

    private void updateTime() {
        if (mPlayTimeTv == null) {
            return;
        }
        // 48600 s is shown as 13:30; with no time chosen the text is --:--.
        mPlayTimeTv.setText(mTimeOfDay < 0 ? "--:--" : String.format(Locale.US, "%02d:%02d", mTimeOfDay / 3600, mTimeOfDay % 3600 / 60));
    }

    private static Calendar today() {
        return toCalendar(java.util.Calendar.getInstance(TimeZone.getTimeZone("GMT")));
    }

    private static Calendar toCalendar(java.util.Calendar c) {
        Calendar calendar = new Calendar();
        calendar.setYear(c.get(java.util.Calendar.YEAR));
        // java.util.Calendar counts months from 0, and the view's Calendar counts them from 1.
        calendar.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        return calendar;
    }
}
