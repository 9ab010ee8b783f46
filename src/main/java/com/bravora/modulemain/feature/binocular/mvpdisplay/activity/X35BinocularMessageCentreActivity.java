/*
 * Shows the alarm message list for one device, picked by the "uid_key" intent extra, with a
 * seven-day tab strip, a type filter, pull-to-refresh and paged loading. The activity keeps the
 * selected day as a window of epoch seconds (mStartTime to mEndTime) plus a paging cursor
 * (mPageTime), and asks the presenter for messages through requestAlertMessageList. The presenter
 * answers through the IView callbacks, and showAlertMessageListResult fills the adapter or shows
 * an empty state. Setup must run in order: init binds views and reads the intent, then
 * afterPresenterInited builds formats, views, tabs and the first request. Only days less than
 * three days back are fetched; older tabs show a fixed empty state.
 */
package com.bravora.modulemain.feature.binocular.mvpdisplay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.commonutils.utils.BitmapUtil;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.StatusBarCompatUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.commonutils.weight.BatteryView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.X35MessageItemAdapter;
import com.bravora.modulemain.decoration.AlertMessageStickHeaderDecoration;
import com.bravora.modulemain.dialog.AlertMessageFilterDialog;
import com.bravora.modulemain.dialog.TimezoneTipPopupWindow;
import com.bravora.modulemain.feature.binocular.mvpdisplay.contact.X35BinocularMessageCentreContact;
import com.bravora.modulemain.feature.binocular.mvpdisplay.presenter.X35BinocularMessageCentrePresenter;
import com.bravora.modulemain.pojo.FilterTypeInfo;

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

import static com.bravora.modulesrc.SrcStringManager.*;

/**
 * 报警消息列表页
 *
 */
