/*
 * Binds the activity's annotated fields to views in its layout and routes taps on the cancel area
 * to onClickCancel, following the ButterKnife binding pattern. The one-argument constructor
 * searches the window's decor view. The two-argument form accepts any root view that contains
 * these ids. unbind clears every bound field and the click listener and may run only once.
 */
package com.dalvafen.device.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvafen.device.R;
import com.dalvafen.device.widget.WaveView;
import com.bravora.commonutils.weight.CirclePercentView;
import com.bravora.commonutils.weight.NumberTransferTextView;

public class X35BaseConnectDeviceActivity_ViewBinding implements Unbinder {
  private X35BaseConnectDeviceActivity target;

  private View cancelFlView;

  /**
   * Uses the decor view as the search root, so every id must be present somewhere in the
   * activity's window.
   */
  public X35BaseConnectDeviceActivity_ViewBinding(X35BaseConnectDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public X35BaseConnectDeviceActivity_ViewBinding(final X35BaseConnectDeviceActivity target,
      View source) {
    this.target = target;

    // Each required lookup fails with an error that names the field when the view is missing or
    // has another type. A layout change therefore shows up at bind time, not as a later null.
    target.mProgressCpv = Utils.findRequiredViewAsType(source, R.id.progress_cpv, "field 'mProgressCpv'", CirclePercentView.class);
    target.mProgressNttv = Utils.findRequiredViewAsType(source, R.id.progress_nttv, "field 'mProgressNttv'", NumberTransferTextView.class);
    target.mRemindTv = Utils.findRequiredViewAsType(source, R.id.remind_tv, "field 'mRemindTv'", TextView.class);
    target.mNetworkTv = Utils.findRequiredViewAsType(source, R.id.network_tv, "field 'mNetworkTv'", TextView.class);
    target.mStepLayout = Utils.findRequiredViewAsType(source, R.id.step_layout, "field 'mStepLayout'", LinearLayout.class);
    target.mStep1Iv = Utils.findRequiredViewAsType(source, R.id.step_1_iv, "field 'mStep1Iv'", ImageView.class);
    target.mStep2Iv = Utils.findRequiredViewAsType(source, R.id.step_2_iv, "field 'mStep2Iv'", ImageView.class);
    target.mStep3Iv = Utils.findRequiredViewAsType(source, R.id.step_3_iv, "field 'mStep3Iv'", ImageView.class);
    target.mStep1Tv = Utils.findRequiredViewAsType(source, R.id.step_1_tv, "field 'mStep1Tv'", TextView.class);
    target.mStep2Tv = Utils.findRequiredViewAsType(source, R.id.step_2_tv, "field 'mStep2Tv'", TextView.class);
    target.mStep3Tv = Utils.findRequiredViewAsType(source, R.id.step_3_tv, "field 'mStep3Tv'", TextView.class);
    target.mProgress25V = Utils.findRequiredView(source, R.id.progress_25_v, "field 'mProgress25V'");
    target.mProgress50V = Utils.findRequiredView(source, R.id.progress_50_v, "field 'mProgress50V'");
    target.mProgress75V = Utils.findRequiredView(source, R.id.progress_75_v, "field 'mProgress75V'");
    target.mProgress100V = Utils.findRequiredView(source, R.id.progress_100_v, "field 'mProgress100V'");
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'mWaveView'", WaveView.class);
    target.mIvStep = Utils.findRequiredViewAsType(source, R.id.iv_step, "field 'mIvStep'", ImageView.class);
    target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'mTvCountDown'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel_fl, "method 'onClickCancel'");
    // Kept so that unbind can remove the listener it sets.
    cancelFlView = view;
    // The debouncing listener ignores clicks that follow a handled one too closely, so rapid taps
    // lead to a single back press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCancel(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    X35BaseConnectDeviceActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, so they must not be touched once unbinding
    // has run.
    target.mProgressCpv = null;
    target.mProgressNttv = null;
    target.mRemindTv = null;
    target.mNetworkTv = null;
    target.mStepLayout = null;
    target.mStep1Iv = null;
    target.mStep2Iv = null;
    target.mStep3Iv = null;
    target.mStep1Tv = null;
    target.mStep2Tv = null;
    target.mStep3Tv = null;
    target.mProgress25V = null;
    target.mProgress50V = null;
    target.mProgress75V = null;
    target.mProgress100V = null;
    target.mWaveView = null;
    target.mIvStep = null;
    target.mTvCountDown = null;

    // Removing the listener drops the view's reference to this binding and its activity.
    cancelFlView.setOnClickListener(null);
    cancelFlView = null;
  }
}
