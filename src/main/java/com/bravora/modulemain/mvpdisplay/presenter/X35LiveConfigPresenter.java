/*
 * Runs the controls of the live-preview screen for one device, a device group or a multi-channel
 * recorder. It resolves a device wrapper from the arguments, decides which view functions to bind
 * (PTZ, cruise, definition, split, talk, light, digital zoom, battery, panorama, install mode),
 * and fetches device options through option sessions to refresh those bindings. Device callbacks
 * and session listeners arrive off the main thread and are passed to a main-looper Handler, which
 * also runs a delayed UI retry and a periodic white-light poll. setArguments must run before init,
 * selectChannel sets the channel and PTZ state that most later calls read, and onDetach releases
 * the stored callbacks and the handler. The class also drives Wi-Fi setup for multi-network
 * devices, cloud and 4G recharge routing, trial-package tips and banner or float ads.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.ad.ADService;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.SimpleAdListener;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.ContactBridge;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.option.GetOptionSession;
import com.dalvafen.bussiness.device.option.OptionSessionCallback;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.base.CommonOption;
import com.dalvafen.bussiness.device.ptz.PTZ;
import com.dalvafen.bussiness.helper.DevChnSettingOptionsHelper;
import com.dalvafen.bussiness.helper.DevSettingOptionsHelper;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.device.pojo.DeviceDetailInfo;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.log.ans.PreviewPlotLogger;
import com.dalvafen.http.log.collector.ADLogCollector;
import com.dalvafen.http.log.collector.ADLogger;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelist.absInterface.CloudAPI;
import com.dalvafen.modulelist.absInterface.DisplayOption;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialBeanHelper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.Opt;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.modulemain.activity.setting.X35DeviceWifiInfoActivity;
import com.bravora.modulemain.helper.display.DisplayConstants;
import com.bravora.modulemain.mvpdisplay.contact.X35LiveConfigContact;
import com.bravora.modulemain.pojo.MultiItemData;
import com.bravora.modulemain.utils.DisplayODMUtil;
import com.bravora.modulemain.utils.TFCardForceFormatTool;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the live configuration view and also a ContactBridge bridge; initPTZFunction sends
 * through the bridge after the PTZ support flag is cached, and incoming contacts are answered with
 * null.
 */
public class X35LiveConfigPresenter extends BasePresenter<X35LiveConfigContact.IView> implements X35LiveConfigContact.Presenter, ContactBridge.Bridge {

    /**
     * Tag returned by bridgeTag(), so ContactBridge identifies this presenter by it.
     */
    public static final String PTZ_SUPPORT_CHANGE_TAG = "ptz_support_change";

    /**
     * Handler message code that runs checkWhiteLightStatus; toggleWhiteLight, refreshWitheLight
     * and checkWhiteLightStatus remove any pending copy first, so at most one poll is queued at a
     * time.
     */
    private static final int WHITE_LIGHT_LOOP_CHECK = 8993;
    /**
     * Delay between white-light status polls: 300000 ms, which is five minutes.
     */
    private static final long WHITE_LIGHT_LOOP_DELAY = 300000;
    /**
     * Handler message code for the retry in updateTotalUiWithChannel, which reposts it every 15 ms
     * until a channel has been selected.
     */
    private static final int HANDLE_UPDATE_UI = 36;

    /**
     * Key for the float ad slot: sent to getAdvertisementUrl and used as the HabitCache key for
     * the day the user closed the float ad.
     */
    private static final String PREVIEW_FLOAT_ICON = "eseecloud_preView_icon";
    /**
     * Key for the banner slot, used the same two ways as the float key; a close recorded today
     * makes loadBannerAd fall back to the float ad.
     */
    private static final String PREVIEW_FLOAT_BANNER = "eseecloud_preViewBanner";

    /**
     * Compared with getCurNetworkV2 to confirm that a Wi-Fi set has taken effect.
     */
    private static final String NETWORK_MODE_WIFI = "Wifi";
    /**
     * A device whose current or configured network mode equals this counts as running on its SIM
     * card in isDeviceWorkBy4GMode.
     */
    private static final String NETWORK_MODE_GSM = "Gsm";
    /**
     * Wi-Fi can only be set from this screen, and the near-AP reminder only runs, while the
     * configured network mode equals this value.
     */
    private static final String NETWORK_MODE_AUTO = "Auto";

    private static final int AUTO_MODE_WIFI_SET_TIMES = 6;
    /**
     * Wait between the checks made by loopCheckWifiSetResult; with its retry limit of 6 the last
     * check runs about 70 seconds after the Wi-Fi set.
     */
    private static final long AUTO_MODE_WIFI_SET_LOOP = 10000L;

    /**
     * Created in init and set to null in onDetach; background listeners check it for null before
     * posting, so results that arrive after detach are dropped.
     */
    private Handler mHandler;
    /**
     * Taken from the wrapper in setArguments; stays null when the uid matches no device or group.
     */
    private MonitorDevice mDevice;
    /**
     * Found by uid in setArguments; when null, init returns at once and none of the handler,
     * receiver or bridge are set up.
     */
    private DeviceWrapper mWrapper;
    /**
     * PTZ of the selected channel's camera, set in selectChannel; it can be null, so the reads in
     * this class guard it first.
     */
    private PTZ mPTZ;

    /**
     * -1 until selectChannel runs; updateDigitalZoom and uploadPlotLog return early on it,
     * updateTotalUiWithChannel retries later, and shouldShowCloudExpireContentTxt reads channel 0
     * instead.
     */
    private int mChannel = -1;

    /**
     * Set on the first loadBannerAd request so the banner is fetched at most once per presenter.
     */
    private boolean mIsGotBanner;
    /**
     * Set on the first loadFloatAd call, before either the SDK ad or the self-hosted request, so
     * neither runs twice.
     */
    private boolean mIsGotFloat;
    /**
     * Returned by supportDoubleLight when the NVR and touch-NVR checks there do not apply.
     */
    private boolean mIsDoubleLight;
    /**
     * Latched by syncTime so the phone clock is pushed to the device only once per presenter.
     */
    private boolean mSyncTime;

    /**
     * Registered in init for the option-changed and cloud-state actions and unregistered in
     * onDetach.
     */
    private OptionBroadcast mBroadcast;
    /**
     * Connection listener from checkConnectAndGetOption; the listeners of the option sessions in
     * performGetDeviceOption unregister it when their session ends.
     */
    private DeviceEventCallback mDeviceEventCallback;

    /**
     * True for screen modes 0 and 2; configBatteryFunction reads it to decide whether gateways and
     * touch NVRs show battery info.
     */
    private boolean mIsOnSingleScreen = true;

    /**
     * False while paused or disabled; remindShouldSetWifi then keeps the found APs in mAPList
     * instead of showing them.
     */
    private boolean mEnable = true;
    /**
     * True from a successful Wi-Fi set commit until the result poll succeeds, fails, times out or
     * is cancelled; each pending listener checks it and stops once it is false.
     */
    private boolean mSettingWifi;
    /**
     * Nearby APs kept while the screen was not enabled; realPlaying shows and clears them, or only
     * clears them if the device already reports an SSID.
     */
    private List<APHotShotInfo> mAPList;

    /**
     * Makes getDigitalZoomValue query the lens only once: its post-increment compares the old
     * value, so only the first call sees 0.
     */
    private int tryGetDigitalZoomValueTime = 0;
    /**
     * Live while a forced TF-card format is running; its result listener, cancelForceFormatTFCard
     * and onDetach release it.
     */
    private TFCardForceFormatTool forceFormatTool;

    /**
     * The four page fields are stored by pageChange so that tryPerformAfter121GetDeviceOption can
     * later fetch capabilities for the visible page.
     */
    private int pageCount;
    private int currentPage;
    private int screenMode;
    private int screenIndex;
    /**
     * Option-session protocol version cached for the device; it is compared as a string with
     * compareTo, so for "1.3.0" the expression "1.2.1".compareTo("1.3.0") is negative and counts
     * as at least 1.2.1.
     */
    private String mOptionSessionCacheVersion;
    /**
     * Pending connection listener from doGetChannelDeviceOption; while it is non-null a second
     * deferred request only answers its callback and does not register another listener.
     */
    private DeviceEventCallback mChannelV2Callback;

    /**
     * Listener for OOB and G-sensor data registered by getDeviceOptionIfCan; it maps device
     * install-mode reports onto the cached scene and the view.
     */
    private DeviceEventCallback mOOBCallback;
    /**
     * Set through enableOptIrCutModeWhenSelectChannel; when true, selectChannel queries the IR-cut
     * mode after the PTZ option fetch.
     */
    private boolean mSyncIrCutModeOpt;
    /**
     * Trial flags and remaining count shared by checkIOTOnTrialInfo, isIOTOnTrialPackage and
     * getIOTOnTrialCanUseTime; the count starts at -100, which getIOTOnTrialCanUseTime returns
     * until a count-based package sets it.
     */
    private boolean isIOTOnTrialTime = false;
    private boolean isIOTOnTrialDay = false;
    private int currentIOTOnTrialCanUse = -100;

    @Override
    public void setArguments(Bundle arguments) {
        // The uid is searched among devices first and then among groups, so a uid in both lists
        // resolves to the device.
        String uid = arguments.getString("uid_key");
        mWrapper = DeviceListManager.getDefault().findDevice(uid);
        if (mWrapper == null) {
            mWrapper = GroupListManager.getDefault().findGroup(uid);
        }
        // With no match mDevice stays null, and init returns early because mWrapper is null too.
        if (mWrapper != null) {
            mDevice = mWrapper.getDevice();
        }
    }

