/*
 * Typed binding for x35_main_activity_time_record_schedule, exposing an add TextView and an error
 * TextView plus two bindable variables. One variable is the click listener for tvAdd; the other is
 * a flag that decides whether tvErr is shown. The setters are abstract so the subclass can mark
 * itself dirty and request a rebind. The getters return the last stored value, which reaches the
 * views only on the next binding pass. The static inflate and bind factories resolve the subclass
 * through DataBindingUtil by layout id.
 */
package com.bravora.modulemain.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bravora.modulemain.R;

/**
 * Add button of the timed-recording list, with a notice while there is no schedule.
 */
public abstract class X35MainActivityTimeRecordScheduleBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView tvAdd;
    /**
     * Shown or hidden from mShowErr on each binding pass; code that sets its visibility directly
     * is overridden by the next pass.
     */
    @NonNull
    public final android.widget.TextView tvErr;
    // variables
    @Bindable
    protected android.view.View.OnClickListener mOnClickAdd;
    /**
     * Starts false, so until setShowErr(true) is called the first pass hides tvErr.
     */
    @Bindable
    protected boolean mShowErr;

    protected X35MainActivityTimeRecordScheduleBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.TextView tvAdd
        , android.widget.TextView tvErr
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvAdd = tvAdd;
        // Both fields are final and set once here from the mapped views.
        this.tvErr = tvErr;
    }

    @Nullable
    public android.view.View.OnClickListener getOnClickAdd() {
        // Returns the stored listener even before it has been applied to tvAdd.
        return mOnClickAdd;
    }

    /**
     * The implementation stores the listener, marks the binding dirty, notifies observers and
     * requests a rebind.
     */
    public abstract void setOnClickAdd(@Nullable android.view.View.OnClickListener onClickAdd);

    @Nullable
    public boolean getShowErr() {
        return mShowErr;
    }

    /**
     * Same sequence as setOnClickAdd; the value decides tvErr's visibility on the next pass.
     */
    public abstract void setShowErr(@Nullable boolean showErr);

    @NonNull
    public static X35MainActivityTimeRecordScheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Short form that uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainActivityTimeRecordScheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the layout is added to root; otherwise root only supplies layout
        // params.
        return ViewDataBinding.<X35MainActivityTimeRecordScheduleBinding>inflateInternal(inflater, R.layout.x35_main_activity_time_record_schedule, root, attachToRoot, component);
    }

    @NonNull
    public static X35MainActivityTimeRecordScheduleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static X35MainActivityTimeRecordScheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the root's layout params are not resolved against a container.
        return ViewDataBinding.<X35MainActivityTimeRecordScheduleBinding>inflateInternal(inflater, R.layout.x35_main_activity_time_record_schedule, null, false, component);
    }

    public static X35MainActivityTimeRecordScheduleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static X35MainActivityTimeRecordScheduleBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view is the root of this layout, which bind checks by the
        // view's tag.
        return (X35MainActivityTimeRecordScheduleBinding) bind(component, view, R.layout.x35_main_activity_time_record_schedule);
    }
}
