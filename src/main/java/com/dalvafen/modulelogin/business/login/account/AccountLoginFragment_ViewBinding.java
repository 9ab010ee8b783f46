/*
 * Connects AccountLoginFragment to its inflated layout. The constructor finds each required view
 * by id, casts it, and stores it in the fragment's field. Three views (OK, agreement text, login
 * switch) get debouncing click listeners that call the matching fragment method. Those views are
 * kept here so that unbind can later remove their listeners. unbind nulls every field it set and
 * can run only once.
 */
package com.dalvafen.modulelogin.business.login.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.view.JALoginEditText;

public class AccountLoginFragment_ViewBinding implements Unbinder {
    private AccountLoginFragment target;

    private View okButtonView;
    private View agreeProtocolView;
    private View loginSwitchView;

    /**
     * Utils.findRequiredView throws if an id is missing from the source layout, so a layout
     * without one of these views fails at bind time.
     */
    public AccountLoginFragment_ViewBinding(final AccountLoginFragment target, View source) {
        this.target = target;

        View view;
        target.mAccountJAEdt = Utils.findRequiredViewAsType(source, R.id.account_edt, "field 'mAccountJAEdt'", JALoginEditText.class);
        target.mPswJAEdt = Utils.findRequiredViewAsType(source, R.id.psw_edt, "field 'mPswJAEdt'", JALoginEditText.class);
        view = Utils.findRequiredView(source, R.id.ok_button, "field 'mOkButton' and method 'onClickOK'");
        target.mOkButton = Utils.castView(view, R.id.ok_button, "field 'mOkButton'", TextView.class);
        okButtonView = view;
        // DebouncingOnClickListener drops further clicks until its re-enable step, posted to the
        // main thread, has run, so a double tap on OK gives one login call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOK(p0);
            }
        });
        target.mProtocolGroup = Utils.findRequiredViewAsType(source, R.id.protocol_group, "field 'mProtocolGroup'", Group.class);
        target.mProtocolCb = Utils.findRequiredViewAsType(source, R.id.protocol_cb, "field 'mProtocolCb'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.agree_protocol_tv, "field 'mAgreeProtocolTv' and method 'onClickProtocolTv'");
        target.mAgreeProtocolTv = Utils.castView(view, R.id.agree_protocol_tv, "field 'mAgreeProtocolTv'", TextView.class);
        agreeProtocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickProtocolTv(p0);
            }
        });
        // This view has only a click method, so it is kept solely for unbind.
        view = Utils.findRequiredView(source, R.id.login_switch_tv, "method 'onClickLoginSwitchTv'");
        loginSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLoginSwitchTv(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AccountLoginFragment target = this.target;
        // The target is nulled first, so a second unbind call throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAccountJAEdt = null;
        target.mPswJAEdt = null;
        target.mOkButton = null;
        target.mProtocolGroup = null;
        target.mProtocolCb = null;
        target.mAgreeProtocolTv = null;

        // Removing the listeners stops the views from holding a reference to the fragment through
        // the anonymous listener classes.
        okButtonView.setOnClickListener(null);
        okButtonView = null;
        agreeProtocolView.setOnClickListener(null);
        agreeProtocolView = null;
        loginSwitchView.setOnClickListener(null);
        loginSwitchView = null;
    }
}
