/*
 * Wires the info item holder to its views. It finds the required item_bg_ll, stores it as a
 * LinearLayout and forwards debounced clicks to onClickBg. It then stores the thumbnail view.
 * unbind may run only once; it nulls both fields and detaches the click listener through the
 * separately kept view reference.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DisplayInfoRecyclerView$ItemViewHolder_ViewBinding implements Unbinder {
  private DisplayInfoRecyclerView.ItemViewHolder target;

  /**
   * Kept so unbind can remove the click listener after the holder reference is cleared.
   */
  private View itemBgLlView;

  @UiThread
  public DisplayInfoRecyclerView$ItemViewHolder_ViewBinding(final DisplayInfoRecyclerView.ItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.item_bg_ll, "field 'itemBgLl' and method 'onClickBg'");
    target.itemBgLl = Utils.castView(view, R.id.item_bg_ll, "field 'itemBgLl'", LinearLayout.class);
    itemBgLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBg(p0);
      }
    });
    target.itemThumbIv = Utils.findRequiredViewAsType(source, R.id.item_thumb_iv, "field 'itemThumbIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayInfoRecyclerView.ItemViewHolder target = this.target;
    // A repeated unbind throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemBgLl = null;
    target.itemThumbIv = null;

    itemBgLlView.setOnClickListener(null);
    itemBgLlView = null;
  }
}
