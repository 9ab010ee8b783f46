/*
 * Runs the portrait playback screen for one device channel. The user can switch between card (TF)
 * recordings and cloud recordings. Each source has its own event-control presenter, and
 * mEventControlPresenter points at whichever is active once a mode is chosen. Most branches
 * compare that field with equals() to pick card or cloud behaviour. A session starts in start(),
 * which marks the time bar, stops playback and asks the active presenter to search one day;
 * showSearchResult then chooses a start second and calls startPlay. Presenter callbacks update a
 * date strip, a draggable time bar, a function-button row and a floating overlay that receives
 * ContactBridge bundles. A main-looper Handler runs delayed work by message code, and the chosen
 * mode survives recreation through the "event_type" key.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.jagles.util.Memory;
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
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.IntentUtils;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.commonutils.weight.X35LoadingDialog;
import com.bravora.commonutils.weight.calendarview.Calendar;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.dialog.BuyCloudTipsPopupWindow;
import com.bravora.modulemain.dialog.CloudEquityTipsDialog;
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
import com.bravora.modulemain.x350.view.X35DevSettingGwTimeSettingActivity;
import com.bravora.modulesrc.SrcStringManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Acts as the view for both presenter contracts and as the ContactBridge.Bridge tagged "event". It
 * also listens to the function row, the card/cloud radio group and the date strip.
 */
