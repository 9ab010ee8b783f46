/*
 * Connects WifiInfoSettingActivity's fields and click handlers to the views in its layout, and
 * undoes that connection in unbind. The constructor looks up each id under the source view, which
 * is the window's decor view by default. It assigns the activity's non-private fields directly and
 * keeps the three clickable views so their listeners can be removed later. Clicks pass through
 * DebouncingOnClickListener, which ignores a click that comes too soon after another, and then
 * reach startLink, onClickPwEye or onClickBack.
 */
package com.dalvafen.device.activity.smartlink;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class WifiInfoSettingActivity_ViewBinding implements Unbinder {
  private WifiInfoSettingActivity target;

  private View viewStartLinkBtn;

  private View viewBack;

  private View viewPwEyeIv;

  public WifiInfoSettingActivity_ViewBinding(WifiInfoSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WifiInfoSettingActivity_ViewBinding(final WifiInfoSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing, so a layout
    // without any of these views breaks binding as soon as the activity binds.
    view = Utils.findRequiredView(source, R.id.start_link_btn, "field 'mStartLinkBtn' and method 'startLink'");
    target.mStartLinkBtn = Utils.castView(view, R.id.start_link_btn, "field 'mStartLinkBtn'", Button.class);
    viewStartLinkBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startLink();
      }
    });
    target.mWifiPwEt = Utils.findRequiredViewAsType(source, R.id.wifi_info_pw_et, "field 'mWifiPwEt'", EditText.class);
    target.mWifiSsidEv = Utils.findRequiredViewAsType(source, R.id.wifi_info_ssid_et, "field 'mWifiSsidEv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.password_eye_iv, "field 'mPwEyeIv' and method 'onClickPwEye'");
    target.mPwEyeIv = Utils.castView(view, R.id.password_eye_iv, "field 'mPwEyeIv'", ImageView.class);
    viewPwEyeIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPwEye();
      }
    });
    target.mPasswordTv = Utils.findRequiredViewAsType(source, R.id.password_tv, "field 'mPasswordTv'", TextView.class);
    target.mSendSleep = Utils.findRequiredViewAsType(source, R.id.send_sleep_et, "field 'mSendSleep'", EditText.class);
    target.mPackageSleep = Utils.findRequiredViewAsType(source, R.id.package_sleep_et, "field 'mPackageSleep'", EditText.class);
    target.mPackageCount = Utils.findRequiredViewAsType(source, R.id.package_count_et, "field 'mPackageCount'", EditText.class);
    target.mSmallPackageCount = Utils.findRequiredViewAsType(source, R.id.small_package_count_et, "field 'mSmallPackageCount'", EditText.class);
    // The back area has a click handler but no field, so only its view is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind call throw instead of running again.
    WifiInfoSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStartLinkBtn = null;
    target.mWifiPwEt = null;
    target.mWifiSsidEv = null;
    target.mPwEyeIv = null;
    target.mPasswordTv = null;
    target.mSendSleep = null;
    target.mPackageSleep = null;
    target.mPackageCount = null;
    target.mSmallPackageCount = null;

    // Removing the listeners drops the anonymous classes that capture the activity as target.
    viewStartLinkBtn.setOnClickListener(null);
    viewStartLinkBtn = null;
    viewPwEyeIv.setOnClickListener(null);
    viewPwEyeIv = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
