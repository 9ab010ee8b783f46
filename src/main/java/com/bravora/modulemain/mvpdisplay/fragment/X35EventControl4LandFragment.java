/*
 * Plays back recorded events in landscape and switches between a TF card presenter and a cloud
 * presenter, both held behind one mEventControlPresenter reference, while a third presenter
 * decides which function keys exist. Presenter callbacks arrive through the IView methods and
 * drive a time bar, a horizontal row of recent days and a row of function keys. Prompts, errors
 * and play-button state go as Bundles to a floating overlay through ContactBridge, and the
 * overlay's replies come back through mFloatViewBridge. A second bridge tagged "event" carries the
 * chosen presenter, the time-bar position and the scale when the screen rotates to portrait, and
 * onContactAvailable applies them. Delayed work runs on one main-looper Handler: resuming after a
 * drag, playing the next segment, clearing the drag time label and trial checks. Both bridges are
 * registered in initData and unregistered in onDestroyView, which also drops every queued message.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import android.widget.Toast;

import androidx.core.text.TextUtilsCompat;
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
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.commonutils.weight.calendarview.Calendar;
import com.bravora.commonutils.weight.calendarview.CalendarView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DisplayFunctionRecyclerAdapter;
import com.bravora.modulemain.adapter.X35PlayDateRecyclerAdapter;
import com.bravora.modulemain.dialog.CloudEquityTipsDialog;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static com.bravora.modulesrc.SrcStringManager.*;

/**
 * Serves as the view for both playback presenters and for the config presenter at the same time.
 * Which playback presenter's state matters is decided by mEventControlPresenter. Many callbacks
 * compare it with mCommonEventControlPresenter to choose between TF card and cloud behaviour.
 */
public class X35EventControl4LandFragment extends X35DisplayFragment implements EventControlContact.IView, ContactBridge.Bridge, DisplayFunctionRecyclerAdapter.FunctionViewStateListener, EventConfigContact.IView, X35PlayDateRecyclerAdapter.OnItemClickListener {

    @BindView(R2.id.date_land_rv)
    JARecyclerView mDateLandRv;
    @BindView(R2.id.date_time_bar)
    X35DateTimeBarView mDateTimeBar;
    @BindView(R2.id.live_tv)
    TextView mLiveTv;

    @BindView(R2.id.title_back_fl)
    FrameLayout mTitleBackFl;
    @BindView(R2.id.display_function_event_control_land_rv)
    JARecyclerView mDisplayFunctionEventControlLandRv;
    @BindView(R2.id.playback_bottom_land_ll)
    LinearLayout mPlaybackBottomLandLL;

    @BindView(R2.id.scale_img_left_iv)
    ImageView mScaleImgLeftIv;
    @BindView(R2.id.scale_img_right_iv)
    ImageView mScaleImgRightIv;
    /**
     * Thin bar that showLoadingView sweeps across the screen while a record search runs;
     * dismissLoadingView hides it and clears its animation.
     */
    @BindView(7711)
    View mSearchLoadingV;

    /**
     * Request code for the cloud service page, which opens when the overlay reports tip type 4.
     */
    private static final int REQUEST_CLOUD_STATUS = 2;

    /**
     * 24 × 60 × 60 × 1000. showSearchResult adds it to, or subtracts it from, the current day's
     * start to recognise results for the next and previous day.
     */
    private static final long DAY_TIME_IN_MILLIS = 86400000L;

    /**
     * 切换到某一天进行播放的秒数
     */
    private int mDateChangePlayTimeInSec;

    /**
     * Function keys in the landscape row, in adapter order. initData seeds keys 148, 31, 25, 28
     * and 88, and bindView/unbindView later add or remove keys 94 and 88. A contains() check on
     * this list decides whether fast mode (key 94) is in effect.
     */
    private final List<FunctionViewInfo> mTopFunctionList = new ArrayList<>(8);
    private DisplayFunctionRecyclerAdapter mFunctionAdapter;
    /**
     * Recent-day row. Items with a start time above zero play that day; the others open the
     * calendar (see onDateItemClicked).
     */
    private X35PlayDateRecyclerAdapter mDateAdapter;

    /**
     * 当前时间格式化转换器
     */
    protected SimpleDateFormat mTimeFormat;

    /**
     * Set in onRenderInit. start(long, boolean) reads it whenever resetSplitMode is true, so a
     * playback start that resets split mode must come after rendering is initialised.
     */
    private RenderPipe mRenderPipe;

