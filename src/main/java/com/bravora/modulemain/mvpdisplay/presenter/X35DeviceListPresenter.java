/*
 * Runs the device list screen: it pulls the list from DeviceListManager, keeps one device event
 * callback on every listed device, and turns list, connection and option events into view calls on
 * the main looper. The DeviceListHelper made in init does the per-card work and answers with
 * ViewCommand objects that handleViewCommand maps to prompts. Card taps are checked here and, when
 * allowed, give back a Bundle for the view to open a screen with. The device is remembered in
 * mOperateDevice so onNewIntent can update it when that screen returns. onDetach undoes init: it
 * unregisters the callbacks and destroys the helper and the float advert.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.dalvafen.bussiness.ad.ADService;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.SimpleAdListener;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.log.ans.CommonANSLogger;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.ActivityDetailInfo;
import com.dalvafen.http.pojo.cloud.ActivityParticipateInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.user.AdShowDetail;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.listener.ListChangedCallback;
import com.dalvafen.modulelist.listener.OnListChangedListener;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialBeanHelper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.ServerErrorCodeToString;
import com.bravora.modulemain.R;
import com.bravora.modulemain.dialog.RechargeCenterDialog;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.helper.ServicePromptHelper;
import com.bravora.modulemain.listenner.ListViewListener;
import com.bravora.modulemain.mvpdisplay.contact.X35DeviceListContact;
import com.bravora.modulemain.pojo.ViewCommand;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Presenter of the X35 device list. The list itself comes from DeviceListManager; each shown
 * card is connected and checked by DeviceListHelper, whose commands are turned into prompts of
 * the view here.
 */
public class X35DeviceListPresenter extends BasePresenter<X35DeviceListContact.IView> implements X35DeviceListContact.Presenter {

    private static final String TAG = "X35DeviceListPresenter";

    /**
     * Taps on the same card closer together than this are dropped.
     */
    private static final long CLICK_INTERVAL = 300;

    /**
     * Callbacks of devices, the list manager, the helper and network calls are all posted here, so
     * view calls run on the main thread; onDetach clears it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DeviceListHelper mListHelper;

    /**
     * Set by setFocus, which also passes the value on to the helper.
     */
    private boolean mFocus;
    /**
     * Search text of the list; empty shows every device.
     */
    private String mKeyword = "";
    /**
     * Time in ms of the last tap that was let through; it is one value shared by every card and
     * every tap handler that calls isFastClick.
     */
    private long mLastClickTime;
    /**
     * The device a screen was last opened for, to be refreshed when that screen returns.
     */
    private DeviceWrapper mOperateDevice;

    /**
     * Created on the first loadBottomFloatAd and reused by later calls; onDetach clears its
     * listener and destroys it.
     */
    private IAD mBottomFloatAd;

    /**
     * Passed to every list refresh, so devices that join the list get mDeviceEventCallback and
     * devices that leave it lose it.
     */
    private final ListChangedCallback mListChangedCallback = new ListChangedCallback() {
        @Override
        public void onDeviceAdded(DeviceWrapper wrapper) {
            wrapper.getDevice().registerEventCallback(mDeviceEventCallback);
        }

        @Override
        public void onDeviceRemoved(DeviceWrapper wrapper) {
            wrapper.getDevice().unregisterEventCallback(mDeviceEventCallback);
            // disconnect is called only when channel 0 is not already disconnected.
            if (!wrapper.getDevice().isDisconnected(0)) {
                wrapper.getDevice().disconnect();
            }
            // The manager has already taken the device out, so one is added back to give the size
            // before removal; for example, 4 devices left means the view is told 5.
            int oldListSize = DeviceListManager.getDefault().getListSize() + 1;
            mHandler.post(() -> {
                if (getView() != null) {
                    getView().handleDevRemoveSuccess(oldListSize);
                }
            });
        }

        @Override
        public void onCameraCountChanged(DeviceWrapper wrapper, int oldCount, int newCount) {
            // The connections of channels that no longer exist are dropped.
            if (oldCount > newCount) {
                // For example, going from 4 channels to 2 calls disconnect(1, 3).
                wrapper.getDevice().disconnect(newCount - 1, oldCount - 1);
            }
        }

        @Override
        public void onDeviceInfoChanged(DeviceWrapper wrapper) {
            // Changed login data needs a new connection.
            if (wrapper.isPreConnect()) {
                // Only a pre-connect device that is connected on channel 0 is dropped and handed
                // to the helper to reconnect.
                if (wrapper.getDevice().isConnected(0)) {
                    wrapper.getDevice().disconnect();
                    if (mListHelper != null) {
                        mListHelper.wait4Reconnect(wrapper);
                    }
                }
            } else {
                // A device that is not pre-connect only has its card text set to connecting.
                wrapper.setConnectDescription(SrcStringManager.SRC_myDevice_connection);
            }
        }

        @Override
        public void onRefreshCompleted(int refreshParam, boolean fromCache) {
            // The refresh result is handled on the main looper by handleRefreshCompleted.
            mHandler.post(() -> handleRefreshCompleted(refreshParam, fromCache));
        }

        @Override
        public void onCommandResult(int result) {
            // A failed request ends the pull; -2 asks to try again a little later.
            mHandler.postDelayed(() -> {
                if (getView() == null) {
                    return;
                }
                // Result -2 pulls again with 15 per page after 1500 ms; any other non-zero result
                // ends the refresh at once, and 0 does nothing here.
                if (result == -2) {
                    requestListData(15);
                } else if (result != 0) {
                    getView().finishRefresh();
                }
            }, result == -2 ? 1500 : 0);
        }
    };

    /**
     * Registered on each listed device; it hands connection results to the helper together with
     * mOptionSessionCallback, so option reads report back to this presenter.
     */
    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {
        @Override
        public void onConnectChanged(MonitorDevice monitorDevice, int connectState, int errorType) {
            // Only connected (6), failed with an error, and a lost connection (17) matter here.
            if (connectState != 17 && (connectState >= 12 || errorType != 0 && connectState != 6)) {
                return;
            }
            // Each MonitorDevice carries its DeviceWrapper as its extra; a device without one is
            // ignored.
            DeviceWrapper wrapper = (DeviceWrapper) monitorDevice.getExtra();
            if (wrapper == null || mListHelper == null) {
                return;
            }
            mListHelper.handleConnectResult(wrapper, connectState, errorType, mOptionSessionCallback);
        }

        @Override
        public boolean onDisconnected(MonitorDevice monitorDevice, int errorType, int errorNum) {
            // With no network, or no wrapper, the event stops here and the base callback is not
            // asked.
            if (getContext() == null || !NetworkUtil.isNetworkConnected(getContext())) {
                return true;
            }
            DeviceWrapper wrapper = (DeviceWrapper) monitorDevice.getExtra();
            if (wrapper == null) {
                return true;
            }
            // A battery device that drops its connection has gone to sleep.
            if (wrapper.isBatteryDev()) {
                wrapper.setConnectDescription(SrcStringManager.SRC_devicelist_dormancy);
                // The card is redrawn through the handler and true is returned without calling the
                // base callback.
                postRefreshItem(wrapper);
                return true;
            }
            // A device without a battery is left to the base callback.
            return super.onDisconnected(monitorDevice, errorType, errorNum);
        }

        @Override
        public int onRegisterParamGet() {
            return 1;
        }
    };

    /**
     * Given to the helper for option sessions; type 0 means the options were read and any other
     * type means a failure.
     */
    private final OptionSessionCallback mOptionSessionCallback = new OptionSessionCallback() {
        @Override
        public void onSessionListener(MonitorDevice monitorDevice, int type, int code0, int code1) {
            DeviceWrapper wrapper = (DeviceWrapper) monitorDevice.getExtra();
            if (wrapper == null || mListHelper == null) {
                return;
            }
            if (type == 0) {
                mListHelper.handleOptionGot(wrapper);
            } else {
                mListHelper.handleOptionFailed(wrapper);
            }
            // A 4G device is online only once its card has been read; the helper says so.
            if (!wrapper.getLTE().isSupport()) {
                // Without 4G, any session result, a failure included, marks the device online and
                // resets its offline time.
                wrapper.setConnectDescription(SrcStringManager.SRC_myDevice_online);
                wrapper.refreshOfflineTime();
                postRefreshItem(wrapper);
            }
        }
    };

