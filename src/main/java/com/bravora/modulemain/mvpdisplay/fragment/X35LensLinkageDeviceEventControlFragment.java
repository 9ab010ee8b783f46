/*
 * Runs the event playback screen of a device view. It switches between a common presenter and a
 * cloud presenter, searches one day's event records at a time, draws them as blocks on a time bar,
 * and starts, seeks, fast-forwards or stops playback in response to the time bar, a horizontal
 * date list, a calendar dialog and a row of function buttons. The presenters call back through the
 * EventControlContact and EventConfigContact view methods (search results, first frame, play time,
 * errors, card and cloud states). The fragment turns those calls into time-bar updates and Bundle
 * contacts sent over ContactBridge to the "float" overlay, and it receives mode and time contacts
 * under its own "event" tag. A main-looper Handler runs the delayed steps: the restart after a
 * drag, auto-advance, hiding the drag time label, trial checks and the card-format progress tick.
 * mEventControlPresenter must point to one of the two control presenters before playback calls
 * run.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.jagles.util.Memory;
import com.google.android.material.tabs.TabLayout;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.device.event.EventProperty;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.dalvafen.modulelogin.util.WeChatMiniProgramUtil;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.ProgressBarDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.commonutils.weight.X35LoadingDialog;
import com.bravora.commonutils.weight.calendarview.Calendar;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.dialog.X35CalendarDialog;
import com.bravora.modulemain.helper.display.DisplayConstants;
import com.bravora.modulemain.mvpdisplay.activity.CloudServiceActivityV2;
import com.bravora.modulemain.mvpdisplay.activity.OfficialAccountRechargeActivity;
import com.bravora.modulemain.mvpdisplay.contact.EventConfigContact;
import com.bravora.modulemain.mvpdisplay.contact.EventControlContact;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.mvpdisplay.presenter.CloudEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.CommonEventControlPresenter;
import com.bravora.modulemain.mvpdisplay.presenter.X35EventConfigPresenter;
import com.bravora.modulemain.pojo.FunctionViewInfo;
import com.bravora.modulemain.widget.DateTimeBarViewScale;
import com.bravora.modulemain.widget.X35DateTimeBarView;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulesrc.SrcStringManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements six callback interfaces, so this one object receives presenter view calls, contacts
 * for the "event" tag, function-button events, tab changes and date-item taps. The overlay's
 * contacts go to a separate bridge object, mFloatViewBridge.
 */
