package com.bravora.modulemain.fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.AlertToast;
import com.bravora.commonutils.dialog.ListDialogFragment;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PermissionDetector;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DeviceRecyclerAdapterV2;
import com.bravora.modulemain.base.BaseFragment;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.listenner.ListViewListener;
import com.bravora.modulemain.pojo.ViewCommand;
import com.bravora.modulesrc.SrcStringManager;
import java.util.ArrayList;
import java.util.List;

/**
 * This fragment shows the device list. It handles the per-device menu, connection and option
 * callbacks, and list commands. Commands that need a visible dialog are held until the fragment is
 * shown.
 */
public class DeviceListFragmentV2 extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, PermissionDetector.DetectListener {


    @BindView(R2.id.recycleview_device_list)
    RecyclerView mDeviceRecyclerView;

    private DeviceRecyclerAdapterV2 mListAdapter;
    //缓存未处理的列表界面指令
    private final List<ViewCommand> mViewCommands = new ArrayList<>();


    private final DeviceListHelper mListHelper = new DeviceListHelper();
    /**
     * A Handler built without arguments uses the looper of the thread that creates the fragment.
     */
    private final Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // No parent is passed, so the view is not attached to the container here.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.main_fragment_device_list_layout, null);
        ButterKnife.bind(this, mRootView);
        initData();
        initView();
        // Posting defers the first load until after onCreateView has returned the root view.
        mHandler.post(() -> {
                //正常加载刷新的
                refreshList(true);
        });

