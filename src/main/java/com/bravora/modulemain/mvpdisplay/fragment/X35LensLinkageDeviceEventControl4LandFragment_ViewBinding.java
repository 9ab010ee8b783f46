/*
 * Binds the views and click handlers of X35LensLinkageDeviceEventControl4LandFragment to an
 * inflated layout. The constructor fills nine fields by view ID and gives two views debouncing
 * listeners that call onBackClicked and onLiveClicked on the fragment. unbind reverses both steps,
 * nulling the fields and removing the two listeners, so it may run only once after the
 * constructor; a second call throws IllegalStateException.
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

public class X35LensLinkageDeviceEventControl4LandFragment_ViewBinding implements Unbinder {
  private X35LensLinkageDeviceEventControl4LandFragment target;

  /**
   * Kept only so unbind can remove the listener; the same view is also stored in mTitleBackFl.
   */
  private View titleBackView;

  /**
   * display_live_land_ll has no field on the fragment; this reference exists only to detach its
   * listener.
   */
  private View liveLandView;

  public X35LensLinkageDeviceEventControl4LandFragment_ViewBinding(X35LensLinkageDeviceEventControl4LandFragment target,
      View source) {
    this.target = target;

    View view;
    target.mDateTimeBar = Utils.findRequiredViewAsType(source, R.id.playback_time_land_dtv, "field 'mDateTimeBar'", X35DateTimeBarView.class);
    target.mDisplayFunctionEventControlLandRv = Utils.findRequiredViewAsType(source, R.id.display_function_event_control_land_rv, "field 'mDisplayFunctionEventControlLandRv'", JARecyclerView.class);
    target.mPlaybackBottomLandLL = Utils.findRequiredViewAsType(source, R.id.playback_bottom_land_ll, "field 'mPlaybackBottomLandLL'", LinearLayout.class);
    target.mDateLandRv = Utils.findRequiredViewAsType(source, R.id.playback_date_land_rv, "field 'mDateLandRv'", JARecyclerView.class);
    // Bound as a plain View, so no type check or cast is made.
    target.mSearchLoadingV = Utils.findRequiredView(source, R.id.playback_search_loading_v, "field 'mSearchLoadingV'");
    target.mScaleImgLeftIv = Utils.findRequiredViewAsType(source, R.id.scale_img_left_iv, "field 'mScaleImgLeftIv'", ImageView.class);
    target.mScaleImgRightIv = Utils.findRequiredViewAsType(source, R.id.scale_img_right_iv, "field 'mScaleImgRightIv'", ImageView.class);
    target.mLiveTv = Utils.findRequiredViewAsType(source, R.id.display_live_land_tv, "field 'mLiveTv'", TextView.class);
    // Found once, then cast for the field and given the click handler; the description names both
    // uses for the error message.
    view = Utils.findRequiredView(source, R.id.title_back_fl, "field 'mTitleBackFl' and method 'onBackClicked'");
    target.mTitleBackFl = Utils.castView(view, R.id.title_back_fl, "field 'mTitleBackFl'", FrameLayout.class);
    titleBackView = view;
    // DebouncingOnClickListener ignores further debounced clicks until the main thread has handled
    // the current one, so a quick double tap reaches onBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked(p0);
      }
    });
    liveLandView = Utils.findRequiredView(source, R.id.display_live_land_ll, "method 'onLiveClicked'");
    liveLandView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLiveClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    X35LensLinkageDeviceEventControl4LandFragment target = this.target;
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

    // Listeners are cleared so the views no longer call into the released fragment.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    liveLandView.setOnClickListener(null);
    liveLandView = null;
  }
}
