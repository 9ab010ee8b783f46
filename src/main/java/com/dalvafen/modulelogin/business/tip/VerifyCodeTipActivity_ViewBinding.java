/*
 * Binds the verify-code tip activity's three TextView fields and routes clicks from the "know it",
 * action and back views to the activity's handlers, searching under the window's decor view. The
 * "know it" and action views are both fields and click targets, so each is looked up once, cast
 * into its field and given a listener. unbind clears the fields and listeners, and it throws if
 * called twice.
 */
package com.dalvafen.modulelogin.business.tip;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.modulelogin.R;

public class VerifyCodeTipActivity_ViewBinding implements Unbinder {
    private VerifyCodeTipActivity target;

    public VerifyCodeTipActivity_ViewBinding(VerifyCodeTipActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VerifyCodeTipActivity_ViewBinding(final VerifyCodeTipActivity target, View source) {
        this.target = target;

        View view;
        // The title is only a field with no click handler, so it is found and cast in one call.
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.verify_code_tip_title, "field 'mTitleTv'", TextView.class);
        // The view is looked up once and kept uncast, so the same instance gets the field, the
        // stored reference and the listener.
        view = Utils.findRequiredView(source, R.id.know_it_tv, "field 'mKnowItTv' and method 'onKnowItClick'");
        target.mKnowItTv = Utils.castView(view, R.id.know_it_tv, "field 'mKnowItTv'", TextView.class);
        knowItView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onKnowItClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_tv, "field 'mActionTv' and method 'onPswLoginClick'");
        target.mActionTv = Utils.castView(view, R.id.action_tv, "field 'mActionTv'", TextView.class);
        actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPswLoginClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.common_title_back_iv, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy lets the field be cleared before the activity's view fields are nulled
        // through it.
        VerifyCodeTipActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the views once binding ends.
        target.mTitleTv = null;
        target.mKnowItTv = null;
        target.mActionTv = null;

        knowItView.setOnClickListener(null);
        knowItView = null;
        actionView.setOnClickListener(null);
        actionView = null;
        backView.setOnClickListener(null);
        backView = null;
    }

    /**
     * Kept only so unbind can remove the click listeners.
     */
    private View knowItView;
    private View actionView;
    private View backView;
}
