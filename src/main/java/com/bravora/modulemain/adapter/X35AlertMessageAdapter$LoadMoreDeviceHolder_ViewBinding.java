/*
 * Binds a LoadMoreDeviceHolder to its item layout. The content layout is bound and given a click
 * listener that calls onContentClick. The two image views are only looked up and cast, with no
 * listener. unbind sets all three fields to null and removes the one listener, and it throws if it
 * is called twice.
 */
package com.bravora.modulemain.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35AlertMessageAdapter$LoadMoreDeviceHolder_ViewBinding implements Unbinder {
  private X35AlertMessageAdapter.LoadMoreDeviceHolder target;

  private View mContentView;

  public X35AlertMessageAdapter$LoadMoreDeviceHolder_ViewBinding(
      final X35AlertMessageAdapter.LoadMoreDeviceHolder target, View source) {
    this.target = target;

    View view;
    // The same view is stored in the holder as a ConstraintLayout and kept here as mContentView,
    // so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.load_more_device_content, "field 'contentLayout' and method 'onContentClick'");
    target.contentLayout = Utils.castView(view, R.id.load_more_device_content, "field 'contentLayout'", ConstraintLayout.class);
    mContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContentClick(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call and throws if the view is
    // missing or has another type.
    target.deviceIv = Utils.findRequiredViewAsType(source, R.id.load_more_device_iv, "field 'deviceIv'", ImageView.class);
    target.loadingIv = Utils.findRequiredViewAsType(source, R.id.load_more_device_load_iv, "field 'loadingIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    X35AlertMessageAdapter.LoadMoreDeviceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
    target.deviceIv = null;
    target.loadingIv = null;

    // Only the content view has a listener, so this is the only one to remove.
    mContentView.setOnClickListener(null);
    mContentView = null;
  }
}
