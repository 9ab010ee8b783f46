package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

/**
 * Binds the placeholder row shown before the list has loaded.
 */
public class X35DeviceListAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private X35DeviceListAdapter.EmptyViewHolder target;

  public X35DeviceListAdapter$EmptyViewHolder_ViewBinding(X35DeviceListAdapter.EmptyViewHolder target, View source) {
    this.target = target;

    target.mMajorFl = Utils.findRequiredViewAsType(source, R.id.major_fl, "field 'mMajorFl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    X35DeviceListAdapter.EmptyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMajorFl = null;
  }
}
