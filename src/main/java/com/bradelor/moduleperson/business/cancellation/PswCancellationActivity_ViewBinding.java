/*
 * Connects PswCancellationActivity to its layout through ButterKnife. It fills the password field,
 * tip text and confirm button, sends ok_button clicks to onClickCancellation, and sends
 * password_eye_cb checks to onEyeCheckedChanged. unbind clears all of these again.
 */
package com.bradelor.moduleperson.business.cancellation;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class PswCancellationActivity_ViewBinding extends BaseCancellationConfirmActivity_ViewBinding {
  private PswCancellationActivity target;

  private View view1504;

  private View view1545;

  @UiThread
  public PswCancellationActivity_ViewBinding(PswCancellationActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PswCancellationActivity_ViewBinding(final PswCancellationActivity target, View source) {
    // The base class binds its own views first, then this class fills its fields.
    super(target, source);

    this.target = target;

    View view;
    target.mPasswordEdt = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mPasswordEdt'", EditText.class);
    target.mVerifyTipTv = Utils.findRequiredViewAsType(source, R.id.verify_tip, "field 'mVerifyTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok_button, "field 'mCancellationBtn' and method 'onClickCancellation'");
    target.mCancellationBtn = Utils.castView(view, R.id.ok_button, "field 'mCancellationBtn'", Button.class);
    view1504 = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a double tap opens the confirm
    // dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancellation(v);
      }
    });
    // password_eye_cb has no field in the activity; the view is kept in view1545 only so unbind
    // can detach its listener.
    view = Utils.findRequiredView(source, R.id.password_eye_cb, "method 'onEyeCheckedChanged'");
    view1545 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onEyeCheckedChanged(buttonView, isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    PswCancellationActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPasswordEdt = null;
    target.mVerifyTipTv = null;
    target.mCancellationBtn = null;

    // Listeners are removed so the views no longer hold the activity. super.unbind runs last,
    // after this class's own cleanup.
    view1504.setOnClickListener(null);
    view1504 = null;
    ((CompoundButton) view1545).setOnCheckedChangeListener(null);
    view1545 = null;

    super.unbind();
  }
}
