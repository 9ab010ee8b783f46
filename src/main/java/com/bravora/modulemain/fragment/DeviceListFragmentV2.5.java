package com.bravora.modulemain.fragment;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;
import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.dalvafen.bussiness.ad.ADService;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.list.EntryInfo;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.list.NativeAdInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.PermissionDetector;
import com.bravora.commonutils.utils.SmartScanUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.activity.setting.GatewaySettingActivityV2;
import com.bravora.modulemain.activity.setting.SingleSettingActivityV2;
import com.bravora.modulemain.adapter.DeviceRecyclerAdapterV2;
import com.bravora.modulemain.base.BaseFragment;
import com.bravora.modulemain.dialog.SelectChannelDialog;
import com.bravora.modulesrc.SrcStringManager;
import java.util.ArrayList;
import java.util.List;

public class DeviceListFragmentV2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        PermissionDetector.DetectListener {

    @BindView(R2.id.rl_recycler)
    RecyclerView mDeviceRecyclerView;
    @BindView(R2.id.ll_list_container)
    LinearLayout mListContainer;
    @BindView(R2.id.rl_empty_list_container)
    RelativeLayout mEmptyListContainer;
    @BindView(R2.id.swipe_device_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R2.id.ll_device_search_no_data)
    LinearLayout mSearchNoDataLayout;
    @BindView(R2.id.tv_device_search_no_data)
    TextView mSearchNoDataTv;
    @BindView(R2.id.et_search_devices)
    EditText mSearchDevicesEt;
    @BindView(R2.id.ll_network_title)
    LinearLayout mNetworkTitleLl;

    private LinearLayoutManager mListLayoutManager;
    private DeviceWrapper mOperationDevice;

    private IAD mAd;

    private GuideListener mGuideListener;
    private boolean mShouldRefresh;

    // 是否显示蜂控
    private boolean mShowFengKang = false;

    private final Handler mHandler = new Handler();

    private CountDownTimer mDeviceConnectTimer;
    private DeviceRecyclerAdapterV2 mListAdapter;

    public interface GuideListener{
        void showGuide();
        void showCloudGuide(View anchorView);
    }

    @Override
    public void onRefresh() {
        refreshList(false);
    }

    private void refreshList(boolean showRefresh) {
        // The default page size is 15.
        refreshList(15, showRefresh);
    }

    private void refreshList(int pageSize, boolean showRefresh) {
        // The spinner is only switched on when asked and not already showing. The swipe gesture
        // shows its own, so onRefresh passes false.
        if (showRefresh && !mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
        }

        // refresh() returns false when it does not take this request, so mShouldRefresh stays true
        // exactly then and records that a refresh is still owed.
        mShouldRefresh = !DeviceListManager.getDefault().refresh(pageSize, mListChangedCallback);
    }

