/*
 * Connects the date-title row holder's two text views to the views with matching ids in the
 * inflated row, and clears them again on unbind.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35SystemMessageAdapter$SystemMessageTimeTitleHolder_ViewBinding implements Unbinder {
  private X35SystemMessageAdapter.SystemMessageTimeTitleHolder target;

  public X35SystemMessageAdapter$SystemMessageTimeTitleHolder_ViewBinding(
      X35SystemMessageAdapter.SystemMessageTimeTitleHolder target, View source) {
    this.target = target;

    // The description string appears in the exception thrown when the row layout lacks this id or
    // the view has another type.
    target.messageDateTv = Utils.findRequiredViewAsType(source, R.id.message_date, "field 'messageDateTv'", TextView.class);
    target.messageDayTv = Utils.findRequiredViewAsType(source, R.id.message_day, "field 'messageDayTv'", TextView.class);
  }

  @Override
  public void unbind() {
    X35SystemMessageAdapter.SystemMessageTimeTitleHolder target = this.target;
    // A binding can be cleared only once, because the target is nulled below and a second call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageDateTv = null;
    target.messageDayTv = null;
  }
}
