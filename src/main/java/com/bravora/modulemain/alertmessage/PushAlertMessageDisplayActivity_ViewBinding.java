/*
 * Binds the views of a push alert message screen to fields of PushAlertMessageDisplayActivity and
 * routes their clicks and touches to that activity's handler methods. The two-argument constructor
 * first lets the base binding attach its own views. It then looks up each required view by id
 * under the given root and stores it, cast to its expected widget type, in the activity field.
 * Views that have handlers are also kept in private fields here and given a click listener, plus a
 * touch listener for the two talk buttons. unbind() undoes this in reverse: it clears the activity
 * fields, detaches each listener it attached, drops its own view references and calls the base
 * unbind last, so it must run exactly once after construction.
 */
package com.bravora.modulemain.alertmessage;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;

public class PushAlertMessageDisplayActivity_ViewBinding extends BaseAlertMessageDisplayActivity_ViewBinding {
  /**
   * The activity being bound, set in the constructor and nulled in unbind; a null value is how
   * unbind detects that the bindings were already released.
   */
  private PushAlertMessageDisplayActivity target;

  /**
   * Each of these private View fields holds one view that received a listener, so unbind can
   * detach that listener later; views that only fill an activity field and get no handler, such as
   * the download icon, are not kept here.
   */
  private View view7f12012d;

  private View view7f12011f;

  private View view7f12011b;

  private View view7f12013a;

  private View view7f120127;

  private View view7f120155;

  private View view7f1201cc;

  private View view7f1201dc;

  private View view7f120263;

  private View view7f1201de;

  private View view7f12026d;

  private View view7f120271;

  private View view7f12026b;

  private View view7f120269;

  private View view7f12025f;

  private View view7f120274;

  private View view7f120256;

  private View view7f120272;

  private View view7f120244;

  private View view7f120257;

  private View view7f120230;

  private View view7f120167;

  private View view7f1201b4;

  private View view7f12024a;

  private View view7f120242;

  private View view7f120140;

  private View view7f120148;

  private View view7f120133;

  private View view7f120120;

  private View view7f1201c4;

