/*
 * Connects an ImageItemHolder to its row view. The constructor stores the thumbnail ImageView on
 * the holder and sends clicks on the item_bg_ll container to the holder's onItemClicked through
 * ButterKnife's debouncing listener. unbind() undoes this and may run only once.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class MultiItemRecyclerAdapter$ImageItemHolder_ViewBinding implements Unbinder {
  private MultiItemRecyclerAdapter.ImageItemHolder target;

  private View itemBgLlView;

  public MultiItemRecyclerAdapter$ImageItemHolder_ViewBinding(
      final MultiItemRecyclerAdapter.ImageItemHolder target, View source) {
    this.target = target;

    target.itemThumbIv = Utils.findRequiredViewAsType(source, R.id.item_thumb_iv, "field 'itemThumbIv'", ImageView.class);
    View view;
    // The container is kept only in this binding, not on the holder, so that unbind can detach its
    // listener.
    itemBgLlView = view = Utils.findRequiredView(source, R.id.item_bg_ll, "method 'onItemClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onItemClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MultiItemRecyclerAdapter.ImageItemHolder target = this.target;
    // The first call sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemThumbIv = null;

    itemBgLlView.setOnClickListener(null);
    itemBgLlView = null;
  }
}
