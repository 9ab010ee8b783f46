/*
 * Backs a dual-lens device settings screen. On init it either shows cached option data at once or
 * a skeleton, then runs a queue of get-option sessions one at a time. Once the queue drains it
 * caches the results, builds the header and setting list, and checks firmware on the server.
 * Results reach the view through LiveData, ObservableFields and posted view actions. The header
 * model _devInfo is built in initHeader and later read or changed by the rename, network-switch
 * and firmware methods. Firmware progress is polled on a background thread until mIsOverUpgrade
 * becomes true.
 */
package com.bravora.modulemain.feature.binocular.mvvm.model;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity;
import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.option.GetOptionSession;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.bussiness.device.option.base.CommonOption;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.helper.DevSettingOptionsHelper;
import com.dalvafen.device.utils.LimitStringTool;
import com.dalvafen.device.utils.NickHandleTool;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.log.ans.EnterDeviceSettingLogger;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceCheckFWInfo;
import com.dalvafen.http.pojo.device.DeviceFWInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.SimCardInfo;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.mvvmbase.Event;
import com.bravora.commonutils.mvvmbase.IViewAction;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.mvvmbase.ViewAction;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.ANSConstant;
import com.bravora.commonutils.utils.BitmapUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.JAJsonParser;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.RomUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.setting.X35DeviceWifiInfoActivity;
import com.bravora.modulemain.activity.share.DeviceShareActivity;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.helper.ModelUploadHelper;
import com.bravora.modulemain.helper.log.SettingLogCollector;
import com.bravora.modulemain.helper.log.SettingLogger;
import com.bravora.modulemain.listenner.ListViewListener;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.utils.CloudSupportManager;
import com.bravora.modulemain.utils.SettingUtil;
import com.bravora.modulemain.x350.bean.X35DevSettingHeaderInfo;
import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;
import com.bravora.modulemain.x350.view.X35DevSettingLinkageCheckActivity;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class X35DevSettingBinocularViewModel extends X35BaseSettingCommonListVM {

    /**
     * Network mode strings are compared with the device's V2 network mode and also handed to the
     * header as tags for its three choices. The comparison is case-sensitive, so a mode reported
     * in any other casing matches none of them.
     */
    private static final String NETWORK_WIFI = "Wifi";
    private static final String NETWORK_GSM = "Gsm";
    private static final String NETWORK_AUTO = "Auto";
    /**
     * Lowercase marker for absence. It is compared with the lowercased battery status in
     * getDisplayPower and with the PTZ cruise mode in handleRemoteInfo.
     */
    private static final String NONE = "none";

    // <editor-fold defaultstate="collapsed" desc="ACTION">
    public static final int ACTION_OPERATION_MESSAGE = 21;             //操作提示

    public static final int ACTION_ADD_HEADER = 4098;              //添加头
    public static final int ACTION_DISMISS_RENAME_DIALOG = 4097;       //关闭重命名弹窗
    public static final int ACTION_MESSAGE_SHOW = 4099;            //显示消息
    public static final int ACTION_SHOW_EMPTY_PWD = 4100;           //显示密码未设置
    public static final int ACTION_HAS_VERSION_UPGRADE = 4101;      //去版本升级
    public static final int ACTION_PAGE_2_FRAME_SETTING = 4102;       //去画面设置
    public static final int ACTION_SHOW_SET_WIFI = 4103;              //显示设置WiFi信息弹窗
    /**
     * The ICCID-empty action is posted when the GSM mode is picked without a SIM ICCID. The show
     * and dismiss network-loading pair brackets a network switch sent to the device.
     */
    public static final int ACTION_SHOW_ICCID_EMPTY = 4104;
    public static final int ACTION_SHOW_NETWORK_LOADING = 4105;
    public static final int ACTION_DISMISS_NETWORK_LOADING = 4106;
    public static final int ACTION_HAS_NEW_VERSION_DOORBELL_FIRMWARE = 4109;  //获取新的门铃固件版本
    public static final int ACTION_HAS_NEW_VERSION_GW_FIRMWARE = 4110;   //获取新的网关固件版本
    public static final int ACTION_PAGE_2_CALL_SETTING = 4108;          //去呼叫设置
    public static final int ACTION_PAGE_2_PUSH_SETTING = 4118;          //去推送设置
    // </editor-fold>

    private static final String MOTION = "motion";

    /**
     * Header model built by initHeader. It stays null until a handleRemoteInfo call runs that does
     * not redirect to a sub-page. cancelRename, upgradeFirmwareVersion and the firmware callbacks
     * read it without a null check, so they need the header to exist first.
     */
    private X35DevSettingHeaderInfo _devInfo;
    private MutableLiveData<X35DevSettingHeaderInfo> deviceInfo = new MutableLiveData<>();
    /**
     * Two-way bound rename text. cancelRename resets it to the header name, and doDeviceRename may
     * overwrite it with a deduplicated nickname before submitting.
     */
    private final ObservableField<String> editDeviceName = new ObservableField<>();
    private final MutableLiveData<Intent> mShareDevice = new MutableLiveData<>();
    private final MutableLiveData<Intent> mWifiSetting = new MutableLiveData<>();
    private final MutableLiveData<Event<Boolean>> showSkeleton = new MutableLiveData<>();
    private final MutableLiveData<Intent> selfCheckStop = new MutableLiveData<>();
    private final MutableLiveData<Intent> mResetResult = new MutableLiveData<>();
    private final MutableLiveData<DeviceWrapper> cardStateException = new MutableLiveData<>();
    private ListViewListener mViewListener;
    private X35SettingItem mRecordSettingItem;
    /**
     * Guards against a second password change while one is pending. It is set in modifyPwd and
     * cleared only when the helper reports a command of type 17.
     */
    private boolean mModifyingPwd;

    /**
     * The four firmware fields are observed by the upgrade UI. updateFirmware resets them before
     * each run, and updateChannelStatus and handleSettingItemStatus fill them in from device
     * polls.
     */
    public final ObservableField<Integer> firmWareUpdateProgress = new ObservableField<>();
    public final ObservableField<Integer> firmWareUpdateType = new ObservableField<>();
    public final ObservableField<String> firmWareUpdateStatus = new ObservableField<>();
    public final ObservableField<String> firmWareUpdateError = new ObservableField<>();

    private DeviceListHelper mListHelper;
    /**
     * Set whenever a full option fetch is queued. It makes handleRemoteInfo copy the device's
     * cruise mode into the PTZ object.
     */
    private boolean mShouldUpdateCruiseMode;
    /**
     * Stop flag for the polling loop in checkChannelStatus. It is volatile because that loop reads
     * it on its own thread. It is set by a completed status in handleSettingItemStatus and by
     * onCleared, and nothing in this class sets it back to false.
     */
    private volatile boolean mIsOverUpgrade = false;

    private final MutableLiveData<Boolean> mRebootDevice = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mResetDevice = new MutableLiveData<>();
    private boolean mClearMsg;   // 是否清除了云告警消息

    // <editor-fold defaultstate="collapsed" desc="私有参数">
    private long mHttpTag;
    /**
     * FIFO queue of pending get sessions. getOption removes and commits the head, and each
     * successful callback calls getOption again to run the next one. Every failure branch clears
     * the queue, so the following getOption goes straight to the finishing branch.
     */
    private final List<GetOptionSession> mGetOptionSessions = new ArrayList<>();
    /**
     * Starts at the number of queued sessions, which is two after initGetOptionList, and is
     * decremented on each success. It reaches zero only if every session succeeded. Example: two
     * successes go 2 to 1 to 0, so the cache is saved; a timeout on the second leaves 1, so the
     * cache is only synced.
     */
    private volatile AtomicInteger mPackageSuccessCount;
    /**
     * Shared callback for every queued session. Error 0 counts a success and advances the queue.
     * Error 2 shows the credential message, error 4 the timeout message, and any other code the
     * failure message. Each error message is suppressed when a DB cache exists, because cached
     * data is already on screen.
     */
    private final OptionSessionCallback mGetOptionCallback = (device, errorCode, protocolCode, responseCode) -> {
        boolean fail = true;
        switch (errorCode) {
            case 0:
                if (mPackageSuccessCount != null) {
                    mPackageSuccessCount.decrementAndGet();
                }
                fail = false;
                getOption();
                break;
            case 2:
                showHideSkeleton(false);
                dismissLoading();
                if (!DevSettingOptionsHelper.getInstance().hasDbCache(mDevice.getConnectKey())) {
                    showErrorMsg(getString(SrcStringManager.SRC_devicelist_wrong_user_name_password));
                }
                // For error 2, getOption is never called again. The skeleton and loading are
                // hidden, but handleRemoteInfo is not reached from this path.
                mGetOptionSessions.clear();
                break;
            case 4:
                dismissLoading();
                showHideSkeleton(false);
                if (!DevSettingOptionsHelper.getInstance().hasDbCache(mDevice.getConnectKey())) {
                    showErrorMsg(getString(SrcStringManager.SRC_deviceSetting_setupTimeout));
                }
                mGetOptionSessions.clear();
                // After a timeout, getOption is called only if the option holds fetched data and
                // channel auth has not failed. With the queue just cleared, getOption skips to its
                // finishing branch; the counter is above zero, so it syncs the cache and runs
                // handleRemoteInfo.
                if (hasGotOption()) {
                    fail = false;
                    getOption();
                }
                break;
            default:
                showHideSkeleton(false);
                dismissLoading();
                if (!DevSettingOptionsHelper.getInstance().hasDbCache(mDevice.getConnectKey())) {
                    showErrorMsg(getString(SrcStringManager.SRC_deviceSetting_setupFail));
                }
                mGetOptionSessions.clear();
                if (hasGotOption()) {
                    fail = false;
                    getOption();
                }
        }
        // Each failed session is logged as a failed settings entry with its error and protocol
        // codes. The single success entry is logged in getOption once the counter reaches zero.
        if (fail) {
            uploadANSLog(false, errorCode, protocolCode);
        }
    };
    private final SettingLogCollector mSettingLogger = new SettingLogger();
    private boolean mPage2FrameSetting;
    private boolean mPage2PushSetting;
    private boolean mPage2CallSetting;
    /**
     * Makes navigation, header and item building happen once per ViewModel. Loading and skeleton
     * dismissal and saveDeviceInfo still run on every handleRemoteInfo call.
     */
    private volatile boolean mHasHandleRemoteInfo = false;
    /**
     * Counted in initData from the channels the option reports as enabled; the temp value is one
     * more. Example: maxChannel 2 with both channels enabled gives 2 and 3.
     */
    private int enableChannelCount = 0;
    private int enableChannelCountTemp = 0;

    /**
     * Previous upgrade status. A "not_init" that follows a downloading or upgrading status is
     * treated as completion.
     */
    private String mLastStatus = "";
    private String mLastError = "";

    /**
     * Created on the constructing thread, so its delayed tasks run on that thread's looper.
     * onCleared empties and nulls it, which stops pending network checks and makes the self-check
     * callback skip its result.
     */
    private Handler mNetworkHandler = new Handler();

    // </editor-fold>

    public X35DevSettingBinocularViewModel(Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        // The device, option, wrapper and channel fields used below are read right after this call
        // and are expected to be set by it.
        super.initData(intent);
        // These flags decide whether handleRemoteInfo jumps to a sub-page instead of building the
        // settings list. They are checked in the listed order, so frame setting wins over push and
        // call.
        mPage2FrameSetting = intent.getBooleanExtra("page_to_frame_setting", false);
        mPage2PushSetting = intent.getBooleanExtra("page_to_push_setting", false);
        mPage2CallSetting = intent.getBooleanExtra("page_to_call_setting", false);
        String connectKey = mDevice.getConnectKey();
        // If basic options were never fetched for this connect key, a full two-session fetch is
        // queued. Otherwise only the network-related parts are refreshed, and getOption below
        // finishes at once with the data already held.
        if (!DevSettingOptionsHelper.getInstance().isInitBasic(connectKey)) {
            initGetOptionList();
            mShouldUpdateCruiseMode = true;
            if (DevSettingOptionsHelper.getInstance().hasDbCache(connectKey)) {
                // 先用本地缓存展示，再同步设备数据
                synchronized (this) {
                    JSONObject gettingOptionObj = ((CommonOption) mDeviceOption).getGettingOptionObj();
                    if (gettingOptionObj == null) {
                        JSONObject cache = DevSettingOptionsHelper.getInstance().getCache(mDevice.getConnectKey());
                        ((CommonOption) mDeviceOption).setGettingOptionObj(cache);
                    }
                    DevSettingOptionsHelper.getInstance().sync(connectKey, gettingOptionObj);
                }
                // Showing cached data here also sets mHasHandleRemoteInfo. When the fresh fetch
                // completes later, the header and items are therefore not rebuilt; only the cache
                // is updated.
                handleRemoteInfo();
            } else {
                // With no cache there is nothing to show, so the skeleton stays up until the first
                // fetch reaches handleRemoteInfo.
                showHideSkeleton(true);
            }
        } else {
            refreshNecessaryOption();
        }
        // Commits the first queued session. When nothing was queued (already initialized),
        // mPackageSuccessCount is null, so getOption syncs the cache if present and calls
        // handleRemoteInfo directly.
        getOption();
        // Counts enabled channels from 0 up to maxChannel - 1. It is skipped entirely when the
        // option does not report a maximum.
        Integer maxChannel = mDeviceOption.getMaxChannel();
        if (maxChannel != null) {
            for (int channel = 0; channel < maxChannel; channel++) {
                if (mDeviceOption.isChannelEnabled(channel)) {
                    enableChannelCount++;
                }
            }
            enableChannelCountTemp = enableChannelCount + 1;
        }
    }

    /**
     * Builds two sessions and resets the success counter to match. The first fetches device-wide
     * data (network, LTE, storage, system, cloud, features and sounds) with a 20 timeout. The
     * second fetches the current channel and the V2 alarm, system, status, record, detection,
     * audio and light data. Auto-connect depends on mFrom: the first disables it for 10, the
     * second for 10 and 17.
     */
    private void initGetOptionList() {
        GetOptionSession getOptionSession = mDeviceOption.newGetSession()
                .usePassword()
                .closeAfterFinish()
                .appendDeviceInfo()
                .appendModeSetting()
                .setTimeout(20)
                .autoConnect(mFrom != 10)
                .appendTFCardManager(true);
        getOptionSession.appendLTE();
        getOptionSession.appendWirelessStation()
                .appendChannelStatus();
        getOptionSession.appendChannelInfo()
                .appendSystemOperation(false, true)
                .appendWirelessManager()
                .appendChannelManager()
                .appendOSSCloudSetting()
                .appendFeature()
                .appendPromptSounds();
        getOptionSession.appendV2Master();
        mGetOptionSessions.add(getOptionSession);

        GetOptionSession getOption2 = mDeviceOption.newGetSession()
                .closeAfterFinish()
                .usePassword()
                .appendDeviceInfo()
                .appendChannelManager(mCurrentChannel)
                .appendChannelInfo()
                .appendChannelStatus()
                .autoConnect(mFrom != 10 && mFrom != 17)
                .appendV2Alarm()
                .appendV2System()
                .appendV2Status()
                .appendV2Record()
                .appendV2SmartDetect()
                .appendV2Audio()
                .appendV2LightCtl();
        mGetOptionSessions.add(getOption2);

        // Recreated on every call, so checkHasUpgrade starts a fresh count even if an earlier run
        // left it above zero.
        mPackageSuccessCount = new AtomicInteger(mGetOptionSessions.size());
    }

    private void getOption() {
        if (!mGetOptionSessions.isEmpty()) {
            GetOptionSession getOptionSession = mGetOptionSessions.remove(0);
            // Before committing the last queued session, the LTE module block is appended when a
            // SIM type is known but no module IMEI has been read yet. The SIM type comes from the
            // first session's LTE data.
            if (mGetOptionSessions.isEmpty()
                    && mDeviceOption.getLTESimType() != null
                    && mDeviceOption.getLteModuleIMEI() == null) {
                getOptionSession.appendLteModule();
            }
            getOptionSession.addListener(mGetOptionCallback).commit();
        } else {
            // A counter of zero means every session succeeded. The basic-init mark and the cache
            // for this connect key are written only in this case, so a partial fetch is never
            // cached as complete.
            if (mPackageSuccessCount != null
                    && mPackageSuccessCount.get() == 0) {
                String connectKey = mDeviceWrapper.getDevice().getConnectKey();
                DevSettingOptionsHelper.getInstance().setInitBasic(connectKey);
                DevSettingOptionsHelper.getInstance().saveCache(connectKey, ((CommonOption) mDeviceOption).getGettingOptionObj());
                SetOptionSession setOptionSession = null;
                // Push and motion detection are switched on when the device reports them off. A
                // null value means unknown and is left alone. Both changes go into one set session
                // so they are sent as a single combined request.
                Boolean isPushOpen = mDeviceOption.isPushEnabled(false);
                if (isPushOpen != null && !isPushOpen) {
                    setOptionSession = mDeviceOption.newSetSession()
                            .usePassword()
                            .closeAfterFinish()
                            .enableMotionPush(true);
                }
                String version = mDeviceOption.getVersion();
                // The version check is a plain string comparison. "2.0.1" and "2.1.0" pass,
                // "1.9.9" fails because '1' sorts before '2', and an empty version never passes.
                boolean hasAlarmV2 = (!TextUtils.isEmpty(version)) && "2.0.0".compareTo(version) <= 0;
                if (hasAlarmV2 && mDeviceOption.getAlarmEnableV2() != null) {
                    Boolean motionEnable = mDeviceOption.isMotionEnabled(false);
                    if (motionEnable != null && !motionEnable) {
                        if (setOptionSession == null) {
                            setOptionSession = mDeviceOption.newSetSession()
                                    .usePassword()
                                    .closeAfterFinish()
                                    .enableMotionDetection(true);
                        } else {
                            setOptionSession.enableMotionDetection(true);
                        }
                    }
                }
                if (setOptionSession != null) {
                    setOptionSession.enableCombine(true)
                            .commit();
                }
                uploadANSLog(true, 0, 0);
            } else {
                String connectKey = mDevice.getConnectKey();
                if (DevSettingOptionsHelper.getInstance().hasDbCache(connectKey)) {
                    DevSettingOptionsHelper.getInstance().sync(connectKey, ((CommonOption) mDeviceOption).getGettingOptionObj());
                }
            }
            // Runs after either branch, so the screen is built or refreshed whether or not every
            // session succeeded.
            handleRemoteInfo();
        }
    }

    /**
     * Used when options were fetched before. It refreshes only Wi-Fi station data (without the AP
     * list) and LTE data, and only for devices that report multi-network support.
     */
    private void refreshNecessaryOption() {
        Boolean supportNetworkSwitch = mDeviceOption.supportMultiNet();
        if (supportNetworkSwitch != null && supportNetworkSwitch) {
            GetOptionSession getOptionSession = mDeviceOption.newGetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .appendWirelessStationWithoutAps()
                    .appendLTE();
            String version = mDeviceOption.getVersion();
            boolean hasAlarmV2 = (!TextUtils.isEmpty(version)) && "2.0.0".compareTo(version) <= 0;
            // The V2 blocks and the listener are added only for versions passing the same string
            // check. Older devices still get the session committed, but nothing here refreshes the
            // header network type afterwards.
            if (hasAlarmV2) {
                getOptionSession.appendV2System()
                        .appendV2Status()
                        .addListener((device, errorCode, protocol, response) -> {
                            if (errorCode == 0) {
                                updateNetworkType();
                            }
                        });
            }
            getOptionSession.commit();
        }
    }

    /**
     * Every call dismisses loading and the skeleton and saves the device info. The rest runs once
     * per ViewModel because of mHasHandleRemoteInfo. A pending page flag posts its navigation
     * action instead of building the header and item list.
     */
    private void handleRemoteInfo() {
        dismissLoading();
        showHideSkeleton(false);
        mDeviceWrapper.saveDeviceInfo(OpenAPIManager.getInstance().isLocalMode());

        if (mHasHandleRemoteInfo) {
            return;
        }
        mHasHandleRemoteInfo = true;
        if (mPage2FrameSetting) {
            // 页面跳转画面设置
            postAction(() -> ACTION_PAGE_2_FRAME_SETTING);
        } else if (mPage2PushSetting) {
            // 页面跳转推送设置
            postAction(() -> ACTION_PAGE_2_PUSH_SETTING);
        } else if (mPage2CallSetting) {
            // 页面跳转呼叫设置
            postAction(() -> ACTION_PAGE_2_CALL_SETTING);
        } else {
            //整理主要数据格式
            initHeader();
            // Items are added after the header. The gateway firmware check and the model upload
            // both start their own requests and do not wait for each other.
            initSettingItems();
            checkGWFirmware(false);
            uploadModel();
            // The device's cruise mode is copied into the PTZ only when the PTZ has none or
            // "none", so a mode the PTZ already holds is kept. The cruise status is updated with
            // the device value either way.
            if (mShouldUpdateCruiseMode) {
                String cruiseMode = mDeviceOption.getPTZCruiseMode(false);
                if (cruiseMode != null) {
                    PTZ ptz = mDevice.getCamera(mCurrentChannel).getPTZ();
                    if (ptz != null) {
                        String curMode = ptz.getPTZCruiseMode();
                        if (curMode == null || NONE.equals(curMode)) {
                            ptz.setPTZCruiseMode(cruiseMode);
                        }
                        ptz.updateCruiseStatus(cruiseMode);
                    }
                }
            }
        }
    }

    /**
     * Fills _devInfo from option and wrapper data, then publishes it and posts ACTION_ADD_HEADER.
     * Firmware text pairs the channel -1 version with the channel 0 version. The first part stays
     * empty unless channel 0 reports a version.
     */
    private void initHeader() {
        String connectModule = mDeviceOption.getChannelFWVersion(-1);
        String batteryModule = mDeviceOption.getChannelFWVersion(0);

        String doorBellVersion = "";
        if (batteryModule != null) {
            doorBellVersion = connectModule != null ? connectModule : "";
        } else {
            doorBellVersion = "";
        }
        String deviceName = mDeviceWrapper.getNickname();
        String UID = mDeviceWrapper.getUID();
        String ID = mDeviceOption.getChannelSerialNum(0);
        _devInfo = new X35DevSettingHeaderInfo();
        _devInfo.setCanEdit(!mDeviceWrapper.isFromShare());
        _devInfo.setDeviceName(deviceName);
        // Example: UID "A1" and channel 0 serial "S9" give the ID label followed by "A1｜S9".
        _devInfo.setDeviceIDText(getString(SrcStringManager.SRC_text_ID_1) + UID + "｜" + ID);
        _devInfo.setDeviceVersionText(getString(SrcStringManager.SRC_deviceSetting_firmware) + doorBellVersion + "｜" + batteryModule);
        _devInfo.setHasNewVersion(false);
        // 创建默认设备图片
        Drawable drawable;
        boolean initPlaceHolder = false;
        // Format string with the power value at %1$s and, when a signal is shown, the signal at
        // %2$s. It is formatted in Locale.US. The 4G signal is preferred when the LTE ICCID and 4G
        // signal are both non-empty, then the Wi-Fi signal, and otherwise power only.
        String lte = getString(SrcStringManager.SRC_Battery) + "%1$s";

        boolean isSupport4G = (!TextUtils.isEmpty(mDeviceWrapper.getLTE().getICCID()));
        if (isSupport4G && !TextUtils.isEmpty(get4GDisplaySignal())) {
            lte += " " + getString(SrcStringManager.SRC_Signal_1) + "%2$s";
            _devInfo.setShowStatus(false);
            _devInfo.setDeviceBaseInfoText(String.format(Locale.US, lte, getDisplayPower(), get4GDisplaySignal()));
        } else if (TextUtils.isEmpty(getDisplaySignal())) {
            _devInfo.setShowStatus(false);
            _devInfo.setDeviceBaseInfoText(String.format(Locale.US, lte, getDisplayPower()));
        } else {
            lte += " " + getString(SrcStringManager.SRC_Signal_1) + "%2$s";
            _devInfo.setShowStatus(false);
            _devInfo.setDeviceBaseInfoText(String.format(Locale.US, lte, getDisplayPower(), getDisplaySignal()));
        }
        // The cached thumbnail is keyed by device id for IP/DDNS devices and by UID otherwise, at
        // index 0.
        ThumbInfo tmp = ThumbManager.getInstance().getThumb(mDeviceWrapper.isIPDDNSDev() ? String.valueOf(mDeviceWrapper.getInfo().getDevice_id()) : mDeviceWrapper.getUID(), 0);
        if (tmp != null && tmp.getPath() != null) { //先使用临时文件中的
            Bitmap temp = BitmapUtil.loadBitmap(tmp.getPath(), 2, 640);
            if (temp != null) {
                // Dual-camera thumbnails keep only a half-height strip: the lower half for
                // lens-linkage devices, otherwise the upper half. Example: a 640x960 bitmap
                // becomes 640x480 starting at y=480 or y=0. The strip is then cropped to 4:3 and
                // its corners are rounded by 1.2 dp.
                temp = BitmapUtil.crop4To3Bitmap(mDeviceWrapper.isDualCameraDevice() ? Bitmap.createBitmap(temp, 0,
                        mDeviceWrapper.isLensSupportLinkageDevice() ? temp.getHeight() / 2 : 0, temp.getWidth(),
                        temp.getHeight() / 2, new Matrix(), true) : temp);
                if (temp != null) {
                    temp = BitmapUtil.roundBitmap(temp, DisplayUtil.dip2px(getApplication(), 1.2f));
                    initPlaceHolder = true;
                    drawable = new BitmapDrawable(null, temp);
                    _devInfo.setPlaceDrawable(drawable);
                    _devInfo.setErrorDrawable(drawable);
                }
            }
        }

        // Reached when no thumbnail exists, it fails to load, or a crop returns null. The bundled
        // device image is then used as both placeholder and error drawable.
        if (!initPlaceHolder) {
            drawable = ResourcesCompat.getDrawable(getApplication().getResources(), R.mipmap.setting_info_img_device, null);
            _devInfo.setPlaceDrawable(drawable);
            _devInfo.setErrorDrawable(drawable);
        }

        // The product image request is asynchronous. If it returns a URL, the URL is set on
        // _devInfo after the header has already been posted.
        loadDevicePicture();
        String networkMode = mDeviceOption.getNetworkModeV2(false);
        List<String> supportNetworkMode = mDeviceOption.getNetworkModesV2();
        Boolean supportNetworkSwitch = mDeviceOption.supportMultiNet();

        // 设备是否支持网络切换
        if (supportNetworkSwitch != null && supportNetworkSwitch && !TextUtils.isEmpty(networkMode) && supportNetworkMode != null && !supportNetworkMode.isEmpty()) {
            _devInfo.setSupportSwitchNetworkType(true);
            _devInfo.setNetworkTypeAutoTag(NETWORK_AUTO);
            _devInfo.setNetworkTypeWifiTag(NETWORK_WIFI);
            _devInfo.setNetworkType4GTag(NETWORK_GSM);
            updateNetworkType();
        }

        // postValue delivers on the main thread later, so it is safe from the option callbacks
        // that reach this method.
        deviceInfo.postValue(_devInfo);
        editDeviceName.set(_devInfo.getDeviceName());
        postAction(() -> ACTION_ADD_HEADER);
    }

    /**
     * Builds three sections: alerts, settings and about. Each item carries a tag string that
     * onItemClick and the view use for routing. The call-notification item needs capability and
     * ROM support, and sharing is only offered for devices that are neither shared nor temporary.
     */
    private void initSettingItems() {
        addSection(getString(SrcStringManager.SRC_deviceSetting_Smart_detection_alarms_notifications));
        addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Smart_detection_alarm)).withItemTag("setting_item_single_detection_alarm");
        // 一键呼叫消息提醒
        if (isSupportOneKeyCallGuide()) {
            addCommonItem(getString(SrcStringManager.SRC_deviceSetting_doorbell_call_notification)).withItemTag("setting_item_single_one_key_call_guide");
        }
        addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Message_notification)).withItemTag("setting_item_single_message_setting");
        addSection(getString(SrcStringManager.SRC_deviceSetting_Settings));
        addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Doorbell_settings)).withItemTag("setting_item_single_door_bell_setting");
        addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Picture_sound)).withItemTag("setting_item_single_picture_sound");
        addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Storage_settings)).withItemTag("setting_item_single_save_setting");
        addCommonItem(getString(SrcStringManager.SRC_devicesetting_time_set)).withItemTag("setting_item_single_time_setting");
        if (!mDeviceWrapper.isFromShare() && !mDeviceWrapper.isTemporaryDev()) {
            addCommonItem(getString(SrcStringManager.SRC_device_share)).withItemTag("setting_item_single_share_device");
        }
        addSection(getString(SrcStringManager.SRC_person_about));
        addCommonItem(getString(SrcStringManager.SRC_deviceSetting_About_this_machine)).withItemTag("setting_item_single_about_device");
        addCommonItem(getString(SrcStringManager.SRC_me_help))
                .withItemTag("setting_item_single_help");

        //如果不是从在线分享过来即支持重启和复位
        mRebootDevice.postValue(!mDeviceWrapper.isFromShare() && mDeviceOption.isSupportReboot());
        mResetDevice.postValue(mDeviceOption.isSupportResetDefault());

        //展示所有Item
        postItems();
    }

    /**
     * Sharing needs a device password unless the device is a OneNet or Lv device. Without one, the
     * empty-password prompt is posted instead of opening the share screen. Every other item is
     * forwarded to the view as a type-0 action carrying the item.
     */
    public void onItemClick(X35SettingItem item) {
        if ("setting_item_single_share_device".equals(item.getItemTag())) {
            //分享前需检测设备密码
            if (TextUtils.isEmpty(mDeviceWrapper.getInfo().getDevice_password())
                    && !mDeviceWrapper.isOneNetDevice()
                    && !mDeviceWrapper.isLvDevice()) {
                getAction().postValue((IViewAction) () -> ACTION_SHOW_EMPTY_PWD);
            } else {
                mShareDevice.postValue(new Intent(getApplication(), DeviceShareActivity.class)
                        .putExtra("uid_key", mDeviceWrapper.getUID())
                        .putExtra("channel", mCurrentChannel));
            }
        } else {
            setAction(new ViewAction<>(0, item));
        }
    }

    /**
     * Validates the edited nickname, deduplicates it against the account's other devices and
     * submits it to the server. Shared devices are ignored. Blank, emoji-containing or over-limit
     * names only post a message and never show loading.
     */
    public void doDeviceRename() {
        if (mDeviceWrapper.isFromShare()) {
            return;
        }
        String newNick = editDeviceName.get();
        //为空或带有非法字符
        if (newNick == null || TextUtils.isEmpty(newNick.trim()) || NickHandleTool.isContainEmoji(newNick)) {
            getAction().postValue(new ViewAction<>(ACTION_MESSAGE_SHOW, getString(SrcStringManager.SRC_devicelist_name_cannot_be_empty)));
            return;
        }
        if (LimitStringTool.isMoreThanLimitCount(newNick, 25)) {
            getAction().postValue(new ViewAction<>(ACTION_MESSAGE_SHOW, getString(SrcStringManager.SRC_devSetting_name_length_not_more_than_15)));
            return;
        }

        showLoading();

        // Only other devices' nicknames are collected, so keeping this device's own name does not
        // count as a clash. On a clash, the generated name is written back to the edit field, and
        // that field is what the success callback stores.
        List<String> nickList = new ArrayList<>();
        for (DeviceWrapper deviceWrapper : DeviceListManager.getDefault().getList()) {
            if (mDeviceWrapper.getUID().equals(deviceWrapper.getUID())) {
                continue;
            }
            nickList.add(deviceWrapper.getNickname());
        }
        if (NickHandleTool.isNickExist(newNick, nickList)) {
            newNick = NickHandleTool.genNewNick(newNick, nickList);
            editDeviceName.set(newNick);
        }
        // Compared after deduplication. If the result equals the current nickname, the dialog
        // closes without a request.
        if (mDeviceWrapper.getNickname().equals(newNick)) {//昵称没变即不提交修改
            dismissLoading();
            postAction(() -> ACTION_DISMISS_RENAME_DIALOG);
            return;
        }

        OpenAPIManager.getInstance().getDeviceController().modifyDevice(mAccessToken,
                mDeviceInfo.getDevice_id(),
                null,
                null,
                null,
                newNick,
                mDeviceInfo.getDevicetype(),
                mDeviceWrapper.getChannelCount(),
                mDeviceInfo.getSerial_id(),
                mDeviceWrapper.isTemporaryDev(),
                BaseInfo.class,
                new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, BaseInfo baseInfo, IOException e) {
                        if (code == 1) { //API请求执行成功，不代表API请求结果为成功
                            // On success the header name and the broadcast are updated, but the
                            // wrapper's nickname is not changed here.
                            _devInfo.setDeviceName(editDeviceName.get());
                            postAction(() -> ACTION_DISMISS_RENAME_DIALOG);
                            LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(new Intent("device_nick_changed"));
                        } else {
                            getAction().postValue(new ViewAction<>(ACTION_MESSAGE_SHOW, getString(SrcStringManager.SRC_devicesetting_setup_fail)));
                        }
                        dismissLoading();
                    }
                });
    }

    /**
     * Discards unsaved edits by restoring the header name. It needs _devInfo to exist.
     */
    public void cancelRename() {
        editDeviceName.set(_devInfo.getDeviceName());
    }

    public ObservableField<String> getEditDeviceName() {
        return editDeviceName;
    }

    public MutableLiveData<X35DevSettingHeaderInfo> getDeviceInfo() {
        return deviceInfo;
    }

    public MutableLiveData<Intent> getShareDevice() {
        return mShareDevice;
    }

    public MutableLiveData<Event<Boolean>> getShowSkeleton() {
        return showSkeleton;
    }

    public MutableLiveData<Intent> getSelfCheckStop() {
        return selfCheckStop;
    }

    public MutableLiveData<Intent> getWifiSetting() {
        return mWifiSetting;
    }

    public MutableLiveData<Boolean> getRebootDevice() {
        return mRebootDevice;
    }

    public MutableLiveData<Boolean> getResetDevice() {
        return mResetDevice;
    }

    public MutableLiveData<Intent> getResetResult() {
        return mResetResult;
    }

    public MutableLiveData<DeviceWrapper> getCardStateException() {
        return cardStateException;
    }

    /**
     * Does nothing while mRecordSettingItem is null.
     */
    public void changeRecordMode(String mode) {
        if (mRecordSettingItem != null) {
            mRecordSettingItem.setRightText(mode);
        }
    }

    /**
     * Returns "-" when the battery status is empty or "none" in any casing, or when the level
     * falls outside 0..100. Examples: "None" gives "-", 85 gives "85%", and -1 or 120 give "-".
     */
    private String getDisplayPower() {
        String powerStatus = mDeviceOption.getChannelBatteryStatus(mCurrentChannel);
        if (powerStatus != null) {
            powerStatus = powerStatus.toLowerCase();
        }
        if (TextUtils.isEmpty(powerStatus) || TextUtils.equals(powerStatus, NONE)) {
            return "-";
        }
        int powerVal = mDeviceOption.getChannelBattery(mCurrentChannel);
        String powerTxt = "-";
        if (powerVal >= 0 && powerVal <= 100) {
            powerTxt = powerVal + "%";
        }
        return powerTxt;
    }

    /**
     * An empty result tells initHeader to leave out the signal part.
     */
    private String getDisplaySignal() {
        Integer signal = mDeviceOption.getChannelSignal(mCurrentChannel);
        if (signal == null) {
            return "";
        }
        return SettingUtil.getDeviceSignal(getApplication(), signal);
    }

    private String get4GDisplaySignal() {
        Integer lteSignal = mDeviceOption.getLTESignal();
        if (lteSignal == null) {
            return "";
        }
        return SettingUtil.get4GDeviceSignal(getApplication(), lteSignal);
    }

    /**
     * Devices using the service SDK open the online support page with an optional connection
     * description, prefixed with a fixed label when its resource id is positive. All other devices
     * get the help and feedback page with its new-layout flag set to false.
     */
    public Intent getHelpPageIntent() {
        if (mDeviceWrapper.isSupportServiceSdk()) {
            int connectDescriptionRes = mDeviceWrapper.getConnectDescription();
            String connectDescription = connectDescriptionRes > 0 ? getString(mDeviceWrapper.getConnectDescription()) : null;
            connectDescription = connectDescription != null ? "当前设备" + connectDescription : null;
            return SupportCenterActivity.intentOnlineService(getApplication(), mDeviceWrapper.getInfo().getEseeid(), connectDescription, true);
        }
        Intent intent = new Intent(getApplication(), HelpAndFeedBackActivity.class);
        intent.putExtra("newhelpandfeedback", false);
        return intent;
    }

    /**
     * Changes the device password through DeviceListHelper. The helper and its listener are
     * created once, bound to whichever activity is current at that moment, and reused on later
     * calls. Only command type 17 is handled: it clears the guard, dismisses loading and
     * broadcasts the change. Result 1 then opens the share screen; any other result shows a
     * failure message.
     */
    public void modifyPwd(String newPwd) {
        if (mModifyingPwd) {
            return;
        }
        mModifyingPwd = true;
        showLoading();
        if (mViewListener == null) {
            if (mListHelper == null) {
                mListHelper = new DeviceListHelper();
            }

            AppCompatActivity activity = (AppCompatActivity) ApplicationHelper.getInstance().getCurrentActivity();
            mViewListener = command -> {
                if (command.type == 17) {
                    mModifyingPwd = false;
                    dismissLoading();
                    LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(new Intent("device_pwd_changed"));
                    if (command.result == 1) {
                        mShareDevice.postValue(new Intent(getApplication(), DeviceShareActivity.class)
                                .putExtra("uid_key", mDeviceWrapper.getUID())
                                .putExtra("channel", mCurrentChannel));
                    } else {
                        getAction().postValue(new ViewAction<>(ACTION_MESSAGE_SHOW, getString(SrcStringManager.SRC_password_change_failure)));
                    }

                }
            };
            mListHelper.init(activity, activity.getSupportFragmentManager(), mViewListener, true);
        }
        mListHelper.modifyDevicePassword(mDeviceWrapper, newPwd, mViewListener);
    }

    /**
     * Asks the server whether the gateway (channel -1) has newer firmware and flags the header if
     * any entry reports 1. It chains into the doorbell check only after a code-1 response whose
     * body parsed. With manual false nothing is shown to the user; only the header flag and update
     * type change.
     */
    public void checkGWFirmware(boolean manual) {
        String firmwareMagic = mDeviceOption.getChannelFWMagic(-1);
        String curVersion = mDeviceOption.getChannelFWVersion(-1);
        String odmNum = mDeviceOption.getChannelODMNum(-1);
        String deviceSN = mDeviceOption.getDeviceId();

        DeviceFWInfo deviceFWInfo = new DeviceFWInfo();
        deviceFWInfo.setFirmwareMagic(firmwareMagic);
        deviceFWInfo.setDeviceSn(deviceSN);
        deviceFWInfo.setSwVersion(curVersion);
        deviceFWInfo.setOdmNum(odmNum);
        deviceFWInfo.setRelease(1);

        OpenAPIManager.getInstance().getDeviceController().checkFWVersion(
                new DeviceFWInfo[]{deviceFWInfo},
                BaseInfo.class,
                new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer code, BaseInfo baseInfo, IOException e) {
                        if (code == 1) {
                            if (baseInfo != null) {
                                try {
                                    List<DeviceCheckFWInfo> deviceCheckFWInfos = JAGson.getInstance().fromJson(baseInfo.toString(), new TypeToken<List<DeviceCheckFWInfo>>() {
                                    }.getType());
                                    if (deviceCheckFWInfos != null && !deviceCheckFWInfos.isEmpty()) {
                                        for (DeviceCheckFWInfo deviceCheckFWInfo : deviceCheckFWInfos) {
                                            if (deviceCheckFWInfo.getNewFirmware() == 1) {
                                                _devInfo.setHasNewVersion(true);
                                                firmWareUpdateType.set(ACTION_HAS_NEW_VERSION_GW_FIRMWARE);
                                                break;
                                            }
                                        }
                                    }
                                    checkDoorBellFirmware(manual);
                                } catch (JsonSyntaxException e1) {
                                    e1.printStackTrace();
                                }

                            }
                        }
                    }
                });
    }

    /**
     * Falls back to the option's per-channel version flag when any of magic, version, ODM number
     * or serial is missing. Otherwise it asks the server for the current channel. A found update
     * sets the doorbell type, overriding the gateway type, and on a manual check posts the upgrade
     * action.
     */
    private void checkDoorBellFirmware(boolean manual) {
        String firmwareMagic = mDeviceOption.getChannelFWMagic(mCurrentChannel);
        String curVersion = mDeviceOption.getChannelFWVersion(mCurrentChannel);
        String odmNum = mDeviceOption.getChannelODMNum(mCurrentChannel);
        String deviceSN = mDeviceOption.getChannelSerialNum(mCurrentChannel);

        //无法区分类型采用原先方式
        if (firmwareMagic == null || curVersion == null || odmNum == null || deviceSN == null) {
            Boolean latest = mDeviceOption.isChannelVersionLastest(mCurrentChannel);
            if (latest != null && latest) {
                _devInfo.setHasNewVersion(true);
                firmWareUpdateType.set(ACTION_HAS_NEW_VERSION_DOORBELL_FIRMWARE);
                if (manual) {
                    postAction(() -> ACTION_HAS_VERSION_UPGRADE);
                }
            }
            return;
        }

        //针对门铃采用新的固件版本获取方式
        DeviceFWInfo deviceFWInfo = new DeviceFWInfo();
        deviceFWInfo.setFirmwareMagic(firmwareMagic);
        deviceFWInfo.setDeviceSn(deviceSN);
        deviceFWInfo.setSwVersion(curVersion);
        deviceFWInfo.setOdmNum(odmNum);
        deviceFWInfo.setRelease(1);
        OpenAPIManager.getInstance().getDeviceController().checkFWVersion(new DeviceFWInfo[]{deviceFWInfo}, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer code, BaseInfo baseInfo, IOException e) {
                if (code == 1) {
                    if (baseInfo != null) {
                        try {
                            List<DeviceCheckFWInfo> deviceCheckFWInfos = JAGson.getInstance().fromJson(baseInfo.toString(), new TypeToken<List<DeviceCheckFWInfo>>() {
                            }.getType());
                            if (deviceCheckFWInfos != null && !deviceCheckFWInfos.isEmpty()) {
                                for (DeviceCheckFWInfo deviceCheckFWInfo : deviceCheckFWInfos) {
                                    if (deviceCheckFWInfo.getNewFirmware() == 1) {
                                        _devInfo.setHasNewVersion(true);
                                        firmWareUpdateType.set(ACTION_HAS_NEW_VERSION_DOORBELL_FIRMWARE);
                                        if (manual) {
                                            postAction(() -> ACTION_HAS_VERSION_UPGRADE);
                                        }
                                        return;
                                    }
                                }
                            }
                        } catch (JsonSyntaxException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                // Reached when no doorbell update was found. A manual check still posts the
                // upgrade action if the gateway check flagged one; otherwise it shows the
                // already-latest message.
                if (_devInfo.isHasNewVersion()) {
                    if (manual)
                        getAction().postValue((IViewAction) () -> ACTION_HAS_VERSION_UPGRADE);
                } else if (manual)
                    getAction().postValue(new ViewAction<>(ACTION_MESSAGE_SHOW
                            , getString(SrcStringManager.SRC_me_version_latest)));
            }
        });
    }

    /**
     * 更新固件版本
     */
    public void upgradeFirmwareVersion() {
        // Sends the upgrade command only when a new version was flagged. The listener only records
        // a log entry.
        if (_devInfo.isHasNewVersion()) {
            showLoading();
            mDeviceOption.newSetSession()
                    .closeAfterFinish()
                    .usePassword()
                    .upgradeFirmware()
                    .setTimeout(20)
                    .addListener((device, error, protocol, response) ->
                            mSettingLogger.upgradeFirmware())
                    .commit();

        }
    }

    /**
     * 上报设备型号
     */
    private void uploadModel() {
        // IP/DDNS devices and missing wrapper or option data are skipped. The upload also needs a
        // non-empty device id and channel -1 model.
        if (mDeviceWrapper == null || mDeviceOption == null || mDeviceWrapper.isIPDDNSDev()) {
            return;
        }
        String deviceEseeId = mDeviceWrapper.getInfo().getEseeid();
        String deviceModel = mDeviceOption.getChannelModel(-1);
        if (TextUtils.isEmpty(deviceEseeId) || TextUtils.isEmpty(deviceModel) || mDeviceWrapper.isIPDDNSDev()) {
            return;
        }
        ModelUploadHelper.getInstance(getApplication()).uploadDeviceModel(deviceEseeId, deviceModel);
    }

    public boolean hasGotOption() {
        // True only when the option was fetched and the current channel did not fail
        // authentication. The session callback uses it to decide whether to finish after an error.
        return mDeviceOption.isGot() && !mDevice.isAuthFailed(mCurrentChannel);
    }

    /**
     * Sends a network mode to the device unless switching is unsupported or the mode is already
     * current. mode must be non-null. Wi-Fi needs a stored SSID and GSM an ICCID; when missing,
     * the matching prompt is posted instead. Auto has no precondition.
     */
    public void switchNetworkType(String mode) {
        if (_devInfo != null && _devInfo.isSupportSwitchNetworkType() && !mode.equals(mDeviceOption.getNetworkModeV2(false))) {
            if (NETWORK_WIFI.equals(mode)) {
                String ssid = mDeviceOption.getWirelessSSID();
                if (TextUtils.isEmpty(ssid)) { //先判断WiFi信息是否为空
                    postAction(() -> ACTION_SHOW_SET_WIFI);
                    return;
                }
            } else if (NETWORK_GSM.equals(mode)) {
                String iccid = mDeviceOption.getLTEICCID();
                if (TextUtils.isEmpty(iccid)) {
                    postAction(() -> ACTION_SHOW_ICCID_EMPTY);
                    return;
                }
            }
            switchNetworkType2Device(mode);
        }
    }

    public void refreshNetworkMode() {
        if (_devInfo != null && _devInfo.isSupportSwitchNetworkType()) {
            updateNetworkType();
        }
    }

    /**
     * Refreshes the header first, then tries Wi-Fi, so the switch check sees the latest SSID and
     * mode.
     */
    public void refreshNetworkModeAndSwitchWifiMode() {
        refreshNetworkMode();
        switchNetworkType(NETWORK_WIFI);
    }

    /**
     * The callback flag is set only when the caller cares about the location permission and the
     * device is not temporary.
     */
    public Intent getWifiSetIntent(boolean isCareLocationPermission) {
        Intent intent = new Intent(getApplication(), X35DeviceWifiInfoActivity.class)
                .putExtra("should_callback", isCareLocationPermission && !mDeviceWrapper.isTemporaryDev());
        intent.putExtra("uid_key", mDeviceWrapper.getUID())
                .putExtra("channel", mCurrentChannel);
        return intent;
    }

    /**
     * The device connection is kept when mFrom is 10 or the wrapper is pre-connected. Setting
     * mIsOverUpgrade ends the polling thread after its current sleep. Nulling the handler makes
     * pending network checks stop and makes the self-check callback skip its result.
     */
    @Override
    protected void onCleared() {
        if (mFrom != 10
                && mDeviceWrapper != null
                && !mDeviceWrapper.isPreConnect()) {
            mDevice.disconnect();
        }
        if (mListHelper != null) {
            mListHelper.destroy(true);
            mListHelper = null;
        }
        mIsOverUpgrade = true;
        if (mNetworkHandler != null) {
            mNetworkHandler.removeCallbacksAndMessages(null);
            mNetworkHandler = null;
        }
        super.onCleared();
    }

    /**
     * Cancels earlier checks and sends the mode change. A commit result of 0 shows the loading
     * dialog. If the device then reports a different network than expected, it disconnects and
     * starts polling.
     */
    private void switchNetworkType2Device(String mode) {
        if (mNetworkHandler != null) {
            mNetworkHandler.removeCallbacksAndMessages(null);
        }
        if (_devInfo == null
                || !_devInfo.isSupportSwitchNetworkType()) {
            return;
        }
        int code = mDeviceOption.newSetSession()
                .usePassword()
                .closeAfterFinish()
                .enableCombine(true)
                .addListener((device, errorCode, protocolCode, responseCode) -> {
                    // Auto is resolved to the network the device should end up on: Wi-Fi when it
                    // has an SSID, otherwise GSM. Example: Auto with SSID "home" while the device
                    // still reports "Gsm" means the change has not taken effect yet, so polling
                    // starts at attempt 0.
                    String curMode = mode;
                    if (errorCode != 0) { //为0即发送成功
                        showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
                    } else {
                        String dahuaNetworkMode = device.getOptions().getCurNetworkV2();
                        String dahuaSsid = device.getOptions().getWirelessSSID();
                        if (NETWORK_AUTO.equals(curMode)) {
                            if (!TextUtils.isEmpty(dahuaSsid)) {
                                curMode = NETWORK_WIFI;
                            } else {
                                curMode = NETWORK_GSM;
                            }
                        }
                        if (!curMode.equals(dahuaNetworkMode)) {//说明还没生效
                            device.disconnect();    //断开以刷新
                            checkNetworkModeChange(0);
                            return;
                        }
                    }
                    // Reached on send failure too, after the error message, so the dialog always
                    // closes and the header shows the device's current mode.
                    postAction(() -> ACTION_DISMISS_NETWORK_LOADING);    //关闭网络切换弹窗
                    updateNetworkType();
                })
                .switchNetworkMode(mode)
                .autoConnect(true)
                .commit();
        if (code == 0) {
            postAction(() -> ACTION_SHOW_NETWORK_LOADING);
        }
    }

    /**
     * 检测网络切换状态，如果无网络了，关闭弹窗
     * 如果有网络了，去设备重刷模式
     */
    private void checkNetworkModeChange(int times) {
        // Each attempt waits 3 s, then stops if the phone has no network. Otherwise it fetches V2
        // status. It ends on success or once times is above 3. Failures at times 0 to 3 retry, so
        // at most five fetches run. No attempt is scheduled once onCleared has nulled the handler.
        if (mNetworkHandler != null) {
            mNetworkHandler.postDelayed(() -> {
                if (!NetworkUtil.isNetworkConnected(getApplication())) {
                    postAction(() -> ACTION_DISMISS_NETWORK_LOADING); //关闭网络弹窗
                    updateNetworkType();
                    return;
                }
                mDeviceOption.newGetSession()
                        .usePassword()
                        .closeAfterFinish()
                        .appendV2Status()
                        .setTimeout(10000)
                        .addListener((device, errorCode, protocolCode, responseCode) -> {
                            if (!NetworkUtil.isNetworkConnected(getApplication())) {
                                postAction(() -> ACTION_DISMISS_NETWORK_LOADING); //关闭网络弹窗
                                updateNetworkType();
                                return;
                            }
                            if (errorCode == 0 || times > 3) {
                                postAction(() -> ACTION_DISMISS_NETWORK_LOADING);
                                updateNetworkType();
                            } else {
                                checkNetworkModeChange(times + 1);
                            }
                        })
                        .autoConnect(true)
                        .commit();
            }, 3000L);
        }
    }

    /**
     * 更新网络切换模式
     */
    private void updateNetworkType() {
        // Sets the header flag for the current mode. Only Auto gets a reminder, which carries a
        // Wi-Fi setup link when no SSID is stored. A mode other than the three known strings
        // leaves the header unchanged.
        if (_devInfo == null || !_devInfo.isSupportSwitchNetworkType()) {
            return;
        }
        String modeStr = mDeviceOption.getNetworkModeV2(false);
        switch (modeStr) {
            case NETWORK_GSM:
                _devInfo.setNetworkType4G(true);
                _devInfo.setNetworkRemind(null);
                break;
            case NETWORK_WIFI:
                _devInfo.setNetworkTypeWiFi(true);
                _devInfo.setNetworkRemind(null);
                break;
            case NETWORK_AUTO:
                _devInfo.setNetworkTypeAuto(true);
                boolean noWifiSsid = TextUtils.isEmpty(mDeviceOption.getWirelessSSID());
                _devInfo.setNetworkRemind(genRemindSpannableString(noWifiSsid));
                break;
            default:
                break;
        }
    }

    /**
     * Appends the setup text after a space when no Wi-Fi is stored and makes it a link that opens
     * the Wi-Fi settings screen. The link takes the src_c1 color with no underline. The span
     * covers the first occurrence of the setup text in the final string.
     */
    private CharSequence genRemindSpannableString(boolean noWifi) {
        String finalString = getString(SrcStringManager.SRC_Devicesetting_Auto_prioritizes_use_wifi);
        String setupWifiTxt = getString(SrcStringManager.SRC_Devicesetting_Setup_WiFi_network);
        if (noWifi) {
            finalString = finalString + " " + setupWifiTxt;
        }
        SpannableString returnable = new SpannableString(finalString);
        if (noWifi) {
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    mWifiSetting.postValue(getWifiSetIntent(false));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getApplication().getResources().getColor(R.color.src_c1));
                    ds.setUnderlineText(false);
                }
            };
            int index = finalString.indexOf(setupWifiTxt);
            returnable.setSpan(span, index, index + setupWifiTxt.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return returnable;
    }

    //加载设备图片
    private void loadDevicePicture() {
        // Skipped in local mode or without a token. The product info request uses type 6. The
        // image URL is read only when "ack" equals "200" and data.sideImgUrl is non-empty.
        if (OpenAPIManager.getInstance().isLocalMode() || mAccessToken == null) {
            return;
        }
        String mDevUid = mDeviceWrapper.getUID();
        if (TextUtils.isEmpty(mDevUid)) {
            return;
        }

        OpenAPIManager.getInstance().getDeviceController().getIotPfDevProductInfo(mAccessToken, mDevUid,
                6, BaseInfo.class,
                new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer statusCode, BaseInfo baseInfo, IOException e) {
                        if (statusCode == 1 && baseInfo != null) {
                            JsonObject bean = JAJsonParser.getInstance().parse(baseInfo.toString()).getAsJsonObject();
                            String ackString = bean.get("ack").getAsString();
                            if (!"200".equals(ackString)) {
                                return;
                            }

                            JsonObject dataObject = bean.getAsJsonObject("data");
                            String imgUrl = dataObject.get("sideImgUrl").getAsString();
                            if (!TextUtils.isEmpty(imgUrl)) {
                                _devInfo.setDeviceImgUrl(imgUrl);
                            }
                        }
                    }
                });
    }

    /**
     * Each value is wrapped in a new Event, so repeated equal values still reach observers as
     * separate posts.
     */
    private void showHideSkeleton(boolean enable) {
        showSkeleton.postValue(new Event<>(enable));
    }

    //主动重启
    public void rebootCamera() {
        // Error 0 and error 4 are both taken as a successful reboot and navigate to the main
        // screen with from 2 and action 1. A commit result other than 0 fails at once without
        // waiting for the callback.
        int res = mDeviceOption.newSetSession()
                .closeAfterFinish()
                .usePassword()
                .reboot()
                .addListener((device, errorCode, protocolCode, responseCode) -> {
                    if (errorCode == 0 || errorCode == 4) {
                        RouterUtil.build("/ModuleMain/X35MainActivity")
                                .withInt("from", 2)
                                .withInt("action", 1)
                                .navigation();
                    } else {
                        dismissLoading();
                        showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
                    }
                })
                .commit();
        if (res != 0) {
            dismissLoading();
            showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
        }
    }

    //删除与复位
    public void deleteAndResetDev(boolean clearMsgRecall) {
        // Registers a delete listener that routes result 1 to the main screen with from 2 and
        // action 2. It must run before deleteDevice, which uses mListHelper. Shared devices are
        // only deleted. Owned devices are reset first, optionally after the cloud alarm history is
        // cleared.
        if (mListHelper == null) {
            mListHelper = new DeviceListHelper();
        }
        mListHelper.init(ApplicationHelper.getInstance().getCurrentActivity(), null, command -> {
            if (command.result == 1) {
                Intent intent = new Intent();
                intent.setClassName(getApplication(), "com.bravora.modulemain.mvpdisplay.activity.X35MainActivity")
                        .putExtra("from", 2)
                        .putExtra("action", 2);
                mResetResult.postValue(intent);
            } else {
                getAction().postValue(new ViewAction<>(ACTION_OPERATION_MESSAGE
                        , isShareDev() ? SrcStringManager.SRC_devSetting_delete_toFail : SrcStringManager.SRC_devicesetting_reset_success_delete_fail));
            }
        }, true);

        //来自分享时，直接走删除流程
        if (isShareDev()) {
            if (!NetworkUtil.isNetworkConnected(getApplication())) {
                getAction().postValue(new ViewAction<>(ACTION_OPERATION_MESSAGE, SrcStringManager.SRC_Update_check_network));
                return;
            }
            deleteDevice();
            return;
        }

        //非分享直接正常复位流程
        if (clearMsgRecall) {
            // The reset starts only when the history-clear reply has ack 200. Any other reply, a
            // request failure or a JSON parse error posts the alarm-message delete failure, and
            // the device is not reset.
            OpenAPIManager.getInstance().getDeviceController().cleanHistoryWarningMsg(UserCache.getInstance().getAccessToken(), mDeviceWrapper.getUID(), BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                @Override
                public void onResultBack(Integer integer, BaseInfo baseInfo, IOException e) {
                    if (integer == 1 && baseInfo != null) {
                        String result = baseInfo.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int ack = jsonObject.getInt("ack");
                            if (ack == 200) {
                                mClearMsg = true;
                                resetDev();
                            } else {
                                getAction().postValue(new ViewAction<>(ACTION_OPERATION_MESSAGE
                                        , SrcStringManager.SRC_devicesetting_alarmMessage_delete_fail));
                            }
                        } catch (JSONException json) {
                            json.printStackTrace();
                            getAction().postValue(new ViewAction<>(ACTION_OPERATION_MESSAGE
                                    , SrcStringManager.SRC_devicesetting_alarmMessage_delete_fail));
                        }
                    } else {
                        getAction().postValue(new ViewAction<>(ACTION_OPERATION_MESSAGE
                                , SrcStringManager.SRC_devicesetting_alarmMessage_delete_fail));
                    }
                }
            });
        } else {
            mClearMsg = false;
            resetDev();
        }
    }

    /**
     * Requires phone connectivity. The device is removed from the account only when the reset
     * reply's responseCode is 0, which is checked instead of errorCode.
     */
    private void resetDev() {
        if (!NetworkUtil.isNetworkConnected(getApplication())) {
            getAction().postValue(new ViewAction<>(ACTION_OPERATION_MESSAGE, SrcStringManager.SRC_devicesetting_delete_fail_checck_camera));
            return;
        }

        mDeviceOption.newSetSession()
                .closeAfterFinish()
                .usePassword()
                .resetDefault()
                .addListener((device, errorCode, protocolCode, responseCode) -> {
                    if (responseCode == 0) {
                        deleteDevice();
                    } else {
                        getAction().postValue(new ViewAction<>(ACTION_OPERATION_MESSAGE
                                , SrcStringManager.SRC_devicesetting_delete_fail_checck_camera));
                    }
                })
                .commit();
    }

    /**
     * Needs mListHelper to be set, which deleteAndResetDev does before it can reach this call.
     */
    private void deleteDevice() {
        mListHelper.deleteDevice(mDeviceWrapper);
    }

    /**
     * Clearing alarm history is offered only for owned, non-IP/DDNS devices that support reset to
     * default.
     */
    public boolean supportClearAlarmHistory() {
        return mDeviceOption != null
                && mDeviceOption.isSupportResetDefault()
                && mDeviceWrapper != null
                && !mDeviceWrapper.isFromShare()
                && !mDeviceWrapper.isIPDDNSDev();
    }

    public boolean isShareDev() {
        return mDeviceWrapper != null && mDeviceWrapper.isFromShare();
    }

    public boolean supportCloudEntry() {
        return CloudSupportManager.showWithPurchasedCloud4GDev(mDeviceWrapper);
    }

    /**
     * Sends the lens-linkage switch as a combined set with a 10000 timeout. Loading is shown only
     * if the commit returns 0. On success the new state is broadcast on the bus keyed by the item
     * tag. On failure the item's check state is reverted.
     */
    public void onLensLinkageEnableCheckedChanged(boolean enabled) {
        int result = mDeviceOption.newSetSession()
                .usePassword()
                .setLinkageEnable(enabled)
                .enableCombine(true)
                .addListener((device, errorCode, protocolCode, responseCode) -> {
                    dismissLoading();
                    if (errorCode == 0) {
                        LiveDataBus.getInstance().with("setting_item_single_alarm_lens_linkage", DevSettingAction.class)
                                .postValue(new DevSettingAction(mDeviceWrapper.getUID(), Boolean.valueOf(enabled)));
                    } else {
                        showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
                        X35SettingItem item = getItemByTag("setting_item_single_alarm_lens_linkage");
                        item.setChecked(!enabled);
                    }
                })
                .setTimeout(10000)
                .commit();
        if (result == 0) {
            showLoading();
        }
    }

    /**
     * Starts the lens self-check through the current channel's PTZ. Without network it only shows
     * a toast.
     */
    public void doLensLinkageSelfCheck() {
        if (NetworkUtil.isNetworkConnected(getApplication().getApplicationContext())) {
            showLoading(getString(SrcStringManager.SRC_deviceSetting_Calibra_prepara));
            PTZ ptzHelper = mDevice.getCamera(mCurrentChannel).getPTZ();
            ptzHelper.selfCheckLensLinkage();
        } else {
            JAToast.show(getApplication(), SrcStringManager.SRC_myDevice_networkAlert);
        }
    }

    /**
     * Fetches V2 status. When the PTZ run status is "OFF", it opens the linkage check screen for
     * this device and channel. The handler check means nothing is opened after onCleared.
     */
    public void checkLensLinkageSelfCheckStop() {
        mDevice.getOptions().newGetSession()
                .usePassword()
                .closeAfterFinish()
                .appendV2Status()
                .addListener(((device, errorCode, protocolCode, responseCode) -> {
                    dismissLoading();
                    if (errorCode == 0) {
                        if (mNetworkHandler != null) {
                            String lensLinkStatus = mDevice.getOptions().getPTZRunStatus();
                            if (lensLinkStatus != null && lensLinkStatus.equals("OFF")) {  //已停止自检
                                selfCheckStop.postValue(new Intent(getApplication(), X35DevSettingLinkageCheckActivity.class)
                                        .putExtra("uid_key", mDeviceWrapper.getUID())
                                        .putExtra("channel", mCurrentChannel));
                            }
                        }
                    } else {
                        JAToast.show(getApplication(), SrcStringManager.SRC_myDevice_networkAlert);
                    }
                }))
                .commit();
    }

    /**
     * Callbacks are registered only for lens-linkage devices. With a null wrapper the check passes
     * and the callback is registered.
     */
    public void registerEventCallback(DeviceEventCallback callback) {
        if (mDeviceWrapper != null && !mDeviceWrapper.isLensSupportLinkageDevice()) {
            return;
        }
        mDevice.registerEventCallback(callback);
    }

    public void unRegisterEventCallback(DeviceEventCallback callback) {
        if (mDeviceWrapper != null && !mDeviceWrapper.isLensSupportLinkageDevice()) {
            return;
        }
        mDevice.unregisterEventCallback(callback);
    }

    /**
     * The call-notification guide needs the one-key call capability and one of five ROM types
     * listed below. Any other ROM returns false.
     */
    private boolean isSupportOneKeyCallGuide() {
        if (!supportOneKeyCall()) {
            return false;
        }
        RomUtil.ROM rom = RomUtil.getRomType();
        switch (rom) {
            case MIUI:
            case Flyme:
            case FuntouchOS:
            case ColorOS:
            case RealmeUI:
                return true;
        }
        return false;
    }

    //设备支持一键呼叫
    private boolean supportOneKeyCall() {
        // True when the device info's capability list contains 26, 27 or 61. A null info or an
        // empty list gives false.
        DeviceInfo info = mDeviceWrapper.getInfo();
        boolean ret = false;
        if (info != null) {
            List<Integer> capabilitys = info.getCapabilities();
            if (capabilitys != null && !capabilitys.isEmpty() && (capabilitys.contains(26) || capabilitys.contains(27) || capabilitys.contains(61))) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Builds and uploads one settings-entry log with the result, an error description built from
     * the error and protocol codes plus the connection description, and the device's id, channel
     * count, model and type.
     */
    private void uploadANSLog(boolean success, int error, int code) {
        EnterDeviceSettingLogger logger = new EnterDeviceSettingLogger();
        logger.Status(success);
        logger.Msg(ANSConstant.getOptCode2Content(error, code,
                getString(mDeviceWrapper.getConnectDescription())));
        logger.DeviceID(mDeviceWrapper.getUID());
        logger.ChannelCnt(mDeviceWrapper.getChannelCount());
        logger.Model(mDeviceWrapper.getModel());
        logger.DeviceType(mDeviceWrapper.getDeviceTypeName());

        logger.upload();
    }

    /**
     * Resets the progress fields so an earlier run's values are not read again, logs the attempt
     * and sends the upgrade. One status read follows a successful send. Repeated reads come from
     * checkChannelStatus.
     */
    public void updateFirmware(boolean forceUpdate) {
        //开始一次升级前，把信息都置为初始状态，防止保留上一次的值不断检测
        firmWareUpdateProgress.set(0);
        firmWareUpdateStatus.set(" ");
        firmWareUpdateError.set("");
        //不管是否实时升级都需要埋点
        if (mSettingLogger != null) {
            mSettingLogger.upgradeFirmware();
        }
        mDeviceOption.newSetSession()
                .closeAfterFinish()
                .usePassword()
                .upgradeFirmware(forceUpdate)
                .addListener((device, errorCode, protocolCode, responseCode) -> {
                    if (errorCode == 0) {
                        updateChannelStatus(forceUpdate);
                    }
                })
                .commit();
    }

    /**
     * Starts a background thread that commits a status fetch every second without waiting for
     * replies, until mIsOverUpgrade is true. Since nothing here resets the flag, a loop started
     * after it is set exits without fetching.
     */
    public void checkChannelStatus(boolean forceUpdate) {
        new Thread(() -> {
            while (!mIsOverUpgrade) {
                mDeviceOption.newGetSession()
                        .closeAfterFinish()
                        .usePassword()
                        .appendSystemOperation(true)
                        .addListener((device, errorCode, protocolCode, responseCode) -> {
                            if (errorCode == 0) {
                                updateChannelStatus(forceUpdate);
                            }
                        })
                        .commit();
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns early when the status or index is missing. A forced upgrade accepts only index 0,
     * and a normal one only a non-zero index. Example: forceUpdate true with index 2 is ignored.
     * The error text is stored on every accepted read.
     */
    public void updateChannelStatus(boolean forceUpdate) {
        String status = mDeviceOption.getUpgradeStatus();
        Integer progress;
        if (status == null || (progress = mDeviceOption.getUpgradeIndex()) == null) {
            return;
        }
        //如果是实时升级就不处理非实时升级的状态，反之亦然
        if ((forceUpdate && progress != 0) || (!forceUpdate && progress == 0)) {
            return;
        }
        String error = mDeviceOption.getUpgradeErrDescription();
        //每次检测ERROR,避免状态切换间隔短暂时，connected下漏掉错误信息
        firmWareUpdateError.set(error);
        try {
            //防止切换时间过短导致检测不到非connected状态
            handleSettingItemStatus(status, error, mDeviceOption.getUpgradeProgress());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a device status to the UI fields. It reads firmWareUpdateProgress as an int, so
     * updateFirmware must have set it to 0 first. The status is stored as mLastStatus at the end,
     * including unknown ones.
     */
    private void handleSettingItemStatus(String status, String error, int progress) {
        switch (status) {
            case "not_init":
                // A reset to "not_init" straight after a download or upgrade is taken as the
                // device finishing and restarting.
                if (mLastStatus.equals("downloading_fireware") || mLastStatus.equals("upgrading_device")) {
                    firmWareUpdateStatus.set("completed");
                    mIsOverUpgrade = true;
                }
                break;

            case "downloading_fireware":
            case "upgrading_device":
                //刷机过程中，加入过滤防止状态错乱，导致实时升级不断检测
                if (progress >= 99 || progress < firmWareUpdateProgress.get()) {
                    firmWareUpdateProgress.set(100);
                    firmWareUpdateStatus.set("completed");
                    mIsOverUpgrade = true;
                } else {
                    firmWareUpdateProgress.set(progress);
                    firmWareUpdateStatus.set(status);
                }
                break;

            case "completed":
                firmWareUpdateStatus.set("completed");
                mIsOverUpgrade = true;
                break;

            case "error":
                firmWareUpdateError.set(error);
                break;
            default:
                break;
        }
        mLastStatus = status;
    }

    /**
     * Returns 0 when the SIM is limited by use of another card. Returns 1 after posting the
     * card-exception wrapper when the card state is abnormal or tips-only. Returns null when
     * neither applies or LTE data is missing.
     */
    public Integer handlerLteManager() {
        if (mDeviceWrapper == null
                || mDeviceWrapper.getLTE() == null) {
            return null;
        }
        LTEAPI lte = mDeviceWrapper.getLTE();
        if (lte.isLimitByUsingOtherCard()) {
            return 0;
        } else if (lte.isCardStateException()
                || isCardExceptionOnlyTips()) {
            cardStateException.postValue(mDeviceWrapper);
            return 1;
        }
        return null;
    }

    /**
     * Tips-only needs LTE support, the ONLY_TIPS type and card status 100.
     */
    private boolean isCardExceptionOnlyTips() {
        return mDeviceWrapper != null
                && mDeviceWrapper.getLTE() != null
                && mDeviceWrapper.getLTE().isSupport()
                && SimCardInfo.TipsType.ONLY_TIPS.equals(mDeviceWrapper.getLTE().getTipsType())
                && 100 == mDeviceWrapper.getLTE().getCardStatus();
    }

    /**
     * Queues a fresh full fetch. handleRemoteInfo runs first and, once the screen was built, only
     * clears loading and saves device info. The skeleton is then shown until the queued sessions
     * finish. Always returns true.
     */
    public boolean checkHasUpgrade() {
        initGetOptionList();
        mShouldUpdateCruiseMode = true;
        handleRemoteInfo();
        showHideSkeleton(true);
        refreshNecessaryOption();
        getOption();
        return true;
    }
}
