/*
 * Connects a TextAndImgRightItemHolder to its row view. One lookup of item_bg_cl fills the
 * holder's ConstraintLayout field and also gets a debouncing click listener that calls
 * onItemClicked. The title and thumbnail views are then bound by id. unbind() clears those three
 * holder fields and detaches the listener, and it throws if called twice.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class MultiItemRecyclerAdapter$TextAndImgRightItemHolder_ViewBinding implements Unbinder {
  private MultiItemRecyclerAdapter.TextAndImgRightItemHolder target;

  private View itemBgClView;

  public MultiItemRecyclerAdapter$TextAndImgRightItemHolder_ViewBinding(
      final MultiItemRecyclerAdapter.TextAndImgRightItemHolder target, View source) {
    this.target = target;

    View view;
    // The id here is item_bg_cl, not item_bg_ll, so this row's layout must use that id or binding
    // throws with this description.
    view = Utils.findRequiredView(source, R.id.item_bg_cl, "field 'itemBgCl' and method 'onItemClicked'");
    // The cast fails with an exception if the view with that id is not a ConstraintLayout.
    target.itemBgCl = Utils.castView(view, R.id.item_bg_cl, "field 'itemBgCl'", ConstraintLayout.class);
    itemBgClView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onItemClicked(clickedView);
      }
    });
    target.itemTitleTv = Utils.findRequiredViewAsType(source, R.id.item_title_tv, "field 'itemTitleTv'", TextView.class);
    target.itemThumbIv = Utils.findRequiredViewAsType(source, R.id.item_thumb_iv, "field 'itemThumbIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    MultiItemRecyclerAdapter.TextAndImgRightItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemBgCl = null;
    target.itemTitleTv = null;
    target.itemThumbIv = null;

    // The listener is cleared through the binding's own reference, because the holder's field was
    // already set to null above.
    itemBgClView.setOnClickListener(null);
    itemBgClView = null;
  }
}
