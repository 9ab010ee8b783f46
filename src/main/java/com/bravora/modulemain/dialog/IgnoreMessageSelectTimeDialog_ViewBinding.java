/*
 * Wires IgnoreMessageSelectTimeDialog's annotated fields and click handlers to views under a given
 * root, and undoes that in unbind. The constructor looks up the four views as required views of
 * the stated types. It attaches debouncing listeners that forward confirm and cancel taps to the
 * dialog's methods. The two clicked views are kept so unbind can detach their listeners.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class IgnoreMessageSelectTimeDialog_ViewBinding implements Unbinder {
    private IgnoreMessageSelectTimeDialog target;

    private View view224b, view2245;

    public IgnoreMessageSelectTimeDialog_ViewBinding(IgnoreMessageSelectTimeDialog target) {
        // This one-argument form binds against the dialog window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public IgnoreMessageSelectTimeDialog_ViewBinding(IgnoreMessageSelectTimeDialog target, View source) {
        this.target = target;

        View view;
        // A required-view lookup throws if the view is missing or has the wrong type, and the
        // field description goes into the message.
        target.mDataListRv = Utils.findRequiredViewAsType(source, R.id.rv_filter_list, "field 'mDataListRv'", JARecyclerView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
        target.mCheckAll = Utils.findRequiredViewAsType(source, R.id.tv_check_all, "field 'mCheckAll'", TextView.class);
        target.mDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mDes'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClickConfirm'");
        view224b = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one, so a quick double tap runs onClickConfirm only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickConfirm(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClickCancel'");
        view2245 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickCancel(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // unbind may run only once. A second call throws because target has already been cleared.
        IgnoreMessageSelectTimeDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mDataListRv = null;
        target.mTitle = null;
        target.mCheckAll = null;
        target.mDes = null;

        view224b.setOnClickListener(null);
        view224b = null;
        view2245.setOnClickListener(null);
        view2245 = null;
    }
}
