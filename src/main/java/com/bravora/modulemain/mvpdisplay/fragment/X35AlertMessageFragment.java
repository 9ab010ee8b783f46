package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.http.log.ans.MessageCenterListCntLogger;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.FilterTypeAdapter;
import com.bravora.modulemain.adapter.X35AlertMessageAdapter;
import com.bravora.modulemain.alertmessage.AlertMessageMemoryCacheTool;
import com.bravora.modulemain.dialog.X35MessageFilterDialog;
import com.bravora.modulemain.helper.OnItemEnterOrExitVisibleHelper;
import com.bravora.modulemain.helper.log.AlertMessageLogCollector;
import com.bravora.modulemain.helper.log.AlertMessageLogger;
import com.bravora.modulemain.mvpdisplay.contact.X35AlertMessageContact;
import com.bravora.modulemain.mvpdisplay.presenter.X35AlertMessagePresenter;
import com.bravora.modulemain.pojo.FilterTypeInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Alarm message list with a row of date tabs. With several devices, messages are fetched in
 * batches of MAX_REQUEST_DEVICE_COUNT devices. With a single device, one day is paged through and
 * then earlier days, tracked by mTempSingleDevDayOffset and mTempSingleDevPageTime.
 */
public class X35AlertMessageFragment extends BaseMVPFragment implements X35AlertMessageContact.IView {
    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_x35_alert_message;
    }

    private static final String TAG = "X35AlertMessageFragment";

    private final X35AlertMessageContact.Presenter mPresenter = new X35AlertMessagePresenter();

    @BindView(R2.id.frag_alert_message_list_content_srl)
    SmartRefreshLayout mListContentSrl;
    @BindView(R2.id.frag_alert_message_list_rv)
    RecyclerView mMessageListRv;
    @BindView(R2.id.frag_alert_message_tip_fl)
    FrameLayout mNotifyContentFl;
    @BindView(R2.id.frag_alert_message_tip_tv)
    TextView mNotifyRemindTv;
    @BindView(R2.id.frag_alert_message_tip_close_iv)
    ImageView mNotifyCloseIv;
    @BindView(R2.id.frag_alert_message_event_ll)
    LinearLayout mEventLl;
    @BindView(R2.id.frag_alert_message_pic_iv)
    ImageView mPicIv;
    @BindView(R2.id.frag_alert_message_msg_tv)
    TextView mMessageTv;
    @BindView(R2.id.frag_alert_message_go_buy_cloud_tv)
    TextView mGotoBuyTv;
    @BindView(R2.id.frag_alert_message_date_select_ll)
    LinearLayout mDateLl;
    @BindView(R2.id.frag_alert_message_news_tv)
    TextView mNewsTv;
    @BindView(R2.id.frag_alert_message_filter_content_ll)
    LinearLayout mFilterContentLl;
    @BindView(R2.id.frag_alert_message_filter_type_rv)
    JARecyclerView mFilterTypeRv;
    @BindView(R2.id.frag_alert_holder_list)
    View mListHolderLayout;

    @BindView(R2.id.frag_alert_message_do_not_disturb_fl)
    FrameLayout mIgnoreMessageContentFl;

    @BindView(R2.id.frag_alert_message_do_not_disturb_tv)
    TextView mIgnoreMessageTv;

    @BindView(R2.id.frag_alert_message_do_not_disturb_iv)
    ImageView mIgnoreMessageCloseIv;

    private CountDownTimer mAlarmCountdownTimer;

    private final UserCache mUserCache = UserCache.getInstance();

    private X35AlertMessageAdapter mAdapter;
    private FilterTypeAdapter mTypeAdapter;
    private X35LoadingDialog mLoadingDialog;
    private X35MessageFilterDialog mFilterDialog;
    private DevicePwdDialog mPwdDialog;

    private CommonTipDialog mCancelIgnoreMessageDialog;

    private ProcessDetectHelper.DetectInterceptor mDetectInterceptor;
    private BroadcastReceiver mNewsReceiver;
    private OnItemEnterOrExitVisibleHelper itemEnterOrExitVisibleHelper;

    private SimpleDateFormat mDateFormat;
    private String mTodayDateStr;

    private View.OnClickListener mDateClickListener;
    private Handler mHandler;
    private boolean mCloseNotifyByUser;

    private int mRequestDevIndex;

    /**
     * Devices per request batch. A result of exactly this many lists is also what adds the "load
     * more devices" row in checkShouldAddLoadMoreDeviceView.
     */
    private static final int MAX_REQUEST_DEVICE_COUNT = 5;
    /**
     * Number of days passed to requestMsgDot whenever the tab dots are refreshed.
     */
    private static final int MAX_REQUEST_MSG_DOT_DAY_COUNT = 3;

    private static final int NEW_MESSAGE_DELAY = 5000; // 新动态消失轮询时间
    private static final int NEW_MESSAGE_DELAY_WHAT = 170; // 新动态消失轮询类型

    private boolean mAppendResult; // 追加查询结果
    private boolean mLoadPreDate; // 是否查询上一日

    private int mTotalUnreadCount; // 当前日期未读消息总数，用于主页红点展示

    private AlertMessageLogCollector mAlertMessageLogger;
    private MessageCenterListCntLogger messageCenterListCntLogger;
    private boolean mHasUploadLog;
    private boolean hasAddFoot;
    private int maxSupportDeviceNum;
    private boolean shouldLoadMsgDot = true;

    private int mTempSingleDevDayOffset = 0; // 单设备模式下相对所选日期的天数偏移，负数是日期较小
    private int mTempSingleDevPageTime = 0; // 单设备模式下同一日期内的分页请求时间，为0时直接请求上一日

    @Override
    protected void addPresenters() {
        addToPresenters(mPresenter);
    }

    @Override
    public void onDestroyView() {
        // The adapter and scroll listener are detached before super so the list releases its views
        // and callbacks. Removing all handler messages drops a pending banner-hide that would
        // otherwise touch mNewsTv after the view is gone.
        mMessageListRv.setAdapter(null);
        itemEnterOrExitVisibleHelper.setOnScrollStatusListener(null);
        if (mPwdDialog != null) {
            if (mPwdDialog.isShowing()) {
                mPwdDialog.dismiss();
            }
            mPwdDialog = null;
        }
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }
        if (mCancelIgnoreMessageDialog != null) {
            if (mCancelIgnoreMessageDialog.isShowing()) {
                mCancelIgnoreMessageDialog.dismiss();
            }
            mCancelIgnoreMessageDialog = null;
        }

        // The receiver was registered with LocalBroadcastManager in initEvent, so it must be
        // unregistered through the same manager.
        if (getContext() != null && mNewsReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mNewsReceiver);
            mNewsReceiver = null;
        }
        mDateClickListener = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroyView();
    }

    /**
     * 初始化控制器
     */
    @Override
    protected void init() {
        initData();
        initView();
        initEvent();
        initDateIndicator();
    }

    /**
     * Actions 4 to 7 are commands, not arguments. They are handled here and return early, so
     * super.setArguments is never called for them and nothing is stored. Only a null bundle or any
     * other action value reaches super.
     */
    @Override
    public void setArguments(Bundle args) {
        if (args != null) {
            int action = args.getInt("action", -1);
            if (4 == action) {
                // 筛选消息
                showFilterDialog();
                mAlertMessageLogger = new AlertMessageLogger();
                mAlertMessageLogger.Page(5001);
                mAlertMessageLogger.FilterCnt();
                mAlertMessageLogger.upload();
                return;
            } else if (5 == action) {
                // 清除未读
                if (mAdapter != null) {
                    // All listed messages are marked read, then the whole running total is
                    // subtracted so the published unread count drops to zero.
                    mPresenter.readAllMessage(mAdapter.getMessageLists(), (success, result) -> {
                        if (success) {
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            updateUnreadCount(-mTotalUnreadCount);
                        }
                    });
                }
                mAlertMessageLogger = new AlertMessageLogger();
                mAlertMessageLogger.Page(5001);
                mAlertMessageLogger.ClearUnreadCnt();
                mAlertMessageLogger.upload();
                return;
            } else if (6 == action) {
                // 显示消息免打扰提示
                if (mIgnoreMessageContentFl.getVisibility() == View.GONE) {
                    mIgnoreMessageContentFl.setVisibility(View.VISIBLE);
                    if (mAlarmCountdownTimer == null) {
                        // The timer's length is fixed once, from the stored end time, when the
                        // timer is first created. Later calls only restart the same timer.
                        long diff = mUserCache.getIgnoreMessageTime() - System.currentTimeMillis();
                        mAlarmCountdownTimer = new CountDownTimer(diff, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (isAdded() && !isDetached()) {
                                    // The remaining time is read again from the cache on every
                                    // tick instead of using millisUntilFinished, so the label
                                    // follows the stored end time.
                                    long diff = mUserCache.getIgnoreMessageTime() - System.currentTimeMillis();
                                    String str = getSourceString(SrcStringManager.SRC_message_Do_Not_Disturb_on) + "    " + getTimeStr(diff);
                                    mIgnoreMessageTv.setText(str);
                                }
                            }

                            @Override
                            public void onFinish() {
                                // Posting false on "ignore_message" when the countdown ends is the
                                // same signal the confirm button sends.
                                LiveDataBus.getInstance().with("ignore_message", Boolean.class).postValue(false);
                            }
                        };
                    }
                    mAlarmCountdownTimer.start();
                }
                return;
            } else if (7 == action) {
                // 隐藏消息免打扰提示
                if (mIgnoreMessageContentFl.getVisibility() == View.VISIBLE) {
                    mIgnoreMessageContentFl.setVisibility(View.GONE);
                }
                return;
            }
        }
        super.setArguments(args);
    }

    /**
     * Formats a millisecond span as HH:mm:ss, padding each field to two digits. For example,
     * 3725000 ms is 3725 s, which gives "01:02:05". Hours are not wrapped at 24, so 100000 s gives
     * "27:46:40".
     */
    private String getTimeStr(long diff) {
        int second = (int) (diff / 1000);
        StringBuffer stringBuffer = new StringBuffer();
        int hour = 0;
        hour = (second / 60) / 60;
        int minute = (second - (hour * 60 * 60)) / 60;
        second = second % 60;
        stringBuffer.append(hour < 10 ? "0" + hour : hour).append(":")
                .append(minute < 10 ? "0" + minute : minute).append(":")
                .append(second < 10 ? "0" + second : second);
        return stringBuffer.toString();
    }

    private void initData() {
        // Locale.US keeps the tag digits ASCII on every device locale. The tags are compared with
        // mTodayDateStr and parsed back with this same format.
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        mAdapter = new X35AlertMessageAdapter();
        mTypeAdapter = new FilterTypeAdapter();
        mDetectInterceptor = ProcessDetectHelper.getInterceptor();
        // Only NEW_MESSAGE_DELAY_WHAT is handled. It hides the "new messages" banner that the
        // broadcast receiver showed NEW_MESSAGE_DELAY ms earlier.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (NEW_MESSAGE_DELAY_WHAT == msg.what) {
                    if (View.GONE != mNewsTv.getVisibility()) {
                        mNewsTv.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    /**
     * 初始化view
     */
    private void initView() {
        mMessageListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMessageListRv.setAdapter(mAdapter);
        mFilterTypeRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mFilterTypeRv.setAdapter(mTypeAdapter);

        // 通知提示栏设置50%背景色
        Drawable bgDrawable = mNotifyContentFl.getBackground();
        if (bgDrawable != null) {
            // Math.round(255 * 0.5f) is 128, roughly half opacity.
            bgDrawable.setAlpha(Math.round(255 * 0.5f));
            mNotifyContentFl.setBackground(bgDrawable);
        }

        // 新动态栏设置50%地背景色
        Drawable bg = mNewsTv.getBackground();
        if (bg != null) {
            bg.setAlpha(Math.round(255 * 0.5f));
            mNewsTv.setBackground(bg);
        }

        String tipText = getSourceString(SrcStringManager.SRC_alarm_message_turn_notifications);
        // Both the ASCII and the full-width question mark are tried, because the localized text
        // may use either one.
        int index = tipText.indexOf("?");
        if (index < 0) {
            index = tipText.indexOf("？");
        }
        // No mark means there is no split point, so the whole label becomes the tap target instead
        // of a span.
        if (index < 0) {
            // 如果 index < 0,说明文本中未找到标志位,直接使用常规逻辑展示
            mNotifyRemindTv.setText(tipText);
            mNotifyRemindTv.setOnClickListener(v -> turn2OpenNotification());
        } else {
            int end = tipText.length();
            SpannableString spannableString = new SpannableString(tipText);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    turn2OpenNotification();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    int color = getResources().getColor(R.color.src_white);
                    ds.bgColor = Color.TRANSPARENT;
                    ds.linkColor = color;
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            };
            // The pre-increment starts the span just after the mark, so only the text that follows
            // it is clickable. If the mark is the last character, the span is empty.
            spannableString.setSpan(clickableSpan, ++index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mNotifyRemindTv.setText(spannableString);
            mNotifyRemindTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // The banner starts hidden and is shown only while notifications are disabled. onResume
        // hides it once they are enabled.
        if (!PermissionUtil.isNotificationEnabled(getContext())) {
            mNotifyContentFl.setVisibility(View.VISIBLE);
        }

        if (getContext() != null) {
            mLoadingDialog = new X35LoadingDialog(getContext());
        }

        mListHolderLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // Tapping the tab that is already selected does nothing. Any other tap restarts
        // single-device paging from the new day with offset 0, because the tab itself now carries
        // the date.
        mDateClickListener = v -> {
            if (v.isSelected()) {
                return;
            }
            mTempSingleDevDayOffset = 0;
            mTempSingleDevPageTime = 0;
            for (int i = 0; i < mDateLl.getChildCount(); i++) {
                View itemView = mDateLl.getChildAt(i);
                itemView.setSelected(v.equals(itemView));
                TextView dayTv = itemView.findViewById(R.id.tab_day);
                if (!itemView.isSelected()) {
                    dayTv.setBackground(null);
                    dayTv.setTextColor(getResources().getColor(R.color.src_text_c1));
                } else {
                    dayTv.setBackgroundResource(R.drawable.main_shape_message_date);
                    dayTv.setTextColor(getResources().getColor(R.color.src_white));
                    // Leaving today's tab hides the "new messages" banner, since that banner only
                    // applies to today.
                    if (mTodayDateStr != null && !mTodayDateStr.equals(itemView.getTag()) && View.GONE != mNewsTv.getVisibility()) {
                        mNewsTv.setVisibility(View.GONE);
                    }
                }
            }
            if (itemEnterOrExitVisibleHelper != null) {
                itemEnterOrExitVisibleHelper.reset();
            }
            // The offset is 0 because the newly selected tab already holds the target date.
            handleDateChangeAction(0);
            handlerRefreshAlarmAd();
        };

        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(new X35AlertMessageAdapter.OnItemClickListener() {
                @Override
                public void clickMore(AlertMessageList list, int position) {
                    // Special types are handled before any navigation. Type 4 only shows the
                    // no-permission toast. Type 5 opens the cloud store for the first message's
                    // device. Type 3 is ignored.
                    if (list.getSpecialMessageType() == 4) {
                        showToast(getContext().getString(SrcStringManager.SRC_devicelist_no_permissions_view_message),
                                false, Gravity.CENTER);
                        return;
                    } else if (list.getSpecialMessageType() == 5) {
                        Bundle bundle = new Bundle();
                        AlertMessageInfo messageInfo = list.getList().get(0);
                        bundle.putString("uid_key", messageInfo.getEseeid());
                        bundle.putInt("channel", 0);
                        bundle.putInt("from", 10);
                        RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
                        return;
                    } else if (list.getSpecialMessageType() == 3) {
                        return;
                    }
                    Bundle bundle = mPresenter.getBundle(list, 0);
                    if (bundle != null) {
                        RouterUtil.build("/ModuleMain/AlertMessageDisplayActivity")
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .with(bundle)
                                .navigation(requireContext());
                        // The unread count is taken before readMessage runs, so the decrement uses
                        // the value the row had when it was tapped.
                        int unreadCount = list.getUnread_count();
                        mPresenter.readMessage(list, 0, (success, _int) -> {
                            if (success) {
                                if (mAdapter != null) {
                                    mAdapter.notifyItemChanged(position);
                                }
                                if (unreadCount > 0) {
                                    updateUnreadCount(-unreadCount);
                                }
                            }
                        });
                    }
                }

                @Override
                public void clickThumb(AlertMessageList list, int position, int itemPosition) {}

                @Override
                public void clickItem(AlertMessageList list, int position, int itemPosition) {
                    if (list.getSpecialMessageType() == 4) {
                        showToast(getContext().getString(SrcStringManager.SRC_devicelist_no_permissions_view_message),
                                false, Gravity.CENTER);
                        return;
                    } else if (list.getSpecialMessageType() == 5) {
                        Bundle bundle = new Bundle();
                        AlertMessageInfo messageInfo = list.getList().get(0);
                        bundle.putString("uid_key", messageInfo.getEseeid());
                        bundle.putInt("channel", 0);
                        bundle.putInt("from", 10);
                        RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
                        return;
                    } else if (list.getSpecialMessageType() == 3) {
                        return;
                    }

                    Bundle bundle = mPresenter.getBundle(list, itemPosition);
                    if (bundle != null) {
                        RouterUtil.build("/ModuleMain/AlertMessageDisplayActivity")
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .with(bundle)
                                .navigation(requireContext());
                        int unreadCount = list.getUnread_count();
                        mPresenter.readMessage(list, itemPosition, (success, _int) -> {
                            if (success) {
                                if (mAdapter != null) {
                                    mAdapter.notifyItemChanged(position);
                                }
                                if (unreadCount > 0) {
                                    updateUnreadCount(-unreadCount);
                                }
                            }
                        });
                    }
                }
            });
            mAdapter.setOnFootActionListener(new X35AlertMessageAdapter.OnFootActionListener() {
                @Override
                public void clickPre() {
                    // The request is built first, from the tab that is still selected plus the
                    // offset. The tab is moved afterwards to match. Reversing the order would
                    // apply the offset twice.
                    handleDateChangeAction(-1);
                    updateSelectDate(-1);
                }

                @Override
                public void clickNext() {
                    handleDateChangeAction(1);
                    updateSelectDate(1);
                }
            });
            mAdapter.setOnLoadMoreDeviceListener(new X35AlertMessageAdapter.OnLoadMoreDeviceListener() {
                @Override
                public void load() {
                    loadMoreAction();
                }
            });
        }
        if (mMessageListRv != null) {
            itemEnterOrExitVisibleHelper = new OnItemEnterOrExitVisibleHelper();
            itemEnterOrExitVisibleHelper.setRecyclerScrollListener(mMessageListRv);
            itemEnterOrExitVisibleHelper.setOnScrollStatusListener(new OnItemEnterOrExitVisibleHelper.OnScrollStatusListener() {
                @Override
                public void onSelectEnterPosition(int firstVisibleItem, int lastVisibleItem, int visibleCount, int totalItemCount, int enterPosition) {
                    if (mAdapter != null) {
                        checkItemDate(enterPosition);
                    }
                }

                @Override
                public void onSelectExitPosition(int firstVisibleItem, int lastVisibleItem, int visibleCount, int totalItemCount, int exitPosition) {
                    if (firstVisibleItem != lastVisibleItem) {
                        return;
                    }

                    if (mAdapter != null) {
                        checkItemDate(firstVisibleItem);
                    }
                }

                // Moves the date tab to the day of the row that scrolled into view. The time used
                // is the last non-ad message scanned from the end. The scan stops before index 0,
                // so a single-message row yields no time and no move.
                private void checkItemDate(int adapterPosition) {
                    AlertMessageList item = mAdapter.getItem(adapterPosition);
                    if (item != null && item.getList_count() > 0) {
                        long messageTime = 0;
                        List<AlertMessageInfo> infoList = item.getList();
                        if (infoList != null) {
                            for (int i = infoList.size() - 1; i > 0; i--) {
                                AlertMessageInfo info = infoList.get(i);
                                if (!"alarmNativeAd".equals(info.getType())) {
                                    // Message times are in seconds. They are scaled to
                                    // milliseconds to compare with Date.getTime().
                                    messageTime = info.getTime() * 1000;
                                    break;
                                }
                            }
                        }
                        if (messageTime <= 0) {
                            return;
                        }
                        // Whole days between the message and midnight of the selected date,
                        // rounded down. A message at 23:00 the day before gives -1/24, which
                        // floors to -1.
                        int diffDay = (int) Math.floor((messageTime - DateUtil.strYearMonthDayToDate(getSelectedDate()).getTime()) / (1000.0 * 60 * 60 * 24));
                        if (diffDay == 0) {
                            return;
                        }

                        if (mTempSingleDevPageTime > 0) {
                            // 前移，在同一日期，归0
                            mTempSingleDevDayOffset = 0;
                        }
                        if (mTempSingleDevPageTime == 0 && mTempSingleDevDayOffset == -2 && diffDay < 0) {
                            // 后移，有下一日，结果无数据
                            mTempSingleDevDayOffset += 1;
                        }

                        updateSelectDate(diffDay);
                    }
                }
            });
        }

        if (mTypeAdapter != null) {
            // Removing a chip also removes it from the dialog's filter. Pending refresh and load
            // are then stopped, and autoRefresh reruns onRefresh with the reduced filter.
            mTypeAdapter.setOnItemClickListener((view, info) -> {
                if (mFilterDialog != null) {
                    mFilterDialog.removeFilterInfo(info);
                    mListContentSrl.finishRefresh();
                    mListContentSrl.finishLoadMore();
                    mListContentSrl.autoRefresh();
                }
                mFilterContentLl.setVisibility(mTypeAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            });
        }

        // A refresh restarts everything from the first device batch and the selected day. It
        // clears append mode, the unread total, the foot row flag and the single-device paging
        // state.
        mListContentSrl.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                mListContentSrl.resetNoMoreData();
                mRequestDevIndex = 0;
                mAppendResult = false;
                mTotalUnreadCount = 0;
                mNewsTv.setVisibility(View.GONE);
                hasAddFoot = false;

                mTempSingleDevPageTime = 0;
                mTempSingleDevDayOffset = 0;
                if (itemEnterOrExitVisibleHelper != null) {
                    itemEnterOrExitVisibleHelper.reset();
                }

                List<String> filterDevIDList = null;
                List<String> filterTypeList = null;
                if (mFilterDialog != null) {
                    filterDevIDList = mFilterDialog.getFilterDevID();
                    filterTypeList = mFilterDialog.getFilterType();
                }
                if (filterDevIDList != null && !filterDevIDList.isEmpty()) {
                    requestMessageWithFilter("refresh", filterDevIDList, filterTypeList);
                } else {
                    // With 12 devices, the first refresh asks for [0,5) and leaves
                    // mRequestDevIndex at 5. Load-more then asks for [5,10) and then [10,12).
                    int start = mRequestDevIndex;
                    int end = mRequestDevIndex + MAX_REQUEST_DEVICE_COUNT;
                    filterDevIDList = mPresenter.getAllSupportDevID();
                    // maxSupportDeviceNum is updated only on this unfiltered path. With a device
                    // filter it keeps its previous value.
                    maxSupportDeviceNum = filterDevIDList.size();
                    if (end > filterDevIDList.size()) {
                        end = filterDevIDList.size();
                    }
                    mRequestDevIndex = end;
                    requestMessageWithFilter("refresh", filterDevIDList.subList(start, end), filterTypeList);
                }
                if (mListContentSrl == null) {
                    return;
                }
                // Single-device mode applies when there is no device, or exactly one device that
                // is not a no-share-permission device. When the count is 0, get(0) is never
                // evaluated. Pull-up load is enabled only in this mode.
                if (maxSupportDeviceNum <= 1 &&
                        (maxSupportDeviceNum != 1 || !mPresenter.isNoSharePermissionDev(filterDevIDList.get(0)))) {
                    mAdapter.setSingleDeviceMode(true);
                    mListContentSrl.setEnableLoadMore(true);
                    handlerRefreshAlarmAd();
                } else {
                    mAdapter.setSingleDeviceMode(false);
                    mListContentSrl.setEnableLoadMore(false);
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // An empty list has nothing to append to, so load-more falls back to a full
                // refresh.
                if (mAdapter.getItemCount() == 0) {
                    onRefresh(refreshLayout);
                } else {
                    loadMoreAction();
                }
            }
        });

        if (mNewsReceiver == null) {
            mNewsReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The banner is shown only while today's tab is selected and it is not already
                    // visible. That check prevents a second delayed hide being queued for every
                    // broadcast.
                    if ("notification_arrived".equals(intent.getAction())) {
                        String dateStr = getSelectedDate();
                        if (mTodayDateStr != null && mTodayDateStr.equals(dateStr) &&
                                mNewsTv.getVisibility() != View.VISIBLE) {
                            mNewsTv.setVisibility(View.VISIBLE);
                            if (mHandler != null) {
                                mHandler.sendEmptyMessageDelayed(NEW_MESSAGE_DELAY_WHAT, NEW_MESSAGE_DELAY);
                            }
                        }
                    }
                }
            };
            if (getContext() != null) {
                IntentFilter filter = new IntentFilter("notification_arrived");
                LocalBroadcastManager.getInstance(getContext()).registerReceiver(mNewsReceiver, filter);
            }
        }
    }

    /**
     * The adapter is told an ad is already loaded in every case except single-device mode on
     * today's tab.
     */
    private void handlerRefreshAlarmAd() {
        boolean singleDeviceDateToday = mAdapter != null && mAdapter.isSingleDeviceMode()
                && !TextUtils.isEmpty(mTodayDateStr) && mTodayDateStr.equals(getSelectedDate());
        mAdapter.setAlreadyLoadedAd(!singleDeviceDateToday);
    }

    /**
     * 初始化日期指示器
     */
    private void initDateIndicator() {

        // 1.设置第七天为当前日期
        int[] dateStrId = new int[]{SrcStringManager.SRC_Sunday, SrcStringManager.SRC_Monday,
                SrcStringManager.SRC_Tuesday, SrcStringManager.SRC_Wednesday, SrcStringManager.SRC_Thursday,
                SrcStringManager.SRC_Friday, SrcStringManager.SRC_Saturday, SrcStringManager.SRC_person_alarm_selct_time_today};
        Calendar calendar = Calendar.getInstance();
        long now = new Date().getTime();
        for (int i = 0; i < mDateLl.getChildCount(); i++) {
            View itemView = mDateLl.getChildAt(i);
            //设置日期
            calendar.setTimeInMillis(now - (6 - i) * 24 * 60 * 60 * 1000L);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            String tag = mDateFormat.format(calendar.getTimeInMillis());
            itemView.setTag(tag);
            itemView.setOnClickListener(mDateClickListener);

            TextView weekTv = itemView.findViewById(R.id.tab_week);
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which maps to indices
            // 0 to 6. Index 7 is the "today" label.
            weekTv.setText(dateStrId[week - 1]);
            // Only the i == 6 child gets exactly now, because every other child is shifted by
            // whole days.
            if (calendar.getTimeInMillis() == now) {
                weekTv.setText(dateStrId[7]);
            }
            TextView dayTv = itemView.findViewById(R.id.tab_day);
            dayTv.setText((day < 10 ? "0" : "") + day);

            // 如果是今天
            if (calendar.getTimeInMillis() == now) {
                dayTv.setBackgroundResource(R.drawable.main_shape_message_date);
                dayTv.setTextColor(getResources().getColor(R.color.src_white));
                mTodayDateStr = tag;
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }
        }
    }

    private void requestMessageWithFilter(String traceID, List<String> devIDList, List<String> filterTypeList) {
        requestMessageWithFilter(traceID, 0, devIDList, filterTypeList);
    }

    private void requestMessageWithFilter(String traceID, int dayOffset, List<String> devIDList, List<String> filterTypeList) {
        requestMessageWithFilter(traceID, dayOffset, devIDList, filterTypeList, -1);
    }

    /**
     * Queries one calendar day. Suppose the selected day's midnight is S seconds: the range runs
     * from S + dayOffset*86400 up to that plus 86399. A positive pageTime replaces the upper bound
     * to fetch the next page inside the same day. Zero or -1 means start from the end of the day.
     */
    private void requestMessageWithFilter(String traceID, int dayOffset, List<String> devIDList, List<String> filterTypeList, int pageTime) {
        String dateStr = getSelectedDate();
        if (dateStr == null || mDateFormat == null) {
            return;
        }
        Date date = mDateFormat.parse(dateStr, new ParsePosition(0));
        // An unparsable tag silently skips the request.
        if (date == null) {
            return;
        }
        int startTime = (int) (date.getTime() / 1000) + dayOffset * 24 * 3600;
        int endTime = startTime + 24 * 3600 - 1;

        mPresenter.requestDevMessage(traceID, devIDList.toArray(new String[0]),
                filterTypeList == null ? null : filterTypeList.toArray(new String[0]),
                startTime, endTime, pageTime > 0 ? pageTime : endTime);
    }

    /**
     * True once the current day no longer matches the day the tabs were built on.
     */
    private boolean dateChange() {
        return mDateFormat != null && !mDateFormat.format(new Date().getTime()).equals(mTodayDateStr);
    }

    /**
     * 引导用户开启通知栏
     */
    private void turn2OpenNotification() {
        if (getContext() == null) {
            return;
        }
        // Nothing happens if notifications are already enabled.
        if (PermissionUtil.isNotificationEnabled(getContext())) {
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // From Android O the package is passed as EXTRA_APP_PACKAGE. Older releases read the
        // "app_package" and "app_uid" extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, getContext().getApplicationInfo().uid);
        } else {
            intent.putExtra("app_package", getContext().getPackageName());
            intent.putExtra("app_uid", getContext().getApplicationInfo().uid);
        }
        // If no settings screen handles the notification action, this falls back to the app
        // details page for the package.
        if (intent.resolveActivity(getContext().getPackageManager()) == null) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        }
        startActivity(intent);
        if (mDetectInterceptor != null) {
            // The flag is set before leaving for settings, and onResume clears it again on return.
            mDetectInterceptor.setInterceptFlag(true, 0);
        }
    }

    @OnClick(R2.id.frag_alert_message_news_tv)
    public void clickNews(View view) {
        mListContentSrl.autoRefresh();
        view.setVisibility(View.GONE);
    }

    @OnClick(R2.id.frag_alert_message_tip_close_iv)
    public void clickNotifyClose(View view) {
        // This records that the user closed the banner. onResume then stops re-checking it.
        mCloseNotifyByUser = true;
        mNotifyContentFl.setVisibility(View.GONE);
    }

    @OnClick(R2.id.frag_alert_message_do_not_disturb_iv)
    public void clickIgnoreMessageClose(View view) {
        // 弹出确认弹窗，确认是否结束免打扰
        showCancelIgnoreMessageDialog();

    }

    @OnClick(R2.id.frag_alert_message_go_buy_cloud_tv)
    public void clickGotoBuy(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("from", 34);
        bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_MESSAGE_BUY_CLOUD_TO_CHECK_SEVEN_DAY.referTag);
        RouterUtil.build("/ModuleMain/CloudStoreActivity03").with(bundle).navigation();
    }

    /**
     * The dialog is built and wired only once. Confirming clears the stored do-not-disturb end
     * time, posts false on "ignore_message" and cancels the countdown.
     */
    private void showCancelIgnoreMessageDialog() {
        if (mCancelIgnoreMessageDialog == null) {
            mCancelIgnoreMessageDialog = new CommonTipDialog(getContext());
            mCancelIgnoreMessageDialog.show();
            mCancelIgnoreMessageDialog.setContentMargins(-1, 34f, -1, 30f);
            mCancelIgnoreMessageDialog.mContentTv.setText(SrcStringManager.SRC_message_not_disturb_end_message);
            mCancelIgnoreMessageDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mCancelIgnoreMessageDialog.mConfirmBtn.setText(SrcStringManager.SRC_message_Finish);
            mCancelIgnoreMessageDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_text_c5));
            mCancelIgnoreMessageDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    mUserCache.setIgnoreMessageTime(0);
                    LiveDataBus.getInstance().with("ignore_message", Boolean.class).postValue(false);
                    mAlarmCountdownTimer.cancel();
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void dismiss(boolean isOkBtnClick) {

                }
            });
        }
        if (!mCancelIgnoreMessageDialog.isShowing()) {
            mCancelIgnoreMessageDialog.show();
        }
    }

    @OnClick(R2.id.frag_alert_message_filter_tv)
    public void clickFilter(View view) {
        showFilterDialog();
    }

    /**
     * Shared empty-state pattern: hide the placeholder, clear the list, stop both refresh and load
     * spinners, then show the image and text for the case.
     */
    @Override
    public void deviceListEmpty() {
        if (mListHolderLayout.getVisibility() != View.GONE) {
            mListHolderLayout.setVisibility(View.GONE);
        }

        mAdapter.clear();
        mListContentSrl.finishRefresh();
        mListContentSrl.finishLoadMore();

        mEventLl.setVisibility(View.VISIBLE);
        mPicIv.setImageResource(R.mipmap.message_list_img_device);
        mMessageTv.setText(SrcStringManager.SRC_message_No_equipment);
        mGotoBuyTv.setVisibility(View.GONE);
    }

    private void eventListEmpty(int time) {
        if (mListHolderLayout.getVisibility() != View.GONE) {
            mListHolderLayout.setVisibility(View.GONE);
        }

        mAdapter.clear();
        mListContentSrl.finishRefresh();
        mListContentSrl.finishLoadMore();

        mEventLl.setVisibility(View.VISIBLE);
        mPicIv.setImageResource(R.mipmap.message_list_img_alarm);
        mGotoBuyTv.setVisibility(View.GONE);
        String message = getSourceString(SrcStringManager.SRC_message_No_alarm_message);
        // For a time the presenter does not allow, the "earlier messages not available" text is
        // shown instead of the plain "no alarm message" text.
        if (!mPresenter.requestTimeAllow(time)) {
            message = getString(SrcStringManager.SRC_message_earlier_message_not);
        }
        mMessageTv.setText(message);
    }

    private void networkError() {
        if (mListHolderLayout.getVisibility() != View.GONE) {
            mListHolderLayout.setVisibility(View.GONE);
        }

        mAdapter.clear();
        mListContentSrl.finishRefresh();
        mListContentSrl.finishLoadMore();

        mEventLl.setVisibility(View.VISIBLE);
        mPicIv.setImageResource(R.mipmap.message_list_img_network);
        mMessageTv.setText(SrcStringManager.SRC_message_No_network);
        mGotoBuyTv.setVisibility(View.GONE);
    }

    /**
     * The dialog is created once. Its callback restarts paging the same way onRefresh does.
     * autoRefreshAnimationOnly shows the spinner without firing onRefresh, so the request below is
     * the only one sent.
     */
    private void showFilterDialog() {
        if (mFilterDialog == null && getContext() != null) {
            mFilterDialog = new X35MessageFilterDialog(getContext());
            mFilterDialog.setFilterCallback((deviceList, typeList) -> {
                hasAddFoot = false;
                mAppendResult = false;
                mRequestDevIndex = 0;
                mTotalUnreadCount = 0;
                mTempSingleDevDayOffset = 0;
                mTempSingleDevPageTime = 0;
                updateFilterView();
                mListContentSrl.autoRefreshAnimationOnly();
                mNewsTv.setVisibility(View.GONE);

                // An empty device selection means all devices, fetched in batches like a refresh.
                if (deviceList.isEmpty()) {
                    int start = mRequestDevIndex;
                    int end = mRequestDevIndex + MAX_REQUEST_DEVICE_COUNT;
                    List<String> devIDList = mPresenter.getAllSupportDevID();
                    if (end > devIDList.size()) {
                        end = devIDList.size();
                    }
                    mRequestDevIndex = end;
                    requestMessageWithFilter("other", devIDList.subList(start, end), typeList);
                } else {
                    requestMessageWithFilter("other", deviceList, typeList);
                }
            });
        }
        if (mFilterDialog != null) {
            if (!mFilterDialog.isShowing()) {
                mFilterDialog.show();
            }
            // 每次显示dialog时同步当前的筛选项
            List<FilterTypeInfo> list = null;
            if (mTypeAdapter != null) {
                list = mTypeAdapter.getList();
            }
            mFilterDialog.setFilterInfo(list);
        }
    }

    private void updateFilterView() {
        if (mTypeAdapter == null || mFilterDialog == null || getContext() == null) {
            return;
        }
        List<FilterTypeInfo> typeInfoList = mFilterDialog.getAllFilterInfo();
        if (typeInfoList != null) {
            mTypeAdapter.updateList(typeInfoList);
        }

        mFilterContentLl.setVisibility(mTypeAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag set before opening notification settings.
        if (mDetectInterceptor != null && mDetectInterceptor.shouldIntercept()) {
            mDetectInterceptor.setInterceptFlag(false, 0);
        }

        if (!mCloseNotifyByUser && PermissionUtil.isNotificationEnabled(getContext())) {
            mNotifyContentFl.setVisibility(View.GONE);
        }

        // An empty list on resume drops the memory cache and refetches.
        if (mAdapter.getItemCount() == 0) {
            AlertMessageMemoryCacheTool.getInstance().clear();
            mListContentSrl.autoRefresh();
        }
        // After midnight the tabs are rebuilt around the new today and the dots are requested
        // again.
        if (dateChange()) {
            initDateIndicator();
            mPresenter.requestMsgDot(MAX_REQUEST_MSG_DOT_DAY_COUNT);
        }
        // This ensures the dots are requested once, on the first resume.
        if (shouldLoadMsgDot) {
            shouldLoadMsgDot = false;
            mPresenter.requestMsgDot(MAX_REQUEST_MSG_DOT_DAY_COUNT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The list-count log is uploaded at most once and then dropped. It is uploaded here or
        // when the fragment is hidden, whichever comes first.
        if (messageCenterListCntLogger != null && !messageCenterListCntLogger.isUploaded()) {
            messageCenterListCntLogger.upload();
            messageCenterListCntLogger = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (dateChange()) {
                initDateIndicator();
                mPresenter.requestMsgDot(MAX_REQUEST_MSG_DOT_DAY_COUNT);
            }
        } else {
            if (messageCenterListCntLogger != null && !messageCenterListCntLogger.isUploaded()) {
                messageCenterListCntLogger.upload();
                messageCenterListCntLogger = null;
            }
        }
    }

    @Override
    public void showToast(int stringResId) {
        showToast(getString(stringResId));
    }

    @Override
    public void showToast(String message) {
        showToast(message, false);
    }

    @Override
    public void showToast(int stringResId, boolean isLong) {
        showToast(getString(stringResId), isLong);
    }

    @Override
    public void showToast(String message, boolean isLong) {
        showToast(message, isLong, -1);
    }

    @Override
    public void showToast(String message, boolean isLong, int gravity) {
        if (getContext() == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (isLong) {
            JAToast.show(getContext(), message, gravity, 1);
        } else {
            JAToast.show(getContext(), message, gravity, 0);
        }
    }

    @Override
    public void showLoadingDialog() {
        if (getActivity() == null) {
            return;
        }
        // runOnUiThread runs at once on the UI thread and otherwise posts. Copying the field to a
        // local keeps the null check and the use on the same object, even after onDestroyView
        // clears it.
        getActivity().runOnUiThread(() -> {
            if (isDetached()) {
                return;
            }
            X35LoadingDialog loadingDialog = mLoadingDialog;
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        });
    }

    @Override
    public void hideLoadingDialog() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (isDetached()) {
                return;
            }
            X35LoadingDialog loadingDialog = mLoadingDialog;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void messageArrived(List<AlertMessageList> data, boolean append, int queryTime) {
        // Only the first result after creation feeds the statistics log.
        if (!mHasUploadLog) {
            handleLog(data);
            mHasUploadLog = true;
        }

        if (mListHolderLayout.getVisibility() != View.GONE) {
            mListHolderLayout.setVisibility(View.GONE);
        }
        if (data.isEmpty() && !mAppendResult) {
            eventListEmpty(queryTime);
            return;
        } else if (mPresenter.getAllSupportDevID().size() == 1 && data.size() == 1) {
            String deviceId = mPresenter.getAllSupportDevID().get(0);
            boolean noSharePermissionDev = mPresenter.isNoSharePermissionDev(deviceId);
            if (!noSharePermissionDev) {
                // 单设备
                AlertMessageList alertMessageList = data.get(0);
                // An empty page while appending means the current day is exhausted. The offset
                // moves back a day and page time resets, so the next load-more asks for the
                // previous day.
                if (alertMessageList.getList_count() == 0) {
                    if (!mAppendResult) {
                        eventListEmpty(queryTime);
                    } else {
                        mListContentSrl.finishRefresh();
                        mListContentSrl.finishLoadMore();
                        mTempSingleDevDayOffset -= 1;
                        mTempSingleDevPageTime = 0;
                    }
                    return;
                } else if (alertMessageList.getList_count() < 20) {
                    mTempSingleDevDayOffset -= 1;
                    mTempSingleDevPageTime = 0;
                } else {
                    // 还有更多
                    mTempSingleDevPageTime = (int) alertMessageList.getList().get(19).getTime();
                }
            }
        }
        mEventLl.setVisibility(View.GONE);

        // An append that returns nothing is not shown. The next device batch is requested only
        // while start + MAX_REQUEST_DEVICE_COUNT is below the device count; otherwise load-more is
        // marked finished.
        if (mAppendResult && data.isEmpty()) {
            // 多设备加载更多无结果，继续请求下一批设备或显示无更多内容
            int devSize = mPresenter.getAllSupportDevID().size();
            int start = mRequestDevIndex;
            int end = mRequestDevIndex + MAX_REQUEST_DEVICE_COUNT;
            if (end < devSize) {
                List<String> devIDList = mPresenter.getAllSupportDevID();
                List<String> filterTypeList = mFilterDialog != null ? mFilterDialog.getFilterType() : null;
                mRequestDevIndex = end;
                requestMessageWithFilter("other", devIDList.subList(start, end), filterTypeList);
            } else {
                mListContentSrl.finishLoadMoreWithNoMoreData();
            }
            return;
        }

        // Marker rows are appended to data before it reaches the adapter, so they sit after the
        // real rows.
        checkShouldAddLoadMoreDeviceView(data);
        checkShouldAddFootActionView(data);
        mListContentSrl.finishRefresh();
        mListContentSrl.finishLoadMore();

        if (mAdapter != null) {
            // 更新列表内容
            if (mAppendResult) {
                mAdapter.addMessageLists(data);
                if (mAdapter.isSingleDeviceMode()) {
                    try {
                        // The cache key comes from queryTime, the day that was actually fetched,
                        // which can be before the selected tab. Any failure here only skips the
                        // cache merge.
                        String dateStr = mDateFormat.format(new Date(queryTime * 1000L));
                        AlertMessageMemoryCacheTool.getInstance().mergeDataIntoCache(dateStr, data);
                    } catch (Exception ignored) {
                    }
                }
            } else {
                String dateStr = getSelectedDate();
                Date date = mDateFormat.parse(dateStr, new ParsePosition(0));
                if (date != null) {
                    int startTime = (int) (date.getTime() / 1000);
                    // A first page for a day the presenter does not allow is replaced with the
                    // empty state.
                    if (!mPresenter.requestTimeAllow(startTime)) {
                        eventListEmpty(queryTime);
                        return;
                    }
                }

                mAdapter.setMessageLists(data);
                if (mAdapter.isSingleDeviceMode()) {
                    // On a fresh load the cache is rebuilt from the adapter's whole list, keyed by
                    // the selected day.
                    AlertMessageMemoryCacheTool.getInstance().clear();
                    AlertMessageMemoryCacheTool.getInstance().mergeDataIntoCache(dateStr, mAdapter.getMessageLists());
                }
            }
        }
    }

    /**
     * Only lists with getCount() > 0 count as devices with messages. The remaining lists are
     * reported as devices without messages. A message counts as an image message when its OSS
     * image URL is non-empty.
     */
    private void handleLog(List<AlertMessageList> data) {
        int deviceTotalCount = 0;
        int deviceHasMsgCount = 0;
        int deviceMsgTotalCount = 0;
        int deviceMsgNoEmptyCount = 0;
        int deviceMsgEmptyCount = 0;
        for (int i = 0; i < data.size(); i++) {
            AlertMessageList alertMessageList = data.get(i);
            if (alertMessageList.getCount() > 0) {
                deviceTotalCount += 1;
                deviceMsgTotalCount += alertMessageList.getCount();
                for (int j = 0; j < alertMessageList.getList_count(); j++) {
                    if (!TextUtils.isEmpty(alertMessageList.getList().get(j).getOssImageUrl())) {
                        deviceMsgNoEmptyCount += 1;
                    } else {
                        deviceMsgEmptyCount += 1;
                    }
                }
                if (alertMessageList.getUnread_count() > 0) {
                    deviceHasMsgCount += 1;
                }
            }
        }

        mAlertMessageLogger = new AlertMessageLogger();
        mAlertMessageLogger.Page(5001);
        mAlertMessageLogger.DevicesCnt(deviceTotalCount);
        mAlertMessageLogger.MsgDevicesCnt(deviceHasMsgCount);
        mAlertMessageLogger.MsgCnt(deviceMsgTotalCount);
        mAlertMessageLogger.ImgMsgCnt(deviceMsgNoEmptyCount);
        mAlertMessageLogger.upload();

        // This logger is kept for upload on pause or hide rather than being uploaded here.
        messageCenterListCntLogger = new MessageCenterListCntLogger();
        messageCenterListCntLogger.ImgMsgCnt(deviceMsgNoEmptyCount);
        messageCenterListCntLogger.NotImgMsgCnt(deviceMsgEmptyCount);
        messageCenterListCntLogger.MsgDeviceCnt(deviceTotalCount);
        messageCenterListCntLogger.NotMsgDeviceCnt(data.size() - deviceTotalCount);
    }

    @Override
    public void showDevPwdIncorrect(DeviceWrapper device) {
        if (getActivity() == null || getContext() == null) {
            return;
        }
        if (mPwdDialog != null) {
            mPwdDialog.dismiss();
        }
        // A new dialog is built for every call. It is shown before its views are set up and again
        // at the end only if it is not showing.
        DevicePwdDialog devPwdDialog = new DevicePwdDialog(getActivity());
        devPwdDialog.show();
        devPwdDialog.mCommitBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
        devPwdDialog.mPwdEt.setVisibility(View.GONE);
        devPwdDialog.mDescBottomTv.setVisibility(View.VISIBLE);
        devPwdDialog.mDescBottomTv.setTextColor(getContext().getResources().getColor(R.color.src_text_c1));

        String description = getSourceString(SrcStringManager.SRC_devicelist_forget_password_delete_reset);
        String title = getSourceString(SrcStringManager.SRC_Addevice_forget_password);

        String errorDate = description;
        String errorTitle = title;
        boolean needModify = device.getChannelCount() > 1;
        // Text choice: a shared device is told to contact the owner. A multi-channel device gets
        // the forget-password prompt. A single-channel device whose monopoly value is "1" gets the
        // delete-reset-add text with its own margins.
        if (device.isFromShare()) {
            errorDate = getSourceString(SrcStringManager.SRC_devicelist_contact_owner_delete_add_again);
            errorTitle = getSourceString(SrcStringManager.SRC_hint);
        } else if (needModify) {
            errorDate = getSourceString(SrcStringManager.SRC_devicelist_forget_password_prompt);
        } else {
            if (device.getInfo().getMonopoly().equals("1")) {
                errorTitle = getSourceString(SrcStringManager.SRC_hint);
                errorDate = getSourceString(SrcStringManager.SRC_adddevice_delete_reset_add);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) devPwdDialog.mDescBottomTv.getLayoutParams();
                params.topMargin = 0;
                params.bottomMargin = ConvertUtils.dp2px(29);
                devPwdDialog.mDescBottomTv.setLayoutParams(params);
            }
        }
        devPwdDialog.mDescBottomTv.setText(errorDate);
        devPwdDialog.mDescBottomTv.setGravity(Gravity.CENTER);
        devPwdDialog.mTitleTv.setText(errorTitle);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) devPwdDialog.mTitleTv.getLayoutParams();
        params.topMargin = ConvertUtils.dp2px(30);
        params.bottomMargin = ConvertUtils.dp2px(17);
        devPwdDialog.mTitleTv.setLayoutParams(params);
        devPwdDialog.setCanceledOnTouchOutside(true);
        devPwdDialog.setOnClickBtnListener((btnID, pwd) -> devPwdDialog.dismiss());
        if (!devPwdDialog.isShowing()) {
            devPwdDialog.show();
        }
    }

    @Override
    public void shouldInputNewPwdForDev(DeviceWrapper device) {
        if (getActivity() == null) {
            return;
        }

        // A shared device cannot take a new password, so this shows the explanation dialog
        // instead.
        if (device.isFromShare()) {
            showDevPwdIncorrect(device);
            return;
        }

        // The dialog is built once. The two listeners below are rebound on every call so they act
        // on the device from this call.
        if (mPwdDialog == null) {
            mPwdDialog = new DevicePwdDialog(getActivity());
            mPwdDialog.show();
            mPwdDialog.mPwdEt.setHint("");
            mPwdDialog.setCanceledOnTouchOutside(true);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPwdDialog.mPwdEt.getLayoutParams();
            layoutParams.setMarginStart(ConvertUtils.dp2px(51));
            layoutParams.setMarginEnd(ConvertUtils.dp2px(51));
            mPwdDialog.mPwdEt.setLayoutParams(layoutParams);
            mPwdDialog.mPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mPwdDialog.mCancelBtn.setVisibility(View.VISIBLE);

            mPwdDialog.mDescBottomTv.setVisibility(View.VISIBLE);
            mPwdDialog.mDescBottomTv.setText(getSourceString(SrcStringManager.SRC_forgot_password));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPwdDialog.mTitleTv.getLayoutParams();
            params.topMargin = ConvertUtils.dp2px(30);
            mPwdDialog.mTitleTv.setLayoutParams(params);
            mPwdDialog.mCancelBtn.setOnClickListener(v -> mPwdDialog.dismiss());
        }

        mPwdDialog.mDescBottomTv.setOnClickListener(v -> showDevPwdIncorrect(device));
        mPwdDialog.setOnClickBtnListener((btnID, pwd) -> {
            hideInputMethod();
            showLoadingDialog();
            mPresenter.handleModifyPwdToServer(device, pwd);
        });
        if (!mPwdDialog.isShowing()) {
            mPwdDialog.show();
        }
    }

    @Override
    public void updateUnreadCount(int deltaCount) {
        Log.d(TAG, "updateUnreadCount: " + deltaCount);
        String selectedDate = getSelectedDate();
        // 当当前不是今日||未完成查询时不处理
        if (!mTodayDateStr.equals(selectedDate) || mRequestDevIndex > MAX_REQUEST_DEVICE_COUNT) {
            return;
        }
        mTotalUnreadCount += deltaCount;
        // This posts the running total, not the delta.
        LiveDataBus.getInstance().with("alert_message", Integer.class)
                .postValue(mTotalUnreadCount);
    }

    @Override
    public void requestFailed(boolean append) {
        // 服务器请求失败
        networkError();
    }

    @Override
    public void receiveDevStatusChange(DeviceWrapper device) {
        if (mAdapter != null) {
            mAdapter.refreshItemThumb(device.getUID());
        }
    }

    @Override
    public void updateDayTabDot(int[] dotCountArray) {
        if (mDateLl == null) {
            return;
        }

        int childCount = mDateLl.getChildCount();
        // The array is applied only when it has exactly one entry per tab, matched by index.
        if (childCount <= 0 || dotCountArray == null || childCount != dotCountArray.length) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View itemView = mDateLl.getChildAt(i);
            if (itemView != null) {
                ImageView dotIv = itemView.findViewById(R.id.tab_dot);
                if (dotIv != null) {
                    dotIv.setVisibility(dotCountArray[i] > 0 ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    private void hideInputMethod() {
        if (getActivity() == null) {
            return;
        }

        View focusView = getActivity().getWindow().getCurrentFocus();
        if (focusView == null || focusView.getWindowToken() == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns the tag of the selected tab, or null when no tab is selected.
     */
    private String getSelectedDate() {
        String date = null;
        for (int i = 0; i < mDateLl.getChildCount(); i++) {
            View itemView = mDateLl.getChildAt(i);
            if (itemView.isSelected()) {
                date = (String) itemView.getTag();
                break;
            }
        }
        return date;
    }

    private void updateSelectDate(int offset) {
        int index = getCurrentDateIndex();
        int newIndex = index + offset;
        if (index == newIndex) {
            return;
        }
        // Only indices from 4 to the last tab may be selected, which is today and the two days
        // before it with seven tabs. Any other move is ignored and the selection stays as it is.
        if (newIndex < 4 || newIndex >= mDateLl.getChildCount()) {
            // 不允许
            return;
        }

        View oldView = mDateLl.getChildAt(index);
        TextView oldDayTv = oldView.findViewById(R.id.tab_day);
        if (oldDayTv != null) {
            oldDayTv.setBackground(null);
            oldDayTv.setTextColor(getResources().getColor(R.color.src_text_c1));
        }
        oldView.setSelected(false);

        View newView = mDateLl.getChildAt(newIndex);
        TextView newDayTv = newView.findViewById(R.id.tab_day);
        if (newDayTv != null) {
            newDayTv.setBackgroundResource(R.drawable.main_shape_message_date);
            newDayTv.setTextColor(getResources().getColor(R.color.src_white));
        }
        newView.setSelected(true);
    }

    /**
     * Returns -1 when no tab is selected.
     */
    private int getCurrentDateIndex() {
        int index = -1;
        for (int i = 0; i < mDateLl.getChildCount(); i++) {
            View itemView = mDateLl.getChildAt(i);
            if (itemView.isSelected()) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void loadMoreAction() {
        List<String> filterDevIDList = null;
        List<String> filterTypeList = null;
        if (mFilterDialog != null) {
            filterDevIDList = mFilterDialog.getFilterDevID();
        }
        if (mFilterDialog != null) {
            filterTypeList = mFilterDialog.getFilterType();
        }
        if (filterDevIDList != null && !filterDevIDList.isEmpty()) {
            // 1.如果已经指定了设备，那么不应该有更多了
            mListContentSrl.finishLoadMoreWithNoMoreData();
            return;
        }

        // 2.如果只有一个设备，那么查询1天内更多数据
        List<String> allSupportDevID = mPresenter.getAllSupportDevID();
        if (allSupportDevID.isEmpty()) {
            return;
        }
        // One supported device, or a list holding a single row, switches to single-device paging
        // within a day and enables the scroll listener that follows dates.
        if (allSupportDevID.size() == 1 || (mAdapter != null && mAdapter.getItemCount() == 1)) {
            mAppendResult = true;
            mAdapter.setSingleDeviceMode(true);
            itemEnterOrExitVisibleHelper.setEnableListener(true);
            // With filter chips showing and a day offset already applied, no further page is
            // requested.
            if (mFilterContentLl.getVisibility() == View.VISIBLE && mTempSingleDevDayOffset != 0) {
                // 筛选模式下切换了日期，无分页，直接结束加载
                mListContentSrl.finishLoadMore();
            } else {
                // A page time of 0 is not positive, so the request starts from the end of the
                // offset day.
                requestMessageWithFilter("load_more", mTempSingleDevDayOffset, allSupportDevID, filterTypeList, mTempSingleDevPageTime);
            }
        } else {
            // 3.如果查看的设备多，那么加载更多设备的信息
            int start = mRequestDevIndex;
            int end = mRequestDevIndex + MAX_REQUEST_DEVICE_COUNT;
            if (mRequestDevIndex < allSupportDevID.size()) {
                mRequestDevIndex = Math.min(allSupportDevID.size(), end);
                mAppendResult = true;
                mAdapter.setSingleDeviceMode(false);
                itemEnterOrExitVisibleHelper.setEnableListener(false);
                requestMessageWithFilter("load_more", allSupportDevID.subList(start, mRequestDevIndex), filterTypeList);
            } else {
                // Once all devices are requested, the date-change foot row is added straight to
                // the adapter.
                checkShouldAddFootActionView(null);
                mListContentSrl.finishLoadMoreWithNoMoreData();
            }
        }
    }

    /**
     * Adds a marker row, identified only by its device name, when a full batch came back and
     * devices remain unrequested.
     */
    private void checkShouldAddLoadMoreDeviceView(List<AlertMessageList> data) {
        if (data.size() == MAX_REQUEST_DEVICE_COUNT) {
            List<String> filterDevIDList = null;
            if (mFilterDialog != null) {
                filterDevIDList = mFilterDialog.getFilterDevID();
            }
            if (filterDevIDList == null || filterDevIDList.isEmpty()) {
                filterDevIDList = mPresenter.getAllSupportDevID();
            }
            boolean allRequestFinish = mRequestDevIndex >= filterDevIDList.size();
            if (!allRequestFinish) {
                AlertMessageList more = new AlertMessageList();
                more.setDevName("JA_X35_ALERT_MSG_LIST_LOAD_MORE_DEVICE");
                data.add(more);
            }
        }
    }

    /**
     * Added at most once per refresh or date change. This happens only after every device has been
     * requested, in multi-device mode, and never when there is exactly one device.
     */
    private void checkShouldAddFootActionView(List<AlertMessageList> data) {
        if (hasAddFoot) {
            return;
        }
        if (mRequestDevIndex == maxSupportDeviceNum && maxSupportDeviceNum != 1 && !mAdapter.isSingleDeviceMode()) {
            hasAddFoot = true;
            AlertMessageList more = new AlertMessageList();
            more.setDevName("JA_X35_ALERT_MSG_LIST_FOOT_ACTION");
            int index = getCurrentDateIndex();
            if (index == 4) {
                more.setSpecialMessageType(1); // 临界点，只能向上
            } else if (index == 5) {
                more.setSpecialMessageType(2); // 已经到头了，向下无数据
            } else {
                more.setSpecialMessageType(0); //上下
            }
            if (data != null) {
                data.add(more);
            } else {
                List<AlertMessageList> newData = new ArrayList<>();
                newData.add(more);
                this.mAdapter.addMessageLists(newData);
            }
        }
    }

    /**
     * Unless mLoadPreDate is set, the list is reset before the request. That stops spinners,
     * clears no-more-data, restarts device batches and clears the unread total. The flag is always
     * cleared afterwards.
     */
    private void handleDateChangeAction(int offset) {
        if (!mLoadPreDate) {
            mListContentSrl.finishRefresh();
            mListContentSrl.finishLoadMore();
            mListContentSrl.resetNoMoreData();
            if (mAdapter != null && !mAdapter.isSingleDeviceMode()) {
                // Scrolling to the top applies only in multi-device mode. In single-device mode
                // the position is kept while dates follow scrolling.
                mMessageListRv.scrollToPosition(0);
            }
            mListContentSrl.autoRefreshAnimationOnly();
            mNewsTv.setVisibility(View.GONE);
            mRequestDevIndex = 0;
            mAppendResult = false;
            mTotalUnreadCount = 0;
        }
        mLoadPreDate = false;
        hasAddFoot = false;
        List<String> filterDevIDList = null;
        List<String> filterTypeList = null;
        if (mFilterDialog != null) {
            filterDevIDList = mFilterDialog.getFilterDevID();
            filterTypeList = mFilterDialog.getFilterType();
        }
        if (filterDevIDList != null && !filterDevIDList.isEmpty()) {
            requestMessageWithFilter("other", offset, filterDevIDList, filterTypeList);
        } else {
            int start = mRequestDevIndex;
            int end = mRequestDevIndex + MAX_REQUEST_DEVICE_COUNT;
            filterDevIDList = mPresenter.getAllSupportDevID();
            if (end > filterDevIDList.size()) {
                end = filterDevIDList.size();
            }
            mRequestDevIndex = end;
            requestMessageWithFilter("other", offset, filterDevIDList.subList(start, end), filterTypeList);
        }
    }
}
