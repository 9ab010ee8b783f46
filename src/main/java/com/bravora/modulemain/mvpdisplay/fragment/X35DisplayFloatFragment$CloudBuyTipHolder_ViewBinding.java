/*
 * Binds the CloudBuyTipHolder of X35DisplayFloatFragment to five views found under source: a root
 * layout, a benefits layout and three text views. unbind clears those fields again, and since no
 * click handlers are attached, the holder's fields are all it has to release.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35DisplayFloatFragment$CloudBuyTipHolder_ViewBinding implements Unbinder {
  private X35DisplayFloatFragment.CloudBuyTipHolder target;

  public X35DisplayFloatFragment$CloudBuyTipHolder_ViewBinding(X35DisplayFloatFragment.CloudBuyTipHolder target,
      View source) {
    this.target = target;

    // Throws IllegalStateException if the id is absent or the view is not a LinearLayout.
    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.display_float_cloud_buy_tips_ll, "field 'mRootLl'", LinearLayout.class);
    target.mBenefitsLl = Utils.findRequiredViewAsType(source, R.id.benefits_ll, "field 'mBenefitsLl'", LinearLayout.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.display_float_cloud_buy_tips_tv, "field 'mTipTv'", TextView.class);
    target.mGotoBuyTv = Utils.findRequiredViewAsType(source, R.id.display_float_goto_buy_tv, "field 'mGotoBuyTv'", TextView.class);
    target.mAdTv = Utils.findRequiredViewAsType(source, R.id.display_float_cloud_buy_tips_ad_tv, "field 'mAdTv'", TextView.class);
  }

  @Override
  public void unbind() {
    X35DisplayFloatFragment.CloudBuyTipHolder target = this.target;
    // A second unbind call ends here with IllegalStateException, since the first one already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mBenefitsLl = null;
    target.mTipTv = null;
    target.mGotoBuyTv = null;
    target.mAdTv = null;
  }
}
