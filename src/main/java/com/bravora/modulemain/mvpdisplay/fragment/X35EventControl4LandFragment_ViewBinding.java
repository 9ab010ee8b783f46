/*
 * Binds the views of the landscape event-control fragment's layout into its fields and wires two
 * click handlers. The constructor looks up each view by id, assigns it to the target and sets the
 * listeners; unbind clears those fields and listeners. The constructor must run before the
 * fragment touches the fields, and unbind may run only once.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.X35DateTimeBarView;

public class X35EventControl4LandFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses its null state as the already-cleared
   * marker.
   */
  private X35EventControl4LandFragment target;

  /**
   * Kept so unbind can remove the click listener; the live row has no field on the target, so
   * liveView is the only reference to it.
   */
  private View titleBackView;

  private View liveView;

  public X35EventControl4LandFragment_ViewBinding(final X35EventControl4LandFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source, so a layout lacking any of
    // these views fails at bind time instead of later.
    target.mDateTimeBar = Utils.findRequiredViewAsType(source, R.id.playback_time_land_dtv, "field 'mDateTimeBar'", X35DateTimeBarView.class);
    target.mDisplayFunctionEventControlLandRv = Utils.findRequiredViewAsType(source, R.id.display_function_event_control_land_rv, "field 'mDisplayFunctionEventControlLandRv'", JARecyclerView.class);
    target.mPlaybackBottomLandLL = Utils.findRequiredViewAsType(source, R.id.playback_bottom_land_ll, "field 'mPlaybackBottomLandLL'", LinearLayout.class);
    target.mDateLandRv = Utils.findRequiredViewAsType(source, R.id.playback_date_land_rv, "field 'mDateLandRv'", JARecyclerView.class);
    // Stored as a plain View, with no typed cast.
    target.mSearchLoadingV = Utils.findRequiredView(source, R.id.playback_search_loading_v, "field 'mSearchLoadingV'");
    target.mScaleImgLeftIv = Utils.findRequiredViewAsType(source, R.id.scale_img_left_iv, "field 'mScaleImgLeftIv'", ImageView.class);
    target.mScaleImgRightIv = Utils.findRequiredViewAsType(source, R.id.scale_img_right_iv, "field 'mScaleImgRightIv'", ImageView.class);
    target.mLiveTv = Utils.findRequiredViewAsType(source, R.id.display_live_land_tv, "field 'mLiveTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back_fl, "field 'mTitleBackFl' and method 'onBackClicked'");
    target.mTitleBackFl = Utils.castView(view, R.id.title_back_fl, "field 'mTitleBackFl'", FrameLayout.class);
    titleBackView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // calls onBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.display_live_land_ll, "method 'onLiveClicked'");
    liveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLiveClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    X35EventControl4LandFragment target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateTimeBar = null;
    target.mDisplayFunctionEventControlLandRv = null;
    target.mPlaybackBottomLandLL = null;
    target.mDateLandRv = null;
    target.mSearchLoadingV = null;
    target.mScaleImgLeftIv = null;
    target.mScaleImgRightIv = null;
    target.mLiveTv = null;
    target.mTitleBackFl = null;

    // Removing the listeners stops these views from keeping the anonymous listeners, and through
    // them the fragment, reachable.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    liveView.setOnClickListener(null);
    liveView = null;
  }
}
