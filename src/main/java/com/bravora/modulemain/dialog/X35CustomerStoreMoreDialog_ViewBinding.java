/*
 * Binds an X35CustomerStoreMoreDialog to its views. The title and two option labels are looked up
 * as required TextViews. The cancel, refresh and copy targets get debounced click listeners that
 * call the dialog's matching handlers. unbind() undoes this, nulling the dialog's fields and
 * removing the listeners; a second call throws.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35CustomerStoreMoreDialog_ViewBinding implements Unbinder {
  private X35CustomerStoreMoreDialog target;

  /**
   * These three views only carry click handlers and no dialog field holds them, so they are kept
   * here for unbind() to detach.
   */
  private View view2131427477;
  private View view2131427581;
  private View view2131427582;

  /**
   * Searches the dialog window's decor view, whereas the dialog itself binds against its inflated
   * root through the two-argument constructor.
   */
  public X35CustomerStoreMoreDialog_ViewBinding(X35CustomerStoreMoreDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public X35CustomerStoreMoreDialog_ViewBinding(final X35CustomerStoreMoreDialog target,
      View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.customer_store_more_dialog_title, "field 'mTitleTv'", TextView.class);
    target.mCopyTv = Utils.findRequiredViewAsType(source, R.id.customer_store_more_dialog_copy_tv, "field 'mCopyTv'", TextView.class);
    target.mRefreshTv = Utils.findRequiredViewAsType(source, R.id.customer_store_more_dialog_refresh_tv, "field 'mRefreshTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.customer_store_more_dialog_cancel, "method 'onCancelClick'");
    view2131427477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handlers take no View argument, so the clicked view p0 is not passed on.
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.customer_store_more_dialog_imageView2, "method 'onRefreshClick'");
    view2131427581 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.customer_store_more_dialog_imageView1, "method 'onCopyLickClick'");
    view2131427582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyLickClick();
      }
    });
  }

  @Override
  public void unbind() {
    X35CustomerStoreMoreDialog target = this.target;
    // target is null only after a previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mCopyTv = null;
    target.mRefreshTv = null;

    // Detaching the listeners stops taps on these views from reaching a dialog that has been
    // unbound.
    view2131427477.setOnClickListener(null);
    view2131427477 = null;
    view2131427581.setOnClickListener(null);
    view2131427581 = null;
    view2131427582.setOnClickListener(null);
    view2131427582 = null;
  }
}
