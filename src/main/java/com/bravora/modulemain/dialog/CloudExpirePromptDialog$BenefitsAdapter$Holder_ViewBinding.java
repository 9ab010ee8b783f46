/*
 * Copies the two views of a benefits-grid row from the row's view into the Holder's fields, and
 * clears them again on unbind.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class CloudExpirePromptDialog$BenefitsAdapter$Holder_ViewBinding implements Unbinder {
  private CloudExpirePromptDialog.BenefitsAdapter.Holder target;

  public CloudExpirePromptDialog$BenefitsAdapter$Holder_ViewBinding(
      CloudExpirePromptDialog.BenefitsAdapter.Holder target, View source) {
    this.target = target;

    target.benefitsIv = Utils.findRequiredViewAsType(source, R.id.benefits_iv, "field 'benefitsIv'", ImageView.class);
    target.benefitsTv = Utils.findRequiredViewAsType(source, R.id.benefits_tv, "field 'benefitsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CloudExpirePromptDialog.BenefitsAdapter.Holder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once; target is nulled before the fields so the check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.benefitsIv = null;
    target.benefitsTv = null;
  }
}
