/*
 * Looks up the landscape live-control fragment's child views by id in a root view and stores them
 * in the fragment's fields. It also sends their clicks and touches to the fragment's handler
 * methods, and unbind reverses both steps. The constructor must run against the inflated layout
 * before the fragment reads those fields. unbind must run exactly once afterward, and the four
 * listener views are kept here only so their listeners can be removed.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;

public class X35LiveControl4LandFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind; a null value here is what makes a
   * second unbind throw.
   */
  private X35LiveControl4LandFragment target;

  /**
   * The title-back, playback, talk and hand-up views are kept only so unbind can remove the
   * listeners attached to them.
   */
  private View titleBackView;

  private View playBackView;

  private View talkView;

  private View handUpView;

  public X35LiveControl4LandFragment_ViewBinding(X35LiveControl4LandFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, and the quoted description
    // names the field and handler in that exception's message. castView on the next line throws if
    // the view is not a FrameLayout.
    view = Utils.findRequiredView(source, R.id.title_back_fl, "field 'mTitleBackFl' and method 'onBackClicked'");
    target.mTitleBackFl = Utils.castView(view, R.id.title_back_fl, "field 'mTitleBackFl'", FrameLayout.class);
    titleBackView = view;
    // The debounced listener collapses a burst of rapid taps instead of calling onBackClicked once
    // per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked(p0);
      }
    });
    target.mDisplayFunctionControlTopRv = Utils.findRequiredViewAsType(source, R.id.display_function_control_top_rv, "field 'mDisplayFunctionControlTopRv'", JARecyclerView.class);
    target.mDisplayPTZControlSensor = Utils.findRequiredViewAsType(source, R.id.display_ptz_control_sensor_v, "field 'mDisplayPTZControlSensor'", X35JARemoteSensor.class);
    view = Utils.findRequiredView(source, R.id.playback_iv, "field 'mPlayBackIv' and method 'onPlayBackClicked'");
    target.mPlayBackIv = Utils.castView(view, R.id.playback_iv, "field 'mPlayBackIv'", ImageView.class);
    playBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayBackClicked(p0);
      }
    });
    // The talk view is the only one here that gets both a click listener and a touch listener.
    view = Utils.findRequiredView(source, R.id.talk_iv, "field 'mTalkIv', method 'onTalkClicked', and method 'onTouch'");
    target.mTalkIv = Utils.castView(view, R.id.talk_iv, "field 'mTalkIv'", ImageView.class);
    talkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTalkClicked(p0);
      }
    });
    // The fragment's onTouch result goes back to the framework. When it is true the event is
    // consumed, so the view's own click handling does not run for that gesture, and neither does
    // onTalkClicked.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    target.mTalkWaveIv = Utils.findRequiredViewAsType(source, R.id.talk_wave_iv, "field 'mTalkWaveIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.talk_hand_up_iv, "field 'mTalkHandUpIv' and method 'onHandUpClicked'");
    target.mTalkHandUpIv = Utils.castView(view, R.id.talk_hand_up_iv, "field 'mTalkHandUpIv'", ImageView.class);
    handUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandUpClicked(p0);
      }
    });
    target.ruleView = Utils.findRequiredViewAsType(source, R.id.horizontal_ruleView, "field 'ruleView'", RuleView.class);
    target.mRuleViewText = Utils.findRequiredViewAsType(source, R.id.horizontal_ruleView_text, "field 'mRuleViewText'", TextView.class);
    target.mRuleViewLayout = Utils.findRequiredViewAsType(source, R.id.ruleView_layout, "field 'mRuleViewLayout'", ConstraintLayout.class);
    // The fragment only needs a plain View here, so no type is checked or cast.
    target.mBottomBg = Utils.findRequiredView(source, R.id.bottom_bg, "field 'mBottomBg'");
  }

  @Override
  public void unbind() {
    X35LiveControl4LandFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that a repeated call fails the check above: the first unbind
    // succeeds and the second throws "Bindings already cleared."
    this.target = null;

    target.mTitleBackFl = null;
    target.mDisplayFunctionControlTopRv = null;
    target.mDisplayPTZControlSensor = null;
    target.mPlayBackIv = null;
    target.mTalkIv = null;
    target.mTalkWaveIv = null;
    target.mTalkHandUpIv = null;
    target.ruleView = null;
    target.mRuleViewText = null;
    target.mRuleViewLayout = null;
    target.mBottomBg = null;

    // The anonymous listeners capture the constructor's target parameter, not this field. They
    // must therefore be removed from the views; otherwise the views could still call into the
    // fragment and keep it reachable.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    playBackView.setOnClickListener(null);
    playBackView = null;
    talkView.setOnClickListener(null);
    talkView.setOnTouchListener(null);
    talkView = null;
    handUpView.setOnClickListener(null);
    handUpView = null;
  }
}
