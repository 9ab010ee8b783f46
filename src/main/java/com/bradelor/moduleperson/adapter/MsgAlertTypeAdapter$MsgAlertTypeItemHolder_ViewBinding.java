/*
 * Fills the two view fields of MsgAlertTypeAdapter.MsgAlertTypeItemHolder from a row view and
 * clears them again in unbind.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

/**
 * Binds the alert type row's label and check mark. unbind may be called only once.
 */
public class MsgAlertTypeAdapter$MsgAlertTypeItemHolder_ViewBinding implements Unbinder {
  private MsgAlertTypeAdapter.MsgAlertTypeItemHolder target;

  public MsgAlertTypeAdapter$MsgAlertTypeItemHolder_ViewBinding(MsgAlertTypeAdapter.MsgAlertTypeItemHolder target, View source) {
    this.target = target;

    // Both lookups are required: a missing id or a view of another type makes the constructor fail
    // instead of leaving the field null.
    target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.item_alert_type_tv, "field 'mTypeTv'", TextView.class);
    target.mCheckIv = Utils.findRequiredViewAsType(source, R.id.item_type_check_iv, "field 'mCheckIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    MsgAlertTypeAdapter.MsgAlertTypeItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, and that null target is what makes a
    // second call fail.
    this.target = null;

    target.mTypeTv = null;
    target.mCheckIv = null;
  }
}
