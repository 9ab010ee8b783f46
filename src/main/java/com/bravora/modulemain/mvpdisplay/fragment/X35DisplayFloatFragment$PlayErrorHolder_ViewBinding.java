/*
 * Binds the PlayErrorHolder of X35DisplayFloatFragment to four views under source and routes taps
 * on the error button to the holder's onHelpClicked. The button is looked up once as a plain View,
 * cast for the mErrorBtn field and also kept in errorBtnView. That second reference lets unbind
 * detach the listener after clearing the holder's fields.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;

public class X35DisplayFloatFragment$PlayErrorHolder_ViewBinding implements Unbinder {
  private X35DisplayFloatFragment.PlayErrorHolder target;

  private View errorBtnView;

  public X35DisplayFloatFragment$PlayErrorHolder_ViewBinding(final X35DisplayFloatFragment.PlayErrorHolder target,
      View source) {
    this.target = target;

    target.mRootLl = Utils.findRequiredViewAsType(source, R.id.display_float_play_error_ll, "field 'mRootLl'", LinearLayout.class);
    target.mErrorTv = Utils.findRequiredViewAsType(source, R.id.display_float_play_error_tv, "field 'mErrorTv'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler; castView then throws
    // IllegalStateException if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.display_float_play_error_btn, "field 'mErrorBtn' and method 'onHelpClicked'");
    target.mErrorBtn = Utils.castView(view, R.id.display_float_play_error_btn, "field 'mErrorBtn'", TextView.class);
    errorBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is not passed on, because onHelpClicked takes no argument.
        target.onHelpClicked();
      }
    });
    target.mErrorIv = Utils.findRequiredViewAsType(source, R.id.display_float_play_error_iv, "field 'mErrorIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    X35DisplayFloatFragment.PlayErrorHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLl = null;
    target.mErrorTv = null;
    target.mErrorBtn = null;
    target.mErrorIv = null;

    errorBtnView.setOnClickListener(null);
    errorBtnView = null;
  }
}
