/*
 * Connects a setting row holder to its inflated item view by filling the container, root row,
 * icon, title, subtitle, arrow and red dot fields. Taps on the root row go to the holder's
 * clickItem through a debouncing listener. Each lookup fails if the id is missing or the view has
 * the wrong type. The progress row binding extends this class, so this constructor runs before its
 * lookups and this unbind runs after its own clearing. unbind can run only once: it nulls every
 * field and removes the row listener, and a second call throws.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35PersonCentreAdapter$PersonSettingViewHolder_ViewBinding implements Unbinder {
  private X35PersonCentreAdapter.PersonSettingViewHolder target;

  private View itemRootLlView;

  public X35PersonCentreAdapter$PersonSettingViewHolder_ViewBinding(X35PersonCentreAdapter.PersonSettingViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mContainerFl = Utils.findRequiredViewAsType(source, R.id.container_fl, "field 'mContainerFl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.item_root_ll, "field 'mItemRootLl' and method 'clickItem'");
    target.mItemRootLl = Utils.castView(view, R.id.item_root_ll, "field 'mItemRootLl'", LinearLayout.class);
    // Kept so that unbind can remove the click listener even after mItemRootLl has been set to
    // null.
    itemRootLlView = view;
    // The debouncing listener collapses rapid repeated taps into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // clickItem is called virtually, so a progress row holder gets its own override here.
        target.clickItem(clicked);
      }
    });
    target.mItemPicIv = Utils.findRequiredViewAsType(source, R.id.item_pic_iv, "field 'mItemPicIv'", ImageView.class);
    target.mItemTitleTv = Utils.findRequiredViewAsType(source, R.id.item_title_tv, "field 'mItemTitleTv'", TextView.class);
    target.mItemSubTitleTv = Utils.findRequiredViewAsType(source, R.id.item_sub_title_tv, "field 'mItemSubTitleTv'", TextView.class);
    target.mItemArrowIv = Utils.findRequiredViewAsType(source, R.id.item_arrow_iv, "field 'mItemArrowIv'", ImageView.class);
    target.mRedDotIv = Utils.findRequiredViewAsType(source, R.id.red_dot_iv, "field 'mRedDotIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    X35PersonCentreAdapter.PersonSettingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind sees null and throws instead of clearing twice.
    this.target = null;

    target.mContainerFl = null;
    target.mItemRootLl = null;
    target.mItemPicIv = null;
    target.mItemTitleTv = null;
    target.mItemSubTitleTv = null;
    target.mItemArrowIv = null;
    target.mRedDotIv = null;

    itemRootLlView.setOnClickListener(null);
    itemRootLlView = null;
  }
}
