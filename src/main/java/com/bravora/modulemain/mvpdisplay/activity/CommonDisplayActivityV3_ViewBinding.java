/*
 * Binds the display screen: the common title bar parts, a display area with its surface view and
 * overlay frames, the live and event play control frames, a loading layout and a screenshot
 * notification view are found by ID and written into the activity. Three views get debounced click
 * listeners: the settings slot in the title bar, the screenshot view and the back slot. The back
 * slot has no activity field, so all three clickable views are also kept in this object's fields,
 * which unbind uses to remove the listeners after clearing the activity's fields.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.jagles.view.JAGLSurfaceView;
import com.bravora.commonutils.weight.ScreenshotNotifyView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.LoadingLayout;

public class CommonDisplayActivityV3_ViewBinding implements Unbinder {
  private CommonDisplayActivityV3 target;

  private View mSettingsFlView;

  private View mDisplayScreenshotSnvView;

  private View mBackFlView;

  /**
   * Searches the window's decor view, so the content view must already be set or the required
   * lookups throw.
   */
  public CommonDisplayActivityV3_ViewBinding(CommonDisplayActivityV3 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the listeners can call into it; they keep the activity referenced until
   * unbind removes them.
   */
  public CommonDisplayActivityV3_ViewBinding(final CommonDisplayActivityV3 target, View source) {
    this.target = target;

    View view;
    target.mTitleFl = Utils.findRequiredViewAsType(source, R.id.common_title_bg_fl, "field 'mTitleFl'", FrameLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mTitleTv'", TextView.class);
    target.mTitleBackIv = Utils.findRequiredViewAsType(source, R.id.common_title_back_iv, "field 'mTitleBackIv'", ImageView.class);
    // The settings handler sits on the right2 title slot, the same ID the cloud service screen
    // binds as its help button, so each screen gives that slot its own action.
    view = Utils.findRequiredView(source, R.id.common_title_right2_fl, "field 'mSettingsFl' and method 'onSettingClicked'");
    target.mSettingsFl = Utils.castView(view, R.id.common_title_right2_fl, "field 'mSettingsFl'", FrameLayout.class);
    mSettingsFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettingClicked(clickedView);
      }
    });
    target.mTitleSettingsIv = Utils.findRequiredViewAsType(source, R.id.common_title_right_iv, "field 'mTitleSettingsIv'", ImageView.class);
    target.mDisplayAreaFl = Utils.findRequiredViewAsType(source, R.id.display_area_fl, "field 'mDisplayAreaFl'", FrameLayout.class);
    target.mDisplayView = Utils.findRequiredViewAsType(source, R.id.display_view, "field 'mDisplayView'", JAGLSurfaceView.class);
    target.mDisplayFloatFl = Utils.findRequiredViewAsType(source, R.id.display_float_fl, "field 'mDisplayFloatFl'", FrameLayout.class);
    target.mPlayLiveControlFloatFl = Utils.findRequiredViewAsType(source, R.id.play_live_control_float_fl, "field 'mPlayLiveControlFloatFl'", FrameLayout.class);
    target.mPlayEventControlFloatFl = Utils.findRequiredViewAsType(source, R.id.play_event_control_float_fl, "field 'mPlayEventControlFloatFl'", FrameLayout.class);
    // The screenshot view is both stored and clickable; its handler takes no argument, so the
    // clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.display_screenshot_snv, "field 'mDisplayScreenshotSnv' and method 'onScreenshotClicked'");
    target.mDisplayScreenshotSnv = Utils.castView(view, R.id.display_screenshot_snv, "field 'mDisplayScreenshotSnv'", ScreenshotNotifyView.class);
    mDisplayScreenshotSnvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onScreenshotClicked();
      }
    });
    target.mPlayControlFl = Utils.findRequiredViewAsType(source, R.id.play_control_fl, "field 'mPlayControlFl'", FrameLayout.class);
    target.mPlayLiveControlFl = Utils.findRequiredViewAsType(source, R.id.play_live_control_fl, "field 'mPlayLiveControlFl'", FrameLayout.class);
    target.mPlayEventControlFl = Utils.findRequiredViewAsType(source, R.id.play_event_control_fl, "field 'mPlayEventControlFl'", FrameLayout.class);
    target.mLoadingLl = Utils.findRequiredViewAsType(source, R.id.loading_ll, "field 'mLoadingLl'", LoadingLayout.class);
    // Back is bound only for its click, through common_title_back_fl rather than the mTitleBackIv
    // image, which gets no listener of its own.
    view = Utils.findRequiredView(source, R.id.common_title_back_fl, "method 'onBackClicked'");
    mBackFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CommonDisplayActivityV3 target = this.target;
    // Fails on a second call, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleFl = null;
    target.mTitleTv = null;
    target.mTitleBackIv = null;
    target.mSettingsFl = null;
    target.mTitleSettingsIv = null;
    target.mDisplayAreaFl = null;
    target.mDisplayView = null;
    target.mDisplayFloatFl = null;
    target.mPlayLiveControlFloatFl = null;
    target.mPlayEventControlFloatFl = null;
    target.mDisplayScreenshotSnv = null;
    target.mPlayControlFl = null;
    target.mPlayLiveControlFl = null;
    target.mPlayEventControlFl = null;
    target.mLoadingLl = null;

    // Each listener is detached through the reference saved at bind time; mBackFlView is the only
    // reference to the back slot held anywhere in this binding.
    mSettingsFlView.setOnClickListener(null);
    mSettingsFlView = null;
    mDisplayScreenshotSnvView.setOnClickListener(null);
    mDisplayScreenshotSnvView = null;
    mBackFlView.setOnClickListener(null);
    mBackFlView = null;
  }
}
