/*
 * Binds DeviceBindSuccessDialog's description text and its two click handlers, then clears them in
 * unbind. The confirm button and close icon are looked up only to attach debounced listeners that
 * call onConfirmClick and onNextTimeClick. They get no fields on the target, only saved references
 * kept for unbind.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DeviceBindSuccessDialog_ViewBinding implements Unbinder {

    private DeviceBindSuccessDialog target;

    private View confirmBtnView;
    private View closeIvView;

    @UiThread
    public DeviceBindSuccessDialog_ViewBinding(DeviceBindSuccessDialog target) {
        // Searches the dialog's decor view, which holds the layout set in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceBindSuccessDialog_ViewBinding(DeviceBindSuccessDialog target, View source) {
        this.target = target;

        target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);

        // Failing to find the view raises an error whose message names the method from the
        // description string.
        View btn = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onConfirmClick'");
        confirmBtnView = btn;
        btn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClick();
            }
        });
        View iv = Utils.findRequiredView(source, R.id.close_iv, "method 'onNextTimeClick'");
        closeIvView = iv;
        iv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextTimeClick();
            }
        });
    }

    @Override
    public void unbind() {

        DeviceBindSuccessDialog target = this.target;
        // The first unbind nulls target, so a repeated call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.descTv = null;

        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
        closeIvView.setOnClickListener(null);
        closeIvView = null;

    }
}
