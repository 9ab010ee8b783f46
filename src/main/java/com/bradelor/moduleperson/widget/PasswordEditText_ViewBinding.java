/*
 * Binding class in the ButterKnife pattern that fills PasswordEditText's view fields: the
 * constructor looks each id up in the source view and assigns the typed result, and unbind nulls
 * the same fields and drops the target.
 */
package com.bradelor.moduleperson.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class PasswordEditText_ViewBinding implements Unbinder {
  private PasswordEditText target;

  public PasswordEditText_ViewBinding(PasswordEditText target) {
    // A view target is its own source, so the ids are searched among its own children.
    this(target, target);
  }

  public PasswordEditText_ViewBinding(PasswordEditText target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when an id is missing or has another
    // type, so the layout must contain all five views.
    target.mLabelTv = Utils.findRequiredViewAsType(source, R.id.edit_label, "field 'mLabelTv'", TextView.class);
    target.mAlertIcon = Utils.findRequiredViewAsType(source, R.id.alert_icon, "field 'mAlertIcon'", ImageView.class);
    target.mAlertTv = Utils.findRequiredViewAsType(source, R.id.input_alert_tv, "field 'mAlertTv'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", EditText.class);
    target.mEyeView = Utils.findRequiredViewAsType(source, R.id.password_eye_cb, "field 'mEyeView'", CheckBox.class);
  }

  @Override
  public void unbind() {
    PasswordEditText target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabelTv = null;
    target.mAlertIcon = null;
    target.mAlertTv = null;
    target.mEditText = null;
    target.mEyeView = null;
  }
}
