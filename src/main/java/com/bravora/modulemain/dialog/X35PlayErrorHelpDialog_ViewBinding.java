/*
 * Wires a dialog's views to its fields once the dialog's content exists. The constructor looks up
 * the confirm label and eight tip labels by id, stores them on the target, and routes debounced
 * clicks on the confirm label to the dialog's confirm method. Call unbind once, after
 * construction, to drop those references and the listener.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35PlayErrorHelpDialog_ViewBinding implements Unbinder {
    private X35PlayErrorHelpDialog target;

    private View confirmView;

    public X35PlayErrorHelpDialog_ViewBinding(X35PlayErrorHelpDialog target) {
        // Uses the window's decor view as the root for the lookups, so the dialog's content must
        // already be set or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    public X35PlayErrorHelpDialog_ViewBinding(final X35PlayErrorHelpDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'mConfirm' and method 'confirm'");
        target.mConfirm = Utils.castView(view, R.id.confirm_tv, "field 'mConfirm'", TextView.class);
        // Kept so that unbind can detach the click listener later.
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
        // The lookups run in tip order from 1 to 8, so list index 0 holds the first tip label.
        target.mTipView = Utils.listFilteringNull(
            Utils.findRequiredViewAsType(source, R.id.help_tip1_tv, "field 'mTipView'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.help_tip2_tv, "field 'mTipView'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.help_tip3_tv, "field 'mTipView'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.help_tip4_tv, "field 'mTipView'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.help_tip5_tv, "field 'mTipView'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.help_tip6_tv, "field 'mTipView'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.help_tip7_tv, "field 'mTipView'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.help_tip8_tv, "field 'mTipView'", TextView.class));
    }

    @Override
    public void unbind() {
        X35PlayErrorHelpDialog target = this.target;
        // A second call throws here because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mConfirm = null;
        target.mTipView = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
