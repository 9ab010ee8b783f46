/*
 * Wires the function item's holder to its views. It looks up the required item_func_ll container,
 * casts it to a LinearLayout and stores it in the holder. It then forwards debounced clicks to
 * onItemClicked and every touch event to onItemTouch, whose return value decides whether the touch
 * is consumed. Next it stores the icon and text views. unbind may run only once; it nulls the
 * holder's three view fields and detaches both listeners, so the container stops calling into the
 * holder.
 */
package com.bravora.modulemain.adapter;

import android.view.MotionEvent;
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

public class DisplayFunctionRecyclerAdapter$FuncControlViewHolder_ViewBinding implements Unbinder {
  private DisplayFunctionRecyclerAdapter.FuncControlViewHolder target;

  /**
   * Kept apart from the holder's field so unbind can still remove both listeners after the
   * holder's references are cleared.
   */
  private View itemFuncLlView;

  @UiThread
  public DisplayFunctionRecyclerAdapter$FuncControlViewHolder_ViewBinding(final DisplayFunctionRecyclerAdapter.FuncControlViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.item_func_ll, "field 'itemFuncLl', method 'onItemClicked', and method 'onItemTouch'");
    target.itemFuncLl = Utils.castView(view, R.id.item_func_ll, "field 'itemFuncLl'", LinearLayout.class);
    itemFuncLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onItemTouch(p0, p1);
      }
    });
    target.itemFuncIv = Utils.findRequiredViewAsType(source, R.id.item_func_iv, "field 'itemFuncIv'", ImageView.class);
    target.itemFuncTv = Utils.findRequiredViewAsType(source, R.id.item_func_tv, "field 'itemFuncTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayFunctionRecyclerAdapter.FuncControlViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemFuncLl = null;
    target.itemFuncIv = null;
    target.itemFuncTv = null;

    itemFuncLlView.setOnClickListener(null);
    itemFuncLlView.setOnTouchListener(null);
    itemFuncLlView = null;
  }
}
