/*
 * Binds the base activity's back arrow: it stores the view in mView and sends clicks to
 * onClickBack, which runs the back logic. The one-argument constructor searches the window's decor
 * view. unbind clears the field and the listener, and throws if it is called a second time.
 */
package com.bradelor.moduleperson.business.cancellation;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class BaseCancellationConfirmActivity_ViewBinding implements Unbinder {
  private BaseCancellationConfirmActivity target;

  private View view7f080314;

  public BaseCancellationConfirmActivity_ViewBinding(BaseCancellationConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaseCancellationConfirmActivity_ViewBinding(final BaseCancellationConfirmActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_title_back_iv, "field 'mView' and method 'onClickBack'");
    target.mView = view;
    // Kept so unbind can remove the click listener from this same view.
    view7f080314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBack(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BaseCancellationConfirmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mView = null;

    view7f080314.setOnClickListener(null);
    view7f080314 = null;
  }
}
