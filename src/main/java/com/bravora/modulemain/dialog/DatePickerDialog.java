/*
 * Shows a month calendar in a dialog fragment where the user picks a day, with days that have
 * recordings marked. The first selection comes from a seconds value in the arguments, converted to
 * a GMT day. Record times passed to loadRecordSchedule go through the same conversion and are kept
 * in mMap. onCreateView binds the views, reads the arguments and then configures the calendar;
 * onStart then sizes the window and scrolls to the selection. The select listener and the record
 * map may be given before the views exist, since both are held in fields and applied in initView,
 * or on the calendar at once when it is already there or showing.
 */
package com.bravora.modulemain.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.bussiness.device.event.EventProperty;
import com.bravora.commonutils.weight.calendarview.Calendar;
import com.bravora.commonutils.weight.calendarview.CalendarView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DatePickerDialog extends DialogFragment {

    /**
     * Argument key for the initially selected time, an int count of seconds; when it is missing,
     * selectedTime stays 0.
     */
    public static final String KEY_TIME_SELECTED = "key_time_selected";

    @BindView(R2.id.dialog_title_date_tv)
    TextView mTitleDateTv;

    @BindView(R2.id.calendar_cv)
    CalendarView mCalendarView;

    @BindView(R2.id.dialog_left_iv)
    ImageView mLeftIv;

    @BindView(R2.id.dialog_right_iv)
    ImageView mRightIv;

    /**
     * Record days keyed by each Calendar's toString(); null until loadRecordSchedule first runs,
     * then cleared and reused on later calls.
     */
    private Map<String, Calendar> mMap;
    /**
     * Held so a listener set before onCreateView can still be attached in initView.
     */
    private CalendarView.OnCalendarSelectListener mListener;
    private int selectedTime;
    /**
     * The pattern "-00" puts a literal dash before a two-digit month, so month 3 gives "-03" and
     * month 12 gives "-12"; the title is the year digits followed by that text.
     */
    private final DecimalFormat mDecimalFormat = new DecimalFormat("-00");

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_dialog_date_picker_v2, container,false);
        ButterKnife.bind(this, rootView);

        // initData must come first because initView selects the day from selectedTime.
        initData();
        initView();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreateView, so the dialog window and the bound views exist here.
        handleDialogSizeChanged();
        updateSelectMonth();
    }

    /**
     * Each time the dialog starts, titles it with the selected month and scrolls the calendar back
     * to that day.
     */
    private void updateSelectMonth() {
        Calendar calendar = mCalendarView.getSelectedCalendar();
        mTitleDateTv.setText(calendar.getYear() + mDecimalFormat.format(calendar.getMonth()));
        mCalendarView.scrollToCalendar(calendar.getYear(), calendar.getMonth(), calendar.getDay(), false ,false);
    }

    private void initData() {

        Bundle arguments = getArguments();
        if (arguments != null) {
            selectedTime = arguments.getInt(KEY_TIME_SELECTED, 0);
        }
    }

    private void initView() {
        // The selected day is built by the same helper as the record days, so it also carries a
        // scheme.
        mCalendarView.setSelectedCalendar(time2SchemeCalender(selectedTime));

        // 监听日期选中事件
        mCalendarView.setOnCalendarSelectListener(mListener);

        // 监听月份滚动事件
        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Keeps the title in step with month changes, in the same format as
                // updateSelectMonth.
                mTitleDateTv.setText(year + mDecimalFormat.format(month));
            }
        });

        // Applies record days loaded before the view existed; later loads reach the calendar
        // through loadRecordSchedule.
        if (mMap != null) {
            mCalendarView.setSchemeDate(mMap);
        }

        // 根据日历方向调整按钮方向
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mLeftIv.setRotation(180f);
            mRightIv.setRotation(180f);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        handleDialogSizeChanged();
    }

    /**
     * 适配屏幕变化，方向变化
     */
    private void handleDialogSizeChanged() {
        // Width wraps the content in both orientations; in landscape a screen 1080 px tall gives a
        // fixed height of 972 px.
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏展示，高度固定
                params.height = (int) (metrics.heightPixels * 0.9F);
            } else {
                // 竖屏展示，高度自适应
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            window.setAttributes(params);
            // The transparent window background leaves only the layout's own drawing visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // This same fragment is removed before show adds it again; any exception from either
            // step is printed and swallowed, so the caller gets no error if the dialog does not
            // appear.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前弹窗是否处于显示状态
     */
    public boolean isShowing() {
        Dialog dialog = getDialog();
        // getDialog() is null before the dialog is created or after it is gone, and that counts as
        // not showing.
        return dialog != null && dialog.isShowing();
    }

    @OnClick(R2.id.dialog_right_iv)
    void onNextClicked(View view) {
        mCalendarView.scrollToNext(true);
    }

    @OnClick(R2.id.dialog_left_iv)
    void onPreviousClicked(View view) {
        mCalendarView.scrollToPre(true);
    }

    /**
     * Builds the library Calendar for one day and attaches a default Scheme; the first selection
     * and every record day are made here.
     */
    private Calendar getSchemeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.addScheme(new Calendar.Scheme());
        return calendar;
    }

    /**
     * 设置日期选择监听事件
     */
    public void setOnCalendarSelectListener(CalendarView.OnCalendarSelectListener listener) {
        mListener = listener;
        if (mCalendarView != null) {
            mCalendarView.setOnCalendarSelectListener(listener);
        }
    }

    /**
     * 加载录像时间小点
     */
    public void loadRecordSchedule(List<EventProperty> events) {
        // The map is reused and cleared rather than replaced; null or empty events leave it empty,
        // which removes all marks the next time it is applied.
        if (mMap == null) {
            mMap = new ArrayMap<>();
        } else {
            mMap.clear();
        }
        if (events != null && !events.isEmpty()) {
            for (EventProperty event : events) {
                Calendar calendar = time2SchemeCalender(event.getStartTime());
                // Events that give the same key replace each other, leaving one entry per key.
                mMap.put(calendar.toString(), calendar);
            }
        }
        // When the dialog is not showing, the map waits for initView; when it is showing, the
        // update is posted to the calendar's queue and runs on the UI thread after the current
        // work.
        if (isShowing()) {
            mCalendarView.post(new Runnable() {
                @Override
                public void run() {
                    mCalendarView.setSchemeDate(mMap);
                }
            });
        }
    }

    // 秒数转换为有录像的日期
    private Calendar time2SchemeCalender (int mutilTime) {
        // The seconds are read as time since the epoch in GMT, not in the device time zone, so the
        // same input always gives the same day.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The long literal makes the multiplication run in long, so large second counts do not
        // overflow int.
        calendar.setTimeInMillis(mutilTime*1000L);

        // java.util.Calendar counts months from 0, hence the +1 to give 1 to 12.
        return getSchemeCalendar(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH)+1,
                calendar.get(java.util.Calendar.DAY_OF_MONTH));
    }
}
