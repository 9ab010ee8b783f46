/*
 * Binds the portrait live-control fragment's views by id: panels, lists, pan-tilt-zoom controls,
 * talk controls, rule view and ad containers. It wires clicks and touches to the fragment's
 * handlers, and unbind clears the fields and detaches every listener. Several views share one
 * handler: four zoom and focus buttons all go to onPTZAdjustTouch, which gets the touched view to
 * tell them apart, and two talk views both go to onHandUpClicked. Some views are looked up only to
 * carry a listener and get no fragment field. Each of those is kept solely in this class for
 * unbind.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.modulemain.R;
import com.bravora.modulemain.widget.RuleView;
import com.bravora.modulemain.widget.X35JARemoteSensor;

public class X35LiveControlFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses the null state to reject a
   * second call.
   */
  private X35LiveControlFragment target;

  /**
   * These eleven views hold the listeners attached below and exist only so unbind can remove those
   * listeners.
   */
  private View ptzProCloseView;

  private View ptzProOpenView;

  private View ptzProZoomAddView;

  private View ptzProZoomSubView;

  private View ptzProFocusAddView;

  private View ptzProFocusSubView;

  private View talkView;

  private View btnPztDoView;

  private View btnPztSetView;

  private View talkHandUpLlView;

  private View talkCloseIvView;

  public X35LiveControlFragment_ViewBinding(X35LiveControlFragment target, View source) {
    this.target = target;

    View view;
    target.mDisplayLiveControlFl = Utils.findRequiredViewAsType(source, R.id.display_live_control_fl, "field 'mDisplayLiveControlFl'", FrameLayout.class);
    // This list is cast to the plain RecyclerView type, and the cast throws if the view in the
    // layout is not one.
    target.mDisplayFunctionControlTopRv = Utils.findRequiredViewAsType(source, R.id.display_function_control_top_rv, "field 'mDisplayFunctionControlTopRv'", RecyclerView.class);
    target.mDisplayPTZControlSensor = Utils.findRequiredViewAsType(source, R.id.display_ptz_control_sensor_v, "field 'mDisplayPTZControlSensor'", X35JARemoteSensor.class);
    target.mFeatureFunctionListRv = Utils.findRequiredViewAsType(source, R.id.feature_list_rv, "field 'mFeatureFunctionListRv'", RecyclerView.class);
    target.mZoomFocusLayout = Utils.findRequiredViewAsType(source, R.id.layout_zoom_focus, "field 'mZoomFocusLayout'", ConstraintLayout.class);
    target.mPresetLayout = Utils.findRequiredViewAsType(source, R.id.layout_preset, "field 'mPresetLayout'", ConstraintLayout.class);
    // The description names both the field and the method so that a missing id is reported against
    // both.
    view = Utils.findRequiredView(source, R.id.ptz_pro_close, "field 'mClosePTZProBtn' and method 'hidePTZProView'");
    target.mClosePTZProBtn = Utils.castView(view, R.id.ptz_pro_close, "field 'mClosePTZProBtn'", Button.class);
    ptzProCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The close and open handlers take no arguments, so the clicked view is dropped.
        target.hidePTZProView();
      }
    });
    view = Utils.findRequiredView(source, R.id.ptz_pro_open, "field 'mOpenPTZProIv' and method 'showPTZProView'");
    target.mOpenPTZProIv = Utils.castView(view, R.id.ptz_pro_open, "field 'mOpenPTZProIv'", ImageView.class);
    ptzProOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPTZProView();
      }
    });
    // Zoom and focus buttons use touch listeners only. The handler sees each MotionEvent,
    // including press and release, rather than a single debounced click.
    view = Utils.findRequiredView(source, R.id.ptz_pro_zoom_add, "field 'mPtzProZoomAddBtn' and method 'onPTZAdjustTouch'");
    target.mPtzProZoomAddBtn = Utils.castView(view, R.id.ptz_pro_zoom_add, "field 'mPtzProZoomAddBtn'", Button.class);
    ptzProZoomAddView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The boolean result decides whether the button consumes the touch. If it is false, the
        // button's own press and click handling still runs.
        return target.onPTZAdjustTouch(p0, p1);
      }
    });
    // Same handler as the zoom-add button; onPTZAdjustTouch receives p0 to tell which of the four
    // buttons was touched.
    view = Utils.findRequiredView(source, R.id.ptz_pro_zoom_sub, "field 'mPtzProZoomSubBtn' and method 'onPTZAdjustTouch'");
    target.mPtzProZoomSubBtn = Utils.castView(view, R.id.ptz_pro_zoom_sub, "field 'mPtzProZoomSubBtn'", Button.class);
    ptzProZoomSubView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onPTZAdjustTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ptz_pro_focus_add, "field 'mPtzProFocusAddBtn' and method 'onPTZAdjustTouch'");
    target.mPtzProFocusAddBtn = Utils.castView(view, R.id.ptz_pro_focus_add, "field 'mPtzProFocusAddBtn'", Button.class);
    ptzProFocusAddView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onPTZAdjustTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ptz_pro_focus_sub, "field 'mPtzProFocusSubBtn' and method 'onPTZAdjustTouch'");
    target.mPtzProFocusSubBtn = Utils.castView(view, R.id.ptz_pro_focus_sub, "field 'mPtzProFocusSubBtn'", Button.class);
    ptzProFocusSubView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onPTZAdjustTouch(p0, p1);
      }
    });
    target.mPtzProPresetEdit = Utils.findRequiredViewAsType(source, R.id.ptz_pro_preset_edit, "field 'mPtzProPresetEdit'", EditText.class);
    target.mDisplayFunctionControlBottomRv = Utils.findRequiredViewAsType(source, R.id.display_function_control_bottom_rv, "field 'mDisplayFunctionControlBottomRv'", RecyclerView.class);
    target.mTalkTipsTv = Utils.findRequiredViewAsType(source, R.id.talk_tips_tv, "field 'mTalkTipsTv'", TextView.class);
    // Unlike the landscape layout, talk_iv here gets only a touch listener, so talking is driven
    // entirely by the fragment's onTouch.
    view = Utils.findRequiredView(source, R.id.talk_iv, "field 'mTalkIv' and method 'onTouch'");
    target.mTalkIv = Utils.castView(view, R.id.talk_iv, "field 'mTalkIv'", ImageView.class);
    talkView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    target.mTalkWaveIv = Utils.findRequiredViewAsType(source, R.id.talk_wave_iv, "field 'mTalkWaveIv'", ImageView.class);
    target.mTalkLayoutFl = Utils.findRequiredViewAsType(source, R.id.talk_layout_fl, "field 'mTalkLayoutFl'", FrameLayout.class);
    // The curtain and the other non-listener views are stored straight into fields and need no
    // entry of their own here.
    target.mLayoutCurtain = Utils.findRequiredView(source, R.id.play_live_control_curtain, "field 'mLayoutCurtain'");
    target.ruleView = Utils.findRequiredViewAsType(source, R.id.vertical_ruleView, "field 'ruleView'", RuleView.class);
    target.mRuleViewText = Utils.findRequiredViewAsType(source, R.id.vertical_ruleView_text, "field 'mRuleViewText'", TextView.class);
    target.mRuleViewLayout = Utils.findRequiredViewAsType(source, R.id.ruleView_layout, "field 'mRuleViewLayout'", ConstraintLayout.class);
    target.mAdFloatContainerFl = Utils.findRequiredViewAsType(source, R.id.ad_float_container_fl, "field 'mAdFloatContainerFl'", FrameLayout.class);
    target.mAdBannerContainerFl = Utils.findRequiredViewAsType(source, R.id.ad_banner_container_fl, "field 'mAdBannerContainerFl'", FrameLayout.class);
    target.mCloudExpireContentTv = Utils.findRequiredViewAsType(source, R.id.cloud_expire_content_tv, "field 'mCloudExpireContentTv'", TextView.class);
    // This view and the three below it get no fragment field. The required lookup still throws if
    // the id is absent, and the reference lives only in this class.
    view = Utils.findRequiredView(source, R.id.btn_pzt_do, "method 'onClickPtzProFastSetCall'");
    btnPztDoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPtzProFastSetCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pzt_set, "method 'onClickPtzProPresetFastSetting'");
    btnPztSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPtzProPresetFastSetting();
      }
    });
    // talk_hand_up_ll and talk_close_iv both call onHandUpClicked, so either view ends the same
    // action, with p0 showing which one was tapped.
    view = Utils.findRequiredView(source, R.id.talk_hand_up_ll, "method 'onHandUpClicked'");
    talkHandUpLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandUpClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.talk_close_iv, "method 'onHandUpClicked'");
    talkCloseIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHandUpClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    X35LiveControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a second unbind throws instead of nulling fields twice or dereferencing the
    // listener views after they are nulled below.
    this.target = null;

    target.mDisplayLiveControlFl = null;
    target.mDisplayFunctionControlTopRv = null;
    target.mDisplayPTZControlSensor = null;
    target.mFeatureFunctionListRv = null;
    target.mZoomFocusLayout = null;
    target.mPresetLayout = null;
    target.mClosePTZProBtn = null;
    target.mOpenPTZProIv = null;
    target.mPtzProZoomAddBtn = null;
    target.mPtzProZoomSubBtn = null;
    target.mPtzProFocusAddBtn = null;
    target.mPtzProFocusSubBtn = null;
    target.mPtzProPresetEdit = null;
    target.mDisplayFunctionControlBottomRv = null;
    target.mTalkTipsTv = null;
    target.mTalkIv = null;
    target.mTalkWaveIv = null;
    target.mTalkLayoutFl = null;
    target.mLayoutCurtain = null;
    target.ruleView = null;
    target.mRuleViewText = null;
    target.mRuleViewLayout = null;
    target.mAdFloatContainerFl = null;
    target.mAdBannerContainerFl = null;
    target.mCloudExpireContentTv = null;

    // Each view's listener captured the constructor's target parameter, so removing it is what
    // stops the view from calling into the fragment.
    ptzProCloseView.setOnClickListener(null);
    ptzProCloseView = null;
    ptzProOpenView.setOnClickListener(null);
    ptzProOpenView = null;
    // Touch-only views clear their touch listener, matching the listener type set in the
    // constructor.
    ptzProZoomAddView.setOnTouchListener(null);
    ptzProZoomAddView = null;
    ptzProZoomSubView.setOnTouchListener(null);
    ptzProZoomSubView = null;
    ptzProFocusAddView.setOnTouchListener(null);
    ptzProFocusAddView = null;
    ptzProFocusSubView.setOnTouchListener(null);
    ptzProFocusSubView = null;
    // talk_iv has only a touch listener in this layout, so only that listener is removed.
    talkView.setOnTouchListener(null);
    talkView = null;
    btnPztDoView.setOnClickListener(null);
    btnPztDoView = null;
    btnPztSetView.setOnClickListener(null);
    btnPztSetView = null;
    talkHandUpLlView.setOnClickListener(null);
    talkHandUpLlView = null;
    talkCloseIvView.setOnClickListener(null);
    talkCloseIvView = null;
  }
}
