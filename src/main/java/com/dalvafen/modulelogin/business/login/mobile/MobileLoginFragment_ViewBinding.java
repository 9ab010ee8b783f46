/*
 * Connects MobileLoginFragment to its inflated layout. The constructor looks up each required view
 * by id, assigns it to the fragment's fields and attaches debounced click listeners that call the
 * fragment's three click methods. unbind undoes all of this, clearing the fields and detaching the
 * listeners.
 */
package com.dalvafen.modulelogin.business.login.mobile;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.view.JALoginEditText;

public class MobileLoginFragment_ViewBinding implements Unbinder {
  private MobileLoginFragment target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners.
   */
  private View loginTvView;

  private View loginSwitchTvView;

  private View agreeProtocolTvView;

  /**
   * findRequiredView and findRequiredViewAsType throw an IllegalStateException when an id is
   * missing from source or the view has the wrong type.
   */
  public MobileLoginFragment_ViewBinding(final MobileLoginFragment target, View source) {
    this.target = target;

    target.mMobileEdt = Utils.findRequiredViewAsType(source, R.id.mobile_edt, "field 'mMobileEdt'", JALoginEditText.class);
    target.mVerifyCodeEdt = Utils.findRequiredViewAsType(source, R.id.verify_code_edt, "field 'mVerifyCodeEdt'", JALoginEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.login_tv, "field 'mLoginButton' and method 'onClickLogin'");
    target.mLoginButton = Utils.castView(view, R.id.login_tv, "field 'mLoginButton'", TextView.class);
    loginTvView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
    // finished posting.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin(p0);
      }
    });
    target.mProtocolCb = Utils.findRequiredViewAsType(source, R.id.protocol_cb, "field 'mProtocolCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.agree_protocol_tv, "field 'mAgreeProtocolTv' and method 'onClickProtocolTv'");
    target.mAgreeProtocolTv = Utils.castView(view, R.id.agree_protocol_tv, "field 'mAgreeProtocolTv'", TextView.class);
    agreeProtocolTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProtocolTv(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_switch_tv, "method 'onClickLoginSwitchTv'");
    loginSwitchTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoginSwitchTv(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MobileLoginFragment target = this.target;
    // unbind can run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMobileEdt = null;
    target.mVerifyCodeEdt = null;
    target.mLoginButton = null;
    target.mProtocolCb = null;
    target.mAgreeProtocolTv = null;

    // Removing the listeners means the views no longer hold the fragment through their click
    // handlers.
    loginTvView.setOnClickListener(null);
    loginTvView = null;
    agreeProtocolTvView.setOnClickListener(null);
    agreeProtocolTvView = null;
    loginSwitchTvView.setOnClickListener(null);
    loginSwitchTvView = null;
  }
}
