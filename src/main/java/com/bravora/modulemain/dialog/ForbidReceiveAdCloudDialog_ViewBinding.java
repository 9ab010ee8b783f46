/*
 * Connects the confirm button of a ForbidReceiveAdCloudDialog to its onConfirmClick method through
 * a debouncing click listener, and removes that listener in unbind. The one-argument constructor
 * searches the dialog window's decor view, and the lookup throws if the button is absent.
 */
package com.bravora.modulemain.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class ForbidReceiveAdCloudDialog_ViewBinding implements Unbinder {
  private ForbidReceiveAdCloudDialog target;

  private View confirmView;

  public ForbidReceiveAdCloudDialog_ViewBinding(ForbidReceiveAdCloudDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForbidReceiveAdCloudDialog_ViewBinding(final ForbidReceiveAdCloudDialog target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onConfirmClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    ForbidReceiveAdCloudDialog target = this.target;
    // A second unbind call throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Removing the listener releases the anonymous class that captures the dialog.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
