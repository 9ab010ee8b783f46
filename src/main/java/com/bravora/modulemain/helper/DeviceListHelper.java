/*
 * Drives the device list screen. It takes the device wrappers handed in on each refresh, connects
 * the pre-connect ones, and reacts to connect and option-fetch results. Every outcome becomes a
 * ViewCommand sent to the ListViewListener given to init. Pending prompts are stored per connect
 * key in WaitParam entries: handleRefreshList, checkCloudList and the connectAndWait4 calls arm
 * them, and later connect-success, connect-failure or option results consume them. Firmware
 * candidates collect in mCheckFWMap and go to the server as one batch once every entry is filled.
 * It also fetches list adverts, syncs temporary devices through a DeviceTaskManager chain and
 * reports expiring cloud and LTE services; init must come first and destroy tears the state down.
 */
package com.bravora.modulemain.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.ad.ADService;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.option.GetOptionSession;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.dev.TaskBindLinkVisual;
import com.dalvafen.device.task.http.TaskGetDeviceInfoOnServerV2;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseDeviceController;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.ActivityDetailInfo;
import com.dalvafen.http.pojo.cloud.ActivityParticipateInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.CloudServiceInfoList;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.cloud.LocalCloudServiceInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfoList;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DeviceCheckFWInfo;
import com.dalvafen.http.pojo.device.DeviceFWInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceNvrUpdateInfo;
import com.dalvafen.http.pojo.device.IPDeviceInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.http.pojo.helpcenter.AppServiceInfo;
import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.http.pojo.user.PrivateStoreInfo;
import com.dalvafen.http.pojo.user.SignLvInfo;
import com.dalvafen.modulelist.absInterface.DisplayOption;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.cache.helpcenter.HelpCenterInfoCache;
import com.dalvafen.modulelist.helper.wrapper.CloudHelper;
import com.dalvafen.modulelist.listener.ListChangedCallback;
import com.dalvafen.modulelist.listener.OnListChangedListener;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.HelpCenterUtils;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.data.DeviceBelongInfo;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.log.JALog;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.Opt;
import com.bravora.modulemain.event.CloudRefreshEvent;
import com.bravora.modulemain.helper.log.DeviceListLoggerV2;
import com.bravora.modulemain.listenner.ListViewListener;
import com.bravora.modulemain.pojo.GetUserContactResp;
import com.bravora.modulemain.pojo.GetUserContractInfo;
import com.bravora.modulemain.pojo.ViewCommand;
import com.bravora.modulemain.pojo.WaitParam;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements OnTaskChangedListener to receive results from the bind task it starts. It also
 * implements CommandResultListener, so the whole helper can be installed as each device
 * connector's status callback in handleRefreshList. The overridden handleConnectStatus is the
 * callback that does real work there; the other overrides are empty.
 */
public class DeviceListHelper implements OnTaskChangedListener, CommandResultListener {

    private static final String TAG = "ListHelperV21";

    /**
     * The int constants that follow are stored as ViewCommand.type and passed to the listener to
     * pick which refresh or prompt to show. They are not declared in numeric order, and more of
     * them appear further down the class. Each value is distinct, so search the whole class for a
     * number before adding a new one.
     */
    public static final int NOTIFY_LIST_ITEM = 1;
    public static final int SHOW_ENABLE_CLOUD_UPLOAD_PROMPT = 3;
    public static final int SHOW_BUY_CLOUD_PROMPT = 4;
    public static final int SHOW_ENABLE_MOTION_PROMPT = 5;
    public static final int SHOW_MODIFY_PASSWORD_PROMPT = 17;
    public static final int AD_AVAILABLE = 2;
    public static final int AD_EMPTY_OR_FAILED = 18;
    public static final int SHOW_LTE_GETTING_RESULT = 19;
    public static final int SHOW_LTE_USE_OTHER_CARD_PROMPT = 21;
    public static final int SHOW_LTE_RECHARGE_PROMPT = 20;
    public static final int SHOW_DEVICE_OFFLINE_CANNOT_BUY_CLOUD = 22;
    public static final int SHOW_DEVICE_BIND_LV_LTE_UPDATE_PROMPT = 23;
    public static final int HIDE_DEVICE_BIND_LV_LTE_UPDATE_PROMPT = 24;
    public static final int SHOW_DEVICE_BIND_LV_LTE_UPDATE_REFLESH = 25;
    public static final int SHOW_LTE_LIMIT_TO_USE_OTHER_CARD_PROMPT = 26;

    public static final int SHOW_AUTO_BIND_CLOUD_FAILED_PROMPT = 8;
    public static final int SHOW_SYNC_CLOUD_STATE_PROMPT = 11;
    public static final int SHOW_BIND_CLOUD_PROMPT = 12;
    public static final int SHOW_DELETE_DEVICE_PROMPT = 13;

    public static final int UPDATE_DEVICE_LIST_WHEN_PWD_CHANGE = 27;
    public static final int SHOW_AD_CLOUD_PROMPT = 30;
    public static final int SHOW_AD_CLOUD_RESULT_PROMPT = 31;
    public static final int MOVE_2_LIST_TOP_FAILED = 28;
    public static final int SHOW_4G_QR_CODE_REMIND = 29;
    /**
     * Holds the temporary device read by the GET_TEMP_DEVICE_LIST step of the sync chain. doTask
     * then passes it to ADD_TO_SERVER and reads its id for DELETE_TEMP_DEVICE. It is created
     * lazily in the task callback, overwritten by each list result, and nulled in destroy.
     */
    private DeviceSetupInfo mSetupInfo;
    private BaseTask mBindLvTask;
    /**
     * Bind task started by execBindLvLteTask when third-party parameters report third channel "2".
     * A new one is not created while the previous one is still running.
     */
    private BaseTask mBindLvLteTask;
    private BaseTask mThirdParamTask;
    /**
     * Created lazily by startSyncTempDevice2Server and reused for every later sync. It steps
     * through the temp-device tags via nextTask and doTask; destroy clears and drops it.
     */
    private DeviceTaskManager mTaskManager;

    /**
     * Holds the wrappers that handleAttachList has not processed yet since the last refresh.
     * handleRefreshList replaces the contents, and handleAttachList removes a wrapper as it
     * handles it, so attach work runs at most once per device per refresh. The constructor adds a
     * single null entry, so every real wrapper is ignored until the first refresh.
     */
    private final List<DeviceWrapper> mAttachList = new ArrayList<>();

    private SettingSharePreferencesManager mSpManager;
    private Activity mActivity;
    private ListViewListener mListener;

    /** 是否搜索过，以免重复刷新重复搜索 **/
    private boolean mIsCloudChecked = false;

    /** 是否已获取过广告 **/
    private boolean mIsADGot = false;
    /**
     * Set once the bottom advert request returns code 1. After that, getAD with position 2 replays
     * the cached mAD2, or reports empty, without asking the server again.
     */
    private boolean mIsAD2Got = false;
    private boolean mIsADHubGot = false;

    /**
     * Set to true at the end of the first non-empty handleRefreshList. checkFirmware returns at
     * once afterwards, so firmware candidates are gathered only during the first refresh after
     * construction.
     */
    private boolean mIsNVRFixChecked = false;
    private NvrUpdateHelper mNVRUpdateHelper;

    /**
     * Maps device id to firmware details for the next server version check. checkFirmware stores
     * empty placeholders, and handleOptionGot replaces them with filled ones. Connect or option
     * failures remove entries. handleReady2CheckFW sends the batch only when every remaining entry
     * carries a device serial.
     */
    private final ConcurrentHashMap<String, DeviceFWInfo> mCheckFWMap = new ConcurrentHashMap<>();
    /**
     * Device serials that the server flagged as having new firmware with a forced update.
     * checkUpgradeFW prompts for them one at a time and removes each as it is handled.
     */
    private List<String> mUpgradeFWList;
    /**
     * Guards against more than one upgrade prompt or upgrade session at a time. checkUpgradeFW and
     * performUpgradeFW both return early while it is set.
     */
    private boolean mIsFWUpgrading = false;

    /**
     * Wall-clock millis at which the temp-device sync last started. syncTempDeviceToServer skips
     * any call within 30 s of it. The ADD_TO_SERVER timeout resets it to 0 so the next refresh can
     * start the sync again.
     */
    private long mTimeOfLastSync;

    /**
     * Per-connect-key prompt flags. A value of 0 or more means a prompt is armed and waiting for a
     * connect or option result, and -1 means it has been consumed. Entries are created on first
     * access and stay until destroy.
     */
    private final HashMap<String, WaitParam> mWaitMap = new HashMap<>();

    private ArrayList<ADInfo.DataBean> mTopAdList;
    private ArrayList<ADInfo.DataBean> mBottomAdList;
    /**
     * Wraps mTopAdList once a successful top-advert response arrives. While it is null, a repeated
     * getAD reports AD_EMPTY_OR_FAILED instead of AD_AVAILABLE.
     */
    private ADInfo mAD1;
    private ADInfo mAD2;
    private ADInfo mAD3;

    /**
     * Item list for getBottomAd only. That method rebuilds this list and mAD3 on every successful
     * call and does not cache between calls.
     */
    private ArrayList<ADInfo.DataBean> mAdBottomList;

    /**
     * Becomes true when checkCloudList finds a device with bought cloud channels that looks
     * offline and is not new. handleConnectSuccess uses it to choose the offline-migration prompt.
     * reset clears it.
     */
    private boolean mOfflineCloudDeviceExist;

    /**
     * false代表本地AP进入
     */
    private static final boolean sLocalMode = OpenAPIManager.getInstance().isLocalMode();

    /**
     * One connection logger per connect key. handleConnectResult replaces the entry at each
     * connect start, so the success, dormancy or failure records that follow belong to that
     * attempt.
     */
    private final ConcurrentHashMap<String, DeviceListLoggerV2> mDeviceListLoggerMap = new ConcurrentHashMap<>();

    /**
     * Obtained once in init. Whether it is null changes the promotion rule in checkCloudList.
     */
    private IAD mRewardAD;

    /**
     * Cap on how many non-null wrappers, counted from the start of the device list, contribute to
     * the total unread badge.
     */
    private static final int UNREAD_MESSAGE_TOP_DEVICE_COUNT = 5;

    /**
     * Temporary wrappers created by handleConnectStatus for an empty-password login, keyed by UID.
     * While an entry exists, no second attempt starts for that device. The entry is removed when
     * the attempt stops, and destroy releases any that remain.
     */
    private final ConcurrentHashMap<String, DeviceWrapper> mEmptyPwdConnectDevs = new ConcurrentHashMap<>();

    //1:have got 0 in getting -1 no
    private int mGotAdvertCustomize = -1;

    /**
     * Main-looper handler used for delayed reconnects. destroy removes every pending callback so
     * queued reconnects do not fire after teardown.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Country code from the activity locale, or "CN" if reading it throws. It stays null when init
     * runs with a finishing activity. checkSupportStore uses it to pick the regional app service
     * info.
     */
    private String area;

    public static final int SHOW_BUY_PROMOTION_CLOUD_PROMPT = 6;
    public static final int SHOW_BUY_PROMOTION_CLOUD_RESULT_PROMPT = 7;

    public static final int UPDATE_DEVICE_IOT_USE_INFO = 33;
    public static final int UPDATE_DEVICE_IOT_USE_DIALOG = 34;
    public static final int REMIND_CLOUD_SERVICE_EXPIRE_SOON = 35;
    public static final int REMIND_LTE_SERVICE_EXPIRE_SOON = 36;
    public static final int SHOW_CLOUD_SERVICE_EXPIRED = 37;
    public static final int SHOW_LTE_SERVICE_EXPIRED = 38;
    public static final int SHOW_NEW_DEVICE_AD_CLOUD_RESULT_PROMPT = 39;
    public static final int SHOW_BATTERY_CLOUD_RESULT_PROMPT = 40;
    public static final int SHOW_MIGRATE_CLOUD_PROMPT = 9;
    public static final int SHOW_MIGRATE_OFFLINE_CLOUD_PROMPT = 10;

    public static final int NOTIFY_LIST = 0;

    public static final int FOUND_A_DEVICE_NEED_TO_UPGRADE_FW = 14;
    public static final int SHOW_UPGRADE_FIRMWARE_PROMPT_OK = 15;

    public static final int SHOW_ADVERT_CUSTOMIZE_PROMPT = 32;

    public DeviceListHelper() {
        mAttachList.add(null);
    }

    /**
     * Returns the WaitParam for a key, creating and storing a fresh one on first use. Callers
     * change fields on the returned object directly, so the changes persist in mWaitMap.
     */
    private WaitParam getWaitParam(String connectKey) {
        WaitParam waitParam = mWaitMap.get(connectKey);
        if (waitParam == null) {
            waitParam = new WaitParam();
            mWaitMap.put(connectKey, waitParam);
        }
        return waitParam;
    }

    /**
     * Returns the logger registered for the key, or creates and stores an empty one. A connect
     * result that arrives without a logged connect start therefore still gets a logger, but it has
     * none of the device details filled in.
     */
    private DeviceListLoggerV2 getDeviceListLogger(String connectKey) {
        DeviceListLoggerV2 deviceListLogger = mDeviceListLoggerMap.get(connectKey);
        if(deviceListLogger == null){
            deviceListLogger = new DeviceListLoggerV2();
            mDeviceListLoggerMap.put(connectKey,deviceListLogger);
        }
        return deviceListLogger;
    }

    public void init(Activity activity, FragmentManager manager, ListViewListener listener) {
        init(activity, manager, listener, false);
    }

    /**
     * Stores the activity and listener that every later callback reports to. The reward advert and
     * the NVR update helper are created only if absent, so repeated init calls keep the existing
     * instances. Passing nvr as true skips creating the NVR helper entirely, which turns off NVR
     * firmware checks for this instance.
     */
    public void init(Activity activity, FragmentManager manager, ListViewListener listener, boolean nvr) {
        mActivity = activity;
        mListener = listener;

        if (mRewardAD == null) {
            mRewardAD = ADService.obtain(activity, ADTYPE.CLOUD_REWARD);
        }

        if (!nvr) {
            if (mNVRUpdateHelper == null) {
                // The NVR helper reports devices whose fix failed. Each uid still in the device
                // list gets its NVRFixFailed flag set, and unknown uids are ignored. If at least
                // one matched, a single whole-list refresh is sent: wrapper null, type 0, which is
                // NOTIFY_LIST.
                mNVRUpdateHelper = new NvrUpdateHelper(mActivity, manager, (fixFailedList) -> {
                    if (fixFailedList == null || fixFailedList.isEmpty()) {
                        return;
                    }
                    boolean hasRemove = false;
                    for (String uid : fixFailedList) {
                        DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(uid);
                        if (wrapper == null) {
                            continue;
                        }
                        hasRemove = true;
                        wrapper.setNVRFixFailed(true);
                    }
                    if (hasRemove && mListener != null) {
                        mListener.onListViewCallback(createViewCommand(null, 0, 0, 0));
                    }
                });
            }
        }
        // The locale is read only while the activity is alive. Any exception falls back to "CN" so
        // later store lookups still have a region.
        if (mActivity != null && !mActivity.isFinishing()) {
            try {
                area = mActivity.getResources().getConfiguration().locale.getCountry();
            } catch (Exception e) {
                area = "CN";
            }
        }

    }

    public void destroy() {
        destroy(false);
    }

