package com.bravora.modulemain.mvpdisplay.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.jagles.connect.JAConnectorV2;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.dalvafen.device.dialog.DevicePwdDialog;
import com.dalvafen.device.dialog.X35OpenFunctionDialog;
import com.dalvafen.device.dialog.X35PermissionManagerDialog;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.list.NativeAdInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravora.commonutils.dialog.AlertToast;
import com.bravora.commonutils.dialog.CommonCheckDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.utils.GPSUtil;
import com.bravora.commonutils.utils.PermissionDetector;
import com.bravora.modulemain.adapter.X35DeviceListAdapter;
import com.bravora.modulemain.base.BaseRefreshMVPFragment;
import com.bravora.modulemain.dialog.AbortVideoAdCloudDialog;
import com.bravora.modulemain.dialog.ActivePanelDialog;
import com.bravora.modulemain.dialog.CloudIntroduceDialog;
import com.bravora.modulemain.dialog.DeviceBelongDialog;
import com.bravora.modulemain.dialog.DeviceBindSuccessDialog;
import com.bravora.modulemain.dialog.FWUpgradePromptDialog;
import com.bravora.modulemain.dialog.FreeCloudStorageDialog;
import com.bravora.modulemain.dialog.PIRHintDialog;
import com.bravora.modulemain.dialog.ReceiveAdCloudSuccessDialog;
import com.bravora.modulemain.dialog.RechargeCenterDialog;
import com.bravora.modulemain.dialog.ShareDeviceDialog;
import com.bravora.modulemain.dialog.ShareModifyPwdDialog;
import com.bravora.modulemain.dialog.X35DeviceEditDialog;
import com.bravora.modulemain.dialog.X35IOTOnTrialInfoDialog;
import com.bravora.modulemain.dialog.X35ListMoreDialog;
import com.bravora.modulemain.mvpdisplay.contact.X35DeviceListContact;
import com.bravora.modulemain.mvpdisplay.presenter.X35DeviceListPresenter;
import com.bravora.modulemain.mvpdisplay.view.NoDeviceEmptyView;
import java.util.Map;

/**
 * Device list screen acting as the view side of X35DeviceListContact. Its presenter is fixed when
 * the fragment is constructed.
 */
public class X35DeviceListFragment extends BaseRefreshMVPFragment implements X35DeviceListContact.IView {
    private static final String TAG = "X35DeviceListFragment";

    /**
     * Static, so one value is shared by every instance and survives recreation of the fragment
     * within the same process.
     */
    private static boolean mClose;

    @BindView(4387)
    FrameLayout mAdContainerFl;
    @BindView(5783)
    TextView mEmptyDataTv;
    @BindView(6922)
    RecyclerView mListRv;
    @BindView(7302)
    FrameLayout mNetworkFl;
    @BindView(7336)
    NoDeviceEmptyView mNoDeviceView;
    @BindView(8067)
    SmartRefreshLayout mRootSrl;
    @BindView(8720)
    ViewGroup mTopBarContainer;
    @BindView(8723)
    ImageView mTopBarRightIcon;
    @BindView(8724)
    TextView mTopBarTitle;

    private X35DeviceListAdapter mListAdapter;
    private FWUpgradePromptDialog mFWUpgradePromptDialog;
    private DeviceBindSuccessDialog mDeviceBindSuccessDialog;
    private X35DeviceEditDialog mEditDialog;
    private X35IOTOnTrialInfoDialog iotOnTrialInfoDialog;
    private Handler mHandler;
    private GPSUtil mGPSUtil;
    private DevicePwdDialog mInputNewPwdDialog;
    private ShareModifyPwdDialog mModifyPwdDialog;
    private DevicePwdDialog mPwdDialog;
    private CommonCheckDialog mDeleteDialogV2;
    private FreeCloudStorageDialog mFreeCloudStorageDialog;
    private CommonTipDialog mCloudAlertDialog;
    private CloudIntroduceDialog mCloudIntroduceDialog;
    private CommonTipDialog mConnectWifiDialog;
    private CommonTipDialog mLoginAlertDialog;
    private ProcessDetectHelper.DetectInterceptor mDetectInterceptor;
    private ProcessDetectHelper.DetectInterceptor mInterceptor;
    private CommonCheckDialog mAlarmDisableDialog;
    private CommonCheckDialog mFWUpgradeDialog;
    private float mAlpha;
    private boolean mFocus;
    private CommonTipDialog mBindCatDialog;
    private PIRHintDialog mPairDialog;
    private AlertToast mImageToast;
    private DeviceBelongDialog mDeviceBelongDialog;
    private CommonTipDialog mPromptDialog;
    private AbortVideoAdCloudDialog mAbortVideoAdCloudDialog;
    private LocationListener mLocationListener;
    private X35OpenFunctionDialog mOpenLocationDialog;
    private X35OpenFunctionDialog mRequestLocationDialog;
    private X35PermissionManagerDialog mLocationManagerDialog;
    private X35LoadingDialog mLoadingDialog;
    private CommonTipDialog mAppleCloudContractTipsDialog;
    private CommonTipDialog mFullConnectorDialog;
    private ReceiveAdCloudSuccessDialog mReceiveAdCloudSuccessDialog;
    private CommonTipDialog mForceDismantleDialog;
    RechargeCenterDialog mRechargeDialog;
    ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
    private X35ListMoreDialog mListMoreDialog;
    private ShareDeviceDialog mShareDialog;
    private PermissionDetector mPermissionDetector;
    /**
     * 插屏广告位
     */
    private IAD mInterstitialAd;
    private IAD mRewardAD;
    private CommonTipDialog m4GRechargeTipDialog;
    private Map<String, CommonCheckDialog> mFourGTips;
    private Map<String, CommonCheckDialog> mOtherFourGTips;
    private ActivePanelDialog mActivePanelDialog;
    private ActivePanelBroadcastReceiver mActivePanelReceiver;
    private NetworkBroadcastReceiver mNetworkReceiver;
    /**
     * 是否启用odm_yishunxiang皮肤风格
     */
    private boolean odmYiShunXiangStyle = false;
    /**
     * 标记插屏广告最近一次关闭的时间点
     */
    private long mInterstitialClosedTime = 0;
    private boolean isGroupSkip = true;
    private boolean mIsFirstPermissionTip = true;

