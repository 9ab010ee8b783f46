/*
 * Connects an X35CalendarDialog to its layout. The constructor looks up each required view by id
 * and stores it in the dialog's fields. It also attaches debounced click listeners that forward to
 * the dialog's handlers for today, cancel, confirm, previous month, next month and the play-time
 * row. Clickable views are also kept in this object's own fields so that unbind() can later detach
 * their listeners. unbind() clears the dialog's view fields and those listeners, and a second call
 * throws.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.calendarview.CalendarView;
import com.bravora.modulemain.R;

public class X35CalendarDialog_ViewBinding implements Unbinder {
    /**
     * Dialog being bound. unbind() sets it to null, which is how a repeated unbind is detected.
     */
    private X35CalendarDialog target;

    /**
     * Views that received click listeners, held only so unbind() can remove those listeners. Views
     * bound purely as fields need no entry here.
     */
    private View view2131427388;
    private View view2131427669;
    private View view2131427670;
    private View view2131428111;
    private View view2131428356;
    private View view2131428354;

    /**
     * Uses the dialog window's decor view as the search root, so the layout must already be in the
     * window or the required lookups fail.
     */
    public X35CalendarDialog_ViewBinding(X35CalendarDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredView throws if the id is absent from source, and castView throws if the view has
     * another type. The quoted text names the field or method in that error message.
     */
    public X35CalendarDialog_ViewBinding(final X35CalendarDialog target, View source) {
        this.target = target;

        View view;
        target.mTitleDateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'mTitleDateTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.today_tv, "field 'todayTv' and method 'onTodayClicked'");
        target.todayTv = Utils.castView(view, R.id.today_tv, "field 'todayTv'", TextView.class);
        view2131427388 = view;
        // The debouncing listener ignores a second tap that arrives before the main thread
        // re-enables it, so a quick double tap calls onTodayClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTodayClicked(p0);
            }
        });
        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendar_cv, "field 'mCalendarView'", CalendarView.class);
        target.mPlayTimeSelectLayout = Utils.findRequiredViewAsType(source, R.id.play_time_select_ll, "field 'mPlayTimeSelectLayout'", LinearLayout.class);
        target.mPlayTimeTv = Utils.findRequiredViewAsType(source, R.id.play_time_tv, "field 'mPlayTimeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onCancelClicked'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        view2131428111 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onConfirmClicked'");
        target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
        view2131428356 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClicked(p0);
            }
        });
        target.mPlayTimeTitleTv = Utils.findRequiredViewAsType(source, R.id.play_time_title_tv, "field 'mPlayTimeTitleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.previous_month_iv, "field 'mPreviousIv' and method 'onPreviousClicked'");
        target.mPreviousIv = Utils.castView(view, R.id.previous_month_iv, "field 'mPreviousIv'", ImageView.class);
        view2131427669 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPreviousClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.next_month_iv, "field 'mNextIv' and method 'onNextClicked'");
        target.mNextIv = Utils.castView(view, R.id.next_month_iv, "field 'mNextIv'", ImageView.class);
        view2131427670 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClicked(p0);
            }
        });
        target.mPlayTRimeIv = Utils.findRequiredViewAsType(source, R.id.play_time_iv, "field 'mPlayTRimeIv'", ImageView.class);
        // The play-time row only triggers onPlayTimeLayoutClicked and has no matching dialog
        // field, so its reference lives solely in view2131428354.
        view = Utils.findRequiredView(source, R.id.play_time_ll, "method 'onPlayTimeLayoutClicked'");
        view2131428354 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayTimeLayoutClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        X35CalendarDialog target = this.target;
        // target is null only after an earlier unbind, so the binding refuses to clear twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling these drops the dialog's references to the layout's views, so the dialog no
        // longer holds them after unbinding.
        target.mTitleDateTv = null;
        target.todayTv = null;
        target.mCalendarView = null;
        target.mPlayTimeSelectLayout = null;
        target.mPlayTimeTv = null;
        target.mTvCancel = null;
        target.mTvConfirm = null;
        target.mPlayTimeTitleTv = null;
        target.mPreviousIv = null;
        target.mNextIv = null;
        target.mPlayTRimeIv = null;

        // Removing each listener stops the view calling back into the dialog, and nulling the
        // field releases the view from this binding.
        view2131427388.setOnClickListener(null);
        view2131427388 = null;
        view2131428111.setOnClickListener(null);
        view2131428111 = null;
        view2131428356.setOnClickListener(null);
        view2131428356 = null;
        view2131427669.setOnClickListener(null);
        view2131427669 = null;
        view2131427670.setOnClickListener(null);
        view2131427670 = null;
        view2131428354.setOnClickListener(null);
        view2131428354 = null;
    }
}
