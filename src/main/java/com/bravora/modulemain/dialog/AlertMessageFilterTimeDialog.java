/*
 * Shows a bottom-sheet filter for alarm messages in which the user picks one day from a row of day
 * tabs and, optionally, an hour range, then reports that choice as a start and end time in epoch
 * seconds. onCreate builds the date formats and the main-thread handler, then initView labels and
 * tags each tab and applies the default whole-day range. Day-tab clicks set mSelectDateStr, the
 * hour picker sets mStartTimeStr and mEndTimeStr, and onConfirmClicked joins these strings, parses
 * them and calls the listener. checkDateDotMark can be called after the view is built to fetch
 * message counts and show a dot on each tab whose count is positive.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingSelectTimeDialog;
import com.bravora.modulesrc.SrcStringManager;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/***
 * 报警消息过滤条件（时间/日期）弹窗
 */
public class AlertMessageFilterTimeDialog extends X35BottomSheetDialog {

    private View mRootView;
    @BindView(R2.id.date_ll)
    LinearLayout mDateLl;
    @BindView(R2.id.tv_time)
    TextView mTvTime;
    @BindView(R2.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R2.id.tv_confirm)
    TextView mTvConfirm;

    /**
     * Times of day in "HH:mm:ss" form that confirm appends to the selected date. They default to
     * "00:00:00" and "23:59:59" and are changed only by the hour picker.
     */
    private String mStartTimeStr;
    private String mEndTimeStr;

    private X35DevSettingSelectTimeDialog mTimePickerDialog;
    /**
     * All three formats are created in onCreate, so anything that formats or parses before
     * onCreate has run has no format to use.
     */
    private SimpleDateFormat mDateFormat;
    protected SimpleDateFormat mTimeFormat;
    protected SimpleDateFormat mDateTimeFormat;
    /**
     * The "yyyy-MM-dd" tag of the highlighted tab. It stays null if no tab's date equals
     * mSelectDate and the user clicks no tab.
     */
    private String mSelectDateStr;
    private Date mSelectDate;

    private OnAlertMessageTimeListener mListener;
    private DeviceWrapper deviceWrapper;

    private Handler mMainHandler;

    /**
     * The date is formatted and compared with each tab's date when the tabs are built, to choose
     * which tab starts highlighted.
     */
    public AlertMessageFilterTimeDialog(Context context, Date date) {
        super(context);
        mSelectDate = date;
    }

    @Override
    protected View createDialogView(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.dialog_alert_message_time_filter, null);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locale.US keeps the digits and symbols fixed whatever the device locale, so a string
        // this format writes can be parsed back by mDateTimeFormat.
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        mMainHandler = new Handler(Looper.getMainLooper());
        // initView must run after the formats are created, because initDateIndicator formats each
        // tab's date with mDateFormat.
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initView() {
        // The listener is assigned before initDateIndicator so that every tab gets this listener
        // rather than null.
        mDateClickListener = v -> {
            // Clicking the tab that is already selected changes nothing.
            if (v.isSelected()) {
                return;
            }
            mSelectDateStr = (String) v.getTag();
            for (int index = 0; index < mDateLl.getChildCount(); index++) {
                View childAt = mDateLl.getChildAt(index);
                // Every tab is restyled in one pass: only the clicked tab is marked selected and
                // gets the highlight shape and white text, and all others lose their background.
                childAt.setSelected(v.equals(childAt));
                TextView dayTv = childAt.findViewById(R.id.tab_day);
                if (!childAt.isSelected()) {
                    dayTv.setBackground(null);
                    dayTv.setTextColor(getContext().getResources().getColor(R.color.src_text_c1));
                } else {
                    dayTv.setBackgroundResource(R.drawable.main_shape_message_date);
                    dayTv.setTextColor(getContext().getResources().getColor(R.color.src_white));
                }
            }
        };
        initDateIndicator();
        setDefaultText();
    }

