/*
 * Binds the layout views of BaseResendVerifyActivity to its protected fields by resource id, and
 * attaches click listeners for the result layout and the back icon. Each lookup is a required one,
 * so a missing id or a wrong view type fails at construction. The two clickable views are kept in
 * fields so unbind can detach their listeners. unbind clears every bound field, and it can succeed
 * only once.
 */
package com.dalvafen.modulelogin.business.security;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.view.JALoginEditText;

public class BaseResendVerifyActivity_ViewBinding implements Unbinder {
  private BaseResendVerifyActivity target;

  private View resultLayoutView;

  private View backIconView;

  public BaseResendVerifyActivity_ViewBinding(BaseResendVerifyActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public BaseResendVerifyActivity_ViewBinding(final BaseResendVerifyActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.sub_title_tv, "field 'mSubTitleTv'", TextView.class);
    target.mJAVerifyCodeEdt = Utils.findRequiredViewAsType(source, R.id.verify_code_edt, "field 'mJAVerifyCodeEdt'", JALoginEditText.class);
    target.mJAPswEdt = Utils.findRequiredViewAsType(source, R.id.psw_edt, "field 'mJAPswEdt'", JALoginEditText.class);
    target.mJAPswEnsureEdt = Utils.findRequiredViewAsType(source, R.id.psw_ensure_edt, "field 'mJAPswEnsureEdt'", JALoginEditText.class);
    target.mOKButton = Utils.findRequiredViewAsType(source, R.id.ok_button, "field 'mOKButton'", TextView.class);
    target.mResultView = Utils.findRequiredViewAsType(source, R.id.result_view, "field 'mResultView'", TextView.class);
    // One lookup serves both the mResultLayout field and its click handler, which is why it is
    // cast separately afterwards.
    view = Utils.findRequiredView(source, R.id.result_layout, "field 'mResultLayout' and method 'onClickResultLayout'");
    target.mResultLayout = Utils.castView(view, R.id.result_layout, "field 'mResultLayout'", FrameLayout.class);
    resultLayoutView = view;
    // The debouncing listener drops rapid repeated taps before forwarding them to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResultLayout(p0);
      }
    });
    // The back icon has no field, so it is only kept here for unbind.
    view = Utils.findRequiredView(source, R.id.common_title_back_iv, "method 'onClickBack'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BaseResendVerifyActivity target = this.target;
    // A second unbind call fails here, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so any later call hits the check above.
    this.target = null;

    target.mTitleTv = null;
    target.mSubTitleTv = null;
    target.mJAVerifyCodeEdt = null;
    target.mJAPswEdt = null;
    target.mJAPswEnsureEdt = null;
    target.mOKButton = null;
    target.mResultView = null;
    target.mResultLayout = null;

    // Detaching the listeners removes their references to the target, so the activity is no longer
    // held through these views.
    resultLayoutView.setOnClickListener(null);
    resultLayoutView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
