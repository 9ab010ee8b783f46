/*
 * Binds an X35DeviceWifiInfoActivity's view fields and click handlers to a view tree, and undoes
 * that binding in unbind. The constructor looks up each view by id under the source view and
 * assigns it to a field on the target. Four of those views also get a DebouncingOnClickListener
 * that calls a handler method on the target, and those views are kept in this object so unbind can
 * detach their listeners. unbind clears everything once, and a second call throws
 * IllegalStateException.
 */
package com.bravora.modulemain.activity.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class X35DeviceWifiInfoActivity_ViewBinding implements Unbinder {
  private X35DeviceWifiInfoActivity target;

  private View view7f090617;

  private View view7f090486;

  private View view7f09044d;

  private View view7f090247;

  public X35DeviceWifiInfoActivity_ViewBinding(X35DeviceWifiInfoActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public X35DeviceWifiInfoActivity_ViewBinding(final X35DeviceWifiInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not a TextView; the quoted text names the field in
    // that error.
    target.mSSidTv = Utils.findRequiredViewAsType(source, R.id.ssid_tv, "field 'mSSidTv'", TextView.class);
    target.mSSIDEdt = Utils.findRequiredViewAsType(source, R.id.ssid_edt, "field 'mSSIDEdt'", EditText.class);
    target.mPasswordEdt = Utils.findRequiredViewAsType(source, R.id.password_edt, "field 'mPasswordEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.eye_iv, "field 'mEyeIv' and method 'onEyeClicked'");
    target.mEyeIv = Utils.castView(view, R.id.eye_iv, "field 'mEyeIv'", ImageView.class);
    // Kept here because unbind nulls the target's field but still needs this view to remove its
    // listener.
    view7f090617 = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so each tap reaches
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEyeClicked();
      }
    });
    target.mTipsNot5gTv = Utils.findRequiredViewAsType(source, R.id.tips_not_5g_tv, "field 'mTipsNot5gTv'", TextView.class);
    target.mSsidListRv = Utils.findRequiredViewAsType(source, R.id.ssid_list_rv, "field 'mSsidListRv'", JARecyclerView.class);
    view = Utils.findRequiredView(source, R.id.input_ssid_tv, "field 'mInputSsidTv' and method 'onClickInput'");
    target.mInputSsidTv = Utils.castView(view, R.id.input_ssid_tv, "field 'mInputSsidTv'", TextView.class);
    view7f090486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_iv, "field 'mRefreshIv' and method 'onClickRefresh'");
    target.mRefreshIv = Utils.castView(view, R.id.refresh_iv, "field 'mRefreshIv'", ImageView.class);
    view7f09044d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_title_right_fl, "field 'mTitleFl' and method 'onClickNext'");
    target.mTitleFl = Utils.castView(view, R.id.common_title_right_fl, "field 'mTitleFl'", FrameLayout.class);
    view7f090247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other three handlers, onClickNext receives the clicked view.
        target.onClickNext(p0);
      }
    });
  }

  @Override
  public void unbind() {
    X35DeviceWifiInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later call stop at the guard above instead of clearing
    // the bindings again.
    this.target = null;

    target.mSSidTv = null;
    target.mSSIDEdt = null;
    target.mPasswordEdt = null;
    target.mEyeIv = null;
    target.mTipsNot5gTv = null;
    target.mSsidListRv = null;
    target.mInputSsidTv = null;
    target.mRefreshIv = null;
    target.mTitleFl = null;

    // Removing the listeners means these views no longer hold anonymous listeners that reference
    // the target activity.
    view7f090617.setOnClickListener(null);
    view7f090617 = null;
    view7f090486.setOnClickListener(null);
    view7f090486 = null;
    view7f09044d.setOnClickListener(null);
    view7f09044d = null;
    view7f090247.setOnClickListener(null);
    view7f090247 = null;
  }
}
