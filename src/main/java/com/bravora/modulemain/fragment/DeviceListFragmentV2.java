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

/**
 * Device list screen. It refreshes through pull-to-refresh, shows a search bar for longer lists
 * and an empty view, and reacts to list, screen-off and connectivity events.
 */
public class DeviceListFragmentV2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, PermissionDetector.DetectListener {
    private static final String TAG = "DeviceListFragmentV21";
    private static final int SELECT_CLOUD_CHANNEL = 1;
    private static final int SELECT_PLAYBACK_CHANNEL = 2;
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
    @BindView(R2.id.tv_devicelist_add)
    TextView itemAddTv;
    @BindView(R2.id.tv_devicelist_teach)
    TextView itemTeachTv;
    @BindView(R2.id.rl_network_tip)
    LinearLayout mNetworkTitleLl;
    @BindView(R2.id.tv_devicelist_network)
    TextView mNetworkTipTv;

    private final List<ViewCommand> mViewCommands = new ArrayList<>();
    private int mLastScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    private int mFromType;
    private boolean mShowFengKang;

    private final DeviceListHelper mListHelper = new DeviceListHelper();
    private GuideListener mGuideListener;
    private boolean isbind;

    private DeviceRecyclerAdapterV2 mListAdapter;
    private LinearLayoutManager mListLayoutManager;
    private CountDownTimer mDeviceConnectTimer;
    private boolean mIsPlaying = false;

    private Map<String, FourGTipToRechargeDIalog> fourGTips;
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
    private boolean mIsModifying;
    private ListDialogFragment mListDialogFragment;
    private CommonTipDialog mLocationDialog;
    private CommonTipDialog mLoginAlertDialog;
    private LvLteUpdateDialog mLvLteUpdateDialog;
    private AlertDialog mMigrationDialog;
    private ShareModifyPwdDialog mModifyPwdDialog;
    private DeviceWrapper mOperationDevice;
    private PirDialog mPIRDialog;
    private PIRHintDialog mPIRHintDialog;
    private CommonTipDialog mPromptDialog;
    private DevicePwdDialog mPwdDialog;
    private AlertDialog mSDWriteDialog;
    private SelectChannelDialog mSelectChannelDialog;
    private ShareDeviceDialog mShareDialog;
    private boolean mShouldRefresh;
    private CommonTipDialog mTipsDialog;
    private PermissionDetector permissionDetector;

    private final Handler mHandler = new Handler();
    private final BroadcastReceiver mBroadcastReceiver = new DeviceBroadcastReceiver();
    private final BroadcastReceiver mSystemReceiver = new SystemBroadcastReceiver();

