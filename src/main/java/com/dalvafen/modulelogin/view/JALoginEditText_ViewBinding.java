/*
 * Fills the @BindView fields of a JALoginEditText by looking up each child view by id under a
 * source view, and clears them again on unbind. The one-argument constructor uses the target
 * itself as the source. Each lookup is required, so a missing id or a view of the wrong type fails
 * at once instead of leaving a null field. unbind may run only once, and calls to the field owner
 * afterwards will find null views.
 */
package com.dalvafen.modulelogin.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.modulelogin.R;

public class JALoginEditText_ViewBinding implements Unbinder {
  private JALoginEditText target;

  public JALoginEditText_ViewBinding(JALoginEditText target) {
    // The target is also the root to search, since the view inflates its own layout into itself.
    this(target, target);
  }

  public JALoginEditText_ViewBinding(JALoginEditText target, View source) {
    this.target = target;

    // A missing view or a wrong type throws an exception, and the quoted field name appears in its
    // message.
    target.mLabelTv = Utils.findRequiredViewAsType(source, R.id.edit_label, "field 'mLabelTv'", TextView.class);
    target.mAlertIcon = Utils.findRequiredViewAsType(source, R.id.alert_icon, "field 'mAlertIcon'", ImageView.class);
    target.mAlertTv = Utils.findRequiredViewAsType(source, R.id.input_alert_tv, "field 'mAlertTv'", TextView.class);
    target.mAreaGroup = Utils.findRequiredViewAsType(source, R.id.group_area, "field 'mAreaGroup'", Group.class);
    target.mAreaTv = Utils.findRequiredViewAsType(source, R.id.mobile_area_tv, "field 'mAreaTv'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", EditText.class);
    target.mInnerActionLayout = Utils.findRequiredViewAsType(source, R.id.inner_action_layout, "field 'mInnerActionLayout'", LinearLayout.class);
    // No type is checked, because these fields are declared as plain View.
    target.mActionLayout = Utils.findRequiredView(source, R.id.action_layout, "field 'mActionLayout'");
    target.mEyeView = Utils.findRequiredViewAsType(source, R.id.password_eye_cb, "field 'mEyeView'", CheckBox.class);
    target.mClearView = Utils.findRequiredView(source, R.id.clear_input_view, "field 'mClearView'");
    target.mHistoryView = Utils.findRequiredView(source, R.id.history_iv, "field 'mHistoryView'");
    target.mInputLineView = Utils.findRequiredViewAsType(source, R.id.input_line, "field 'mInputLineView'", CheckBox.class);
    target.mBottomTipTv = Utils.findRequiredViewAsType(source, R.id.bottom_tip_tv, "field 'mBottomTipTv'", TextView.class);
    target.mBottomLeftActionTv = Utils.findRequiredViewAsType(source, R.id.bottom_left_action_tv, "field 'mBottomLeftActionTv'", TextView.class);
    target.mBottomRightActionTv = Utils.findRequiredViewAsType(source, R.id.bottom_right_action_tv, "field 'mBottomRightActionTv'", TextView.class);
  }

  @Override
  public void unbind() {
    JALoginEditText target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding holds no reference to the view after unbinding.
    this.target = null;

    target.mLabelTv = null;
    target.mAlertIcon = null;
    target.mAlertTv = null;
    target.mAreaGroup = null;
    target.mAreaTv = null;
    target.mEditText = null;
    target.mInnerActionLayout = null;
    target.mActionLayout = null;
    target.mEyeView = null;
    target.mClearView = null;
    target.mHistoryView = null;
    target.mInputLineView = null;
    target.mBottomTipTv = null;
    target.mBottomLeftActionTv = null;
    target.mBottomRightActionTv = null;
  }
}
