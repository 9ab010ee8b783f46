/*
 * Links DatePickerDialog's four view fields and its two arrow click handlers to views found under
 * a given root view, and undoes this in unbind. The constructor looks up each required view by id,
 * casts it to the field's type and stores it on the target. unbind clears those fields and
 * listeners and may run only once.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.calendarview.CalendarView;
import com.bravora.modulemain.R;

public class DatePickerDialog_ViewBinding implements Unbinder {

    private DatePickerDialog target;

    /**
     * Kept so unbind can still detach the click listeners after the target's fields are cleared.
     */
    private View leftIvView;
    private View rightIvView;

    @UiThread
    public DatePickerDialog_ViewBinding(DatePickerDialog target, View source) {
        this.target = target;

        // A required lookup fails with an error that quotes the description string if the id is
        // absent or the view has the wrong type.
        target.mTitleDateTv = Utils.findRequiredViewAsType(source, R.id.dialog_title_date_tv, "field 'mTitleDateTv'", TextView.class);
        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendar_cv, "field 'mCalendarView'", CalendarView.class);

        View leftIv = Utils.findRequiredView(source, R.id.dialog_left_iv, "field 'mLeftIv' and method 'onPreviousClicked'");
        target.mLeftIv = Utils.castView(leftIv, R.id.dialog_left_iv, "field 'mLeftIv'", ImageView.class);
        leftIvView = leftIv;
        // The debounced listener sends taps to onPreviousClicked, and the right arrow's listener
        // sends them to onNextClicked, so quick repeat taps do not fire twice.
        leftIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPreviousClicked(v);
            }
        });

        View rightIv = Utils.findRequiredView(source, R.id.dialog_right_iv, "field 'mRightIv' and method 'onNextClicked'");
        target.mRightIv = Utils.castView(rightIv, R.id.dialog_right_iv, "field 'mRightIv'", ImageView.class);
        rightIvView = rightIv;
        rightIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClicked(v);
            }
        });

    }

    @Override
    public void unbind() {

        DatePickerDialog target = this.target;
        if (target == null) {
            // The first unbind nulls target, so a second call ends here with an exception.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleDateTv = null;
        target.mCalendarView = null;
        target.mLeftIv = null;
        target.mRightIv = null;

        leftIvView.setOnClickListener(null);
        leftIvView = null;

        rightIvView.setOnClickListener(null);
        rightIvView = null;
    }
}