    /**
     * With close false, the call also disconnects pre-connect devices, releases the NVR helper and
     * stops model uploads. With close true, those stay alive. Both paths release tasks and handler
     * callbacks and clear advert lists, firmware state, wait flags, loggers and temporary
     * wrappers. The static ad-cloud flag is also reset so a later instance can show that prompt
     * again.
     */
    public void destroy(boolean close) {
        if (!close) {
            if (mNVRUpdateHelper != null) {
                mNVRUpdateHelper.release();
                mNVRUpdateHelper = null;
            }
            // Detaching the connector callback set in handleRefreshList stops status events
            // reaching this helper after teardown. Options are cleared so the next session fetches
            // them fresh.
            List<DeviceWrapper> allDevices = DeviceListManager.getDefault().getList();
            for (DeviceWrapper wrapper : allDevices) {
                if(wrapper.isPreConnect()) {
                    wrapper.getDevice().disconnect();
                    if(wrapper.getDevice().getOptions() != null) {
                        wrapper.getDevice().getOptions().clearAllOptions();
                    }
                    wrapper.getDevice().getConnector().setConnectStatusCallback(null);
                }
            }

            if (null != mActivity) {
                ModelUploadHelper.getInstance(mActivity.getApplicationContext()).release();
            }

        }
        mSpManager = null;
        mHandler.removeCallbacksAndMessages(null);
        if (mBindLvTask != null) {
            mBindLvTask.release();
            mBindLvTask = null;
        }
        if (mBindLvLteTask != null) {
            mBindLvLteTask.release();
            mBindLvLteTask = null;
        }
        if (mThirdParamTask != null) {
            mThirdParamTask.release();
            mThirdParamTask = null;
        }
        mActivity = null;
        // Leaves the attach list empty, so handleAttachList returns early for every wrapper until
        // the next handleRefreshList.
        mAttachList.clear();
        if (mTopAdList != null) {
            mTopAdList.clear();
            mTopAdList = null;
        }
        if (mBottomAdList != null) {
            mBottomAdList.clear();
            mBottomAdList = null;
        }
        mSetupInfo = null;
        if (mTaskManager != null) {
            mTaskManager.clearTask();
            mTaskManager = null;
        }
        mCheckFWMap.clear();
        if (mUpgradeFWList != null) {
            mUpgradeFWList.clear();
            mUpgradeFWList = null;
        }
        mWaitMap.clear();

        sIsGotAdCloudActiveDetails = false;

        mDeviceListLoggerMap.clear();

        if(!mEmptyPwdConnectDevs.isEmpty()){
            for(String uid:mEmptyPwdConnectDevs.keySet()){
                DeviceWrapper wrapper = mEmptyPwdConnectDevs.get(uid);
                if(wrapper != null){
                    wrapper.release();
                }
            }
            mEmptyPwdConnectDevs.clear();
        }
    }

    /**
     * Becoming active retries any pending forced-upgrade prompt. The null argument removes no
     * entry. The NVR helper is also told whether the screen has focus.
     */
    public void onActiveChanged(boolean isActive) {
        if (isActive) {
            checkUpgradeFW(null);
        }
        if (mNVRUpdateHelper != null) {
            mNVRUpdateHelper.setFocus(isActive);
        }

    }

    /**
     * Re-arms the first-time cloud checks. The next handleRefreshList then runs checkCloudList
     * with mIsCloudChecked false, which arms the motion, promotion and expiry prompts again.
     */
    public void reset() {
        mIsCloudChecked = false;
        mOfflineCloudDeviceExist = false;
    }

    /**
     * Runs once per device per refresh, when the list attaches its view. It refreshes unread
     * counts and thumbnails, checks online status for devices that are not pre-connect, and
     * fetches customer-service support. Each step reports back through NOTIFY_LIST_ITEM.
     */
    public void handleAttachList(DeviceWrapper wrapper) {
        // Membership in mAttachList means this wrapper has not yet been handled since the last
        // refresh. Removing it below makes any repeated attach for the same wrapper return here.
        if (!mAttachList.contains(wrapper)) {
            Log.d(TAG, "already attach: " + wrapper.getInfo().getEseeid());
            return;
        }
        mAttachList.remove(wrapper);
        Log.d(TAG, "Attach: " + wrapper.getInfo().getEseeid());

        // 此段代码负责更新最近接收到的警报信息，在本地AP情况下禁用
        if(!sLocalMode) {
            if (wrapper.getAlarm().isSupportContainsShare()) {
                // 检查未读消息数，并按需更新各通道缩略图
                wrapper.getAlarm().checkUnreadCount(new CommandResultListener() {
                    @Override
                    public void onCommandResult(String connectKey, int result, int msgType) {
                        if (mListener != null) {
                            mListener.onListViewCallback(createViewCommand(wrapper, 0, NOTIFY_LIST_ITEM, 0));
                        }

                        // Thumbnails are only refreshed for devices that have connected before and
                        // are not triple-camera. Worked example: with the last update at time T, a
                        // check at T plus 4 minutes returns (240000 ≤ 300000 ms), while one at T
                        // plus 6 minutes updates. A timestamp of 0 means no earlier update, so the
                        // update always goes ahead.
                        if(wrapper.hasConnectedBefore() && !wrapper.isTripleCameraDevice()){
                            long timestamp = wrapper.getAlarm().getLastUpdateMessageThumbTimestamp();
                            //距离上次还没到5分钟不更新
                            if(timestamp != 0 && System.currentTimeMillis() - timestamp <= 5*60*1000){
                                return;
                            }
                            // Requests a thumbnail per channel. Each channel's result refreshes
                            // the item and carries msgType in the channel slot of the command.
                            for(int i = 0; i < wrapper.getChannelCount(); ++i){
                                wrapper.getAlarm().tryUpdateThumb(new CommandResultListener() {
                                    @Override
                                    public void onCommandResult(String connectKey, int result, int msgType) {
                                        if (mListener != null) {
                                            mListener.onListViewCallback(createViewCommand(wrapper, 0, NOTIFY_LIST_ITEM, msgType));
                                        }
                                    }
                                },i);
                            }

                        }
                    }
                }, false);
            }
        }

        // 非预连接设备检查在线状态
        if(!wrapper.isPreConnect()){
            wrapper.checkOnlineStatus(new CommandResultListener() {
                @Override
                public void onCommandResult(String connectKey, int result, int type) {
                    // The online check consumes the LTE flow flag armed in handleRefreshList, so
                    // whichever result comes first asks for expiry reminders. When used flow is
                    // still unknown (-1), traffic is queried, and the list item is refreshed only
                    // when the check result is positive.
                    WaitParam waitParam = getWaitParam(connectKey);
                    boolean delay = false;
                    if(waitParam.promptLTEFlowPeriod >= 0) {
                        waitParam.promptLTEFlowPeriod = -1;
                        delay = true;
                    }
                    if(wrapper.getLTE().isSupport() && wrapper.getLTE().getUsedFlow() == -1) {
                        queryLteTraffic(wrapper, false, delay);
                    }
                    if(result > 0) {
                        if (mListener != null) {
                            mListener.onListViewCallback(createViewCommand(wrapper, 0, NOTIFY_LIST_ITEM, 0));
                        }
                    }
                }
            });
        }

        Log.d(TAG, "handleAttachList: "+wrapper.isTuyaDevice()+", "+wrapper.isIPDDNSDev()+", "+wrapper.isDemo());
        // 更新完服务商验证结果后刷新界面
        if (!wrapper.isTuyaDevice() && !wrapper.isIPDDNSDev() && !wrapper.isDemo()) {
            // Tuya, IP-DDNS and demo devices are skipped. For the rest, the support result is
            // stored, but it is forced to false when the ODM settings hide online customer
            // service. The store URL from checkSupportStore is then published for this UID.
            HelpCenterUtils.getInstance().getAndCheckSupportSdk(mActivity.getApplicationContext(), wrapper.getInfo().getEseeid(), isSupportSdk -> {
                wrapper.setSupportServiceSdk(JAODMManager.mJAODMManager.getJaGeneral().getUserSettings().isHideOnlineKf()?false:isSupportSdk);

                CloudRefreshEvent.getInstance().notifyCustomerStoreRefreshResult(wrapper.getUID(), checkSupportStore(wrapper));

                if(mListener != null) {
                    mListener.onListViewCallback(createViewCommand(wrapper, 0, NOTIFY_LIST_ITEM, 0));
                }
            });

        }
    }

    /**
     * Looks up the device's company in the help-center cache, then that company's service entries
     * for the current area. It returns the request URL of the last entry that matches the platform
     * type and source checked below and starts with "http". Because the loop does not stop at a
     * match, later entries override earlier ones. It returns "" when the activity is gone or any
     * lookup is empty.
     */
    public String checkSupportStore(DeviceWrapper wrapper) {
        String store = "";
        if (mActivity == null || mActivity.isFinishing()) {
            return store;
        }
        SupportCenterInfo.DataBean.DeviceBelongListBean deviceBelongInfo = HelpCenterInfoCache.getInstance().cache(mActivity).getSingleDeviceCompanyInfo(wrapper.getUID());

        if (deviceBelongInfo == null) {
            return "";
        }

        AppServiceInfo appServiceInfo = HelpCenterInfoCache.getInstance().cache(mActivity).getAppServiceInfo(area, "" + deviceBelongInfo.getCompany_id());
        if (appServiceInfo == null) {
            return "";
        }

        List<AppServiceInfo.DataBean> listData = appServiceInfo.getData();
        if (listData == null || listData.isEmpty()) {
            return "";
        }
        for (AppServiceInfo.DataBean dataBean : listData) {
            if (dataBean.getPlatform_type() == 2 && dataBean.getPlatform_source() == 4 && dataBean.getPlatform_config() != null
                    && !TextUtils.isEmpty(dataBean.getPlatform_config().getReqUrl())
                    && dataBean.getPlatform_config().getReqUrl().startsWith("http")) {
                store = dataBean.getPlatform_config().getReqUrl();
            }
        }

        return store;
    }

    /**
     * Re-runs connectDevice for each wrapper. Pre-connect devices connect any idle channels, and
     * all others are disconnected.
     */
    public void handleNetworkChanged(List<DeviceWrapper> wrappers, OptionSessionCallback callback) {
        for (DeviceWrapper wrapper : wrappers) {
            connectDevice(wrapper, callback);
        }
    }

    /**
     * The attach list is replaced first, so handleAttachList accepts these wrappers. An empty list
     * returns before the first-refresh flags are set, so the cloud and firmware checks still run
     * on the first non-empty refresh. Every wrapper gets this helper as its connect status
     * callback before connecting, so handleConnectStatus sees the results.
     */
    public void handleRefreshList(Context context, List<DeviceWrapper> wrappers, OptionSessionCallback callback) {
        mAttachList.clear();
        mAttachList.addAll(wrappers);
        if (wrappers.isEmpty()) {
            return;
        }

        for (DeviceWrapper wrapper : wrappers) {
            if (!wrapper.isIPDDNSDev()) {
                checkCloudList(wrapper);
                checkFirmware(wrapper);
                /* 解绑/绑定了云存，且已经检查过的，重新刷新下云存状态 */
                if (mIsCloudChecked) {
                    recheckPromptMotion(wrapper);
                }
                if (wrapper.getLTE().isSupport()) {
                    // Arms the LTE flow flag. The first of handleAttachList's online check,
                    // handleConnectFailed, handleOptionGot or handleOptionFailed to run consumes
                    // it and passes true to queryLteTraffic, which then runs the LTE expiry
                    // reminders.
                    getWaitParam(wrapper.getDevice().getConnectKey()).promptLTEFlowPeriod = 0;
                }
            }
            wrapper.getDevice().getConnector().setConnectStatusCallback(this);
            connectDevice(wrapper, callback);
            forceCheckDeviceLtePackage(wrapper);
        }

        // Set only after the loop, so checkCloudList and checkFirmware see the first-refresh state
        // for every wrapper in this batch.
        mIsCloudChecked = true;
        mIsNVRFixChecked = true;
        if (mNVRUpdateHelper != null && mNVRUpdateHelper.isShouldCheck()) {
            mNVRUpdateHelper.checkDeviceShouldUpdate(0);
        }

        HelpCenterUtils.getInstance().getAllCompanyIdsRefreshTask(mActivity.getApplicationContext());

        // Throttled to one start per 30 s inside syncTempDeviceToServer, so refreshing often does
        // not restart the sync chain.
        syncTempDeviceToServer();
        updateUnreadCountUi();
    }

    /**
     * Applies only when trial packages are enabled, the device supports LTE, its package type is 2
     * and it has no usable package after the trial. A positive result from the package-list
     * comparison refreshes the item.
     */
    private void forceCheckDeviceLtePackage(DeviceWrapper wrapper){
        if(!JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()){
            return;
        }
        LTEAPI lteapi = wrapper.getLTE();
        if(!lteapi.isSupport() || lteapi.getPackageType() != 2 || lteapi.hasCanUsePackAfterOnTrial()){
            return;
        }
        lteapi.judgePackageListChange(false, new CommandResultListener() {
            @Override
            public void onCommandResult(String s, int i, int i1) {
                if(i > 0){
                    if (mListener != null) {
                        mListener.onListViewCallback(createViewCommand(wrapper, 0, NOTIFY_LIST_ITEM, 0));
                    }
                }

            }
        });
    }

    /**
     * The top advert is handled on every call, while the bottom advert is handled only when
     * position is 2. Once a request has returned code 1, the cached result is replayed with result
     * 1 instead of asking again. The success callbacks recheck the flag, so two overlapping
     * requests build only one list.
     */
    public void getAD(Context context, int position) {
        if (mIsADGot) {
            if (mListener != null) {
                if (mAD1 == null) {
                    mListener.onListViewCallback(createViewCommand(null, 1, AD_EMPTY_OR_FAILED, 0));
                } else {
                    mListener.onListViewCallback(createViewCommand(null, 1, AD_AVAILABLE, 0, mAD1,"top"));
                }
            }
        } else {
            OpenAPIManager.getInstance().getUserController().getAdvertisementUrl(null, "eseecloud_deviceList", LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
                @Override
                public void onResultBack(Integer integer, LoginUserInfo loginUserInfo, IOException e) {
                    if (integer == 1) {
                        if (mIsADGot) {
                            return;
                        }
                        mIsADGot = true;
                        if (loginUserInfo != null && loginUserInfo.getList() != null && loginUserInfo.getList().size() > 0) {
                            mTopAdList = new ArrayList<>();
                            for (int i = 0; i < loginUserInfo.getList().size(); i++) {
                                LoginUserInfo.AdvUrlClass advUrlClass = loginUserInfo.getList().get(i);
                                // 有设备列表缓存时，云存、4G广告仅展示给拥有对应设备的用户
                                if (!TextUtils.isEmpty(HabitCache.getDeviceListCache())){
                                    // This filtering runs only when a device list cache exists.
                                    // Type 2 items need a cloud-capable device and type 1 items
                                    // need a 4G device; other types are kept. Without a cache,
                                    // every item is kept.
                                    if (2 == advUrlClass.getAdv_type()) {
                                        if(!HabitCache.getSupportCloudDevice()){
                                            continue;
                                        }
                                    } else if(1 == advUrlClass.getAdv_type()){
                                        if(!HabitCache.getSupport4GDevice()){
                                            continue;
                                        }
                                    }
                                }


                                ADInfo.DataBean dataBean = new ADInfo.DataBean();
                                dataBean.setADImageUrl(advUrlClass.getImg_loadurl());
                                dataBean.setADSkipUrl(advUrlClass.getImg_skipurl());
                                dataBean.setAdvType(advUrlClass.getAdv_type());
                                dataBean.setExDur(System.currentTimeMillis());
                                dataBean.setPosition(1);
                                mTopAdList.add(dataBean);
                            }
                            // Built even if filtering removed every item, so AD_AVAILABLE can be
                            // sent with an empty data list.
                            mAD1 = new ADInfo();
                            mAD1.setData(mTopAdList);
                            if (mListener != null) {
                                mListener.onListViewCallback(createViewCommand(null, integer, AD_AVAILABLE, 0, mAD1, "top"));
                            }
                        } else {
                            if (mListener != null) {
                                mListener.onListViewCallback(createViewCommand(null, integer, AD_EMPTY_OR_FAILED, 0));
                            }
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onListViewCallback(createViewCommand(null, integer, AD_EMPTY_OR_FAILED, 0));
                        }
                    }

                }
            });
        }