  /**
   * Uses the activity window's decor view as the root, so every id lookup searches the whole
   * window content; the activity's content view must already be set, otherwise the required
   * lookups below find nothing and throw.
   */
  public PushAlertMessageDisplayActivity_ViewBinding(PushAlertMessageDisplayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id; target is declared final because each anonymous
   * listener below captures it and calls its handlers.
   */
  public PushAlertMessageDisplayActivity_ViewBinding(final PushAlertMessageDisplayActivity target,
      View source) {
    // Runs before this class binds anything, so the base views exist first; unbind mirrors this by
    // calling super.unbind() only after its own cleanup.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or the view is not of the
    // given class; the quoted text is only the description used in that error message.
    target.mDisplayBottomLiveLl = Utils.findRequiredViewAsType(source, R.id.alert_message_display_bottom_live_ll, "field 'mDisplayBottomLiveLl'", LinearLayout.class);
    target.mDisplayBottomPlaybackLl = Utils.findRequiredViewAsType(source, R.id.alert_message_display_bottom_playback_ll, "field 'mDisplayBottomPlaybackLl'", LinearLayout.class);
    // Scratch variable reused for every view that needs a listener: each view is found once, cast
    // into the activity field, remembered in a private field for unbind, and then given its
    // listener.
    View view;
    view = Utils.findRequiredView(source, R.id.alert_message_screen_shot_land_iv, "field 'mScreenShotLandIv' and method 'onClickCapture'");
    target.mScreenShotLandIv = Utils.castView(view, R.id.alert_message_screen_shot_land_iv, "field 'mScreenShotLandIv'", ImageView.class);
    view7f12012d = view;
    // The debouncing listener ignores a click that arrives before an earlier debounced click has
    // finished its re-enable on the main thread, so a fast double tap calls onClickCapture once
    // rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCapture();
      }
    });
    // This live sound icon and the two sound views bound further down, one portrait and one
    // landscape, all call onSoundClicked with no argument, so the handler cannot tell which of the
    // three was tapped.
    view = Utils.findRequiredView(source, R.id.alert_message_voice_live_iv, "field 'mSoundLiveIv' and method 'onSoundClicked'");
    target.mSoundLiveIv = Utils.castView(view, R.id.alert_message_voice_live_iv, "field 'mSoundLiveIv'", ImageView.class);
    view7f12011f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSoundClicked();
      }
    });
    // onDefinitionClicked receives the tapped view, so the live and landscape definition buttons
    // share one handler that can still tell them apart by view.
    view = Utils.findRequiredView(source, R.id.alert_message_definition_live_iv, "field 'mDefinitionLiveIv' and method 'onDefinitionClicked'");
    target.mDefinitionLiveIv = Utils.castView(view, R.id.alert_message_definition_live_iv, "field 'mDefinitionLiveIv'", ImageView.class);
    view7f12011b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDefinitionClicked(v);
      }
    });
    // The landscape siren icon and the siren layout bound further down both call onSirenClicked.
    view = Utils.findRequiredView(source, R.id.alert_message_siren_land_iv, "field 'mSirenLandIv' and method 'onSirenClicked'");
    target.mSirenLandIv = Utils.castView(view, R.id.alert_message_siren_land_iv, "field 'mSirenLandIv'", ImageView.class);
    view7f12013a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSirenClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.alert_message_definition_land_iv, "field 'mDefinitionLandIv' and method 'onDefinitionClicked'");
    target.mDefinitionLandIv = Utils.castView(view, R.id.alert_message_definition_land_iv, "field 'mDefinitionLandIv'", ImageView.class);
    view7f120127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDefinitionClicked(v);
      }
    });
    // Bound for the activity to use but given no listener here, so taps on it are handled, if at
    // all, elsewhere.
    target.mDownloadLandIv = Utils.findRequiredViewAsType(source, R.id.alert_message_download_land_iv, "field 'mDownloadLandIv'", ImageView.class);
    target.mTalkFlLand = Utils.findRequiredViewAsType(source, R.id.talk_fl_land, "field 'mTalkFlLand'", FrameLayout.class);
    target.mSurfaceTypeLiveLlLand = Utils.findRequiredViewAsType(source, R.id.surface_type_live_land, "field 'mSurfaceTypeLiveLlLand'", LinearLayout.class);
    target.mSurfaceTypePlaybackLlLand = Utils.findRequiredViewAsType(source, R.id.surface_type_playback_land, "field 'mSurfaceTypePlaybackLlLand'", LinearLayout.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    target.mSurfaceTypeLl = Utils.findRequiredViewAsType(source, R.id.surface_type_ll, "field 'mSurfaceTypeLl'", LinearLayout.class);
    // findRequiredView without a type leaves the field as a plain View, so no class check is made
    // for this status view.
    target.mLiveStatusV = Utils.findRequiredView(source, R.id.live_status_v, "field 'mLiveStatusV'");
    target.mSurfaceTypeTv = Utils.findRequiredViewAsType(source, R.id.surface_type_tv, "field 'mSurfaceTypeTv'", TextView.class);
    target.mFloatStatusV = Utils.findRequiredView(source, R.id.float_live_status_v, "field 'mFloatStatusV'");
    target.mFloatSurfaceTypeTv = Utils.findRequiredViewAsType(source, R.id.float_surface_type_tv, "field 'mFloatSurfaceTypeTv'", TextView.class);
    // The close button for the floating window; its tap reaches onClickedCloseFloatWindow through
    // the same debouncing as every other click here.
    view = Utils.findRequiredView(source, R.id.close_float_iv, "field 'mCloseFloatIv' and method 'onClickedCloseFloatWindow'");
    target.mCloseFloatIv = Utils.castView(view, R.id.close_float_iv, "field 'mCloseFloatIv'", ImageView.class);
    view7f120155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickedCloseFloatWindow();
      }
    });
    target.mFloatSurfaceTypeLl = Utils.findRequiredViewAsType(source, R.id.float_surface_type_ll, "field 'mFloatSurfaceTypeLl'", LinearLayout.class);
    target.mFunctionMenuFl = Utils.findRequiredViewAsType(source, R.id.alert_message_function_menu_fl, "field 'mFunctionMenuFl'", FrameLayout.class);
    target.mFunctionMenuFlLand = Utils.findRequiredViewAsType(source, R.id.alert_message_function_menu_fl_land, "field 'mFunctionMenuFlLand'", FrameLayout.class);
    target.mLoadingSkeletonLl = Utils.findRequiredViewAsType(source, R.id.loading_skeleton_ll, "field 'mLoadingSkeletonLl'", LinearLayout.class);
    target.mEventListRv = Utils.findRequiredViewAsType(source, R.id.event_list_rv, "field 'mEventListRv'", JARecyclerView.class);
    // A tap anywhere on the one-key-call tips layout calls onOneKeyCallTipsClicked, while its
    // close button, bound later, calls onOneKeyCallTipsCloseClicked instead.
    view = Utils.findRequiredView(source, R.id.one_key_call_layout, "field 'mOneKeyCallTipsLayout' and method 'onOneKeyCallTipsClicked'");
    target.mOneKeyCallTipsLayout = Utils.castView(view, R.id.one_key_call_layout, "field 'mOneKeyCallTipsLayout'", ConstraintLayout.class);
    view7f1201cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOneKeyCallTipsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_buy_tips_rl, "field 'mCloudBuyTipsRl' and method 'onCloudBuyTipsClicked'");
    target.mCloudBuyTipsRl = Utils.castView(view, R.id.cloud_buy_tips_rl, "field 'mCloudBuyTipsRl'", RelativeLayout.class);
    view7f1201dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloudBuyTipsClicked();
      }
    });
    target.mGuideTipsLl = Utils.findRequiredViewAsType(source, R.id.guide_tips_ll, "field 'mGuideTipsLl'", LinearLayout.class);
    target.mLiveFunctionLl = Utils.findRequiredViewAsType(source, R.id.live_function_ll, "field 'mLiveFunctionLl'", LinearLayout.class);
    target.mTalkTv = Utils.findRequiredViewAsType(source, R.id.talk_tv, "field 'mTalkTv'", TextView.class);
    target.mTalkIv = Utils.findRequiredViewAsType(source, R.id.talk_iv, "field 'mTalkIv'", ImageView.class);
    target.mTalkingFl = Utils.findRequiredViewAsType(source, R.id.talking_fl, "field 'mTalkingFl'", FrameLayout.class);
    // This talking button gets both a click and a touch listener; per Android dispatch, when
    // onTalkingTouched returns true the view's own touch handling is skipped, so onTalkingClicked
    // runs only for gestures whose events onTalkingTouched leaves unconsumed.
    view = Utils.findRequiredView(source, R.id.talking_iv, "field 'mTalkingIv', method 'onTalkingClicked', and method 'onTalkingTouched'");
    target.mTalkingIv = Utils.castView(view, R.id.talking_iv, "field 'mTalkingIv'", ImageView.class);
    view7f120263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTalkingClicked(v);
      }
    });
    // The touch listener is not debounced: every MotionEvent, including each move, goes straight
    // to onTalkingTouched, and its return value decides whether the event is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTalkingTouched(v, event);
      }
    });
    // Hang-up is reachable from this portrait layout and from the landscape icon bound below; both
    // call onHangUpClicked with no argument.
    view = Utils.findRequiredView(source, R.id.talk_hand_up_ll, "field 'mTalkingHandUpLl' and method 'onHangUpClicked'");
    target.mTalkingHandUpLl = Utils.castView(view, R.id.talk_hand_up_ll, "field 'mTalkingHandUpLl'", LinearLayout.class);
    view7f1201de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHangUpClicked();
      }
    });
    target.mTalkTipsTv = Utils.findRequiredViewAsType(source, R.id.talk_tips_tv, "field 'mTalkTipsTv'", TextView.class);
    target.mTalkWaveIv = Utils.findRequiredViewAsType(source, R.id.talk_wave_iv, "field 'mTalkWaveIv'", ImageView.class);
    // The landscape talk button sends its click to onTalkClicked, not onTalkingClicked as the
    // portrait talking button does, while its touches share onTalkingTouched with that portrait
    // button.
    view = Utils.findRequiredView(source, R.id.talk_iv_land, "field 'mTalkIvLand', method 'onTalkClicked', and method 'onTalkingTouched'");
    target.mTalkIvLand = Utils.castView(view, R.id.talk_iv_land, "field 'mTalkIvLand'", ImageView.class);
    view7f12026d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTalkClicked();
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTalkingTouched(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.talk_hand_up_iv_land, "field 'mTalkingHandUpIvLand' and method 'onHangUpClicked'");
    target.mTalkingHandUpIvLand = Utils.castView(view, R.id.talk_hand_up_iv_land, "field 'mTalkingHandUpIvLand'", ImageView.class);
    view7f120271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHangUpClicked();
      }
    });
    target.mTalkWaveIvLand = Utils.findRequiredViewAsType(source, R.id.talk_wave_iv_land, "field 'mTalkWaveIvLand'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.siren_ll, "field 'mSirenLl' and method 'onSirenClicked'");
    target.mSirenLl = Utils.castView(view, R.id.siren_ll, "field 'mSirenLl'", LinearLayout.class);
    view7f12026b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSirenClicked();
      }
    });
    // The portrait talk layout also calls onTalkClicked, so the landscape icon and this layout
    // start talking the same way.
    view = Utils.findRequiredView(source, R.id.talk_ll, "field 'mTalkLl' and method 'onTalkClicked'");
    target.mTalkLl = Utils.castView(view, R.id.talk_ll, "field 'mTalkLl'", LinearLayout.class);
    view7f120269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTalkClicked();
      }
    });
    target.mSirenNumTv = Utils.findRequiredViewAsType(source, R.id.siren_num_tv, "field 'mSirenNumTv'", TextView.class);
    // The capture layout and the landscape screenshot icon bound above both call onClickCapture.
    view = Utils.findRequiredView(source, R.id.alert_message_screen_shot_ll, "field 'mScreenShotLl' and method 'onClickCapture'");
    target.mScreenShotLl = Utils.castView(view, R.id.alert_message_screen_shot_ll, "field 'mScreenShotLl'", LinearLayout.class);
    view7f12025f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCapture();
      }
    });
    // Recording starts from this layout or from the landscape record view bound later, which has
    // no activity field; both call onClickRecord.
    view = Utils.findRequiredView(source, R.id.alert_message_record_ll, "field 'mRecordLl' and method 'onClickRecord'");
    target.mRecordLl = Utils.castView(view, R.id.alert_message_record_ll, "field 'mRecordLl'", LinearLayout.class);
    view7f120274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRecord();
      }
    });
    target.mRecordTv = Utils.findRequiredViewAsType(source, R.id.alert_message_record_tv, "field 'mRecordTv'", TextView.class);
    // mSaveTv is both stored for the activity and wired to onClickSave, so the activity can change
    // its text or state while the tap still reaches the handler.
    view = Utils.findRequiredView(source, R.id.alert_message_save_tv, "field 'mSaveTv' and method 'onClickSave'");
    target.mSaveTv = Utils.castView(view, R.id.alert_message_save_tv, "field 'mSaveTv'", TextView.class);
    view7f120256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSave();
      }
    });
    target.mBottomFunctionLl = Utils.findRequiredViewAsType(source, R.id.bottom_function_ll, "field 'mBottomFunctionLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.more_events_tv, "field 'mMoreEventTv' and method 'onClickMoreEvent'");
    target.mMoreEventTv = Utils.castView(view, R.id.more_events_tv, "field 'mMoreEventTv'", TextView.class);
    view7f120272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMoreEvent();
      }
    });
    target.mDiverView = Utils.findRequiredView(source, R.id.diver_view, "field 'mDiverView'");
    // The check-playback text opens its handler with no argument; the activity keeps the view so
    // it can show or hide it.
    view = Utils.findRequiredView(source, R.id.alert_message_check_playback_tv, "field 'mCheckPlaybackTv' and method 'onClickCheckPlayback'");
    target.mCheckPlaybackTv = Utils.castView(view, R.id.alert_message_check_playback_tv, "field 'mCheckPlaybackTv'", TextView.class);
    view7f120244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCheckPlayback();
      }
    });
    // The call-notify text is both stored in the activity and wired to onCallTipsClicked.
    view = Utils.findRequiredView(source, R.id.alert_message_call_notify_tv, "field 'mCallNotifyTv' and method 'onCallTipsClicked'");
    target.mCallNotifyTv = Utils.castView(view, R.id.alert_message_call_notify_tv, "field 'mCallNotifyTv'", TextView.class);
    view7f120257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCallTipsClicked();
      }
    });
    // From here on, views only get a listener and no activity field, yet findRequiredView still
    // throws if the id is missing, so each of these ids must exist under source.
    view = Utils.findRequiredView(source, R.id.alert_message_full_screen_live_iv, "method 'onFullScreenClicked'");
    view7f120230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFullScreenClicked();
      }
    });
    // Together with the live full-screen icon above and the landscape title back arrow below,
    // three views call onFullScreenClicked, so the same handler both enters and leaves full screen
    // depending on activity state.
    view = Utils.findRequiredView(source, R.id.alert_message_full_screen_iv, "method 'onFullScreenClicked'");
    view7f120167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFullScreenClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back_land_iv, "method 'onFullScreenClicked'");
    view7f1201b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFullScreenClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.one_key_call_tips_close, "method 'onOneKeyCallTipsCloseClicked'");
    view7f12024a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOneKeyCallTipsCloseClicked();
      }
    });
    // The landscape record view is looked up untyped and never cast; only its clicks matter here.
    view = Utils.findRequiredView(source, R.id.alert_message_record_land_cb, "method 'onClickRecord'");
    view7f120242 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRecord();
      }
    });
    // clickGotoBuyV2 receives the tapped view, unlike most handlers in this binding, which take no
    // argument.
    view = Utils.findRequiredView(source, R.id.display_goto_buy_tv, "method 'clickGotoBuyV2'");
    view7f120140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGotoBuyV2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.alert_message_stretching_iv, "method 'onStretchingClicked'");
    view7f120148 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStretchingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.alert_message_voice_iv, "method 'onSoundClicked'");
    view7f120133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSoundClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.alert_message_voice_land_iv, "method 'onSoundClicked'");
    view7f120120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSoundClicked();
      }
    });
    // Taps on the display area frame go to onDisplayAreaFloatClicked with no argument.
    view = Utils.findRequiredView(source, R.id.display_area_down_fl, "method 'onDisplayAreaFloatClicked'");
    view7f1201c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDisplayAreaFloatClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PushAlertMessageDisplayActivity target = this.target;
    // A second call finds target already null and throws, so callers must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other cleanup so that the binding counts as released even if a later step
    // throws.
    this.target = null;

    // Nulling the activity fields drops its references to the views; activity code that reads
    // these fields after unbinding gets null.
    target.mDisplayBottomLiveLl = null;
    target.mDisplayBottomPlaybackLl = null;
    target.mScreenShotLandIv = null;
    target.mSoundLiveIv = null;
    target.mDefinitionLiveIv = null;
    target.mSirenLandIv = null;
    target.mDefinitionLandIv = null;
    target.mDownloadLandIv = null;
    target.mTalkFlLand = null;
    target.mSurfaceTypeLiveLlLand = null;
    target.mSurfaceTypePlaybackLlLand = null;
    target.mTimeTv = null;
    target.mSurfaceTypeLl = null;
    target.mLiveStatusV = null;
    target.mSurfaceTypeTv = null;
    target.mFloatStatusV = null;
    target.mFloatSurfaceTypeTv = null;
    target.mCloseFloatIv = null;
    target.mFloatSurfaceTypeLl = null;
    target.mFunctionMenuFl = null;
    target.mFunctionMenuFlLand = null;
    target.mLoadingSkeletonLl = null;
    target.mEventListRv = null;
    target.mOneKeyCallTipsLayout = null;
    target.mCloudBuyTipsRl = null;
    target.mGuideTipsLl = null;
    target.mLiveFunctionLl = null;
    target.mTalkTv = null;
    target.mTalkIv = null;
    target.mTalkingFl = null;
    target.mTalkingIv = null;
    target.mTalkingHandUpLl = null;
    target.mTalkTipsTv = null;
    target.mTalkWaveIv = null;
    target.mTalkIvLand = null;
    target.mTalkingHandUpIvLand = null;
    target.mTalkWaveIvLand = null;
    target.mSirenLl = null;
    target.mTalkLl = null;
    target.mSirenNumTv = null;
    target.mScreenShotLl = null;
    target.mRecordLl = null;
    target.mRecordTv = null;
    target.mSaveTv = null;
    target.mBottomFunctionLl = null;
    target.mMoreEventTv = null;
    target.mDiverView = null;
    target.mCheckPlaybackTv = null;
    target.mCallNotifyTv = null;

    // The anonymous listeners capture the activity, so each view would keep it reachable; setting
    // the listener to null breaks that link before the private reference is dropped.
    view7f12012d.setOnClickListener(null);
    view7f12012d = null;
    view7f12011f.setOnClickListener(null);
    view7f12011f = null;
    view7f12011b.setOnClickListener(null);
    view7f12011b = null;
    view7f12013a.setOnClickListener(null);
    view7f12013a = null;
    view7f120127.setOnClickListener(null);
    view7f120127 = null;
    view7f120155.setOnClickListener(null);
    view7f120155 = null;
    view7f1201cc.setOnClickListener(null);
    view7f1201cc = null;
    view7f1201dc.setOnClickListener(null);
    view7f1201dc = null;
    // The two talk buttons also had touch listeners, so both kinds of listener are cleared for
    // each of them.
    view7f120263.setOnClickListener(null);
    view7f120263.setOnTouchListener(null);
    view7f120263 = null;
    view7f1201de.setOnClickListener(null);
    view7f1201de = null;
    view7f12026d.setOnClickListener(null);
    view7f12026d.setOnTouchListener(null);
    view7f12026d = null;
    view7f120271.setOnClickListener(null);
    view7f120271 = null;
    view7f12026b.setOnClickListener(null);
    view7f12026b = null;
    view7f120269.setOnClickListener(null);
    view7f120269 = null;
    view7f12025f.setOnClickListener(null);
    view7f12025f = null;
    view7f120274.setOnClickListener(null);
    view7f120274 = null;
    view7f120256.setOnClickListener(null);
    view7f120256 = null;
    view7f120272.setOnClickListener(null);
    view7f120272 = null;
    view7f120244.setOnClickListener(null);
    view7f120244 = null;
    view7f120257.setOnClickListener(null);
    view7f120257 = null;
    view7f120230.setOnClickListener(null);
    view7f120230 = null;
    view7f120167.setOnClickListener(null);
    view7f120167 = null;
    view7f1201b4.setOnClickListener(null);
    view7f1201b4 = null;
    view7f12024a.setOnClickListener(null);
    view7f12024a = null;
    view7f120242.setOnClickListener(null);
    view7f120242 = null;
    view7f120140.setOnClickListener(null);
    view7f120140 = null;
    view7f120148.setOnClickListener(null);
    view7f120148 = null;
    view7f120133.setOnClickListener(null);
    view7f120133 = null;
    view7f120120.setOnClickListener(null);
    view7f120120 = null;
    view7f1201c4.setOnClickListener(null);
    view7f1201c4 = null;

    // Called last, after this class's own fields and listeners are cleared, matching the
    // constructor, which bound the base views first.
    super.unbind();
  }
}
