/*
 * Connects VerifyCancellationActivity to its layout through ButterKnife. It fills the tip text,
 * code field, resend text and OK button, sends send_verify_tv clicks to onClickSendVerify, and
 * sends ok_button clicks to onClickOk. unbind nulls the fields and detaches both listeners before
 * the base class cleans up.
 */
package com.bradelor.moduleperson.business.cancellation;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class VerifyCancellationActivity_ViewBinding extends BaseCancellationConfirmActivity_ViewBinding {
  private VerifyCancellationActivity target;

  private View view16a8;

  private View view1504;

  @UiThread
  public VerifyCancellationActivity_ViewBinding(VerifyCancellationActivity target) {
    // Uses the decor view as the root, so ids are found anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyCancellationActivity_ViewBinding(final VerifyCancellationActivity target,
      View source) {
    // Base bindings run first; this class's fields are filled after them.
    super(target, source);

    this.target = target;

    View view;
    target.mVerifyTipTv = Utils.findRequiredViewAsType(source, R.id.verify_tip, "field 'mVerifyTipTv'", TextView.class);
    target.mVerifyEdt = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mVerifyEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_verify_tv, "field 'mSendVerifyTv' and method 'onClickSendVerify'");
    target.mSendVerifyTv = Utils.castView(view, R.id.send_verify_tv, "field 'mSendVerifyTv'", TextView.class);
    // The view is kept in view16a8 so unbind can clear its click listener later.
    view16a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSendVerify();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_button, "field 'mOKButton' and method 'onClickOk'");
    target.mOKButton = Utils.castView(view, R.id.ok_button, "field 'mOKButton'", Button.class);
    view1504 = view;
    // Debounced, so a quick double tap on OK starts only one login request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOk();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyCancellationActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVerifyTipTv = null;
    target.mVerifyEdt = null;
    target.mSendVerifyTv = null;
    target.mOKButton = null;

    // Detaching the listeners drops the references to the activity; super.unbind runs last.
    view16a8.setOnClickListener(null);
    view16a8 = null;
    view1504.setOnClickListener(null);
    view1504 = null;

    super.unbind();
  }
}
