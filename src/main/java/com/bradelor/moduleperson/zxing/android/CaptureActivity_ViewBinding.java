/*
 * The ButterKnife binding for the scan page. The constructor looks up six views in source by id
 * and assigns them to the activity's fields, and it fails at once if any view is missing or has
 * the wrong type. unbind clears those fields and the target. The one-argument form uses the
 * window's decor view as source, so it must run after the content view is set.
 */
package com.bradelor.moduleperson.zxing.android;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.zxing.view.ViewfinderView;

/**
 * Binds the scan page's title frame, camera surface, finder frame, prompt, flash button and the
 * row of function buttons. unbind may be called only once.
 */
public class CaptureActivity_ViewBinding implements Unbinder {
  private CaptureActivity target;

  public CaptureActivity_ViewBinding(CaptureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CaptureActivity_ViewBinding(CaptureActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the view is missing or has the
    // wrong type.
    target.mCommonTitlBgFl = Utils.findRequiredViewAsType(source, R.id.common_title_ll_height_fl, "field 'mCommonTitlBgFl'", FrameLayout.class);
    target.mSurface = Utils.findRequiredViewAsType(source, R.id.surface, "field 'mSurface'", SurfaceView.class);
    target.mFinderView = Utils.findRequiredViewAsType(source, R.id.finder_view, "field 'mFinderView'", ViewfinderView.class);
    target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'mPromptTv'", TextView.class);
    target.mLightIv = Utils.findRequiredViewAsType(source, R.id.light_iv, "field 'mLightIv'", ImageView.class);
    target.mFunctionBtnLl = Utils.findRequiredViewAsType(source, R.id.function_btn_ll, "field 'mFunctionBtnLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CaptureActivity target = this.target;
    // A second unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before the fields are cleared, so the check above catches any repeat call.
    this.target = null;

    target.mCommonTitlBgFl = null;
    target.mSurface = null;
    target.mFinderView = null;
    target.mPromptTv = null;
    target.mLightIv = null;
    target.mFunctionBtnLl = null;
  }
}
