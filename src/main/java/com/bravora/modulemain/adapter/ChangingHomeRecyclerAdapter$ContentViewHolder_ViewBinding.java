/*
 * Wires one home content row holder with ButterKnife. The constructor finds the item name text and
 * progress icon in the row view and stores them on the holder. It also finds the row background
 * view and routes its clicks to the holder's `onClickBg`. `unbind` detaches that click listener
 * and clears every reference, and it may run only once.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class ChangingHomeRecyclerAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private ChangingHomeRecyclerAdapter.ContentViewHolder target;

  /**
   * Kept so `unbind` can remove the click listener it installed on the background view.
   */
  private View view7f090454;

  @UiThread
  public ChangingHomeRecyclerAdapter$ContentViewHolder_ViewBinding(final ChangingHomeRecyclerAdapter.ContentViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.itemNameTv = Utils.findRequiredViewAsType(source, R.id.home_item_name_tv, "field 'itemNameTv'", TextView.class);
    target.itemProgressIv = Utils.findRequiredViewAsType(source, R.id.home_item_progress_iv, "field 'itemProgressIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.home_item_bg_ll, "method 'onClickBg'");
    view7f090454 = view;
    // ButterKnife's debouncing listener drops a second click that lands before the first one's
    // dispatch has finished.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBg(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangingHomeRecyclerAdapter.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemNameTv = null;
    target.itemProgressIv = null;

    // Removing the listener ensures the background view no longer reaches the holder through the
    // anonymous click class.
    view7f090454.setOnClickListener(null);
    view7f090454 = null;
  }
}
