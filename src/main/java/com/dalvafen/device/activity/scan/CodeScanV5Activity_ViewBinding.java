/*
 * Binds seven views of the scan activity by ID, after the V4 base binding has bound its own. Each
 * lookup is a required view checked against the field's type. unbind nulls the same fields, clears
 * the target and then lets the base class unbind.
 */
package com.dalvafen.device.activity.scan;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class CodeScanV5Activity_ViewBinding extends CodeScanV4Activity_ViewBinding {
  private CodeScanV5Activity target;

  public CodeScanV5Activity_ViewBinding(CodeScanV5Activity target) {
    // Without an explicit source, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CodeScanV5Activity_ViewBinding(CodeScanV5Activity target, View source) {
    super(target, source);

    this.target = target;

    target.commonTitleRightFl = Utils.findRequiredViewAsType(source, R.id.common_title_right_fl, "field 'commonTitleRightFl'", FrameLayout.class);
    target.commonTitleRightTv = Utils.findRequiredViewAsType(source, R.id.common_title_right_tv, "field 'commonTitleRightTv'", TextView.class);
    target.mContainerNsv = Utils.findRequiredViewAsType(source, R.id.container_nsv, "field 'mContainerNsv'", NestedScrollView.class);
    target.mScanBleTv = Utils.findRequiredViewAsType(source, R.id.scan_ble_tv, "field 'mScanBleTv'", TextView.class);
    target.mScanBleIv = Utils.findRequiredViewAsType(source, R.id.scan_ble_iv, "field 'mScanBleIv'", ImageView.class);
    target.mOnlineServiceTv = Utils.findRequiredViewAsType(source, R.id.tv_online_service, "field 'mOnlineServiceTv'", TextView.class);
    target.mCenterPromptIv = Utils.findRequiredViewAsType(source, R.id.center_prompt_iv, "field 'mCenterPromptIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    CodeScanV5Activity target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitleRightFl = null;
    target.commonTitleRightTv = null;
    target.mContainerNsv = null;
    target.mScanBleTv = null;
    target.mScanBleIv = null;
    target.mOnlineServiceTv = null;
    target.mCenterPromptIv = null;

    super.unbind();
  }
}
