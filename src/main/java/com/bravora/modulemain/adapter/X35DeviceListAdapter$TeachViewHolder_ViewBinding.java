/*
 * Connects X35DeviceListAdapter.TeachViewHolder to its layout. The content frame is stored on the
 * holder and its debounced taps go to clickContent. The title text is stored with no listener.
 * unbind clears both fields and removes the listener, and it can run only once.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35DeviceListAdapter$TeachViewHolder_ViewBinding implements Unbinder {
  private X35DeviceListAdapter.TeachViewHolder target;

  private View contentFlView;

  public X35DeviceListAdapter$TeachViewHolder_ViewBinding(
      final X35DeviceListAdapter.TeachViewHolder target, View source) {
    this.target = target;

    View view;
    // The frame is looked up once as a raw view, cast for the holder field and saved in
    // contentFlView so unbind can detach the click listener.
    view = Utils.findRequiredView(source, R.id.content_fl, "field 'mContentFl' and method 'clickContent'");
    target.mContentFl = Utils.castView(view, R.id.content_fl, "field 'mContentFl'", FrameLayout.class);
    contentFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContent(p0);
      }
    });
    // A missing title_tv, or one that is not a TextView, makes this throw IllegalStateException
    // during binding.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    X35DeviceListAdapter.TeachViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentFl = null;
    target.mTitleTv = null;

    contentFlView.setOnClickListener(null);
    contentFlView = null;
  }
}
