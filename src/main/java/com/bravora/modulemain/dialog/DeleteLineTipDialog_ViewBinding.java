/*
 * Binds DeleteLineTipDialog's four text fields and its cancel and confirm handlers to views, and
 * releases them in unbind. The one-argument constructor uses the dialog window's decor view as the
 * search root, so the content view must already be set. The two-argument constructor finds each
 * required view by id, stores it on the target and attaches debounced listeners that call onCancel
 * and onConfirm.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DeleteLineTipDialog_ViewBinding implements Unbinder {

    private DeleteLineTipDialog target;

    private View dialogCancelView;
    private View dialogConfirmView;

    @UiThread
    public DeleteLineTipDialog_ViewBinding(DeleteLineTipDialog target) {
        // The decor view holds the content set by setContentView, which onCreate calls before
        // ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeleteLineTipDialog_ViewBinding(DeleteLineTipDialog target, View source) {
        this.target = target;

        // A missing view or one of the wrong type raises an error naming the field from the
        // description string.
        target.tipTitleTv = Utils.findRequiredViewAsType(source, R.id.tip_title_tv, "field 'tipTitleTv'", TextView.class);
        target.tipContentTv = Utils.findRequiredViewAsType(source, R.id.tip_content_tv, "field 'tipContentTv'", TextView.class);

        View dialogCancel = Utils.findRequiredView(source, R.id.dialog_cancel_tv, "field 'dialogCancelTv' and method 'onCancel'");
        target.dialogCancelTv = Utils.castView(dialogCancel, R.id.dialog_cancel_tv, "field 'dialogCancelTv'", TextView.class);
        // Stored so unbind can remove the listener and drop the reference.
        dialogCancelView = dialogCancel;
        dialogCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancel(v);
            }
        });

        View dialogConfirm = Utils.findRequiredView(source, R.id.dialog_confirm_tv, "field 'dialogConfirmTv' and method 'onConfirm'");
        target.dialogConfirmTv = Utils.castView(dialogConfirm, R.id.dialog_confirm_tv, "field 'dialogConfirmTv'", TextView.class);
        dialogConfirmView = dialogConfirm;
        dialogConfirm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirm(v);
            }
        });
    }

    @Override
    public void unbind() {

        DeleteLineTipDialog target = this.target;
        // Only one unbind is allowed: the first clears target and any later call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tipTitleTv = null;
        target.tipContentTv = null;
        target.dialogCancelTv = null;
        target.dialogConfirmTv = null;

        dialogCancelView.setOnClickListener(null);
        dialogCancelView = null;
        dialogConfirmView.setOnClickListener(null);
        dialogConfirmView = null;
    }
}
