/*
 * Connects MainLoginActivity to its layout. The constructor finds sign_up, casts it into mSignUpTv
 * and routes its clicks to onClickSignUp through a debouncing listener; unbind reverses this.
 */
package com.dalvafen.modulelogin.business;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.modulelogin.R;

public class MainLoginActivity_ViewBinding implements Unbinder {

    private MainLoginActivity target;

    private View signUpView;

    public MainLoginActivity_ViewBinding(MainLoginActivity target) {
        // Looks ids up in the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public MainLoginActivity_ViewBinding(final MainLoginActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.sign_up, "field 'mSignUpTv' and method 'onClickSignUp'");
        target.mSignUpTv = Utils.castView(view, R.id.sign_up, "field 'mSignUpTv'", TextView.class);
        signUpView = view;
        // The debouncing listener filters rapid repeat taps, so a double tap starts one register
        // screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSignUp(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MainLoginActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSignUpTv = null;

        signUpView.setOnClickListener(null);
        signUpView = null;
    }
}