        if (position == 2) {
            if (mIsAD2Got) {
                if (mListener != null) {
                    // Checks the item list rather than mAD2. Both are set together when the bottom
                    // response is non-empty, and both stay null when it was empty.
                    if (mBottomAdList == null) {
                        mListener.onListViewCallback(createViewCommand(null, 1, AD_EMPTY_OR_FAILED, 0));
                    } else {
                        mListener.onListViewCallback(createViewCommand(null, 1, AD_AVAILABLE, 0, mAD2,"bottom"));
                    }
                }
            } else {
                OpenAPIManager.getInstance().getUserController().getAdvertisementUrl(null, "eseecloud_deviceList2", LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer integer, LoginUserInfo loginUserInfo, IOException e) {
                        if (integer == 1) {
                            if (mIsAD2Got) {
                                return;
                            }
                            mIsAD2Got = true;
                            if (loginUserInfo != null && loginUserInfo.getList() != null && loginUserInfo.getList().size() > 0) {
                                mBottomAdList = new ArrayList<>();
                                for (int i = 0; i < loginUserInfo.getList().size(); i++) {
                                    LoginUserInfo.AdvUrlClass advUrlClass = loginUserInfo.getList().get(i);
                                    if (!TextUtils.isEmpty(HabitCache.getDeviceListCache())){
                                        if (2 == advUrlClass.getAdv_type()) {
                                            if(!HabitCache.getSupportCloudDevice()){
                                                continue;
                                            }
                                        } else if(1 == advUrlClass.getAdv_type()){
                                            if(!HabitCache.getSupport4GDevice()){
                                                continue;
                                            }
                                        }
                                    }

                                    ADInfo.DataBean dataBean = new ADInfo.DataBean();
                                    dataBean.setADImageUrl(advUrlClass.getImg_loadurl());
                                    dataBean.setADSkipUrl(advUrlClass.getImg_skipurl());
                                    dataBean.setAdvType(advUrlClass.getAdv_type());
                                    dataBean.setExDur(System.currentTimeMillis());
                                    dataBean.setPosition(14);
                                    mBottomAdList.add(dataBean);
                                }
                                mAD2 = new ADInfo();
                                mAD2.setData(mBottomAdList);
                                if (mListener != null) {
                                    mListener.onListViewCallback(createViewCommand(null, integer, AD_AVAILABLE, 0, mAD2, "bottom"));
                                }
                            } else {
                                if (mListener != null) {
                                    mListener.onListViewCallback(createViewCommand(null, integer, AD_EMPTY_OR_FAILED, 0));
                                }
                            }
                        } else {
                            if (mListener != null) {
                                mListener.onListViewCallback(createViewCommand(null, integer, AD_EMPTY_OR_FAILED, 0));
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * Unlike getAD, nothing is cached: every call requests again and replaces mAdBottomList and
     * mAD3. Items are built without an advert type. The same device-ownership filter applies to
     * types 2 and 1.
     */
    public void getBottomAd(Context context) {
        OpenAPIManager.getInstance().getUserController().getAdvertisementUrl(null, "eseecloud_deviceList2", LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
            @Override
            public void onResultBack(Integer integer, LoginUserInfo loginUserInfo, IOException e) {
                if (integer == 1 && loginUserInfo != null && loginUserInfo.getList() != null && loginUserInfo.getList().size() > 0) {
                    mAdBottomList = new ArrayList<>();
                    for (int i = 0; i < loginUserInfo.getList().size(); i++) {
                        LoginUserInfo.AdvUrlClass advUrlClass = loginUserInfo.getList().get(i);
                        if (!TextUtils.isEmpty(HabitCache.getDeviceListCache())){
                            if (2 == advUrlClass.getAdv_type()) {
                                if(!HabitCache.getSupportCloudDevice()){
                                    continue;
                                }
                            } else if(1 == advUrlClass.getAdv_type()){
                                if(!HabitCache.getSupport4GDevice()){
                                    continue;
                                }
                            }
                        }

                        ADInfo.DataBean dataBean = new ADInfo.DataBean();
                        dataBean.setADImageUrl(advUrlClass.getImg_loadurl());
                        dataBean.setADSkipUrl(advUrlClass.getImg_skipurl());
                        dataBean.setExDur(System.currentTimeMillis());
                        dataBean.setPosition(14);
                        mAdBottomList.add(dataBean);
                    }
                    mAD3 = new ADInfo();
                    mAD3.setData(mAdBottomList);
                    mListener.onListViewCallback(createViewCommand(null, integer, AD_AVAILABLE, 0, mAD3, "bottom"));
                } else {
                    mListener.onListViewCallback(createViewCommand(null, integer, AD_EMPTY_OR_FAILED, 0));
                }
            }
        });

    }

    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 获取当前已购买的列表，并设置是否需要绑定云服务
     */
    private void checkCloudList(DeviceWrapper wrapper) {
        // Runs only for pre-connect, cloud-capable devices outside local mode. The bought-channel
        // list is read lazily and at most once per call. Offline detection stops after the first
        // qualifying device because the flag gates the check.
        if (sLocalMode || !wrapper.isPreConnect() || !wrapper.getCloud().isSupport()) {
            return;
        }
        JSONArray boughtList = null;

        // 首次要检测下是否存在离线设备，离线设备则不给出首次提示
        if (!mOfflineCloudDeviceExist) {
            boughtList = wrapper.getCloud().getBoughtChannel(false);
            if (boughtList.length() > 0 && wrapper.isLookAsOffline() && !wrapper.isNew()) {
                mOfflineCloudDeviceExist = true;
            }
        }

        // For a newly added device, all bought services are bound. A successful bind arms
        // autoBindCloud so handleOptionGot later syncs the server cloud state to the device; a
        // failure prompts SHOW_AUTO_BIND_CLOUD_FAILED_PROMPT.
        if (wrapper.isNew()) {
            if (boughtList == null) {
                boughtList = wrapper.getCloud().getBoughtChannel(false);
            }
            // 在线设备已购买的服务全部绑定
            if (boughtList.length() > 0) {
                wrapper.getCloud().operate(true, false, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer result, BaseInfo baseInfo, IOException exception) {
                        if (result == 1) {
                            getWaitParam(wrapper.getDevice().getConnectKey()).autoBindCloud = 0;
                        } else {
                            if (mListener != null) {
                                mListener.onListViewCallback(createViewCommand(wrapper, 0, SHOW_AUTO_BIND_CLOUD_FAILED_PROMPT, 0));
                            }
                        }
                    }
                }, null);
            }
            // Example: a 4-channel device with 1 bought channel gives 1 < 4, which arms
            // promptMigrateCloud. handleConnectSuccess then asks the server whether idle services
            // can move to this device.
            if (boughtList.length() < wrapper.getChannelCount()) {
                // 未全部通道购买时，连接后检查是否可迁移云存
                getWaitParam(wrapper.getDevice().getConnectKey()).promptMigrateCloud = 0;
            }
        }

        // 检查是否启用移动侦测，及开启购买引导service
        if (!mIsCloudChecked) {
            // Runs only before the first refresh has completed. It arms the motion check when
            // something is bought, the promotion check consumed in handleOptionGot, and the expiry
            // check consumed on connect success or failure.
            WaitParam waitParam = getWaitParam(wrapper.getDevice().getConnectKey());
            if (boughtList == null) {
                boughtList = wrapper.getCloud().getBoughtChannel(false);
            }
            // 有购买则优先检测是否开启了移动服务侦测
            if (boughtList.length() > 0) {
                waitParam.promptMotionStatus = 0;
            }

            // Without a reward advert, a 4-channel device is armed with 0, 1 or 2 bought channels,
            // since 2 < 3. It is not armed with 3, since 3 < 3 is false. With a reward advert,
            // every device is armed regardless of purchases.
            if (mRewardAD == null) {
                // 无激励广告时，仅在未购买或购买通道较少时提示优惠
                if (boughtList.length() == 0
                || boughtList.length() < wrapper.getChannelCount() - 1) {
                    waitParam.promptCloudPromotion = 1;
                }
            } else {
                waitParam.promptCloudPromotion = 1;
            }
            waitParam.promptCloudPeriod = 0;
        }
    }

    /**
     * Reads the user's no-remind upgrade list from a JSON string in HabitCache. Devices on that
     * list are skipped. Owned NVRs go to the NVR helper with status -1. Other pre-connect devices,
     * when owned or shared with permission 8, get an empty DeviceFWInfo placeholder in mCheckFWMap
     * that handleOptionGot fills.
     */
    private void checkFirmware(DeviceWrapper wrapper) {
        if(mIsNVRFixChecked){
            return;
        }
        List<String> noRemindUpgradeList = (List<String>) JAGson.getInstance().fromJson(HabitCache.getNoRemindFWUpgrade(),
                new TypeToken<List<String>>() {
                }.getType());

        if (wrapper.isNVR()) {    //检测NVR列表新版本
            if (!wrapper.isFromShare()) {
                if (null != noRemindUpgradeList && noRemindUpgradeList.contains(wrapper.getUID())) {
                    return;
                }
                if (null != mNVRUpdateHelper) {
                    DeviceNvrUpdateInfo info = new DeviceNvrUpdateInfo();
                    info.setDeviceId(wrapper.getInfo().getEseeid());
                    info.setDeviceName(wrapper.getInfo().getNickname());
                    info.setStatus(-1);
                    mNVRUpdateHelper.add2CheckList(info);
                }
            }
        } else {
            if (wrapper.isPreConnect()) {
                if (!wrapper.isFromShare() || wrapper.getShare().isAllow(8)) {
                    if (null != noRemindUpgradeList && noRemindUpgradeList.contains(wrapper.getUID())) {
                        return;
                    }
                    mCheckFWMap.put(wrapper.getUID(), new DeviceFWInfo());
                }
            }
        }
    }

    /**
     * 连接设备各通道，通道0已连接时获取参数
     */
    private void connectDevice(DeviceWrapper wrapper, OptionSessionCallback callback) {
        // One camera is used when the channel count is 1, and the first four otherwise. The loop
        // returns at the first null camera, so later channels are skipped. If channel 0 is already
        // connected, options are fetched if needed and the pending connect-success prompts are
        // handled without waiting for a new status.
        if (wrapper.isPreConnect()) {
            int count;
            if (wrapper.getChannelCount() == 1) {
                count = 1;
            } else {
                count = 4;  //默认按多通道处理
            }

            for (int i = 0; i < count; i++) {
                MonitorCamera camera = wrapper.getDevice().getCamera(i);
                if (camera == null) {
                    return;
                }
                if (i == 0 && camera.isConnected()) {
                    getDeviceOptionsIfCan(wrapper, callback);
                    handleConnectSuccess(wrapper);
                }
                if (camera.isConnected()) {
                    // Connected LinkVisual channels correct a stale description to online and
                    // refresh the item. Only the description change triggers the refresh.
                    if (wrapper.getConnectDescription() != SrcStringManager.SRC_myDevice_online && wrapper.isLvDevice()) {
                        wrapper.setConnectDescription(SrcStringManager.SRC_myDevice_online);
                        if (mListener != null) {
                            mListener.onListViewCallback(createViewCommand(wrapper, 0, NOTIFY_LIST_ITEM, 0));
                        }
                    }
                } else if (!camera.isConnecting()) {

                    // An idle channel on a device limited by another SIM card is marked offline
                    // and not connected. Other idle channels start connecting, and channels
                    // already connecting are left alone.
                    if (!wrapper.getLTE().isLimitByUsingOtherCard()) {
                        JALog.i(TAG, "start connect:" + camera.getConnectKey());
                        camera.connect();
                    } else {
                        wrapper.setConnectDescription(SrcStringManager.SRC_myDevice_offline);
                    }
                }
            }
        } else {
            // Devices that are not pre-connect are kept disconnected; a connected channel 0
            // triggers a full disconnect.
            if (!wrapper.getDevice().isDisconnected(0)) {
                wrapper.getDevice().disconnect();
            }
        }
    }

    /**
     * IP-DDNS devices on port 80 never fetch options. A new session starts only when options are
     * neither fetched nor being fetched, which avoids parallel sessions for one device.
     */
    private void getDeviceOptionsIfCan(DeviceWrapper wrapper, OptionSessionCallback callback) {
        if (wrapper.isIPDDNSDev() && wrapper.getPort() == 80) {
            // 80端口不获取option
            return;
        }
        Options options = wrapper.getDevice().getOptions();
        if (!options.isGot() && !options.isGetting()) {
            performGetDeviceOptions(wrapper, callback);
        }
    }

    /**
     * Results for wrappers no longer in the device list are ignored. The CChip full-connect flag
     * is cleared on every result and set again only for status 17. A description is chosen per
     * status and applied at the end only if it is non-zero and differs from the current one.
     */
    public void handleConnectResult(DeviceWrapper wrapper, int status, int result, OptionSessionCallback callback) {
        DeviceWrapper device = DeviceListManager.getDefault().findDevice(wrapper.getInfo().getEseeid());
        if(device == null){
            return;
        }
        wrapper.setCChipDeviceConnectFull(false);
        MonitorDevice monitorDevice = wrapper.getDevice();
        JALog.i(TAG, monitorDevice.getConnectKey() + ": status=" + status);

        boolean dormancy = false;
        int description = 0;
        switch (status) {
            case 6:
                // 连接成功
                if (result == 0) {
                    // Pre-connect non-NVR devices (other than IP-DDNS on port 80) need options and
                    // stay at description 0 until the options exist, so they are not shown online
                    // early. All other devices show online at once. Bought cloud channels, read
                    // from the server here, arm autoBindCloud and make an NVR fetch options too.
                    boolean needOptions;
                    if (wrapper.isPreConnect() && !wrapper.isNVR() && !(wrapper.isIPDDNSDev() && wrapper.getPort() == 80)) {
                        needOptions = true;
                    } else {
                        description = SrcStringManager.SRC_myDevice_online;
                        needOptions = wrapper.isNVR();
                    }
                    JSONArray boughtList = wrapper.getCloud().getBoughtChannel(true);
                    if (boughtList.length() > 0) {
                        getWaitParam(monitorDevice.getConnectKey()).autoBindCloud = 0;
                        if(wrapper.isNVR()) {
                            needOptions = true;
                        }
                    }
                    if(needOptions) {
                        Options options = monitorDevice.getOptions();
                        // Fetched options mark the device online. A new fetch starts when none is
                        // running. CChip devices start another session even while one is already
                        // running.
                        if (options.isGot()) {
                            description = SrcStringManager.SRC_myDevice_online;
                        } else if (!options.isGetting()) {
                            performGetDeviceOptions(wrapper, callback);
                        } else if (wrapper.isCChipDevice()) {
                            performGetDeviceOptions(wrapper, callback);
                        }
                    }
                    // 检测是否超出当前流量/或过期->离线
                    LTEAPI trafficAPI = wrapper.getLTE();
                    // Any LTE restriction wins over a successful connect: open traffic limiting, a
                    // preset speed limit, another SIM in use or a card-state exception all show
                    // the device as offline.
                    boolean limitBySpeed = (trafficAPI.isOpenLimitTraffic() != null
                            && wrapper.getLTE().isOpenLimitTraffic()) || trafficAPI.isPreSpeedLimited() || trafficAPI.isLimitByUsingOtherCard()
                            || trafficAPI.isCardStateException();
                    if (limitBySpeed) {
                        description = SrcStringManager.SRC_myDevice_offline;
                    }

                    // Replays the prompts armed in WaitParam, then completes this attempt's log
                    // with success status 1 and error -1.
                    handleConnectSuccess(wrapper);
                    DeviceListLoggerV2 deviceListLogger = getDeviceListLogger(wrapper.getDevice().getConnectKey());
                    deviceListLogger.connectSuccess();
                    deviceListLogger.status(1);
                    deviceListLogger.errorStatus(-1);
                    deviceListLogger.upload();
                }
                break;

            case 0:
            case 1:
                // 连接中，开始连接时记录日志
                if(status == 0 && result == 0) {
                    DeviceListLoggerV2 deviceListLogger = new DeviceListLoggerV2();
                    mDeviceListLoggerMap.put(wrapper.getDevice().getConnectKey(),deviceListLogger);
                    deviceListLogger.deviceCnt(DeviceListManager.getDefault().getListSize());
                    deviceListLogger.id(wrapper.getInfo().getEseeid());
                    deviceListLogger.model(wrapper.getModel());
                    deviceListLogger.channelCount(wrapper.getChannelCount());
                    deviceListLogger.startConnect();
                    deviceListLogger.isLinkVisual(wrapper.isLvDevice());
                    deviceListLogger.deviceFirmware(wrapper.getFwVersion());
                    deviceListLogger.netType(getNetType(wrapper));
                    deviceListLogger.deviceType(getDeviceType(wrapper));
                    ThirdDeviceInfo thirdDeviceInfo = wrapper.getInfo().getThirdDeviceInfo();
                    deviceListLogger.capabilities(wrapper.getInfo().getCapabilities(),thirdDeviceInfo != null && "2".equals(thirdDeviceInfo.getThirdChannel()));
                }
                description = SrcStringManager.SRC_myDevice_connection;
                break;

            case 2:
            case 9:
            // A battery device timing out (9) while not limited by another card and not in normal
            // mode counts as dormant, not failed, and logs status 3. Pre-connect devices retry
            // after 5 s while the connector count for the key is at most 2, and return without
            // changing the description; battery devices also need their AP disabled. Example:
            // counts 1 and 2 retry, and the third failure falls through to offline.
            case 11: {
                // 连接失败/超时，电池设备超时视为休眠
                boolean failed = true;
                if (wrapper.isBatteryDev()) {
                    if (status == 9) {
                        if (!wrapper.getLTE().isLimitByUsingOtherCard() && !wrapper.isNormalMode()) {
                            failed = false;
                            dormancy = true;
                            description = SrcStringManager.SRC_devicelist_dormancy;

                            DeviceListLoggerV2 deviceListLogger = getDeviceListLogger(wrapper.getDevice().getConnectKey());
                            deviceListLogger.status(3);
                            deviceListLogger.upload();
                        }
                    } else if (wrapper.isPreConnect() && !wrapper.getAp().isEnable()
                            && monitorDevice.getConnector().getConnectCount(monitorDevice.getConnectKey()) <= 2) {
                        reconnectDelay(wrapper);
                        return;
                    }
                } else if (wrapper.isPreConnect() && monitorDevice.getConnector().getConnectCount(monitorDevice.getConnectKey()) <= 2) {
                    reconnectDelay(wrapper);
                    return;
                }
                if (failed) {
                    // A device still flagged new is shown online on its first failure and the flag
                    // is cleared, so any later failure shows offline.
                    if (wrapper.isNew()) {
                        description = SrcStringManager.SRC_myDevice_online;
                        wrapper.setNew(false);
                    } else {
                        description = SrcStringManager.SRC_myDevice_offline;
                    }
                    wrapper.refreshOfflineTime();
                    handleConnectFailed(wrapper, status);

                    DeviceListLoggerV2 deviceListLogger = getDeviceListLogger(wrapper.getDevice().getConnectKey());
                    deviceListLogger.status(0);
                    deviceListLogger.errorStatus(getErrorStatus(wrapper));
                    deviceListLogger.upload();
                }
                break;
            }
            case 10:
                // 用户名或密码错误
                description = SrcStringManager.SRC_devicelist_wrong_user_name_password;
                // Status 10 logs error 5 only when result is 0. handleConnectFailed unmaps the
                // device for this status instead of running the expiry and traffic checks.
                handleConnectFailed(wrapper, status);
                if(result == 0) {
                    DeviceListLoggerV2 deviceListLogger = getDeviceListLogger(wrapper.getDevice().getConnectKey());
                    deviceListLogger.status(2);
                    deviceListLogger.errorStatus(5);
                    deviceListLogger.upload();
                }
                break;
            case 17:
                description = SrcStringManager.SRC_myDevice_online;
                // This is the only place the CChip full-connect flag is set, and it was cleared at
                // the top of this method.
                wrapper.setCChipDeviceConnectFull(true);
                break;
            default:
                break;

        }
        // Example: a non-pre-connect battery device timing out in dormancy mode still gets the
        // dormancy text, because dormancy lets it past this check.
        if (!wrapper.isPreConnect() && (status == 0 || status == 9) && !dormancy) {
            // 非预连接设备在开始连接或超时（非休眠）时不更新状态
            return;
        }
        // Example: a pre-connect camera whose options are still loading leaves description at 0,
        // so neither the description nor the item changes until the option result comes in.
        if (description != 0 && description != wrapper.getConnectDescription()) {
            wrapper.setConnectDescription(description);
            if (mListener != null) {
                mListener.onListViewCallback(createViewCommand(wrapper, 0, NOTIFY_LIST_ITEM, 0));
            }
        }
    }

    /**
     * Schedules a full reconnect 5000 ms later on the main handler. The null checks run at fire
     * time, and destroy's removeCallbacksAndMessages drops reconnects that have not fired yet.
     */
    public void reconnectDelay(DeviceWrapper wrapper){
        mHandler.postDelayed(() -> {
            if (wrapper != null && wrapper.getDevice() != null) {
                wrapper.getDevice().connect();
            }
        },5000);
    }

    /**
     * Each armed prompt is set to -1 before it is reported, so a second success for the same key
     * does not repeat it. The upload-status value is passed as the channel argument. A pending buy
     * prompt becomes a migration prompt when the account already has idle cloud services. Devices
     * that have never connected before are mapped at the end.
     */
    private void handleConnectSuccess(DeviceWrapper wrapper) {
        WaitParam waitParam = getWaitParam(wrapper.getDevice().getConnectKey());
        if (waitParam.promptCloudUploadStatus >= 0) {
            int time = waitParam.promptCloudUploadStatus;
            waitParam.promptCloudUploadStatus = -1;
            if (mListener != null) {
                mListener.onListViewCallback(createViewCommand(wrapper, 0, SHOW_ENABLE_CLOUD_UPLOAD_PROMPT, time));
            }
        }
        if (waitParam.promptBuyCloud >= 0) {
            int time = waitParam.promptBuyCloud;
            waitParam.promptBuyCloud = -1;
            List<CloudServiceInfo> services = wrapper.getCloud().getIdleServices();
            if (services != null && !services.isEmpty()) {
                // 已购买有未被使用的云服务，无需引导购买，提示应用新购买的服务
                if (wrapper.isNew()) {
                    wrapper.setNew(false);
                }
                if (mListener != null) {
                    mListener.onListViewCallback(createViewCommand(wrapper, 0, SHOW_MIGRATE_CLOUD_PROMPT, 0));
                }

            } else {
                if (mListener != null) {
                    mListener.onListViewCallback(createViewCommand(wrapper, 0, SHOW_BUY_CLOUD_PROMPT, time));
                }
            }
        }

        if (waitParam.promptMigrateCloud >= 0) {
            waitParam.promptMigrateCloud = -1;

            // Reports only when the server answers with Boolean true. Idle services give the
            // migration prompt. With no idle services, the offline-migration prompt appears only
            // if checkCloudList found an offline cloud device and this one is not LinkVisual.
            wrapper.getCloud().checkWhetherCanMigrateCloudOrNot(new JAResultListener<Integer, Object>() {
                @Override
                public void onResultBack(Integer result, Object obj, IOException exception) {
                    if (obj instanceof Boolean) {
                        boolean canMigrate = (boolean) obj;
                        if (canMigrate) {
                            // 有空闲的云服务时提示迁移
                            List<CloudServiceInfo> canMigrateList = wrapper.getCloud().getIdleServices();
                            if (null != canMigrateList && !canMigrateList.isEmpty()) {
                                if (wrapper.isNew()) {
                                    wrapper.setNew(false);
                                }

                                if (mListener != null) {
                                    mListener.onListViewCallback(createViewCommand(wrapper, result, SHOW_MIGRATE_CLOUD_PROMPT, 0));
                                }
                            } else if (mOfflineCloudDeviceExist && !wrapper.isLvDevice()) {
                                // 再次连接离线设备，提示设备迁移
                                if (mListener != null) {
                                    mListener.onListViewCallback(createViewCommand(wrapper, result, SHOW_MIGRATE_OFFLINE_CLOUD_PROMPT, 0));
                                }
                            }
                        }
                    }
                }
            });
        }
        if (waitParam.promptCloudPeriod >= 0) {
            waitParam.promptCloudPeriod = -1;
            queryBoundCloudInfo(wrapper);
        }

        if (!wrapper.hasConnectedBefore()) {
            wrapper.mapping(null);
        }
    }

    /**
     * A timeout (9) consumes the reconnect flag armed by wait4Reconnect and reconnects once:
     * channels 0 to 3 for multi-channel devices, or the whole device. Dropping the firmware
     * placeholder may complete the batch. A pending buy prompt becomes
     * SHOW_DEVICE_OFFLINE_CANNOT_BUY_CLOUD, and autoBindCloud is discarded.
     */
    private void handleConnectFailed(DeviceWrapper wrapper, int status) {
        WaitParam waitParam = getWaitParam(wrapper.getDevice().getConnectKey());
        boolean flow = false;
        if (status == 9 && waitParam.reconnect) {
            waitParam.reconnect = false;
            if (wrapper.getChannelCount() > 1) {
                wrapper.getDevice().connect(0, 3);
            } else {
                wrapper.getDevice().connect();
            }
        }
        if(mCheckFWMap.containsKey(wrapper.getInfo().getEseeid())){
            mCheckFWMap.remove(wrapper.getInfo().getEseeid());
            handleReady2CheckFW();
        }
        if (waitParam.autoBindCloud >= 0) {
            waitParam.autoBindCloud = -1;
        }
        if (waitParam.promptBuyCloud >= 0) {
            waitParam.promptBuyCloud = -1;
            if (mListener != null) {
                mListener.onListViewCallback(createViewCommand(wrapper, 0, SHOW_DEVICE_OFFLINE_CANNOT_BUY_CLOUD, 0));
            }
        }
        if (status == 10) {
            // For status 10 the device is unmapped unless isMapped returns false; null is treated
            // like true. The expiry and traffic checks run only for other statuses.
            Boolean canBind = wrapper.isMapped();
            if(canBind == null || canBind) {
                wrapper.unMapping(null);
            }
        }else {
            if (waitParam.promptCloudPeriod >= 0) {
                waitParam.promptCloudPeriod = -1;
                queryBoundCloudInfo(wrapper);
            }
            if (waitParam.promptLTEFlowPeriod >= 0) {
                flow = true;
                waitParam.promptLTEFlowPeriod = -1;
            }
            if (wrapper.getLTE().isSupport() && wrapper.getLTE().getUsedFlow() == -1) {
                queryLteTraffic(wrapper, false, flow);
            }
        }
    }

    /**
     * Builds one session whose contents depend on the device kind: NVR, gateway or binocular,
     * touch NVR, or a plain camera. For non-CChip devices, a successful first session starts a
     * second one for device info, mode and alarm settings, and only that second session reports to
     * the caller's callback. Failures, and CChip devices, report the first session's result
     * directly.
     */
    private void performGetDeviceOptions(DeviceWrapper wrapper, OptionSessionCallback callback) {
        GetOptionSession session = wrapper.getDevice().getOptions().newGetSession()
                .usePassword().closeAfterFinish();

        session.appendDeviceInfo();

        session.appendOSSCloudSetting();
        if(wrapper.isNVR()){
            session.appendCapabilitySet();
        }else {
            session.appendModeSetting();
            if (wrapper.isGateway() || wrapper.isBinocularDevice()) {
                session.appendLTE().appendChannelStatus().appendChannelInfo().appendCapabilitySet();
                session.appendSystemOperation(false,wrapper.isGateway());
            } else {
                if(wrapper.isTouchNVR()){
                    session.appendChannelStatus().appendChannelInfo();
                }else {
                    session.appendSystemOperation(false).appendCapabilitySet();
                    if(!wrapper.isCChipDevice()) {
                        session.appendLTE().appendLteModule().appendFeature();
                    }
                }
            }
        }

        session.addListener((device, status, result, id) -> {
            if (status == 0 && !wrapper.isCChipDevice()) {
                /* 再获取设备信息、模式及报警参数 */
                device.getOptions().newGetSession().usePassword().appendDeviceInfo()
                        .appendModeSetting().appendAlarmSetting()
                        .addListener(callback).closeAfterFinish().commit();
            } else {
                callback.onSessionListener(device, status, result, id);
            }
        }).autoConnect(false).commit();
    }

    /**
     * 预连接的非NVR设备获取TF卡信息
     */
    private void getDeviceTFcardInfo(DeviceWrapper wrapper) {
        // Skipped for non-pre-connect devices and for both NVR kinds. Each session result
        // refreshes the item. On success, a non-temporary device whose system-bound option reads
        // false is set to bound, and then the 4G data limit is synced.
        if (!wrapper.isPreConnect() || wrapper.isNVR() || wrapper.isTouchNVR()) {
            return;
        }
        Options options = wrapper.getDevice().getOptions();
        GetOptionSession session = options.newGetSession()
                .usePassword().closeAfterFinish().appendDeviceInfo()
                .appendTFCardManager(false).addListener(new OptionSessionCallback() {
                    @Override
                    public void onSessionListener(MonitorDevice device, int status, int error, int id) {
                        if (mListener != null) {
                            mListener.onListViewCallback(createViewCommand(wrapper, 0, NOTIFY_LIST_ITEM, 0));
                        }
                        if (status == 0) {
                            if (!wrapper.isTemporaryDev()) {
                                Boolean bound = device.getOptions().getSystemBound(false);
                                if (null != bound && !bound) {
                                    device.getOptions().newSetSession().usePassword()
                                            .systemBound(true).closeAfterFinish().commit();
                                }
                            }

                            updateDataLimit4G(wrapper);
                        }
                    }
                }).autoConnect(false);
        if (wrapper.getChannelCount() == 1) {
            // 2.0.0及以上版本追加V2参数
            String version = options.getVersion();
            // This is a plain String comparison, character by character: "2.0.1" gives a negative
            // result and adds the V2 parameters, while "1.9.8" gives a positive one and does not.
            // A null version skips them.
            if (version != null && "2.0.0".compareTo(version) <= 0) {
                session.appendV2System().appendV2Status().appendV2ProductOdmPtz(false);
            }
        }
        session.commit();
    }

    /**
     * Counts entries from a snapshot of the keys. ConcurrentHashMap holds no null values, so a
     * null means the key was removed after the snapshot, and it is not counted. Example: 3 entries
     * with 2 serials waits; once the third is filled or removed, the batch is sent.
     */
    private void handleReady2CheckFW() {
        if (mCheckFWMap.size() == 0) {
            return;
        }

        Set<String> fields = new HashSet<>(mCheckFWMap.keySet());
        int count = fields.size();
        int verifiedCount = 0;
        for (String field : fields) {
            DeviceFWInfo info = mCheckFWMap.get(field);
            if (info == null) {
                count--;
            } else if (info.getDeviceSn() != null) {
                verifiedCount++;
            }
        }

        if (verifiedCount != count) {
            return;
        }

        BaseDeviceController deviceController = OpenAPIManager.getInstance().getDeviceController();
        deviceController.checkFWVersion(mCheckFWMap.values().toArray(new DeviceFWInfo[0]),
                BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer integer, BaseInfo result, IOException e) {
                        // The response is a JSON list. Serials flagged with both new firmware and
                        // forced update are collected without duplicates. A non-empty result
                        // replaces mUpgradeFWList and starts prompting; parse errors are only
                        // printed.
                        if (integer == 1 && result != null && !TextUtils.isEmpty(result.toString())) {
                            try {
                                List<DeviceCheckFWInfo> list = (List<DeviceCheckFWInfo>)
                                        JAGson.getInstance().fromJson(result.toString(),
                                                new TypeToken<List<DeviceCheckFWInfo>>() {
                                                }.getType());
                                if (list == null || list.isEmpty()) {
                                    return;
                                }
                                List<String> upgradeList = new ArrayList<>();
                                for (DeviceCheckFWInfo info : list) {
                                    if (info.getNewFirmware() == 1 && info.getForceUpdate() == 1 &&
                                            !upgradeList.contains(info.getDeviceSN())) {
                                        upgradeList.add(info.getDeviceSN());
                                    }
                                }
                                if (!upgradeList.isEmpty()) {
                                    mUpgradeFWList = upgradeList;
                                    checkUpgradeFW(null);
                                }
                            } catch (JsonSyntaxException exception) {
                                exception.printStackTrace();
                            }
                        }
                    }
                });
        // Cleared right after the request is sent, not in its callback. Option results that arrive
        // later for the same devices find no key and are not checked again.
        mCheckFWMap.clear();
    }

