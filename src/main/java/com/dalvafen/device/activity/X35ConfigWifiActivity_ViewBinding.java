/*
 * Connects an X35ConfigWifiActivity to its layout in the same way: the constructor finds each view
 * by id under a root, assigns it to the activity's fields, and adds debounced click listeners that
 * call the activity's handlers. Private View fields keep every clicked view so that unbind() can
 * detach the listeners. unbind() then nulls the activity's fields, and a second call throws.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class X35ConfigWifiActivity_ViewBinding implements Unbinder {
  private X35ConfigWifiActivity target;

  private View viewSwitchMode;

  private View viewSelect;

  private View viewCancel;

  private View viewEye;

  private View viewNext;

  /**
   * The decor view is the lookup root, so this constructor only works after the activity's content
   * view is in place.
   */
  public X35ConfigWifiActivity_ViewBinding(X35ConfigWifiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public X35ConfigWifiActivity_ViewBinding(final X35ConfigWifiActivity target, View source) {
    this.target = target;

    View view;
    // The switch-mode view is both stored as a TextView and wired to onClickSwitchMode; a missing
    // id or a non-TextView throws here.
    view = Utils.findRequiredView(source, R.id.switch_mode_tv, "field 'mSwitchModeTv' and method 'onClickSwitchMode'");
    target.mSwitchModeTv = Utils.castView(view, R.id.switch_mode_tv, "field 'mSwitchModeTv'", TextView.class);
    viewSwitchMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSwitchMode(v);
      }
    });
    target.mConsumerTv = Utils.findRequiredViewAsType(source, R.id.consumer_tv, "field 'mConsumerTv'", TextView.class);
    target.mDescriptionTv = Utils.findRequiredViewAsType(source, R.id.description_tv, "field 'mDescriptionTv'", TextView.class);
    target.mOperatePicIv = Utils.findRequiredViewAsType(source, R.id.operate_pic_iv, "field 'mOperatePicIv'", ImageView.class);
    target.mOperatePicNsv = Utils.findRequiredViewAsType(source, R.id.operate_pic_nsv, "field 'mOperatePicNsv'", NestedScrollView.class);
    // The SSID and password inputs are only stored; reading their text is left to the activity.
    target.mSsidEdt = Utils.findRequiredViewAsType(source, R.id.ssid_edt, "field 'mSsidEdt'", EditText.class);
    target.mPwdEdt = Utils.findRequiredViewAsType(source, R.id.pwd_edt, "field 'mPwdEdt'", EditText.class);
    // The handler names beginning with a capital letter, such as OnClickSelect, must match the
    // activity's methods exactly, since the calls are direct.
    view = Utils.findRequiredView(source, R.id.select_iv, "field 'mSelectIv' and method 'OnClickSelect'");
    target.mSelectIv = Utils.castView(view, R.id.select_iv, "field 'mSelectIv'", ImageView.class);
    viewSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickSelect(v);
      }
    });
    target.mRemindTvWifiTv = Utils.findRequiredViewAsType(source, R.id.remind_wifi_tv, "field 'mRemindTvWifiTv'", TextView.class);
    target.mRemindLocalTv = Utils.findRequiredViewAsType(source, R.id.remind_local_tv, "field 'mRemindLocalTv'", TextView.class);
    target.mWiFiPrefixTv = Utils.findRequiredViewAsType(source, R.id.wifi_prefix_tv, "field 'mWiFiPrefixTv'", TextView.class);
    // cancel_fl, eye_iv and next_tv are bound for clicks only, so the activity gets no fields for
    // them and only this object holds them.
    view = Utils.findRequiredView(source, R.id.cancel_fl, "method 'onClickCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.eye_iv, "method 'OnClickEye'");
    viewEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickEye(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_tv, "method 'OnClickNext'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickNext(v);
      }
    });
  }

  /**
   * Valid once per binding; target becomes null on the first call, so a repeat call throws.
   */
  @Override
  public void unbind() {
    X35ConfigWifiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchModeTv = null;
    target.mConsumerTv = null;
    target.mDescriptionTv = null;
    target.mOperatePicIv = null;
    target.mOperatePicNsv = null;
    target.mSsidEdt = null;
    target.mPwdEdt = null;
    target.mSelectIv = null;
    target.mRemindTvWifiTv = null;
    target.mRemindLocalTv = null;
    target.mWiFiPrefixTv = null;

    // Each listener is removed before its reference is dropped, so none of these views still holds
    // a path back to the activity.
    viewSwitchMode.setOnClickListener(null);
    viewSwitchMode = null;
    viewSelect.setOnClickListener(null);
    viewSelect = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewEye.setOnClickListener(null);
    viewEye = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
