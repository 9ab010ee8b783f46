/*
 * Runs the main device list screen. It pulls devices from DeviceListManager, filters them through
 * the search box, and mixes in ad, entry and placeholder rows before handing everything to one of
 * three recycler adapters, picked by the ListConstants style flags. Device connection,
 * option-session, list-change and helper view-command callbacks post their view work through
 * mHandler. Commands that need a dialog while the page is hidden are stored in mViewCommands and
 * replayed by active() once the page is visible and resumed. A row click stores its device in
 * mOperationDevice, which most click handlers, menus and dialogs then read as the device being
 * acted on. One local and one system broadcast receiver are registered in initData() and
 * unregistered in onDestroy(), which also drops every pending mHandler callback.
 */
package com.bravora.modulemain.fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.BindView;
import com.app.jagles.connect.JAConnectorV2;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.modulelist.listener.ListChangedCallback;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.list.NativeAdInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CheckAlertDialog;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.ListDialogFragment;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PermissionDetector;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.MainActivity;
import com.bravora.modulemain.adapter.DeviceRecyclerAdapterV2;
import com.bravora.modulemain.base.BaseFragment;
import com.bravora.modulemain.decoration.DeviceListDecoration;
import com.bravora.modulemain.dialog.FWUpgradePromptDialog;
import com.bravora.modulemain.dialog.FourGTipToRechargeDIalog;
import com.bravora.modulemain.dialog.LvLteUpdateDialog;
import com.bravora.modulemain.dialog.MoreFunctionDialogV2;
import com.bravora.modulemain.dialog.PIRHintDialog;
import com.bravora.modulemain.dialog.PirDialog;
import com.bravora.modulemain.dialog.SelectChannelDialog;
import com.bravora.modulemain.dialog.ShareDeviceDialog;
import com.bravora.modulemain.dialog.ShareModifyPwdDialog;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.pojo.ViewCommand;
import com.bravora.modulesrc.SrcStringManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import com.bumptech.glide.Glide;
import com.dalvafen.http.log.collector.ADLogCollector;
import com.dalvafen.http.log.collector.ADLogger;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.IntentUtils;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.commonutils.utils.SmartScanUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.BaseCommonH5Activity;
import com.bravora.modulemain.adapter.DeviceBaseRecyclerAdapter;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;
import butterknife.ButterKnife;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.bravora.commonutils.dialog.AlertToast;
import com.bravora.modulemain.listenner.ListViewListener;
import android.app.Activity;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import com.dalvafen.bussiness.ad.ADService;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.modulelist.pojo.list.EntryInfo;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.adapter.DeviceChangeRecyclerAdapterV2;
import com.bravora.modulemain.adapter.DeviceRecyclerAdapterV3;
import com.bravora.modulemain.utils.CustomSwitchManager;
import java.util.HashMap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import butterknife.OnClick;
import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.bravora.modulemain.activity.setting.GatewaySettingActivityV2;
import com.bravora.modulemain.activity.setting.SingleSettingActivityV2;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.bravora.commonutils.dialog.AlertDialogV2;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.modulemain.mvpdisplay.activity.CommonDisplayActivityV3;
import java.io.IOException;
import android.content.DialogInterface;
import android.view.Gravity;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import com.dalvafen.bussiness.push.PushHttpCallback;
import com.bravora.modulemain.dialog.ForStyleDialog;
import com.bravora.modulemain.dialog.LoginAlertDialog;
import android.util.TypedValue;
import com.google.gson.reflect.TypeToken;
import com.bravora.commonutils.odm.JAODMConfigInfo;
import com.bravora.commonutils.utils.JAGson;
import android.graphics.Typeface;
import com.dalvafen.http.pojo.user.AdShowDetail;
import com.dalvafen.http.pojo.user.SignLvInfo;
import com.bravora.commonutils.utils.CheckPassword;
import com.bravora.commonutils.utils.PermissionManager;
import android.os.IBinder;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.pojo.device.DeviceInfo;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements SwipeRefreshLayout.OnRefreshListener so that pull-to-refresh reaches onRefresh().
 * Implements PermissionDetector.DetectListener so that the location-permission outcome started
 * from showLocationDialog comes back through onAgree, onReject or onNoRemind.
 */
public class DeviceListFragmentV2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, PermissionDetector.DetectListener {
    private static final String TAG = "DeviceListFragmentV21";
    private static final int SELECT_CLOUD_CHANNEL = 1;
    private static final int SELECT_PLAYBACK_CHANNEL = 2;
    /**
     * Holds the same value that showBindCatDialog passes as a literal request code to
     * startActivityForResult.
     */
    private static final int WEBVIEW_RESULT_CODE = 550;