    /**
     * Queues one NVR for another firmware update through the NVR helper, with status -1 and its id
     * and nickname. Does nothing without the helper or an id.
     */
    public void upgradeNVRFirmwareAgain(DeviceWrapper wrapper){
        if(mNVRUpdateHelper != null && !TextUtils.isEmpty(wrapper.getInfo().getEseeid())){
            List<DeviceNvrUpdateInfo> updateInfoList = new ArrayList<>();
            DeviceNvrUpdateInfo info = new DeviceNvrUpdateInfo();
            info.setStatus(-1);
            info.setDeviceName(wrapper.getInfo().getNickname());
            info.setDeviceId(wrapper.getInfo().getEseeid());
            updateInfoList.add(info);
            mNVRUpdateHelper.updateNvrFw(updateInfoList,true,0);
        }
    }

    /**
     * A non-null ssid is removed first as handled. Devices no longer in the list are dropped, and
     * the first device that is still present gets a single FOUND_A_DEVICE_NEED_TO_UPGRADE_FW
     * prompt with its ssid. The busy flag is cleared before that prompt so the dialog's follow-up
     * call to this method or performUpgradeFW is not blocked.
     */
    public void checkUpgradeFW(String ssid) {
        if (mUpgradeFWList == null || mUpgradeFWList.isEmpty()) {
            return;
        }

        if (ssid != null) {
            mUpgradeFWList.remove(ssid);
        }

        if (mIsFWUpgrading) {
            return;
        }
        mIsFWUpgrading = true;

        Iterator<String> iterator = mUpgradeFWList.iterator();
        while (iterator.hasNext()) {
            ssid = iterator.next();
            String uid = DeviceTool.getEseeIdFromSSID(ssid);
            DeviceWrapper monitor = DeviceListManager.getDefault().findDevice(uid);
            if (monitor == null) {
                iterator.remove();
                continue;
            }
            mIsFWUpgrading = false;    // 有弹窗时交由弹窗处理
            if (mListener != null) {
                mListener.onListViewCallback(createViewCommand(monitor, 0, FOUND_A_DEVICE_NEED_TO_UPGRADE_FW, 0, ssid));
            }
            return;
        }
    }