    ///////////////////////////////////////////////////////////////////////////
    // 插屏广告选择策略区
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 插屏（黑屏广告）的策略1：当天为节假日
     */
    private static final int INTER_AD_STRATEGY_HOLIDAYS = 1;
    /**
     * 插屏（黑屏广告）的策略2：根据用户行为
     */
    private static final int INTER_AD_STRATEGY_USER_BEHAVIOR = 2;
    private static final int SHOW_SEARCH_WHEN_DEVICE_COUNT = 8;
    private static final int SHOW_BOTTOM_SELF_AD_WHEN_COUNT = 1;
    private static final int SHOW_TOP_SELF_AD_WHEN_COUNT = 3;

    ///////////////////////////////////////////////////////////////////////////
    // 网络变化监听器
    ///////////////////////////////////////////////////////////////////////////

    private class NetworkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are ignored.
            if (action == null) return;
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                // The native transfer reset runs on every broadcast with no delay. Only the
                // handling below is coalesced.
                JAConnectorV2.nativeResetTransfer();

                // With no handler, the reset still happens, but handleNetworkChange never runs for
                // this broadcast.
                if (null != mHandler) {
                    // 合并短时间内的多次网络变化
                    mHandler.removeCallbacks(NetworkRunnable);
                    mHandler.postDelayed(NetworkRunnable, 4000L);
                }
            }
        }
    }

    /**
     * A single final instance lets removeCallbacks match the runnable posted earlier. A new
     * Runnable per post would never be removed.
     */
    private final Runnable NetworkRunnable = new Runnable() {
        @Override
        public void run() {
            // This runs 4 s after the last broadcast, when the fragment may already be detached;
            // skip the work then.
            if (isAdded() && getContext() != null) {
                handleNetworkChange();
            }
        }
    };

    private class ActivePanelBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            if (TextUtils.equals("ACTIVE_PANEL_ENTRY_CLICK", action)) {
                // 点击了活动面板入口
                showActivePanel(intent.getStringExtra("Entrancename"));
            }
        }
    }

    private final X35DeviceListContact.Presenter mPresenter = new X35DeviceListPresenter();

    // 处理当前可见的列表项：设备交给 presenter，广告项触发加载原生广告
    private final Runnable mAttachRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted work can outlive the fragment, so bail out unless it is still attached and
            // the list has a layout manager.
            if (getContext() != null && getActivity() != null && !isDetached()
                    && mListRv.getLayoutManager() != null) {
                // The list must use a LinearLayoutManager; any other layout manager makes this
                // cast throw ClassCastException.
                LinearLayoutManager layoutManager = (LinearLayoutManager) mListRv.getLayoutManager();
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                // The range is inclusive, so partly visible items at both edges are handled too.
                for (int position = first; position <= last; position++) {
                    ListItemInfo item = mListAdapter.getItem(position);
                    if (item != null) {
                        if (item instanceof DeviceWrapper) {
                            mPresenter.handleAttachList((DeviceWrapper) item);
                        } else if (item instanceof NativeAdInfo) {
                            // This is called once per visible ad item, each time with the whole
                            // list view.
                            mListAdapter.performLoadNativeAd(mListRv);
                        }
                    }
                }
            }
        }
    };

}
