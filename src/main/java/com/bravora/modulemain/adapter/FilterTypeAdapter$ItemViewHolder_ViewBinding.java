/*
 * Connects a FilterTypeAdapter.ItemViewHolder to its filter-name text view and close icon by
 * looking up their ids in the source view. Debounced clicks on the close icon go to the holder's
 * clickClose. unbind clears both fields and the click listener, and it throws if it is called a
 * second time.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class FilterTypeAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private FilterTypeAdapter.ItemViewHolder target;

  /**
   * The close icon is kept here so that unbind can detach its click listener.
   */
  private View view1306;

  @UiThread
  public FilterTypeAdapter$ItemViewHolder_ViewBinding(
      final FilterTypeAdapter.ItemViewHolder target, View source) {
    this.target = target;

    View view;
    target.mFilterName = Utils.findRequiredViewAsType(source, R.id.filter_name, "field 'mFilterName'", TextView.class);
    // A single lookup fills the field and wires the click, so the error text names both.
    view = Utils.findRequiredView(source, R.id.close_iv, "field 'mCloseIv' and method 'clickClose'");
    target.mCloseIv = Utils.castView(view, R.id.close_iv, "field 'mCloseIv'", ImageView.class);
    view1306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickClose(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterTypeAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterName = null;
    target.mCloseIv = null;

    view1306.setOnClickListener(null);
    view1306 = null;
  }
}
