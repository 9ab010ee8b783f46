/*
 * Wires an add-device list row into its AddViewHolder and routes taps on it to the holder. The
 * constructor looks up each view inside source by id and stores it in a holder field. The teach
 * text and the background layout also get debouncing listeners that call onTeachClicked and
 * onAClicked. Both views are kept in private fields so that unbind, which may run only once, can
 * detach those listeners after it nulls the holder's view fields.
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

public class DeviceRecyclerAdapterV2$AddViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views. unbind sets it to null, which makes any second unbind call
   * throw.
   */
  private DeviceRecyclerAdapterV2.AddViewHolder target;

  private View view2131296911;

  private View view2131296393;

  public DeviceRecyclerAdapterV2$AddViewHolder_ViewBinding(final DeviceRecyclerAdapterV2.AddViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this description when the id is absent
    // from source, so a layout lacking the view fails at bind time rather than with a later null
    // field.
    view = Utils.findRequiredView(source, R.id.item_teach_tv, "field 'itemTeachTv' and method 'onTeachClicked'");
    target.itemTeachTv = Utils.castView(view, R.id.item_teach_tv, "field 'itemTeachTv'", TextView.class);
    view2131296911 = view;
    // The debouncing listener drops a click that arrives before its pending re-enable post has
    // run, so a fast double tap reaches onTeachClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTeachClicked(p0);
      }
    });
    target.itemAddTv = Utils.findRequiredViewAsType(source, R.id.item_add_tv, "field 'itemAddTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_bg_ll, "field 'itemBgLl' and method 'onAClicked'");
    target.itemBgLl = Utils.castView(view, R.id.item_bg_ll, "field 'itemBgLl'", LinearLayout.class);
    view2131296393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAClicked(p0);
      }
    });
    target.itemAddIv = Utils.findRequiredViewAsType(source, R.id.item_add_iv, "field 'itemAddIv'", ImageView.class);
    // Optional lookup: mOdmItemTipTv stays null when the layout has no tip text, so holder code
    // must null-check it.
    target.mOdmItemTipTv = Utils.findOptionalViewAsType(source, R.id.item_tip_tv, "field 'mOdmItemTipTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceRecyclerAdapterV2.AddViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else is what makes the check above reject a repeated unbind.
    this.target = null;

    target.itemTeachTv = null;
    target.itemAddTv = null;
    target.itemBgLl = null;
    target.itemAddIv = null;
    target.mOdmItemTipTv = null;

    // Removing the listeners drops the anonymous listeners that capture the holder, so a view that
    // outlives the holder does not keep it reachable.
    view2131296911.setOnClickListener(null);
    view2131296911 = null;
    view2131296393.setOnClickListener(null);
    view2131296393 = null;
  }
}
