/*
 * Butter Knife view binding for a BottomTitleHolder. The constructor finds the title TextView in
 * the item view and stores it in the holder, and unbind clears it again, so the holder is held
 * only until unbind.
 */
package com.dalvafen.device.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * @see DeviceTypeBottomRecyclerAdapter.BottomTitleHolder
 */
public class DeviceTypeBottomRecyclerAdapter$BottomTitleHolder_ViewBinding implements Unbinder {
  private DeviceTypeBottomRecyclerAdapter.BottomTitleHolder target;

  public DeviceTypeBottomRecyclerAdapter$BottomTitleHolder_ViewBinding(
      DeviceTypeBottomRecyclerAdapter.BottomTitleHolder target, View source) {
    this.target = target;

    // Throws if the item view has no R.id.title_tv or that view is not a TextView; the quoted
    // field name goes into the error message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceTypeBottomRecyclerAdapter.BottomTitleHolder target = this.target;
    // unbind may run only once, because the first call nulls target and a second call then throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
  }
}
