/*
 * Connects the APN settings screen's views and clicks to its fields and methods through Butter
 * Knife. The constructor finds each required view under the source view and assigns it to a field
 * on the activity. It also hooks two debounced click listeners. unbind reverses this. Binding must
 * happen before those fields are used, and unbind may be called only once.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class X35ConfigAPNActivity_ViewBinding implements Unbinder {
  private X35ConfigAPNActivity target;

  private View mTurnView;
  private View mCancelView;

  public X35ConfigAPNActivity_ViewBinding(X35ConfigAPNActivity target) {
    // Searches from the window's decor view, so the content view must already be set, because
    // every view looked up here is required.
    this(target, target.getWindow().getDecorView());
  }

  public X35ConfigAPNActivity_ViewBinding(final X35ConfigAPNActivity target, View source) {
    this.target = target;

    target.mApnDecTv = Utils.findRequiredViewAsType(source, R.id.x35_config_apn_text_apn, "field 'mApnDecTv'", TextView.class);
    target.mApnEditText = Utils.findRequiredViewAsType(source, R.id.x35_config_apn_ed_apn, "field 'mApnEditText'", EditText.class);
    target.mTypeSpinner = Utils.findRequiredViewAsType(source, R.id.x35_config_apn_sp_type, "field 'mTypeSpinner'", Spinner.class);
    target.mUserEditText = Utils.findRequiredViewAsType(source, R.id.x35_config_apn_ed_user, "field 'mUserEditText'", EditText.class);
    target.mPwdEditText = Utils.findRequiredViewAsType(source, R.id.x35_config_apn_ed_pwd, "field 'mPwdEditText'", EditText.class);
    View view;
    // The turn view is both stored in a field and wired to checkAndTurn. The reference is kept so
    // unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.x35_config_apn_turn, "field 'mSetTv' and method 'checkAndTurn'");
    target.mSetTv = Utils.castView(view, R.id.x35_config_apn_turn, "field 'mSetTv'", TextView.class);
    mTurnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkAndTurn();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onClickCancel'");
    mCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel(p0);
      }
    });
  }

  @Override
  public void unbind() {
    X35ConfigAPNActivity target = this.target;
    // A second call throws because target is cleared first. The fields and listeners are then
    // nulled so this binding no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mApnDecTv = null;
    target.mApnEditText = null;
    target.mTypeSpinner = null;
    target.mUserEditText = null;
    target.mPwdEditText = null;
    target.mSetTv = null;

    mTurnView.setOnClickListener(null);
    mTurnView = null;
    mCancelView.setOnClickListener(null);
    mCancelView = null;
  }
}
