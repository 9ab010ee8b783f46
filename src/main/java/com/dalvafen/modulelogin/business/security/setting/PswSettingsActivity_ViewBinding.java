/*
 * Extends the base resend-verify binding by routing ok_button clicks to
 * PswSettingsActivity.onClickOK through a debouncing listener. unbind clears this class's target
 * and listener, then hands over to the parent's unbind; a second call throws.
 */
package com.dalvafen.modulelogin.business.security.setting;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.security.BaseResendVerifyActivity_ViewBinding;

public class PswSettingsActivity_ViewBinding extends BaseResendVerifyActivity_ViewBinding {
  private PswSettingsActivity target;

  private View viewda7;

  public PswSettingsActivity_ViewBinding(PswSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PswSettingsActivity_ViewBinding(final PswSettingsActivity target, View source) {
    super(target, source);

    // Own reference, nulled in unbind to mark this level as released.
    this.target = target;

    View view;
    // Only the click method is bound here; no field is assigned from this view.
    view = Utils.findRequiredView(source, R.id.ok_button, "method 'onClickOK'");
    viewda7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOK(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // This class's listener is removed before super.unbind runs.
    viewda7.setOnClickListener(null);
    viewda7 = null;

    super.unbind();
  }
}