    private final ListChangedCallback mListChangedCallback = new ListChangedCallback() {
        @Override
        public void onDeviceAdded(final DeviceWrapper wrapper) {
            Log.d(TAG, "onDeviceAdded: " + wrapper.getDevice().getConnectKey());
            // Every added device gets the event callback, whatever mFromType is.
            wrapper.getDevice().registerEventCallback(mDeviceEventCallback);
            // Only with mFromType 1 are added devices flagged as new and the empty view swapped
            // for the list.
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

        @Override
        public void onDeviceRemoved(DeviceWrapper wrapper) {
            Log.d(TAG, "onDeviceRemoved: " + wrapper.getDevice().getConnectKey());
            // The disconnect is skipped when channel 0 is already disconnected.
            if (!wrapper.getDevice().isDisconnected(0)) {
                wrapper.getDevice().disconnect();
            }
            List<DeviceWrapper> list = DeviceListManager.getDefault().getList();
            // The search bar is hidden once 5 or fewer devices remain, but only in the non-ODM
            // styles, matching the more-than-5 rule after a refresh.
            if (!ListConstants.ODM_STYLE && !ListConstants.ODM_DIFFERENT_STYLE && list.size() <= 5) {
                mSearchDeviceLl.setVisibility(View.GONE);
            }
            isShowEmptyListFram();
        }

        @Override
        public void onCameraCountChanged(DeviceWrapper wrapper, int oldCount, int newCount) {
            // drop the connections of the channels that no longer exist
            if (oldCount > newCount) {
                // Runs only when channels were removed. Going from 4 channels to 2 passes 1 and 3.
                // Equal or growing counts disconnect nothing.
                wrapper.getDevice().disconnect(newCount - 1, oldCount - 1);
            }
        }

        @Override
        public void onDeviceInfoChanged(DeviceWrapper wrapper) {
            // A preconnected device that is up on channel 0 is disconnected and handed to
            // wait4Reconnect. A device that is not preconnected only gets its description reset.
            if (wrapper.isPreConnect()) {
                if (wrapper.getDevice().isConnected(0)) {
                    wrapper.getDevice().disconnect();
                    mListHelper.wait4Reconnect(wrapper);
                }
            } else {
                wrapper.setConnectDescription(SrcStringManager.SRC_myDevice_connection);
            }
        }

        @Override
        public void onRefreshCompleted(final int refreshParam, final boolean fromCache) {
            if (!isAdded()) {
                return;
            }
            // UI work is posted to mHandler, which is bound to the looper of the thread that
            // constructed the fragment.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only a non-cache refresh stops the spinner, so a cached result arriving
                    // first leaves it running.
                    if (!fromCache && mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    // A non-positive refreshParam stops here, after the spinner has been handled.
                    if (refreshParam <= 0) {
                        return;
                    }
                    List<DeviceWrapper> list = DeviceListManager.getDefault().getList();
                    // Cloud services are loaded through the first device, so the list must not be
                    // empty.
                    if (HabitCache.enableCloudStore() && !OpenAPIManager.getInstance().isLocalMode() && list.size() > 0) {
                        list.get(0).getCloud().loadServices(null);
                    }
                    if (!ListConstants.ODM_STYLE && !ListConstants.ODM_DIFFERENT_STYLE) {
                        if (list.size() > 5) {
                            mSearchDeviceLl.setVisibility(View.VISIBLE);
                        } else {
                            mSearchDeviceLl.setVisibility(View.GONE);
                        }
                    }
                    // The current search text is reapplied so a refresh keeps the filtered view.
                    handleSearchDevice(mSearchDevicesEt.getText().toString(), list, fromCache);
                    if (!fromCache) {
                        mListHelper.handleRefreshList(mContext, list, mDeviceOptionCallback);
                    }
                    // The ad rule applies only to non-cache refreshes. With 3 or more devices,
                    // entries are removed from the adapter data. With fewer, an ad is requested.
                    if (!fromCache) {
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

    private final Runnable NetworkRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable runs 4 s after it is posted, so the fragment may no longer be attached
            // by then.
            if (!isAdded()) {
                return;
            }
            // While connected, pull-to-refresh is enabled and the banner hidden. While offline,
            // refresh is disabled and the network banner is shown.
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

    private final Runnable mAttachRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "run: Attach");
            int firstPosition = mListLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = mListLayoutManager.findLastVisibleItemPosition();
            // Only the rows between the first and last visible positions, both inclusive, are
            // attached. Each visible ad row triggers its own load call.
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
     * Callbacks for showing the general guide and the cloud guide anchored at a given view.
     */
    public interface GuideListener {
        void showGuide();

        void showCloudGuide(View view);
    }


    /**
     * Handles screen-off and connectivity broadcasts by resetting native transfers and rechecking
     * the network.
     */
    private class SystemBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored.
            if (action != null) {
                switch (action) {
                    case Intent.ACTION_SCREEN_OFF:
                        // Screen-off resets transfers only while MainActivity is the current
                        // activity.
                        if (ApplicationHelper.getInstance().getCurrentActivity() instanceof MainActivity) {
                            JAConnectorV2.nativeResetTransfer();
                        }
                        break;
                    case ConnectivityManager.CONNECTIVITY_ACTION:
                        // Transfers are reset on every connectivity change, whichever activity is
                        // in front.
                        JAConnectorV2.nativeResetTransfer();
                        // debounce network changes before updating the list
                        mHandler.removeCallbacks(NetworkRunnable);
                        // Each connectivity broadcast cancels the pending run and schedules a new
                        // one, so only the last change in a burst is handled. Broadcasts at 0 s
                        // and 3 s give a single run at 7 s.
                        mHandler.postDelayed(NetworkRunnable, 4000);
                        break;
                }
            }
        }

    }
}