    /**
     * Sends the upgrade command with a 30 s timeout. Single-channel devices use the plain form and
     * multi-channel ones the false variant. The result removes deviceId from the pending list,
     * clears the busy flag and reports the session status in the result slot.
     */
    public void performUpgradeFW(DeviceWrapper wrapper, String deviceId) {
        if (mIsFWUpgrading) {
            return;
        }
        mIsFWUpgrading = true;

        SetOptionSession session = wrapper.getDevice().getOptions()
                .newSetSession().usePassword().closeAfterFinish()
                .setTimeout(30 * 1000);
        if (wrapper.getChannelCount() == 1) {
            session.upgradeFirmware();
        } else {
            session.upgradeFirmware(false);
        }

        session.addListener(new OptionSessionCallback() {
            @Override
            public void onSessionListener(MonitorDevice device, int status, int i1, int i2) {
                mUpgradeFWList.remove(deviceId);
                mIsFWUpgrading = false;
                if (mListener != null) {
                    mListener.onListViewCallback(createViewCommand(wrapper, status, SHOW_UPGRADE_FIRMWARE_PROMPT_OK, 0));
                }
            }
        }).commit();
    }

    public void performUpdateOptions(DeviceWrapper wrapper, OptionSessionCallback callback) {
        performGetDeviceOptions(wrapper, callback);
    }

    /**
     * Runs after a successful option fetch. The order matters: the saved device model is uploaded
     * (not for IP-DDNS), the display cache is updated, then the armed promotion, motion,
     * cloud-sync, firmware and LTE steps run. The TF-card session comes last because it depends on
     * the options just saved.
     */
    public void handleOptionGot(DeviceWrapper wrapper) {
        Options options = wrapper.getDevice().getOptions();

        WaitParam waitParam = getWaitParam(wrapper.getDevice().getConnectKey());

        String modelPath = wrapper.saveDeviceInfo(sLocalMode);
        if(null != modelPath && !wrapper.isIPDDNSDev()){
            //上传Option信息的Zip包到sever
            ModelUploadHelper.getInstance(mActivity.getApplicationContext()).uploadDeviceModel(modelPath,wrapper.getModel());
        }

        DisplayOption displayOption = wrapper.getDisplay().getCache();
        displayOption.setOptionSessionVersion(options.getVersion());
        displayOption.setObtainOptionLte(true);

        DeviceListManager.getDefault().saveDeviceModelLink();

        // The flag goes to 0 while the request is in flight and to -1 on the answer, so another
        // option result during the request does not start a second check.
        if (waitParam.promptCloudPromotion == 1) {
            // 检查是否可领取/购买优惠云存
            waitParam.promptCloudPromotion = 0;
            wrapper.getCloud().checkWhetherCanBuyPromotionOrNot(new JAResultListener<Integer, Object>() {
                @Override
                public void onResultBack(Integer result, Object obj, IOException exception) {
                    waitParam.promptCloudPromotion = -1;
                    if (result == 1 && mListener != null) {
                        // Chooses by the goods fields: promo type 1 with receive method 2 gives
                        // the battery prompt. Promo type 2 with receive method 1 and condition 0
                        // gives the new-device advert prompt. Any other promo type 1 gives the
                        // buy-promotion prompt unless the user asked not to be reminded. An
                        // ActivityDetailInfo result goes to callbackAdCloudPrompt.
                        if(obj instanceof GoodsInfo) {
                            final GoodsInfo goods = (GoodsInfo) obj;
                            if (goods.getPromo_type() == 1 && goods.getReceive_method() == 2) {
                                mListener.onListViewCallback(createViewCommand(wrapper, result, SHOW_BATTERY_CLOUD_RESULT_PROMPT, 0, obj));
                            } else if(goods.getPromo_type() == 2 && goods.getReceive_method() == 1 && goods.getReceive_condition() == 0) {
                                mListener.onListViewCallback(createViewCommand(wrapper, 1, SHOW_NEW_DEVICE_AD_CLOUD_RESULT_PROMPT, 0, obj));
                            }else if(goods.getPromo_type() == 1){
                                if (HabitCache.getNotRemindPromo()) {
                                    return;
                                }
                                mListener.onListViewCallback(createViewCommand(wrapper,1, SHOW_BUY_PROMOTION_CLOUD_PROMPT, 0, obj));
                            }
                        } else if(obj instanceof ActivityDetailInfo){
                            callbackAdCloudPrompt(wrapper,(ActivityDetailInfo) obj);
                        }
                    }
                }
            });
        }

        handlePromptMotion(wrapper);

        // Consumes the flag armed after bought channels were found, pushing the server's cloud
        // state to the device now that options are known.
        if (waitParam.autoBindCloud >= 0) {
            waitParam.autoBindCloud = -1;
            wrapper.getCloud().syncServerCloudStatus2Device(null);
        }

        // Fills the placeholder with whole-device values (channel -1). An empty version leaves the
        // placeholder unfilled, and handleReady2CheckFW does not send the batch while it remains.
        if (mCheckFWMap.containsKey(wrapper.getInfo().getEseeid())) {
            String version = options.getChannelFWVersion(-1);
            if (!TextUtils.isEmpty(version)) {
                DeviceFWInfo fwInfo = new DeviceFWInfo();
                fwInfo.setFirmwareMagic(options.getChannelFWMagic(-1));
                fwInfo.setDeviceSn(options.getDeviceId());
                fwInfo.setOdmNum(options.getChannelODMNum(-1));
                fwInfo.setSwVersion(version);
                fwInfo.setRelease(1);
                mCheckFWMap.put(wrapper.getInfo().getEseeid(), fwInfo);
                handleReady2CheckFW();
            }
        }

        boolean flow = false;
        if (waitParam.promptLTEFlowPeriod >= 0) {
            flow = true;
            waitParam.promptLTEFlowPeriod = -1;
        }
        LTEAPI lteapi = wrapper.getLTE();
        // Traffic is queried only when the used flow is unknown and an ICCID is known. Otherwise
        // the result is reported at once, and a missing ICCID also deletes the UID's local
        // trial-tips cache.
        if (lteapi.isSupport() && lteapi.getUsedFlow() == -1 && !TextUtils.isEmpty(lteapi.getICCID())) {
            queryLteTraffic(wrapper, true, flow);
        } else {
            if(TextUtils.isEmpty(lteapi.getICCID())) {
                IOTOnTrialTipsTool.getDefault().deleteLocalCache(wrapper.getUID());
            }
            if(mListener!=null) {
                mListener.onListViewCallback(createViewCommand(wrapper, 0, SHOW_LTE_GETTING_RESULT, 0));
            }
        }

        getDeviceTFcardInfo(wrapper);

        checkLVLteDevice(wrapper);
    }

    private void checkLVLteDevice(DeviceWrapper wrapper) {
    }

    /**
     * Removes the firmware placeholder and handles the LTE flow flag like handleOptionGot, but
     * without the ICCID requirement or cache cleanup.
     */
    public void handleOptionFailed(DeviceWrapper wrapper) {
        if(mCheckFWMap.containsKey(wrapper.getInfo().getEseeid())){
            mCheckFWMap.remove(wrapper.getInfo().getEseeid());
            handleReady2CheckFW();
        }
        WaitParam waitParam = getWaitParam(wrapper.getDevice().getConnectKey());
        boolean flow = false;
        if(waitParam.promptLTEFlowPeriod >= 0) {
            flow = true;
            waitParam.promptLTEFlowPeriod = -1;
        }
        LTEAPI lteapi = wrapper.getLTE();
        if(lteapi.isSupport() && lteapi.getUsedFlow() == -1){
            queryLteTraffic(wrapper, true, flow);
        }else {
            if(mListener != null) {
                mListener.onListViewCallback(createViewCommand(wrapper, 0, SHOW_LTE_GETTING_RESULT, 0));
            }
        }
        checkLVLteDevice(wrapper);
    }


    /**
     * 通过P2P向设备发送WIFI设置，并获取第三方设备参数
     */
    private void sendWifiToDeviceByP2P(DeviceWrapper wrapper) {
        SetOptionSession session = wrapper.getDevice().getOptions().newSetSession();
        session.usePassword();
        session.closeAfterFinish();
        session.modifyWifi("", "", VRCamOpenApi.REAL_APP_BUNDLE);
        session.commit();
        execThirdParamTask(wrapper);
    }

    private void execThirdParamTask(DeviceWrapper wrapper) {
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setDeviceId(wrapper.getDevice().getConnectKey());
        setupInfo.setEseeId(wrapper.getUID());
        if (mThirdParamTask != null && mThirdParamTask.isRunning()) {
            return;
        }
        mThirdParamTask = new TaskGetDeviceInfoOnServerV2(mActivity, DeviceSetupTag.THIRD_DEVICE_PARAMS_V2, 0);
        mThirdParamTask.setCallback(this);
        mThirdParamTask.exec(0L, setupInfo, 11, 5000L, 2);
    }

    /**
     * Starts the LinkVisual bind with the given setup info unless an earlier bind is still
     * running. Its result arrives in onTaskChanged as LINKVISUAL_BIND.
     */
    private void execBindLvLteTask(DeviceSetupInfo setupInfo) {
        if (mBindLvLteTask != null && mBindLvLteTask.isRunning()) {
            return;
        }
        mBindLvLteTask = new TaskBindLinkVisual(mActivity, DeviceSetupTag.LINKVISUAL_BIND, 0);
        mBindLvLteTask.setCallback(this);
        mBindLvLteTask.exec(0L, setupInfo, true);
    }

