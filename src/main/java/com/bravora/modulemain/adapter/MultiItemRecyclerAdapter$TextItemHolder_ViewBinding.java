/*
 * Connects a TextItemHolder to its row view. One lookup of item_bg_ll fills itemBgLl and also gets
 * a debouncing click listener that calls onItemClicked. The title TextView and the item_line view
 * are then bound. unbind() clears the three fields and the listener, and it throws on a second
 * call.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class MultiItemRecyclerAdapter$TextItemHolder_ViewBinding implements Unbinder {
  private MultiItemRecyclerAdapter.TextItemHolder target;

  private View itemBgLlView;

  public MultiItemRecyclerAdapter$TextItemHolder_ViewBinding(
      final MultiItemRecyclerAdapter.TextItemHolder target, View source) {
    this.target = target;

    View view;
    // Looking the view up once means the field and the click target are the same LinearLayout
    // instance.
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
    // item_line is bound as a plain View, so the layout may use any view type for it.
    target.itemLine = Utils.findRequiredView(source, R.id.item_line, "field 'itemLine'");
  }

  @Override
  public void unbind() {
    MultiItemRecyclerAdapter.TextItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemBgLl = null;
    target.itemTitleTv = null;
    target.itemLine = null;

    itemBgLlView.setOnClickListener(null);
    itemBgLlView = null;
  }
}
