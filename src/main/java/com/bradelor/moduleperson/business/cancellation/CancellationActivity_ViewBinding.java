/*
 * Adds the deletion button binding on top of the base binding. super binds the back arrow, then
 * this class sends clicks on the cancellation button to onClickCancellation. Its unbind clears its
 * own state first and then calls super.unbind, so it also throws if called twice.
 */
package com.bradelor.moduleperson.business.cancellation;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class CancellationActivity_ViewBinding extends BaseCancellationConfirmActivity_ViewBinding {
  private CancellationActivity target;

  private View view7f0801aa;

  public CancellationActivity_ViewBinding(CancellationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CancellationActivity_ViewBinding(final CancellationActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancellation_btn, "method 'onClickCancellation'");
    view7f0801aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCancellation(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This target field is separate from the base binding's own. Setting it to null marks this
    // level as unbound before the base level clears its part.
    target = null;

    view7f0801aa.setOnClickListener(null);
    view7f0801aa = null;

    super.unbind();
  }
}