public class X35EventControlFragment extends X35DisplayFragment implements EventConfigContact.IView, EventControlContact.IView, ContactBridge.Bridge,
        DisplayFunctionRecyclerAdapter.FunctionViewStateListener, RadioGroup.OnCheckedChangeListener, X35PlayDateRecyclerAdapter.OnItemClickListener {

    /**
     * Request code for CloudServiceActivityV2. A RESULT_OK reply for it sets
     * mOperationCloudService in onActivityResult.
     */
    private static final int REQUEST_CLOUD_STATUS = 2;
    /**
     * Handler message code for the card-format progress poll. The poll runs once per second until
     * the progress value returns to zero.
     */
    private static final int TF_INIT_PROGRESS = 0x1234;

    /**
     * Container of the time bar and date strip. It is hidden while the middle cloud banner is
     * shown and restored when the channel or mode changes.
     */
    @BindView(R2.id.playback_time_view_ll)
    LinearLayout mPlaybackTimeViewLl;
    @BindView(R2.id.ad_cloud_banner_container_fl)
    FrameLayout mAdCloudBannerContainerFl;
    @BindView(R2.id.x35_ad_cloud_banner_middle_container_fl)
    FrameLayout mADCloudBannerMiddleContainerFl;
    @BindView(R2.id.ad_tf_banner_container_fl)
    FrameLayout mAdTFBannerContainerFl;
    @BindView(R2.id.playback_expire_tips_ll)
    LinearLayout mPlaybackExpireTipsLl;
    @BindView(R2.id.playback_expire_tips_tv)
    TextView mPlaybackExpireTipsTv;
    @BindView(R2.id.playback_cloud_close_tips_ll)
    LinearLayout mPlaybackCloudCloseTipsLl;
    @BindView(R2.id.playback_fast_function_ll)
    LinearLayout mPlaybackFunctionLl;
    @BindView(R2.id.display_function_control_rv)
    JARecyclerView mDisplayFunctionControlRv;
    @BindView(R2.id.event_type_1_tv)
    TextView mEventType1Tv;
    @BindView(R2.id.event_type_2_tv)
    TextView mEventType2Tv;
    @BindView(R2.id.live_tv)
    TextView mLiveTv;
    @BindView(R2.id.live_ll)
    LinearLayout mLiveLl;
    @BindView(R2.id.playback_all_tv)
    TextView mPlaybackAllTv;
    @BindView(R2.id.include_package_content_tv)
    TextView mPackageContentTv;
    @BindView(R2.id.humanoid_layout_x26)
    LinearLayout mHumanoidLayout;
    /**
     * Thin bar that showLoadingView slides across the screen while a day's records are being
     * searched. dismissLoadingView hides it and clears the animation.
     */
    @BindView(R2.id.date_loading_v)
    View mSearchLoadingV;
    @BindView(R2.id.date_rv)
    JARecyclerView mDateRv;
    @BindView(R2.id.free_cloud_split_view)
    LinearLayout mFreeCloudLl;
    @BindView(R2.id.downTime_tv)
    TextView mDownTimeTv;
    /**
     * Source of the current playback position. Its seconds and milliseconds feed startPlay,
     * downloads, landscape hand-off and exit(); its listeners drive drag-to-seek.
     */
    @BindView(R2.id.date_time_bar)
    X35DateTimeBarView mDateTimeBar;
    /**
     * Left and right scale arrows, animated by the scale-change listener set in initView.
     */
    @BindView(R2.id.time_bar_scale_img_left_iv)
    ImageView mScaleImgLeftIv;
    @BindView(R2.id.time_bar_scale_img_right_iv)
    ImageView mScaleImgRightIv;
    /**
     * Card/cloud selector. Every check change reaches onCheckedChanged, including programmatic
     * setChecked and check calls.
     */
    @BindView(R2.id.playback_record_type_rg)
    RadioGroup mPlaybackRecordTypeRg;
    @BindView(R2.id.playback_cloud_record_rb)
    RadioButton mPlaybackCloudRecordRb;
    @BindView(R2.id.playback_tf_record_rb)
    RadioButton mPlaybackTfRecordRb;
    @BindView(R2.id.cloud_movement_tips_iv)
    ImageView mCloudMovementTipsIv;

    /**
     * Created on the first tap on fast replay when cloud is supported but not bought. It is
     * dismissed and released in onDestroyView.
     */
    private CloudEquityTipsDialog mPlaybackFastBuyCloudTipsDialog;

    /**
     * Set back to null by every dismissBuyCloudTips call, so showBuyCloudTips builds a new window
     * afterwards.
     */
    private BuyCloudTipsPopupWindow mBuyCloudTipsPopupWindow;

    //功能列表
    private DisplayFunctionRecyclerAdapter mUsualFunctionAdapter;
    /**
     * Holds the same adapter instance as mUsualFunctionAdapter after initAdapter.
     */
    private DisplayFunctionRecyclerAdapter mFunctionAdapter;
    /**
     * Buttons shown in the function row. Whether key 93's info is in this list is what the code
     * treats as fast replay being bound; bind and unbind methods edit the list through
     * mViewHelper.
     */
    protected final List<FunctionViewInfo> mUsualFunctionList = new ArrayList<>();
    /**
     * Presenter for device configuration, ads, trial and cloud-purchase state. It stays the same
     * object for the fragment's lifetime, unlike the playback presenter.
     */
    private EventConfigContact.Presenter mEventConfigPresenter = new X35EventConfigPresenter();
    /**
     * Set in onRenderInit; start(playTime, true) reads its display mode, so rendering must be
     * initialised before a re-initialising start.
     */
    private RenderPipe mRenderPipe;
    /**
     * True only between a restoring onCreateView and the following onViewCreated, which consumes
     * it once.
     */
    private boolean mReCreate;

    /**
     * Bridge tagged "float" that carries overlay traffic. Bundles are sent through it with
     * ContactBridge.send or sendByStick. Keys such as play_action, cruise_opt and iot_on_trail_*
     * that reach onContactAvailable are turned into presenter calls.
     */
    private final ContactBridge.Bridge mFloatViewBridge = new ContactBridge.Bridge() {

        @Override
        public Object onContactAvailable(Bundle args) {
            // A null total-time string means the overlay is hiding the total, so the shown flag
            // follows the string's presence. This runs before the visibility check, so the flag
            // stays current even while the page is hidden.
            if (args.containsKey("record_total_time")) {
                String totalTimeText = args.getString("record_total_time");
                mIsRecordTotalTimeShow = totalTimeText != null;
            }
            // Every later key is ignored while the fragment is not user-visible. A background page
            // therefore never starts or stops playback from overlay events.
            if (!getUserVisibleHint()) {
                return null;
            }
            Object result = null;
            // true resumes from the time bar's current second; false pauses. Either way the trial
            // countdown tip follows the play state and the caller gets true back.
            if (args.containsKey("play_action")) {
                boolean play = args.getBoolean("play_action");
                if (play) {
                    mEventControlPresenter.startPlay(mDateTimeBar.getCurrentTimeInSecond());
                } else {
                    mEventControlPresenter.pausePlay();
                }

                controlIOT4GTrailTimeTips(play);

                result = true;
            }

            // Replay restarts the whole search-and-play flow through start(), then clears any
            // prompt on the overlay.
            if (args.containsKey("bundle_replay_action")) {
                if (args.getBoolean("bundle_replay_action")) {
                    start();
                    showPlayPromptOnFloat(null);
                }
            }

            // Replays the message clip from mMsgPlayTimeStartInSec. That value is recorded in
            // showSearchResult when the screen opened from a message with a timestamp.
            if (args.containsKey("bundle_play_msg_replay") && args.getBoolean("bundle_play_msg_replay")) {
                mEventControlPresenter.startPlay(mMsgPlayTimeStartInSec, true);
                showPlayPromptOnFloat(null);
            }
            // Leaving message replay: the cloud presenter moves to its next event, while the card
            // presenter jumps to the stored end second of the current message event.
            if (args.containsKey("bundle_play_msg_next") && args.getBoolean("bundle_play_msg_next")) {
                mShowMsgReplay = false;
                if (mEventControlPresenter.equals(mCloudEventControlPresenter)) {
                    mEventControlPresenter.playNext();
                } else {
                    mEventControlPresenter.startPlay(mMSgPlayTimeEndInSec, true);
                }
                showPlayPromptOnFloat(null);
            }
            // A cruise toast appears only when startCruise reports it started. The false branch
            // always asks the presenter to stop cruising.
            if (args.containsKey("cruise_opt")) {
                if (args.getBoolean("cruise_opt")) {
                    if (mEventControlPresenter.startCruise()) {
                        showToast(SrcStringManager.SRC_preview_turn_on_auto_cruise);
                    }
                } else {
                    mEventControlPresenter.stopCruise();
                }
            }
            // The prompt is cleared first so the overlay no longer shows the error while
            // reconnecting at the bar's current second.
            if (args.containsKey("play_prompt_conn") && args.getBoolean("play_prompt_conn")) {
                showPlayPromptOnFloat(null);
                mEventControlPresenter.reconnectAndPlay(mDateTimeBar.getCurrentTimeInSecond());
            }
            // Action code from the overlay's error button. 1 opens card settings. 2, 3 and 4 first
            // check whether the LTE device blocks other cards and, if not, go to migration, the
            // cloud store or the cloud service page. 5 always shows the other-card dialog.
            if (args.containsKey("bundle_show_tfcard_or_cloud_error_click")) {
                int from = args.getInt("bundle_show_tfcard_or_cloud_error_click");
                switch (from) {
                    case 1: {
                        mEventControlPresenter.gotoTfCardSetting();
                        break;
                    }
                    case 3: {
                        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                            showUsingOtherCard();
                        } else {
                            mEventConfigPresenter.gotoCloudStoreIfCan();
                        }
                        break;
                    }
                    case 2: {
                        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                            showUsingOtherCard();
                        } else {
                            mEventConfigPresenter.gotoCloudMigrateIfCan();
                        }
                        break;
                    }
                    case 4: {
                        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                            showUsingOtherCard();
                        } else {
                            // Opened for a result so that a RESULT_OK return under
                            // REQUEST_CLOUD_STATUS can set mOperationCloudService.
                            Bundle bundle = mEventConfigPresenter.getCloudServiceBundle();
                            Intent intent = new Intent(requireContext(), CloudServiceActivityV2.class);
                            intent.putExtra("uid_key", bundle.getString("uid_key"));
                            intent.putExtra("channel", bundle.getInt("channel"));
                            startActivityForResult(intent, REQUEST_CLOUD_STATUS);
                        }
                        break;
                    }
                    case 5: {
                        showUsingOtherCard();
                        break;
                    }
                }
            }
            // The value is a time in seconds. The bar moves there first, then playback is stopped
            // and restarted at that second, so the bar and stream agree.
            if (args.containsKey("play_back_to_time")) {
                int timeAtAgo = args.getInt("play_back_to_time");
                if (mDateTimeBar != null && mEventControlPresenter != null) {
                    mDateTimeBar.setCurrentTime(timeAtAgo);
                    mEventControlPresenter.stopPlay();
                    mEventControlPresenter.startPlay(timeAtAgo);
                }
            }
            // The trial time-out tag is cleared before playing so the playback checks no longer
            // treat the trial as timed out.
            if (args.containsKey("iot_on_trail_count_play") && args.getBoolean("iot_on_trail_count_play")) {
                showPlayPromptOnFloat(null);
                IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
                mEventControlPresenter.startPlay(mDateTimeBar.getCurrentTimeInSecond());
            }

            // Handled only in card mode. With zero or fewer trial units left the exhausted message
            // is used. Otherwise the literal "iot_on_trail_count_timeout" is prefixed to the
            // formatted trial-over text, the same form showPlayError builds for error -220.
            if (args.containsKey("iot_on_trail_count_timeout") && !mIsCloud) {
                int time = mEventConfigPresenter.getIOTOnTrialCanUseTime();
                Bundle bundle = new Bundle();
                bundle.putBoolean("play_btn", false);
                String errorStr;
                if (time <= 0) {
                    errorStr = getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted);
                } else {
                    errorStr = "iot_on_trail_count_timeout" + getString(SrcStringManager.SRC_preview_trial_playback_over, time + "");
                }
                bundle.putString("play_error", errorStr);
                ContactBridge.send(mFloatViewBridge, bundle);
                IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", true);
                // Posted rather than run inline so recording stop, button disabling and pause
                // happen after this bridge call returns. The null check covers the window after
                // onDestroyView clears mHandler.
                if (mHandler != null) {
                    mHandler.post(() -> {
                        //IOT超时处理
                        if (mEventControlPresenter != null) {
                            mEventControlPresenter.stopRecord(false);
                        }

                        // Button states are touched only when the row has entries.
                        // setEnableStatus(false) runs first, then setEnableStatus receives the
                        // info of key 90.
                        if (!mUsualFunctionList.isEmpty()) {
                            mViewHelper.setEnableStatus(false);
                            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90));
                        }

                        if (mEventControlPresenter != null) {
                            //暂停回放
                            mEventControlPresenter.pausePlay();
                        }
                    });
                }
            }

            // "from" defaults to 0; the routing itself depends on the bundle returned by the
            // config presenter, not on this value.
            if (args.containsKey("iot_on_trail_recharge")) {
                int from = args.getInt("iot_on_trail_recharge", 0);
                goIOTStoreRecharge(from);
            }
            // Overlay error code 5 leads to the same other-card dialog as action 5 above.
            if (args.containsKey("play_error") && args.getInt("play_error") == 5) {
                showUsingOtherCard();
            }
            return result;
        }

        @Override
        public String bridgeTag() {
            return "float";
        }
    };
    /**
     * Built on first use by showUsingOtherCard and reused afterwards; dismissed in onDestroyView
     * if showing.
     */
    private CommonTipDialog mOtherCardDialog;
    /**
     * Main-looper handler keyed by msg.what. 33 is the delayed post-drag action, 44 clears the
     * drag time label, 55 plays the next event, 66 checks the buy-cloud tip, 77 checks trial info,
     * 88 shows the traffic tip, and TF_INIT_PROGRESS polls format progress. onDestroyView removes
     * all messages and sets the field to null.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // Sent by onTimeBarMoveStop one second after a drag ends, with a Boolean isSeek in
            // obj. A new drag within that second cancels it through removeDelayRunnable.
            if (msg.what == 33) {
                if (mShowMsgReplay){
                    mShowMsgReplay = false;
                }
                changeIOTOnTrialStatus();
                boolean isSeek = (boolean) msg.obj;
                // Seek case: remembers the bar's second so showSearchResult resumes there,
                // re-searches the bar's day without re-initialising render or schedule, and stops
                // recording.
                if (isSeek) {
                    mDateChangePlayTimeInSec = mDateTimeBar.getCurrentTimeInSecond();
                    start(mDateTimeBar.getCurrentTimeInMillis(), false);
                    mEventControlPresenter.stopRecord(false);
                } else {
                    // Non-seek case restarts in place. The card presenter uses startPlay(seconds),
                    // while the cloud presenter uses the two-argument form with true.
                    mEventControlPresenter.stopPlay();
                    boolean result;
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                        result = mEventControlPresenter.startPlay(mDateTimeBar.getCurrentTimeInSecond());
                    } else {
                        result = mEventControlPresenter.startPlay(mDateTimeBar.getCurrentTimeInSecond(), true);
                    }
                    // After a successful restart with fast replay bound and pressed, play_fast is
                    // resent so the overlay keeps showing fast mode.
                    if (result) {
                        FunctionViewInfo playBack = mViewHelper.getFunctionView(93);
                        if (playBack.isPressed() && mUsualFunctionList.contains(playBack)) {
                            sendReplayState(true);
                        }
                        showPlayPromptOnFloat(null);
                    }
                }
            } else if (msg.what == 44) {
                Bundle bundle = new Bundle();
                bundle.putString("timebar_move_time", null);
                ContactBridge.send(mFloatViewBridge, bundle);
            } else if (msg.what == 55) {
                mEventControlPresenter.playNext();
            } else if (msg.what == 66) {
                if (mEventConfigPresenter != null) {
                    if (mEventConfigPresenter.checkTodayShouldShowBuyCloudTips()) {
                        showBuyCloudTips();
                    }
                }
            } else if (msg.what == 77) {
                mEventConfigPresenter.checkIOTOnTrialInfo();
            } else if (msg.what == 88) {
                if (mEventConfigPresenter.shouldShowUseTraffic2MinToast()) {
                    if (mHandler != null) {
                        mHandler.removeMessages(88);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("enable_4G_use_too_fast_tips", true);
                    ContactBridge.send(mFloatViewBridge, bundle);
                }
            } else if (msg.what == TF_INIT_PROGRESS) {
                if (mTFCardFormatProgressDialog != null) {
                    mTFCardFormatTime = mTFCardFormatProgressDialog.handleTFFormatProgress(mTFCardFormatTime);
                }
                if (mTFCardFormatTime != 0) {
                    mHandler.sendEmptyMessageDelayed(TF_INIT_PROGRESS, 1000);
                }
            }
        }
    };
    /**
     * Last second of the message event being replayed. When showPlayTime reaches exactly this
     * second in card mode, playback stops and the overlay offers replay or next.
     */
    private int mMSgPlayTimeEndInSec;
    /**
     * First second of the message clip, taken from the "timestamp" argument when the search for
     * that day succeeds.
     */
    private int mMsgPlayTimeStartInSec;


    /**
     * Registered in init and unregistered in onDestroyView. Any action other than
     * "net_work_change" is ignored, and any net type other than "Gsm", including a missing extra,
     * triggers trial re-check 77.
     */
    private final BroadcastReceiver mDeviceNetWorkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"net_work_change".equals(intent.getAction())) {
                return;
            }
            String netType = intent.getStringExtra("current_net_work");
            if (mHandler != null) {
                if (!"Gsm".equals(netType)) {
                    mHandler.sendEmptyMessage(77);
                }
            }
        }
    };

    /**
     * Second to resume at after a seek-type drag. showSearchResult consumes it once; mode, date
     * and channel changes reset it to 0.
     */
    private int mDateChangePlayTimeInSec;

    /**
     * Active playback presenter: null until a mode is chosen, then one of the two final presenters
     * below. Compared with equals throughout to branch between card and cloud behaviour.
     */
    private EventControlContact.Presenter mEventControlPresenter;
    /**
     * Card recording presenter. It also owns the checks for other-card use, NVR devices and
     * third-party device type.
     */
    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    /**
     * Cloud recording presenter. It also stores the event-sound preference that the sound button
     * reads and writes, whichever mode is active.
     */
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();
    private X35PlayDateRecyclerAdapter mDateAdapter;
    /**
     * "HH:mm:ss" in GMT. start() shifts the current time by the device's raw zone offset, so GMT
     * formatting shows local wall-clock time. For example 3,723,000 ms formats as 01:02:03.
     */
    protected SimpleDateFormat mTimeFormat;
    private CommonCheckDialog mNvrTimeSyncTipsDialog;

    /**
     * 86,400,000 ms. showSearchResult uses it to derive the previous and next day starts from the
     * shown day's start.
     */
    private static final long DAY_TIME_IN_MILLIS = 24 * 3600 * 1000;

    private CommonTipDialog mTFCardFormatTipsDialog;
    private ProgressBarDialog mTFCardFormatProgressDialog;
    private X35LoadingDialog mTFCardFormatLoadingDialog;
    /**
     * Progress value exchanged with ProgressBarDialog on each poll. showTFCardForceFormatTips
     * resets it to 0 when a result arrives.
     */
    private float mTFCardFormatTime = 0.0f;
    /**
     * Time picked in the calendar, in seconds. obtainSpecifiedPlaybackTime uses its time of day on
     * whichever date is searched next; mode, channel, date and live switches reset it.
     */
    private int mPlayTimeSelectInSec;
    /**
     * Start timestamp in seconds from the "timestamp" argument. When positive it overrides every
     * other start choice for the first successful search, which then zeroes it.
     */
    private int mPlayTimeInSec;
    /**
     * "from" argument. 5, 6, 7 and 21 stop back from returning to live, and 7 together with
     * mFromTag 1 schedules the buy-cloud tip.
     */
    private int mFromType;
    private int mFromTag;
    /**
     * Whether the overlay currently shows the total-record duration. Set by the five-tap gesture,
     * cleared by live switching or a null string from the overlay.
     */
    private boolean mIsRecordTotalTimeShow;
    /**
     * Last formatted total built by showRecordDuration, kept so the five-tap gesture can show it.
     */
    private String mRecordTotalTime;
    /**
     * Time of the first tap in the current five-tap sequence; zero after a completed sequence.
     */
    private long mStartClickTime;
    private int mClickCount;
    /**
     * False from each start() until showSearchResult begins playback for that day. Landscape
     * hand-off uses it to ask the other view to search and play itself.
     */
    private boolean mSearchAndPlay;
    /**
     * Starts true and is set true again by each start() and successful search. The first landscape
     * switch reports it and then clears it.
     */
    private boolean mHasDateChanged = true;
    /**
     * Remembered so setEnabled(true, true) can resend the channel-switch flag to the overlay.
     */
    private boolean mSupportChannelSwitch = false;
    /**
     * Lets the cloud-movement tip check run at most once, on the first mode resolution that lands
     * on card while cloud is enabled.
     */
    private boolean mShouldCheckCloudMovement = true;
    private boolean mOperationCloudService;
    /**
     * Set only in selectPlayMode while the page is visible. Banner, trial-timeout and traffic-tip
     * logic read it instead of the presenter.
     */
    private boolean mIsCloud;
    /**
     * Message-replay mode from the "msg_reply" argument. It is cleared by almost any user
     * navigation, errors and mode changes, which stops the end-of-event replay prompt.
     */
    private boolean mShowMsgReplay;

    /**
     * Restores the saved mode before the base class builds the view. 2 selects cloud and binds
     * fast replay; 1 selects card and binds it only for battery devices. Any other value, or no
     * saved state, leaves the presenter untouched. mReCreate defers the UI part of the switch
     * until the views exist.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // selectPlayMode touches bound views, so the restored mode is applied here. The flag is
        // cleared first so it runs once.
        if (mReCreate) {
            mReCreate = false;
            selectPlayMode(mCloudEventControlPresenter.equals(mEventControlPresenter));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes 2 for cloud and 1 otherwise, including when no presenter has been chosen yet.
        outState.putInt("event_type", mCloudEventControlPresenter.equals(mEventControlPresenter) ? 2 : 1);
    }

    /**
     * Stores the entry values each time. The three presenters receive the arguments only while no
     * mode is active, so later calls do not reconfigure a presenter mid-playback.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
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
        return R.layout.main_fragment_event_ctrl_layout_x35;
    }

    /**
     * All three presenters are registered, including whichever playback presenter is currently
     * inactive.
     */
    @Override
    protected void addPresenters() {
        addToPresenters(mEventConfigPresenter);
        addToPresenters(mCommonEventControlPresenter);
        addToPresenters(mCloudEventControlPresenter);
    }

    /**
     * initView runs first so adapters, the date strip and the time-bar listener exist before
     * functions are configured. Channel selection is applied at once only when the render surface
     * already exists. Both bridges are registered before setEnabled(true, false), which enables
     * the active presenter without touching the overlay.
     */
    @Override
    protected void init() {
        initView();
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

        // Registered through the application context. onDestroyView unregisters through
        // getContext(); LocalBroadcastManager.getInstance resolves both to the same
        // application-wide instance.
        IntentFilter intentFilter = new IntentFilter("net_work_change");
        LocalBroadcastManager.getInstance(getContext().getApplicationContext()).registerReceiver(mDeviceNetWorkChangeReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle calls reach the presenter only while this page is user-visible and a mode
        // exists.
        if (getUserVisibleHint() && mEventControlPresenter != null) {
            mEventControlPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && mEventControlPresenter != null) {
            // pausePlay returning true means a stream was paused. Only then are recordings stopped
            // and the play button shown; card mode also shows the stopped state and mutes.
            if (mEventControlPresenter.pausePlay()) {
                mEventControlPresenter.stopAllRecord();
                if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                    showStopPlayState();
                    //暂停播放后关闭声音
                    mEventControlPresenter.enableSound(false, true);
                }
                showPlayButton();
            }
            mEventControlPresenter.onPause();
            // Leaving the screen switches fast replay off. Both fast buttons (93 and 94) are
            // unpressed and the presenter is told to return to mode 0.
            FunctionViewInfo playFastReplay = mViewHelper.getFunctionView(93);
            if (playFastReplay.isPressed() && mUsualFunctionList.contains(playFastReplay)) {
                mViewHelper.setPressStatus(playFastReplay, false, false);
                mViewHelper.setPressStatus(94, false, false);
                replayMode(false, true);
            }
            if (mShowMsgReplay) {
                mShowMsgReplay = false;
            }
        }
    }

    @Override
    public void onStop() {
        // Hides the buy tip and drops any pending traffic-tip message so neither fires while the
        // fragment is stopped.
        super.onStop();
        dismissBuyCloudTips();
        if (mHandler != null) {
            mHandler.removeMessages(88);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only cloud playback is stopped here. Card playback is handled by onPause and exit.
        if (getUserVisibleHint() && mEventControlPresenter != null && mEventControlPresenter.equals(mCloudEventControlPresenter)) {
            mEventControlPresenter.stopPlay();
        }
    }

    @Override
    public void onDestroyView() {
        // Teardown order: the receiver, the trial tags and both bridges go first so no callback
        // arrives mid-teardown. The handler queue is then cleared and the field set to null, which
        // every null-checked post relies on. Dialogs are dismissed and released, and super runs
        // last.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mDeviceNetWorkChangeReceiver);
        IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
        IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);
        ContactBridge.unregister(this);
        ContactBridge.unregister(mFloatViewBridge);
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        if (mOtherCardDialog != null && mOtherCardDialog.isShowing()) {
            mOtherCardDialog.dismiss();
        }
        if (mNvrTimeSyncTipsDialog != null) {
            if (mNvrTimeSyncTipsDialog.isShowing()) {
                mNvrTimeSyncTipsDialog.dismiss();
            }
            mNvrTimeSyncTipsDialog = null;
        }

        if (mTFCardFormatTipsDialog != null) {
            if (mTFCardFormatTipsDialog.isShowing()) {
                mTFCardFormatTipsDialog.dismiss();
            }
            mTFCardFormatTipsDialog = null;
        }

        if (mTFCardFormatLoadingDialog != null) {
            if (mTFCardFormatLoadingDialog.isShowing()) {
                mTFCardFormatLoadingDialog.dismiss();
            }
            mTFCardFormatLoadingDialog = null;
        }

        if (mPlaybackFastBuyCloudTipsDialog != null) {
            if (mPlaybackFastBuyCloudTipsDialog.isShowing()) {
                mPlaybackFastBuyCloudTipsDialog.dismiss();
            }
            mPlaybackFastBuyCloudTipsDialog = null;
        }
        dismissBuyCloudTips();
        super.onDestroyView();
    }

    private void initView() {
        // Adapters must exist before the recycler views below are given them.
        initAdapter();

        mEventType1Tv.setText(SrcStringManager.SRC_playback_Screen_movement);
        mEventType2Tv.setText(SrcStringManager.SRC_alarm_someone_show);
        mLiveTv.setText(SrcStringManager.SRC_playback_Live_view);
        // "View all" starts disabled at 0.7 alpha. showSearchResult enables it once a day has
        // records, and clears and mode switches disable it again.
        mPlaybackAllTv.setVisibility(View.VISIBLE);
        mPlaybackAllTv.setClickable(false);
        mPlaybackAllTv.setAlpha(0.7f);
        mPlaybackAllTv.setText(SrcStringManager.SRC_playback_View_all_playbacks);

        mDisplayFunctionControlRv.setLayoutManager(new LinearLayoutManager(
                getContext(), LinearLayoutManager.HORIZONTAL, false));
        mDisplayFunctionControlRv.setAdapter(mUsualFunctionAdapter);

        // Reverse layout puts position 0 at the trailing edge. The post waits for layout so the
        // adapter can size items from the measured width before data is appended and the strip
        // scrolls to position 0.
        mDateRv.setLayoutManager(new LinearLayoutManager(
                getContext(), LinearLayoutManager.HORIZONTAL, true));
        mDateRv.setAdapter(mDateAdapter);
        mDateRv.post(() -> {
            if (mDateRv == null) {
                return;
            }
            mDateAdapter.enablePortraitSpecialMode(mDateRv.getWidth());
            mDateAdapter.appendData();
            mDateRv.scrollToPosition(0);
        });
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL){
            mLiveLl.setBackgroundResource(R.drawable.shape_corner_right);
        }
        // Live view is dimmed and disabled when the card presenter reports another carrier's card.
        if (mCommonEventControlPresenter.isUsingOtherCard()) {
            mLiveLl.setAlpha(0.5f);
            mLiveLl.setEnabled(false);
        }

        mDateTimeBar.setOnTimeBarMoveListener(new DateTimeBarViewScale.OnTimeBarMoveListener() {
            @Override
            public void onTimeBarStart(int time) {
                removeDelayRunnable();
                if (mEventControlPresenter != null) {
                    List<EventProperty> records = mEventControlPresenter.getRecords();
                    //播放按钮未显示时才切换为停止播放状态
                    if (records != null && !records.isEmpty() && !isPlayButtonShowing()) {
                        showStopPlayState();
                    }
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                        mEventControlPresenter.enableSound(false, false);
                    }
                }
            }

            @Override
            public void onTimeBarMove(int time) {
                if (mHandler != null) {
                    mHandler.removeMessages(44);
                }
                if (mEventControlPresenter != null) {
                    boolean stopResult = false;
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter) && mEventControlPresenter.isThirdDevice("2")) {
                        //本地回放第三方设备拖动时间轴时,停止播放并切换到停止播放状态
                        mEventControlPresenter.stopPlay();
                        hideErrorPrompt();
                        showStopPlayState();
                        mViewHelper.updateAdapterData(mUsualFunctionAdapter, mUsualFunctionList, true);
                    } else {
                        boolean ignoreTimeOut = mEventControlPresenter.equals(mCommonEventControlPresenter) && IOTOnTrialTipsTool.getDefault().getTipsTimeOutTag("preview_with_playback", false);
                        stopResult = mEventControlPresenter.stopPlay(ignoreTimeOut);
                        if (stopResult) {
                            showStopPlayState();
                            mViewHelper.updateAdapterData(mUsualFunctionAdapter, mUsualFunctionList, true);
                        }
                    }
                }
                updateTimeText(time * 1000L);
            }

            @Override
            public void onTimeBarMoveStop(boolean isSeek) {
                Message msg = Message.obtain();
                msg.what = 33;
                msg.obj = isSeek;
                mHandler.sendMessageDelayed(msg, 1000L);
            }

            @Override
            public void onTimeBarScale(int scale, boolean isZoom) {

            }
        });

        // Zooming in slides the left arrow from 0 to −100 px and the right from 0 to +100 px;
        // zooming out runs the reverse. Both fade from 1 to 0 over 1000 ms, so the arrows flash
        // and vanish.
        mDateTimeBar.setOnScaleChangeListener(isZoomIn -> {
            mScaleImgLeftIv.setImageResource(isZoomIn ? R.mipmap.playback_timeline_arrow_left : R.mipmap.playback_timeline_arrow_right);
            mScaleImgRightIv.setImageResource(isZoomIn ? R.mipmap.playback_timeline_arrow_right : R.mipmap.playback_timeline_arrow_left);

            PropertyValuesHolder leftTransX = PropertyValuesHolder.ofFloat("translationX", isZoomIn ? 0 : -100f, isZoomIn ? -100f : 0);
            PropertyValuesHolder rightTransX = PropertyValuesHolder.ofFloat("translationX", isZoomIn ? 0 : 100f, isZoomIn ? 100f : 0);
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
            PropertyValuesHolder rightAlpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);

            ValueAnimator leftAnimator = ObjectAnimator.ofPropertyValuesHolder(mScaleImgLeftIv, leftTransX, alpha);
            ValueAnimator rightAnimator = ObjectAnimator.ofPropertyValuesHolder(mScaleImgRightIv, rightTransX, rightAlpha);

            leftAnimator.setDuration(1000);
            leftAnimator.start();
            rightAnimator.setDuration(1000);
            rightAnimator.start();
        });

        mPlaybackCloudRecordRb.setText(SrcStringManager.SRC_playback_storage_simplify);
        mPlaybackTfRecordRb.setText(SrcStringManager.SRC_playback_Card_storage_simplify);
        mPlaybackRecordTypeRg.setOnCheckedChangeListener(this);

    }

    /**
     * Landscape shows no label here. Each update queues a 44 one second later; onTimeBarMove
     * removes the pending one first, so the label clears one second after the last move.
     */
    private void updateTimeText(long timeInMs) {
        if (isLandscapeDisplay()) {
            return;
        }
        String timeStr = mTimeFormat.format(timeInMs);
        Bundle bundle = new Bundle();
        bundle.putString("timebar_move_time", timeStr);
        ContactBridge.send(mFloatViewBridge, bundle);

        Message msg = new Message();
        msg.what = 44;
        mHandler.sendMessageDelayed(msg, 1000L);
    }

    /**
     * Builds the row in order download (87), sound (27), capture (24), record (30), key 109. Sound
     * and its partner key 28 take their pressed state from the event-sound preference saved by the
     * cloud presenter. The row uses view type 5 with even margins across the screen width.
     */
    private void initAdapter() {
        int screenWidth = mIDisplayView.getScreenSize().getWidth();
        mUsualFunctionList.add(mViewHelper.getFunctionView(87));

        FunctionViewInfo sound = mViewHelper.getFunctionView(27);
        if (mIDisplayView != null) {
            mIDisplayView.updateSoundStatus(mCloudEventControlPresenter.isEnableEventSound());
            mViewHelper.setPressStatus(27, mIDisplayView.getSoundStatus(), false);
            mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
        }
        mUsualFunctionList.add(sound);

        mUsualFunctionList.add(mViewHelper.getFunctionView(24));
        mUsualFunctionList.add(mViewHelper.getFunctionView(30));

        mUsualFunctionList.add(mViewHelper.getFunctionView(109));
        mUsualFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mUsualFunctionAdapter.setViewType(5);
        mUsualFunctionAdapter.setSameMarginLayout(2, screenWidth);
        mUsualFunctionAdapter.setFunctionViewStateListener(this);
        mUsualFunctionAdapter.setData(mUsualFunctionList);
        mFunctionAdapter = mUsualFunctionAdapter;

        mDateAdapter = new X35PlayDateRecyclerAdapter(getContext());
        mDateAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait-to-landscape hand-off: a sticky "event" bundle with mode (1 card, 2 cloud),
        // second and bar scale. These keys mirror those read in onContactAvailable, so the
        // landscape side can restore the same state.
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getUserVisibleHint()) {
                if (mEventControlPresenter != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("event_type", mEventControlPresenter.equals(mCommonEventControlPresenter) ? 1 : 2);
                    bundle.putInt("event_time", mDateTimeBar.getCurrentTimeInSecond());
                    bundle.putFloat("event_scale", mDateTimeBar.getProgress());
                    // A day searched but not yet played asks the receiver to search and play
                    // itself; otherwise it passes whether the date changed.
                    if (mHasDateChanged && !mSearchAndPlay) {
                        //日期切换且没有加载过搜索回调则重新搜索并播放
                        bundle.putBoolean("event_date_changed_with_play", true);
                    } else {
                        //日期切换未播放状态
                        bundle.putBoolean("event_date_changed", mHasDateChanged);
                    }
                    ContactBridge.sendByStick(this, bundle);
                    // With the landscape full-screen habit on, the presenter enters full screen
                    // and key 148 is shown pressed.
                    if (HabitCache.isEnableLandFullScreen()) {
                        mEventControlPresenter.switchFullScreen();
                        FunctionViewInfo func_full_screen = mViewHelper.getFunctionView(148);
                        if (func_full_screen != null) {
                            mViewHelper.setPressStatus(func_full_screen, true, false);
                        }
                    }
                    if (mEventControlPresenter.isChannelSplicing()) {
                        mRenderPipe.enableKeepAspect(false, mEventControlPresenter.getCurrentChannel());
                    }
                }
                // Even without a mode, a visible page hides cruise on the overlay and clears the
                // drag label.
                Bundle bundle = new Bundle();
                bundle.putBoolean("cruise_show2", false);
                ContactBridge.sendByStick(mFloatViewBridge, bundle);
                mHandler.sendEmptyMessage(44);
            }
            // Cleared on every landscape switch, visible or not, so the next hand-off does not
            // report the same date change.
            mHasDateChanged = false;
        }

        // The orientation change reaches the presenter in both directions whenever the page is
        // visible.
        if (getUserVisibleHint() && mEventControlPresenter != null) {
            mEventControlPresenter.screenOrientationChange(newConfig.orientation);
        }
    }

    @Override
    public Object onContactAvailable(Bundle args) {
        // Mode sent back from the landscape side, with 1 meaning card and anything else cloud. The
        // presenter is assigned before the radio is checked, so the resulting onCheckedChanged
        // finds the target already active and returns without a full selectPlayMode.
        if (args.containsKey("event_type")) {
            int type = args.getInt("event_type", 1);
            mEventControlPresenter = type == 1 ? mCommonEventControlPresenter : mCloudEventControlPresenter;
            if (type == 1) {
                if (!mPlaybackTfRecordRb.isChecked()) {
                    mPlaybackTfRecordRb.setChecked(true);
                }
                if (mEventConfigPresenter.isBatteryDevice()) {
                    bindFastReplayFunction();
                } else {
                    unbindFastReplayFunction();
                }
            } else {
                if (!mPlaybackCloudRecordRb.isChecked()) {
                    mPlaybackCloudRecordRb.setChecked(true);
                }
                bindFastReplayFunction();
            }
        }

        // Seconds from the other view. A negative or missing value skips moving the bar but still
        // posts a rebind of the date adapter so the strip redraws after the rotation.
        if (args.containsKey("event_time")) {
            int time = args.getInt("event_time", -1);
            if (time >= 0) {
                showPlayTime(time * 1000L);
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
        // A negative or missing scale keeps the bar's current zoom.
        if (args.containsKey("event_scale")) {
            float scale = args.getFloat("event_scale", -1f);
            if (scale >= 0.0f) {
                mDateTimeBar.setProgress(scale);
            }
        }
        // Redraws blocks from the presenter's cached records without starting playback. With no
        // records the loading bar is also hidden, since showSearchResult returns early on an empty
        // list.
        if (args.containsKey("event_date_changed") && args.getBoolean("event_date_changed")) {
            List<EventProperty> records = mEventControlPresenter.getRecords();
            showSearchResult(records, false);
            if (records == null || records.isEmpty()) {
                dismissLoadingView();
            }
        }

        if (args.containsKey("event_type_hide_cloud") && args.getBoolean("event_type_hide_cloud", false)) {
            mPlaybackCloudRecordRb.setVisibility(View.GONE);
        }

        // With no cloud purchase, the time area is hidden and the middle cloud banner loads in its
        // place.
        if (args.containsKey("event_not_buy_cloud") && args.getBoolean("event_not_buy_cloud", false)) {
            mPlaybackTimeViewLl.setVisibility(View.GONE);
            mEventConfigPresenter.loadCloudBannerMiddleAd();
        }

        return null;
    }

    @Override
    public void setEnabled(boolean enabled, boolean withFloat) {
        super.setEnabled(enabled, withFloat);
        // The active presenter gets the same flags first. Enabling with the overlay shows the play
        // button, resends channel switching and restarts the session when the surface exists.
        if (mEventControlPresenter != null) {
            mEventControlPresenter.setEnabled(enabled, withFloat);
        }
        if (enabled) {
            if (withFloat) {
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
            // Keeps the selected date in view: scrolls only when that index lies outside the fully
            // visible range.
            int index = mDateAdapter.getSelectIndex();
            if (index >= 0) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mDateRv.getLayoutManager();
                if (layoutManager.findFirstCompletelyVisibleItemPosition() > index
                        || layoutManager.findLastCompletelyVisibleItemPosition() < index) {
                    mDateRv.scrollToPosition(index);
                }
            }
            // With fast replay on, a pressed sound button is turned off, because sound() refuses
            // to enable it in fast mode. Otherwise the sound buttons are restored from the saved
            // preference.
            FunctionViewInfo fastReplay = mViewHelper.getFunctionView(93);
            if (mUsualFunctionList.contains(fastReplay) && fastReplay.isPressed()) {
                FunctionViewInfo sound = mViewHelper.getFunctionView(27);
                if (sound.isPressed()) {
                    sound(!sound.isPressed());
                }
            } else {
                if (mIDisplayView != null) {
                    mIDisplayView.updateSoundStatus(mCloudEventControlPresenter.isEnableEventSound());
                    mViewHelper.setPressStatus(27, mIDisplayView.getSoundStatus(), false);
                    mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
                }
            }

            // Any enable discards calendar time and drag-resume seconds from earlier sessions.
            mPlayTimeSelectInSec = 0;
            mDateChangePlayTimeInSec = 0;
        } else {
            // Disabling with the overlay clears prompt, error, play button and channel switch
            // together, then hides the local play button.
            if (withFloat) {
                Bundle bundle = new Bundle();
                bundle.putString("play_prompt", null);
                bundle.putString("play_error", null);
                bundle.putBoolean("play_btn", false);
                bundle.putBoolean("play_channel_switch", false);
                ContactBridge.send(mFloatViewBridge, bundle);

                hidePlayButton();
            }
        }
    }

    @Override
    public void start() {
        // With an entry timestamp, e.g. 1,000 s gives 1,000,000 ms. Otherwise the current time
        // plus the raw zone offset, which the GMT formatters then show as local wall-clock time.
        long playTime = mPlayTimeInSec > 0 ? mPlayTimeInSec * 1000L : System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();

        // The session must begin on the UI thread. It runs inline when the thread is named "main"
        // and is posted to the activity otherwise.
        if (Thread.currentThread().getName().equals("main")) {
            start(playTime, true);
        } else {
            getActivity().runOnUiThread(() -> start(playTime, true));
        }
    }

    /**
     * Moves the bar and date strip to playTime, shows stopped, hides the play button and refreshes
     * the row. Only a re-initialising start in display mode 0 resets render split, scroll and
     * double-tap. Playback is stopped before the day search so the old stream is gone first, and
     * only reIni reloads the calendar's record schedule.
     */
    public void start(long playTime, boolean reIni) {
        showPlayTime(playTime);
        mDateTimeBar.markCurrentDate();
        showStopPlayState();
        hidePlayButton();

        mViewHelper.updateAdapterData(mUsualFunctionAdapter, mUsualFunctionList, true);
        if (reIni && mRenderPipe.getDisplayMode() == 0) {
            mRenderPipe.setSplit(0);
            mRenderPipe.enableScroll(true);
            mRenderPipe.enableDoubleClick(false);
        }
        mSearchAndPlay = false;
        mHasDateChanged = true;
        mEventControlPresenter.stopPlay();
        mEventControlPresenter.searchSameDayRecord(playTime);
        if (reIni) {
            mEventControlPresenter.loadRecordSchedule();
        }
    }

    @Override
    public boolean back(boolean showTip) {
        if (getUserVisibleHint()) {
            boolean goLive = false;
            // Back returns to live only when no tip is requested, the entry source is not 5, 6, 7
            // or 21, and key 66 is enabled.
            if (!showTip && mFromType != 5 && mFromType != 6 && mFromType != 7 && mFromType != 21) {
                goLive = mViewHelper.getFunctionView(66).isEnabled();
            }

            // A false result from checkRecording ends back handling here; the prompt text depends
            // on whether back would go to live.
            if (mEventControlPresenter != null && !mEventControlPresenter.checkRecording(
                    getSourceString(goLive ? SrcStringManager.SRC_preview_close_recording_operate : SrcStringManager.SRC_preview_video_stop))) {
                return false;
            }

            // Switching to live consumes the back press, so super.back is not reached.
            if (goLive) {
                onLiveClicked(mLiveLl);
                return false;
            }
        }

        return super.back(showTip);
    }

    @Override
    public boolean leave() {
        // Navigation away goes on only when checkRecording allows it. selectPlayMode, date taps,
        // live and download all call this guard.
        if (mEventControlPresenter != null && !mEventControlPresenter.checkRecording(
                getSourceString(SrcStringManager.SRC_preview_close_recording_operate))) {
            return false;
        }
        return super.leave();
    }

    @Override
    public void exit(boolean fromClose) {
        // Recordings are stopped only for a close; any exit saves the bar's second so the
        // presenter can offer a return to that time.
        if (fromClose && mEventControlPresenter != null) {
            mEventControlPresenter.stopAllRecord();
        }
        if (mEventControlPresenter != null && mDateTimeBar != null) {
            mEventControlPresenter.rememberLastBackToTime(mDateTimeBar.getCurrentTimeInSecond());
        }
    }

    @Override
    public boolean isPlayback() {
        return true;
    }

    @Override
    public void onRenderInit(RenderPipe pipe) {
        // Stored before super so anything super triggers can already reach the render pipe.
        mRenderPipe = pipe;
        super.onRenderInit(pipe);
    }

    @Override
    public void onSelectScreenChanged(boolean isNewSelection, int selectIndex, int channel) {
        // A new selection clears errors, loading, totals, time-bar blocks, calendar marks,
        // message-replay state and cloud banners or tips from the previous channel.
        if (isNewSelection) {
            removeDelayRunnable();
            hideErrorPrompt();
            dismissLoadingView();
            showRecordDuration(0);
            if (mDateTimeBar != null) {
                mDateTimeBar.clearBlock();
                mPlaybackAllTv.setClickable(false);
                mPlaybackAllTv.setAlpha(0.7f);
            }
            Dialog dialog = getCalendarDialog(true);
            if (dialog != null) {
                ((X35CalendarDialog) dialog).loadRecordSchedule(null);
            }
            if (mShowMsgReplay && mMSgPlayTimeEndInSec != 0) {
                mShowMsgReplay = false;
            }

            if (mADCloudBannerMiddleContainerFl.getVisibility() == View.VISIBLE) {
                mPlaybackTimeViewLl.setVisibility(View.VISIBLE);
                mADCloudBannerMiddleContainerFl.setVisibility(View.GONE);
            }
            if (mPlaybackExpireTipsLl.getVisibility() == View.VISIBLE) {
                mPlaybackExpireTipsLl.setVisibility(View.GONE);
            }
            if (mPlaybackCloudCloseTipsLl.getVisibility() == View.VISIBLE) {
                mPlaybackCloudCloseTipsLl.setVisibility(View.GONE);
            }
        }
        // Both playback presenters follow the channel so a later mode switch starts on the same
        // one. The config presenter's flag is true only for a repeat selection whose playback view
        // already exists.
        mCommonEventControlPresenter.selectChannel(channel);
        mCloudEventControlPresenter.selectChannel(channel);
        mEventConfigPresenter.selectChannel(channel, !isNewSelection && mIDisplayView.isPlaybackCreated(false, true));
        mDateTimeBar.abortScroll();
        mPlayTimeSelectInSec = 0;
        mDateChangePlayTimeInSec = 0;
    }

    /**
     * Cancels seek-after-drag (33), auto-next (55) and the buy tip (66), but leaves label, trial
     * and traffic messages queued. The sticky event_event_stop bundle tells the "event" peer the
     * same.
     */
    private void removeDelayRunnable() {
        if (mHandler != null) {
            mHandler.removeMessages(33);
            mHandler.removeMessages(55);
            mHandler.removeMessages(66);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("event_event_stop", true);
        ContactBridge.sendByStick(this, bundle);
    }

    /**
     * This screen shows no button for cloud service, so the bind does nothing.
     */
    @Override
    public void bindCloudServiceFunction() {

    }

    @Override
    public void bindCruiseFunction() {

    }

    @Override
    public void bindChangeChannelFunction() {
        // Remembered even when hidden so setEnabled can send it later; sent now only when visible.
        mSupportChannelSwitch = true;
        if (getUserVisibleHint()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_channel_switch", true);
            ContactBridge.send(mFloatViewBridge, bundle);
        }
    }

    @Override
    public void bindPanoramaFunction() {

    }

    @Override
    public void bindAspectFunction() {

    }

    @Override
    public void unbindCloudServiceFunction() {

    }

    @Override
    public void unbindDownloadVideoFunction() {
       // Removes the download button (87) from the row.
       mViewHelper.unbindView(87, mUsualFunctionList);
    }

    /**
     * Places download after fast replay when that button is present: index 1 if 93 is in the row,
     * else index 0.
     */
    @Override
    public void bindDownloadVideoFunction() {
        FunctionViewInfo fastReplay = mViewHelper.getFunctionView(93);
        boolean pressState = false;
        if (mUsualFunctionList.indexOf(fastReplay) > -1) {
            pressState = true;
        }
        mViewHelper.bindView(87, mUsualFunctionList, pressState ? 1 : 0, false, mUsualFunctionAdapter);
    }

    /**
     * Adds fast replay at index 0 only when it is absent, so repeated calls from mode changes
     * never duplicate it.
     */
    @Override
    public void bindFastReplayFunction() {
        FunctionViewInfo fastReplay = mViewHelper.getFunctionView(93);
        if (mUsualFunctionList.indexOf(fastReplay) <= -1) {
            mViewHelper.bindView(93, mUsualFunctionList, 0, false, mUsualFunctionAdapter);
        }
    }

    @Override
    public void unbindFastReplayFunction() {
        FunctionViewInfo fastReplay = mViewHelper.getFunctionView(93);
        // Removes fast replay only when present.
        if (mUsualFunctionList.indexOf(fastReplay) >= 0) {
            mViewHelper.unbindView(93, mUsualFunctionList);
        }
    }

    @Override
    public void unbindCruiseFunction() {

    }

    @Override
    public void unbindInstallModeFunction() {

    }

    @Override
    public void unbindPanoramaFunction() {

    }

    @Override
    public void requestSDWritePermissions() {

    }

    @Override
    public void setEventBlockColor(int colorStart, int colorEnd) {
        // Colors pass straight to the time bar for drawing event blocks.
        mDateTimeBar.putBlockColor(colorStart, colorEnd);
    }

    @Override
    public void showHumanoidTypeLabel() {
        mHumanoidLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFunctionViewLayout(View view, FunctionViewInfo info, int position) {

    }

    @Override
    public boolean onFunctionViewTouch(View view, FunctionViewInfo info, int position, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFunctionViewClicked(View view, FunctionViewInfo info, int position) {
        // Handles a row tap by key. The boolean return goes back to the adapter; sound, record and
        // fast replay return false after changing press state themselves.
        switch (info.getKey()) {
            // Sound: the display state flips first, then sound() applies it. The value saved
            // afterwards is the button's state after sound(). If sound() refused because fast
            // replay is on, the unchanged state is saved.
            case 27: {
                if (mIDisplayView != null) {
                    mIDisplayView.updateSoundStatus(!info.isPressed());
                }
                sound(!info.isPressed());

                // 记录是否打开声音
                mCloudEventControlPresenter.saveEnableEventSound(info.isPressed());

                return false;
            }
            case 24: {
                capture();
                return true;
            }
            case 30: {
                // Record toggles against the current pressed state and flags the stop as
                // user-initiated.
                record(!info.isPressed(), true);
                return false;
            }
            case 87: {
                gotoDownload();
                return true;
            }
            // Fast replay toggles only when the presenter supports fast mode. Otherwise a bought
            // cloud shows a popup, a supported device without cloud shows the buy dialog, and
            // anything else shows the not-supported toast.
            case 93: {
                if (mEventControlPresenter.isSupportFastMode()) {
                    replayMode(!info.isPressed(), true);
                    if (mShowMsgReplay) {
                        mShowMsgReplay = false;
                    }
                    return false;
                } else if (mEventConfigPresenter.hasBought()) {
                    showAsTopWindow(view, getSourceString(SrcStringManager.SRC_playback_switch_cloud_using));
                } else if (mEventConfigPresenter.isSupportAndWithoutCloud()) {
                    showPlaybackFastBuyCloudTipsDialog();
                } else {
                    JAToast2.makeText(getContext(), getSourceString(SrcStringManager.SRC_playback_device_not_support_speed_playback), Toast.LENGTH_SHORT).show();
                }
                return false;
            }
            case 109: {
                // Requests orientation 6 and then -1 back to back.
                mIDisplayView.requestOrientation(6);
                mIDisplayView.requestOrientation(-1);
                return true;
            }
        }

        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ignores a selection whose presenter is already active. This stops programmatic
        // setChecked calls elsewhere from re-running selectPlayMode.
        boolean isCloud = checkedId == R.id.playback_cloud_record_rb;
        EventControlContact.Presenter target = isCloud ? mCloudEventControlPresenter : mCommonEventControlPresenter;
        if (target.equals(mEventControlPresenter)) {
            return;
        }
        selectPlayMode(isCloud);
    }

    @Override
    public void updatePlayModeSwitch(boolean enable, int canPlayRecordPos, int channel, String tfCardName) {
        // A hidden page only clears stale blocks, since it will not search now.
        if (!getUserVisibleHint() && mDateTimeBar != null) {
            mDateTimeBar.clearBlock();
        }

        if (mPlaybackTfRecordRb != null) {
            mPlaybackTfRecordRb.setText(tfCardName);
        }
        // The cloud option is hidden when cloud is disabled. In that case card is forced (position
        // 2) and the one-time movement check is dropped.
        mPlaybackCloudRecordRb.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (!enable) {
            mShouldCheckCloudMovement = false;
            canPlayRecordPos = 2;
        }
        int checkedId = mPlaybackRecordTypeRg.getCheckedRadioButtonId();
        // Position 2 means card. If the card radio is not checked, checking it fires
        // onCheckedChanged and the method returns. If it already is, the flow continues to restart
        // and re-check the presenter.
        if (canPlayRecordPos == 2) {
            if (mShouldCheckCloudMovement) {
                mEventConfigPresenter.checkShouldShowCloudMovementTips();
                mShouldCheckCloudMovement = false;
            }
            if (checkedId != R.id.playback_tf_record_rb) {
                mPlaybackTfRecordRb.setChecked(true);
                return;
            }
            checkedId = R.id.playback_tf_record_rb;
        } else {
            // Any other position selects cloud and also ends the movement-tip check for good.
            mShouldCheckCloudMovement = false;
            if (checkedId != R.id.playback_cloud_record_rb) {
                mPlaybackCloudRecordRb.setChecked(true);
                return;
            }
            checkedId = R.id.playback_cloud_record_rb;
        }

        // Reached only when the radio already matched. A visible page restarts the session, then
        // onCheckedChanged switches presenters only if the active one differs.
        if (getUserVisibleHint()) {
            restart();
        }
        onCheckedChanged(mPlaybackRecordTypeRg, checkedId);
    }

    private void selectPlayMode(boolean cloud) {
        // If leaving is refused, the radio is set back to the opposite option so the selection
        // shows the mode still playing.
        if (!leave()) {
            mPlaybackRecordTypeRg.check(cloud ? R.id.playback_tf_record_rb
                    : R.id.playback_cloud_record_rb);
            return;
        }

        EventControlContact.Presenter presenter = cloud ? mCloudEventControlPresenter : mCommonEventControlPresenter;
        // A hidden page only swaps the presenter; the UI work below waits until it is visible.
        if (!getUserVisibleHint()) {
            mEventControlPresenter = presenter;
            return;
        }
        mIsCloud = cloud;
        if (mIsCloud) {
            if (mHandler != null) {
                mHandler.removeMessages(88);
            }
        }
        if (mADCloudBannerMiddleContainerFl.getVisibility() == View.VISIBLE) {
            mPlaybackTimeViewLl.setVisibility(View.VISIBLE);
            mADCloudBannerMiddleContainerFl.setVisibility(View.GONE);
        }
        // Fast replay is switched off before changing sources, releasing the fast buttons and
        // returning the old presenter to mode 0.
        FunctionViewInfo fastReplay = mViewHelper.getFunctionView(93);
        if (fastReplay.isPressed() && mUsualFunctionList.contains(fastReplay)) {
            mViewHelper.setPressStatus(fastReplay, false, false);
            mViewHelper.setPressStatus(94, false, false);
            replayMode(false, true);
        }
        Dialog dialog = getCalendarDialog(true);
        if (dialog != null) {
            ((X35CalendarDialog) dialog).loadRecordSchedule(null);
        }
        showRecordDuration(0);
        dismissLoadingView();
        hideErrorPrompt();

        mEventConfigPresenter.configDownloadFunction(cloud);
        if (mDateTimeBar != null) {
            mDateTimeBar.clearBlock();
            mPlaybackAllTv.setClickable(false);
            mPlaybackAllTv.setAlpha(0.7f);
        }

        // Cloud: hides buy and movement tips, clears prompts, mutes the old presenter fully, and
        // swaps card banners for cloud ones unless the device is a group. Fast replay is always
        // bound in cloud mode.
        if (cloud) {
            dismissBuyCloudTips();
            if (mCloudMovementTipsIv.getVisibility() == View.VISIBLE) {
                mCloudMovementTipsIv.setVisibility(View.GONE);
            }
            showNormalCloudLayout();
            //切换到云存储时关闭当前声音
            if (mEventControlPresenter != null) {
                mEventControlPresenter.enableSound(false, false, false, false);
            }
            if (!mEventConfigPresenter.isGroup()) {
                closeTFBannerAd();
                mEventConfigPresenter.loadCloudBannerAd();
            }
            bindFastReplayFunction();
        } else {
            // Card: swaps cloud banners for card ones unless grouped and hides cloud expiry and
            // close tips. Fast replay stays bound only for battery devices.
            showNormalTFCardLayout();
            if (!mEventConfigPresenter.isGroup()) {
                closeCloudBannerAd();
                mEventConfigPresenter.loadTFBannerAd();
            }
            if (mPlaybackExpireTipsLl.getVisibility() == View.VISIBLE) {
                mPlaybackExpireTipsLl.setVisibility(View.GONE);
            }
            if (mPlaybackCloudCloseTipsLl.getVisibility() == View.VISIBLE) {
                mPlaybackCloudCloseTipsLl.setVisibility(View.GONE);
            }
            if (mEventConfigPresenter.isBatteryDevice()) {
                bindFastReplayFunction();
            } else {
                unbindFastReplayFunction();
            }
        }
        // Both presenters are muted so neither keeps audio across the switch.
        mCommonEventControlPresenter.enableSound(false, false);
        mCloudEventControlPresenter.enableSound(false, false);
        // The outgoing presenter is disabled. When none was active, the one not being selected is
        // disabled instead.
        if (mEventControlPresenter != null) {
            mEventControlPresenter.setEnabled(false, true);
            if (mShowMsgReplay){
                mShowMsgReplay = false;
            }
        } else if (presenter.equals(mCommonEventControlPresenter)) {
            mCloudEventControlPresenter.setEnabled(false, true);
        } else {
            mCommonEventControlPresenter.setEnabled(false, true);
        }
        mEventControlPresenter = presenter;

        // Applies the new presenter's saved replay mode. Fast mode (1) is re-sent. In normal mode
        // the presenter is told only for cloud, e.g. card in mode 0 just resets the buttons.
        // setEnabled(true, true) then restarts the session.
        boolean isFastMode = presenter.getCurrentReplayMode() == 1;
        replayMode(isFastMode, cloud || isFastMode);
        setEnabled(true, true);
        mPlayTimeSelectInSec = 0;
        mDateChangePlayTimeInSec = 0;
    }

    @Override
    public void showCloudCanMigration() {
        // Every no-cloud state forces portrait first.
        handleNoCloud();
        showPlayErrorOnFloat(getSourceString(SrcStringManager.SRC_playback_have_cloud_can_migrate));
        mPlaybackTimeViewLl.setVisibility(View.GONE);
        mEventConfigPresenter.loadCloudBannerMiddleAd();
    }

    @Override
    public void showNoCloudAndBuy() {
        handleNoCloud();
        showCloudBuyTipsOnFloat(getSourceString(SrcStringManager.SRC_playback_Open_cloud_benefits), getString(SrcStringManager.SRC_deviceSetting_Open_now), false);
        mPlaybackTimeViewLl.setVisibility(View.GONE);
        mEventConfigPresenter.loadCloudBannerMiddleAd();
    }

    @Override
    public void showCloudDisabledWithShare() {
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_share_device_video), R.mipmap.icon_video_package);
        handleNoCloud();
    }

    @Override
    public void showCloudDisabledAndOpen() {
        // Shown once; repeated calls keep the tip visible without re-setting it.
        if (mPlaybackCloudCloseTipsLl.getVisibility() == View.GONE) {
            mPlaybackCloudCloseTipsLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCloudExpiring(String generateStr) {
        // Text is set only when the tip first appears; later calls keep the first message.
        if (mPlaybackExpireTipsLl.getVisibility() == View.GONE) {
            mPlaybackExpireTipsLl.setVisibility(View.VISIBLE);
            mPlaybackExpireTipsTv.setText(generateStr);
        }
    }

    @Override
    public void showNormalCloudLayout() {
        showPlayPromptOnFloat(null);
    }

    private void handleNoCloud() {
        mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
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

    /**
     * Entry from a message (source 7, tag 1) replaces any pending buy tip with one three seconds
     * later.
     */
    @Override
    public void showNoTFCardWithBuyCloud() {
        handleNoTFCard();
        showPlayErrorOnFloat(getString(SrcStringManager.SRC_playback_No_TFcard_found));
        if (mFromType == 7 && mFromTag == 1) {
            if (mHandler != null) {
                mHandler.removeMessages(66);
                mHandler.sendEmptyMessageDelayed(66, 3 * 1000);
            }
        }
    }

    @Override
    public void showNormalTFCardLayout() {
        showPlayPromptOnFloat(null);
    }

    /**
     * Every card-missing state forces portrait, hides the play button and stops the loading bar.
     */
    private void handleNoTFCard() {
        mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
        hidePlayButton();
        dismissLoadingView();
    }

    @Override
    public void showUsingOtherCardError() {
        hidePlayButton();
        dismissLoadingView();
        showPlayErrorOnFloat(getSourceString(SrcStringManager.SRC_devicelist_not_supported));
    }

    /**
     * No recording at this time: shows the prompt and stopped state. When checkRecording(null)
     * returns false, recording is stopped without the user flag.
     */
    @Override
    public void showNoRecord() {
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_no_video_this_time));
        showStopPlayState();
        //录像时无录像，关闭录像
        if (!mEventControlPresenter.checkRecording(null)) {
            mEventControlPresenter.stopRecord(false);
        }
    }

    @Override
    public void onSeekSuccess(int time) {
        mDateTimeBar.setCurrentTime(time);
    }

    @Override
    public void showLoading() {
        showLoadingView();
    }

    private void showLoadingView() {
        // Slides from one bar-width left of the edge to the screen height plus that width. For
        // example width 100 and height 2000 run from −100 to 2100 over 2 s, restarting forever.
        int searchLoadingLayoutWidth = mSearchLoadingV.getLayoutParams().width;
        TranslateAnimation translateAnimation = new TranslateAnimation(
                -searchLoadingLayoutWidth,
                getScreenSize().getHeight() + searchLoadingLayoutWidth,
                0, 0);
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

    @Override
    public void restart() {
        start();
    }

    @Override
    public void onSearchStart(int queryType) {
        // queryType carries the day searched, in seconds. Only a search for the bar's own day
        // shows loading. For example 86,400 s matches a day start of 86,400,000 ms, so
        // pre-searches of neighbour days stay silent.
        if (queryType * 1000L != DateUtil.getTheDateStartTime(mDateTimeBar.getCurrentTimeInMillis())) {
            return;
        }
        showLoading();
        showRecordDuration(0);
        mDateTimeBar.clearBlock();
        mPlaybackAllTv.setClickable(false);
        mPlaybackAllTv.setAlpha(0.7f);
        hideErrorPrompt();
    }

    @Override
    public void showSearchResult(boolean success, List<EventProperty> records, int queryType) {
        // Hidden pages ignore results, so a background presenter cannot start playback.
        if (!getUserVisibleHint()) {
            return;
        }
        dismissLoadingView();
        // queryType 0 carries no day and is ignored. Otherwise the result is matched to the shown
        // day or to its previous or next day start, each 86,400,000 ms away.
        if (queryType != 0) {
            long curTime = mDateTimeBar.getCurrentTimeInMillis();
            long curDayStartTime = DateUtil.getTheDateStartTime(curTime);
            long prevTime = curDayStartTime - DAY_TIME_IN_MILLIS;
            long nextTime = curDayStartTime + DAY_TIME_IN_MILLIS;
            long switchTime = DateUtil.getTheDateStartTime(queryType * 1000L);
            // Result for the shown day. An empty or failed search shows the empty state; otherwise
            // the day's total is shown before playback is chosen.
            if (switchTime == curDayStartTime) {
                if (!success || records == null || records.isEmpty()) {
                    //无录像
                    showEmpty();
                    return;
                } else {
                    //记录总播放时间
                    showRecordDuration(getTotalDuration(records));
                }

                mIDisplayView.requestOrientation(-1);
                mHasDateChanged = true;
                showSearchResult(records, true);
                // First priority is the entry timestamp. In message replay its event's end second,
                // or the last record's end, becomes the stop point. Playback starts there and the
                // timestamp is consumed.
                if (mPlayTimeInSec > 0) {
                    if (mShowMsgReplay) {
                        mMsgPlayTimeStartInSec = mPlayTimeInSec;
                        EventProperty eventProperty = mEventControlPresenter.findEvent(mPlayTimeInSec);
                        if (eventProperty == null) {
                            eventProperty = records.get(records.size() - 1);
                        }
                        if (eventProperty != null) {
                            mMSgPlayTimeEndInSec = eventProperty.getEndTime();
                        }
                    }
                    mEventControlPresenter.startPlay(mPlayTimeInSec);
                    mSearchAndPlay = true;
                    mPlayTimeInSec = 0;
                    return;
                }

                // Second priority is the calendar time of day applied to this day. isOldTime is
                // true when that time is not on today's GMT date.
                long playbackTime = obtainSpecifiedPlaybackTime(mDateTimeBar.getCurrentTimeInMillis());
                if (playbackTime > 0) {
                    boolean isOldTime = !DateUtil.isTheSameDay(System.currentTimeMillis(), playbackTime, "GMT");
                    mEventControlPresenter.startPlay((int) (playbackTime / 1000), isOldTime);
                    mSearchAndPlay = true;
                    return;
                }

                // A drag in progress wins over auto-start; its own stop message decides.
                if (mDateTimeBar.isMove()) {
                    return;
                }

                // Next comes the second saved by a seek drag, used once.
                if (mDateChangePlayTimeInSec > 0) {
                    mEventControlPresenter.startPlay(mDateChangePlayTimeInSec);
                    mDateChangePlayTimeInSec = 0;
                    return;
                }

                // Default: if the first record is today, play the last record, e.g. index 4 of 5;
                // otherwise play index 0. The previous day is then pre-searched for the date
                // strip.
                int position = mEventControlPresenter.isOnToday(records.get(0).getStartTime() * 1000L) ? records.size() - 1 : 0;
                EventProperty item = records.get(position);
                int startTime = item.getFinalStartTimePoint();
                showPlayTime(startTime * 1000L);
                mEventControlPresenter.startPlay(startTime);
                mSearchAndPlay = true;
                mEventControlPresenter.preSearchSameDayRecord(prevTime);
            } else if (switchTime == prevTime) {
                mDateTimeBar.setBlock(mEventControlPresenter.getRecords());
                //获取后一天的录像列表数据,用于日期轴显示
                mEventControlPresenter.preSearchSameDayRecord(nextTime);
            } else if (switchTime == nextTime) {
                mDateTimeBar.setBlock(mEventControlPresenter.getRecords());
            }
        }
    }

    /**
     * Sums event durations, e.g. 30 and 95 give 125, which showRecordDuration formats as 2'5".
     */
    private int getTotalDuration(List<EventProperty> records) {
        int total = 0;
        for (EventProperty event : records) {
            total += event.getDuration();
        }
        return total;
    }

    /**
     * Empty day: forces portrait, shows the no-video prompt without a play button, disables the
     * stop-state key 90 if enabled, and may raise the NVR time-sync dialog.
     */
    private void showEmpty() {
        mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);

        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", getSourceString(SrcStringManager.SRC_playback_no_video));
        bundle.putBoolean("play_btn", false);
        ContactBridge.send(mFloatViewBridge, bundle);

        if (mViewHelper.isSetEnable()) {
            mViewHelper.setEnableStatus(false, 90);
        }
        showNvrTimeSyncTipsDialog();
    }

    private void showSearchResult(List<EventProperty> records, boolean hideError) {
        // Empty lists change nothing, so callers must handle the empty state themselves.
        if (records == null || records.isEmpty()) {
            return;
        }

        dismissLoadingView();

        mPlaybackAllTv.setClickable(true);
        mPlaybackAllTv.setAlpha(1.0f);
        mDateTimeBar.setBlock(mEventControlPresenter.getRecords());

        // In cloud mode a pending entry timestamp snaps to the start of its event, or of the last
        // record if none contains it.
        if (mEventControlPresenter.equals(mCloudEventControlPresenter)) {
            if (mPlayTimeInSec > 0) {
                EventProperty event = mEventControlPresenter.findEvent(mPlayTimeInSec);
                if (event == null) {
                    event = records.get(records.size() - 1);
                }
                if (event != null) {
                    mPlayTimeInSec = event.getStartTime();
                }
            }
            if (hideError) {
                hideErrorPrompt();
            }
        }
    }

    @Override
    public void showRecordSchedule(List<EventProperty> scheduleRecords, int queryType) {
        Dialog dialog = getCalendarDialog(true);
        if (dialog != null) {
            ((X35CalendarDialog) dialog).loadRecordSchedule(scheduleRecords);
        }
    }

    @Override
    public void show4FirstFrame(int width, int height) {
        // Frames arriving while not resumed only pause playback and show the play button.
        if (!isResumed()) {
            if (mEventControlPresenter.pausePlay()) {
                showPlayButton();
            }
            return;
        }

        // The first frame after an error clears overlay text and re-enables the row.
        if (!mViewHelper.isSetEnable()) {
            showPlayErrorOnFloat(null);
            showPlayPromptOnFloat(null);
            mViewHelper.setEnableStatus(true);

            hidePlayButton();
        }

        FunctionViewInfo sound = mViewHelper.getFunctionView(27);
        mEventControlPresenter.enableSound(sound.isPressed(), false);
        // Card mode starts trial checks now and queues the traffic tip for later.
        if (mHandler != null && !mIsCloud) {
            mHandler.sendEmptyMessage(77);
            mHandler.sendEmptyMessageDelayed(88, DisplayConstants.USE_TRAFFIC_2_MIN_SHOW_DURATION);
        }
        if (getUserVisibleHint()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_btn", true);
            bundle.putBoolean("play_state", true);
            ContactBridge.send(mFloatViewBridge, bundle);
        }
    }

    @Override
    public void showPlayTime(long currentTime) {
        // Milliseconds to whole seconds, e.g. 3,600,500 ms becomes 3,600 s for the bar.
        int second = (int) (currentTime / 1000);
        if (mDateTimeBar != null) {
            mDateTimeBar.setCurrentTime(second);
        }

        // The date strip reports the item for this time, or a negative value if unchanged; the
        // strip scrolls only when that item is off screen.
        int newPos = mDateAdapter.notifyLastItem(currentTime);
        if (newPos >= 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mDateRv.getLayoutManager();
            if (layoutManager != null && (layoutManager.findFirstCompletelyVisibleItemPosition() > newPos || layoutManager.findLastCompletelyVisibleItemPosition() < newPos)) {
                mDateRv.scrollToPosition(newPos);
            }
        }

        // Message replay in card mode stops exactly at the stored end second and offers replay or
        // next.
        if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
            if (mShowMsgReplay && mMSgPlayTimeEndInSec == second) {
                mEventControlPresenter.stopPlay();
                Bundle bundle = new Bundle();
                bundle.putBoolean("bundle_show_relay_and_play_next_prompt", true);
                ContactBridge.send(mFloatViewBridge, bundle);
            }
        }
    }

    @Override
    public void showPlayCompleted(boolean success) {
        // A clean finish stops with play and replay controls and an end toast, and fast mode is
        // cleared on the overlay. A non-clean finish offers replay in message mode or moves on to
        // the next event.
        if (success) {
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

    @Override
    public void showExpirePlayCompleted(boolean expired, boolean showAd) {
        // Expired or expiring cloud: stops, shows renewal tips with optional ad, stops recording
        // and leaves fast replay.
        showStopPlayState();
        showCloudBuyTipsOnFloat(
                expired ? getSourceString(SrcStringManager.SRC_playback_cloud_expired_lost_benefits)
                        : getSourceString(SrcStringManager.SRC_playback_cloud_expire_benefits),
                getString(SrcStringManager.SRC_cloud_immediately_renewal), showAd);
        //过期去购买，关闭录像
        if (!mEventControlPresenter.checkRecording(null)) {
            mEventControlPresenter.stopRecord(false);
        }
        FunctionViewInfo fastReplay = mViewHelper.getFunctionView(93);
        if (fastReplay.isPressed() && mUsualFunctionList.contains(fastReplay)) {
            mViewHelper.setPressStatus(fastReplay, false, false);
            mViewHelper.setPressStatus(94, false, false);
            replayMode(false, true);
        }
    }

    @Override
    public void showCloudUpgradeTips() {
        showStopPlayState();
        showCloudUpgradeTipsOnFloat();
        //关闭录像
        if (!mEventControlPresenter.checkRecording(null)) {
            mEventControlPresenter.stopRecord(false);
        }
        FunctionViewInfo fastReplay = mViewHelper.getFunctionView(93);
        if (fastReplay.isPressed() && mUsualFunctionList.contains(fastReplay)) {
            mViewHelper.setPressStatus(fastReplay, false, false);
            mViewHelper.setPressStatus(94, false, false);
            replayMode(false, true);
        }
    }

    @Override
    public void showPlayError(int error, int channel) {
        // Errors for a channel other than the presenter's current one are dropped.
        if (mEventControlPresenter.getCurrentChannel() != channel) {
            return;
        }
        mEventControlPresenter.recordPlotLog(error, false);
        String playError = null;
        // -70, -100 and -140 each show a toast and move to the next event without an error panel.
        if (error == -70) {
            showToast(SrcStringManager.SRC_cloud_video_corrupt);
            autoPlayNext();
            return;
        } else if (error == -100) {
            showToast(SrcStringManager.SRC_cloud_recording_expired);
            autoPlayNext();
            return;
        } else if (error == -140) {
            showToast(SrcStringManager.SRC_playback_cloud_video_buffering_failed);
            autoPlayNext();
            return;
        } else if (error == -60) {
            // -60 clears the current error and hides the play button before showing the dormant
            // message. -90 shows nothing. -40, -30, -150 and -20 map to fixed texts, and -20 also
            // depends on share or monopoly status.
            showPlayErrorOnFloat(null);
            hidePlayButton();
            playError = getSourceString(SrcStringManager.SRC_playback_camera_dormant);
        } else if (error == -90) {
            // 不显示错误提示
        } else if (error == -40) {
            //后台关闭或者不支持录像功能
            playError = getSourceString(SrcStringManager.SRC_preview_no_video_service_off);
        } else if (error == -30) {
            playError = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
        } else if (error == -150) {
            playError = getSourceString(SrcStringManager.SRC_Preview_connect_number_full);
        } else if (error == -20) {
            playError = mEventConfigPresenter.isShareDevice() ? getSourceString(SrcStringManager.SRC_device_password_error) : (mEventConfigPresenter.isMonopolyDevice() ? getSourceString(SrcStringManager.SRC_device_password_error) :
                    getSourceString(SrcStringManager.SRC_preview_password_wrong_enter_correct));
        } else if (error == -220) {//IOT试用次数到期
            // -220 builds the same exhausted or prefixed trial text as the overlay trial time-out
            // branch.
            int time = mEventConfigPresenter.getIOTOnTrialCanUseTime();
            if (time <= 0) {
                playError = getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted);
            } else {
                playError = "iot_on_trail_count_timeout" + getString(SrcStringManager.SRC_preview_trial_playback_over, time + "");
            }
        } else {
            // Any other code shows the generic failure, stops cloud recording if pressed and
            // leaves message replay.
            playError = getSourceString(SrcStringManager.SRC_preview_no_video_playback_fail);
            if (mCloudEventControlPresenter.equals(mEventControlPresenter) && mViewHelper.getFunctionView(30).isPressed()) {
                record(false, false);
            }
            if (mShowMsgReplay) {
                mShowMsgReplay = false;
            }
        }

        // Even the silent -90 stops loading, disables key 90 and stops the card presenter's
        // recordings. Card recordings are stopped in cloud mode too.
        if (error != -90) {
            showPlayErrorOnFloat(playError);
        }
        dismissLoadingView();
        mViewHelper.setEnableStatus(false, 90);
        mCommonEventControlPresenter.stopAllRecord();
    }

    @Override
    public void hideErrorPrompt() {
        showPlayErrorOnFloat(null);
        showPlayPromptOnFloat(null);
    }

    @Override
    public void handleHideLastPlayBack() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("play_back_to_time_hide", true);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    private void autoPlayNext() {
        // Only the visible page advances, and the play button is hidden when a stream was actually
        // stopped.
        if (!getUserVisibleHint()) {
            return;
        }
        if (mEventControlPresenter.stopPlay()) {
            hidePlayButton();
        }
        // Replaces any queued next-play with one 200 ms away in cloud mode or immediate in card
        // mode.
        mHandler.removeMessages(55);

        Message message = mHandler.obtainMessage();
        message.what = 55;
        mHandler.sendMessageDelayed(message, mCloudEventControlPresenter.equals(mEventControlPresenter) ? 200L : 0L);
    }

    private void showStopPlayState() {
        // Stopped state means only key 90 is disabled.
        mViewHelper.setEnableStatus(false, 90);
    }

    @Override
    public boolean onDateItemClicked(View view, X35PlayDateRecyclerAdapter.DateInfo info, int position) {
        // A date tap cancels pending seeks and message replay before the leave check, so the strip
        // still scrolls even if leaving is refused.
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

        // Items with a start of zero or less open the calendar. Real dates start a
        // non-reinitialising search, using the calendar time of day on that date when one is set.
        if (info.getStartTimeInMillis() <= 0) {
            showCalendarDialog();
        } else {
            changeIOTOnTrialStatus();
            long playbackTime = obtainSpecifiedPlaybackTime(info.getStartTimeInMillis());
            if (playbackTime > 0) {
                start(playbackTime, false);
            } else {
                start(info.getStartTimeInMillis(), false);
            }
        }
        return true;
    }

    @OnClick(R2.id.live_ll)
    void onLiveClicked(View view) {
        // Switching to live: after the recording check, hides the total if shown and stops when
        // the LTE device blocks other cards. It then cancels delayed work and tips, leaves fast
        // replay, clears the overlay label, mutes, and asks the display view to show live.
        if (!leave()) {
            return;
        }
        if (mIsRecordTotalTimeShow) {
            notifyRecordTime(null);
            mIsRecordTotalTimeShow = false;
        }
        //切换到实况
        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
            showUsingOtherCard();
            return;
        }
        removeDelayRunnable();
        hideErrorPrompt();
        dismissBuyCloudTips();
        FunctionViewInfo fastReplay = mViewHelper.getFunctionView(93);
        if (fastReplay.isPressed() && mUsualFunctionList.contains(fastReplay)) {
            mViewHelper.setPressStatus(fastReplay, false, false);
            mViewHelper.setPressStatus(94, false, false);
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
        // The trial counter tip is turned on and the traffic tip cancelled as playback is left.
        controlIOT4GTrailTimeTips(true);
        if (mHandler != null) {
            mHandler.removeMessages(88);
        }
    }

    @OnClick(R2.id.playback_all_tv)
    void onAllRecClicked(View view) {
        gotoDownload();
    }

    @OnClick(R2.id.playback_content_tv)
    void onPlayBackContentClicked() {
        // Five taps, each within 2,400 ms of the first, reveal the total. For example taps at 0,
        // 500, 900, 1500 and 2000 ms succeed, while a tap at 2500 ms restarts counting. A
        // completed run resets the start to 0, so the next tap starts a new sequence.
        long current = System.currentTimeMillis();
        if (current - mStartClickTime > 2500 - 100) {
            mStartClickTime = current;
            mClickCount = 1;
        } else {
            mClickCount++;
            if (mClickCount < 5) {
                return;
            }
            mStartClickTime = 0;
            //连续点击五次
            if (mRecordTotalTime != null && !mIsRecordTotalTimeShow) {
                notifyRecordTime(mRecordTotalTime);
                mIsRecordTotalTimeShow = true;
            }
        }
    }

    @OnClick(R2.id.playback_expire_tips_ll)
    public void clickCloudExpire(View view) {
        mEventConfigPresenter.gotoCloudStoreIfCan();
    }

    @OnClick(R2.id.playback_cloud_close_goto_open_tv)
    void onCloudCloseGotoOpenClicked(View view) {
        // Opens cloud service for a result and hides the close tip.
        Bundle bundle = mEventConfigPresenter.getCloudServiceBundle();
        Intent intent = new Intent(requireContext(), CloudServiceActivityV2.class);
        intent.putExtra("uid_key", bundle.getString("uid_key"));
        intent.putExtra("channel", bundle.getInt("channel"));
        startActivityForResult(intent, REQUEST_CLOUD_STATUS);
        if (mPlaybackCloudCloseTipsLl.getVisibility() == View.VISIBLE) {
            mPlaybackCloudCloseTipsLl.setVisibility(View.GONE);
        }
    }

    private void notifyRecordTime(String showText) {
        Bundle bundle = new Bundle();
        bundle.putString("record_total_time", showText);
        // Sticky, so an overlay registered later still receives the latest total.
        ContactBridge.sendByStick(mFloatViewBridge, bundle);
    }

    @Override
    public void showRecordingResult(boolean finish, long duration) {
        showToast(getSourceString(SrcStringManager.SRC_preview_record_completed));
    }

    private void sound(boolean enabled) {
        //快放时不开启声音
        if (enabled) {
            FunctionViewInfo playFastReplay = mViewHelper.getFunctionView(93);
            if (playFastReplay != null) {
                if (playFastReplay.isPressed()) {
                    showToast(getSourceString(SrcStringManager.SRC_playback_fast_forward_does_not_open_sound));
                    return;
                }
            }
        }
        mEventControlPresenter.enableSound(enabled, false, true);
        mViewHelper.setPressStatus(27, enabled, false);
        mViewHelper.setPressStatus(28, enabled, false);

    }

    private void capture() {
        // Needs write permission, then at least 50 MiB (52,428,800 bytes) free before the
        // presenter captures.
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestSDWritePermission();
            return;
        } else if (!Memory.hasEnoughMemory(50 * 1024 * 1024)) {
            showToast(SrcStringManager.SRC_play_screenshot_fail);
            return;
        }
        mEventControlPresenter.capture();
    }

    private void record(boolean press, boolean fromUser) {
        // Without write permission the request is made and neither start nor stop runs.
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestSDWritePermission();
            return;
        } else if (press) {
            mEventControlPresenter.startRecord();
        } else {
            mEventControlPresenter.stopRecord(fromUser);
        }
    }

    /**
     * Pressing mutes (with a toast) and switches the presenter to mode 1 at the bar's second.
     * Releasing with notify switches back to mode 0, while a release without notify only updates
     * buttons and overlay. After any release, sound returns if the display's saved status is on.
     */
    private void replayMode(boolean press, boolean notify) {
        if (press) {
            //开启快放时关闭声音
            FunctionViewInfo sound = mViewHelper.getFunctionView(27);
            if (sound.isPressed()) {
                sound(false);
                showToast(getSourceString(SrcStringManager.SRC_playback_fast_forward_does_not_open_sound));
            }
            int curTime = mDateTimeBar.getCurrentTimeInSecond();
            mEventControlPresenter.changeReplayMode(1, curTime);
        } else if (notify) {
            int curTime = mDateTimeBar.getCurrentTimeInSecond();
            mEventControlPresenter.changeReplayMode(0, curTime);
        }
        mViewHelper.setPressStatus(93, press, false);
        mViewHelper.setPressStatus(94, press, false);
        sendReplayState(press);
        if (!press) {
            if (mIDisplayView != null) {
                if (mIDisplayView.getSoundStatus()) {
                    sound(true);
                }
            }
        }
    }

    @Override
    public void showRecordStatus(int statusTag) {
        // Keys 30 and 31 are pressed together while recording; hideRecordStatus releases both.
        super.showRecordStatus(statusTag);
        mViewHelper.setPressStatus(30, true, false);
        mViewHelper.setPressStatus(31, true, false);
    }

    @Override
    public void hideRecordStatus() {
        super.hideRecordStatus();
        mViewHelper.setPressStatus(30, false, false);
        mViewHelper.setPressStatus(31, false, false);
    }

    /**
     * Builds the total text, e.g. 0 gives "…0", 45 gives "…45\"", 60 gives "…1'" and 125 gives
     * "…2'5\"". The overlay is updated only if the total is currently shown.
     */
    private final void showRecordDuration(int totalTime) {
        StringBuilder totalTimeStr = new StringBuilder(getSourceString(SrcStringManager.SRC_src_device_playback_Total_video));
        if (totalTime <= 0) {
            mRecordTotalTime = totalTimeStr.append("0").toString();
        } else {
            int minute = totalTime / 60;
            int second = totalTime % 60;
            if (minute == 0) {
                mRecordTotalTime = String.format(totalTimeStr.append("%1$d\"").toString(), second);
            } else if (second == 0) {
                mRecordTotalTime = String.format(totalTimeStr.append("%1$d'").toString(), minute);
            } else {
                mRecordTotalTime = String.format(totalTimeStr.append("%1$d'%2$d\"").toString(), minute, second);
            }
        }
        if (mIsRecordTotalTimeShow) {
            notifyRecordTime(mRecordTotalTime);
        }
    }

    @Override
    public boolean checkRecording() {
        // Without a mode, the base check decides.
        return mEventControlPresenter == null ? super.checkRecording() :
                mEventControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate));
    }

    private void showCalendarDialog() {
        // When no dialog is available nothing is reset.
        Dialog dialog = getCalendarDialog(false);
        if (dialog == null) {
            return;
        }

        mPlayTimeSelectInSec = 0;
        mDateChangePlayTimeInSec = 0;
        mEventControlPresenter.loadRecordSchedule();

        X35CalendarDialog calendarDialog = (X35CalendarDialog) dialog;
        calendarDialog.enableLandMode(false);
        // Picking a day restarts the search at that day. Picking a time stores it; for today, an
        // in-day seek is tried first and a failed seek falls back to a new search.
        calendarDialog.setOnCalendarTimeSelectListener(new X35CalendarDialog.OnCalendarTimeSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar) {
                start(calendar.getTimeInMillis(), false);
                if (mShowMsgReplay) {
                    mShowMsgReplay = false;
                }
            }

            @Override
            public void onCalendarSelectTime(long selectTimeInMillis) {
                changeIOTOnTrialStatus();
                mPlayTimeSelectInSec = (int) (selectTimeInMillis / 1000);
                if (DateUtil.isTheSameDay(System.currentTimeMillis(), selectTimeInMillis, "GMT")) {
                    if (mEventControlPresenter.seekToTime(mPlayTimeSelectInSec)) {
                        showPlayPromptOnFloat(null);
                    } else {
                        start(selectTimeInMillis, false);
                    }
                } else {
                    start(selectTimeInMillis, false);
                }
                if (mShowMsgReplay) {
                    mShowMsgReplay = false;
                }
            }

            @Override
            public void onDismiss() {

            }
        });
        // The calendar opens at the bar's current second.
        calendarDialog.setSelectedTime(mDateTimeBar.getCurrentTimeInSecond());
        calendarDialog.show();
    }

    public void showPlayPromptOnFloat(String prompt) {
        showPlayPromptOnFloat(prompt, 0);
    }

    /**
     * A non-null prompt also hides the overlay play button. A non-empty prompt in 0° or 180°
     * rotation requests portrait when the activity's requested orientation differs.
     */
    private void showPlayPromptOnFloat(String prompt, int promptIv, boolean showBtn) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", prompt);
        bundle.putInt("play_prompt_iv", promptIv);
        bundle.putBoolean("play_prompt_btn", showBtn);
        if (prompt != null) {
            bundle.putBoolean("play_btn", false);
        }
        ContactBridge.send(mFloatViewBridge, bundle);
        if (!TextUtils.isEmpty(prompt) && getActivity() != null) {
            int screenOrientation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (screenOrientation == Surface.ROTATION_0 || screenOrientation == Surface.ROTATION_180) {
                if (getActivity().getRequestedOrientation() != Configuration.ORIENTATION_PORTRAIT) {
                    mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
                }
            }
        }
    }
    /**
     * Same as the prompt path but carries an error-type number for the overlay's action button.
     */
    private void showPlayPromptOnFloatWithButton(String prompt, int promptIv, int errorTiffCloudType) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", prompt);
        bundle.putInt("play_prompt_iv", promptIv);
        bundle.putInt("bundle_show_tfcard_or_cloud_error_type", errorTiffCloudType);
        if (prompt != null) {
            bundle.putBoolean("play_btn", false);
        }
        ContactBridge.send(mFloatViewBridge, bundle);
        if (!TextUtils.isEmpty(prompt) && getActivity() != null) {
            int screenOrientation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (screenOrientation == Surface.ROTATION_0 || screenOrientation == Surface.ROTATION_180) {
                if (getActivity().getRequestedOrientation() != Configuration.ORIENTATION_PORTRAIT) {
                    mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    private void showPlayPromptOnFloat(String prompt, int promptIv) {
        showPlayPromptOnFloat(prompt, promptIv, false);
    }

    /**
     * The reconnect flag is set only in card mode for the generic playback failure text, and that
     * case also stops playback. Errors force portrait like prompts.
     */
    private void showPlayErrorOnFloat(String error) {
        Bundle bundle = new Bundle();
        bundle.putString("play_error", error);
        if (error != null) {
            bundle.putBoolean("play_btn", false);
            boolean connect = mEventControlPresenter.equals(mCommonEventControlPresenter)
                    & error.equals(getSourceString(SrcStringManager.SRC_preview_no_video_playback_fail));
            bundle.putBoolean("play_need_connect", connect);
            if (connect && error.equals(getSourceString(SrcStringManager.SRC_preview_no_video_playback_fail))) {
                mEventControlPresenter.stopPlay();
            }
        }
        ContactBridge.send(mFloatViewBridge, bundle);
        if (!TextUtils.isEmpty(error) && getActivity() != null) {
            int screenOrientation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (screenOrientation == Surface.ROTATION_0 || screenOrientation == Surface.ROTATION_180) {
                if (getActivity().getRequestedOrientation() != Configuration.ORIENTATION_PORTRAIT) {
                    mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    /**
     * Buy tips always check rotation, even when the prompt is empty.
     */
    private void showCloudBuyTipsOnFloat(String prompt, String buttonStr, boolean isAd) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_show_cloud_buy_prompt", prompt);
        bundle.putString("bundle_show_cloud_buy_prompt_btn", buttonStr);
        bundle.putBoolean("bundle_show_cloud_buy_prompt_ad", isAd);
        ContactBridge.send(mFloatViewBridge, bundle);
        if (getActivity() != null) {
            int screenOrientation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (screenOrientation == Surface.ROTATION_0 || screenOrientation == Surface.ROTATION_180) {
                if (getActivity().getRequestedOrientation() != Configuration.ORIENTATION_PORTRAIT) {
                    mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    private void showCloudUpgradeTipsOnFloat() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundle_show_cloud_upgrade_prompt", true);
        ContactBridge.send(mFloatViewBridge, bundle);
        if (getActivity() != null) {
            int screenOrientation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (screenOrientation == Surface.ROTATION_0 || screenOrientation == Surface.ROTATION_180) {
                if (getActivity().getRequestedOrientation() != Configuration.ORIENTATION_PORTRAIT) {
                    mIDisplayView.requestOrientation(Configuration.ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    private void showBatteryOnFloat(String status, int battery, boolean charging) {
        Bundle bundle = new Bundle();
        bundle.putString("bat_status", status);
        bundle.putInt("bat_val", battery);
        bundle.putBoolean("bat_charging", charging);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK return from cloud service sets the flag; other results leave it unchanged.
        if (requestCode == REQUEST_CLOUD_STATUS && resultCode == Activity.RESULT_OK) {
            mOperationCloudService = true;
        }
    }

    @Override
    public void showBatteryInfo(String status, int battery, boolean charging) {
        showBatteryOnFloat(status, battery, charging);
    }

    @Override
    public void showBatteryReconnectTips() {
        showToast(getSourceString(SrcStringManager.SRC_preview_wake_camera_prompt), true);
    }

    /**
     * Tells the overlay whether fast replay is on.
     */
    public void sendReplayState(boolean state) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("play_fast", state);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    private void showNvrTimeSyncTipsDialog() {
        // Shown only in cloud mode, for NVR devices and while the alert setting is on.
        if (!mEventControlPresenter.equals(mCloudEventControlPresenter) || !mCommonEventControlPresenter.isNvrDevice()) {
            return;
        }
        if (!mEventConfigPresenter.isAlertNvrTimeSync()) {
            return;
        }

        // Built and styled once. Confirm opens the gateway time settings for this device. A
        // dismissal with the box checked turns the alert off, so this method returns early next
        // time.
        if (mNvrTimeSyncTipsDialog == null) {
            mNvrTimeSyncTipsDialog = new CommonCheckDialog(requireContext());
            mNvrTimeSyncTipsDialog.show();
            mNvrTimeSyncTipsDialog.setCanceledOnTouchOutside(false);
            mNvrTimeSyncTipsDialog.setChecked(false, R.mipmap.vr_icon_cloose, R.mipmap.vr_icon_not_choose);
            mNvrTimeSyncTipsDialog.setCheckTextColor(R.color.src_c1, R.color.src_text_c2);
            mNvrTimeSyncTipsDialog.mCheckTv.setText(SrcStringManager.SRC_do_not_tip_always);
            mNvrTimeSyncTipsDialog.mCheckTv.setTextSize(10.48f);
            mNvrTimeSyncTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mNvrTimeSyncTipsDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mNvrTimeSyncTipsDialog.mTitleTv.setTextSize(12.58f);
            mNvrTimeSyncTipsDialog.setTitleTopMargin(29.34f);
            mNvrTimeSyncTipsDialog.mContentTv.setGravity(Gravity.START);
            mNvrTimeSyncTipsDialog.mContentTv.setText(SrcStringManager.SRC_preview_cloud_record_time_sync);
            mNvrTimeSyncTipsDialog.mContentTv.setTextSize(12.58f);
            mNvrTimeSyncTipsDialog.setContentMargins(25.15f, 12.25f, 20.96f, 13.62f);
            mNvrTimeSyncTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicelist_to_set);
            mNvrTimeSyncTipsDialog.mConfirmBtn.setTextSize(14.67f);
            mNvrTimeSyncTipsDialog.mCancelBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mNvrTimeSyncTipsDialog.mCancelBtn.setTextSize(14.67f);

            mNvrTimeSyncTipsDialog.setCheckMargins(25.15f, -1, 28.3f);

            mNvrTimeSyncTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void cancel(View v) {
                }

                @Override
                public void confirm(View v) {
                    Intent intent = new Intent(getContext(), X35DevSettingGwTimeSettingActivity.class);
                    intent.putExtra("uid_key", mEventConfigPresenter.getDeviceEseeId());
                    startActivity(intent);
                }

                @Override
                public void dismiss(boolean check) {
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

    private void showUsingOtherCard() {
        // Built once with only a confirm button. The device name is formatted into the third-party
        // 4G card text.
        if (mOtherCardDialog == null) {
            mOtherCardDialog = new CommonTipDialog(getActivity());
            mOtherCardDialog.show();
            mOtherCardDialog.hideCancelBtn();
            mOtherCardDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            String otherCard4G = getSourceString(SrcStringManager.SRC_devicelist_third_party_4G_cards_prompt);
            String content = String.format(otherCard4G, mEventConfigPresenter.getDeviceName());
            mOtherCardDialog.mContentTv.setText(content);
        }
        if (!mOtherCardDialog.isShowing()) {
            mOtherCardDialog.show();
        }
    }

    private void showAsTopWindow(View view, String desc) {
        // measure(0, 0) uses unspecified specs to get the content size. The popup is centred under
        // the tapped view, e.g. a view at x 100 and width 80 with content 200 wide gives x 40. It
        // sits the content height plus 20 px below the view's top and closes itself after three
        // seconds.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.toast_rectangle, null);
        ((TextView) contentView.findViewById(R.id.toast_msg)).setText(desc);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        contentView.measure(0, 0);
        int contentMeasureHeight = contentView.getMeasuredHeight();
        int contentMeasureWidth = contentView.getMeasuredWidth();
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        //计算PopWindow显示的位置
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, viewLocation[0] + view.getWidth() / 2 - contentMeasureWidth / 2,
                viewLocation[1] + contentMeasureHeight + 20);
        popupWindow.update();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, 3 * 1000);
    }

    private void gotoDownload() {
        // Download needs the leave check, a drawn day with blocks, a still bar and a config
        // bundle. Card downloads are also blocked during the 4G trial.
        if (!leave()) {
            return;
        }
        if (mDateTimeBar.isBlockEmpty() || mDateTimeBar.isMove()) {
            return;
        }
        boolean isCloud = mEventControlPresenter.equals(mCloudEventControlPresenter);
        Bundle bundle = mEventConfigPresenter.configDownloadPage(isCloud, mDateTimeBar.getCurrentTimeInSecond() * 1000L);
        if (bundle == null) {
            return;
        }
        if (!isCloud && mEventConfigPresenter.isIOTOnTrialPackage(false)) {
            JAToast2.makeText(getContext(), getText(SrcStringManager.SRC_free_trial_4G_download_video)).show();
            return;
        }
        // Playback stops before leaving. Card mode also shows the stopped state and mutes; the
        // route differs by mode.
        if (mEventControlPresenter.stopPlay()) {
            mEventControlPresenter.stopAllRecord();
            if (!isCloud) {
                showStopPlayState();
                mEventControlPresenter.enableSound(false, true, false, false);
            }
            showPlayButton();
        }
        String targetActivityRouter = isCloud ? "/ModuleMain/CloudVideoDownloadActivity" : "/ModuleMain/TFCardVideoDownloadActivity";
        RouterUtil.build(targetActivityRouter).with(bundle).navigation();
    }

    /**
     * Joins the calendar's time of day with the given moment's date, both in GMT. For example, a
     * selection at 08:30:00 on one day and a current 12:00:00 on another give 08:30:00 on the
     * current day. An equal string returns the input, and no selection returns 0.
     */
    private long obtainSpecifiedPlaybackTime(long currentTimeInMillis) {
        if (mPlayTimeSelectInSec > 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String stringSelect = format.format(mPlayTimeSelectInSec * 1000L);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String dateTime = format.format(currentTimeInMillis);
            if (stringSelect.equals(dateTime)) {
                return currentTimeInMillis;
            }
            try {
                String[] selectArray = stringSelect.split(" ");
                String[] dateArray = dateTime.split(" ");
                String newTrans = dateArray[0] + " " + selectArray[1];
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date parse = format.parse(newTrans);
                if (parse != null) {
                    return parse.getTime();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mPlayTimeInSec;
        }
        return 0;
    }

    private void showPlaybackFastBuyCloudTipsDialog() {
        // Created once; its button opens the cloud store with the fast-play refer tag.
        if (mPlaybackFastBuyCloudTipsDialog == null) {
            mPlaybackFastBuyCloudTipsDialog = new CloudEquityTipsDialog(getContext());
            mPlaybackFastBuyCloudTipsDialog.setCanceledOnTouchOutside(false);
            mPlaybackFastBuyCloudTipsDialog.setFixWidth(true);
            mPlaybackFastBuyCloudTipsDialog.show();
            mPlaybackFastBuyCloudTipsDialog.setClickListener(v ->
                    mEventConfigPresenter.gotoCloudStoreIfCan(ReferConstant.CloudStoreV03.REFER_CLOUD_PLAYBACK_FAST_PLAY.referTag));
        }
        if (!mPlaybackFastBuyCloudTipsDialog.isShowing()) {
            mPlaybackFastBuyCloudTipsDialog.show();
        }
    }

    private void showBuyCloudTips() {
        // Anchored to "View all"; tapping it opens the cloud store with the card presenter's
        // bundle.
        if (mBuyCloudTipsPopupWindow == null) {
            mBuyCloudTipsPopupWindow = new BuyCloudTipsPopupWindow(getActivity(), mPlaybackAllTv);
            mBuyCloudTipsPopupWindow.setLayoutClickListener(v ->
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                            .with(mCommonEventControlPresenter.getCloudStoreBundle()).navigation());
            mBuyCloudTipsPopupWindow.show();
        } else if (!mBuyCloudTipsPopupWindow.isShowing()) {
            mBuyCloudTipsPopupWindow.show();
        }
    }

    private void dismissBuyCloudTips() {
        // The listener is cleared and the field nulled so the next show builds a fresh window.
        if (mBuyCloudTipsPopupWindow != null) {
            mBuyCloudTipsPopupWindow.setLayoutClickListener(null);
            mBuyCloudTipsPopupWindow.dismissImmediately();
            mBuyCloudTipsPopupWindow = null;
        }
    }

    @Override
    public void showCloudBannerMiddleAd(ImageView view) {
        if (getActivity().isFinishing()) {
            return;
        }
        // Filled only once. Without a supplied view, a language-specific image sized 288/1404 of
        // screen width is used, e.g. 1080 px wide gives 221 px high. Tapping it goes through the
        // self-ad path to the cloud store.
        if (mADCloudBannerMiddleContainerFl.getChildCount() == 0) {
            if (view == null) {
                int imgRes;
                if (LanguageUtil.isZh(getContext())) {
                    imgRes = R.mipmap.playback_banner_activity_cn;
                } else {
                    imgRes = R.mipmap.playback_banner_activity_en;
                }
                view = new ImageView(getContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                DisplayMetrics metrics = DisplayUtil.getDisplayMetrics(getContext());
                layoutParams.height = metrics.widthPixels * 288 / 1404;
                view.setLayoutParams(layoutParams);
                view.setImageResource(imgRes);
                view.setOnClickListener(v -> {
                    ADInfo.DataBean dataBean = new ADInfo.DataBean();
                    dataBean.setADSkipUrl("cloudstore");
                    clickBannerAd(dataBean, 14);
                });
            }
            mADCloudBannerMiddleContainerFl.addView(view);
        }
        mADCloudBannerMiddleContainerFl.setVisibility(View.VISIBLE);

    }

    @Override
    public void showCloudMovementTips() {
        if (getActivity().isFinishing()) {
            return;
        }
        // The movement tip appears only in card mode.
        if (mIsCloud) {
            return;
        }
        if (mCloudMovementTipsIv.getVisibility() == View.GONE) {
            mCloudMovementTipsIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCloudBannerAd(View localBanner, View netBanner) {
        if (getActivity().isFinishing()) {
            return;
        }
        // Views are added whenever provided, but shown only in cloud mode with content; the card
        // banner is hidden at that point.
        if (localBanner != null) {
            mAdCloudBannerContainerFl.addView(localBanner);
            if (netBanner != null) {
                mAdCloudBannerContainerFl.addView(netBanner);
            }
        }
        if (!mIsCloud) {
            return;
        }
        if (mAdCloudBannerContainerFl.getChildCount() == 0) {
            return;
        }
        closeTFBannerAd();
        mAdCloudBannerContainerFl.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeCloudBannerAd() {
        if (getActivity().isFinishing()) {
            return;
        }
        mAdCloudBannerContainerFl.setVisibility(View.GONE);
    }

    @Override
    public void showTFBannerAd(View localBanner, View netBanner) {
        if (getActivity().isFinishing()) {
            return;
        }
        // Card-side mirror: shown only outside cloud mode and with content, hiding the cloud
        // banner.
        if (localBanner != null) {
            mAdTFBannerContainerFl.addView(localBanner);
            if (netBanner != null) {
                mAdTFBannerContainerFl.addView(netBanner);
            }
        }
        if (mIsCloud) {
            return;
        }
        if (mAdTFBannerContainerFl.getChildCount() == 0) {
            return;
        }
        closeCloudBannerAd();
        mAdTFBannerContainerFl.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeTFBannerAd() {
        if (getActivity().isFinishing()) {
            return;
        }
        mAdTFBannerContainerFl.setVisibility(View.GONE);
    }

    @Override
    public void clickBannerAd(ADInfo.DataBean data, int adType) {
        //点击自己投放的广告
        Bundle dataBundle = mEventConfigPresenter.handleSelfAd(data, adType);
        if (dataBundle != null) {
            RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(dataBundle).navigation();
        }
    }

    @Override
    public void startBrowserWithIntent(Uri url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, url);
        IntentUtils.startActivity(getContext(), intent);
    }

    @Override
    public void showTFCardForceFormatTips(boolean hasLoading, boolean success, boolean fail) {
        // Any result stops the progress poll and dialog. Failure offers repair; hasLoading offers
        // formatting; otherwise success shows a toast and failure offers repair.
        mTFCardFormatTime = 0.0f;
        if (mHandler != null) {
            mHandler.removeMessages(TF_INIT_PROGRESS);
        }
        if (mTFCardFormatProgressDialog != null && mTFCardFormatProgressDialog.isShowing()) {
            mTFCardFormatProgressDialog.dismiss();
        }
        if (fail) {
            showTFCardFormatTips(true);
        } else if (hasLoading) {
            showTFCardFormatTips(false);
        } else {
            if (success) {
                JAToast2.makeText(getContext(), getString(SrcStringManager.SRC_deviceSetting_Initialization_succeeded)).show();
            } else {
                showTFCardFormatTips(true);
            }
        }
    }

    private void showTFCardFormatTips(boolean showRepair) {
        if (mTFCardFormatLoadingDialog != null && mTFCardFormatLoadingDialog.isShowing()) {
            mTFCardFormatLoadingDialog.dismiss();
        }
        // One dialog serves both prompts; content and listener are replaced on each call.
        if (mTFCardFormatTipsDialog == null) {
            mTFCardFormatTipsDialog = new CommonTipDialog(getContext());
            mTFCardFormatTipsDialog.setCancelable(false);
            mTFCardFormatTipsDialog.setCanceledOnTouchOutside(false);
            mTFCardFormatTipsDialog.show();
            mTFCardFormatTipsDialog.mTitleTv.setText(SrcStringManager.SRC_deviceSetting_Storage_Tips);
            mTFCardFormatTipsDialog.mTitleTv.setTextSize(14);
            mTFCardFormatTipsDialog.mConfirmBtn.setTextSize(14);
            mTFCardFormatTipsDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
        }
        // The repair variant shows only a confirm button whose listener does nothing.
        if (showRepair) {
            mTFCardFormatTipsDialog.mContentTv.setText(getString(SrcStringManager.SRC_deviceSetting_Initialization_failed) + "\n" + getString(SrcStringManager.SRC_deviceSetting_open_storage_repair));
            mTFCardFormatTipsDialog.mContentTv.setTextSize(14);
            mTFCardFormatTipsDialog.hideCancelBtn();
            mTFCardFormatTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mTFCardFormatTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void cancel(View v) {

                }

                @Override
                public void confirm(View v) {

                }

                @Override
                public void dismiss(boolean check) {

                }
            });
        } else {
            // The format variant starts the format on confirm and opens the progress dialog only
            // if the presenter accepted.
            mTFCardFormatTipsDialog.mContentTv.setVisibility(View.VISIBLE);
            mTFCardFormatTipsDialog.setTitleTopMargin(28.0f);
            mTFCardFormatTipsDialog.mContentTv.setText(SrcStringManager.SRC_deviceSetting_memory_card);
            mTFCardFormatTipsDialog.mContentTv.setTextSize(14);
            mTFCardFormatTipsDialog.mCancelBtn.setVisibility(View.VISIBLE);
            mTFCardFormatTipsDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mTFCardFormatTipsDialog.mCancelBtn.setTextSize(14);
            mTFCardFormatTipsDialog.mCancelBtn.setTextColor(getResources().getColor(R.color.src_c83));
            mTFCardFormatTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_add_Initialization);
            mTFCardFormatTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void cancel(View v) {

                }

                @Override
                public void confirm(View v) {
                    if (mEventControlPresenter.forceFormatTFCard()) {
                        showTFCardFormatProgressDialog();
                    }
                }

                @Override
                public void dismiss(boolean check) {

                }
            });
        }
        if (!mTFCardFormatTipsDialog.isShowing()) {
            mTFCardFormatTipsDialog.show();
        }
    }

    /**
     * The dialog is created once and the poll restarts on every call. Dismissing the dialog
     * cancels the format on the current presenter.
     */
    private void showTFCardFormatProgressDialog() {
        if (mTFCardFormatProgressDialog == null) {
            mTFCardFormatProgressDialog = new ProgressBarDialog(getContext());
            mTFCardFormatProgressDialog.show();
            mTFCardFormatProgressDialog.initTFInitView();
            mTFCardFormatProgressDialog.setOnDismissListener(dialog -> {
                mEventControlPresenter.cancelForceFormatTFCard();
            });
        }
        if (!mTFCardFormatProgressDialog.isShowing()) {
            mTFCardFormatProgressDialog.show();
        }
        // The progress value is not reset here; each format result resets it in
        // showTFCardForceFormatTips.
        mHandler.removeMessages(TF_INIT_PROGRESS);
        mHandler.sendEmptyMessage(TF_INIT_PROGRESS);
    }

    @Override
    public String bridgeTag() {
        // Tag that peers use to reach this fragment's onContactAvailable.
        return "event";
    }

    public void forcePlayLocal() {
        // Goes through onCheckedChanged, which switches to card only if it is not already active.
        mPlaybackTfRecordRb.setChecked(true);
    }

    @Override
    public void showIOTOnTrialTips(DeviceWrapper deviceWrapper, int package_type, String online_time) {
        // Only the trial package type sends the trial tip, type 2, to the overlay and refreshes
        // the device item.
        if (package_type == X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM) {
            Bundle bundle = new Bundle();
            bundle.putString("iot_on_trail_show_tips", online_time);
            bundle.putBoolean("iot_on_trail_show_tips_config", false);
            bundle.putInt("iot_on_trail_show_tips_TYPE", 2);
            ContactBridge.send(mFloatViewBridge, bundle);

            updateDeviceItemAfterExit();
        }
    }

    /**
     * Toggles the trial countdown display on the overlay, type 2.
     */
    private void controlIOT4GTrailTimeTips(boolean isShow) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("iot_on_trail_count", isShow);
        bundle.putInt("iot_on_trail_show_tips_TYPE", 2);
        ContactBridge.send(mFloatViewBridge, bundle);

    }
    private void changeIOTOnTrialStatus() {
        // Card mode after a trial time-out: stops ignoring the time-out, clears both trial flags
        // and tells the overlay to reset, so a new position can play.
        if(mEventControlPresenter.equals(mCommonEventControlPresenter) && IOTOnTrialTipsTool.getDefault().getTipsTimeOutTag("preview_with_playback", false)){
            mEventControlPresenter.stopPlay(true);
            IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback",false);
            IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);

            Bundle bundle = new Bundle();
            bundle.putBoolean("iot_on_trail_reset", true);
            ContactBridge.send(mFloatViewBridge, bundle);
        }
    }
    private void goIOTStoreRecharge(int from) {
        Bundle bundle = mEventConfigPresenter.handleIOTRecharge();
        if (bundle != null) {
            int dataFrom = bundle.getInt("from", 0);
            // Routing follows the presenter's bundle. The isLieJuStyle() ODM style goes to the
            // card manager; source 24 goes to the cloud store. Source 22 goes to the store when a
            // uid exists without a recharge URL, and to official-account recharge otherwise. All
            // other sources go to the card manager.
            if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
            } else if (dataFrom == 24) {
                RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                        .with(bundle).navigation();
            } else if (dataFrom == 22) {
                String uid = bundle.getString("uid_key");
                String rechargeUrl = bundle.getString("recharge_url");
                if (uid != null && TextUtils.isEmpty(rechargeUrl)) {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
                } else {
                    startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(bundle));
                }
            } else {
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
            }
        }
    }

    @Override
    public void hideIOTOnTrialTips(DeviceWrapper deviceWrapper, int package_type, boolean isOnTrail) {
        if (package_type == X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("iot_on_trail_dismiss_tips", true);
            // When the trial has ended, the overlay is reset and the time-out tag cleared.
            if (isOnTrail) {
                //试用结束时重置试用状态
                bundle.putBoolean("iot_on_trail_reset", true);
                IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
            }
            ContactBridge.send(mFloatViewBridge, bundle);
        }
    }

    @Override
    public final void openMiniProgram(LTEAPI lte, Bundle bundle) {
        // The callback is set before opening. On failure it falls back to official-account
        // recharge when that URL exists, else to the cloud store when a recharge URL exists, and
        // otherwise does nothing.
        WeChatMiniProgramUtil.getInstance().setCallback(new WeChatMiniProgramUtil.Callback() {
            @Override
            public void onFailed() {
                String url = lte.getRechargeUrl();
                if (!TextUtils.isEmpty(lte.getOfficialAccountRechargeUrl())) {
                    startActivity(new Intent(getContext(), OfficialAccountRechargeActivity.class).putExtras(bundle));
                } else if (!TextUtils.isEmpty(url)) {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
                }
            }
        });
        WeChatMiniProgramUtil.getInstance().openMini(getContext(), lte.getRechargeMiniProgram().getConfig().getId(), lte.getRechargeMiniProgram().getConfig().getPath());
    }

}
