/*
 * Draws the whole month on one canvas, split into seven equal columns and seven equal rows: the
 * first row holds weekday names, the other six hold days. mYear and mMonth pick the month shown,
 * mSelected the highlighted day (which may lie in another month), and mSchemes the days that get a
 * dot. Every month change passes through showMonth, which redraws and tells the month listener
 * only on a real change. A tap is turned back into a day by the same grid arithmetic onDraw uses.
 */
package com.bravora.commonutils.weight.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.util.HashMap;
import java.util.Map;

/**
 * Month calendar: a row of weekday names and six week rows of days (Sunday first). One day is
 * selected (a filled circle); days with a scheme carry a dot. A tap on a day of the month shown
 * selects it; scrollToPre / scrollToNext change the month.
 */
public class CalendarView extends View {

    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_WEEK = Color.parseColor("#999999");
    private static final int COLOR_SELECTED = Color.parseColor("#2B79F2");
    private static final int ROWS = 6;

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String[] mWeekNames;

    private int mYear;
    private int mMonth;
    private Calendar mSelected;
    /**
     * Looked up per drawn day by the yyyyMMdd key; it is never null, and an empty map means no
     * dots.
     */
    private Map<String, Calendar> mSchemes = new HashMap<>();
    private OnCalendarSelectListener mSelectListener;
    private OnMonthChangeListener mMonthListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] shortNames = new DateFormatSymbols(getResources().getConfiguration().getLocales().get(0)).getShortWeekdays();
        mWeekNames = new String[7];
        for (int i = 0; i < 7; i++) {
            // getShortWeekdays is indexed by the java.util.Calendar constants, SUNDAY being 1, so
            // this takes entries 1 to 7 and skips entry 0.
            mWeekNames[i] = shortNames[java.util.Calendar.SUNDAY + i];
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        mSelected = new Calendar();
        mSelected.setYear(now.get(java.util.Calendar.YEAR));
        mSelected.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        mSelected.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        mYear = mSelected.getYear();
        mMonth = mSelected.getMonth();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthListener = listener;
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    public void setSelectedCalendar(Calendar calendar) {
        mSelected = calendar;
        showMonth(calendar.getYear(), calendar.getMonth());
    }

    /**
     * Days to mark, keyed by Calendar.toString().
     */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = schemes == null ? new HashMap<>() : schemes;
        invalidate();
    }

    /**
     * Shows the month of the day and selects it; invokeListener reports the selection.
     */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll, boolean invokeListener) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        // The selected day is replaced even when the month stays the same, and showMonth redraws
        // in both cases.
        mSelected = calendar;
        showMonth(year, month);
        if (invokeListener && mSelectListener != null) {
            mSelectListener.onCalendarSelect(calendar, false);
        }
    }

    public void scrollToNext(boolean smoothScroll) {
        // December rolls over to January of the next year; scrollToPre mirrors this from January.
        showMonth(mMonth == 12 ? mYear + 1 : mYear, mMonth == 12 ? 1 : mMonth + 1);
    }

    public void scrollToPre(boolean smoothScroll) {
        showMonth(mMonth == 1 ? mYear - 1 : mYear, mMonth == 1 ? 12 : mMonth - 1);
    }

    private void showMonth(int year, int month) {
        // Worked out before the fields change; invalidate always runs, so a new selection in the
        // same month is still drawn.
        boolean changed = year != mYear || month != mMonth;
        mYear = year;
        mMonth = month;
        invalidate();
        if (changed && mMonthListener != null) {
            mMonthListener.onMonthChange(year, month);
        }
    }

    private int firstWeekday() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear, mMonth - 1, 1);
        // Gives 0 for Sunday up to 6 for Saturday, the column of day 1; e.g. a month starting on
        // Wednesday gives 4 - 1 = 3.
        return calendar.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
    }

    private int daysInMonth() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear, mMonth - 1, 1);
        return calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private float cellWidth() {
        return getWidth() / 7f;
    }

    private float cellHeight() {
        return getHeight() / (float) (ROWS + 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width always takes the spec's size; height defaults to 44 dp for each of the seven rows.
        int height = resolveSize((int) (44 * getResources().getDisplayMetrics().density) * (ROWS + 1), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = cellWidth();
        float h = cellHeight();
        // Half the sum of descent and ascent is the offset that centres the text vertically on a
        // row's middle.
        float textOffset = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        mTextPaint.setColor(COLOR_WEEK);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(mWeekNames[i], w * i + w / 2, h / 2 - textOffset, mTextPaint);
        }
        int first = firstWeekday();
        int days = daysInMonth();
        float radius = Math.min(w, h) * 0.4f;
        for (int day = 1; day <= days; day++) {
            // Counts cells from the top left of the day rows; e.g. first = 3 puts day 1 at column
            // 3 of the first day row and day 5 at column 0 of the next. Six rows fit every month,
            // since the index is at most 6 + 31 - 1 = 36.
            int index = first + day - 1;
            float cx = w * (index % 7) + w / 2;
            float cy = h * (index / 7 + 1) + h / 2;
            // The selected day may belong to another month; it is circled only while its own month
            // is shown.
            boolean selected = mSelected != null && mSelected.getYear() == mYear
                    && mSelected.getMonth() == mMonth && mSelected.getDay() == day;
            if (selected) {
                mShapePaint.setColor(COLOR_SELECTED);
                canvas.drawCircle(cx, cy, radius, mShapePaint);
            }
            mTextPaint.setColor(selected ? Color.WHITE : COLOR_TEXT);
            canvas.drawText(String.valueOf(day), cx, cy - textOffset, mTextPaint);
            // The key is built in the same format as Calendar.toString, so the map's keys must
            // follow that format.
            Calendar marked = mSchemes.get(String.format(java.util.Locale.US, "%04d%02d%02d", mYear, mMonth, day));
            if (marked != null && marked.hasScheme()) {
                mShapePaint.setColor(selected ? Color.WHITE : COLOR_SELECTED);
                canvas.drawCircle(cx, cy + radius * 0.65f, radius * 0.12f, mShapePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Claiming ACTION_DOWN makes the view receive the rest of the gesture, including the
            // ACTION_UP that selects a day.
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        int column = (int) (event.getX() / cellWidth());
        // Inverts the grid in onDraw, minus one for the weekday row; e.g. with first = 3, a tap in
        // row 0 column 3 gives 0 * 7 + 3 - 3 + 1 = day 1.
        int row = (int) (event.getY() / cellHeight()) - 1;
        int day = row * 7 + column - firstWeekday() + 1;
        // Taps on the weekday names, past the right edge, or on blank cells before day 1 or after
        // the last day are consumed without a selection.
        if (row < 0 || column > 6 || day < 1 || day > daysInMonth()) {
            return true;
        }
        Calendar calendar = new Calendar();
        calendar.setYear(mYear);
        calendar.setMonth(mMonth);
        calendar.setDay(day);
        mSelected = calendar;
        invalidate();
        performClick();
        if (mSelectListener != null) {
            // isClick true tells the listener the user picked the day, unlike scrollToCalendar,
            // which passes false.
            mSelectListener.onCalendarSelect(calendar, true);
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
