/*
 * Binds the CloudUpgradeTipHolder of X35DisplayFloatFragment to its root layout and the
 * go-to-upgrade text view, and unbind nulls both fields again; no listener is set, so nothing else
 * needs releasing.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35DisplayFloatFragment$CloudUpgradeTipHolder_ViewBinding implements Unbinder {
  private X35DisplayFloatFragment.CloudUpgradeTipHolder target;

  public X35DisplayFloatFragment$CloudUpgradeTipHolder_ViewBinding(
      X35DisplayFloatFragment.CloudUpgradeTipHolder target, View source) {
    this.target = target;

    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.display_float_cloud_upgrade_tips_ll, "field 'mRootLl'", LinearLayout.class);
    target.mGotoUpgradeTv = Utils.findRequiredViewAsType(source, R.id.display_float_goto_upgrade_tv, "field 'mGotoUpgradeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    X35DisplayFloatFragment.CloudUpgradeTipHolder target = this.target;
    // Guards against a repeated unbind: target is nulled on the first call, so a second one
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mGotoUpgradeTv = null;
  }
}
