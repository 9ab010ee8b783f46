/*
 * Connects X35DisplayFloatFragment to its layout: the constructor finds 31 views under source by
 * resource id and stores them in the fragment's fields. It also attaches debounced click handlers
 * that send taps on the play icon, the channel layout and the mobile-data-tips cancel icon to
 * onPlayClicked, onChannelClicked and onClickedCancelMobileDataTips. Those three views are also
 * held in private fields here, which unbind uses to remove the handlers after nulling the 31
 * fragment fields. unbind may run only once; the first call clears target and any later one
 * throws.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.BatteryView;
import com.bravora.commonutils.weight.VoiceWaveView;
import com.bravora.modulemain.R;

public class X35DisplayFloatFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as released and makes any further unbind
   * throw.
   */
  private X35DisplayFloatFragment target;

  /**
   * These three views back click handlers. They are kept here because unbind must reach them after
   * the fragment's matching fields are nulled, and the cancel icon has no fragment field at all.
   */
  private View playIvView;

  private View chnLlView;

  private View cancelMobileDataTipsView;

  public X35DisplayFloatFragment_ViewBinding(final X35DisplayFloatFragment target, View source) {
    this.target = target;

    // Bound as a plain View with no type check, so any view type at this id is accepted; the
    // lookup still throws IllegalStateException when the id is absent.
    target.mDisplayFloatRecordStatusV = Utils.findRequiredView(source, R.id.display_float_record_status_v, "field 'mDisplayFloatRecordStatusV'");
    target.mDisplayFloatRecordStatusTv = Utils.findRequiredViewAsType(source, R.id.display_float_record_status_tv, "field 'mDisplayFloatRecordStatusTv'", TextView.class);
    target.mDisplayFloatRecordStatusLl = Utils.findRequiredViewAsType(source, R.id.display_float_record_status_ll, "field 'mDisplayFloatRecordStatusLl'", LinearLayout.class);
    target.mDisplayFloatPageTv = Utils.findRequiredViewAsType(source, R.id.display_float_page_tv, "field 'mDisplayFloatPageTv'", TextView.class);
    target.mDisplayFloatPageLl = Utils.findRequiredViewAsType(source, R.id.display_float_page_ll, "field 'mDisplayFloatPageLl'", LinearLayout.class);
    View view;
    // The description names both the field and the method, so a failure message says which binding
    // needed the id.
    view = Utils.findRequiredView(source, R.id.display_float_play_iv, "field 'mDisplayFloatPlayIv' and method 'onPlayClicked'");
    target.mDisplayFloatPlayIv = Utils.castView(view, R.id.display_float_play_iv, "field 'mDisplayFloatPlayIv'", ImageView.class);
    playIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler calls through the captured constructor parameter, not this.target, so it
        // keeps reaching the fragment until unbind removes it.
        target.onPlayClicked(v);
      }
    });
    target.mDisplayFloatFastRePlayLl = Utils.findRequiredViewAsType(source, R.id.display_float_fast_ll, "field 'mDisplayFloatFastRePlayLl'", LinearLayout.class);
    target.mDisplayFloatFastRePlayIv = Utils.findRequiredViewAsType(source, R.id.display_float_fast_iv, "field 'mDisplayFloatFastRePlayIv'", ImageView.class);
    target.mDisplayFloatBatteryLl = Utils.findRequiredViewAsType(source, R.id.display_float_battery_ll, "field 'mDisplayFloatBatteryLl'", LinearLayout.class);
    target.mDisplayFloatBatteryBv = Utils.findRequiredViewAsType(source, R.id.display_float_battery_bv, "field 'mDisplayFloatBatteryBv'", BatteryView.class);
    target.mDisplayFloatBatteryTv = Utils.findRequiredViewAsType(source, R.id.display_float_battery_tv, "field 'mDisplayFloatBatteryTv'", TextView.class);
    target.mDisplayFloatFl = Utils.findRequiredViewAsType(source, R.id.display_float_fl, "field 'mDisplayFloatFl'", FrameLayout.class);
    target.mFloatContainerFl = Utils.findRequiredViewAsType(source, R.id.float_tip_container_fl, "field 'mFloatContainerFl'", FrameLayout.class);
    target.mDisplayFloatSceenZoomTV = Utils.findRequiredViewAsType(source, R.id.display_float_sceen_zoom_tv, "field 'mDisplayFloatSceenZoomTV'", TextView.class);
    target.mMobileDataTipsLl = Utils.findRequiredViewAsType(source, R.id.mobile_data_tips_ll, "field 'mMobileDataTipsLl'", LinearLayout.class);
    target.mMobileDataTipsTv = Utils.findRequiredViewAsType(source, R.id.mobile_data_tips_tv, "field 'mMobileDataTipsTv'", TextView.class);
    // The shared local view is overwritten here; the play icon is already saved in playIvView, so
    // its listener can still be removed later.
    view = Utils.findRequiredView(source, R.id.display_float_chn_ll, "field 'mFloatChnLl' and method 'onChannelClicked'");
    target.mFloatChnLl = Utils.castView(view, R.id.display_float_chn_ll, "field 'mFloatChnLl'", LinearLayout.class);
    chnLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChannelClicked(v);
      }
    });
    target.mFloatChnTv = Utils.findRequiredViewAsType(source, R.id.display_float_chn_tv, "field 'mFloatChnTv'", TextView.class);
    target.mRecordTotalTimeLl = Utils.findRequiredViewAsType(source, R.id.display_record_total_time_ll, "field 'mRecordTotalTimeLl'", LinearLayout.class);
    target.mRecordTotalTimeTv = Utils.findRequiredViewAsType(source, R.id.display_record_total_time_tv, "field 'mRecordTotalTimeTv'", TextView.class);
    target.mTimebarMoveTimeLl = Utils.findRequiredViewAsType(source, R.id.display_timebar_move_time_ll, "field 'mTimebarMoveTimeLl'", LinearLayout.class);
    target.mTimebarMoveTimeTv = Utils.findRequiredViewAsType(source, R.id.display_timebar_move_time_tv, "field 'mTimebarMoveTimeTv'", TextView.class);
    target.innerText = Utils.findRequiredViewAsType(source, R.id.innerText, "field 'innerText'", TextView.class);
    // mOuterCircle and mInnerCircle are bound as plain Views, so any view type at those ids is
    // accepted.
    target.mOuterCircle = Utils.findRequiredView(source, R.id.outerCircle, "field 'mOuterCircle'");
    target.mInnerCircle = Utils.findRequiredView(source, R.id.innerCircle, "field 'mInnerCircle'");
    target.zoomLayout = Utils.findRequiredViewAsType(source, R.id.digital_zoom_layout, "field 'zoomLayout'", ConstraintLayout.class);
    target.mDisplayFloatSignalNumberLl = Utils.findRequiredViewAsType(source, R.id.display_float_signal_number_ll, "field 'mDisplayFloatSignalNumberLl'", LinearLayout.class);
    target.mDisplayFloatSignalNumberIv = Utils.findRequiredViewAsType(source, R.id.display_float_signal_number_iv, "field 'mDisplayFloatSignalNumberIv'", ImageView.class);
    target.mDisplayFloatSignalNumberTv = Utils.findRequiredViewAsType(source, R.id.display_float_signal_number_tv, "field 'mDisplayFloatSignalNumberTv'", TextView.class);
    target.mDisplay4GUseTooFastTipsLl = Utils.findRequiredViewAsType(source, R.id.display_4g_use_too_fast_tis_ll, "field 'mDisplay4GUseTooFastTipsLl'", LinearLayout.class);
    target.mVoiceWaveView = Utils.findRequiredViewAsType(source, R.id.voice_wave_view, "field 'mVoiceWaveView'", VoiceWaveView.class);
    // This icon is bound for its click only; the fragment gets no field for it, so
    // cancelMobileDataTipsView is the sole reference unbind can use.
    view = Utils.findRequiredView(source, R.id.cancel_mobile_data_tips_iv, "method 'onClickedCancelMobileDataTips'");
    cancelMobileDataTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is dropped, because onClickedCancelMobileDataTips takes no argument.
        target.onClickedCancelMobileDataTips();
      }
    });
  }

  @Override
  public void unbind() {
    X35DisplayFloatFragment target = this.target;
    // Reached on a repeated unbind, since the line below nulls target on the first call; without
    // this guard a second call would hit a NullPointerException on the first field write.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these writes, fragment code that reads any of these fields gets null, so it must check
    // for that or not run after unbind.
    target.mDisplayFloatRecordStatusV = null;
    target.mDisplayFloatRecordStatusTv = null;
    target.mDisplayFloatRecordStatusLl = null;
    target.mDisplayFloatPageTv = null;
    target.mDisplayFloatPageLl = null;
    target.mDisplayFloatPlayIv = null;
    target.mDisplayFloatFastRePlayLl = null;
    target.mDisplayFloatFastRePlayIv = null;
    target.mDisplayFloatBatteryLl = null;
    target.mDisplayFloatBatteryBv = null;
    target.mDisplayFloatBatteryTv = null;
    target.mDisplayFloatFl = null;
    target.mFloatContainerFl = null;
    target.mDisplayFloatSceenZoomTV = null;
    target.mMobileDataTipsLl = null;
    target.mMobileDataTipsTv = null;
    target.mFloatChnLl = null;
    target.mFloatChnTv = null;
    target.mRecordTotalTimeLl = null;
    target.mRecordTotalTimeTv = null;
    target.mTimebarMoveTimeLl = null;
    target.mTimebarMoveTimeTv = null;
    target.innerText = null;
    target.mOuterCircle = null;
    target.mInnerCircle = null;
    target.zoomLayout = null;
    target.mDisplayFloatSignalNumberLl = null;
    target.mDisplayFloatSignalNumberIv = null;
    target.mDisplayFloatSignalNumberTv = null;
    target.mDisplay4GUseTooFastTipsLl = null;
    target.mVoiceWaveView = null;

    // Listeners come off after the fields are cleared, since these private view references stay
    // valid for that; the three are nulled right after their listeners are removed.
    playIvView.setOnClickListener(null);
    playIvView = null;
    chnLlView.setOnClickListener(null);
    chnLlView = null;
    cancelMobileDataTipsView.setOnClickListener(null);
    cancelMobileDataTipsView = null;
  }
}