    @Override
    protected void init() {
        // With no wrapper the handler, broadcast receiver and bridge are never created; the null
        // checks in onDetach cover this.
        if (mWrapper == null) {
            return;
        }

        DisplayODMUtil.initialize(getContext());

        // Main-looper handler for the two self-posted messages; every background result in this
        // class is posted through it so view calls happen on the UI thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == WHITE_LIGHT_LOOP_CHECK) {
                    checkWhiteLightStatus();
                }
                if (HANDLE_UPDATE_UI == msg.what) {
                    updateTotalUiWithChannel();
                }
            }
        };
        // Playback is bound only for non-demo devices that are either owned or shared with share
        // permission 2 allowed.
        if (!mWrapper.isDemo() && (!mWrapper.isFromShare() || mWrapper.getShare().isAllow(2))) {
            getView().bindPlaybackFunction();
        }
        // Local broadcasts for option changes and cloud state changes go to OptionBroadcast until
        // onDetach unregisters it.
        mBroadcast = new OptionBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("DEVICE_OPTION_CHANGED");
        filter.addAction("CLOUD_STATE_CHANGED");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcast, filter);
        ContactBridge.register(this);
        // Snapshot of the cached protocol version; saveVersionCache keeps this field and the cache
        // in step from here on.
        mOptionSessionCacheVersion = mWrapper.getDisplay().getCache().getOptionSessionVersion();
    }

    /**
     * 初始化默认清晰度
     */
    private void initDefaultVideoClarity() {
        // Definition values match getDefinitionWindowData: 1 is the SD entry, 0 the UHD-titled
        // entry. The ODM default decides the start: "SD" in any letter case gives 1, anything else
        // 0.
        int definition = 0;
        if (DisplayODMUtil.getVideoClarity(mWrapper).toUpperCase().equals("SD")) {
            definition = 1;
        }
        // Groups, LV, Tuya, touch-NVR and gateway devices keep the ODM default.
        if (mWrapper.isGroup() || mWrapper.isLvDevice() || mWrapper.isTuyaDevice() || mWrapper.isTouchNVR() || mWrapper.isGateway()) {
            //本地方案不做设置

        } else if (mWrapper.isBatteryDev()) {
            // Battery devices restore the last definition used on this channel; -1 (nothing
            // cached) becomes 1, and a cached 2 is rewritten to 1 in the cache too. For example,
            // cached 2 gives stream 1 and the cache holds 1 afterwards.
            definition = mWrapper.getDisplay().getCache().getLastDefinition(mChannel);
            if (definition == -1) {
                definition = 1;
            }
            if (definition == 2) {
                mWrapper.getDisplay().getCache().setLastDefinition(mChannel, 1);
                definition = 1;
            }
        } else if (shouldSetLastDefinition()) {
            // Devices that qualify under shouldSetLastDefinition restore the cached definition,
            // with -1 mapped to 0.
            definition = mWrapper.getDisplay().getCache().getLastDefinition(mChannel);
            if (definition == -1) {
                definition = 0;
            }
        }
        getView().changeStream(definition);
    }

    @Override
    public void onDetach() {
        // Listeners and the receiver are released before super.onDetach; the handler is cleared
        // afterwards, which drops queued runnables, and nulling it makes later background results
        // skip their posts.
        if (mBroadcast != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcast);
            mBroadcast = null;
        }
        if (mDeviceEventCallback != null) {
            mDevice.unregisterEventCallback(mDeviceEventCallback);
            mDeviceEventCallback = null;
        }
        if (mChannelV2Callback != null) {
            mDevice.unregisterEventCallback(mChannelV2Callback);
            mChannelV2Callback = null;
        }
        if (mOOBCallback != null) {
            mDevice.unregisterEventCallback(mOOBCallback);
            mOOBCallback = null;
        }
        super.onDetach();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        ContactBridge.unregister(this);

        if (mAPList != null) {
            mAPList.clear();
            mAPList = null;
        }
        // The format tool is stopped and its listener removed, but the field keeps the stopped
        // tool.
        if (forceFormatTool != null) {
            forceFormatTool.setOnCheckStatusResultListener(null);
            forceFormatTool.forceStop();
        }
    }

    @Override
    public void selectChannel(int channel) {
        // Must run before the channel-specific calls: it stores the channel and its PTZ, rebinds
        // channel functions and then fetches NVR PTZ options. With IR-cut sync enabled, the
        // callback posts getCurrentChannelIrCutMode for mChannel as read when the callback runs,
        // not for this argument.
        mChannel = channel;
        mPTZ = mDevice.getCamera(channel).getPTZ();
        configFunctionWhenChannelChanged(channel);
        OptionSessionCallback callback = null;
        if (mSyncIrCutModeOpt) {
            callback = ((device, code, type, channelId) -> {
                if (mHandler != null) {
                    mHandler.post(() -> getCurrentChannelIrCutMode(mChannel));
                }
            });
        }
        performGetNvrPtzOption(callback);
    }

    @Override
    public void changeScreenVisibility(int mode) {
        // Modes 0 and 2 count as single screen and refresh battery info; mode 1 hides battery info
        // with status "none"; any other mode only clears the single-screen flag.
        if (mode == 2 || mode == 0) {
            mIsOnSingleScreen = true;
            configBatteryFunction();
        } else {
            mIsOnSingleScreen = false;
            if (mode == 1) {
                showBatteryInfo("none", 0, false);
            }
        }
    }

    protected void handleLowpowerBatteryLayout(boolean multiscreen) {
        // Group and demo wrappers skip this; for others the low-power error is hidden.
        if (!mWrapper.isGroup() && !mWrapper.isDemo()) {
            mDevice.getOptions();
            getView().hidePowerLowError();
        }
    }

    @Override
    public void configFunction() {
        // Order matters: talk and PTZ are bound from cached flags first, then LTE, then the option
        // fetch starts, and only then is the UI refreshed from the options already held.
        initTalkAndPTZFunctionArea();
        configLTEStatus();
        getDeviceOptionIfCan();
        updateTotalUI(mDevice, true);
        // isCacheAfter121 already requires more than one channel; for such devices the per-channel
        // cached PTZ capability decides the PTZ view.
        if (isCacheAfter121() && !mWrapper.isGroup()) {
            handlePtzView();
        }
        handleLightCtrlView(mChannel);
    }

    @Override
    public void configSplitOption() {
        // Keys are indexes into SPLIT_MODE and values are their screen counts; saveSplitOption
        // later stores the chosen key.
        Map<Integer, Integer> mSplitData = new ArrayMap<>();
        //多画面和双目设置画面模式
        for (int i = DisplayConstants.SPLIT_MODE.length - 1; i >= 0; i--) {
            // Keeps each mode whose count fits the channel count, the first mode, and the smallest
            // mode above the count. If the array held 1, 4, 9, 16 and the device had 6 channels,
            // 16 is dropped (16 > 6 and 9 is not below 6), while 9, 4 and 1 are kept.
            if (DisplayConstants.SPLIT_MODE[i] <= mWrapper.getChannelCount() || i - 1 < 0 || DisplayConstants.SPLIT_MODE[i - 1] < mWrapper.getChannelCount()) {
                mSplitData.put(i, DisplayConstants.SPLIT_MODE[i]);
            }
        }
        getView().updateSplitDialog(mSplitData);
    }

    @Override
    public void saveSplitOption(int which) {
        // The stored index is read back by configRenderStatus as the display mode of multi-channel
        // wrappers.
        mWrapper.getDisplay().getCache().cacheSplitMode(which);
    }

    @Override
    public void configPlayChannel() {
        getView().initPlayChannel(mChannel);
    }

    @Override
    public void configRenderStatus(RenderPipe pipe, boolean firstConfig, boolean canSlide) {
        // Scrolling is switched on first when allowed; only a demo with at most one channel
        // switches it off again.
        if (canSlide) {
            pipe.enableScroll(true);
        }
        // 0 is the default display mode; multi-channel wrappers use the cached split index, and
        // any negative cache value (nothing saved) becomes 1.
        int displayMode = 0;
        if (mWrapper.isDemo()) {
            if (mWrapper.getChannelCount() <= 1) {
                if (canSlide) {
                    pipe.enableScroll(false);
                }
            } else {
                displayMode = mWrapper.getDisplay().getCache().getCacheSplitMode();
                if (displayMode < 0) {
                    displayMode = 1;
                }
            }
        } else {
            // Multi-on-single devices keep display mode 0 and scrolling even when they report
            // several channels.
            if (mWrapper.isMultiOnSingle()) {
                if (canSlide) {
                    pipe.enableScroll(true);
                }
            } else {
                if (mWrapper.getChannelCount() > 1) {
                    displayMode = mWrapper.getDisplay().getCache().getCacheSplitMode();
                    if (displayMode < 0) {
                        displayMode = 1;
                    }
                }
            }
        }
        pipe.enableDoubleClick(true);

        // The mode is applied to the view only on the first configuration, so later calls do not
        // replace a split the user picked.
        if (firstConfig) {
            getView().setDisplaySplitMode(displayMode);
        }
    }

    @Override
    public boolean supportDoubleLight() {
        // NVRs at version "0208090c" or later and all touch NVRs support double light regardless
        // of the field.
        if ((mWrapper.isNVR() && mWrapper.isGreaterOrEqualVersion("0208090c")) || mWrapper.isTouchNVR()) {
            return true;
        }
        return mIsDoubleLight;
    }

    @Override
    public boolean isSingleChannel() {
        return mWrapper.getChannelCount() == 1;
    }

    @Override
    public int getCurrentChannel() {
        return mChannel;
    }

    @Override
    public boolean isSupportTwoWayTalk() {
        // Demos and non-group multi-channel devices cannot talk; for a group with a channel
        // selected, the member device behind that channel must itself be single-channel and report
        // two-way talk.
        if (mWrapper.isDemo()) {
            return false;
        }
        if (!mWrapper.isGroup() && mWrapper.getChannelCount() > 1) {
            return false;
        }
        if (mWrapper.isGroup() && mChannel >= 0) {
            DeviceWrapper singleDeviceWrapper = getRealWrapper(mChannel);
            if (singleDeviceWrapper.getChannelCount() > 1) {
                return false;
            }
            Options options = singleDeviceWrapper.getDevice().getOptions();
            if (!options.supportTwoWayTalk()) {
                return false;
            }
            return true;
        }
        // Reached by single devices and by groups with no channel selected yet; those groups are
        // judged by the group device's own options.
        Options options = mDevice.getOptions();
        if (!options.supportTwoWayTalk()) {
            return false;
        }
        return true;
    }

    @Override
    public void pageChange(int pageCount, int currentPage, int screenMode, int screenIndex) {
        // Stores the page so later capability fetches target it, refreshes the low-power layout,
        // and for devices at protocol 1.2.1 or later fetches capabilities for the channels on this
        // page.
        this.pageCount = pageCount;
        this.currentPage = currentPage;
        this.screenMode = screenMode;
        this.screenIndex = screenIndex;
        handleLowpowerBatteryLayout(!mIsOnSingleScreen);
        if (pageCount > 0 && isCacheAfter121()) {
            performAfter121GetDeviceOption(pageCount, currentPage, screenMode, screenIndex, null);
        }
    }

    @Override
    public boolean isUsingOtherCard() {
        // Null-safe: a missing wrapper or LTE object counts as not limited.
        return mWrapper != null && mWrapper.getLTE() != null && mWrapper.getLTE().isLimitByUsingOtherCard();
    }

    @Override
    public boolean isLteCardStateException() {
        return mWrapper != null && mWrapper.getLTE() != null && mWrapper.getLTE().isCardStateException();
    }

    @Override
    public boolean isMultiChannelDevice() {
        // Multi-on-single devices report several channels but are treated as single here.
        return mWrapper.getChannelCount() > 1 && !mWrapper.isMultiOnSingle();
    }

    @Override
    public boolean canSwitchDefinition() {
        return mWrapper != null && !mWrapper.isLvDevice();
    }

    @Override
    public boolean isSupportPreset() {
        // Non-battery devices count as supporting presets; battery devices need the option to
        // report true. An ODM force flag also grants support, but a wrapper where isOneNetDevice
        // is true never gets it.
        boolean isConfigForcePTZ = JAODMManager.mJAODMManager.getJaPreviewPlayback().isForcePTZ();
        boolean supportPtzPreset = !mWrapper.isBatteryDev() || (mDevice.getOptions().isSupportPtzPreset() != null && mDevice.getOptions().isSupportPtzPreset());


        //1.考虑配置要求|| 2.是低功耗设备同时支持预置点设置
        boolean isSupport = false;
        if (supportPtzPreset || isConfigForcePTZ) {
            isSupport = true;
        }

        //onenet设备不支持
        boolean isOneNetDevice = mWrapper.isOneNetDevice();

        return !isOneNetDevice && isSupport;
    }

    @Override
    public boolean isDeviceContain4GAbility() {
        // Needs a real, non-Tuya, non-IP-DDNS device with LTE support and the IoT 4G habit set to
        // 1.
        return (mWrapper != null) && !mWrapper.isGroup() && !mWrapper.isDemo() && !mWrapper.isTuyaDevice() && !mWrapper.isIPDDNSDev() && mWrapper.getLTE().isSupport() && HabitCache.getIOT4G() == 1;
    }

    private void configFunctionWhenChannelChanged(int channel) {
        // The cached scene of the channel decides the branch below: a positive scene binds
        // panorama functions, zero or less treats the channel as a plain view.
        DisplayOption cache = mWrapper.getDisplay().getCache();
        int scene = cache.getScene(channel);

        // A demo with no scene returns here, before the battery configuration at the end.
        if (mWrapper.isDemo() && scene <= 0) {
            return;
        }

        // Multi-on-single devices always get the change-channel function, then split on the scene.
        if (mWrapper.isMultiOnSingle()) {
            getView().bindChangeChannelFunction();
            // Without a scene: panorama is unbound, gateways get PTZ (when ODM config allows) and
            // cruise, other devices lose cruise, and definition is bound.
            if (scene <= 0) {
                getView().unbindPanoramaFunction();
                if (mWrapper.isGateway()) {
                    if (isCanShowPTZWithODMConfig()) {
                        getView().bindPTZFunction(false, cache.getPtzShouldShow(channel), mPTZ != null && mPTZ.isFocusZoomShow());
                    }
                    // Battery devices bind or unbind cruise only when they report cruise support;
                    // the same rule repeats throughout this class.
                    if (!mWrapper.isBatteryDev()) {
                        getView().bindCruiseFunction();
                    } else {
                        Boolean supportPtzCruise = mDevice.getOptions().isSupportPtzCruise();
                        if (supportPtzCruise != null && supportPtzCruise) {
                            getView().bindCruiseFunction();
                        }
                    }

                } else {
                    if (!mWrapper.isBatteryDev()) {
                        getView().unbindCruiseFunction();
                    } else {
                        Boolean supportPtzCruise = mDevice.getOptions().isSupportPtzCruise();
                        if (supportPtzCruise != null && supportPtzCruise) {
                            getView().unbindCruiseFunction();
                        }
                    }
                }
                getView().bindDefinitionFunction();
            } else {
                // With a scene set, definition switching is replaced by panorama functions and the
                // stream is forced to 0.
                getView().unbindDefinitionFunction();
                getView().bindPanoramaFunction();
                // Gateways not used as NVRs lose PTZ; the rest bind cruise.
                if (mWrapper.isGateway() && !ListConstants.ODM_GW_USE_AS_NVR) {
                    getView().unbindPTZFunction();
                } else {
                    if (!mWrapper.isBatteryDev()) {
                        getView().bindCruiseFunction();
                    } else {
                        Boolean supportPtzCruise = mDevice.getOptions().isSupportPtzCruise();
                        if (supportPtzCruise != null && supportPtzCruise) {
                            getView().bindCruiseFunction();
                        }
                    }
                }
                // A channel model of "F5" hides the install-mode function.
                String tempModel = mDevice.getOptions().getChannelModel(mChannel);
                if (!TextUtils.isEmpty(tempModel)) {
                    if ("F5".equals(tempModel)) {
                        getView().unbindInstallModeFunction();
                    }
                }
                getView().changeStream(0);
            }
        } else if (mWrapper.isPanoramaDev(mChannel) || (!mWrapper.isGroup() && scene > 0 && mWrapper.getChannelCount() == 1)) {
            getView().bindPanoramaFunction();
            if (!mWrapper.isBatteryDev()) {
                getView().bindCruiseFunction();
            } else {
                Boolean supportPtzCruise = mDevice.getOptions().isSupportPtzCruise();
                if (supportPtzCruise != null && supportPtzCruise) {
                    getView().bindCruiseFunction();
                }
            }
            if (!mWrapper.isDemo() && !mWrapper.isGroup()) {
                String tempModel = mWrapper.getModel();
                if (!TextUtils.isEmpty(tempModel)) {
                    if ("F5".equals(tempModel)) {
                        getView().unbindInstallModeFunction();
                    }
                } else {
                    // When the wrapper has no model, the device detail JSON is parsed with Gson
                    // and its device-info mode is checked for "F5" instead; a missing detail or
                    // info skips the check.
                    tempModel = mWrapper.getInfo().getDetail();
                    DeviceDetailInfo deviceDetailInfo;
                    if (!TextUtils.isEmpty(tempModel) && (deviceDetailInfo = JAGson.getInstance().fromJson(tempModel, DeviceDetailInfo.class)) != null && deviceDetailInfo.getDeviceInfo() != null && "F5".equals(deviceDetailInfo.getDeviceInfo().getMode())) {
                        getView().unbindInstallModeFunction();
                    }
                }
            }
            getView().changeStream(0);
        } else {

            // Multi-channel devices and groups get split (groups only with several channels) and
            // definition; groups also refresh talk mode because the selected member may differ.
            if (mWrapper.getChannelCount() > 1 || mWrapper.isGroup()) {
                if (mWrapper.isGroup()) {
                    if (mWrapper.getChannelCount() > 1) {
                        getView().bindSplitFunction();
                    }
                    updateTalkMode();
                } else {
                    getView().bindSplitFunction();
                }
                getView().bindDefinitionFunction();

                // Once the channel V2 capability set has been fetched on a 1.2.1+ protocol, PTZ
                // support comes from it; otherwise the cached support and shown flags are used.
                boolean isPTZSupportChecked = isCacheAfter121() && mDevice.getOptions().isChannelV2Got();

                if (isPTZSupportChecked) {
                    if (mDevice.getOptions().isChannelSupportPtzV2(mChannel)) {
                        if (isCanShowPTZWithODMConfig()) {
                            getView().bindPTZFunction(true, true, mPTZ != null && mPTZ.isFocusZoomShow());
                            // Remembering that PTZ is shown lets updateDigitalZoom show its zoom
                            // control for this channel.
                            mWrapper.getDisplay().getCache().setPtzShouldShow(true, mChannel);
                        }
                        if (!mWrapper.isBatteryDev()) {
                            getView().bindCruiseFunction();
                        } else {
                            Boolean supportPtzCruise = mDevice.getOptions().isSupportPtzCruise();
                            if (supportPtzCruise != null && supportPtzCruise) {
                                getView().bindCruiseFunction();
                            }
                        }
                        getView().bindPTZAdjust();
                    } else {
                        getView().unbindPTZFunction();
                        if (!mWrapper.isBatteryDev()) {
                            getView().unbindCruiseFunction();
                        } else {
                            Boolean supportPtzCruise = mDevice.getOptions().isSupportPtzCruise();
                            if (supportPtzCruise != null && supportPtzCruise) {
                                getView().unbindCruiseFunction();
                            }
                        }
                        getView().unBindPTZAdjust();
                    }
                } else {
                    if (isCanShowPTZWithODMConfig()) {
                        getView().bindPTZFunction(cache.isSupportPTZ(), cache.getPtzShouldShow(channel), mPTZ != null && mPTZ.isFocusZoomShow());
                    }
                }
                updateDigitalZoom();

            } else {
                // Single-channel path: LV devices are forced to stream 0, and real single
                // non-panorama devices restore their default clarity.
                getView().bindDefinitionFunction();
                bindSoundLightAlarm();
                if (mWrapper.isLvDevice()) {
                    getView().changeStream(0);
                } else if (!mWrapper.isDemo() && mWrapper.getChannelCount() == 1 && !mWrapper.isGroup() && !mWrapper.isPanoramaDev()) {
                    initDefaultVideoClarity();
                }
                updateDigitalZoom();
            }
        }
        // Battery info is re-evaluated for the new channel on every path except the early demo
        // return.
        configBatteryFunction();
    }

    private void initTalkAndPTZFunctionArea() {
        // Talk is refreshed first so the communication or call function is in place before PTZ is
        // bound.
        updateTalkMode();

        // Only standalone, group, NVR and gateway wrappers get the PTZ area here; other kinds get
        // it from initPTZFunction after options arrive.
        if (mWrapper.isStandaloneDevMaybe() || mWrapper.isGroup() || mWrapper.isNVR() || mWrapper.isGateway()) {
            if (isCanShowPTZWithODMConfig()) {
                getView().bindPTZFunction(mWrapper.getDisplay().getCache().isSupportPTZ(), mWrapper.getDisplay().getCache().getPtzShouldShow(mChannel), mPTZ != null && mPTZ.isFocusZoomShow());
            }
            boolean showCruise = !mWrapper.isDemo();
            // A pre-connected standalone device whose fetched options report PTZ as false hides
            // PTZ and cruise; unfetched options or a null answer leave it shown.
            if ((mWrapper.isStandaloneDevMaybe() && mWrapper.isPreConnect())) {
                boolean shouldHidePtz = false;
                Options options = mDevice.getOptions();
                if (options.isGot()) {
                    Boolean supportPTZ = options.supportPTZ();
                    if (supportPTZ != null && !supportPTZ) {
                        shouldHidePtz = true;
                    }
                }
                if (shouldHidePtz) {
                    getView().unbindPTZFunction();
                    showCruise = false;
                }
            }

            // LV devices, single-channel IP-DDNS devices without a serial id, and demos lose PTZ
            // here.
            if (mWrapper.isLvDevice() || (mWrapper.isIPDDNSDev() && mWrapper.getChannelCount() == 1 && TextUtils.isEmpty(mWrapper.getInfo().getSerial_id())) || !showCruise) {
                getView().unbindPTZFunction();
            } else {
                if (!mWrapper.isBatteryDev()) {
                    getView().bindCruiseFunction();
                } else {
                    Boolean supportPtzCruise = mDevice.getOptions().isSupportPtzCruise();
                    if (supportPtzCruise != null && supportPtzCruise) {
                        getView().bindCruiseFunction();
                    }
                }
            }
        }
    }

    public void updateTalkMode() {
        // Two-way-talk devices get the communication function; everything else falls back to the
        // call function.
        if (isSupportTwoWayTalk()) {
            getView().bindCommunicationFunction();
        } else {
            getView().bindCallFunction();
        }
    }

    public void updateMoreSetting() {
        Options options = mDevice.getOptions();
        JSONObject gettingOptionObj = null;
        // The options object's getting-JSON is swapped for the per-device cache inside
        // synchronized(this), the same lock handlePtzView and updateWitheLight use for their
        // swaps, so the reads below see cached values; the original is put back at the end.
        synchronized (this) {
            JSONObject jsonObject = DevChnSettingOptionsHelper.getInstance().getCache(mWrapper.getDevice().getConnectKey());
            if (null != jsonObject) {
                gettingOptionObj = ((CommonOption) options).getGettingOptionObj();
                ((CommonOption) options).setGettingOptionObj(jsonObject);
            }
        }


        // Alarm and tracking switches are bound only for owned devices or shares with permission 8
        // allowed.
        if (!mWrapper.isFromShare() || mWrapper.getShare().isAllow(8)) {
            //更多里面的报警推送开关
            if (mWrapper.getChannelCount() == 1) {
                // The V2 alarm flag wins; without it motion detection is used, and an enabled
                // alarm is then ANDed with push, defaulting to false. For example, V2 null, motion
                // true and push null give false.
                Boolean alarmEnable = options.getAlarmEnableV2();
                if (alarmEnable == null) {
                    alarmEnable = options.isMotionEnabled(false);
                }
                if (alarmEnable != null && alarmEnable) {
                    alarmEnable = Opt.ofNullable(options.isPushEnabled(false))
                            .orElse(false);
                }
                Boolean reallyEnable = alarmEnable;
                if (reallyEnable != null) {
                    getView().bindMotionAlarm(reallyEnable);
                }
            }

            // Devices with lens linkage show the linkage switch as tracking; others show motion
            // tracking, and battery devices only when they report motion-track support.
            if (mWrapper.isLensSupportLinkageDevice()) {
                Boolean trackEnable = options.isLinkageEnable(true);
                if (trackEnable != null) {
                    getView().bindTrack(trackEnable);
                }
            } else {
                Boolean trackEnable = options.isMotionTrackEnabled(true);
                if (trackEnable != null) {
                    if (!mWrapper.isBatteryDev()) {
                        getView().bindTrack(trackEnable);
                    } else {
                        Boolean supportPtzMt = options.isSupportPtzMt();
                        if (supportPtzMt != null && supportPtzMt) {
                            getView().bindTrack(trackEnable);
                        }
                    }
                }
            }
        }


        //判断是否为指定型号的摇头机型
        boolean isX5X6Camera = false;
        // Models starting with these prefixes never get the PTZ adjust function, even when PTZ is
        // supported.
        if (mWrapper.getModel() != null && (mWrapper.getModel().startsWith("PO") || mWrapper.getModel().startsWith("P1") || mWrapper.getModel().startsWith("P2") || mWrapper.getModel().startsWith("P3") || mWrapper.getModel().startsWith("P4") || mWrapper.getModel().startsWith("P6"))) {
            isX5X6Camera = true;
        }

        Boolean supportPTZ = options.supportPTZ();

        if (!isX5X6Camera && !mWrapper.isPanoramaDev() && supportPTZ != null && supportPTZ && !mWrapper.isLvDevice()) {
            getView().bindPTZAdjust();
        }

        if (isCloseupDevice()) {
            boolean closeupViewEnable = HabitCache.isCloseupViewEnable(mWrapper.getUID());
            getView().bindCloseupView(closeupViewEnable);
        }

        bindSoundLightAlarm();

        // Restores the live getting-JSON so later option reads see fetched values again.
        if (null != gettingOptionObj) {
            ((CommonOption) options).setGettingOptionObj(gettingOptionObj);
        }
    }

    private void bindSoundLightAlarm() {
        // Only the LieJu-style ODM shows the motion ring switch, and only for single-channel
        // non-group devices with a known value.
        Boolean isLiejuCustom = JAODMManager.mJAODMManager.getJaMe().isLieJuStyle();
        if (isLiejuCustom != null && isLiejuCustom && mWrapper.getChannelCount() == 1 && !mWrapper.isGroup()) {
            Boolean soundLight = mDevice.getOptions().isMotionRingEnabled(false);
            if (soundLight != null) {
                getView().bindMotionRingCustom(soundLight);
            }
        }
    }

    private void initTimezone(MonitorDevice basedevice) {
        if (basedevice == null) {
            return;
        }
        // Single-channel devices and gateways not used as NVRs get time settings; multi-channel
        // NVRs and groups skip them.
        if (basedevice.getChannelCount() == 1 || (mWrapper.isGateway() && !ListConstants.ODM_GW_USE_AS_NVR)) {
            Options options = mDevice.getOptions();
            options.getTimezone(false);
            // The timezone comes from the display cache, which updateTotalUI fills through
            // updateTimezone just before this runs; a null cache skips both timezone and OSD
            // format.
            Integer timezoneFlag = mWrapper.getDisplay().getTimezone();

            if (timezoneFlag != null) {
                // The DST offset is added before pushing, so the device receives the combined
                // value.
                timezoneFlag += mWrapper.getDisplay().getDST();
                int osdFormat = getOSDFormat();
                for (int i = 0; i < basedevice.getChannelCount(); i++) {
                    // On multi-channel gateways at version "3000000" or later only the OSD format
                    // is pushed to each channel; the timezone is pushed only to single-channel
                    // devices or older firmware.
                    if (basedevice.getChannelCount() == 1 || !mWrapper.isGreaterOrEqualVersion("3000000")) {
                        basedevice.setTimezone(timezoneFlag, i);
                    }
                    basedevice.setOSDFormat(osdFormat, i);
                }
            }
        }
    }

    //显示单路设备的灯控功能
    private void initSingleDeviceLightFunction() {
        // Light mode 0 means no light function; the light key appears only for single-channel
        // devices with another mode.
        int lightType = mWrapper.getLightHelper().getLightMode(0);
        if (mWrapper.getChannelCount() == 1 && lightType != 0) {
            getView().bindLightFunction();
        }
    }

    private void initPTZFunction() {
        // A null support value means options are not known yet, so nothing is rebound, cached or
        // sent on the bridge.
        Boolean support = mDevice.getOptions().supportPTZ();
        if (support != null) {
            if (support) {
                if (mWrapper.isBatteryDev()) {
                    // Battery devices have their focus/zoom controls hidden before PTZ is bound.
                    if (mPTZ != null && mPTZ.isFocusZoomShow()) {
                        mPTZ.ptzFocusZoomShow(false);
                    }
                }
                if (isCanShowPTZWithODMConfig()) {
                    getView().bindPTZFunction(true, true, mPTZ != null && mPTZ.isFocusZoomShow());
                }
                if (!mWrapper.isBatteryDev()) {
                    getView().bindCruiseFunction();
                } else {
                    Boolean supportPtzCruise = mDevice.getOptions().isSupportPtzCruise();
                    if (supportPtzCruise != null && supportPtzCruise) {
                        getView().bindCruiseFunction();
                    }
                }
            } else {
                getView().unbindPTZFunction();
                // Groups, NVRs and panorama devices keep cruise bound even when PTZ is
                // unsupported.
                if (!mWrapper.isGroup() && !mWrapper.isNVR() && !mWrapper.isPanoramaDev()) {
                    if (!mWrapper.isBatteryDev()) {
                        getView().unbindCruiseFunction();
                    } else {
                        Boolean supportPtzCruise = mDevice.getOptions().isSupportPtzCruise();
                        if (supportPtzCruise != null && supportPtzCruise) {
                            getView().unbindCruiseFunction();
                        }
                    }
                }
            }
            // The known support value is cached before the bridge send, so anything reacting to
            // the send can read the new value.
            mWrapper.getDisplay().getCache().setSupportPTZ(support);

            ContactBridge.send(this, null);
        }
    }

    private boolean isCanShowPTZWithODMConfig() {
        // PTZ is hidden only when the ODM hides the cloud desk for shares, the device is shared,
        // and the share lacks permission 8.
        return !JAODMManager.mJAODMManager.getJaPreviewPlayback().isShareDeviceHideCloudDesk() || !mWrapper.isFromShare() || mWrapper.getShare().isAllow(8);
    }

    private void configBatteryFunction() {
        // Groups never show battery info.
        if (mWrapper.isGroup()) {
            return;
        }

        // Battery info applies to single-channel devices, and to gateways and touch NVRs only
        // while a single screen is shown.
        if (mWrapper.getChannelCount() == 1 || (mIsOnSingleScreen && (mWrapper.isGateway() || mWrapper.isTouchNVR()))) {
            if (mWrapper.isTouchNVR()) {
                // For touch NVRs the channel must be enabled; for others the channel status must
                // be non-null and non-zero, else battery info is hidden.
                Boolean isBinocularEnable = mDevice.getOptions().isChannelEnabled(mChannel);
                if (isBinocularEnable == null || !isBinocularEnable) {
                    showBatteryInfo("none", 0, false);
                } else {
                    configBatteryInfo();
                }
            } else {
                Integer connected = mDevice.getOptions().getChannelStatus(mChannel);
                if (connected == null || connected == 0) {
                    showBatteryInfo("none", 0, false);
                } else {
                    configBatteryInfo();
                }
            }
        }


    }

    private void configBatteryInfo() {
        Options options = mDevice.getOptions();
        String batteryStatus = options.getChannelBatteryStatus(mChannel);
        // Touch-NVR channels count as battery devices only when their dev type contains
        // "BATTERY_IPC"; other wrappers skip this test.
        boolean isBinocRing = true;
        if (mWrapper.isTouchNVR()) {
            String chnDevtype = options.getChannelDevType(mChannel);
            if (TextUtils.isEmpty(chnDevtype) || !chnDevtype.contains("BATTERY_IPC")) {
                isBinocRing = false;
            }
        }

        // A missing or "none" status (any case) hides battery info; otherwise the level is shown
        // only when known, with charging treated as false if unknown.
        if (!isBinocRing || batteryStatus == null || "none".equals(batteryStatus.toLowerCase())) {
            showBatteryInfo("none", 0, false);
        } else {
            Boolean charging = options.isChannelOnCharging(mChannel);
            Integer battery = options.getChannelBattery(mChannel);
            if (battery != null) {
                showBatteryInfo(batteryStatus, battery, charging != null && charging);

                if (mWrapper.isBatteryDev()) {
                    // Battery devices also send the level to the view's logger.
                    getView().getLogger().battery(battery);
                }
            }
        }
    }

    private void showBatteryInfo(String batteryStatus, int battery, boolean charging) {
        if (!mWrapper.isGroup() && !mWrapper.isDemo() && !mWrapper.isGateway() && !mWrapper.isTouchNVR()) {
            // Capability 19 in the wrapper's list suppresses the battery indicator entirely.
            if (mWrapper.getInfo().getCapabilities() != null
                    && mWrapper.getInfo().getCapabilities().contains(19)) {
                return;
            }

            getView().showBatteryInfo(batteryStatus, battery, charging);
        }
    }

    private void configLTEStatus() {
        LTEAPI lte = mWrapper.getLTE();
        if (lte.isSupport()) {
            float total = lte.getAllFlow();
            // Left flow is shown only when the device reports a total flow above zero.
            if (total > 0) {
                float left = mWrapper.getLTE().getLeftFlow();
                getView().showLTEInfo(left);
            }
        }
    }

    private void getDeviceOptionIfCan() {
        if (mWrapper.isGroup()) {
            return;
        }
        // NVRs at version "0208090c" or later fetch options and return before the OOB listener is
        // registered.
        if (mWrapper.isNVR()
                && mWrapper.isGreaterOrEqualVersion("0208090c")) {
            checkConnectAndGetOption();
            return;
        } else if (!mWrapper.isDemo() && (mWrapper.getChannelCount() == 1 || !mWrapper.isNVR())) {
            checkConnectAndGetOption();
        }

        //APP情景识别逻辑
        if (mWrapper.isTouchNVR() && !ListConstants.ODM_NVR_USE_AS_GW) {
            return;
        }

        mOOBCallback = new DeviceEventCallback() {

            // Common path for OOB and G-sensor reports; time is 0 for OOB reports and the current
            // time for G-sensor ones.
            private void onOOBParamAvailable(int installMode, int scene, long time) {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) {
                                return;
                            }
                            //将设备的oob状态与APP上的状态进行对应
                            int installModeByGSensor = installMode;
                            // Swaps 0 and 1 again for the logger; OOB reports were already swapped
                            // in onOOBParamAvailable, so the logger sees the device's raw value.
                            // An OOB status 0 arrives here as 1 and is logged as 0.
                            if (installModeByGSensor == 0) {
                                installModeByGSensor = 1;
                            } else if (installModeByGSensor == 1) {
                                installModeByGSensor = 0;
                            }

                            getView().getLogger().oob(installModeByGSensor);

                            //如果SN码不为空，就不需要用gsensor来改变安装模式
                            if (null != mWrapper.getSerialID() && mWrapper.isStandaloneDevMaybe()) {
                                return;
                            }

                            DisplayOption cache = mWrapper.getDisplay().getCache();
                            int installModeByUser = cache.getInstallMode(mChannel);

                            // For OOB reports, a mode the user already chose (not -1) or an
                            // unchanged scene leaves the UI alone.
                            if (time == 0) {
                                int cachedScene = cache.getScene(mChannel);
                                //已设定过安装方式或场景没有变化时，不刷新Ui
                                if (installModeByUser != -1 || scene == cachedScene) {
                                    return;
                                }
                            }

                            //如果与已设定的安装方式一样，就不生效
                            if (installMode == installModeByUser) {
                                return;
                            }

                            // The new scene is cached before the view updates, because
                            // configFunctionWhenChannelChanged reads it.
                            cache.setScene(scene, mChannel);

                            if (mWrapper.isMultiOnSingle()) {
                                configFunctionWhenChannelChanged(mChannel);
                                // 1.3333334 is 4/3, the aspect set for multi-on-single devices
                                // after a scene change.
                                getView().setDisplayAspect(1.3333334f);
                            }

                            // Multi-channel IP-DDNS devices store the scene but do not switch
                            // install mode.
                            if (mWrapper.isIPDDNSDev() && mWrapper.getChannelCount() > 1) {
                                return;
                            }

                            getView().installModeChange(installMode);
                        }
                    });
                }
            }

            @Override
            public int onRegisterParamGet() {
                return 2;
            }

            @Override
            public void onOOBParamAvailable(int oobStatus, int oobScene) {
                // OOB status 3 is ignored; 0 and 1 are swapped before the shared handler.
                if (oobStatus == 3) {
                    return;
                }

                if (oobStatus == 0) {
                    oobStatus = 1;
                } else if (oobStatus == 1) {
                    oobStatus = 0;
                }

                onOOBParamAvailable(oobStatus, oobScene, 0);
            }

            @Override
            public void onGSensorParamAvailable(final long time, final double x, final double y, final double z) {
                // A z reading strictly between -40 and 40 maps to mode 0 with scene 360, anything
                // else to mode 1 with scene 180; passing the current time skips the OOB-only cache
                // check.
                if (z < 40 && z > -40) {
                    onOOBParamAvailable(0, 360, System.currentTimeMillis());
                } else {
                    onOOBParamAvailable(1, 180, System.currentTimeMillis());
                }

                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() == null) {
                                return;
                            }

                            // After G-sensor data the install-mode function is removed from the
                            // view.
                            getView().unbindInstallModeFunction();
                        }
                    });
                }
            }

            @Override
            public void onSplicingParamAvailable(int splicingScreens, int chnNum, int isSuppPtzSplic) {

            }
        };

        mDevice.registerEventCallback(mOOBCallback);
    }

    private void checkConnectAndGetOption() {
        // Readiness is judged on channel 0; a disconnected device waits for a state 6 report with
        // error code 0 before fetching.
        if (!mDevice.isConnected(0)) {
            mDeviceEventCallback = new DeviceEventCallback() {
                @Override
                public void onConnectChanged(MonitorDevice device, int state, int errCode) {
                    if (errCode == 0 && state == 6) {
                        // A device still described as connecting is relabelled online when that
                        // report arrives.
                        if (SrcStringManager.SRC_myDevice_connection == mWrapper.getConnectDescription()) {
                            mWrapper.setConnectDescription(SrcStringManager.SRC_myDevice_online);
                        }

                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getView() == null) {
                                        return;
                                    }

                                    performGetDeviceOption();
                                }
                            });
                        }
                    }
                }

                @Override
                public int onRegisterParamGet() {
                    return 1;
                }
            };
            // The listener stays registered until a session listener in performGetDeviceOption or
            // onDetach removes it, so each qualifying report before then starts another fetch.
            mDevice.registerEventCallback(mDeviceEventCallback);
        } else {
            performGetDeviceOption();
        }
    }

    /**
     * 是否支持数字变焦
     */
    private boolean isSupportDigitalZoom(MonitorDevice device) {
        // Digital zoom counts as supported when the legacy flag is set or the V2 flag for the
        // current channel is true.
        if (device == null || device.getOptions() == null) {
            return false;
        }
        Options options = device.getOptions();
        return options.isSupportDigitalZoom() || (options.isSupportDigitalZoomV2(mChannel) != null && options.isSupportDigitalZoomV2(mChannel));
    }

    private void performGetNvrPtzOption(OptionSessionCallback callback) {
        // With a version already cached below 1.2.1 nothing is fetched and the callback gets the
        // (device, 1, -1, 0) reply used throughout this class for "nothing fetched".
        if (mWrapper.getDisplay().getCache().alreadyObtainOptionSessionVersion() && !isCacheAfter121()) {
            if (callback != null) {
                callback.onSessionListener(mWrapper.getDevice(), 1, -1, 0);
            }
            return;
        }
        if (mWrapper.isNVR() || mWrapper.isGateway() || mWrapper.isTouchNVR()) {
            // A channel of -1 (none selected) is fetched as channel 0.
            final int targetIndex = Math.max(mChannel, 0);

            mDevice.getOptions().newGetSession()
                    .appendV2ProductOdmPtz(true)
                    .appendChannelManager(targetIndex)
                    .appendV2LensCtrl(true)
                    .addListener((device, requestCode, type, channelIndex) -> {
                        // On success the digital zoom is refreshed when a maximum is now known,
                        // then the per-page capability fetch is chained, and that step answers the
                        // callback; failures answer it directly.
                        if (requestCode == 0) {
                            // 支持数字变焦且拿到倍率时更新数字变焦功能
                            Options targetOption = device.getOptions(targetIndex);
                            if (isSupportDigitalZoom(device) && targetOption.getMagnificationMax(false) != null) {
                                if (mHandler != null) {
                                    mHandler.post(() -> {
                                        if (getView() == null) {
                                            return;
                                        }

                                        updateDigitalZoom();
                                    });
                                }
                            }
                            tryPerformAfter121GetDeviceOption(callback);
                            return;
                        }
                        if (callback != null) {
                            callback.onSessionListener(device, requestCode, type, channelIndex);
                        }
                    }).commit();
        } else {
            if (callback != null) {
                callback.onSessionListener(mWrapper.getDevice(), 1, -1, 0);
            }
        }
    }

    private void tryPerformAfter121GetDeviceOption(OptionSessionCallback callback) {
        // The page fetch runs only while no protocol version is cached; once one is, the callback
        // gets the "nothing fetched" reply.
        if (!mWrapper.getDisplay().getCache().alreadyObtainOptionSessionVersion()) {
            performAfter121GetDeviceOption(pageCount, currentPage, screenMode, screenIndex, callback);
        } else {
            if (callback != null) {
                callback.onSessionListener(mWrapper.getDevice(), 1, -1, 0);
            }
        }
    }

    private void performGetDeviceOption() {
        if ((mWrapper.isNVR() && mWrapper.isGreaterOrEqualVersion("0208090c")) || mWrapper.isGateway() || mWrapper.isTouchNVR()) {
            // NVR-type devices fetch the channel capability set only when the cached protocol is
            // below 1.2.1 or unknown; newer ones get capabilities per page instead.
            boolean shouldGetOption = isCacheAfter121() ? false : true;
            if (shouldGetOption) {
                mDevice.getOptions().newGetSession()
                        .usePassword()
                        .closeAfterFinish()
                        .appendChnCapabilitySet()
                        .addListener(new OptionSessionCallback() {
                            @Override
                            public void onSessionListener(MonitorDevice device, int requestCode, int type, int channelIndex) {
                                if (mDeviceEventCallback != null) {
                                    mDevice.unregisterEventCallback(mDeviceEventCallback);
                                    mDeviceEventCallback = null;
                                }
                                if (requestCode == 0) {
                                    if (mHandler != null) {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Saving the version lets later calls pick the
                                                // per-page path through isCacheAfter121.
                                                saveVersionCache(device.getOptions().getVersion());
                                            }
                                        });
                                    }
                                }
                            }
                        }).commit();
            }
        } else {
            // When the display cache says options should not be fetched, the UI is rebuilt from
            // the options held, and TF-card force-format and privacy mode are still reported.
            if (!mWrapper.getDisplay().getCache().canGetDeviceOption()) {
                updateTotalUI(mDevice, false);
                if ("force_format".equals(mDevice.getOptions().getTFCardStatus())) {
                    getView().showTFCardForceFormatTips(true, false, false);
                }

                Boolean privacyMode;
                if ((privacyMode = mDevice.getOptions().getPrivacyModeEnable()) != null && privacyMode) {
                    // -240 is passed to showPlayError when the device reports privacy mode on.
                    getView().showPlayError(-240, mChannel);
                }
                return;
            }

            String uid = mWrapper.getDevice().getConnectKey();
            // A database cache lets the UI show cached values first; isCached true skips the
            // cruise, V2 system and network steps until the fetch completes.
            boolean isCached = DevSettingOptionsHelper.getInstance().hasDbCache(uid);
            if(isCached) {
                //在缓存里找到了数据
                updateTotalUI(mDevice, true);
            }


            // The session is built step by step: the base groups are appended here, more are
            // appended below by device kind, and commit runs last.
            GetOptionSession session = mDevice.getOptions().newGetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .appendDeviceInfo()
                    .appendModeSetting()
                    .appendSystemOperation(false)
                    .appendTFCardManager(false)
                    .appendCapabilitySet()
                    .addListener(new OptionSessionCallback() {
                        @Override
                        public void onSessionListener(MonitorDevice device, int requestCode, int type, int channelIndex) {
                            // Whatever the result, the connection listener that waited for this
                            // fetch is released.
                            if (mDeviceEventCallback != null) {
                                mDevice.unregisterEventCallback(mDeviceEventCallback);
                                mDeviceEventCallback = null;
                            }
                            if (requestCode == 0) {

                                // Device info is saved on the listener thread; the UI work is
                                // posted to the main thread.
                                mWrapper.saveDeviceInfo(OpenAPIManager.getInstance().isLocalMode());
                                if (mHandler != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The version is saved before the view check, so it is
                                            // stored even when the view has gone.
                                            saveVersionCache(device.getOptions().getVersion());

                                            if (getView() == null) {
                                                return;
                                            }

                                            //刷新数据库，通知下一次使用
                                            DevChnSettingOptionsHelper.getInstance().saveCache(mDevice.getConnectKey(), ((CommonOption)mDevice.getOptions()).getGettingOptionObj());

                                            updateTotalUI(device, false);

                                            syncTime(device);

                                            // Marks the device as having fetched options for later
                                            // calls.
                                            mWrapper.getDisplay().getCache().resetGetDeviceOption(true);

                                            String sdStatus = device.getOptions().getTFCardStatus();
                                            getView().getLogger().setTfCardStatus(sdStatus);

                                            Boolean privacyMode;
                                            if ((privacyMode = device.getOptions().getPrivacyModeEnable()) != null && privacyMode) {
                                                getView().showPlayError(-240, mChannel);
                                            }

                                            if ("force_format".equals(sdStatus)) {
                                                getView().showTFCardForceFormatTips(true, false, false);
                                            }

                                            saveVersionCache(device.getOptions().getVersion());
                                        }
                                    });
                                }
                            }
                        }
                    });

            if (ListConstants.ODM_GW_USE_AS_NVR && mWrapper.isGateway() && !mWrapper.isPreConnect() && !mWrapper.getDevice().getOptions().isGot()) {
                session.appendCapabilitySet();
            }

            // Devices where isCChipDevice is false also request channel info, PTZ manager, LED PWM
            // and channel status.
            if (!mWrapper.isCChipDevice()) {
                session.appendChannelInfo()
                        .appendPtzManager(false)
                        .appendLedPwm()
                        .appendChannelStatus();

            }

            // Single-channel devices on protocol 2.0.0 or later add V2 status, system and PTZ
            // groups; the V2 alarm group is skipped for pre-connected devices.
            boolean isCacheAfter200 = !TextUtils.isEmpty(mOptionSessionCacheVersion) && "2.0.0".compareTo(mOptionSessionCacheVersion) <= 0;
            if (isCacheAfter200 && mWrapper.getChannelCount() == 1) {
                session.appendV2Status();
                session.appendV2System()
                        .appendV2ProductOdmPtz(false);

                if (!mWrapper.isPreConnect()) {
                    session.appendV2Alarm();
                }
            }

            // Lens-linkage devices need linkage coordinates and lens control.
            if (mWrapper.isLensSupportLinkageDevice()) {
                session.appendV2LensLinkage();
                session.appendV2LensCtrl(false);
            }

            // Single-channel devices with legacy digital zoom fetch lens control for their zoom
            // limits.
            if (mDevice.getOptions().isSupportDigitalZoom() && mWrapper.getChannelCount() == 1) {
                session.appendV2LensCtrl(false);
            }

            // Pre-connected devices do not request alarm settings.
            if (!mWrapper.isPreConnect()) {
                session.appendAlarmSetting();
            }

            if (mWrapper.getChannelCount() == 1) {
                session.appendOSDTextSetting();
                // The white light's state is read here; the white-light key is bound only with it.
                session.appendV2LightCtl();
            }

            // Binocular devices add V2 status, system, record and smart-detect groups.
            if (mWrapper.isBinocularDevice()) {
                session.appendV2Status();
                session.appendV2System();
                session.appendV2Record();
                session.appendV2SmartDetect();
            }

            session.commit();
        }
    }

    private void updateTotalUI(MonitorDevice device, boolean isCached) {
        // updateTimezone fills the cached timezone that initTimezone then pushes, so their order
        // must stay.
        updateTimezone(device);
        initTimezone(device);
        initSingleDeviceLightFunction();
        updateTotalUiWithChannel();
        handleLowpowerBatteryLayout(!mIsOnSingleScreen);


        // Steps that start further device requests or depend on freshly fetched values run only
        // for non-cached refreshes.
        if (!isCached) {
            updateCruiseMode();
            checkV2RemoteInfo(device);
            handleNetworkType();
        }

        updateTalkMode();
        updateMoreSetting();
        updateWitheLight();
        updateDigitalZoom();
        getView().configSignalShow(true);

        // Lens-linkage devices also get their current linkage coordinates drawn.
        if (mWrapper.isLensSupportLinkageDevice()) {
            updateLensLinkage();
        }
    }

    private void updateLensLinkage() {
        Options options = mDevice.getOptions();
        // Coordinates are read with true as the argument; the view is updated only when both are
        // known.
        Double coordinateX = options.getLinkageCurCoordinatesX(true);
        Double coordinateY = options.getLinkageCurCoordinatesY(true);
        if (getView() != null && coordinateX != null && coordinateY != null) {
            getView().bindLensLinkageView(coordinateX, coordinateY);
        }
    }

    private void updateDigitalZoom() {
        // No channel selected yet, so there is no camera to read.
        if (mChannel == -1) {
            return;
        }
        // For a group, the member device and the camera's index inside it are used, so zoom state
        // is cached per member channel.
        DeviceWrapper singleDevice = getRealWrapper(mChannel);
        int channelIndex = singleDevice.getDevice().indexOf(mDevice.getCamera(mChannel));
        MonitorCamera monitorCamera = singleDevice.getDevice().getCamera(channelIndex);
        if (monitorCamera == null) {
            return;
        }
        Options options = monitorCamera.getOptions();
        if (options == null) {
            return;
        }

        // Support is tested on the whole device, while the maximum and PTZ come from the member
        // camera.
        if (isSupportDigitalZoom(mDevice)) {
            // Multi-channel devices and groups show zoom with PTZ only if PTZ was shown for this
            // channel; single devices always do, unless ODM config hides PTZ.
            boolean showPTZ = false;
            if (mWrapper.isGroup()) {
                showPTZ = mWrapper.getDisplay().getCache().getPtzShouldShow(mChannel);
            } else {
                if (mDevice.getChannelCount() > 1) {
                    showPTZ = mWrapper.getDisplay().getCache().getPtzShouldShow(mChannel);
                } else {
                    showPTZ = true;
                }
            }
            showPTZ = isCanShowPTZWithODMConfig() ? showPTZ : false;
            Integer magnificationMax = options.getMagnificationMax(false);
            // With a known maximum the zoom is reset to 0 and read back, bound, and both values
            // are cached for later restores.
            if (magnificationMax != null) {
                PTZ ptz = monitorCamera.getPTZ();
                if (ptz == null) {
                    return;
                }
                ptz.updateZoomValue(0);
                float zoomValue = ptz.getZoomValue();
                getView().bindDigitalZoom(getDataStyleByValue(magnificationMax), zoomValue, showPTZ);
                singleDevice.getDisplay().getCache().setDigitalZoomShowMax(magnificationMax, channelIndex);
                singleDevice.getDisplay().getCache().setDigitalZoomShowValue(zoomValue, channelIndex);
                // Preset magnifications arrive as JSON and are checked against the locally stored
                // presets.
                String magnificationPreset = options.getMagnificationPreset();
                if (magnificationPreset != null) {
                    List<RemoteInfo.V2DigitalZoomPresetInfo> v2InfoList = JAGson.getInstance().fromJson(magnificationPreset, new TypeToken<List<RemoteInfo.V2DigitalZoomPresetInfo>>() {
                    }.getType());
                    if (v2InfoList != null && !v2InfoList.isEmpty()) {
                        updatePresetMagnification(v2InfoList);
                    }
                }
            } else {
                // Without a fresh maximum, a cached maximum of at least 10 is reused with the
                // cached value, raised to 1.0 if lower; otherwise a one-time lens query is made.
                int digitalZoomShowMax = singleDevice.getDisplay().getCache().getDigitalZoomShowMax(channelIndex);
                if (digitalZoomShowMax >= 10) {
                    //数字变焦的值至少分三段
                    float digitalZoomShowValue = singleDevice.getDisplay().getCache().getDigitalZoomShowValue(channelIndex);
                    getView().bindDigitalZoom(getDataStyleByValue(digitalZoomShowMax), Math.max(digitalZoomShowValue, 1.0f), showPTZ);
                    PTZ ptz = monitorCamera.getPTZ();
                    if (ptz != null) {
                        ptz.updateZoomValue(digitalZoomShowValue);
                    }
                } else {
                    getDigitalZoomValue(options);
                }
                return;
            }
            if (mWrapper.isGroup()
                    || (mWrapper.isFromShare() && !mWrapper.getShare().isAllow(8))
                    || !mWrapper.isFromShare()) {
                // The first-time zoom guidance is shown once; the HabitCache flag is cleared
                // before showing it.
                if (HabitCache.getDigitalZoomFirstCome()) {
                    HabitCache.setKeyDigitalZoomFirstCome(false);
                    getView().showGuidanceIfIsFirstTimeComeHere();
                }
            }
        } else {
            // Devices without digital zoom lose the control.
            getView().unBindDigitalZoom();
        }
    }

    private void updatePresetMagnification(List<RemoteInfo.V2DigitalZoomPresetInfo> v2InfoList) {
        DeviceWrapper deviceWrapper = getRealWrapper(mChannel);
        int channelIndex = deviceWrapper.getDevice().indexOf(mDevice.getCamera(mChannel));
        // Presets are keyed by member uid plus "_" plus the channel index inside that member, e.g.
        // "abc_0".
        String uid = deviceWrapper.getUID() + "_" + channelIndex;
        // Bus request 26 returns the stored presets as a JSON array string for this key.
        DataBus.requestForResult(26, new BusCallback() {
            @Override
            public void onDataAvailable(int i, String s, IOException e) {
                try {
                    JSONArray jsonArray = new JSONArray(s);
                    if (jsonArray.length() == 0) {
                        return;
                    }
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject item = jsonArray.getJSONObject(index);
                        //检查 数字变焦加载的状态与本地数据是否一致
                        for (RemoteInfo.V2DigitalZoomPresetInfo v2Info : v2InfoList) {
                            int presetPosition = item.getInt("presetPosition");
                            double presetMagnification = item.getDouble("presetMagnification");
                            String presetName = item.getString("presetName");
                            // A stored preset at position p matches the device preset with index p
                            // + 1; when their magnifications differ, bus request 25 rewrites it
                            // with the device value.
                            if (presetPosition == v2Info.getIndex() - 1 && presetMagnification != v2Info.getMagnification()) {
                                DataBus.request(25,
                                        uid,
                                        presetPosition,
                                        presetPosition,
                                        presetName,
                                        v2Info.getMagnification());
                            }
                        }
                    }
                } catch (JSONException e1) {
                    // 解析失败时忽略
                }

            }
        }, uid);
    }

    private void getDigitalZoomValue(Options options) {
        // Only the first call gets through; later calls return before any session is built.
        if (tryGetDigitalZoomValueTime++ > 0) {
            return;
        }
        // True when the channel's member is an NVR, gateway or touch NVR; it is the argument given
        // to appendV2LensCtrl.
        boolean needUsePassword = getRealWrapper(mChannel).isNVR() || getRealWrapper(mChannel).isGateway() || getRealWrapper(mChannel).isTouchNVR();
        options.newGetSession()
                .usePassword()
                .closeAfterFinish()
                .setTimeout(3000)
                .appendV2LensCtrl(needUsePassword)
                .addListener((device, requestCode, type, channelIndex) -> {
                    Log.d("DigitalZoom", "get LensCtrl back!");
                    if (requestCode == 0) {
                        // Options are read for mChannel at callback time; success with a known
                        // maximum reruns updateDigitalZoom on the main thread.
                        Options targetOption = device.getOptions(mChannel);
                        if (isSupportDigitalZoom(device) && targetOption.getMagnificationMax(false) != null) {
                            Log.w("DigitalZoom", "getDigitalZoomValue success !");
                            if (mHandler != null) {
                                mHandler.post(() -> {
                                    if (getView() == null) {
                                        return;
                                    }
                                    updateDigitalZoom();
                                });
                            }
                        }
                    }
                }).commit();
    }

    private void updateTotalUiWithChannel() {
        // With no channel yet, the refresh is retried every 15 ms; removing the pending message
        // first keeps at most one retry queued.
        if (mChannel == -1 && null != mHandler) {
            mHandler.removeMessages(HANDLE_UPDATE_UI);
            Message message = mHandler.obtainMessage(HANDLE_UPDATE_UI);
            mHandler.sendMessageDelayed(message, 15);
            return;
        }
        initPTZFunction();
        configBatteryFunction();
    }

    private void performAfter121GetDeviceOption(int pageCount, int currentPage, int screenMode, int screenIndex, OptionSessionCallback callback) {
        // Only NVRs, and gateways or touch NVRs whose ODM flag enables channel light, fetch per
        // page; others answer "nothing fetched".
        if (mWrapper.isNVR() || (ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT && mWrapper.isGateway()) || (ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT&&mWrapper.isTouchNVR())) {
            int splitModeCount = DisplayConstants.SPLIT_MODE[screenMode];
            int channelCount = mWrapper.getChannelCount();
            // Page size: 9 channels give 9 per page, 10 give 10, other counts up to 32 give 8, and
            // larger counts keep 9.
            int localPageCount = 9;

            switch (channelCount) {
                case 9:
                    break;
                case 10:
                    localPageCount = 10;
                    break;
                default:
                    if (channelCount <= 32) {
                        localPageCount = 8;
                    }
                    break;
            }

            // Page count is a ceiling division; 20 channels with 8 per page give 2 + 1 = 3 pages.
            int nvrPageCount = (channelCount / localPageCount) + (channelCount % localPageCount == 0 ? 0 : 1);

            int[] defaultPageStartChannels = new int[nvrPageCount];
            defaultPageStartChannels[0] = 0;
            for (int index = 1; index < nvrPageCount; index++) {
                defaultPageStartChannels[index] = defaultPageStartChannels[index - 1] + localPageCount;
            }

            List<Integer> gettingChannelIndex = new ArrayList<>();
            // The page holding screenIndex is picked; screen 7 with 8 per page is page 0, starting
            // at channel 0.
            int shouldHandleChannel = defaultPageStartChannels[screenIndex / localPageCount];
            Options options = mDevice.getOptions();
            // A page whose first channel already has a fisheye value is taken as fetched and
            // skipped.
            if (options.getChannelSpFisheyeV2(shouldHandleChannel) == null) {
                gettingChannelIndex.add(shouldHandleChannel);
            }

            //当前检测的已经是最后一页，或者屏幕序号加分屏数不足以跨过另一页时，不检测下一页
            boolean isLastChannel = shouldHandleChannel == defaultPageStartChannels[nvrPageCount - 1];
            // The next page is also fetched when the split reaches past this page: screen 7 with a
            // 4-screen split gives 11 > 8, so channels 8 onward are added unless this was the last
            // page.
            boolean crossSinglePageInto = (screenIndex + splitModeCount) > localPageCount;
            if (!isLastChannel && crossSinglePageInto) {
                shouldHandleChannel += localPageCount;
                if (options.getChannelSpFisheyeV2(shouldHandleChannel) == null) {
                    gettingChannelIndex.add(shouldHandleChannel);
                }
            }

            boolean gettingOption = false;
            for (Integer channelIndex : gettingChannelIndex) {
                // Page starts at or past the channel count end the loop.
                if (channelIndex >= channelCount) {
                    //超出索引了，不检查
                    break;
                }
                int pageStartAchannel = channelIndex;
                // The last page may be short: with 20 channels, the page at 16 fetches min(8, 4) =
                // 4 channels, 16 to 19.
                int shouldGetChannelCount = Math.min(localPageCount, channelCount - pageStartAchannel);
                if (shouldGetChannelCount == 0) {
                    continue;
                }
                int[] getting = new int[shouldGetChannelCount];
                for (int indexed = 0; indexed < shouldGetChannelCount; indexed++) {
                    getting[indexed] = pageStartAchannel + indexed;
                }
                gettingOption = true;
                doGetChannelDeviceOption(getting, callback);
            }

            //如果本轮不需要检测设备的配置，直接回调
            if (!gettingOption && callback != null) {
                callback.onSessionListener(mWrapper.getDevice(), 1, -1, 0);
            }
        } else {
            if (callback != null) {
                callback.onSessionListener(mWrapper.getDevice(), 1, -1, 0);
            }
        }
    }

    private void doGetChannelDeviceOption(int[] getting, OptionSessionCallback callback) {
        boolean getByLocal = false;

        // The assignment inside the condition stops at the first connected channel; one connected
        // channel is enough to fetch the whole list locally.
        for (int channelIndex : getting) {
            if (getByLocal = mDevice.isConnected(channelIndex)) {
                break;
            }
        }

        if (getByLocal) {
            mDevice.getOptions().newGetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .appendChnCapabilitySetV2Req(getting)
                    .addListener((device, requestCode, type, channelIndex) -> {
                        // The caller's callback runs first, then the deferred connection listener
                        // is dropped, whatever the result.
                        if (callback != null) {
                            callback.onSessionListener(device, requestCode, type, channelIndex);
                        }

                        if (mChannelV2Callback != null) {
                            mDevice.unregisterEventCallback(mChannelV2Callback);
                            mChannelV2Callback = null;
                        }

                        if (requestCode != 0) {
                            return;
                        }

                        Options targetOption = device.getOptions();

                        saveVersionCache(targetOption.getVersion());

                        if (mHandler != null) {
                            mHandler.post(() -> {
                                if (getView() == null) {
                                    return;
                                }
                                // The same getting-JSON is saved under each fetched channel index.
                                for (int alreadyIndex : getting) {
                                    DevChnSettingOptionsHelper.getInstance().saveCache(mDevice.getConnectKey(), alreadyIndex, ((CommonOption)mDevice.getOptions()).getGettingOptionObj());
                                }

                                handlePtzView();

                                // A PTZ-capable channel with digital zoom gets zoom shown
                                // alongside PTZ.
                                if (targetOption.isChannelSupportPtzV2(mChannel) && isSupportDigitalZoom(mDevice)) {
                                    mWrapper.getDisplay().getCache().setPtzShouldShow(true, mChannel);
                                    updateDigitalZoom();
                                }
                            });
                        }
                    }).commit();
        } else {
            // A deferred fetch is already waiting, so this request only answers "nothing fetched".
            if (mChannelV2Callback != null) {
                if (callback != null) {
                    callback.onSessionListener(mWrapper.getDevice(), 1, -1, 0);
                }
                return;
            }

            mChannelV2Callback = new DeviceEventCallback() {
                // Makes the deferred retry run once even if several state 6 reports arrive.
                private volatile boolean mConnected;

                @Override
                public void onConnectChanged(MonitorDevice device, int state, int errCode) {
                    super.onConnectChanged(device, state, errCode);
                    // Each state 6 report schedules a retry 30 ms later with the same channel list
                    // and callback; the retry fetches locally once a channel is connected.
                    if(state == 6 && mHandler != null) {
                        mHandler.postDelayed(() -> {
                            if (mConnected) {
                                return;
                            }
                            mConnected = true;

                            doGetChannelDeviceOption(getting, callback);
                        }, 30);
                    }
                }

                @Override
                public int onRegisterParamGet() {
                    return 1;
                }
            };
            mDevice.registerEventCallback(mChannelV2Callback);
        }
    }

    @Override
    public void getCurrentChannelIrCutMode(int lastIndex) {
        // Single-channel devices have no per-channel IR-cut query.
        if (mDevice.getChannelCount() == 1) {
            return;
        }

        if (JAODMManager.mJAODMManager.getJaPreviewPlayback().isForceLightCtrl()) {
            // When the ODM forces light control, the light view is redrawn from current values
            // before the query.
            handleLightCtrlView(mChannel);
        }

        // Cached IR-cut modes are cleared first so only the fetched ones are read afterwards.
        mDevice.getOptions().clearIRCutModes();
        mDevice.getOptions().newGetSession()
                .usePassword()
                .closeAfterFinish()
                .appendModeSettingWithIRCutMode()
                .appendChannelManager(lastIndex)
                .addListener((device, requestCode, type, channelIndex) -> {
                    if (getView() == null || mHandler == null) {
                        return;
                    }

                    mHandler.post(() -> {

                        if(requestCode != 0 || getView() == null) {
                            return;
                        }

                        //刷新数据库，用于下一次快速显示
                        DevChnSettingOptionsHelper.getInstance().saveCache(mDevice.getConnectKey(), lastIndex, ((CommonOption)mDevice.getOptions(lastIndex)).getGettingOptionObj());

                        handleLightCtrlView(mChannel);
                    });
                }).commit();
    }

    @Override
    public void toggleWhiteLight() {
        if (!supportWhiteLight(mDevice.getOptions())) {
            return;
        }

        if (mHandler != null) {
            // The pending poll is cancelled so a poll result cannot overwrite the toggle; it
            // restarts after the reply.
            mHandler.removeMessages(WHITE_LIGHT_LOOP_CHECK);
        }

        // supportWhiteLight has confirmed the light flag is non-null, so unboxing it here is safe.
        boolean enable = !mDevice.getOptions().getLightEnableV2();
        int brightness = 0;
        if (enable) {
            // Turning on sends brightness 600, turning off sends 0.
            brightness = 600;
        }


        mDevice.getOptions()
                .newSetSession()
                .usePassword()
                .closeAfterFinish()
                .skipMatchExistsGettingField()
                .enableCombine(true)
                .appendLightManCtrl(enable, brightness)
                .addListener((device, requestCode, type, channelIndex) -> {
                    if (getView() == null) {
                        return;
                    }

                    if (mHandler != null) {
                        mHandler.post(() -> {
                            if (getView() == null) {
                                return;
                            }

                            // Success shows the new state, failure shows the previous one, and the
                            // five-minute poll restarts either way.
                            if (requestCode == 0) {
                                getView().bindWitheLight(enable);
                            } else {
                                getView().bindWitheLight(!enable);
                            }
                            mHandler.sendEmptyMessageDelayed(WHITE_LIGHT_LOOP_CHECK, WHITE_LIGHT_LOOP_DELAY);
                        });
                    }
                }).commit();
    }

    @Override
    public void setEnable(boolean enable, boolean refresh) {
        mEnable = enable;

        // Enabling with refresh queries the light now; enabling without refresh queues a poll only
        // if none is pending; disabling cancels the poll.
        if (supportWhiteLight(mDevice.getOptions())) {
            if (enable) {
                if (refresh) {
                    refreshWitheLight();
                } else {
                    if (mHandler != null && !mHandler.hasMessages(WHITE_LIGHT_LOOP_CHECK)) {
                        mHandler.sendEmptyMessageDelayed(WHITE_LIGHT_LOOP_CHECK, 8993L);
                    }
                }
            } else {
                if (mHandler != null) {
                    mHandler.removeMessages(WHITE_LIGHT_LOOP_CHECK);
                }
            }
        }

        // Disabling ends any pending Wi-Fi wait; enabling with refresh shows the TF force-format
        // tips again when the card needs it.
        if (!enable) {
            mSettingWifi = false;
        } else if (refresh && mDevice.getOptions() != null && getView() != null
                && "force_format".equals(mDevice.getOptions().getTFCardStatus())) {
            getView().showTFCardForceFormatTips(true, false, false);
        }
    }

    @Override
    public void refreshWitheLight() {
        if (!supportWhiteLight(mDevice.getOptions())) {
            return;
        }

        if (mHandler != null) {
            mHandler.removeMessages(WHITE_LIGHT_LOOP_CHECK);
        }

        // Requests only the V2 status group; success rebinds the light from it, and the poll
        // restarts either way.
        mDevice.getOptions().newGetSession()
                .usePassword()
                .closeAfterFinish()
                .addListener((device, requestCode, type, channelIndex) -> {
                    if (getView() == null) {
                        return;
                    }

                    if (mHandler != null) {
                        mHandler.post(() -> {
                            if (getView() == null) {
                                return;
                            }
                            if (requestCode == 0) {
                                updateWitheLight();
                            }
                            mHandler.sendEmptyMessageDelayed(WHITE_LIGHT_LOOP_CHECK, WHITE_LIGHT_LOOP_DELAY);
                        });
                    }
                }).appendV2Status().commit();
    }

    @Override
    public void refreshDetectionAlarm() {
        // Multi-channel devices have no detection switch to refresh.
        if (mWrapper.getChannelCount() > 1) {
            return;
        }
        // Reads the options held now, with no swap to the database cache as in updateMoreSetting.
        Options options = mDevice.getOptions();
        if (!mWrapper.isFromShare() || mWrapper.getShare().isAllow(8)) {
            //刷新 报警推送开关
            if (mWrapper.getChannelCount() == 1) {
                Boolean alarmEnable = options.getAlarmEnableV2();
                if (alarmEnable == null) {
                    alarmEnable = options.isMotionEnabled(false);
                }
                if (alarmEnable != null && alarmEnable) {
                    alarmEnable = Opt.ofNullable(options.isPushEnabled(false))
                            .orElse(false);
                }
                Boolean reallyEnable = alarmEnable;
                if (reallyEnable != null) {
                    getView().bindMotionAlarm(reallyEnable);
                }
            }

            if (mWrapper.isLensSupportLinkageDevice()) {
                Boolean trackEnable = options.isLinkageEnable(true);
                if (trackEnable != null) {
                    getView().bindTrack(trackEnable);
                }
            } else {
                Boolean trackEnable = options.isMotionTrackEnabled(true);
                // Unlike updateMoreSetting, battery devices never get the motion tracking switch
                // here.
                if (trackEnable != null && !mWrapper.isBatteryDev()) {
                    getView().bindTrack(trackEnable);
                }
            }
        }
    }

    @Override
    public List<MultiItemData> getDefinitionWindowData() {
        // Entries: value 1 for SD, value 0 for the UHD title, and value 3 for keep-HD when
        // offered.
        List<MultiItemData> list = new ArrayList<>();

        MultiItemData sd = new MultiItemData();
        sd.setValue(1);
        sd.setTitle(getContext().getString(SrcStringManager.SRC_SD));
        list.add(sd);

        MultiItemData hd = new MultiItemData();
        hd.setValue(0);
        hd.setTitle(getContext().getString(SrcStringManager.SRC_Preview_UHD));
        list.add(hd);

        if (shouldShowKeepHD()) {
            MultiItemData keepHD = new MultiItemData();
            keepHD.setValue(3);
            keepHD.setTitle(getContext().getString(SrcStringManager.SRC_preview_Keep_HD));
            keepHD.setUnselectedImgResId(com.bravora.modulemain.R.mipmap.preview_icon_keep_hd);
            keepHD.setSelectedImgResId(com.bravora.modulemain.R.mipmap.preview_icon_keep_hd);
            list.add(keepHD);
        }

        return list;
    }

    @Override
    public boolean shouldShowKeepHD() {
        // Keep-HD is offered to single-channel, cloud-capable, non-LTE, non-battery, non-binocular
        // devices that have not bought cloud for this channel.
        return mWrapper.getChannelCount() <= 1
                && isSupportCloud()
                && !mWrapper.getLTE().isSupport()
                && !mWrapper.isBatteryDev()
                && !mWrapper.isBinocularDevice()
                && !mWrapper.getCloud().hasBought(mChannel);
    }

    @Override
    public boolean isKeepHDStyle() {
        // Same conditions as shouldShowKeepHD except cloud must be bought, so at most one of the
        // two is true.
        return mWrapper.getChannelCount() <= 1
                && isSupportCloud()
                && !mWrapper.getLTE().isSupport()
                && !mWrapper.isBatteryDev()
                && !mWrapper.isBinocularDevice()
                && mWrapper.getCloud().hasBought(mChannel);
    }

    @Override
    public boolean shouldSetLastDefinition() {
        // Like isKeepHDStyle but without the battery exclusion, so battery devices with bought
        // cloud also qualify.
        return mWrapper.getChannelCount() <= 1
                && isSupportCloud()
                && !mWrapper.getLTE().isSupport()
                && !mWrapper.isBinocularDevice()
                && mWrapper.getCloud().hasBought(mChannel);
    }

    private void updateCruiseMode() {
        // Cruise status is tracked only for single-channel devices; unknown modes or missing PTZ
        // skip it.
        if (mWrapper.getChannelCount() == 1) {
            Options options = mDevice.getOptions(0);
            String mode = options.getPTZCruiseMode(false);
            MonitorCamera camera = mDevice.getCamera(0);
            if (mode == null || camera == null || camera.getPTZ() == null) {
                return;
            }

            // A reported mode other than "none" is adopted only when the local mode is empty or
            // "none", so a locally chosen mode is kept.
            if (!"none".equals(mode)) {
                String cachedMode = camera.getPTZ().getPTZCruiseMode();
                if (TextUtils.isEmpty(cachedMode) || "none".equals(cachedMode)) {
                    camera.getPTZ().setPTZCruiseMode(mode);
                }
            }

            // Cruising status comes from the reported mode, even when it is "none".
            camera.getPTZ().updateCruiseStatus(mode);
            getView().updatePtzCruiseStatus(camera.getPTZ().isCruising());
        }
    }

    private void updateTimezone(MonitorDevice device1) {
        // Single-channel and multi-on-single devices cache their reported timezone; a null or 0
        // value leaves the cache unchanged.
        if (device1.getChannelCount() == 1 || mWrapper.isMultiOnSingle()) {
            Options options = device1.getOptions();
            Integer timezoneFlag = options.getTimezone(false);
            if (timezoneFlag != null && timezoneFlag != 0) {
                mWrapper.getDisplay().getCache().setTimezone(timezoneFlag);
            }
        }
    }

    private int getOSDFormat() {
        Options options = mDevice.getOptions();
        // Until options are fetched, format 0 is used.
        if (!options.isGot()) {
            return 0;
        }
        String format = options.getOSDFormat(false);
        if (TextUtils.isEmpty(format)) {
            return 0;
        }
        // "MMDDYYYY" maps to 1, "DDMMYYYY" to 2, and anything else to 0.
        if (format.equals("MMDDYYYY")) {
            return 1;
        }

        if (format.equals("DDMMYYYY")) {
            return 2;
        }
        return 0;
    }

    protected void syncTime(MonitorDevice device) {
        // Runs once per presenter: the flag is set before the session is sent, whether or not it
        // succeeds.
        if (device == null || mSyncTime) {
            return;
        }
        mSyncTime = true;
        device.getOptions()
                .newSetSession()
                .synchronisedTime((int) (System.currentTimeMillis() / 1000))
                .closeAfterFinish()
                .usePassword()
                .commit();
    }

    @Override
    public void configPTZOrientation() {
        // Only single, battery and standalone devices adjust PTZ orientation; 2 limits controls to
        // horizontal and 1 to vertical, other values leave them as they are.
        if (mWrapper.isSingleDev() || mWrapper.isBatteryDev() || mWrapper.isStandaloneDevMaybe()) {
            int ptzCapability = mWrapper.getDevice().getOptions().getPTZCapability();
            if (ptzCapability == 3) {
                // 水平和垂直都支持时不做处理
            } else if (ptzCapability == 2) {
                getView().configHorizontalPTZ();
            } else if (ptzCapability == 1) {
                getView().configVerticalPTZ();
            }
        }
    }

    @Override
    public boolean isSupportCloud() {
        // Groups and shared devices never offer cloud service here.
        return !mWrapper.isGroup() && mWrapper.getCloud().isSupport() && !mWrapper.isFromShare();
    }

    @Override
    public boolean isShareDevice() {
        // Answers for the member device of the selected channel when this is a group.
        return getRealWrapper(mChannel).isFromShare();
    }

    @Override
    public boolean isMonopolyDevice() {
        return getRealWrapper(mChannel).isMonopolyDevice();
    }

    @Override
    public boolean isSupportAF() {
        // 兼容NVR/摄像机端分开支持AF
        return !mWrapper.isLvDevice()
                && !mWrapper.isBatteryDev()
                && !isSupportDigitalZoom(mDevice)
                && !mWrapper.isDualCameraDevice()
                && !mWrapper.isCloseupDevice()
                && ((mDevice.getOptions().isChannelSupportAfV2(mChannel) != null
                && mDevice.getOptions().isChannelSupportAfV2(mChannel))
                || (mPTZ != null && mPTZ.isFocusZoomShow()));
    }

    @Override
    public String getUID() {
        return getRealWrapper(mChannel).getUID();
    }

    private DeviceWrapper getRealWrapper(int index) {
        DeviceWrapper wrapper;
        // A group's camera at this index belongs to a member device whose extra object is its
        // DeviceWrapper; for other wrappers the wrapper itself is returned.
        if (mWrapper.isGroup()) {
            wrapper = (DeviceWrapper) mDevice.getCamera(index).getParentDevice().getExtra();
        } else {
            wrapper = mWrapper;
        }
        return wrapper;
    }

    private boolean isCacheAfter121() {
        // True only for multi-channel devices whose cached protocol version sorts at or after
        // "1.2.1" under string comparison.
        return mWrapper.getChannelCount() > 1
                && mOptionSessionCacheVersion != null
                && "1.2.1".compareTo(mOptionSessionCacheVersion) <= 0;
    }

    private void saveVersionCache(String version) {
        // Writes only when the version changed, and updates both the display cache and the field.
        if (!TextUtils.equals(version, mOptionSessionCacheVersion)) {
            mWrapper.getDisplay().getCache().setOptionSessionVersion(version);
            mOptionSessionCacheVersion = version;
        }
    }

    private void handleLightCtrlView(int channelForLight) {
        int lightType = mWrapper.getLightHelper().getLightMode(channelForLight);

        // Light mode 0 for the channel unbinds the light function; any other mode binds it.
        if (lightType != 0) {
            getView().bindLightFunction();
        } else {
            getView().unbindLightFunction();
        }
    }

    private void handlePtzView() {
        Options options = mWrapper.getDevice().getOptions();

        JSONObject backupJson = null;

        // Swaps in the per-channel cached getting-JSON under the shared lock so PTZ flags come
        // from the cache; the live object is restored at the end.
        synchronized (this) {

            final JSONObject cacheObj = DevChnSettingOptionsHelper.getInstance().getCache(mWrapper.getDevice().getConnectKey(), mChannel);
            if(cacheObj != null) {
                backupJson = ((CommonOption)options).getGettingOptionObj();
                ((CommonOption)options).setGettingOptionObj(cacheObj);
            }

        }

        boolean isChannelSupportPtz = options.isChannelSupportPtzV2(mChannel);
        Boolean supportPtzCruise = options.isSupportPtzCruise();

        if (isChannelSupportPtz) {
            if (isCanShowPTZWithODMConfig()) {
                getView().bindPTZFunction(true, true, mPTZ != null && mPTZ.isFocusZoomShow());
            }
            if (!mWrapper.isBatteryDev()) {
                getView().bindCruiseFunction();
            } else if (supportPtzCruise != null && supportPtzCruise) {
                getView().bindCruiseFunction();
            }
            getView().bindPTZAdjust();
        } else {
            getView().unbindPTZFunction();
            if (!mWrapper.isBatteryDev()) {
                getView().unbindCruiseFunction();
            } else if (supportPtzCruise != null && supportPtzCruise) {
                getView().unbindCruiseFunction();
            }
            getView().unBindPTZAdjust();
        }
        // The channel's PTZ support is cached for later bindings from cache.
        mWrapper.getDisplay().getCache().setSupportPTZ(isChannelSupportPtz);

        if (null != backupJson) {
            ((CommonOption)options).setGettingOptionObj(backupJson);
        }
    }

    private void updateWitheLight() {
        if (getView() == null) {
            return;
        }

        Options options = mWrapper.getDevice().getOptions();

        JSONObject backupJson = null;

        // Same cache swap as handlePtzView, keyed by the selected channel.
        synchronized (this) {

            final JSONObject cacheObj = DevChnSettingOptionsHelper.getInstance().getCache(mWrapper.getDevice().getConnectKey(), mChannel);
            if(cacheObj != null) {
                backupJson = ((CommonOption)options).getGettingOptionObj();
                ((CommonOption)options).setGettingOptionObj(cacheObj);
            }

        }

        if (supportWhiteLight(options)) {
            Boolean enable = options.getLightEnableV2();
            // A known state rebinds the light and queues the next poll, which keeps the
            // five-minute cycle going; an unknown state stops it.
            if (enable != null) {
                getView().bindWitheLight(enable);
                mHandler.sendEmptyMessageDelayed(WHITE_LIGHT_LOOP_CHECK, WHITE_LIGHT_LOOP_DELAY);
            }
        }

        if (null != backupJson) {
            ((CommonOption)options).setGettingOptionObj(backupJson);
        }
    }

    private void checkWhiteLightStatus() {
        if (!supportWhiteLight(mDevice.getOptions())) {
            return;
        }

        if (mHandler != null) {
            mHandler.removeMessages(WHITE_LIGHT_LOOP_CHECK);
        }

        // Poll queries time out after 5000 ms.
        int connectTimeout = 5000;

        mDevice.getOptions().newGetSession()
                .usePassword()
                .closeAfterFinish()
                .addListener((device, requestCode, type, channelIndex) -> {
                    if (getView() == null) {
                        return;
                    }

                    if (mHandler != null) {
                        mHandler.post(() -> {
                            if (getView() == null) {
                                return;
                            }
                            // A successful poll reaches updateWitheLight, which queues the next
                            // poll; a failed poll queues none.
                            if (requestCode == 0) {
                                updateWitheLight();
                            }
                        });
                    }
                }).setTimeout(connectTimeout).appendV2Status().commit();

    }

    private boolean supportWhiteLight(Options options) {
        // White light counts only for single-channel devices whose light flag is known and whose
        // light control equals 1.
        return mWrapper != null && mWrapper.getChannelCount() == 1
                && options.getLightEnableV2() != null
                && options.getLightControl() != null
                && options.getLightControl().intValue() == 1;
    }

    @Override
    public void setZoomValue(float value) {
        DeviceWrapper singleDevice = getRealWrapper(mChannel);
        MonitorCamera monitorCamera = mDevice.getCamera(mChannel);
        // Maps the selected channel to its camera index inside the member device, so the value is
        // stored per member channel.
        int channelIndex = singleDevice.getDevice().indexOf(monitorCamera);
        PTZ ptz = singleDevice.getDevice().getCamera(channelIndex).getPTZ();
        if (ptz != null) {
            // The V2 zoom flag for the channel is passed along; the value is cached so
            // updateDigitalZoom can restore it.
            ptz.setZoomValue(value,
                    singleDevice.getDevice().getOptions().isSupportDigitalZoomV2(mChannel) != null
                            && singleDevice.getDevice().getOptions().isSupportDigitalZoomV2(mChannel));
            singleDevice.getDisplay().getCache().setDigitalZoomShowValue(value, channelIndex);
        }
    }

    @Override
    public float getZoomValue() {
        DeviceWrapper singleDevice = getRealWrapper(mChannel);
        MonitorCamera monitorCamera = mDevice.getCamera(mChannel);
        int channelIndex = singleDevice.getDevice().indexOf(monitorCamera);
        PTZ ptz = singleDevice.getDevice().getCamera(channelIndex).getPTZ();
        if (ptz != null) {
            return ptz.getZoomValue();
        }
        // No PTZ on the channel reads as zoom 0.
        return 0;
    }

    @Override
    public boolean setWifiWhitApHost(APHotShotInfo ap) {

        boolean result = false;
        // 仅支持单路设备
        if (mWrapper.getChannelCount() == 1 && !mWrapper.isGroup()) {
            // Wi-Fi can be set only on single, non-group devices whose configured network mode is
            // "Auto"; otherwise false is returned and nothing is sent.
            if (NETWORK_MODE_AUTO.equals(mDevice.getOptions().getNetworkModeV2(false))) {
                int tryResult = mDevice.getOptions()
                        .newSetSession()
                        .usePassword()
                        .closeAfterFinish()
                        .addListener((device, requestCode, type, channelIndex) -> {
                    if (getView() == null) {
                        return;
                    }

                    // On success during a set, the device is disconnected; temporary devices end
                    // the set and ask the view to exit, others start the result poll.
                    if (requestCode == 0) {
                        if (mSettingWifi) {
                            mWrapper.getDevice().disconnect();
                            if (mWrapper.isTemporaryDev()) {
                                mSettingWifi = false;
                                if (mHandler != null) {
                                    mHandler.post(() -> {
                                        if (getView() == null) {
                                            return;
                                        }
                                        getView().requestExitWhenSetWifi();
                                    });
                                }
                            } else {
                                loopCheckWifiSetResult(0);
                            }
                        }
                    } else {
                        // A failed set clears the flag and reports failure to the view.
                        mSettingWifi = false;
                        if (mHandler != null) {
                            mHandler.post(() -> {
                                if (getView() == null) {
                                    return;
                                }
                                getView().wifiSetResult(false);
                            });
                        }
                    }
                }).modifyWifi(EncryptionUtil.encodeBase64(ap.getSsid()), EncryptionUtil.encodeBase64(ap.getPwd()), "").commit();

                // A commit return of 0 counts as sent; only then is the flag set and true
                // returned.
                if (tryResult == 0) {
                    result = true;
                }
                if (result) {
                    mSettingWifi = true;
                }
            }
        }

        return result;
    }

    @Override
    public void cancelSetWifi() {
        mSettingWifi = false;
    }

    @Override
    public Intent getWifiSetIntent() {
        Intent intent = new Intent(getContext(), X35DeviceWifiInfoActivity.class);
        intent.putExtra("uid_key", mWrapper.getUID())
                .putExtra("channel", mChannel);
        return intent;
    }

    @Override
    public void realPlaying(int channel) {
        // APs kept while paused are shown once playing starts, unless the device already has an
        // SSID, in which case they are dropped.
        if (mAPList != null && !mAPList.isEmpty() && mHandler != null) {
            if (!TextUtils.isEmpty(mDevice.getOptions().getWirelessSSID())) {
                mAPList.clear();
                mAPList = null;
                return;
            }

            mHandler.post(() -> {
                if (getView() == null) {
                    return;
                }

                // The list is copied for the view before the field is cleared.
                List<APHotShotInfo> infoList = new ArrayList<>(mAPList);
                getView().showNearAps(infoList);

                mAPList.clear();
                mAPList = null;

                SettingSharePreferencesManager manager = new SettingSharePreferencesManager(getContext(), "setting");
                // Showing the APs clears the temp key that marks a pending Auto Wi-Fi reminder for
                // this device.
                manager.clearTempKey("AUTO_MODE_WIFI#" + mWrapper.getUID());
            });
        }
    }

    @Override
    public void onPause() {
        mEnable = false;
    }

    @Override
    public void onResume() {
        mEnable = true;
    }

    @Override
    public Bundle handleCloudService() {
        if (isSupportCloud()) {
            Bundle args = new Bundle();
            args.putString("uid_key", mWrapper.getUID());
            LTEAPI lte = mWrapper.getLTE();
            // LTE devices with the IoT 4G habit set to 1 go through recharge routing; others go to
            // cloud with the first bought channel.
            if (lte.isSupport()) {
                if (HabitCache.getIOT4G() == 1) {
                    String rawRechargeUrl = lte.getRechargeUrl();
                    String rechargeUrl = lte.getOfficialAccountRechargeUrl();

                    // A mini program wins and the view opens it; otherwise a raw recharge URL with
                    // no official-account URL opens a browser. Both return null so the caller
                    // opens nothing itself.
                    if (lte.getRechargeMiniProgram() != null) {
                        getView().openMiniProgram(lte, args);
                        return null;
                    } else if (TextUtils.isEmpty(rechargeUrl) && !TextUtils.isEmpty(rawRechargeUrl)) {
                        Uri rechargeUri = Uri.parse(rawRechargeUrl);

                        getView().startBrowserWithIntent(rechargeUri, lte.useEmbeddedBrowser2Recharge());
                        return null;
                    } else {
                        // Otherwise the bundle gets from 22, and the official-account URL when
                        // there is one.
                        args.putInt("from", 22);
                        if (!TextUtils.isEmpty(rechargeUrl)) {
                            args.putString("recharge_url", rechargeUrl);
                        }
                    }
                } else {
                    args.putInt("from", 24);
                    args.putString("uid_key", mWrapper.getUID());
                    int channel = mWrapper.getCloud().findFirstBoughtChannel();
                    args.putInt("channel", channel);
                }

            } else {
                args.putInt("from", 24);
                args.putString("uid_key", mWrapper.getUID());
                int channel = mWrapper.getCloud().findFirstBoughtChannel();
                args.putInt("channel", channel);
            }
            return args;
        }
        return null;
    }

    @Override
    public void handleCloudServiceClick() {
        // Channels with bought cloud open the cloud service page; others go through the purchase
        // check.
        if (mWrapper.getCloud().hasBought(mChannel)) {
            RouterUtil.build("/ModuleMain/CloudServiceActivityV2")
                    .withString("uid_key", mWrapper.getUID())
                    .withInt("channel", mChannel)
                    .navigation();
        } else {
            checkCanBuy(true);
        }
    }

    @Override
    public void handleBuyCloudTipsClick() {
        checkCanBuy(true);
    }

    private void checkCanBuy(boolean gotoStore) {
        // A device with a wrong-password state gets a toast and no request; the same check repeats
        // when the reply arrives, since the state may have changed meanwhile.
        if (SrcStringManager.SRC_devicelist_wrong_user_name_password == mWrapper.getConnectDescription()) {
            getView().showToast(SrcStringManager.SRC_devicelist_device_password_error);
            return;
        }

        getView().showLoadingDialog();
        mWrapper.getCloud().checkWhetherCanBuyOrNot(new JAResultListener<Integer, Object>() {
            @Override
            public void onResultBack(Integer integer, Object o, IOException e) {
                if (mHandler == null) {
                    return;
                }
                mHandler.post(() -> {
                    getView().hideLoadingDialog();
                    if (SrcStringManager.SRC_devicelist_wrong_user_name_password == mWrapper.getConnectDescription()) {
                        getView().showToast(SrcStringManager.SRC_devicelist_device_password_error);
                        return;
                    }
                    // Result 1 means the check finished; the Boolean then says whether buying is
                    // allowed, leading to the connect check for the store or to the migration
                    // dialog.
                    if (integer == 1) {
                        if ((Boolean) o) {
                            if (gotoStore) {
                                checkConnect(true);
                            } else {
                                getView().showMigrationDialog();
                            }
                        } else {
                            getView().showToast(SrcStringManager.SRC_device_bound_unbindAndRetry);
                        }
                    } else {
                        getView().showToast(SrcStringManager.SRC_cloud_network_anomalies);
                    }
                });
            }
        });
    }

    @Override
    public void checkConnect(boolean gotoStore) {
        // A connected channel goes straight to the store or migration page; otherwise a loading
        // dialog stays up until a connection result arrives.
        if (mDevice.isConnected(mChannel)) {
            if (gotoStore) {
                gotoCloudStore();
            } else {
                gotoCloudMigrate();
            }
        } else {
            getView().showLoadingDialog();
            final DeviceEventCallback callback = new DeviceEventCallback() {
                @Override
                public void onConnectChanged(MonitorDevice device, int state, int errCode) {
                    super.onConnectChanged(device, state, errCode);

                    if (mHandler == null) {
                        return;
                    }

                    // States 2, 9, 11 and 12 count as failure and 6 as success; each removes this
                    // listener, while other states keep waiting.
                    switch (state) {
                        case 2:
                        case 9:
                        case 11:
                        case 12:
                            getView().hideLoadingDialog();
                            if (gotoStore) {
                                getView().showToast(SrcStringManager.SRC_cloud_offline_device_not_buy);
                            } else {
                                getView().showToast(SrcStringManager.SRC_Playback_migrate_device_offline);
                            }

                            mDevice.unregisterEventCallback(this);
                            return;
                        case 6:
                            getView().hideLoadingDialog();
                            mDevice.unregisterEventCallback(this);
                            if (gotoStore) {
                                gotoCloudStore();
                            } else {
                                gotoCloudMigrate();
                            }
                            return;
                        default:
                            break;
                    }

                }

                @Override
                public int onRegisterParamGet() {
                    return 1;
                }
            };
            mDevice.registerEventCallback(callback);
            // Connecting starts only when not already in progress, so an ongoing attempt feeds the
            // same listener.
            if (!mDevice.isConnecting(mChannel)) {
                mDevice.connect(mChannel);
            }
        }
    }

    private void gotoCloudMigrate() {
        RouterUtil.build("/ModulePerson/CloudRebindActivityV2").withString("uid_key", mWrapper.getUID()).navigation();
    }

    private void gotoCloudStore() {
        RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                .withInt("from", 14)
                .withString("uid_key", mWrapper.getUID())
                .withInt("channel", mChannel)
                .withString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_LIVE_PREVIEW_ALWAY_HIGH_QUALITY.referTag)
                .navigation();
    }

    /**
     * 每隔10s去询问一次设备运行状态，超过重试次数就算失败
     */
    private void loopCheckWifiSetResult(int retryTime) {
        // 只对单路设备适用
        if (mWrapper.getChannelCount() != 1 || mWrapper.isGroup()) {
            return;
        }

        if (mHandler != null) {
            mHandler.postDelayed(() -> {
                // A cancelled or finished set, or a gone view, stops the chain before querying.
                if (!mSettingWifi || getView() == null) {
                    return;
                }

                // Losing the phone's network ends the set as failed.
                if (!NetworkUtil.isNetworkConnected(getContext())) {
                    mSettingWifi = false;
                    getView().wifiSetResult(false);
                    return;
                }

                mDevice.getOptions().newGetSession().usePassword()
                        .closeAfterFinish()
                        .addListener((device, requestCode, type, channelIndex) -> {
                    if (!mSettingWifi) {
                        return;
                    }
                    if (requestCode == 0) {
                        Options options = mDevice.getOptions();
                        String mode = options.getCurNetworkV2();

                        // Success needs an SSID and a current network of "Wifi".
                        if (!TextUtils.isEmpty(options.getWirelessSSID()) && NETWORK_MODE_WIFI.equals(mode)) {
                            mSettingWifi = false;
                            if (mHandler != null) {
                                mHandler.post(() -> {
                                    if (getView() == null) {
                                        return;
                                    }
                                    getView().wifiSetResult(true);
                                });
                            }
                            return;
                        }
                    } else if (getView() != null && !NetworkUtil.isNetworkConnected(getContext())) {
                        mSettingWifi = false;
                        if (mHandler != null) {
                            mHandler.post(() -> {
                                if (getView() == null) {
                                    return;
                                }
                                getView().wifiSetResult(false);
                            });
                        }
                    }

                    if (mSettingWifi) {
                        //继续循环或者超时
                        if (retryTime < 6) {
                            loopCheckWifiSetResult(retryTime + 1);
                        } else {
                            mSettingWifi = false;
                            if (mHandler != null) {
                                mHandler.post(() -> {
                                    if (getView() == null) {
                                        return;
                                    }
                                    getView().wifiSetResult(false);
                                });
                            }
                        }
                    }
                }).appendWirelessStationWithoutAps().appendV2Status().autoConnect(true).commit();
            }, AUTO_MODE_WIFI_SET_LOOP);
        }
    }

    private void handleNetworkType() {
        // 只对单路设备适用
        if (mWrapper.getChannelCount() != 1 || mWrapper.isGroup()) {
            return;
        }

        if (getView() == null) {
            return;
        }

        // The temp key marks a device that should be reminded to set Wi-Fi; each exit below that
        // cannot lead to a reminder clears it.
        SettingSharePreferencesManager manager = new SettingSharePreferencesManager(getContext(), "setting");
        if (!manager.containTempKey("AUTO_MODE_WIFI#" + mWrapper.getUID())) {
            return;
        }

        Boolean supportExchange = mDevice.getOptions().supportMultiNet();
        if (supportExchange == null || !supportExchange) {
            manager.clearTempKey("AUTO_MODE_WIFI#" + mWrapper.getUID());
            return;
        }

        String mode = mDevice.getOptions().getNetworkModeV2(false);
        if (TextUtils.isEmpty(mode)) {
            manager.clearTempKey("AUTO_MODE_WIFI#" + mWrapper.getUID());
        } else if (NETWORK_MODE_AUTO.equals(mode)) {
            // In "Auto" mode, the station info without APs is fetched first; an empty SSID then
            // triggers a full station query with nearby APs, followed by the reminder.
            mDevice.getOptions().newGetSession().usePassword()
                    .closeAfterFinish()
                    .addListener((device, requestCode, type, channelIndex) -> {
                if (getView() == null) {
                    return;
                }
                if (requestCode == 0) {
                    if (TextUtils.isEmpty(mDevice.getOptions().getWirelessSSID())) {
                        device.getOptions().newGetSession().usePassword()
                                .closeAfterFinish()
                                .addListener((device1, requestCode1, type1, channelIndex1) -> {
                            if (getView() == null) {
                                return;
                            }
                            if (requestCode1 == 0) {
                                remindShouldSetWifi();
                            }
                        }).appendWirelessStation().commit();
                    }
                }
            }).appendWirelessStationWithoutAps().commit();
        }
    }

    private void remindShouldSetWifi() {
        List<APHotShotInfo> infoList = new ArrayList<>();
        // The AP list arrives as JSON; SSIDs are Base64-decoded, empty ones skipped, and encrypted
        // entries marked as "WPA".
        String nearAps = mDevice.getOptions().getWirelessAPs();
        if (nearAps == null) {
            return;
        }
        List<RemoteInfo.APsClass> apsClasses = JAGson.getInstance().fromJson(nearAps, new TypeToken<List<RemoteInfo.APsClass>>() {
        }.getType());
        if (apsClasses != null && !apsClasses.isEmpty()) {
            for (RemoteInfo.APsClass single : apsClasses) {
                String ssid = single.getSsid();
                if (TextUtils.isEmpty(ssid)) {
                    continue;
                }
                APHotShotInfo info = new APHotShotInfo();
                info.setSsid(EncryptionUtil.decodeBase64(ssid));
                info.setEncryptFlag(single.isEncrypt());
                if (info.isEncryptFlag()) {
                    info.setEncrypt("WPA");
                }
                info.setRssi(single.getRssi());
                infoList.add(info);
            }

            // mEnable is checked again on the main thread, because the screen may have been
            // disabled between this thread and the post.
            if (mEnable) {
                if (mHandler != null) {
                    mHandler.post(() -> {
                        if (getView() == null) {
                            return;
                        }
                        if (mEnable) {
                            getView().showNearAps(infoList);

                            SettingSharePreferencesManager manager = new SettingSharePreferencesManager(getContext(), "setting");
                            manager.clearTempKey("AUTO_MODE_WIFI#" + mWrapper.getUID());
                        } else {
                            mAPList = infoList;
                        }
                    });
                }
            } else {
                mAPList = infoList;
            }
        }
    }

    private void checkV2RemoteInfo(MonitorDevice device) {
        // Only single-channel devices on version 2.0.0 or later are checked.
        if (mWrapper.getChannelCount() != 1) {
            return;
        }

        String version = device.getOptions().getVersion();
        if (TextUtils.isEmpty(version) || "2.0.0".compareTo(version) > 0) {
            return;
        }

        // An unknown bound flag is fetched with the V2 system group first; a known one is handled
        // now.
        Boolean systemBound = device.getOptions().getSystemBound(false);
        if (systemBound == null) {
            device.getOptions()
                    .newGetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .addListener((device1, requestCode, type, channelIndex) -> {
                if (requestCode == 0) {
                    //200版本如果是未出厂的状态就得标识一下。
                    setBound2TrueIfNeed(device1);
                }
            }).appendV2System().commit();
        } else {
            // 考虑到之前版本，发现没有绑定，就给标识过去
            setBound2TrueIfNeed(device);
        }

    }

    private void setBound2TrueIfNeed(MonitorDevice device) {
        Boolean systemBound = device.getOptions().getSystemBound(false);
        // A device reporting false is set to bound true; null or true leaves it as it is.
        if (systemBound != null && !systemBound) {
            device.getOptions()
                    .newSetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .systemBound(true)
                    .enableCombine(true)
                    .commit();
        }
    }

    @Override
    public void loadFloatAd() {
        if (mIsGotFloat) {
            return;
        }
        mIsGotFloat = true;

        // An SDK ad for this slot wins: it is shown when ready, and its view is passed to
        // showFloatAd with no close button; the self-hosted float is then not loaded.
        IAD ad = ADService.obtain(getContext(), ADTYPE.PRE_INTERACT);
        if (ad != null) {
            ad.setAdListener(new SimpleAdListener() {
                @Override
                public void onAdReady() {
                    ad.show();
                }

                @Override
                public void onAttachView(Object... params) {
                    if (getView() == null) {
                        return;
                    }
                    if (params[0] != null) {
                        getView().showFloatAd((View) params[0], null);
                    }
                }

                @Override
                public void onAdClick(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        ADInfo.DataBean dataBean = new ADInfo.DataBean();
                        dataBean.setADSkipUrl(url);
                        handleSelfAd(dataBean, 9, true);
                    }
                }

                @Override
                public void onAdDismissed() {
                    getView().closeFloatAd();
                }
            });
            ad.load();
            return;
        }

        // A float closed today, by GMT day, is not shown again until the next day.
        long lastShowFloatTime = HabitCache.getFloatCloseTimeOf(PREVIEW_FLOAT_ICON);
        if (DateUtil.isTheSameDay(System.currentTimeMillis(), lastShowFloatTime, "GMT")) {
            return;
        }

        OpenAPIManager.getInstance().getUserController().getAdvertisementUrl(
                null,
                PREVIEW_FLOAT_ICON,
                LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer integer, LoginUserInfo loginUserInfo, IOException e) {
                        if (mHandler == null) {
                            return;
                        }
                        mHandler.post(() -> {

                            if (getView() == null) {
                                return;
                            }

                            if (integer != 1) {
                                return;
                            }
                            if (loginUserInfo == null || loginUserInfo.getList() == null) {
                                return;
                            }
                            for (int i = 0; i < loginUserInfo.getList().size(); i++) {
                                LoginUserInfo.AdvUrlClass auc = loginUserInfo.getList().get(i);
                                // Devices with capabilities and LTE drop ads of type 2;
                                // cloud-capable devices drop type 1. The i-- after each removal
                                // keeps the next item from being skipped.
                                if (getRealWrapper(mChannel).getInfo().getCapabilities() != null && getRealWrapper(mChannel).getLTE().isSupport()) {
                                    if (2 == auc.getAdv_type()) {
                                        loginUserInfo.getList().remove(i);
                                        i--;
                                    }
                                } else if (getRealWrapper(mChannel).getCloud().isSupport()) {
                                    if (1 == auc.getAdv_type()) {
                                        loginUserInfo.getList().remove(i);
                                        i--;
                                    }
                                }
                            }
                            int size = loginUserInfo.getList().size();
                            if (size > 0) {
                                // One of the remaining ads is picked at random; an empty image URL
                                // ends here.
                                int index = new Random().nextInt(size);
                                LoginUserInfo.AdvUrlClass auc = loginUserInfo.getList().get(index);
                                if (TextUtils.isEmpty(auc.getImg_loadurl())) {
                                    return;
                                }
                                // The ad image is 80 dp square with a 24 dp close icon aligned
                                // right.
                                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) DisplayUtil.dip2px(getContext(), 80), (int) DisplayUtil.dip2px(getContext(), 80));
                                ImageView iv = new ImageView(getContext());
                                iv.setLayoutParams(lp);
                                ImageView closeIV = new ImageView(getContext());
                                closeIV.setPadding(
                                        (int) DisplayUtil.dip2px(getContext(), 6),
                                        (int) DisplayUtil.dip2px(getContext(), 8),
                                        (int) DisplayUtil.dip2px(getContext(), 8),
                                        (int) DisplayUtil.dip2px(getContext(), 6));
                                int closeSize = (int) DisplayUtil.dip2px(getContext(), 24);
                                FrameLayout.LayoutParams closeParam = new FrameLayout.LayoutParams(closeSize, closeSize);
                                closeParam.gravity = Gravity.RIGHT;
                                closeIV.setLayoutParams(closeParam);
                                closeIV.setImageResource(com.bravora.modulemain.R.mipmap.icon_main_bottom_float_close);
                                Glide.with(getContext()).load(auc.getImg_loadurl()).apply(new RequestOptions().override(Target.SIZE_ORIGINAL)).addListener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    // Returning false lets Glide still set the image into iv; the
                                    // post shows both views once the image is ready.
                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        if (mHandler == null) {
                                            return false;
                                        }
                                        mHandler.post(() -> {
                                            if (getView() != null) {
                                                getView().showFloatAd(iv, closeIV);
                                            }
                                        });
                                        return false;
                                    }
                                }).into(iv);

                                iv.setOnClickListener(v -> {
                                    ADInfo.DataBean bean = new ADInfo.DataBean();
                                    bean.setAdvType(auc.getAdv_type());
                                    bean.setADImageUrl(auc.getImg_loadurl());
                                    bean.setADSkipUrl(auc.getImg_skipurl());
                                    getView().clickFloatOrBannerAd(bean, 9, false);
                                });
                                closeIV.setOnClickListener(v -> {
                                    // Closing records today's date so the float stays hidden until
                                    // the next day.
                                    HabitCache.setFloatCloseTimeOf(PREVIEW_FLOAT_ICON);
                                    getView().closeFloatAd();
                                });
                            }
                        });
                    }
                });
    }

    @Override
    public void loadBannerAd() {
        long lastShowBannerTime = HabitCache.getFloatCloseTimeOf(PREVIEW_FLOAT_BANNER);
        if (DateUtil.isTheSameDay(System.currentTimeMillis(), lastShowBannerTime, "GMT")) {
            // 横幅广告当天已关闭，改为加载浮动广告
            loadFloatAd();
            return;
        }

        // The flag is set only after the closed-today check, so a closed banner still allows a
        // later banner call.
        if (mIsGotBanner) {
            return;
        }
        mIsGotBanner = true;

        OpenAPIManager.getInstance().getUserController().getAdvertisementUrl(
                null,
                PREVIEW_FLOAT_BANNER,
                LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer integer, LoginUserInfo loginUserInfo, IOException e) {
                        if (mHandler == null) {
                            return;
                        }
                        mHandler.post(() -> {
                            if (getView() == null) {
                                return;
                            }
                            if (integer == 1 && loginUserInfo != null && loginUserInfo.getList() != null) {
                                for (int i = 0; i < loginUserInfo.getList().size(); i++) {
                                    LoginUserInfo.AdvUrlClass auc = loginUserInfo.getList().get(i);
                                    // Same type filter as loadFloatAd.
                                    if (getRealWrapper(mChannel).getInfo().getCapabilities() != null && getRealWrapper(mChannel).getLTE().isSupport()) {
                                        if (2 == auc.getAdv_type()) {
                                            loginUserInfo.getList().remove(i);
                                            i--;
                                        }
                                    } else if (getRealWrapper(mChannel).getCloud().isSupport()) {
                                        if (1 == auc.getAdv_type()) {
                                            loginUserInfo.getList().remove(i);
                                            i--;
                                        }
                                    }
                                }

                                if (loginUserInfo.getList().size() > 0) {
                                    int index = new Random().nextInt(loginUserInfo.getList().size());
                                    LoginUserInfo.AdvUrlClass auc = loginUserInfo.getList().get(index);
                                    if (TextUtils.isEmpty(auc.getImg_loadurl())) {
                                        return;
                                    }
                                    ImageView bannerIv = new ImageView(getContext());
                                    bannerIv.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
                                    ImageView closeIV = new ImageView(getContext());
                                    closeIV.setPadding(
                                            (int) DisplayUtil.dip2px(getContext(), 6),
                                            (int) DisplayUtil.dip2px(getContext(), 8),
                                            (int) DisplayUtil.dip2px(getContext(), 8),
                                            (int) DisplayUtil.dip2px(getContext(), 6));
                                    int closeSize = (int) DisplayUtil.dip2px(getContext(), 24);
                                    FrameLayout.LayoutParams closeParam = new FrameLayout.LayoutParams(closeSize, closeSize);
                                    closeParam.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                                    closeParam.setMargins(0, 0, (int) DisplayUtil.dip2px(getContext(), 8), 0);
                                    closeIV.setLayoutParams(closeParam);
                                    closeIV.setImageResource(com.bravora.modulemain.R.mipmap.icon_main_bottom_float_close);
                                    Glide.with(ApplicationHelper.getInstance().getContext()).load(auc.getImg_loadurl()).apply(new RequestOptions().override(Target.SIZE_ORIGINAL)).listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            if (mHandler == null) {
                                                return false;
                                            }
                                            mHandler.post(() -> {
                                                // resource 是原始大小的Drawable
                                                float multi = resource.getIntrinsicHeight() * 1.0f / resource.getIntrinsicWidth();
                                                int h = (int) (multi * (DisplayUtil.getDisplayMetrics(getContext()).widthPixels - 2 * DisplayUtil.dip2px(getContext(), 12)));
                                                bannerIv.setLayoutParams(new FrameLayout.LayoutParams(-1, h));

                                                if (getView() != null) {
                                                    getView().showBannerAd(bannerIv, closeIV);
                                                }
                                            });
                                            return false;
                                        }
                                    }).into(bannerIv);

                                    bannerIv.setOnClickListener(v -> {
                                        ADInfo.DataBean bean = new ADInfo.DataBean();
                                        bean.setAdvType(auc.getAdv_type());
                                        bean.setADImageUrl(auc.getImg_loadurl());
                                        bean.setADSkipUrl(auc.getImg_skipurl());
                                        getView().clickFloatOrBannerAd(bean, 10, false);
                                    });
                                    closeIV.setOnClickListener(v -> {
                                        // Closing records today's date, so the next banner call
                                        // loads the float ad instead.
                                        HabitCache.setFloatCloseTimeOf(PREVIEW_FLOAT_BANNER);
                                        getView().closeBannerAd();
                                    });
                                    return;
                                }
                            }
                            // 没有可用的横幅广告，改为加载浮动广告
                            loadFloatAd();
                        });
                    }
                });
    }

    @Override
    public Bundle handleSelfAd(ADInfo.DataBean data, int refer, boolean skipStatistic) {
        Bundle result = null;
        // No skip URL returns null with no statistics.
        if (TextUtils.isEmpty(data.getADSkipUrl())) {
            return result;
        }
        // URLs are matched by substring in this order, so a URL containing both "cloudstore" and
        // "email" routes to the cloud store.
        if (data.getADSkipUrl().contains("cloudstore")) {
            Bundle localBundle = new Bundle();
            localBundle.putInt("from", 12);
            result = localBundle;
        } else if (data.getADSkipUrl().contains("iotstore")) {
            Bundle localBundle = new Bundle();
            localBundle.putInt("from", 22);
            result = localBundle;
        } else if (data.getADSkipUrl().contains("servicemap")) {
            // The service map opens only for CN, HK, TW and MO locales under ODM style, as an
            // empty bundle; other cases show a toast and return null.
            String country = getContext().getResources().getConfiguration().locale.getCountry();
            if ("CN".equals(country) || "HK".equals(country) || "TW".equals(country) || "MO".equals(country)) {
                if (ListConstants.ODM_STYLE) {
                    result = new Bundle();
                } else {
                    getView().showToast(SrcStringManager.SRC_Service_map_not_support_map_function);
                }
            } else {
                getView().showToast(SrcStringManager.SRC_Service_map_not_support_map_function);
            }
        } else if (data.getADSkipUrl().contains("suggestcenter")) {
            Bundle localBundle = new Bundle();
            localBundle.putInt("from", 29);
            result = localBundle;
        } else if (data.getADSkipUrl().contains("email")) {
            Bundle localBundle = new Bundle();
            localBundle.putInt("from", 36);
            result = localBundle;
        } else {
            // Unmatched URLs open in a browser and null is returned.
            getView().startBrowserWithIntent(Uri.parse(data.getADSkipUrl()));
        }

        if (!skipStatistic) {
            ADLogCollector collector = new ADLogger(refer);
            collector.click();
            collector.adId(System.currentTimeMillis() + "");
            collector.mediaUrl(data.getADImageUrl());
            collector.skipUrl(data.getADSkipUrl());
            // Exposure duration is now minus the bean's ExDur value, both in milliseconds.
            collector.ExDur((int) (System.currentTimeMillis() - data.getExDur()));
            collector.show(false);
            collector.upload();
        }

        // Banner clicks (refer 10) that lead to a page also get the banner refer tag.
        if (result != null && refer == 10) {
            result.putString(ReferConstant.REFER_FROM, ReferConstant.CloudStoreV03.REFER_PREVIEW_BANNER.referTag);
        }

        return result;
    }

    @Override
    public boolean isGroup() {
        return mWrapper.isGroup();
    }

    @Override
    public boolean forceFormatTFCard() {
        // An existing tool is reused; the result listener clears the field on the main thread and
        // passes the outcome to the view.
        if (forceFormatTool == null) {
            forceFormatTool = new TFCardForceFormatTool(mWrapper, mChannel);
            forceFormatTool.setOnCheckStatusResultListener((success, formatting) -> mHandler.post(() -> {
                forceFormatTool.setOnCheckStatusResultListener(null);
                forceFormatTool = null;

                getView().showTFCardForceFormatTips(false, success, formatting);
            }));
        }
        return forceFormatTool.forceFormatTFCard();
    }

    @Override
    public void checkIOTOnTrialInfo() {
        LTEAPI lte = mWrapper.getLTE();

        // 不是组则本地检测时间，如果套餐试用结束则移除数据。设备结束则更新套餐信息并移除设备试用信息
        if (mWrapper.isGroup() || !lte.isSupport())
            return;

        // Outside the enabled ODM feature or SIM-card mode, the count-type tip is hidden.
        if (!shouldHandleDeviceOnTrialInfo()) {
            getView().hideIOTOnTrialTips(mWrapper, X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM, true);
            return;
        }

        //设备试用信息
        IOTOnTrialTipsTool.OnTrialCacheBean cacheBean = IOTOnTrialBeanHelper.getCacheBean(mWrapper);
        long stopTime = cacheBean.getStopTime();
        long startTime = cacheBean.getStartTime();
        // IoT-card counts are used when the card has a positive total; otherwise the package
        // counts apply.
        int curCanUseTime = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardCanUseCnt() : cacheBean.getPackageCanUseCnt();
        int totalTime = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardTotalTimes() : cacheBean.getPackageTotalTimes();
        long endTime = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardEndTimes() : cacheBean.getPackageEndTimes();

        //套餐结束或无法使用则移除所有本地的记录数据
        if (shouldCleanOnTrialInfoAfterPlay(totalTime, endTime, startTime, stopTime)) {
            IOTOnTrialTipsTool.getDefault().deleteLocalCache(mWrapper.getUID());
            if (!TextUtils.isEmpty(lte.getICCID())) {
                IOTOnTrialTipsTool.getDefault().deleteLocalCache(lte.getICCID());
            }
            lte.resetCanUsePackAfterOnTrial(1);
            return;
        }

        // True when no usable pack remains after the trial, so trial tips apply.
        boolean hasTrialKey = !lte.hasCanUsePackAfterOnTrial();

        if (totalTime > 0) {
            isIOTOnTrialTime = curCanUseTime > 0;
            // The cached count minus one is kept, the play being counted now; e.g. 3 left gives 2.
            currentIOTOnTrialCanUse = curCanUseTime - 1;

            if (hasTrialKey && curCanUseTime > 0 && getIOTOnTrialPlayOnce() > 0) {
                getView().showIOTOnTrialTips(mWrapper, X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_NUM, getContext().getString(SrcStringManager.SRC_preview_seconds_left_trial, getIOTOnTrialPlayOnce() + ""));
            }

            // A count is taken once per timing session; with uses left and timing already running,
            // nothing is taken again.
            if (curCanUseTime > 0 && IOTOnTrialTipsTool.getDefault().getTipsTimeCounting("preview_with_playback", false)) {
                //已在计时中，不重复扣减次数
            } else {
                IOTOnTrialTipsTool.getDefault().setTipsTimeCounting("preview_with_playback", true);
                lte.decrementPackCanUseCnt(lte.getPackageType() == -1);
            }

        } else if (hasTrialKey && stopTime > 0 && startTime > 0) {

            // Day-based trials use seconds; a tip shows while the trial runs and at most 3 days
            // remain.
            long curTime = System.currentTimeMillis() / 1000;
            isIOTOnTrialDay = curTime < stopTime;

            if (curTime < stopTime && startTime < curTime) {
                //提示还有多少天结束
                int dayRemain = Math.abs(DateUtil.getDayBetweenToDay(stopTime * 1000));
                int limitDay = 3;
                if (dayRemain <= limitDay) {
                    getView().showIOTOnTrialTips(mWrapper, X35LiveConfigContact.ON_TRIAL_PACKAGE_TYPE_DAY, getContext().getString(SrcStringManager.SRC_preview_days_left, dayRemain + ""));
                }
            }
        }

    }

    private int getIOTOnTrialPlayOnce() {
        LTEAPI lte = mWrapper.getLTE();
        int useOnceTimeLeft = -1;
        if (lte.isSupport()) {
            useOnceTimeLeft = lte.getIOTOnTrialPlayOnce();
        }
        return useOnceTimeLeft;
    }

    @Override
    public boolean isIOTOnTrialPackage(boolean checkDayType) {
        // Returns true only for devices in SIM mode with no usable pack after the trial, and
        // updates the shared trial flags on the way.
        boolean isOnTrial = false;
        LTEAPI lte = mWrapper.getLTE();

        if (!lte.isSupport())
            return false;

        if (!shouldHandleDeviceOnTrialInfo()) {
            return false;
        }

        if (lte.hasCanUsePackAfterOnTrial()) {
            return false;
        }

        //试用信息
        IOTOnTrialTipsTool.OnTrialCacheBean cacheBean = IOTOnTrialBeanHelper.getCacheBean(mWrapper);

        //设备试用信息
        long stopTime = cacheBean.getStopTime();
        long startTime = cacheBean.getStartTime();
        int curCanUseTime = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardCanUseCnt() : cacheBean.getPackageCanUseCnt();
        int totalTime = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardTotalTimes() : cacheBean.getPackageTotalTimes();

        if (totalTime > 0) {
            isIOTOnTrialTime = curCanUseTime > 0;
            currentIOTOnTrialCanUse = curCanUseTime;
        } else if (stopTime > 0 && startTime > 0) {
            // Here the millisecond clock is compared with stopTime scaled to milliseconds.
            isIOTOnTrialDay = System.currentTimeMillis() < stopTime * 1000;
        }

        // checkDayType also accepts a day-based trial; without it only a count-based one counts.
        if (checkDayType) {
            isOnTrial = isIOTOnTrialDay || isIOTOnTrialTime;
        } else {
            isOnTrial = isIOTOnTrialTime;
        }

        return isOnTrial;
    }

    @Override
    public int getIOTOnTrialCanUseTime() {
        LTEAPI lte = mWrapper.getLTE();
        if (lte.isSupport()) {
            //设备试用信息
            IOTOnTrialTipsTool.OnTrialCacheBean cacheBean = IOTOnTrialBeanHelper.getCacheBean(mWrapper);

            int curCanUseTime = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardCanUseCnt() : cacheBean.getPackageCanUseCnt();
            int totalTime = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardTotalTimes() : cacheBean.getPackageTotalTimes();

            // Only count-based packages refresh the count; otherwise the last stored value, or
            // -100, is returned.
            if (totalTime > 0) {
                currentIOTOnTrialCanUse = curCanUseTime;
            }
        }
        return currentIOTOnTrialCanUse;
    }

    private boolean shouldHandleDeviceOnTrialInfo() {
        //产品配置
        if (!JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()) {
            return false;
        }

        //设备状态检测
        return isDeviceWorkBy4GMode();
    }

    private boolean isDeviceWorkBy4GMode() {
        boolean supportMultiNet = false;
        boolean is4GMode = false;
        boolean isCurUseSimCard = true;
        Options options = mDevice.getOptions();
        // Without live multi-network info, the last network style cached for the device decides:
        // any value means multi-net support, and "Gsm" means SIM mode.
        if (options == null || options.supportMultiNet() == null) {
            String lastMode = mWrapper.getDisplay().getCache().getMultiNetStyle();
            supportMultiNet = !TextUtils.isEmpty(lastMode);
            is4GMode = NETWORK_MODE_GSM.equals(lastMode);
        } else {
            Boolean supportMultiNetOption = options.supportMultiNet();
            supportMultiNet = supportMultiNetOption != null && supportMultiNetOption;
            is4GMode = supportMultiNet && NETWORK_MODE_GSM.equals(options.getCurNetworkV2());
            // A reported current network is cached for the next time options are missing.
            if (!TextUtils.isEmpty(options.getCurNetworkV2())) {
                mWrapper.getDisplay().getCache().setMultiNetStyle(options.getCurNetworkV2());
            }

            //如果支持方案切换，就还是获取之前这个设备切换的方式
            if (supportMultiNet && !is4GMode) {
                is4GMode = NETWORK_MODE_GSM.equals(options.getNetworkModeV2(false));
            }
        }

        if (supportMultiNet && !is4GMode) {
            isCurUseSimCard = false;
        }

        // An empty ICCID in the options means no SIM in use.
        if (options != null && TextUtils.isEmpty(options.getLTEICCID())) {
            isCurUseSimCard = false;
        }

        if (!isCurUseSimCard) {
            return false;
        }

        return true;
    }

    private boolean shouldCleanOnTrialInfoAfterPlay(int totalTime, long expire, long startTime, long stopTime) {
        //根据设备返回的结束时间判断，只有在结束3分钟以后才会被清理
        long delayClean = 3 * 60 * 1000;

        long endTime = 0;
        boolean shouldClean;

        if (totalTime > 0) {
            //流量按次数计费
            endTime = expire;
            // Count-based packages with no end time are kept.
            if (endTime <= 0) {
                return false;
            }
        } else if (startTime > 0 && stopTime > 0) {
            //流量按天计费
            endTime = stopTime;
            // Day-based packages still running are kept.
            if (System.currentTimeMillis() / 1000 < endTime) {
                return false;
            }
        }

        // When neither branch applies, endTime stays 0 and the grace test passes, so the records
        // are cleared.
        shouldClean = System.currentTimeMillis() - endTime * 1000 > delayClean;
        return shouldClean;
    }

    @Override
    public Bundle handleIOTRecharge() {
        Bundle args = new Bundle();
        args.putString("uid_key", mWrapper.getUID());
        LTEAPI lte = mWrapper.getLTE();
        if (lte.isSupport()) {
            if (HabitCache.getIOT4G() == 1) {
                String rawRechargeUrl = lte.getRechargeUrl();
                String rechargeUrl = lte.getOfficialAccountRechargeUrl();

                // Same routing as handleCloudService, but the bundle is returned even for non-LTE
                // devices, holding only the uid.
                if (lte.getRechargeMiniProgram() != null) {
                    getView().openMiniProgram(lte, args);
                    return null;
                } else if (TextUtils.isEmpty(rechargeUrl) && !TextUtils.isEmpty(rawRechargeUrl)) {
                    Uri rechargeUri = Uri.parse(rawRechargeUrl);
                    getView().startBrowserWithIntent(rechargeUri, lte.useEmbeddedBrowser2Recharge());
                    return null;
                } else {
                    args.putInt("from", 22);
                    if (!TextUtils.isEmpty(rechargeUrl)) {
                        args.putString("recharge_url", rechargeUrl);
                    }
                }

            } else {
                args.putInt("from", 24);
                int channel = mWrapper.getCloud().findFirstBoughtChannel();
                args.putInt("channel", channel);
            }
        }
        return args;
    }

    @Override
    public boolean isPreSpeedLimited() {
        return (mWrapper != null && mWrapper.getLTE() != null && mWrapper.getLTE().isPreSpeedLimited());
    }

    @Override
    public void uploadPlotLog() {
        // With no channel selected, no log is sent.
        if (mChannel <= -1) {
            return;
        }
        DeviceWrapper singleWrapper = getRealWrapper(mChannel);
        PreviewPlotLogger.get().DeviceID(singleWrapper.getUID());
        PreviewPlotLogger.get().Model(singleWrapper.getModel());
        PreviewPlotLogger.get().ChannelCnt(singleWrapper.getChannelCount());
        PreviewPlotLogger.get().DeviceType(singleWrapper.getDeviceTypeName());

        ThirdDeviceInfo thirdDeviceInfo = null;
        if (singleWrapper.getInfo() != null) {
            thirdDeviceInfo = singleWrapper.getInfo().getThirdDeviceInfo();
        }
        // The third-channel flag is true only when the third-party channel is "2".
        PreviewPlotLogger.get().Ability(singleWrapper.getInfo().getCapabilities(), (thirdDeviceInfo != null && "2".equals(thirdDeviceInfo.getThirdChannel())));
        // Net type 0 is sent for multi-channel devices, 2 for LTE single devices, and 1 otherwise.
        if (singleWrapper.getChannelCount() > 1) {
            PreviewPlotLogger.get().DeviceNetType(0);
        } else {
            PreviewPlotLogger.get().DeviceNetType(singleWrapper.getLTE().isSupport() ? 2 : 1);
        }

        PreviewPlotLogger.get().upload();
    }

    @Override
    public boolean isCloseupDevice() {
        return mWrapper.isCloseupDevice();
    }

    @Override
    public int getBinocularDoorbellStatus() {
        Integer status = mDevice.getOptions().getChannelStatusStatus(mChannel);
        // -1 stands for an unknown status.
        return status == null ? -1 : status;
    }

    @Override
    public void shouldShowCloudExpireContentTxt() {
        CloudAPI cloudAPI = mWrapper.getCloud();
        // With no channel selected, channel 0's expiry is read; the text shows for 1 to 7 days
        // left.
        int expiredDay = cloudAPI.getExpireDay(mChannel == -1 ? 0 : mChannel);
        getView().showOrHideCloudExpireText(expiredDay > 0 && expiredDay <= 7);
    }

    @Override
    public void cancelForceFormatTFCard() {
        // Cancelling removes the listener before stopping, so no result reaches the view.
        if (forceFormatTool != null) {
            forceFormatTool.setOnCheckStatusResultListener(null);
            forceFormatTool.forceStop();
            forceFormatTool = null;
        }
    }

    @Override
    public boolean shouldShowUseTraffic2MinToast() {
        // The static flag makes the toast a one-time event: the first true result clears it for
        // all later callers.
        boolean show = mWrapper != null && mWrapper.getLTE().isSupport() && DisplayConstants.TAG_USE_TRAFFIC_2_MIN_SHOW && isDeviceWorkBy4GMode();
        if (show) {
            DisplayConstants.TAG_USE_TRAFFIC_2_MIN_SHOW = false;
        }
        return show;
    }

    @Override
    public void enableOptIrCutModeWhenSelectChannel(boolean enable) {
        mSyncIrCutModeOpt = enable;
    }

    @Override
    public boolean hasDeviceSettingPermission() {
        // Owned devices have permission; shares have it unless isNotAllow(8) reports true.
        return !mWrapper.isFromShare() || !mWrapper.getShare().isNotAllow(8);
    }

    /**
     * Maps the zoom maximum to a display style: above 25 gives 4, 19-25 gives 3, 11-18 gives 2, 10
     * or less gives 1; e.g. 20 gives 3.
     */
    private int getDataStyleByValue(int max) {
        if (max > 25) {
            return 4;
        } else if (max > 18) {
            return 3;
        } else if (max > 10) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public Object onContactAvailable(Bundle bundle) {
        return null;
    }

    @Override
    public String bridgeTag() {
        return PTZ_SUPPORT_CHANGE_TAG;
    }

    /**
     * Listens for local broadcasts while the presenter is attached.
     */
    private class OptionBroadcast extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            if ("DEVICE_OPTION_CHANGED".equals(intent.getAction())) {
                String uid = intent.getStringExtra("uid_key");
                // Only option changes for this wrapper's uid count; type 5 re-applies timezone and
                // OSD format, type 6 rebinds talk, and other types (default 1) are ignored.
                int type = intent.getIntExtra("OPTION_TYPE", 1);
                if (!TextUtils.isEmpty(uid) && mWrapper != null && uid.equals(mWrapper.getUID())) {
                    if (type == 5) {
                        initTimezone(mDevice);
                    } else if (type == 6) {
                        updateTalkMode();
                    }
                }
            } else if ("CLOUD_STATE_CHANGED".equals(intent.getAction())) {
                // A cloud state change returns to the main activity with from 10, clearing the
                // activities above it.
                RouterUtil.build("/ModuleMain/X35MainActivity")
                        .withInt("from", 10)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation(getContext());
            }
        }
    }
}
