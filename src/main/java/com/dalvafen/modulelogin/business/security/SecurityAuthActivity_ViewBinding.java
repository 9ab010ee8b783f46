/*
 * Binds the security-auth screen's views into fields of a SecurityAuthActivity and routes their
 * clicks and checkbox changes to the activity's handler methods. The constructor looks up each
 * view by id under a root view and stores it on the activity. It also keeps the four views that
 * got listeners in its own fields so unbind can detach them. unbind clears the activity's view
 * fields and those listeners, and a second call throws.
 */
package com.dalvafen.modulelogin.business.security;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.view.JALoginEditText;

public class SecurityAuthActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null afterwards marks the binding as cleared.
   */
  private SecurityAuthActivity target;

  /**
   * Each view kept below exists only so unbind can remove the listener set on it.
   */
  private View viewda7;

  private View viewdd1;

  private View viewd36;

  private View viewc29;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * window.
   */
  public SecurityAuthActivity_ViewBinding(SecurityAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SecurityAuthActivity_ViewBinding(final SecurityAuthActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'mTipsTv'", TextView.class);
    target.mJALoginEditText = Utils.findRequiredViewAsType(source, R.id.login_edt, "field 'mJALoginEditText'", JALoginEditText.class);
    // One lookup serves both the field and the click handler: the view is cast for the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.ok_button, "field 'mOKButton' and method 'onClickOK'");
    target.mOKButton = Utils.castView(view, R.id.ok_button, "field 'mOKButton'", TextView.class);
    viewda7 = view;
    // The debouncing listener drops extra taps that arrive in quick succession, so a double tap
    // does not fire onClickOK twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOK(p0);
      }
    });
    target.mProtocolGroup = Utils.findRequiredViewAsType(source, R.id.protocol_group, "field 'mProtocolGroup'", Group.class);
    view = Utils.findRequiredView(source, R.id.protocol_cb, "field 'mProtocolCb' and method 'onProtocolCheckedChanged'");
    target.mProtocolCb = Utils.castView(view, R.id.protocol_cb, "field 'mProtocolCb'", CheckBox.class);
    // The checkbox listener is not debounced, so every checked-state change reaches
    // onProtocolCheckedChanged with the new state.
    viewdd1 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onProtocolCheckedChanged(p0, p1);
      }
    });
    target.mProtocolTv = Utils.findRequiredViewAsType(source, R.id.agree_protocol_tv, "field 'mProtocolTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_tv, "field 'mLoginTv' and method 'onClickLogin'");
    target.mLoginTv = Utils.castView(view, R.id.login_tv, "field 'mLoginTv'", TextView.class);
    viewd36 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin(p0);
      }
    });
    // The back icon gets no field; only its listener is bound, and its view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.common_title_back_iv, "method 'onClickBack'");
    viewc29 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SecurityAuthActivity target = this.target;
    // The field is copied to a local and nulled first, so a repeated call fails here instead of
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mTipsTv = null;
    target.mJALoginEditText = null;
    target.mOKButton = null;
    target.mProtocolGroup = null;
    target.mProtocolCb = null;
    target.mProtocolTv = null;
    target.mLoginTv = null;

    // Removing the listeners stops these views from calling into the activity after unbind.
    viewda7.setOnClickListener(null);
    viewda7 = null;
    ((CompoundButton) viewdd1).setOnCheckedChangeListener(null);
    viewdd1 = null;
    viewd36.setOnClickListener(null);
    viewd36 = null;
    viewc29.setOnClickListener(null);
    viewc29 = null;
  }
}