public class X35LensLinkageDeviceEventControlFragment extends X35DisplayFragment implements EventConfigContact.IView,
        EventControlContact.IView, ContactBridge.Bridge,
        DisplayFunctionRecyclerAdapter.FunctionViewStateListener, TabLayout.OnTabSelectedListener,
        X35PlayDateRecyclerAdapter.OnItemClickListener{

    /**
     * One day in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000. showSearchResult adds it to the
     * bar's day start and subtracts it to recognize results for the next and previous day.
     */
    private static final long DAY_TIME_IN_MILLIS = 1000 * 60 * 60 * 24;

    /**
     * Handler what-code for the card-format progress tick; it only has to differ from the other
     * codes handled by mHandler.
     */
    private static final int TF_INIT_PROGRESS = 0x1234;
    /**
     * Request code for the cloud service page; onActivityResult matches it to set
     * mOperationCloudService.
     */
    private static final int REQUEST_CLOUD_STATUS = 2;

    /**
     * Horizontal day list laid out in reverse. Taps arrive in onDateItemClicked, and showPlayTime
     * and setEnabled scroll the selected day into view.
     */
    @BindView(R2.id.ll_play_date_container)
    JARecyclerView mDateRv;
    private X35PlayDateRecyclerAdapter mDateAdapter;

    /**
     * Button row bound to mUsualFunctionAdapter in initView.
     */
    @BindView(R2.id.ll_cnth_event_control_container)
    JARecyclerView mDisplayFunctionControlRv;
    private DisplayFunctionRecyclerAdapter mFunctionAdapter;

    @BindView(R2.id.ll_cloud_container)
    LinearLayout mFreeCloudLl;
    @BindView(R2.id.tv_event_play_time)
    TextView mDownTimeTv;
    @BindView(R2.id.tv_event_play_package)
    TextView mPackageContentTv;
    @BindView(R2.id.tv_event_play_type_1)
    TextView mEventType1Tv;
    @BindView(R2.id.tv_event_play_type_2)
    TextView mEventType2Tv;
    @BindView(R2.id.ll_event_playback_function_container)
    LinearLayout mPlaybackFunctionLl;
    @BindView(R2.id.tv_event_playback_all)
    TextView mPlaybackAllTv;
    @BindView(R2.id.ll_event_live_container)
    LinearLayout mLiveLl;
    @BindView(R2.id.tv_event_live_view)
    TextView mLiveTv;
    /**
     * Shows the event blocks and the current playback second. Its move callbacks stop playback,
     * and its stop callback schedules a restart through mHandler.
     */
    @BindView(R2.id.dtbv_event_play_bar)
    X35DateTimeBarView mDateTimeBar;
    /**
     * Loading sweep shown by showLoadingView and hidden by dismissLoadingView.
     */
    @BindView(R2.id.view_event_search_loading)
    View mSearchLoadingV;
    /**
     * The two scale arrows swap images and slide out or in whenever the time bar changes scale.
     */
    @BindView(R2.id.iv_scale_left)
    ImageView mScaleImgLeftIv;
    @BindView(R2.id.iv_scale_right)
    ImageView mScaleImgRightIv;

    /**
     * Made visible by showHumanoidTypeLabel; nothing here hides it again.
     */
    @BindView(R2.id.ll_event_humanoid_type_container)
    LinearLayout mHumanoidLayout;

    /**
     * Configuration presenter: it provides device flags (battery, share, NVR alert, trial), button
     * configuration, and the download and cloud-service bundles.
     */
    private EventConfigContact.Presenter mEventConfigPresenter = new X35EventConfigPresenter();

    /**
     * Active control presenter. Once set, it is always one of the two final instances below. It
     * stays null until saved state, an event_type contact or selectPlayMode assigns it, and most
     * playback callbacks expect it to be set.
     */
    private EventControlContact.Presenter mEventControlPresenter;
    /**
     * Both control presenters live as long as the fragment. Switching modes only swaps
     * mEventControlPresenter, and equals against these instances is how every method tells which
     * mode is active.
     */
    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();

    /**
     * Buttons currently in the row, in display order. The bind/unbind methods edit it, and
     * contains checks on the key 93 entry decide whether fast replay is on screen.
     */
    protected final List<FunctionViewInfo> mUsualFunctionList = new ArrayList<>();
    private DisplayFunctionRecyclerAdapter mUsualFunctionAdapter;

    /**
     * Formats "HH:mm:ss" in GMT for the drag label; it is created in init.
     */
    protected SimpleDateFormat mTimeFormat;

    /**
     * Set in onRenderInit and used by start() and onConfigurationChanged.
     */
    private RenderPipe mRenderPipe;

    /**
     * Starts true. start() and a same-day search result set it, and a landscape switch clears it.
     * It decides which date flag onConfigurationChanged sends.
     */
    private boolean mHasDateChanged = true;
    /**
     * Set by onCreateView after restoring state, so onViewCreated re-applies the play mode exactly
     * once.
     */
    private boolean mReCreate;
    /**
     * True while replaying a clip opened from a message ("msg_reply" argument). showPlayTime and
     * showPlayCompleted then stop at the event end and ask the overlay for replay or next. Most
     * user actions clear it.
     */
    private boolean mShowMsgReplay;
    private boolean mSupportChannelSwitch = false;
    /**
     * Whether the total-time label is on the overlay. The tap gesture sets it, live view clears
     * it, and contacts carrying record_total_time keep it in step.
     */
    private boolean mIsRecordTotalTimeShow;
    /**
     * True when the cloud tab is selected. The 4G trial timer and trial time-out handling apply
     * only while it is false.
     */
    private boolean mIsCloud;
    /**
     * The "from" argument; back() skips the jump to live view for the values 5, 6, 7 and 21.
     */
    private int mFromType;
    private int mFromTag;
    /**
     * Launch start time in seconds from "timestamp"; 0 means none. The first same-day search plays
     * from it and resets it to 0. In cloud mode it is first moved to an event start.
     */
    private int mPlayTimeInSec;
    /**
     * Time picked in the calendar, in seconds. obtainSpecifiedPlaybackTime applies its time of day
     * to later day searches until a mode change, channel change, enable or calendar reopen resets
     * it.
     */
    private int mPlayTimeSelectInSec;
    /**
     * Bar second stored when a released drag starts a new day search; showSearchResult plays it
     * once and clears it.
     */
    private int mDateChangePlayTimeInSec;
    /**
     * End second of the message event. showPlayTime stops there, and the overlay's next action
     * starts from it on the common presenter.
     */
    private int mMSgPlayTimeEndInSec;
    /**
     * Start second that the overlay's replay action plays again.
     */
    private int mMsgPlayTimeStartInSec;
    /**
     * Start of the tap-count window for onPlayBackContentClicked, in milliseconds; 0 forces the
     * next tap to start a new window.
     */
    private long mStartClickTime;
    private int mClickCount;
    /**
     * Last total-duration label built by showRecordDuration, kept for the hidden tap gesture.
     */
    private String mRecordTotalTime;

    /**
     * Becomes true once a search result has started playback; start() clears it.
     */
    private boolean mSearchAndPlay;
    /**
     * Set when the cloud service page returns OK; after that showCloudOpenTip no longer appears.
     */
    private boolean mOperationCloudService;

    /**
     * Dialogs are built on first use and then reused; onDestroyView dismisses most of them and
     * clears their fields.
     */
    private CommonCheckDialog mNvrTimeSyncTipsDialog;
    private CommonTipDialog mCloudOpenTip;
    private CommonTipDialog mOtherCardDialog;
    private ProgressBarDialog mTFCardFormatProgressDialog;
    private X35LoadingDialog mTFCardFormatLoadingDialog;
    private CommonTipDialog mTFCardFormatTipsDialog;
    /**
     * Progress value carried from one format tick to the next; 0 ends the tick chain.
     */
    private float mTFCardFormatTime = 0;

    /**
     * Restores the active presenter from the "event_type" value written by onSaveInstanceState. 2
     * selects the cloud presenter and always shows the fast-replay button; 1 selects the common
     * presenter and shows that button only for battery devices. Any other value, including the -1
     * default, leaves the presenter unset. mReCreate makes onViewCreated re-apply the mode once
     * the views exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            int eventType = savedInstanceState.getInt("event_type", -1);
            if (2 == eventType) {
                mEventControlPresenter = mCloudEventControlPresenter;
                mReCreate = true;
                bindFastReplayFunction();
            } else if (1 == eventType) {
                mEventControlPresenter = mCommonEventControlPresenter;
                mReCreate = true;
                if (mEventConfigPresenter.isBatteryDevice()) {
                    bindFastReplayFunction();
                } else {
                    unbindFastReplayFunction();
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Runs after the base class has built the views, so selectPlayMode can use the time bar and
     * lists. The flag is cleared first, so the re-selection happens once per recreation.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mReCreate) {
            mReCreate = false;
            selectPlayMode(mCloudEventControlPresenter.equals(mEventControlPresenter));
        }
    }

    /**
     * Writes 2 when the cloud presenter is active and 1 otherwise. That includes the case where no
     * presenter has been chosen yet, because equals(null) is false by the Object contract.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("event_type", mCloudEventControlPresenter.equals(mEventControlPresenter) ? 2 : 1);
    }

    /**
     * Copies launch parameters. "from" feeds back(), "timestamp" is a start time in seconds used
     * by the first search result, and "msg_reply" enables message replay. The presenters receive
     * the arguments only while no active presenter exists, so a later call updates these fields
     * but not the presenters.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            mFromType = args.getInt("from", 0);
            mPlayTimeInSec = args.getInt("timestamp", 0);
            mFromTag = args.getInt("message_display_tag", -1);
            mShowMsgReplay = args.getBoolean("msg_reply", false);
            if (mEventControlPresenter == null) {
                mEventConfigPresenter.setArguments(args);
                mCommonEventControlPresenter.setArguments(args);
                mCloudEventControlPresenter.setArguments(args);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_lenslinkage_event_ctrl_layout_x35;
    }

    /**
     * Registers all three presenters with the base class, so both control presenters follow the
     * fragment lifecycle even while only one is active.
     */
    @Override
    protected void addPresenters() {
        addToPresenters(mEventConfigPresenter);
        addToPresenters(mCommonEventControlPresenter);
        addToPresenters(mCloudEventControlPresenter);
    }

    /**
     * Order matters here. initView builds the adapters that configFunction and setEnabled work on.
     * Both bridges are registered before setEnabled(true, false) sends anything. If the surface
     * already exists, the channel is pushed to the presenters straight away instead of waiting for
     * a screen change.
     */
    @Override
    protected void init() {
        initView();
        // GMT formatting prints the bar's seconds unchanged as wall-clock time. start() builds its
        // default time by adding the default zone's raw offset to the clock, so the label shows
        // local time.
        mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        mTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        mEventConfigPresenter.configFunction();
        if (isSurfaceCreated()) {
            onSelectScreenChanged(false, 0, getChannel());
        }
        ContactBridge.register(this);
        ContactBridge.register(mFloatViewBridge);
        setEnabled(true, false);
        mViewHelper.bindAdapter2View(mUsualFunctionAdapter);
    }

    /**
     * Resumes the active presenter only when this page is marked visible and a presenter has been
     * chosen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && mEventControlPresenter != null) {
            mEventControlPresenter.onResume();
        }
    }

    /**
     * When pausePlay reports that it paused playback, recordings are stopped and the play button
     * is shown; the common presenter is also muted and its buttons reset. Fast replay (key 93) is
     * then switched off with a presenter call so it is not still on after returning, and message
     * replay ends.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && mEventControlPresenter != null) {
            if (mEventControlPresenter.pausePlay()) {
                mEventControlPresenter.stopAllRecord();
                if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                    showStopPlayState();
                    mEventControlPresenter.enableSound(false, true);
                }
                showPlayButton();
            }
            mEventControlPresenter.onPause();
            FunctionViewInfo speedPlayFunction = mViewHelper.getFunctionView(93);
            if (speedPlayFunction.isPressed() && mUsualFunctionList.contains(speedPlayFunction)) {
                mViewHelper.setPressStatus(speedPlayFunction, false, false);
                replayMode(false, true);
            }
            if (mShowMsgReplay) {
                mShowMsgReplay = false;
            }
        }
    }

    /**
     * Cancels only the pending traffic-use message; other queued messages remain until onDestroy
     * or onDestroyView.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mHandler != null) {
            mHandler.removeMessages(MSG_4G_TRAIL_VIDEO_PLAY_WITHOUT_OPERATE);
        }
    }

    /**
     * Clears every queued message while mHandler still exists, then stops playback only when the
     * visible page is in cloud mode.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (getUserVisibleHint() && mEventControlPresenter != null && mEventControlPresenter.equals(mCloudEventControlPresenter)) {
            mEventControlPresenter.stopPlay();
        }
    }

    /**
     * Tears down in order: the trial tip flags for the "preview_with_playback" key, both bridge
     * registrations, all handler messages, then the dialogs. mHandler becomes null here, which the
     * time-bar, trial and format paths check for before posting.
     */
    @Override
    public void onDestroyView() {
        IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
        IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);
        ContactBridge.unregister(this);
        ContactBridge.unregister(mFloatViewBridge);
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (mOtherCardDialog != null && mOtherCardDialog.isShowing()) {
            mOtherCardDialog.dismiss();
        }
        if (mCloudOpenTip != null) {
            if (mCloudOpenTip.isShowing()) {
                mCloudOpenTip.dismiss();
            }
            mCloudOpenTip = null;
        }
        if (mNvrTimeSyncTipsDialog != null) {
            if (mNvrTimeSyncTipsDialog.isShowing()) {
                mNvrTimeSyncTipsDialog.dismiss();
            }
            mNvrTimeSyncTipsDialog = null;
        }
        if (mTFCardFormatLoadingDialog != null) {
            if (mTFCardFormatLoadingDialog.isShowing()) {
                mTFCardFormatLoadingDialog.dismiss();
            }
            mTFCardFormatLoadingDialog = null;
        }
        if (mTFCardFormatTipsDialog != null) {
            if (mTFCardFormatTipsDialog.isShowing()) {
                mTFCardFormatTipsDialog.dismiss();
            }
            mTFCardFormatTipsDialog = null;
        }
        super.onDestroyView();
    }

    /**
     * Sets the static labels and both lists, then wires the time bar. A drag start cancels pending
     * restarts, each move stops playback and updates the floating time label, and a drag end
     * schedules MSG_START_FAST_PLAY one second later.
     */
    private void initView() {
        initAdapter();

        mEventType1Tv.setText(SrcStringManager.SRC_playback_Screen_movement);
        mEventType2Tv.setText(SrcStringManager.SRC_alarm_someone_show);
        mLiveTv.setText(SrcStringManager.SRC_playback_Live_view);

        // View-all stays disabled and dimmed to 0.7 until showSearchResult finds records.
        // onSearchStart, selectPlayMode and onSelectScreenChanged reset it the same way.
        mPlaybackAllTv.setClickable(false);
        mPlaybackAllTv.setAlpha(0.7f);
        mPlaybackAllTv.setText(SrcStringManager.SRC_playback_View_all_playbacks);

        mDisplayFunctionControlRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControlRv.setAdapter(mUsualFunctionAdapter);

        // reverseLayout is true, so position 0 is laid out at the end edge of the row, and
        // scrollToPosition(0) brings that edge into view.
        mDateRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mDateRv.setAdapter(mDateAdapter);
        mDateRv.scrollToPosition(0);

        // In right-to-left locales the live button uses the right-rounded background instead of
        // the layout default.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mLiveLl.setBackgroundResource(R.drawable.shape_corner_right);
        }

        // When the common presenter reports another card in use, the live button is dimmed to half
        // opacity and disabled from the start.
        if (mCommonEventControlPresenter.isUsingOtherCard()) {
            mLiveLl.setAlpha(0.5f);
            mLiveLl.setEnabled(false);
        }

        mDateTimeBar.setOnTimeBarMoveListener(new DateTimeBarViewScale.OnTimeBarMoveListener() {
            // Drag start. It cancels a pending restart or auto-advance. When records are loaded
            // and playback is running (no play button shown), it marks the stopped state; the
            // common presenter is also muted.
            @Override
            public void onTimeBarStart(int timeInSec) {
                removeDelayRunnable();
                if (mEventControlPresenter != null) {
                    List<EventProperty> records = mEventControlPresenter.getRecords();
                    if (records != null && !records.isEmpty() && !isPlayButtonShowing()) {
                        showStopPlayState();
                    }
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                        mEventControlPresenter.enableSound(false, false);
                    }
                }
            }

            // Each move drops the pending HIDE_TIME so the time label stays up during the drag.
            // updateTimeText queues it again, so the label clears 1 s after the last move.
            @Override
            public void onTimeBarMove(int timeInSec) {
                if (mHandler != null) {
                    mHandler.removeMessages(HIDE_TIME);
                }
                if (mEventControlPresenter != null) {
                    // The common presenter on a device for which isThirdDevice("2") is true always
                    // stops and refreshes. Elsewhere, stopPlay receives the trial time-out flag
                    // (set only for the common presenter after a trial time-out), and the UI
                    // changes only if stopPlay reports a stop.
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter) && mEventControlPresenter.isThirdDevice("2")) {
                        mEventControlPresenter.stopPlay();
                        hideErrorPrompt();
                        showStopPlayState();
                        mViewHelper.updateAdapterData(mUsualFunctionAdapter, mUsualFunctionList, true);
                    } else {
                        boolean keepIOTTrailPlaySta = false;
                        if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                            keepIOTTrailPlaySta = IOTOnTrialTipsTool.getDefault()
                                    .getTipsTimeOutTag("preview_with_playback", false);
                        }
                        if (mEventControlPresenter.stopPlay(keepIOTTrailPlaySta)) {
                            showStopPlayState();
                            mViewHelper.updateAdapterData(mUsualFunctionAdapter, mUsualFunctionList, true);
                        }
                    }
                }
                // The multiplication uses a long: 3725 s becomes 3,725,000 ms, which prints as
                // 01:02:05.
                updateTimeText(timeInSec * 1000L);
            }

            // The restart waits 1000 ms. A new drag within that time calls removeDelayRunnable
            // from onTimeBarStart, so only the final release starts playback. msg.obj carries
            // whether the bar actually moved.
            @Override
            public void onTimeBarMoveStop(boolean move) {
                Message msg = Message.obtain();
                msg.what = MSG_START_FAST_PLAY;
                msg.obj = move;
                mHandler.sendMessageDelayed(msg, 1000L);
            }

            @Override
            public void onTimeBarScale(int level, boolean isLarge) {

            }
        });

        // Arrows swap images and slide over 1000 ms. When isLarge is true, the left arrow moves 0
        // to -100 px and the right 0 to 100 px, outward. Otherwise they move -100 to 0 and 100 to
        // 0, inward. Both fade from 1 to 0 either way.
        mDateTimeBar.setOnScaleChangeListener(isLarge -> {
            mScaleImgLeftIv.setImageResource(isLarge ? R.mipmap.playback_timeline_arrow_left
                    : R.mipmap.playback_timeline_arrow_right);
            mScaleImgRightIv.setImageResource(isLarge ? R.mipmap.playback_timeline_arrow_right
                    : R.mipmap.playback_timeline_arrow_left);
            PropertyValuesHolder leftHolder = PropertyValuesHolder.ofFloat("translationX", isLarge ? 0 : -100, !isLarge ? 0 : -100);
            PropertyValuesHolder rightHolder = PropertyValuesHolder.ofFloat("translationX", isLarge ? 0 : 100, isLarge ? 100 : 0);
            PropertyValuesHolder alphaLeftHolder = PropertyValuesHolder.ofFloat("alpha", 1F, 0F);
            PropertyValuesHolder alphaRightHolder = PropertyValuesHolder.ofFloat("alpha", 1F, 0F);
            ValueAnimator leftAnimator = ObjectAnimator.ofPropertyValuesHolder(mScaleImgLeftIv, leftHolder, alphaLeftHolder);
            ValueAnimator rightAnimator = ObjectAnimator.ofPropertyValuesHolder(mScaleImgRightIv, rightHolder, alphaRightHolder);
            leftAnimator.setDuration(1000);
            leftAnimator.start();
            rightAnimator.setDuration(1000);
            rightAnimator.start();
        });
    }

    /**
     * Does nothing in landscape. Otherwise it sends the formatted time to the overlay as
     * "timebar_move_time" and queues HIDE_TIME, which sends null for the same key after 1000 ms.
     */
    private void updateTimeText(long timeInMillis) {
        if (isLandscapeDisplay()) {
            return;
        }
        String timeStr = mTimeFormat.format(new Date(timeInMillis));
        Bundle bundle = new Bundle();
        bundle.putString("timebar_move_time", timeStr);
        ContactBridge.send(mFloatViewBridge, bundle);

        Message msg = new android.os.Message();
        msg.what = HIDE_TIME;
        mHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Builds the initial button row in the order 87, 81, 75, 78, 84. Keys 93 and 87 are later
     * inserted or removed by the bind/unbind methods. The sound state comes from the cloud
     * presenter's saved preference and is mirrored onto keys 81 and 28.
     */
    private void initAdapter() {
        int screenWidth = mIDisplayView.getScreenSize().getWidth();

        FunctionViewInfo downloadInfo = mViewHelper.getFunctionView(87);
        mUsualFunctionList.add(downloadInfo);

        FunctionViewInfo playVoice = mViewHelper.getFunctionView(81);
        if (mIDisplayView != null) {
            mIDisplayView.updateSoundStatus(mCloudEventControlPresenter.isEnableEventSound());
            mViewHelper.setPressStatus(81, mIDisplayView.getSoundStatus(), false);
            mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
        }
        mUsualFunctionList.add(playVoice);

        FunctionViewInfo cameraInfo = mViewHelper.getFunctionView(75);
        mUsualFunctionList.add(cameraInfo);
        FunctionViewInfo videoInfo = mViewHelper.getFunctionView(78);
        mUsualFunctionList.add(videoInfo);
        FunctionViewInfo executeOrientationInfo = mViewHelper.getFunctionView(84);
        mUsualFunctionList.add(executeOrientationInfo);

        mUsualFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mUsualFunctionAdapter.setViewType(5);
        mUsualFunctionAdapter.setSameMarginLayout(2, screenWidth);
        mUsualFunctionAdapter.setFunctionViewStateListener(this);
        mUsualFunctionAdapter.setData(mUsualFunctionList);

        mFunctionAdapter = mUsualFunctionAdapter;

        mDateAdapter = new X35PlayDateRecyclerAdapter(getContext());
        mDateAdapter.setOnItemClickListener(this);
        mDateAdapter.appendData();
    }

    /**
     * Runs on switching to landscape while the page is visible with a presenter. It packs the mode
     * (1 common, 2 cloud), the bar's current second and the bar progress into a contact on this
     * "event" tag, sent with sendByStick, plus one of two date flags. It also sends cruise_show2
     * false to the overlay and hides the time label. mHasDateChanged is cleared after any
     * landscape switch, visible or not.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getUserVisibleHint()) {
                if (mEventControlPresenter != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("event_type", mEventControlPresenter.equals(mCommonEventControlPresenter) ? 1 : 2);
                    bundle.putInt("event_time", mDateTimeBar.getCurrentTimeInSecond());
                    bundle.putFloat("event_scale", mDateTimeBar.getProgress());
                    // start() sets mHasDateChanged and clears mSearchAndPlay, and only a search
                    // result that started playback sets mSearchAndPlay. So true/false here means a
                    // day search began but playback has not started.
                    if (mHasDateChanged && !mSearchAndPlay) {
                        bundle.putBoolean("event_date_changed_with_play", true);
                    } else {
                        bundle.putBoolean("event_date_changed", mHasDateChanged);
                    }
                    ContactBridge.sendByStick(this, bundle);
                    // When the landscape-parallel habit is on, key 162 is shown pressed.
                    // Keep-aspect rendering is also switched off for full screen if the current
                    // channel has it on.
                    if (HabitCache.isEnableLandParallel()) {
                        FunctionViewInfo aspectInfo = mViewHelper.getFunctionView(162);
                        if (aspectInfo != null) {
                            mViewHelper.setPressStatus(aspectInfo, true, false);
                        }
                    }
                    if (mRenderPipe.isKeepAspect(getChannel())) {
                        mRenderPipe.switchFullScreenEnableKeepAspect(false);
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("cruise_show2", false);
                ContactBridge.sendByStick(mFloatViewBridge, bundle);
                mHandler.sendEmptyMessage(HIDE_TIME);
            }
            mHasDateChanged = false;
        }
        // Orientation changes in either direction reach the active presenter, but only for the
        // visible page.
        if (getUserVisibleHint() && mEventControlPresenter != null) {
            mEventControlPresenter.screenOrientationChange(newConfig.orientation);
        }
    }

    /**
     * Receives contacts for the "event" tag. event_type 1 picks the common presenter and any other
     * value the cloud one, with the same fast-replay rule as onCreateView. A non-negative
     * event_time in seconds moves the bar, and the day list's adapter is set again on the next
     * frame; the inner null check covers views released before the post runs. event_scale restores
     * bar progress. Always returns null.
     */
    @Override
    public Object onContactAvailable(Bundle contact) {
        if (contact.containsKey("event_type")) {
            int eventType = contact.getInt("event_type", 1);
            mEventControlPresenter = eventType == 1
                    ? mCommonEventControlPresenter : mCloudEventControlPresenter;
            if (eventType == 1) {
                if (mEventConfigPresenter.isBatteryDevice()) {
                    bindFastReplayFunction();
                } else {
                    unbindFastReplayFunction();
                }
            } else {
                bindFastReplayFunction();
            }
        }
        if (contact.containsKey("event_time")) {
            int eventTime = contact.getInt("event_time", -1);
            if (eventTime >= 0) {
                showPlayTime(eventTime * 1000L);
                mDateTimeBar.markCurrentDate();
            }
            if (mDateRv != null && mDateAdapter != null) {
                mDateRv.post(() -> {
                    if (mDateRv != null && mDateAdapter != null) {
                        mDateRv.setAdapter(mDateAdapter);
                    }
                });
            }
        }
        if (contact.containsKey("event_scale")) {
            float scale = contact.getFloat("event_scale", -1);
            if (scale >= 0) {
                mDateTimeBar.setProgress(scale);
            }
        }
        // Redraws the blocks from the presenter's loaded records and hides the loading sweep when
        // there are none. This relies on a presenter already chosen, possibly by event_type
        // earlier in this same bundle.
        if (contact.containsKey("event_date_changed") && contact.getBoolean("event_date_changed")) {
            List<EventProperty> records = mEventControlPresenter.getRecords();
            showSearchResult(records, false);
            if (records == null || records.isEmpty()) {
                dismissLoadingView();
            }
        }
        return null;
    }

    /**
     * Enable with reset tells the overlay to show the play button (and the channel switch when
     * supported) and calls start() if the surface exists. Any enable scrolls the selected day into
     * view and re-syncs sound: during fast replay an active sound (key 81) is turned off,
     * otherwise keys 81 and 28 follow the saved preference. Disable with reset clears the
     * overlay's prompt, error and buttons.
     */
    @Override
    public void setEnabled(boolean enabled, boolean reset) {
        super.setEnabled(enabled, reset);
        if (mEventControlPresenter != null) {
            mEventControlPresenter.setEnabled(enabled, reset);
        }
        if (enabled) {
            if (reset) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("play_btn", true);
                if (mSupportChannelSwitch) {
                    bundle.putBoolean("play_channel_switch", true);
                }
                ContactBridge.send(mFloatViewBridge, bundle);
                if (isSurfaceCreated()) {
                    start();
                }
            }
            // getSelectIndex is negative when no day is selected. The list scrolls only when the
            // selected item is not fully visible.
            int index = mDateAdapter.getSelectIndex();
            if (index >= 0) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mDateRv.getLayoutManager();
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > index
                        || layoutManager.findLastCompletelyVisibleItemPosition() < index) {
                    mDateRv.scrollToPosition(index);
                }
            }
            FunctionViewInfo speedPlayFunction = mViewHelper.getFunctionView(93);
            if (mUsualFunctionList.contains(speedPlayFunction) && speedPlayFunction.isPressed()) {
                FunctionViewInfo soundEvent = mViewHelper.getFunctionView(81);
                if (soundEvent.isPressed()) {
                    sound(!soundEvent.isPressed());
                }
            } else {
                if (mIDisplayView != null) {
                    mIDisplayView.updateSoundStatus(mCloudEventControlPresenter.isEnableEventSound());
                    mViewHelper.setPressStatus(81, mIDisplayView.getSoundStatus(), false);
                    mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
                }
            }
            // Any enable drops a pending calendar time or drag position, so the next search uses
            // its own default start point.
            mPlayTimeSelectInSec = 0;
            mDateChangePlayTimeInSec = 0;
        } else if (reset) {
            Bundle bundle = new Bundle();
            bundle.putString("play_prompt", null);
            bundle.putString("play_error", null);
            bundle.putBoolean("play_btn", false);
            bundle.putBoolean("play_channel_switch", false);
            ContactBridge.send(mFloatViewBridge, bundle);
            hidePlayButton();
        }
    }

    /**
     * Default start time is the argument timestamp (seconds) when given, otherwise the clock
     * shifted by the default zone's raw offset; for example, a +8 h zone adds 28,800,000 ms. Calls
     * from other threads are posted to the UI thread; the current thread is recognized by its name
     * "main".
     */
    @Override
    public void start() {
        long startTime = mPlayTimeInSec > 0 ? mPlayTimeInSec * 1000L
                : System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
        if (Thread.currentThread().getName().equals("main")) {
            start(startTime, true);
        } else {
            getActivity().runOnUiThread(() -> start(startTime, true));
        }
    }

    /**
     * Resets the bar and buttons, stops current playback and asks the presenter to search the day
     * containing startTime; results arrive in onSearchStart and showSearchResult. showPrompt is
     * true only from start()/restart. Date picks pass false, which skips the render reset and the
     * schedule reload.
     */
    public void start(long startTime, boolean showPrompt) {
        showPlayTime(startTime);
        mDateTimeBar.markCurrentDate();

        showStopPlayState();
        hidePlayButton();
        mViewHelper.updateAdapterData(mUsualFunctionAdapter, mUsualFunctionList, true);
        // The render reset applies only in display mode 0: split 0, scrolling on, double-click
        // off.
        if (showPrompt && mRenderPipe.getDisplayMode() == 0) {
            mRenderPipe.setSplit(0);
            mRenderPipe.enableScroll(true);
            mRenderPipe.enableDoubleClick(false);
        }
        // Together these mean "new day requested, not yet playing", which onConfigurationChanged
        // reports.
        mSearchAndPlay = false;
        mHasDateChanged = true;
        mEventControlPresenter.stopPlay();
        mEventControlPresenter.searchSameDayRecord(startTime);
        if (showPrompt) {
            mEventControlPresenter.loadRecordSchedule();
        }
    }

    /**
     * On the visible page, a non-forced back goes to live view instead of leaving when the source
     * is not 5, 6, 7 or 21 and key 66 is enabled. checkRecording is asked first, with a message
     * matching that choice, and a false result consumes the back. Both early exits return false;
     * otherwise the base class decides.
     */
    @Override
    public boolean back(boolean isForced) {
        if (getUserVisibleHint()) {
            boolean tip2Live = !isForced && mFromType != 5 && mFromType != 6
                    && mFromType != 7 && mFromType != 21
                    && mViewHelper.getFunctionView(66).isEnabled();
            if (mEventControlPresenter != null && !mEventControlPresenter.checkRecording(tip2Live ?
                    getSourceString(SrcStringManager.SRC_preview_close_recording_operate) : getSourceString(SrcStringManager.SRC_preview_video_stop))) {
                return false;
            }
            if (tip2Live) {
                onLiveClicked(mLiveLl);
                return false;
            }
        }
        return super.back(isForced);
    }

    /**
     * Shared guard for mode switches, date changes, live view and downloads. It returns false when
     * the active presenter's recording check refuses, before the base class check runs.
     */
    @Override
    public boolean leave() {
        if (mEventControlPresenter != null && !mEventControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate))) {
            return false;
        }
        return super.leave();
    }

    /**
     * Recordings are stopped only on a forced exit. The bar's current second is always stored
     * through rememberLastBackToTime when both the presenter and the bar exist.
     */
    @Override
    public void exit(boolean isForced) {
        if (isForced && mEventControlPresenter != null) {
            mEventControlPresenter.stopAllRecord();
        }
        if (mEventControlPresenter != null && mDateTimeBar != null) {
            mEventControlPresenter.rememberLastBackToTime(mDateTimeBar.getCurrentTimeInSecond());
        }
    }

    /**
     * Keeps the render pipe for start() and onConfigurationChanged before passing it to the base
     * class.
     */
    @Override
    public void onRenderInit(RenderPipe renderPipe) {
        mRenderPipe = renderPipe;
        super.onRenderInit(renderPipe);
    }

    /**
     * clearDraw resets the view for a new channel: pending restarts, prompts, loading, total
     * duration, blocks, calendar marks, and message replay once an end time is known. Both control
     * presenters always receive the channel. The config presenter's flag is true only when not
     * clearing and a playback view has been created.
     */
    @Override
    public void onSelectScreenChanged(boolean clearDraw, int preChannel, int channel) {
        if (clearDraw) {
            removeDelayRunnable();
            hideErrorPrompt();
            dismissLoadingView();
            showRecordDuration(0);
            if (mDateTimeBar != null) {
                mDateTimeBar.clearBlock();
                mPlaybackAllTv.setClickable(false);
                mPlaybackAllTv.setAlpha(0.7f);
            }
            X35CalendarDialog dialog = (X35CalendarDialog) getCalendarDialog(true);
            if (dialog != null) {
                dialog.loadRecordSchedule(null);
            }
            if (mShowMsgReplay && mMSgPlayTimeEndInSec != 0) {
                mShowMsgReplay = false;
            }
        }
        mCommonEventControlPresenter.selectChannel(channel);
        mCloudEventControlPresenter.selectChannel(channel);
        mEventConfigPresenter.selectChannel(channel, !clearDraw && mIDisplayView.isPlaybackCreated(false, true));
        mDateTimeBar.abortScroll();
        mPlayTimeSelectInSec = 0;
        mDateChangePlayTimeInSec = 0;
    }

    /**
     * Cancels the pending drag restart and auto-advance, then sends "event_event_stop" with
     * sendByStick on this fragment's own "event" tag.
     */
    private void removeDelayRunnable() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_START_FAST_PLAY);
            mHandler.removeMessages(MSG_AUTO_PLAY_NEXT);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("event_event_stop", true);
        ContactBridge.sendByStick(this, bundle);
    }

    @Override
    public void unbindDownloadVideoFunction() {
        mViewHelper.unbindView(87, mUsualFunctionList);
    }

    /**
     * Puts key 87 right after key 93 (index 1) when the fast-replay button is in the row,
     * otherwise first.
     */
    @Override
    public void bindDownloadVideoFunction() {
        FunctionViewInfo playFunction = mViewHelper.getFunctionView(93);
        int index = mUsualFunctionList.indexOf(playFunction);
        int target = index > -1 ? 1 : 0;
        mViewHelper.bindView(87, mUsualFunctionList, target, false, mUsualFunctionAdapter);
    }

    /**
     * Safe to call repeatedly: key 93 is inserted at index 0 only when absent, and
     * unbindFastReplayFunction removes it only when present.
     */
    @Override
    public void bindFastReplayFunction() {
        FunctionViewInfo playFunction = mViewHelper.getFunctionView(93);
        int index = mUsualFunctionList.indexOf(playFunction);
        if (index <= -1) {
            mViewHelper.bindView(93, mUsualFunctionList, 0, false, mUsualFunctionAdapter);
        }
    }

    @Override
    public void unbindFastReplayFunction() {
        FunctionViewInfo playFunction = mViewHelper.getFunctionView(93);
        int index = mUsualFunctionList.indexOf(playFunction);
        if (index >= 0) {
            mViewHelper.unbindView(93, mUsualFunctionList);
        }
    }

    @Override
    public void setEventBlockColor(int start, int end) {
        mDateTimeBar.putBlockColor(start, end);
    }

    @Override
    public void showHumanoidTypeLabel() {
        mHumanoidLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches button taps by key. Keys 75, 84 and 87, and any unknown key, return true; keys
     * 78, 81 and 93 return false. The value is handed back to DisplayFunctionRecyclerAdapter.
     */
    @Override
    public boolean onFunctionViewClicked(View view, FunctionViewInfo viewInfo, int position) {
        boolean intercept = true;
        switch (viewInfo.getKey()) {
            case 75:                  //截屏
                capture();
                break;
            case 78:                  //录屏
                // The new recording state is the inverse of the pressed state at tap time;
                // fromClick true reaches stopRecord.
                record(!viewInfo.isPressed(), true);
                intercept = false;
                break;
            case 81:                  //声音
                if (mIDisplayView != null) {
                    mIDisplayView.updateSoundStatus(!viewInfo.isPressed());
                }
                // The display view, the presenter and keys 81/28 change first;
                // saveEnableEventSound then reads viewInfo's pressed state after sound() has run.
                sound(!viewInfo.isPressed());
                mCloudEventControlPresenter.saveEnableEventSound(viewInfo.isPressed());
                intercept = false;
                break;
            case 93:
                // Fast replay toggles only when the active presenter supports it. Otherwise a
                // popup above the button says so for 3 s.
                if (mEventControlPresenter.isSupportFastMode()) {
                    replayMode(!viewInfo.isPressed(), true);
                    if (mShowMsgReplay) {
                        mShowMsgReplay = false;
                    }
                } else {
                    showAsTopWindow(view, getSourceString(SrcStringManager.SRC_playback_device_not_support_speed_playback));
                }
                intercept = false;
                break;
            case 87:
                gotoDownload();
                break;
            // Asks the display view for sensor landscape and then, immediately, for unspecified
            // orientation.
            case 84:
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
            default:
                break;
        }
        return intercept;
    }

    @Override
    public boolean onFunctionViewTouch(View view, FunctionViewInfo viewInfo, int position, MotionEvent event) {
        return false;
    }

    @Override
    public void onFunctionViewLayout(View view, FunctionViewInfo viewInfo, int position) {

    }

    /**
     * Tab tag 1 selects cloud mode; any other tag selects the common mode. Fast replay is switched
     * off before the swap. mIsCloud is set before selectPlayMode because that method reads it to
     * cancel the 4G trial timer message.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TextView tv = (TextView) tab.getCustomView();
        if (tv != null) {
            tv.setTextColor(Color.BLACK);
        }
        // On a hidden page only the blocks are cleared; selectPlayMode then just swaps the
        // presenter.
        if (!getUserVisibleHint()) {
            mDateTimeBar.clearBlock();
        }
        FunctionViewInfo speedPlayFunction = mViewHelper.getFunctionView(93);
        if (speedPlayFunction.isPressed() && mUsualFunctionList.contains(speedPlayFunction)) {
            mViewHelper.setPressStatus(speedPlayFunction, false, false);
            replayMode(false, true);
        }
        int position = (int) tab.getTag();
        mIsCloud = 1 == position;
        selectPlayMode(1 == position);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView tv = (TextView) tab.getCustomView();
        if (tv != null) {
            tv.setTextColor(getResources().getColor(R.color.common_utils_black_50_transparent));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Forwards the switch state to the display view and drops any pending calendar time or drag
     * position.
     */
    @Override
    public void updatePlayModeSwitch(boolean switchABO, int visibleIndex, int enableSelIndex, String label) {
        mIDisplayView.updatePlayModeSwitch(switchABO, visibleIndex, enableSelIndex, label);
        mPlayTimeSelectInSec = 0;
        mDateChangePlayTimeInSec = 0;
    }

    /**
     * Switches between common and cloud playback. If leave() refuses, the display's switch is set
     * back to the current mode (1 cloud, 2 common, the reverse of onSaveInstanceState's numbering)
     * and nothing changes. Selecting the mode that is already active restarts playback when the
     * page is visible. A hidden page only swaps the presenter.
     */
    private void selectPlayMode(boolean isCloud) {
        if (!leave()) {
            int mode = mCloudEventControlPresenter.equals(mEventControlPresenter) ? 1 : 2;
            mIDisplayView.updatePlayModeSwitch(mode);
            return;
        }
        EventControlContact.Presenter presenter = isCloud ? mCloudEventControlPresenter
                : mCommonEventControlPresenter;
        if (presenter.equals(mEventControlPresenter)) {
            if (getUserVisibleHint()) {
                restart();
            }
            return;
        }
        if (!getUserVisibleHint()) {
            mEventControlPresenter = presenter;
            return;
        }
        // mIsCloud already holds the new tab choice from onTabSelected, so the 4G trial timer
        // message is cancelled when entering cloud mode.
        if (mIsCloud) {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_4G_TRAIL_VIDEO_PLAY_WITHOUT_OPERATE);
            }
        }
        // Clears the previous mode's calendar marks, duration, loading, prompts and blocks before
        // the new presenter searches.
        X35CalendarDialog calendarDialog = (X35CalendarDialog) getCalendarDialog(true);
        if (calendarDialog != null) {
            calendarDialog.loadRecordSchedule(null);
        }
        showRecordDuration(0);
        dismissLoadingView();
        hideErrorPrompt();
        mEventConfigPresenter.configDownloadFunction(isCloud);
        if (mDateTimeBar != null) {
            mDateTimeBar.clearBlock();
            mPlaybackAllTv.setClickable(false);
            mPlaybackAllTv.setAlpha(0.7f);
        }
        // Cloud always shows key 93; common shows it only for battery devices. Entering cloud also
        // mutes the outgoing presenter with the four-argument enableSound.
        if (isCloud) {
            showNormalCloudLayout();
            if (mEventControlPresenter != null) {
                mEventControlPresenter.enableSound(false, false, false, false);
            }
            bindFastReplayFunction();
        } else {
            showNormalTFCardLayout();
            if (mEventConfigPresenter.isBatteryDevice()) {
                bindFastReplayFunction();
            } else {
                unbindFastReplayFunction();
            }
        }
        // Both presenters are muted, and the outgoing one is disabled with reset. When no
        // presenter was active yet, the presenter not being selected is disabled instead.
        mCommonEventControlPresenter.enableSound(false, false);
        mCloudEventControlPresenter.enableSound(false, false);
        if (mEventControlPresenter != null) {
            mEventControlPresenter.setEnabled(false, true);
            if (mShowMsgReplay) {
                mShowMsgReplay = false;
            }
        } else if (presenter.equals(mCommonEventControlPresenter)) {
            mCloudEventControlPresenter.setEnabled(false, true);
        } else {
            mCommonEventControlPresenter.setEnabled(false, true);
        }
        // Re-applies the new presenter's stored replay mode, where 1 means fast. Normal mode in
        // cloud still calls the presenter; normal mode in common skips that call. setEnabled(true,
        // true) then runs start() when the surface exists.
        mEventControlPresenter = presenter;
        boolean fastMode = presenter.getCurrentReplayMode() == 1;
        replayMode(fastMode, isCloud || fastMode);
        setEnabled(true, true);
    }

    /**
     * Cloud-state callbacks push a prompt, an error or a purchase tip to the overlay. The ones
     * using handleNoCloud also force portrait.
     */
    @Override
    public void showCloudCanMigration() {
        handleNoCloud();
        showPlayErrorOnFloat(getSourceString(SrcStringManager.SRC_playback_have_cloud_can_migrate));
    }

    @Override
    public void showNoCloudAndBuy() {
        handleNoCloud();
        showCloudBuyTipsOnFloat(getSourceString(SrcStringManager.SRC_playback_Open_cloud_benefits), getString(SrcStringManager.SRC_deviceSetting_Open_now), false);
    }

    @Override
    public void showCloudDisabledWithShare() {
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_share_device_video), R.mipmap.icon_video_package);
        handleNoCloud();
    }

    @Override
    public void showCloudDisabledAndOpen() {
        showCloudOpenTip();
    }

    @Override
    public void showUsingOtherCardError() {
        hidePlayButton();
        dismissLoadingView();
        showPlayErrorOnFloat(getSourceString(SrcStringManager.SRC_devicelist_not_supported));
    }

    @Override
    public void showNormalCloudLayout() {
        showPlayPromptOnFloat(null);
    }

    /**
     * Forces portrait only; unlike handleNoTFCard, it leaves the play button and the loading sweep
     * as they are.
     */
    private void handleNoCloud() {
        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void showNoTFCard() {
        handleNoTFCard();
        showPlayErrorOnFloat(getString(SrcStringManager.SRC_playback_No_TFcard_found));
    }

    @Override
    public void showTFCardError() {
        handleNoTFCard();
        showPlayErrorOnFloat(getString(SrcStringManager.SRC_alarm_tf_exception));
    }

    @Override
    public void showNoTFCardWithCloud() {
        handleNoTFCard();
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_no_video));
    }

    @Override
    public void showNoTFCardWithBuyCloud() {
        handleNoTFCard();
        showPlayErrorOnFloat(getString(SrcStringManager.SRC_playback_No_TFcard_found));
    }

    @Override
    public void showNormalTFCardLayout() {
        showPlayPromptOnFloat(null);
    }

    /**
     * Shared reset for every missing or failing card state: portrait, no play button, no loading
     * sweep.
     */
    private void handleNoTFCard() {
        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        hidePlayButton();
        dismissLoadingView();
    }

    /**
     * Shows the no-video prompt and the stopped state. A false checkRecording(null), the same
     * result that makes leave() refuse, leads to stopRecord(false) here.
     */
    @Override
    public void showNoRecord() {
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_no_video_this_time));
        showStopPlayState();
        if (!mEventControlPresenter.checkRecording(null)) {
            mEventControlPresenter.stopRecord(false);
        }
    }

    /**
     * Moves the bar to the second the presenter reports after a seek.
     */
    @Override
    public void onSeekSuccess(int second) {
        mDateTimeBar.setCurrentTime(second);
    }

    @Override
    public void showLoading() {
        showLoadingView();
    }

    /**
     * Sweeps the loading view horizontally from one view width left of its start to screen height
     * plus one width, 2000 ms per pass, repeating until dismissLoadingView clears it. For example,
     * width 40 and height 1920 give -40 to 1960.
     */
    private void showLoadingView() {
        int loadingViewSize = mSearchLoadingV.getLayoutParams().width;
        TranslateAnimation translateAnimation = new TranslateAnimation(-loadingViewSize, getScreenSize().getHeight() + loadingViewSize, 0, 0);
        translateAnimation.setDuration(2000);
        translateAnimation.setRepeatMode(Animation.RESTART);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.start();
        mSearchLoadingV.setVisibility(View.VISIBLE);
        mSearchLoadingV.setAnimation(translateAnimation);
    }

    private void dismissLoadingView() {
        mSearchLoadingV.setVisibility(View.GONE);
        mSearchLoadingV.clearAnimation();
    }

    /**
     * Same as start(): uses the argument timestamp or the current local time and searches that
     * day, with the render reset and the schedule reload.
     */
    @Override
    public void restart() {
        start();
    }

    /**
     * Reacts only to the search for the bar's current day, so pre-searches of neighbouring days
     * are ignored. For example, with a day start D, a search at D - 86,400,000 ms returns
     * immediately, so loading is shown and blocks are cleared only for the visible day.
     */
    @Override
    public void onSearchStart(int timeInSec) {
        if (timeInSec * 1000L != DateUtil.getTheDateStartTime(mDateTimeBar.getCurrentTimeInMillis())) {
            return;
        }
        showLoading();
        showRecordDuration(0);
        mDateTimeBar.clearBlock();
        mPlaybackAllTv.setClickable(false);
        mPlaybackAllTv.setAlpha(0.7f);
        hideErrorPrompt();
    }

    /**
     * Handles a finished day search. A result for the bar's day starts playback and then
     * pre-searches the previous day; that result triggers a pre-search of the next day. Each
     * neighbour result redraws the blocks from getRecords. Hidden pages ignore results, and a zero
     * time only hides the loading sweep.
     */
    @Override
    public void showSearchResult(boolean result, List<EventProperty> properties, int timeInSec) {
        if (!getUserVisibleHint()) {
            return;
        }
        dismissLoadingView();
        if (timeInSec == 0) {
            return;
        }
        final long lastDay = DateUtil.getTheDateStartTime(mDateTimeBar.getCurrentTimeInMillis());
        final long preDay = lastDay - DAY_TIME_IN_MILLIS;
        final long nextDay = lastDay + DAY_TIME_IN_MILLIS;
        long time = DateUtil.getTheDateStartTime(timeInSec * 1000L);
        if (time == lastDay) {                                     //如果与当前时间为同一天则继续播放
            // A failed or empty search on the current day shows the no-video state and
            // pre-searches no neighbours.
            if (!result || properties == null || properties.isEmpty()) {
                showEmpty();
                return;
            }
            showRecordDuration(getTotalDuration(properties));
            // Records exist, so orientation is released and blocks are drawn before a start point
            // is chosen. showSearchResult(properties, true) may also move mPlayTimeInSec to the
            // start of its cloud event.
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            mHasDateChanged = true;
            showSearchResult(properties, true);
            // Start points are tried in this order: the launch timestamp, a time picked in the
            // calendar, the position left by a drag, then the last event on today or the first
            // event on other days.
            if (mPlayTimeInSec > 0) {
                // Message replay remembers where to start over and where to stop: the end of the
                // event containing the start time, or of the last event when findEvent finds none.
                if (mShowMsgReplay) {
                    mMsgPlayTimeStartInSec = mPlayTimeInSec;
                    EventProperty eventProperty = mEventControlPresenter.findEvent(mPlayTimeInSec);
                    if (eventProperty == null) {
                        eventProperty = properties.get(properties.size() - 1);
                    }
                    if (eventProperty != null) {
                        mMSgPlayTimeEndInSec = eventProperty.getEndTime();
                    }
                }
                mEventControlPresenter.startPlay(mPlayTimeInSec);
                mSearchAndPlay = true;
                // 指定位置播放逻辑执行完毕后需要清空位置标志位，否则后续搜索不同日期时也会立即播放指定位置
                mPlayTimeInSec = 0;
            } else {
                // Puts a calendar-picked time of day onto the bar's date; 0 means nothing was
                // picked.
                long specifiedPlaybackTime = obtainSpecifiedPlaybackTime(mDateTimeBar.getCurrentTimeInMillis());
                if (specifiedPlaybackTime > 0) {
                    // Starts in fast mode unless the target falls on the same day as the current
                    // clock, compared by DateUtil in GMT.
                    boolean fastMode = !DateUtil.isTheSameDay(System.currentTimeMillis(), specifiedPlaybackTime, "GMT");
                    mEventControlPresenter.startPlay((int) (specifiedPlaybackTime / 1000), fastMode);
                    mSearchAndPlay = true;
                } else {
                    // While the bar is still being dragged, the release handler starts playback
                    // instead.
                    if (mDateTimeBar.isMove()) {
                        return;
                    }
                    // A released drag stored its position here. It plays once and is cleared, and
                    // no neighbour pre-search runs on this path.
                    if (mDateChangePlayTimeInSec > 0) {
                        mEventControlPresenter.startPlay(mDateChangePlayTimeInSec);
                        mDateChangePlayTimeInSec = 0;
                        return;
                    }
                    int position = 0;
                    // isOnToday chooses the default event: today uses the last element and other
                    // days the first. Which one is newest depends on the presenter's ordering.
                    if (mEventControlPresenter.isOnToday(properties.get(0).getStartTime() * 1000L)) {
                        position = properties.size() - 1;
                    }
                    EventProperty property = properties.get(position);
                    int startTimeInSec = property.getFinalStartTimePoint();
                    showPlayTime(startTimeInSec * 1000L);
                    mEventControlPresenter.startPlay(startTimeInSec);
                    mSearchAndPlay = true;
                    // The neighbour pre-search chain starts only on this default path.
                    mEventControlPresenter.preSearchSameDayRecord(preDay);
                }
            }
        } else if (time == preDay) {                                   //前一天的数据加入时间轴，并继续预搜索后一天
            // Previous-day result: redraws the blocks from all loaded records and pre-searches the
            // next day. The next-day result below only redraws.
            mDateTimeBar.setBlock(mEventControlPresenter.getRecords());
            mEventControlPresenter.preSearchSameDayRecord(nextDay);
        } else if (time == nextDay) {
            mDateTimeBar.setBlock(mEventControlPresenter.getRecords());
        }
    }

    /**
     * Sum of the event durations; showRecordDuration reads it as seconds. An empty list gives 0.
     */
    private int getTotalDuration(List<EventProperty> properties) {
        int totalDuration = 0;
        for (EventProperty event : properties) {
            totalDuration += event.getDuration();
        }
        return totalDuration;
    }

    /**
     * 无录像
     */
    private void showEmpty() {
        // No-video state: portrait, prompt on the overlay with the play button hidden, controls
        // reset only when they are currently enabled, and then the NVR time-sync tip when it
        // applies.
        mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", getSourceString(SrcStringManager.SRC_playback_no_video));
        bundle.putBoolean("play_btn", false);
        ContactBridge.send(mFloatViewBridge, bundle);
        if (mViewHelper.isSetEnable()) {
            mViewHelper.setEnableStatus(false, 90);
        }
        showNvrTimeSyncTipsDialog();
    }

    /**
     * For a non-empty list, draws the blocks and enables view-all; null or empty lists change
     * nothing. In cloud mode with a pending launch timestamp, that timestamp moves to the start of
     * the event containing it, or to the last event's start. Example: with events 100–160 s and
     * 300–360 s, 320 becomes 300, and a time findEvent cannot match becomes 300.
     */
    private void showSearchResult(List<EventProperty> properties, boolean hideError) {
        if (properties == null || properties.isEmpty()) {
            return;
        }
        dismissLoadingView();
        mPlaybackAllTv.setClickable(true);
        mPlaybackAllTv.setAlpha(1f);
        mDateTimeBar.setBlock(mEventControlPresenter.getRecords());
        if (mEventControlPresenter.equals(mCloudEventControlPresenter)) {
            if (mPlayTimeInSec > 0) {
                EventProperty eventProperty = mEventControlPresenter.findEvent(mPlayTimeInSec);
                if (eventProperty == null) {
                    eventProperty = properties.get(properties.size() - 1);
                }
                if (eventProperty != null) {
                    mPlayTimeInSec = eventProperty.getStartTime();
                }
            }
            if (hideError) {
                hideErrorPrompt();
            }
        }
    }

    /**
     * Passes the day marks to the calendar dialog when getCalendarDialog(true) returns one.
     */
    @Override
    public void showRecordSchedule(List<EventProperty> properties, int sourceType) {
        X35CalendarDialog calendarDialog = (X35CalendarDialog) getCalendarDialog(true);
        if (calendarDialog != null) {
            calendarDialog.loadRecordSchedule(properties);
        }
    }

    /**
     * First decoded frame. If the fragment is not resumed, playback is paused and the play button
     * shown. Otherwise disabled controls are enabled again with prompts cleared, sound follows key
     * 81, and the overlay gets play_btn and play_state. Outside cloud mode the trial check runs at
     * once, and the traffic-use message is queued after
     * DisplayConstants.USE_TRAFFIC_2_MIN_SHOW_DURATION.
     */
    @Override
    public void show4FirstFrame(int width, int height) {
        if (!isResumed()) {
            if (mEventControlPresenter.pausePlay()) {
                showPlayButton();
            }
            return;
        }
        if (!mViewHelper.isSetEnable()) {
            showPlayErrorOnFloat(null);
            showPlayPromptOnFloat(null);
            mViewHelper.setEnableStatus(true);
            hidePlayButton();
        }
        FunctionViewInfo soundPlay = mViewHelper.getFunctionView(81);
        mEventControlPresenter.enableSound(soundPlay.isPressed(), false);
        if (getUserVisibleHint()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_btn", true);
            bundle.putBoolean("play_state", true);
            ContactBridge.send(mFloatViewBridge, bundle);
        }
        if (mHandler != null && !mIsCloud) {
            mHandler.sendEmptyMessage(MSG_4G_TRAIL_SHOW_TIPS);
            mHandler.sendEmptyMessageDelayed(MSG_4G_TRAIL_VIDEO_PLAY_WITHOUT_OPERATE, DisplayConstants.USE_TRAFFIC_2_MIN_SHOW_DURATION);
        }
    }

    /**
     * Takes milliseconds; the bar takes whole seconds, so 3,725,999 ms gives 3725. notifyLastItem
     * returns the day index for that time, or a negative value when there is none, and the list
     * scrolls only when that item is not fully visible.
     */
    @Override
    public void showPlayTime(long millisecond) {
        int second = (int) (millisecond / 1000);
        if (mDateTimeBar != null) {
            mDateTimeBar.setCurrentTime(second);
        }
        int index = mDateAdapter.notifyLastItem(millisecond);
        if (index >= 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mDateRv.getLayoutManager();
            if (layoutManager != null) {
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > index
                        || layoutManager.findLastCompletelyVisibleItemPosition() < index) {
                    mDateRv.scrollToPosition(index);
                }
            }
        }
        // Message replay on the common presenter stops when the reported second equals the stored
        // event end exactly, then asks the overlay for the replay/next prompt.
        if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
            if (mShowMsgReplay && mMSgPlayTimeEndInSec == second) {
                mEventControlPresenter.stopPlay();
                Bundle bundle = new Bundle();
                bundle.putBoolean("bundle_show_relay_and_play_next_prompt", true);
                ContactBridge.send(mFloatViewBridge, bundle);
            }
        }
    }

    /**
     * With true, shows the end state: stopped, play button, toast, recordings stopped, and
     * play_fast cleared on the overlay. With false, message replay asks the overlay what to do;
     * otherwise autoPlayNext queues the next segment.
     */
    @Override
    public void showPlayCompleted(boolean result) {
        if (result) {
            showStopPlayState();
            showPlayButton();
            showToast(SrcStringManager.SRC_cloud_video_play_over);
            if (!mEventControlPresenter.checkRecording(null)) {
                mEventControlPresenter.stopRecord(false);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_btn", true);
            bundle.putBoolean("play_fast", false);
            ContactBridge.send(mFloatViewBridge, bundle);
        } else {
            if (mShowMsgReplay) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("bundle_show_relay_and_play_next_prompt", true);
                ContactBridge.send(mFloatViewBridge, bundle);
            } else {
                autoPlayNext();
            }
        }
    }

    /**
     * Expired cloud package: stopped state, a renewal tip whose text depends on isPackageEnd,
     * recordings stopped, and fast replay (keys 93 and 94) switched off through the presenter.
     */
    @Override
    public void showExpirePlayCompleted(boolean isPackageEnd, boolean shouldShowAD) {
        showStopPlayState();
        showCloudBuyTipsOnFloat(isPackageEnd ? getSourceString(SrcStringManager.SRC_playback_cloud_expired_lost_benefits) : getSourceString(SrcStringManager.SRC_playback_cloud_expire_benefits), getString(SrcStringManager.SRC_cloud_immediately_renewal), shouldShowAD);
        if (!mEventControlPresenter.checkRecording(null)) {
            mEventControlPresenter.stopRecord(false);
        }
        FunctionViewInfo speedPlayFunction = mViewHelper.getFunctionView(93);
        if (speedPlayFunction.isPressed() && mUsualFunctionList.contains(speedPlayFunction)) {
            mViewHelper.setPressStatus(speedPlayFunction, false, false);
            mViewHelper.setPressStatus(94, false, false);
            replayMode(false, true);
        }
    }


    /**
     * Same sequence as showExpirePlayCompleted, but the overlay gets the upgrade tip instead of
     * the renewal tip.
     */
    @Override
    public void showCloudUpgradeTips() {
        showStopPlayState();
        showCloudUpgradeTipsOnFloat();
        if (!mEventControlPresenter.checkRecording(null)) {
            mEventControlPresenter.stopRecord(false);
        }
        FunctionViewInfo speedPlayFunction = mViewHelper.getFunctionView(93);
        if (speedPlayFunction.isPressed() && mUsualFunctionList.contains(speedPlayFunction)) {
            mViewHelper.setPressStatus(speedPlayFunction, false, false);
            mViewHelper.setPressStatus(94, false, false);
            replayMode(false, true);
        }
    }

    /**
     * Errors for a channel other than the presenter's current one are ignored. Each remaining
     * error is logged through recordPlotLog and mapped to overlay text. -70, -100 and -140 show a
     * toast and move on to the next segment without the shared teardown below. -90 skips the error
     * text but still tears down.
     */
    @Override
    public void showPlayError(int error, int channel) {
        if (mEventControlPresenter.getCurrentChannel() != channel) {
            return;
        }
        mEventControlPresenter.recordPlotLog(error, false);
        String errorMessage = getSourceString(SrcStringManager.SRC_preview_no_video_playback_fail);
        boolean skipError = false;
        switch (error) {
            case -70:
                showToast(SrcStringManager.SRC_cloud_video_corrupt);
                autoPlayNext();
                return;
            case -20:
                errorMessage = mEventConfigPresenter.isShareDevice() ? getSourceString(SrcStringManager.SRC_device_password_error) : mEventConfigPresenter.isMonopolyDevice() ? getSourceString(SrcStringManager.SRC_device_password_error) : getSourceString(SrcStringManager.SRC_preview_password_wrong_enter_correct);
                break;
            case -30:
                errorMessage = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                break;
            case -40:
                errorMessage = getSourceString(SrcStringManager.SRC_preview_no_video_service_off);
                break;
            case -60://设备休眠
                showPlayErrorOnFloat(null);
                hidePlayButton();
                errorMessage = getSourceString(SrcStringManager.SRC_playback_camera_dormant);
                break;
            case -90:
                skipError = true;
                break;
            case -100://云录像过期
                showToast(SrcStringManager.SRC_cloud_recording_expired);
                autoPlayNext();
                return;
            case -150://连接数满了
                errorMessage = getSourceString(SrcStringManager.SRC_Preview_connect_number_full);
                break;
            case -140:
                showToast(SrcStringManager.SRC_playback_cloud_video_buffering_failed);
                autoPlayNext();
                return;
            case -220:
                int iotTrialCanUseTime = mEventConfigPresenter.getIOTOnTrialCanUseTime();
                if (iotTrialCanUseTime <= 0) {
                    errorMessage = getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted);
                } else {
                    // The text is prefixed with the literal "iot_on_trail_count_timeout", the same
                    // prefix the float bridge's time-out handler builds.
                    errorMessage = "iot_on_trail_count_timeout" + getString(SrcStringManager.SRC_preview_trial_playback_over, iotTrialCanUseTime + "");
                }
                break;
            // Unlisted codes keep the generic failure text. A running cloud recording (key 78
            // pressed) is stopped, and message replay ends.
            default:
                if (mCloudEventControlPresenter.equals(mEventControlPresenter) && mViewHelper.getFunctionView(78).isPressed()) {
                    record(false, false);
                }
                if (mShowMsgReplay) {
                    mShowMsgReplay = false;
                }
                break;
        }
        // Shared teardown: loading hidden, controls reset, and every recording of the common
        // presenter stopped, even in cloud mode.
        if (!skipError) {
            showPlayErrorOnFloat(errorMessage);
        }
        dismissLoadingView();
        mViewHelper.setEnableStatus(false, 90);
        mCommonEventControlPresenter.stopAllRecord();
    }

    /**
     * null for both keys clears the overlay's error and prompt; the helpers skip the portrait
     * request for null.
     */
    @Override
    public void hideErrorPrompt() {
        showPlayErrorOnFloat(null);
        showPlayPromptOnFloat(null);
    }

    @Override
    public void handleHideLastPlayBack() {
        Bundle contacts = new Bundle();
        contacts.putBoolean("play_back_to_time_hide", true);
        ContactBridge.send(mFloatViewBridge, contacts);
    }

    /**
     * Only the visible page advances. Any queued advance is replaced, so repeated errors queue
     * just one. Cloud waits 500 ms; common is queued with no delay and still runs after the
     * current handler message.
     */
    private void autoPlayNext() {
        if (!getUserVisibleHint()) {
            return;
        }
        if (mEventControlPresenter.stopPlay()) {
            hidePlayButton();
        }
        mHandler.removeMessages(MSG_AUTO_PLAY_NEXT);
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_AUTO_PLAY_NEXT;
        mHandler.sendMessageDelayed(msg, mCloudEventControlPresenter.equals(mEventControlPresenter) ? 500 : 0);
    }

    /**
     * Shared stopped-state update; showPlayError and showEmpty make the same setEnableStatus call
     * directly.
     */
    private void showStopPlayState() {
        mViewHelper.setEnableStatus(false, 90);
    }

    @OnClick(R2.id.ll_play_tv_date)
    void onDateClicked(View view) {
        if (leave()) {
            showCalendarDialog();
        }
    }

    /**
     * Day tap. It cancels pending restarts, ends message replay and scrolls the tapped day into
     * view before the leave() check, so the list moves even when recording blocks the change. A
     * day without a start time opens the calendar. Otherwise the trial state is reset and that day
     * is searched at a pending calendar time of day, or else at the day start. Returns false only
     * when blocked.
     */
    @Override
    public boolean onDateItemClicked(View view, X35PlayDateRecyclerAdapter.DateInfo dateInfo, int position) {
        removeDelayRunnable();
        mDateChangePlayTimeInSec = 0;
        if (mShowMsgReplay) {
            mShowMsgReplay = false;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mDateRv.getLayoutManager();
        if (layoutManager.findFirstCompletelyVisibleItemPosition() > position
                || layoutManager.findLastCompletelyVisibleItemPosition() < position) {
            mDateRv.scrollToPosition(position);
        }
        if (!leave()) {
            return false;
        }
        if (dateInfo.getStartTimeInMillis() <= 0) {
            showCalendarDialog();
        } else {
            changeIOTOnTrialStatus();
            long specifiedPlaybackTime = obtainSpecifiedPlaybackTime(dateInfo.getStartTimeInMillis());
            if (specifiedPlaybackTime > 0) {
                start(specifiedPlaybackTime, false);
            } else {
                start(dateInfo.getStartTimeInMillis(), false);
            }
        }
        return true;
    }

    /**
     * Switches to live view. It is blocked while recording, during a surface animation, or for a
     * 4G device barred from another card, which shows the card dialog. Otherwise it clears the
     * total-time label, pending restarts, prompts and fast replay, stops the bar, clears the
     * overlay time, sets device_channel_signal, mutes, and hands over with change2Live before
     * repositioning the trial tips.
     */
    @OnClick(R2.id.ll_event_live_container)
    void onLiveClicked(View view) {
        if (!leave()) {
            return;
        }
        if (inSurfaceChangeAnimation()) {
            return;
        }
        if (mIsRecordTotalTimeShow) {
            notifyRecordTime(null);
            mIsRecordTotalTimeShow = false;
        }
        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
            showUsingOtherCard();
            return;
        }
        removeDelayRunnable();
        hideErrorPrompt();
        FunctionViewInfo speedPlayFunction = mViewHelper.getFunctionView(93);
        if (speedPlayFunction.isPressed() && mUsualFunctionList.contains(speedPlayFunction)) {
            mViewHelper.setPressStatus(speedPlayFunction, false, false);
            replayMode(false, true);
        }
        mDateTimeBar.abortScroll();
        Bundle bundle = new Bundle();
        bundle.putString("timebar_move_time", null);
        bundle.putBoolean("device_channel_signal", true);
        ContactBridge.send(mFloatViewBridge, bundle);
        mEventControlPresenter.enableSound(false, false, false, false);
        mIDisplayView.change2Live();
        mPlayTimeSelectInSec = 0;
        mDateChangePlayTimeInSec = 0;
        if (mShowMsgReplay) {
            mShowMsgReplay = false;
        }
        controlIOT4GTrailTimeTips(true);
        changeIOT4GTrailTipsLocation();
        if (mHandler != null) {
            mHandler.removeMessages(MSG_4G_TRAIL_VIDEO_PLAY_WITHOUT_OPERATE);
        }
    }

    @OnClick(R2.id.tv_event_playback_all)
    void onAllRecClicked(View view) {
        gotoDownload();
    }

    /**
     * Hidden gesture: five taps, each within 2400 ms of the first, show the total recording time
     * on the overlay. Taps at 0, 500, 1000, 1500 and 2000 ms reach count 5; a tap at 2500 ms would
     * have restarted the count at 1. mStartClickTime is zeroed after a trigger, so the next tap
     * starts over.
     */
    @OnClick(R2.id.tv_event_play_date)
    void onPlayBackContentClicked() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - mStartClickTime > 2400) {
            mStartClickTime = currentTimeMillis;
            mClickCount = 1;
        } else {
            mClickCount++;
            if (mClickCount >= 5) {
                mStartClickTime = 0;
                if (mRecordTotalTime != null && !mIsRecordTotalTimeShow) {
                    notifyRecordTime(mRecordTotalTime);
                    mIsRecordTotalTimeShow = true;
                }
            }
        }
    }

    /**
     * null clears the label. mFloatViewBridge's own handler updates mIsRecordTotalTimeShow from
     * any contact carrying this key.
     */
    private void notifyRecordTime(String time) {
        Bundle conn = new Bundle();
        conn.putString("record_total_time", time);
        ContactBridge.sendByStick(mFloatViewBridge, conn);
    }

    @Override
    public void showRecordingResult(boolean result, long startTime) {
        showToast(getSourceString(SrcStringManager.SRC_preview_record_completed));
    }

    /**
     * Opening is refused with a toast while key 93 is pressed; closing always works. The state
     * goes to the presenter and is mirrored on keys 81 and 28.
     */
    private void sound(boolean open) {
        if (open) {
            FunctionViewInfo functionView = mViewHelper.getFunctionView(93);
            if (functionView != null && functionView.isPressed()) {
                showToast(getSourceString(SrcStringManager.SRC_playback_fast_forward_does_not_open_sound));
                return;
            }
        }
        mEventControlPresenter.enableSound(open, false, true);
        mViewHelper.setPressStatus(81, open, false);
        mViewHelper.setPressStatus(28, open, false);
    }

    @Override
    public int getDisplayType() {
        return mIDisplayView.getDisplayType();
    }

    @Override
    public boolean inSurfaceChangeAnimation() {
        return mIDisplayView.inSurfaceChangeAnimation();
    }

    @Override
    public void requestSDWritePermissions() {

    }

    /**
     * Requires write permission, which is requested when missing. Also requires 50 * 1024 * 1024 =
     * 52,428,800 bytes of free memory as Memory.hasEnoughMemory measures it, otherwise a failure
     * toast is shown.
     */
    private void capture() {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestSDWritePermission();
            return;
        }
        if (!Memory.hasEnoughMemory(50 * 1024 * 1024)) {
            showToast(SrcStringManager.SRC_play_screenshot_fail);
            return;
        }
        mEventControlPresenter.capture();
    }

    /**
     * Same permission gate as capture; fromClick is passed only to stopRecord.
     */
    private void record(boolean open, boolean fromClick) {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestSDWritePermission();
            return;
        }
        if (open) {
            mEventControlPresenter.startRecord();
        } else {
            mEventControlPresenter.stopRecord(fromClick);
        }
    }

    /**
     * Opening mutes with a toast if sound was on, then switches the presenter to mode 1 at the
     * bar's second. Closing with callPresenter switches it to mode 0. Keys 93/94 and the overlay's
     * play_fast follow. Key 93 is released before sound(true) runs on close, because sound refuses
     * to open while 93 is pressed; sound comes back only if the display view's stored status is
     * on.
     */
    private void replayMode(boolean open, boolean callPresenter) {
        if (open) {
            //关闭声音
            if (mViewHelper.getFunctionView(81).isPressed()) {
                sound(false);
                showToast(getSourceString(SrcStringManager.SRC_playback_fast_forward_does_not_open_sound));
            }
            mEventControlPresenter.changeReplayMode(1, mDateTimeBar.getCurrentTimeInSecond());
        } else if (callPresenter) {
            mEventControlPresenter.changeReplayMode(0, mDateTimeBar.getCurrentTimeInSecond());
        }
        mViewHelper.setPressStatus(93, open, false);
        mViewHelper.setPressStatus(94, open, false);
        sendReplayState(open);
        if (!open) {
            if (mIDisplayView != null && mIDisplayView.getSoundStatus()) {
                sound(true);
            }
        }
    }

    /**
     * Keys 78 and 31 are shown pressed while recording; hideRecordStatus releases both.
     */
    @Override
    public void showRecordStatus(int startTime) {
        super.showRecordStatus(startTime);
        mViewHelper.setPressStatus(78, true, false);
        mViewHelper.setPressStatus(31, true, false);
    }

    @Override
    public void hideRecordStatus() {
        super.hideRecordStatus();
        mViewHelper.setPressStatus(78, false, false);
        mViewHelper.setPressStatus(31, false, false);
    }

    /**
     * Builds the total-duration label from seconds: 125 gives the prefix plus 2'5", 120 gives 2',
     * 45 gives 45", and zero or negative gives the prefix plus 0. The text is stored for the tap
     * gesture and pushed to the overlay only while it is shown.
     */
    private final void showRecordDuration(int duration) {
        StringBuilder tips = new StringBuilder(getSourceString(SrcStringManager.SRC_src_device_playback_Total_video));
        if (duration <= 0) {
            mRecordTotalTime = tips.append("0").toString();
        } else {
            int minute = duration / 60;
            int second = duration % 60;
            if (minute == 0) {
                mRecordTotalTime = String.format(tips.append("%1$d\"").toString(), second);
            } else if (second == 0) {
                mRecordTotalTime = String.format(tips.append("%1$d'").toString(), minute);
            } else {
                mRecordTotalTime = String.format(tips.append("%1$d'%2$d\"").toString(), minute, second);
            }
        }
        if (mIsRecordTotalTimeShow) {
            notifyRecordTime(mRecordTotalTime);
        }
    }

    /**
     * Opens the calendar after clearing pending start times and reloading the day marks; the
     * calendar's initial selection is the bar's current second.
     */
    private void showCalendarDialog() {
        Dialog dialog = getCalendarDialog(false);
        if (dialog == null) {
            return;
        }
        mPlayTimeSelectInSec = 0;
        mDateChangePlayTimeInSec = 0;
        mEventControlPresenter.loadRecordSchedule();
        X35CalendarDialog calendarDialog = (X35CalendarDialog) dialog;
        calendarDialog.enableLandMode(false);
        calendarDialog.setOnCalendarTimeSelectListener(new X35CalendarDialog.OnCalendarTimeSelectListener() {
            // Day picked: searches that day from its start.
            @Override
            public void onCalendarSelect(Calendar calendar) {
                start(calendar.getTimeInMillis(), false);
                if (mShowMsgReplay) {
                    mShowMsgReplay = false;
                }
            }

            // Time picked: stores it in mPlayTimeSelectInSec. On the current GMT day a successful
            // seek within the loaded records is enough; otherwise that day is searched, and
            // showSearchResult plays from the picked time of day.
            @Override
            public void onCalendarSelectTime(long selectedTime) {
                changeIOTOnTrialStatus();
                mPlayTimeSelectInSec = (int) (selectedTime / 1000);
                if (DateUtil.isTheSameDay(System.currentTimeMillis(), selectedTime, "GMT")) {
                    if (mEventControlPresenter.seekToTime(mPlayTimeSelectInSec)) {
                        showPlayPromptOnFloat(null);
                    } else {
                        start(selectedTime, false);
                    }
                } else {
                    start(selectedTime, false);
                }
                if (mShowMsgReplay) {
                    mShowMsgReplay = false;
                }
            }

            @Override
            public void onDismiss() {

            }
        });
        calendarDialog.setSelectedTime(mDateTimeBar.getCurrentTimeInSecond());
        calendarDialog.show();
    }

    /**
     * A null prompt clears the overlay prompt without changing play_btn.
     */
    public void showPlayPromptOnFloat(String prompt) {
        showPlayPromptOnFloat(prompt, 0);
    }

    /**
     * A non-null prompt also hides the play button. A non-empty prompt in 0° or 180° display
     * rotation requests portrait, unless portrait is already the requested orientation.
     */
    private void showPlayPromptOnFloat(String prompt, int iv, boolean showBtn) {
        Bundle contact = new Bundle();
        contact.putString("play_prompt", prompt);
        contact.putInt("play_prompt_iv", iv);
        contact.putBoolean("play_prompt_btn", showBtn);
        if (prompt != null) {
            contact.putBoolean(("play_btn"), false);
        }
        ContactBridge.send(mFloatViewBridge, contact);

        if (!TextUtils.isEmpty(prompt) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    /**
     * Same rules as showPlayPromptOnFloat, with an error type added for the overlay's error
     * button.
     */
    private void showPlayPromptOnFloatWithButton(String prompt, int iv,int errorType) {
        Bundle contact = new Bundle();
        contact.putString("play_prompt", prompt);
        contact.putInt("play_prompt_iv", iv);
        contact.putInt("bundle_show_tfcard_or_cloud_error_type", errorType);
        if (prompt != null) {
            contact.putBoolean(("play_btn"), false);
        }
        ContactBridge.send(mFloatViewBridge, contact);

        if (!TextUtils.isEmpty(prompt) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    private void showPlayPromptOnFloat(String prompt, int iv) {
        showPlayPromptOnFloat(prompt, iv, false);
    }

    /**
     * A non-null error hides the play button. play_need_connect is true only for the common
     * presenter with the generic playback failure text, and in that case playback is also stopped.
     */
    private void showPlayErrorOnFloat(String error) {
        Bundle contact = new Bundle();
        contact.putString("play_error", error);
        if (error != null) {
            contact.putBoolean("play_btn", false);
            boolean needConnClick = mEventControlPresenter.equals(mCommonEventControlPresenter)
                    & error.equals(getSourceString(SrcStringManager.SRC_preview_no_video_playback_fail));
            contact.putBoolean("play_need_connect", needConnClick);
            if (needConnClick && error.equals(getSourceString(SrcStringManager.SRC_preview_no_video_playback_fail))) {
                mEventControlPresenter.stopPlay();
            }
        }
        ContactBridge.send(mFloatViewBridge, contact);
        if (!TextUtils.isEmpty(error) && getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    /**
     * 展示云存提示
     */
    private void showCloudBuyTipsOnFloat(String tips, String btn, boolean ad) {
        // Unlike the prompt helpers, the portrait request here does not depend on the text.
        Bundle contact = new Bundle();
        contact.putString("bundle_show_cloud_buy_prompt", tips);
        contact.putString("bundle_show_cloud_buy_prompt_btn", btn);
        contact.putBoolean("bundle_show_cloud_buy_prompt_ad", ad);
        ContactBridge.send(mFloatViewBridge, contact);
        if (getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    /**
     * 云存服务升级提示的消息
     */
    private void showCloudUpgradeTipsOnFloat() {
        // Same portrait rule as the purchase tip; the overlay only receives the flag.
        Bundle contact = new Bundle();
        contact.putBoolean("bundle_show_cloud_upgrade_prompt", true);
        ContactBridge.send(mFloatViewBridge, contact);
        if (getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    /**
     * Battery state goes to the overlay under the bat_status, bat_val and bat_charging keys.
     */
    private void showBatteryOnFloat(String status, int power, boolean usb) {
        Bundle bundle = new Bundle();
        bundle.putString("bat_status", status);
        bundle.putInt("bat_val", power);
        bundle.putBoolean("bat_charging", usb);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    /**
     * Always true: this page is always a playback page.
     */
    @Override
    public boolean isPlayback() {
        return true;
    }

    /**
     * Falls back to the base class check before a presenter has been chosen.
     */
    @Override
    public boolean checkRecording() {
        return mEventControlPresenter != null ? mEventControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate)) : super.checkRecording();
    }

    /**
     * A successful return from the cloud service page sets mOperationCloudService, after which
     * showCloudOpenTip no longer appears.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CLOUD_STATUS && resultCode == Activity.RESULT_OK) {
            mOperationCloudService = true;
        }
    }

    /**
     * networkType is sent to the overlay as bat_status.
     */
    @Override
    public void showBatteryInfo(String networkType, int power, boolean usb) {
        showBatteryOnFloat(networkType, power, usb);
    }

    @Override
    public void showBatteryReconnectTips() {
        showToast(getSourceString(SrcStringManager.SRC_preview_wake_camera_prompt), true);
    }

    /*for float view start*/
    public void sendReplayState(boolean isOpen) {
        // Tells the overlay whether fast replay is on; replayMode and the drag-release handler
        // call it.
        Bundle bundle = new Bundle();
        bundle.putBoolean("play_fast", isOpen);
        ContactBridge.send(mFloatViewBridge, bundle);
    }
    /*for float view end*/

    /**
     * NVR云存时，是否提示NVR与手机的时区时间不同
     */
    private void showNvrTimeSyncTipsDialog() {
        // Shown only in cloud mode for an NVR device, and only while the config presenter's alert
        // flag is on. The dialog is built once. Dismissing it with the box checked calls
        // setAlertNvrTimeSync(false).
        if (!mEventControlPresenter.equals(mCloudEventControlPresenter) || !mCommonEventControlPresenter.isNvrDevice()) {
            return;
        }
        //不显示同步提示
        if (!mEventConfigPresenter.isAlertNvrTimeSync()) {
            return;
        }
        if (mNvrTimeSyncTipsDialog == null) {
            mNvrTimeSyncTipsDialog = new CommonCheckDialog(requireContext());
            mNvrTimeSyncTipsDialog.show();
            mNvrTimeSyncTipsDialog.setCancelable(false);
            mNvrTimeSyncTipsDialog.setCanceledOnTouchOutside(false);
            mNvrTimeSyncTipsDialog.setChecked(false, R.mipmap.vr_icon_cloose, R.mipmap.vr_icon_not_choose);
            mNvrTimeSyncTipsDialog.setCheckTextColor(R.color.src_c1, R.color.src_text_c2);
            mNvrTimeSyncTipsDialog.mCheckTv.setText(SrcStringManager.SRC_do_not_tip_always);
            mNvrTimeSyncTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mNvrTimeSyncTipsDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mNvrTimeSyncTipsDialog.setTitleTopMargin(8.0f);
            mNvrTimeSyncTipsDialog.mContentTv.setGravity(Gravity.START);
            mNvrTimeSyncTipsDialog.mContentTv.setText(SrcStringManager.SRC_playback_NVR_Time_synchronization);
            mNvrTimeSyncTipsDialog.setContentMargins(12, 16, 12, 20);
            mNvrTimeSyncTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mNvrTimeSyncTipsDialog.hideCancelBtn();
            mNvrTimeSyncTipsDialog.setCheckMargins(-1, -1, 9);
            mNvrTimeSyncTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void cancel(View view) {
                }

                @Override
                public void confirm(View view) {
                }

                @Override
                public void dismiss(boolean canceledOnTouchOutside) {
                    if (mNvrTimeSyncTipsDialog.getChecked()) {
                        mEventConfigPresenter.setAlertNvrTimeSync(false);
                    }
                }
            });
        }
        if (!mNvrTimeSyncTipsDialog.isShowing()) {
            mNvrTimeSyncTipsDialog.show();
        }
    }

    /**
     * 展示云存服务未开启的提示
     */
    private void showCloudOpenTip() {
        // Skipped when the alert flag is off or a cloud service action has already succeeded. The
        // dialog is built once, but the listener is set on every call. Any dismissal clears the
        // alert flag, and confirm opens the cloud service page for a result with uid_key and
        // channel from the config presenter.
        if (!mEventConfigPresenter.isAlertCloudClose() || mOperationCloudService) {
            return;
        }
        if (mCloudOpenTip == null) {
            mCloudOpenTip = new CommonTipDialog(getActivity());
            mCloudOpenTip.show();
            mCloudOpenTip.setCancelable(false);
            mCloudOpenTip.setCanceledOnTouchOutside(false);
            mCloudOpenTip.mTitleTv.setVisibility(View.VISIBLE);
            mCloudOpenTip.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mCloudOpenTip.setTitleTopMargin(7.0f);
            mCloudOpenTip.mContentTv.setText(SrcStringManager.SRC_playback_cloud_service_no_enable);
            mCloudOpenTip.setContentMargins(17, 30, 17, 45);
            mCloudOpenTip.mConfirmBtn.setText(SrcStringManager.SRC_service_map_Immediately_open);
            mCloudOpenTip.mCancelBtn.setText(SrcStringManager.SRC_cancel);
        }
        mCloudOpenTip.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void cancel(View view) {
            }

            @Override
            public void confirm(View view) {
                Bundle bundle = mEventConfigPresenter.getCloudServiceBundle();
                startActivityForResult(new Intent(requireContext(),CloudServiceActivityV2.class)
                        .putExtra("uid_key", bundle.getString("uid_key"))
                        .putExtra("channel",bundle.getInt("channel")),REQUEST_CLOUD_STATUS);
            }

            @Override
            public void dismiss(boolean canceledOnTouchOutside) {
                mEventConfigPresenter.setAlertCloudClose(false);
            }
        });

        if (!mCloudOpenTip.isShowing()) {
            mCloudOpenTip.show();
        }
    }

    /**
     * 显示使用第三方卡弹窗
     */
    private void showUsingOtherCard() {
        // Built once with the device name in the message; later calls only show it again.
        if (mOtherCardDialog == null) {
            mOtherCardDialog = new CommonTipDialog(getActivity());
            mOtherCardDialog.show();
            mOtherCardDialog.hideCancelBtn();
            mOtherCardDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mOtherCardDialog.mContentTv.setText(String.format(getSourceString(SrcStringManager.SRC_devicelist_third_party_4G_cards_prompt), mEventConfigPresenter.getDeviceName()));
        }
        if (!mOtherCardDialog.isShowing()) {
            mOtherCardDialog.show();
        }
    }

    /**
     * 显示会自动消失的风格提示
     *
     * @param anchor 锚点
     * @param tips   提示
     */
    private void showAsTopWindow(View anchor, String tips) {
        // Shows a focusable popup centred over the anchor, 20 px above it, and closes it after
        // 3000 ms if it is still showing.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.toast_rectangle, null);
        TextView tipsTV = (TextView) contentView.findViewById(R.id.toast_msg);
        tipsTV.setText(tips);
        final PopupWindow window = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        // measure(0, 0) uses unspecified measure specs, so the popup takes its content's natural
        // size.
        contentView.measure(0, 0);
        int popupViewHeight = contentView.getMeasuredHeight();
        int popupViewWidth = contentView.getMeasuredWidth();
        int[] outLocation = new int[2];
        anchor.getLocationOnScreen(outLocation);
        // For example, an anchor at x 100 with width 80 and a popup width of 200 give x = 100 + 40
        // - 100 = 40; y is the anchor top minus the popup height minus 20.
        window.showAtLocation(anchor, Gravity.NO_GRAVITY,
                outLocation[0] + anchor.getWidth() / 2 - popupViewWidth / 2,
                outLocation[1] - popupViewHeight - 20);
        window.update();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (window.isShowing()) {
                    window.dismiss();
                }
            }
        }, 3000);
    }

    /**
     * Opens the download page for the current mode. It does nothing while recording, with no
     * blocks, while dragging, when configDownloadPage returns null, or for a non-cloud trial
     * package (which shows a toast). If stopPlay actually stopped playback, recordings are stopped
     * and the play button shown; common mode also resets buttons and sound.
     */
    private void gotoDownload() {
        if (!leave() || mDateTimeBar.isBlockEmpty() || mDateTimeBar.isMove()) {
            return;
        }
        boolean cloud = mEventControlPresenter.equals(mCloudEventControlPresenter);
        Bundle bundle = mEventConfigPresenter.configDownloadPage(cloud, mDateTimeBar.getCurrentTimeInSecond() * 1000L);
        if (bundle == null) {
            return;
        }
        if (!cloud && mEventConfigPresenter.isIOTOnTrialPackage(false)) {
            JAToast2.makeText(getContext(), getText(SrcStringManager.SRC_free_trial_4G_download_video)).show();
            return;
        }
        // 跳转到下载视频页面时需要停止播放
        if (mEventControlPresenter.stopPlay()) {
            mEventControlPresenter.stopAllRecord();
            if (!cloud) {
                showStopPlayState();
                mEventControlPresenter.enableSound(false, true, false, false);
            }
            showPlayButton();
        }
        // The route depends on the mode; the config presenter's bundle is passed unchanged.
        String url = cloud ? "/ModuleMain/CloudVideoDownloadActivity"
                : "/ModuleMain/TFCardVideoDownloadActivity";
        RouterUtil.build(url)
                .with(bundle)
                .navigation();
    }

    /**
     * 从本地换取出一个指定日期的时间
     *
     * @param timeInMillis 要查询的日期时间戳
     * @return 指定日期时间戳
     */
    private long obtainSpecifiedPlaybackTime(long timeInMillis) {
        // Combines the date of timeInMillis with the time of day of mPlayTimeSelectInSec, both
        // read in GMT. If the target prints as D 00:00:00 and the picked time as E 14:30:05, the
        // result parses D 14:30:05 back to milliseconds. Identical strings return timeInMillis
        // unchanged. A parse failure returns mPlayTimeInSec, and with nothing picked the result is
        // 0.
        if (mPlayTimeSelectInSec > 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String specifiedPlayTime = format.format(mPlayTimeSelectInSec * 1000L);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String selectedDefaultTime = format.format(timeInMillis);
            if (specifiedPlayTime.equals(selectedDefaultTime)) {
                // 如果默认选中时间的时分秒与指定时间相同，则直接进行播放
                return timeInMillis;
            }
            // 从默认选中时间中取出日期和从指定时间中取出时分秒进行日期解析
            try {
                String playDateTime = selectedDefaultTime.split(" ")[0] + " " + specifiedPlayTime.split(" ")[1];
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date playDate = format.parse(playDateTime);
                if (playDate != null) {
                    timeInMillis = playDate.getTime();
                    return timeInMillis;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mPlayTimeInSec;
        }
        return 0;
    }

    /**
     * Resets the progress counter and any pending tick and hides the progress dialog, then picks
     * one outcome in this order: error response gives the failure tips, show tips gives the format
     * prompt, success gives a toast, and none of them gives the failure tips.
     */
    @Override
    public void showTFCardForceFormatTips(boolean isShowTips, boolean isFormatRspSuccess, boolean isFormatRspError) {
        Log.d("LENSLINKAGE", "showTFCardForceFormatTips: " + isShowTips + ", " + isFormatRspSuccess + ", " + isFormatRspError);
        mTFCardFormatTime = 0;
        // 清空上次的进度
        if (mHandler != null) {
            mHandler.removeMessages(TF_INIT_PROGRESS);
        }
        if (mTFCardFormatProgressDialog != null && mTFCardFormatProgressDialog.isShowing()) {
            mTFCardFormatProgressDialog.dismiss();
        }
        if (isFormatRspError) {
            showTFCardFormatTips(true);
        } else if (isShowTips) {
            showTFCardFormatTips(false);
        } else if (isFormatRspSuccess) {
            JAToast2.makeText(getContext(), getString(SrcStringManager.SRC_deviceSetting_Initialization_succeeded)).show();
        } else {
            showTFCardFormatTips(true);
        }
    }

    /**
     * 显示第一次，第二次或者格式化结果提示
     *
     * @param isFormatRspError 是否格式化返回异常
     */
    private void showTFCardFormatTips(boolean isFormatRspError) {
        // One dialog serves both texts. The failure form has only a confirm button and a listener
        // that does nothing. The prompt form adds cancel and starts a format on confirm, showing
        // progress only when forceFormatTFCard accepts the request.
        if (mTFCardFormatLoadingDialog != null && mTFCardFormatLoadingDialog.isShowing()) {
            mTFCardFormatLoadingDialog.dismiss();
        }
        if (mTFCardFormatTipsDialog == null) {
            mTFCardFormatTipsDialog = new CommonTipDialog(getContext());
            mTFCardFormatTipsDialog.setCanceledOnTouchOutside(false);
            mTFCardFormatTipsDialog.setCancelable(false);
            mTFCardFormatTipsDialog.show();
            mTFCardFormatTipsDialog.mTitleTv.setText(SrcStringManager.SRC_deviceSetting_Storage_Tips);
            mTFCardFormatTipsDialog.mTitleTv.setTextSize(14f);
            mTFCardFormatTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mTFCardFormatTipsDialog.setTitleTopMargin(28f);
            mTFCardFormatTipsDialog.mConfirmBtn.setTextSize(14f);
            mTFCardFormatTipsDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mTFCardFormatTipsDialog.setContentMargins(0, 12, 0, 28);
        }
        if (isFormatRspError) {
            mTFCardFormatTipsDialog.mContentTv.setText(getString(SrcStringManager.SRC_deviceSetting_Initialization_failed)
                    + "\n" + getString(SrcStringManager.SRC_deviceSetting_open_storage_repair));
            mTFCardFormatTipsDialog.mContentTv.setTextSize(14f);
            mTFCardFormatTipsDialog.hideCancelBtn();
            mTFCardFormatTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            // 单纯点击事件，不关心回调
            mTFCardFormatTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void cancel(View view) {

                }

                @Override
                public void confirm(View view) {

                }

                @Override
                public void dismiss(boolean canceledOnTouchOutside) {

                }
            });
        } else {
            mTFCardFormatTipsDialog.mContentTv.setText(SrcStringManager.SRC_deviceSetting_memory_card);
            mTFCardFormatTipsDialog.mContentTv.setTextSize(14f);
            mTFCardFormatTipsDialog.showCancelBtn();
            mTFCardFormatTipsDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mTFCardFormatTipsDialog.mCancelBtn.setTextSize(14f);
            mTFCardFormatTipsDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.src_c83));
            mTFCardFormatTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_add_Initialization);
            mTFCardFormatTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {

                @Override
                public void cancel(View view) {
                }

                @Override
                public void confirm(View view) {
                    // 格式化请求成功再显示进度
                    if (mEventControlPresenter.forceFormatTFCard()) {
                        showTFCardFormatProgressDialog();
                    }
                }

                @Override
                public void dismiss(boolean canceledOnTouchOutside) {

                }
            });
        }
        if (!mTFCardFormatTipsDialog.isShowing()) {
            mTFCardFormatTipsDialog.show();
        }
    }

    /**
     * 显示格式化进度弹窗
     */
    private void showTFCardFormatProgressDialog() {
        // Dismissing the progress dialog for any reason cancels the format through the presenter.
        if (mTFCardFormatProgressDialog == null) {
            mTFCardFormatProgressDialog = new ProgressBarDialog(getContext());
            mTFCardFormatProgressDialog.show();
            mTFCardFormatProgressDialog.initTFInitView();
            mTFCardFormatProgressDialog.setOnDismissListener(dialogInterface -> {
                mEventControlPresenter.cancelForceFormatTFCard();
            });
        }
        if (!mTFCardFormatProgressDialog.isShowing()) {
            mTFCardFormatProgressDialog.show();
        }
        //格式化每秒钟刷新一次
        mHandler.removeMessages(TF_INIT_PROGRESS);
        // With the removal just above, exactly one tick chain runs, and its first tick fires
        // immediately.
        mHandler.sendEmptyMessage(TF_INIT_PROGRESS);
    }

    @Override
    public void showTFBannerAd(View view, View adView) {

    }

    @Override
    public void closeTFBannerAd() {

    }

    @Override
    public void showCloudBannerAd(View view, View adView) {

    }

    @Override
    public void closeCloudBannerAd() {

    }

    @Override
    public void clickBannerAd(ADInfo.DataBean data, int position) {

    }

    /**
     * Only the trial package type sends the tip text to the overlay and updates the device item;
     * other types do nothing.
     */
    @Override
    public void showIOTOnTrialTips(DeviceWrapper deviceWrapper, int type, String iotMessageTips) {
        if (type == X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM) {
            Bundle contact = new Bundle();
            contact.putString("iot_on_trail_show_tips", iotMessageTips);
            contact.putBoolean("iot_on_trail_show_tips_config", false);
            contact.putInt("iot_on_trail_show_tips_TYPE", 2);
            ContactBridge.send(mFloatViewBridge, contact);
            updateDeviceItemAfterExit();
        }
    }

    @Override
    public void hideIOTOnTrialTips(DeviceWrapper deviceWrapper, int type, boolean isNeedToGo) {

    }

    /**
     * Called with the play/pause action from the overlay, and with true when switching to live
     * view.
     */
    private void controlIOT4GTrailTimeTips(boolean isStopAndStart) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("iot_on_trail_count", isStopAndStart);
        bundle.putInt("iot_on_trail_show_tips_TYPE", 2);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    private void changeIOT4GTrailTipsLocation() {
        Bundle bundle = new Bundle();
        bundle.putInt("iot_on_trail_show_tips_TYPE", 1);
        bundle.putBoolean("iot_on_trail_tips_location_change", true);
        ContactBridge.send(mFloatViewBridge, bundle);
    }


    /**
     * Receives contacts for the "float" tag. record_total_time is handled even on a hidden page;
     * everything else needs the page visible. Returns true only when a play_action was handled,
     * otherwise null.
     */
    private final ContactBridge.Bridge mFloatViewBridge = new ContactBridge.Bridge() {
        @Override
        public String bridgeTag() {
            return "float";
        }

        @Override
        public Object onContactAvailable(Bundle contact) {
            Boolean result = null;
            if (contact.containsKey("record_total_time")) {
                String time = contact.getString("record_total_time");
                mIsRecordTotalTimeShow = time != null;
            }
            if (!getUserVisibleHint()) {
                return result;
            }
            // play_action true starts at the bar's second and false pauses; the trial count flag
            // follows the same value.
            if (contact.containsKey("play_action")) {
                boolean action = contact.getBoolean("play_action");
                if (action) {
                    mEventControlPresenter.startPlay(mDateTimeBar.getCurrentTimeInSecond());
                } else {
                    mEventControlPresenter.pausePlay();
                }
                result = true;
                controlIOT4GTrailTimeTips(action);
            }
            if (contact.containsKey("bundle_replay_action") && contact.getBoolean("bundle_replay_action")) {
                start();
                showPlayPromptOnFloat(null);
            }
            // Replay of a message clip restarts at its stored start second.
            if (contact.containsKey("bundle_play_msg_replay") && contact.getBoolean("bundle_play_msg_replay")) {
                mEventControlPresenter.startPlay(mMsgPlayTimeStartInSec, true);
                showPlayPromptOnFloat(null);
            }
            // Next after message replay: cloud plays the following segment, and common starts at
            // the stored event end.
            if (contact.containsKey("bundle_play_msg_next") && contact.getBoolean("bundle_play_msg_next")) {
                mShowMsgReplay = false;
                if (mEventControlPresenter.equals(mCloudEventControlPresenter)) {
                    mEventControlPresenter.playNext();
                } else {
                    mEventControlPresenter.startPlay(mMSgPlayTimeEndInSec, true);
                }
                showPlayPromptOnFloat(null);
            }
            if (contact.containsKey("cruise_opt")) {
                if (contact.getBoolean("cruise_opt")) {
                    // A toast confirms cruise only when startCruise reports success.
                    if (mEventControlPresenter.startCruise()) {
                        showToast(SrcStringManager.SRC_preview_turn_on_auto_cruise);
                    }
                } else {
                    mEventControlPresenter.stopCruise();
                }
            }
            // Reconnect request: clears the prompt and reconnects at the bar's second.
            if (contact.containsKey("play_prompt_conn") && contact.getBoolean("play_prompt_conn")) {
                showPlayPromptOnFloat(null);
                mEventControlPresenter.reconnectAndPlay(mDateTimeBar.getCurrentTimeInSecond());
            }
            //TF卡/云存错误提示按钮点击
            if (contact.containsKey("bundle_show_tfcard_or_cloud_error_click")) {
                int type = contact.getInt("bundle_show_tfcard_or_cloud_error_click");
                switch (type) {
                    //TF卡设置
                    case 1:
                        // Error-button types: 1 opens card settings, 2 calls
                        // gotoCloudMigrateIfCan, 3 calls gotoCloudStoreIfCan, and 4 opens the
                        // cloud service page for a result. Types 2–4 show the other-card dialog
                        // instead for barred 4G devices, and 5 always shows it.
                        mEventControlPresenter.gotoTfCardSetting();
                        break;
                    //迁移云存
                    case 2:
                        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                            showUsingOtherCard();
                        } else {
                            mEventConfigPresenter.gotoCloudMigrateIfCan();
                        }
                        break;
                    //云存商城
                    case 3:
                        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                            showUsingOtherCard();
                        } else {
                            mEventConfigPresenter.gotoCloudStoreIfCan();
                        }
                        break;
                    //开通云存
                    case 4:
                        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                            showUsingOtherCard();
                        } else {
                            Bundle bundle = mEventConfigPresenter.getCloudServiceBundle();
                            startActivityForResult(new Intent(requireContext(), CloudServiceActivityV2.class)
                                            .putExtra("uid_key", bundle.getString("uid_key"))
                                            .putExtra("channel", bundle.getInt("channel"))
                                    , REQUEST_CLOUD_STATUS);
                        }
                        break;
                    //使用第三方卡
                    case 5:
                        showUsingOtherCard();
                        break;
                }
            }

            // Jump back: the bar moves first, then playback restarts at that second.
            if (contact.containsKey("play_back_to_time")) {
                int backToTime = contact.getInt("play_back_to_time");
                if (mDateTimeBar != null && mEventControlPresenter != null) {
                    mDateTimeBar.setCurrentTime(backToTime);
                    mEventControlPresenter.stopPlay();
                    mEventControlPresenter.startPlay(backToTime);
                }
            }
            // Continue after the trial prompt: clears the time-out flag before starting at the
            // bar's second.
            if (contact.containsKey("iot_on_trail_count_play") && contact.getBoolean("iot_on_trail_count_play")) {
                showPlayPromptOnFloat(null);
                IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
                mEventControlPresenter.startPlay(mDateTimeBar.getCurrentTimeInSecond());
            }
            // Trial time-out, ignored in cloud mode. The overlay gets an error whose text depends
            // on the remaining trials, and the time-out flag is set. A posted task, which runs
            // after this contact returns, stops recording, resets the button states and pauses.
            if (contact.containsKey("iot_on_trail_count_timeout")
                    && !mIsCloud) {
                int canUseTime = mEventConfigPresenter.getIOTOnTrialCanUseTime();
                Bundle tempBundle = new Bundle();
                tempBundle.putBoolean("play_btn", false);
                if (canUseTime <= 0) {
                    tempBundle.putString("play_error", getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted));
                } else {
                    tempBundle.putString("play_error", "iot_on_trail_count_timeout" + getString(SrcStringManager.SRC_preview_trial_playback_over, canUseTime + ""));
                }
                ContactBridge.send(mFloatViewBridge, tempBundle);
                IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", true);
                if (mHandler != null) {
                    mHandler.post(() -> {
                        if (mEventControlPresenter != null) {
                            mEventControlPresenter.stopRecord(false);
                        }
                        if (!mUsualFunctionList.isEmpty()) {
                            mViewHelper.setEnableStatus(false);
                            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90));
                        }
                        if (mEventControlPresenter != null) {
                            mEventControlPresenter.pausePlay();
                        }
                    });
                }
            }
            // Recharge request; the "from" value is passed on, but goIOTStoreRecharge routes by
            // the presenter's bundle.
            if (contact.containsKey("iot_on_trail_recharge")) {
                int from = contact.getInt("iot_on_trail_recharge", 0);
                goIOTStoreRecharge(from);
            }
            if (contact.containsKey("play_error")
                    && contact.getInt("play_error") == 5) {
                showUsingOtherCard();
            }
            return result;
        }
    };

    /**
     * IOT on trial change status
     */
    private void changeIOTOnTrialStatus() {
        // Acts only after a trial time-out in common mode. It stops with the keep flag, clears
        // both trial flags and tells the overlay to reset, so the next start runs without the
        // time-out state.
        if (mEventControlPresenter.equals(mCommonEventControlPresenter)
                && IOTOnTrialTipsTool.getDefault().getTipsTimeOutTag("preview_with_playback", false)) {
            mEventControlPresenter.stopPlay(true);
            IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);
            IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
            Bundle resetBundle = new Bundle();
            resetBundle.putBoolean("iot_on_trail_reset", true);
            ContactBridge.send(mFloatViewBridge, resetBundle);
        }
    }

    /**
     * Chooses the recharge screen from the config presenter's bundle. The ODM style flag leads to
     * the 4G card manager, from 24 to the store route, and from 22 to the store when a uid exists
     * with no recharge URL, else to the official-account page. Any other from goes to the card
     * manager. A null bundle does nothing.
     */
    private void goIOTStoreRecharge(int from) {
        Bundle redirectBundle = mEventConfigPresenter.handleIOTRecharge();
        if (redirectBundle != null) {
            int startFrom = redirectBundle.getInt("from");
            if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(redirectBundle));
            } else if (startFrom == 24) {
                RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                        .with(redirectBundle)
                        .navigation();
            } else if (startFrom == 22) {
                String uid = redirectBundle.getString("uid_key");
                String rechargeUrl = redirectBundle.getString("recharge_url");
                if (uid != null && TextUtils.isEmpty(rechargeUrl)) {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                            .with(redirectBundle)
                            .navigation();
                } else {
                    startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(redirectBundle));
                }
            } else {
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(redirectBundle));
            }
        }
    }

    /**
     * Registers the failure fallback before opening the mini program: the official-account page
     * when that URL is set, else the store route when a recharge URL is set, else nothing.
     */
    @Override
    public final void openMiniProgram(LTEAPI lteInfo, Bundle recharge4G) {
        WeChatMiniProgramUtil.getInstance().setCallback(new WeChatMiniProgramUtil.Callback() {
            @Override
            public void onFailed() {
                String rechargeUrl = lteInfo.getRechargeUrl();
                if (!TextUtils.isEmpty(lteInfo.getOfficialAccountRechargeUrl())) {
                    startActivity(new Intent(getContext(), OfficialAccountRechargeActivity.class).putExtras(recharge4G));
                } else if (!TextUtils.isEmpty(rechargeUrl)) {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                            .with(recharge4G)
                            .navigation();
                }
            }
        });
        WeChatMiniProgramUtil.getInstance().openMini(getContext(), lteInfo.getRechargeMiniProgram().getConfig().getId(), lteInfo.getRechargeMiniProgram().getConfig().getPath());
    }

    @Override
    public void bindPanoramaFunction() {

    }

    @Override
    public void bindAspectFunction() {

    }

    @Override
    public void bindCruiseFunction() {

    }

    @Override
    public void bindCloudServiceFunction() {

    }

    @Override
    public void unbindPanoramaFunction() {

    }

    @Override
    public void unbindCruiseFunction() {

    }

    @Override
    public void unbindCloudServiceFunction() {

    }

    @Override
    public void unbindInstallModeFunction() {

    }

    @Override
    public void bindChangeChannelFunction() {

    }

    @Override
    public void startBrowserWithIntent(Uri iotOnTrialUri) {

    }

    /**
     * Tag under which init registers this fragment; the onContactAvailable method above receives
     * its contacts.
     */
    @Override
    public String bridgeTag() {
        return "event";
    }

    /**
     * Handler what-codes; they only need to differ from each other and from TF_INIT_PROGRESS.
     */
    private static final int MSG_START_FAST_PLAY = 33;
    private static final int HIDE_TIME = 44;
    private static final int MSG_AUTO_PLAY_NEXT = 55;
    private static final int MSG_4G_TRAIL_SHOW_TIPS = 77;
    private static final int MSG_4G_TRAIL_VIDEO_PLAY_WITHOUT_OPERATE = 88;

    /**
     * Main-looper handler, so every delayed step runs on the UI thread; onDestroyView clears it
     * and sets the field to null.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Drag released. A moved bar stores its second in mDateChangePlayTimeInSec and
                // searches that day, and showSearchResult plays that second once. An unmoved bar
                // restarts in place; the cloud presenter uses the two-argument startPlay. On
                // success the overlay is told when fast replay is active, and the prompt is
                // cleared.
                case MSG_START_FAST_PLAY://已经停止移动，开始快进
                    if (mShowMsgReplay) {
                        mShowMsgReplay = false;
                    }
                    changeIOTOnTrialStatus();
                    boolean mPlayFast1 = (boolean) msg.obj;
                    if (mPlayFast1) {
                        mDateChangePlayTimeInSec = mDateTimeBar.getCurrentTimeInSecond();
                        start(mDateTimeBar.getCurrentTimeInMillis(), false);
                        mEventControlPresenter.stopRecord(false);
                    } else {
                        mEventControlPresenter.stopPlay();
                        boolean result;
                        if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                            result = mEventControlPresenter.startPlay(mDateTimeBar.getCurrentTimeInSecond());
                        } else {
                            result = mEventControlPresenter.startPlay(mDateTimeBar.getCurrentTimeInSecond(), true);
                        }
                        if (result) {
                            FunctionViewInfo speedPlayFunction = mViewHelper.getFunctionView(93);
                            if (speedPlayFunction.isPressed() && mUsualFunctionList.contains(speedPlayFunction)) {
                                sendReplayState(true);
                            }
                            showPlayPromptOnFloat(null);
                        }
                    }
                    break;
                case MSG_AUTO_PLAY_NEXT://播放下一段
                    // Advance queued by autoPlayNext; the presenter picks the segment.
                    mEventControlPresenter.playNext();
                    break;
                case HIDE_TIME:
                    Bundle bundle = new Bundle();
                    bundle.putString("timebar_move_time", null);
                    ContactBridge.send(mFloatViewBridge, bundle);
                    break;
                case MSG_4G_TRAIL_SHOW_TIPS: {
                    mEventConfigPresenter.checkIOTOnTrialInfo();
                    break;
                }
                case MSG_4G_TRAIL_VIDEO_PLAY_WITHOUT_OPERATE: {
                    // When the presenter says the tip is due, any duplicate queued message is
                    // removed and the overlay shows the traffic tip; nothing is queued again
                    // afterwards.
                    if (mEventConfigPresenter.shouldShowUseTraffic2MinToast()) {
                        if (mHandler != null) {
                            mHandler.removeMessages(MSG_4G_TRAIL_VIDEO_PLAY_WITHOUT_OPERATE);
                        }
                        Bundle useTraffic2Min = new Bundle();
                        useTraffic2Min.putBoolean("enable_4G_use_too_fast_tips", true);
                        ContactBridge.send(mFloatViewBridge, useTraffic2Min);
                    }
                    break;
                }
                // handleTFFormatProgress receives the previous value and returns the next one. A
                // result of 0 ends the chain; otherwise the next tick runs 1000 ms later.
                case TF_INIT_PROGRESS: {
                    if (mTFCardFormatProgressDialog != null) {
                        mTFCardFormatTime = mTFCardFormatProgressDialog.handleTFFormatProgress(mTFCardFormatTime);
                    }
                    if (mTFCardFormatTime != 0) {
                        mHandler.sendEmptyMessageDelayed(TF_INIT_PROGRESS, 1000);
                    }
                    break;
                }
            }
        }
    };
}
