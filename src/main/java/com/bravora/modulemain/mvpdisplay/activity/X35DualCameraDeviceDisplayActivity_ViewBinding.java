/*
 * Wires the dual-camera display activity to its layout. The constructor fills the activity's
 * fields for the title bar, the upper and lower display areas, the control overlays, the loading
 * views, the linkage views and two small card views. Each lookup is required, so a missing id or a
 * wrong type fails during construction. Five views get debounced click listeners that call the
 * activity's setting, lower-area, screenshot and back handlers. unbind nulls every field and
 * removes those listeners.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.jagles.view.GLTextureView;
import com.app.jagles.view.JAGLSurfaceView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.LensLinkageLoadingView;
import com.bravora.modulemain.widget.LensLinkageScreenshotNotifyView;
import com.bravora.modulemain.widget.OrderFrameLayout;
import com.bravora.modulemain.widget.X35LensLinkageSensor;
import com.bravora.modulemain.widget.X35LensLinkageView;

public class X35DualCameraDeviceDisplayActivity_ViewBinding implements Unbinder {
  private X35DualCameraDeviceDisplayActivity target;

  /**
   * These five views are kept only so unbind can detach their click listeners; they are never read
   * otherwise.
   */
  private View titleSettingIv;

  private View displayAreaDownFl;

  private View displayScreenshotSnv;

  private View titleBackIv;

  private View titleForceDemolitionBackIv;

  public X35DualCameraDeviceDisplayActivity_ViewBinding(X35DualCameraDeviceDisplayActivity target) {
    // The single-argument form searches the window's decor view, so every id below must appear
    // somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public X35DualCameraDeviceDisplayActivity_ViewBinding(final X35DualCameraDeviceDisplayActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws with the quoted field description when the id is missing or the
    // view has another type, so a changed layout fails here rather than at first use.
    target.mTitleFl = Utils.findRequiredViewAsType(source, R.id.title_bg_fl, "field 'mTitleFl'", FrameLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mTitleFlowTv = Utils.findRequiredViewAsType(source, R.id.title_flow_tv, "field 'mTitleFlowTv'", TextView.class);
    View view;
    // The settings icon is both a field and a click source: the view is found once, cast for the
    // field, and the same instance is kept for the listener.
    view = Utils.findRequiredView(source, R.id.title_setting_iv, "field 'mTitleSettingsIv' and method 'onSettingClicked'");
    target.mTitleSettingsIv = Utils.castView(view, R.id.title_setting_iv, "field 'mTitleSettingsIv'", ImageView.class);
    titleSettingIv = view;
    // The debouncing listener ignores repeat taps until its re-enable runs on the main thread, so
    // a double tap opens settings once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClicked(p0);
      }
    });
    target.mTitleContentLl = Utils.findRequiredViewAsType(source, R.id.title_content_ll, "field 'mTitleContentLl'", LinearLayout.class);
    target.mTitlePlaybackTabFl = Utils.findRequiredViewAsType(source, R.id.title_playback_tab_fl, "field 'mTitlePlaybackTabFl'", FrameLayout.class);
    target.mTitlePlayback = Utils.findRequiredViewAsType(source, R.id.title_playback_tab_tl, "field 'mTitlePlayback'", TabLayout.class);
    // Only found, never cast, so the divider can be any View type in the layout.
    target.mTitlePlaybackTabDivider = Utils.findRequiredView(source, R.id.title_playback_tab_divider, "field 'mTitlePlaybackTabDivider'");
    target.mDisplayAreaUpFl = Utils.findRequiredViewAsType(source, R.id.display_area_up_fl, "field 'mDisplayAreaUpFl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.display_area_down_fl, "field 'mDisplayAreaDownFl' and method 'onDisplayAreaDownClicked'");
    target.mDisplayAreaDownFl = Utils.castView(view, R.id.display_area_down_fl, "field 'mDisplayAreaDownFl'", FrameLayout.class);
    displayAreaDownFl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, the lower-area handler takes no view argument.
        target.onDisplayAreaDownClicked();
      }
    });
    target.mDisplayFloatFl = Utils.findRequiredViewAsType(source, R.id.display_float_fl, "field 'mDisplayFloatFl'", FrameLayout.class);
    target.mDisplayScreenshotFl = Utils.findRequiredViewAsType(source, R.id.display_screenshot_fl, "field 'mDisplayScreenshotFl'", FrameLayout.class);
    // The upper display is a JAGLSurfaceView and the lower one a GLTextureView; swapping the
    // layout types would fail the type check on these two lines.
    target.mDisplayViewUp = Utils.findRequiredViewAsType(source, R.id.display_view_up, "field 'mDisplayViewUp'", JAGLSurfaceView.class);
    target.mDisplayViewDown = Utils.findRequiredViewAsType(source, R.id.display_view_down, "field 'mDisplayViewDown'", GLTextureView.class);
    target.mPlayLiveControlFloatFl = Utils.findRequiredViewAsType(source, R.id.play_live_control_float_fl, "field 'mPlayLiveControlFloatFl'", FrameLayout.class);
    target.mPlayOneKeyCallControlFl = Utils.findRequiredViewAsType(source, R.id.play_one_key_call_control_fl, "field 'mPlayOneKeyCallControlFl'", FrameLayout.class);
    target.mPlayForceDemolitionControlFl = Utils.findRequiredViewAsType(source, R.id.play_force_demolition_control_fl, "field 'mPlayForceDemolitionControlFl'", FrameLayout.class);
    target.mPlayEventControlFloatFl = Utils.findRequiredViewAsType(source, R.id.play_event_control_float_fl, "field 'mPlayEventControlFloatFl'", FrameLayout.class);
    // The screenshot notify view is also clickable and forwards the click to onScreenshotClicked.
    view = Utils.findRequiredView(source, R.id.display_screenshot_snv, "field 'mDisplayScreenshotSnv' and method 'onScreenshotClicked'");
    target.mDisplayScreenshotSnv = Utils.castView(view, R.id.display_screenshot_snv, "field 'mDisplayScreenshotSnv'", LensLinkageScreenshotNotifyView.class);
    displayScreenshotSnv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScreenshotClicked(p0);
      }
    });
    target.mPlayControlFl = Utils.findRequiredViewAsType(source, R.id.play_control_fl, "field 'mPlayControlFl'", FrameLayout.class);
    target.mPlayLiveControlFl = Utils.findRequiredViewAsType(source, R.id.play_live_control_fl, "field 'mPlayLiveControlFl'", FrameLayout.class);
    target.mPlayEventControlFl = Utils.findRequiredViewAsType(source, R.id.play_event_control_fl, "field 'mPlayEventControlFl'", FrameLayout.class);
    target.mLoadingUpClv = Utils.findRequiredViewAsType(source, R.id.loading_up_clv, "field 'mLoadingUpClv'", LensLinkageLoadingView.class);
    target.mLoadingDownClv = Utils.findRequiredViewAsType(source, R.id.loading_down_clv, "field 'mLoadingDownClv'", LensLinkageLoadingView.class);
    // The normal back icon and the force-demolition back icon further down both call
    // onBackClicked, so the handler cannot rely on which icon was tapped unless it inspects the
    // view passed in.
    view = Utils.findRequiredView(source, R.id.title_back_iv, "field 'mTitleBackIv' and method 'onBackClicked'");
    target.mTitleBackIv = Utils.castView(view, R.id.title_back_iv, "field 'mTitleBackIv'", ImageView.class);
    titleBackIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked(p0);
      }
    });
    target.mRootFl = Utils.findRequiredViewAsType(source, R.id.root_fl, "field 'mRootFl'", OrderFrameLayout.class);
    // Bound as a plain View with no cast, like the tab divider.
    target.mDiverView = Utils.findRequiredView(source, R.id.diver_view, "field 'mDiverView'");
    target.mDisplayAreaLinkageView = Utils.findRequiredViewAsType(source, R.id.display_area_linkage_view, "field 'mDisplayAreaLinkageView'", FrameLayout.class);
    target.mLinkageView = Utils.findRequiredViewAsType(source, R.id.linkage_view, "field 'mLinkageView'", X35LensLinkageView.class);
    target.mLinkageSensorView = Utils.findRequiredViewAsType(source, R.id.display_linkage_sensor, "field 'mLinkageSensorView'", X35LensLinkageSensor.class);
    target.mSmallViewUpMcv = Utils.findRequiredViewAsType(source, R.id.small_view_up_mcv, "field 'mSmallViewUpMcv'", MaterialCardView.class);
    target.mSmallViewDownMcv = Utils.findRequiredViewAsType(source, R.id.small_view_down_mcv, "field 'mSmallViewDownMcv'", MaterialCardView.class);
    target.mTitleOneKeyCallTv = Utils.findRequiredViewAsType(source, R.id.title_one_key_call_tv, "field 'mTitleOneKeyCallTv'", TextView.class);
    target.mTitleNormalFl = Utils.findRequiredViewAsType(source, R.id.title_normal_fl, "field 'mTitleNormalFl'", FrameLayout.class);
    target.mTitleForceDemolitionFl = Utils.findRequiredViewAsType(source, R.id.title_force_demolition_fl, "field 'mTitleForceDemolitionFl'", FrameLayout.class);
    target.mForceDemolitionTv = Utils.findRequiredViewAsType(source, R.id.title_force_demolition_tv, "field 'mForceDemolitionTv'", TextView.class);
    target.mFloatPtzLl = Utils.findRequiredViewAsType(source, R.id.float_ptz_ll, "field 'mFloatPtzLl'", LinearLayout.class);
    // This second back icon is only a click source and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.title_force_demolition_back_iv, "method 'onBackClicked'");
    titleForceDemolitionBackIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    X35DualCameraDeviceDisplayActivity target = this.target;
    // The target is nulled first, so calling unbind twice throws instead of clearing an activity
    // that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the activity drop its view references; code that runs after unbind
    // and uses any of these fields would hit a null.
    target.mTitleFl = null;
    target.mTitleTv = null;
    target.mTitleFlowTv = null;
    target.mTitleSettingsIv = null;
    target.mTitleContentLl = null;
    target.mTitlePlaybackTabFl = null;
    target.mTitlePlayback = null;
    target.mTitlePlaybackTabDivider = null;
    target.mDisplayAreaUpFl = null;
    target.mDisplayAreaDownFl = null;
    target.mDisplayFloatFl = null;
    target.mDisplayScreenshotFl = null;
    target.mDisplayViewUp = null;
    target.mDisplayViewDown = null;
    target.mPlayLiveControlFloatFl = null;
    target.mPlayOneKeyCallControlFl = null;
    target.mPlayForceDemolitionControlFl = null;
    target.mPlayEventControlFloatFl = null;
    target.mDisplayScreenshotSnv = null;
    target.mPlayControlFl = null;
    target.mPlayLiveControlFl = null;
    target.mPlayEventControlFl = null;
    target.mLoadingUpClv = null;
    target.mLoadingDownClv = null;
    target.mTitleBackIv = null;
    target.mRootFl = null;
    target.mDiverView = null;
    target.mDisplayAreaLinkageView = null;
    target.mLinkageView = null;
    target.mLinkageSensorView = null;
    target.mSmallViewUpMcv = null;
    target.mSmallViewDownMcv = null;
    target.mTitleOneKeyCallTv = null;
    target.mTitleNormalFl = null;
    target.mTitleForceDemolitionFl = null;
    target.mForceDemolitionTv = null;
    target.mFloatPtzLl = null;

    // Listeners are removed after the fields are cleared, using the views kept in this class, so
    // none of the five views still calls into the released activity.
    titleSettingIv.setOnClickListener(null);
    titleSettingIv = null;
    displayAreaDownFl.setOnClickListener(null);
    displayAreaDownFl = null;
    displayScreenshotSnv.setOnClickListener(null);
    displayScreenshotSnv = null;
    titleBackIv.setOnClickListener(null);
    titleBackIv = null;
    titleForceDemolitionBackIv.setOnClickListener(null);
    titleForceDemolitionBackIv = null;
  }
}
