/*
 * Lists one device's alarm messages for a chosen day and plays the picture and clip of the
 * selected one above the list. Each filter (day, type, channel, device) rebuilds a window of epoch
 * seconds and asks the config presenter for a list. The list comes back through
 * showAlertMessageListResult, which fills the adapter, picks the incoming or first message and
 * passes it to itemClick to load its picture and start playback. Paging uses mPageTime as a cursor
 * and, with no filter set, steps back one day at a time within three days. A Handler times the
 * new-message banner and the cloud-purchase tip.
 */
package com.bravora.modulemain.alertmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.app.jagles.util.Memory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalvafen.device.dialog.X35DeviceNoFlowTipsDialog;
import com.dalvafen.http.log.ans.MessageCenterPlotLogger;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.bravora.commonutils.base.RequestCallback;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.pojo.ThumbInfo;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.TimeoutManager;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.X35MessageItemAdapter;
import com.bravora.modulemain.decoration.AlertMessageStickHeaderDecoration;
import com.bravora.modulemain.dialog.AlertMessageFilterDialog;
import com.bravora.modulemain.dialog.AlertMessageFilterTimeDialog;
import com.bravora.modulemain.dialog.AlertMessageListLandPopupWindow;
import com.bravora.modulemain.dialog.BuyCloudTipsPopupWindow;
import com.bravora.modulemain.dialog.TimezoneTipPopupWindow;
import com.bravora.modulemain.pojo.FilterTypeInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

/**
 * <pre>
 *     desc   : 报警消息
 * </pre>
 */
public class AlertMessageDisplayActivity extends BaseAlertMessageDisplayActivity implements X35MessageItemAdapter.OnItemClickListener, Observer {

    /**
     * Delay before the cloud-purchase tip is checked: showNoTFCardWithBuyCloud posts
     * BUY_CLOUD_TIPS with this 10,000 ms delay, and the handler shows the tip only if the
     * presenter still says it should be shown today.
     */
    private static final int SHOW_OR_HIDE_CLOUD_BUY_TIPS_TIME = 10 * 1000;
    /**
     * Handler message code for the delayed cloud-purchase tip; a device switch and every page
     * change remove pending copies, so the tip does not appear for a device or screen the user has
     * already left.
     */
    public static final int BUY_CLOUD_TIPS = 187;
    /**
     * Handler message code and delay (5,000 ms) for hiding the new-message banner after a
     * notification for the selected device arrives.
     */
    private static final int NEW_MESSAGE_DELAY_WHAT = 170;
    private static final int NEW_MESSAGE_DELAY = 5 * 1000;

    private X35MessageItemAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Midnight of the day whose messages are listed. initData parses it from the incoming message
     * or today, and the time filter replaces it; resetTime derives the request window from it, so
     * it must be set before any request.
     */
    private Date mSelectedDate;
    /**
     * Month-day formatter for visible dates; initView may switch its time zone to the incoming
     * message's zone so the label matches that message's own day.
     */
    protected SimpleDateFormat mDateFormat;
    /**
     * Year-month-day formatter shared by initData and requestTimeAllow. Its time zone is mutable
     * shared state: initData may set it to the message's zone, and every requestTimeAllow call
     * resets it to the phone's default zone.
     */
    protected SimpleDateFormat mDateFormat1;
    /**
     * Key for the in-memory list cache, in yyyy-MM-dd form, read once in afterPresenterInited.
     */
    private String dateStr;

    /**
     * Request window in epoch seconds, inclusive at both ends. For a whole day mEndTime is
     * mStartTime + 86,399; mPageTime is the cursor sent on load-more and starts equal to mEndTime.
     */
    private int mStartTime;
    private int mEndTime;
    private int mPageTime;
    /**
     * Chosen message types. It starts with one entry keyed "all", which getRequestTypeStringArray
     * turns into a null type filter; the filter callbacks replace the whole list, and the
     * replacement may be null.
     */
    private List<FilterTypeInfo> mSelectTypeList;
    private BuyCloudTipsPopupWindow mBuyCloudTipsPopupWindow;

    /**
     * Channels to filter by, sent only for devices with more than one channel; an empty list
     * leaves the label at all channels. It is cleared when another device is picked.
     */
    private List<Integer> mSelectChannels = new ArrayList<>();

