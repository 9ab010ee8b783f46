/*
 * Wires the dialog's confirm and exit views to onConfirmClick and onNextTimeClick. The binding
 * finds the two views under a root view and holds references to them. It attaches ButterKnife
 * debouncing click listeners, which drop repeated taps arriving in quick succession. unbind
 * reverses this and can run only once.
 */
package com.bravora.modulemain.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class AbortVideoAdCloudDialog_ViewBinding implements Unbinder {
    private AbortVideoAdCloudDialog target;

    private View view2f17;
    private View view1640;

    @UiThread
    public AbortVideoAdCloudDialog_ViewBinding(AbortVideoAdCloudDialog target) {
        // Uses the dialog window's decor view as the root to search. This needs the window, so the
        // binding is made after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AbortVideoAdCloudDialog_ViewBinding(final AbortVideoAdCloudDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the view is missing, and the message names the handler that
        // needed it.
        view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onConfirmClick'");
        view2f17 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.exit_tv, "method 'onNextTimeClick'");
        view1640 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextTimeClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2f17.setOnClickListener(null);
        view2f17 = null;
        view1640.setOnClickListener(null);
        view1640 = null;
    }
}
