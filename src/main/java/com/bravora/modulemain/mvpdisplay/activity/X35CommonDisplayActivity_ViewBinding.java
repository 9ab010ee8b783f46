/*
 * Wires the common display screen's layout into X35CommonDisplayActivity. Each constructor looks
 * up every required view by id, stores it in the activity's field and hooks three debounced click
 * handlers (settings, screenshot and back) that call the activity's methods. The three clicked
 * views are also kept in this object's own fields, so unbind() can detach their listeners after it
 * has cleared the activity's fields. Construct it only after the activity's content view is set,
 * because lookups search from the view passed in. Call unbind() at most once: it nulls target, and
 * a second call throws.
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

/**
 * Binds the views of X35CommonDisplayActivity's layout into its fields and attaches its click
 * callbacks.
 */
public class X35CommonDisplayActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is null after unbind(), which is how a repeated unbind() is detected.
   */
  private X35CommonDisplayActivity target;

  /**
   * Held apart from the activity's mSettingsFl because unbind() nulls that field before it removes
   * the listeners.
   */
  private View mSettingsFlView;

  /**
   * Same role as mSettingsFlView, for the screenshot view.
   */
  private View mDisplayScreenshotSnvView;

  /**
   * The back frame has no field in the activity, so this is the only reference to it that unbind()
   * can reach.
   */
  private View mBackFlView;

  /**
   * Searches the whole window from its decor view, so setContentView must already have run;
   * otherwise the first required lookup throws.
   */
  public X35CommonDisplayActivity_ViewBinding(X35CommonDisplayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A lookup throws IllegalStateException, naming the quoted field or method, when an id is
   * missing from source or the view has another type. A layout change therefore fails here, at
   * binding time, instead of leaving a null field.
   */
  public X35CommonDisplayActivity_ViewBinding(final X35CommonDisplayActivity target, View source) {
    this.target = target;

    // Reused for the three views that also get a click listener: each is found untyped, cast for
    // its field if it has one, kept in this object, then wired.
    View view;
    target.mTitleFl = Utils.findRequiredViewAsType(source, R.id.common_title_bg_fl, "field 'mTitleFl'", FrameLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'mTitleTv'", TextView.class);
    target.mTitleBackIv = Utils.findRequiredViewAsType(source, R.id.common_title_back_iv, "field 'mTitleBackIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.common_title_right2_fl, "field 'mSettingsFl' and method 'onSettingClicked'");
    target.mSettingsFl = Utils.castView(view, R.id.common_title_right2_fl, "field 'mSettingsFl'", FrameLayout.class);
    mSettingsFlView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread runs the
    // re-enable it posts, so a quick double tap calls onSettingClicked once.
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
    view = Utils.findRequiredView(source, R.id.display_screenshot_snv, "field 'mDisplayScreenshotSnv' and method 'onScreenshotClicked'");
    target.mDisplayScreenshotSnv = Utils.castView(view, R.id.display_screenshot_snv, "field 'mDisplayScreenshotSnv'", ScreenshotNotifyView.class);
    mDisplayScreenshotSnvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // onScreenshotClicked takes no argument, so the clicked view is dropped here.
        target.onScreenshotClicked();
      }
    });
    target.mPlayControlFl = Utils.findRequiredViewAsType(source, R.id.play_control_fl, "field 'mPlayControlFl'", FrameLayout.class);
    target.mPlayLiveControlFl = Utils.findRequiredViewAsType(source, R.id.play_live_control_fl, "field 'mPlayLiveControlFl'", FrameLayout.class);
    target.mPlayEventControlFl = Utils.findRequiredViewAsType(source, R.id.play_event_control_fl, "field 'mPlayEventControlFl'", FrameLayout.class);
    target.mLoadingLl = Utils.findRequiredViewAsType(source, R.id.loading_ll, "field 'mLoadingLl'", LoadingLayout.class);
    // Only a method is bound here, so no field is set and no cast is needed.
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
    // Copied to a local before the field is nulled, so the activity's fields below can still be
    // cleared through it.
    X35CommonDisplayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a second call fails at the check above instead of touching released views.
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
    // Each anonymous listener holds the activity. Removing it stops the views from calling into
    // the activity after unbind and drops that reference.
    mSettingsFlView.setOnClickListener(null);
    mSettingsFlView = null;
    mDisplayScreenshotSnvView.setOnClickListener(null);
    mDisplayScreenshotSnvView = null;
    mBackFlView.setOnClickListener(null);
    mBackFlView = null;
  }
}