    // 网络可用时连接 OneNet/Lv 设备，网络不可用时断开
    public void handleOneNetOrLvDeviceNetworkchange(boolean isAvailable){
        List<DeviceWrapper> allDeviceList = DeviceListManager.getDefault().getList();
        for (DeviceWrapper deviceWrapper : allDeviceList) {
            if (deviceWrapper.isOneNetDevice() || deviceWrapper.isLvDevice()) {
                // Wrappers without a device are skipped.
                if (deviceWrapper.getDevice() != null) {
                    // Only channel 0 is checked. On a network gain, only disconnected devices
                    // reconnect, and not those held by another SIM card. On a loss, only connected
                    // ones are dropped.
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

    private void handleClickAdd() {
        // The add-device progress and its collected log are reset before any entry screen opens,
        // so each add flow starts clean.
        DisplayUtil.ADD_DEVICE_PROCESS = 0;
        AddDeviceLogCollector.clean();
        if (mShowFengKang) {
            RouterUtil.navigation("/ModuleDevice/AddDeviceTypeFengKangActivity");
        } else {
            if (DisplayUtil.USE_UNION_ENTRANCE) {
                // Loading stays up while SmartScanUtil decides and is dismissed in the callback
                // before either scan screen opens.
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
        // The connect description is a string resource id, and 0 or less means there is none. In
        // that case no status text is sent to support.
        String deviceStatus = mOperationDevice.getConnectDescription() > 0 ? getString(mOperationDevice.getConnectDescription()) : null;
        String customDescription = null;
        if (deviceStatus != null) {
            customDescription = "当前设备" + deviceStatus;
        }
        startActivity(SupportCenterActivity.intentOnlineService(getContext(),
                mOperationDevice.getInfo().getEseeid(), customDescription, true));
    }

    private void handleClickedShare() {
        if (!checkDevStateCorrect(mOperationDevice)) {
            return;
        }
        if (isDetached() || !isAdded()) {
            return;
        }
        // Sharing goes straight on when the device has a password, or is a OneNet or Lv device.
        // Otherwise a connected device asks for a password first, and a disconnected one is
        // reconnected and then re-checked.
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
        showLoading();
        // Only connection modes 6 and 10 end the wait. The callback unregisters itself first so it
        // handles one result, and any other mode leaves it registered until the timer runs out.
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
                            if (JAODMManager.mJAODMManager.getJaMe().isForceSetupPSW()) {
                                ODMCheckPassWord();
                            } else {
                                // On a result, the share flow runs again with the refreshed
                                // connection state. A connected device then gets the set-password
                                // prompt.
                                handleClickedShare();
                            }
                        }
                    };
                    // The follow-up runs through mHandler on the thread that created the fragment,
                    // not on the thread that delivered the device callback.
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
            // The timer is created once and restarted on each retry: 15 s in total, ticking every
            // 5 s with no tick work. A result cancels it; otherwise onFinish drops the callback
            // and shows the timeout toast only while the fragment is still attached.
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
        // The callback is registered before connect() so an early state change is not missed, and
        // the timer starts last.
        mOperationDevice.getDevice().registerEventCallback(deviceEventCallback);
        mOperationDevice.getDevice().connect();
        mDeviceConnectTimer.start();
    }

    private void handleClickedSetting() {
        // An offline device is stopped before the port and state checks.
        if (mOperationDevice.getConnectDescription()==SrcStringManager.SRC_myDevice_offline) { //设备离线时候不能设置通道
            JAToast.show(getActivity(), getSourceString(R.string.person_feedback_camera_offline));
            return;
        }


        // Devices on port 80 are refused settings with a prompt.
        if (mOperationDevice.getPort() == 80) {
            showContentPromptDialog(0,
                    SrcStringManager.SRC_addDevice_port_not_support, 0, 0, null);
            return;
        }

        if (!checkDevStateCorrect(mOperationDevice)) {
            return;
        }

        // Battery devices are marked busy before their settings or alarm screens open.
        if (mOperationDevice.isBatteryDev()) {
            if (!mOperationDevice.isBatteryBusy()) {
                mOperationDevice.setBatteryBusyStatus(true);
            }
        }

        // One channel opens the single-device settings, and any other count opens the gateway
        // settings.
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
        // Multi-on-single devices ask for a channel first, and the others always play back channel
        // 0.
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
        // Tuya devices have no alarm screen here, so the tap does nothing.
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

        // The unread count is cleared and only the tapped row is redrawn, and only when something
        // was unread.
        if (mOperationDevice.getAlarm().getUnreadCount() > 0) {
            mOperationDevice.getAlarm().updateUnreadCount();
            mListAdapter.notifyItem(clickItem);
        }
        RouterUtil.build("/ModulePerson/MessageAlertActivity")
                .withString("uid_key", mOperationDevice.getInfo().getEseeid())
                .navigation(mContext);
    }

    private void handleClickDelete(DeviceWrapper wrapper) {
        // An own (not shared), connected device that supports factory reset goes to the rebuild
        // flow instead of deletion. Every other device needs the confirm button before
        // deleteDevice runs.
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
        // An empty uid leads to the cloud store, or to a login prompt in local mode.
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

    @OnClick(R2.id.iv_clear_search_content)
    void onClearContentClicked(View v) {
        mSearchDevicesEt.setText("");
    }

    @OnClick(R2.id.tv_cancel_search)
    void onCancelSearchClicked(View v) {
        mSearchDevicesEt.setText("");
        mSearchDevicesEt.clearFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while an input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @OnClick({R2.id.rtv_cancel_pro})
    void onCancelPromptClicked() {
        mNetworkTitleLl.setVisibility(View.GONE);
        // Pull-to-refresh is switched on again together with hiding the network prompt.
        mRefreshLayout.setEnabled(true);
    }

    private void handleSearchDevice(String content, List<DeviceWrapper> sourceList, boolean isOnline) {
        List<ListItemInfo> result = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            // 设备列表
            mSearchNoDataLayout.setVisibility(View.GONE);
            mDeviceRecyclerView.setVisibility(View.VISIBLE);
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
                // The old list for the diff is read from mData before set() replaces it.
                NativeAdDiffCallback nativeAdDiffCallback = new NativeAdDiffCallback(mListAdapter.mData.getAll(), result);
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(nativeAdDiffCallback);
                diffResult.dispatchUpdatesTo(mListAdapter);
                mListAdapter.mData.set(result);
            } else {
                mListAdapter.mData.set(result);
                mListAdapter.notifyDataSetChanged();
            }

            isShowEmptyListFram();

            // The guide shows when the list is exactly one item of view type 9 (10 in the
            // different style), or exactly two items of types 9 and 10 in either order. For
            // example, [9, 10] shows it, but three items never do.
            ListItemInfo device1 = mListAdapter.getItem(0);
            ListItemInfo device2 = mListAdapter.getItem(1);
            if (device1 != null) {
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

            if (!ListConstants.ODM_STYLE && !ListConstants.ODM_DIFFERENT_STYLE) { //ODM列表样式无引导页
                // The cloud guide needs a non-empty sourceList, so calls that fall back to the
                // manager's list never show it.
                if (sourceList != null && !sourceList.isEmpty()) {
                    if (mGuideListener == null) {
                        return;
                    }

                    if (!HabitCache.enableCloudStore()) {
                        return;
                    }
                    // Posted so it runs after the new data is laid out. It gives up while the
                    // fragment is going away or the list is still scrolling, because the anchor
                    // view would be stale.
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
                                ListItemInfo item = mListAdapter.getItem(index);
                                // View types above 8 are not devices and are skipped. The cast
                                // below relies on every type 8 or lower being a DeviceWrapper.
                                if (item == null || item.getViewType() > 8) {
                                    continue;
                                }

                                DeviceWrapper deviceWrapper = (DeviceWrapper) item;
                                // Only the first device decides. If it has no cloud support or is
                                // not on screen, the loop stops without trying later devices.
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
            if (searchResultList.isEmpty()) {
                // Only the first occurrence of the search text in the formatted message is
                // coloured. For "cam", the span covers the 3 characters starting at that index.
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
        // Fewer than 2 items means at most the footer, so it counts as no devices. With 2 or more,
        // only an item that is neither ADInfo nor EntryInfo counts as a device.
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
                // A list holding only ads and footer shows the empty placeholder in ODM style.
                // Otherwise the list stays visible with toggleTech(true).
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
}
