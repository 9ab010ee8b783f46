/*
 * Wires one home title row holder with ButterKnife. The constructor stores the logo, the logo
 * background image and the change button on the holder. The button's clicks are routed to the
 * holder's `onClickChange`, and its view is kept for teardown. `unbind` detaches that listener and
 * nulls every field, throwing if called a second time.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class ChangingHomeRecyclerAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private ChangingHomeRecyclerAdapter.TitleViewHolder target;

  private View view7f09036b;

  @UiThread
  public ChangingHomeRecyclerAdapter$TitleViewHolder_ViewBinding(final ChangingHomeRecyclerAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.itemLogoIv = Utils.findRequiredViewAsType(source, R.id.home_item_title_logo_iv, "field 'itemLogoIv'", ImageView.class);
    target.itemLogoBgIv = Utils.findRequiredViewAsType(source, R.id.home_item_title_logo_bg_iv, "field 'itemLogoBgIv'", ImageView.class);
    // The button is both a bound field and a click target, so a single lookup serves both, and the
    // description names both for the error message.
    view = Utils.findRequiredView(source, R.id.home_item_title_change_btn, "field 'itemChangeBtn' and method 'onClickChange'");
    // `castView` checks that the found view really is a `Button` and fails with that field's
    // description if it is not.
    target.itemChangeBtn = Utils.castView(view, R.id.home_item_title_change_btn, "field 'itemChangeBtn'", Button.class);
    view7f09036b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChange(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangingHomeRecyclerAdapter.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLogoIv = null;
    target.itemLogoBgIv = null;
    target.itemChangeBtn = null;

    // Clearing the listener cuts the button's link back to the released holder.
    view7f09036b.setOnClickListener(null);
    view7f09036b = null;
  }
}