    // 网络切换后（非Gsm）重新检查试用信息
    private final BroadcastReceiver mDeviceNetWorkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "net_work_change".equals(intent.getAction())) {
                if (!"Gsm".equals(intent.getStringExtra("current_net_work"))) {
                    mConfigPresenter.checkIOTOnTrialInfo();
                } else {
                    // On Gsm the flag is cleared instead, so the next first frame in onFirstFrame
                    // sends the trial check again.
                    hasSendOnTrialDecrement = false;
                }
            }
        }
    };

    @BindView(6915)
    View mListHolderLayout;

    @BindView(4509)
    TextView mAlertMessageDayTv;
    @BindView(4570)
    TextView mAlertMessageTypeTv;
    @BindView(4513)
    TextView mAlertMessageDeviceTv;

    @BindView(4505)
    TextView mAlertMessageCompleteVideoTv;

    @BindView(6012)
    TextView mGotoBuyTv;

    @BindView(4551)
    TextView mSelectChannelTv;

    @BindView(5581)
    TextView mDisplayPlaybackTv;

    @BindView(4553)
    TextView mMessageSelectTypeBinocularTv;

    @BindView(4538)
    CheckBox mRecordLandCb;
    @BindView(4531)
    ImageView mListLandIv;
    @BindView(4548)
    ImageView mScreenShotLandIv;

    @BindView(7229)
    TextView mDateTv;
    @BindView(7236)
    RecyclerView mRecyclerView;
    @BindView(7238)
    SmartRefreshLayout mSwipeRefresh;
    @BindView(7327)
    ImageView mNoAlertMessageIv;
    @BindView(7330)
    TextView mNoAlertMessageTv;
    @BindView(7329)
    LinearLayout mNoAlertMessageLl;
    @BindView(7315)
    TextView mNewsTv;
    @BindView(7235)
    TextView mMsgNumTv;
    @BindView(4527)
    LinearLayout mFunctionMenuLl;
    @BindView(4528)
    LinearLayout mFunctionMenuLlLand;

    @BindView(4529)
    FrameLayout mFunctionMenuLoadPictureFl;
    @BindView(4534)
    LinearLayout mPlayLl;

    @BindView(7140)
    LinearLayout mMessageListLl;

    @BindView(7138)
    LinearLayout mMessageFilterLl;

    @BindView(4508)
    LinearLayout mMessageDaySelectLl;

    @BindView(4512)
    LinearLayout mMessageDeviceSelectLl;

    @BindView(4550)
    LinearLayout mSelectChannelLl;

    @BindView(4552)
    LinearLayout mMessageSelectTypeBinocularFilterLl;

    @BindView(4537)
    CheckBox mRecordCb;

    @BindView(4547)
    ImageView mScreenShotIv;

    @BindView(7239)
    ImageView mTimezoneDiffIv;

    /**
     * Receiver for arriving notifications; registered once in initBase, then unregistered and
     * nulled in onDestroy.
     */
    private BroadcastReceiver mNewsReceiver;
    /**
     * Main-thread handler for the banner timeout and the cloud tip. onDestroy clears its queue and
     * nulls it, which is why every user of it checks for null first.
     */
    private Handler mHandler;

    /**
     * True when the launching intent's "from" extra is 38; for binocular devices this swaps the
     * normal filter bar for the binocular type filter in configView.
     */
    private boolean mComeFromBinocularMessageCentre;

    // 流量不足提示弹框
    private X35DeviceNoFlowTipsDialog deviceNoFlowTipsDialog;
    /**
     * Landscape list popup, created on first use and reused; it is handed the same adapter as the
     * portrait list each time it opens.
     */
    private AlertMessageListLandPopupWindow alertMessageListLandPopupWindow;

    /**
     * Which filter produced the latest full request: 0 time, 1 type, 2 channel, -1 none.
     * handleNoAlertMsgUI reads it to choose the empty-list text and then sets it back to -1.
     */
    private int filterType = -1;

    /**
     * Wall-clock millis when recording began; onRecordCheckedChanged refuses to stop a recording
     * that is less than one second old.
     */
    private long startTime;
    /**
     * Message passed in through the intent's "extra". It decides the first day shown and is
     * selected when the first list holding an item with the same handled time arrives, after which
     * it is set to null so later refreshes select the top item.
     */
    protected AlertMessageInfo mComingMessageInfo;

    private AlertMessageFilterDialog alertMessageFilterDialog;
    private AlertMessageFilterTimeDialog alertMessageFilterTimeDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alert_message_display;
    }

    /**
     * Shows the cached list for dateStr after a 1,000 ms delay when the cache has one, and
     * otherwise requests the first page. Relies on mAdapter and mHandler, which initView and
     * initBase create, already existing.
     */
    @Override
    protected void afterPresenterInited() {
        super.afterPresenterInited();
        AlertMessageList alertMessageList = AlertMessageMemoryCacheTool.getInstance().getCacheByDate(dateStr);
        mAdapter.clearAlarmNativeAd(alertMessageList);
        if (alertMessageList != null && alertMessageList.getList() != null) {
            mHandler.postDelayed(() -> showAlertMessageListResult(true, false, alertMessageList), 1000L);
        } else {
            requestAlertMessageList(false);
        }
    }

    /**
     * On return, restarts the auto-hide timer of the play controls if a clip had loaded, resumes
     * playback at mPlayTimeInSec + mPlayProgress when a clip was playing and not paused, then
     * rechecks the time-zone hint.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mLoadVideoSuccess) {
            cancelAlphaAnimator();
            TimeoutManager.getInstance().doTask(mDisappearTag);
        }
        if (mIsVideoPlaying && !mIsPause) {
            mEventControlPresenter.startPlay(mPlayTimeInSec + mPlayProgress);
        }
        mIsFinished = false;
        checkShowTimezoneDiffTip();
    }

    /**
     * Shows the time-zone hint only when the device zone differs from the phone's raw offset. The
     * device value is read as hours times 100, so 800 gives (800 / 100) * 3,600,000 = 28,800,000
     * ms, matching a phone at UTC+8 and hiding the icon. Integer division drops any remainder
     * below 100, and -1 means no zone and hides the icon.
     */
    private void checkShowTimezoneDiffTip() {
        // 无有效时区时不提示
        int timezone = mConfigPresenter.getTimezone();
        if (timezone != -1) {
            int deviceZoneMills = (timezone / 100) * 60 * 60 * 1000;
            int curZoneMills = TimeZone.getDefault().getRawOffset();
            boolean deviceTimeDiffWithMobile = (deviceZoneMills - curZoneMills) != 0;
            mTimezoneDiffIv.setVisibility(deviceTimeDiffWithMobile ? View.VISIBLE : View.GONE);
        } else {
            mTimezoneDiffIv.setVisibility(View.GONE);
        }
    }

    /**
     * Stops playback unless the user had already paused it. Recording is stopped too, and
     * scrolling disabled on multi-channel devices, when checkRecording(null) returns false, the
     * same result the filter handlers treat as a recording in progress; sound is switched off if
     * it was on.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mLoadVideoSuccess) {
            cancelAlphaAnimator();
            TimeoutManager.getInstance().cancelTask(mDisappearTag);
        }
        if (mIsVideoPlaying) {
            if (!mIsPause) {
                mEventControlPresenter.stopPlay(true);
            }
            if (!mEventControlPresenter.checkRecording(null)) {
                mEventControlPresenter.stopRecord(false);
                if (mConfigPresenter.getSelectDevice().getChannelCount() > 1) {
                    mRenderPipe.enableScroll(false);
                }
            }
            if (mIsSoundOn) {
                mEventControlPresenter.enableSound(false, true);
            }
        }
    }

    /**
     * Tears down so late callbacks find nothing to act on: receivers are unregistered, dialogs and
     * the cloud tip dismissed, the device observer removed and playback stopped before the handler
     * queue is cleared and nulled; usage logs are flushed last, just before the base class runs.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(mDeviceNetWorkChangeReceiver);
        if (alertMessageFilterDialog != null && alertMessageFilterDialog.isShowing()) {
            alertMessageFilterDialog.dismiss();
        }
        if (alertMessageFilterTimeDialog != null && alertMessageFilterTimeDialog.isShowing()) {
            alertMessageFilterTimeDialog.dismiss();
        }
        if (deviceNoFlowTipsDialog != null && deviceNoFlowTipsDialog.isShowing()) {
            deviceNoFlowTipsDialog.dismiss();
        }
        dismissBuyCloudTips();
        DeviceWrapper deviceWrapper = mConfigPresenter.getSelectDevice();
        if (deviceWrapper != null) {
            deviceWrapper.removeObserver(this);
        }
        // Playback is stopped here without conditions, whereas onPause only stops it when playing
        // and not paused.
        mEventControlPresenter.stopPlay(true);
        TimeoutManager.getInstance().removeTask(mDisappearTag);

        if (mNewsReceiver != null) {
            LocalBroadcastManager.getInstance(AlertMessageDisplayActivity.this).unregisterReceiver(mNewsReceiver);
            mNewsReceiver = null;
        }
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        mAlertMessageLogger.Stay();
        mAlertMessageLogger.upload();

        super.onDestroy();
    }

    /**
     * Reads the launch extras, observes the selected device so thumbnails can refresh, and
     * registers both receivers. The notification receiver is registered before mHandler exists, so
     * it checks mHandler for null before posting the banner timeout.
     */
    @Override
    protected void initBase(Intent intent) {
        super.initBase(intent);
        this.mComeFromBinocularMessageCentre = intent.getIntExtra("from", 0) == 38;
        mComingMessageInfo = (AlertMessageInfo) intent.getSerializableExtra("extra");
        DeviceWrapper deviceWrapper = mConfigPresenter.getSelectDevice();
        if (deviceWrapper != null) {
            deviceWrapper.addObserver(this);
        }

        mAlertMessageLogger.Page(5003);
        if (mNewsReceiver == null) {
            mNewsReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("notification_arrived".equals(intent.getAction())) {
                        if (null == mConfigPresenter.getSelectDevice()) {
                            return;
                        }
                        String uid = intent.getStringExtra("uid_key");
                        // Only notifications for the selected device count, and the banner is
                        // shown only while the selected day is today and it is not already
                        // visible; the handler hides it after NEW_MESSAGE_DELAY.
                        if (mConfigPresenter.getSelectDevice().getUID().equals(uid)) {
                            if (mNewsTv.getVisibility() != View.VISIBLE) {
                                if (DateUtil.getDateBetweenToDay(mSelectedDate) == 0) {
                                    mNewsTv.setVisibility(View.VISIBLE);
                                    if (null != mHandler) {
                                        mHandler.sendEmptyMessageDelayed(NEW_MESSAGE_DELAY_WHAT, NEW_MESSAGE_DELAY);
                                    }
                                }
                            }
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter("notification_arrived");
            LocalBroadcastManager.getInstance(AlertMessageDisplayActivity.this).registerReceiver(mNewsReceiver, filter);
        }
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case NEW_MESSAGE_DELAY_WHAT:
                        // 8 is the value of View.GONE, so this hides the banner only when it is
                        // not already gone.
                        if (8 != mNewsTv.getVisibility()) {
                            mNewsTv.setVisibility(View.GONE);
                        }
                        break;
                    case BUY_CLOUD_TIPS:
                        // The tip is shown only if the presenter confirms, for this screen's tag,
                        // that it should appear today; otherwise the message is dropped.
                        if (mConfigPresenter.checkTodayShouldShowBuyCloudTips(getDisplayViewTag())) {
                            showBuyCloudTips();
                        }
                        break;
                    default:
                        break;
                }

            }
        };
        // The type filter starts as the single "all" entry, which requests every type.
        mSelectTypeList = new ArrayList<>();
        FilterTypeInfo allTypeInfo = new FilterTypeInfo(1, "all", getString(SrcStringManager.SRC_AlarmMessage_all_type));
        mSelectTypeList.add(allTypeInfo);

        // Network changes come through the application's local broadcast manager; onDestroy
        // unregisters with that same instance.
        IntentFilter filter = new IntentFilter("net_work_change");
        LocalBroadcastManager.getInstance(getApplication()).registerReceiver(mDeviceNetWorkChangeReceiver, filter);
    }

    /**
     * Switches the screen to another device. Pending cloud tips are dropped, the observer moves
     * from the old device to the new one, and every presenter gets the new uid with channel 0
     * before the adapter and layout are rebuilt. The old device is read before setArguments so the
     * observer can still be removed from it.
     */
    private void updateDevice(DeviceWrapper deviceWrapper) {
        if (mHandler != null) {
            mHandler.removeMessages(BUY_CLOUD_TIPS);
        }
        dismissBuyCloudTips();
        DeviceWrapper oldDeviceWrapper = mConfigPresenter.getSelectDevice();
        if (oldDeviceWrapper != null) {
            oldDeviceWrapper.removeObserver(this);
        }
        deviceWrapper.addObserver(this);

        Bundle bundle = new Bundle();
        bundle.putString("uid_key", deviceWrapper.getInfo().getEseeid());
        bundle.putInt("channel", 0);
        // Battery busy handling is switched off while the presenters change device and switched
        // back on afterwards.
        mConfigPresenter.handleBatteryBusyStatus(false);
        mConfigPresenter.setArguments(bundle);
        // Passes the channel of the message that was current, or -1 when there was none.
        mConfigPresenter.onDeviceChange(mMessageInfo != null ? mMessageInfo.getChannel() : -1);
        mCloudEventControlPresenter.setArguments(bundle);
        mCommonEventControlPresenter.setArguments(bundle);
        mConfigPresenter.handleBatteryBusyStatus(true);
        // A new adapter is built because its layout flags (multi-channel, dual, triple, linkage
        // lens) come from the device.
        initAdapter();
        configView();
        mStretchingIv.setVisibility(mConfigPresenter.getSelectDevice().isDualCameraDevice() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initAnimation() {
        super.initAnimation();
        mPlayDisappearAnimation = getHideAnimator(mPlayLl, mFunctionMenuLl, mFunctionMenuLlLand);
        // The play controls fade out 5,000 ms after this task runs; onResume and
        // togglePlayInfoView call doTask on the tag, while onPause and showLoadFailTips cancel it.
        mDisappearTag = TimeoutManager.getInstance().addTask(5000, tag -> runOnUiThread(() -> mPlayDisappearAnimation.start()));
    }

    /**
     * First page and load-more differ only in the cursor: a fresh request sends mEndTime,
     * load-more sends mPageTime, the time of the last loaded item. The channel list is sent only
     * for devices with more than one channel, otherwise null.
     */
    private void requestAlertMessageList(boolean isLoadMore) {
        mConfigPresenter.requestAlertMessageList(isLoadMore, null, mStartTime, mEndTime, isLoadMore ? mPageTime : mEndTime,
                getRequestTypeStringArray(), mConfigPresenter.getSelectDevice().getInfo().getChannel_count() > 1 ? mSelectChannels : null);
    }

    /**
     * Builds the type filter sent with the request, or null for no filter when the list is null,
     * empty or just "all". Some types pull in a partner: ["hd", "one_key_call"] becomes ["hd",
     * "fd", "one_key_call", "call_no_answer"], and "doorbell_call" adds "doorbell_no_answer".
     */
    private String[] getRequestTypeStringArray() {
        if (mSelectTypeList == null
                || mSelectTypeList.size() == 0) {
            return null;
        }

        if (mSelectTypeList.size() == 1 && "all".equals(mSelectTypeList.get(0).getKey())) {
            return null;
        }

        List<String> list = new ArrayList<>();
        for (int i = 0; i < mSelectTypeList.size(); i++) {
            String key = mSelectTypeList.get(i).getKey();
            list.add(key);
            if ("hd".equals(key)) {
                list.add("fd");
            } else if ("one_key_call".equals(key)) {
                list.add("call_no_answer");
            } else if ("doorbell_call".equals(key)) {
                list.add("doorbell_no_answer");
            }
        }
        return list.toArray(new String[0]);
    }

    /**
     * Builds the list, sticky date header, date labels and filter bar. It uses mDateFormat and
     * mSelectedDate, so initData must have run first.
     */
    @Override
    protected void initView() {
        super.initView();
        initAdapter();

        final AlertMessageStickHeaderDecoration decoration = new AlertMessageStickHeaderDecoration(this);
        mRecyclerView.addItemDecoration(decoration);
        // The header label is sized to the widest date text the decoration measures, so its width
        // does not jump as dates change while scrolling.
        int maxTextWidth = decoration.calculateTextRect(this);
        mDateTv.setWidth(maxTextWidth);
        // The decoration reports the date and count of the group at the top of the list; the
        // labels are rewritten only when either text changed.
        decoration.setOnDateChangeListener((dateContent, msgNum) -> {
            if (!dateContent.equals(mDateTv.getText().toString()) || !msgNum.equals(mMsgNumTv.getText().toString())) {
                mDateTv.setText(dateContent);
                mMsgNumTv.setText(msgNum);
            }
        });

        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // The day label uses the incoming message's own time zone, so a message near midnight
        // shows the day it has in that zone.
        if (mComingMessageInfo != null) {
            mDateFormat.setTimeZone(mComingMessageInfo.getHandledTime().getFormatTimezone());
            mAlertMessageDayTv.setText(mDateFormat.format(mComingMessageInfo.getHandledTime().time()));
        } else {
            mAlertMessageDayTv.setText(DateUtil.getDateStrMonthDay(new Date()));
        }

        mAlertMessageTypeTv.setText(SrcStringManager.SRC_AlarmMessage_all_type);
        mSelectChannelTv.setText(SrcStringManager.SRC_message_All_channels);

        mSelectChannelLl.setVisibility(mConfigPresenter.getSelectDevice().getInfo().getChannel_count() > 1 ? View.VISIBLE : View.GONE);
        // With a single device the device selector is hidden, and the day selector is centred with
        // its left margin removed to take the freed space.
        mMessageDeviceSelectLl.setVisibility(DeviceListManager.getDefault().getListSize() > 1 ? View.VISIBLE : View.GONE);
        if (mMessageDeviceSelectLl.getVisibility() == View.GONE) {
            mMessageDaySelectLl.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mMessageDaySelectLl.getLayoutParams();
            layoutParams.leftMargin = 0;
            mMessageDaySelectLl.setLayoutParams(layoutParams);
        }

        if (DateUtil.getDateBetweenToDay(mSelectedDate) == 0) {
            mDateTv.setText(getString(SrcStringManager.SRC_MJRefreshHeaderDateTodayText));
        } else {
            mDateTv.setText(mDateFormat.format(mComingMessageInfo.getHandledTime().time()));
        }

        configView();


        // 0.5f * 255 = 127.5, which Math.round turns into 128.
        Drawable background = mNewsTv.getBackground();
        if (null != background) {
            //设置透明度
            background.setAlpha(Math.round(0.5f * 255));
            mNewsTv.setBackground(background);
        }

        // Pull-to-refresh clears the no-more-data state and the banner and rebuilds the full-day
        // window; both refresh and load-more finish at once, without a request, when the day is
        // three or more days before today.
        mSwipeRefresh.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                mSwipeRefresh.resetNoMoreData();
                mNewsTv.setVisibility(View.GONE);
                resetTime();
                if (requestTimeAllow(mStartTime)) {
                    requestAlertMessageList(false);
                } else {
                    mSwipeRefresh.finishRefresh();
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                if (requestTimeAllow(mStartTime)) {
                    requestAlertMessageList(true);
                } else {
                    mSwipeRefresh.finishLoadMore();
                }
            }
        });

        // The placeholder stays visible until the first list result arrives, which
        // showAlertMessageListResult hides.
        mListHolderLayout.setVisibility(View.VISIBLE);
        mTimezoneDiffIv.setOnClickListener(this::showTimezoneDiffTip);
    }

    private void showTimezoneDiffTip(View view) {
        TimezoneTipPopupWindow window = new TimezoneTipPopupWindow(this);
        window.showAsDropDown(view);
    }

    /**
     * Creates a fresh adapter from the selected device's capabilities and attaches it;
     * updateDevice calls this again on a device change, so any reference held to an older adapter
     * goes stale.
     */
    private void initAdapter() {
        mAdapter = new X35MessageItemAdapter(
                mConfigPresenter.getSelectDevice().getChannelCount() > 1,
                mConfigPresenter.getSelectDevice().isDualCameraDevice(),
                mConfigPresenter.getSelectDevice().isTripleCameraDevice(),
                mConfigPresenter.getSelectDevice().isLensSupportLinkageDevice(),
                true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * Lays out the picture-in-picture areas and filter bar for the device type. Triple-camera
     * devices show the extra float layout; dual-camera devices show the float area (unless triple)
     * and pick which view is large by lens linkage; binocular devices hide the playback button
     * and, when opened from the binocular message centre, use their own type filter. Other devices
     * hide the float area and show playback.
     */
    private void configView() {
        if (mConfigPresenter.getSelectDevice().isTripleCameraDevice()) {
            mDisplayViewFloat1Layout.setVisibility(View.VISIBLE);
            mDiverView1.setVisibility(View.VISIBLE);
        } else {
            mDisplayViewFloat1Layout.setVisibility(View.GONE);
            mDiverView1.setVisibility(View.GONE);
        }
        if (mConfigPresenter.getSelectDevice().isDualCameraDevice()) {
            if (!mConfigPresenter.getSelectDevice().isTripleCameraDevice()) {
                mDisplayAreaFlFloat.setVisibility(View.VISIBLE);
            }
            if (mConfigPresenter.getSelectDevice().isLensSupportLinkageDevice()) {
                changePipViewLayoutParams(mDisplayAreaFlFloat, mDisplayFl, false);
            } else {
                changePipViewLayoutParams(mDisplayFl, mDisplayAreaFlFloat, false);
            }

            if (mConfigPresenter.getSelectDevice().isBinocularDevice()) {
                mDisplayPlaybackTv.setVisibility(View.GONE);
                if (mComeFromBinocularMessageCentre) {
                    mMessageFilterLl.setVisibility(View.GONE);
                    mMessageSelectTypeBinocularFilterLl.setVisibility(View.VISIBLE);
                    mMessageSelectTypeBinocularTv.setText(SrcStringManager.SRC_AlarmMessage_all_type);
                    mSelectChannelLl.setVisibility(View.GONE);
                }
            }
        } else {
            mDisplayAreaFlFloat.setVisibility(View.GONE);
            mDisplayPlaybackTv.setVisibility(View.VISIBLE);
            if (!isGLSurfaceViewBigScreen()) {
                changePipViewLayoutParams(mDisplayFl, mDisplayAreaFlFloat, false);
            }
            if (mComeFromBinocularMessageCentre) {
                mMessageFilterLl.setVisibility(View.VISIBLE);
                mMessageSelectTypeBinocularFilterLl.setVisibility(View.GONE);
            }
            mSelectChannelTv.setText(SrcStringManager.SRC_message_All_channels);
            mSelectChannelLl.setVisibility(mConfigPresenter.getSelectDevice().getInfo().getChannel_count() > 1 ? View.VISIBLE : View.GONE);
        }
        // Playback is disabled and dimmed when another SIM card is in use or the LTE card reports
        // an exception.
        if (mConfigPresenter.isUsingOtherCard() || mConfigPresenter.isLteCardStateException()) {
            mDisplayPlaybackTv.setEnabled(false);
            mDisplayPlaybackTv.setAlpha(0.5f);
        }
    }

    /**
     * Creates both date formats and fixes mSelectedDate to midnight of the starting day: the
     * incoming message's day in its own time zone, else today. resetTime then writes mDateTv, so
     * views must be bound before this runs.
     */
    @Override
    protected void initData() {
        super.initData();
        mDateFormat = new SimpleDateFormat("MM-dd", Locale.US);
        mDateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        if (mComingMessageInfo != null) {
            mDateFormat1.setTimeZone(mComingMessageInfo.getHandledTime().getFormatTimezone());
            dateStr = mDateFormat1.format(mComingMessageInfo.getHandledTime().time());
        } else {
            dateStr = DateUtil.getDateStrYearMonthDay(new Date());
        }
        mSelectedDate = mDateFormat1.parse(dateStr, new ParsePosition(0));
        resetTime();
    }

    private void resetTime() {
        // Whole-day window: a midnight of 1,700,006,400 s gives mStartTime 1,700,006,400 and
        // mEndTime 1,700,092,799, and the paging cursor restarts at the end.
        mStartTime = (int) (mSelectedDate.getTime() / 1000);
        mEndTime = mStartTime + 24 * 60 * 60 - 1;
        mPageTime = mEndTime;

        // The header reads the today text for the current day, otherwise the month-day of the
        // selected date.
        if (DateUtil.getDateBetweenToDay(mSelectedDate) == 0) {
            mDateTv.setText(getString(SrcStringManager.SRC_MJRefreshHeaderDateTodayText));
        } else {
            mDateTv.setText(mDateFormat.format(mSelectedDate.getTime()));
        }
    }


    /**
     * Landscape: the video fills the screen, portrait chrome and the list are hidden, the
     * landscape menu and list button appear, and the adapter switches to its dark style. Spliced
     * multi-channel views stop keeping aspect first.
     */
    @Override
    protected void changeLandView() {
        if (mEventControlPresenter.isChannelSplicing()) {
            mRenderPipe.enableKeepAspect(false, mEventControlPresenter.getCurrentChannel());
        }
        mDisplayScreenshotSnv.setVisibility(View.GONE);
        if (mConfigPresenter.getSelectDevice().isDualCameraDevice()) {
            mDisplayScreenshotSnvDualCamera.setVisibility(View.GONE);
            changeOrientationPipViewLayoutParams();
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDisplayFl.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            mDisplayFl.setLayoutParams(layoutParams);
        }
        mTitleFl.setVisibility(View.GONE);
        mMessageListLl.setVisibility(View.GONE);
        mFullScreenIv.setVisibility(View.GONE);
        mSoundIv.setVisibility(View.GONE);
        mDownloadIv.setVisibility(View.GONE);
        mFunctionMenuLl.setVisibility(View.GONE);
        mListLandIv.setVisibility(View.VISIBLE);
        mFunctionMenuLlLand.setVisibility(View.VISIBLE);
        if (null != mAdapter) {
            mAdapter.setDark(true);
        }

        // The pause button gets a 30 dp start margin in landscape; changePortView puts it back to
        // 5 dp.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPauseIv.getLayoutParams();
        params.setMarginStart((int) (DisplayUtil.dip2px(this, 30)));
        mPauseIv.setLayoutParams(params);
        // The trial-time tip is placed 50 dp from the top in landscape.
        if (trialTipsTarget != null) {
            trialTipsTarget.showTop((int) DisplayUtil.dip2px(this, 50));
        }
    }

    /**
     * Portrait: restores the list, title and buttons, dismisses the landscape list popup, and
     * returns the video to its stored height, or the default dimension while mDisplayAreaHeight is
     * still 0. The function menu reappears only if a clip is playing.
     */
    @Override
    protected void changePortView() {
        if (null != alertMessageListLandPopupWindow && alertMessageListLandPopupWindow.isShowing()) {
            alertMessageListLandPopupWindow.dismiss();
        }
        mDisplayScreenshotSnv.setVisibility(View.GONE);
        if (mConfigPresenter.getSelectDevice().isDualCameraDevice()) {
            mDisplayScreenshotSnvDualCamera.setVisibility(View.GONE);
            changeOrientationPipViewLayoutParams();
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDisplayFl.getLayoutParams();
            layoutParams.height = mDisplayAreaHeight == 0 ? getResources().getDimensionPixelSize(R.dimen.main_display_area_default_height) : mDisplayAreaHeight;
            mDisplayFl.setLayoutParams(layoutParams);
        }
        mTitleFl.setVisibility(View.VISIBLE);
        mMessageListLl.setVisibility(View.VISIBLE);
        mFullScreenIv.setVisibility(View.VISIBLE);
        mSoundIv.setVisibility(View.VISIBLE);
        if (mIsVideoPlaying) {
            mFunctionMenuLl.setVisibility(View.VISIBLE);
        }
        mFunctionMenuLlLand.setVisibility(View.GONE);
        mListLandIv.setVisibility(View.GONE);
        if (null != mAdapter) {
            mAdapter.setDark(false);
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPauseIv.getLayoutParams();
        params.setMarginStart((int) (DisplayUtil.dip2px(this, 5)));
        params.setMarginEnd(0);
        mPauseIv.setLayoutParams(params);

        if (trialTipsTarget != null) {
            // The portrait tip offset is computed once, the first time it is needed, from the
            // title and display heights less the progress bar and 34 dp, then reused.
            if (trialTimeTipsOffset == 0) {
                trialTimeTipsOffset = mTitleFl.getHeight() + mDisplay.getHeight() - mProgressSb.getHeight() - (int) DisplayUtil.dip2px(this, 34);
            }
            trialTipsTarget.showTop(trialTimeTipsOffset);
        }
    }

    /**
     * When the empty-list panel is showing, reload means requesting the list again; otherwise the
     * base class handles the reload.
     */
    @Override
    void onClickedReload() {
        if (mNoAlertMessageLl.getVisibility() == View.VISIBLE) {
            hideDisplayReloadTipsView();
            requestAlertMessageList(false);
        } else {
            super.onClickedReload();
        }
    }

    /**
     * Saving needs storage write permission; without it the permission is requested and nothing is
     * saved on this tap.
     */
    @OnClick(4545)
    void onClickedSavePhoto() {
        if (!PermissionUtil.isHasSDCardWritePermission(this)) {
            PermissionUtil.requestSDCardWrite(this);
        } else {
            savePhoto();
        }
    }

    @OnClick(5581)
    void onClickedPlayback() {
        goPlayback();
        mAlertMessageLogger.PlaybackNum();
    }

    /**
     * Opens the full recording. If playback never reported a position, mPlayTimeInSec falls back
     * to the alarm time in seconds, e.g. 1,700,000,123,456 ms gives 1,700,000,123. Playback stops
     * first, and the cloud-or-card choice is passed as whether the active presenter is the cloud
     * one.
     */
    @OnClick(4505)
    void onCompleteVideoClicked() {
        if (mPlayTimeInSec == 0) {
            mPlayTimeInSec = (int) (mAlarmTimeInMillis / 1000);
        }
        mEventControlPresenter.stopPlay(true);
        beforeGotoOtherPage("PlayBack");
        mConfigPresenter.gotoCompleteVideo(mPlayTimeInSec, mEventControlPresenter.equals(mCloudEventControlPresenter), getDisplayViewTag());
    }

    /**
     * Status 1 means playing; any other value counts as paused and disables the capture, record,
     * sound and stretch controls. The status is copied onto the current message unless exit has
     * begun, and the selected row is redrawn with the "playStatus" payload.
     */
    @Override
    protected void updatePlayStatus(int status) {
        mIsPause = status != 1;
        mPauseIv.setImageResource(mIsPause ? R.mipmap.video_ic_pause_1 : R.mipmap.video_ic_playing);
        enableFunction(!mIsPause);
        if (null != mMessageInfo && !hasBeginExit) {
            mMessageInfo.setPlayStatus(status);
        }
        mAdapter.notifyItemChanged(mAdapter.getSelectedIndex(), "playStatus");
    }

    /**
     * Disabled controls are dimmed to 0.3 alpha; each portrait control and its landscape twin are
     * changed together.
     */
    private void enableFunction(boolean enable) {
        mScreenShotIv.setEnabled(enable);
        mScreenShotIv.setAlpha(enable ? 1f : 0.3f);
        mScreenShotLandIv.setEnabled(enable);
        mScreenShotLandIv.setAlpha(enable ? 1f : 0.3f);
        mRecordCb.setEnabled(enable);
        mRecordCb.setAlpha(enable ? 1f : 0.3f);
        mRecordLandCb.setEnabled(enable);
        mRecordLandCb.setAlpha(enable ? 1f : 0.3f);
        mSoundIv.setEnabled(enable);
        mSoundIv.setAlpha(enable ? 1f : 0.3f);
        mSoundLandIv.setEnabled(enable);
        mSoundLandIv.setAlpha(enable ? 1f : 0.3f);
        mStretchingIv.setEnabled(enable);
        mStretchingIv.setAlpha(enable ? 1f : 0.3f);
    }

    /**
     * Ignored while the tips panel is visible. The popup is built once with the time and type
     * callbacks; each time it opens it is given the current adapter, date, types, device and
     * presenter, since updateDevice and the filters can replace these between showings.
     */
    @OnClick(4531)
    void onMessageListLandClicked() {
        if (mTipsLl.getVisibility() == View.VISIBLE) {
            return;
        }
        if (alertMessageListLandPopupWindow == null) {
            alertMessageListLandPopupWindow = new AlertMessageListLandPopupWindow(this);
            alertMessageListLandPopupWindow.setOnAlertMessageFilterListener(new AlertMessageListLandPopupWindow.OnAlertMessageFilterListener() {
                @Override
                public void onTimeSelect(int startTime, int endTime) {
                    handleTimeSelect(startTime, endTime);
                }

                @Override
                public void onTypeSelectItemClick(List<FilterTypeInfo> typeList) {
                    handleTypeSelect(typeList);
                }
            });
        }
        if (!alertMessageListLandPopupWindow.isShowing()) {
            alertMessageListLandPopupWindow.setAdapter(mAdapter);
            alertMessageListLandPopupWindow.setDate(mSelectedDate);
            alertMessageListLandPopupWindow.setTypeList(mSelectTypeList);
            alertMessageListLandPopupWindow.setDeviceWrapper(mConfigPresenter.getSelectDevice());
            alertMessageListLandPopupWindow.setMaxDaySelect(2);
            alertMessageListLandPopupWindow.setEventControlPresenter(mEventControlPresenter);
            alertMessageListLandPopupWindow.showComeFromBinocularMessageCentreView(this.mComeFromBinocularMessageCentre);
            alertMessageListLandPopupWindow.show(mDisplay);
        }
    }

    /**
     * Both checkboxes share this handler. Mirroring the state onto the other orientation's box
     * keeps them in step, and a state change there re-enters this handler. Starting needs a
     * playing, unpaused clip and storage permission; a missing clip resets both boxes to
     * unchecked, while the permission case returns after asking and leaves them as they are.
     */
    @OnCheckedChanged({4537, 4538})
    void onRecordCheckedChanged(boolean checked) {
        if (isLandscapeDisplay()) {
            mRecordCb.setChecked(checked);
        } else {
            mRecordLandCb.setChecked(checked);
        }
        if (checked) {
            if (mEventControlPresenter.isRecording(mMessageInfo.getChannel())) {
                return;
            }
            if (!mIsVideoPlaying || mIsPause) {
                showToast(SrcStringManager.SRC_preview_wait_tips);
                mRecordCb.setChecked(false);
                mRecordLandCb.setChecked(false);
                return;
            }
            if (!PermissionUtil.isHasSDCardWritePermission(this)) {
                PermissionUtil.requestSDCardWrite(this);
                return;
            }
            mEventControlPresenter.startRecord();
            startTime = System.currentTimeMillis();
            mAlertMessageLogger.RecordNum();
        } else {
            // A stop within 1,000 ms of the start is refused with a toast and both boxes are
            // checked again.
            if (System.currentTimeMillis() - startTime < 1000) {
                JAToast.show(this, SrcStringManager.SRC_deviceSetting_time_too_short_prompt);
                mRecordCb.setChecked(true);
                mRecordLandCb.setChecked(true);
                return;
            }
            mEventControlPresenter.stopRecord(true);
            if (mConfigPresenter.getSelectDevice().getChannelCount() > 1) {
                mRenderPipe.enableScroll(false);
            }
        }
    }

    /**
     * Capture needs a playing, unpaused clip, storage permission and 50 * 1024 * 1024 = 52,428,800
     * bytes free; each failed check stops with a toast or a permission request.
     */
    @OnClick({4547, 4548})
    void onClickCapture() {
        if (!mIsVideoPlaying || mIsPause) {
            showToast(SrcStringManager.SRC_preview_wait_tips);
            return;
        }
        if (!PermissionUtil.isHasSDCardWritePermission(this)) {
            PermissionUtil.requestSDCardWrite(this);
            return;
        }
        if (!Memory.hasEnoughMemory(50 * 1024 * 1024)) {
            showToast(SrcStringManager.SRC_play_screenshot_fail);
            return;
        }
        mEventControlPresenter.capture();
        mAlertMessageLogger.ScreenShotNum();
    }

    /**
     * Flips the sound flag and updates both orientation icons to match.
     */
    @OnClick({4571, 4572})
    void onSoundClicked() {
        mIsSoundOn = !mIsSoundOn;
        mEventControlPresenter.enableSound(mIsSoundOn, false, true);
        mSoundIv.setImageResource(mIsSoundOn ? R.mipmap.video_ic_sound : R.mipmap.video_ic_mute);
        mSoundLandIv.setImageResource(mIsSoundOn ? R.mipmap.video_ic_sound : R.mipmap.video_ic_mute);
    }

    /**
     * Both purchase buttons open the cloud store, each with its own referral tag.
     */
    @OnClick(6012)
    public void clickGotoBuy(View view) {
        goCloudStoreWithTag(ReferConstant.CloudStoreV03.REFER_MESSAGE_BUY_CLOUD_TO_CHECK_SEVEN_DAY.referTag);
    }

    @OnClick(5530)
    public void clickGotoBuyV2(View view) {
        goCloudStoreWithTag(ReferConstant.CloudStoreV03.REFER_MESSAGE_PLAYBACK_BUY_CLOUD_SEE_COMPLETE.referTag);
    }

    /**
     * Runs before leaving for another page. It cancels the pending cloud tip, marks the current
     * message as not playing unless the target is Setting, uploads the playback log flagged by
     * whether the target is PlayBack and, on Exit, uploads the plot log once, guarded by
     * hasUpLoadPlotLog.
     */
    @Override
    protected void beforeGotoOtherPage(String targetPage) {
        if (null != mHandler) {
            mHandler.removeMessages(BUY_CLOUD_TIPS);
        }
        if (!"Setting".equals(targetPage) && mMessageInfo != null) {
            // 标记为非播放状态
            mMessageInfo.setPlayStatus(0);
        }

        mConfigPresenter.uploadANSPlayBackLog(targetPage.equals("PlayBack"));

        if (!hasUpLoadPlotLog) {
            // 重复退出时可能调用多次 此处应做判断
            // X35回放打点参数
            if ("Exit".equals(targetPage)) {
                hasUpLoadPlotLog = true;
                mConfigPresenter.uploadANSPlayPlotLog();
            }
        }
    }

    @Override
    public void showUsingOtherCardError() {
    }

    /**
     * Reports the failure with the message resource id as the reason text.
     */
    @Override
    public void showPlayError(int errMessageId, int instanceId) {
        super.showPlayError(errMessageId, instanceId);
        recordLogInfoAndUpload(false, false, "" + errMessageId);
    }

    /**
     * First decoded frame: marks the clip as playing, applies the sound state, logs a cloud or
     * card load by which presenter is active, and uploads the plot log once. The trial check runs
     * when there is no tip yet, its countdown has ended, or no check has been sent since the flag
     * was last cleared.
     */
    @Override
    protected void onFirstFrame(int width, int height) {
        if (!mIsVideoPlaying) {
            mIsVideoPlaying = true;
        }
        mEventControlPresenter.enableSound(mIsSoundOn, false);
        if (mEventControlPresenter.equals(mCloudEventControlPresenter)) {
            mAlertMessageLogger.CloudLD();
            MessageCenterPlotLogger.get().CloudLD();
            MessageCenterPlotLogger.get().cloudLoadStatus(true);
        } else {
            mAlertMessageLogger.TFLD();
            MessageCenterPlotLogger.get().TFLD();
            MessageCenterPlotLogger.get().cardLoadStatus(true);
        }
        if (!hasUpLoadPlotLog) {
            mConfigPresenter.uploadANSPlayPlotLog();
            hasUpLoadPlotLog = true;
        }

        mLoadVideoSuccess = true;
        hideLoadPictureView();
        updatePlayStatus(1);
        runOnUiThread(() -> togglePlayInfoView(true));
        if (trialTipsTarget == null || trialTipsTarget.hasTimeOut() || !hasSendOnTrialDecrement) {
            hasSendOnTrialDecrement = true;
            mConfigPresenter.checkIOTOnTrialInfo();
        }

        // Triple-camera devices get their float view back here, after itemClick hid it while
        // switching messages.
        if (mConfigPresenter.getSelectDevice().isTripleCameraDevice()) {
            mDisplayAreaFlFloat.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shows or hides the play controls for the current orientation: no argument toggles, true or
     * false forces the state. Nothing changes in portrait before a clip has loaded, or while the
     * picture-loading panel is shown. Showing restarts the auto-hide timer and hides the thin
     * progress bar; hiding shows that bar only while a clip plays.
     */
    @Override
    protected void togglePlayInfoView(boolean... forceShow) {
        if ((!isLandscapeDisplay() && !mLoadVideoSuccess) || mFunctionMenuLoadPictureFl.getVisibility() == View.VISIBLE) {
            return;
        }

        // -1 marks no forced state, so the current visibility decides.
        int visibleStatus = -1;
        if (forceShow.length > 0) {
            visibleStatus = forceShow[0] ? View.VISIBLE : View.GONE;
        }

        if (isLandscapeDisplay()) {
            if (visibleStatus < 0) {
                visibleStatus = mFunctionMenuLlLand.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            }
            mFunctionMenuLlLand.setVisibility(visibleStatus);
        } else {
            if (visibleStatus < 0) {
                visibleStatus = mFunctionMenuLl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            }
            mFunctionMenuLl.setVisibility(visibleStatus);
        }
        mPlayLl.setVisibility(visibleStatus);
        if (visibleStatus == View.VISIBLE) {
            mProgressSbHide.setVisibility(View.GONE);
            cancelAlphaAnimator();
            TimeoutManager.getInstance().doTask(mDisappearTag);
        } else {
            if (mIsVideoPlaying) {
                mProgressSbHide.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showTitle(String desc) {
        super.showTitle(desc);
        mAlertMessageDeviceTv.setText(desc);
    }

    @Override
    public void thumbClick(AlertMessageInfo messageInfo, int position) {

    }

    /**
     * Handles a list result on the UI thread and ignores it once the screen is finishing, exiting
     * or has no adapter. A successful first page replaces the list and selects a row; a successful
     * load-more appends. A failed load-more may extend the window to an earlier day; a failed
     * first page shows the empty state.
     */
    @Override
    public void showAlertMessageListResult(boolean success, boolean loadMore, AlertMessageList alertMessageList) {
        runOnUiThread(() -> {
            if (isFinishing() || mAdapter == null || hasBeginExit) {
                return;
            }
            if (mListHolderLayout.getVisibility() != View.GONE) {
                mListHolderLayout.setVisibility(View.GONE);
            }
            mSwipeRefresh.finishRefresh();
            mSwipeRefresh.finishLoadMore();
            if (success) {
                List<AlertMessageInfo> list = alertMessageList.getList();
                if (loadMore) {
                    mAdapter.addMessageItems(list);
                } else {
                    mAdapter.setMessageItems(list);
                    // A successful first page is expected to hold at least one item; the top one
                    // is the default selection.
                    mMessageInfo = list.get(0);

                    int tempSelectIndex = 0;
                    // Matches the incoming message by handled time; on a match that message object
                    // becomes current and the field is cleared, so it is used only once.
                    if (mComingMessageInfo != null) {
                        for (int i = 0; i < list.size(); i++) {
                            AlertMessageInfo messageInfo = list.get(i);
                            if (mComingMessageInfo.getHandledTime().time() == messageInfo.getHandledTime().time()) {
                                mMessageInfo = mComingMessageInfo;
                                mComingMessageInfo = null;
                                tempSelectIndex = i;
                                break;
                            }
                        }
                    }
                    mAdapter.setSelectedIndex(tempSelectIndex);
                    itemClick(alertMessageList.getList().get(tempSelectIndex), tempSelectIndex);

                    // The first row scrolls flush to the top, while any other selected row is
                    // placed 50 dp below it.
                    int top = tempSelectIndex == 0 ? 0 : (int) (DisplayUtil.dip2px(this, 50));
                    mLinearLayoutManager.scrollToPositionWithOffset(tempSelectIndex, top);
                    if (mRecyclerView.getVisibility() != View.VISIBLE) {
                        mNoAlertMessageLl.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);

                    }
                    mAlertMessageLogger.MsgCnt(alertMessageList.getCount());
                    if (null != alertMessageListLandPopupWindow && alertMessageListLandPopupWindow.isShowing()) {
                        alertMessageListLandPopupWindow.showListViewOrEmpty(true);
                    }
                    // 更新消息数量
                    String msgCountWithMarketTemp = "(" + getString(SrcStringManager.SRC_messages_Total) + ")";
                    // The total label drops messages folded into merged items: a total of 20 with
                    // 3 merged shows 17 in the format string.
                    int afterMergeCount = calculateMsgNumAfterMerge(mAdapter, 0, alertMessageList.getCount());
                    mMsgNumTv.setText(String.format(msgCountWithMarketTemp, afterMergeCount + ""));
                }
                // The next load-more starts from the time of the last item received.
                mPageTime = (int) list.get(list.size() - 1).getTime();
                mConfigPresenter.analyseMsgInfo(list);
            } else {
                // Load-more found nothing. With an empty list the footer ends without the no-more
                // state. A type label other than all types, a window not exactly 86,399 s long, or
                // a channel label other than all channels counts as a filter and ends with no more
                // data.
                if (loadMore) {
                    List<AlertMessageInfo> dataList = mAdapter.getDataList();
                    if (dataList == null || dataList.isEmpty()) {
                        mSwipeRefresh.finishLoadMore(0, true, false);
                        return;
                    } else if (!mAlertMessageTypeTv.getText().toString().equals(getString(SrcStringManager.SRC_AlarmMessage_all_type))
                            || mEndTime - mStartTime != 24 * 60 * 60 - 1
                            || !mSelectChannelTv.getText().toString().equals(getString(SrcStringManager.SRC_message_All_channels))) {
                        //筛选了类型、时间或通道时不再往前一天加载
                        mSwipeRefresh.finishLoadMore(0, true, true);
                        return;
                    }

                    // Otherwise the window rolls back a day. With today's start T, the day starts
                    // are T, T-86,400 and T-172,800. If the oldest loaded item is from today or
                    // yesterday, a window starting at T-86,400 moves to [T-172,800, T-86,401]; if
                    // it is from today, a window starting at T moves to [T-86,400, T-1]. Anything
                    // else ends with no more data.
                    long lastDataListMinsecs = dataList.get(mAdapter.getItemCount() - 1).getHandledTime().time();
                    Date endDateBeforeSet = new Date(lastDataListMinsecs);
                    int newEndSecs = mStartTime - 1;
                    int[] dayTimeBetweenToDay = new int[3]; //今天到前两天的00：00：00秒时间
                    for (int i = 0; i < dayTimeBetweenToDay.length; i++) {
                        dayTimeBetweenToDay[i] = getCurrentDateStartTime() - 24 * 60 * 60 * i;
                    }
                    for (int i = 0; i < dayTimeBetweenToDay.length - 1; i++) {
                        //结束年月日跟今天相差i天
                        if (DateUtil.getDateBetweenToDay(endDateBeforeSet) == i) {
                            for (int j = i + 1; j < dayTimeBetweenToDay.length; j++) {
                                if (mStartTime == dayTimeBetweenToDay[j - 1]) {
                                    mStartTime = dayTimeBetweenToDay[j];
                                    mEndTime = newEndSecs;
                                    mPageTime = newEndSecs;
                                    //再加载一次
                                    requestAlertMessageList(true);
                                    return;
                                }
                            }
                        }
                    }

                    mSwipeRefresh.finishLoadMore(0, true, true);
                } else {
                    handleNoAlertMsgUI();
                    if (null != alertMessageListLandPopupWindow && alertMessageListLandPopupWindow.isShowing()) {
                        alertMessageListLandPopupWindow.showListViewOrEmpty(false);
                    }
                }
            }
        });
    }

    // 顶部消息数量需要减去聚合消息中其他相同类型消息的数量（只计算总列表的第一页的消息）
    private int calculateMsgNumAfterMerge(X35MessageItemAdapter mAdapter, int page, int totalNum) {
        // Subtracts merged messages from the server total. A negative page or missing adapter, a
        // negative merge count, or one at or above the total leaves the total unchanged, so 10
        // merged of 10 still shows 10.
        if (page < 0 || mAdapter == null) {
            return totalNum;
        }

        int mergeMsgNum = mAdapter.getFirstPageHasMergeCount(page);
        if (mergeMsgNum < 0 || mergeMsgNum >= totalNum) {
            return totalNum;
        }
        int afterMergeCount = totalNum - mergeMsgNum;
        return afterMergeCount;
    }

    /**
     * Local midnight of today in epoch seconds, used as day 0 when load-more rolls back.
     */
    public int getCurrentDateStartTime() {
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return (int) (cal.getTime().getTime() / 1000);
    }

    /**
     * Tapping a row with status 1 or 2 toggles pause and status 3 replays; any other tap selects
     * that message. The previous message is reset to status 0, recording and playback stop, the
     * message is marked read, and its type then picks a tip (card error, no card, low battery,
     * call, missed call, wrong password) or the picture-and-playback path.
     */
    @Override
    public void itemClick(AlertMessageInfo messageInfo, int position) {
        if (1 == messageInfo.getPlayStatus() || 2 == messageInfo.getPlayStatus()) {
            onClickedPause();
            return;
        } else if (3 == messageInfo.getPlayStatus()) {
            onReplayClicked();
            return;
        }

        if (null != mMessageInfo) {
            mMessageInfo.setPlayStatus(0);
        }

        mPauseIv.setImageResource(R.mipmap.video_ic_playing);

        mLoadVideoSuccess = false;
        if (mIsVideoPlaying) {
            checkStopRecord(true);
        }
        mEventControlPresenter.stopPlay(true);
        mConfigPresenter.readMessage(messageInfo);
        mAdapter.setSelectedIndex(position);
        mAlertMessageLogger.AlarmClick();
        String type = messageInfo.getType();
        // Tip-only types show a tip and log the reason, most of them also resetting progress; only
        // the final branch loads the picture and plays.
        if ("tf_error".equals(type)) {
            showTipsView(getString(SrcStringManager.SRC_alarm_tf_exception), getString(SrcStringManager.SRC_playback_Immediate_repair));
            recordLogInfoAndUpload(false, false, "TF卡异常");
        } else if ("tf_not_exist".equals(type)) {
            showTipsView(getString(SrcStringManager.SRC_playback_No_TFcard_found));
            recordLogInfoAndUpload(false, false, "未找到TF卡");
        } else if ("bc_lowpower2".equals(type)) {
            AlertMessageInfo.extraParam extraParam = messageInfo.getExtraParam();
            String key = "";
            if (extraParam != null) {
                key = extraParam.getBckey();
            }
            showTipsView(getString(SrcStringManager.SRC_message_Battery_lower_charge, key), "");
            resetPlayProgress();
            recordLogInfoAndUpload(false, false, "低电量");
        } else if ("one_key_call".equals(type)) {
            showTipsView(getString(SrcStringManager.SRC_call_device_called), "");
            resetPlayProgress();
            recordLogInfoAndUpload(false, false, "一键呼叫");
        } else if ("call_no_answer".equals(type)) {
            showTipsView(getString(SrcStringManager.SRC_call_not_answered), "");
            resetPlayProgress();
            recordLogInfoAndUpload(false, false, "一键呼入（未接听）");
        } else if (SrcStringManager.SRC_devicelist_wrong_user_name_password == mConfigPresenter.getSelectDevice().getConnectDescription()) {
            showTipsView(getString(SrcStringManager.SRC_device_password_error));
            return;
        } else {
            // The previous channel is read before mMessageInfo is replaced; -1 means nothing was
            // selected.
            int preChannel = mMessageInfo == null ? -1 : mMessageInfo.getChannel();
            int curChannel = messageInfo.getChannel();
            mMessageInfo = messageInfo;
            //切图时 如果pip则防遮罩
            if (mConfigPresenter.getSelectDevice().isTripleCameraDevice()) {
                mDisplayAreaFlFloat.setVisibility(View.GONE);
                if (!isGLSurfaceViewBigScreen()) {
                    changePipViewLayoutParams(mDisplayFl, mDisplayAreaFlFloat, false);
                }
            }
            loadPictureAndPlayVideo(preChannel, curChannel);
            // A trial countdown that has run out is reset to one play's worth for the new message
            // and its time-out panel hidden, with the flag cleared so onFirstFrame sends a new
            // check.
            runOnUiThread(() -> {
                if (trialTipsTarget != null && trialTipsTarget.hasTimeOut()) {
                    hasSendOnTrialDecrement = false;
                    trialTipsTarget.resetCountWithMax(mConfigPresenter.getIOTOnTrialPlayOnce());
                    mOnTrialTimeOutTipsLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Blocks playback when the card presenter is active on a speed-limited 4G link, showing the
     * no-data dialog once (later calls just return true), or when another card is in use or the
     * LTE card reports an exception.
     */
    @Override
    protected boolean needStopPlay() {
        if (mCommonEventControlPresenter.is4GSpeedLimited() && mCommonEventControlPresenter.equals(mEventControlPresenter)) {
            if (deviceNoFlowTipsDialog != null) {
                return true;
            }
            hideLoading();
            deviceNoFlowTipsDialog = new X35DeviceNoFlowTipsDialog(this, mEventControlPresenter.getDeviceWrapper());
            if (!deviceNoFlowTipsDialog.isShowing()) {
                deviceNoFlowTipsDialog.show();
            }
            return true;
        } else if (mCommonEventControlPresenter.isUsingOtherCard() || mConfigPresenter.isLteCardStateException()) {
            hideLoading();
            return true;
        }
        return false;
    }

    /**
     * Shows the picture-loading panel in place of the play and function controls;
     * togglePlayInfoView leaves the controls alone while it is visible.
     */
    public void showLoadPictureView() {
        mPlayLl.setVisibility(View.GONE);
        mFunctionMenuLl.setVisibility(View.GONE);
        mFunctionMenuLlLand.setVisibility(View.GONE);
        mFunctionMenuLoadPictureFl.setVisibility(View.VISIBLE);
    }

    /**
     * Hides that panel and the loading indicator; hideLoading picks which indicator by whether a
     * picture is loaded.
     */
    public void hideLoadPictureView() {
        mFunctionMenuLoadPictureFl.setVisibility(View.GONE);
        hideLoading();
    }

    /**
     * 加载图片，然后播放视频
     *
     * @param newDevice      上一条消息的播放通道，没有时为-1
     * @param currentChannel 当前点击的播放通道
     */
    private void loadPictureAndPlayVideo(int newDevice, int currentChannel) {
        mConfigPresenter.selectChannel(currentChannel);
        mCloudEventControlPresenter.selectChannel(currentChannel);
        mCommonEventControlPresenter.selectChannel(currentChannel);

        String imageUrl = mMessageInfo.getOssImageUrl();
        // Cleared first so hideLoading and showLoadFailTips treat the new message as picture-less
        // until its file arrives.
        mThumbInfo = null;
        if (TextUtils.isEmpty(imageUrl)) {
            showTipsView(getString(SrcStringManager.SRC_message_Failed_get_alarm_picture),
                    getString(SrcStringManager.SRC_message_View_playback_video));
            playVideo(mMessageInfo);
        } else {
            getImage(imageUrl, (isSuccess, thumbInfo) -> runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                if (isSuccess && !TextUtils.isEmpty(thumbInfo.getFilePath())) {
                    mThumbInfo = thumbInfo;
                    mConfigPresenter.loadPicture(thumbInfo.getFilePath(), newDevice);
                    showLoadPictureView();
                } else {
                    showTipsView(getString(SrcStringManager.SRC_message_Failed_get_alarm_picture),
                            getString(SrcStringManager.SRC_message_View_playback_video));
                }
                playVideo(mMessageInfo);
            }));
        }
    }

    /**
     * Downloads the URL to a local file with Glide and reports it as a JPEG ThumbInfo; an empty
     * URL or a failed load reports false with null. Returning false from both listener methods
     * keeps Glide's own handling, and submit starts the load without a view target.
     */
    private void getImage(String url, RequestCallback<ThumbInfo> callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.result(false, null);
            }
        } else {
            Glide.with(this).asFile().load(url).addListener(new RequestListener<File>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    if (callback != null) {
                        callback.result(false, null);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    if (callback != null) {
                        ThumbInfo thumbInfo = new ThumbInfo();
                        thumbInfo.setMimeType("image/jpeg");
                        thumbInfo.setFilePath(resource.getAbsolutePath());
                        callback.result(true, thumbInfo);
                    }
                    return false;
                }
            }).submit();
        }
    }

    /**
     * Sets the tip text and button on the UI thread. An empty first button text hides the button;
     * no text shows the offline help label; any other text is shown with ">" appended, and the
     * view-playback button is also hidden on binocular devices. This method only ever hides the
     * button, never shows it.
     */
    @Override
    protected void showTipsView(String tips1, String... buttonTips) {
        runOnUiThread(() -> {
            mTipsTv.setText(tips1);
            if (buttonTips.length > 0 && buttonTips[0].equals(getString(SrcStringManager.SRC_message_View_playback_video))
                    && mConfigPresenter.getSelectDevice().isBinocularDevice()) {
                mTipsBtn.setVisibility(View.GONE);
            }
            if (buttonTips.length > 0 && buttonTips[0].equals("")) {
                mTipsBtn.setVisibility(View.GONE);
            } else {
                mTipsBtn.setText(buttonTips.length == 0 ? getString(SrcStringManager.SRC_devicelist_Offline_help_view) : buttonTips[0] + ">");
            }
            mTipsBtn.setPaintFlags(mTipsBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            mTipsLl.setVisibility(View.VISIBLE);
            hidePlayButton();
        });
        // Runs on the calling thread at once, not inside the posted block.
        hideLoadPictureView();
    }

    /**
     * With a picture loaded in landscape, the landscape menu stays up and its auto-hide timer is
     * cancelled so the controls remain reachable after a failed load.
     */
    @Override
    protected void showLoadFailTips() {
        super.showLoadFailTips();
        if (mThumbInfo != null && isLandscapeDisplay()) {
            mFunctionMenuLlLand.setVisibility(View.VISIBLE);
            mProgressSbHide.setVisibility(View.GONE);
            cancelAlphaAnimator();
            TimeoutManager.getInstance().cancelTask(mDisappearTag);
        }
    }

    @OnClick(4508)
    void onClickAlertMessageTimeFilter(View view) {
        handleClickTimeFilter(view);
        mAlertMessageLogger.DateFilterCnt();
    }

    @OnClick({4512, 4569, 4550, 4552})
    void onClickAlertMessageFilter(View view) {
        handleClickFilter(view);
    }

    /**
     * Tapping the new-message banner hides it and triggers a refresh, which also rebuilds the day
     * window.
     */
    @OnClick(7315)
    public void clickNews(View view) {
        view.setVisibility(View.GONE);
        mSwipeRefresh.autoRefresh();
    }

    /**
     * Taps toggle the day dialog. It is built once with mSelectedDate; each opening passes the
     * current device and refreshes the day markers.
     */
    private void handleClickTimeFilter(View filterView) {
        if (alertMessageFilterTimeDialog == null) {
            alertMessageFilterTimeDialog = new AlertMessageFilterTimeDialog(this, mSelectedDate);
            alertMessageFilterTimeDialog.setOnAlertMessageTimeSelectListener(this::onTimeSelect);
        }
        if (alertMessageFilterTimeDialog.isShowing()) {
            alertMessageFilterTimeDialog.dismiss();
        } else {
            alertMessageFilterTimeDialog.show();
            alertMessageFilterTimeDialog.setDeviceWrapper(mConfigPresenter.getSelectDevice());
            alertMessageFilterTimeDialog.checkDateDotMark();
        }
    }

    /**
     * Blocked while recording; handleTimeSelect checks this again, so the landscape popup path is
     * guarded as well.
     */
    private void onTimeSelect(int startTime, int endTime) {
        if (!mEventControlPresenter.checkRecording(null)) {
            showToast(getString(SrcStringManager.SRC_preview_close_recording_operate));
            return;
        }
        handleTimeSelect(startTime, endTime);
    }

    /**
     * One dialog serves the type, device and channel filters; the tapped view's id picks mode 1, 2
     * or 3 and the data it is loaded with. Each callback also hides the new-message banner.
     */
    private void handleClickFilter(View view) {
        if (alertMessageFilterDialog == null) {
            alertMessageFilterDialog = new AlertMessageFilterDialog(this);
            alertMessageFilterDialog.setOnAlertMessageItemClickListener(new AlertMessageFilterDialog.OnAlertMessageListener() {
                @Override
                public void onTypeSelectItemClick(List<FilterTypeInfo> typeList) {
                    handleTypeSelect(typeList);
                    if (mNewsTv.getVisibility() != View.GONE) {
                        mNewsTv.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onDeviceItemClick(DeviceWrapper deviceWrapper) {
                    // Playback is stopped and muted before a device change, and the channel
                    // selection is cleared because it belongs to the old device.
                    if (!mIsPause) {
                        mEventControlPresenter.stopPlay();
                        mIsPause = true;
                        mEventControlPresenter.enableSound(false, true);
                    }
                    mSelectChannels.clear();
                    handleDeviceSelect(deviceWrapper);
                    if (mNewsTv.getVisibility() != View.GONE) {
                        mNewsTv.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onChannelSelectItemClick(List<Integer> selectedList) {
                    handleChannelSelect(selectedList);
                    if (mNewsTv.getVisibility() != View.GONE) {
                        mNewsTv.setVisibility(View.GONE);
                    }
                }
            });
        }

        if (alertMessageFilterDialog.isShowing()) {
            alertMessageFilterDialog.dismiss();
        } else {
            alertMessageFilterDialog.show();

            if (view.getId() == R.id.alert_message_type_ll || view.getId() == R.id.alert_message_select_type_binocular_ll) {
                alertMessageFilterDialog.initData(1, mSelectTypeList, mConfigPresenter.getSelectDevice());
                mAlertMessageLogger.TypeFilterCnt();
            } else if (view.getId() == R.id.alert_message_device_ll) {
                alertMessageFilterDialog.initData(2, mConfigPresenter.getSelectDevice());
                mAlertMessageLogger.DeviceFilterCnt();
            } else if (view.getId() == R.id.alert_message_select_channel_ll) {
                AlertMessageFilterDialog.ChannelInfo info = new AlertMessageFilterDialog.ChannelInfo();
                info.setChannels(mSelectChannels);
                info.setChannelCount(mConfigPresenter.getSelectDevice().getChannelCount());
                alertMessageFilterDialog.initData(3, info);
                mAlertMessageLogger.ChannelFilterCnt();
            }
        }
    }

    /**
     * Sets the window to the chosen range and the day labels, then requests the list when the
     * start is within three days, or shows the too-old state. Blocked while recording. filterType
     * 0 lets an empty result report that the day has no messages.
     */
    private void handleTimeSelect(int startTime, int endTime) {
        if (!mEventControlPresenter.checkRecording(null)) {
            showToast(getString(SrcStringManager.SRC_preview_close_recording_operate));
            return;
        }
        mSelectedDate = new Date(startTime * 1000L);
        mAlertMessageDayTv.setText(DateUtil.longToMdDate(startTime));
        if (DateUtil.getDateBetweenToDay(mSelectedDate) == 0) {
            mDateTv.setText(getString(SrcStringManager.SRC_MJRefreshHeaderDateTodayText));
        } else {
            mDateTv.setText(DateUtil.longToMdDate(startTime));
        }
        mStartTime = startTime;
        mEndTime = endTime;
        // Uses the given range instead of resetTime, so a partial-day range from the dialog is
        // kept; such a window also stops load-more from rolling to an earlier day.
        if (requestTimeAllow(startTime)) { //范围三天内
            filterType = 0;
            requestAlertMessageList(false);
        } else {
            handleNoAllowRequestTimeUI();
        }
        mSwipeRefresh.resetNoMoreData();
    }

    /**
     * Ignores a null device or the current one, and refuses devices shared without message
     * permission. Otherwise it switches device, resets the channel filter and window, resets the
     * type filter if the new device cannot use it, requests the list, clears the trial countdown
     * and message count, and rechecks the time-zone hint.
     */
    private void handleDeviceSelect(DeviceWrapper newDeviceWrapper) {
        if (!mEventControlPresenter.checkRecording(null)) {
            showToast(getString(SrcStringManager.SRC_preview_close_recording_operate));
            return;
        }
        if (newDeviceWrapper != null && !newDeviceWrapper.getUID().equals(mConfigPresenter.getSelectDevice().getUID())) {
            //无分享权限 消息不可见
            if (mConfigPresenter.isNoSharePermissionDev(newDeviceWrapper)) {
                showToast(SrcStringManager.SRC_devicelist_no_permissions_view_message);
                return;
            }
            updateDevice(newDeviceWrapper);

            mSelectChannelTv.setText(SrcStringManager.SRC_message_All_channels);
            mSelectChannelLl.setVisibility(mConfigPresenter.getSelectDevice().getInfo().getChannel_count() > 1 ? View.VISIBLE : View.GONE);
            resetTime();

            if (shouldResetTypeList(newDeviceWrapper)) {
                mSelectTypeList.clear();
                FilterTypeInfo allTypeInfo = new FilterTypeInfo(1, "all", getString(SrcStringManager.SRC_AlarmMessage_all_type));
                mSelectTypeList.add(allTypeInfo);
                mAlertMessageTypeTv.setText(SrcStringManager.SRC_AlarmMessage_all_type);
            }

            if (requestTimeAllow(mStartTime)) {
                requestAlertMessageList(false);
            } else {
                handleNoAllowRequestTimeUI();
            }
            mSwipeRefresh.resetNoMoreData();
            if (null != trialTipsTarget) {
                trialTipsTarget.pauseCount();
                trialTipsTarget.resetCountWithMax(mConfigPresenter.getIOTOnTrialPlayOnce());
                trialTipsTarget.dismissImmediately();
                trialTipsTarget = null;
            }
            mOnTrialTimeOutTipsLayout.setVisibility(View.GONE);
            mMsgNumTv.setText("");
            mTimezoneDiffIv.setVisibility(View.GONE);
            checkShowTimezoneDiffTip();
        }
    }

    /**
     * Only the first selected type is checked. One-key call needs a device that supports it. The
     * five types doorbell_call, doorbell_no_answer, forced_demolition, someone_stays and
     * someone_pass are kept only on binocular devices, and on a binocular device any other type is
     * reset, so "all" or "hd" resets there but stays on other devices.
     */
    private boolean shouldResetTypeList(DeviceWrapper newDeviceWrapper) {
        if (mSelectTypeList != null && mSelectTypeList.size() > 0) {
            String type = mSelectTypeList.get(0).getKey();
            //无一键呼叫的设备
            if (type.equals("one_key_call") && !newDeviceWrapper.isOneKeyCallDev()) {
                return true;
            }
            //双目设备
            if (newDeviceWrapper.isBinocularDevice()) {
                if (type.equals("doorbell_call") || type.equals("doorbell_no_answer") || type.equals("forced_demolition") || type.equals("someone_stays") || type.equals("someone_pass")) {
                    return false;
                } else {
                    return true;
                }
                //非双目设备
            } else {
                if (type.equals("doorbell_call") || type.equals("doorbell_no_answer") || type.equals("forced_demolition") || type.equals("someone_stays") || type.equals("someone_pass")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stores the given list object itself. No channels, or every channel, shows the all-channels
     * label; otherwise the count, e.g. 2 of 4 channels fills the selected-channels text with 2.
     * The day window is then rebuilt and requested with filterType 2.
     */
    private void handleChannelSelect(List<Integer> selectedList) {
        if (!mEventControlPresenter.checkRecording(null)) {
            showToast(getString(SrcStringManager.SRC_preview_close_recording_operate));
            return;
        }
        mSelectChannels = selectedList;
        if (selectedList.size() == 0 || mConfigPresenter.getSelectDevice().getChannelCount() == selectedList.size()) {
            mSelectChannelTv.setText(SrcStringManager.SRC_message_All_channels);
        } else {
            String channelCountWithMarketTemp = getString(SrcStringManager.SRC_message_Selected_channels);
            mSelectChannelTv.setText(String.format(channelCountWithMarketTemp, selectedList.size() + ""));
        }
        resetTime();
        if (requestTimeAllow(mStartTime)) {
            filterType = 2;
            requestAlertMessageList(false);
        } else {
            handleNoAllowRequestTimeUI();
        }
        mSwipeRefresh.resetNoMoreData();
    }

    /**
     * Null or a single "all" entry shows the all-types label, one other type shows its
     * description, and several show the count. Both the normal and binocular labels are updated,
     * and the list, possibly null, replaces mSelectTypeList before a fresh day-window request with
     * filterType 1.
     */
    private void handleTypeSelect(List<FilterTypeInfo> selectedList) {
        if (!mEventControlPresenter.checkRecording(null)) {
            showToast(getString(SrcStringManager.SRC_preview_close_recording_operate));
            return;
        }
        if (selectedList == null) {
            mAlertMessageTypeTv.setText(SrcStringManager.SRC_AlarmMessage_all_type);
            mMessageSelectTypeBinocularTv.setText(SrcStringManager.SRC_AlarmMessage_all_type);
        } else {
            if (selectedList.size() == 1) {
                if ("all".equals(selectedList.get(0).getKey())) {
                    mAlertMessageTypeTv.setText(SrcStringManager.SRC_AlarmMessage_all_type);
                    mMessageSelectTypeBinocularTv.setText(SrcStringManager.SRC_AlarmMessage_all_type);
                } else {
                    mAlertMessageTypeTv.setText(selectedList.get(0).getDesc());
                    mMessageSelectTypeBinocularTv.setText(selectedList.get(0).getDesc());
                }
            } else {
                String typeCountWithMarketTemp = getString(SrcStringManager.SRC_message_Selected_types);
                mAlertMessageTypeTv.setText(String.format(typeCountWithMarketTemp, selectedList.size() + ""));
                mMessageSelectTypeBinocularTv.setText(String.format(typeCountWithMarketTemp, selectedList.size() + ""));
            }
        }
        mSelectTypeList = selectedList;
        resetTime();
        if (requestTimeAllow(mStartTime)) {
            filterType = 1;
            requestAlertMessageList(false);
        } else {
            handleNoAllowRequestTimeUI();
        }
        mSwipeRefresh.resetNoMoreData();
    }

    /**
     * Compares dates, not times, in the phone's zone: both now and the start are cut to midnight,
     * and a gap of 259,200 s (three days) or more is refused. Today, yesterday and the day before
     * pass; three days back does not. Without the formatter every request is allowed.
     */
    private boolean requestTimeAllow(int startTime) {
        boolean isAllow = true;
        if (null != mDateFormat1) {
            // This overwrites, on the shared formatter, any zone initData set from the incoming
            // message.
            mDateFormat1.setTimeZone(TimeZone.getDefault());
            Date currentDate = mDateFormat1.parse(mDateFormat1.format(new Date()), new ParsePosition(0));
            Date startDate = mDateFormat1.parse(mDateFormat1.format(startTime * 1000L), new ParsePosition(0));
            if (null != currentDate && null != startDate) {
                int currentTimeStamps = (int) (currentDate.getTime() / 1000);
                int selectTimeStamps = (int) (startDate.getTime() / 1000);
                if (currentTimeStamps - selectTimeStamps >= 24 * 60 * 60 * 3) {
                    isAllow = false;
                }
            }
        }
        return isAllow;
    }

    /**
     * Empty state for a day too far back: stops playback, clears the list and progress, and shows
     * the list placeholder with the earlier-messages text and a button-less tip over the video.
     */
    private void handleNoAllowRequestTimeUI() {
        if (mIsVideoPlaying) {
            mEventControlPresenter.stopPlay(true);
            mIsVideoPlaying = false;
        }
        mLoadVideoSuccess = false;
        mPlayLl.setVisibility(View.GONE);
        mFunctionMenuLl.setVisibility(View.GONE);
        mProgressSbHide.setVisibility(View.GONE);
        mAdapter.setMessageItems(null);
        resetPlayProgress();
        hidePlayButton();
        hideDisplayReloadTipsView();
        mNoAlertMessageLl.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        showTipsView(getString(SrcStringManager.SRC_message_No_alarm_message_1), "");
        mNoAlertMessageIv.setImageResource(R.mipmap.playlist_img_alarm);
        mGotoBuyTv.setVisibility(View.GONE);
        mMsgNumTv.setText("");
        String prompt = getString(SrcStringManager.SRC_message_earlier_message_not);
        mNoAlertMessageTv.setText(prompt);
    }

    /**
     * Empty state for a request that returned nothing; the panels change on the UI thread. Online,
     * the text follows filterType (day, type, channel or general) and a set filterType goes back
     * to -1; offline, a no-network image and reload prompt appear instead, which onClickedReload
     * turns into a new request.
     */
    private void handleNoAlertMsgUI() {
        if (mIsVideoPlaying) {
            mEventControlPresenter.stopPlay(true);
            mIsVideoPlaying = false;
        }
        mLoadVideoSuccess = false;
        mMsgNumTv.setText("");
        resetPlayProgress();
        hidePlayButton();
        hideTipsView();
        hideDisplayReloadTipsView();
        runOnUiThread(() -> {
            mNoAlertMessageLl.setVisibility(View.VISIBLE);
            mGotoBuyTv.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            if (NetworkUtil.isNetworkConnected(this)) {
                if (filterType == 0) {
                    filterType = -1;
                    mNoAlertMessageTv.setText(SrcStringManager.SRC_alarmMessage_no_message_that_day);
                } else if (filterType == 1) {
                    mNoAlertMessageTv.setText(SrcStringManager.SRC_message_no_message_type);
                    filterType = -1;
                } else if (filterType == 2) {
                    mNoAlertMessageTv.setText(SrcStringManager.SRC_alarmMessage_ch_no_message);
                    filterType = -1;
                } else {
                    mNoAlertMessageTv.setText(SrcStringManager.SRC_message_No_alarm_message);
                }

                showTipsView(getString(SrcStringManager.SRC_message_No_alarm_message_1));
                mNoAlertMessageIv.setImageResource(R.mipmap.playlist_img_alarm);
            } else {
                mNoAlertMessageIv.setImageResource(R.mipmap.playlist_img_network);
                mNoAlertMessageTv.setText(SrcStringManager.SRC_message_No_network);
                showDisplayReloadTipsView();
            }
        });
    }

    @Override
    public void showPlayCompleted(boolean isTF) {
        super.showPlayCompleted(isTF);
        if (isLandscapeDisplay()) {
            mFunctionMenuLlLand.setVisibility(View.GONE);
        } else {
            mFunctionMenuLl.setVisibility(View.GONE);
        }
        mPlayLl.setVisibility(View.GONE);
    }

    @Override
    public void showPlayCompletedTipsView(boolean isTF) {
        // Nothing is shown if playback made no progress. Card playback offers the cloud purchase
        // tip; otherwise the full-video button appears for non-binocular devices, and with the
        // cloud-tip habit on only if the clip reached the maximum record length of its source
        // (card or cloud) and the service is paid or the device has several channels.
        if (mPlayProgress == 0) {
            return;
        }
        mPlayEndLL.setVisibility(View.VISIBLE);
        mReplayTv.setVisibility(View.VISIBLE);
        if (isTF) {
            mAlertMessageBuyCloudTipsLl.setVisibility(View.VISIBLE);
            mAlertMessageCompleteVideoTv.setVisibility(View.GONE);
        } else {
            boolean showCompleteVideo = !mConfigPresenter.getSelectDevice().isBinocularDevice()
                    && (HabitCache.isOpenCloudTipForViewFullVidel() ? (mPlayDurationInSec >= (mEventControlPresenter.equals(mCommonEventControlPresenter) ? mConfigPresenter.getTFCardRecordMaxDuration() : mConfigPresenter.getCloudRecordMaxDuration())
                    && (mConfigPresenter.isPayService() || mConfigPresenter.getSelectDevice().getChannelCount() > 1)) : true);

            mAlertMessageCompleteVideoTv.setVisibility(showCompleteVideo ? View.VISIBLE : View.GONE);
            mAlertMessageBuyCloudTipsLl.setVisibility(View.GONE);

            // Fills the progress bar to the full duration when playback ended short of it.
            if (mProgressSb.getProgress() < mPlayDurationInSec) {
                mProgressTv.setText(mill2Str(mPlayDurationInSec));
                mProgressSb.setProgress(mPlayDurationInSec);
                mProgressSbHide.setProgress(mPlayDurationInSec);
            }
        }
    }

    @Override
    protected void onClickedPause() {
        super.onClickedPause();
        // The full-video button is hidden while paused.
        if (mIsPause) {
            mAlertMessageCompleteVideoTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
        mPlayLl.setVisibility(View.GONE);
    }

    /**
     * Hides the full loading layout when no picture is loaded, otherwise only the small indicator
     * over the picture, stopping its animation.
     */
    @Override
    public void hideLoading() {
        if (mThumbInfo == null) {
            mLoadingLL.setVisibility(View.GONE);
        } else {
            mDisplayLoadingLl.setVisibility(View.GONE);
            mDisplayLoadingIv.clearAnimation();
        }
    }

    /**
     * After the base tip, schedules the cloud-purchase check SHOW_OR_HIDE_CLOUD_BUY_TIPS_TIME
     * later unless the handler is already gone.
     */
    @Override
    public void showNoTFCardWithBuyCloud() {
        super.showNoTFCardWithBuyCloud();
        if (null != mHandler) {
            mHandler.sendEmptyMessageDelayed(BUY_CLOUD_TIPS, SHOW_OR_HIDE_CLOUD_BUY_TIPS_TIME);
        }
    }

    /**
     * Creates the popup on first use, anchored to the list, with a click that opens the cloud
     * store and logs it; later calls only reshow it if hidden.
     */
    private void showBuyCloudTips() {
        if (mBuyCloudTipsPopupWindow == null) {
            mBuyCloudTipsPopupWindow = new BuyCloudTipsPopupWindow(this, mRecyclerView);
            mBuyCloudTipsPopupWindow.setLayoutClickListener(view -> {
                goCloudStoreWithTag(ReferConstant.CloudStoreV03.REFER_ALARM_MESSAGE_PLAYBACK.referTag);
                mAlertMessageLogger.CloudBannerNum();
            });
            mBuyCloudTipsPopupWindow.show();
        } else if (!mBuyCloudTipsPopupWindow.isShowing()) {
            mBuyCloudTipsPopupWindow.show();
        }
    }

    /**
     * Drops the popup's click listener and the reference, so showBuyCloudTips builds a new one
     * next time.
     */
    private void dismissBuyCloudTips() {
        if (null != mBuyCloudTipsPopupWindow) {
            mBuyCloudTipsPopupWindow.setLayoutClickListener(null);
            mBuyCloudTipsPopupWindow.dismissImmediately();
            mBuyCloudTipsPopupWindow = null;
        }
    }

    /**
     * Replays the selected row through itemClick after a password change succeeds.
     */
    @Override
    protected void onPwdModifySuccess() {
        itemClick(mAdapter.getDataList().get(mAdapter.getSelectedIndex()), mAdapter.getSelectedIndex());
    }

    /**
     * For updates from the selected device (same uid) the adapter refreshes its thumbnails; an
     * update carrying any other device removes this observer from the selected device.
     */
    @Override
    public void update(Observable o, Object obj) {
        if (null != mAdapter && obj instanceof DeviceWrapper) {
            DeviceWrapper deviceWrapper = (DeviceWrapper) obj;
            DeviceWrapper selectDeviceWrapper = mConfigPresenter.getSelectDevice();
            if (deviceWrapper.getUID().equals(selectDeviceWrapper.getUID())) {
                mAdapter.refreshItemThumb();
            } else {
                selectDeviceWrapper.removeObserver(this);
            }
        }
    }

    /**
     * Returns the selected device's uid, or null when the presenter or device is missing.
     */
    public String getCurrentDeviceUid() {
        if (mConfigPresenter != null && mConfigPresenter.getSelectDevice() != null) {
            return mConfigPresenter.getSelectDevice().getUID();
        }
        return null;
    }

    /**
     * Only dual-camera devices react; when isGLSurfaceViewBigScreen is false, the two display
     * areas are swapped through changePipViewLayoutParams.
     */
    @Override
    public void onDisplayAreaClicked() {
        if (!mConfigPresenter.getSelectDevice().isDualCameraDevice()) {
            return;
        }
        if (!isGLSurfaceViewBigScreen()) {
            changePipViewLayoutParams(mDisplayFl, mDisplayAreaFlFloat, false);
        }
    }

    /**
     * When isGLSurfaceViewBigScreen is true, tapping the float view swaps it with the main area;
     * otherwise the tap toggles the play controls.
     */
    @OnClick(5379)
    @Override
    public void onDisplayAreaFloatClicked() {
        if (isGLSurfaceViewBigScreen()) {
            changePipViewLayoutParams(mDisplayAreaFlFloat, mDisplayFl, false);
        } else {
            togglePlayInfoView();
        }
    }

    /**
     * Posts to the handler so the trial tip is dismissed and its countdown reset on the main
     * thread; skipped while finishing or once onDestroy has nulled the handler.
     */
    @Override
    public void hideIOTOnTrialTips(DeviceWrapper deviceWrapper, int msgType, boolean allPause) {
        if (isFinishing()) {
            return;
        }
        if (mHandler != null) {
            mHandler.post(() -> {
                if (trialTipsTarget != null && trialTipsTarget.isShow()) {
                    trialTipsTarget.dismissImmediately();
                    trialTipsTarget.resetCountWithMax(mConfigPresenter.getIOTOnTrialPlayOnce());
                    mOnTrialTimeOutTipsLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Tag 2 identifies this screen to the presenter when it decides on the cloud tip and the
     * full-video page.
     */
    @Override
    protected int getDisplayViewTag() {
        return 2;
    }

}