    private View.OnClickListener mDateClickListener;
    private void initDateIndicator() {
        int[] weeks = new int[]{SrcStringManager.SRC_Sunday, SrcStringManager.SRC_Monday, SrcStringManager.SRC_Tuesday, SrcStringManager.SRC_Wednesday,
                SrcStringManager.SRC_Thursday, SrcStringManager.SRC_Friday, SrcStringManager.SRC_Saturday, SrcStringManager.SRC_person_alarm_selct_time_today};

        // One shared "now" instant is used for every tab so that the today check below can compare
        // exact milliseconds.
        Calendar calendar = Calendar.getInstance();
        long currentTimeInMillis = new Date().getTime();
        for (int index = 0; index < mDateLl.getChildCount(); index++) {
            View childAt = mDateLl.getChildAt(index);
            // The tab at index i is set to now minus (6 - i) days. Index 6 is now itself, and
            // index 0 is six days earlier; for example, index 2 is now minus 4 × 86400000 ms.
            calendar.setTimeInMillis(currentTimeInMillis - 86400000L * (6 - index));
            int day = calendar.get(Calendar.DATE);
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            String date = mDateFormat.format(calendar.getTimeInMillis());
            childAt.setTag(date);
            childAt.setOnClickListener(mDateClickListener);

            TextView weekTv = childAt.findViewById(R.id.tab_week);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so week - 1 picks the matching
            // entry from weeks[0..6].
            weekTv.setText(weeks[week - 1]);
            // Only the tab whose offset is zero (index 6) matches now exactly, and it gets the
            // "today" label in weeks[7].
            if (calendar.getTimeInMillis() == currentTimeInMillis) {
                weekTv.setText(weeks[7]);
            }

            TextView dayTv = childAt.findViewById(R.id.tab_day);
            // Pads the day of the month to two digits; for example, 5 becomes "05".
            dayTv.setText(day < 10 ? "0" + day : "" + day);
            // Highlights the tab whose date equals the constructor date and records that tab's
            // date as the selection. The tab is styled but not marked selected.
            if (mDateFormat.format(mSelectDate).equals(date)) {
                dayTv.setBackgroundResource(R.drawable.main_shape_message_date);
                dayTv.setTextColor(getContext().getResources().getColor(R.color.src_white));
                mSelectDateStr = date;
            }
        }
    }

    private void setDefaultText() {
        mStartTimeStr = "00:00:00";
        mEndTimeStr = "23:59:59";
        mTvTime.setText(SrcStringManager.SRC_Devicesetting_All_day);
    }

    @OnClick(R2.id.tv_cancel)
    void onCancelClicked(View v) {
        dismiss();
    }

    @OnClick(R2.id.tv_confirm)
    void onConfirmClicked(View v) {
        // The sheet is dismissed first, whether or not a listener exists.
        dismiss();
        if (mListener != null) {
            // Joins the parts into "yyyy-MM-dd HH:mm:ss". If mSelectDateStr is null the text
            // cannot parse, parse returns null and the listener is not called.
            Date startDate = mDateTimeFormat.parse(mSelectDateStr + " " + mStartTimeStr, new ParsePosition(0));
            Date endDate = mDateTimeFormat.parse(mSelectDateStr + " " + mEndTimeStr, new ParsePosition(0));
            if (startDate != null && endDate != null) {
                // Milliseconds are divided by 1000 and cast to int to give epoch seconds.
                int startTimeSecond = (int) (startDate.getTime() / 1000);
                int endTimeSecond = (int) (endDate.getTime() / 1000);
                mListener.onTimeSelect(startTimeSecond, endTimeSecond);
            }
        }
    }

    @OnClick(R2.id.time_fl)
    void onTimeLayoutClicked(View v) {
        showTimePicker();
    }

