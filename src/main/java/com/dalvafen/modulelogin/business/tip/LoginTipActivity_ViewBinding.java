/*
 * Connects the login tip layout to its activity. It finds the back arrow and the "know it" view
 * under the window's decor view and sends their clicks to the matching activity methods. unbind
 * detaches both listeners and can run only once.
 */
package com.dalvafen.modulelogin.business.tip;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.modulelogin.R;

public class LoginTipActivity_ViewBinding implements Unbinder {
    private LoginTipActivity target;

    public LoginTipActivity_ViewBinding(LoginTipActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginTipActivity_ViewBinding(final LoginTipActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the quoted text names the method that
        // needed it in that error.
        view = Utils.findRequiredView(source, R.id.common_title_back_iv, "method 'onClickBack'");
        backView = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession, so finish
        // is not triggered twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.know_it_tv, "method 'onKnowItClick'");
        knowItView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onKnowItClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        backView.setOnClickListener(null);
        backView = null;
        knowItView.setOnClickListener(null);
        knowItView = null;
    }

    /**
     * Kept only so unbind can remove the click listeners.
     */
    private View backView;
    private View knowItView;
}
