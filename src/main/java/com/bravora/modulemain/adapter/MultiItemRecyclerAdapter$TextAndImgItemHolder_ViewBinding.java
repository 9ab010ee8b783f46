/*
 * Connects a TextAndImgItemHolder to its row view. One lookup of item_bg_ll fills the holder's
 * itemBgLl field and also gets a debouncing click listener that calls onItemClicked. The title and
 * thumbnail views are then bound by id. unbind() clears the three holder fields and detaches the
 * listener, and it throws if called a second time.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class MultiItemRecyclerAdapter$TextAndImgItemHolder_ViewBinding implements Unbinder {
  private MultiItemRecyclerAdapter.TextAndImgItemHolder target;

  private View itemBgLlView;

  public MultiItemRecyclerAdapter$TextAndImgItemHolder_ViewBinding(
      final MultiItemRecyclerAdapter.TextAndImgItemHolder target, View source) {
    this.target = target;

    View view;
    // A single lookup followed by a cast gives the field and the click target the same instance.
    // If the id is missing, the lookup throws, and this description appears in its message.
    view = Utils.findRequiredView(source, R.id.item_bg_ll, "field 'itemBgLl' and method 'onItemClicked'");
    target.itemBgLl = Utils.castView(view, R.id.item_bg_ll, "field 'itemBgLl'", LinearLayout.class);
    itemBgLlView = view;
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
    MultiItemRecyclerAdapter.TextAndImgItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemBgLl = null;
    target.itemTitleTv = null;
    target.itemThumbIv = null;

    itemBgLlView.setOnClickListener(null);
    itemBgLlView = null;
  }
}
