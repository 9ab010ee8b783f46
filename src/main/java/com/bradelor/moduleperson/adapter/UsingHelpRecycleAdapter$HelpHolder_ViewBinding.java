/*
 * Connects a HelpHolder's views to its fields and sends taps on the item row to the holder's click
 * handler, then undoes this in unbind. The constructor finds the title text and the row container
 * in the given source view, and keeps the row so its listener can be removed later.
 */
package com.bradelor.moduleperson.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class UsingHelpRecycleAdapter$HelpHolder_ViewBinding implements Unbinder {

  private UsingHelpRecycleAdapter.HelpHolder target;

  private View helpItemView;

  public UsingHelpRecycleAdapter$HelpHolder_ViewBinding(final UsingHelpRecycleAdapter.HelpHolder target, View source) {
    this.target = target;

    View view;
    target.mHelpTitleTv = Utils.findRequiredViewAsType(source, R.id.help_title_tv, "field 'mHelpTitleTv'", TextView.class);
    // The same row view fills the mItemLL field and also carries the click handler, so it is found
    // once and then cast to LinearLayout.
    view = Utils.findRequiredView(source, R.id.help_item_ll, "field 'mItemLL' and method 'onClickHelpItem'");
    target.mItemLL = Utils.castView(view, R.id.help_item_ll, "field 'mItemLL'", LinearLayout.class);
    helpItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickHelpItem(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    UsingHelpRecycleAdapter.HelpHolder target = this.target;
    // unbind works only once; a second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHelpTitleTv = null;
    target.mItemLL = null;

    helpItemView.setOnClickListener(null);
    helpItemView = null;
  }
}
