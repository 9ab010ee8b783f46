/*
 * Binds a BottomViewHolder to its item view. The single type_tv view is stored in the holder as
 * typeTv and is also the click target that calls onClickItem; unbind clears both.
 */
package com.dalvafen.device.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * @see DeviceTypeBottomRecyclerAdapter.BottomViewHolder
 */
public class DeviceTypeBottomRecyclerAdapter$BottomViewHolder_ViewBinding implements Unbinder {
  private DeviceTypeBottomRecyclerAdapter.BottomViewHolder target;

  private View typeView;

  public DeviceTypeBottomRecyclerAdapter$BottomViewHolder_ViewBinding(
      final DeviceTypeBottomRecyclerAdapter.BottomViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.type_tv, "field 'typeTv' and method 'onClickItem'");
    // castView checks that the found view is a TextView and throws with typeTv named if it is not.
    target.typeTv = Utils.castView(view, R.id.type_tv, "field 'typeTv'", TextView.class);
    typeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceTypeBottomRecyclerAdapter.BottomViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeTv = null;

    // Removing the listener drops the view's reference to the holder. A repeated unbind has
    // already thrown above.
    typeView.setOnClickListener(null);
    typeView = null;
  }
}
