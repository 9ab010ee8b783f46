/*
 * Links SmartScanActivity's view fields and four click handlers to its layout, and tears that link
 * down again in unbind. Views are found under the source view, which is the activity window's
 * decor view by default. Fourteen fields are assigned directly on the activity, so they must stay
 * non-private and in this package. Four views also get a DebouncingOnClickListener that passes the
 * clicked view to onService, OnFlashLight, OnAlbum or onQRCodeNotFound, and each of those views is
 * kept in its own field. unbind nulls all fourteen fields, detaches the four listeners and may run
 * only once.
 */
package com.dalvafen.device.activity.smartscan;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

public class SmartScanActivity_ViewBinding implements Unbinder {
  private SmartScanActivity target;

  /**
   * Kept only so that unbind can remove this view's click listener; it is null after unbind.
   */
  private View viewOnlineServiceTv;

  private View viewFlashLightIv;

  private View viewAlbumIv;

  private View viewNotFoundTv;

  public SmartScanActivity_ViewBinding(SmartScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SmartScanActivity_ViewBinding(final SmartScanActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found as a plain View, cast to its field type, stored,
    // and then given its listener.
    View view;
    target.mCommonTitleBgFl = Utils.findRequiredViewAsType(source, R.id.common_title_bg_fl, "field 'mCommonTitleBgFl'", FrameLayout.class);
    target.mScanMarkFl = Utils.findRequiredViewAsType(source, R.id.scan_mark_fl, "field 'mScanMarkFl'", FrameLayout.class);
    target.mScanLineIv = Utils.findRequiredViewAsType(source, R.id.scan_line_iv, "field 'mScanLineIv'", ImageView.class);
    target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'mPromptTv'", TextView.class);
    // Each handler here receives the clicked view p0, unlike the no-argument handlers in the Wi-Fi
    // binding.
    view = Utils.findRequiredView(source, R.id.tv_online_service, "field 'mOnlineServiceTv' and method 'onService'");
    target.mOnlineServiceTv = Utils.castView(view, R.id.tv_online_service, "field 'mOnlineServiceTv'", TextView.class);
    viewOnlineServiceTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onService(p0);
      }
    });
    target.mPromptLl = Utils.findRequiredViewAsType(source, R.id.prompt_ll, "field 'mPromptLl'", LinearLayout.class);
    target.mPromptIv = Utils.findRequiredViewAsType(source, R.id.prompt_iv, "field 'mPromptIv'", ImageView.class);
    target.mCenterPromptIv = Utils.findRequiredViewAsType(source, R.id.center_prompt_iv, "field 'mCenterPromptIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.flash_light_iv, "field 'mFlashLightIv' and method 'OnFlashLight'");
    target.mFlashLightIv = Utils.castView(view, R.id.flash_light_iv, "field 'mFlashLightIv'", ImageView.class);
    viewFlashLightIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnFlashLight(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.album_iv, "field 'mAlbumIv' and method 'OnAlbum'");
    target.mAlbumIv = Utils.castView(view, R.id.album_iv, "field 'mAlbumIv'", ImageView.class);
    viewAlbumIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnAlbum(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.not_found_tv, "field 'mNotFoundTv' and method 'onQRCodeNotFound'");
    target.mNotFoundTv = Utils.castView(view, R.id.not_found_tv, "field 'mNotFoundTv'", TextView.class);
    viewNotFoundTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQRCodeNotFound(p0);
      }
    });
    target.mLongTimeTipsTv = Utils.findRequiredViewAsType(source, R.id.long_time_tips_tv, "field 'mLongTimeTipsTv'", TextView.class);
    target.mScanBleTv = Utils.findRequiredViewAsType(source, R.id.scan_ble_tv, "field 'mScanBleTv'", TextView.class);
    target.mScanBleIv = Utils.findRequiredViewAsType(source, R.id.scan_ble_iv, "field 'mScanBleIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    SmartScanActivity target = this.target;
    // A null target means unbind has already run, so a second call throws IllegalStateException
    // instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonTitleBgFl = null;
    target.mScanMarkFl = null;
    target.mScanLineIv = null;
    target.mPromptTv = null;
    target.mOnlineServiceTv = null;
    target.mPromptLl = null;
    target.mPromptIv = null;
    target.mCenterPromptIv = null;
    target.mFlashLightIv = null;
    target.mAlbumIv = null;
    target.mNotFoundTv = null;
    target.mLongTimeTipsTv = null;
    target.mScanBleTv = null;
    target.mScanBleIv = null;

    // Detaching the listeners drops the anonymous classes that capture the activity, so these
    // views no longer reference it.
    viewOnlineServiceTv.setOnClickListener(null);
    viewOnlineServiceTv = null;
    viewFlashLightIv.setOnClickListener(null);
    viewFlashLightIv = null;
    viewAlbumIv.setOnClickListener(null);
    viewAlbumIv = null;
    viewNotFoundTv.setOnClickListener(null);
    viewNotFoundTv = null;
  }
}