    @BindView(R2.id.tv_home_clear_input)
    ImageView mClearInputIv;
    @BindView(R2.id.sd_device_list)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R2.id.rv_device_list)
    RecyclerView mDeviceRecyclerView;
    @BindView(R2.id.ll_devicelist_search_devices)
    LinearLayout mSearchDeviceLl;
    @BindView(R2.id.et_devicelist_search_devices)
    EditText mSearchDevicesEt;
    @BindView(R2.id.tv_devicelist_cancle_search)
    TextView mCancelSearchTv;
    @BindView(R2.id.ll_devicelist_search_no_data)
    LinearLayout mSearchNoDataLayout;
    @BindView(R2.id.tv_devicelist_no_data_context)
    TextView mSearchNoDataTv;
    @BindView(R2.id.rl_empty_list_container)
    RelativeLayout mEmptyListContainer;
    @BindView(R2.id.ll_item_ad_container)
    LinearLayout mListContainer;
    @BindView(R2.id.iv_devicelist_ad)
    ImageView itemAdIv;
    @BindView(R2.id.item_add_tv)
    TextView itemAddTv;
    @BindView(R2.id.item_teach_tv)
    TextView itemTeachTv;
    @BindView(R2.id.rl_network_tip)
    LinearLayout mNetworkTitleLl;
    @BindView(R2.id.tv_devicelist_network)
    TextView mNetworkTipTv;

    /**
     * Holds view commands that arrived while the page was not both visible and resumed. active()
     * replays them in arrival order and then clears the whole list. DeviceBroadcastReceiver adds
     * at most one queued entry of type 7. onNewIntent can remove one type-7 entry after a gateway
     * device returns from another screen.
     */
    private final List<ViewCommand> mViewCommands = new ArrayList<>();
    /**
     * Records only SCROLL_STATE_IDLE and SCROLL_STATE_SETTLING, and the scroll listener sets it.
     * It lets the idle branch tell a finished fling apart from a finished drag, so mAttachRunnable
     * is scheduled only after a fling.
     */
    private int mLastScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Taken from the "from" extra in onNewIntent. mListChangedCallback.onDeviceAdded reads it, and
     * a value of 1 marks newly added devices as new and starts the bind prompt.
     */
    private int mFromType;
    /**
     * Read once from the ODM configuration in initData. When true, add-device clicks route to
     * AddDeviceTypeFengKangActivity and onNewIntent may show the added-device prompt.
     */
    private boolean mShowFengKang;

    /**
     * Owns the device-level work: connecting, cloud and firmware checks, deletion and password
     * changes. It reports results back through mListViewListener, which init() receives in
     * initData.
     */
    private final DeviceListHelper mListHelper = new DeviceListHelper();
    private GuideListener mGuideListener;
    /**
     * onStop writes this field to UserCache as the cat-bind state. handleLvBindPrompt declares a
     * local variable with the same name and does not touch this field.
     */
    private boolean isbind;

    /**
     * Declared as DeviceRecyclerAdapterV2, but initView may store a DeviceChangeRecyclerAdapterV2
     * or a DeviceRecyclerAdapterV3, depending on the style flags. Its mData list is the row model
     * that handleSearchDevice replaces whole and the ad commands edit in place.
     */
    private DeviceRecyclerAdapterV2 mListAdapter;
    private LinearLayoutManager mListLayoutManager;
    /**
     * Built lazily by retryConnectDevice and restarted on every retry. onDestroy cancels it and
     * sets it back to null.
     */
    private CountDownTimer mDeviceConnectTimer;
    /**
     * onResume resets this to false. handleOpenDisplayActivity does nothing while it is true.
     */
    private boolean mIsPlaying = false;

    /**
     * Caches the 4G recharge dialogs for built-in cards, keyed by device serial ID, so each device
     * reuses one dialog instance.
     */
    private Map<String, FourGTipToRechargeDIalog> fourGTips;
    /**
     * Caches the 4G dialogs for devices whose card is not built in, keyed by serial ID apart from
     * fourGTips, because showFourGDialog styles the two kinds differently.
     */
    private Map<String, FourGTipToRechargeDIalog> otherFourGTips;
    private CommonTipDialog m4GRechargeTipDialog;
    private IAD mAd;
    private CheckAlertDialog mAlarmDisableDialog;
    private CommonTipDialog mBatteryOfflineClickDialog;
    private CommonTipDialog mBindCatDialog;
    private CheckAlertDialog mCheckAlertDialog;
    private AlertDialog mCloudAlertDialog;
    private AlertDialog mConnectingDialog;
    private CommonCheckDialog mDeleteDialogV2;
    private ProcessDetectHelper.DetectInterceptor mDetectInterceptor;
    private DeviceListDecoration mDeviceListDecoration;
    private MoreFunctionDialogV2 mDialogV2;
    private CheckAlertDialog mFWUpgradeDialog;
    private FWUpgradePromptDialog mFWUpgradePromptDialog;
    private CommonTipDialog mFullConnectorDialog;
    private DevicePwdDialog mInputNewPwdDialog;
    /**
     * Set to true when a password change starts, and back to false on failure. The server-password
     * callback in showInputPwdDialog ignores late results once this is false.
     */
    private boolean mIsModifying;
    private ListDialogFragment mListDialogFragment;
    private CommonTipDialog mLocationDialog;
    private CommonTipDialog mLoginAlertDialog;
    private LvLteUpdateDialog mLvLteUpdateDialog;
    private AlertDialog mMigrationDialog;
    private ShareModifyPwdDialog mModifyPwdDialog;
    /**
     * The device the user last acted on. Row clicks, channel clicks and menu handlers all read it,
     * and onNewIntent uses it for the share, thumbnail and option results. Non-device row clicks
     * leave the previous value in place.
     */
    private DeviceWrapper mOperationDevice;
    private PirDialog mPIRDialog;
    private PIRHintDialog mPIRHintDialog;
    private CommonTipDialog mPromptDialog;
    private DevicePwdDialog mPwdDialog;
    private AlertDialog mSDWriteDialog;
    private SelectChannelDialog mSelectChannelDialog;
    private ShareDeviceDialog mShareDialog;
    /**
     * True when the last DeviceListManager.refresh call returned false. onResume then tries the
     * refresh again.
     */
    private boolean mShouldRefresh;
    private CommonTipDialog mTipsDialog;
    private PermissionDetector permissionDetector;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. Every runnable that touches views here goes through it.
     */
    private final Handler mHandler = new Handler();
    private final BroadcastReceiver mBroadcastReceiver = new DeviceBroadcastReceiver();
    private final BroadcastReceiver mSystemReceiver = new SystemBroadcastReceiver();

    /**
     * DeviceListManager calls these methods on list changes. It is passed to refresh, set2Top and
     * cancelTop, so the same callback sees refresh results as well as pin and unpin changes.
     */
    private final ListChangedCallback mListChangedCallback = new ListChangedCallback() {
        // Registers mDeviceEventCallback on each new device so that its connection changes reach
        // the list. When the add flow set mFromType to 1, it marks the device new, switches back
        // to the list container and runs the bind prompt on the handler thread.
        @Override
        public void onDeviceAdded(final DeviceWrapper wrapper) {
            Log.d(TAG, "onDeviceAdded: " + wrapper.getDevice().getConnectKey());
            wrapper.getDevice().registerEventCallback(mDeviceEventCallback);
            if (mFromType == 1) {
                wrapper.setNew(true);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListContainer.setVisibility(View.VISIBLE);
                        mEmptyListContainer.setVisibility(View.GONE);
                        handleLvBindPrompt(wrapper);
                    }
                });
            }
        }

        // Closes the removed device's channel-0 connection unless it is already disconnected. It
        // then applies the rule that the search bar only shows for more than five devices in the
        // default style. For example, removing the sixth device leaves five and hides the bar.
        // Finally it updates the empty-list placeholder.
        @Override
        public void onDeviceRemoved(DeviceWrapper wrapper) {
            Log.d(TAG, "onDeviceRemoved: " + wrapper.getDevice().getConnectKey());
            if (!wrapper.getDevice().isDisconnected(0)) {
                wrapper.getDevice().disconnect();
            }
            List<DeviceWrapper> list = DeviceListManager.getDefault().getList();
            if (!ListConstants.ODM_STYLE && !ListConstants.ODM_DIFFERENT_STYLE && list.size() <= 5) {
                mSearchDeviceLl.setVisibility(View.GONE);
            }
            isShowEmptyListFram();
        }

        // The channel range is computed from the counts. For example, a device going from 4
        // channels to 2 calls disconnect(1, 3). A count that grows or stays the same leaves
        // connections as they are.
        @Override
        public void onCameraCountChanged(DeviceWrapper wrapper, int oldCount, int newCount) {
            // drop the connections of the channels that no longer exist
            if (oldCount > newCount) {
                wrapper.getDevice().disconnect(newCount - 1, oldCount - 1);
            }
        }

        // A pre-connected device that is live on channel 0 is disconnected and handed to
        // mListHelper.wait4Reconnect. Any other device only has its status text reset to the
        // connection string.
        @Override
        public void onDeviceInfoChanged(DeviceWrapper wrapper) {
            if (wrapper.isPreConnect()) {
                if (wrapper.getDevice().isConnected(0)) {
                    wrapper.getDevice().disconnect();
                    mListHelper.wait4Reconnect(wrapper);
                }
            } else {
                wrapper.setConnectDescription(SrcStringManager.SRC_myDevice_connection);
            }
        }

        // Called once per refresh, and possibly twice when a cached result comes before the
        // network one. All view work is posted to mHandler. The isAdded check keeps a detached
        // fragment from posting anything.
        @Override
        public void onRefreshCompleted(final int refreshParam, final boolean fromCache) {
            if (!isAdded()) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only a network result stops the spinner. A cached result that arrives first
                    // leaves it spinning until the network result comes in.
                    if (!fromCache && mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    // A refreshParam of zero or less stops the spinner, if it was a network
                    // result, but leaves the rows untouched.
                    if (refreshParam <= 0) {
                        return;
                    }
                    List<DeviceWrapper> list = DeviceListManager.getDefault().getList();
                    // Loads cloud services for the first device only. This needs the cloud store
                    // to be enabled, a logged-in session and at least one device. The null
                    // listener discards the result here.
                    if (HabitCache.enableCloudStore() && !OpenAPIManager.getInstance().isLocalMode() && list.size() > 0) {
                        list.get(0).getCloud().loadServices(null);
                    }
                    if (!ListConstants.ODM_STYLE && !ListConstants.ODM_DIFFERENT_STYLE) {
                        // In the default style the search bar appears above five devices. For
                        // example, six devices show it and five hide it. The ODM styles never show
                        // it.
                        if (list.size() > 5) {
                            mSearchDeviceLl.setVisibility(View.VISIBLE);
                        } else {
                            mSearchDeviceLl.setVisibility(View.GONE);
                        }
                    }
                    // Re-runs the current search text, so a refresh does not undo an active
                    // filter. fromCache goes in as the isOnline argument, so network results get
                    // the native ad row and cached results do not.
                    handleSearchDevice(mSearchDevicesEt.getText().toString(), list, fromCache);
                    if (!fromCache) {
                        // Per-device refresh work such as option sessions runs only for network
                        // results, so a cached list does not start it twice.
                        mListHelper.handleRefreshList(mContext, list, mDeviceOptionCallback);
                    }
                    if (!fromCache) {
                        // With three or more devices, removeAll(10) takes every matching row out
                        // of the adapter data. With fewer, an ad is requested with argument 2, and
                        // the result comes back as view command type 2, which applies the same
                        // three-device threshold.
                        if (list.size() >= 3) {
                            mListAdapter.mData.removeAll(10);
                        } else {
                            mListHelper.getAD(getActivity(), 2);
                        }
                    }
                }
            });
        }
    };

    /**
     * Runs 4 seconds after the last connectivity broadcast. When online, it reconnects the devices
     * covered by handleOneNetOrLvDeviceNetworkchange, re-enables pull-to-refresh, hides the banner
     * and lets the helper react. When offline, it disconnects those devices, disables
     * pull-to-refresh and shows the network banner.
     */
    private final Runnable NetworkRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAdded()) {
                return;
            }
            if (NetworkUtil.isNetworkConnected(mContext)) {
                handleOneNetOrLvDeviceNetworkchange(true);
                mRefreshLayout.setEnabled(true);
                mNetworkTitleLl.setVisibility(View.GONE);
                mListHelper.handleNetworkChanged(DeviceListManager.getDefault().getList(), mDeviceOptionCallback);
            } else {
                handleOneNetOrLvDeviceNetworkchange(false);
                mRefreshLayout.setEnabled(false);
                mNetworkTipTv.setText(getString(SrcStringManager.SRC_myDevice_networkAlert));
                mNetworkTitleLl.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Runs 800 ms after a fling settles. It covers rows that became visible while Glide was
     * paused, whose onItemAttach calls skipped their work. Device rows are re-attached through the
     * helper, and native ad rows reload their ad.
     */
    private final Runnable mAttachRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "run: Attach");
            int firstPosition = mListLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = mListLayoutManager.findLastVisibleItemPosition();
            // Both ends are inclusive, so every visible row from first to last is visited once,
            // including partly visible ones.
            for (int position = firstPosition; position <= lastPosition; position++) {
                ListItemInfo item = mListAdapter.getItem(position);
                if (item instanceof DeviceWrapper) {
                    mListHelper.handleAttachList((DeviceWrapper) item);
                } else if (item instanceof NativeAdInfo) {
                    mListAdapter.load(mDeviceRecyclerView);
                }
            }
        }
    };


    /**
     * Implemented by the host through setGuideListener. handleSearchDevice calls showGuide when
     * the list holds only the placeholder rows, and showCloudGuide with the function area of the
     * first visible cloud-capable device.
     */
    public interface GuideListener {
        void showGuide();

        void showCloudGuide(View view);
    }


    /**
     * Registered on the application context in initData for connectivity and screen broadcasts.
     * Screen-on is registered but not handled below.
     */
    private class SystemBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case Intent.ACTION_SCREEN_OFF:
                        // Screen-off resets the native transfer state only while MainActivity is
                        // in the foreground. Other screens keep their transfers.
                        if (ApplicationHelper.getInstance().getCurrentActivity() instanceof MainActivity) {
                            JAConnectorV2.nativeResetTransfer();
                        }
                        break;
                    case ConnectivityManager.CONNECTIVITY_ACTION:
                        // A connectivity change resets the transfer right away. The list update is
                        // debounced: each broadcast removes the pending NetworkRunnable and posts
                        // it again. For example, three changes within 2 seconds lead to one run, 4
                        // seconds after the last one.
                        JAConnectorV2.nativeResetTransfer();
                        // debounce network changes before updating the list
                        mHandler.removeCallbacks(NetworkRunnable);
                        mHandler.postDelayed(NetworkRunnable, 4000);
                        break;
                }
            }
        }

    }

    /**
     * The adapter's row callback. Each click first records the device in mOperationDevice, and
     * then the operate code decides which flow runs.
     */
    private final DeviceBaseRecyclerAdapter.OnItemChangedListener mDeviceItemListener = new DeviceBaseRecyclerAdapter.OnItemChangedListener() {

        // onItemAttach skips its work while Glide requests are paused, which the scroll listener
        // does during SETTLING. mAttachRunnable redoes the work for the visible rows once
        // scrolling stops.
        @Override
        public void onItemAttach(ListItemInfo item, int position) {//当前的item附加到window上时,相应的实体类作出相应的处理
            if (!Glide.with(mContext).isPaused()){
                if (item instanceof DeviceWrapper) {
                    mListHelper.handleAttachList((DeviceWrapper) item);
                } else if (item instanceof NativeAdInfo) {
                     mListAdapter.load(mDeviceRecyclerView);
                }
            }
        }

        // A device row that is being removed cancels the click and clears mOperationDevice. The
        // cases below that call mOperationDevice directly rely on the clicked row having been a
        // DeviceWrapper.
        @Override
        public void onItemClicked(View view, ListItemInfo item, final int position, final int operate, Object... param) {
            if (item instanceof DeviceWrapper) {
                mOperationDevice = (DeviceWrapper) item;
                if (mOperationDevice.isRemoving()) {
                    mOperationDevice = null;
                    return;
                }
            }
            switch (operate) {
                case 1:
                    // Adding a device needs location permission first. Without it, the dialog's
                    // confirm button requests permission 102, and onAgree then calls
                    // handleClickAdd.
                    if (view.getId() == R.id.item_bg_ll) {
                        if (!PermissionUtil.isHasLocationPermission(getActivity())) {
                            showLocationDialog(false);
                        } else {
                            handleClickAdd();
                        }
                    } else if (view.getId() == R.id.item_teach_tv) {
                        String teachVideoType = null;
                        // Picks the first non-empty video section whose name contains "Teach" or
                        // the second marker string. When nothing matches, the click does nothing.
                        List<String> videoSectionList = DeviceListManager.getDefault().getDemo().getVideoSectionList();
                        if (videoSectionList != null && !videoSectionList.isEmpty()) {
                            for (String type : videoSectionList) {
                                if (!TextUtils.isEmpty(type) && (type.contains("Teach") || type.contains("教学"))) {
                                    teachVideoType = type;
                                    break;
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(teachVideoType)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("video_type", teachVideoType);
                            RouterUtil.navigation("/ModuleMain/ShowDemoCenterActivity", bundle);
                        }
                    } else if (view.getId() == R.id.item_ad_iv) {
                        // For ad-image clicks, param[0] must be the ADInfo.DataBean of the clicked
                        // picture. The branch chosen depends on which keyword appears in its skip
                        // URL.
                        ADInfo adInfo = (ADInfo) item;
                        ADInfo.DataBean adData =(ADInfo.DataBean) param[0];
                        // An empty skip URL returns before the log block below, so the click is
                        // not reported.
                        if (TextUtils.isEmpty(adData.getADSkipUrl()))
                            return;
                        if (adData.getADSkipUrl().contains("cloudstore")){
                            if (OpenAPIManager.getInstance().isLocalMode()) {
                                showLoginAlertDialog();
                            } else {
                                RouterUtil.build("/ModuleMain/CloudStoreActivity03").withInt("from", 12).navigation(mContext);
                            }
                        }else if (adData.getADSkipUrl().contains("iotstore")) {
                            goToLteReChargePage("", 0);
                        }else if (adData.getADSkipUrl().contains("servicemap")) {
                            // Uses the locale's country code. show is true outside CN, HK, TW and
                            // MO. The map opens only when the code is one of those four and
                            // ODM_STYLE is on. For example, US gives a toast, and CN without
                            // ODM_STYLE also gives a toast.
                            String nationalCode = getResources().getConfiguration().locale.getCountry();
                            boolean show =  !("CN".equals(nationalCode) || "HK".equals(nationalCode) || "TW".equals(nationalCode) || "MO".equals(nationalCode));
                            if (show || !ListConstants.ODM_STYLE){
                                JAToast.show(mContext, SrcStringManager.SRC_Service_map_not_support_map_function);
                            }else {
                                RouterUtil.build("/ModuleMain/NetWorkMapActivity").navigation(mContext);
                            }
                        }else {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(adData.getADSkipUrl()));
                            // Only a successful external launch sets the interceptor flag with -1.
                            // onResume clears the flag again when shouldIntercept() reports it.
                            if (IntentUtils.startActivity(mContext, intent) && mDetectInterceptor != null)
                                mDetectInterceptor.setInterceptFlag(true, -1);
                        }

                        // Reached for every non-empty skip URL, whichever branch ran. The ad ID is
                        // the current time in milliseconds, so each click is logged with its own
                        // ID.
                        ADLogCollector logger=new ADLogger(1);
                        logger.click();
                        logger.adId(System.currentTimeMillis()+"");
                        logger.mediaUrl(adData.getADImageUrl());
                        logger.skipUrl(adData.getADSkipUrl());
                        logger.show(false);
                        logger.ExDur((int)adData.getExDur());
                        logger.upload();

                    } else if (view.getId() == R.id.item_tuya_content_ll) {
                        //涂鸦设备内容区点击不做处理
                    } else {
                        // ODMCheckPassWord returns true when it has taken over, by showing the
                        // password dialog or retrying the connection. In that case the display
                        // screen does not open.
                        if (ODMCheckPassWord()){
                            return;
                        }
                        handleOpenDisplayActivity(mOperationDevice, 0, false, 0);
                    }
                    break;
                case 2:
                    // The edit item is offered only for devices not received by sharing.
                    // getSettingTopPriority decides pin or unpin: -1 shows the pin item, and any
                    // other value shows unpin.
                    showMoreMenuDialog4Phone(mOperationDevice, !mOperationDevice.isFromShare(), item.getSettingTopPriority());
                    break;
                case 3:
                    if (ODMCheckPassWord()){
                        return;
                    }
                    handleOpenCloud(mOperationDevice);
                    break;
                case 4:
                    // Checks run in this order: a positive flow total leads to the other-card
                    // notice or the recharge page. If not, a full C-chip connection shows the
                    // full-connection help. After that, an AP-enabled device shows the Wi-Fi
                    // dialog. Otherwise the result is the other-card notice, the recharge page
                    // when an ICCID exists, or the offline help page.
                    LTEAPI lte = mOperationDevice.getLTE();
                    if (lte.getAllFlow() > 0) {
                        if (lte.isLimitByUsingOtherCard()) {
                            showUsingOtherLTECard(mOperationDevice);
                        } else {
                            goToLteReChargePage(mOperationDevice.getInfo().getEseeid(), 4);
                        }
                    } else if (mOperationDevice.isCChipDeviceConnectFull()) {
                        //C芯片设备连接满
                        showConnectorFullTip();
                    } else {
                        //电池供电设备
                        if (mOperationDevice.getAp().isEnable()) {
                            // Returns here so that an AP-enabled device never reaches the card and
                            // offline-help checks below.
                            showBatteryOfflineClickDialog(mOperationDevice);
                            return;
                        }
                        if (lte.isLimitByUsingOtherCard()) {
                            showUsingOtherLTECard(mOperationDevice);
                        } else {
                            // An ICCID means a card is present, so the user goes to recharge with
                            // from value 4. Without one, the offline help page opens for this
                            // device's ID.
                            if (!TextUtils.isEmpty(lte.getICCID())) {
                                goToLteReChargePage(mOperationDevice.getInfo().getEseeid(), 4);
                            } else {
                                // 去设备离线指引页面
                                RouterUtil.build("/ModulePerson/OfflineHelpActivity").withString("uid_key", mOperationDevice.getInfo().getEseeid()).navigation(mContext);
                            }
                        }
                    }
                    break;
                case 5:
                    if (ODMCheckPassWord()){
                        return;
                    }
                    // For devices flagged by isTuyaDevice(), this opens a scan screen chosen by
                    // SmartScanUtil, with the loading view covering the asynchronous check. Other
                    // devices go to the share flow.
                    if(mOperationDevice.isTuyaDevice()){
                        showLoading();
                        SmartScanUtil.routeHelper(mContext, isScanV6 -> {
                            dismissLoading();
                            if(isScanV6){
                                RouterUtil.build("/ModuleDevice/SmartScanActivity").withString("tuyaDeviceID",mOperationDevice.getInfo().getEseeid()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(mContext);
                            }else{
                                RouterUtil.build("/ModuleDevice/CodeScanV5Activity").withSerializable("tuyaDeviceID", mOperationDevice.getInfo().getEseeid()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(mContext);
                            }
                        });
                    }else{
                        handleClickedShare();
                    }
                    break;
                case 6:
                    if (ODMCheckPassWord()){
                        return;
                    }
                    handleClickedAlarm(item);
                    break;
                case 7:
                    if (ODMCheckPassWord()){
                        return;
                    }
                    handleClickedPlayback();
                    break;
                case 8:
                case 9:
                    handleClickedSetting();
                    break;
                case 12:
                    // Asks the helper to retry the NVR firmware upgrade for the clicked device.
                    mListHelper.upgradeNVRFirmwareAgain(mOperationDevice);
                    break;
                case 13: {
                    // The wrong-password check comes first, so a device whose password is wrong
                    // gets the password prompt instead of the recharge page.
                    if (!checkDevStateCorrect(mOperationDevice)) {
                        return;
                    }
                    goToLteReChargePage(mOperationDevice.getInfo().getEseeid(), 20);
                    break;
                        }
                case 14:
                    // A shared device without permission 8 ignores the click. Owned devices always
                    // open the TF card settings.
                    if (mOperationDevice.isFromShare() && !mOperationDevice.getShare().isAllow(8)) {
                        break;
                    }
                    RouterUtil.build("/ModuleMain/TFCardSettingActivity").withString("uid_key", mOperationDevice.getInfo().getEseeid()).navigation(mContext);
                    break;
                case 15: {
                    // Decision order: local mode shows the login prompt, and a wrong password
                    // stops here. With LTE support and an ICCID, the recharge URL and canRecharge
                    // choose between the cloud store, the LTE manager, an embedded page, an
                    // external browser behind a confirm dialog, or the cloud store with from value
                    // 22 or 24. Without LTE or an ICCID, the cloud store opens with from value 24
                    // and the first bought channel.
                    if (OpenAPIManager.getInstance().isLocalMode()) {
                        showLoginAlertDialog();
                        return;
                    }
                    if (!checkDevStateCorrect(mOperationDevice)) {
                        return;
                    }
                    if (mOperationDevice.getLTE().isSupport() && !TextUtils.isEmpty(mOperationDevice.getLTE().getICCID())) {
                        String rechargeUrl = mOperationDevice.getLTE().getRechargeUrl();
                        if (TextUtils.isEmpty(rechargeUrl) && !mOperationDevice.getLTE().canRecharge()) {
                            if (mOperationDevice.getCloud().isSupport()) {
                                RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                        .withInt("from", 24)
                                        .withString("uid_key", mOperationDevice.getInfo().getEseeid())
                                        .withInt("channel", mOperationDevice.getCloud().findFirstBoughtChannel())
                                        .navigation(mContext);
                            } else {
                                RouterUtil.build("/ModuleMain/LTEManagerActivity")
                                        .withString("uid_key", mOperationDevice.getUID())
                                        .withInt("from", 4)
                                        .navigation(mContext);
                            }
                        } else {
                            if (!TextUtils.isEmpty(rechargeUrl)) {
                                // The device setting decides whether the recharge URL opens inside
                                // the app or, after the confirm dialog, in an external viewer.
                                if (mOperationDevice.getLTE().useEmbeddedBrowser2Recharge()) {
                                    BaseCommonH5Activity.startActivity(DeviceListFragmentV2.this, rechargeUrl, null);
                                }else {
                                    Uri uri = Uri.parse(rechargeUrl);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    showRechargeAlertDialog(intent);
                                }
                            } else if (HabitCache.getIOT4G() == 1){
                                RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                        .withString("uid_key", mOperationDevice.getUID())
                                        .withInt("from", 22)
                                        .navigation(mContext);
                            } else {
                                RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                        .withInt("from", 24)
                                        .withString("uid_key", mOperationDevice.getInfo().getEseeid())
                                        .withInt("channel", mOperationDevice.getCloud().findFirstBoughtChannel())
                                        .navigation(mContext);
                            }
                        }
                    } else {
                        RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                .withInt("from", 24)
                                .withString("uid_key", mOperationDevice.getInfo().getEseeid())
                                .withInt("channel", mOperationDevice.getCloud().findFirstBoughtChannel())
                                .navigation(mContext);
                    }
                    break;
                        }
                case 16:
                    RouterUtil.navigation("/ModuleTuya/SceneListActivity");
                    break;
                case 17:
                    goOnlineService();
                    break;
                // These two large operate codes open the add-LAN-device and add-ID-device screens
                // directly, without touching mOperationDevice.
                case 6426:
                    RouterUtil.navigation("/ModuleDevice/AddLanDeviceActivity");
                    break;
                case 6358:
                    RouterUtil.navigation("/ModuleDevice/AddIDDeviceActivity0");
                    break;
                default:
                    break;
            }
        }

        // Casts to DeviceWrapper and passes the adapter position as the channel argument of
        // showPIRDialog.
        @Override
        public void onItemCheckChanged(View view, ListItemInfo item, int position, boolean isChecked, int operate) {
            DeviceWrapper deviceWrapper = (DeviceWrapper) item;
            showPIRDialog(deviceWrapper, position, isChecked);
        }

        // Channel clicks always replace mOperationDevice with the clicked device before the
        // operate switch.
        @Override
        public void onChannelItemClicked(View view, ListItemInfo item, int position, int channel, int operate) {
            DeviceWrapper deviceWrapper = (DeviceWrapper) item;
            mOperationDevice = deviceWrapper;
            switch (operate) {
                case 1:
                    if (ODMCheckPassWord()){
                        return;
                    }
                    handleOpenDisplayActivity(deviceWrapper, channel, false, 0);
                    break;
                case 2:
                    // A shared device without permission 8 cannot open channel settings. The owner
                    // always can.
                    if (deviceWrapper.isFromShare() && !deviceWrapper.getShare().isAllow(8)) {
                        break;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("uid_key", deviceWrapper.getInfo().getEseeid());
                    bundle.putInt("channel", channel);
                    RouterUtil.navigation("/ModuleMain/GatewayChannelSettingActivityV2", bundle);
                    break;
                case 10:
                    if (ODMCheckPassWord()){
                        return;
                    }
                    // Devices whose options allow adding a channel open the device-code screen for
                    // that channel. Others get the PIR hint of type 1, while operate code 11 uses
                    // type 0.
                    if (deviceWrapper.getDevice().getOptions().supportAddChannel()) {
                        RouterUtil.build("/ModuleDevice/DeviceCodeActivity")
                                .withString("uid_key", deviceWrapper.getUID())
                                .withInt("channel", channel)
                                .navigation(mContext);
                        mOperationDevice = deviceWrapper;
                    } else {
                        showPIRHintDialog(1);
                    }
                    break;
                case 11:
                    if (ODMCheckPassWord()){
                        return;
                    }
                    showPIRHintDialog(0);
                    break;
            }
        }

        // A click on a third-party ad only sets the interceptor flag with 0. The ad SDK handles
        // the click itself.
        @Override
        public void onItemThirdAdClicked(ListItemInfo item, int position, int channel) {
            if (mDetectInterceptor != null)
                mDetectInterceptor.setInterceptFlag(true, 0);
        }
    };

    /**
     * ButterKnife must bind before initData, because initData already sets the search bar's
     * visibility. initData registers the receivers and callbacks before initView creates the
     * adapter. The first refresh is posted, so it runs after the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.main_fragment_device_list_layout, null);
        ButterKnife.bind(this, mRootView);
        initData();
        initView();
        mHandler.post(() -> {
                //正常加载刷新的
                refreshList(true);
        });

        return mRootView;
    }//操作的设备

    //点击更多按钮
    private final ListDialogFragment.OnItemDialogFragmentListener mMoreDialogItemListener = new ListDialogFragment.OnItemDialogFragmentListener() {
        // Menu items are matched by their localized label text, so every label added in
        // showMoreMenuDialog4Phone must be compared here with the same getString call. Items whose
        // action is a route set routePath, and the final step navigates with the device's ID.
        @Override
        public void onItemDialogFragment(View parentLayout, ListDialogFragment.ItemInfo info, int position) {//菜单点击
            if (mOperationDevice.isRemoving()){
                return;
            }

            String routePath = null;
            String itemKey = info.getItemKey();
            if (itemKey.equals(getString(SrcStringManager.SRC_delete))) {
                handleClickDelete(mOperationDevice);
            } else if (itemKey.equals(getString(SrcStringManager.SRC_share))) {
                routePath = "/ModuleMain/DeviceShareActivity";
            } else if (itemKey.equals(getString(SrcStringManager.SRC_edit))) {

                if (mOperationDevice.isTuyaDevice())//涂鸦设备
                {
                    TuYaDeviceEdit(mOperationDevice.getInfo().getEseeid());
                    return;
                }

                if (mOperationDevice.isIPDDNSDev())
                //动态域名设备
                {
                    routePath = "/ModuleDevice/AddIPDeviceActivity";
                } else
                {
                    routePath = "/ModuleDevice/AddIDDeviceActivity0";
                }
            } else if (itemKey.equals(getString(SrcStringManager.SRC_devicelist_topping_device))) {
                // Pins the device to the top through the manager, which reports the new order back
                // through mListChangedCallback. The scroll brings the pinned row into view.
                DeviceListManager.getDefault().set2Top(mOperationDevice, mListChangedCallback);
                mDeviceRecyclerView.scrollToPosition(0);
            } else if (itemKey.equals(getString(SrcStringManager.SRC_devicelist_unpin))) {
                DeviceListManager.getDefault().cancelTop(mOperationDevice, mListChangedCallback);
            } else if (itemKey.equals(getString(SrcStringManager.SRC_photos) + "/" + getString(SrcStringManager.SRC_record))) {
                routePath = "/ModulePerson/NativeResourcesActivity02";
            } else if (itemKey.equals(getString(SrcStringManager.SRC_devicelist_alarm_push))) {
                // operateAlarmSwitch gets the item's current checked state. If the device's
                // mapping is still unknown when the result arrives, the switch is redrawn with the
                // opposite of that value.
                final boolean checked = !info.isChecked();
                final String uid = mOperationDevice.getUID();
                operateAlarmSwitch(info.isChecked(), new CommandResultListener() {
                    @Override
                    public void onCommandResult(String orientation, int type, int messageType) {
                        // in order to select the item of dialog can display the resulted in switch button correctly.
                        if (getFragmentManager().findFragmentByTag("ListDialogFragment") != null && mOperationDevice.getUID().equals(uid)) {
                            Boolean isMapped = mOperationDevice.isMapped();
                            if (isMapped == null) {
                                isMapped = checked;
                            }
                            mListDialogFragment.updateSwitchItem(getString(SrcStringManager.SRC_devicelist_alarm_push), isMapped);
                        }
                    }
                });
            } else if (itemKey.equals(getString(SrcStringManager.SRC_device_setting))) {
                handleClickedSetting();

            }else if(itemKey.equals(getString(R.string.share_management)))
            {
                handleTuYaClickManger();
            }
                // Runs after every branch. Only the share, edit and photos items set routePath,
                // and they all receive the device ID as uid_key.
                if (routePath != null)
                RouterUtil.build(routePath).withString("uid_key", mOperationDevice.getInfo().getEseeid()).navigation(mContext);
        }
    };


    // 来自设备的连接状态回调
    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {
        // Ignores reports once the fragment is detached, and reports with no wrapper in the
        // device's extra slot. Everything else goes to mListHelper.handleConnectResult.
        @Override
        public void onConnectChanged(MonitorDevice monitorDevice, int connectState, int errorType) {
            if (!isAdded()) {
                return;
            }

            // Passes state 17 always, and any state below 12 that has either no error or state 6.
            // For example, state 6 with error 3 passes, state 5 with error 3 is dropped, and state
            // 12 is dropped.
            if (connectState != 17 && (connectState >= 12 || errorType != 0 && connectState != 6)) {//连接成功 连接失败
                return;
            }
            final DeviceWrapper wrapper = (DeviceWrapper) monitorDevice.getExtra();
            if (wrapper == null) {
                return;
            }
            mListHelper.handleConnectResult(wrapper, connectState, errorType, mDeviceOptionCallback);
        }

        // Returning true here skips the superclass handling. That happens when detached, offline,
        // or when there is no wrapper. Battery devices are handled here by showing the dormancy
        // text and redrawing their row.
        @Override
        public boolean onDisconnected(MonitorDevice monitorDevice, int errorType, int errorNum) {
            if (!isAdded() || !NetworkUtil.isNetworkConnected(getActivity())) {
                return true;
            }

            final DeviceWrapper wrapper = (DeviceWrapper) monitorDevice.getExtra();
            if (wrapper == null) {
                return true;
            }
            if (wrapper.isBatteryDev()) {//休眠描述
                wrapper.setConnectDescription(SrcStringManager.SRC_devicelist_dormancy);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListAdapter.notifyItem(wrapper);
                    }
                });
                return true;
            }

            return super.onDisconnected(monitorDevice, errorType, errorNum);
        }

        // Every DeviceEventCallback in this class returns 1 here.
        @Override
        public int onRegisterParamGet() {
            return 1;
        }
    };

    /**
     * Shared by the list helper and refreshDeviceOptions. refreshDeviceOptions forwards its
     * session value into the type slot, so a session of 0 counts as success here.
     */
    private final OptionSessionCallback mDeviceOptionCallback = new OptionSessionCallback() {
        @Override
        public void onSessionListener(MonitorDevice monitorDevice, int type, int code0, int code1) {
            if (!isAdded()) {
                return;
            }

            final DeviceWrapper wrapper = (DeviceWrapper) monitorDevice.getExtra();
            if (wrapper == null) {
                return;
            }

            if (type == 0) {
                mListHelper.handleOptionGot(wrapper);
            } else {
                mListHelper.handleOptionFailed(wrapper);
            }

            // Non-LTE devices are marked online and get a new offline time once any option reply
            // arrives. LTE devices keep their text here, and view command 19 sets it instead.
            if (!wrapper.getLTE().isSupport()) {
                wrapper.setConnectDescription(SrcStringManager.SRC_myDevice_online);
                wrapper.refreshOfflineTime();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDetached() || !isAdded()) {
                            return;
                        }

                        mListAdapter.notifyItem(wrapper);
                    }
                });
            }
        }
    };


    //数据返回
    private final ListViewListener mListViewListener = new ListViewListener() {
        // Helper results come in here, and all view work runs in a posted runnable that checks the
        // fragment is still attached. Dialog commands show right away only when visible and
        // resumed. Otherwise they go into mViewCommands for active() to replay.
        @Override
        public void onListViewCallback(final ViewCommand command) {
            if (!isAdded()) {
                return;
            }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isDetached() || isRemoving()) {
                        return;
                    }

                    // Type 2 carries an ADInfo and a location string. In the changed style, the
                    // data of a trailing ad row is replaced in place. Otherwise, three or more
                    // devices remove all ad rows of type 10. "top" inserts at index 0. "bottom"
                    // appends only for exactly one device, or removes when more than one type-10
                    // row exists.
                    if (command.type == 2) {
                        // ad data loaded
                        ADInfo wrapper = (ADInfo) command.extras[0];
                        String location = (String) command.extras[1];
                        boolean isChange = false;
                        boolean isReplaced = false;
                        //差分修改
                        if (ListConstants.ODM_DIFFERENT_STYLE) {
                            if (mListAdapter.getItemCount() > 0) {
                                ListItemInfo listItemInfo = mListAdapter.getItem(mListAdapter.getItemCount() - 1);
                                if (listItemInfo instanceof ADInfo) {
                                    ADInfo lastAdInfo = (ADInfo) listItemInfo;
                                    lastAdInfo.setData(wrapper.getData());
                                    isReplaced = true;
                                }
                            }
                            // In the changed style the list is always redrawn, even when no
                            // trailing ad row was found to replace.
                            isChange = true;
                        }
                        if (!isReplaced) {
                            int listSize = DeviceListManager.getDefault().getListSize();
                            if (listSize >= 3) {
                                isChange = mListAdapter.mData.removeAll(10);
                            } else if (location.equals("top")) {
                                isChange = mListAdapter.mData.add(wrapper, 0);
                                if (isLoadNativeBanner()) {
                                    wrapper.setNativeBanner(true);
                                }
                            } else if (location.equals("bottom")) {
                                if (listSize == 1) {
                                    isChange = mListAdapter.mData.add(wrapper);
                                } else if (mListAdapter.mData.getCount(10) > 1) {
                                    isChange = mListAdapter.mData.remove(10, true);
                                }
                            }
                        }


                        if (isChange) {
                            mListAdapter.notifyDataSetChanged();
                        }
                    } else if (command.type == 18) {
                        if (ListConstants.ODM_DIFFERENT_STYLE) {
                            if (mListAdapter.getItemCount() > 0) {
                                ListItemInfo listItemInfo = mListAdapter.getItem(mListAdapter.getItemCount() - 1);
                                if (listItemInfo instanceof ADInfo) {
                                    return;
                                }
                            }
                            ADInfo wrapper = new ADInfo();
                            mListAdapter.mData.add(wrapper);
                            mListAdapter.notifyDataSetChanged();
                        } else if (isLoadNativeBanner()) {
                            ADInfo adInfo = new ADInfo();
                            adInfo.setNativeBanner(true);
                            mListAdapter.mData.add(adInfo, 0);
                            mListAdapter.notifyDataSetChanged();
                        }

                    } else if (command.type == 1) {
                        mListAdapter.notifyItem(command.wrapper);
                    } else if (command.type == 3) {
                        showCloudAlertDialog(command.wrapper, command.channel, 0);
                    } else if (command.type == 4) {
                        showCloudAlertDialog(command.wrapper, command.channel, 1);
                    } else if (command.type == 9) {
                        // Types 9, 10, 8, 6, 5, 11, 20, 21 and 26 all follow this pattern: show
                        // now if the page is visible and resumed, otherwise queue. active() maps
                        // each queued type to the same dialog used here.
                        if (getUserVisibleHint() && isResumed()) {
                            showCloudAlertDialog(command.wrapper, command.channel, 9);
                        } else {
                            mViewCommands.add(command);
                        }
                    } else if (command.type == 10) {
                        if (getUserVisibleHint() && isResumed()) {
                            showCloudAlertDialog(command.wrapper, command.channel, 10);
                        } else {
                            mViewCommands.add(command);
                        }
                    } else if (command.type == 8) {
                        if (getUserVisibleHint() && isResumed()) {
                            // Type 8 opens the cloud alert with dialog type 7, both here and on
                            // replay in active().
                            showCloudAlertDialog(command.wrapper, command.channel, 7);
                        } else {
                            mViewCommands.add(command);
                        }
                    } else if (command.type == 6) {
                        if (getUserVisibleHint() && isResumed()) {
                            showPromotionCloudDialog(command.wrapper, (GoodsInfo) command.extras[0]);
                        } else {
                            mViewCommands.add(command);
                        }
                    } else if (command.type == 27) {
                        refreshList(false);
                    } else if (command.type == 17) {
                        // Type 17 is the result of the share-password change from
                        // handleModifyPassword. A result of 1 refreshes and opens the share page
                        // for mOperationDevice. -2 shows the failure text, and any other value
                        // shows the network text.
                        dismissLoading();
                        if (command.result == 1) {
                            AlertToast.makeText(mContext, getString(SrcStringManager.SRC_password_reset_success), 0).show();
                            refreshList(false);
                            RouterUtil.build("/ModuleMain/DeviceShareActivity")
                                    .withString("uid_key", mOperationDevice.getInfo().getEseeid())
                                    .navigation(mContext);
                        } else if (command.result == -2) {
                            AlertToast.makeText(mContext, getString(SrcStringManager.SRC_password_change_failure), 0).show();
                        } else {
                            AlertToast.makeText(mContext, getString(SrcStringManager.SRC_network_anomalies), 0).show();
                        }

                    } else if (command.type == 5) {
                        if (getUserVisibleHint() && isResumed()) {
                            showEnableMotionDialog((String) command.extras[0], (String) command.extras[1], (Boolean) command.extras[2]);
                        } else {
                            mViewCommands.add(command);
                        }
                    } else if (command.type == 11) {
                        if (getUserVisibleHint() && isResumed()) {
                            // Type 11 picks dialog 6 for result 1 and dialog 7 otherwise.
                            showCloudAlertDialog(command.wrapper, 0
                                    , (command.result == 1 ? 6 : 7));
                        } else {
                            mViewCommands.add(command);
                        }
                    } else if (command.type == 7) {
                        dismissLoading();
                        AlertToast toast = new AlertToast(mContext);
                        if (command.result == 1) {
                            refreshList(true);
                            toast.setImageResource(R.mipmap.icon_add_succeed_white);
                            toast.setImageText(getString(SrcStringManager.SRC_cloud_package_promotion_join_success));

                            // On success, any open migration alert for this device is closed,
                            // namely the ones signed with type 9 or 10.
                            handleJoinPromotionCloudSuccess(command.wrapper);
                        } else {
                            toast.setImageResource(R.mipmap.icon_device_signal_delete);
                            toast.setImageText(getString(SrcStringManager.SRC_cloud_package_promotion_join_fail));
                        }

                        toast.show();
                    } else if (command.type == 14) {
                        // Firmware prompts of type 14 are dropped, not queued, when the page is
                        // hidden.
                        if (isResumed() && getUserVisibleHint()) {
                            showFWUpgradeDialog(command.wrapper, (String) command.extras[0]);
                        }
                    } else if (command.type == 15) {
                        showFWUpgradeOKDialog(command.wrapper.getInfo().getNickname());
                    } else if (command.type == 13) {
                        // Type 13 is the delete result from deleteDevice. The success refresh is
                        // posted once more, so it runs after the current command finishes.
                        dismissLoading();
                        if (command.result == 1) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshList(true);
                                    showImageToast(R.mipmap.icon_add_succeed_white, SrcStringManager.SRC_delete_success);
                                }
                            });
                        } else {
                            showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_devSetting_delete_failure);
                        }
                    } else if (command.type == 19) {
                        // Type 19 applies LTE state. An unexpired card with low flow shows
                        // offline. If that does not apply, a connected channel 0 shows online, and
                        // any other state keeps the current text.
                        if (command.wrapper.isRemoving()) {
                            return;
                        }
                        if (!command.wrapper.getLTE().isExpired() && command.wrapper.getLTE().isLowFlow()) {
                            command.wrapper.setConnectDescription(SrcStringManager.SRC_myDevice_offline);
                        } else if (command.wrapper.getDevice().isConnected(0)) {
                            command.wrapper.setConnectDescription(SrcStringManager.SRC_myDevice_online);
                        }
                        // the item cannot be notified while the list computes its layout, so defer it
                        if (mDeviceRecyclerView.isComputingLayout()) {
                            mDeviceRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mListAdapter.notifyItem(command.wrapper);
                                }
                            });
                        } else {
                            mListAdapter.notifyItem(command.wrapper);
                        }
                    } else if (command.type == 20) {
                        if (getUserVisibleHint() && isResumed()) {
                            showFourGDialog(command, false);
                        } else {
                            mViewCommands.add(command);
                        }
                    } else if (command.type == 21) {
                        if (getUserVisibleHint() && isResumed()) {
                            showFourGDialog(command, true);
                        } else {
                            mViewCommands.add(command);
                        }
                    } else if (command.type == 26) {
                        // Type 26 drops the connection and shows the device as offline before the
                        // other-card notice is shown or queued.
                        if (command.wrapper.getDevice().isConnected(0)) {
                            command.wrapper.getDevice().disconnect();
                        }
                        command.wrapper.setConnectDescription(SrcStringManager.SRC_myDevice_offline);
                        mListAdapter.notifyItem(command.wrapper);
                        if (getUserVisibleHint() && isResumed()) {
                            showUsingOtherLTECard(command.wrapper);
                        } else {
                            mViewCommands.add(command);
                        }

                    } else if (command.type == 22) {
                        // Types 22 to 25 run whether or not the page is visible: a toast, showing
                        // or hiding the Lv LTE update dialog, and a refresh with the spinner.
                        Toast.makeText(mContext, SrcStringManager.SRC_cloud_offline_device_not_buy, Toast.LENGTH_SHORT).show();
                    } else if (command.type == 23) {
                        showLvLteUpdateDialog(command.wrapper.getInfo().getNickname());
                    } else if (command.type == 24) {
                        hideLvLteUpdateDialog();
                    }
                    else if (command.type == 25) {
                        refreshList(true);
                    }

                }
            });
        }
    };

    /**
     * Must run after ButterKnife binding and before initView. It hands the helper the activity,
     * the child fragment manager and mListViewListener. Both receivers registered here are
     * unregistered in onDestroy.
     */
    private void initData() {
        mListHelper.init(getActivity(), getChildFragmentManager(), mListViewListener);

        fourGTips = new HashMap<>();
        otherFourGTips = new HashMap<>();

        IntentFilter filter = new IntentFilter();
        // The receiver is local, so only broadcasts sent through LocalBroadcastManager inside the
        // app reach it. DeviceBroadcastReceiver handles exactly these six actions.
        filter.addAction("START_CHANGING_HOME");
        filter.addAction("DEVICE_OPTION_CHANGED");
        filter.addAction("LIST_THUMB_CHANGED");
        filter.addAction("GROUP_THUMB_CHANGED");
        filter.addAction("CLOUD_STATE_CHANGED");
        filter.addAction("DEVICE_WIFI_CHANGED");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBroadcastReceiver, filter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered on mContext, and onDestroy unregisters it from the same context.
        mContext.registerReceiver(mSystemReceiver, intentFilter);

        List<DeviceWrapper> list = DeviceListManager.getDefault().getList();

        if (!list.isEmpty()) {
            if (!ListConstants.ODM_STYLE && !ListConstants.ODM_DIFFERENT_STYLE) {
                if(list.size() > 5){
                    mSearchDeviceLl.setVisibility(View.VISIBLE);
                }
            }
            // Devices already in the list get the event callback here. Devices added later get it
            // in onDeviceAdded.
            for (DeviceWrapper wrapper : list) {
                wrapper.getDevice().registerEventCallback(mDeviceEventCallback);
            }
        }

        mDetectInterceptor = ProcessDetectHelper.getInterceptor();

        if (!HabitCache.enableCloudStore()) {
            // Calls controlCustom(1) whenever the cloud store is disabled.
            CustomSwitchManager.getInstance().controlCustom(1);
        }

        mShowFengKang = JAODMManager.mJAODMManager.getJaMe().isFNKStyle();

        // May return null, and every later use of mAd checks for null first.
        mAd = ADService.obtain(getContext(), ADTYPE.NATIVE);
    }

    /**
     * Wires the search box, the refresh layout, the layout manager and adapter chosen by style,
     * and the scroll listener. It also seeds the adapter with an entry row, which
     * handleSearchDevice later replaces along with the rest of the rows.
     */
    private void initView() {
        mCancelSearchTv.setText(SrcStringManager.SRC_cancel);
        mSearchDevicesEt.setHint(SrcStringManager.SRC_search_device_name_ID);

        mSearchDevicesEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //实时搜索
                handleSearchDevice(s.toString(), null, false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSearchDevicesEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCancelSearchTv.setVisibility(View.VISIBLE);
                    mClearInputIv.setVisibility(View.VISIBLE);
                } else {
                    mCancelSearchTv.setVisibility(View.GONE);
                    mClearInputIv.setVisibility(View.GONE);
                    // When the box loses focus, the layout manager and adapter are assigned again,
                    // and the adapter is told about the focus change through obtainFocus.
                    mDeviceRecyclerView.setLayoutManager(mListLayoutManager);
                    mDeviceRecyclerView.setAdapter(mListAdapter);
                }
                mListAdapter.obtainFocus(!hasFocus);
            }
        });
        mRefreshLayout.setColorSchemeColors(mThemeColorId);
        mRefreshLayout.setOnRefreshListener(this);

        mDeviceListDecoration = new DeviceListDecoration(mContext);
        // The changed style uses a two-column grid. GridLayoutManager extends LinearLayoutManager,
        // so the field type covers both.
        mListLayoutManager = ListConstants.ODM_DIFFERENT_STYLE ? new GridLayoutManager(mContext, 2) : new LinearLayoutManager(mContext);

        // ODM_DIFFERENT_STYLE is checked first, so it wins when both ODM flags are set. Only
        // ODM_STYLE also hides the search bar.
        if (ListConstants.ODM_DIFFERENT_STYLE) {
            mListAdapter = new DeviceChangeRecyclerAdapterV2(mContext, mListLayoutManager);
        } else if (ListConstants.ODM_STYLE) {
            mListAdapter = new DeviceRecyclerAdapterV3(mContext);
            mSearchDeviceLl.setVisibility(View.GONE);
        } else {
            mListAdapter = new DeviceRecyclerAdapterV2(mContext);
        }
        mListAdapter.setOnItemChangedListener(mDeviceItemListener);
        mListAdapter.setLocalMode(OpenAPIManager.getInstance().isLocalMode());

        if (!ListConstants.ODM_DIFFERENT_STYLE) {
            mListAdapter.mData.add(new EntryInfo());
        }
        // In local mode with login forbidden by the ODM configuration, the adapter is told not to
        // show its disabled item.
        if (OpenAPIManager.getInstance().isLocalMode() && mODMManager.getJaLoginRegisterForgot() != null) {
            if (mODMManager.getJaLoginRegisterForgot().getLogin() != null) {
                if (mODMManager.getJaLoginRegisterForgot().getLogin().isForbiddenLoginMode()) {
                    mListAdapter.setShowDisableItem(false);
                }
            }
        }

        mDeviceRecyclerView.setLayoutManager(mListLayoutManager);
        mDeviceRecyclerView.setHasFixedSize(true);
        // With no item animator, notifyItem redraws rows without change animations.
        mDeviceRecyclerView.setItemAnimator(null);
        if (!ListConstants.ODM_DIFFERENT_STYLE) {
            mDeviceRecyclerView.addItemDecoration(mDeviceListDecoration);
        }
        mDeviceRecyclerView.setAdapter(mListAdapter);
        mDeviceRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Casts mContext to Activity, so the fragment must be hosted with an Activity
                // context.
                if (((Activity) mContext).isDestroyed()) return;

                // ODM_STYLE only: pull-to-refresh works only at the very top. For example, if the
                // first child's top is -12, refresh is disabled, a running spinner stops and the
                // listener is removed until the list returns to the top.
                if (ListConstants.ODM_STYLE) {
                    //判断视图是否已经到达顶部
                    int top = 0;
                    if (recyclerView != null && recyclerView.getChildCount() != 0) {
                        top = recyclerView.getChildAt(0).getTop();
                    }

                    boolean enable = top >= 0 && recyclerView != null && !recyclerView.canScrollVertically(-1);
                    if (!enable) {
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        mRefreshLayout.setOnRefreshListener(null);
                    } else {
                        mRefreshLayout.setOnRefreshListener(DeviceListFragmentV2.this);
                    }
                    mRefreshLayout.setEnabled(enable);
                }

                Log.d("DeviceListFragmentV21", "onScrollStateChanged: " + newState);
                switch (newState) {
                    // Idle resumes Glide. Only a settle followed by idle schedules
                    // mAttachRunnable, and an earlier pending run is removed first. A drag
                    // followed by idle leaves mLastScrollState as IDLE and schedules nothing.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Glide.with(mContext).resumeRequests();
                        // 延迟关联Device
                        if (mLastScrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                            mHandler.removeCallbacks(mAttachRunnable);
                            mHandler.postDelayed(mAttachRunnable, 800);
                        }
                        mLastScrollState = newState;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:

                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // Pausing image loads during a fling also makes onItemAttach skip its
                        // work, because it checks Glide's paused state.
                        Glide.with(mContext).pauseRequests();
                        mLastScrollState = newState;
                        break;
                }

                // Any scrolling while the search box has focus hides the keyboard.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (mSearchDevicesEt.isFocused()) {
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
                        }
                    }
                }
            }
        });

        if (ListConstants.ODM_DIFFERENT_STYLE) {
            int margin = (int) DisplayUtil.dip2px(mContext, 10);

            // The cast assumes the RecyclerView's parent is a LinearLayout. In the changed style
            // it gets 10 dp margins on the left, top and right, and none at the bottom.
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mDeviceRecyclerView.getLayoutParams();
            layoutParams1.setMargins(margin, margin, margin, 0);
            mDeviceRecyclerView.setLayoutParams(layoutParams1);
        }

        if (ListConstants.ODM_STYLE) {
            itemTeachTv.getPaint().setUnderlineText(true);
            itemTeachTv.getPaint().setDither(true);
            itemTeachTv.getPaint().setAntiAlias(true);
        }
    }

    /**
     * Activates only when visible and already resumed. onResume covers the case where the
     * visibility hint arrives before resume. Any other change makes the helper inactive.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("DeviceListFragmentV21", "setUserVisibleHint v:" + isVisibleToUser + " r:" + isResumed());
        if (isVisibleToUser && isResumed()) {
            active();
        } else {
            mListHelper.onActiveChanged(false);
        }
    }

    /**
     * Makes the helper active and replays queued commands in the order they were stored. For types
     * 9 and 10 the command type doubles as the dialog type. Replay does not check visibility
     * again, and the list is cleared afterwards even for types it does not handle.
     */
    private void active() {
        mListHelper.onActiveChanged(true);

        // Replay the view commands that were queued while the page was inactive
        for (ViewCommand command : mViewCommands) {
            if (command.type == 5) {
                showEnableMotionDialog((String) command.extras[0], (String) command.extras[1], (Boolean) command.extras[2]);
            } else if (command.type == 6) {
                showPromotionCloudDialog(command.wrapper, (GoodsInfo) command.extras[0]);
            } else if (command.type == 9) {
                showCloudAlertDialog(command.wrapper, command.channel, command.type);
            } else if (command.type == 10) {
                showCloudAlertDialog(command.wrapper, command.channel, command.type);
            } else if (command.type == 20 || command.type == 21) {
                showFourGDialog(command, command.type == 21);
            } else if (command.type == 26) {
                showUsingOtherLTECard(command.wrapper);
            } else if (command.type == 8) {
                showCloudAlertDialog(command.wrapper, command.channel, 7);
            } else if (command.type == 11) {
                showCloudAlertDialog(command.wrapper, 0, command.result == 1 ? 6 : 7);
            } else if (command.type == 7) {
                refreshDeviceOptions(command.wrapper);
            }
        }
        mViewCommands.clear();
    }

    /**
     * Reads the "from", "action" and "result" extras that other screens send back. from 1 is an
     * add result, 9 a plain refresh, 2 a return from a device screen, 8 a share result, 10 a
     * thumbnail update, and 25 an option refresh.
     */
    @Override
    public void onNewIntent(Intent data) {

        mFromType = data.getIntExtra("from", 0);
        int action = data.getIntExtra("action", -1);
        boolean result = data.getBooleanExtra("result", false);

        if (mShowFengKang) {
            int odmAddDevice = data.getIntExtra("odm_app", -1);
            int odmAddType = UserCache.getInstance().getOdmAddType();
            // The prompt needs both odm_app 1 in the intent and the stored ODM add type 4, and
            // only applies when mShowFengKang is set.
            if (odmAddDevice == 1) {
                if (odmAddType == 4) {
                    showPromptDialog(getSourceString(SrcStringManager.SRC_adddevice_added),
                            getSourceString(SrcStringManager.SRC_addevice_add_success_prompt));
                }
            }
        }
        if (mFromType == 1) {
            if (result) {
                // After a successful add, the helper is reset, the optional toast text ID is shown
                // if positive, the search is cleared and the list refreshes from the top.
                mListHelper.reset();
                int contentId = data.getIntExtra("toast_content_id", 0);
                if (contentId > 0) {
                    showImageToast(R.mipmap.icon_add_succeed_white, contentId);
                }

                mDeviceRecyclerView.scrollToPosition(0);
                mSearchDevicesEt.setText("");
                mSearchDevicesEt.clearFocus();
                refreshList(true);
            }
        } else if (mFromType == 9) {
            if (result) {
                mSearchDevicesEt.setText("");
                mSearchDevicesEt.clearFocus();
                refreshList(true);
            }
        } else if (mFromType == 2) {
            // modifySuccess and showInputNewDevPwd both send from 2 with action 0, so they end in
            // a refresh here. Other actions only disconnect the device that was acted on.
            if (action == 0 || action == 2) {
                refreshList(true);
            } else if (mOperationDevice != null) {
                if (mOperationDevice.isGateway()) {
                    // Removes only the first queued type-7 entry, and only for gateway devices.
                    for (int i = 0; i < mViewCommands.size(); i++) {
                        ViewCommand command = mViewCommands.get(i);
                        if (command.type == 7) {
                            mViewCommands.remove(command);
                            break;
                        }
                    }
                }

                mOperationDevice.getDevice().disconnect();
            }
        } else if (mFromType == 8) {
            String url = data.getStringExtra("share_url");
            boolean isPermanence = data.getBooleanExtra("share_forever_share", false);
            long validTime = data.getLongExtra("share_valid_time", 0);

            // Needs mOperationDevice to be set by the share click that started the flow. It passes
            // the URL, the forever flag and the valid time to the share dialog.
            showShareDialog(mOperationDevice.getInfo().getEseeid(), mOperationDevice.getInfo().getNickname(), url, isPermanence, validTime);
        } else if(mFromType == 10){
            if (result) {
                if (mListAdapter != null) {
                    //根据设备名称排列后更新图标
                    mListAdapter.notifyItem(mOperationDevice);
                }
            }
        } else if (mFromType == 25) {
            if (result) {
                refreshDeviceOptions(mOperationDevice);
            }
        }
    }
    /**
     * Clears mIsPlaying so rows can open the display screen again. It replays queued commands when
     * visible, retries a refresh that the manager refused, and clears an interceptor flag set
     * before leaving the app.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIsPlaying = false;
        if (getUserVisibleHint()) {
            active();
        }
        if (mShouldRefresh) {
            // The spinner is requested only if it is not already spinning. Either way the refresh
            // call goes to the manager.
            refreshList(!mRefreshLayout.isRefreshing());
        }

        // 恢复目录读取
        if (mDetectInterceptor != null && mDetectInterceptor.shouldIntercept()) {
            mDetectInterceptor.setInterceptFlag(false, 0);
        }

        if (mAd != null) {
            mAd.onResume();
        }
    }

    /**
     * The permission detector is created here, before any view exists, so it is ready before
     * showLocationDialog can ask for permission.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionDetector = new PermissionDetector();
        permissionDetector.setDetectListener(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        mListHelper.onActiveChanged(false);

        if (mAd != null) {
            mAd.onPause();
        }
    }

    /**
     * Stores this fragment's isbind field as the cat-bind state read by handleLvBindPrompt.
     */
    @Override
    public void onStop() {
        super.onStop();
        UserCache.getInstance().setCatBindState(isbind);

        if (mAd != null) {
            mAd.onStop();
        }
    }

    /**
     * Runs before super.onDestroy: the helper is destroyed, every handler callback is dropped so
     * that no posted runnable touches views later, and both receivers are unregistered. The
     * dialogs that are still held are then dismissed and released.
     */
    @Override
    public void onDestroy() {
        mListHelper.destroy();
        mHandler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
        mContext.unregisterReceiver(mSystemReceiver);

        super.onDestroy();
        if (mDialogV2 != null && mDialogV2.isShowing()) {
            mDialogV2.dismiss();
        }
        if (mTipsDialog != null && mTipsDialog.isShowing()) {
            mTipsDialog.dismiss();
        }
        if (mDeviceConnectTimer != null) {
            mDeviceConnectTimer.cancel();
            mDeviceConnectTimer = null;
        }
        if (mLoginAlertDialog != null) {
            if (mLoginAlertDialog.isShowing()) {
                mLoginAlertDialog.dismiss();
            }
            mLoginAlertDialog = null;
        }
        if (mDeleteDialogV2 != null) {
            if (mDeleteDialogV2.isShowing()) {
                mDeleteDialogV2.dismiss();
            }
            mDeleteDialogV2 = null;
        }
        if (mBindCatDialog != null) {
            if (mBindCatDialog.isShowing()) {
                mBindCatDialog.dismiss();
            }
            mBindCatDialog = null;
        }
        if (mLocationDialog != null) {
            if (mLocationDialog.isShowing()) {
                mLocationDialog.dismiss();
            }
            mLocationDialog = null;
        }
        if (mFullConnectorDialog != null) {
            if (mFullConnectorDialog.isShowing()) {
                mFullConnectorDialog.dismiss();
            }
            mFullConnectorDialog = null;
        }
        if (mInputNewPwdDialog != null) {
            if (mInputNewPwdDialog.isShowing()) {
                mInputNewPwdDialog.dismiss();
            }
            mInputNewPwdDialog = null;
        }
        if (m4GRechargeTipDialog != null) {
            if (m4GRechargeTipDialog.isShowing()) {
                m4GRechargeTipDialog.dismiss();
            }
            m4GRechargeTipDialog = null;
        }

        if (mAd != null) {
            mAd.onDestroy();
        }
    }

    /**
     * A manual pull passes false, because the refresh layout already shows its own spinner.
     */
    @Override
    public void onRefresh() {
        refreshList(false);
    }

    /**
     * Refreshes with a page size of 15.
     */
    private void refreshList(boolean showRefresh) {
        refreshList(15, showRefresh);
    }

    private void refreshList(int pageSize, boolean showRefresh) {
        if (showRefresh && !mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
        }

        // refresh returns false when the manager does not start a refresh. mShouldRefresh then
        // makes onResume try again.
        mShouldRefresh = !DeviceListManager.getDefault().refresh(pageSize, mListChangedCallback);
    }

    // 网络可用时连接 OneNet/Lv 设备，网络不可用时断开
    public void handleOneNetOrLvDeviceNetworkchange(boolean isAvailable){
        // Covers only devices where isOneNetDevice() or isLvDevice() is true, and only channel 0.
        // A device limited by another card stays disconnected even when the network comes back.
        List<DeviceWrapper> allDeviceList = DeviceListManager.getDefault().getList();
        for (DeviceWrapper deviceWrapper : allDeviceList) {
            if (deviceWrapper.isOneNetDevice() || deviceWrapper.isLvDevice()) {
                if (deviceWrapper.getDevice() != null) {
                    if (isAvailable && deviceWrapper.getDevice().isDisconnected(0)) {
                        if (!deviceWrapper.getLTE().isLimitByUsingOtherCard()) {
                            deviceWrapper.getDevice().connect(0);
                        }
                    } else if (!isAvailable && deviceWrapper.getDevice().isConnected(0)) {
                        deviceWrapper.getDevice().disconnect(0);
                    }
                }
            }
        }
    }

    /**
     * Resets the add-device progress counter and clears the add-device log before routing.
     * SmartScanUtil.routeHelper answers asynchronously, so loading covers the wait.
     */
    private void handleClickAdd() {
        DisplayUtil.ADD_DEVICE_PROCESS = 0;
        AddDeviceLogCollector.clean();
        if (mShowFengKang) {
            RouterUtil.navigation("/ModuleDevice/AddDeviceTypeFengKangActivity");
        } else {
            if (DisplayUtil.USE_UNION_ENTRANCE) {
                showLoading();
                SmartScanUtil.routeHelper(mContext, useSmartScan -> {
                    dismissLoading();
                    if (useSmartScan) {
                        RouterUtil.build("/ModuleDevice/SmartScanActivity")
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .navigation(mContext);
                    } else {
                        RouterUtil.build("/ModuleDevice/CodeScanV5Activity")
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .navigation(mContext);
                    }
                });
            } else {
                RouterUtil.navigation("/ModuleDevice/AddDeviceTypeActivity");
            }
        }
    }

    private void goOnlineService() {
        // A status resource ID of 0 or less gives no custom description. Otherwise the status text
        // is placed after a fixed prefix and passed to the support page.
        String deviceStatus = mOperationDevice.getConnectDescription() > 0 ? getString(mOperationDevice.getConnectDescription()) : null;
        String customDescription = null;
        if (deviceStatus != null) {
            customDescription = "当前设备" + deviceStatus;
        }
        startActivity(SupportCenterActivity.intentOnlineService(getContext(),
                mOperationDevice.getInfo().getEseeid(), customDescription, true));
    }

    /**
     * Opens sharing directly when the device has a password or is a OneNet or Lv device. A
     * connected device without a password gets a set-password prompt, and an NVR gets no confirm
     * action. A disconnected device goes through retryConnectDevice, which calls back here after
     * connecting.
     */
    private void handleClickedShare() {
        if (!checkDevStateCorrect(mOperationDevice)) {
            return;
        }
        if (isDetached() || !isAdded()) {
            return;
        }
        boolean shouldShare = !TextUtils.isEmpty(mOperationDevice.getInfo().getDevice_password()) ||
                mOperationDevice.isOneNetDevice()||mOperationDevice.isLvDevice();
        if (shouldShare) {
            RouterUtil.build("/ModuleMain/DeviceShareActivity")
                    .withString("uid_key", mOperationDevice.getInfo().getEseeid())
                    .navigation();
            return;
        }

        if (mOperationDevice.getDevice().isConnected(0)) {//断开的不弹窗
            showContentPromptDialog(
                    SrcStringManager.SRC_adddevice_set_device_password,
                    mOperationDevice.isNVR() ? SrcStringManager.SRC_share_device_NVR_set_password : SrcStringManager.SRC_share_device_set_password,
                    mOperationDevice.isNVR() ? 0 : SrcStringManager.SRC_setting_password, //nvr设备不需要确认按钮,所以把左边的文字按钮去掉了
                    SrcStringManager.SRC_cancel,
                    new CommonTipDialog.ClickListener() {
                        @Override
                        public void confirm(View view) {
                            if (mOperationDevice.isNVR()) {
                                return;
                            }
                            handleModifyPassword();
                        }

                        @Override
                        public void cancel(View view) {

                        }

                        @Override
                        public void dismiss(boolean dismiss) {

                        }
                    });
        } else {
            retryConnectDevice();
        }
    }

    /**
     * 尝试重连设备
     */
    private void retryConnectDevice() {
        // Shows loading, registers a one-shot event callback on mOperationDevice and starts a
        // connection with a 15-second timeout. Connection state 6 or 10 unregisters the callback
        // and posts a retry of the password or share flow. The timeout dismisses loading and shows
        // a timeout toast.
        showLoading();
        DeviceEventCallback deviceEventCallback = new DeviceEventCallback() {
            @Override
            public void onConnectChanged(MonitorDevice monitorDevice, int connectionMode, int state) {
                super.onConnectChanged(monitorDevice, connectionMode, state);
                if (connectionMode == 6) {
                    mOperationDevice.getDevice().unregisterEventCallback(this);
                    Runnable loginDeviceRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (mDeviceConnectTimer != null) {
                                mDeviceConnectTimer.cancel();
                            }
                            if (isDetached() || !isAdded()) {
                                return;
                            }
                            dismissLoading();
                            // With forced password setup, ODMCheckPassWord runs instead of
                            // sharing. It may open the password dialog, or start this retry again
                            // if the device is still not online.
                            if (JAODMManager.mJAODMManager.getJaMe().isForceSetupPSW()) {
                                ODMCheckPassWord();
                            } else {
                                handleClickedShare();
                            }
                        }
                    };
                    mHandler.post(loginDeviceRunnable);
                } else if (connectionMode == 10) {
                    mOperationDevice.getDevice().unregisterEventCallback(this);
                    Runnable loginDeviceRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (mDeviceConnectTimer != null) {
                                mDeviceConnectTimer.cancel();
                            }
                            dismissLoading();
                            if (JAODMManager.mJAODMManager.getJaMe().isForceSetupPSW()) {
                                ODMCheckPassWord();
                            } else {
                                handleClickedShare();
                            }
                        }
                    };
                    mHandler.post(loginDeviceRunnable);
                }
            }

            @Override
            public int onRegisterParamGet() {
                return 1;
            }
        };
        if (mDeviceConnectTimer == null) {
            // The timer runs for 15 seconds with 5-second ticks that do nothing. It is created
            // only on the first call and restarted on later ones.
            mDeviceConnectTimer = new CountDownTimer(15 * 1000, 5 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    dismissLoading();
                    mOperationDevice.getDevice().unregisterEventCallback(deviceEventCallback);
                    FragmentActivity fragmentActivity = getActivity();
                    if (fragmentActivity == null || !isAdded() || isDetached()) {
                        return;
                    }
                    JAToast.show(fragmentActivity, SrcStringManager.SRC_addDevice_connectionFail_timeOut);
                }
            };
        }
        mOperationDevice.getDevice().registerEventCallback(deviceEventCallback);
        mOperationDevice.getDevice().connect();
        mDeviceConnectTimer.start();
    }

    /**
     * Checks run in order: an offline device gets a toast, port 80 gets an unsupported notice, and
     * a wrong password gets the password prompt. A battery device is then marked busy, and the
     * settings screen opens. Exactly one channel opens single settings, so 4 channels open gateway
     * settings.
     */
    private void handleClickedSetting() {
        if (mOperationDevice.getConnectDescription()==SrcStringManager.SRC_myDevice_offline) { //设备离线时候不能设置通道
            JAToast.show(getActivity(), getSourceString(R.string.person_feedback_camera_offline));
            return;
        }


        if (mOperationDevice.getPort() == 80) {
            // Title, confirm and cancel IDs of 0 show only the content line with the default
            // confirm button.
            showContentPromptDialog(0,
                    SrcStringManager.SRC_addDevice_port_not_support, 0, 0, null);
            return;
        }

        if (!checkDevStateCorrect(mOperationDevice)) {
            return;
        }

        if (mOperationDevice.isBatteryDev()) {
            if (!mOperationDevice.isBatteryBusy()) {
                mOperationDevice.setBatteryBusyStatus(true);
            }
        }

        boolean signalDevice = mOperationDevice.getChannelCount() == 1;

        Class destActivity = signalDevice ? SingleSettingActivityV2.class : GatewaySettingActivityV2.class;
        startActivity(new Intent(requireContext(), destActivity)
                .putExtra("uid_key", mOperationDevice.getInfo().getEseeid()));
    }

    private void handleTuYaClickManger() {
        RouterUtil.build("/ModuleTuya/TuYaSharedMangerActivity")
                .withString("uid_key", mOperationDevice.getInfo().getEseeid())
                .navigation(mContext);
    }

    private void handleClickedPlayback() {
        // Multi-on-single devices first ask for a channel, and the selected item's value is the
        // 0-based channel. Every path opens the display screen in sharing-list mode, which sends
        // from value 5.
        if (mOperationDevice.isMultiOnSingle()) {
            showChannelDialog(mOperationDevice.getChannelCount(), new SelectChannelDialog.OnChannelItemListener() {
                @Override
                public void onChannelItemSelected(View itemView, int position, SelectChannelDialog.ItemInfo item, int selectedChannel) {
                    handleOpenDisplayActivity(mOperationDevice, item.getValue(), true, 0);
                }
            });
        } else {
            handleOpenDisplayActivity(mOperationDevice, 0, true, 0);
        }
    }

    private void handleClickedAlarm(ListItemInfo clickItem) {
        // Devices flagged by isTuyaDevice() ignore the alarm click.
        if (mOperationDevice.isTuyaDevice()){
            return;
        }
        if (!checkDevStateCorrect(mOperationDevice)) {
            return;
        }

        if (mOperationDevice.isBatteryDev()) {
            if (!mOperationDevice.isBatteryBusy()) {
                mOperationDevice.setBatteryBusyStatus(true);
            }
        }

        // A non-zero unread count is cleared, and the row is redrawn before the message screen
        // opens, so the badge disappears right away.
        if (mOperationDevice.getAlarm().getUnreadCount() > 0) {
            mOperationDevice.getAlarm().updateUnreadCount();
            mListAdapter.notifyItem(clickItem);
        }
        RouterUtil.build("/ModulePerson/MessageAlertActivity")
                .withString("uid_key", mOperationDevice.getInfo().getEseeid())
                .navigation(mContext);
    }

    private void handleClickDelete(DeviceWrapper wrapper) {
        // An owned, connected device that supports factory reset gets the delete dialog with a
        // reset checkbox. Every other device gets a plain confirm, where only the confirm button
        // ID deletes.
        if (!wrapper.isFromShare() && wrapper.getDevice().isConnected(0) &&
                wrapper.getDevice().getOptions().isSupportResetDefault()) {
            handleRebuildDevice(wrapper);
            return;
        }

        showDeleteConfirmDialog(wrapper, new AlertDialog.OnAlertDialogClickListener() {
            @Override
            public void onAlertDialogClick(View view) {
                if (view.getId() != R.id.dialog_confirm_btn) {
                    return;
                }
                deleteDevice(wrapper);
            }
        });

    }

    /**
     * 请求流量充值页面
     * @param uid 设备eseeId
     * @param from 来源页面类型
     */
    private void goToLteReChargePage(String uid, int from){
        // Without a device ID, the user goes to the cloud store with from value 22, or to the
        // login prompt in local mode. With an ID, the LTE manager opens with the given from value.
        if(TextUtils.isEmpty(uid)){ //设备uid为空，引导去云存储
            if(OpenAPIManager.getInstance().isLocalMode()){//当前未登录
                showLoginAlertDialog();
            }else {
                RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                        .withInt("from", 22)
                        .navigation(mContext);
            }
        }else {
            RouterUtil.build("/ModuleMain/LTEManagerActivity")
                    .withString("uid_key",uid)
                    .withInt("from",from)
                    .navigation(mContext);
        }
    }

    /**
     * Clearing the text fires the text watcher, which rebuilds the full list.
     */
    @OnClick(R2.id.tv_home_clear_input)
    void onClearContentClicked(View v) {
        mSearchDevicesEt.setText("");
    }

    /**
     * Clearing focus runs the focus listener, which hides the cancel and clear buttons and
     * re-applies the list adapter.
     */
    @OnClick(R2.id.tv_devicelist_cancle_search)
    void onCancelSearchClicked(View v) {
        mSearchDevicesEt.setText("");
        mSearchDevicesEt.clearFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Hides the offline banner and re-enables pull-to-refresh, even though the network may still
     * be down.
     */
    @OnClick({R2.id.rtv_cancel_pro})
    void onCancelPromptClicked() {
        mNetworkTitleLl.setVisibility(View.GONE);
        mRefreshLayout.setEnabled(true);
    }

    /**
     * An empty query rebuilds the full list: devices, then one native ad row when isOnline is
     * false and the list is not empty, then a trailing entry row. A non-empty query shows only
     * matching devices, or the no-result view. The changed style adds neither ads nor entry rows.
     */
    private void handleSearchDevice(String content, List<DeviceWrapper> sourceList, boolean isOnline) {
        List<ListItemInfo> result = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            // 设备列表
            mSearchNoDataLayout.setVisibility(View.GONE);
            mDeviceRecyclerView.setVisibility(View.VISIBLE);
            // A null source list means the call came from the search box, so the manager's current
            // list is used.
            if (sourceList == null) {
                result.addAll(DeviceListManager.getDefault().getList());
            } else {
                result.addAll(sourceList);
            }

            if (!ListConstants.ODM_DIFFERENT_STYLE) {
                // 添加广告
                if (!isOnline && !result.isEmpty()) {
                    // 插入广告
                    if (mAd != null) {
                        NativeAdInfo internalAdInfo = new NativeAdInfo();
                        internalAdInfo.setAd(mAd);
                        result.add(internalAdInfo);
                    }
                    // An interstitial ad is also preloaded whenever the ad row is added.
                    IAD interstitial = ADService.obtain(getActivity(), ADTYPE.INTERSTITIAL);
                    if (interstitial != null) {
                        interstitial.load();
                    }
                }
            }

            if (!ListConstants.ODM_DIFFERENT_STYLE) {
                // 添加底部占位 View
                result.add(new EntryInfo());
            }

            if (ListConstants.ODM_STYLE) {
                // In ODM_STYLE the diff is computed against mData.getAll() before
                // mData.set(result) replaces it. The other styles replace the data and redraw
                // everything.
                NativeAdDiffCallback nativeAdDiffCallback = new NativeAdDiffCallback(mListAdapter.mData.getAll(), result);
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(nativeAdDiffCallback);
                diffResult.dispatchUpdatesTo(mListAdapter);
                mListAdapter.mData.set(result);
            } else {
                mListAdapter.mData.set(result);
                mListAdapter.notifyDataSetChanged();
            }

            isShowEmptyListFram();

            ListItemInfo device1 = mListAdapter.getItem(0);
            ListItemInfo device2 = mListAdapter.getItem(1);
            if (device1 != null) {
                // Shows the add guide when the list holds one row of view type 9, or 10 in the
                // changed style. It also shows when the list holds exactly two rows of types 9 and
                // 10 in either order.
                boolean showClick = mListAdapter.getItemCount() == 1 && device1.getViewType() == 9;
                if (ListConstants.ODM_DIFFERENT_STYLE) {
                    showClick = mListAdapter.getItemCount() == 1 && device1.getViewType() == 10;
                }
                if (device2 != null && !showClick) {
                    showClick = mListAdapter.getItemCount() == 2 &&
                            ((device1.getViewType() == 9
                                    && device2.getViewType() == 10) ||
                                    (device1.getViewType() == 10
                                            && device2.getViewType() == 9));
                }
                if (showClick) {
                    if (mGuideListener != null) {
                        mGuideListener.showGuide();
                    }
                }
            }

            // The cloud guide runs only in the default style, on a refresh that passed a non-empty
            // list, with a guide listener set and the cloud store enabled. The early returns end
            // the method because nothing follows this block.
            if (!ListConstants.ODM_STYLE && !ListConstants.ODM_DIFFERENT_STYLE) { //ODM列表样式无引导页
                if (sourceList != null && !sourceList.isEmpty()) {
                    if (mGuideListener == null) {
                        return;
                    }

                    if (!HabitCache.enableCloudStore()) {
                        return;
                    }
                    // Posted to the RecyclerView so it runs after the new rows are laid out. It is
                    // skipped while the list is scrolling.
                    mDeviceRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isDetached() || isRemoving()) {
                                return;
                            }

                            if (mDeviceRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                                return;
                            }

                            // 找到第一个设备项，支持云存储且可见时显示云存储引导
                            for (int index = 0; index < mListAdapter.getItemCount(); index++) {
                                // Rows that are null or have a view type above 8 are skipped as
                                // non-device rows. The first device row decides the outcome: if it
                                // lacks cloud support or is not visible, no guide is shown.
                                ListItemInfo item = mListAdapter.getItem(index);
                                if (item == null || item.getViewType() > 8) {
                                    continue;
                                }

                                DeviceWrapper deviceWrapper = (DeviceWrapper) item;
                                if (!deviceWrapper.getCloud().isSupport()) {

                                    break;
                                }

                                View child = mListLayoutManager.findViewByPosition(index);
                                if (child == null || child.getVisibility() != View.VISIBLE) {
                                    break;
                                }

                                View functionView = child.findViewById(R.id.function_ll);
                                if (functionView != null) {
                                    mGuideListener.showCloudGuide(functionView);
                                }
                                break;
                            }
                        }
                    });
                }
            }
        } else {
            // 筛选设备
            List<DeviceWrapper> searchResultList = DeviceListManager.getDefault().findDevices(content);
            // The query text inside the formatted no-result message is colored. For example, if
            // the query "cam" starts at index 12, the span covers 12 to 15.
            if (searchResultList.isEmpty()) {
                String noDataText = String.format(getString(SrcStringManager.SRC_search_no_relate_content), content);
                int startIndex = noDataText.indexOf(content);
                int endIndex = startIndex + content.length();
                SpannableStringBuilder builder = new SpannableStringBuilder(noDataText);
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.src_text_c16)),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSearchNoDataTv.setText(builder);
                mSearchNoDataLayout.setVisibility(View.VISIBLE);
                mDeviceRecyclerView.setVisibility(View.GONE);
            } else {
                mSearchNoDataLayout.setVisibility(View.GONE);
                mDeviceRecyclerView.setVisibility(View.VISIBLE);
                // Search results contain only devices, so no ad or entry rows are shown while
                // filtering.
                result.addAll(searchResultList);

                if (ListConstants.ODM_STYLE) {
                    NativeAdDiffCallback nativeAdDiffCallback = new NativeAdDiffCallback(mListAdapter.mData.getAll(), result);
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(nativeAdDiffCallback);
                    diffResult.dispatchUpdatesTo(mListAdapter);
                    mListAdapter.mData.set(result);
                } else {
                    mListAdapter.mData.set(result);
                    mListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    // 根据列表中是否有设备，切换列表与无设备占位图的显示
    private void isShowEmptyListFram() {
        // With fewer than two rows, ODM_STYLE shows the empty-list container, and the other styles
        // keep the list with the tech demo enabled. With more rows, any row that is neither ADInfo
        // nor EntryInfo counts as a device. For example, [device, entry] counts as non-empty.
        if (mListAdapter.getItemCount() < 2) {
            if (ListConstants.ODM_STYLE) {
                mListContainer.setVisibility(View.GONE);
                mEmptyListContainer.setVisibility(View.VISIBLE);
            } else {
                mListContainer.setVisibility(View.VISIBLE);
                mEmptyListContainer.setVisibility(View.GONE);
                toggleTech(true);
            }
        } else {
            boolean hasDevice = false;
            for (int i = 0; i < mListAdapter.getItemCount(); i++) {
                ListItemInfo info = mListAdapter.getItem(i);
                if (!(info instanceof ADInfo) && !(info instanceof EntryInfo)) {
                    hasDevice = true;
                    break;
                }
            }

            if (hasDevice) {
                mListContainer.setVisibility(View.VISIBLE);
                mEmptyListContainer.setVisibility(View.GONE);
                toggleTech(false);
            } else {
                boolean set = ListConstants.ODM_STYLE;
                if (set) {
                    mListContainer.setVisibility(View.GONE);
                    mEmptyListContainer.setVisibility(View.VISIBLE);
                } else {
                    mListContainer.setVisibility(View.VISIBLE);
                    mEmptyListContainer.setVisibility(View.GONE);
                    toggleTech(true);
                }
            }
        }
    }

    @OnClick({R2.id.item_add_tv, R2.id.item_teach_tv})
    void onAddTvClicked(View v) {
        if (!ListConstants.ODM_STYLE) {
            return;
        }

        if (v.getId() == R.id.item_add_iv || v.getId() == R.id.item_add_tv) {
            if (mShowFengKang) {
                RouterUtil.navigation("/ModuleDevice/AddDeviceTypeFengKangActivity");
            } else if (DisplayUtil.USE_UNION_ENTRANCE) {
                if (!PermissionUtil.isHasLocationPermission(getActivity())) {
                    showLocationDialog(false);
                    return;
                }

                showLoading();
                SmartScanUtil.routeHelper(mContext, enable -> {
                    dismissLoading();

                    if (enable) {
                        RouterUtil.build("/ModuleDevice/SmartScanActivity")
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .navigation(mContext);
                    } else {
                        RouterUtil.build("/ModuleDevice/CodeScanV5Activity")
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .navigation(mContext);
                    }
                });
            } else {
                RouterUtil.navigation("/ModuleDevice/AddDeviceTypeActivity");
            }
        } else if (v.getId() == R.id.item_teach_tv) {
            List<String> videoSectionList = DeviceListManager.getDefault().getDemo().getVideoSectionList();
            String mDemoVideoTabType = null;
            if (videoSectionList != null && !videoSectionList.isEmpty()) {
                for (String tabType : videoSectionList) {
                    if (!TextUtils.isEmpty(tabType) && (tabType.contains("Teach") || tabType.contains("教学"))) {
                        mDemoVideoTabType = tabType;
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(mDemoVideoTabType)) {
                Bundle params = new Bundle();
                params.putString("video_type", mDemoVideoTabType);
                RouterUtil.navigation("/ModuleMain/ShowDemoCenterActivity", params);
            }
        }
    }

    /**
     * Does nothing while mIsPlaying is set, or when the device has a wrong password. Only playback
     * clicks, which pass fromSharingList true, bypass the other-card limit. Other clicks also need
     * both live and playback enabled.
     */
    private void handleOpenDisplayActivity(final DeviceWrapper wrapper, final int channel,
                                           final boolean fromSharingList, int requestCode) {
        if (mIsPlaying) {
            return;
        }

        if (!fromSharingList && wrapper.getLTE().isLimitByUsingOtherCard()) {
            showUsingOtherLTECard(wrapper);
            return;
        }

        boolean needConnectDescription = !fromSharingList || ListConstants.ODM_STYLE || ListConstants.ODM_DIFFERENT_STYLE;
        if (needConnectDescription) {
            wrapper.getConnectDescription();
        }

        if (!checkDevStateCorrect(wrapper)) {
            return;
        }

        if ((wrapper.getDisplay().isLiveEnabled() && wrapper.getDisplay().isPlaybackEnabled()) || fromSharingList) {
            startDisplayActivity(wrapper, channel, fromSharingList, requestCode);
        }
    }

    /**
     * A battery device is marked busy before leaving. from is 5 for playback clicks and 4
     * otherwise. A requestCode of 0 uses startActivity, which is what every caller passes here.
     */
    private void startDisplayActivity(final DeviceWrapper wrapper, final int channel,
                                      boolean fromSharingList, int requestCode) {
        if (wrapper.isBatteryDev() && !wrapper.isBatteryBusy()) {
            wrapper.setBatteryBusyStatus(true);
        }

        Intent intent = new Intent(mContext, CommonDisplayActivityV3.class);
        intent.putExtra("uid_key", wrapper.getInfo().getEseeid());
        intent.putExtra("channel", channel);
        intent.putExtra("from", fromSharingList ? 5 : 4);
        if (requestCode != 0) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    /**
     * The dialog is closed before any check. An empty password gets a hint toast and no network
     * gets a network toast. Otherwise the helper changes the password, and the outcome returns as
     * view command 17.
     */
    private void handleModifyPassword() {
        showModifyPasswordDialog(new ShareModifyPwdDialog.OnSharePwdModifyClickListener() {
            @Override
            public void modifyClick(View view, String password) {
                mModifyPwdDialog.dismiss();
                if (!TextUtils.isEmpty(password)) {
                    if (!NetworkUtil.isNetworkConnected(getActivity())) {
                        JAToast.show(mContext, SrcStringManager.SRC_addDevice_network_failure);
                        return;
                    }

                    showLoading();
                    mListHelper.modifyDevicePassword(mOperationDevice, password, mListViewListener);
                } else {
                    JAToast.show(getActivity(), SrcStringManager.SRC_adddevice_Wireless_add_mode_wired_device_password);
                }
            }
        });
    }

    /**
     * With no bought channel, a connecting device shows the wait dialog, an other-card device
     * shows its notice, and the rest check asynchronously whether cloud can be bought. With a
     * bought channel, upload status 0 prompts to enable cloud when connected. Any other status
     * opens cloud playback, or the expiry alert when 7 or fewer days remain.
     */
    private void handleOpenCloud(final DeviceWrapper wrapper) {
        if (!checkDevStateCorrect(wrapper)) {
            return;
        }

        final int hasBuyChannel = wrapper.getCloud().findFirstBoughtChannel();
        boolean isOpen = false;
        if (hasBuyChannel == -1) { // 无已购买的通道
            if (wrapper.getDevice().isConnecting(0)) {
                showWait4ConnectDialog();
            } else if (wrapper.getLTE().isLimitByUsingOtherCard()) {
                showUsingOtherLTECard(wrapper);
            } else {
                showLoading();
                wrapper.getCloud().checkWhetherCanBuyOrNot(new JAResultListener<Integer, Object>() {
                    @Override
                    public void onResultBack(final Integer backCode, final Object backData, IOException e) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // backCode 1 with false means the device cannot buy, so it is
                                // bound elsewhere. With true, services load: a connected device
                                // with no idle service gets alert type 1, one with idle services
                                // gets the migration offer, and an unconnected device waits for a
                                // connection through the helper.
                                if (backCode == 1) {
                                    if (!(boolean) backData) {
                                        Toast.makeText(mContext, SrcStringManager.SRC_device_bound_unbindAndRetry, Toast.LENGTH_SHORT).show();
                                        dismissLoading();
                                    } else {
                                        wrapper.getCloud().loadServices(new JAResultListener<Integer, CloudServiceInfoList>() {
                                            @Override
                                            public void onResultBack(Integer backCode, CloudServiceInfoList data, IOException e) {
                                                mHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        dismissLoading();
                                                        List<CloudServiceInfo> idleServices = wrapper.getCloud().getIdleServices();
                                                        if (wrapper.getDevice().isConnected(0)) {
                                                            if (idleServices == null || idleServices.isEmpty()) {//有没有空闲的服务
                                                                //没有空闲服务，提示绑定套餐或去购买。
                                                                showCloudAlertDialog(wrapper, 0, 1);
                                                            } else {
                                                                //有空闲的服务，提示通道选择
                                                                showMigrationDialog(wrapper, 0);
                                                            }
                                                        } else {
                                                            mListHelper.connectAndWait4PromptBuyCloud(wrapper, 0);
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    }
                                } else {
                                    // backCode -2 carries a server error number in backData, which
                                    // is turned into text. Any other code shows the cloud network
                                    // message.
                                    if (backCode == -2) {
                                        Toast.makeText(mContext, ServerErrorCodeToString.getBackString(mContext, (int) backData), Toast.LENGTH_SHORT).show();
                                        dismissLoading();
                                    } else {
                                        Toast.makeText(mContext, SrcStringManager.SRC_cloud_network_anomalies, Toast.LENGTH_SHORT).show();
                                        dismissLoading();
                                    }
                                }
                            }
                        });
                    }
                });
            }
            return;
        }

        CameraInfo hasBuyCameraInfo = wrapper.getCameraInfo(hasBuyChannel);
        // Upload status 0 on a connected device shows alert type 0. A pre-connecting device goes
        // straight to playback. Otherwise the helper connects and prompts once the status is
        // known.
        if (hasBuyCameraInfo.getCloud_status() == 0) {
            boolean isConnected = wrapper.getDevice().isConnected(0);
            if (isConnected) {
                showCloudAlertDialog(wrapper, hasBuyChannel, 0);
            } else if (wrapper.isPreConnect()) {//正在预连接中
                isOpen = true;
            } else {
                mListHelper.connectAndWait4PromptCloudUploadStatus(wrapper, hasBuyChannel);
            }
        } else {
            isOpen = true;
        }

        if (isOpen) {
            // For example, an end time 5 days away gives remainDay 5, which is 7 or less, so alert
            // type 2 appears instead of playback.
            if (DateUtil.remainDay(hasBuyCameraInfo.getEndtime()) <= 7) {//云存储套餐即将到期
                showCloudAlertDialog(wrapper, hasBuyChannel, 2);
            } else {
                handleOpenCloudRecord(wrapper, hasBuyChannel);
            }
        }
    }

    private void bindCloud4Device(final DeviceWrapper deviceWrapper, final int channelIndex) {
        // Result type 11 shows alert 4 on success and 5 otherwise. Type 12 with error 3714 shows
        // the already-bound toast, and any other type-12 error shows alert 5.
        mListHelper.bindCloud(deviceWrapper, channelIndex, new ListViewListener() {
            @Override
            public void onListViewCallback(final ViewCommand command) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (command.type == 11) {
                            showCloudAlertDialog(deviceWrapper, channelIndex, command.result == 1 ? 4 : 5);
                        } else if (command.type == 12) {
                            BaseInfo info = null;
                            if (command.extras != null) {
                                info = (BaseInfo) command.extras[0];
                            }

                            if (info != null && info.getError() == 3714) {
                                Toast.makeText(mContext, getString(SrcStringManager.SRC_device_bound_unbindAndRetry), Toast.LENGTH_SHORT).show();
                            } else {
                                showCloudAlertDialog(deviceWrapper, channelIndex, 5);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * A new dialog is built on each call, and only while the activity is alive. Either button
     * saves the do-not-remind choice, unless that choice was already saved. Confirm binds the
     * promotion, whose result returns as view command 7.
     */
    private void showPromotionCloudDialog(final DeviceWrapper wrapper, final GoodsInfo goodsInfo) {
        if (getActivity() != null && !getActivity().isDestroyed()) {
            final AlertDialogV2 dialog = new AlertDialogV2(mContext);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.notRemind = false;
            dialog.titleTv.setText(SrcStringManager.SRC_cloud_package_promotion);
            dialog.contentTv.setText(String.format(getString(SrcStringManager.SRC_cloud_package_promotion_condition),
                    wrapper.getInfo().getNickname(),
                    goodsInfo.getGoods_name()));
            dialog.checkTv.setText(SrcStringManager.SRC_do_not_tip_always);
            dialog.checkIv.setImageResource(R.mipmap.icon_no_checklist);
            dialog.cancelBtn.setText(SrcStringManager.SRC_cancel);
            dialog.cancelBtn.setTextColor(getResources().getColor(com.dalvafen.device.R.color.common_utils_black_20_transparent));
            dialog.confirmBtn.setText(getString(SrcStringManager.SRC_confirm));
            dialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            dialog.checkLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.notRemind = !dialog.notRemind;
                    if (dialog.notRemind) {
                        dialog.checkIv.setImageResource(R.mipmap.icon_checklist);
                    } else {
                        dialog.checkIv.setImageResource(R.mipmap.icon_no_checklist);
                    }
                }
            });
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HabitCache.getNotRemindPromo()) {
                        HabitCache.setNotRemindPromo(dialog.notRemind);
                    }
                    dialog.dismiss();
                    if (v.getId() == CommonDialog.POSITIVE_ID) {//点击确定
                        showLoading();
                        mListHelper.bindPromotionCloud(wrapper, goodsInfo, mListViewListener);
                    }
                }
            };
            dialog.cancelBtn.setOnClickListener(clickListener);
            dialog.confirmBtn.setOnClickListener(clickListener);
        }
    }

    /**
     * One dialog is reused for every type, and a call made while it is showing is ignored, so a
     * second alert at that moment is lost. Types 4 to 7 skip setCanceledOnTouchOutside, so they
     * keep whatever an earlier type left on the reused dialog.
     */
    private void showCloudAlertDialog(final DeviceWrapper wrapper, final int channel, final int type) {
        if (getActivity() == null) {
            return;
        }

        // cameraInfo is captured when the alert opens. The expiry checks in the button handlers
        // use this snapshot, not fresh data.
        final CameraInfo cameraInfo = wrapper.getCameraInfo(channel);
        if (mCloudAlertDialog == null) {
            mCloudAlertDialog = new AlertDialog(mContext);
        }

        if (!mCloudAlertDialog.isShowing()) {
            mCloudAlertDialog.show();
            mCloudAlertDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mCloudAlertDialog.cancelBtn.setText(SrcStringManager.SRC_cancel);
            mCloudAlertDialog.cancelBtn.setTextColor(getResources().getColor(R.color.common_utils_black_20_transparent));
            mCloudAlertDialog.cancelBtn.setVisibility(View.VISIBLE);
            String content = "";
            String ok = "";
            switch (type) {
                case 0:
                    mCloudAlertDialog.setCanceledOnTouchOutside(false);
                    content = getString(SrcStringManager.SRC_cloud_tips_text_10);
                    ok = getString(SrcStringManager.SRC_open);
                    break;
                case 1:
                    mCloudAlertDialog.setCanceledOnTouchOutside(false);
                    content = getString(SrcStringManager.SRC_cloud_tips_text_4);
                    ok = getString(SrcStringManager.SRC_confirm);
                    break;
                case 2:
                    mCloudAlertDialog.setCanceledOnTouchOutside(false);
                    content = getString(SrcStringManager.SRC_cloud_tips_text_3);
                    ok = getString(SrcStringManager.SRC_confirm);
                    break;
                case 4:
                    content = getString(SrcStringManager.SRC_cloud_Open_success);
                    ok = getString(SrcStringManager.SRC_confirm);
                    mCloudAlertDialog.cancelBtn.setVisibility(View.GONE);
                    break;
                case 5:
                    content = getString(SrcStringManager.SRC_cloud_Open_failed);
                    ok = getString(SrcStringManager.SRC_confirm);
                    mCloudAlertDialog.cancelBtn.setVisibility(View.GONE);
                    break;
                case 6:
                    content = String.format(getString(SrcStringManager.SRC_devicelist_cloud_success_prompt), wrapper.getInfo().getNickname());
                    ok = getString(SrcStringManager.SRC_confirm);
                    mCloudAlertDialog.cancelBtn.setVisibility(View.GONE);
                    break;
                case 7:
                    content = String.format(getString(SrcStringManager.SRC_devicelist_cloud_failed_channel_prompt), wrapper.getInfo().getNickname());
                    ok = getString(SrcStringManager.SRC_confirm);
                    mCloudAlertDialog.cancelBtn.setVisibility(View.GONE);
                    break;
                case 9:
                    mCloudAlertDialog.setCanceledOnTouchOutside(false);
                    content = getString(SrcStringManager.SRC_cloud_migration_detail_prompt);
                    ok = getString(SrcStringManager.SRC_confirm);
                    break;
                case 10:
                    mCloudAlertDialog.setCanceledOnTouchOutside(false);
                    content = getString(SrcStringManager.SRC_cloud_migration_offline_device_prompt);
                    ok = getString(SrcStringManager.SRC_confirm);
                    break;
            }
            mCloudAlertDialog.contentTv.setText(content);
            mCloudAlertDialog.confirmBtn.setText(ok);
            // Confirm actions by type: 0 binds cloud, 2 opens the store with from value 13, 1 and
            // 3 open it with 14, 4 and 5 go to playback or the expiry alert, and 9 and 10 open the
            // rebind pages. Types 6 and 7 only close the dialog.
            mCloudAlertDialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCloudAlertDialog.dismiss();
                    switch (type) {
                        case 0:
                            bindCloud4Device(wrapper, channel);
                            break;
                        case 2:
                            RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                    .withInt("from", 13)
                                    .withString("uid_key", wrapper.getInfo().getEseeid())
                                    .withInt("channel", channel)
                                    .navigation(mContext);
                            break;
                        case 3:
                        case 1:
                            RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                                    .withInt("from", 14)
                                    .withString("uid_key", wrapper.getInfo().getEseeid())
                                    .withInt("channel", channel)
                                    .navigation(mContext);
                            break;
                        case 4:
                        case 5:
                            if (DateUtil.remainDay(cameraInfo.getEndtime()) <= 7) {//云存储套餐即将到期
                                showCloudAlertDialog(wrapper, channel, 2);
                            } else {
                                handleOpenCloudRecord(wrapper, channel);
                            }
                            break;
                        case 9:
                            RouterUtil.build("/ModulePerson/CloudRebindActivityV2")
                                    .withString("uid_key", wrapper.getInfo().getEseeid())
                                    .navigation(mContext);
                            break;
                        case 10:
                            RouterUtil.build("/ModulePerson/CloudOfflineRebindActivityV2")
                                    .withString("uid_key", wrapper.getInfo().getEseeid())
                                    .navigation(mContext);
                            break;
                    }
                }
            });
            // Cancel on type 0 opens playback, or the expiry alert when 7 or fewer days remain.
            // Cancel on type 2 opens playback with play type 1. Other types only close the dialog.
            mCloudAlertDialog.cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCloudAlertDialog.dismiss();
                    switch (type) {
                        case 0:
                            if (DateUtil.remainDay(cameraInfo.getEndtime()) <= 7) {//云存储套餐即将到期
                                showCloudAlertDialog(wrapper, channel, 2);
                            } else {
                                wrapper.getDisplay().getCache().setPlayType(1);
                                RouterUtil.build("/ModuleMain/CommonDisplayActivityV3")
                                        .withString("uid_key", wrapper.getInfo().getEseeid())
                                        .withInt("channel", channel)
                                        .withInt("from", 5)
                                        .navigation(mContext);
                            }
                            break;
                        case 2:
                            wrapper.getDisplay().getCache().setPlayType(1);
                            RouterUtil.build("/ModuleMain/CommonDisplayActivityV3")
                                    .withString("uid_key", wrapper.getInfo().getEseeid())
                                    .withInt("channel", channel)
                                    .withInt("from", 5)
                                    .navigation(mContext);
                            break;
                    }
                }
            });
            // The sign is the device UID, "#" and the type. handleJoinPromotionCloudSuccess
            // matches it to close a type 9 or 10 alert for the same device.
            mCloudAlertDialog.setSign(wrapper.getUID() + "#" + type);
        }
    }

    /**
     * Row titles count from 1 and row values count from 0. For example, with 3 channels the rows
     * read channel 1, 2 and 3 and return 0, 1 and 2. The first row is highlighted and the position
     * is set to 0.
     */
    private void showChannelDialog(int channelCount, final SelectChannelDialog.OnChannelItemListener listener) {
        if(mSelectChannelDialog == null) {
            mSelectChannelDialog = new SelectChannelDialog(mContext);
        }

        List<SelectChannelDialog.ItemInfo> channelList = new ArrayList<SelectChannelDialog.ItemInfo>();
        for(int i = 0; i < channelCount; ++i) {
            SelectChannelDialog.ItemInfo itemInfo = new SelectChannelDialog.ItemInfo();
            itemInfo.setTitle(getString(SrcStringManager.SRC_channel) + " " + (i+1));
            itemInfo.setValue(i);

            if (i == 0){
                itemInfo.setBackColor(getResources().getColor(R.color.src_c5));
                itemInfo.setTitleColor(getResources().getColor(R.color.src_c1));
            }else {
                itemInfo.setBackColor(getResources().getColor(R.color.src_trans));
                itemInfo.setTitleColor(getResources().getColor(R.color.src_text_c1));
            }
            channelList.add(itemInfo);
        }

        mSelectChannelDialog.setOnChannelItemListener(listener);
        mSelectChannelDialog.show(2);
        mSelectChannelDialog.setPosition(0);
        mSelectChannelDialog.setData(channelList);
    }

    /**
     * Shares mDeleteDialogV2 with handleRebuildDevice but hides the reset checkbox. Both confirm
     * and cancel go to the listener, which checks the view ID. A device with a suit plan and a
     * bought channel gets the cloud warning text.
     */
    private void showDeleteConfirmDialog(@NonNull DeviceWrapper deviceWrapper,
                                         final AlertDialog.OnAlertDialogClickListener listener) {
        createDeleteDialogV2();

        mDeleteDialogV2.setContentMargins(15, 30, 15, 30);
        mDeleteDialogV2.switchCheckLayout(false, false);
        mDeleteDialogV2.mContentTv.setText(
                (deviceWrapper.getCloud().isSupportSuit() && deviceWrapper.getCloud().findFirstBoughtChannel() >= 0) ?
                        SrcStringManager.SRC_cloud_tips_text_5 : SrcStringManager.SRC_devSetting_delete_ask);

        mDeleteDialogV2.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                if (listener != null) {
                    listener.onAlertDialogClick(v);
                }
            }

            @Override
            public void cancel(View v) {
                if (listener != null) {
                    listener.onAlertDialogClick(v);
                }
            }

            @Override
            public void dismiss(boolean passively) {

            }
        });

        if (!mDeleteDialogV2.isShowing()) {
            mDeleteDialogV2.show();
        }

    }

    /**
     * Builds and styles the shared delete dialog once, showing it before styling its views. Later
     * calls only change its margins, text and listener.
     */
    private void createDeleteDialogV2() {
        if (mDeleteDialogV2 == null) {
            mDeleteDialogV2 = new CommonCheckDialog(mContext);
            mDeleteDialogV2.show();
            mDeleteDialogV2.mCancelBtn.setTextColor(mContext.getResources().getColor(R.color.src_text_c17));
            mDeleteDialogV2.mCancelBtn.setText(SrcStringManager.SRC_cancel);
            mDeleteDialogV2.mConfirmBtn.setTextColor(mContext.getResources().getColor(R.color.src_c85));
            mDeleteDialogV2.mConfirmBtn.setText(SrcStringManager.SRC_delete);
            mDeleteDialogV2.mContentTv.setTextColor(mContext.getResources().getColor(R.color.src_black));
            mDeleteDialogV2.mContentTv.setTextSize(15);
            mDeleteDialogV2.setCheckMargins(15, 15, 26, -2, -1, Gravity.CENTER);
            // -2 is WRAP_CONTENT, so the checkbox label keeps its own width.
            mDeleteDialogV2.mCheckTv.getLayoutParams().width = -2;
            mDeleteDialogV2.mCheckTv.setText(SrcStringManager.SRC_devicelist_delete_reset);
            mDeleteDialogV2.mCheckTv.setTextColor(mContext.getResources().getColor(R.color.src_c83));
            mDeleteDialogV2.setCheckImageSize(15,15);
            mDeleteDialogV2.setChecked(false, R.mipmap.icon_profile_elect,R.mipmap.icon_uncheck);
        }
    }

    /**
     * A call made while the dialog is showing is ignored. Confirm opens cloud rebind. Cancel opens
     * playback with play type 1 and from value 6.
     */
    private void showMigrationDialog(final DeviceWrapper deviceWrapper, final int channel) {
        if (mMigrationDialog == null) {
            mMigrationDialog = new AlertDialog(mContext);
        }

        if (mMigrationDialog.isShowing()) {
            return;
        }

        mMigrationDialog.show();
        mMigrationDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
        mMigrationDialog.cancelBtn.setText(SrcStringManager.SRC_cancel);
        mMigrationDialog.cancelBtn.setTextColor(getResources().getColor(R.color.common_utils_black_20_transparent));
        mMigrationDialog.cancelBtn.setVisibility(View.VISIBLE);
        mMigrationDialog.setCanceledOnTouchOutside(false);
        mMigrationDialog.contentTv.setText(SrcStringManager.SRC_devicelist_migrate_cloud_ask);
        mMigrationDialog.confirmBtn.setText(getString(SrcStringManager.SRC_cloud_migration_button));
        mMigrationDialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMigrationDialog.dismiss();
                RouterUtil.build("/ModulePerson/CloudRebindActivityV2")
                        .withString("uid_key", deviceWrapper.getInfo().getEseeid())
                        .navigation(mContext);
            }
        });

        mMigrationDialog.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMigrationDialog.dismiss();
                deviceWrapper.getDisplay().getCache().setPlayType(1);
                RouterUtil.build("/ModuleMain/CommonDisplayActivityV3")
                        .withString("uid_key", deviceWrapper.getInfo().getEseeid())
                        .withInt("channel", channel)
                        .withInt("from", 6)
                        .navigation(mContext);
            }
        });
    }

    /**
     * 手机端更多功能弹框
     * @param device 操作设备
     * @param createTimeShow whether to add the edit item
     */
    private void showMoreMenuDialog4Phone(final DeviceWrapper device, boolean createTimeShow, int isTop) {
        // Builds one of three menus by style. The changed style creates a new MoreFunctionDialogV2
        // each time. ODM_STYLE creates a ForStyleDialog. The default style reuses one
        // ListDialogFragment with its items rebuilt, and mMoreDialogItemListener matches those
        // items by label.
        if (device.isRemoving()) {
            return;
        }
        if (ListConstants.ODM_DIFFERENT_STYLE) {
            mDialogV2 = new MoreFunctionDialogV2(mContext, device);
            mDialogV2.show();
            mDialogV2.setOnMoreFunctionClickListenerV2(new MoreFunctionDialogV2.OnMoreFunctionClickV2() {
                @Override
                public void onMoreFunctionClick(DeviceWrapper device, boolean selectState, int itemState) {
                    switch (itemState) {
                        case 7:
                            handleClickDelete(device);
                            break;
                        case 3:
                            handleOpenCloud(device);
                            break;
                        case 5:
                            handleClickedShare();
                            break;
                        case 4:
                            handleClickedSetting();
                            break;
                        case 2:
                            handleClickedPlayback();
                            break;
                        case 1:
                            handleClickedAlarm(device);
                            break;
                        case 8:
                            // When mapping is still unknown at callback time, the switch shows the
                            // opposite of the value sent. The dismiss listener below nulls
                            // mDialogV2, so a late result after dismissal does nothing.
                            final boolean innerSelectState = !selectState;
                            final String uid = mOperationDevice.getUID();
                            operateAlarmSwitch(selectState, new CommandResultListener() {
                                @Override
                                public void onCommandResult(String devId, int oprType, int result) {
                                    if (mDialogV2 != null && mDialogV2.isShowing()
                                            && mOperationDevice.getUID().equals(uid)) {
                                        Boolean isMapped = mOperationDevice.isMapped();
                                        if (isMapped == null) {
                                            isMapped = innerSelectState;
                                        }
                                        mDialogV2.updateSwitchItem(8,
                                                isMapped);
                                    }
                                }
                            });
                            break;
                        case 6:
                            String addPath = mOperationDevice.isIPDDNSDev() ? "/ModuleDevice/AddIPDeviceActivity" :
                                    "/ModuleDevice/AddIDDeviceActivity0";
                            RouterUtil.build(addPath)
                                    .withString("uid_key", device.getInfo().getEseeid())
                                    .navigation(mContext);
                            break;
                    }
                }
            });
            mDialogV2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialogV2 = null;
                }
            });
        } else if (ListConstants.ODM_STYLE) {
            ForStyleDialog dialog = new ForStyleDialog(getActivity(), device, R.style.forstyledialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
            dialog.setListener(new ForStyleDialog.ForStyleDialogListener() {
                @Override
                public void onForStyleItemClick(String title, boolean isNeedCheck, int which) {
                    switch (which) {
                        case 128:
                            handleOpenCloud(device);
                            break;
                        case 64:
                            RouterUtil.build(mOperationDevice.isIPDDNSDev() ? "/ModuleDevice/AddIPDeviceActivity" :
                                    "/ModuleDevice/AddIDDeviceActivity0")
                                    .withString("uid_key", device.getInfo().getEseeid()).navigation();
                            break;
                        case 32:
                            RouterUtil.build("/ModulePerson/NativeResourcesActivity02")
                                    .withString("uid_key", mOperationDevice.getInfo().getEseeid())
                                    .navigation();
                            break;
                        case 22:
                            handleClickDelete(device);
                            break;
                        case 240:
                            final String uid = mOperationDevice.getUID();
                            // Sends isNeedCheck as the mapping request. An unknown mapping state
                            // falls back to !isNeedCheck.
                            operateAlarmSwitch(isNeedCheck, new CommandResultListener() {
                                @Override
                                public void onCommandResult(String devId, int oprType, int result) {
                                    if (dialog.isShowing() && mOperationDevice.getUID().equals(uid)) {
                                        Boolean isMapped =
                                                mOperationDevice.isMapped();
                                        if (isMapped == null) {
                                            isMapped = !isNeedCheck;
                                        }
                                        dialog.updateItem(240, isMapped);
                                    }
                                }
                            });
                            break;
                        case 16:
                            // Item 16 covers both pin and unpin, and the clicked title decides
                            // which one runs.
                            if (title.equals(getString(SrcStringManager.SRC_devicelist_topping_device))) {
                                DeviceListManager.getDefault().set2Top(mOperationDevice, mListChangedCallback);
                                mDeviceRecyclerView.scrollToPosition(0);
                            } else if (title.equals(getString(SrcStringManager.SRC_devicelist_unpin))) {
                                DeviceListManager.getDefault().cancelTop(mOperationDevice, mListChangedCallback);
                            }
                            break;
                    }
                }
            });
        } else {
            if (mListDialogFragment == null) {
                mListDialogFragment = new ListDialogFragment();
                mListDialogFragment.setOnItemClickListener(mMoreDialogItemListener);
            } else {
                mListDialogFragment.clearAdapter();
            }
            // add is top item
            if (isTop == -1 ) {
                // getSettingTopPriority -1 adds the pin item, and any other value adds unpin.
                mListDialogFragment.addIconItem(getString(SrcStringManager.SRC_devicelist_topping_device), R.mipmap.icon_top);
            } else {
                mListDialogFragment.addIconItem(getString(SrcStringManager.SRC_devicelist_unpin), R.mipmap.icon_cancel_top);
            }
            // The push switch is offered only for devices that are not flagged by isTuyaDevice(),
            // not DDNS, not temporary, not shared and not C-chip, that have connected before, and
            // only when logged in.
            if (!device.isTuyaDevice() && !OpenAPIManager.getInstance().isLocalMode()
                && mOperationDevice.hasConnectedBefore() && !mOperationDevice.isIPDDNSDev()
                && !mOperationDevice.isTemporaryDev() && !mOperationDevice.isFromShare()
                && !mOperationDevice.isCChipDevice()) {
                final String uid = mOperationDevice.getUID();  // 本地uid
                Boolean isMapped = mOperationDevice.isMapped();
                // An unknown mapping state is drawn as on for now, and checkMappingStatus corrects
                // the switch later if the same menu is still showing.
                if (isMapped == null) {
                    isMapped = true;
                    mOperationDevice.checkMappingStatus(succeed -> {
                        if (getFragmentManager() == null) return;
                        if (getFragmentManager().findFragmentByTag("ListDialogFragment") != null
                                && mOperationDevice.getUID().equals(uid)) {
                            mListDialogFragment.updateSwitchItem(getString(SrcStringManager.SRC_devicelist_alarm_push), mOperationDevice.isMapped());
                        }
                    });
                }
                // The switch is added only when the card is not limited by another device and the
                // user allows push.
                if (!device.getLTE().isLimitByUsingOtherCard() && UserCache.getInstance().isReceivePushEnabled()) {
                    mListDialogFragment.addSwitchItem(getString(SrcStringManager.SRC_devicelist_alarm_push), R.mipmap.icon_devicelist_alarm_push, isMapped);
                }
            }

            if (!ListConstants.ODM_STYLE_LIEJU && device.getShare().isAllow(8)
                && !device.isNVR() && !device.isTuyaDevice()) {
                mListDialogFragment.addIconItem(getString(SrcStringManager.SRC_device_setting), R.mipmap.icon_set);
            }
            if (!device.isTuyaDevice() && JAODMManager.mJAODMManager.getJaGeneral().isSupportScreenshots()) {
                // add screenshot & video item
                mListDialogFragment.addIconItem(getString(SrcStringManager.SRC_photos) + "/" + getString(SrcStringManager.SRC_record), R.mipmap.icon_screenshort_video_list);
            }

            if (createTimeShow) {
                mListDialogFragment.addIconItem(getString(SrcStringManager.SRC_edit), R.mipmap.icon_setting_pen_black);
            }

            // add delete item
            mListDialogFragment.addIconItem(getString(SrcStringManager.SRC_delete), R.mipmap.icon_add_delete);

            // The tag "ListDialogFragment" is what the push callbacks look up to see whether the
            // menu is still open.
            mListDialogFragment.show(getFragmentManager(), "ListDialogFragment");
        }
    }

    /**
     * 操作设备的推送
     * @param isMapped 推送开关状态
     * @param listener 结果回调
     */
    private void operateAlarmSwitch(boolean isMapped, final CommandResultListener listener) {

        /** 断网模式下, 本地直接回调 **/
        if (listener != null && !NetworkUtil.isNetworkConnected(mContext)) {
            // Without network, nothing is sent. After 1 second the listener gets the device UID
            // with type -1 and 0, which lets the caller redraw the switch from the cached mapping.
            final String uid = mOperationDevice.getUID();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                    listener.onCommandResult(uid, -1, 0);
                }
            }, 1000);
            return;
        }

        // The listener is called only on failure. A successful request leaves the switch as the
        // user set it. Turning push off shows the disable notice unless the user chose not to be
        // reminded again.
        PushHttpCallback callback = succeed -> {
            if (!succeed && listener != null) {
                listener.onCommandResult(mOperationDevice.getUID(), -1, 0);
            }
        };

        if (isMapped) { //开启
            mOperationDevice.mapping(callback);
        } else { //关闭
            if (!HabitCache.getNotRemindAlarm()) {
                showAlarmDisableDialog();
            }
            mOperationDevice.unMapping(callback);
        }
    }

    /**
     * Builds the dialog once. Each call resets the checkbox, content and listener.
     * DeviceBroadcastReceiver uses it for the home-side switch prompt.
     */
    private void showCheckAlertDialog(@StringRes int str, AlertDialog.OnAlertDialogClickListener listener) {
        if (mCheckAlertDialog == null) {
            mCheckAlertDialog = new CheckAlertDialog(mContext);
            mCheckAlertDialog.show();
            mCheckAlertDialog.setChecked(false, R.mipmap.icon_add_pitch_on, R.mipmap.icon_add_pitch);
            mCheckAlertDialog.checkTv.setText(getString(SrcStringManager.SRC_do_not_tip_always));
            mCheckAlertDialog.contentTv.setGravity(Gravity.START);
            mCheckAlertDialog.confirmBtn.setText(getString(SrcStringManager.SRC_interface_continue));
            mCheckAlertDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mCheckAlertDialog.cancelBtn.setText(getString(SrcStringManager.SRC_cancel));
            mCheckAlertDialog.cancelBtn.setTextColor(getResources().getColor(com.dalvafen.device.R.color.common_utils_black_20_transparent));
        }

        mCheckAlertDialog.contentTv.setText(str);
        mCheckAlertDialog.setChecked(false);
        mCheckAlertDialog.setOnAlertDialogClickListener(listener);

        if (!mCheckAlertDialog.isShowing()) {
            mCheckAlertDialog.show();
        }
    }

    /**
     * 修改分享密码弹框
     */
    private void showModifyPasswordDialog(final ShareModifyPwdDialog.OnSharePwdModifyClickListener listener) {
        // Built and titled once. Each call replaces the click listener, so only the latest caller
        // gets the password.
        if (mModifyPwdDialog == null) {
            mModifyPwdDialog = new ShareModifyPwdDialog(getActivity());
            mModifyPwdDialog.show();
            mModifyPwdDialog.setTitle(SrcStringManager.SRC_adddevice_set_device_password);
            mModifyPwdDialog.setContent(SrcStringManager.SRC_adddevice_Wireless_add_mode_wired_device_password);
            mModifyPwdDialog.setCommitBtn(SrcStringManager.SRC_confirm);
        }

        if (!mModifyPwdDialog.isShowing()) {
            mModifyPwdDialog.show();
        }
        mModifyPwdDialog.setSharePwdModifyClickListener(listener);
    }

    /**
     * onNewIntent passes the share URL as uid, the forever flag as rigistOrAudit and the valid
     * time as create. The share click sets interceptor flag 0.
     */
    private void showShareDialog(String devId, String param, String uid, boolean rigistOrAudit, long create) {
        if (mShareDialog == null) {
            mShareDialog = new ShareDeviceDialog(mContext);
            mShareDialog.setClickListener(new ShareDeviceDialog.ClickListener() {
                @Override
                public void shareClicked() {
                    if (mDetectInterceptor != null) mDetectInterceptor.setInterceptFlag(true, 0);
                }
            });
        }
        mShareDialog.update(uid, rigistOrAudit, create);
        mShareDialog.show();
        mShareDialog.updateDeviceID(devId);
        mShareDialog.updateDeviceName(param);
    }

    private void showLoginAlertDialog() {
        if (mLoginAlertDialog == null) {
            mLoginAlertDialog = new LoginAlertDialog(mContext);
        }

        if (!mLoginAlertDialog.isShowing()) {
            mLoginAlertDialog.show();
        }
    }


    //region 对话框相关
    private void showWait4ConnectDialog() {
        // Reuses one dialog and styles it again on each call. The confirm button only dismisses
        // it.
        if (mConnectingDialog == null) {
            mConnectingDialog = new AlertDialog(this.getActivity());
        }
        mConnectingDialog.show();
        mConnectingDialog.titleTv.setText(getResources().getString(SrcStringManager.SRC_cloud_tips_cozy));
        mConnectingDialog.titleTv.setVisibility(View.VISIBLE);
        mConnectingDialog.titleTv.setTextColor(getResources().getColor(R.color.common_utils_src_c11));
        mConnectingDialog.contentTv.setText(SrcStringManager.SRC_devicelist_connecting_device_pop);
        mConnectingDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
        mConnectingDialog.confirmBtn.setText(getResources().getString(SrcStringManager.SRC_newbie_guide_text_1));
        mConnectingDialog.cancelBtn.setVisibility(View.GONE);
        mConnectingDialog.line.setVisibility(View.VISIBLE);
        mConnectingDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
            @Override
            public void onAlertDialogClick(View view) {
                mConnectingDialog.dismiss();
            }
        });
    }

    /**
     * A new dialog is built on each call. The motion form formats only the first argument, and the
     * other form formats both.
     */
    private void showEnableMotionDialog(String uid, String name, boolean isMotion) {
        AlertDialog dialog = new AlertDialog(mContext);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.cancelBtn.setVisibility(View.GONE);
        dialog.confirmBtn.setText(SrcStringManager.SRC_confirm);
        dialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
        if (isMotion) {
            dialog.contentTv.setText(String.format(getString(SrcStringManager.SRC_devicelist_cloud_motion_prompt), uid));
        } else {
            dialog.contentTv.setText(String.format(getString(SrcStringManager.SRC_devicelist_cloud_detecte_prompt), uid, name));
        }
    }

    /**
     * Built once. Each call loads the device, channel and switch state. A successful change
     * redraws that device's row.
     */
    private void showPIRDialog(DeviceWrapper device, int channel, boolean isOpen) {
        if (mPIRDialog == null) {
            mPIRDialog = new PirDialog(mContext);
            mPIRDialog.setOnPirDialogClickListener(new PirDialog.OnPirDialogClickListener() {
                @Override
                public void onSuccess(DeviceWrapper device, int channel, int value) {
                    mListAdapter.notifyItem(device);
                }
            });
            mPIRDialog.show();
        }
        mPIRDialog.setData(device, channel, isOpen);
        if (!mPIRDialog.isShowing()){
            mPIRDialog.show();
        }
    }

    private void showPIRHintDialog(int type) {
        if (mPIRHintDialog == null) {
            mPIRHintDialog = new PIRHintDialog(mContext);
            mPIRHintDialog.show();
        }
        mPIRHintDialog.setType(type);
        if (!mPIRHintDialog.isShowing()) {
            mPIRHintDialog.show();
        }
    }

    /**
     * Built once. Each call sets the message, which falls back to the unformatted text if
     * formatting throws. With the checkbox ticked, the device UID is added once to the JSON list
     * of devices not to remind, for example ["A"] becomes ["A","B"]. Confirm upgrades, while the
     * other button or a cancel moves on with checkUpgradeFW.
     */
    private void showFWUpgradeDialog(DeviceWrapper device, String tip) {
        if (mFWUpgradeDialog == null) {
            mFWUpgradeDialog = new CheckAlertDialog(mContext);
            mFWUpgradeDialog.show();
            mFWUpgradeDialog.setChecked(false, R.mipmap.icon_add_pitch_on, R.mipmap.icon_add_pitch);
            mFWUpgradeDialog.checkTv.setText(getSourceString(SrcStringManager.SRC_do_not_tip_always));
            mFWUpgradeDialog.titleTv.setVisibility(View.VISIBLE);
            mFWUpgradeDialog.titleTv.setText(SrcStringManager.SRC_devSettings_deviceUpdate);
            mFWUpgradeDialog.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.src_font_16));
            mFWUpgradeDialog.contentTv.setGravity(Gravity.START);
            mFWUpgradeDialog.confirmBtn.setText(SrcStringManager.SRC_devicesetting_Update);
            mFWUpgradeDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mFWUpgradeDialog.cancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
            mFWUpgradeDialog.cancelBtn.setTextColor(getResources().getColor(com.dalvafen.device.R.color.common_utils_black_40_transparent));
        }
        String message;
        try {
            message = String.format(getString(SrcStringManager.SRC_devicelist_firmware_update_IPC), device.getInfo().getNickname());
        } catch (Exception e) {
            message = getString(SrcStringManager.SRC_devicelist_firmware_update_IPC);
        }
        mFWUpgradeDialog.contentTv.setText(message);
        mFWUpgradeDialog.setChecked(false);
        mFWUpgradeDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
            @Override
            public void onAlertDialogClick(View view) {
                if (mFWUpgradeDialog.getChecked()) {
                    List<String> uids = JAGson.getInstance().fromJson(HabitCache.getNoRemindFWUpgrade(),
                            new TypeToken<List<String>>() {}.getType());
                    if (uids == null) {
                        uids = new ArrayList<>();
                    }
                    String uid = device.getUID();
                    if (!uids.contains(uid)) {
                        uids.add(uid);
                        HabitCache.setNoRemindFWUpgrade(JAGson.getInstance().toJson(uids));
                    }
                }

                if (view.getId() == R.id.dialog_confirm_btn) {
                    mListHelper.performUpgradeFW(device, tip);
                } else {
                    mListHelper.checkUpgradeFW(tip);
                }
            }
        });
        mFWUpgradeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mListHelper.checkUpgradeFW(tip);
            }
        });
        if (!mFWUpgradeDialog.isShowing()) {
            mFWUpgradeDialog.show();
        }
    }

    /**
     * Built once. Dismissing it checks the next firmware upgrade, but only while the page is
     * visible and resumed.
     */
    private void showFWUpgradeOKDialog(String name) {
        if (mFWUpgradePromptDialog == null) {
            mFWUpgradePromptDialog = new FWUpgradePromptDialog(mContext);
            mFWUpgradePromptDialog.show();
            mFWUpgradePromptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (isResumed() && getUserVisibleHint()) {
                        mListHelper.checkUpgradeFW(null);
                    }
                }
            });
        }
        mFWUpgradePromptDialog.setDeviceName(name);
        if (!mFWUpgradePromptDialog.isShowing()) {
            mFWUpgradePromptDialog.show();
        }
    }

    /**
     * Confirm opens the app's permission settings and sets interceptor flag 0.
     */
    private void showSDWriteDialog() {
        if (mSDWriteDialog == null) {
            mSDWriteDialog = new AlertDialog(mContext);
            mSDWriteDialog.show();
            mSDWriteDialog.titleTv.setVisibility(View.VISIBLE);
            mSDWriteDialog.titleTv.setText(getString(SrcStringManager.SRC_access_readAndWrite));
            mSDWriteDialog.contentTv.setText(getString(SrcStringManager.SRC_access_readAndWrite_toWatch));
            mSDWriteDialog.contentTv.setTextColor(getResources().getColor(R.color.common_utils_black_40_transparent));
            mSDWriteDialog.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.src_font_13));
            mSDWriteDialog.confirmBtn.setText(getString(SrcStringManager.SRC_confirm));
            mSDWriteDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mSDWriteDialog.cancelBtn.setText(getString(SrcStringManager.SRC_cancel));
            mSDWriteDialog.cancelBtn.setTextColor(getResources().getColor(R.color.common_utils_black_20_transparent));
            mSDWriteDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                @Override
                public void onAlertDialogClick(View view) {
                    if (view.getId() == CommonDialog.POSITIVE_ID) {
                        PermissionUtil.gotoPermissionPage(mContext);
                        if (mDetectInterceptor != null) {
                            mDetectInterceptor.setInterceptFlag(true, 0);
                        }
                    }
                }
            });

        }
        if (!mSDWriteDialog.isShowing()) {
            mSDWriteDialog.show();
        }
    }

    /**
     * 显示对话框助手。
     *
     * @param titleId             标题Id
     * @param contentId           内容Id
     * @param confirmId           确认按钮文本Id
     * @param cancelId            取消按钮文本Id
     * @param clickListener       对话框点击监听
     */
    private void showContentPromptDialog(int titleId, int contentId, int confirmId, int cancelId,
                                         CommonTipDialog.ClickListener clickListener) {
        // An ID of 0 becomes null, which the string form treats as use the default or hide the
        // part.
        String title = titleId == 0 ? null : getSourceString(titleId),
                content = contentId == 0 ? null : getSourceString(contentId),
                confirm = confirmId == 0 ? null : getSourceString(confirmId),
                cancel = cancelId == 0 ? null : getSourceString(cancelId);
        showContentPromptDialog(title, content, confirm, cancel, clickListener);
    }

    /**
     * 显示对话框助手。
     *
     * @param title             标题
     * @param content           内容
     * @param confirm           确认按钮
     * @param cancel            取消按钮
     * @param clickListener     对话框点击监听
     */
    private void showContentPromptDialog(String title, String content, String confirm, String cancel,
                                         CommonTipDialog.ClickListener clickListener) {
        // One dialog is reused for every prompt. A null confirm gets the default text, a null
        // title or content is hidden, and a null cancel hides that button. The click listener is
        // replaced on every call, and null is allowed.
        if (mPromptDialog == null) {
            mPromptDialog = new CommonTipDialog(mContext);
            mPromptDialog.show();
            mPromptDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mPromptDialog.setContentMargins(-1.0F, 15.0F, -1.0F, 15.0F);
        }
        if (!mPromptDialog.isShowing()) {
            mPromptDialog.show();
        }
        if (confirm != null) {
            mPromptDialog.mConfirmBtn.setText(confirm);
        } else {
            mPromptDialog.mConfirmBtn.setText(SrcStringManager.SRC_confirm);
        }

        if (title != null) {
            mPromptDialog.mTitleTv.setVisibility(View.VISIBLE);
            mPromptDialog.mTitleTv.setText(title);
        } else {
            mPromptDialog.mTitleTv.setVisibility(View.GONE);
        }

        if (content != null) {
            mPromptDialog.mContentTv.setVisibility(View.VISIBLE);
            mPromptDialog.mContentTv.setText(content);
        } else {
            mPromptDialog.mContentTv.setVisibility(View.GONE);
        }

        if (cancel != null) {
            mPromptDialog.showCancelBtn();
            mPromptDialog.mCancelBtn.setText(cancel);
        } else {
            mPromptDialog.hideCancelBtn();
        }

        mPromptDialog.setClickListener(clickListener);
    }

    /**
     * One dialog is cached per serial ID and per kind, and a call is ignored while that dialog is
     * showing. The not-built-in kind has a single button. The built-in kind offers recharge.
     * Either button saves the checkbox for that serial, and confirm on the built-in kind opens
     * recharge with from value 4.
     */
    private void showFourGDialog(ViewCommand viewCommand, boolean isOutSideIpc) {
        FourGTipToRechargeDIalog fourGTipToRechargeDialog = isOutSideIpc ? otherFourGTips.get(viewCommand.wrapper.getSerialID()) : fourGTips.get(viewCommand.wrapper.getSerialID());
        if (fourGTipToRechargeDialog == null) {
            fourGTipToRechargeDialog = new FourGTipToRechargeDIalog(getActivity());
            if (isOutSideIpc) {
                otherFourGTips.put(viewCommand.wrapper.getSerialID(), fourGTipToRechargeDialog);
            } else {
                fourGTips.put(viewCommand.wrapper.getSerialID(), fourGTipToRechargeDialog);
            }
        }
        if (fourGTipToRechargeDialog.isShowing()){
            return;
        }
        fourGTipToRechargeDialog.show();
        fourGTipToRechargeDialog.titleTv.setTextColor(getResources().getColor(R.color.src_text_c34));
        fourGTipToRechargeDialog.contentTv.setTextColor(getResources().getColor(R.color.src_text_c13));
        fourGTipToRechargeDialog.confirmBtn.setTextColor(getResources().getColor(R.color.common_utils_src_c1));
        fourGTipToRechargeDialog.checkBoxTv.setText(getString(SrcStringManager.SRC_do_not_tip_always));
        if (isOutSideIpc) {
            fourGTipToRechargeDialog.titleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            String text = getSourceString(SrcStringManager.SRC_devicelisit_not_built_in_4G_prompt);
            fourGTipToRechargeDialog.contentTv.setText(String.format(text, viewCommand.wrapper.getInfo().getNickname()));
            fourGTipToRechargeDialog.confirmBtn.setText(getString(SrcStringManager.SRC_newbie_guide_text_1));

            fourGTipToRechargeDialog.cancelBtn.setVisibility(View.GONE);
            fourGTipToRechargeDialog.mBottomLayout.setDividerDrawable(null);
        } else {
            fourGTipToRechargeDialog.titleTv.setText(SrcStringManager.SRC_cloud_free_experience_traffic);
            fourGTipToRechargeDialog.contentTv.setText(SrcStringManager.SRC_devicelist_pop_4G_traffic);
            fourGTipToRechargeDialog.cancelBtn.setText(getString(SrcStringManager.SRC_cancel));
            fourGTipToRechargeDialog.confirmBtn.setText(getString(SrcStringManager.SRC_devicesetting_4G_card_sim_card_recharge_now));
        }
        FourGTipToRechargeDIalog finalFourGTipToRechargeDialog = fourGTipToRechargeDialog;
        fourGTipToRechargeDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
            @Override
            public void onAlertDialogClick(View view) {
                if (isOutSideIpc) {
                    HabitCache.setOtherFourGTips(finalFourGTipToRechargeDialog.checkBox.isChecked(), viewCommand.wrapper.getSerialID());
                } else {
                    HabitCache.setNotRemindFourG(finalFourGTipToRechargeDialog.checkBox.isChecked(), viewCommand.wrapper.getSerialID());
                    if (view.getId() == R.id.dialog_confirm_btn) {
                        goToLteReChargePage(viewCommand.wrapper.getUID(), 4);
                    }
                }
            }
        });
    }

    /**
     * Built once, with the checkbox reset on each call. Ticking it sets the flag that stops
     * operateAlarmSwitch from showing this notice again.
     */
    private void showAlarmDisableDialog(){
        if (mAlarmDisableDialog == null) {
            mAlarmDisableDialog = new CheckAlertDialog(mContext);
            mAlarmDisableDialog.show();
            mAlarmDisableDialog.setChecked(false, R.mipmap.icon_add_pitch_on, R.mipmap.icon_add_pitch);
            mAlarmDisableDialog.checkTv.setText(getSourceString(SrcStringManager.SRC_do_not_tip_always));
            mAlarmDisableDialog.titleTv.setVisibility(View.VISIBLE);
            mAlarmDisableDialog.titleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mAlarmDisableDialog.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.src_font_16));
            mAlarmDisableDialog.contentTv.setGravity(Gravity.START);
            mAlarmDisableDialog.confirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mAlarmDisableDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mAlarmDisableDialog.cancelBtn.setVisibility(View.GONE);
        }
        mAlarmDisableDialog.contentTv.setText(SrcStringManager.SRC_Devicelist_turn_off_alarm_push_description);
        mAlarmDisableDialog.setChecked(false);
        mAlarmDisableDialog.setOnAlertDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
            @Override
            public void onAlertDialogClick(View view) {
                if (mAlarmDisableDialog.getChecked()) {
                    HabitCache.setNotRemindAlarm(true);
                }
            }
        });
        if (!mAlarmDisableDialog.isShowing()){
            mAlarmDisableDialog.show();
        }
    }

    /**
     * Built once. The content is formatted with the device's AP SSID, and if formatting throws,
     * the unformatted text is kept.
     */
    private void showBatteryOfflineClickDialog(DeviceWrapper wrapper){
        if (mBatteryOfflineClickDialog == null) {
            mBatteryOfflineClickDialog = new CommonTipDialog(mContext);
            mBatteryOfflineClickDialog.show();
            mBatteryOfflineClickDialog.mTitleTv.setVisibility(View.VISIBLE);
            mBatteryOfflineClickDialog.mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
            mBatteryOfflineClickDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mBatteryOfflineClickDialog.hideCancelBtn();
            mBatteryOfflineClickDialog.setContentMargins(15.0F, 15.0F, 15.0F, 15.0F);
        }

        String content = getSourceString(SrcStringManager.SRC_adddevice_connec_device_wifi_return_watch);
        try {
            content = String.format(content, wrapper.getAp().getSsid());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBatteryOfflineClickDialog.mContentTv.setText(content);
        if (!mBatteryOfflineClickDialog.isShowing()){
            mBatteryOfflineClickDialog.show();
        }
    }

    /**
     * Built once. The given string goes into the tips on each call.
     */
    private void showLvLteUpdateDialog(String fwPath) {
        if (mLvLteUpdateDialog == null) {
            mLvLteUpdateDialog = new LvLteUpdateDialog(mContext);
            mLvLteUpdateDialog.show();
        }

        mLvLteUpdateDialog.setTips(fwPath);
        if (!mLvLteUpdateDialog.isShowing()) {
            mLvLteUpdateDialog.show();
        }
    }

    private void hideLvLteUpdateDialog() {
        if (mLvLteUpdateDialog != null && mLvLteUpdateDialog.isShowing()) {
            mLvLteUpdateDialog.dismiss();
        }
    }
    //endregion

    //region 视图相关
    private void handleJoinPromotionCloudSuccess(DeviceWrapper wrapper) {
        // Closes the shared cloud alert only when its sign is this device's UID with type 9 or 10.
        // Other alerts stay open.
        if (mCloudAlertDialog != null && mCloudAlertDialog.isShowing()) {
            String sign = mCloudAlertDialog.getSign();
            if (!TextUtils.isEmpty(sign)
                    && ((wrapper.getUID() + "#9").equals(sign) || (wrapper.getUID() + "#10").equals(sign))
            ) {
                mCloudAlertDialog.dismiss();
            }
        }
    }

    /**
     * 打开云存储录像回放页面。
     *
     * @param channel       通道号
     */
    private void handleOpenCloudRecord(DeviceWrapper wrapper, int channel) {
        // Sets play type 1 before routing, so the display screen starts in cloud playback for that
        // channel with from value 6.
        wrapper.getDisplay().getCache().setPlayType(1);
        RouterUtil.build("/ModuleMain/CommonDisplayActivityV3")
                .withString("uid_key", wrapper.getInfo().getEseeid())
                .withInt("channel", channel)
                .withInt("from", 6)
                .navigation();
    }


    /**
     * Changes the shared ODM configuration, and only in the default style. Opening inserts one
     * default demo video when none exist. Closing sets the list to null.
     */
    private void toggleTech(boolean isOpen) {
        if (!ListConstants.ODM_STYLE && !ListConstants.ODM_DIFFERENT_STYLE) {
            if (isOpen) {
                List<JAODMConfigInfo.DemoVideoBean> demoVideo = JAODMManager.mJAODMManager.getJaodmConfigInfo().getDemoVideo();
                if (demoVideo == null || demoVideo.isEmpty()) {
                    List<JAODMConfigInfo.DemoVideoBean> demoVideoBeans = new ArrayList<>();
                    demoVideoBeans.add(new JAODMConfigInfo.DemoVideoBean());
                    JAODMManager.mJAODMManager.getJaodmConfigInfo().setDemoVideo(demoVideoBeans);
                }
            } else {
                JAODMManager.mJAODMManager.getJaodmConfigInfo().setDemoVideo(null);
            }
        }
    }
    //endregion



    /* If the 4G card has been used by another device */
    private void showUsingOtherLTECard(DeviceWrapper device) {
        // A new dialog is built on each call with a single confirm button, and nothing happens
        // without an activity or device.
        if (null == getActivity() || null == device) {
            return;
        }

        CommonTipDialog tipDialog = new CommonTipDialog(getActivity());
        tipDialog.show();
        tipDialog.hideCancelBtn();
        tipDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
        tipDialog.mContentTv.setText(
                String.format(getSourceString(SrcStringManager.SRC_devicelist_third_party_4G_cards_prompt), device.getInfo().getNickname()));
    }

    public void setGuideListener(GuideListener listener) {
        mGuideListener = listener;
    }

    /**
     * Title and styling are set only when the dialog is first built, so later calls change only
     * the message.
     */
    private void showPromptDialog(String title, String msg) {
        if (mTipsDialog == null) {
            mTipsDialog = new CommonTipDialog(getActivity());
            mTipsDialog.show();
            mTipsDialog.mTitleTv.setVisibility(View.VISIBLE);
            mTipsDialog.mTitleTv.setText(title);
            mTipsDialog.mTitleTv.setTextSize(16);
            mTipsDialog.mTitleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTipsDialog.mTitleTv.setTextColor(getResources().getColor(R.color.src_black));
            mTipsDialog.setTitleTopMargin(14);
            mTipsDialog.setCanceledOnTouchOutside(false);
            mTipsDialog.mContentTv.setTextColor(getResources().getColor(R.color.src_black));
            mTipsDialog.mContentTv.setTextSize(16);
            mTipsDialog.setContentMargins(10, 15, 10, 15);
            mTipsDialog.hideCancelBtn();
            mTipsDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mTipsDialog.mConfirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
        }
        mTipsDialog.mContentTv.setText(msg);
        mTipsDialog.mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTipsDialog.isShowing()) {
                    mTipsDialog.dismiss();
                }
            }
        });

        if (!mTipsDialog.isShowing()) {
            mTipsDialog.show();
        }
    }

    /**
     * Asks whether to delete the device, optionally resetting it first
     */
    private void handleRebuildDevice(final DeviceWrapper device) {
        // Shares mDeleteDialogV2 and replaces its listener. Both branches show the reset checkbox,
        // and only the text differs. On confirm, a ticked checkbox resets the device and then
        // deletes it. Otherwise the device is deleted right away.
        createDeleteDialogV2();
        mDeleteDialogV2.setContentMargins(15, 34, 15, 11);

        if (device.getCloud().isSupportSuit() && device.getCloud().findFirstBoughtChannel() >= 0) {
            mDeleteDialogV2.switchCheckLayout(true, true);
            mDeleteDialogV2.mContentTv.setText(SrcStringManager.SRC_cloud_tips_text_5);
        } else {
            mDeleteDialogV2.switchCheckLayout(true, true);
            mDeleteDialogV2.mContentTv.setText(SrcStringManager.SRC_devSetting_delete_ask);
        }
        mDeleteDialogV2.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                if (mDeleteDialogV2.getChecked()) {
                    //先恢复出厂设置再删除
                    showLoading();
                    deviceReset(device);
                } else {
                    deleteDevice(device);
                }

            }

            @Override
            public void cancel(View view) {

            }

            @Override
            public void dismiss(boolean state) {

            }
        });

        if (!mDeleteDialogV2.isShowing()) {
            mDeleteDialogV2.show();
        }
    }

    /**
     * No network ends with the failure toast. Otherwise a password-authenticated reset session is
     * sent. Result 0 goes on to deleteDevice, and any other result shows the failure toast.
     */
    private void deviceReset(final DeviceWrapper device) {
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            dismissLoading();
            JAToast.show(mContext, getSourceString(SrcStringManager.SRC_devicesetting_delete_fail_checck_camera));
            return;
        }
        device.getDevice().getOptions().newSetSession().closeAfterFinish().usePassword().resetDefault().
                addListener(new OptionSessionCallback() {
                    @Override
                    public void onSessionListener(MonitorDevice monitorDevice, int session, int type, int result) {
                        if (isDetached() || isRemoving()) {
                            return;
                        }
                        if (result == 0) {
                            deleteDevice(device);
                        } else {
                            dismissLoading();
                            JAToast.show(mContext, getSourceString(SrcStringManager.SRC_devicesetting_delete_fail_checck_camera));
                        }
                    }
                }).commit();
    }

    /**
     * The helper's result returns as view command 13, which dismisses loading. The local
     * DEVICE_REMOVED broadcast is sent at once, before that result arrives.
     */
    private void deleteDevice(DeviceWrapper device) {
        showLoading();
        mListHelper.deleteDevice(device);
        Intent intent = new Intent("DEVICE_REMOVED");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * An empty cache means no banner. Otherwise the banner is used only when the cached top-banner
     * value is 3 and Init_TOPON is 1.
     */
    private boolean isLoadNativeBanner() {
        String adcache = HabitCache.getAdvertCache();
        if (!adcache.equals("")) {
            AdShowDetail adshowdetaildata = JAGson.getInstance().fromJson(adcache, AdShowDetail.class);
            if (adshowdetaildata.getDevTopBanner() == 3 && DisplayUtil.Init_TOPON == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when it has taken the click over: the device is neither flagged by
     * isTuyaDevice() nor third-party, forced setup is on, it has no password, and the network is
     * up. An online device then gets the password dialog, and any other device is reconnected.
     */
    private boolean ODMCheckPassWord() {

        if (!mOperationDevice.isTuyaDevice() && !mOperationDevice.isThirdDevice() && JAODMManager.mJAODMManager.getJaMe().isForceSetupPSW() && TextUtils.isEmpty(mOperationDevice.getInfo().getDevice_password())) {
            if (!NetworkUtil.isNetworkConnected(getActivity())) {
                return false;
            }
            boolean isOnClick = mOperationDevice.getConnectDescription() == SrcStringManager.SRC_myDevice_online;
            if (isOnClick) {
                showInputPwdDialog();
            } else {
                retryConnectDevice();
            }
            return true;
        } else {
            return false;
        }
    }

    //密码不安全设备输入密码窗口
    private void showInputPwdDialog() {
        // Built once and not cancelable. Submit checks the password rule, changes the password on
        // the device, then on the server when the device session reports 0. Success goes through
        // modifySuccess, and failures show a toast and clear mIsModifying.
        if (mPwdDialog == null) {
            mPwdDialog = new DevicePwdDialog(mContext);
            mPwdDialog.show();
            mPwdDialog.setCancelable(false);
            mPwdDialog.setCanceledOnTouchOutside(false);
            mPwdDialog.mTitleTv.setText(SrcStringManager.SRC_adddevice_set_device_password);
            mPwdDialog.mTitleTv.setTextColor(getResources().getColor(com.dalvafen.device.R.color.src_text_c1));
            mPwdDialog.mSubTitleTv.setTextColor(getResources().getColor(com.dalvafen.device.R.color.src_text_c1));
            mPwdDialog.mSubTitleTv.setText(SrcStringManager.SRC_devicelist_protect_privacy_device_password);
            mPwdDialog.mSubTitleTv.setVisibility(View.VISIBLE);
            mPwdDialog.mSubTitleTv.setTextSize(13);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(15, 10, 15, 10);
            mPwdDialog.mSubTitleTv.setLayoutParams(layoutParams);
            mPwdDialog.mPwdEt.setLayoutParams(layoutParams);
            mPwdDialog.mSubTitleTv.setGravity(Gravity.CENTER);
            mPwdDialog.mPwdEt.setTextSize(13);
            mPwdDialog.mPwdEt.setTextColor(getResources().getColor(com.dalvafen.device.R.color.src_text_c1));
            mPwdDialog.mPwdEt.setHint(SrcStringManager.SRC_enter_your_password);
            mPwdDialog.mDescTv.setTextColor(getResources().getColor(com.dalvafen.device.R.color.src_c11));
            mPwdDialog.mDescTv.setText(SrcStringManager.SRC_devicelist_Password_contain_letter_number_character);
            mPwdDialog.mDescTv.setVisibility(View.VISIBLE);
            mPwdDialog.mDescTv.setTextSize(13);
            mPwdDialog.mCommitBtn.setTextColor(getResources().getColor(com.dalvafen.device.R.color.src_c1));
            mPwdDialog.setOnClickBtnListener((v, input) -> {
                if (!CheckPassword.checkPasswordRule(input)) {
                    JAToast.show(getActivity(), SrcStringManager.SRC_devicelist_Password_format_wrong);
                    return;
                }
                mIsModifying = true;
                showLoading(getSourceString(SrcStringManager.SRC_devicelist_Password_setting));
                mOperationDevice.getDevice().getOptions().newSetSession()
                        .closeAfterFinish().usePassword()
                        .modifyPassword(mOperationDevice.getInfo().getDevice_user(), input)
                        .addListener((device, session, type, result) -> {
                            if (session == 0) {
                                modifyServerPassword(mOperationDevice, input, new JAResultListener<Integer, BaseInfo>() {
                                    @Override
                                    public void onResultBack(Integer status, BaseInfo res, IOException e) {
                                        // Results after the activity finished are ignored, and so
                                        // are results after mIsModifying was cleared.
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                //如果页面已经销毁
                                                if (getActivity() == null || getActivity().isFinishing()) {
                                                    return;
                                                }

                                                //如果已经不再需要修改了
                                                if (!mIsModifying) {
                                                    return;
                                                }

                                                dismissLoading();
                                                if (status == 1) {
                                                    modifySuccess();
                                                } else {
                                                    showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_devicelist_Password_setting_failed);
                                                    mIsModifying = false;
                                                }
                                            }
                                        });
                                    }
                                });
                            } else {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        //如果页面已经销毁
                                        if (getActivity() == null || getActivity().isFinishing()) {
                                            return;
                                        }

                                        dismissLoading();
                                        showImageToast(R.mipmap.equipment_tip_1, SrcStringManager.SRC_devicelist_Password_setting_failed);
                                        mIsModifying = false;
                                    }
                                });
                            }
                        }).commit();
            });
            mPwdDialog.mCancelBtn.setVisibility(View.VISIBLE);
            mPwdDialog.mCancelBtn.setTextColor(getResources().getColor(com.dalvafen.device.R.color.src_text_c17));
            mPwdDialog.mCancelBtn.setOnClickListener(v -> {
                mPwdDialog.dismiss();
            });
            mPwdDialog.mCommitBtn.setBackgroundResource(com.dalvafen.device.R.drawable.device_selector_button_right_round_bg);
        }
        if (!mPwdDialog.isShowing()) {
            mPwdDialog.show();
        }
    }

    //修改服务器密码
    private void modifyServerPassword(DeviceWrapper device, String input, JAResultListener<Integer, BaseInfo> res) {
        // Sends only the new password and the temporary flag. The other fields are passed as null,
        // -1 or 0.
        OpenAPIManager.getInstance().getDeviceController().modifyDevice(UserCache.getInstance()
                .getAccessToken(), device.getInfo().getDevice_id(), null, null, input, null, -1, 0, null, device.getInfo().isTemp(), BaseInfo.class, res);
    }

    //修改成功
    private void modifySuccess() {
        // Navigates to MainActivity with CLEAR_TOP, from 2 and action 0, which onNewIntent handles
        // as a list refresh.
        showImageToast(R.mipmap.icon_add_succeed_white, SrcStringManager.SRC_devicelist_Password_set_successfully);
        RouterUtil.build("/ModuleMain/MainActivity").withInt("from", 2)
                .withInt("action", 0).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(getActivity());
    }

    /**
     * Only devices where isLvDevice() is true are handled. If the cached sign list has no entry
     * for this device ID and the stored cat-bind state is false, the device is added to the list,
     * the list is saved and the bind dialog opens. For example, a cache holding X plus a new
     * device Y becomes X and Y, and adding Y again shows nothing.
     */
    private void handleLvBindPrompt(DeviceWrapper device) {
        // 1、判断是否是Lv
        if (device.isLvDevice()) {
            boolean isbind = false;
            // 2、判断本地有没有记录
            SignLvInfo signLvInfo = null;
            List<SignLvInfo.SignInfoDetail> signInfoDetailList = null;
            String catSignCache = HabitCache.getCatSignCache();
            if (!TextUtils.isEmpty(catSignCache)) {
                signLvInfo = JAGson.getInstance().fromJson(catSignCache, SignLvInfo.class);
                signInfoDetailList = signLvInfo.getSignInfoDetailList();
                for (int i = 0; i < signInfoDetailList.size(); i++) {
                    if (device.getInfo().getEseeid().equals(signInfoDetailList.get(i).getDeviceId())) {
                        isbind = true;
                        break;
                    }
                }
            }

            // 没有记录且没有绑定时，本地记录并提示
            if (!isbind && UserCache.getInstance().getCatBindState() == false) {
                if (null == signLvInfo) {
                    signLvInfo = new SignLvInfo();
                }
                SignLvInfo.SignInfoDetail signInfoDetail = null;
                if (null == signInfoDetailList) {
                    signInfoDetailList = new ArrayList<>();
                }
                signInfoDetail = new SignLvInfo.SignInfoDetail();
                signInfoDetail.setDeviceId(device.getInfo().getEseeid());
                signInfoDetail.setSign(true);
                signInfoDetailList.add(signInfoDetail);
                signLvInfo.setSignInfoDetailList(signInfoDetailList);

                HabitCache.setCatSignCache(JAGson.getInstance().toJson(signLvInfo));
                // 没有绑定，拉起提示语
                showBindCatDialog(getSourceString(SrcStringManager.SRC_devicelist_Tmall_Elf),
                        getSourceString(SrcStringManager.SRC_devicelist_Tmall_Elf_describe));
            }
        }
    }

    /**
     * Title and text are set only when first built. Confirm opens the support activity by class
     * name with request code 550.
     */
    private void showBindCatDialog(String title, String info) {
        if (mBindCatDialog == null) {
            mBindCatDialog = new CommonTipDialog(getActivity());
            mBindCatDialog.show();
            mBindCatDialog.mTitleTv.setText(title);
            mBindCatDialog.mTitleTv.setVisibility(View.VISIBLE);
            mBindCatDialog.mContentTv.setText(info);
            mBindCatDialog.mContentTv.setTextSize(14);
            mBindCatDialog.mCancelBtn.setText(SrcStringManager.SRC_devicelist_Not_authorized_temporarily);
            mBindCatDialog.mConfirmBtn.setText(SrcStringManager.SRC_devicelist_Authorization);
            mBindCatDialog.mConfirmBtn.setTextColor(getResources().getColor(com.dalvafen.device.R.color.src_c1));
            mBindCatDialog.setTitleTopMargin(17);
            mBindCatDialog.setContentMargins(9, 10, 9, 20);
            mBindCatDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    Intent intent = new Intent();
                    intent.setClassName(requireContext(), "com.bradelor.moduleperson.activity.information.IotGetSupportActivity");
                    startActivityForResult(intent, 550);
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean state) {

                }
            });
        }
        if (!mBindCatDialog.isShowing()) {
            mBindCatDialog.show();
        }
    }

    /**
     * Shows the spinner, runs an option update through the helper, forwards the result to
     * mDeviceOptionCallback and then stops the spinner.
     */
    private void refreshDeviceOptions(DeviceWrapper device) {
        if (!mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
        }
        mListHelper.performUpdateOptions(device, (device1, session, type, result) -> {
            mDeviceOptionCallback.onSessionListener(device1, session, type, result);
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Forwards the results to permissionDetector, which calls onAgree, onReject or onNoRemind.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionDetector.onRequestPermissionsResult(requestCode, grantResults);
    }

    /**
     * @param toSetting 是否是跳转到设置界面
     */
    private void showLocationDialog(boolean toSetting) {
        // Reused. toSetting true sends the user to the app's permission page. Otherwise confirm
        // requests location with code 102, and the detector is told to expect that code.
        if (mLocationDialog == null) {
            mLocationDialog = new CommonTipDialog(getActivity());
        }

        if (!mLocationDialog.isShowing()) {
            mLocationDialog.show();
        }

        mLocationDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
        mLocationDialog.mConfirmBtn.setText(toSetting ? SrcStringManager.SRC_devicelist_go_to_open : SrcStringManager.SRC_confirm);
        mLocationDialog.mContentTv.setText(SrcStringManager.SRC_permissions_location_add_devices);
        mLocationDialog.setClickListener(new CommonTipDialog.ClickListener() {


            @Override
            public void confirm(View view) {
                if (toSetting) {
                    PermissionUtil.gotoPermissionPage(getActivity());
                } else {
                    requestPermissions(PermissionManager.PERMISSION_LOCATION, 102);
                    permissionDetector.requestPermission(102);
                }
            }

            @Override
            public void cancel(View view) {
            }

            @Override
            public void dismiss(boolean state) {
            }
        });
    }

    /**
     * The user blocked further requests, so the dialog switches to the settings variant.
     */
    @Override
    public void onNoRemind(int requestCode) {
        showLocationDialog(true);
    }

    /**
     * A granted location permission continues straight into the add-device flow.
     */
    @Override
    public void onAgree(int requestCode) {
        handleClickAdd();
    }

    /**
     * A refusal shows the request dialog again.
     */
    @Override
    public void onReject(int requestCode) {
        showLocationDialog(false);
    }


    /**
     * Tells the user that the connection count is full
     */
    private void showConnectorFullTip() {
        // Built once with a single button, and nothing happens without an activity.
        if (getActivity() == null) {
            return;
        }
        if (mFullConnectorDialog == null) {
            mFullConnectorDialog = new CommonTipDialog(getActivity());
            mFullConnectorDialog.show();
            mFullConnectorDialog.mTitleTv.setVisibility(View.VISIBLE);
            mFullConnectorDialog.mTitleTv.setText(SrcStringManager.SRC_help);
            mFullConnectorDialog.mContentTv.setText(SrcStringManager.SRC_Preview_connect_number_full_help);
            mFullConnectorDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mFullConnectorDialog.setTitleTopMargin(13);
            mFullConnectorDialog.setContentMargins(14, 14, 14, 20);
            mFullConnectorDialog.hideCancelBtn();
        }

        if (!mFullConnectorDialog.isShowing()) {
            mFullConnectorDialog.show();
        }
    }                                   //标记设备密码是否正在修改

    private enum IOTREQUESTTYPE {
        BIND, UNBIND, ISTBIND
    }

    /**
     * Each call replaces the submit listener. Submit hides the keyboard, needs network, drops the
     * old connection and connects a temporary copy of the device with the new password. Only one
     * connection success, state 6, changes the server password and returns to MainActivity. States
     * 10, 11, 2 and 17 end with a toast.
     */
    private void showInputNewDevPwd(final DeviceWrapper wrapper) {
        if (mInputNewPwdDialog == null) {
            mInputNewPwdDialog = new DevicePwdDialog(mContext);
            mInputNewPwdDialog.show();
            mInputNewPwdDialog.mPwdEt.setHint("");
        }

        mInputNewPwdDialog.setOnClickBtnListener((type, pwd) -> {
            try {
                IBinder iBinder = mInputNewPwdDialog.mPwdEt.getWindowToken();
                if (iBinder != null) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            } catch (Exception ex) {
                //do nothing
            }

            if (mContext != null && !NetworkUtil.isNetworkConnected(mContext)) {
                return;
            }

            //创建DeviceWrapper，提交到设备管理中心并连接设备
            DeviceInfo srcDevice = wrapper.getInfo();
            if (srcDevice == null) {
                return;
            }

            //销毁原有连接
            wrapper.getDevice().disconnect();

            // Copies the identity, port, capability and channel fields from the current device,
            // but with the new password. The verify value is built from the current time, the user
            // and the new password.
            DeviceInfo device = new DeviceInfo();
            device.setThirdDeviceInfo(srcDevice.getThirdDeviceInfo());
            device.setEseeid(srcDevice.getEseeid());
            device.setPort(srcDevice.getPort());
            device.setCapabilities(srcDevice.getCapabilities());
            device.setTutkid(srcDevice.getTutkid());
            device.setSystem(srcDevice.getSystem());
            device.setDevice_user(srcDevice.getDevice_user());
            device.setDevice_password(pwd);
            device.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(), srcDevice.getDevice_user(), pwd));
            device.setMonopoly(srcDevice.getMonopoly());
            device.setSerial_id(srcDevice.getSerial_id());
            device.setChannel_count(srcDevice.getChannel_count());

            final DeviceWrapper tempWrapper = DeviceListManager.getDefault().createTemporaryDevice(device, true);
            tempWrapper.getDevice().registerEventCallback(new DeviceEventCallback() {
                /** 标记设备是否已连接 */
                private final AtomicBoolean mConnected = new AtomicBoolean(false);

                @Override
                public int onRegisterParamGet() {
                    return 1;
                }

                @Override
                public void onConnectChanged(MonitorDevice device, int state, int errCode) {
                    super.onConnectChanged(device, state, errCode);
                    boolean needUnregister = false;
                    // Once the view is gone, the callback unregisters itself, so a late state
                    // change cannot touch the dead UI.
                    if (getView() == null) {
                        tempWrapper.getDevice().unregisterEventCallback(this);
                        return;
                    }

                    switch (state) {
                        case 10:
                            mHandler.post(() -> {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    dismissLoading();
                                    JAToast.show(mContext, SrcStringManager.SRC_play_error_tips_2);
                                }
                            });
                            needUnregister = true;
                            break;
                        case 11:
                            mHandler.post(() -> {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    dismissLoading();
                                    JAToast.show(mContext, SrcStringManager.SRC_connection_timeout);
                                }
                            });
                            needUnregister = true;
                            break;
                        case 6:
                            // getAndSet makes the first state-6 report win, so the server password
                            // changes only once per connection.
                            if (mConnected.getAndSet(true)) {
                                return;
                            }
                            mListHelper.modifyServerPassword(wrapper, pwd, 1, command -> mHandler.post(() -> {
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    return;
                                }
                                dismissLoading();
                                if (command.result == 1) {
                                    RouterUtil.build("/ModuleMain/MainActivity")
                                            .withInt("from", 2)
                                            .withInt("action", 0)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            .navigation(getActivity());
                                } else {
                                    JAToast.show(mContext, SrcStringManager.SRC_devicelist_Password_setting_failed);
                                }
                            }));
                            needUnregister = true;
                            break;
                        case 2:
                        case 17:
                            mHandler.post(() -> {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    dismissLoading();
                                    //弹出认证失败提示
                                    JAToast.show(mContext, SrcStringManager.SRC_myDevice_deviceStatus_authFail);
                                }
                            });
                            needUnregister = true;
                            break;
                    }

                    if (needUnregister) {
                        tempWrapper.getDevice().unregisterEventCallback(this);
                    }
                }
            });
            showLoading();
            mIsModifying = true;
            tempWrapper.getDevice().connect();
        });

        if (!mInputNewPwdDialog.isShowing()) {
            mInputNewPwdDialog.show();
        }
    }

    /**
     * 设备状态校验
     *
     * @return 状态正常返回True，状态异常返回False。
     */
    private boolean checkDevStateCorrect(final DeviceWrapper wrapper) {
        // Only the wrong-password status fails this check, and every failure returns false. A
        // shared device gets help text, a device whose monopoly value is "1" gets delete-and-reset
        // help, and any other device gets the new-password dialog.
        if (wrapper.getConnectDescription() == SrcStringManager.SRC_devicelist_wrong_user_name_password) {
            //密码错误
            if (wrapper.isFromShare()) {
                showContentPromptDialog(SrcStringManager.SRC_help, SrcStringManager.SRC_adddevice_change_device_password_add,
                        SrcStringManager.SRC_newbie_guide_text_1, 0, null);
            } else if ("1".equals(wrapper.getInfo().getMonopoly())) {
                showContentPromptDialog(SrcStringManager.SRC_help, SrcStringManager.SRC_adddevice_delete_reset_add,
                        SrcStringManager.SRC_newbie_guide_text_1, 0, null);
            } else {
                showInputNewDevPwd(wrapper);
            }
            return false;
        }
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }



    /**
     * Builds the dialog on first use, and after that only shows the existing one again.
     */
    private void showRechargeAlertDialog(Intent intent) {
        if (m4GRechargeTipDialog == null) {
            show4GRechargeTipsDialog(intent);
        } else if (!m4GRechargeTipDialog.isShowing()) {
            m4GRechargeTipDialog.show();
        }
    }


    /**
     * Confirm and cancel both dismiss. Confirm then launches the given intent through IntentUtils.
     */
    private void show4GRechargeTipsDialog(Intent intent) {

        m4GRechargeTipDialog = new CommonTipDialog(getActivity());

        m4GRechargeTipDialog.show();

        m4GRechargeTipDialog.showCancelBtn();

        m4GRechargeTipDialog.mCancelBtn.setText(SrcStringManager.SRC_cancel);
        m4GRechargeTipDialog.mConfirmBtn.setText(SrcStringManager.SRC_4g_recharge_tips_comfirm);

        m4GRechargeTipDialog.mContentTv.setText(SrcStringManager.SRC_4g_recharge_tips);

        m4GRechargeTipDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                if (m4GRechargeTipDialog != null) {
                    m4GRechargeTipDialog.dismiss();
                }

                IntentUtils.startActivity(getActivity(), intent);
            }

            @Override
            public void cancel(View v) {
                if (m4GRechargeTipDialog != null) {
                    m4GRechargeTipDialog.dismiss();
                }

            }

            @Override
            public void dismiss(boolean buttonDismiss) {
            }
        });
    }

    private void TuYaDeviceEdit(String uid) {
    }


    /**
     * Only ad rows are treated as the same item, so DiffUtil sees every other pair as different,
     * and device rows are removed and inserted again. Two ad rows have the same contents only when
     * the old ad is non-null and equals the new one. For example, [ad A] against [ad A] gives no
     * update.
     */
    private static class NativeAdDiffCallback extends DiffUtil.Callback {

        private List<ListItemInfo> mOldList;
        private List<ListItemInfo> mNewList;

        public NativeAdDiffCallback(List<ListItemInfo> oldList, List<ListItemInfo> newList) {
            mOldList = oldList;
            mNewList = newList;
        }

        @Override
        public int getOldListSize() {
            // A null list counts as empty.
            return mOldList == null ? 0 : mOldList.size();
        }

        @Override
        public int getNewListSize() {
            return mNewList == null ? 0 : mNewList.size();
        }

        @Override
        public boolean areItemsTheSame(int i, int i1) {
            //新旧Item均为广告Item时判定为相同Item
            ListItemInfo oldItem = mOldList.get(i);
            ListItemInfo newItem = mNewList.get(i1);
            return oldItem instanceof NativeAdInfo && newItem instanceof NativeAdInfo;
        }

        @Override
        public boolean areContentsTheSame(int i, int i1) {
            //若广告Item对应的广告源相同，判定为一致
            boolean ret = false;
            ListItemInfo oldItem = mOldList.get(i);
            ListItemInfo newItem = mNewList.get(i1);
            if (oldItem instanceof NativeAdInfo && newItem instanceof NativeAdInfo) {
                IAD oldAD = ((NativeAdInfo) oldItem).getAd();
                IAD newAD = ((NativeAdInfo) newItem).getAd();
                if (oldAD != null) {
                    ret = oldAD.equals(newAD);
                }
            }
            return ret;
        }
    }


    /**
     * Handles the six local actions registered in initData on the main thread. Several branches
     * redraw mOperationDevice, so they assume a device was acted on before the broadcast was sent.
     */
    private class DeviceBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("DEVICE_OPTION_CHANGED")) {
                // Option types 2, 4 and 5 redraw the device that was acted on. Type 7 refreshes
                // the options of the device named by uid_key, or queues one refresh when the page
                // is hidden.
                int type = intent.getIntExtra("OPTION_TYPE", 0);
                switch (type) {
                    case 2:
                    case 4:
                    case 5:
                        mListAdapter.notifyItem(mOperationDevice);
                        break;
                    case 7:
                        String uid = intent.getStringExtra("uid_key");
                        DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(uid);
                        if (wrapper != null) {
                            if (getUserVisibleHint() && isResumed()) {
                                refreshDeviceOptions(wrapper);
                            } else {
                                //添加至队列，放在可见时更新
                                boolean needInsert = true; //队列中不存在相同类型操作时插入
                                // At most one type-7 entry is queued, so several hidden changes
                                // lead to a single refresh when active() runs.
                                if (!mViewCommands.isEmpty()) {
                                    for (ViewCommand command : mViewCommands) {
                                        if (command.type == type) {
                                            needInsert = false;
                                            break;
                                        }
                                    }
                                }
                                if (needInsert) {
                                    ViewCommand command = new ViewCommand();
                                    command.type = type;
                                    command.wrapper = wrapper;
                                    mViewCommands.add(command);
                                }
                            }
                        }
                        break;
                }
            } else if (action.equals("START_CHANGING_HOME")) {
                // Switching home needs at least one single device. The side flips between 1 and 2,
                // so a current side of 1 becomes 2. When the prompt setting is on, a confirm
                // dialog is shown first.
                if (DeviceListManager.getDefault().containSingleDevice()) {
                    final int tmpHomeSide = HabitCache.getHomeSide();
                    AlertDialog.OnAlertDialogClickListener listener = new AlertDialog.OnAlertDialogClickListener() {
                        @Override
                        public void onAlertDialogClick(View view) {
                            // A null view is the no-prompt path. A ticked checkbox on the prompt
                            // turns the prompt off for future switches.
                            if (view == null || view.getId() == CommonDialog.POSITIVE_ID) {
                                if (mCheckAlertDialog != null && mCheckAlertDialog.getChecked()) {
                                    HabitCache.setHomeSidePrompt(false);
                                }
                                int newHomeSide = (tmpHomeSide == 1) ? 2 : 1;
                                HabitCache.setHomeSide(newHomeSide);
                                RouterUtil.build("/ModuleMain/ChangingHomeActivity")
                                        .withInt("key_home", newHomeSide)
                                        .navigation(mContext);
                            }
                        }
                    };
                    if (HabitCache.getHomeSidePrompt()) {
                        showCheckAlertDialog(tmpHomeSide == 1 ? SrcStringManager.SRC_devicelist_outhome_prompt : SrcStringManager.SRC_devicelist_inhome_prompt, listener);
                    } else {
                        listener.onAlertDialogClick(null);
                    }
                } else {
                    JAToast.show(mContext, SrcStringManager.SRC_devicelist_switch_Family_mode);
                }
            } else if (action.equals("LIST_THUMB_CHANGED")) {
                mListAdapter.notifyItem(mOperationDevice);
            } else if (action.equals("GROUP_THUMB_CHANGED")) {
                mListAdapter.notifyDataSetChanged();
            } else if (action.equals("CLOUD_STATE_CHANGED")) {
                // Cloud and Wi-Fi changes both reload the list with the spinner.
                refreshList(true);
            } else if (action.equals("DEVICE_WIFI_CHANGED")) {
                refreshList(true);
            }
        }

    }}
