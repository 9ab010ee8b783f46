/*
 * Finds the description text and the close and receive-benefits buttons of a
 * FreeCloudStorageDialog under a root view, and forwards debounced clicks to onCloseClick and
 * onReceiveBenefitsClick. The one-argument constructor uses the window's decor view. unbind clears
 * the text field and both listeners and may be called only once.
 */
package com.bravora.modulemain.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class FreeCloudStorageDialog_ViewBinding implements Unbinder {
  private FreeCloudStorageDialog target;

  private View closeView;

  private View receiveBenefitsView;

  public FreeCloudStorageDialog_ViewBinding(FreeCloudStorageDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public FreeCloudStorageDialog_ViewBinding(final FreeCloudStorageDialog target, View source) {
    this.target = target;

    View view;
    // This is a required lookup: a missing or wrongly typed view throws instead of leaving descTv
    // null.
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close_iv, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.receive_benefits_btn, "method 'onReceiveBenefitsClick'");
    receiveBenefitsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReceiveBenefitsClick();
      }
    });
  }

  @Override
  public void unbind() {
    FreeCloudStorageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once descTv is cleared, setDesc skips its update through its null check.
    target.descTv = null;

    closeView.setOnClickListener(null);
    closeView = null;
    receiveBenefitsView.setOnClickListener(null);
    receiveBenefitsView = null;
  }
}
