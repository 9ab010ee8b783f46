/*
 * Looks up the schedule dialog's views, stores some of them in the dialog's fields, and wires
 * click listeners that call the dialog's handlers. Each clickable view is also kept here so unbind
 * can detach its listener. unbind clears the dialog's fields and these references, and may be
 * called only once. Bind only after the dialog's layout is in place, since every lookup is
 * required.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds RecordScheduleDialog views: the seven day rows (Sunday first: the row taps, their names
 * and check marks), the from and to times, and the cancel and confirm clicks.
 */
public class RecordScheduleDialog_ViewBinding implements Unbinder {

    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private RecordScheduleDialog target;

    /**
     * Held only so unbind can remove their click listeners.
     */
    private View cancelView;
    private View confirmView;
    private View fromView;
    private View toView;
    private View sundayView;
    private View mondayView;
    private View tuesdayView;
    private View wednesdayView;
    private View thursdayView;
    private View fridayView;
    private View saturdayView;

    @UiThread
    public RecordScheduleDialog_ViewBinding(RecordScheduleDialog target) {
        // Searches from the dialog's decor view, so the layout must already be set on the window
        // or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecordScheduleDialog_ViewBinding(final RecordScheduleDialog target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is missing; the quoted text names the member in that
        // error.
        view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onCancelClicked'");
        cancelView = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_tv, "method 'onConfirmClicked'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClicked(p0);
            }
        });
        // Rows map by position: Sunday calls onOneClicked, Monday onTwoClicked, and so on through
        // Saturday, which calls onSevenClicked. These handlers take no view.
        view = Utils.findRequiredView(source, R.id.sunday_ll, "method 'onOneClicked'");
        sundayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOneClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.monday_ll, "method 'onTwoClicked'");
        mondayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTwoClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tuesday_ll, "method 'onThreeClicked'");
        tuesdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onThreeClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.wednesday_ll, "method 'onFourClicked'");
        wednesdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFourClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.thursday_ll, "method 'onFiveClicked'");
        thursdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFiveClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.friday_ll, "method 'onSixClicked'");
        fridayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSixClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.saturday_ll, "method 'onSevenClicked'");
        saturdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSevenClicked();
            }
        });
        target.fromTitleTv = Utils.findRequiredViewAsType(source, R.id.from_title_tv, "field 'fromTitleTv'", TextView.class);
        // One view serves as both a field and a click target, so it is found once and then cast to
        // TextView.
        view = Utils.findRequiredView(source, R.id.from_tv, "field 'fromTv' and method 'onFormOrToClicked'");
        target.fromTv = Utils.castView(view, R.id.from_tv, "field 'fromTv'", TextView.class);
        fromView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // From and to share one handler; the view passed in tells them apart.
                target.onFormOrToClicked(p0);
            }
        });
        target.toTitleTv = Utils.findRequiredViewAsType(source, R.id.to_title_tv, "field 'toTitleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.to_tv, "field 'toTv' and method 'onFormOrToClicked'");
        target.toTv = Utils.castView(view, R.id.to_tv, "field 'toTv'", TextView.class);
        toView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFormOrToClicked(p0);
            }
        });
        // Day names in Sunday-first order, so index 0 is Sunday and index 6 is Saturday.
        // listFilteringNull drops nulls, which the required lookups cannot yield.
        target.textViewList = Utils.listFilteringNull(
            Utils.findRequiredViewAsType(source, R.id.sunday_tv, "field 'textViewList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.monday_tv, "field 'textViewList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tuesday_tv, "field 'textViewList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.wednesday_tv, "field 'textViewList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.thursday_tv, "field 'textViewList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.friday_tv, "field 'textViewList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.saturday_tv, "field 'textViewList'", TextView.class));
        // Check-mark views in the same Sunday-first order, so a day has the same index in
        // textViewList and viewList.
        target.viewList = Utils.listFilteringNull(
            Utils.findRequiredView(source, R.id.sunday_v, "field 'viewList'"),
            Utils.findRequiredView(source, R.id.monday_v, "field 'viewList'"),
            Utils.findRequiredView(source, R.id.tuesday_v, "field 'viewList'"),
            Utils.findRequiredView(source, R.id.wednesday_v, "field 'viewList'"),
            Utils.findRequiredView(source, R.id.thursday_v, "field 'viewList'"),
            Utils.findRequiredView(source, R.id.friday_v, "field 'viewList'"),
            Utils.findRequiredView(source, R.id.saturday_v, "field 'viewList'"));
    }

    @Override
    public void unbind() {
        RecordScheduleDialog target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The dialog's fields are cleared first; after this the dialog must not use them.
        target.textViewList = null;
        target.viewList = null;
        target.fromTitleTv = null;
        target.fromTv = null;
        target.toTitleTv = null;
        target.toTv = null;

        // Each listener is detached so the view no longer calls the dialog, and then its reference
        // is dropped.
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        fromView.setOnClickListener(null);
        fromView = null;
        toView.setOnClickListener(null);
        toView = null;
        sundayView.setOnClickListener(null);
        sundayView = null;
        mondayView.setOnClickListener(null);
        mondayView = null;
        tuesdayView.setOnClickListener(null);
        tuesdayView = null;
        wednesdayView.setOnClickListener(null);
        wednesdayView = null;
        thursdayView.setOnClickListener(null);
        thursdayView = null;
        fridayView.setOnClickListener(null);
        fridayView = null;
        saturdayView.setOnClickListener(null);
        saturdayView = null;
    }
}