    /**
     * Commands of the helper are run on the main looper by handleViewCommand.
     */
    private final ListViewListener mListViewListener = command -> mHandler.post(() -> handleViewCommand(command));

    @Override
    protected void init() {
        mListHelper = new DeviceListHelper();
        // The helper is given the activity and its fragment manager only when the context is a
        // FragmentActivity; otherwise its init is not called.
        if (getContext() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) getContext();
            mListHelper.init(activity, activity.getSupportFragmentManager(), mListViewListener);
        }
        // Devices already in the list get the event callback here; devices added later get it
        // through onDeviceAdded.
        for (DeviceWrapper wrapper : DeviceListManager.getDefault().getList()) {
            wrapper.getDevice().registerEventCallback(mDeviceEventCallback);
        }
    }

    @Override
    public void onDetach() {
        // Pending posts are dropped first, so none of them runs after the helper is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        for (DeviceWrapper wrapper : DeviceListManager.getDefault().getList()) {
            wrapper.getDevice().unregisterEventCallback(mDeviceEventCallback);
        }
        if (mListHelper != null) {
            mListHelper.destroy();
            mListHelper = null;
        }
        if (mBottomFloatAd != null) {
            // The listener is cleared before destroy, so the advert's callbacks no longer reach
            // the container.
            mBottomFloatAd.setAdListener(null);
            mBottomFloatAd.destroy();
            mBottomFloatAd = null;
        }
        super.onDetach();
    }

    @Override
    public void setFocus(boolean focus) {
        mFocus = focus;
        if (mListHelper != null) {
            mListHelper.onActiveChanged(focus);
        }
    }

    // ---------------------------------------------------------------------------------------
    // list
    // ---------------------------------------------------------------------------------------

    @Override
    public void requestListData(int pageSize) {
        // The manager answers through mListChangedCallback, with device changes,
        // onRefreshCompleted and onCommandResult.
        DeviceListManager.getDefault().refresh(pageSize, mListChangedCallback);
    }

    private void handleRefreshCompleted(int refreshParam, boolean fromCache) {
        if (getView() == null) {
            return;
        }
        // A result of 0 or less has nothing to show; only a pull that did not come from cache ends
        // the refresh in the view.
        if (refreshParam <= 0) {
            if (!fromCache) {
                getView().finishRefresh();
            }
            return;
        }
        List<DeviceWrapper> list = DeviceListManager.getDefault().getList();
        // Device kinds, the cloud service load and the helper's per-card checks run only for a
        // server pull, not for the cache pass.
        if (!fromCache) {
            rememberDeviceKinds(list);
            // Cloud services of the account are read through any one device.
            if (HabitCache.enableCloudStore() && !OpenAPIManager.getInstance().isLocalMode() && !list.isEmpty()) {
                list.get(0).getCloud().loadServices(null);
            }
            if (mListHelper != null && getContext() != null) {
                mListHelper.handleRefreshList(getContext(), list, mOptionSessionCallback);
            }
        }
        if (TextUtils.isEmpty(mKeyword)) {
            // A copy is passed, so the view holds its own list and not the manager's.
            getView().handleRefreshListData(new ArrayList<>(list), fromCache);
        } else {
            // With a search text the view gets only the matches, and a server pull ends the
            // refresh separately.
            if (!fromCache) {
                getView().finishRefresh();
            }
            getView().handleSearchListData(DeviceListManager.getDefault().findDevices(mKeyword), mKeyword);
        }
    }

    /**
     * Whether the account has a cloud or a 4G device decides which store adverts it is shown.
     */
    private void rememberDeviceKinds(List<DeviceWrapper> list) {
        // Any one cloud device or 4G device in the list sets the matching flag; an empty list
        // clears both.
        boolean cloud = false;
        boolean lte = false;
        for (DeviceWrapper wrapper : list) {
            cloud |= wrapper.getCloud().isSupport();
            lte |= wrapper.getLTE().isSupport();
        }
        HabitCache.setSupportCloudDevice(cloud);
        HabitCache.setSupport4GDevice(lte);
    }

    @Override
    public void searchDevWithContent(String content) {
        // Null becomes empty and spaces are trimmed, so a search of only spaces shows the whole
        // list.
        mKeyword = content == null ? "" : content.trim();
        if (getView() == null) {
            return;
        }
        if (TextUtils.isEmpty(mKeyword)) {
            // True is passed, the same fromCache value handleRefreshCompleted gives for cached
            // data.
            getView().handleRefreshListData(new ArrayList<>(DeviceListManager.getDefault().getList()), true);
        } else {
            getView().handleSearchListData(DeviceListManager.getDefault().findDevices(mKeyword), mKeyword);
        }
    }

    @Override
    public void handleAttachList(DeviceWrapper wrapper) {
        if (mListHelper != null) {
            mListHelper.handleAttachList(wrapper);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent == null || getView() == null) {
            return;
        }
        // Missing extras give from 0, action -1 and result false; from 0 falls to the default case
        // and does nothing.
        int from = intent.getIntExtra("from", 0);
        int action = intent.getIntExtra("action", -1);
        boolean result = intent.getBooleanExtra("result", false);
        switch (from) {
            case 1:
                // Back from adding a device.
                if (result) {
                    if (mListHelper != null) {
                        mListHelper.reset();
                    }
                    // The search text is cleared, so the next refresh shows the whole list again.
                    mKeyword = "";
                    getView().handleDeviceAddSuccess(intent.getIntExtra("toast_content_id", 0),
                            intent.getBooleanExtra("use_image_toast", true));
                }
                break;
            case 9:
                if (result) {
                    mKeyword = "";
                    getView().showRefresh(true);
                }
                break;
            case 2:
                // Back from a settings screen: 0 password changed, 1 setting applied, 2 device
                // reset or deleted, 8 firmware upgraded; 3 asks to share the device.
                if (action == 3) {
                    // The device is found by its uid_key extra; handleDevShare may show a prompt
                    // and give null instead of a bundle.
                    DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(intent.getStringExtra("uid_key"));
                    if (wrapper != null) {
                        Bundle bundle = handleDevShare(wrapper);
                        if (bundle != null) {
                            getView().handleShareDev(bundle);
                        }
                    }
                } else if (action == 0 || action == 1 || action == 2 || action == 8) {
                    getView().showRefresh(true);
                } else if (mOperateDevice != null) {
                    // Any other action from that screen disconnects the device last opened.
                    mOperateDevice.getDevice().disconnect();
                }
                break;
            // 8, back from the share screen with the share link made: home hands the intent to every
            // tab, and the groups tab's presenter shows the share (one dialog, not two).
            case 10:
                // Back from the live view; a new snapshot or changed state redraws the card.
                if (mOperateDevice != null) {
                    if (mOperateDevice.isBatteryDev()) {
                        // The busy flag set when the screen was opened is cleared on return
                        // whether or not there is a result; the card is redrawn only with a
                        // result.
                        mOperateDevice.setBatteryBusyStatus(false);
                    }
                    if (result) {
                        getView().refreshItem(mOperateDevice);
                    }
                }
                break;
            case 25:
                if (result && mOperateDevice != null && mListHelper != null) {
                    // Only with a result, a remembered device and a helper are the device's
                    // options updated again through the helper.
                    mListHelper.performUpdateOptions(mOperateDevice, mOptionSessionCallback);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A card redraw that waits its turn on the main looper and is skipped once the view has gone.
     */
    private void postRefreshItem(DeviceWrapper wrapper) {
        mHandler.post(() -> {
            if (getView() != null) {
                getView().refreshItem(wrapper);
            }
        });
    }

    // ---------------------------------------------------------------------------------------
    // commands of DeviceListHelper
    // ---------------------------------------------------------------------------------------

    private void handleViewCommand(ViewCommand command) {
        // Each command type maps to one view call, and unknown types are ignored.
        if (getView() == null) {
            return;
        }
        X35DeviceListContact.IView view = getView();
        DeviceWrapper wrapper = command.wrapper;
        switch (command.type) {
            case DeviceListHelper.NOTIFY_LIST:
                view.handleRefreshListData(new ArrayList<>(DeviceListManager.getDefault().getList()), true);
                break;
            case DeviceListHelper.NOTIFY_LIST_ITEM:
            case DeviceListHelper.SHOW_LTE_GETTING_RESULT:
            case DeviceListHelper.UPDATE_DEVICE_IOT_USE_INFO:
            case DeviceListHelper.SHOW_DEVICE_BIND_LV_LTE_UPDATE_PROMPT:
            case DeviceListHelper.HIDE_DEVICE_BIND_LV_LTE_UPDATE_PROMPT:
                // Per-card commands redraw only the one card, and only when the command names a
                // device.
                if (wrapper != null) {
                    view.refreshItem(wrapper);
                }
                break;
            case DeviceListHelper.SHOW_DEVICE_BIND_LV_LTE_UPDATE_REFLESH:
            case DeviceListHelper.UPDATE_DEVICE_LIST_WHEN_PWD_CHANGE:
                view.showRefresh(true);
                break;
            case DeviceListHelper.AD_AVAILABLE:
                // The first extra is the advert and the second a string, in the order the helper
                // packs them.
                view.handleLoadSelfAdResult((ADInfo) command.extras[0], (String) command.extras[1], command.result);
                break;
            case DeviceListHelper.AD_EMPTY_OR_FAILED:
                view.handleLoadSelfAdResult(null, null, command.result);
                break;
            case DeviceListHelper.SHOW_ENABLE_CLOUD_UPLOAD_PROMPT:
                // The last argument of remindCloudMessage picks the prompt; the same codes are
                // used by the tap handlers below, such as 1 when nothing is bought.
                view.remindCloudMessage(wrapper, command.channel, 0);
                break;
            case DeviceListHelper.SHOW_BUY_CLOUD_PROMPT:
                view.remindCloudMessage(wrapper, command.channel, 1);
                break;
            case DeviceListHelper.SHOW_AUTO_BIND_CLOUD_FAILED_PROMPT:
                view.remindCloudMessage(wrapper, command.channel, 7);
                break;
            case DeviceListHelper.SHOW_MIGRATE_CLOUD_PROMPT:
                view.remindCloudMessage(wrapper, command.channel, 9);
                break;
            case DeviceListHelper.SHOW_MIGRATE_OFFLINE_CLOUD_PROMPT:
                view.remindCloudMessage(wrapper, command.channel, 10);
                break;
            case DeviceListHelper.SHOW_SYNC_CLOUD_STATE_PROMPT:
                // Sync result 1 gives prompt 6 and any other result gives 7, always on channel 0.
                view.remindCloudMessage(wrapper, 0, command.result == 1 ? 6 : 7);
                break;
            case DeviceListHelper.SHOW_ENABLE_MOTION_PROMPT:
                view.remindMotionUnEnable((String) command.extras[0], (String) command.extras[1], (Boolean) command.extras[2]);
                break;
            case DeviceListHelper.SHOW_BUY_PROMOTION_CLOUD_PROMPT:
                view.remindDevCanTryCloud(wrapper, (GoodsInfo) command.extras[0]);
                break;
            case DeviceListHelper.SHOW_BUY_PROMOTION_CLOUD_RESULT_PROMPT:
                // For this and the yes/no results below, result 1 counts as success and anything
                // else as failure.
                view.showCloudBuyResult(wrapper.getUID(), command.result == 1);
                break;
            case DeviceListHelper.SHOW_BATTERY_CLOUD_RESULT_PROMPT:
                view.showBatteryCloudResult(wrapper, command.result == 1, (GoodsInfo) command.extras[0]);
                break;
            case DeviceListHelper.SHOW_NEW_DEVICE_AD_CLOUD_RESULT_PROMPT:
                view.showNewDeviceAdCloudResult(wrapper, command.result == 1, (GoodsInfo) command.extras[0]);
                break;
            case DeviceListHelper.SHOW_AD_CLOUD_PROMPT:
                view.remindDevCanTryAdCloud(wrapper, (ActivityDetailInfo) command.extras[0]);
                break;
            case DeviceListHelper.SHOW_AD_CLOUD_RESULT_PROMPT:
                view.showDeviceAdCloudResult(wrapper, command.result == 1,
                        command.extras != null ? (ActivityParticipateInfo) command.extras[0] : null);
                break;
            case DeviceListHelper.SHOW_DELETE_DEVICE_PROMPT:
                view.handleDevDeleteResult(command.result == 1);
                break;
            case DeviceListHelper.FOUND_A_DEVICE_NEED_TO_UPGRADE_FW:
                view.remindDevFirmwareUpdate(wrapper, command.extras != null ? (String) command.extras[0] : null);
                break;
            case DeviceListHelper.SHOW_UPGRADE_FIRMWARE_PROMPT_OK:
                if (command.result == 0) {
                    view.showDevFirmwareUpdateSuccess(wrapper.getNickname());
                } else {
                    view.showToast(SrcStringManager.SRC_devicesetting_setup_fail);
                }
                break;
            case DeviceListHelper.SHOW_MODIFY_PASSWORD_PROMPT:
                view.handleDevPwdModifyResult(command.result == 1);
                break;
            case DeviceListHelper.SHOW_LTE_RECHARGE_PROMPT:
                // The 4G prompts are skipped for a serial id that has its not-remind flag set in
                // HabitCache.
                if (!HabitCache.getNotRemindFourG(wrapper.getSerialID())) {
                    view.remindLTEMessage(wrapper, false);
                }
                break;
            case DeviceListHelper.SHOW_LTE_USE_OTHER_CARD_PROMPT:
                if (!HabitCache.getOtherFourGTips(wrapper.getSerialID())) {
                    view.remindLTEMessage(wrapper, true);
                }
                break;
            case DeviceListHelper.SHOW_LTE_LIMIT_TO_USE_OTHER_CARD_PROMPT:
                view.showDevUsingOtherLTECard(wrapper.getUID());
                break;
            case DeviceListHelper.SHOW_DEVICE_OFFLINE_CANNOT_BUY_CLOUD:
                view.showDevOffline(wrapper.getUID());
                break;
            case DeviceListHelper.MOVE_2_LIST_TOP_FAILED:
                view.move2ListHearerFailed();
                break;
            case DeviceListHelper.SHOW_4G_QR_CODE_REMIND: {
                Bundle bundle = new Bundle();
                bundle.putString("uid_key", wrapper.getUID());
                view.show4GDeviceQrCode(bundle);
                break;
            }
            case DeviceListHelper.SHOW_ADVERT_CUSTOMIZE_PROMPT:
                view.showAdvertCustomizePrompt((LoginUserInfo.AdvUrlClass) command.extras[0], (String) command.extras[1]);
                break;
            case DeviceListHelper.UPDATE_DEVICE_IOT_USE_DIALOG:
                // The text of what is left of the trial comes from getOnTrialUseText.
                view.showOnTrialInfoDialog(wrapper, wrapper.getLTE().getOnTrailPackName(), getOnTrialUseText(wrapper));
                break;
            case DeviceListHelper.REMIND_CLOUD_SERVICE_EXPIRE_SOON:
                // At least two booleans are expected in the extras; a fourth entry, when present,
                // is passed last as a string, else an empty string is passed.
                view.remindCloudExpireSoon(wrapper, command.channel, (Boolean) command.extras[0], command.result,
                        (Boolean) command.extras[1], null, ServicePromptHelper.getCurrentPayCloudPastExpiredStrategy(),
                        command.extras.length > 3 ? (String) command.extras[3] : "");
                break;
            case DeviceListHelper.SHOW_CLOUD_SERVICE_EXPIRED:
                view.showCloudExpired(wrapper, command.channel, command.result);
                break;
            case DeviceListHelper.REMIND_LTE_SERVICE_EXPIRE_SOON:
                // The second extra is optional and counts as false when it is missing.
                view.showLteServiceExpire(wrapper, false, command.result, (String) command.extras[0],
                        command.extras.length > 1 && (Boolean) command.extras[1]);
                break;
            // For an expired service the last flag comes from the package type being 2 rather than
            // from the extras.
            case DeviceListHelper.SHOW_LTE_SERVICE_EXPIRED:
                view.showLteServiceExpire(wrapper, true, command.result, (String) command.extras[0],
                        wrapper.getLTE().getPackageType() == 2);
                break;
            default:
                break;
        }
    }

    /**
     * What is left of a 4G trial: plays when it is counted in plays, else days.
     */
    private String getOnTrialUseText(DeviceWrapper wrapper) {
        if (getContext() == null) {
            return "";
        }
        IOTOnTrialTipsTool.OnTrialCacheBean bean = IOTOnTrialBeanHelper.getCacheBean(wrapper);
        if (bean == null) {
            return "";
        }
        // The IoT card totals take precedence over the package totals when set; for example, a
        // card total of 0 with a package total of 10 and 4 left gives 4 plays left, and both
        // totals at 0 fall through to days.
        int totalTimes = bean.getIotCardTotalTimes() > 0 ? bean.getIotCardTotalTimes() : bean.getPackageTotalTimes();
        if (totalTimes > 0) {
            int canUse = bean.getIotCardTotalTimes() > 0 ? bean.getIotCardCanUseCnt() : bean.getPackageCanUseCnt();
            // A negative count is shown as 0.
            return getContext().getString(R.string.home_trial_plays_left, Math.max(canUse, 0));
        }
        // Days come from the stop time; no stop time, or one already past, gives 0.
        int days = bean.getStopTime() > 0 ? Math.max(DateUtil.remainDay(bean.getStopTime()), 0) : 0;
        return getContext().getString(R.string.home_trial_days_left, days);
    }

    // ---------------------------------------------------------------------------------------
    // card taps
    // ---------------------------------------------------------------------------------------

    /**
     * A card that cannot be used now answers the tap itself and gives false: its password was
     * refused, or its 4G card is locked to another SIM.
     */
    private boolean checkDevStateCorrect(DeviceWrapper wrapper) {
        if (getView() == null) {
            return false;
        }
        // The connect description holds a string resource id, so the state is read by comparing
        // ids.
        if (wrapper.getConnectDescription() == SrcStringManager.SRC_devicelist_wrong_user_name_password) {
            // Shared devices and devices whose monopoly is "1" only get the error; for other
            // devices the user is asked for a new password.
            if (wrapper.isFromShare() || "1".equals(wrapper.getInfo().getMonopoly())) {
                getView().showDevPwdIncorrect(wrapper);
            } else {
                getView().shouldInputNewPwdForDev(wrapper);
            }
            return false;
        }
        return true;
    }

    /**
     * Brands that forbid devices without a password ask for one before the device is used.
     */
    private boolean needForcePassword(DeviceWrapper wrapper) {
        // Only a device that is not Tuya or third-party, on a brand that forces a password, with
        // no password stored, is checked further.
        if (wrapper.isTuyaDevice() || wrapper.isThirdDevice() || !JAODMManager.mJAODMManager.getJaMe().isForceSetupPSW()
                || !TextUtils.isEmpty(wrapper.getInfo().getDevice_password())) {
            return false;
        }
        // Without a network the check gives false and the tap goes on.
        if (getContext() == null || !NetworkUtil.isNetworkConnected(getContext())) {
            return false;
        }
        // An online device asks the user to set a password; any other device starts connecting and
        // says so, and in both cases the tap stops.
        if (wrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_online) {
            getView().devNeedToSetPwd(wrapper);
        } else {
            wrapper.getDevice().connect();
            getView().showToast(SrcStringManager.SRC_myDevice_connection);
        }
        return true;
    }

    private boolean isFastClick() {
        long now = System.currentTimeMillis();
        // For example, taps at 1000 ms and 1200 ms: the second is dropped and does not move
        // mLastClickTime, so a third tap at 1350 ms gets through.
        if (now - mLastClickTime < CLICK_INTERVAL) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }

    private Bundle createDeviceBundle(DeviceWrapper wrapper, int channel) {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", wrapper.getUID());
        bundle.putInt("channel", channel);
        return bundle;
    }

    @Override
    public Bundle handleDevPlay(DeviceWrapper wrapper, int channel, boolean cloud) {
        // A null return means nothing is opened; a removing device or a fast tap gives null with
        // no prompt.
        if (getView() == null || wrapper.isRemoving() || isFastClick()) {
            return null;
        }
        if (wrapper.getLTE().isLimitByUsingOtherCard()) {
            getView().showDevUsingOtherLTECard(wrapper.getUID());
            return null;
        }
        if (!checkDevStateCorrect(wrapper) || needForcePassword(wrapper)) {
            return null;
        }
        // A battery device is marked busy while its screen is open; case 10 of onNewIntent clears
        // the flag again.
        if (wrapper.isBatteryDev() && !wrapper.isBatteryBusy()) {
            wrapper.setBatteryBusyStatus(true);
        }
        if (!cloud) {
            // A live tap sets the cached play type to 0; handleCloudStatusClick sets 1 for cloud
            // playback.
            wrapper.getDisplay().getCache().setPlayType(0);
        }
        // Remembered so that the return of the screen can update this card.
        mOperateDevice = wrapper;
        Bundle bundle = createDeviceBundle(wrapper, channel);
        bundle.putInt("from", 4);
        return bundle;
    }

    @Override
    public Bundle handleDevSetting(DeviceWrapper wrapper) {
        if (getView() == null || isFastClick()) {
            return null;
        }
        // An offline device without 4G is refused; a 4G device can still open its settings while
        // shown offline.
        if (wrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_offline && !wrapper.getLTE().isSupport()) {
            getView().showDevOffline(wrapper.getUID());
            return null;
        }
        // Devices on port 80 cannot open their settings from here.
        if (wrapper.getPort() == 80) {
            getView().showDevPortNotSupportSetting(wrapper.getUID());
            return null;
        }
        if (!supportSetting(wrapper)) {
            getView().showToast(SrcStringManager.SRC_Preview_no_set_permission);
            return null;
        }
        if (!checkDevStateCorrect(wrapper)) {
            return null;
        }
        if (wrapper.isBatteryDev() && !wrapper.isBatteryBusy()) {
            wrapper.setBatteryBusyStatus(true);
        }
        mOperateDevice = wrapper;
        Bundle bundle = createDeviceBundle(wrapper, 0);
        bundle.putInt("from", 4);
        return bundle;
    }

    @Override
    public Bundle handleDevShare(DeviceWrapper wrapper) {
        if (getView() == null) {
            return null;
        }
        // Sharing needs an account, so local mode asks the user to log in.
        if (OpenAPIManager.getInstance().isLocalMode()) {
            getView().showLoginAccount();
            return null;
        }
        // Shared, temporary and Tutk devices give null without any prompt.
        if (wrapper.isFromShare() || wrapper.isTemporaryDev() || wrapper.isTutkDev()) {
            return null;
        }
        if (!checkDevStateCorrect(wrapper)) {
            return null;
        }
        mOperateDevice = wrapper;
        // A Tuya device is shared by the view with its own id, and no bundle is given back.
        if (wrapper.isTuyaDevice()) {
            Bundle bundle = new Bundle();
            bundle.putString("tuyaDeviceID", wrapper.getUID());
            getView().shareTuyaDev(bundle);
            return null;
        }
        // A device can only be shared with a password, which the receiver's app then uses.
        if (TextUtils.isEmpty(wrapper.getInfo().getDevice_password()) && !wrapper.isOneNetDevice() && !wrapper.isLvDevice()) {
            getView().remindDevPwdEmpty(wrapper, wrapper.isNVR());
            return null;
        }
        return createDeviceBundle(wrapper, 0);
    }

    @Override
    public void handleDevShareManager(DeviceWrapper wrapper) {
        if (getView() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", wrapper.getUID());
        getView().browseTuyaManagement(bundle);
    }

    @Override
    public Bundle handleDevAlarm(DeviceWrapper wrapper) {
        if (getView() == null || wrapper.isTuyaDevice() || isFastClick()) {
            return null;
        }
        // isAllow(16) must pass, or the view says there is no permission to see the messages.
        if (!wrapper.getShare().isAllow(16)) {
            getView().showToast(SrcStringManager.SRC_devicelist_no_permissions_view_message);
            return null;
        }
        if (!checkDevStateCorrect(wrapper)) {
            return null;
        }
        if (wrapper.isBatteryDev() && !wrapper.isBatteryBusy()) {
            wrapper.setBatteryBusyStatus(true);
        }
        // Opening the alarm list first updates the unread count and redraws the card.
        if (wrapper.getAlarm().getUnreadCount() > 0) {
            wrapper.getAlarm().updateUnreadCount();
            getView().refreshItem(wrapper);
        }
        mOperateDevice = wrapper;
        return createDeviceBundle(wrapper, 0);
    }

    @Override
    public Bundle handleDevOffline(DeviceWrapper wrapper) {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", wrapper.getUID());
        LTEAPI lte = wrapper.getLTE();
        // Any one 4G problem (card error, no data, expired) opens the 4G page; otherwise the
        // bundle carries nick_dev_status 1 and no from value.
        if (lte.isSupport() && (lte.isCardStateException() || lte.isNoFlow() || lte.isExpired())) {
            // The 4G card is the reason: its manager shows what to do.
            bundle.putInt("from", 20);
        } else {
            bundle.putInt("nick_dev_status", 1);
        }
        return bundle;
    }

    @Override
    public Bundle handleDevEdit(DeviceWrapper wrapper) {
        // Gives null for a removing device or one that supportEdit refuses.
        if (wrapper.isRemoving() || !supportEdit(wrapper)) {
            return null;
        }
        return createDeviceBundle(wrapper, 0);
    }

    @Override
    public Bundle handleDevVideoService(DeviceWrapper wrapper) {
        // The same checks and busy marking as a settings tap, plus the page flag when they pass.
        Bundle bundle = handleDevSetting(wrapper);
        if (bundle != null) {
            // Opens the device settings at the video (picture) page.
            bundle.putBoolean("page_to_frame_setting", true);
        }
        return bundle;
    }

    @Override
    public Bundle handleCloudVideo(DeviceWrapper wrapper, int channel) {
        if (getView() == null || isFastClick() || !checkDevStateCorrect(wrapper)) {
            return null;
        }
        // Cloud playback opens the first bought channel, not the channel tapped; when none is
        // bought the buy prompt is shown on the tapped channel.
        int boughtChannel = wrapper.getCloud().findFirstBoughtChannel();
        if (boughtChannel < 0) {
            getView().remindCloudMessage(wrapper, channel, 1);
            return null;
        }
        mOperateDevice = wrapper;
        Bundle bundle = createDeviceBundle(wrapper, boughtChannel);
        bundle.putInt("from", 6);
        return bundle;
    }

    @Override
    public Bundle handleDevTfCardRepair(DeviceWrapper wrapper) {
        // A shared device needs isAllow(8), the same check supportSetting uses.
        if (wrapper.isFromShare() && !wrapper.getShare().isAllow(8)) {
            return null;
        }
        mOperateDevice = wrapper;
        return createDeviceBundle(wrapper, 0);
    }

    @Override
    public Bundle handleGWChannelPair(DeviceWrapper wrapper, int channel) {
        if (getView() == null) {
            return null;
        }
        Options options = wrapper.getDevice().getOptions();
        // A device with no options, or without the add-channel ability, cannot pair a channel from
        // here.
        if (options == null || !options.supportAddChannel()) {
            getView().channelNotSupportPairOnline();
            return null;
        }
        return createDeviceBundle(wrapper, channel);
    }

    @Override
    public Bundle handleCloudService(DeviceWrapper wrapper) {
        if (getView() == null) {
            return null;
        }
        if (OpenAPIManager.getInstance().isLocalMode()) {
            getView().showLoginAccount();
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", wrapper.getUID());
        LTEAPI lte = wrapper.getLTE();
        if (lte.isSupport()) {
            // 4G data is bought on the official-account page when there is one, else in the store.
            bundle.putInt("from", 22);
            if (!TextUtils.isEmpty(lte.getOfficialAccountRechargeUrl())) {
                bundle.putString("recharge_url", lte.getOfficialAccountRechargeUrl());
            }
        } else {
            bundle.putInt("from", 24);
            // The first bought channel, or 0 when none is bought.
            bundle.putInt("channel", Math.max(wrapper.getCloud().findFirstBoughtChannel(), 0));
        }
        return bundle;
    }

    @Override
    public void handleCloudStatusClick(DeviceWrapper wrapper) {
        if (getView() == null || !checkDevStateCorrect(wrapper)) {
            return;
        }
        // A negative value means no channel has a bought cloud service.
        int boughtChannel = wrapper.getCloud().findFirstBoughtChannel();
        if (boughtChannel < 0) {
            // Nothing bought yet: offer the store, or a package the account already owns.
            if (wrapper.getDevice().isConnecting(0)) {
                getView().showToast(SrcStringManager.SRC_myDevice_connection);
            } else if (wrapper.getLTE().isLimitByUsingOtherCard()) {
                getView().showDevUsingOtherLTECard(wrapper.getUID());
            } else {
                checkCanBuyCloud(wrapper);
            }
            return;
        }
        CameraInfo cameraInfo = wrapper.getCameraInfo(boughtChannel);
        // When the bought channel's cloud status is 0, a connected or pre-connect device gets
        // prompt 0 now; otherwise the helper connects first and prompts after that.
        if (cameraInfo != null && cameraInfo.getCloud_status() == 0) {
            // Bought but not switched on.
            if (wrapper.getDevice().isConnected(0) || wrapper.isPreConnect()) {
                getView().remindCloudMessage(wrapper, boughtChannel, 0);
            } else if (mListHelper != null) {
                mListHelper.connectAndWait4PromptCloudUploadStatus(wrapper, boughtChannel);
            }
            return;
        }
        // Seven days or fewer left shows the renewal prompt; for example, 7 days left gives the
        // prompt and 8 opens playback.
        if (cameraInfo != null && DateUtil.remainDay(cameraInfo.getEndtime()) <= 7) {
            getView().remindCloudMessage(wrapper, boughtChannel, 2);
            return;
        }
        // handleOpenDevCloud also sets mOperateDevice; play type 1 is the cloud counterpart of the
        // 0 set in handleDevPlay.
        Bundle bundle = handleOpenDevCloud(wrapper, boughtChannel);
        wrapper.getDisplay().getCache().setPlayType(1);
        getView().handleCloudVideoDev(bundle, wrapper);
    }

    /**
     * Three steps, each posted to the main looper: ask whether buying is allowed, load the cloud
     * services, then prompt according to the connection and any idle packages.
     */
    private void checkCanBuyCloud(DeviceWrapper wrapper) {
        getView().showLoadingDialog();
        wrapper.getCloud().checkWhetherCanBuyOrNot(new JAResultListener<Integer, Object>() {
            @Override
            public void onResultBack(Integer code, Object data, IOException e) {
                mHandler.post(() -> {
                    if (getView() == null) {
                        return;
                    }
                    // Code 1 is success; -2 with an Integer carries a server error code that is
                    // turned into text; anything else shows a network error.
                    if (code != 1) {
                        getView().hideLoadingDialog();
                        if (code == -2 && data instanceof Integer && getContext() != null) {
                            getView().showToast(ServerErrorCodeToString.getBackString(getContext(), (int) data));
                        } else {
                            getView().showToast(SrcStringManager.SRC_cloud_network_anomalies);
                        }
                        return;
                    }
                    // An answer that is not a Boolean, or is false, is treated as bound to another
                    // account.
                    if (!(data instanceof Boolean) || !(Boolean) data) {
                        // The device is bound to another account's cloud.
                        getView().hideLoadingDialog();
                        getView().showToast(SrcStringManager.SRC_device_bound_unbindAndRetry);
                        return;
                    }
                    wrapper.getCloud().loadServices(new JAResultListener<Integer, CloudServiceInfoList>() {
                        @Override
                        public void onResultBack(Integer result, CloudServiceInfoList list, IOException ex) {
                            mHandler.post(() -> {
                                if (getView() == null) {
                                    return;
                                }
                                getView().hideLoadingDialog();
                                List<CloudServiceInfo> idleServices = wrapper.getCloud().getIdleServices();
                                // A device that is not connected is first connected by the helper;
                                // a connected one gets prompt 1 to buy when no package is idle, or
                                // 9 to use one.
                                if (!wrapper.getDevice().isConnected(0)) {
                                    if (mListHelper != null) {
                                        mListHelper.connectAndWait4PromptBuyCloud(wrapper, 0);
                                    }
                                } else if (idleServices == null || idleServices.isEmpty()) {
                                    getView().remindCloudMessage(wrapper, 0, 1);
                                } else {
                                    getView().remindCloudMessage(wrapper, 0, 9);
                                }
                            });
                        }
                    });
                });
            }
        });
    }

    @Override
    public List<RechargeCenterDialog.ItemInfo> handleDevRechargeNumber(DeviceWrapper wrapper) {
        // Gives at least the title row when a context exists, and an empty list when there is
        // none.
        List<RechargeCenterDialog.ItemInfo> items = new ArrayList<>();
        if (getContext() == null) {
            return items;
        }
        LTEAPI lte = wrapper.getLTE();
        items.add(new RechargeCenterDialog.ItemInfo(RechargeCenterDialog.ItemInfo.TYPE_TITLE,
                getContext().getString(SrcStringManager.SRC_devicelist_recharge)));
        List<String> phones = lte.getTelephoneCustomer();
        if (phones != null) {
            // Blank phone numbers are skipped; each call row also carries the operator name.
            for (String phone : phones) {
                if (!TextUtils.isEmpty(phone)) {
                    items.add(new RechargeCenterDialog.ItemInfo(RechargeCenterDialog.ItemInfo.TYPE_ITEM_CALL, phone,
                            lte.getOperatorName()));
                }
            }
        }
        if (!TextUtils.isEmpty(lte.getPhoneNumber())) {
            items.add(new RechargeCenterDialog.ItemInfo(RechargeCenterDialog.ItemInfo.TYPE_ITEM, lte.getPhoneNumber()));
        }
        return items;
    }

    @Override
    public Intent handleOnlineServices(DeviceWrapper wrapper) {
        String status = null;
        // A description of 0 or less gives no status text.
        if (wrapper.getConnectDescription() > 0 && getContext() != null) {
            status = getContext().getString(wrapper.getConnectDescription());
        }
        return SupportCenterActivity.intentOnlineService(getContext(), wrapper.getInfo().getEseeid(), status, true);
    }

    @Override
    public Bundle handleLteRecharge(DeviceWrapper wrapper) {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", wrapper.getUID());
        bundle.putInt("from", 20);
        return bundle;
    }

    @Override
    public Bundle handleSelfAd(ADInfo adInfo, ADInfo.DataBean dataBean) {
        if (getView() == null || dataBean == null) {
            return null;
        }
        String url = dataBean.getADSkipUrl();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bundle bundle = new Bundle();
        // The url is matched in this order, so one holding both "cloudstore" and "feedback" opens
        // the cloud store.
        if (url.contains("cloudstore")) {
            if (OpenAPIManager.getInstance().isLocalMode()) {
                getView().showLoginAccount();
                return null;
            }
            bundle.putInt("from", 12);
        } else if (url.contains("iotstore")) {
            if (OpenAPIManager.getInstance().isLocalMode()) {
                getView().showLoginAccount();
                return null;
            }
            bundle.putInt("from", 22);
        } else if (url.contains("feedback")) {
            bundle.putInt("from", 29);
        } else if (url.startsWith("mailto:")) {
            bundle.putInt("from", 36);
        } else if (url.contains("servicemap")) {
            // No "from": the service-point map.
            return bundle;
        } else {
            // Any other url opens in a browser and gives null.
            getView().startBrowserWithIntent(Uri.parse(url), false, false);
            return null;
        }
        return bundle;
    }

    // ---------------------------------------------------------------------------------------
    // delete, password, order
    // ---------------------------------------------------------------------------------------

    @Override
    public void handleDeleteDev(DeviceWrapper wrapper, boolean reset) {
        // A device already being removed, or a missing helper, does nothing.
        if (wrapper.isRemoving() || mListHelper == null) {
            return;
        }
        if (!reset) {
            mListHelper.deleteDevice(wrapper);
            return;
        }
        // The factory reset is sent first; the device leaves the account once it has taken it.
        SetOptionSession session = wrapper.getDevice().getOptions().newSetSession();
        // With reset, the device is deleted only after the device has accepted the reset; a failed
        // reset and a commit that was not sent show the same failure text.
        int result = session.usePassword().closeAfterFinish().resetDefault()
                .addListener((device, status, error, value) -> mHandler.post(() -> {
                    if (status == 0) {
                        if (mListHelper != null) {
                            mListHelper.deleteDevice(wrapper);
                        }
                    } else if (getView() != null) {
                        getView().hideLoadingDialog();
                        getView().showToast(SrcStringManager.SRC_devicesetting_reset_success_delete_fail);
                    }
                })).commit();
        if (result != 0 && getView() != null) {
            getView().hideLoadingDialog();
            getView().showToast(SrcStringManager.SRC_devicesetting_reset_success_delete_fail);
        }
    }

    @Override
    public boolean isDevBindCloud(DeviceWrapper wrapper) {
        return wrapper.getCloud().isSupportSuit() && wrapper.getCloud().findFirstBoughtChannel() >= 0;
    }

    @Override
    public void handleModifyDevPwd(DeviceWrapper wrapper, String password, boolean setPwdOnly) {
        if (mListHelper == null) {
            return;
        }
        // A password set for sharing (setPwdOnly false) that succeeds goes straight on to the
        // share; otherwise the view only gets the result.
        mListHelper.modifyDevicePassword(wrapper, password, command -> mHandler.post(() -> {
            if (getView() == null) {
                return;
            }
            if (setPwdOnly || command.result != 1) {
                getView().handleDevPwdModifyResult(command.result == 1);
            } else {
                // The password was missing for sharing; with it set the share can go on.
                getView().hideLoadingDialog();
                // The new password is stored on the info first, so handleDevShare no longer finds
                // it empty.
                wrapper.getInfo().setDevice_password(password);
                Bundle bundle = handleDevShare(wrapper);
                if (bundle != null) {
                    getView().handleShareDev(bundle);
                }
            }
        }), true);
    }

    @Override
    public void handleModifyPwdToServer(DeviceWrapper wrapper, String password) {
        DeviceInfo oldInfo = wrapper.getInfo();
        if (oldInfo == null || getView() == null) {
            return;
        }
        if (getContext() != null && !NetworkUtil.isNetworkConnected(getContext())) {
            getView().hideLoadingDialog();
            getView().showToast(SrcStringManager.SRC_addDevice_network_failure);
            return;
        }
        // A temporary device with the typed password shows whether the device accepts it; only
        // then is the password saved for the real one.
        wrapper.getDevice().disconnect();
        // The copy takes the connection and login fields plus serial and channel count; its verify
        // value is made from the current time, the user and the new password.
        DeviceInfo temp = new DeviceInfo();
        temp.setThirdDeviceInfo(oldInfo.getThirdDeviceInfo());
        temp.setEseeid(oldInfo.getEseeid());
        temp.setPort(oldInfo.getPort());
        temp.setCapabilities(oldInfo.getCapabilities());
        temp.setTutkid(oldInfo.getTutkid());
        temp.setSystem(oldInfo.getSystem());
        temp.setDevice_user(oldInfo.getDevice_user());
        temp.setDevice_password(password);
        temp.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(), oldInfo.getDevice_user(), password));
        temp.setMonopoly(oldInfo.getMonopoly());
        temp.setSerial_id(oldInfo.getSerial_id());
        temp.setChannel_count(oldInfo.getChannel_count());
        // The list's own device was disconnected just before this, so only the temporary device
        // tries the new password.
        DeviceWrapper tempWrapper = DeviceListManager.getDefault().createTemporaryDevice(temp, true);
        tempWrapper.getDevice().registerEventCallback(new DeviceEventCallback() {
            // A connected state can be reported more than once; the flag lets only the first state
            // 6 go on to the server.
            private final AtomicBoolean mConnected = new AtomicBoolean(false);

            @Override
            public int onRegisterParamGet() {
                return 1;
            }

            @Override
            public void onConnectChanged(MonitorDevice device, int state, int errCode) {
                super.onConnectChanged(device, state, errCode);
                // With the view gone the test is abandoned and the callback removed.
                if (getView() == null) {
                    tempWrapper.getDevice().unregisterEventCallback(this);
                    return;
                }
                int toast = 0;
                switch (state) {
                    // The callback is removed before the server call, so no later state of the
                    // test device reaches it.
                    case 6:
                        if (mConnected.getAndSet(true) || mListHelper == null) {
                            return;
                        }
                        tempWrapper.getDevice().unregisterEventCallback(this);
                        mListHelper.modifyServerPassword(wrapper, password, 1, command -> mHandler.post(() -> {
                            if (command.result == 1) {
                                // The list's device takes the login the device accepted and
                                // connects with it again.
                                oldInfo.setDevice_password(password);
                                // The verify value made for the test device is kept, so the stored
                                // login matches what the device accepted.
                                oldInfo.setVerify(temp.getVerify());
                                wrapper.updateInfo(oldInfo);
                                wrapper.setConnectDescription(SrcStringManager.SRC_myDevice_connection);
                                wrapper.getDevice().connect();
                            }
                            if (getView() != null) {
                                getView().handleModifyPwdToServerResult(command.result == 1, wrapper, 0);
                            }
                        }));
                        return;
                    // States 2, 17, 10 and 11 end the test with a toast; any other state keeps
                    // waiting with the callback still registered.
                    case 2:
                    case 17:
                        toast = SrcStringManager.SRC_myDevice_deviceStatus_authFail;
                        break;
                    case 10:
                        toast = SrcStringManager.SRC_play_error_tips_2;
                        break;
                    case 11:
                        toast = SrcStringManager.SRC_connection_timeout;
                        break;
                    default:
                        return;
                }
                tempWrapper.getDevice().unregisterEventCallback(this);
                int message = toast;
                mHandler.post(() -> {
                    if (getView() != null) {
                        getView().hideLoadingDialog();
                        getView().showBlackWhiteToast(message);
                    }
                });
            }
        });
        // Connect is called only after the callback is registered, so the callback sees every
        // state from the start.
        tempWrapper.getDevice().connect();
    }

    @Override
    public void move2ListHeader(DeviceWrapper wrapper) {
        if (mListHelper == null) {
            return;
        }
        // The helper reorders the list and reports through this listener; only the refresh and the
        // failure value are used.
        mListHelper.resortListOrder(wrapper, new OnListChangedListener() {
            @Override
            public void onRefreshCompleted(int index, boolean scrollRecord) {
                mHandler.post(() -> {
                    if (getView() != null) {
                        getView().handleRefreshListData(new ArrayList<>(DeviceListManager.getDefault().getList()), true);
                    }
                });
            }

            @Override
            public void onCommandResult(int value) {
                if (value == DeviceListHelper.MOVE_2_LIST_TOP_FAILED) {
                    mHandler.post(() -> {
                        if (getView() != null) {
                            getView().move2ListHearerFailed();
                        }
                    });
                }
            }
        });
    }

    // ---------------------------------------------------------------------------------------
    // "more" menu
    // ---------------------------------------------------------------------------------------

    @Override
    public boolean supportAlarmPush(DeviceWrapper wrapper) {
        // Every condition must hold; for example, a shared device, or one never connected, gives
        // false.
        return !wrapper.isTuyaDevice() && !OpenAPIManager.getInstance().isLocalMode()
                && wrapper.hasConnectedBefore() && !wrapper.isIPDDNSDev()
                && !wrapper.isTemporaryDev() && !wrapper.isFromShare()
                && !wrapper.isCChipDevice() && !wrapper.getLTE().isLimitByUsingOtherCard()
                && UserCache.getInstance().isReceivePushEnabled();
    }

    @Override
    public boolean supportShareManager(DeviceWrapper wrapper) {
        // Shares of the app's own devices are managed under "me"; only third-party platform
        // devices have their own share manager.
        return wrapper.isTuyaDevice() && !wrapper.isFromShare();
    }

    @Override
    public boolean supportSetting(DeviceWrapper wrapper) {
        // A shared device also needs isAllow(8).
        return !wrapper.isTuyaDevice() && !JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()
                && (!wrapper.isFromShare() || wrapper.getShare().isAllow(8));
    }

    @Override
    public boolean supportEdit(DeviceWrapper wrapper) {
        return !wrapper.isFromShare() && !wrapper.isTemporaryDev() && !wrapper.isTuyaDevice()
                && !OpenAPIManager.getInstance().isLocalMode();
    }

    @Override
    public boolean supportTamperAlarm(DeviceWrapper wrapper) {
        Options options = wrapper.getDevice().getOptions();
        // isGot makes sure the options have been read before the tamper value is asked for.
        return !wrapper.isFromShare() && options != null && options.isGot() && options.getTamperAlarm(true) != null;
    }

    @Override
    public boolean enableTamperAlarm(DeviceWrapper wrapper) {
        Options options = wrapper.getDevice().getOptions();
        // Boolean.TRUE.equals treats a null answer as off.
        return options != null && Boolean.TRUE.equals(options.getTamperAlarm(true));
    }

    @Override
    public void refreshDevPushStatus(DeviceWrapper wrapper, Boolean enable, CommandResultListener listener) {
        String uid = wrapper.getUID();
        // For example, with no network the listener gets -1 after 1000 ms, so the caller sees a
        // failure.
        if (getContext() != null && !NetworkUtil.isNetworkConnected(getContext())) {
            // Without a network nothing can change; the switch goes back after a moment.
            mHandler.postDelayed(() -> {
                if (listener != null) {
                    listener.onCommandResult(uid, -1, 0);
                }
            }, 1000);
            return;
        }
        // Null only queries the mapping, true maps and false unmaps; each reports 0 or -1 and then
        // the mapped state as 1 or 0.
        if (enable == null) {
            wrapper.checkMappingStatus(succeed -> mHandler.post(() -> {
                if (listener != null) {
                    listener.onCommandResult(uid, succeed ? 0 : -1, Boolean.TRUE.equals(wrapper.isMapped()) ? 1 : 0);
                }
            }));
            return;
        }
        if (enable) {
            wrapper.mapping(succeed -> mHandler.post(() -> {
                if (listener != null) {
                    listener.onCommandResult(uid, succeed ? 0 : -1, Boolean.TRUE.equals(wrapper.isMapped()) ? 1 : 0);
                }
            }));
        } else {
            wrapper.unMapping(succeed -> mHandler.post(() -> {
                if (listener != null) {
                    listener.onCommandResult(uid, succeed ? 0 : -1, Boolean.TRUE.equals(wrapper.isMapped()) ? 1 : 0);
                }
            }));
        }
    }

    /**
     * The listener gets 1 when the device took the new state and 0 when it did not.
     */
    @Override
    public void refreshDevTamperAlarmStatus(DeviceWrapper wrapper, boolean enable, CommandResultListener listener) {
        String uid = wrapper.getUID();
        SetOptionSession session = wrapper.getDevice().getOptions().newSetSession();
        session.enableChannelSetting(0);
        int result = session.usePassword().closeAfterFinish().enableTamperAlarm(enable).enableCombine(true)
                .addListener((device, status, error, value) -> mHandler.post(() -> {
                    if (status != 0 && getView() != null) {
                        getView().showToast(SrcStringManager.SRC_devicesetting_setup_fail);
                    }
                    if (listener != null) {
                        listener.onCommandResult(uid, status == 0 ? 1 : 0, status);
                    }
                })).commit();
        // A commit that was not sent reports 0 at once, with the commit result as its last value.
        if (result != 0 && listener != null) {
            listener.onCommandResult(uid, 0, result);
        }
    }

    // ---------------------------------------------------------------------------------------
    // cloud
    // ---------------------------------------------------------------------------------------

    @Override
    public void bindCloud2Dev(DeviceWrapper wrapper, int channel) {
        if (mListHelper == null || getView() == null) {
            return;
        }
        getView().showLoadingDialog();
        mListHelper.bindCloud(wrapper, channel, command -> mHandler.post(() -> {
            if (getView() == null) {
                return;
            }
            getView().hideLoadingDialog();
            if (command.type == DeviceListHelper.SHOW_SYNC_CLOUD_STATE_PROMPT) {
                // Sync result 1 gives prompt 4, and any other result gives 5.
                getView().remindCloudMessage(wrapper, channel, command.result == 1 ? 4 : 5);
            } else if (command.type == DeviceListHelper.SHOW_BIND_CLOUD_PROMPT) {
                BaseInfo info = command.extras != null ? (BaseInfo) command.extras[0] : null;
                // Bind error 3714 shows the bound-elsewhere toast; any other bind failure gives
                // prompt 5.
                if (info != null && info.getError() == 3714) {
                    getView().showToast(SrcStringManager.SRC_device_bound_unbindAndRetry);
                } else {
                    getView().remindCloudMessage(wrapper, channel, 5);
                }
            }
        }));
    }

    @Override
    public void bindPromotionCloud2Dev(DeviceWrapper wrapper, GoodsInfo goodsInfo) {
        if (mListHelper != null) {
            // The helper's commands go to mListViewListener, so their results arrive in
            // handleViewCommand like every other prompt.
            mListHelper.bindPromotionCloud(wrapper, goodsInfo, mListViewListener);
        }
    }

    @Override
    public void bindPromotionAdCloudDev(DeviceWrapper wrapper) {
        if (mListHelper != null) {
            mListHelper.bindPromotionAdCloud(wrapper, mListViewListener);
        }
    }

    @Override
    public Bundle handleDevBuyCloud(DeviceWrapper wrapper, int channel) {
        Bundle bundle = createDeviceBundle(wrapper, channel);
        bundle.putInt("from", 12);
        return bundle;
    }

    @Override
    public Bundle handleDevCloudRenewal(DeviceWrapper wrapper, int channel) {
        Bundle bundle = createDeviceBundle(wrapper, channel);
        bundle.putInt("from", 24);
        // The refer tag marks that the store was opened from a cloud expiry on the device list.
        bundle.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_DEVICE_LIST_CLOUD_EXPIRE.referTag);
        return bundle;
    }

    @Override
    public Bundle handleOpenDevCloud(DeviceWrapper wrapper, int channel) {
        mOperateDevice = wrapper;
        Bundle bundle = createDeviceBundle(wrapper, channel);
        bundle.putInt("from", 6);
        return bundle;
    }

    @Override
    public Bundle handleDevCloudBind(DeviceWrapper wrapper) {
        // The first bought channel, or 0 when none is bought.
        return createDeviceBundle(wrapper, Math.max(wrapper.getCloud().findFirstBoughtChannel(), 0));
    }

    // ---------------------------------------------------------------------------------------
    // firmware
    // ---------------------------------------------------------------------------------------

    @Override
    public void checkFirmwareUpdate(String deviceId) {
        if (mListHelper != null) {
            mListHelper.checkUpgradeFW(deviceId);
        }
    }

    @Override
    public void handleFirmwareUpdate(DeviceWrapper wrapper, String deviceId) {
        if (mListHelper != null) {
            mListHelper.performUpgradeFW(wrapper, deviceId);
        }
    }

    // ---------------------------------------------------------------------------------------
    // adverts
    // ---------------------------------------------------------------------------------------

    @Override
    public void loadSelfAd() {
        if (mListHelper != null && getContext() != null) {
            mListHelper.getAD(getContext(), 1);
        }
    }

    @Override
    public void loadBottomSelfAd() {
        if (mListHelper != null && getContext() != null) {
            mListHelper.getBottomAd(getContext());
        }
    }

    @Override
    public void loadBottomFloatAd(ViewGroup container) {
        if (container == null || getContext() == null) {
            return;
        }
        // Created once and reused; a null from ADService hides the container.
        if (mBottomFloatAd == null) {
            mBottomFloatAd = ADService.obtain(getContext(), ADTYPE.NATIVE);
            if (mBottomFloatAd == null) {
                container.setVisibility(View.GONE);
                return;
            }
            mBottomFloatAd.setAdListener(new SimpleAdListener() {
                @Override
                public void onAttachView(Object... views) {
                    // Old views are removed first so a reload does not stack adverts; the
                    // container is shown only if at least one view was added.
                    container.removeAllViews();
                    for (Object view : views) {
                        if (view instanceof View) {
                            container.addView((View) view);
                        }
                    }
                    container.setVisibility(container.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onAdFailed(boolean inSDK, String error) {
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                }

                @Override
                public void onAdDismissed() {
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                }
            });
        }
        // A load already running is not started again.
        if (!mBottomFloatAd.isLoading()) {
            mBottomFloatAd.load();
        }
    }

    @Override
    public IAD loadNativeAd(Activity activity) {
        return ADService.obtain(activity, ADTYPE.NATIVE);
    }

    @Override
    public boolean canShowBottomSelfBannerAd(int cloudVersion) {
        // Only an answer of the server (1 or more) with devices in the list makes a banner.
        return cloudVersion > 0 && DeviceListManager.getDefault().getListSize() > 0;
    }

    @Override
    public boolean isConfigLoadNativeBannerAd() {
        // The advert settings are the cached JSON; an empty cache means no native banner.
        String adCache = HabitCache.getAdvertCache();
        if (TextUtils.isEmpty(adCache)) {
            return false;
        }
        AdShowDetail detail = JAGson.getInstance().fromJson(adCache, AdShowDetail.class);
        return detail != null && detail.getDevTopBanner() == 3 && DisplayUtil.Init_TOPON == 1;
    }

    @Override
    public void getAdvertCustomize(List<DeviceWrapper> wrappers, boolean onlyAddDevice) {
        // Nothing is asked for without a helper or with no devices.
        if (mListHelper != null && wrappers != null && !wrappers.isEmpty()) {
            mListHelper.getAdvertisementUrl(wrappers, onlyAddDevice);
        }
    }

    // ---------------------------------------------------------------------------------------
    // statistics
    // ---------------------------------------------------------------------------------------

    /**
     * kind: 1 free-cloud activity panel, 2 promotion package, 3 4G recharge prompt.
     */
    @Override
    public void upLoadADDialogLog(DeviceWrapper wrapper, String entrance, int kind) {
        CommonANSLogger logger = new CommonANSLogger() {
            @Override
            public String getSource() {
                return "DeviceListDialog";
            }
        };
        fillDeviceLog(logger, wrapper);
        if (!TextUtils.isEmpty(entrance)) {
            logger.EntranceName(entrance);
        }
        // Every kind other than 1 and 2 is logged as 4GRecharge.
        logger.Msg(kind == 1 ? "ActivePanel" : kind == 2 ? "PromotionCloud" : "4GRecharge");
        logger.upload();
    }

    @Override
    public void uploadRenewalRemindLog(DeviceWrapper wrapper, int channel, boolean isCloud, boolean isFree,
                                       int day, String packageName, String action) {
        CommonANSLogger logger = new CommonANSLogger() {
            @Override
            public String getSource() {
                return "RenewalRemind";
            }
        };
        fillDeviceLog(logger, wrapper);
        logger.Status(isCloud ? "cloud" : "4G");
        // Channels are logged from 1; for example, channel 0, free, package "Basic", day 3 gives
        // "free Basic channel 1 day 3".
        logger.msg((isFree ? "free " : "") + packageName + " channel " + (channel + 1) + " day " + day);
        logger.Msg(action);
        logger.upload();
    }

    private void fillDeviceLog(CommonANSLogger logger, DeviceWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        logger.DeviceID(wrapper.getUID());
        logger.Model(wrapper.getModel());
        logger.DeviceType(wrapper.getDeviceTypeName());
        logger.ChannelCnt(wrapper.getChannelCount());
        // The net type is 0 for any multi-channel device, otherwise 2 for 4G and 1 for the rest.
        logger.DeviceNetType(wrapper.getChannelCount() > 1 ? 0 : (wrapper.getLTE().isSupport() ? 2 : 1));
        if (wrapper.getInfo() != null) {
            logger.Ability(wrapper.getInfo().getCapabilities(), false);
        }
    }

    // ---------------------------------------------------------------------------------------
    // unread messages
    // ---------------------------------------------------------------------------------------

    @Override
    public void updateDeviceListUnreadCount() {
        if (mListHelper != null) {
            mListHelper.updateDeviceListUnreadCount();
        }
    }

    @Override
    public void updateUnreadCountUi() {
        // A static call that does not depend on this presenter's helper.
        DeviceListHelper.updateUnreadCountUi();
    }
}