    private void showTimePicker() {
        // The picker is created, shown and configured only once. Later calls only show it again,
        // so its wheel positions carry over between openings.
        if (null == mTimePickerDialog) {
            mTimePickerDialog = new X35DevSettingSelectTimeDialog(getContext());
            mTimePickerDialog.show();

            mTimePickerDialog.getTitleView().setText(SrcStringManager.SRC_message_Select_time_range);
            // Wheel positions are hours from 0 to 23. Setting 0 and 23 makes the picker open at
            // the whole day.
            mTimePickerDialog.getStartWheel().setCurrentItem(0);
            mTimePickerDialog.getEndWheel().setCurrentItem(23);
            mTimePickerDialog.getCancelView().setOnClickListener(v -> {
                mTimePickerDialog.dismiss();
            });
            mTimePickerDialog.getConfirmView().setOnClickListener(v -> {
                int startPosition = mTimePickerDialog.getStartWheel().getCurrentItem();
                int endPosition = mTimePickerDialog.getEndWheel().getCurrentItem();
                // A start hour later than the end hour shows a toast and leaves the picker open
                // with the previous range unchanged.
                if (startPosition > endPosition) {
                    JAToast2.makeText(getContext(), getContext().getString(SrcStringManager.SRC_devicesetting_end_time_later_start_time), Toast.LENGTH_LONG).show();
                    return;
                }

                // Start hour h becomes "hh:00:00" and end hour h becomes "hh:59:59". For example,
                // 8 and 17 give "08:00:00" and "17:59:59", and the label reads "08:00-17:59".
                mStartTimeStr = ((startPosition >= 10 ? startPosition : "0" + startPosition) + ":" + "00" + ":" + "00");
                mEndTimeStr = ((endPosition >= 10 ? endPosition : "0" + endPosition) + ":" + "59" + ":" + "59");

                String startTime = ((startPosition >= 10 ? startPosition : "0" + startPosition) + ":" + "00");
                String endTime = ((endPosition >= 10 ? endPosition : "0" + endPosition) + ":" + "59");
                // The full range 0 to 23 shows the all-day text instead of "00:00-23:59".
                if (0 == startPosition && 23 == endPosition) {
                    mTvTime.setText(SrcStringManager.SRC_Devicesetting_All_day);
                } else {
                    mTvTime.setText(startTime + "-" + endTime);
                }
                mTimePickerDialog.dismiss();
            });

            mTimePickerDialog.getAllDayView().setVisibility(View.VISIBLE);
            // The all-day button only moves the wheels. The range is applied only when confirm is
            // pressed.
            mTimePickerDialog.getAllDayView().setOnClickListener(v -> {
                mTimePickerDialog.getStartWheel().setCurrentItem(0);
                mTimePickerDialog.getEndWheel().setCurrentItem(23);
            });
        }

        if (!mTimePickerDialog.isShowing()) {
            mTimePickerDialog.show();
        }
    }

    /**
     * 检测指定日期是否存在消息
     */
    public void checkDateDotMark() {
        // Without a device wrapper nothing is queried and the tab dots keep their current state.
        if(deviceWrapper == null) {
            return;
        }
        deviceWrapper.getAlarm().checkExistMessage(3, "[\"" + deviceWrapper.getUID() + "\"]",(success,alarmCountArray) ->{
            if (alarmCountArray != null && mMainHandler != null) {
                // The result is posted to the main looper so that tab views are touched only on
                // the UI thread. If onCreate has not yet created mMainHandler, the result is
                // dropped.
                mMainHandler.post(() -> updateDayTabDot(alarmCountArray));
            }
        });
    }

    private void updateDayTabDot(final int[] alarmCountArray){
        if (mDateLl != null){
            final int childCount = mDateLl.getChildCount();
            // Dots update only when the count array has one entry per tab; entry i is applied to
            // tab i, matching the tab order built in initDateIndicator.
            if (childCount > 0 && alarmCountArray != null && childCount == alarmCountArray.length){
                for (int i = 0; i < childCount; i++) {
                    final View childView = mDateLl.getChildAt(i);
                    if (childView != null){
                        ImageView tabDot = childView.findViewById(R.id.tab_dot);
                        if (tabDot != null){
                            tabDot.setVisibility(alarmCountArray[i] > 0 ? View.VISIBLE : View.GONE);
                        }
                    }
                }
            }
        }
    }

    public void setDeviceWrapper(DeviceWrapper deviceWrapper) {
        this.deviceWrapper = deviceWrapper;
    }

    public void setOnAlertMessageTimeSelectListener(OnAlertMessageTimeListener listener) {
        mListener = listener;
    }

    /**
     * Receives the confirmed range as epoch seconds: the selected day at the start hour's first
     * second, up to the end hour's last second.
     */
    public interface OnAlertMessageTimeListener {
        void onTimeSelect(int startTimeSecond, int endTimeSecond);
    }

}
