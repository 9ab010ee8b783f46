/*
 * Runs landscape playback of recorded device events. It switches between a local-card presenter
 * and a cloud presenter, and mEventControlPresenter points at whichever one is active. A config
 * presenter supplies device traits, which buttons are shown and where navigation goes. User input
 * from the time bar, the date strip and the function button row goes to the active presenter, and
 * the presenter calls back through the IView methods to update these views. State is exchanged as
 * ContactBridge bundles. This fragment's "event" bridge takes the handover from the portrait
 * screen, and mFloatViewBridge ("float") sends play state, prompts and errors to the floating
 * overlay and receives its clicks. Delayed work runs as messages on mHandler, which is tied to the
 * main looper; onDestroyView unregisters both bridges and drops every pending message.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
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
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.PermissionManager;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.commonutils.weight.calendarview.Calendar;
import com.bravora.commonutils.weight.calendarview.CalendarView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.dialog.X35CalendarDialog;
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
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class X35LensLinkageDeviceEventControl4LandFragment extends X35DisplayFragment implements EventControlContact.IView
        , ContactBridge.Bridge, DisplayFunctionRecyclerAdapter.FunctionViewStateListener, EventConfigContact.IView
        , X35PlayDateRecyclerAdapter.OnItemClickListener, TabLayout.OnTabSelectedListener {

    /**
     * Request code passed to startActivityForResult when an overlay error click of type 4 opens
     * the cloud service screen.
     */
    private static final int REQUEST_CLOUD_STATUS = 2;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms. showSearchResult adds or subtracts it from a day's
     * start to find the neighbouring days.
     */
    private static final long DAY_TIME_IN_MILLIS = 24 * 60 * 60 * 1000;

    @BindView(R2.id.playback_bottom_fl_land_ll)
    LinearLayout mPlaybackBottomLandLL;
    @BindView(R2.id.playback_back_fl)
    FrameLayout mTitleBackFl;
    @BindView(R2.id.playback_date_timeBar_v)
    X35DateTimeBarView mDateTimeBar;
    @BindView(R2.id.playback_timeBar_left_iv)
    ImageView mScaleImgLeftIv;
    @BindView(R2.id.playback_timeBar_right_iv)
    ImageView mScaleImgRightIv;
    @BindView(R2.id.playback_date_land_rv)
    JARecyclerView mDateLandRv;
    @BindView(R2.id.playback_search_loading_tv)
    View mSearchLoadingV;
    @BindView(R2.id.playback_tv)
    TextView mLiveTv;
    @BindView(R2.id.playback_ctrl_function_rv)
    JARecyclerView mDisplayFunctionEventControlLandRv;


    private X35PlayDateRecyclerAdapter mDateAdapter;

    /**
     * Active playback presenter. It is either one of the two presenter fields below or null. It
     * stays null until onCreateView restores it, onContactAvailable receives "event_type", or
     * selectPlayMode assigns it. Many methods dereference it without a check, so they rely on one
     * of those paths having run first.
     */
    private EventControlContact.Presenter mEventControlPresenter;//当前的
    private RenderPipe mRenderPipe;
    private DisplayFunctionRecyclerAdapter mFunctionAdapter;
    /**
     * Ordered buttons of the horizontal function row, shared with mFunctionAdapter. initData adds
     * five entries and fast replay is inserted at index 3. contains() on this list is the test
     * used throughout for whether a button is currently bound.
     */
    private final List<FunctionViewInfo> mTopFunctionList = new ArrayList<>(8);

    /**
     * Created eagerly so setArguments can reach them before views exist. addPresenters registers
     * all three with the base class.
     */
    private final EventConfigContact.Presenter mEventConfigPresenter = new X35EventConfigPresenter();
    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();
    /**
     * Set by start() and by a successful search. onConfigurationChanged hands it over as
     * "event_date_changed" and then clears it; the receiver re-shows or re-searches records when
     * it is true.
     */
    private boolean mHasDateChanged = false;

    private int mLastCacheIndex = -1;

    /**
     * Set in onCreateView when the saved state says the fragment was visible. It is consumed once
     * by onSelectScreenChanged, which re-applies landscape and restarts at the time bar position.
     */
    private volatile boolean mRestore;

    /**
     * Uses the GMT zone so millis that already carry the local offset (see start()) print without
     * a second shift. For example, 3661 s becomes 3,661,000 ms, which prints as "01:01:01".
     */
    protected SimpleDateFormat mTimeFormat;

    /**
     * When true, setEnabled also asks the overlay to show its channel switch alongside the play
     * button.
     */
    private boolean mSupportChannelSwitch;

    /**
     * Second of the day picked by a time bar drag that asked to play. While it is above 0,
     * showSearchResult starts playback there instead of at a record boundary. Many entry points
     * reset it to 0 so a stale pick is not reused.
     */
    private int mDateChangePlayTimeInSec;

    /**
     * Last text built by showRecordDuration. mIsRecordTotalTimeShow mirrors whether the overlay
     * currently shows that text, and it is updated from "record_total_time" bundles. A new total
     * is pushed only while it is shown.
     */
    private String mRecordTotalTime;
    private boolean mIsRecordTotalTimeShow;

    /**
     * Set by showCloudUpgradeTips and consumed once when the screen turns portrait, where it
     * becomes "bundle_show_cloud_upgrade_prompt".
     */
    private boolean showCloudUpgradeTip;

    private boolean isCloudEventSearch;

    /**
     * Built lazily by showUsingOtherCard and reused on later calls. onDestroyView dismisses it if
     * it is still showing.
     */
    private CommonTipDialog mOtherCardDialog;

    /**
     * Non-null arguments go to all three presenters so each knows its device and channel before
     * any call. Null arguments only reach super.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (null != args) {
            mCommonEventControlPresenter.setArguments(args);
            mCloudEventControlPresenter.setArguments(args);
            mEventConfigPresenter.setArguments(args);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_event_ctrl_4_land_layout_x35;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mCommonEventControlPresenter);
        addToPresenters(mCloudEventControlPresenter);
        addToPresenters(mEventConfigPresenter);
    }

    /**
     * Restores the active presenter before super inflates the views. The cloud type always binds
     * fast replay; the local type binds it only for battery devices. A saved type other than 1 or
     * 2 picks the local presenter but leaves the binding as it was. If the adapter is not built
     * yet, bindFastReplayFunction posts the binding.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // 1: TF 卡, 2: 云
            int playerType = savedInstanceState.getInt("event_type", 1);
            mEventControlPresenter = playerType == 1 ? mCommonEventControlPresenter : mCloudEventControlPresenter;
            if (2 == playerType) {
                bindFastReplayFunction();
            } else if (1 == playerType) {
                if (mEventConfigPresenter.isBatteryDevice()) {
                    bindFastReplayFunction();
                } else {
                    unbindFastReplayFunction();
                }
            }
            boolean isVisible = savedInstanceState.getBoolean("IS_VISIBLE", false);
            if (isVisible)
                mRestore = true;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes 2 only when the cloud presenter is active, so a null presenter is saved as 1 and
        // is restored as the local presenter.
        outState.putInt("event_type", mCloudEventControlPresenter.equals(mEventControlPresenter) ? 2 : 1);

        outState.putBoolean("IS_VISIBLE", getUserVisibleHint());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void init() {
        initData();
        initView();
        mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        mTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        mEventConfigPresenter.configFunction();
        onSelectScreenChanged(false, 0, getChannel());
        setEnabled(true, false);
        mViewHelper.bindAdapter2View(mFunctionAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && null != mEventControlPresenter) {
            mEventControlPresenter.onResume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (!getUserVisibleHint()) {
            return;
        }
        if (null != mEventControlPresenter) {
            if (mEventControlPresenter.pausePlay()) {
                mEventControlPresenter.stopAllRecord();
                if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                    showStopPlayState();
                    mEventControlPresenter.enableSound(false, true);
                }
                showPlayButton();
            }

            mEventControlPresenter.onPause();

            FunctionViewInfo replay = mViewHelper.getFunctionView(94);
            if (replay.isPressed() && mTopFunctionList.contains(replay)) {
                mViewHelper.setPressStatus(replay, false, false);
                replayMode(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
        IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);
        ContactBridge.unregister(this);
        ContactBridge.unregister(mFloatViewBridge);
        mTopFunctionList.clear();

        if (mOtherCardDialog != null && mOtherCardDialog.isShowing()) {
            mOtherCardDialog.dismiss();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getUserVisibleHint()) {
                Bundle eventData = new Bundle();
                eventData.putInt("event_type", mCommonEventControlPresenter.equals(mEventControlPresenter) ? 1 : 2);
                eventData.putInt("event_time", mDateTimeBar.getCurrentTimeInSecond());
                eventData.putFloat("event_scale", mDateTimeBar.getProgress());
                eventData.putBoolean("event_date_changed", mHasDateChanged);
                ContactBridge.sendByStick(this, eventData);
                Bundle bundle = new Bundle();
            /*跳到竖屏界面*/
                bundle.putBoolean("cruise_show2", true);
                if (showCloudUpgradeTip) {
                    showCloudUpgradeTip = false;
                    bundle.putBoolean("bundle_show_cloud_upgrade_prompt", true);
                }
                ContactBridge.sendByStick(mFloatViewBridge, bundle);
                mHandler.sendEmptyMessage(EVENT_HIDE_PLAY_TIME);
            }
            mHasDateChanged = false;
            mEventControlPresenter.switchFullScreen();
            if (mEventConfigPresenter.isTripleCameraDevice()) {
                mViewHelper.setPressStatus(164, false, false);
            }
        }
        if (getUserVisibleHint()) {
            mEventControlPresenter.screenOrientationChange(newConfig.orientation);
        }
    }

    /**
     * Registers both bridges, then builds the button row. The first button is 164 for
     * triple-camera devices and 162 otherwise, followed by record (31), capture (25), sound (28)
     * and download (87). Sound keys 27 and 28 start from the preference the cloud presenter
     * stores. That preference is the same one case 28 of onFunctionViewClicked saves.
     */
    private void initData() {
        ContactBridge.register(this);
        ContactBridge.register(mFloatViewBridge);

        if (mEventConfigPresenter.isTripleCameraDevice()) {
            mTopFunctionList.add(mViewHelper.getFunctionView(164));
        } else {
            mTopFunctionList.add(mViewHelper.getFunctionView(162));
        }
        mTopFunctionList.add(mViewHelper.getFunctionView(31));
        mTopFunctionList.add(mViewHelper.getFunctionView(25));
        FunctionViewInfo sound = mViewHelper.getFunctionView(28);
        if (mIDisplayView != null) {
            mIDisplayView.updateSoundStatus(mCloudEventControlPresenter.isEnableEventSound());
            mViewHelper.setPressStatus(27, mIDisplayView.getSoundStatus(), false);
            mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
        }
        mTopFunctionList.add(sound);
        mTopFunctionList.add(mViewHelper.getFunctionView(87));

        mFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mFunctionAdapter.setAutoLayout(0, getScreenSize().getHeight());
        mFunctionAdapter.setViewType(7);
        mFunctionAdapter.setFunctionViewStateListener(this);
        mFunctionAdapter.setData(mTopFunctionList);

        mDateAdapter = new X35PlayDateRecyclerAdapter(getContext());
        mDateAdapter.setOnItemClickListener(this);
    }

    /**
     * Both lists use reverse horizontal layout managers, so item 0 is laid out at the trailing
     * end.
     */
    private void initView() {
        mLiveTv.setText(SrcStringManager.SRC_playback_Live_view);
        mDisplayFunctionEventControlLandRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mDisplayFunctionEventControlLandRv.setAdapter(mFunctionAdapter);

        mDateLandRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mDateLandRv.setAdapter(mDateAdapter);
        // Posted so the list has been laid out and getWidth is non-zero. The null check covers the
        // view being unbound before the post runs.
        mDateLandRv.post(() -> {
            if (null == mDateLandRv) return;
            mDateAdapter.enableLandMode(mDateLandRv.getWidth());
            mDateAdapter.appendData();
            mDateLandRv.scrollToPosition(mDateAdapter.getItemCount() - 1);
        });
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            mTitleBackFl.setRotationY(180F);
        }
        // Returns false so the time bar still receives the gesture. The listener only tells the
        // overlay to suspend its time action on touch down and resume it on release or cancel.
        mDateTimeBar.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    setFloatViewTimeAction(true);
                    break;
                case MotionEvent.ACTION_DOWN:
                    setFloatViewTimeAction(false);
                    break;
                default:
                    break;
            }
            return false;
        });
        // A new drag cancels any queued settle or auto-next so they cannot jump playback away from
        // where the user is dragging.
        mDateTimeBar.setOnTimeBarMoveListener(new DateTimeBarViewScale.OnTimeBarMoveListener() {
            @Override
            public void onTimeBarStart(int timeInSecond) {
                if (null != mHandler) {
                    mHandler.removeMessages(EVENT_CHANGE_TIME);
                    mHandler.removeMessages(EVENT_AUTO_PLAY_NEXT);
                }
            }

            @Override
            public void onTimeBarMove(int timeInSecond) {
                // Each move first cancels the pending hide, so updateTimeText leaves only the
                // newest one queued. Playback is stopped on every move. The flag passed to
                // stopPlay is true only for the local presenter once the trial timeout tag is set.
                if (null != mHandler)
                    mHandler.removeMessages(EVENT_HIDE_PLAY_TIME);
                if (null != mEventControlPresenter.getRecords() && !mEventControlPresenter.getRecords().isEmpty() && !isPlayButtonShowing()) {
                    showStopPlayState();
                }
                boolean changeIOTOnTrialStatus = mEventControlPresenter.equals(mCommonEventControlPresenter) &&
                        IOTOnTrialTipsTool.getDefault().getTipsTimeOutTag("preview_with_playback", false);
                if (mEventControlPresenter.stopPlay(changeIOTOnTrialStatus)) {
                    showStopPlayState();
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                        mEventControlPresenter.enableSound(false, false);
                    }
                }
                showPlayErrorOnFloat(null);
                updateTimeText(timeInSecond * 1000L);
            }

            // The settle is debounced by 1000 ms. A new drag removes it in onTimeBarStart, and
            // mHandler reads msg.obj back as the boxed needPlay flag.
            @Override
            public void onTimeBarMoveStop(boolean needPlay) {
                Message msg = new Message();
                msg.what = EVENT_CHANGE_TIME;
                msg.obj = needPlay;
                mHandler.sendMessageDelayed(msg, 1000);
            }

            @Override
            public void onTimeBarScale(int scaleIndex, boolean byTouch) {
            }
        });

        // Both arrows fade from 1 to 0 over 1000 ms while sliding 100 px. On enlarge they move
        // outwards from 0 (left to -100, right to +100); otherwise they slide back in from ±100 to
        // 0.
        mDateTimeBar.setOnScaleChangeListener(isEnlarge -> {
            mScaleImgLeftIv.setImageResource(isEnlarge ? R.mipmap.playback_timeline_arrow_left : R.mipmap.playback_timeline_arrow_right);
            mScaleImgRightIv.setImageResource((isEnlarge ? R.mipmap.playback_timeline_arrow_right : R.mipmap.playback_timeline_arrow_left));

            PropertyValuesHolder leftTranslation = PropertyValuesHolder.ofFloat("translationX", isEnlarge ? 0 : -100, isEnlarge ? -100 : 0);
            PropertyValuesHolder rightTranslation = PropertyValuesHolder.ofFloat("translationX", isEnlarge ? 0 : 100, isEnlarge ? 100 : 0);
            PropertyValuesHolder leftAlpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);
            PropertyValuesHolder rightAlpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);
            ValueAnimator leftAnim = ObjectAnimator.ofPropertyValuesHolder(mScaleImgLeftIv, leftTranslation, leftAlpha);
            ValueAnimator rightAnim = ObjectAnimator.ofPropertyValuesHolder(mScaleImgRightIv, rightTranslation, rightAlpha);
            leftAnim.setDuration(1000);
            leftAnim.start();
            rightAnim.setDuration(1000);
            rightAnim.start();
        });
    }

    /**
     * Sends the formatted time for the overlay to show, then queues a hide 1000 ms later so the
     * text disappears once moves stop.
     */
    private void updateTimeText(long time) {
        String startTime = mTimeFormat.format(time);
        //发送时间可以显示出来
        Bundle bundle = new Bundle();
        //通知浮窗的发送时间
        bundle.putString("timebar_move_time", startTime);
        ContactBridge.send(mFloatViewBridge, bundle);
        final Message msg = new Message();
        msg.what = EVENT_HIDE_PLAY_TIME;
        mHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Applies state handed over from portrait. For "event_type", the presenter being left behind
     * is disabled, fast replay is bound as in onCreateView, and then the active presenter is
     * swapped. Time and scale are applied only when they are at least 0, since their defaults of
     * -1 mean absent. A date change is handled 100 ms later: existing records are shown without
     * playing, or the presenter searches again. "event_date_changed_with_play" searches at once
     * with play. "event_event_stop" cancels the pending settle and auto-next.
     */
    @Override
    public Object onContactAvailable(Bundle bundle) {
        if (bundle.containsKey("event_type")) {
            int oldType = bundle.getInt("event_type", 1);
            boolean oldPlayByCloud = (oldType != 1);
            if (oldPlayByCloud) {
                mCommonEventControlPresenter.setEnabled(false, true);
                bindFastReplayFunction();
            } else {
                mCloudEventControlPresenter.setEnabled(false, true);
                if (mEventConfigPresenter.isBatteryDevice()) {
                    bindFastReplayFunction();
                } else {
                    unbindFastReplayFunction();
                }
            }
            mEventControlPresenter = oldPlayByCloud ? mCloudEventControlPresenter : mCommonEventControlPresenter;
        }
        if (bundle.containsKey("event_time")) {
            int second = bundle.getInt("event_time", -1);
            if (0 <= second) {
                mDateTimeBar.setCurrentTime(second);
                mDateTimeBar.markCurrentDate();
            }
        }

        if (bundle.containsKey("event_scale")) {
            float scale = bundle.getFloat("event_scale", -1);
            if (0 <= scale) {
                mDateTimeBar.setProgress(scale);
            }
        }

        if (bundle.containsKey("event_date_changed")) {
            if (bundle.getBoolean("event_date_changed")) {
                mHandler.postDelayed(() -> {
                    if (getView() == null || null == mEventControlPresenter) {
                        return;
                    }
                    onSearchStart(0);
                    List<EventProperty> records = mEventControlPresenter.getRecords();
                    if (records != null && !records.isEmpty()) {
                        showSearchResult(records, false);
                    } else {
                        mEventControlPresenter.searchOnExistSession(false, mDateTimeBar.getCurrentTimeInMillis());
                    }
                }, 100);
            }
        }
        if (bundle.containsKey("event_date_changed_with_play")) {
            if (bundle.getBoolean("event_date_changed_with_play")) {
                onSearchStart(0);
                mEventControlPresenter.searchOnExistSession(true, mDateTimeBar.getCurrentTimeInMillis());
            }
        }

        if (bundle.containsKey("event_event_stop")) {
            if (bundle.getBoolean("event_event_stop") && null != mHandler) {
                mHandler.removeMessages(EVENT_CHANGE_TIME);
                mHandler.removeMessages(EVENT_AUTO_PLAY_NEXT);
            }
        }

        return null;
    }

    @Override
    public void setEnabled(boolean play, boolean update) {
        super.setEnabled(play, update);
        if (null != mEventControlPresenter) {
            mEventControlPresenter.setEnabled(play, update);
        }
        if (play) {
            if (mDisplayFunctionEventControlLandRv.getVisibility() != View.VISIBLE) {
                togglePlayViewVisibility(true);
            }
            if (update) {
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

            FunctionViewInfo replay = mViewHelper.getFunctionView(94);
            if (mTopFunctionList.contains(replay) && replay.isPressed()) {
                FunctionViewInfo sound = mViewHelper.getFunctionView(28);
                if (sound.isPressed()) {
                    //从隐藏看到显示时，默认是开启的，重新调用关闭
                    sound(!sound.isPressed());
                }

            } else if (mIDisplayView != null) {
                mIDisplayView.updateSoundStatus(mCloudEventControlPresenter.isEnableEventSound());
                mViewHelper.setPressStatus(27, mIDisplayView.getSoundStatus(), false);
                mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
            }
            mDateChangePlayTimeInSec = 0;
        } else if (update) {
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
     * Adds the raw zone offset (daylight saving excluded) so the millis count represents local
     * clock time read as UTC, which matches the GMT formatter. For UTC+8 that adds 28,800,000 ms.
     * Off the "main" thread the call is re-posted through the activity's UI thread.
     */
    @Override
    public void start() {
        final long startTimeMillis = System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
        if (Thread.currentThread().getName().equals("main")) {
            start(startTimeMillis, true);
        } else {
            getActivity().runOnUiThread(() -> start(startTimeMillis, true));
        }
    }

    /**
     * Stops current playback and searches the records for the day containing startTimeMillis.
     * Results return through showSearchResult, which picks the playback point. With reload, a
     * split display in mode 0 is reset and the calendar's record schedule is reloaded. Date taps
     * and drag settles pass false to skip both.
     */
    public void start(long startTimeMillis, boolean reload) {
        showPlayTime(startTimeMillis);
        mDateTimeBar.markCurrentDate();
        showStopPlayState();
        hidePlayButton();
        if (reload && mRenderPipe.getDisplayMode() == 0) {
            mRenderPipe.setSplit(0);
            mRenderPipe.enableScroll(true);
            mRenderPipe.enableDoubleClick(false);
        }
        mHasDateChanged = true;
        mEventControlPresenter.stopPlay();
        mEventControlPresenter.searchSameDayRecord(startTimeMillis);
        if (reload) {
            mEventControlPresenter.loadRecordSchedule();
        }
    }

    /**
     * When visible, portrait is requested first to force the rotation and then unspecified to
     * release the lock. The resulting configuration change goes to onConfigurationChanged. super
     * is not called in that case.
     */
    @Override
    public boolean back(boolean restore) {
        if (getUserVisibleHint()) { //退回竖屏
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return false;
        }
        return super.back(restore);
    }

    /**
     * Returns false when the presenter's recording check refuses, with the prompt text as
     * argument. Callers such as date taps, live view, tab switches and download abort on false.
     */
    @Override
    public boolean leave() {
        if (null != mEventControlPresenter) {
            if (!mEventControlPresenter.checkRecording(getSourceString(SrcStringManager.SRC_preview_close_recording_operate))) {
                return false;
            }
        }

        sendReplayState(false);
        return super.leave();
    }

    /**
     * 播放器外部初始化好时回调
     */
    @Override
    public void onRenderInit(RenderPipe pipe) {
        super.onRenderInit(pipe);
        mRenderPipe = pipe;
        if (null != mEventControlPresenter) {
            if (null != mViewHelper) {
                FunctionViewInfo zoom = mViewHelper.getFunctionView(100);
                int zoomIndex = mTopFunctionList.indexOf(zoom);
                if (0 <= zoomIndex) {
                    mViewHelper.setPressStatus(zoom, mEventControlPresenter.isVideoFullScreen(), false);
                }
            }

        }
    }

    /**
     * Screen -1 is ignored. A forced play clears loading, duration, prompts and the calendar
     * schedule first. Every presenter gets the channel. The config presenter's flag is true only
     * for an unforced call that already has playback and an active presenter. A pending mRestore
     * restarts from the time bar second on a later main-thread turn, without reload.
     */
    @Override
    public void onSelectScreenChanged(boolean forcePlay, int screen, int channel) {
        if (screen == -1) return;
        if (forcePlay) {
            dismissLoadingView();
            showRecordDuration(0);
            hideErrorPrompt();

            Dialog dialog = getCalendarDialog(true);
            if (null != dialog) {
                ((X35CalendarDialog) dialog).loadRecordSchedule(null);
            }
        }
        mCommonEventControlPresenter.selectChannel(channel);
        mCloudEventControlPresenter.selectChannel(channel);
        mEventConfigPresenter.selectChannel(channel, !forcePlay && mIDisplayView.isPlaybackCreated(false, false) && null != mEventControlPresenter);
        mDateTimeBar.abortScroll();
        if (mRestore) {
            mRestore = false;
            mEventControlPresenter.screenOrientationChange(Configuration.ORIENTATION_LANDSCAPE);
            mHandler.post(() -> {
                if (null != mDateTimeBar) {
                    start(mDateTimeBar.getCurrentTimeInSecond() * 1000L, false);
                }
            });

        }
        mDateChangePlayTimeInSec = 0;
    }

    /**
     * isPressed() still holds the pre-click state here, so !isPressed() is the requested state.
     * The return value is true for capture, download, 148, 162, 164 and unknown keys, and false
     * for sound, fast replay and record. Every click first tells the overlay to resume its time
     * action.
     */
    @Override
    public boolean onFunctionViewClicked(View view, FunctionViewInfo functionViewInfo, int position) {
        boolean show = true;

        setFloatViewTimeAction(true);
        switch (functionViewInfo.getKey()) {
            case 28:
                if (mIDisplayView != null) {
                    mIDisplayView.updateSoundStatus(!functionViewInfo.isPressed());
                }
                sound(!functionViewInfo.isPressed());
                mCloudEventControlPresenter.saveEnableEventSound(functionViewInfo.isPressed());
                show = false;
                break;
            case 25:
                capture();
                break;
            case 94:
                if (mEventControlPresenter.isSupportFastMode()) {
                    replayMode(!functionViewInfo.isPressed());
                } else {
                    showAsTopWindow(view, getSourceString(SrcStringManager.SRC_playback_device_not_support_speed_playback));
                }
                show = false;
                break;
            case 31:
                record(!functionViewInfo.isPressed(), true);
                show = false;
                break;
            case 87:
                gotoDownload();
                break;
            case 148:
                mEventControlPresenter.switchFullScreen();
                HabitCache.setEnableLandFullScreen(!functionViewInfo.isPressed());
                break;
            case 162:
                if (null != mIDisplayView) {
                    HabitCache.setEnableLandParallel(!functionViewInfo.isPressed());
                    mIDisplayView.changeDisplayMode();
                }

                break;
            case 164: {
                if (null != mIDisplayView) {
                    mIDisplayView.updateTripleCameraVisibility(functionViewInfo.isPressed());
                }
            }

        }
        return show;
    }

    @Override
    public void showLoading() {
        showLoadingView();
    }

    /**
     * Slides the loading bar across the full screen height plus its own width in both directions,
     * repeating every 2500 ms. With a width of 100 and a height of 2000, x moves from -100 to
     * 2100.
     */
    private void showLoadingView() {
        int width = mSearchLoadingV.getLayoutParams().width;
        TranslateAnimation animation = new TranslateAnimation(-width, getScreenSize().getHeight() + width, 0, 0);
        animation.setDuration(2500);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.start();
        mSearchLoadingV.setVisibility(View.VISIBLE);
        mSearchLoadingV.setAnimation(animation);
    }

    private void dismissLoadingView() {
        if (null != mSearchLoadingV) {
            mSearchLoadingV.setVisibility(View.GONE);
            mSearchLoadingV.clearAnimation();
        }
    }

    @Override
    public void restart() {
        start();
    }

    @Override
    public void showNoCloudAndBuy() {
        showCloudBuyTipsOnFloat(getSourceString(SrcStringManager.SRC_playback_Open_cloud_benefits), getString(SrcStringManager.SRC_deviceSetting_Open_now), /*hasAd*/false);
    }

    @Override
    public void showCloudDisabledWithShare() {
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_share_device_video), R.mipmap.icon_video_package, 0);
    }

    @Override
    public void showCloudDisabledAndOpen() {

    }

    @Override
    public void showCloudCanMigration() {
        showPlayErrorOnFloat(getSourceString(SrcStringManager.SRC_playback_have_cloud_can_migrate));
    }

    @Override
    public void showNormalCloudLayout() {
        showPlayErrorOnFloat(null);
        showPlayPromptOnFloat(null, 0, 0);
    }

    /**
     * Card errors dismiss the loading bar before the overlay shows the error, so both never appear
     * together.
     */
    @Override
    public void showNoTFCard() {
        dismissLoadingView();
        showPlayErrorOnFloat(getString(SrcStringManager.SRC_playback_No_TFcard_found));
    }

    @Override
    public void showTFCardError() {
        dismissLoadingView();
        showPlayErrorOnFloat(getString(SrcStringManager.SRC_alarm_tf_exception));
    }

    @Override
    public void showTFCardForceFormatTips(boolean newTF, boolean needFormat, boolean updateTips) {

    }

    @Override
    public void showNoTFCardWithCloud() {
        showPlayPromptOnFloat(getSourceString(SrcStringManager.SRC_playback_no_video), 0, 0);
    }

    @Override
    public void showNoTFCardWithBuyCloud() {
        dismissLoadingView();
    }

    @Override
    public void showNormalTFCardLayout() {
        showPlayErrorOnFloat(null);
        showPlayPromptOnFloat(null, 0, 0);
    }

    @Override
    public void showNoRecord() {
        showToast(SrcStringManager.SRC_preview_playback_no_video);
        showStopPlayState();
        if (!mEventControlPresenter.checkRecording(null)) {
            mEventControlPresenter.stopRecord(false);
        }
    }

    @Override
    public void showUsingOtherCardError() {

    }

    /**
     * Reacts only when the search starts at the beginning of the day shown on the time bar, so
     * pre-searches of neighbouring days do not clear blocks or show loading. startSecond * 1000L
     * widens to long before multiplying, so large seconds do not overflow.
     */
    @Override
    public void onSearchStart(final int startSecond) {
        long millis = startSecond * 1000L;
        long start = DateUtil.getTheDateStartTime(mDateTimeBar.getCurrentTimeInMillis());
        if (millis != start) return;
        showLoading();
        showRecordDuration(0);
        mDateTimeBar.clearBlock();
        hideErrorPrompt();
    }

    /**
     * A non-zero slice marks which day a result belongs to. For day start D, before is D -
     * 86,400,000 and after is D + 86,400,000. A current-day result shows its total and then
     * pre-searches before. A before result draws blocks and pre-searches after. An after result
     * only draws blocks. This gives the chain current, before, after. A current-day result with
     * records falls through to the final branch, which plays it; slice 0 goes straight there.
     */
    @Override
    public void showSearchResult(boolean success, final List<EventProperty> records, int slice) {
        dismissLoadingView();

        if (0 != slice) {
            long current = DateUtil.getTheDateStartTime(mDateTimeBar.getCurrentTimeInMillis());
            long before = current - DAY_TIME_IN_MILLIS;
            long after = current + DAY_TIME_IN_MILLIS;
            long searchStart = DateUtil.getTheDateStartTime(slice * 1000L);
            if (searchStart == current) {//当前查找天
                if (!success || null == records || records.isEmpty()) {
                    showEmpty();
                    return;
                }
                showRecordDuration(getTotalDuration(records));
                mEventControlPresenter.preSearchSameDayRecord(before);
            }

            if (searchStart == before) {//上一天
                mDateTimeBar.setBlock(mEventControlPresenter.getRecords());
                mEventControlPresenter.preSearchSameDayRecord(after);
                return;
            }

            if (searchStart == after) {//下一天
                mDateTimeBar.setBlock(mEventControlPresenter.getRecords());
                return;
            }
        }

        if (!success || null == records || records.isEmpty()) {
            showEmpty();
        } else {
            mHasDateChanged = true;
            showSearchResult(records, true);
        }
    }

    /**
     * Sums getDuration over all records in an int. showRecordDuration treats the sum as seconds.
     */
    private int getTotalDuration(List<EventProperty> records) {
        int duration = 0;
        for (EventProperty property : records) {
            duration += property.getDuration();
        }
        return duration;
    }

    private void showEmpty() {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", getSourceString(SrcStringManager.SRC_playback_no_video));
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    /**
     * Play is skipped while the time bar is being dragged. A pending drag second wins and is
     * consumed. Otherwise the first record is chosen when it does not start today, and the last
     * record when it does. For three records today, index 2 is played, at its
     * getFinalStartTimePoint. Blocks are drawn in every non-empty case.
     */
    private void showSearchResult(List<EventProperty> records, boolean play) {
        if (records == null || records.isEmpty()) return;
        dismissLoadingView();
        if (play) {
            if (mDateTimeBar.isMove()) return;
            if (mDateChangePlayTimeInSec > 0) {
                mEventControlPresenter.startPlay(mDateChangePlayTimeInSec);
                mDateChangePlayTimeInSec = 0;
                mDateTimeBar.setBlock(mEventControlPresenter.getRecords());
                return;
            }
            int index = records.size() - 1;
            EventProperty ep = records.get(!mEventControlPresenter.isOnToday(records.get(0).getStartTime() * 1000L) ? 0 : index);
            int second = ep.getFinalStartTimePoint();
            long playTimeMillis = second * 1000L;
            showPlayTime(playTimeMillis);
            mEventControlPresenter.startPlay(second);
        }
        mDateTimeBar.setBlock(mEventControlPresenter.getRecords());

    }

    @Override
    public void showRecordSchedule(List<EventProperty> schedule, int slice) {
        Dialog dialog = getCalendarDialog(true);
        if (null != dialog) {
            ((X35CalendarDialog) dialog).loadRecordSchedule(schedule);
        }
    }

    /**
     * On the first frame, prompts are cleared and controls enabled once. The sound state then
     * follows the sound button, and a visible fragment tells the overlay playback is running. For
     * the local presenter the trial check is re-queued, removing any earlier one first so only one
     * runs.
     */
    @Override
    public void show4FirstFrame(int width, int height) {
        if (!mViewHelper.isSetEnable()) {
            showPlayErrorOnFloat(null);
            showPlayPromptOnFloat(null, 0, 0);
            mViewHelper.setEnableStatus(true);

            hidePlayButton();
        }
        FunctionViewInfo sound = mViewHelper.getFunctionView(28);
        mEventControlPresenter.enableSound(sound.isPressed(), false);
        if (getUserVisibleHint()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_btn", true);
            bundle.putBoolean("play_state", true);
            ContactBridge.send(mFloatViewBridge, bundle);
        }
        if (null != mHandler && mEventControlPresenter.equals(mCommonEventControlPresenter)) {
            mHandler.removeMessages(EVENT_IOT_ON_TRAIL_SHOW_SHOW_TIPS);
            mHandler.sendEmptyMessage(EVENT_IOT_ON_TRAIL_SHOW_SHOW_TIPS);
        }
    }

    /**
     * Converts millis to whole seconds for the time bar, so 5,999 ms becomes 5 s. The date strip's
     * last item gets the full millis.
     */
    @Override
    public void showPlayTime(long time) {
        int second = (int) (time / 1000);
        mDateTimeBar.setCurrentTime(second);
        mDateAdapter.notifyLastItem(time);
    }

    /**
     * toStop ends playback: it shows the end toast, stops recording and resets the overlay's play
     * and fast state. Otherwise the next record is played through autoPlayNext.
     */
    @Override
    public void showPlayCompleted(boolean toStop) {
        if (toStop) {
            showStopPlayState();
            showPlayButton();
            showToast(SrcStringManager.SRC_cloud_video_play_over);

            if (!mEventControlPresenter.checkRecording(null)) {
                mEventControlPresenter.stopRecord(false);
            }

            Bundle bundle = new Bundle();
            bundle.putBoolean("play_btn", false);
            bundle.putBoolean("play_fast", false);
            ContactBridge.send(mFloatViewBridge, bundle);

        } else {
            autoPlayNext();
        }
    }

    /**
     * Stops playback and shows a renew prompt whose text depends on hasExpired; recording stops
     * unless the check refuses. The first fast-replay reset needs the button to be bound. The
     * second also clears a pressed button that is not in the row.
     */
    @Override
    public void showExpirePlayCompleted(boolean hasExpired, boolean showRecharge) {
        showStopPlayState();
        showCloudBuyTipsOnFloat(hasExpired ? getSourceString(SrcStringManager.SRC_playback_cloud_expired_lost_benefits)
                : getSourceString(SrcStringManager.SRC_playback_cloud_expire_benefits), getString(SrcStringManager.SRC_cloud_immediately_renewal), showRecharge);
        if (!mEventControlPresenter.checkRecording(null)) {
            mEventControlPresenter.stopRecord(false);
        }
        FunctionViewInfo replay = mViewHelper.getFunctionView(94);
        if (replay.isPressed() && mTopFunctionList.contains(replay)) {
            mViewHelper.setPressStatus(replay, false, false);
            mViewHelper.setPressStatus(93, false, false);
            replayMode(false);
        }
        if (replay.isPressed()) {
            mViewHelper.setPressStatus(replay, false, false);
            mViewHelper.setPressStatus(93, false, false);
            replayMode(false);
        }
    }

    /**
     * back(false) rotates a visible fragment to portrait, where onConfigurationChanged consumes
     * the flag set here.
     */
    @Override
    public void showCloudUpgradeTips() {
        showCloudUpgradeTip = true;

        back(false);
    }

    /**
     * Errors for another channel are ignored. Codes -70, -100 and -140 show a toast and skip to
     * the next record without an error. -90 only dismisses loading and stops local recordings. -60
     * clears the old error before showing its own. -220 prefixes its text with the same key the
     * bridge uses for trial timeouts. The default case also stops an active cloud recording. All
     * other cases show the error, dismiss loading and stop local recordings.
     */
    @Override
    public void showPlayError(int gLRESULT, final int channel) {
        int currentChannel = mEventControlPresenter.getCurrentChannel();
        if (currentChannel != channel) return;
        String error;
        switch (gLRESULT) {
            case -20:
                if (mEventConfigPresenter.isShareDevice()) {
                    error = getSourceString(SrcStringManager.SRC_device_password_error);
                } else if (mEventConfigPresenter.isMonopolyDevice()) {
                    error = getSourceString(SrcStringManager.SRC_device_password_error);
                } else {
                    error = getSourceString(SrcStringManager.SRC_preview_password_wrong_enter_correct);
                }
                break;
            case -30:
                error = getSourceString(SrcStringManager.SRC_preview_fail_to_play_channel_full);
                break;
            case -40:
                error = getSourceString(SrcStringManager.SRC_preview_no_video_service_off);
                break;
            case -60:
                error = getSourceString(SrcStringManager.SRC_playback_camera_dormant);
                showPlayErrorOnFloat(null);
                break;
            case -70:
                showToast(SrcStringManager.SRC_cloud_video_corrupt);

                autoPlayNext();
                return;
            case -90:
                dismissLoadingView();
                mCommonEventControlPresenter.stopAllRecord();
                return;
            case -100:
                showToast(SrcStringManager.SRC_cloud_recording_expired);
                autoPlayNext();
                return;
            case -140:
                showToast(SrcStringManager.SRC_playback_cloud_video_buffering_failed);

                autoPlayNext();
                return;
            case -150:
                error = getSourceString(SrcStringManager.SRC_Preview_connect_number_full);
                break;
            case -220: {
                //在线试用-试用次数已用完
                int canUseTrialTime = mEventConfigPresenter.getIOTOnTrialCanUseTime();
                if (canUseTrialTime <= 0) {
                    error = getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted);
                } else {
                    error = "iot_on_trail_count_timeout" + getString(SrcStringManager.SRC_preview_trial_playback_over, canUseTrialTime + "");
                }
            }
            break;
            default:
                error = getSourceString(SrcStringManager.SRC_preview_no_video_playback_fail);
                if (mCloudEventControlPresenter.equals(mEventControlPresenter)) {
                    FunctionViewInfo function = mViewHelper.getFunctionView(31);
                    if (function.isPressed()) {
                        record(false, false);
                    }
                }
                break;
        }
        showPlayErrorOnFloat(error);
        dismissLoadingView();

        mCommonEventControlPresenter.stopAllRecord();
    }

    @Override
    public void hideErrorPrompt() {
        showPlayErrorOnFloat(null);
        showPlayPromptOnFloat(null, 0, 0);
    }

    @Override
    public void showBatteryInfo(String s, int i, boolean b) {

    }

    @Override
    public void showBatteryReconnectTips() {
        showToast(getSourceString(SrcStringManager.SRC_preview_wake_camera_prompt), true);
    }

    @Override
    public void bindCruiseFunction() {

    }

    @Override
    public void unbindCruiseFunction() {

    }

    @Override
    public void unbindInstallModeFunction() {

    }

    @Override
    public void bindAspectFunction() {

    }

    @Override
    public void bindPanoramaFunction() {

    }

    @Override
    public void unbindPanoramaFunction() {

    }

    @Override
    public void bindChangeChannelFunction() {

    }

    @Override
    public void bindCloudServiceFunction() {

    }

    @Override
    public void unbindCloudServiceFunction() {

    }

    /**
     * After sending the prompt, the activity is asked for portrait when the display is physically
     * upright (rotation 0 or 180) but portrait is not the requested orientation.
     */
    private void showCloudBuyTipsOnFloat(String prompt, String confirm, boolean showRecharge) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_show_cloud_buy_prompt", prompt);
        bundle.putString("bundle_show_cloud_buy_prompt_btn", confirm);
        bundle.putBoolean("bundle_show_cloud_buy_prompt_ad", showRecharge);
        ContactBridge.send(mFloatViewBridge, bundle);
        if (getActivity() != null) {
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            boolean isPortait = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
            if (isPortait && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void handleHideLastPlayBack() {
        Bundle hideLastCloudPlayback = new Bundle();
        hideLastCloudPlayback.putBoolean("play_back_to_time_hide", true);
        ContactBridge.send(mFloatViewBridge, hideLastCloudPlayback);
    }

    public void sendReplayState(boolean state) {
        Bundle play_fast = new Bundle();
        play_fast.putBoolean("play_fast", state);
        ContactBridge.send(mFloatViewBridge, play_fast);
    }

    /**
     * Request code 101 identifies this storage permission request.
     */
    @Override
    public void requestSDWritePermissions() {
        isCloudEventSearch = true;
        requestPermissions(PermissionManager.PERMISSION_SD_WRITE, 101);
    }

    @Override
    public void showCloudBannerAd(View adView, View closeView) {

    }

    @Override
    public void closeCloudBannerAd() {

    }

    @Override
    public void clickBannerAd(ADInfo.DataBean data, int evenType) {

    }

    @Override
    public void showTFBannerAd(View adView, View closeView) {

    }

    @Override
    public void closeTFBannerAd() {

    }

    /**
     * Works only while visible. It stops playback, hides the play button when a stop happened, and
     * replaces any queued auto-next. The cloud presenter waits 500 ms and the local one 0 ms
     * before mHandler calls playNext.
     */
    private void autoPlayNext() {
        if (!getUserVisibleHint()) return;
        if (mEventControlPresenter.stopPlay()) {
            hidePlayButton();
        }
        mHandler.removeMessages(EVENT_AUTO_PLAY_NEXT);
        Message msg = mHandler.obtainMessage();
        msg.what = EVENT_AUTO_PLAY_NEXT;
        int delay = mCloudEventControlPresenter.equals(mEventControlPresenter) ? 500 : 0;
        mHandler.sendMessageDelayed(msg, delay);
    }

    @Override
    public boolean isPlayback() {
        return true;
    }

    @Override
    public String bridgeTag() {
        return "event";
    }


    /**
     * Called wherever playback stops, so all stop paths share one enable state for key 90.
     */
    private void showStopPlayState() {
        mViewHelper.setEnableStatus(false, 90);
    }

    @OnClick(R2.id.playback_back_fl)
    public final void onBackClicked(View view) {
        back(true);
    }

    /**
     * Any pending drag second is discarded. If leave() refuses, the tap is rejected. A start time
     * of 0 or below opens the calendar. Any other date resets the trial state and searches that
     * day without reload.
     */
    @Override
    public boolean onDateItemClicked(View view, X35PlayDateRecyclerAdapter.DateInfo item, int position) {
        mDateChangePlayTimeInSec = 0;
        setFloatViewTimeAction((true));
        if (!leave()) return false;
        if (item.getStartTimeInMillis() <= 0) {
            showCalendarDialog();
        } else {
            //试看时间重置
            changeIOTOnTrialStatus();
            start(item.getStartTimeInMillis(), false);
        }
        return true;
    }

    /**
     * Clears the overlay's total time and time text, and resets fast replay. All handler messages
     * are dropped so a queued settle or auto-next cannot fire after switching. Sound is muted
     * before handing over to landscape live view, and the trial counter restarts.
     */
    @OnClick(R2.id.playback_bottom_live_view_ll)
    void onLiveClicked(View view) {
        if (!leave()) return;
        if (mIsRecordTotalTimeShow) {
            notifyRecordTime(null);
            mIsRecordTotalTimeShow = false;
        }
        hideErrorPrompt();

        FunctionViewInfo replay = mViewHelper.getFunctionView(94);
        if (replay.isPressed() && mTopFunctionList.contains(replay)) {
            mViewHelper.setPressStatus(replay, false, false);
            replayMode(false);
        }
        mDateTimeBar.abortScroll();
        Bundle bundle = new Bundle();
        bundle.putString("timebar_move_time", null);
        ContactBridge.send(mFloatViewBridge, bundle);
        mHandler.removeCallbacksAndMessages(null);
        mEventControlPresenter.enableSound(false, false, false, false);
        mIDisplayView.change2LandLive();
        mDateChangePlayTimeInSec = 0;
        controlIOT4GTrailTimeTips(true);
    }

    /**
     * After a successful capture, the controls and overlay are hidden on the UI thread, because
     * this callback can arrive on another thread.
     */
    @Override
    public void showCaptureResult(boolean success, String path, boolean checkSize) {
        super.showCaptureResult(success, path, checkSize);
        if (null == getActivity()) {
            return;
        }
        if (success) {
            getActivity().runOnUiThread(() -> {
                togglePlayViewVisibility(false);
                setFloatViewVisible(false);
            });
        }
    }

    /**
     * Keys 78 and 31 are pressed together so both record buttons show the same state.
     */
    @Override
    public void showRecordStatus(int length) {
        super.showRecordStatus(length);
        mViewHelper.setPressStatus(78, true, false);
        mViewHelper.setPressStatus(31, true, false);
    }

    @Override
    public void hideRecordStatus() {
        super.hideRecordStatus();
        mViewHelper.setPressStatus(78, false, false);
        mViewHelper.setPressStatus(31, false, false);
    }

    @Override
    public void showRecordingResult(boolean success, long second) {
        showToast(getSourceString(SrcStringManager.SRC_preview_record_completed));
    }

    @Override
    public void unbindDownloadVideoFunction() {
        mViewHelper.unbindView(87, mTopFunctionList);
    }

    @Override
    public void bindDownloadVideoFunction() {
        mViewHelper.bindView(87, mTopFunctionList, mFunctionAdapter);
    }

    /**
     * indexOf <= -1 means not bound yet, so a repeat call adds no duplicate. Fast replay is
     * inserted at index 3. Before the adapter exists, binding is posted to the main handler.
     */
    @Override
    public void bindFastReplayFunction() {
        FunctionViewInfo replay = mViewHelper.getFunctionView(94);
        if (mTopFunctionList.indexOf(replay) <= -1) {
            if (mFunctionAdapter == null) {
                mHandler.post(() -> {
                    // The posted binding is skipped if the fragment was detached before the post
                    // ran.
                    if (isDetached()) {
                        return;
                    }
                    mViewHelper.bindView(94, mTopFunctionList, 3, false, mFunctionAdapter);
                });
            } else {
                mViewHelper.bindView(94, mTopFunctionList, 3, false, mFunctionAdapter);
            }
        }
    }

    /**
     * Only a bound button is removed, so repeated calls are harmless.
     */
    @Override
    public void unbindFastReplayFunction() {
        FunctionViewInfo replay = mViewHelper.getFunctionView(94);
        if (mTopFunctionList.indexOf(replay) >= 0) {
            mViewHelper.unbindView(94, mTopFunctionList);
        }
    }

    @Override
    public void setEventBlockColor(int index, int color) {
        mDateTimeBar.putBlockColor(index, color);
    }

    @Override
    public void onFunctionViewLayout(View view, FunctionViewInfo functionViewInfo, int position) {

    }

    @Override
    public boolean onFunctionViewTouch(View view, FunctionViewInfo functionViewInfo, int position, MotionEvent event) {
        return false;
    }

    @Override
    public void onSeekSuccess(int second) {

    }

    /**
     * The custom view is cast and used without a null check, unlike onTabUnselected. A hidden
     * fragment clears its blocks. Fast replay is reset before switching, and a tab tag of 1
     * selects the cloud presenter.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TextView textView = (TextView) tab.getCustomView();
        textView.setTextColor(Color.BLACK);
        if (!getUserVisibleHint()) {
            mDateTimeBar.clearBlock();
        }
        FunctionViewInfo fast = mViewHelper.getFunctionView(94);
        if (fast.isPressed() && mTopFunctionList.contains(fast)) {
            mViewHelper.setPressStatus(fast, false, false);
            replayMode(false);
        }
        boolean playByCloud = 1 == (int) tab.getTag();
        selectPlayMode(playByCloud);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView textView = (TextView) tab.getCustomView();
        if (textView != null) {
            textView.setTextColor(getResources().getColor(R.color.common_utils_black_50_transparent));
        }
    }

    @Override
    public void updatePlayModeSwitch(boolean by4G, int type, int tab, String cloudName) {
        mIDisplayView.updatePlayModeSwitch(by4G, type, tab, cloudName);
        mDateChangePlayTimeInSec = 0;
    }

    /**
     * oldPresenter holds the presenter for the chosen mode. The same presenter only restarts when
     * visible, and a hidden fragment swaps silently. A refused leave, or a local pick on a device
     * that disables other cards, reverts the switch to 1. Otherwise views are reset, both
     * presenters are muted, the outgoing one is disabled and the chosen one swapped in.
     * setEnabled(true, true) then runs at once if the surface exists, or after 300 ms if not.
     */
    private void selectPlayMode(boolean playByCloud) {
        EventControlContact.Presenter oldPresenter = playByCloud ? mCloudEventControlPresenter : mCommonEventControlPresenter;
        if (oldPresenter.equals(mEventControlPresenter)) {
            if (getUserVisibleHint()) {
                restart();
            }
            return;
        }

        if (!getUserVisibleHint()) {
            mEventControlPresenter = oldPresenter;
            return;
        }

        if (!leave()) {
            mIDisplayView.updatePlayModeSwitch(1);
            return;
        }

        if (!playByCloud && mEventConfigPresenter.isLTEDevDisableOtherCard()) {
            mIDisplayView.updatePlayModeSwitch(1);
            return;
        }
        dismissLoadingView();
        showRecordDuration(0);
        hideErrorPrompt();

        mEventConfigPresenter.configDownloadFunction(playByCloud);

        if (null != mDateTimeBar) {
            mDateTimeBar.clearBlock();
        }

        if (playByCloud) {
            showNormalCloudLayout();
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90), true);

            if (null != mEventControlPresenter) {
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

        mCommonEventControlPresenter.enableSound(false, false);
        mCloudEventControlPresenter.enableSound(false, false);

        if (null != mEventControlPresenter) {
            mEventControlPresenter.setEnabled(false, true);
        } else if (oldPresenter.equals(mCommonEventControlPresenter)) {
            mCloudEventControlPresenter.setEnabled(false, true);
        } else {
            mCommonEventControlPresenter.setEnabled(false, true);
        }

        mEventControlPresenter = oldPresenter;
        long delay = isSurfaceCreated() ? 0 : 300;
        mDateLandRv.postDelayed(() -> {
            if (!getUserVisibleHint()) return;
            if (!isDetached())
                setEnabled(true, true);
        }, delay);

    }

    /**
     * Opening is refused with a toast while fast replay is pressed. Closing is always allowed.
     * Keys 81 and 28 are pressed together.
     */
    private void sound(boolean open) {
        if (open) {
            FunctionViewInfo replay = mViewHelper.getFunctionView(94);
            if (null != replay && replay.isPressed()) {
                showToast(getSourceString(SrcStringManager.SRC_playback_fast_forward_does_not_open_sound));
                return;
            }
        }
        mEventControlPresenter.enableSound(open, false, true);
        mViewHelper.setPressStatus(81, open, false);
        mViewHelper.setPressStatus(28, open, false);
    }

    /**
     * Without write permission it only requests permission. A capture needs Memory.hasEnoughMemory
     * to accept 50 * 1024 * 1024 = 52,428,800 bytes; otherwise a failure toast is shown.
     */
    private void capture() {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestSDWritePermission();
            return;
        }
        if (Memory.hasEnoughMemory(50 * 1024 * 1024)) {
            mEventControlPresenter.capture();
        } else {
            showToast(SrcStringManager.SRC_play_screenshot_fail);
        }
    }

    /**
     * Without write permission it only requests permission, so the toggle has no effect until
     * permission is granted.
     */
    private void record(boolean start, boolean checkSize) {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestSDWritePermission();
        } else {
            if (start) {
                mEventControlPresenter.startRecord();
            } else {
                mEventControlPresenter.stopRecord(checkSize);
            }
        }
    }

    /**
     * Mode 1 (fast) or 0 is applied at the current time bar second. Entering fast mutes the sound
     * with a toast. Keys 94 and 93 are unpressed before sound(true) runs, because sound() refuses
     * to open while 94 is pressed. The display's stored sound status decides whether sound comes
     * back.
     */
    private void replayMode(boolean isFast) {
        if (isFast) {
            FunctionViewInfo sound = mViewHelper.getFunctionView(28);
            if (sound.isPressed()) {
                sound(false);

                showToast(getSourceString(SrcStringManager.SRC_playback_fast_forward_does_not_open_sound));
            }
            mEventControlPresenter.changeReplayMode(1, mDateTimeBar.getCurrentTimeInSecond());
        } else {
            mEventControlPresenter.changeReplayMode(0, mDateTimeBar.getCurrentTimeInSecond());
        }

        mViewHelper.setPressStatus(94, isFast, false);
        mViewHelper.setPressStatus(93, isFast, false);
        sendReplayState(isFast);
        if (!isFast && mIDisplayView != null && mIDisplayView.getSoundStatus()) {
            sound(true);
        }

    }

    /**
     * Hiding the controls also closes the display mode window so it does not outlive them.
     */
    private void togglePlayViewVisibility(boolean bottomVisibility) {
        int visibility = bottomVisibility ? View.VISIBLE : View.GONE;

        mDisplayFunctionEventControlLandRv.setVisibility(visibility);
        mPlaybackBottomLandLL.setVisibility(visibility);
        if (!bottomVisibility) dismissDisplayModeWindow();
    }

    /**
     * A null text clears the overlay prompt. The action button flag is always set.
     */
    private void showPlayPromptOnFloat(String s, int imagePrompt, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", s);
        bundle.putInt("play_prompt_iv", imagePrompt);
        bundle.putBoolean("play_prompt_btn", true);
        bundle.putInt("bundle_show_tfcard_or_cloud_error_type", type);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    /**
     * A null error clears the overlay error without a reconnect flag. For the local presenter, the
     * generic failure text asks the overlay for a reconnect action and stops playback. Any
     * non-null error requires an active presenter.
     */
    private void showPlayErrorOnFloat(String error) {
        Bundle bundle = new Bundle();
        bundle.putString("play_error", error);
        if (null != error) {
            if (mEventControlPresenter.equals(mCommonEventControlPresenter) &
                    error.equals(getSourceString(SrcStringManager.SRC_preview_no_video_playback_fail))) {
                bundle.putBoolean("play_need_connect", true);
                mEventControlPresenter.stopPlay();
            } else {
                bundle.putBoolean("play_need_connect", false);
            }
        }
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    private void setFloatViewVisible(boolean visibility) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_visibility", visibility);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    private void setFloatViewTimeAction(boolean action) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_action", action);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    /**
     * The schedule is loaded first and arrives later through showRecordSchedule. A clicked date
     * dismisses the dialog, resets the trial state and searches that day without reload. The
     * dialog opens on the time bar's second.
     */
    private void showCalendarDialog() {
        Dialog baseDialog = getCalendarDialog(false);
        if (null == baseDialog) return;
        mEventControlPresenter.loadRecordSchedule();
        X35CalendarDialog calendarDialog = (X35CalendarDialog) baseDialog;
        calendarDialog.enableLandMode(true);
        calendarDialog.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                if (isClick) {
                    calendarDialog.dismiss();
                    //下次刷新重新计时
                    changeIOTOnTrialStatus();
                    start(calendar.getTimeInMillis(), false);
                    togglePlayViewVisibility(true);
                    setFloatViewTimeAction(true);
                }

            }
        });
        calendarDialog.setSelectedTime(mDateTimeBar.getCurrentTimeInSecond());
        calendarDialog.show();
    }

    /**
     * The dialog is shown before its cancel button is hidden and its texts are set. Later calls
     * only re-show it. The prompt is formatted with the device name.
     */
    private void showUsingOtherCard() {
        if (null == mOtherCardDialog) {
            mOtherCardDialog = new CommonTipDialog(getActivity());
            mOtherCardDialog.setFixWidth(true);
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
     * The popup is focusable and centred on the screen. mHandler dismisses it after 3000 ms unless
     * the user already closed it.
     */
    private void showAsTopWindow(View view, String msg) {
        View viewPk = LayoutInflater.from(getActivity()).inflate(R.layout.toast_rectangle, null);
        ((TextView) viewPk.findViewById(R.id.toast_msg)).setText(msg);
        final PopupWindow toPlayPop = new PopupWindow(viewPk, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        toPlayPop.setOutsideTouchable(true);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        toPlayPop.showAtLocation(view, Gravity.CENTER, 0, 0);
        toPlayPop.update();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (toPlayPop.isShowing()) toPlayPop.dismiss();
            }
        }, 3000);
    }

    /**
     * Stops when leave refuses, when the time bar has no blocks, or when the config presenter
     * returns no bundle. Trial devices may not open local-card downloads. Playing video is stopped
     * before the cloud or card download screen opens, with the config bundle.
     */
    private void gotoDownload() {
        if (!leave()) {
            return;
        }
        if (mDateTimeBar.isBlockEmpty()) {
            return;
        }

        boolean isCloud = mEventControlPresenter.equals(mCloudEventControlPresenter);
        Bundle bundle = mEventConfigPresenter.configDownloadPage(isCloud, mDateTimeBar.getCurrentTimeInSecond() * 1000L);

        if (null == bundle) {
            return;
        }

        //试用设备不能进入4G下载界面
        if (!isCloud && mEventConfigPresenter.isIOTOnTrialPackage(false)) {
            JAToast2.makeText(getContext(), getText(SrcStringManager.SRC_free_trial_4G_download_video)).show();
            return;
        }

        if (mEventControlPresenter.stopPlay()) {
            mEventControlPresenter.stopAllRecord();
            if (!isCloud) {
                showStopPlayState();
                mEventControlPresenter.enableSound(false, true, false, false);
            }
            showPlayButton();
        }
        RouterUtil.build(isCloud ? "/ModuleMain/CloudVideoDownloadActivity" : "/ModuleMain/TFCardVideoDownloadActivity").with(bundle).navigation();
    }

    /**
     * 0 or below appends "0". Otherwise minutes and seconds are split: 45 gives 45", 120 gives 2',
     * and 125 gives 2'5". The text is stored every time but pushed only while the overlay shows
     * it.
     */
    private final void showRecordDuration(final int totalRecordSecond) {
        StringBuilder sb = new StringBuilder(getSourceString(SrcStringManager.SRC_src_device_playback_Total_video));
        if (totalRecordSecond <= 0) {
            mRecordTotalTime = sb.append("0").toString();
        } else {
            int minute = totalRecordSecond / 60;
            int second = totalRecordSecond % 60;
            if (minute == 0) {
                mRecordTotalTime = String.format(sb.append("%1$d\"").toString(), second);
            } else if (second == 0) {
                mRecordTotalTime = String.format(sb.append("%1$d'").toString(), minute);
            } else {
                mRecordTotalTime = String.format(sb.append("%1$d'%2$d\"").toString(), minute, second);
            }
        }
        if (mIsRecordTotalTimeShow) {
            notifyRecordTime(mRecordTotalTime);
        }

    }

    /**
     * Sent sticky so the overlay can still receive it later; null hides the total.
     */
    private void notifyRecordTime(String time) {
        Bundle timeBundle = new Bundle();
        timeBundle.putString("record_total_time", time);
        ContactBridge.sendByStick(mFloatViewBridge, timeBundle);
    }

    /**
     * Handles overlay events. "record_total_time" is tracked even while hidden, and every other
     * key is ignored unless visible. The return value is true only when "play_action" was handled,
     * and null otherwise.
     */
    private final ContactBridge.Bridge mFloatViewBridge = new ContactBridge.Bridge() {
        @Override
        public String bridgeTag() {
            return "float";
        }

        @Override
        public Object onContactAvailable(Bundle bundle) {
            Boolean handleTouch = null;
            if (bundle.containsKey("record_total_time")) {
                String time = bundle.getString("record_total_time");
                mIsRecordTotalTimeShow = time != null;
            }

            if (!getUserVisibleHint()) {
                return null;
            }

            // Play resumes at the time bar second and pause uses the presenter's pause. The trial
            // counter starts or stops with it.
            if (bundle.containsKey("play_action")) {
                boolean isPlay = bundle.getBoolean("play_action");
                if (isPlay) {
                    mEventControlPresenter.startPlay(mDateTimeBar.getCurrentTimeInSecond());
                } else {
                    mEventControlPresenter.pausePlay();
                }
                controlIOT4GTrailTimeTips(isPlay);
                handleTouch = true;
            }
            //重播
            if (bundle.containsKey("bundle_replay_action") && bundle.getBoolean("bundle_replay_action")) {
                start();
                // 隐藏返回按钮上面的提示
                showPlayPromptOnFloat(null, 0, 0);
            }

            if (bundle.containsKey("float_display_visibility")) {
                boolean visibility = bundle.getBoolean("float_display_visibility");
                togglePlayViewVisibility(visibility);
            }

            if (bundle.containsKey("play_prompt_conn")) {
                boolean needConnect = bundle.getBoolean("play_prompt_conn");
                if (needConnect) {
                    showPlayPromptOnFloat(null, 0, 0);
                    mEventControlPresenter.reconnectAndPlay(mDateTimeBar.getCurrentTimeInSecond());
                }
            }

            // Types 4, 3 and 2 show the other-card dialog when the device disables other cards.
            // Otherwise they open the cloud service screen, the store or migration. Type 1 opens
            // card settings.
            if (bundle.containsKey("bundle_show_tfcard_or_cloud_error_click")) {
                final int type = bundle.getInt("bundle_show_tfcard_or_cloud_error_click");
                switch (type) {
                    case 4: {
                        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                            showUsingOtherCard();
                        } else {
                            Bundle bundle1 = mEventConfigPresenter.getCloudServiceBundle();
                            Intent intent = new Intent(requireContext(), CloudServiceActivityV2.class);
                            intent.putExtra("uid_key", bundle1.getString("uid_key"));
                            intent.putExtra("channel", bundle1.getInt("channel"));
                            startActivityForResult(intent, REQUEST_CLOUD_STATUS);
                        }
                    }
                    break;
                    case 3:
                        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                            showUsingOtherCard();
                        } else {
                            mEventConfigPresenter.gotoCloudStoreIfCan();
                        }

                        break;
                    case 2:

                        if (mEventConfigPresenter.isLTEDevDisableOtherCard()) {
                            showUsingOtherCard();
                        } else {
                            mEventConfigPresenter.gotoCloudMigrateIfCan();
                        }
                        break;
                    case 1:
                        mEventControlPresenter.gotoTfCardSetting();
                        break;
                }
            }

            // Clears the prompt and timeout tag before resuming, so the trial restarts from the
            // time bar second.
            if (bundle.containsKey("iot_on_trail_count_play")) {
                boolean backPlay = bundle.getBoolean("iot_on_trail_count_play");
                if (backPlay) {
                    showPlayPromptOnFloat(null, 0, 0);
                    IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
                    mEventControlPresenter.startPlay(mDateTimeBar.getCurrentTimeInSecond());
                }
            }

            // Applies only to the local presenter. The overlay gets an exhausted or
            // remaining-trial error, and the timeout tag is set so the next drag or date pick
            // resets the trial through changeIOTOnTrialStatus. The posted runnable stops
            // recording, disables all buttons, re-enables key 90 and pauses playback.
            if (bundle.containsKey("iot_on_trail_count_timeout")) {
                if (mCommonEventControlPresenter.equals(mEventControlPresenter)) {
                    int canUseTrialTime = mEventConfigPresenter.getIOTOnTrialCanUseTime();
                    Bundle trialEventBundle = new Bundle();
                    trialEventBundle.putBoolean("play_btn", false);
                    if (canUseTrialTime <= 0) {
                        //试用次数已用完
                        trialEventBundle.putString("play_error", getSourceString(SrcStringManager.SRC_devicelist_number_trial_been_exhausted));
                    } else {
                        trialEventBundle.putString("play_error", "iot_on_trail_count_timeout" + getString(SrcStringManager.SRC_preview_trial_playback_over, canUseTrialTime + ""));
                    }
                    ContactBridge.send(mFloatViewBridge, trialEventBundle);
                    IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", true);

                    if (mHandler != null) {
                        mHandler.post(() -> {
                            if (mEventControlPresenter != null) {
                                mEventControlPresenter.stopRecord(false);
                            }

                            if (!mTopFunctionList.isEmpty()) {
                                mViewHelper.setEnableStatus(false);
                                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90));
                            }

                            if (mEventControlPresenter != null) {
                                mEventControlPresenter.pausePlay();
                            }
                        });

                    }
                }
            }

            if (bundle.containsKey("iot_on_trail_recharge")) {
                int type = bundle.getInt("iot_on_trail_recharge", 0);
                goIOTStoreRecharge(type);
            }

            return handleTouch;
        }
    };
    /**
     * The ids only need to differ from each other, because handleMessage compares what against
     * each one.
     */
    private static final int EVENT_IOT_ON_TRAIL_SHOW_SHOW_TIPS = 77;
    private static final int EVENT_AUTO_PLAY_NEXT = 55;
    private static final int EVENT_CHANGE_TIME = 33;
    private static final int EVENT_HIDE_PLAY_TIME = 44;
    /**
     * Bound to the main looper so every delayed step touches views on the UI thread. Messages run
     * the drag settle, time-text hide, auto-next and trial check.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The trial state is reset first. needPlay records the second and searches that day
            // again, and showSearchResult later plays from it. Without needPlay, the presenter
            // plays from the current second, and the cloud presenter gets the extra true flag. A
            // successful start while fast replay is pressed re-sends the fast state to the
            // overlay.
            if (msg.what == EVENT_CHANGE_TIME) {
                changeIOTOnTrialStatus();
                boolean needPlay = (boolean) msg.obj;
                if (needPlay) {
                    mDateChangePlayTimeInSec = mDateTimeBar.getCurrentTimeInSecond();
                    start(mDateTimeBar.getCurrentTimeInMillis(), false);
                    mEventControlPresenter.stopRecord(false);
                } else {
                    boolean startPlay;
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                        startPlay = mEventControlPresenter.startPlay(mDateTimeBar.getCurrentTimeInSecond());
                    } else {
                        startPlay = mEventControlPresenter.startPlay(mDateTimeBar.getCurrentTimeInSecond(), true);
                    }
                    if (startPlay) {
                        FunctionViewInfo replay = mViewHelper.getFunctionView(94);
                        if (replay.isPressed() && mTopFunctionList.contains(replay)) {
                            sendReplayState(true);
                        }
                    }
                }
            } else if (msg.what == EVENT_HIDE_PLAY_TIME) {
                Bundle bundle = new Bundle();
                bundle.putString("timebar_move_time", null);
                ContactBridge.send(mFloatViewBridge, bundle);
            } else if (msg.what == EVENT_AUTO_PLAY_NEXT) {
                mEventControlPresenter.playNext();
            } else if (msg.what == EVENT_IOT_ON_TRAIL_SHOW_SHOW_TIPS) {
                mEventConfigPresenter.checkIOTOnTrialInfo();
            }
        }
    };

    /**
     * Only the ON_TRIAL_PACKAGE_TYPE_NUM type reaches the overlay; other types are ignored.
     */
    @Override
    public void showIOTOnTrialTips(DeviceWrapper deviceWrapper, int type, String tipsStr) {
        if (type == X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM) {
            Bundle bundle = new Bundle();
            bundle.putString("iot_on_trail_show_tips", tipsStr);
            bundle.putBoolean("iot_on_trail_show_tips_config", true);
            bundle.putInt("iot_on_trail_show_tips_TYPE", 2);
            ContactBridge.send(mFloatViewBridge, bundle);
        }
    }

    private void controlIOT4GTrailTimeTips(boolean start) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("iot_on_trail_count", start);
        bundle.putInt("iot_on_trail_show_tips_TYPE", 2);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    @Override
    public void hideIOTOnTrialTips(DeviceWrapper wrapper, int type, boolean hidden) {
    }

    /**
     * Acts only for the local presenter after a trial timeout. It stops playback with the flag,
     * clears both trial tags and tells the overlay to reset its counter.
     */
    private void changeIOTOnTrialStatus() {
        boolean haveScanIOTTripInfo =
                mEventControlPresenter.equals(mCommonEventControlPresenter) &&
                        IOTOnTrialTipsTool.getDefault().getTipsTimeOutTag("preview_with_playback", false);

        if (haveScanIOTTripInfo) {
            mEventControlPresenter.stopPlay(true);
            IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);
            IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
            Bundle bundle = new Bundle();
            bundle.putBoolean("iot_on_trail_reset", true);
            ContactBridge.send(mFloatViewBridge, bundle);
        }
    }

    /**
     * Nothing happens when the config presenter returns no bundle. One display style always opens
     * the 4G card manager. Otherwise "from" decides: 24 opens the store, and 22 opens the store
     * when uid_key is present and the value read into uid is empty. Any other 22 case opens
     * official-account recharge, and any other value opens the card manager.
     */
    private void goIOTStoreRecharge(int type) {
        Bundle bundle = mEventConfigPresenter.handleIOTRecharge();
        if (bundle != null) {
            int from = bundle.getInt("from");
            if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                //播放界面购买流量
                startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
            } else {
                if (from == 24) {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
                } else if (from == 22) {
                    String uidKey = bundle.getString("uid_key");
                    String uid = bundle.getString("recharge_url");
                    if (uidKey != null && TextUtils.isEmpty(uid)) {
                        RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
                    } else {
                        startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(bundle));
                    }
                } else {
                    startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
                }
            }
        }
    }

    /**
     * The failure callback is set before opening so a failed launch can fall back. A non-empty
     * official-account URL opens that screen, a non-empty recharge URL opens the store, and
     * otherwise nothing opens.
     */
    @Override
    public final void openMiniProgram(LTEAPI lte, Bundle bundle) {
        WeChatMiniProgramUtil.getInstance().setCallback(new WeChatMiniProgramUtil.Callback() {
            @Override
            public void onFailed() {
                String uid = lte.getRechargeUrl();
                if (!TextUtils.isEmpty(lte.getOfficialAccountRechargeUrl())) {
                    startActivity(new Intent(getContext(), OfficialAccountRechargeActivity.class).putExtras(bundle));
                } else if (!TextUtils.isEmpty(uid)) {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
                }
            }
        });
        WeChatMiniProgramUtil.getInstance().openMini(getContext(), lte.getRechargeMiniProgram().getConfig().getId(), lte.getRechargeMiniProgram().getConfig().getPath());
    }

    @Override
    public void startBrowserWithIntent(Uri uri) {

    }
}