    /**
     * Marks the wrapper as removing before any request. A device with a bought cloud channel (and
     * not Tuya) is unbound first unless it is LinkVisual, then the cached services and goods are
     * cleared. When operate returns false, deletion starts at once without waiting for its
     * callback. An unbind failure resets the removing flag and reports -1.
     */
    public void deleteDevice(final DeviceWrapper wrapper) {
        final ListChangedCallback callback = new ListChangedCallback() {
            @Override
            public void onCommandResult(int value) {
                // A value of 0 is success, reported as result 1, and everything else is reported
                // as -1 and clears the removing flag. After a successful LinkVisual delete, this
                // device's entries are filtered out of the cached sign info and the JSON is
                // written back.
                if (value != 0) {
                    wrapper.setRemoving(false);
                }
                if (mListener != null) {
                    mListener.onListViewCallback(createViewCommand(wrapper, value == 0 ? 1 : -1, SHOW_DELETE_DEVICE_PROMPT, -1));
                }
                // 删除成功后，从签约缓存中移除该设备
                if (value == 0 && wrapper.isLvDevice()) {
                    String signCacaJsonInfo = HabitCache.getCatSignCache();
                    if (!TextUtils.isEmpty(signCacaJsonInfo)) {
                        SignLvInfo signLvInfo = JAGson.getInstance().fromJson(signCacaJsonInfo, SignLvInfo.class);
                        if (null != signLvInfo && null != signLvInfo.getSignInfoDetailList() && !signLvInfo.getSignInfoDetailList().isEmpty()) {
                            List<SignLvInfo.SignInfoDetail> list = signLvInfo.getSignInfoDetailList();
                            List<SignLvInfo.SignInfoDetail> signInfoDetails = new ArrayList<>();
                            for (SignLvInfo.SignInfoDetail signInfoDetail : list) {
                                if (!wrapper.getInfo().getEseeid().equals(signInfoDetail.getDeviceId())) {
                                    signInfoDetails.add(signInfoDetail);
                                }
                            }
                            signLvInfo.setSignInfoDetailList(signInfoDetails);
                            HabitCache.setCatSignCache(JAGson.getInstance().toJson(signLvInfo));
                        }
                    }
                }
            }
        };
        wrapper.setRemoving(true);
        GroupListManager.getDefault().markDeleteWrapper(wrapper.getUID());
        if (!wrapper.isTuyaDevice() && wrapper.getCloud().findFirstBoughtChannel() >= 0) {
            if (wrapper.isLvDevice()) {
                DeviceListManager.getDefault().delete(wrapper, callback);
            } else {
                boolean blank = wrapper.getCloud().operate(false, true, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                        if (integer == 1 && baseInfo != null) {
                            DeviceListManager.getDefault().delete(wrapper, callback);
                        } else {
                            wrapper.setRemoving(false);
                            if (mListener != null) {
                                mListener.onListViewCallback(createViewCommand(wrapper, -1, SHOW_DELETE_DEVICE_PROMPT, -1));
                            }
                        }
                    }
                }, null);
                if (!blank) {
                    DeviceListManager.getDefault().delete(wrapper, callback);
                }
            }
            CloudHelper.clearServicesAndGoods();
        } else {
            DeviceListManager.getDefault().delete(wrapper, callback);
        }
    }

    /**
     * 绑定指定通道的云服务
     */
    public void bindCloud(DeviceWrapper wrapper, int cid, ListViewListener listener) {
        // Binds one channel. Server failures are reported as SHOW_BIND_CLOUD_PROMPT with the
        // BaseInfo, and the device sync outcome as SHOW_SYNC_CLOUD_STATE_PROMPT with 1 or -1. Both
        // go to the listener argument, not the helper's own listener.
        wrapper.getCloud().operate(true, cid, true, null, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer result, BaseInfo baseInfo, IOException exception) {
                if (result != 1) {
                    listener.onListViewCallback(createViewCommand(wrapper, result, SHOW_BIND_CLOUD_PROMPT, -1, baseInfo));
                }
            }
        }, new OptionSessionCallback() {
            @Override
            public void onSessionListener(MonitorDevice device, int status, int error, int value) {
                listener.onListViewCallback(createViewCommand(wrapper, status == 0 ? 1 : -1, SHOW_SYNC_CLOUD_STATE_PROMPT, -1));
            }
        });
    }

    /**
     * Creates the promotion service for the goods and passes the raw result code back, with the
     * goods attached as an extra.
     */
    public void bindPromotionCloud(final DeviceWrapper wrapper, final GoodsInfo goods, final ListViewListener listener) {
        wrapper.getCloud().createPromotionService(goods, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer result, BaseInfo object, IOException e) {
                listener.onListViewCallback(createViewCommand(wrapper, result, SHOW_BUY_PROMOTION_CLOUD_RESULT_PROMPT,0, goods));
            }
        });
    }

    /**
     * Joins the advert cloud activity and passes the raw result code and participation info to the
     * given listener.
     */
    public void bindPromotionAdCloud(final DeviceWrapper wrapper, final ListViewListener listener) {
        wrapper.getCloud().createPromotionAdService(new JAResultListener<Integer, ActivityParticipateInfo>() {

            @Override
            public void onResultBack(Integer integer, ActivityParticipateInfo object, IOException e) {
                listener.onListViewCallback(createViewCommand(wrapper, integer, SHOW_AD_CLOUD_RESULT_PROMPT, 0, object));
            }
        });
    }


    public void modifyDevicePassword(final DeviceWrapper wrapper, final String pwd, final ListViewListener listener) {
        modifyDevicePassword(wrapper,pwd,listener,true);
    }

    /**
     * Changes the password on the device first. With sync2Server, a device success goes on to the
     * server update and a failure reports -1. Without it, the device result is reported as 1 or
     * -1.
     */
    public void modifyDevicePassword(final DeviceWrapper wrapper, final String pwd, final ListViewListener listener, final boolean sync2Server) {
        wrapper.getDevice().getOptions().newSetSession().usePassword().closeAfterFinish()
                .modifyPassword(wrapper.getInfo().getDevice_user(), pwd)
                .addListener(new OptionSessionCallback() {
                    @Override
                    public void onSessionListener(MonitorDevice device, int status, int error, int id) {
                        if (sync2Server) {
                            if (status == 0) {
                                modifyServerPassword(wrapper, pwd, 0, listener);
                            } else {
                                listener.onListViewCallback(createViewCommand(wrapper, -1, SHOW_MODIFY_PASSWORD_PROMPT, 0));
                            }
                        } else {
                            listener.onListViewCallback(createViewCommand(wrapper, status == 0 ? 1 : -1, SHOW_MODIFY_PASSWORD_PROMPT, 0));
                        }
                    }
                }).commit();
    }

    /**
     * A result of -1 on the first try (count 0) retries once with count 1, and a second failure is
     * reported as is. IP-DDNS devices keep their password in the user's private store, so the
     * whole store is fetched, the entry whose device id matches is edited, and the store is
     * written back. A missing store or entry reports -1.
     */
    public void modifyServerPassword(final DeviceWrapper wrapper, final String pwd, final int count, final ListViewListener listener) {
        if(wrapper.isIPDDNSDev()) {
            BaseDeviceController mBaseDeviceController = OpenAPIManager.getInstance().getDeviceController();
            mBaseDeviceController.getPrivateStore(UserCache.getInstance().getAccessToken(), false, PrivateStoreInfo.class,
                    new JAResultListener<Integer, PrivateStoreInfo>() {
                        @Override
                        public void onResultBack(Integer resultCode, PrivateStoreInfo result, IOException exception) {
                            if (resultCode == -1 && count == 0) {
                                modifyServerPassword(wrapper, pwd, count + 1, listener);
                                return;
                            }
                            if(result != null && result.getIpList() != null && !result.getIpList().isEmpty()){
                                String deviceId = String.valueOf(wrapper.getInfo().getDevice_id());
                                boolean found = false;
                                for(IPDeviceInfo info : result.getIpList()){
                                    if(info != null && info.getDevice_id() != null && info.getDevice_id().equals(deviceId)){
                                        info.setPwd(pwd);
                                        found = true;
                                        break;
                                    }
                                }
                                if(found){    //修改成功后同步到后台
                                    // excludeFieldsWithModifiers replaces Gson's default exclusion
                                    // of transient and static fields, so transient fields are
                                    // serialized here and protected ones are left out.
                                    Gson gson = new GsonBuilder()
                                            .excludeFieldsWithModifiers(Modifier.PROTECTED, Modifier.STATIC)
                                            .create();
                                    String entity = gson.toJson(result);
                                    OpenAPIManager.getInstance().getDeviceController().setPrivateStore(UserCache.getInstance().getAccessToken(),
                                            entity, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {

                                                @Override
                                                public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                                                    listener.onListViewCallback(createViewCommand(wrapper, integer, SHOW_MODIFY_PASSWORD_PROMPT, 0));
                                                }
                                            });
                                }else{
                                    listener.onListViewCallback(createViewCommand(wrapper, -1, SHOW_MODIFY_PASSWORD_PROMPT, 0));
                                }

                            }else{
                                listener.onListViewCallback(createViewCommand(wrapper, -1, SHOW_MODIFY_PASSWORD_PROMPT, 0));
                            }

                        }
                    });
        }else {
            BaseDeviceController mBaseDeviceController = OpenAPIManager.getInstance().getDeviceController();
            mBaseDeviceController.modifyDevice(UserCache.getInstance().getAccessToken(),
                    wrapper.getInfo().getDevice_id(), null, null, pwd,
                    null, -1, 0, null, wrapper.isTemporaryDev(), BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {

                        @Override
                        public void onResultBack(Integer result, BaseInfo obj, IOException exception) {
                            if (result == -1 && count == 0) {
                                modifyServerPassword(wrapper, pwd, count + 1, listener);
                            } else {
                                listener.onListViewCallback(createViewCommand(wrapper, result, SHOW_MODIFY_PASSWORD_PROMPT, 0));
                            }
                        }
                    });
        }
    }

    /**
     * Connects channel 0 and arms the upload-status prompt. handleConnectSuccess shows it with the
     * type as the channel argument when the connection comes up.
     */
    public void connectAndWait4PromptCloudUploadStatus(DeviceWrapper wrapper, int type) {
        wrapper.getDevice().connect(0);
        getWaitParam(wrapper.getDevice().getConnectKey()).promptCloudUploadStatus = type;
    }

    /**
     * 连接后提示购买云服务
     */
    public void connectAndWait4PromptBuyCloud(DeviceWrapper wrapper, int time) {
        // Arms the buy prompt for the next connect result. Success shows a buy or migration
        // prompt, and failure shows that an offline device cannot buy.
        wrapper.getDevice().connect(0);
        getWaitParam(wrapper.getDevice().getConnectKey()).promptBuyCloud = time;
    }

    /**
     * Arms a single extra reconnect that handleConnectFailed performs on the next timeout (status
     * 9).
     */
    public void wait4Reconnect(DeviceWrapper wrapper) {
        WaitParam waitParam = getWaitParam(wrapper.getDevice().getConnectKey());
        waitParam.reconnect = true;
    }

    /**
     * IP-DDNS devices have no mobile traffic to query, so the listener gets -1 at once and the
     * downstream handling sees a failure.
     */
    private void checkLteTraffic(DeviceWrapper wrappers, CommandResultListener listener) {
        if (wrappers.isIPDDNSDev()) {
            if (null != listener) {
                listener.onCommandResult(wrappers.getDevice().getConnectKey(), -1, 0);
            }
            return;
        }
        wrappers.getLTE().checkMobileTraffic(listener,false);
    }

    /**
     * Each result refreshes the device: after options it sends SHOW_LTE_GETTING_RESULT, otherwise
     * an item refresh. delay runs the LTE expiry reminders. Non-negative results also run the
     * trial-package comparison, the data-limit sync, the recharge check and the other-card prompt.
     */
    private void queryLteTraffic(DeviceWrapper wrapper, boolean optionGot, boolean delay) {
        checkLteTraffic(wrapper, new CommandResultListener() {
            @Override
            public void onCommandResult(String connectKey, int result, int battery) {
                if (mListener != null) {
                    mListener.onListViewCallback(createViewCommand(wrapper,0, optionGot ? SHOW_LTE_GETTING_RESULT : NOTIFY_LIST_ITEM, 0));
                }

                // 需要时检查流量包到期提醒
                if (delay) {
                    queryBoughtLteInfo(wrapper, result);
                }

                if (result >= 0) {
                    LTEAPI api = wrapper.getLTE();//已经连接并且获取到流量信息

                    if(JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()){   //试用包逻辑
                        if(api.getPackageType() == 2
                                || api.isMaybeOnTrialOnCard()){
                            compareLTEPackage(wrapper,false);
                        }else if(!api.hasCanUsePackAfterOnTrial()){
                            compareLTEPackage(wrapper,true);
                        }
                    }

                    updateDataLimit4G(wrapper);
                    //未开放试用包时，总流量为1024且有效期约15天时提示充值
                    if(!JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()) {
                        // Treats the times as seconds and measures how far the validity period is
                        // from 15 days (1,296,000 s), rounded half-up to whole days. Example: 15
                        // days and 4 hours gives 14,400 s, or 0.17 days, which rounds to 0 and
                        // counts as 15 days; 16 days gives 1 and no prompt.
                        long diff = Math.abs(api.getFlowStopTime() - api.getFlowStartTime() - 15 * 24 * 60 * 60);
                        BigDecimal bigDecimal = new BigDecimal(diff / 86400.0F);
                        int value = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();   //四舍五入
                        if (api.getAllFlow() == 1024 && value == 0) {
                            // The user's no-remind choice returns from the callback, which also
                            // skips the other-card prompt below.
                            if (HabitCache.getNotRemindFourG(wrapper.getSerialID())) {
                                return;
                            }
                            if(mListener != null) {
                                mListener.onListViewCallback(createViewCommand(wrapper,0, SHOW_LTE_RECHARGE_PROMPT, 0));
                            }
                        }
                    }
                    if (api.isLimitByUsingOtherCard()) {
                        if(mListener != null) {
                            mListener.onListViewCallback(createViewCommand(wrapper,0, SHOW_LTE_LIMIT_TO_USE_OTHER_CARD_PROMPT, 0));
                        }
                    }
                }
            }
        });
    }

    /**
     * A null limit flag is treated as true when a preset speed limit applies. Only when the device
     * exposes a data-limit option and the flag is known is the flag written to an online device;
     * an active limit then marks it offline and the item is refreshed. The other-card and
     * card-state checks always run and may mark it offline without another refresh.
     */
    private void updateDataLimit4G(DeviceWrapper wrapper){
        Options options = wrapper.getDevice().getOptions();
        Boolean systemDataLimit = wrapper.getLTE().isOpenLimitTraffic();    //是否限流
        if (null == systemDataLimit && wrapper.getLTE().isPreSpeedLimited()) {
            systemDataLimit = true;
        }
        if (null != options.getSystemDataLimit(false) && null != systemDataLimit) {
            if (SrcStringManager.SRC_myDevice_online == wrapper.getConnectDescription()) {    //在线时同步限流开关到设备
                options.newSetSession().usePassword().systemDataLimit(systemDataLimit)
                        .closeAfterFinish().commit();
            }
            if(systemDataLimit) {
                wrapper.setConnectDescription(SrcStringManager.SRC_myDevice_offline);
            }
            if(mListener != null) {
                mListener.onListViewCallback(createViewCommand(wrapper, 0, NOTIFY_LIST_ITEM, 0));
            }
        }

        updateUsingOtherCardLimit(wrapper);
        updateCardStatusException(wrapper);
    }

    /**
     * 卡状态异常时显示离线
     */
    private void updateCardStatusException(DeviceWrapper wrapper) {
        if (wrapper != null) {
            if(wrapper.getLTE() != null && wrapper.getLTE().isCardStateException()){
                wrapper.setConnectDescription(SrcStringManager.SRC_myDevice_offline);
            }
        }
    }

    /**
     * Marks the device offline when the LTE API reports it is limited by using another SIM card.
     */
    private void updateUsingOtherCardLimit(DeviceWrapper wrapper){
        if (wrapper != null) {
            if(wrapper.getLTE() != null && wrapper.getLTE().isLimitByUsingOtherCard()){
                wrapper.setConnectDescription(SrcStringManager.SRC_myDevice_offline);
            }
        }
    }

    /**比较流量包列表变化，处理试用包状态***/
    private void compareLTEPackage(DeviceWrapper wrapper, boolean isCheckPackInfo){
        // When the device is neither on a type-2 package nor on or stopping a trial, local
        // trial-tips caches are cleared: the ICCID entry only when i1 ≤ 0 and an ICCID exists, and
        // the UID entry every time in this branch. Otherwise trial usage is synced from the
        // server.
        wrapper.getLTE().judgePackageListChange(isCheckPackInfo, new CommandResultListener() {
            @Override
            public void onCommandResult(String s, int i, int i1) {
                LTEAPI lteapi = wrapper.getLTE();
                if(lteapi.getPackageType() != 2
                        && !lteapi.isMaybeTrialStop() && !lteapi.isMaybeOnTrialOnCard()){
                    if(!lteapi.isMaybeOnTrialOnCard() && (i1 <= 0) && !TextUtils.isEmpty(lteapi.getICCID())){
                        IOTOnTrialTipsTool.getDefault().deleteLocalCache(lteapi.getICCID());
                    }
                    if(lteapi.getPackageType() != 2 && !lteapi.isMaybeTrialStop()){
                        IOTOnTrialTipsTool.getDefault().deleteLocalCache(wrapper.getUID());
                    }
                }else {
                    syncFreePackUseInfo(wrapper);
                }
            }
        });
    }

    /** 获取试用包使用信息**/
    private void syncFreePackUseInfo(DeviceWrapper wrapper){
        // Only runs when trial packages are enabled. Results 2, 3, 5, 6 and 8 refresh the usage
        // info, 7 asks for the usage dialog, and other results are ignored.
        if(!JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()){
            return;
        }
        wrapper.getLTE().syncFreeUseInfo(true,new CommandResultListener() {
            @Override
            public void onCommandResult(String s, int i, int i1) {
                if(i == 2 || i == 3 || i == 5 || i == 6 || i == 8){
                    if(mListener != null){
                        mListener.onListViewCallback(createViewCommand(wrapper,0, UPDATE_DEVICE_IOT_USE_INFO, 0));
                    }
                }  else if(i == 7){
                    if(mListener != null){
                        mListener.onListViewCallback(createViewCommand(wrapper,0, UPDATE_DEVICE_IOT_USE_DIALOG, 0));
                    }
                }
            }
        });
    }

    /**
     * 将设备时区写入显示缓存，时区为空或0时不处理
     */
    private void updateTimezone(DeviceWrapper wrapper){
        if(wrapper == null || wrapper.getDevice() == null){
            return;
        }
        MonitorDevice device = wrapper.getDevice();
        if(device.getChannelCount() == 1 || wrapper.isMultiOnSingle()){
            Integer zone = device.getOptions().getTimezone(false);
            if(zone == null || zone == 0){
                return;
            }
            wrapper.getDisplay().getCache().setTimezone(zone);
        }
    }

    /**
     * Positional arguments are result, type and channel. Callers reuse result and channel for
     * other numbers: days left, upload type or message type. extras stays unset when none are
     * passed, so receivers must check it before use.
     */
    private static ViewCommand createViewCommand(DeviceWrapper wrapper, int result, int type, int chl, Object... extra) {
        ViewCommand retValue = new ViewCommand();
        retValue.wrapper = wrapper;
        retValue.result = result;
        retValue.type = type;
        retValue.channel = chl;
        if (extra.length > 0) {
            retValue.extras = extra;
        }
        return retValue;
    }

    /**
     * 重新检查是否需要提示开启移动侦测
     */
    private void recheckPromptMotion(DeviceWrapper wrapper) {
        // Runs only after the first cloud check and only when options have already been fetched,
        // because handlePromptMotion reads them. A promptedMotion of 0 means the prompt was
        // already shown. Otherwise, if cloud is bought, the check is re-armed and run immediately
        // instead of waiting for a new option fetch.
        if(!mIsCloudChecked || wrapper == null || wrapper.getDevice().getOptions() == null || !wrapper.getDevice().getOptions().isGot()){
            return;
        }
        if (mListener == null || sLocalMode || !wrapper.isPreConnect() || !wrapper.getCloud().isSupport()) {
            return;
        }
        WaitParam waitParam = getWaitParam(wrapper.getDevice().getConnectKey());
        // 本地表示已提示过则不必再查
        if (waitParam.promptedMotion == 0) {
            return;
        }
        JSONArray boughtList = wrapper.getCloud().getBoughtChannel(false);
        if (boughtList != null && boughtList.length() > 0) {
            waitParam.promptMotionStatus = 0;
        }
        handlePromptMotion(wrapper);
    }

    private void handlePromptMotion(DeviceWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        WaitParam waitParam = getWaitParam(wrapper.getDevice().getConnectKey());
        // Consumes the armed flag, then collects channels with an active cloud binding (cloud id >
        // 0, status 1, channel cloud type 0 or 2) whose motion is off. Single-channel devices use
        // the motion-enabled option. Multi-channel devices count only BATTERY_IPC channels with
        // channel status 1 or 3 and PIR status 1. Missing values default to 0 or "", so those
        // channels are skipped.
        if (waitParam.promptMotionStatus >= 0) {
            waitParam.promptMotionStatus = -1;
            Options options = wrapper.getDevice().getOptions();
            JSONArray disabledList = new JSONArray();
            int count = wrapper.getChannelCount();
            for (int i = 0; i < count; i++) {
                CameraInfo info = wrapper.getCameraInfo(i);
                if (info.getCloud_id() > 0 && info.getCloud_status() == 1
                        && options.getChannelCloudType(i) != null
                        && (options.getChannelCloudType(i) == 0 || options.getChannelCloudType(i) == 2)) {
                    if (count == 1) {
                        Boolean enable = options.isMotionEnabled(false);
                        if (enable != null && !enable) {
                            disabledList.put(i + 1);
                        }
                    } else {
                        // 多通道设备：按电池通道的通道状态及PIR状态判断
                        Integer motion = options.getChannelStatus(i);
                        Integer keep = options.getChannelPIRStatus(i);
                        String type = options.getChannelDevType(i);
                        if (motion == null) {
                            motion = 0;
                        }
                        if (keep == null) {
                            keep = 0;
                        }
                        if (type == null) {
                            type = "";
                        }
                        if (type.contains("BATTERY_IPC")) {
                            if (motion == 1 || motion == 3) {
                                if (keep == 1) {
                                    disabledList.put(i + 1);
                                }
                            }
                        }
                    }
                }
            }
            if (disabledList.length() > 0) {
                String str = disabledList.toString();
                // Channels are 1-based. Example: channels 0 and 2 become JSONArray [1,3], whose
                // text "[1,3]" is cut to "1,3" for the prompt.
                String channels = str.substring(1, str.length() - 1);
                if (mListener != null) {
                    mListener.onListViewCallback(createViewCommand(wrapper, 0, SHOW_ENABLE_MOTION_PROMPT, 0, wrapper.getInfo().getNickname(), channels, count == 1));
                }
                // Marked as prompted only when a prompt was sent, so recheckPromptMotion keeps
                // checking devices that had nothing to report.
                waitParam.promptedMotion = 0;
            }
        }
    }

    /**
     * Example: with the last start at T, a call at T plus 20 s returns, while one at T plus 31 s
     * tries again. The time is recorded only when the chain actually started, so a refused start
     * does not delay the next attempt.
     */
    private void syncTempDeviceToServer() {
        long now = System.currentTimeMillis();
        if (now - mTimeOfLastSync <= 30 * 1000) {
            return;
        }
        if (startSyncTempDevice2Server()) {
            mTimeOfLastSync = now;
        }
    }

    /**
     * Creates the task manager and its callbacks on first use. It returns false while a chain is
     * running, or when the phone is joined to a hotspot whose SSID starts with "CP" and yields a
     * device id. Otherwise it rewinds to the first task and runs it.
     */
    private boolean startSyncTempDevice2Server() {
        if (mTaskManager == null) {
            mTaskManager = new DeviceTaskManager(mActivity);
            mTaskManager.setType(DeviceSetupType.SYNC_TEMP);
            mTaskManager.setCallback(new OnTaskChangedListener() {

                @Override
                public boolean onTaskTimeout(DeviceSetupTag tag, Object obj, long timeout) {
                    // An ADD_TO_SERVER timeout stops the chain and resets the sync time, so the
                    // next refresh starts a fresh sync.
                    if (tag == DeviceSetupTag.ADD_TO_SERVER) {
                        mTimeOfLastSync = 0; //恢复状态以便下次再启动
                        mTaskManager.stopTask();
                    }
                    return false;
                }

                @Override
                public void onTaskChanged(DeviceSetupTag tag, Object obj, boolean end) {
                    // The listed temporary device is copied into mSetupInfo for the later add and
                    // delete steps. Each end of a task advances to the next tag.
                    if (tag == DeviceSetupTag.GET_TEMP_DEVICE_LIST) {
                        DeviceInfo info = (DeviceInfo) obj;
                        if (mSetupInfo == null) {
                            mSetupInfo = new DeviceSetupInfo();
                            mSetupInfo.setType(DeviceSetupType.SYNC_TEMP);
                        }
                        mSetupInfo.setEseeId(info.getEseeid());
                        mSetupInfo.setDeviceUser(info.getDevice_user());
                        mSetupInfo.setDevicePassword(info.getDevice_password());
                        mSetupInfo.setDeviceNick(info.getNickname());
                        mSetupInfo.setDeviceType(info.getDevicetype());
                        mSetupInfo.setChannelCount(info.getChannel_count());
                        mSetupInfo.setlDeviceId(info.getDevice_id());
                    }
                    if (end) {
                        doNextTask();
                    }
                }

                @Override
                public void onTaskError(DeviceSetupTag tag, Object obj) {
                    // Only ADD_TO_SERVER errors are handled. The code comes from a BaseInfo or an
                    // Integer; any other object gives 0. Codes -5, 3803 and 3001 to 3004 stop the
                    // chain, and all others continue with the next task.
                    if (tag != DeviceSetupTag.ADD_TO_SERVER) {
                        return;
                    }
                    boolean needNext = true;
                    int code = 0;
                    if (obj instanceof BaseInfo) {
                        code = ((BaseInfo) obj).getError();
                    } else if (obj instanceof Integer) {
                        code = (Integer) obj;
                    }
                    switch (code) {
                        case -5:
                        case 3803:
                        case 3001:
                        case 3002:
                        case 3003:
                        case 3004:
                            needNext = false;
                            break;
                    }
                    if (needNext) {
                        doNextTask();
                    }
                }
            });
        }
        if (mTaskManager.isRunning()) {
            return false;
        }

        // 连接在设备AP热点上时不同步
        Object[] ap = NetworkUtil.getCurrentConnectWifi(mActivity);
        if (ap != null) {
            String SSID = (String) ap[0];
            if (SSID.startsWith("CP")) {
                String eseeId = DeviceTool.getEseeIdFromSSID(SSID);
                if (eseeId != null) {
                    Log.d(TAG, "doFirstTask: connect on ap, return");
                    return false;
                }
            }
        }

        mTaskManager.moveToFirst();
        doNextTask();
        return true;
    }

    private boolean doNextTask() {
        // A null tag means the manager has no more tasks, which ends the chain.
        DeviceSetupTag tag = mTaskManager.nextTask();
        if (tag == null) {
            Log.d(TAG, "doNextTask: 所有任务执行完毕");
            return false;
        }

        if (!doTask(tag)) {
            doNextTask();
        }
        return true;
    }

    /**
     * Builds the arguments for each known tag: the token and user name to list, the token and
     * mSetupInfo to add, the device id to delete. Other tags run with null arguments. The delete
     * step depends on mSetupInfo having been filled by the list step.
     */
    private boolean doTask(DeviceSetupTag tag) {
        Object[] objs = null;
        switch (tag) {
            case GET_TEMP_DEVICE_LIST:
                objs = new Object[]{UserCache.getInstance().getAccessToken(),
                        UserCache.getInstance().getUserName()};
                break;
            case ADD_TO_SERVER:
                objs = new Object[]{UserCache.getInstance().getAccessToken(), mSetupInfo};
                break;
            case DELETE_TEMP_DEVICE:
                objs = new Object[]{mSetupInfo.getlDeviceId()};
                break;
        }
        mTaskManager.doTask(0, objs);
        return true;
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object result, boolean arg2) {
        switch (tag) {
            case THIRD_DEVICE_PARAMS_V2:
                if(result instanceof DeviceSetupInfo){
                    DeviceSetupInfo info = (DeviceSetupInfo) result;
                    if(info.hasThirdDeviceInfo() && "2".equals(info.getThirdDeviceInfo().getThirdChannel())){
                        execBindLvLteTask(info);
                    }
                }
                break;
            case LINKVISUAL_BIND:
                if(result instanceof DeviceSetupInfo){
                    if(mListener != null) {
                        mListener.onListViewCallback(createViewCommand(null, 0, SHOW_DEVICE_BIND_LV_LTE_UPDATE_REFLESH, 0));
                    }
                }
                break;
        }
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag arg0, Object arg1, long arg2) {
        return false;
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object obj) {
    }

    @Override
    public void onCommandResult(String connectKey, int result, int value) {
    }

    private void assertSpManagerNotNull() {
        if (mActivity == null) {
            throw new IllegalArgumentException("Attach \"mActivity\" could not be null!");
        }
        if (mSpManager == null) {
            mSpManager = new SettingSharePreferencesManager(mActivity, "setting");
        }
    }

    /**
     * Moves the device to the top of the list. Refresh completion is forwarded as is. A command
     * value of -1 is turned into MOVE_2_LIST_TOP_FAILED; the super calls keep the base callback
     * behaviour.
     */
    public void resortListOrder(DeviceWrapper wrapperBean, OnListChangedListener listener) {
        ListChangedCallback callback = new ListChangedCallback() {
            @Override
            public void onRefreshCompleted(int index, boolean scrollRecord) {
                super.onRefreshCompleted(index, scrollRecord);
                if (listener != null) {
                    listener.onRefreshCompleted(index, scrollRecord);
                }
            }

            @Override
            public void onCommandResult(int value) {
                super.onCommandResult(value);
                if (listener != null && value == -1) {
                    listener.onCommandResult(MOVE_2_LIST_TOP_FAILED);
                }
            }
        };
        DeviceListManager.getDefault().x35Set2Top(wrapperBean, callback);
    }

    /**
     * Gives the logger's device-type code. The checks run in order and the first match wins; for
     * example, a device that is both battery-powered and a doorbell gets 7. It returns 0 when no
     * check matches.
     */
    private int getDeviceType(DeviceWrapper wrapper) {
        if (wrapper.isDVRStrictly()) {
            return 2;
        } else if (wrapper.isNVRStrictly()) {
            return 3;
        }else if(wrapper.isGateway()){
            return 5;
        } else if(wrapper.isTouchNVR()) {
            return 6;
        }  else if(wrapper.isCloseupDevice()) {
            return 11;
        } else if(wrapper.isLensNotSupportLinkageDevice()){
            return 8;
        } else if(wrapper.isLensSupportLinkageDevice()){
            return 9;
        } else if(wrapper.isBinocularDevice()){
            return 10;
        } else if(wrapper.isBatteryDev()) {
            return 7;
        } else if(wrapper.isDoorBellDev()) {
            return 4;
        } else if(wrapper.isSingleDev()) {
            return 1;
        }
        return 0;
    }

    /**
     * Only single devices get a network-type code: 2 when the multi-net option is true or
     * capability 13 is listed, otherwise 1. Every other device gets 0.
     */
    private int getNetType(DeviceWrapper wrapper) {
        if(wrapper.isSingleDev()){
            Options options = wrapper.getDevice().getOptions();
            if((options.supportMultiNet() != null && options.supportMultiNet())
            || Opt.ofNullable(wrapper.getInfo().getCapabilities()).map(a -> a.contains(13)).orElse(false)){
                return 2;
            }
            return 1;
        }
        return 0;
    }

    /**
     * Gives the logger's error code for a failed connect. For LTE devices, the flow and
     * card-status checks run in order and the first match wins. Anything else falls through to 11
     * for a LinkVisual device without an auth code, or 4 otherwise.
     */
    private int getErrorStatus(DeviceWrapper wrapper){
        LTEAPI lteapi = wrapper.getLTE();
        if(lteapi.isSupport()){
            if(lteapi.getLeftFlowPercent() == 0.01f && lteapi.getUsedFlow() == 0 && lteapi.getUnUsedFlow() == 0 && lteapi.getAllFlow() == 0.01f){
                return 0;
            }else if(lteapi.getFlowStopTime() > 0 && lteapi.isExpired() && lteapi.getAllFlow() > 0){
                return 1;
            }else if(lteapi.getCardStatus() == 3){
                return 2;
            }else if(lteapi.getCardStatus() == 4){
                return 6;
            }else if(lteapi.getCardStatus() == 2){
                return 7;
            }else if(lteapi.getCardStatus() == 7){
                return 8;
            }else if(lteapi.getCardStatus() == 6){
                return 9;
            }else if(lteapi.getCardStatus() == 5){
                return 10;
            } else if(lteapi.isLimitByUsingOtherCard()){
                return 3;
            }
        }
        if(wrapper.isLvDevice() && TextUtils.isEmpty(UserCache.getInstance().getAuthCode())) {
            return 11;
        }else {
            return 4;
        }
    }

    /**
     * 获取设备列表弹窗广告
     *
     * @param wrappers             设备列表
     * @param onlyAddDeviceWrapper 是否为添加设备后获取
     */
    public void getAdvertisementUrl(final List<DeviceWrapper> wrappers, final boolean onlyAddDeviceWrapper) {
        //去重
        if (mGotAdvertCustomize != -1 && !onlyAddDeviceWrapper) {
            return;
        }

        // State values: -1 means not fetched or failed, 0 means a request is in flight, 1 means
        // fetched. Ordinary list calls proceed only from -1, and add-device calls always proceed.
        // Setting 0 before the request makes list calls that overlap it return early.
        mGotAdvertCustomize = 0;

        List<String> uids = new ArrayList<>();
        for (DeviceWrapper wrapper : wrappers) {
            uids.add(wrapper.getUID());
        }
        OpenAPIManager.getInstance().getUserController()
                .getAdvertisementUrl(JAGson.getInstance().toJson(uids),
                        "eseecloud_deviceListPopUp", LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
                            @Override
                            public void onResultBack(Integer code, LoginUserInfo data, IOException exception) {
                                // Walks the wrappers in list order and, for each one with stored
                                // ownership info, the type-7 adverts that name it. After adding a
                                // device, only display type 2 qualifies. Otherwise type 1 always
                                // qualifies, type 3 needs exactly three app starts, and type 4
                                // needs the conditions below. The first qualifying advert is
                                // prompted and the callback returns, so at most one prompt per
                                // response.
                                if (1 == code) {
                                    mGotAdvertCustomize = 1;
                                    if (null != data.getList()) {
                                        for (DeviceWrapper wrapper : wrappers) {
                                            DeviceBelongInfo deviceBelongInfo = HabitCache.getDeviceBelongInfo(wrapper.getUID());
                                            if (null != deviceBelongInfo) {
                                                //查找推送给该设备的方案
                                                for (LoginUserInfo.AdvUrlClass advUrlClass : data.getList()) {
                                                    if (advUrlClass.getAdv_type() == 7 && null != advUrlClass.getDevice_ids() && advUrlClass.getDevice_ids().contains(wrapper.getUID())) {
                                                        boolean hasAd = false;
                                                        if (onlyAddDeviceWrapper) {
                                                            //添加设备时执行该方案
                                                            if (2 == advUrlClass.getDisplay_type()) {
                                                                hasAd = true;
                                                            }
                                                        } else {
                                                            if (1 == advUrlClass.getDisplay_type()) {
                                                                hasAd = true;
                                                            } else if (3 == advUrlClass.getDisplay_type()) {
                                                                //登录够了三次执行该方案
                                                                if (deviceBelongInfo.getNumberOfStart() == 3) {
                                                                    hasAd = true;
                                                                }
                                                            } else if (4 == advUrlClass.getDisplay_type()) {
                                                                //绑定大于两天小于七天第一次登录执行该方案
                                                                long currentTime = System.currentTimeMillis();
                                                                // Example: a device added 3 days ago gives 259,200
                                                                // s, which lies strictly between 172,800 s (2 days)
                                                                // and 604,800 s (7 days). It qualifies if the advert
                                                                // has not been shown and this is the first start.
                                                                int diffTime = (int) ((currentTime - deviceBelongInfo.getAddTime()) / 1000);
                                                                if (diffTime > 172800 && diffTime < 604800 && !deviceBelongInfo.isShow()) {
                                                                    if (deviceBelongInfo.getNumberOfStart() == 1) {
                                                                        hasAd = true;
                                                                    }
                                                                }
                                                            } else {
                                                                continue;
                                                            }
                                                        }
                                                        if (hasAd) {
                                                            mListener.onListViewCallback(createViewCommand(wrapper, code, SHOW_ADVERT_CUSTOMIZE_PROMPT, 0, advUrlClass, wrapper.getUID()));
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }


                                } else {
                                    mGotAdvertCustomize = -1;

                                }
                            }
                        });
    }


    /**
     * Sums unread counts over at most 5 non-null wrappers from the start of the list; null slots
     * are skipped and do not use up the cap. Example: with [A(2), null, B(3)] the total is 5.
     * postValue lets this run from any thread.
     */
    public static void updateUnreadCountUi() {
        List<DeviceWrapper> list = DeviceListManager.getDefault().getList();
        int count = 0;
        int newCount = 0;
        for (int i = 0; i < list.size() && newCount < UNREAD_MESSAGE_TOP_DEVICE_COUNT; i++) {
            DeviceWrapper wrapper = list.get(i);
            if (wrapper != null) {
                count += wrapper.getAlarm().getUnreadCount();
                newCount++;
            }
        }
        LiveDataBus.getInstance().with("total_message", Integer.class).postValue(count);
    }

    /**
     * Forces an unread-count check for every device that supports it (shared ones included)
     * outside local mode, refreshing each item when its count returns. Thumbnails are not updated
     * here, unlike in handleAttachList.
     */
    public void updateDeviceListUnreadCount(){
        List<DeviceWrapper> list = DeviceListManager.getDefault().getList();
        for (int i = 0; i < list.size(); i++) {
            DeviceWrapper wrapper = list.get(i);
            if (wrapper != null) {
                if(!sLocalMode) {
                    if (wrapper.getAlarm().isSupportContainsShare()) {
                        wrapper.getAlarm().checkUnreadCount(new CommandResultListener() {
                            @Override
                            public void onCommandResult(String connectKey, int result, int msgType) {
                                if (mListener != null) {
                                    mListener.onListViewCallback(createViewCommand(wrapper, 0, NOTIFY_LIST_ITEM, 0));
                                }
                            }
                        }, true);
                    }
                }

            }
        }
    }

    /**
     * 查询已绑定云存的有效期，按需提示即将到期或已过期
     */
    private void queryBoundCloudInfo(final DeviceWrapper wrapper) {
        // 分享设备不提示云存有效期
        if (!HabitCache.enableCloudStore() || wrapper.isFromShare()) {
            return;
        }

        // Devices with bought channels load their service list first, LinkVisual or regular, then
        // query each bought channel. Each channel's answer is checked in order: expired within 7
        // days, then contract, then expiring soon. The no-more flags are read once before the
        // queries start.
        if (wrapper.getCloud().findFirstBoughtChannel() >= 0) {
            final boolean remindNoMoreCloudExpired = ServicePromptHelper.shouldRemindCloudExpire(wrapper.getUID(), false, true);
            final boolean remindNoMoreFreeCloudExpireSoon = ServicePromptHelper.shouldRemindCloudExpire(wrapper.getUID(), true, false);
            final JAResultListener<Integer, LocalCloudServiceInfo> listener = new JAResultListener<Integer, LocalCloudServiceInfo>() {
                @Override
                public void onResultBack(Integer code, LocalCloudServiceInfo localCloudServiceInfo, IOException exception) {
                    if (1 > code) {
                        return;
                    }
                    // A getExpireDay value from 1 to 7 takes the expired branch. Handling of that
                    // channel ends there whether or not the prompt was allowed.
                    int leftDays = wrapper.getCloud().getExpireDay(localCloudServiceInfo.getChannel());
                    if (leftDays > 0 && leftDays <= 7) {
                        if(remindNoMoreCloudExpired) {
                            if (mListener != null) {
                                mListener.onListViewCallback(createViewCommand(wrapper,leftDays, SHOW_CLOUD_SERVICE_EXPIRED,localCloudServiceInfo.getChannel(),
                                        (localCloudServiceInfo.getServiceInfo() != null ? localCloudServiceInfo.getServiceInfo().getCloud_name() : "")));
                            }
                        }
                        return;
                    }
                    // 判断是否需要提示
                    if (wrapper.getCloud().isContract(localCloudServiceInfo.getChannel())) {
                        // do not need remind if has contract
                        return;
                    }
                    int leftDay = wrapper.getCloud().getShowEndTime(localCloudServiceInfo.getChannel());
                    // Example: a free service with 2 days left passes (2 ≤ 3), while one with 5
                    // days left returns. Paid services use the boundary from ServicePromptHelper
                    // instead of 3.
                    int reminderDays = localCloudServiceInfo.isFree() ? 3 : ServicePromptHelper.getPayRemindBoundary();
                    if(leftDay <= 0 || leftDay > reminderDays){
                        return;
                    }
                    boolean remind = ServicePromptHelper.shouldRemindCloudExpire(wrapper.getUID(), false, false, leftDay, localCloudServiceInfo.getChannel());
                    boolean markReminder = ServicePromptHelper.cloudPackageHasMarkExpireSoonShowNoMore(localCloudServiceInfo);
                    // Free services prompt directly when allowed. Paid ones prompt only when not
                    // already marked and when the per-channel reminder allows it, and then only
                    // after checking that no contract covers the channel.
                    if (localCloudServiceInfo.isFree()) {
                        if(remindNoMoreFreeCloudExpireSoon) {
                            realSendListShowCloudExpire(wrapper, localCloudServiceInfo, leftDay, false);
                        }
                    }else if (!markReminder && remind) {
                        checkDevHasContractCloudPackage(wrapper, localCloudServiceInfo, leftDay,
                                ServicePromptHelper.shouldShowRemindNoMoreUI(wrapper.getUID(), false, false, localCloudServiceInfo.getChannel()));
                    }
                }
            };
            if (!wrapper.isLvDevice()) {
                wrapper.getCloud().loadServices(new JAResultListener<Integer, CloudServiceInfoList>() {
                    @Override
                    public void onResultBack(Integer code, CloudServiceInfoList list, IOException exception) {
                        if (1 != code) {
                            return;
                        }
                        JSONArray boughtList = wrapper.getCloud().getBoughtChannel(false);
                        for (int i = 0; i < boughtList.length(); i++) {
                            try {
                                int cid = boughtList.getInt(i);
                                wrapper.getCloud().queryCloudInfo(cid, listener);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                wrapper.getCloud().loadLvServices(new JAResultListener<Integer, LvCloudServiceInfoList>() {
                    @Override
                    public void onResultBack(Integer code, LvCloudServiceInfoList list, IOException exception) {
                        if (1 != code) {
                            return;
                        }
                        JSONArray boughtList = wrapper.getCloud().getBoughtChannel(false);
                        for (int i = 0; i < boughtList.length(); i++) {
                            try {
                                int cid = boughtList.getInt(i);
                                wrapper.getCloud().queryCloudInfo(cid, listener);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        } else {
            // Devices without bought channels still get expired prompts for channels whose camera
            // entry has an end time. Each such channel with 1 to 7 days is reported with an empty
            // service name.
            List<Integer> endTimeList = new ArrayList<>();
            for (int i = 0; i < wrapper.getChannelCount(); i++) {
                // Assumes the camera list holds at least getChannelCount() entries.
                if (wrapper.getInfo().getCameralist().get(i).getEndtime() > 0) {
                    endTimeList.add(i);
                }
            }

            if (endTimeList.isEmpty()) {
                return;
            }

            if(!ServicePromptHelper.shouldRemindCloudExpire(wrapper.getUID(), false, true)){
                return;
            }
            for (Integer channel : endTimeList) {
                int day = wrapper.getCloud().getExpireDay(channel);
                if (day > 0 && day <= 7) {
                    if (mListener != null) {
                        mListener.onListViewCallback(createViewCommand(wrapper, day, SHOW_CLOUD_SERVICE_EXPIRED,channel, ""));
                    }
                }
            }
        }
    }

    private void checkDevHasContractCloudPackage(final DeviceWrapper wrapper,
                                                 final LocalCloudServiceInfo localCloudServiceInfo, final int leftDays,
                                                 final boolean shouldRemind) {
        // Uses cached contracts when present. Otherwise they are fetched, and a failed fetch shows
        // nothing. No data or an empty list means no contract, so the reminder is sent. A
        // non-empty list goes through the per-channel contract lookup.
        if(UserContractHelper.hasCache()){
            realCheckDevCloudContract(wrapper, localCloudServiceInfo, leftDays, shouldRemind);
        }else {
            UserContractHelper.getAllUserContract(new JAResultListener<Integer, GetUserContactResp>() {
                @Override
                public void onResultBack(Integer code, GetUserContactResp data, IOException e) {
                    if(1 != code || null == data){
                        return;
                    }
                    if(null == data.getData()){
                        realSendListShowCloudExpire(wrapper, localCloudServiceInfo, leftDays, shouldRemind);
                        return;
                    }
                    GetUserContractInfo info = data.getData();
                    List<GetUserContractInfo.UserContractItem> list = info.getList();
                    if(list == null || list.isEmpty()){
                        realSendListShowCloudExpire(wrapper, localCloudServiceInfo, leftDays, shouldRemind);
                    }else {
                        realCheckDevCloudContract(wrapper, localCloudServiceInfo, leftDays, shouldRemind);
                    }
                }
            });
        }
    }

    private void realCheckDevCloudContract(final DeviceWrapper wrapper,
                                           final LocalCloudServiceInfo localCloudServiceInfo, final int leftDays,
                                           final boolean shouldRemind) {
        // Any contract for this device and channel suppresses the reminder.
        List<GetUserContractInfo.UserContractItem> cloudList = UserContractHelper.findCloudContractByEseeId(wrapper.getUID(),localCloudServiceInfo.getChannel());
        if(cloudList != null && !cloudList.isEmpty()){
            return;
        }
        realSendListShowCloudExpire(wrapper, localCloudServiceInfo, leftDays, shouldRemind);
    }

    /**
     * Extras are sent in the order isFree, shouldRemind, cloud id as text and cloud name. The id
     * and name are "" when the service info is missing; days left go in result and the channel in
     * the channel slot.
     */
    private void realSendListShowCloudExpire(DeviceWrapper wrapper, LocalCloudServiceInfo localCloudServiceInfo, int leftDays,
                                             boolean shouldRemind){
        if (mListener != null) {
            mListener.onListViewCallback(createViewCommand(wrapper, leftDays, REMIND_CLOUD_SERVICE_EXPIRE_SOON, localCloudServiceInfo.getChannel(),
                    localCloudServiceInfo.isFree(), shouldRemind,
                    localCloudServiceInfo.getServiceInfo() != null ? ("" + localCloudServiceInfo.getServiceInfo().getCloud_id()) : "",
                            localCloudServiceInfo.getServiceInfo() != null ? localCloudServiceInfo.getServiceInfo().getCloud_name() : ""));
        }
    }

    /**
     * Runs only when the IOT 4G setting is 1, the traffic query succeeded, a stop time exists and
     * the package neither renews automatically nor lasts a lifetime. Expiry within 1 to 7 days
     * ends the check, prompting only when allowed. Otherwise 1 to 3 remaining days with a known
     * stop time gives the expiring-soon prompt, with the package name and whether its type is 2.
     */
    private void queryBoughtLteInfo(final DeviceWrapper wrapper, int result) {
        if(HabitCache.getIOT4G() != 1) {
            return;
        }
        boolean finished = ServicePromptHelper.shouldRemindLteExpire(wrapper.getUID(), true);
        boolean notExpire = ServicePromptHelper.shouldRemindLteExpire(wrapper.getUID(), false);
        if(result >= 0) {
            LTEAPI lte = wrapper.getLTE();
            long time = lte.getFlowStopTime();
            if (time <= 0) {
                return;
            }
            boolean lifeTime = lte.containAutomaticRenewOrder() || lte.lifeTimePackage();
            if (!lifeTime) {
                int day = DateUtil.expireDay(time);
                if (day > 0 && day <= 7) {
                    if(finished && mListener != null) {
                        mListener.onListViewCallback(createViewCommand(wrapper, day, SHOW_LTE_SERVICE_EXPIRED, 0, lte.getPackageName()));
                    }
                    return;
                }
                // 套餐临近到期
                int remainDay = DateUtil.remainDay(time);
                if (remainDay > 0 && remainDay <= 3 && notExpire && lte.hasKnowPackageStopTime()) {
                    if(mListener != null) {
                        mListener.onListViewCallback(createViewCommand(wrapper, remainDay, REMIND_LTE_SERVICE_EXPIRE_SOON, 0, lte.getPackageName(),
                                lte.getPackageType() == 2));
                    }
                }
            }
        }
    }

    @Override
    public boolean handleConnectStatus(String connectKey, int status, int result) {
        // 10: 密码错误时，独享设备尝试以空密码连接并恢复密码
        if(10 == status && result == 0){
            DeviceWrapper monitorDevice = DeviceListManager.getDefault().findDevice(connectKey);
            if(monitorDevice != null && monitorDevice.getLTE().isSupport()){
                DeviceInfo info = monitorDevice.getInfo();
                if(!"1".equals(info.getMonopoly())){    //非独享设备不处理
                    return false;
                }
                if(TextUtils.isEmpty(info.getDevice_password())){
                    return false;
                }
                if(mEmptyPwdConnectDevs.containsKey(monitorDevice.getUID())){
                    return false;
                }
                monitorDevice.getDevice().disconnect();
                DeviceInfo tempInfo = new DeviceInfo();
                tempInfo.setThirdDeviceInfo(info.getThirdDeviceInfo());
                tempInfo.setEseeid(info.getEseeid());
                tempInfo.setPort(info.getPort());
                tempInfo.setCapabilities(info.getCapabilities());
                tempInfo.setTutkid(info.getTutkid());
                tempInfo.setSystem(info.getSystem());
                tempInfo.setDevice_user(info.getDevice_user());
                tempInfo.setDevice_password("");
                tempInfo.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(),tempInfo.getDevice_user(),tempInfo.getDevice_password()));
                tempInfo.setMonopoly(info.getMonopoly());
                tempInfo.setSerial_id(info.getSerial_id());
                tempInfo.setChannel_count(info.getChannel_count());
                DeviceWrapper tempWrapper = DeviceListManager.getDefault().createTemporaryDevice(tempInfo, true);
                tempWrapper.getDevice().registerEventCallback(new DeviceEventCallback() {
                    // Per-attempt guard: a repeated status 6 does not send the password change
                    // twice.
                    private final AtomicBoolean mConnected = new AtomicBoolean(false);
                    @Override
                    public void onConnectChanged(MonitorDevice device, int status, int result) {
                        super.onConnectChanged(device, status, result);
                        boolean stop = false;
                        switch (status){
                            case 6:
                                if(mConnected.getAndSet(true)){
                                    return;
                                }
                                // 以空密码连上后，把设备密码改回原密码
                                modifyDevicePassword(tempWrapper, monitorDevice.getInfo().getDevice_password(), command -> {}, false);
                                stop = true;
                                break;
                            case 2:
                            case 10:
                            case 11:
                            case 17:
                                stop = true;
                                break;
                        }
                        // Any final status ends the attempt by removing the map entry and this
                        // callback. A later wrong-password result can then start a new attempt.
                        if(stop){
                            mEmptyPwdConnectDevs.remove(tempWrapper.getUID());
                            tempWrapper.getDevice().unregisterEventCallback(this);
                        }
                    }

                    @Override
                    public int onRegisterParamGet() {
                        return 1;
                    }
                });
                // Stored before connecting, so another wrong-password report for the device during
                // this attempt is rejected by the containsKey check above.
                mEmptyPwdConnectDevs.put(tempWrapper.getUID(),tempWrapper);
                tempWrapper.getDevice().connect();
                return true;
            }
        }
        return false;
    }

    //为true代表活动已提示过，不再通知
    private static volatile boolean sIsGotAdCloudActiveDetails = false;

    /**
     * Clears the shown flag, then shows the activity prompt for the first single-channel device
     * that is not being removed and whose cloud allows the activity on channel 0. At most one
     * device is used.
     */
    public void resetActiveDetail(){
        sIsGotAdCloudActiveDetails = false;

        for (DeviceWrapper wrapper : DeviceListManager.getDefault().getList()) {
            if(wrapper.getChannelCount() == 1 && !wrapper.isRemoving() && wrapper.getCloud().activeAllAllow(0)){
                callbackAdCloudPrompt(wrapper, wrapper.getCloud().getActivityDetailInfo());
                break;
            }
        }
    }

    /**
     * True when id belongs to a listed device that is not being removed, has at most one channel
     * and whose cloud allows the activity on channel 0.
     */
    private boolean findDeviceWrapperByID(String id){
        for (DeviceWrapper wrapper : DeviceListManager.getDefault().getList()) {
            if(!wrapper.isRemoving() && wrapper.getChannelCount() <= 1 && TextUtils.equals(id,wrapper.getUID()) && wrapper.getCloud().activeAllAllow(0)){
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronized around the static flag so concurrent callbacks check and set it together. The
     * flag becomes true only if the last chosen device still qualifies, but the prompt is sent
     * either way. Example: if that device was deleted, the flag stays false and later results can
     * prompt again.
     */
    private synchronized void callbackAdCloudPrompt(DeviceWrapper wrapper, ActivityDetailInfo info){
        //活动已经显示
        if(sIsGotAdCloudActiveDetails){
            return;
        }
        //按照上次选中的设备云存提示活动
        sIsGotAdCloudActiveDetails = findDeviceWrapperByID(HabitCache.getActivePanelLastChooseDeviceID());
        mListener.onListViewCallback(createViewCommand(wrapper,1, SHOW_AD_CLOUD_PROMPT, 0, info));
    }
}
