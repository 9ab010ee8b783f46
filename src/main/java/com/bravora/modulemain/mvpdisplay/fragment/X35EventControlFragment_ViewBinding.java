/*
 * Connects an X35EventControlFragment to the views of its inflated layout through ButterKnife. The
 * constructor looks up each view by resource id, stores it in the fragment's fields, and attaches
 * debounced click listeners that forward taps to the fragment's handler methods. Five clickable
 * views are also kept in this binding's own fields so that unbind can detach their listeners
 * later. The binding works only once `source` already holds the layout, because any missing id or
 * wrong view type fails at construction. unbind clears everything and may be called just once.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.X35DateTimeBarView;

/**
 * Implements Unbinder so the fragment can hand this object back and release every view reference
 * through a single unbind call.
 */
public class X35EventControlFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private X35EventControlFragment target;

  /**
   * These hold the clickable views only so unbind can remove their listeners; the fragment keeps
   * its own field for four of them.
   */
  private View liveLlView;
  private View playbackTotalTvView;
  private View playbackExpireTipsLlView;
  private View playbackContentFlView;
  private View playbackCloudCloseTipsOpenTvView;

  public X35EventControlFragment_ViewBinding(final X35EventControlFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent from `source` or the
    // view is not of the given class, and the quoted text names the field in that error message.
    target.mDisplayFunctionControlRv = Utils.findRequiredViewAsType(source, R.id.display_function_control_rv, "field 'mDisplayFunctionControlRv'", JARecyclerView.class);
    target.mPlaybackFunctionLl = Utils.findRequiredViewAsType(source, R.id.playback_function_ll, "field 'mPlaybackFunctionLl'", LinearLayout.class);
    target.mPlaybackRecordTypeRg = Utils.findRequiredViewAsType(source, R.id.playback_record_type_rg, "field 'mPlaybackRecordTypeRg'", RadioGroup.class);
    target.mPlaybackCloudRecordRb = Utils.findRequiredViewAsType(source, R.id.playback_cloud_record_rb, "field 'mPlaybackCloudRecordRb'", RadioButton.class);
    target.mPlaybackTfRecordRb = Utils.findRequiredViewAsType(source, R.id.playback_tf_record_rb, "field 'mPlaybackTfRecordRb'", RadioButton.class);
    target.mPlaybackTimeViewLl = Utils.findRequiredViewAsType(source, R.id.playback_time_view_ll, "field 'mPlaybackTimeViewLl'", LinearLayout.class);
    target.mADCloudBannerMiddleContainerFl = Utils.findRequiredViewAsType(source, R.id.ad_cloud_banner_middle_container_fl, "field 'mADCloudBannerMiddleContainerFl'", FrameLayout.class);
    target.mDateRv = Utils.findRequiredViewAsType(source, R.id.playback_date_rv, "field 'mDateRv'", JARecyclerView.class);
    target.mDateTimeBar = Utils.findRequiredViewAsType(source, R.id.playback_time_dtv, "field 'mDateTimeBar'", X35DateTimeBarView.class);
    // Stored as a plain View with no cast, so any view type at this id is accepted.
    target.mSearchLoadingV = Utils.findRequiredView(source, R.id.playback_search_loading_v, "field 'mSearchLoadingV'");
    target.mScaleImgLeftIv = Utils.findRequiredViewAsType(source, R.id.scale_img_left_iv, "field 'mScaleImgLeftIv'", ImageView.class);
    target.mScaleImgRightIv = Utils.findRequiredViewAsType(source, R.id.scale_img_right_iv, "field 'mScaleImgRightIv'", ImageView.class);
    target.mEventType1Tv = Utils.findRequiredViewAsType(source, R.id.playback_event_type1_tv, "field 'mEventType1Tv'", TextView.class);
    target.mHumanoidLayout = Utils.findRequiredViewAsType(source, R.id.humanoid_layout, "field 'mHumanoidLayout'", LinearLayout.class);
    target.mEventType2Tv = Utils.findRequiredViewAsType(source, R.id.playback_event_type2_tv, "field 'mEventType2Tv'", TextView.class);
    // For a view that is both a field and a click target, the lookup and the cast are separate
    // steps so that the same `view` can be kept and given a listener; the message names the field
    // and the method for error reporting.
    view = Utils.findRequiredView(source, R.id.display_live_ll, "field 'mLiveLl' and method 'onLiveClicked'");
    target.mLiveLl = Utils.castView(view, R.id.display_live_ll, "field 'mLiveLl'", LinearLayout.class);
    liveLlView = view;
    // DebouncingOnClickListener drops extra taps that arrive before it re-enables itself, so a
    // fast double tap runs the handler once; the anonymous class captures `target`, which is why
    // unbind later removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLiveClicked(p0);
      }
    });
    target.mLiveTv = Utils.findRequiredViewAsType(source, R.id.display_live_tv, "field 'mLiveTv'", TextView.class);
    // The field name mPlaybackAllTv does not match the id playback_total_tv; the id decides which
    // view is bound.
    view = Utils.findRequiredView(source, R.id.playback_total_tv, "field 'mPlaybackAllTv' and method 'onAllRecClicked'");
    target.mPlaybackAllTv = Utils.castView(view, R.id.playback_total_tv, "field 'mPlaybackAllTv'", TextView.class);
    playbackTotalTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllRecClicked(p0);
      }
    });
    target.mFreeCloudLl = Utils.findRequiredViewAsType(source, R.id.free_cloud_ll, "field 'mFreeCloudLl'", LinearLayout.class);
    target.mDownTimeTv = Utils.findRequiredViewAsType(source, R.id.down_time_tv, "field 'mDownTimeTv'", TextView.class);
    target.mPackageContentTv = Utils.findRequiredViewAsType(source, R.id.package_content_tv, "field 'mPackageContentTv'", TextView.class);
    target.mAdCloudBannerContainerFl = Utils.findRequiredViewAsType(source, R.id.ad_cloud_banner_container_fl, "field 'mAdCloudBannerContainerFl'", FrameLayout.class);
    target.mAdTFBannerContainerFl = Utils.findRequiredViewAsType(source, R.id.ad_tf_banner_container_fl, "field 'mAdTFBannerContainerFl'", FrameLayout.class);
    target.mCloudMovementTipsIv = Utils.findRequiredViewAsType(source, R.id.cloud_movement_tips_iv, "field 'mCloudMovementTipsIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.playback_expire_tips_ll, "field 'mPlaybackExpireTipsLl' and method 'clickCloudExpire'");
    target.mPlaybackExpireTipsLl = Utils.castView(view, R.id.playback_expire_tips_ll, "field 'mPlaybackExpireTipsLl'", LinearLayout.class);
    playbackExpireTipsLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloudExpire(p0);
      }
    });
    target.mPlaybackExpireTipsTv = Utils.findRequiredViewAsType(source, R.id.playback_expire_tips_tv, "field 'mPlaybackExpireTipsTv'", TextView.class);
    target.mPlaybackCloudCloseTipsLl = Utils.findRequiredViewAsType(source, R.id.playback_cloud_close_tips_ll, "field 'mPlaybackCloudCloseTipsLl'", LinearLayout.class);
    // No fragment field exists for this view, so the binding's own field is the only reference
    // that is kept for clearing its listener.
    view = Utils.findRequiredView(source, R.id.playback_content_fl, "method 'onPlayBackContentClicked'");
    playbackContentFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This handler takes no argument, so the clicked view p0 is not passed on.
        target.onPlayBackContentClicked();
      }
    });
    // This view is also bound only for its click handler, with no fragment field.
    view = Utils.findRequiredView(source, R.id.playback_cloud_close_tips_open_tv, "method 'onCloudCloseGotoOpenClicked'");
    playbackCloudCloseTipsOpenTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloudCloseGotoOpenClicked(p0);
      }
    });
  }

  /**
   * Releases the fragment's views and listeners, for example when the fragment's view is
   * destroyed.
   */
  @Override
  public void unbind() {
    X35EventControlFragment target = this.target;
    // A second call finds `target` already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the work is done, so the guard above holds even if a later step
    // throws.
    this.target = null;

    // After this point, any fragment code that reads these fields gets null and would throw a
    // NullPointerException if it uses them, so view access must stop at unbind.
    target.mDisplayFunctionControlRv = null;
    target.mPlaybackFunctionLl = null;
    target.mPlaybackRecordTypeRg = null;
    target.mPlaybackCloudRecordRb = null;
    target.mPlaybackTfRecordRb = null;
    target.mPlaybackTimeViewLl = null;
    target.mADCloudBannerMiddleContainerFl = null;
    target.mDateRv = null;
    target.mDateTimeBar = null;
    target.mSearchLoadingV = null;
    target.mScaleImgLeftIv = null;
    target.mScaleImgRightIv = null;
    target.mEventType1Tv = null;
    target.mHumanoidLayout = null;
    target.mEventType2Tv = null;
    target.mLiveLl = null;
    target.mLiveTv = null;
    target.mPlaybackAllTv = null;
    target.mFreeCloudLl = null;
    target.mDownTimeTv = null;
    target.mPackageContentTv = null;
    target.mAdCloudBannerContainerFl = null;
    target.mAdTFBannerContainerFl = null;
    target.mCloudMovementTipsIv = null;
    target.mPlaybackExpireTipsLl = null;
    target.mPlaybackExpireTipsTv = null;
    target.mPlaybackCloudCloseTipsLl = null;

    // Removing each listener drops the view's reference to the anonymous listener and, through it,
    // to the fragment; the saved fields are then nulled so this binding holds no views either.
    liveLlView.setOnClickListener(null);
    liveLlView = null;
    playbackTotalTvView.setOnClickListener(null);
    playbackTotalTvView = null;
    playbackExpireTipsLlView.setOnClickListener(null);
    playbackExpireTipsLlView = null;
    playbackContentFlView.setOnClickListener(null);
    playbackContentFlView = null;
    playbackCloudCloseTipsOpenTvView.setOnClickListener(null);
    playbackCloudCloseTipsOpenTvView = null;
  }
}
