/*
 * Sets mContentRv from the root view when constructed and clears it in unbind. The lookup fails at
 * once when the id is missing or the view is not a JARecyclerView.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

/**
 * Binds the list of the "me" tab into X35PersonalCentreFragment; unbind() clears it once.
 */
public class X35PersonalCentreFragment_ViewBinding implements Unbinder {
  private X35PersonalCentreFragment target;

  public X35PersonalCentreFragment_ViewBinding(X35PersonalCentreFragment target, View source) {
    this.target = target;

    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.fragment_x35_personal_centre_list, "field 'mContentRv'", JARecyclerView.class);
  }

  @Override
  public void unbind() {
    X35PersonalCentreFragment target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentRv = null;
  }
}
