/*
 * Wires CodeScanV4Activity's prompt views, scan frame, scan line and three clickable views into
 * the activity's fields, looking them up under the window's decor view or a given root. Clicks go
 * through ButterKnife's DebouncingOnClickListener to the activity's handlers. The constructor does
 * every lookup at once, and unbind reverses it by clearing the activity's fields and the click
 * listeners so the views no longer call back into it.
 */
package com.dalvafen.device.activity.scan;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;

/**
 * Binds the scan frame, the prompt and the flash, album and not-found buttons.
 */
public class CodeScanV4Activity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null here is how a second unbind call is detected.
   */
  private CodeScanV4Activity target;
  /**
   * Kept so unbind can detach the listener after the activity's own field has already been
   * cleared.
   */
  private View viewNotFoundTv;
  private View viewFlashLightIv;
  private View viewAlbumIv;

  public CodeScanV4Activity_ViewBinding(CodeScanV4Activity target) {
    // Uses the whole window as the lookup root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CodeScanV4Activity_ViewBinding(final CodeScanV4Activity target, View source) {
    this.target = target;

    View view;
    target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'mPromptTv'", TextView.class);
    target.mPromptIv = Utils.findRequiredViewAsType(source, R.id.prompt_iv, "field 'mPromptIv'", ImageView.class);
    // Every lookup is required: a missing id throws at binding time, and the string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.not_found_tv, "field 'mNotFoundTv' and method 'onQRCodeNotFound'");
    target.mNotFoundTv = Utils.castView(view, R.id.not_found_tv, "field 'mNotFoundTv'", TextView.class);
    viewNotFoundTv = view;
    // Debouncing drops clicks that arrive in quick succession, so one tap does not run the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQRCodeNotFound(p0);
      }
    });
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
    target.mScanMarkFl = Utils.findRequiredViewAsType(source, R.id.scan_mark_fl, "field 'mScanMarkFl'", FrameLayout.class);
    target.mScanLineIv = Utils.findRequiredViewAsType(source, R.id.scan_line_iv, "field 'mScanLineIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    CodeScanV4Activity target = this.target;
    // A second unbind fails here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPromptTv = null;
    target.mPromptIv = null;
    target.mNotFoundTv = null;
    target.mFlashLightIv = null;
    target.mAlbumIv = null;
    target.mScanMarkFl = null;
    target.mScanLineIv = null;

    viewNotFoundTv.setOnClickListener(null);
    viewNotFoundTv = null;
    viewFlashLightIv.setOnClickListener(null);
    viewFlashLightIv = null;
    viewAlbumIv.setOnClickListener(null);
    viewAlbumIv = null;
  }
}
