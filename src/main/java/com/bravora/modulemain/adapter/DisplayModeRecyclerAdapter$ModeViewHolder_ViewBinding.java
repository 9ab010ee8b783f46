/*
 * Connects a DisplayModeRecyclerAdapter.ModeViewHolder to the views in its item layout. The
 * constructor looks up the background, thumbnail and title views by id inside the source view,
 * stores them in the holder's fields, and sends debounced clicks on the background to the holder's
 * onClickBg. unbind undoes this by clearing the fields and detaching the click listener. It can
 * run only once, because a second call finds the target already cleared and throws.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class DisplayModeRecyclerAdapter$ModeViewHolder_ViewBinding implements Unbinder {
  private DisplayModeRecyclerAdapter.ModeViewHolder target;

  /**
   * The background view is kept here so that unbind can remove the click listener from that same
   * view.
   */
  private View view18c1;

  @UiThread
  public DisplayModeRecyclerAdapter$ModeViewHolder_ViewBinding(
      final DisplayModeRecyclerAdapter.ModeViewHolder target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click binding, so the error text for a missing
    // id names both of them.
    view = Utils.findRequiredView(source, R.id.item_bg_ll, "field 'itemBgLl' and method 'onClickBg'");
    target.itemBgLl = Utils.castView(view, R.id.item_bg_ll, "field 'itemBgLl'", LinearLayout.class);
    view18c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBg(clickedView);
      }
    });
    target.itemThumbIv = Utils.findRequiredViewAsType(source, R.id.item_thumb_iv, "field 'itemThumbIv'", ImageView.class);
    target.itemTitleTv = Utils.findRequiredViewAsType(source, R.id.item_title_tv, "field 'itemTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayModeRecyclerAdapter.ModeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemBgLl = null;
    target.itemThumbIv = null;
    target.itemTitleTv = null;

    view18c1.setOnClickListener(null);
    view18c1 = null;
  }
}