    /**
     * Set only when a saved state shows the fragment was visible. The next onSelectScreenChanged
     * consumes it to apply landscape handling and resume at the time-bar position.
     */
    private volatile boolean mRestore;
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        if (args != null) {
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            int eventType = savedInstanceState.getInt("event_type", 1);
            mEventControlPresenter = (eventType == 1) ? mCommonEventControlPresenter : mCloudEventControlPresenter;

            if (eventType == 2) {
                bindFastReplayFunction();
            } else if (eventType == 1) {
                if (mEventConfigPresenter.isBatteryDevice()) {
                    bindFastReplayFunction();
                } else {
                    unbindFastReplayFunction();
                }
            }

            // Only a fragment that was visible when saved resumes playback after recreation;
            // onSelectScreenChanged clears this flag once it has acted on it.
            if (savedInstanceState.getBoolean("IS_VISIBLE", false)) {
                mRestore = true;
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("event_type", mCloudEventControlPresenter.equals(mEventControlPresenter) ? 2 : 1);
        outState.putBoolean("IS_VISIBLE", getUserVisibleHint());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void init() {
        // 初始化数据
        initData();
        // 初始化界面
        initView();
        // start() adds the local raw offset to the current time, so formatting in GMT prints local
        // clock time. For example, at 04:00 GMT in a +8 h zone the value becomes 12:00 GMT and
        // prints as 12:00:00.
        mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        mTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        mEventConfigPresenter.configFunction();
        // Channel index 0 is never -1, so this first call always selects the channel. Passing
        // false means the loading bar and calendar schedule are not reset here.
        onSelectScreenChanged(false, 0, getChannel());
        setEnabled(true, false);
        mViewHelper.bindAdapter2View(mFunctionAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            if (mEventControlPresenter != null) {
                mEventControlPresenter.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            if (mEventControlPresenter != null) {
                if (mEventControlPresenter.pausePlay()) {
                    mEventControlPresenter.stopAllRecord();
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                        showStopPlayState();
                        mEventControlPresenter.enableSound(false, true);
                    }
                    showPlayButton();
                }
                mEventControlPresenter.onPause();

                // Fast mode is left on pause when key 94 is in the row and pressed. Keys 93 and 94
                // are released and normal replay mode (0) is requested at the bar position.
                FunctionViewInfo info = mViewHelper.getFunctionView(94);
                if (info.isPressed() && mTopFunctionList.contains(info)){
                    mViewHelper.setPressStatus(93, false, false);
                    mViewHelper.setPressStatus(info, false, false);
                    replayMode(false);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
        IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);
        ContactBridge.unregister(this);
        ContactBridge.unregister(mFloatViewBridge);
        mHandler.removeCallbacksAndMessages(null);
        mTopFunctionList.clear();
        if(mOtherCardDialog != null && mOtherCardDialog.isShowing()){
            mOtherCardDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //切换到竖屏时给浮层发送消息
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getUserVisibleHint()) {

                // event_type uses 1 for TF and 2 for cloud. event_not_buy_cloud is true when
                // showNoCloudAndBuy has hidden the time bar.
                Bundle bundleEventType = new Bundle();
                bundleEventType.putInt("event_type", mCommonEventControlPresenter.equals(mEventControlPresenter) ? 1 : 2);
                bundleEventType.putInt("event_time", mDateTimeBar.getCurrentTimeInSecond());
                bundleEventType.putFloat("event_scale", mDateTimeBar.getProgress());
                bundleEventType.putBoolean("event_date_changed", mHasDateChanged);
                bundleEventType.putBoolean("event_not_buy_cloud", mDateTimeBar.getVisibility() == View.GONE);
                ContactBridge.sendByStick(this, bundleEventType);

                Bundle bundle = new Bundle();
                bundle.putBoolean("cruise_show2", true);
                // showCloudUpgradeTips sets this flag and then calls back(false). The portrait
                // rotation that follows sends the prompt here and clears the flag, so the prompt
                // goes out once.
                if (showCloudUpgradeTip) {
                    showCloudUpgradeTip = false;
                    bundle.putBoolean("bundle_show_cloud_upgrade_prompt", true);
                }
                ContactBridge.sendByStick(mFloatViewBridge, bundle);
                // Clears any drag time label on the overlay straight away instead of waiting for
                // the delayed clear.
                mHandler.sendEmptyMessage(MSG_SET_TIME_BAR_MOVE_FALSE);
            }
            mHasDateChanged = false;
            // If key 100 is pressed, it is released and switchFullScreen is called to toggle full
            // screen.
            FunctionViewInfo widescreen = mViewHelper.getFunctionView(100);
            if (widescreen != null && widescreen.isPressed()) {
                mViewHelper.setPressStatus(widescreen, false, false);
                mEventControlPresenter.switchFullScreen();
            }
        }

        if (getUserVisibleHint()) {
            mEventControlPresenter.screenOrientationChange(newConfig.orientation);
        }

    }

    /**
     * Registers this fragment and the overlay bridge, then builds the function row. Sound keys 27
     * and 28 take the stored event-sound preference before the list reaches the adapter, so the
     * first render shows the right sound state. Key 94 is not added here; bindFastReplayFunction
     * inserts it.
     */
    private void initData() {
        ContactBridge.register(this);
        ContactBridge.register(mFloatViewBridge);
        mTopFunctionList.add(mViewHelper.getFunctionView(148));
        mTopFunctionList.add(mViewHelper.getFunctionView(31));
        mTopFunctionList.add(mViewHelper.getFunctionView(25));
        FunctionViewInfo soundInfo = mViewHelper.getFunctionView(28);
        if (mIDisplayView != null) {
            mIDisplayView.updateSoundStatus(mCloudEventControlPresenter.isEnableEventSound());
            mViewHelper.setPressStatus(27, mIDisplayView.getSoundStatus(), false);
            mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
        }
        mTopFunctionList.add(soundInfo);
        mTopFunctionList.add(mViewHelper.getFunctionView(88));
        mFunctionAdapter = new DisplayFunctionRecyclerAdapter(getContext());
        mFunctionAdapter.setAutoLayout(0, getScreenSize().getHeight());
        mFunctionAdapter.setViewType(7);
        mFunctionAdapter.setFunctionViewStateListener(this);
        mFunctionAdapter.setData(mTopFunctionList);
        mDateAdapter = new X35PlayDateRecyclerAdapter(getContext());
        mDateAdapter.setOnItemClickListener(this);
    }

    /**
     * Both rows use a horizontal LinearLayoutManager with reverseLayout set to true, so item 0
     * sits at the right edge in left-to-right layouts.
     */
    private void initView() {
        mLiveTv.setText(SRC_playback_Live_view);
        mDisplayFunctionEventControlLandRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mDisplayFunctionEventControlLandRv.setAdapter(mFunctionAdapter);
        mDateLandRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        mDateLandRv.setAdapter(mDateAdapter);
        // Posted because the row's width is still zero before layout; the null check covers a view
        // destroyed before the post runs. The adapter switches to land mode with that width,
        // appends its days and scrolls to the last position.
        mDateLandRv.post(() -> {
            if (mDateLandRv == null) {
                return;
            }
            mDateAdapter.enableLandMode(mDateLandRv.getWidth());
            mDateAdapter.appendData();
            mDateLandRv.scrollToPosition(mDateAdapter.getItemCount() - 1);
        });
        // 从右到左的布局翻转返回按钮
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1) {
            mTitleBackFl.setRotationY(180f);
        }
        // Tells the overlay to stop its time action while a finger is down and to resume on up or
        // cancel. Returning false leaves the touch to the time bar's own handling.
        mDateTimeBar.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                setFloatViewTimeAction(false);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                setFloatViewTimeAction(true);
            }
            return false;
        });
        mDateTimeBar.setOnTimeBarMoveListener(new DateTimeBarViewScale.OnTimeBarMoveListener() {
            @Override
            public void onTimeBarStart(int time) {
                if (mHandler != null) {
                    mHandler.removeMessages(MESSAGE_MOVE_TIMEBAR);
                    mHandler.removeMessages(MESSAGE_PLAY_NEXT);
                }
            }

            @Override
            public void onTimeBarMove(int time) {
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_SET_TIME_BAR_MOVE_FALSE);
                }
                // Key 90 is disabled when records exist and the play button is hidden, even if
                // stopPlay then finds nothing to stop.
                if (mEventControlPresenter.getRecords() != null
                        && !mEventControlPresenter.getRecords().isEmpty()
                        && !isPlayButtonShowing()) {
                    showStopPlayState();
                }
                boolean isTrialTimeout = mEventControlPresenter.equals(mCommonEventControlPresenter)
                        && IOTOnTrialTipsTool.getDefault().getTipsTimeOutTag("preview_with_playback", false);
                if (mEventControlPresenter.stopPlay(isTrialTimeout)) {
                    showStopPlayState();
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                        mEventControlPresenter.enableSound(false, false);
                    }
                }
                showPlayErrorOnFloat(null);
                updateTimeText(time * 1000L);
            }

            @Override
            public void onTimeBarMoveStop(boolean playNext) {
                Message msg = new Message();
                msg.what = MESSAGE_MOVE_TIMEBAR;
                msg.obj = playNext;
                mHandler.sendMessageDelayed(msg, 1000);
            }

            @Override
            public void onTimeBarScale(int scale, boolean zoomIn) {

            }
        });
        // On each zoom the two edge arrows swap images and fade from full to zero alpha over 1 s.
        // Zooming in slides them 100 px outward, and zooming out slides them from 100 px out back
        // to their places.
        mDateTimeBar.setOnScaleChangeListener(zoomIn -> {
            mScaleImgLeftIv.setImageResource(zoomIn ? R.mipmap.playback_timeline_arrow_left : R.mipmap.playback_timeline_arrow_right);
            mScaleImgRightIv.setImageResource(zoomIn ? R.mipmap.playback_timeline_arrow_right : R.mipmap.playback_timeline_arrow_left);
            PropertyValuesHolder leftTranslation = PropertyValuesHolder.ofFloat("translationX", zoomIn ? 0f : -100f, zoomIn ? -100f : 0f);
            PropertyValuesHolder rightTranslation = PropertyValuesHolder.ofFloat("translationX", zoomIn ? 0f : 100f, zoomIn ? 100f : 0f);
            PropertyValuesHolder leftAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            PropertyValuesHolder rightAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            ValueAnimator leftAnimator = ObjectAnimator.ofPropertyValuesHolder(mScaleImgLeftIv, leftTranslation, leftAlpha);
            ValueAnimator rightAnimator = ObjectAnimator.ofPropertyValuesHolder(mScaleImgRightIv, rightTranslation, rightAlpha);
            leftAnimator.setDuration(1000);
            leftAnimator.start();
            rightAnimator.setDuration(1000);
            rightAnimator.start();
        });
    }

    /**
     * Formats with the GMT HH:mm:ss format, so 3725000 ms prints as 01:02:05. The label is cleared
     * by MSG_SET_TIME_BAR_MOVE_FALSE 1 s after the last update unless another move removes that
     * message first.
     */
    private void updateTimeText(long timeInMillis) {
        String time = mTimeFormat.format(timeInMillis);
        Bundle bundle = new Bundle();
        bundle.putString("timebar_move_time", time);
        ContactBridge.send(mFloatViewBridge, bundle);
        Message msg = new Message();
        msg.what = MSG_SET_TIME_BAR_MOVE_FALSE;
        mHandler.sendMessageDelayed(msg, 1000);
    }

    @Override
    public void setEnabled(boolean enable, boolean changeLabel) {
        super.setEnabled(enable, changeLabel);
        if (mEventControlPresenter != null) {
            mEventControlPresenter.setEnabled(enable, changeLabel);
        }

        if (enable) {
            if (mDisplayFunctionEventControlLandRv.getVisibility() != View.VISIBLE) {
                // 显示播放界面
                togglePlayViewVisibility(true);
            }

            if (changeLabel) {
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
            // Sound follows fast mode. While key 94 is in the row and pressed, a pressed sound key
            // is turned off. Otherwise keys 27 and 28 are restored from the saved event-sound
            // preference.
            FunctionViewInfo info = mViewHelper.getFunctionView(94);
            if (mTopFunctionList.contains(info) && info.isPressed()) {
                FunctionViewInfo sound = mViewHelper.getFunctionView(28);
                if (sound.isPressed()) {
                    sound(!sound.isPressed()); //快进时关闭声音
                }
            } else {
                if (mIDisplayView != null) {
                    mIDisplayView.updateSoundStatus(mCloudEventControlPresenter.isEnableEventSound());
                    mViewHelper.setPressStatus(27, mIDisplayView.getSoundStatus(), false);
                    mViewHelper.setPressStatus(28, mIDisplayView.getSoundStatus(), false);
                }

            }
            // A pending jump second is dropped once enabled, so a later search result plays from
            // its own default event.
            mDateChangePlayTimeInSec = 0;
        } else if (changeLabel) {
            Bundle bundle = new Bundle();
            bundle.putString("play_prompt", null);
            bundle.putString("play_error", null);
            bundle.putBoolean("play_btn", false);
            bundle.putBoolean("play_channel_switch", false);
            ContactBridge.send(mFloatViewBridge, bundle);
            hidePlayButton();
        }
    }

    @Override
    public void start() {
        long offset = TimeZone.getDefault().getRawOffset();
        long startTime = System.currentTimeMillis() + offset;
        if (Thread.currentThread().getName().equals("main")) {
            start(startTime, true);
        } else {
            getActivity().runOnUiThread(() -> {
                start(startTime, true);
            });
        }
    }

    /**
     * Plays the day containing timeInMillis. It shows the time, marks that date on the bar, stops
     * current play and asks the presenter to search that day; the result returns through
     * showSearchResult. Only start() passes true for resetSplitMode. In that case a render pipe in
     * display mode 0 goes back to split 0 with scrolling on and double-click off, and the calendar
     * schedule is reloaded.
     */
    public void start(long timeInMillis, boolean resetSplitMode) {
        showPlayTime(timeInMillis);
        mDateTimeBar.markCurrentDate();
        showStopPlayState();
        hidePlayButton();
        if (resetSplitMode && mRenderPipe.getDisplayMode() == 0) {
            mRenderPipe.setSplit(0);
            mRenderPipe.enableScroll(true);
            mRenderPipe.enableDoubleClick(false);
        }
        // Marks the date as changed so a later rotation to portrait reports event_date_changed.
        mHasDateChanged = true;
        mEventControlPresenter.stopPlay();
        mEventControlPresenter.searchSameDayRecord(timeInMillis);
        if (resetSplitMode) {
            mEventControlPresenter.loadRecordSchedule();
        }
    }

    @Override
    public boolean back(boolean fromUser) {
        if (getUserVisibleHint()) {
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return false;
        }
        return super.back(fromUser);
    }

    @Override
    public boolean leave() {
        if (mEventControlPresenter != null && !mEventControlPresenter.checkRecording(getSourceString(SRC_preview_close_recording_operate))) {
            return false;
        }
        sendReplayState(false);
        return super.leave();
    }

    @Override
    public void onRenderInit(RenderPipe renderPipe) {
        super.onRenderInit(renderPipe);

        this.mRenderPipe = renderPipe;

        if (mEventControlPresenter != null && mViewHelper != null) {
            FunctionViewInfo fullScreen = mViewHelper.getFunctionView(100);
            if (mTopFunctionList.indexOf(fullScreen) >= 0) {
                mViewHelper.setPressStatus(fullScreen, mEventControlPresenter.isVideoFullScreen(), false);
            }
        }
    }

    @Override
    public void onSelectScreenChanged(boolean activeScreenVideoIsPlayback, int channelIndex, int channel) {
        if (channelIndex == -1) {
            // 切换通道的时候可能会切换成没有视频的分屏, 这时候表示不做处理
            return;
        }
        // When the active screen is already playing back, leftover loading, duration, prompts and
        // the calendar schedule are cleared.
        if (activeScreenVideoIsPlayback) {
            dismissLoadingView();
            showRecordDuration(0);
            hideErrorPrompt();
            Dialog calendarDialog = getCalendarDialog(true);
            if (calendarDialog != null) {
                ((X35CalendarDialog) calendarDialog).loadRecordSchedule(null);
            }
        }

        // Undoes showNoCloudAndBuy, which hid the time bar and the day row.
        if (mDateTimeBar.getVisibility() == View.GONE) {
            mDateTimeBar.setVisibility(View.VISIBLE);
            mDateLandRv.setVisibility(View.VISIBLE);
        }
        mCommonEventControlPresenter.selectChannel(channel);
        mCloudEventControlPresenter.selectChannel(channel);
        boolean isPresenterEnable = false;
        if (!activeScreenVideoIsPlayback && mIDisplayView.isPlaybackCreated(false, false) && mEventControlPresenter != null) {
            isPresenterEnable = true;
        }
        mEventConfigPresenter.selectChannel(channel, isPresenterEnable);
        mDateTimeBar.abortScroll();

        // One-shot restore after recreation. The presenter is told it is landscape, and playback
        // restarts at the bar position without resetting split mode. The restart is posted so it
        // runs after the current selection work, and it is skipped if the bar is gone by then.
        if (mRestore)
        {
            mRestore = false;
            mEventControlPresenter.screenOrientationChange(Configuration.ORIENTATION_LANDSCAPE);
            mHandler.post(()->{
                if (mDateTimeBar != null) {
                    start(mDateTimeBar.getCurrentTimeInSecond() * 1000L, false);
                }
            });
        }
        mDateChangePlayTimeInSec = 0;
    }

    @Override
    public boolean onFunctionViewClicked(View v, FunctionViewInfo info, int position) {

        setFloatViewTimeAction(true);
        switch (info.getKey()) {
            case 148:
                if (mEventControlPresenter.isChannelSplicing()) {
                    return false;
                }
                // Toggles full screen and stores the opposite of the key's current pressed state
                // as the landscape full-screen preference.
                mEventControlPresenter.switchFullScreen();
                HabitCache.setEnableLandFullScreen(!info.isPressed());
                break;
            case 94:
                // When the presenter supports fast mode, the key toggles it. Otherwise a device
                // that has bought cloud gets a 3 s popup, a device that supports cloud but has
                // none gets the buy-cloud dialog, and any other device gets a short toast.
                if (mEventControlPresenter.isSupportFastMode()) {
                    replayMode(!info.isPressed());
                } else {
                    if (mEventConfigPresenter.hasBought()) {
                        showAsTopWindow(v, getSourceString(SRC_playback_switch_cloud_using));
                    } else {
                        if(mEventConfigPresenter.isSupportAndWithoutCloud()){
                            showPlaybackFastBuyCloudTipsDialog();
                        }else {
                            JAToast2.makeText(getContext(), getSourceString(SRC_playback_device_not_support_speed_playback),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case 88:
                gotoDownload();
                break;
            case 25:
                capture();
                break;
            case 28:
                // The display view's sound status is updated before sound() applies it. The
                // event-sound preference is then written from the key's pressed state.
                if (mIDisplayView != null) {
                    mIDisplayView.updateSoundStatus(!info.isPressed());
                }
                sound(!info.isPressed());//开关声音
                mCloudEventControlPresenter.saveEnableEventSound(info.isPressed());
                return false;
            case 31:
                // Starts recording when the key is not pressed and stops it otherwise, with useSD
                // set to true.
                record(!info.isPressed(), true);
                return false;
            default:

        }
        return true;
    }

    @Override
    public void showLoading() {
        showLoadingView();
    }

    private void showLoadingView() {
        // Slides the bar from one bar width before the start to one bar width past
        // getScreenSize().getHeight(). Each pass takes 2.5 s and repeats without end (repeat count
        // -1), so the bar leaves both ends completely.
        int width = mSearchLoadingV.getLayoutParams().width;
        TranslateAnimation animation = new TranslateAnimation(-width, getScreenSize().getHeight() + width, 0, 0);
        animation.setDuration(2500);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(-1);
        animation.start();
        mSearchLoadingV.setVisibility(View.VISIBLE);
        mSearchLoadingV.setAnimation(animation);
    }

    private void dismissLoadingView() {
        // The null check covers calls that arrive while the bound view is null.
        if (mSearchLoadingV != null) {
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
        showCloudBuyTipsOnFloat(getSourceString(SRC_playback_Open_cloud_benefits), getString(SRC_deviceSetting_Open_now), false);
        mDateTimeBar.setVisibility(View.GONE);
        mDateLandRv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showCloudDisabledAndOpen() {

    }

    @Override
    public void showCloudDisabledWithShare() {
        showPlayPromptOnFloat(getSourceString(SRC_playback_share_device_video), R.mipmap.icon_video_package, 0);
    }

    @Override
    public void showCloudCanMigration() {
        showPlayErrorOnFloat(getSourceString(SRC_playback_have_cloud_can_migrate));
    }

    @Override
    public void showNormalCloudLayout() {
        showPlayErrorOnFloat(null);
        showPlayPromptOnFloat(null, 0, 0);
    }

    @Override
    public void showNoTFCard() {
        dismissLoadingView();
        showPlayErrorOnFloat(getString(SRC_playback_No_TFcard_found));
    }

    @Override
    public void showTFCardError() {
        dismissLoadingView();
        showPlayErrorOnFloat(getString(SRC_alarm_tf_exception));
    }

    @Override
    public void showNoTFCardWithCloud() {
        showPlayPromptOnFloat(getSourceString(SRC_playback_no_video), 0, 0);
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
    public void requestSDWritePermissions() {

    }

    @Override
    public void showNoRecord() {
        showToast(SRC_preview_playback_no_video);
        showStopPlayState();
        if (!mEventControlPresenter.checkRecording(null)) {
            mEventControlPresenter.stopRecord(false);
        }
    }

    @Override
    public void onSearchStart(int dateInSecond) {
        if (dateInSecond * 1000L != DateUtil.getTheDateStartTime(mDateTimeBar.getCurrentTimeInMillis())) {
            return;
        }
        showLoading();
        showRecordDuration(0);
        mDateTimeBar.clearBlock();
        hideErrorPrompt();
    }

    @Override
    public void showSearchResult(boolean getListSuccess, List<EventProperty> eventPropertyList, int date) {
        dismissLoadingView();
        // A date of 0, or a day outside those three, skips the comparison and goes straight to the
        // play-or-empty decision.
        if (date != 0) {
            long currentDate = DateUtil.getTheDateStartTime(mDateTimeBar.getCurrentTimeInMillis());
            long lastDate = currentDate - DAY_TIME_IN_MILLIS;
            long nextDate = currentDate + DAY_TIME_IN_MILLIS;

            long dateCurrent = DateUtil.getTheDateStartTime(date * 1000L);
            if (dateCurrent == currentDate) {
                // An empty or failed result for the bar's day shows the no-video prompt and stops;
                // nothing is pre-searched.
                if (!getListSuccess || eventPropertyList == null || eventPropertyList.isEmpty()) {
                    showEmpty();
                    return;
                } else {
                    showRecordDuration(getTotalDuration(eventPropertyList));
                    mEventControlPresenter.preSearchSameDayRecord(lastDate);
                }
            } else if (dateCurrent == lastDate) {
                mDateTimeBar.setBlock(mEventControlPresenter.getRecords());
                mEventControlPresenter.preSearchSameDayRecord(nextDate);
                return;
            } else if (dateCurrent == nextDate) {
                mDateTimeBar.setBlock(mEventControlPresenter.getRecords());
                return;
            }
        }

        if (getListSuccess && eventPropertyList != null && !eventPropertyList.isEmpty()) {
            mHasDateChanged = true;
            showSearchResult(eventPropertyList, true);
        } else {
            showEmpty();
        }
    }

    /**
     * Sums getDuration over all events. Three events of 30, 45 and 60 give 135, which
     * showRecordDuration prints as 2'15".
     */
    private int getTotalDuration(List<EventProperty> eventPropertyList) {

        int totalDuration = 0;
        for (EventProperty event : eventPropertyList) {
            totalDuration += event.getDuration();
        }

        return totalDuration;
    }

    /**
     * Only sets the overlay prompt; the caller has already dismissed the loading bar.
     */
    private void showEmpty() {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", getSourceString(SRC_playback_no_video));
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    /**
     * With isPlay false it only redraws blocks. While the bar is being dragged it does nothing at
     * all, because the drag's own resume takes over. A jump second left by a playNext drag takes
     * priority and is used once. Otherwise today's list plays its last event and any other day
     * plays its first, from getFinalStartTimePoint.
     */
    private void showSearchResult(List<EventProperty> eventPropertyList, boolean isPlay) {
        if (eventPropertyList != null && !eventPropertyList.isEmpty()) {
            dismissLoadingView();
            if (isPlay) {
                if (mDateTimeBar.isMove()) {
                    return;
                }

                if (mDateChangePlayTimeInSec > 0) {
                    mEventControlPresenter.startPlay(mDateChangePlayTimeInSec);
                    mDateChangePlayTimeInSec = 0;
                    mDateTimeBar.setBlock(mEventControlPresenter.getRecords());
                    return;
                }

                EventProperty curEvent;
                int index = eventPropertyList.size() - 1;
                // Whether the list belongs to today is judged only from the first event's start
                // time.
                if (mEventControlPresenter.isOnToday(eventPropertyList.get(0).getStartTime() * 1000L)) {
                    curEvent = eventPropertyList.get(index);
                } else {
                    curEvent = eventPropertyList.get(0);
                }
                int second = curEvent.getFinalStartTimePoint();
                showPlayTime(second * 1000L);
                mEventControlPresenter.startPlay(second);
            }

            mDateTimeBar.setBlock(mEventControlPresenter.getRecords());
        }

    }

    @Override
    public void showRecordSchedule(List<EventProperty> records, int dateType) {
        Dialog calendarDialog = getCalendarDialog(true);
        if (calendarDialog != null) {
            ((X35CalendarDialog) calendarDialog).loadRecordSchedule(records);
        }
    }

    @Override
    public void show4FirstFrame(int top, int bottom) {
        if (!mViewHelper.isSetEnable()) {
            showPlayErrorOnFloat(null);
            showPlayPromptOnFloat(null, 0, 0);
            mViewHelper.setEnableStatus(true);
            hidePlayButton();
        }

        FunctionViewInfo soundInfo = mViewHelper.getFunctionView(28);
        mEventControlPresenter.enableSound(soundInfo.isPressed(), false);

        if (null != mHandler && mEventControlPresenter.equals(mCommonEventControlPresenter)) {
            mHandler.removeMessages(MSG_PERFORM_IOT_ALERTING);
            mHandler.sendEmptyMessage(MSG_PERFORM_IOT_ALERTING);
        }

        if (getUserVisibleHint()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_btn", true);
            bundle.putBoolean("play_state", true);
            ContactBridge.send(mFloatViewBridge, bundle);
        }
    }

    @Override
    public void showPlayTime(long dateInMillis) {
        int second = (int) (dateInMillis / 1000);
        mDateTimeBar.setCurrentTime(second);
        mDateAdapter.notifyLastItem(dateInMillis);
    }

    @Override
    public void showPlayCompleted(boolean needShowCompleted) {
        if (!needShowCompleted) {
            autoPlayNext();
        } else {
            showStopPlayState();
            showPlayButton();
            showToast(SRC_cloud_video_play_over);
            if (!mEventControlPresenter.checkRecording(null)) {
                mEventControlPresenter.stopRecord(false);
            }

            Bundle bundle = new Bundle();
            bundle.putBoolean("play_btn", false);
            bundle.putBoolean("play_fast", false);
            ContactBridge.send(mFloatViewBridge, bundle);
        }
    }

    @Override
    public void showExpirePlayCompleted(boolean isExpire, boolean isBannerAdVisible) {
        showStopPlayState();
        showCloudBuyTipsOnFloat(isExpire ? getSourceString(SRC_playback_cloud_expired_lost_benefits) : getSourceString(SRC_playback_cloud_expire_benefits),
                getString(SRC_cloud_immediately_renewal), isBannerAdVisible);
        if (!mEventControlPresenter.checkRecording(null)) {
            mEventControlPresenter.stopRecord(false);
        }
        FunctionViewInfo info = mViewHelper.getFunctionView(94);
        if (info.isPressed() && mTopFunctionList.contains(info)){
            mViewHelper.setPressStatus(info, false, false);
            mViewHelper.setPressStatus(93, false, false);
            replayMode(false);
        }
        FunctionViewInfo speedInfo = mViewHelper.getFunctionView(94);
        if (speedInfo.isPressed()){
            mViewHelper.setPressStatus(speedInfo, false, false);
            mViewHelper.setPressStatus(93, false, false);
            replayMode(false);
        }
    }

    @Override
    public void showCloudUpgradeTips() {
        showCloudUpgradeTip = true;
        back(false);
    }

    @Override
    public void showPlayError(int errorCode, int channel) {
        if (mEventControlPresenter.getCurrentChannel() != channel) {
            return;
        }
        String errorMsg;
        if (errorCode == -70) {
            showToast(SRC_cloud_video_corrupt);
            autoPlayNext();
            return;
        } else if (errorCode == -100) {
            showToast(SRC_cloud_recording_expired);
            autoPlayNext();
            return;
        } else if (errorCode == -140) {
            showToast(SRC_playback_cloud_video_buffering_failed);
            autoPlayNext();
            return;
        } else if (errorCode == -60){
            showPlayErrorOnFloat(null);
            showPlayErrorOnFloat(getSourceString(SRC_playback_camera_dormant));
        } else if (errorCode == -90) {
            // 不显示错误提示
        } else if (errorCode == -20) {
            // Code -20: shared and monopoly devices get the device-password text, and other
            // devices get the enter-correct-password text.
            errorMsg = mEventConfigPresenter.isShareDevice() ?
                    getSourceString(SRC_device_password_error)
                    : mEventConfigPresenter.isMonopolyDevice() ? getSourceString(SRC_device_password_error) : getSourceString(SRC_preview_password_wrong_enter_correct);
            showPlayErrorOnFloat(errorMsg);
        } else if (errorCode == -150){
            errorMsg = getSourceString(SRC_Preview_connect_number_full);
            showPlayErrorOnFloat(errorMsg);
        } else if (errorCode == -30){
            errorMsg = getSourceString(SRC_preview_fail_to_play_channel_full);
            showPlayErrorOnFloat(errorMsg);
        } else if (errorCode == -220) {
            // Code -220: no remaining trial time shows the exhausted text. Otherwise the remaining
            // time is formatted in and the key string is prepended, in the same form
            // mFloatViewBridge builds on a trial timeout.
            int time = mEventConfigPresenter.getIOTOnTrialCanUseTime();
            if (time <= 0) {
                errorMsg = getSourceString(SRC_devicelist_number_trial_been_exhausted);
            } else {
                errorMsg = "iot_on_trail_count_timeout" + getString(SRC_preview_trial_playback_over, "" + time);
            }
            showPlayErrorOnFloat(errorMsg);
        } else if (errorCode == -40){
            errorMsg = getSourceString(SRC_preview_no_video_service_off);
            showPlayErrorOnFloat(errorMsg);
        } else {
            errorMsg = getSourceString(SRC_preview_no_video_playback_fail);
            if (mCloudEventControlPresenter.equals(mEventControlPresenter)) {
                if (mViewHelper.getFunctionView(31).isPressed()) {
                    record(false, false);
                }
            }
            showPlayErrorOnFloat(errorMsg);
        }

        dismissLoadingView();
        mCommonEventControlPresenter.stopAllRecord();
    }

    @Override
    public void hideErrorPrompt() {
        showPlayErrorOnFloat(null);
        showPlayPromptOnFloat(null, 0, 0);
    }

    @Override
    public void showBatteryInfo(String batteryLevel, int sleepTime, boolean isSettingDevice) {

    }

    @Override
    public void showBatteryReconnectTips() {
        showToast(getSourceString(SRC_preview_wake_camera_prompt), true);
    }

    @Override
    public void showTFCardForceFormatTips(boolean status, boolean hasSd, boolean hasUsed) {

    }

    @Override
    public void showUsingOtherCardError() {

    }

    private void showCloudBuyTipsOnFloat(String msg, String buttonMsg, boolean isBannerAdVisible) {
        // After sending the prompt, requests portrait when the default display is at rotation 0 or
        // 180 and the activity has not already requested portrait. A null activity skips the
        // check.
        Bundle bundle = new Bundle();
        bundle.putString("bundle_show_cloud_buy_prompt", msg);
        bundle.putString("bundle_show_cloud_buy_prompt_btn", buttonMsg);
        bundle.putBoolean("bundle_show_cloud_buy_prompt_ad", isBannerAdVisible);
        ContactBridge.send(mFloatViewBridge, bundle);

        if(getActivity() != null) {
            int orientation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            if (orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180) {
                if(getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                    mIDisplayView.requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    /**
     * Tells the overlay whether fast playback is on; leave() always sends false.
     */
    public void sendReplayState(boolean isFast){
        Bundle bundle = new Bundle();
        bundle.putBoolean("play_fast", isFast);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    @Override
    public void showCloudBannerAd(View cloudTopView, View cloudBottomView) {

    }

    @Override
    public void closeCloudBannerAd() {

    }

    @Override
    public void showTFBannerAd(View tfTopView, View tfBottomView){

    }

    @Override
    public void closeTFBannerAd() {

    }

    @Override
    public void clickBannerAd(ADInfo.DataBean adItem, int adType) {

    }

    @Override
    public void handleHideLastPlayBack() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("play_back_to_time_hide", true);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    /**
     * A hidden fragment does nothing. Playback stops first, and the play button is hidden if
     * something was stopped. Any queued next-play is replaced, and MESSAGE_PLAY_NEXT fires after
     * 200 ms for cloud or at once for TF, where the handler calls playNext.
     */
    private void autoPlayNext() {
        if (!getUserVisibleHint()) {
            return;
        }
        if (mEventControlPresenter.stopPlay()) {
            hidePlayButton();
        }
        mHandler.removeMessages(MESSAGE_PLAY_NEXT);
        Message msg = mHandler.obtainMessage();
        msg.what = MESSAGE_PLAY_NEXT;
        mHandler.sendMessageDelayed(msg, mCloudEventControlPresenter.equals(mEventControlPresenter) ? 200 : 0);
    }

    @Override
    public void showRecordingResult(boolean isSuccess, long videoSize) {
        showToast(getSourceString(SRC_preview_record_completed));
    }

    @Override
    public void bindChangeChannelFunction() {
        mSupportChannelSwitch = true;
        if (getUserVisibleHint()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("play_channel_switch", true);
            ContactBridge.send(mFloatViewBridge, bundle);
        }
    }

    @Override
    public void unbindDownloadVideoFunction() {
        mViewHelper.unbindView(88, mTopFunctionList);
    }

    @Override
    public void bindDownloadVideoFunction() {
        mViewHelper.bindView(88, mTopFunctionList, mFunctionAdapter);
    }

    @Override
    public void bindFastReplayFunction() {
        FunctionViewInfo speed = mViewHelper.getFunctionView(94);
        // This only binds when key 94 is absent, so repeated calls add no duplicates. Before
        // initData builds the adapter, binding is posted to the main handler and skipped if the
        // fragment has detached.
        if (mTopFunctionList.indexOf(speed) <= -1) {
            if (mFunctionAdapter == null) {
                mHandler.post(() -> {
                    if(isDetached()){
                        return;
                    }
                    mViewHelper.bindView(94, mTopFunctionList, 3, false, mFunctionAdapter);
                });
            } else {
                mViewHelper.bindView(94, mTopFunctionList, 3, false, mFunctionAdapter);
            }
        }
    }

    @Override
    public void unbindInstallModeFunction() {

    }

    @Override
    public void bindCloudServiceFunction() {

    }

    @Override
    public void unbindCloudServiceFunction() {

    }

    @Override
    public void unbindFastReplayFunction() {
        FunctionViewInfo speed = mViewHelper.getFunctionView(94);
        if (mTopFunctionList.indexOf(speed) >= 0) {
            mViewHelper.unbindView(94, mTopFunctionList);
        }
    }

    @Override
    public void bindCruiseFunction() {

    }

    @Override
    public void unbindCruiseFunction() {

    }

    @Override
    public void bindAspectFunction() {

    }

    @Override
    public void bindPanoramaFunction() {

    }

    @Override
    public void startBrowserWithIntent(Uri uri) {

    }

    @Override
    public void unbindPanoramaFunction() {

    }

    @Override
    public boolean isPlayback() {
        return true;
    }

    @Override
    public void onFunctionViewLayout(View v, FunctionViewInfo info, int position) {

    }

    /**
     * Returns false so the adapter's touch handling is not taken over here.
     */
    @Override
    public boolean onFunctionViewTouch(View v, FunctionViewInfo info, int position, MotionEvent event) {
        return false;
    }

    @Override
    public void onSeekSuccess(int time) {

    }

    @Override
    public String bridgeTag() {
        return "event";
    }

    @Override
    public Object onContactAvailable(Bundle data) {
        // 切换事件类型（TF卡或云存储）
        if (data.containsKey("event_type")) {
            int eventType = data.getInt("event_type", 1);
            boolean cloud = eventType != 1;
            // The presenter being left is disabled before the swap, and the fast-key rule is the
            // same as in onCreateView.
            if (cloud) {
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

            this.mEventControlPresenter = cloud ? mCloudEventControlPresenter : mCommonEventControlPresenter;
        }

        if (data.containsKey("event_time")) {
            int time = data.getInt("event_time", -1);
            if (time >= 0) {
                mDateTimeBar.setCurrentTime(time);
                mDateTimeBar.markCurrentDate();
            }
        }

        if (data.containsKey("event_scale")) {
            float scale = data.getFloat("event_scale", -1);
            if (scale >= 0) {
                mDateTimeBar.setProgress(scale);
            }
        }

        if (data.containsKey("event_date_changed")) {
            if(data.getBoolean("event_date_changed")){
                // Delayed 100 ms and guarded against a destroyed view or no presenter. Cached
                // records are redrawn without playing; only when none are cached does the
                // presenter search its existing session.
                mHandler.postDelayed(() -> {
                    if (getView() == null || mEventControlPresenter == null) {
                        return;
                    }
                    onSearchStart(0);
                    List<EventProperty> list = mEventControlPresenter.getRecords();
                    if (list != null && !list.isEmpty()) {
                        showSearchResult(list, false);
                    } else {
                        mEventControlPresenter.searchOnExistSession(false, mDateTimeBar.getCurrentTimeInMillis());
                    }
                }, 100);
            }
        }

        if (data.containsKey("event_date_changed_with_play")) {
            if (data.getBoolean("event_date_changed_with_play")) {
                onSearchStart(0);
                mEventControlPresenter.searchOnExistSession(true, mDateTimeBar.getCurrentTimeInMillis());
            }
        }


        if (data.containsKey("event_event_stop")) {
            if (data.getBoolean("event_event_stop") && mHandler != null) {
                mHandler.removeMessages(MESSAGE_MOVE_TIMEBAR);
                mHandler.removeMessages(MESSAGE_PLAY_NEXT);
            }
        }

        return null;
    }

    @Override
    public void updatePlayModeSwitch(boolean needRender, int playMode, int preItemId, String devSN) {
        if(mEventConfigPresenter.supportCloudEntry() != 0){
            Bundle bundle = new Bundle();
            bundle.putBoolean("event_type_hide_cloud", true);
            ContactBridge.sendByStick(this, bundle);
        }

        selectPlayMode(playMode == 1);
        mDateChangePlayTimeInSec = 0;
    }

    @Override
    public void setEventBlockColor(int type, int color) {
        mDateTimeBar.putBlockColor(type, color);
    }

    /**
     * Switches between TF (false) and cloud (true). Reselecting the active presenter only restarts
     * when visible, and a hidden fragment only swaps the reference. A refused leave, or TF on an
     * LTE device that disables other cards, makes the display view set the switch back to 1.
     * Otherwise the UI is cleared, the download and fast keys are reconfigured, both presenters
     * are muted, the old one is disabled and the new one is enabled after a delay.
     */
    private void selectPlayMode(boolean isCloudMode) {
        EventControlContact.Presenter eventControlPresenter = isCloudMode ? mCloudEventControlPresenter : mCommonEventControlPresenter;
        if (eventControlPresenter.equals(mEventControlPresenter)) {
            if (getUserVisibleHint()) {
                restart();
            }
            return;
        }

        if (!getUserVisibleHint()) {
            mEventControlPresenter = eventControlPresenter;
            return;
        }

        if (!leave()) {
            mIDisplayView.updatePlayModeSwitch(1);
            return;
        }

        if (!isCloudMode && mEventConfigPresenter.isLTEDevDisableOtherCard()) {
            mIDisplayView.updatePlayModeSwitch(1);
            return;
        }

        dismissLoadingView();
        showRecordDuration(0);
        hideErrorPrompt();
        mEventConfigPresenter.configDownloadFunction(isCloudMode);
        if (mDateTimeBar != null){
            mDateTimeBar.clearBlock();
        }
        if (isCloudMode) {
            showNormalCloudLayout();
            // Cloud mode re-enables key 90, which showStopPlayState disables, and mutes the
            // outgoing presenter with the four-argument enableSound.
            mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90), true);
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
        // Both presenters are muted whichever mode is chosen. Sound is applied again from key 28
        // when the first frame arrives in show4FirstFrame.
        mCommonEventControlPresenter.enableSound(false, false);
        mCloudEventControlPresenter.enableSound(false, false);
        // If no presenter was active yet, the one not being chosen is disabled instead.
        if (mEventControlPresenter != null) {
            mEventControlPresenter.setEnabled(false, true);
        } else if (eventControlPresenter.equals(mCommonEventControlPresenter)) {
            mCloudEventControlPresenter.setEnabled(false, true);
        } else {
            mCommonEventControlPresenter.setEnabled(false, true);
        }

        mEventControlPresenter = eventControlPresenter;
        // setEnabled(true, true) starts playback only when the surface exists, so the enable waits
        // 300 ms when there is no surface yet. It is skipped if the fragment is hidden or detached
        // by then.
        long delay = isSurfaceCreated() ? 0 : 300;
        mDateLandRv.postDelayed(() -> {
            if (getUserVisibleHint() && !isDetached()) {
                setEnabled(true, true);
            }
        }, delay);
    }

    /**
     * 播放音频,true播放，false关闭
     */
    private void sound(boolean on) {
        // Turning sound on is refused with a toast while fast mode (key 94) is pressed; turning it
        // off always goes through. Keys 27 and 28 are kept in the same state.
        if (on) {
            FunctionViewInfo fastInfo = mViewHelper.getFunctionView(94);
            if (fastInfo != null && fastInfo.isPressed()) {
                showToast(getSourceString(SRC_playback_fast_forward_does_not_open_sound));
                return;
            }
        }
        mEventControlPresenter.enableSound(on, false, true);
        mViewHelper.setPressStatus(27, on, false);
        mViewHelper.setPressStatus(28, on, false);
    }

    /**
     * Needs SD write permission, which is requested before returning when missing. It also needs
     * Memory.hasEnoughMemory(50 << 20), that is 52,428,800, before the presenter captures.
     */
    private void capture() {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestSDWritePermission();
            return;
        }

        if (!Memory.hasEnoughMemory(50 << 20)) {
            showToast(SRC_play_screenshot_fail);
            return;
        }
        mEventControlPresenter.capture();
    }

    /**
     * Permission is checked before stopping as well as before starting; without it, recording is
     * left as it is and the permission is requested.
     */
    private void record(boolean on, boolean useSD) {
        if (!PermissionUtil.isHasSDCardWritePermission(getContext())) {
            requestSDWritePermission();
            return;
        }

        if (on) {
            mEventControlPresenter.startRecord();
        } else {
            mEventControlPresenter.stopRecord(useSD);
        }
    }

    /**
     * Replay mode 1 is fast and 0 is normal, both anchored at the bar's current second. Entering
     * fast mode mutes with a toast, and leaving it turns sound back on when the display view's
     * saved status is on. Keys 93 and 94 are set together and the overlay is told.
     */
    private void replayMode(boolean on) {
        if (on) {
            FunctionViewInfo soundInfo = mViewHelper.getFunctionView(28);
            if (soundInfo.isPressed()) {
                sound(false);
                showToast(getSourceString(SRC_playback_fast_forward_does_not_open_sound));
            }
            mEventControlPresenter.changeReplayMode(1, mDateTimeBar.getCurrentTimeInSecond());
        } else {
            mEventControlPresenter.changeReplayMode(0, mDateTimeBar.getCurrentTimeInSecond());
        }
        mViewHelper.setPressStatus(93, on, false);//正常
        mViewHelper.setPressStatus(94, on, false);//快进
        sendReplayState(on);
        if(!on && mIDisplayView != null && mIDisplayView.getSoundStatus()){
            sound(true);
        }
    }

    /**
     * Shows or hides the key row and the bottom bar together; hiding also closes the display-mode
     * window.
     */
    private void togglePlayViewVisibility(boolean visible) {

        int vis = visible ? View.VISIBLE : View.GONE;
        mDisplayFunctionEventControlLandRv.setVisibility(vis);
        mPlaybackBottomLandLL.setVisibility(vis);
        if (!visible) {
            dismissDisplayModeWindow();
        }
    }

    /**
     * A null message clears the prompt. The button flag is always sent as true, and errorType goes
     * along as the tip type.
     */
    private void showPlayPromptOnFloat(String msg, int imageResId, int errorType) {
        Bundle bundle = new Bundle();
        bundle.putString("play_prompt", msg);
        bundle.putInt("play_prompt_iv", imageResId);
        bundle.putBoolean("play_prompt_btn", true);
        bundle.putInt("bundle_show_tfcard_or_cloud_error_type", errorType);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    /**
     * A null message clears the error. For the TF presenter the generic playback-failure text is
     * flagged as needing reconnection and playback stops. mFloatViewBridge answers
     * play_prompt_conn by calling reconnectAndPlay at the bar position.
     */
    private void showPlayErrorOnFloat(String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("play_error", msg);
        if(msg != null){
            boolean isNeedReConnection = mEventControlPresenter.equals(mCommonEventControlPresenter)&msg.equals(getSourceString(SRC_preview_no_video_playback_fail));
            bundle.putBoolean("play_need_connect", isNeedReConnection);
            if(isNeedReConnection && msg.equals(getSourceString(SRC_preview_no_video_playback_fail))){
                mEventControlPresenter.stopPlay();
            }
        }

        ContactBridge.send(mFloatViewBridge, bundle);
    }

    /**
     * Shows or hides the overlay; it is used after a successful capture.
     */
    private void setFloatViewVisible(boolean visible) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_visibility", visible);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    /**
     * Sent as false while the user touches the time bar, and as true on release or when a key,
     * date or calendar day is chosen.
     */
    private void setFloatViewTimeAction(boolean action) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("float_display_action", action);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    /**
     * Does nothing when getCalendarDialog(false) returns null. The schedule load comes back
     * through showRecordSchedule. Only a clicked selection closes the dialog, resets an expired TF
     * trial and plays the chosen day without resetting split mode.
     */
    private void showCalendarDialog() {
        Dialog dialog = getCalendarDialog(false);
        if (dialog == null) {
            return;
        }
        mEventControlPresenter.loadRecordSchedule();
        X35CalendarDialog calendarDialog = (X35CalendarDialog) dialog;
        calendarDialog.enableLandMode(true);
        calendarDialog.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                if (isClick) {
                    calendarDialog.dismiss();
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
     * X35系列设备使用其它卡温馨提示弹窗
     */
    private CommonTipDialog mOtherCardDialog;
    /**
     * Built and filled once with the device name; later calls only show it again. onDestroyView
     * dismisses it if it is showing.
     */
    private void showUsingOtherCard() {

        if (mOtherCardDialog == null) {
            mOtherCardDialog = new CommonTipDialog(getActivity());
            mOtherCardDialog.setFixWidth(true);
            mOtherCardDialog.show();
            mOtherCardDialog.hideCancelBtn();
            mOtherCardDialog.mConfirmBtn.setText(SRC_newbie_guide_text_1);
            mOtherCardDialog.mContentTv.setText(String.format(getSourceString(SRC_devicelist_third_party_4G_cards_prompt), mEventConfigPresenter.getDeviceName()));
        }
        if (!mOtherCardDialog.isShowing()) {
            mOtherCardDialog.show();
        }
    }

    /**
     * Shows a focusable toast-style popup centred in the anchor's window. Touches outside close
     * it, and mHandler closes it after 3 s if it is still showing.
     */
    private void showAsTopWindow(View anchor, String msg) {

        int[] location = new int[2];
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.toast_rectangle, null);
        TextView toastMsg = contentView.findViewById(R.id.toast_msg);
        toastMsg.setText(msg);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        anchor.getLocationOnScreen(location);
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        popupWindow.update();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, 3000);
    }

    /**
     * Does nothing when leave is refused or the bar has no blocks. The config presenter builds the
     * page bundle for the bar's current time, and a null bundle aborts. TF trial packages get a
     * toast instead. Otherwise playback stops and the cloud or TF download route opens.
     */
    private void gotoDownload() {
        if (!leave()) {
            return;
        }
        if(!mDateTimeBar.isBlockEmpty()){
            boolean isCloud = mEventControlPresenter.equals(mCloudEventControlPresenter);
            Bundle bundle = mEventConfigPresenter.configDownloadPage(isCloud, mDateTimeBar.getCurrentTimeInSecond() * 1000L);
            if (bundle == null) {
                return;
            }
            if(!isCloud && mEventConfigPresenter.isIOTOnTrialPackage(false)){//IOT用于给试用用户提示
                JAToast2.makeText(getContext(),getText(SRC_free_trial_4G_download_video)).show();
                return;
            }
            if(mEventControlPresenter.stopPlay()) {
                mEventControlPresenter.stopAllRecord();
                if (!isCloud) {
                    showStopPlayState();
                    mEventControlPresenter.enableSound(false, true, false, false);
                }
                showPlayButton();
            }
            RouterUtil.build(isCloud ? "/ModuleMain/CloudVideoDownloadActivity" : "/ModuleMain/TFCardVideoDownloadActivity").with(bundle).navigation();
        }
    }

    /**
     * Appends minutes with ' and seconds with " to the localised prefix. 0 or less gives prefix+0,
     * 45 gives 45", 120 gives 2' and 125 gives 2'5". The result is kept in mRecordTotalTime and
     * sent only while the total is shown.
     */
    private void showRecordDuration(int totalSecond) {
        StringBuilder builder = new StringBuilder(getSourceString(SRC_src_device_playback_Total_video));
        if (totalSecond <= 0) {
            mRecordTotalTime = builder.append("0").toString();
        } else {
            int minute = totalSecond / 60;
            int second = totalSecond % 60;
            if (minute == 0) {
                mRecordTotalTime = String.format(builder.append("%1$d\"").toString(), second);
            } else if (second == 0) {
                mRecordTotalTime = String.format(builder.append("%1$d'").toString(), minute);
            } else {
                mRecordTotalTime = String.format(builder.append("%1$d'%2$d\"").toString(), minute, second);
            }
        }
        if (mIsRecordTotalTimeShow) {
            notifyRecordTime(mRecordTotalTime);
        }
    }

    /**
     * Sent with sendByStick; a null time clears the total (see onLiveClicked).
     */
    private void notifyRecordTime(String time) {
        Bundle bundle = new Bundle();
        bundle.putString("record_total_time", time);
        ContactBridge.sendByStick(mFloatViewBridge, bundle);
    }

    /**
     * The stopped state is marked by disabling key 90; selectPlayMode enables it again for cloud.
     */
    private void showStopPlayState() {
        mViewHelper.setEnableStatus(false, 90);
    }

    @OnClick(R2.id.title_back_fl)
    public final void onBackClicked(View view) {
        // Goes through back(true), which rotates to portrait when visible.
        back(true);
    }

    @Override
    public boolean onDateItemClicked(View v, X35PlayDateRecyclerAdapter.DateInfo dateInfo, int position) {
        mDateChangePlayTimeInSec = 0;
        setFloatViewTimeAction(true);
        if (!leave()) {
            return false;
        }
        if (dateInfo.getStartTimeInMillis() <= 0) {
            showCalendarDialog();
        } else {
            changeIOTOnTrialStatus();
            start(dateInfo.getStartTimeInMillis(), false);
        }
        return true;
    }

    @OnClick(5565)
    void onLiveClicked(View view) {
        if (!leave()) {
            return;
        }

        if (mIsRecordTotalTimeShow) {
            notifyRecordTime(null);
            mIsRecordTotalTimeShow = false;
        }

        hideErrorPrompt();
        FunctionViewInfo info = mViewHelper.getFunctionView(94);
        if (info.isPressed() && mTopFunctionList.contains(info)){
            mViewHelper.setPressStatus(93, false, false);
            mViewHelper.setPressStatus(info, false, false);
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

    @Override
    public void showCaptureResult(boolean isSuccess, String displayIcon, boolean isPortrait) {
        super.showCaptureResult(isSuccess, displayIcon, isPortrait);
        if (getActivity() != null) {
            if (isSuccess) {
                getActivity().runOnUiThread(() -> {
                    togglePlayViewVisibility(false);
                    setFloatViewVisible(false);
                });
            }
        }
    }

    @Override
    public void showRecordStatus(int channel) {
        super.showRecordStatus(channel);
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
     * Created with the fragment, so setArguments and onCreateView can use them before any view
     * exists.
     */
    private final EventConfigContact.Presenter mEventConfigPresenter = new X35EventConfigPresenter();
    private final EventControlContact.Presenter mCommonEventControlPresenter = new CommonEventControlPresenter();
    private final EventControlContact.Presenter mCloudEventControlPresenter = new CloudEventControlPresenter();

    /**
     * 当前使用的播放控制（TF卡或云存储）
     */
    private EventControlContact.Presenter mEventControlPresenter;

    /**
     * 是否支持切换通道
     */
    private boolean mSupportChannelSwitch;

    /**
     * Last text built by showRecordDuration.
     */
    private String mRecordTotalTime;

    /**
     * Follows the last record_total_time seen by mFloatViewBridge, where non-null means shown;
     * showRecordDuration sends updates only while it is true.
     */
    private boolean mIsRecordTotalTimeShow;

    /**
     * Set by start(long, boolean) and by a played search result; onConfigurationChanged reports it
     * on rotation to portrait and then resets it.
     */
    private boolean mHasDateChanged = false;
    /**
     * 自动播放下一段
     */
    private static final int MESSAGE_PLAY_NEXT = 55;
    /**
     * 时间条停止移动后开始播放
     */
    private static final int MESSAGE_MOVE_TIMEBAR = 33;
    /**
     * 清除浮层上的时间条移动时间
     */
    private static final int MSG_SET_TIME_BAR_MOVE_FALSE = 44;
    /**
     * 检查IOT试用信息
     */
    private static final int MSG_PERFORM_IOT_ALERTING = 77;

    private int mLastCacheIndex = -1;

    private boolean showCloudUpgradeTip;
    /**
     * Handles overlay messages under the "float" tag. record_total_time is tracked even when
     * hidden, and everything else is ignored unless visible. Returns true only when a play_action
     * was handled, and null otherwise.
     */
    private final ContactBridge.Bridge mFloatViewBridge = new ContactBridge.Bridge() {
        @Override
        public String bridgeTag() {
            return "float";
        }

        @Override
        public Object onContactAvailable(Bundle data) {
            Object playBtnResult = null;
            if (data.containsKey("record_total_time")) {
                String time = data.getString("record_total_time");
                mIsRecordTotalTimeShow = time != null;
            }
            if (!getUserVisibleHint()) {
                return null;
            }
            if (data.containsKey("play_action")) {
                boolean isNeedPlay = data.getBoolean("play_action");
                // true plays at the bar position and false pauses; the trial counter is switched
                // on or off with the same value.
                if (isNeedPlay) {
                    mEventControlPresenter.startPlay(mDateTimeBar.getCurrentTimeInSecond());
                } else {
                    mEventControlPresenter.pausePlay();
                }
                playBtnResult = true;
                controlIOT4GTrailTimeTips(isNeedPlay);
            }

            if (data.containsKey("bundle_replay_action")){
                boolean isReplay = data.getBoolean("bundle_replay_action");
                if (isReplay) {
                    X35EventControl4LandFragment.this.start();
                    showPlayPromptOnFloat(null, 0, 0);
                }
            }

            if (data.containsKey("float_display_visibility")) {
                boolean visible = data.getBoolean("float_display_visibility");
                togglePlayViewVisibility(visible);
            }

            if (data.containsKey("play_prompt_conn") && data.getBoolean("play_prompt_conn")) {
                showPlayPromptOnFloat(null, 0, 0);
                mEventControlPresenter.reconnectAndPlay(mDateTimeBar.getCurrentTimeInSecond());
            }
            if (data.containsKey("bundle_show_tfcard_or_cloud_error_click")){
                int tipType;
                tipType = data.getInt("bundle_show_tfcard_or_cloud_error_click");
                // Type 1 opens TF settings. Types 2, 3 and 4 show the other-card dialog instead on
                // LTE devices that disable other cards; other values are ignored.
                switch (tipType) {
                    case 1:
                        // 跳转TF卡设置
                        mEventControlPresenter.gotoTfCardSetting();
                        break;
                    case 2:
                        // 跳转云存储迁移
                        if(mEventConfigPresenter.isLTEDevDisableOtherCard()){
                            showUsingOtherCard();
                            break;
                        }
                        mEventConfigPresenter.gotoCloudMigrateIfCan();
                        break;

                    case 3:
                        // 跳转云存储购买
                        if(mEventConfigPresenter.isLTEDevDisableOtherCard()){
                            showUsingOtherCard();
                            break;
                        }
                        mEventConfigPresenter.gotoCloudStoreIfCan();
                        break;
                    case 4:
                        // 打开云服务页面
                        if(mEventConfigPresenter.isLTEDevDisableOtherCard()){
                            showUsingOtherCard();
                            break;
                        }
                        // The cloud service page opens for a result, with the uid and channel
                        // taken from the config presenter's bundle.
                        Bundle cloudBundle = mEventConfigPresenter.getCloudServiceBundle();
                        Intent intentCloudService = new Intent(requireContext(), CloudServiceActivityV2.class);
                        intentCloudService.putExtra("uid_key", cloudBundle.getString("uid_key"));
                        intentCloudService.putExtra("channel", cloudBundle.getInt("channel"));
                        startActivityForResult(intentCloudService, REQUEST_CLOUD_STATUS);
                        break;
                    default:
                        break;
                }

            }

            if (data.containsKey("iot_on_trail_count_play")) {
                if(data.getBoolean("iot_on_trail_count_play")) {
                    showPlayPromptOnFloat(null, 0, 0);
                    IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
                    mEventControlPresenter.startPlay(mDateTimeBar.getCurrentTimeInSecond());
                }
            }

            // Only the TF presenter reacts. The overlay loses its play button and gets the
            // exhausted or remaining-time error, and the shared timeout tag is set. A posted task
            // then stops recording, disables the keys while passing key 90 to setEnableStatus
            // separately, and pauses playback.
            if (data.containsKey("iot_on_trail_count_timeout")) {
                // 此处判断一下,是否是 回放之后显示
                if(mCommonEventControlPresenter.equals(mEventControlPresenter)) {
                    int time = mEventConfigPresenter.getIOTOnTrialCanUseTime();
                    String errorMsg;
                    Bundle timeoutBundle = new Bundle();
                    timeoutBundle.putBoolean("play_btn", false); //off
                    // 播放状态关闭
                    if (time <= 0) {
                        errorMsg = getSourceString(SRC_devicelist_number_trial_been_exhausted);
                        timeoutBundle.putString("play_error", errorMsg);
                    } else {
                        errorMsg = getString(SRC_preview_trial_playback_over, "" + time);
                        timeoutBundle.putString("play_error", "iot_on_trail_count_timeout" + errorMsg);
                    }
                    ContactBridge.send(mFloatViewBridge, timeoutBundle);
                    //更新计时器状态
                    IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", true);
                    if (null != mHandler) {
                        mHandler.post(() -> {
                            if (mEventControlPresenter != null) {
                                mEventControlPresenter.stopRecord(false);
                            }
                            if (!mTopFunctionList.isEmpty()) {
                                //设置功能不可用
                                mViewHelper.setEnableStatus(false);
                                mViewHelper.setEnableStatus(mViewHelper.getFunctionView(90));
                            }
                            if (mEventControlPresenter != null)
                                mEventControlPresenter.pausePlay();
                        });
                    }
                }
            }

            if (data.containsKey("iot_on_trail_recharge")) {
                int type = data.getInt("iot_on_trail_recharge",0);
                goIOTStoreRecharge(type);
            }

            return playBtnResult;

        }
    };

    /**
     * Built once with outside-touch cancel turned off; its button opens the cloud store with the
     * fast-play refer tag, and later calls only show it again.
     */
    private CloudEquityTipsDialog mPlaybackFastBuyCloudTipsDialog;

    private void showPlaybackFastBuyCloudTipsDialog(){
        if(mPlaybackFastBuyCloudTipsDialog == null){
            mPlaybackFastBuyCloudTipsDialog = new CloudEquityTipsDialog(getContext());
            mPlaybackFastBuyCloudTipsDialog.setCanceledOnTouchOutside(false);
            mPlaybackFastBuyCloudTipsDialog.setFixWidth(true);
            mPlaybackFastBuyCloudTipsDialog.show();
            mPlaybackFastBuyCloudTipsDialog.setClickListener(v -> {
                mEventConfigPresenter.gotoCloudStoreIfCan(ReferConstant.CloudStoreV03.REFER_CLOUD_PLAYBACK_FAST_PLAY.referTag);
            });
        }
        if (!mPlaybackFastBuyCloudTipsDialog.isShowing()) {
            mPlaybackFastBuyCloudTipsDialog.show();
        }
    }

    @Override
    public boolean checkRecording() {
        if (mEventControlPresenter != null) {
            return mEventControlPresenter.checkRecording(getSourceString(SRC_preview_close_recording_operate));
        } else {
            return super.checkRecording();
        }
    }

    @Override
    public void showIOTOnTrialTips(DeviceWrapper deviceWrapper, int packageType, String toastMsg) {
        if (packageType == X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM) {
            Bundle bundle = new Bundle();
            bundle.putString("iot_on_trail_show_tips", toastMsg);
            bundle.putBoolean("iot_on_trail_show_tips_config", true);
            bundle.putInt("iot_on_trail_show_tips_TYPE", 2);
            ContactBridge.send(mFloatViewBridge, bundle);
        }
    }

    @Override
    public void hideIOTOnTrialTips(DeviceWrapper deviceWrapper, int packageType, boolean isWaitingForPlayState) {

    }

    /**
     * Starts (true) or stops (false) the overlay's trial counter for tips type 2.
     */
    private void controlIOT4GTrailTimeTips(boolean isNeedOpen){
        Bundle bundle = new Bundle();
        bundle.putBoolean("iot_on_trail_count", isNeedOpen);
        bundle.putInt("iot_on_trail_show_tips_TYPE", 2);
        ContactBridge.send(mFloatViewBridge, bundle);
    }

    /**
     * Called before new playback from a drag release, the calendar or the day row. When the TF
     * trial has timed out, playback stops with the flag set to true, both shared tags are cleared
     * and the overlay is told to reset.
     */
    private void changeIOTOnTrialStatus(){
        // 试用计时已结束时重置计时状态
        if (mEventControlPresenter.equals(mCommonEventControlPresenter) &&
                IOTOnTrialTipsTool.getDefault().getTipsTimeOutTag("preview_with_playback",false)) {
            mEventControlPresenter.stopPlay(true);
            //更新计时器状态
            IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", false);
            IOTOnTrialTipsTool.getDefault().setTipsTimeOutTag("preview_with_playback", false);
            Bundle reset = new Bundle();
            reset.putBoolean("iot_on_trail_reset", true);
            ContactBridge.send(mFloatViewBridge, reset);
        }
    }

    /**
     * Does nothing when the bundle is null. When isLieJuStyle() is true, the card manager opens.
     * "from" 24 opens the cloud store route. "from" 22 opens the official account page when the
     * uid is missing or a recharge URL exists, and the cloud store otherwise. Any other value
     * opens the card manager.
     */
    private void goIOTStoreRecharge(int type) {
        Bundle bundle = mEventConfigPresenter.handleIOTRecharge();
        if (bundle == null) {
            return;
        }
        boolean monoStyle = JAODMManager.mJAODMManager.getJaMe().isLieJuStyle();
        int fromType = bundle.getInt("from");
        if (monoStyle) {
            startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
        } else if (fromType == 24) {
            //走购买流程
            RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
        } else if (fromType == 22) {
            String uidKey = bundle.getString("uid_key");
            String rechargeUrl = bundle.getString("recharge_url");
            if (uidKey == null || !TextUtils.isEmpty(rechargeUrl)) {
                startActivity(new Intent(requireContext(), OfficialAccountRechargeActivity.class).putExtras(bundle));
            } else {
                RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
            }
        } else {
            startActivity(new Intent(requireContext(), X35DevSetting4gCardManagerActivity.class).putExtras(bundle));
        }
    }
    @Override
    public final void openMiniProgram(LTEAPI api, Bundle bundle) {
        WeChatMiniProgramUtil.getInstance().setCallback(new WeChatMiniProgramUtil.Callback() {
            @Override
            public void onFailed() {
                String rechargeUrl = api.getRechargeUrl();
                // 优先根据是否有公众号的链接展示公众号
                if (!TextUtils.isEmpty(api.getOfficialAccountRechargeUrl())) {
                    startActivity(new Intent(getContext(), OfficialAccountRechargeActivity.class).putExtras(bundle));
                } else if (!TextUtils.isEmpty(rechargeUrl)) {
                    RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
                }
            }
        });

        WeChatMiniProgramUtil.getInstance().openMini(getContext(), api.getRechargeMiniProgram().getConfig().getId(), api.getRechargeMiniProgram().getConfig().getPath());
    }

    /**
     * Runs on the main looper; onDestroyView removes everything queued. MESSAGE_MOVE_TIMEBAR first
     * resets an expired TF trial. Without playNext, the active presenter plays at the bar
     * position, with an extra true argument for cloud. On success, a pressed and listed key 94
     * makes the overlay show fast mode again.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_MOVE_TIMEBAR) {

                changeIOTOnTrialStatus();
                boolean playNext = (boolean) msg.obj;
                if (playNext) {
                    // Stored before start so showSearchResult plays from this second instead of
                    // its default event; recording is then ended without SD save.
                    mDateChangePlayTimeInSec = mDateTimeBar.getCurrentTimeInSecond();
                    start(mDateTimeBar.getCurrentTimeInMillis(), false);
                    mEventControlPresenter.stopRecord(false);
                } else {
                    boolean isPlaySuccess;
                    if (mEventControlPresenter.equals(mCommonEventControlPresenter)) {
                        isPlaySuccess = mEventControlPresenter.startPlay(mDateTimeBar.getCurrentTimeInSecond());
                    } else {
                        isPlaySuccess = mEventControlPresenter.startPlay(mDateTimeBar.getCurrentTimeInSecond(), true);
                    }

                    if (isPlaySuccess) {
                        FunctionViewInfo speed = mViewHelper.getFunctionView(94);
                        if (speed.isPressed() && mTopFunctionList.contains(speed)) {
                            sendReplayState(true);
                        }
                    }
                }
            } else if (msg.what == MSG_SET_TIME_BAR_MOVE_FALSE) {
                Bundle bundle = new Bundle();
                bundle.putString("timebar_move_time", null);
                ContactBridge.send(mFloatViewBridge, bundle);
            } else if (msg.what == MESSAGE_PLAY_NEXT) {
                // Queued by autoPlayNext.
                mEventControlPresenter.playNext();
            } else if (msg.what == MSG_PERFORM_IOT_ALERTING) {
                // Queued by show4FirstFrame during TF playback.
                mEventConfigPresenter.checkIOTOnTrialInfo();
            }
        }
    };

}
