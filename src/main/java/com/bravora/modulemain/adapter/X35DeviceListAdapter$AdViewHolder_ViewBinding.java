package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JAViewPager;
import com.bravora.modulemain.R;

/**
 * Binds the banner pager of an advert row and its page dots.
 */
public class X35DeviceListAdapter$AdViewHolder_ViewBinding implements Unbinder {
  private X35DeviceListAdapter.AdViewHolder target;

  public X35DeviceListAdapter$AdViewHolder_ViewBinding(X35DeviceListAdapter.AdViewHolder target, View source) {
    this.target = target;

    target.mLlDots = Utils.findRequiredViewAsType(source, R.id.ll_dots, "field 'mLlDots'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", JAViewPager.class);
  }

  @Override
  public void unbind() {
    X35DeviceListAdapter.AdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlDots = null;
    target.mViewPager = null;
  }
}