public class X35BinocularMessageCentreActivity extends BaseMVPActivity implements X35BinocularMessageCentreContact.IView, Observer,
        X35MessageItemAdapter.OnItemClickListener {

    /**
     * Time in milliseconds that the "new message" banner stays visible after a broadcast for this
     * device, before mHandler hides it.
     */
    private static final int NEW_MESSAGE_DELAY = 5000;

    @BindView(R2.id.fl_message_list_title)
    FrameLayout mTitleFl;
    @BindView(R2.id.tv_content_title)
    TextView mTitleTv;
    @BindView(R2.id.iv_content_settings)
    ImageView mTitleSettingsIv;
    @BindView(R2.id.message_cld_live_view)
    ConstraintLayout mLiveViewCl;
    @BindView(R2.id.ll_message_select_type_binocular_filter)
    LinearLayout mMessageSelectTypeBinocularFilterLl;
    @BindView(R2.id.tv_message_select_type_binocular)
    TextView mMessageSelectTypeBinocularTv;
    @BindView(R2.id.ll_date)
    LinearLayout mDateLl;

    @BindView(R2.id.cl_gray_background)
    View mListHolderLayout;

    @BindView(R2.id.message_srl_alarmmessage_refresh)
    SmartRefreshLayout mSwipeRefresh;
    @BindView(R2.id.rv_message_binocular_list)
    RecyclerView mRecyclerView;
    @BindView(R2.id.tv_position_info)
    TextView mDateTv;
    @BindView(R2.id.tv_msg_num)
    TextView mMsgNumTv;
    @BindView(R2.id.rel_message_no_message)
    LinearLayout mNoAlertMessageLl;
    @BindView(R2.id.iv_message_no_message)
    ImageView mNoAlertMessageIv;
    @BindView(R2.id.message_tv_no_message)
    TextView mNoAlertMessageTv;
    @BindView(R2.id.tv_goto_buy)
    TextView mGotoBuyTv;
    @BindView(R2.id.tv_new_news)
    TextView mNewsTv;
    @BindView(R2.id.rel_title_bat)
    LinearLayout mBatteryLl;
    @BindView(R2.id.bv_battery)
    BatteryView mBatteryBv;
    @BindView(R2.id.tv_battery)
    TextView mBatteryTv;
    @BindView(R2.id.iv_desc)
    ImageView mDescIv;
    @BindView(R2.id.ll_message_list)
    LinearLayout mMessageListLl;
    @BindView(R2.id.tv_desc)
    TextView mDescTv;
    @BindView(R2.id.iv_timezone_diff)
    ImageView mTimezoneDiffIv;

    /**
     * Owns the device selection and all server calls; registered with the base class in
     * addPresenters so it is ready before afterPresenterInited runs.
     */
    private X35BinocularMessageCentrePresenter mConfigPresenter = new X35BinocularMessageCentrePresenter();
    private X35MessageItemAdapter mAdapter;

    /**
     * Click handler shared by every day tab; created in initView and attached in
     * initDateIndicator, so initView must run first or the tabs get a null listener.
     */
    private View.OnClickListener mDateClickListener;
    private LinearLayoutManager mLinearLayoutManager;
    private DevicePwdDialog mPwdDialog;
    private X35LoadingDialog mLoadingDialog;
    private CommonTipDialog mLowPowerTipsDialog;
    /**
     * Local-broadcast receiver for "notification_arrived"; created and registered once in initBase
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver mNewsReceiver;

    /**
     * Message code that mHandler matches to hide the new-message banner; it is sent with
     * NEW_MESSAGE_DELAY.
     */
    private static final int NEW_MESSAGE_DELAY_WHAT = 0xAA;
    private Handler mHandler;

    /**
     * "MM-dd" format used for the header text of days other than today; Locale.US keeps the digits
     * ASCII.
     */
    protected SimpleDateFormat mDateFormatMD;
    private SimpleDateFormat mDateFormatYMD;
    private String dateStr;

    /**
     * Paging cursor in epoch seconds: set to the end of the day on a fresh request, then to the
     * time of the last message received, so load-more continues below it.
     */
    private int mPageTime;
    /**
     * Start of the requested day in epoch seconds (local midnight of mSelectedDate); load-more
     * failures may step it back one day at a time.
     */
    private int mStartTime;
    /**
     * Always mStartTime + 86399, the last second of the requested day.
     */
    private int mEndTime;
    private Date mSelectedDate;
    /**
     * yyyy-MM-dd tag of today's tab, set in initDateIndicator; the live-view card is shown only
     * while this tab (or no known today tab) is selected.
     */
    private String mTodayDateStr;

    private AlertMessageFilterDialog alertMessageFilterDialog;
    /**
     * Current type filter; a list holding only the "all" entry, or an empty or null list, means no
     * type filter is sent.
     */
    private List<FilterTypeInfo> mSelectTypeList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_x35_binocular_message_centre;
    }

    @Override
    protected void addPresenters() {
        addToPresenters(mConfigPresenter);
    }

    @Override
    protected void init() {
        ButterKnife.bind(this);

        initBase(getIntent());
    }

    /**
     * Reads the device uid from the extras and closes the activity if the device list has no such
     * device; a missing intent or extras returns without setting up the receiver, handler or
     * filter list.
     */
    protected void initBase(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        String uid = intent.getExtras().getString("uid_key");
        DeviceWrapper device = DeviceListManager.getDefault().findDevice(uid);
        if (device == null) {
            finish();
            return;
        }

        mConfigPresenter.setArguments(intent.getExtras());
        DeviceWrapper deviceWrapper = mConfigPresenter.getSelectDevice();
        if (deviceWrapper != null) {
            // Observes the device so update() can refresh message thumbnails when the device
            // object notifies.
            deviceWrapper.addObserver(this);
        }

        // The null check stops a second call from registering a second receiver.
        if (mNewsReceiver == null) {
            mNewsReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("notification_arrived".equals(intent.getAction())) {
                        if (null == mConfigPresenter.getSelectDevice()) {
                            return;
                        }
                        String uid = intent.getStringExtra("uid_key");
                        // Shows the banner only for this device's uid and only when it is not
                        // already visible, so repeated notifications do not queue extra hide
                        // messages.
                        if (mConfigPresenter.getSelectDevice().getUID().equals(uid) && View.VISIBLE != mNewsTv.getVisibility()){
                            mNewsTv.setVisibility(View.VISIBLE);
                            // mHandler is assigned after the receiver is registered and cleared in
                            // onDestroy, so it is checked before use.
                            if (mHandler != null){
                                mHandler.sendEmptyMessageDelayed(NEW_MESSAGE_DELAY_WHAT, NEW_MESSAGE_DELAY);
                            }
                        }
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction("notification_arrived");
            LocalBroadcastManager.getInstance(this).registerReceiver(mNewsReceiver, filter);
        }
        // The no-argument Handler binds to the looper of the creating thread; it only hides the
        // banner when the delayed message arrives.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == NEW_MESSAGE_DELAY_WHAT) {
                    if (View.GONE != mNewsTv.getVisibility()) {
                        mNewsTv.setVisibility(View.GONE);
                    }
                }
            }
        };
        // Starts with the single "all" entry, which getRequestTypeStringArray turns into no type
        // filter.
        mSelectTypeList = new ArrayList<>();

        FilterTypeInfo bindType = new FilterTypeInfo(1, "all", getString(SRC_AlarmMessage_all_type));
        mSelectTypeList.add(bindType);


    }

    @Override
    protected void afterPresenterInited() {
        // Order matters: initData sets the date formats and the day window, initView creates the
        // tab click listener, initDateIndicator attaches it to the tabs, and the first request
        // then uses the window set by initData.
        initData();
        initView();
        initDateIndicator();
        requestAlertMessageList(false);
        mConfigPresenter.checkDateDotMark();
        mConfigPresenter.getBatteryInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkShowTimezoneDiffTip();
    }

    /**
     * Compares the device time zone from the presenter with the phone's raw offset; -1 means no
     * device time zone and hides the icon.
     */
    private void checkShowTimezoneDiffTip() {
        int timezoneOffset = mConfigPresenter.getTimezone();
        if (timezoneOffset != -1) {
            int localTimezoneOffset = TimeZone.getDefault().getRawOffset();
            // The device value is read as hours times 100, for example 800 gives 8 * 3,600,000 =
            // 28,800,000 ms; integer division drops the last two digits, so 530 counts as 5 hours.
            boolean isShowTimezoneDiff = (timezoneOffset/100 * 60 * 60 * 1000) - localTimezoneOffset != 0;
            //设备时区与本地时区不一致时显示时区差提示
            mTimezoneDiffIv.setVisibility(isShowTimezoneDiff ? View.VISIBLE : View.GONE);
        } else {
            mTimezoneDiffIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Shown dialogs are dismissed here so their windows do not outlive the activity.
        super.onDestroy();
        this.mDateClickListener = null;
        if (null != this.mPwdDialog) {
            if (this.mPwdDialog.isShowing()) {
                this.mPwdDialog.dismiss();
            }
            this.mPwdDialog = null;
        }
        if (this.mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
        if (this.mLowPowerTipsDialog != null) {
            if (mLowPowerTipsDialog.isShowing()) {
                mLowPowerTipsDialog.dismiss();
            }
            mLowPowerTipsDialog = null;
        }

        if (null != alertMessageFilterDialog && alertMessageFilterDialog.isShowing()) {
            alertMessageFilterDialog.dismiss();
        }

        DeviceWrapper deviceWrapper = mConfigPresenter.getSelectDevice();
        if (null != deviceWrapper) {
            // Stops observing the device so it no longer calls back into this finished activity.
            deviceWrapper.removeObserver(this);
        }
        if (mNewsReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mNewsReceiver);
            mNewsReceiver = null;
        }
        if (mHandler != null) {
            // Drops any pending banner-hide message so it cannot run after the views are gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Makes the status bar transparent over the content with dark icons, and pushes the title bar
     * down by the status bar height so it is not covered.
     */
    private void initStatusBar() {
        //动态设置状态栏信息
        StatusBarUtils.setRootViewFitsSystemWindows(this, false);
        setTitleTopMargin(StatusBarCompatUtil.getStatusBarHeight(this));
        StatusBarCompatUtil.setStatusBarFullTransparent(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
    }

    private void setTitleTopMargin(int topMargin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTitleFl.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = topMargin;
            mTitleFl.setLayoutParams(layoutParams);
        }
    }

    protected void initView() {
        initStatusBar();
        loadDevicePicture();
        mDateClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab that is already selected does nothing, so it does not reload
                // the same day.
                if (v.isSelected()) {
                    return;
                }
                for (int i = 0; i < mDateLl.getChildCount(); i++) {
                    View childAt = mDateLl.getChildAt(i);
                    // Exactly the clicked tab becomes selected; the others get the plain style
                    // back.
                    childAt.setSelected(v.equals(childAt));
                    TextView daySelectedTv = childAt.findViewById(R.id.tab_day);
                    if (!childAt.isSelected()) {
                        daySelectedTv.setBackground(null);
                        daySelectedTv.setTextColor(getResources().getColor(R.color.src_text_c1));
                    } else {
                        daySelectedTv.setBackgroundResource(R.drawable.main_shape_message_date);
                        daySelectedTv.setTextColor(getResources().getColor(R.color.src_white));
                        // The live-view card appears only when today's tab is chosen, or when no
                        // today tab was recorded.
                        if (mTodayDateStr == null || mTodayDateStr.equals((String) childAt.getTag())) {
                            if (View.GONE == mLiveViewCl.getVisibility()) {
                                mLiveViewCl.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (View.GONE != mLiveViewCl.getVisibility()) {
                                mLiveViewCl.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // The tab tag is a yyyy-MM-dd string from initDateIndicator; parsing it gives
                // local midnight of that day, which resetTime turns into the request window.
                mSelectedDate = mDateFormatYMD.parse((String) v.getTag(), new ParsePosition(0));
                resetTime();
                // Days three or more days back are not requested; the list is cleared and an
                // "earlier messages not available" state is shown.
                if (requestTimeAllow(mStartTime)) {
                    requestAlertMessageList(false);
                } else {
                    handleNoAllowRequestTimeUI();
                }
                // Re-enables load-more, which an earlier "no more data" result may have turned
                // off.
                mSwipeRefresh.resetNoMoreData();
            }
        };

        mLoadingDialog = new X35LoadingDialog(this);

        initAdapter();
        AlertMessageStickHeaderDecoration messageStickHeaderDecoration = new AlertMessageStickHeaderDecoration(this);
        mRecyclerView.addItemDecoration(messageStickHeaderDecoration);
        // The sticky date header width is measured by the decoration, and the fixed date label
        // gets the same width so the two line up.
        int textWidth = messageStickHeaderDecoration.calculateTextRect(this);
        mDateTv.setWidth(textWidth);
        // Called as the list scrolls past date headers; the header label, count and tab highlight
        // change only when the date or count text differs from what is shown.
        messageStickHeaderDecoration.setOnDateChangeListener((date, msgNum) -> {
            if (!date.equals(mDateTv.getText().toString()) || !msgNum.equals(mMsgNumTv.getText().toString())) {
                mDateTv.setText(date);
                mMsgNumTv.setText(msgNum);
                updateDateIndicator(date);
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mDateTv.setText(getString(SRC_MJRefreshHeaderDateTodayText));
        mMessageSelectTypeBinocularTv.setText(SRC_AlarmMessage_all_type);
        Drawable drawable = mNewsTv.getBackground();
        if (drawable != null) {
            // Sets the banner background to half opacity: Math.round(127.5) = 128 out of 255.
            drawable.setAlpha(Math.round(255f * 0.5f));
            mNewsTv.setBackground(drawable);
        }
        mSwipeRefresh.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull-to-refresh always starts again from the selected day's full window and
                // clears any earlier cross-day stepping done by load-more.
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
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more keeps the current window and uses mPageTime as the cursor; outside the
                // three-day range it only stops the spinner.
                if (requestTimeAllow(mStartTime)) {
                    requestAlertMessageList(true);
                } else {
                    mSwipeRefresh.finishLoadMore();
                }
            }
        });
        // Placeholder shown until the first result arrives; showAlertMessageListResult hides it.
        mListHolderLayout.setVisibility(View.VISIBLE);

        mTimezoneDiffIv.setOnClickListener(this::showTimezoneDiffTip);
    }

    private void showTimezoneDiffTip(View view) {
        TimezoneTipPopupWindow popupWindow = new TimezoneTipPopupWindow(this);
        popupWindow.showAsDropDown(view);
    }

    /**
     * Builds the device cover image from the cached thumbnail; IP/DDNS devices use their numeric
     * device id as the cache key, other devices their uid.
     */
    private void loadDevicePicture() {
        //封面图
        String uid = getIntent().getExtras().getString("uid_key");
        DeviceWrapper device = DeviceListManager.getDefault().findDevice(uid);
        if (device == null) {
            return;
        }
        ThumbInfo thumbInfo = ThumbManager.getInstance().getThumb(device.isIPDDNSDev() ? String.valueOf(device.getInfo().getDevice_id()) : device.getUID(), 0);
        if (thumbInfo == null || thumbInfo.getPath() == null) {
            return;
        }
        Bitmap srcBitmap = BitmapUtil.loadBitmap(thumbInfo.getPath(), 2, 640);
        if (srcBitmap != null) {
            // Dual-camera thumbnails hold two pictures stacked vertically; only one half is kept,
            // the lower half for lens-linkage devices and the upper half otherwise. For example a
            // 640x720 bitmap becomes 640x360 taken from y = 360 or y = 0.
            if (device.isDualCameraDevice()) {
                int firstY = device.isLensSupportLinkageDevice() ? srcBitmap.getHeight() / 2 : 0;
                srcBitmap = Bitmap.createBitmap(srcBitmap, 0, firstY, srcBitmap.getWidth(), srcBitmap.getHeight() / 2, new Matrix(), true);
            }
            Bitmap targetBitmap = BitmapUtil.crop4To3Bitmap(srcBitmap);
            if (targetBitmap != null) {
                targetBitmap = BitmapUtil.roundBitmap(targetBitmap, DisplayUtil.dip2px(getApplication(), 1.2f));
                RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop());
                // The bitmap is cropped to 4:3 and rounded first, then Glide center-crops it into
                // mDescIv, and setResource replaces it with a drawable that has a 15 px corner
                // radius.
                Glide.with(this).asBitmap()
                        .load(targetBitmap)
                        .apply(requestOptions)
                        .into(new BitmapImageViewTarget(mDescIv) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                super.setResource(resource);
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCornerRadius(15.0f);
                                mDescIv.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
        }
    }

    /**
     * Highlights the tab whose day-of-month matches the last two characters of the header date,
     * for example "03-07" selects the tab showing "07"; texts shorter than five characters select
     * nothing. Matching only the day works because the seven tabs cover consecutive days, which
     * all have different day numbers.
     */
    private void updateDateIndicator(String date) {
        String day = date.length() >= 5 ? date.substring(date.length() - 2) : "";
        // The header shows a "today" word instead of a date, so today's day number is built from
        // the clock and zero-padded to match the tab text.
        if (date.equals(getString(SRC_MJRefreshHeaderDateTodayText))) {
            Date today = new Date();
            int todayDay = today.getDate();
            day = todayDay < 10 ? "0" + todayDay : String.valueOf(todayDay);
        }
        for (int i = 0; i < mDateLl.getChildCount(); i++) {
            View v = mDateLl.getChildAt(i);
            TextView dayTv = v.findViewById(R.id.tab_day);
            v.setSelected(day.equals(dayTv.getText().toString()));
            if (!v.isSelected()) {
                dayTv.setBackground(null);
                dayTv.setTextColor(getResources().getColor(R.color.src_text_c1));
            } else {
                dayTv.setBackgroundResource(R.drawable.main_shape_message_date);
                dayTv.setTextColor(getResources().getColor(R.color.src_white));
            }
        }
    }

    private void initAdapter() {
        mAdapter = new X35MessageItemAdapter(false, true, false, false, true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    protected void initData() {
        // Locale.US keeps the formatted and parsed digits ASCII, so tags written by one format
        // parse back with the same format.
        mDateFormatYMD = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        mDateFormatMD = new SimpleDateFormat("MM-dd", Locale.US);
        dateStr = DateUtil.getDateStrYearMonthDay(new Date());

        // The ParsePosition form of parse returns null instead of throwing when the text does not
        // match.
        mSelectedDate = mDateFormatYMD.parse(dateStr, new ParsePosition(0));
        resetTime();
    }

    /**
     * 重置时间，请求列表时会用到
     */
    private void resetTime() {
        // Window in epoch seconds: midnight of mSelectedDate to the last second of that day. For a
        // start of S, end and cursor are S + 86399, so a fresh request covers the whole day from
        // its end backward.
        this.mStartTime = (int) (mSelectedDate.getTime() / 1000);
        this.mPageTime = this.mEndTime = this.mStartTime + 86400 - 1;
        // The header shows the "today" text for the current day and "MM-dd" for other days.
        if (DateUtil.getDateBetweenToDay(mSelectedDate) == 0) {
            //今天
            mDateTv.setText(getString(SRC_MJRefreshHeaderDateTodayText));
        } else {
            mDateTv.setText(mDateFormatMD.format(mSelectedDate.getTime()));
        }
    }

    private void initDateIndicator() {
        // Indexes 0 to 6 follow Calendar.DAY_OF_WEEK minus one (Sunday is 1), and index 7 holds
        // the label used for today's tab.
        int[] week = new int[]{SRC_Sunday, SRC_Monday, SRC_Tuesday, SRC_Wednesday, SRC_Thursday, SRC_Friday, SRC_Saturday, SRC_person_alarm_selct_time_today};
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        long nowTimeMillis = new Date().getTime();
        for (int i = 0; i < mDateLl.getChildCount(); i++) {
            View llDate = mDateLl.getChildAt(i);
            // 减去：每个日期相距一天的毫秒数
            calendar.setTimeInMillis(nowTimeMillis - (6-i)*24*60*60*1000L);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int weekNumIndex = calendar.get(Calendar.DAY_OF_WEEK);
            String dayDateStr = mDateFormatYMD.format(calendar.getTimeInMillis());
            // The yyyy-MM-dd tag is what the click listener parses into mSelectedDate.
            llDate.setTag(dayDateStr);
            llDate.setOnClickListener(mDateClickListener);
            TextView weekTv = llDate.findViewById(R.id.tab_week);
            weekTv.setText(week[weekNumIndex-1]);
            // Only the tab with zero offset has exactly nowTimeMillis, so it alone gets the
            // "today" label, the highlight and the selection.
            if (calendar.getTimeInMillis() == nowTimeMillis)
                weekTv.setText(week[7]);
            TextView dayTv = llDate.findViewById(R.id.tab_day);
            dayTv.setText((day < 10 ? "0" : "") + day);
            if (calendar.getTimeInMillis() == nowTimeMillis) {
                //今天
                dayTv.setBackgroundResource(R.drawable.main_shape_message_date);
                dayTv.setTextColor(getResources().getColor(R.color.src_white));
                mTodayDateStr = dayDateStr;
                llDate.setSelected(true);
            } else {
                llDate.setSelected(false);
            }
        }
    }

    private void requestAlertMessageList(boolean isLoadMore) {
        // A fresh request uses the end of the day as its cursor; load-more uses mPageTime, the
        // time of the last message already shown.
        mConfigPresenter.requestAlertMessageList(isLoadMore,
                null, mStartTime,
                mEndTime, isLoadMore ? mPageTime : mEndTime,
                getRequestTypeStringArray(), null);
    }

    /**
     * Turns the selected filter entries into type keys, or returns null for no filter. Some types
     * add a paired key, for example [hd, doorbell_call] gives [hd, fd, doorbell_call,
     * doorbell_no_answer].
     */
    private String[] getRequestTypeStringArray() {
        if (mSelectTypeList == null || mSelectTypeList.size() == 0) {
            return null;
        } else if (mSelectTypeList.size() == 1 && "all".equals(mSelectTypeList.get(0).getKey())) {
            return null;
        } else {
            List<String> typeList = new ArrayList<>();
            for (int i = 0; i < mSelectTypeList.size(); i++) {
                String type = mSelectTypeList.get(i).getKey();
                typeList.add(type);
                if ("hd".equals(type)) {
                    typeList.add("fd");
                } else if ("one_key_call".equals(type)) {
                    typeList.add("call_no_answer");
                } else if ("doorbell_call".equals(type)) {
                    typeList.add("doorbell_no_answer");
                }
            }
            return typeList.toArray(new String[]{});
        }
    }

    /**
     * 检查请求时间是否合法
     */
    private boolean requestTimeAllow(int startTime) {
        // Before initData creates the format it returns true, so no request is blocked.
        if (mDateFormatYMD != null) {
            mDateFormatYMD.setTimeZone(TimeZone.getDefault());
            // Formatting and parsing back rounds both times to local midnight, so only whole
            // calendar days are compared.
            Date current = mDateFormatYMD.parse(mDateFormatYMD.format(new Date()), new ParsePosition(0));
            Date requestTime = mDateFormatYMD.parse(mDateFormatYMD.format(startTime * 1000L), new ParsePosition(0));
            if (current != null && requestTime != null) {
                // Example: a day two days back gives 172,800 s and is allowed; three days back
                // gives 259,200 s and is refused. Future days give a negative diff and are
                // allowed.
                int diff = (int) (current.getTime() / 1000) - (int) (requestTime.getTime() / 1000);
                //只允许请求3天内的消息
                return diff < 3 * 24 * 60 * 60;
            }
        }
        return true;
    }

    private void handleNoAllowRequestTimeUI() {
        // Clears the adapter so the old day's messages do not reappear, and shows the empty state
        // with a text that depends on the network connection.
        mAdapter.setMessageItems(null);
        mNoAlertMessageLl.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        if (NetworkUtil.isNetworkConnected(this)) {
            mNoAlertMessageIv.setImageResource(R.mipmap.message_list_img_alarm);
            mGotoBuyTv.setVisibility(View.GONE);
            mNoAlertMessageTv.setText(SRC_message_earlier_message_not);
        } else {
            mNoAlertMessageIv.setImageResource(R.mipmap.message_list_img_network);
            mNoAlertMessageTv.setText(SRC_message_No_network);
        }
        mMsgNumTv.setText("");
    }

    private void handleNoAlertMsgUI() {
        mMsgNumTv.setText("");
        // Posts the view changes to the UI thread; the count label is cleared before that, on the
        // calling thread.
        runOnUiThread(() -> {
            mNoAlertMessageLl.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mGotoBuyTv.setVisibility(View.GONE);
            if (NetworkUtil.isNetworkConnected(X35BinocularMessageCentreActivity.this)) {
                mNoAlertMessageTv.setText(SRC_message_No_alarm_message);
                mNoAlertMessageIv.setImageResource(R.mipmap.message_list_img_alarm);
            } else {
                mNoAlertMessageIv.setImageResource(R.mipmap.message_list_img_network);
                mNoAlertMessageTv.setText(SRC_message_No_network);
            }
        });
    }

    @Override
    public void showTitle(String title) {
        this.mTitleTv.setText(title);
    }

    @Override
    public void showSettingEntry(boolean show) {
        this.mTitleSettingsIv.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAlertMessageListResult(boolean isSuccess, boolean isLoadMore, AlertMessageList alertMessageList) {
        // Runs on the UI thread so the presenter may call it from any thread; it stops if the
        // activity is finishing or the adapter is not yet created.
        runOnUiThread(() -> {
            if (isFinishing() || mAdapter == null) {
                return;
            }
            if (mListHolderLayout.getVisibility() != View.GONE) {
                mListHolderLayout.setVisibility(View.GONE);
            }
            // Both spinners are stopped whatever the result, since this callback serves both
            // refresh and load-more.
            mSwipeRefresh.finishRefresh();
            mSwipeRefresh.finishLoadMore();
            if (isSuccess) {
                List<AlertMessageInfo> messages = alertMessageList.getList();
                if (isLoadMore) {
                    mAdapter.addMessageItems(messages);
                } else {
                    mAdapter.setMessageItems(messages);
                    if (mRecyclerView.getVisibility() != View.VISIBLE) {
                        mNoAlertMessageLl.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                    int deleted = 0;
                    // The total from the server is reduced by the number of messages the adapter
                    // merged on the first page; deleted is always 0 here.
                    int totalCount = calculateMsgNumAfterMerge(mAdapter, deleted, alertMessageList.getCount());//减去合并掉的消息数量
                    String msgNum = "" + totalCount;
                    String totalStr = String.format(getString(SRC_messages_Total), msgNum);
                    mMsgNumTv.setText(totalStr);
                }
                // The last message's time becomes the cursor for the next load-more.
                mPageTime = (int) messages.get(messages.size() - 1).getTime();
            } else {
                if (isLoadMore) {
                    List<AlertMessageInfo> olds = mAdapter.getDataList();
                    if (olds != null && !olds.isEmpty()) {
                        // A failed load-more on an unfiltered list moves to the previous day
                        // instead of ending, but only within today and the two days before it.
                        if (mMessageSelectTypeBinocularTv.getText().toString().equals(getString(SRC_AlarmMessage_all_type))) {
                            long lastItemTime = olds.get(mAdapter.getItemCount() - 1).getHandledTime().time();
                            Date oldsLastMsgDate = new Date(lastItemTime);
                            //今天零点时间
                            int currentDateStartTimeSec = getCurrentDateStartTime();
                            // Midnights in seconds of today, yesterday and the day before: today0,
                            // today0 - 86400 and today0 - 172800.
                            int[] dateStartTimes = new int[3];
                            for (int i = 0; i < dateStartTimes.length; i++) {
                                dateStartTimes[i] = currentDateStartTimeSec - 86400 * i;
                            }
                            // i is how many days before today the last shown message lies (0 or
                            // 1). The window moves only if mStartTime is the day before
                            // dateStartTimes[j]. Example: viewing today with the last item from
                            // today, i = 0 and j = 1 match, so the window moves to yesterday and
                            // load-more runs again; if that fails too, the window moves on to the
                            // day before yesterday.
                            for (int i = 0; i < 2; i++) {
                                if (DateUtil.getDateBetweenToDay(oldsLastMsgDate) == i) {
                                    for (int j = i + 1; j < 3; j++) {
                                        if (mStartTime == dateStartTimes[j - 1]) {
                                            mStartTime = dateStartTimes[j];
                                            mEndTime = mStartTime + 86400 - 1;
                                            mPageTime = mEndTime;
                                            requestAlertMessageList(true);
                                            return;
                                        }
                                    }
                                }
                            }
                        }

                        // No further day to step to, so loading ends and load-more is marked as
                        // having no more data.
                        mSwipeRefresh.finishLoadMore(0, true, true);
                    } else {
                        // With no items shown, loading ends without marking "no more data", so
                        // load-more can be tried again.
                        mSwipeRefresh.finishLoadMore(0, true, false);
                    }
                } else {
                    handleNoAlertMsgUI();
                }
            }
        });
    }

    /**
     * 报警消息合并后，重新计算消息数量
     *
     * @param deletedCount 已删除的消息数量
     * @param msgTotalNum  消息总数量
     * @return 实际的消息数量
     */
    private int calculateMsgNumAfterMerge(X35MessageItemAdapter adapter, int deletedCount, int msgTotalNum) {
        // Subtracts the merged count only when it is between 0 and the total. Example: total 50
        // with 5 merged gives 45; a merged count of 60 leaves 50.
        if (deletedCount >= 0 && null != adapter) {
            int count = adapter.getFirstPageHasMergeCount(deletedCount);
            if (count >= 0 && count < msgTotalNum) {
                msgTotalNum -= count;
            }
        }
        return msgTotalNum;
    }

    /**
     * 获取当前时间当天的日期
     *
     * @return 返回当前时间的日期
     */
    public int getCurrentDateStartTime() {
        // Local midnight of the current day, returned as epoch seconds to match the int windows
        // used for requests.
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        // 将时、分、秒、毫秒 重置为零
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // 获取当前日期的零点时间
        Date startOfDate = calendar.getTime();
        return (int) (startOfDate.getTime() / 1000);
    }

    @OnClick(R2.id.iv_content_back)
    public final void onBackClicked(View v) {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @OnClick(R2.id.iv_content_settings)
    void onSettingClicked() {

        mConfigPresenter.goSetting();
    }

    @OnClick(R2.id.message_cld_live_view)
    public final void onLiveClicked(View v) {

        mConfigPresenter.goLive();
    }

    @OnClick(R2.id.tv_goto_buy)
    public void clickGotoBuy(View view) {
        mConfigPresenter.goCloudStore();
    }

    @OnClick(R2.id.ll_message_select_type_binocular_filter)
    void onClickAlertMessageFilter(View view) {
        handleClickFilter(view);
    }

    private void handleClickFilter(View view) {
        // The dialog is created once and reused; its listener only reacts to type selection, since
        // device and channel choice do not apply here.
        if (alertMessageFilterDialog == null) {
            alertMessageFilterDialog = new AlertMessageFilterDialog(this);
            alertMessageFilterDialog.setOnAlertMessageItemClickListener(new AlertMessageFilterDialog.OnAlertMessageListener() {
                @Override
                public void onDeviceItemClick(DeviceWrapper deviceWrapper) {
                    //do nothing
                }

                @Override
                public void onChannelSelectItemClick(List<Integer> channelIndexList) {
                    //do nothing
                }

                @Override
                public void onTypeSelectItemClick(List<FilterTypeInfo> typeList) {
                    handleTypeSelect(typeList);
                    if (View.GONE != mNewsTv.getVisibility()) {
                        mNewsTv.setVisibility(View.GONE);
                    }
                }
            });
        }
        if (alertMessageFilterDialog.isShowing()) {
            alertMessageFilterDialog.dismiss();
        } else {
            // initData runs after show() and passes the current selection, so the dialog opens
            // with the types already chosen.
            alertMessageFilterDialog.show();
            alertMessageFilterDialog.initData(1, mSelectTypeList, mConfigPresenter.getSelectDevice());
        }
    }

    private void handleTypeSelect(List<FilterTypeInfo> typeList) {
        // A null list means "all types", and storing it below also makes getRequestTypeStringArray
        // send no filter.
        if (typeList == null) {
            mMessageSelectTypeBinocularTv.setText(SRC_AlarmMessage_all_type);
        } else {
            if (typeList.size() == 1) {
                if ("all".equals(typeList.get(0).getKey())) {
                    mMessageSelectTypeBinocularTv.setText(SRC_AlarmMessage_all_type);
                } else {
                    String name = typeList.get(0).getDesc();
                    mMessageSelectTypeBinocularTv.setText(name);
                }
            } else {
                String numStr = "" + typeList.size();
                // Several types show a count label, for example three types fill the format with
                // "3".
                mMessageSelectTypeBinocularTv.setText(String.format(getString(SRC_message_Selected_types), numStr));
            }
        }
        this.mSelectTypeList = typeList;
        // A new filter restarts from the selected day's full window, undoing any day stepping from
        // load-more, and re-highlights that day's tab.
        resetTime();
        updateDateIndicator(mDateFormatYMD.format(mSelectedDate.getTime()));
        if (requestTimeAllow(mStartTime)) {
            requestAlertMessageList(false);
        } else {
            handleNoAllowRequestTimeUI();
        }
        mSwipeRefresh.resetNoMoreData();
    }

    @OnClick(R2.id.tv_new_news)
    public void clickNews(View v) {
        v.setVisibility(View.GONE);
        // autoRefresh runs the onRefresh listener set in initView, which reloads the selected day
        // from its end.
        mSwipeRefresh.autoRefresh();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Device notifications for the selected device refresh the list thumbnails; a notification
        // carrying another device stops this activity from observing the selected one.
        if (mAdapter != null && arg instanceof DeviceWrapper) {
            DeviceWrapper device = (DeviceWrapper) arg;
            DeviceWrapper deviceWrapper = mConfigPresenter.getSelectDevice();
            if (device.getUID().equals(deviceWrapper.getUID())) {
                mAdapter.refreshItemThumb();
            } else {
                deviceWrapper.removeObserver(this);
            }
        }
    }

    @Override
    public void itemClick(AlertMessageInfo messageInfo, int position) {
        // Shared devices without permission to view messages get a toast and no navigation.
        if (mConfigPresenter.isNoSharePermissionDev()) {
            showToast(getString(SRC_devicelist_no_permissions_view_message), false, Gravity.CENTER);
            return;
        }
        // The message is marked read before the detail screen opens.
        mConfigPresenter.readMessage(messageInfo);
        mConfigPresenter.goAlertMessageDisplay(messageInfo);
    }

    @Override
    public void thumbClick(AlertMessageInfo messageInfo, int position) {
        //空实现
    }

    /**
     * Shows an information dialog in place of a password prompt. Text is picked by priority:
     * shared device, then multi-channel device, then a device whose info monopoly value is "1",
     * and otherwise the default "forgot password" text.
     */
    @Override
    public void showDevPwdIncorrect(DeviceWrapper deviceWrapper) {
        if (this.isFinishing()) {
            return;
        }
        // Closes the password input dialog first so the two dialogs do not stack.
        if (mPwdDialog != null) {
            mPwdDialog.dismiss();
        }
        final DevicePwdDialog m = new DevicePwdDialog(this);
        m.show();

        m.mCommitBtn.setText(SRC_newbie_guide_text_1);
        m.mPwdEt.setVisibility(View.GONE);
        m.mDescBottomTv.setVisibility(View.VISIBLE);
        m.mDescBottomTv.setTextColor(getResources().getColor(R.color.src_text_c1));

        String text = getString(SRC_devicelist_forget_password_delete_reset);
        String title = getString(SRC_Addevice_forget_password);
        boolean isMultiDevice = deviceWrapper.getChannelCount() > 1;
        if (deviceWrapper.isFromShare()) {
            text = getString(SRC_devicelist_contact_owner_delete_add_again);
            title = getString(SRC_hint);
        } else if (isMultiDevice) {
            text = getString(SRC_devicelist_forget_password_prompt);
        } else if (deviceWrapper.getInfo().getMonopoly().equals("1")) {
            title = getString(SRC_hint);
            text = getString(SRC_adddevice_delete_reset_add);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m.mDescBottomTv.getLayoutParams();
            params.topMargin = 0;
            params.bottomMargin = ConvertUtils.dp2px(29);
            m.mDescBottomTv.setLayoutParams(params);
        }

        m.mDescBottomTv.setText(text);
        m.mDescBottomTv.setGravity(Gravity.CENTER);
        m.mTitleTv.setText(title);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m.mTitleTv.getLayoutParams();
        params.topMargin = ConvertUtils.dp2px(30);
        params.bottomMargin = ConvertUtils.dp2px(17);
        m.mTitleTv.setLayoutParams(params);

        m.setCanceledOnTouchOutside(true);
        // The single button only closes the dialog; no password is read.
        m.setOnClickBtnListener((v, pwd) -> m.dismiss());
        if (!m.isShowing()) {
            m.show();
        }
    }

    @Override
    public void shouldInputNewPwdForDev(final DeviceWrapper deviceWrapper) {
        if (this.isFinishing()) {
            return;
        }
        // Shared devices get the information dialog, since no new password is asked for them here.
        if (deviceWrapper.isFromShare()) {
            showDevPwdIncorrect(deviceWrapper);
            return;
        }

        // The input dialog is built and styled once; later calls reuse it.
        if (mPwdDialog == null) {
            mPwdDialog = new DevicePwdDialog(this);
            mPwdDialog.show();

            mPwdDialog.mPwdEt.setHint("");
            mPwdDialog.setCanceledOnTouchOutside(true);
            LinearLayout.LayoutParams paramsPwd = (LinearLayout.LayoutParams) mPwdDialog.mPwdEt.getLayoutParams();
            paramsPwd.setMarginStart(ConvertUtils.dp2px(51));
            paramsPwd.setMarginEnd(ConvertUtils.dp2px(51));
            mPwdDialog.mPwdEt.setLayoutParams(paramsPwd);
            mPwdDialog.mPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mPwdDialog.mCancelBtn.setVisibility(View.VISIBLE);
            mPwdDialog.mDescBottomTv.setVisibility(View.VISIBLE);
            mPwdDialog.mDescBottomTv.setText(getString(SRC_forgot_password));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPwdDialog.mTitleTv.getLayoutParams();
            params.topMargin = ConvertUtils.dp2px(30);
            mPwdDialog.mTitleTv.setLayoutParams(params);

            mPwdDialog.mCancelBtn.setOnClickListener(view -> mPwdDialog.dismiss());
        }
        // The listeners are set again on every call so they act on the device passed in this time.
        mPwdDialog.mDescBottomTv.setOnClickListener(view -> showDevPwdIncorrect(deviceWrapper));
        mPwdDialog.setOnClickBtnListener((v, pwd) -> {
            //隐藏虚拟键盘
            hideInputMethod();
            showLoadingDialog();
            // The keyboard is hidden and the loading dialog shown before the presenter sends the
            // new password, which ends with hideLoadingDialog.
            mConfigPresenter.handleModifyPwdToServer(deviceWrapper, pwd);
        });
        if (!mPwdDialog.isShowing()) {
            mPwdDialog.show();
        }
    }

    @Override
    public void updateDayTabDot(int[] msgDotMarks) {
        if (null != mDateLl) {
            int count = mDateLl.getChildCount();
            // Marks are applied only when there is one mark per tab; mark i goes to tab i, from
            // the oldest day to today.
            if (count > 0 && null != msgDotMarks && count == msgDotMarks.length) {
                for (int i = 0; i < count; i++) {
                    View v = mDateLl.getChildAt(i);
                    if (null != v) {
                        ImageView imageView = v.findViewById(R.id.tab_dot);
                        if (null != imageView) {
                            imageView.setVisibility(msgDotMarks[i] > 0 ? View.VISIBLE : View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void updateBatteryInfo(int level) {
        mBatteryLl.setVisibility(View.VISIBLE);
        String percentStr = level + "%";
        // Levels outside 0 to 100 leave the percent label empty but are still passed to the
        // battery view.
        if (level < 0 || level > 100) {
            percentStr = "";
        }
        BatteryView.Builder builder = new BatteryView.Builder();
        builder.setPower(level);
        // Levels below 20, negative ones included, draw the battery in red; others use the normal
        // color.
        if (level < 20) {
            builder.setBatteryColor(Color.parseColor("#ff4a4a"));
        } else {
            builder.setBatteryColor(getResources().getColor(R.color.src_c74));
        }
        mBatteryBv.updateBatteryInfo(builder.build());
        mBatteryTv.setText(percentStr);
    }

    @Override
    public void showLowPowerTips() {
        // The tip dialog is built once as non-cancelable with only a confirm button; later calls
        // show it again. Its click callbacks do nothing, so confirming only closes it.
        if (null == mLowPowerTipsDialog) {
            mLowPowerTipsDialog = new CommonTipDialog(this);
            mLowPowerTipsDialog.show();
            mLowPowerTipsDialog.setCancelable(false);
            mLowPowerTipsDialog.hideCancelBtn();
            mLowPowerTipsDialog.mTitleTv.setVisibility(View.GONE);
            mLowPowerTipsDialog.mContentTv.setText(SRC_message_doorbell_low_charge);
            mLowPowerTipsDialog.mConfirmBtn.setText(getString(SRC_newbie_guide_text_1));
            mLowPowerTipsDialog.setContentMargins(25, 40, 25, 40);
            mLowPowerTipsDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                }

                @Override
                public void cancel(View v) {
                }

                @Override
                public void dismiss(boolean state) {
                }
            });

        } else {
            mLowPowerTipsDialog.show();
        }
    }

    private void hideInputMethod() {
        // The keyboard is hidden through the focused view's window token; with no focused view
        // nothing is done.
        View currentFocus = getWindow().getCurrentFocus();
        if (currentFocus != null && currentFocus.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (null != imm) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void showLoadingDialog() {
        // Posts to the UI thread and skips a finishing activity; mLoadingDialog exists only after
        // initView, so earlier calls do nothing.
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            if (null != mLoadingDialog && !mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        });
    }

    @Override
    public void hideLoadingDialog() {
        // Same checks as showLoadingDialog, so a dismiss after the activity starts finishing is
        // skipped.
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        });
    }
}
