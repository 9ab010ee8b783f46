/*
 * Looks up the activity's title text, device-row list and not-found text in a view tree and stores
 * them in the activity's fields, then wires the not-found and complete views to the activity's
 * click handlers through debouncing listeners. The constructor must run before the activity uses
 * those fields. unbind clears the fields and listeners and may run only once.
 */
package com.dalvafen.device.activity.server;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the title, the form list and the two actions of the address form.
 */
public class AddIPDeviceActivity_ViewBinding implements Unbinder {
  private AddIPDeviceActivity target;
  private View viewTvNotFound;
  private View viewCompleteTv;

  public AddIPDeviceActivity_ViewBinding(AddIPDeviceActivity target) {
    // Uses the window's decor view as the root, so the ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public AddIPDeviceActivity_ViewBinding(final AddIPDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mTitleTv'", TextView.class);
    target.mDevItemRv = Utils.findRequiredViewAsType(source, R.id.dev_item_rv, "field 'mDevItemRv'", RecyclerView.class);
    // The not-found view is both a field and a click target, so it is found once, cast into the
    // field and kept so its listener can be cleared later.
    view = Utils.findRequiredView(source, R.id.tv_not_found, "field 'mNotFoundTv' and method 'onNotFoundClicked'");
    target.mNotFoundTv = Utils.castView(view, R.id.tv_not_found, "field 'mNotFoundTv'", TextView.class);
    viewTvNotFound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotFoundClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_tv, "method 'onCompleteClicked'");
    viewCompleteTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompleteClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AddIPDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mDevItemRv = null;
    target.mNotFoundTv = null;

    viewTvNotFound.setOnClickListener(null);
    viewTvNotFound = null;
    viewCompleteTv.setOnClickListener(null);
    viewCompleteTv = null;
  }
}