        return mRootView;
    }


    private ListDialogFragment mListDialogFragment;

    // menu dialog
    private DeviceWrapper mOperationDevice;//操作的设备

    //点击更多按钮
    private final ListDialogFragment.OnItemDialogFragmentListener mMoreDialogItemListener = new ListDialogFragment.OnItemDialogFragmentListener() {
        @Override
        public void onItemDialogFragment(View parentLayout, ListDialogFragment.ItemInfo info, int position) {//菜单点击
            // A device being removed ignores all menu actions.
            if (mOperationDevice.isRemoving()){
                return;
            }

            String routePath = null;
            String itemKey = info.getItemKey();
            // Items are matched by their localized text, so keys must equal getString of the same
            // resources.
            if (itemKey.equals(getString(SrcStringManager.SRC_delete))) {
                handleClickDelete(mOperationDevice);
            } else if (itemKey.equals(getString(SrcStringManager.SRC_share))) {
                routePath = "/ModuleMain/DeviceShareActivity";
            } else if (itemKey.equals(getString(SrcStringManager.SRC_edit))) {

                // Tuya devices are edited through their own flow and return before the route
                // navigation below.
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
                // The list is scrolled to the top so the newly pinned device is in view.
                DeviceListManager.getDefault().set2Top(mOperationDevice, mListChangedCallback);
                mDeviceRecyclerView.scrollToPosition(0);
            } else if (itemKey.equals(getString(SrcStringManager.SRC_devicelist_unpin))) {
                DeviceListManager.getDefault().cancelTop(mOperationDevice, mListChangedCallback);
            } else if (itemKey.equals(getString(SrcStringManager.SRC_photos) + "/" + getString(SrcStringManager.SRC_record))) {
                routePath = "/ModulePerson/NativeResourcesActivity02";
            } else if (itemKey.equals(getString(SrcStringManager.SRC_devicelist_alarm_push))) {
                // The switch's next state is captured before the call. It is the fallback when
                // isMapped is still null in the result.
                final boolean checked = !info.isChecked();
                // The uid is captured so a late result updates the dialog only if the same device
                // is still selected and the dialog is still showing.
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
                // Every branch that set a route path navigates here with the device's eseeid as
                // "uid_key".
                if (routePath != null)
                RouterUtil.build(routePath).withString("uid_key", mOperationDevice.getInfo().getEseeid()).navigation(mContext);
        }
    };


    // 来自设备的连接状态回调
    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {
        @Override
        public void onConnectChanged(MonitorDevice monitorDevice, int connectState, int errorType) {
            if (!isAdded()) {
                return;
            }

            // Only three cases pass this filter: state 17, a state below 12 with errorType 0, or
            // state 6 with any error. Every other state or error pair is ignored here.
            if (connectState != 17 && (connectState >= 12 || errorType != 0 && connectState != 6)) {//连接成功 连接失败
                return;
            }
            // The wrapper is taken from the device's extra. A device without one is ignored.
            final DeviceWrapper wrapper = (DeviceWrapper) monitorDevice.getExtra();
            if (wrapper == null) {
                return;
            }
            mListHelper.handleConnectResult(wrapper, connectState, errorType, mDeviceOptionCallback);
        }

        @Override
        public boolean onDisconnected(MonitorDevice monitorDevice, int errorType, int errorNum) {
            // Returning true here stops the base handling whenever the fragment is detached, there
            // is no network, the device has no wrapper, or it is a battery device.
            if (!isAdded() || !NetworkUtil.isNetworkConnected(getActivity())) {
                return true;
            }

            final DeviceWrapper wrapper = (DeviceWrapper) monitorDevice.getExtra();
            if (wrapper == null) {
                return true;
            }
            // Battery devices are described as dormant instead of being treated as disconnected.
            if (wrapper.isBatteryDev()) {//休眠描述
                wrapper.setConnectDescription(SrcStringManager.SRC_devicelist_dormancy);
                // The adapter is touched only on mHandler's thread, not on the thread that
                // delivered the callback.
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

        @Override
        public int onRegisterParamGet() {
            return 1;
        }
    };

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

            // Type 0 counts as options received. Any other type counts as a failure.
            if (type == 0) {
                mListHelper.handleOptionGot(wrapper);
            } else {
                mListHelper.handleOptionFailed(wrapper);
            }

            // Only devices without LTE support are marked online and get their offline time
            // refreshed here.
            if (!wrapper.getLTE().isSupport()) {
                wrapper.setConnectDescription(SrcStringManager.SRC_myDevice_online);
                wrapper.refreshOfflineTime();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The post may run after the fragment has left its activity, so the check
                        // is repeated.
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
        @Override
        public void onListViewCallback(final ViewCommand command) {
            // Commands are dropped when the fragment is not added. They are never queued.
            if (!isAdded()) {
                return;
            }

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This is checked again because the fragment may be detached or removing by
                    // the time the post runs.
                    if (isDetached() || isRemoving()) {
                        return;
                    }

                    // Type 2 carries the ADInfo in extras[0] and its location string in extras[1].
                    if (command.type == 2) {
                        // ad data loaded
                        ADInfo wrapper = (ADInfo) command.extras[0];
                        String location = (String) command.extras[1];
                        boolean isChange = false;
                        boolean isReplaced = false;
                        //差分修改
                        if (ListConstants.ODM_DIFFERENT_STYLE) {
                            // In the ODM style, a trailing ADInfo gets the new data in place and
                            // is not inserted again. isChange is true in this mode even when
                            // nothing was replaced, so the list is always redrawn.
                            if (mListAdapter.getItemCount() > 0) {
                                ListItemInfo listItemInfo = mListAdapter.getItem(mListAdapter.getItemCount() - 1);
                                if (listItemInfo instanceof ADInfo) {
                                    ADInfo lastAdInfo = (ADInfo) listItemInfo;
                                    lastAdInfo.setData(wrapper.getData());
                                    isReplaced = true;
                                }
                            }
                            isChange = true;
                        }
                        if (!isReplaced) {
                            // With 3 or more devices, every item tagged 10 is removed, whatever
                            // the location. Below that, "top" inserts at index 0. "bottom" appends
                            // only for exactly one device; with two devices it just trims the
                            // tagged items when more than one exists.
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
                            // The ad is appended only when the last item is not already an ADInfo,
                            // so repeated commands never stack two trailing ads.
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
                        // Dialogs arriving while the fragment is hidden or paused are queued in
                        // mViewCommands instead of shown.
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
                        dismissLoading();
                        // Result 1 refreshes and opens sharing for mOperationDevice, -2 means the
                        // password change failed, and anything else is reported as a network
                        // problem.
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
                            // Channel is fixed to 0 here. Result 1 opens dialog type 6 and any
                            // other result opens type 7.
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

                            handleJoinPromotionCloudSuccess(command.wrapper);
                        } else {
                            toast.setImageResource(R.mipmap.icon_device_signal_delete);
                            toast.setImageText(getString(SrcStringManager.SRC_cloud_package_promotion_join_fail));
                        }

                        toast.show();
                    } else if (command.type == 14) {
                        // Unlike the other dialogs, this one is not queued, so it is dropped when
                        // the fragment is not visible and resumed.
                        if (isResumed() && getUserVisibleHint()) {
                            showFWUpgradeDialog(command.wrapper, (String) command.extras[0]);
                        }
                    } else if (command.type == 15) {
                        showFWUpgradeOKDialog(command.wrapper.getInfo().getNickname());
                    } else if (command.type == 13) {
                        dismissLoading();
                        if (command.result == 1) {
                            // The refresh and toast run in a later message, after the current
                            // command has finished.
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
                        if (command.wrapper.isRemoving()) {
                            return;
                        }
                        // A low-flow LTE card that has not expired is shown offline even if
                        // connected. Otherwise a device connected on channel 0 is shown online,
                        // and any other case keeps its current description.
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
                        // The device is disconnected first, and then its row is marked offline and
                        // redrawn before the dialog is shown or queued.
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

}
