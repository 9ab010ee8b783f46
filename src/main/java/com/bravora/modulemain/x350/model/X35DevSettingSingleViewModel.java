/*
 * Drives the settings screen for one device: it fetches the device's option data, turns it into a
 * header and a list of setting items, and handles the actions started from that screen. initData
 * picks a path. In the BLE offline path, the page is built from cached options. In the other path,
 * initGetOptionList queues up to three get sessions, and getOption runs them one at a time through
 * mGetOptionCallback. Once the queue is empty, getOption calls handleRemoteInfo, which builds the
 * page once through initHeader and initSettingItems. The shared header object _devInfo is created
 * there and later updated in place by the firmware check, rename, picture load and network-mode
 * switching. Network switching checks the result by polling on mNetworkHandler, and onCleared
 * stops that polling by setting the handler to null.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.bluetooth.le.ScanResult;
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
import androidx.appcompat.content.res.AppCompatResources;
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
import com.dalvafen.bussiness.device.option.Options;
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
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.mvvmbase.Event;
import com.bravora.commonutils.mvvmbase.IViewAction;
import com.bravora.commonutils.mvvmbase.LiveDataBus;
import com.bravora.commonutils.mvvmbase.ViewAction;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.ANSConstant;
import com.bravora.commonutils.utils.BitmapUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.JAJsonParser;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.Opt;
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
import com.bravora.modulemain.x350.bean.X35VideoRecordMode;
import com.bravora.modulemain.x350.view.X35DevSettingLinkageCheckActivity;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class X35DevSettingSingleViewModel extends X35BaseSettingCommonListVM {

    /**
     * Codes the view receives through postAction or getAction. Each value in the 0x1001–0x100B
     * range is distinct, so one observer can switch on them.
     */
    public static final int ACTION_DISMISS_RENAME_DIALOG = 0x1001;
    public static final int ACTION_ADD_HEADER = 0x1002;
    public static final int ACTION_MESSAGE_SHOW = 0x1003;
    public static final int ACTION_SHOW_EMPTY_PWD = 0x1004;
    public static final int ACTION_HAS_VERSION_UPGRADE = 0x1005;
    public static final int ACTION_PAGE_2_FRAME_SETTING = 0x1006;
    public static final int ACTION_SHOW_SET_WIFI = 0x1007;
    public static final int ACTION_SHOW_ICCID_EMPTY = 0x1008;
    public static final int ACTION_SHOW_NETWORK_LOADING = 0x1009;
    public static final int ACTION_DISMISS_NETWORK_LOADING = 0x100A;
    public static final int ACTION_PAGE_2_PUSH_SETTING = 0x100B;

    // 4G卡管理状态异常，使用其它卡
    public static final int CARD_MANAGER_4G_USING_OTHER_CARD = 0;
    // 4G卡管理状态异常，其它状态异常
    public static final int CARD_MANAGER_4G_STATE_EXCEPTION = 1;

    private static final String MOTION = "motion";
    /**
     * Raw mode strings. They are compared against getNetworkModeV2 and getCurNetworkV2, passed to
     * switchNetworkMode, and copied into the header as the tags of the three network buttons. A
     * change here has to match what the device reports.
     */
    private static final String NETWORK_AUTO = "Auto";
    private static final String NETWORK_GSM = "Gsm";
    private static final String NETWORK_WIFI = "Wifi";

    /**
     * Carries the header object to the view. initHeader posts it once per build; later changes go
     * straight into _devInfo.
     */
    private MutableLiveData<X35DevSettingHeaderInfo> deviceInfo = new MutableLiveData<X35DevSettingHeaderInfo>();
    private final ObservableField<String> editDeviceName = new ObservableField<>();
    /**
     * The header object currently on screen. It is null until initHeader runs, which is why the
     * network methods and the rename cancel path depend on initHeader having run first.
     */
    private X35DevSettingHeaderInfo _devInfo;
    private final MutableLiveData<Intent> mShareDevice = new MutableLiveData<Intent>();
    private final MutableLiveData<Intent> mWifiSetting = new MutableLiveData<Intent>();
    private final MutableLiveData<Event<Boolean>> showSkeleton = new MutableLiveData<>();
    private final MutableLiveData<Intent> selfCheckStop = new MutableLiveData<>();
    private final MutableLiveData<DeviceWrapper> noFlowTips = new MutableLiveData<>();
    private final MutableLiveData<Boolean> rebootCamera = new MutableLiveData<>();
    private final MutableLiveData<Boolean> resetCamera = new MutableLiveData<>();
    private final MutableLiveData<Boolean> delCamera = new MutableLiveData<>();
    private final MutableLiveData<ScanResult> scanResult = new MutableLiveData<>();
    private final MutableLiveData<Integer> signal = new MutableLiveData<Integer>();
    private final MutableLiveData<Integer> battery = new MutableLiveData<Integer>();
    private final MutableLiveData<Intent> mDelResult = new MutableLiveData<>();
    private final MutableLiveData<DeviceWrapper> cardStateException = new MutableLiveData<>();

    private X35SettingItem mRecordSettingItem;
    /**
     * FIFO queue of pending get sessions. getOption always removes index 0, and the error branches
     * of mGetOptionCallback clear it to stop the chain.
     */
    private final List<GetOptionSession> mGetOptionSessions = new ArrayList<>();
    /**
     * Starts at the number of queued sessions (3 for a non-C-chip device) and drops by one per
     * successful session. When it is 0 and the queue is empty, all sessions succeeded and the
     * result is cached. It stays null if initGetOptionList never set it.
     */
    private volatile AtomicInteger mPackageSuccessCount;
    private DeviceListHelper mListHelper;
    /**
     * Blocks a second password submit while one is running. Only the listener for command type 17
     * clears it.
     */
    private boolean mModifyingPwd;
    private ListViewListener mViewListener;
    /**
     * Set only when the full option list was requested, so handleRemoteInfo copies the device's
     * cruise mode into the PTZ object just once.
     */
    private boolean mShouldUpdateCruiseMode;
    private boolean mPage2FrameSetting;
    private boolean mPage2PushSetting;

    /**
     * Non-zero while a firmware check request is in flight. checkFirmware returns early on it and
     * the response callback resets it to 0.
     */
    private long mHttpTag;
    private final SettingLogCollector mSettingLogger;
    private boolean mShowBleOperate;
    /**
     * One-shot guard so the header and item list are built only on the first handleRemoteInfo
     * call, whichever path makes it.
     */
    private volatile boolean mHasHandleRemoteInfo = false;
    /**
     * Forces autoConnect in initGetOptionList even when mFrom is 10. checkHasUpgrade sets it
     * before fetching again.
     */
    private boolean mUpdateFWAutoConnect = false;

    public X35DevSettingSingleViewModel(Application application) {
        super(application);
        mSettingLogger = new SettingLogger();
    }

    private void checkNeedShowNoFlowTips() {
        // Tips are posted only when the wrapper and its LTE info exist, the speed was limited
        // before, and the card has no unlimited, lifetime or abnormal package. Any one of those
        // false or missing means nothing is posted.
        boolean showNoFlowTips = mDeviceWrapper != null
                && mDeviceWrapper.getLTE() != null
                && mDeviceWrapper.getLTE().isPreSpeedLimited()
                && !mDeviceWrapper.getLTE().isUnlimited()
                && !mDeviceWrapper.getLTE().lifeTimePackage()
                && !mDeviceWrapper.getLTE().isFlowPackageException();
        if (showNoFlowTips) {
            noFlowTips.postValue(mDeviceWrapper);
        }
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        // Deep-link flags from the intent. handleRemoteInfo and initSettingItems use them to jump
        // to the frame or push pages instead of showing the normal list.
        mPage2FrameSetting = intent.getBooleanExtra("page_to_frame_setting", false);
        mPage2PushSetting = intent.getBooleanExtra("page_to_push_setting", false);

        // BLE mode is chosen only when the connect description is exactly the offline string id
        // and the capability list contains 36. With a null capability list it stays off.
        if (SrcStringManager.SRC_myDevice_offline == mDeviceWrapper.getConnectDescription() && mDeviceWrapper.getInfo().getCapabilities() != null && mDeviceWrapper.getInfo().getCapabilities().contains(36)) {
            mShowBleOperate = true;
        }

        String connectKey = mDevice.getConnectKey();
        if (isShowBleOperate()) {
            // In BLE mode, cached options are used only if the DB holds some. The synchronized
            // block makes the check and the seeding of the getting object one step on this
            // instance.
            if (DevSettingOptionsHelper.getInstance().hasDbCache(connectKey)){
                synchronized (this) {
                    JSONObject gettingOptionObj = ((CommonOption) mDeviceOption).getGettingOptionObj();
                    if (gettingOptionObj == null) {
                        JSONObject cache = DevSettingOptionsHelper.getInstance().getCache(mDevice.getConnectKey());
                        ((CommonOption) mDeviceOption).setGettingOptionObj(cache);
                    }
                    DevSettingOptionsHelper.getInstance().sync(connectKey, gettingOptionObj);
                }
            }

            // No get sessions are queued in BLE mode, so the page is built right away from
            // whatever option data is present.
            handleRemoteInfo();
        } else {

            checkNeedShowNoFlowTips();

            //从本区页面设置页面进来
            if (!DevSettingOptionsHelper.getInstance().isInitBasic(connectKey)) {
                // First visit for this connect key: queue the full fetch. If a DB cache exists,
                // the page is built from it at once while the fetch runs. Otherwise the skeleton
                // is shown until getOption reaches handleRemoteInfo.
                initGetOptionList();
                mShouldUpdateCruiseMode = true;
                //设置数据
                if (DevSettingOptionsHelper.getInstance().hasDbCache(connectKey)) {
                    synchronized (this) {
                        JSONObject gettingOptionObj = ((CommonOption) mDeviceOption).getGettingOptionObj();
                        if (gettingOptionObj == null) {
                            JSONObject cache = DevSettingOptionsHelper.getInstance().getCache(mDevice.getConnectKey());
                            ((CommonOption) mDeviceOption).setGettingOptionObj(cache);
                        }
                        DevSettingOptionsHelper.getInstance().sync(connectKey, gettingOptionObj);
                    }
                    handleRemoteInfo();
                } else {
                    showHideSkeleton(true);
                    checkNeedShowNoFlowTips();
                }
            }else{
                // Basic data was already loaded before, so only the multi-net and LTE options are
                // refreshed. getOption then finds an empty queue, skips saving because the counter
                // is null, syncs the cache and builds the page.
                refreshNecessaryOption();
            }
            getOption();
        }
    }

    private void refreshNecessaryOption() {
        // Runs only when supportMultiNet returns TRUE; null or false leaves the options as they
        // are.
        Boolean support = mDeviceOption.supportMultiNet();
        if (support != null && support) {
            GetOptionSession session = mDeviceOption.newGetSession().usePassword().appendWirelessStationWithoutAps().appendLTE().closeAfterFinish();
            String version = mDeviceOption.getVersion();
            // Plain String.compareTo, compared character by character. "2.1.0" counts as new
            // because '0' < '1' at the third character, while "10.0.0" does not because '2' > '1'
            // at the first. A null or empty version is never new.
            boolean isNewVersion = !TextUtils.isEmpty(version) && "2.0.0".compareTo(version) <= 0;
            if (isNewVersion) {
                // The V2 system and status parts, and the network-type refresh in the listener,
                // apply only to new-version firmware. The listener updates only when its second
                // argument is 0.
                session.appendV2System().appendV2Status().addListener((device, option, errType, channel) -> {
                    if (option == 0) {
                        updateNetworkType();
                    }
                });
            }
            session.commit();
        }
    }


    /**
     * 获取设备配置数据
     */
    private void initGetOptionList() {
        // The first session always carries device info, mode, OSD, system and capability data.
        // autoConnect is off only when mFrom is 10 and no firmware re-check asked for a
        // connection. C-chip devices skip the TF card, channel and LTE parts and fetch the alarm
        // setting instead.
        GetOptionSession session1 = mDeviceOption.newGetSession().usePassword()
                .closeAfterFinish()
                .appendDeviceInfo()
                .appendModeSetting()
                .appendOSDTextSetting()
                .autoConnect(mFrom != 10 || mUpdateFWAutoConnect)
                .appendTFCardManager(!mDeviceWrapper.isCChipDevice());

        if (!mDeviceWrapper.isCChipDevice()) {
            session1.appendChannelInfo()
                    .appendLTE();
        }

        session1.appendSystemOperation(false)
                .appendCapabilitySet();

        if (!mDeviceWrapper.isCChipDevice()) {
            session1.appendChannelStatus()
                    .appendPtzManager(false)
                    .appendAlexa();
        } else {
            session1.appendAlarmSetting();
        }

        mGetOptionSessions.add(session1);

        // C-chip devices get a single session and leave before the counter is set, so getOption
        // later takes its sync branch instead of saving the cache.
        if (mDeviceWrapper.isCChipDevice()) {
            return;
        }

        // Each session asks again for device info, mode and OSD together with its own group of
        // settings, so each reply is complete without the others.
        GetOptionSession session2 = mDeviceOption.newGetSession()
                .closeAfterFinish()
                .usePassword()
                .appendDeviceInfo()
                .appendModeSetting()
                .appendAlarmSetting()
                .appendFisheyeSetting()
                .appendRecordManager()
                .appendVideoManager()
                .appendOSDTextSetting()
                .appendCoverSetting();

        mGetOptionSessions.add(session2);


        GetOptionSession session3 = mDeviceOption.newGetSession()
                .closeAfterFinish()
                .usePassword()
                .appendDeviceInfo()
                .appendModeSetting()
                .appendOSDTextSetting()
                .appendPromptSounds()
                .appendOSSCloudSetting()
                .appendFeature()
                .appendFrequencyMode();

        mGetOptionSessions.add(session3);


        // The counter equals the sessions queued here, so it reaches 0 only after every one of
        // them returns success.
        mPackageSuccessCount = new AtomicInteger(mGetOptionSessions.size());
    }

    private void getOption() {
        if (!mGetOptionSessions.isEmpty()) {
            // The last session removed also carries the V2 alarm, system, status and record parts
            // for new firmware, plus optional Wi-Fi station, lens control and LTE module parts.
            // These requests are therefore sent only after the earlier sessions finish.
            GetOptionSession session = mGetOptionSessions.remove(0);
            if (mGetOptionSessions.isEmpty()) {
                String version = mDeviceOption.getVersion();
                boolean isNewVersion =
                        !TextUtils.isEmpty(version) && "2.0.0".compareTo(version) <= 0;
                if (isNewVersion) {
                    session.appendV2Alarm()
                            .appendV2System()
                            .appendV2Status()
                            .appendV2Record();
                    Boolean support = mDeviceOption.supportMultiNet();
                    if (support != null && support) {
                        session.appendWirelessStationWithoutAps();
                    }

                    if (mDeviceWrapper.isLensSupportLinkageDevice()) {
                        session.appendV2LensCtrl(false);
                    }
                }

                // The LTE module is requested only when a SIM type is known but the module IMEI
                // has not been read yet.
                if (mDeviceOption.getLTESimType() != null && mDeviceOption.getLteModuleIMEI() == null) {
                    session.appendLteModule();
                }

                mDeviceWrapper.getDisplay().getCache().setOptionSessionVersion(version);
            }
            // The callback calls getOption again on success, so sessions run one after another,
            // never in parallel.
            session.addListener(mGetOptionCallback).commit();
        } else {

            // All sessions succeeded: mark basic data as loaded for this key so later visits take
            // refreshNecessaryOption, save the options to the DB cache and log a successful entry.
            // Any failure instead syncs the existing cache, but only if one exists.
            if (mPackageSuccessCount != null && mPackageSuccessCount.get() == 0) {
                String connectKey = mDeviceWrapper.getDevice().getConnectKey();
                mDeviceWrapper.getDisplay().getCache().setObtainOptionLte(true);
                DevSettingOptionsHelper.getInstance().setInitBasic(connectKey);
                DevSettingOptionsHelper.getInstance().saveCache(connectKey, ((CommonOption) mDeviceOption).getGettingOptionObj());
                uploadANSEnterDevSetLog(true, 0, 0);
            }else{
                String connectKey = mDevice.getConnectKey();
                if (DevSettingOptionsHelper.getInstance().hasDbCache(connectKey)) {
                    DevSettingOptionsHelper.getInstance().sync(connectKey, ((CommonOption) mDeviceOption).getGettingOptionObj());
                }
            }
            handleRemoteInfo();
        }
    }


    /**
     * errType 0 moves the chain forward. Types 4 and any other non-zero value still build the page
     * from partial data when hasGotOption is true. Type 2 never builds it. The error text appears
     * only when no DB cache exists, because the cached page would already be on screen.
     */
    private final OptionSessionCallback mGetOptionCallback = (device, errType, errCode, channel) -> {
        boolean logError = false;
        if (errType == 0) {
            if (mPackageSuccessCount != null) {
                mPackageSuccessCount.decrementAndGet();
            }
            getOption();
        } else if (errType == 4){
            dismissLoading();
            showHideSkeleton(false);
            if (!DevSettingOptionsHelper.getInstance().hasDbCache(mDevice.getConnectKey())) {
                showErrorMsg(getString(SrcStringManager.SRC_deviceSetting_setupTimeout));
            }
            mGetOptionSessions.clear();
            if (hasGotOption()) {
                getOption();
            } else {
                logError = true;
            }
        } else if (errType == 2) {
            showHideSkeleton(false);
            dismissLoading();
            if (!DevSettingOptionsHelper.getInstance().hasDbCache(mDevice.getConnectKey())) {
                showErrorMsg(getString(SrcStringManager.SRC_devicelist_wrong_user_name_password));
            }
            mGetOptionSessions.clear();
            logError = true;
        } else {
            showHideSkeleton(false);
            dismissLoading();
            if (!DevSettingOptionsHelper.getInstance().hasDbCache(mDevice.getConnectKey())) {
                showErrorMsg(getString(SrcStringManager.SRC_deviceSetting_setupFail));
            }
            mGetOptionSessions.clear();
            if (hasGotOption()) {
                getOption();
            } else {
                //todo 错误提示，失败是否需要缓存
                logError = true;
            }
        }

        if (logError) {
            // The entry log records a failure only when the page could not be built from what was
            // fetched.
            uploadANSEnterDevSetLog(false, errType, errCode);
        }
    };

    /**
     * 处理返回的设备数据
     */
    private void handleRemoteInfo() {
        // The loading and skeleton are cleared and the device info saved on every call. After the
        // first call the method stops at the guard, so a page built from the cache is not rebuilt
        // when the fresh fetch ends.
        dismissLoading();
        showHideSkeleton(false);
        // 保存本地数据
        mDeviceWrapper.saveDeviceInfo(OpenAPIManager.getInstance().isLocalMode());

        if (mHasHandleRemoteInfo) {
            return;
        }
        mHasHandleRemoteInfo = true;

        // The frame-setting deep link skips the header, items, firmware check and model upload
        // completely.
        if (mPage2FrameSetting) {
            postAction(() -> ACTION_PAGE_2_FRAME_SETTING);
            return;
        }

        initHeader();
        initSettingItems();
        checkFirmware(false);

        uploadModel();

        if (mShouldUpdateCruiseMode) {
            // 在设备的同时，ptz没有实例化出来
            String mode = mDeviceOption.getPTZCruiseMode(false);
            if (mode != null) {
                PTZ ptz = mDevice.getCamera(mCurrentChannel).getPTZ();
                if (ptz != null) {
                    String ptzCruiseMode = ptz.getPTZCruiseMode();
                    if (ptzCruiseMode == null || NONE.equals(ptzCruiseMode)) {
                        ptz.setPTZCruiseMode(mode);
                    }
                    ptz.updateCruiseStatus(mode);
                }
            }
        }
    }

    /**
     * Firmware version shown in the header, kept as an empty string when unknown. checkHasUpgrade
     * compares the device's version against it.
     */
    public String temFWVersion;

    /**
     * 给心头部设置数据
     */
    public void initHeader() {
        String version = mDeviceOption.getChannelFWVersion(-1);
        if (version == null) {
            version = "";
        }

        temFWVersion = version;

        String devName = mDeviceWrapper.getNickname();
        String model = mDeviceOption.getChannelModel(-1);
        if (model == null) {
            model = "";
        }

        String id = mDeviceWrapper.getUID();

        // Battery devices show battery plus signal on the second header line, while mains devices
        // show the model plus signal.
        boolean isBat = mDeviceWrapper.isBatteryDev();

        _devInfo = new X35DevSettingHeaderInfo();
        _devInfo.setCanEdit(!mDeviceWrapper.isFromShare());
        _devInfo.setDeviceName(devName);
        _devInfo.setDeviceIDText(getString(SrcStringManager.SRC_text_ID_1) + id);
        _devInfo.setDeviceVersionText(getString(SrcStringManager.SRC_deviceSetting_firmware) + version);
        _devInfo.setHasNewVersion(false);


        boolean hasIccid = !TextUtils.isEmpty(mDeviceWrapper.getLTE().getICCID());

        if (isBat) {
            _devInfo.setShowStatus(false);
            // The 4G signal is used only when an ICCID exists and the signal text is not empty.
            // For example, a power of "80%" and a 4G signal give the battery label, "80% ", the
            // signal label and the signal text. Without a signal, only the battery part is shown.
            if (hasIccid && !TextUtils.isEmpty(get4GDisplaySignal())) {
                String baseInfoFormat = getString(SrcStringManager.SRC_Battery) + "%1$s " + getString(SrcStringManager.SRC_Signal_1) + "%2$s";
                _devInfo.setDeviceBaseInfoText(String.format(Locale.US, baseInfoFormat, getDisplayPower(), get4GDisplaySignal()));
            } else {
                if (TextUtils.isEmpty(getDisplaySignal())) {
                    String baseInfoFormat = getString(SrcStringManager.SRC_Battery) + "%1$s";
                    _devInfo.setDeviceBaseInfoText(String.format(Locale.US, baseInfoFormat, getDisplayPower()));
                } else {
                    String baseInfoFormat = getString(SrcStringManager.SRC_Battery) + "%1$s " + getString(SrcStringManager.SRC_Signal_1) + "%2$s";
                    _devInfo.setDeviceBaseInfoText(String.format(Locale.US, baseInfoFormat, getDisplayPower(), getDisplaySignal()));
                }
            }

        } else {
            Boolean support = mDeviceOption.supportMultiNet();
            String curNetwork = mDeviceOption.getCurNetworkV2();
            // LTE is used when multi-net is unsupported or unknown, or when it is on but the
            // current network is Gsm, and an ICCID exists in either case. With support=true and
            // current "Wifi", the Wi-Fi signal is shown instead.
            boolean netStyleInvalid = support != null && support && NETWORK_GSM.equals(curNetwork);
            if (!TextUtils.isEmpty(curNetwork)) {
                mDeviceWrapper.getDisplay().getCache().setMultiNetStyle(curNetwork);
            }
            boolean useLTE = (support == null || !support || netStyleInvalid) && hasIccid;

            if (useLTE && !TextUtils.isEmpty(get4GDisplaySignal())) {
                if (getString(SrcStringManager.SRC_devicesetting_no).equals(get4GDisplaySignal())) {  // 无信号时不显示第二行
                    _devInfo.setDeviceBaseInfoText(getString(SrcStringManager.SRC_devicesetting_Model) + model);
                } else {
                    String baseInfoFormat = getString(SrcStringManager.SRC_devicesetting_Model) + "%1$s " + getString(SrcStringManager.SRC_Signal_1) + "%2$s";
                    _devInfo.setDeviceBaseInfoText(String.format(baseInfoFormat, model, get4GDisplaySignal()));
                }
            } else {
                if (!TextUtils.isEmpty(getDisplaySignal())) {
                    String baseInfoFormat = getString(SrcStringManager.SRC_devicesetting_Model) + "%1$s " + getString(SrcStringManager.SRC_Signal_1) + "%2$s";
                    _devInfo.setDeviceBaseInfoText(String.format(baseInfoFormat, model, getDisplaySignal()));
                } else {
                    _devInfo.setDeviceBaseInfoText(getString(SrcStringManager.SRC_devicesetting_Model) + model);
                }
            }

            _devInfo.setShowStatus(false);
        }

        boolean hasCache = false;
        // Thumbnails are keyed by device id for IP/DDNS devices and by UID for others.
        ThumbInfo thumb = ThumbManager.getInstance().getThumb(mDeviceWrapper.isIPDDNSDev() ?
                                                                      String.valueOf(mDeviceWrapper.getInfo().getDevice_id())
                                                                      : mDeviceWrapper.getUID(), 0);
        if (thumb != null && thumb.getPath() != null) {
            Bitmap bitmap = BitmapUtil.loadBitmap(thumb.getPath(), 2, 640);
            if (bitmap != null) {
                // Triple-camera thumbnails get their own crop. Dual-camera frames keep one half:
                // the top half, or the bottom half for lens-linkage devices. For example, a
                // 1280x1440 frame becomes 1280x720 starting at y=720.
                if (mDeviceWrapper.isTripleCameraDevice()) {
                    bitmap = BitmapUtil.getTripleSettingThumb(bitmap);
                } else if (mDeviceWrapper.isDualCameraDevice()) {
                    int top = 0;
                    if (mDeviceWrapper.isLensSupportLinkageDevice()) {
                        top = bitmap.getHeight() / 2;
                    }
                    bitmap = Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), bitmap.getHeight() / 2, new Matrix(), true);
                }

                if (!mDeviceWrapper.isTripleCameraDevice())
                    bitmap = BitmapUtil.crop4To3Bitmap(bitmap);

                // If any step returns null, the placeholder below is used instead.
                if (bitmap != null) {
                    hasCache = true;
                    Bitmap roundPlace = BitmapUtil.roundBitmap(bitmap, DisplayUtil.dip2px(getApplication(), 1.2f));
                    Drawable drawable = new BitmapDrawable(null, roundPlace);
                    _devInfo.setPlaceDrawable(drawable);
                    _devInfo.setErrorDrawable(drawable);
                }
            }
        }

        if (!hasCache) {
            Drawable drawable = ResourcesCompat.getDrawable(getApplication().getResources(), R.mipmap.setting_battery_img_default, null);
            _devInfo.setPlaceDrawable(drawable);
            _devInfo.setErrorDrawable(drawable);
        }

        // The product image URL arrives later and is written straight into _devInfo.
        loadDevicePicture();

        //判断当前设备是否支持网络切换
        String mode = mDeviceOption.getNetworkModeV2(false);
        List<String> support2gNet = mDeviceOption.getNetworkModesV2();
        Boolean support = mDeviceOption.supportMultiNet();
        // Switching is offered only when multi-net is TRUE, a current mode is known and the device
        // lists at least one mode. The button tags are the same strings switchNetworkType compares
        // against.
        if (support != null && support && !TextUtils.isEmpty(mode) && (support2gNet != null && !support2gNet.isEmpty())) {
            _devInfo.setSupportSwitchNetworkType(true);
            _devInfo.setNetworkTypeAutoTag(NETWORK_AUTO);
            _devInfo.setNetworkTypeWifiTag(NETWORK_WIFI);
            _devInfo.setNetworkType4GTag(NETWORK_GSM);
            updateNetworkType();
        }


        // The rename field is seeded from the header name so that cancelRename and doDeviceRename
        // start from what is shown.
        deviceInfo.postValue(_devInfo);
        editDeviceName.set(_devInfo.getDeviceName());
        postAction(() -> ACTION_ADD_HEADER);
    }

    /**
     * 初始化编辑设置页面下的显示item
     */
    private void initSettingItems() {

        // BLE mode skips every option-based section and goes straight to About.
        if (!isShowBleOperate()) {
            if (mDeviceWrapper.isLensSupportLinkageDevice()) {
                addSection(getString(SrcStringManager.SRC_deviceSetting_Camera_linkage));
                // The linkage checkbox appears only when the device returns an enable value; null
                // means it is not supported.
                Boolean enableSupport = mDeviceOption.isLinkageEnable(true);
                if (enableSupport != null) {
                    addCheckboxItem(getString(SrcStringManager.SRC_deviceSetting_Alarm_linkage),
                                    getString(SrcStringManager.SRC_deviceSetting_Alarm_linkage_describe))
                            .withItemTag("setting_item_single_alarm_lens_linkage")
                            .setChecked(enableSupport);
                }
            }
            Boolean support = mDeviceOption.getAlarmPushEnableV2();
            boolean canEnterPushSettingPg = support != null;
            if (mPage2PushSetting) {
                // The push deep link leaves here without calling postItems. The view receives only
                // the action, with a boolean telling whether push settings can be opened.
                getAction().postValue(new ViewAction<>(ACTION_PAGE_2_PUSH_SETTING, canEnterPushSettingPg));
                return;
            }
            // Besides deciding the 4G card item, this tries to save the LTE data. When the total
            // flow is the -1 sentinel, it starts a traffic check so the label can be filled in
            // later.
            boolean hasIccid = Opt.ofNullable(mDeviceWrapper.getLTE())
                    .map(lteApi -> {
                        // 接入4G卡逻辑
                        boolean isSupport = !mDeviceWrapper.isIPDDNSDev() && !TextUtils.isEmpty(lteApi.getICCID());
                        if (isSupport) {
                            lteApi.trySaveData();
                            if (lteApi.getAllFlow() == -1F) {
                                lteApi.checkMobileTraffic(null, false);
                            }
                        }
                        return isSupport;
                    })
                    .orElse(false);
            // 检测区域
            addSection(getString(SrcStringManager.SRC_deviceSetting_Smart_detection_alarms_notifications));
                addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Smart_detection_alarm))
                        .withItemTag("setting_item_single_detection_alarm");
            if (canEnterPushSettingPg && !mDeviceWrapper.isFromShare()) {
                // An unknown (null) mapping status is checked before the push item is shown.
                if (mDeviceWrapper.isMapped() == null) {
                    mDeviceWrapper.checkMappingStatus(null);
                }
                addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Push_message_settings))
                        .withItemTag("setting_item_single_message_push_setting");
            }
            if (isSupportOneKeyCallGuide()) {
                addCommonItem(getString(SrcStringManager.SRC_deviceSetting_call_notification))
                        .withItemTag("setting_item_single_one_key_call_guide");
            }

            // 相机设置（除液晶屏的其他设备）
            addSection(getString(SrcStringManager.SRC_deviceSetting_Camera_settings));

            if (hasIccid) {
                X35SettingItem item = addCommonItem(getString(SrcStringManager.SRC_devicesetting_4G_card_management))
                        .withItemTag("setting_item_single_4g_card_manager");

                // The card label comes from getLteLabelName and is drawn as white text on a red
                // rounded background with 4 dp side padding.
                Opt.ofNullable(mDeviceWrapper.getLTE())
                        .map(this::getLteLabelName)
                        .map(labelName -> {
                            item.setRightText(labelName);
                            return AppCompatResources.getDrawable(getApplication(), R.drawable.bg_tint_c4dp);
                        }).ifPresent(bg -> {
                    bg.setBounds(dp(4F), 0, dp(4F), 0);
                    bg.setTint(0xFFFF4D4D);
                    item.withRightTextColor(0xFFFFFFFF).setRightTextBg(bg);
                });
            }
            // A reference is kept so that changeRecordMode can update the right-hand text later.
            mRecordSettingItem = addCommonItem(getString(SrcStringManager.SRC_devicesetting_record_setting), null, getRecordModeShowText()).withItemTag("setting_item_single_video_record_setting");

                // The picture and sound page is listed if at least one of its settings exists:
                // light mode, flip, mirror, volume, cover, or human-region drawing for non-FNK
                // styles.
                boolean hasLeft = mDeviceWrapper.getLightHelper().getLightMode(mCurrentChannel) != 0   // 补光灯
                        || mDeviceOption.isVideoFlipEnabled(false) != null // 翻转
                        || mDeviceOption.isVideoMirrorEnabled(false) != null // 镜像
                        || mDeviceOption.getOutputVolume(false) != null // 音量
                        || mDeviceOption.isSupportCoverSetting() // 覆盖
                        || (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle() && (mDeviceOption.isDrawHumanRegionEnabled(false) != null)); // 框选人形

                if (hasLeft) {
                    addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Picture_sound_settings))
                            .withItemTag("setting_item_single_frames_setting");
                }

            // PTZ settings are hidden for model names starting with PO, P1, P2, P3, P4 or P6, and
            // for panorama devices, even when PTZ is supported.
            boolean isPOModel = mDeviceWrapper.getModel().startsWith("PO")
                    || mDeviceWrapper.getModel().startsWith("P1")
                    || mDeviceWrapper.getModel().startsWith("P2")
                    || mDeviceWrapper.getModel().startsWith("P3")
                    || mDeviceWrapper.getModel().startsWith("P4")
                    || mDeviceWrapper.getModel().startsWith("P6");
            Boolean supportPTZ = mDeviceOption.supportPTZ();
            if (!(isPOModel || mDeviceWrapper.isPanoramaDev()) && supportPTZ != null && supportPTZ) {

                boolean noSupportDigitalZoom = !mDevice.getOptions().isSupportDigitalZoom();

                String ptzCruiseMode = mDeviceOption.getPTZCruiseMode(false);
                boolean showPTZCruiseModePage = mDeviceWrapper.getChannelCount() == 1
                        && ptzCruiseMode != null
                        && (!mDeviceWrapper.isBatteryDev()
                                || (mDeviceOption.isSupportPtzCruise() != null
                                        && mDeviceOption.isSupportPtzCruise()))
                        && isODMShouldShowCruise(ptzCruiseMode);
                boolean showLinearity = mDeviceWrapper.getChannelCount() == 1
                        && !mDeviceWrapper.isLvDevice();
                boolean showOpticAfsa = !mDeviceWrapper.isLvDevice()
                        && !mDeviceWrapper.isBatteryDev()
                        && !mDevice.getOptions().isSupportDigitalZoom()
                        && mDevice.getOptions().isChannelSupportAfV2(mCurrentChannel) == null;

                // 以画面数量判断
                boolean mainPageWinCnt = mDeviceWrapper.getChannelCount() == 1;
                // Any one of these conditions is enough. A single-channel device always qualifies
                // through mainPageWinCnt.
                if (noSupportDigitalZoom || showLinearity || showPTZCruiseModePage || showOpticAfsa || mainPageWinCnt) {
                    addCommonItem(getString(SrcStringManager.SRC_preview_ptz_regulation))
                            .withItemTag("setting_item_single_ptz_setting");
                }
            }

            X35SettingItem item = addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Storage_settings))
                    .withItemTag("setting_item_single_storage_setting");

            // The cloud label is added to the storage item only for non-group, non-shared devices
            // with cloud support that CloudSupportManager allows.
            if (!mDeviceWrapper.isGroup() && mDeviceWrapper.getCloud().isSupport() && !mDeviceWrapper.isFromShare()) {
                if (supportCloudEntry()) {
                    //todo 是否展示免费、活动等文案
                    item.withRightIconId(R.mipmap.cloud_storage_label);
                }
            }

            addSection(getString(SrcStringManager.SRC_devicesetting_advanced_settings));
            addCommonItem(getString(SrcStringManager.SRC_devicesetting_advanced_settings)).withItemTag("setting_item_single_adv_setting");
        }

        addSection(getString(SrcStringManager.SRC_person_about));

        addCommonItem(getString(SrcStringManager.SRC_deviceSetting_About_this_machine)).withItemTag("setting_item_single_about_device");

        // Sharing is not offered in BLE mode, nor for shared, temporary or IP/DDNS devices.
        if (!mShowBleOperate) {
            if (!mDeviceWrapper.isFromShare() && !mDeviceWrapper.isTemporaryDev() && !mDeviceWrapper.isIPDDNSDev()) {
                addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Sharing_equipment)).withItemTag("setting_item_single_share_device");
            }
        }

        if (!JAODMManager.mJAODMManager.getJaGeneral().getUserSettings().isHideOnlineKf()) {
            addCommonItem(getString(SrcStringManager.SRC_me_help)).withItemTag("setting_item_single_help");
        }

        // Owners and sharers each have their own saved hide flag, and reboot and reset are shown
        // or hidden together.
        if (isShowBleOperate()) {
            boolean hide;
            boolean isAuth = !mDeviceWrapper.isFromShare();
            if (isAuth) {
                hide = HabitCache.isHideBleRebootOwner();
            } else {
                hide = HabitCache.isHideBleRebootSharer();
            }
            rebootCamera.postValue(!hide);
            resetCamera.postValue(!hide);
        }
        postItems();
    }

    /**
     * A mode other than "none" is remembered in the device cache. For the LieJu style, that
     * remembered flag decides, so cruise stays visible after the mode later reads "none". All
     * other styles always show it.
     */
    private boolean isODMShouldShowCruise(String mode) {
        if (mode != null && !NONE.equals(mode)) {
            mDeviceWrapper.getDisplay().getCache().setODMCruiseShouldShow(true);
        }

        if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
            return mDeviceWrapper.getDisplay().getCache().isODMCruiseShouldShow();
        }

        return true;
    }

    private String getRecordModeShowText() {
        String modeText = "";

        // For single-channel mains devices, 24-hour recording wins over event recording. Both
        // null, or neither true, gives an empty string. Battery and multi-channel devices use
        // X35VideoRecordMode.
        if (!mDeviceWrapper.isBatteryDev() && mDeviceWrapper.getChannelCount() <= 1) {
            Boolean is24h = mDeviceOption.isTimeRecordEnabled(false), isEvent = mDeviceOption.isMotionRecordEnabled(false);

            if (is24h != null || isEvent != null) {
                if (Objects.equals(is24h, true)) {
                    modeText = getString(SrcStringManager.SRC_devicesetting_Plug_in);
                } else if (Objects.equals(isEvent, true)) {
                    modeText = getString(SrcStringManager.SRC_devicesetting_Event_recording);
                }
            }

        } else {
            modeText = X35VideoRecordMode.getCurrentWorkModeDesc(getApplication(), mDeviceWrapper);
        }

        return modeText;
    }

    /**
     * Checks in priority order: other card, locked card, abnormal card state, unknown total flow
     * (none), expired package, then low flow. The first match wins, and null means no label.
     */
    private String getLteLabelName(LTEAPI lteapi) {
        //外卡
        if (lteapi.isLimitByUsingOtherCard()) {
            return getString(SrcStringManager.SRC_Devicesetting_Card_not_supported);
        }

        if (lteapi.isLockCard()) {
            return getString(SrcStringManager.SRC_devicesetting_lock_card);
        }

        //卡状态异常
        if (lteapi.isCardStateException() || isCardExceptionOnlyTips()) {
            return getString(SrcStringManager.SRC_devicelist_Card_status_abnormal_4G);
        }

        float allFlow = lteapi.getAllFlow();
        if (allFlow <= 0) {
            return null;
        }

        float leftFlow = lteapi.getLeftFlow();
        // A reading of 0.01 total with 0.01 left and nothing used or unused is treated as 0 left.
        if (leftFlow == 0.01f && lteapi.getUsedFlow() == 0 && lteapi.getUnUsedFlow() == 0 && lteapi.getAllFlow() == 0.01f) {
            leftFlow = 0;
        }

        //续费时间不可用 已过期
        if (lteapi.getFlowStopTime() > 0 && lteapi.isExpired() && !lteapi.lifeTimePackage()) {
            return getString(SrcStringManager.SRC_devicesetting_4G_card_package_expired);
        }

        // Lifetime, unlimited, LYS-style or abnormal packages never get the no-flow or low-flow
        // label. With 200 MB left and a known total, a normal package shows "insufficient". 0.01
        // exactly gets neither label.
        boolean isFlowEnough = lteapi.lifeTimePackage() || lteapi.isUnlimited() || JAODMManager.mJAODMManager.getJaMe().isLYSStyle() || lteapi.isFlowPackageException();
        if (leftFlow <= 0.0f) { // 小于0 ，显示流量为0
            if (!isFlowEnough) {
                return getString(SrcStringManager.SRC_Devicesetting_No_flow);
            }
        } else if (leftFlow > 0.01f && leftFlow < 300.0F && lteapi.hasKnowPackageTotalFlow()) { //大于0小于300M，显示流量不足
            if (!isFlowEnough) {
                return getString(SrcStringManager.SRC_devicesetting_Insufficient_flow);
            }
        }

        return null;
    }


    public void onItemClick(X35SettingItem item) {
        String itemTag = item.getItemTag();

        if ("setting_item_single_share_device".equals(itemTag)) {
            // Sharing needs a stored device password, except for OneNet and Lv devices. Otherwise
            // the view is asked to prompt for one, and modifyPwd opens the share page after a
            // successful change.
            if (!TextUtils.isEmpty(mDeviceWrapper.getInfo().getDevice_password()) || mDeviceWrapper.isOneNetDevice() || mDeviceWrapper.isLvDevice()) {
                mShareDevice.postValue(new Intent(getApplication(), DeviceShareActivity.class).putExtra("uid_key", mDeviceWrapper.getUID()).putExtra("channel", mCurrentChannel));
            } else {
                getAction().postValue((IViewAction) () -> ACTION_SHOW_EMPTY_PWD);
            }
        } else {
            // All other items are forwarded as ViewAction type 0 carrying the item, and the view
            // chooses the page.
            setAction(new ViewAction<Object>(0, item));
        }
    }

    public void doDeviceRename() {
        if (mDeviceWrapper.isFromShare()) {
            return;
        }
        String devName = editDeviceName.get();
        // Empty, blank or emoji names are rejected with one message. Length is checked against 25
        // units by LimitStringTool.
        if (devName == null || TextUtils.isEmpty(devName.trim()) || NickHandleTool.isContainEmoji(devName)) {
            getAction().postValue(new ViewAction<>(ACTION_MESSAGE_SHOW, getString(SrcStringManager.SRC_devicelist_name_cannot_be_empty)));
            return;
        }
        if (LimitStringTool.isMoreThanLimitCount(devName, 25)) {
            getAction().postValue(new ViewAction<Object>(ACTION_MESSAGE_SHOW, getString(SrcStringManager.SRC_devSetting_name_length_not_more_than_15)));
            return;
        }

        showLoading();

        // Names of every other device in the list are collected. A clash is resolved by generating
        // a new name, which is also written back into the field.
        List<String> nickList = new ArrayList<>();
        for (DeviceWrapper wrapper : DeviceListManager.getDefault().getList()) {
            if (!mDeviceWrapper.getUID().equals(wrapper.getUID())) {
                nickList.add(wrapper.getNickname());
            }
        }

        if (NickHandleTool.isNickExist(devName, nickList)) {
            devName = NickHandleTool.genNewNick(devName, nickList);
            editDeviceName.set(devName);
        }

        // If the final name equals the current one, the dialog closes without a server call.
        if (mDeviceWrapper.getNickname().equals(devName)) {
            dismissLoading();
            postAction(() -> ACTION_DISMISS_RENAME_DIALOG);
            return;
        }

        OpenAPIManager.getInstance().getDeviceController().modifyDevice(mAccessToken, mDeviceInfo.getDevice_id(),
                                                                        null, null, null,
                                                                        devName, mDeviceInfo.getDevicetype(), mDeviceWrapper.getChannelCount(), mDeviceInfo.getSerial_id(),
                                                                        mDeviceWrapper.isTemporaryDev(), BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer ret, BaseInfo result, IOException e) {
                        if (ret == 1) {
                            // The header name is taken from the edit field, which already holds
                            // any deduplicated name.
                            _devInfo.setDeviceName(editDeviceName.get());
                            postAction(() -> ACTION_DISMISS_RENAME_DIALOG);
                            LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(new Intent("device_nick_changed"));
                        } else {
                            getAction().postValue(new ViewAction<Object>(ACTION_MESSAGE_SHOW, getString(SrcStringManager.SRC_devicesetting_setup_fail)));
                        }
                        dismissLoading();
                    }
                });
    }

    public void cancelRename() {
        // Restores the field to the last confirmed header name. It needs initHeader to have run.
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

    public MutableLiveData<DeviceWrapper> getNoFlowTips() {
        return noFlowTips;
    }

    public MutableLiveData<Boolean> getRebootCamera() {
        return rebootCamera;
    }

    public MutableLiveData<Boolean> getResetCamera() {
        return resetCamera;
    }

    public MutableLiveData<Boolean> getDelCamera() {
        return delCamera;
    }

    public MutableLiveData<ScanResult> getScanResult() {
        return scanResult;
    }

    public MutableLiveData<Integer> getSignal() {
        return signal;
    }

    public MutableLiveData<Integer> getBattery() {
        return battery;
    }

    public MutableLiveData<DeviceWrapper> getCardStateException() {
        return cardStateException;
    }

    public MutableLiveData<Intent> getWifiSetting() {
        return mWifiSetting;
    }

    public MutableLiveData<Intent> getDelResult() {
        return mDelResult;
    }

    public void changeRecordMode(String modeText) {
        if (null != mRecordSettingItem) {
            mRecordSettingItem.setRightText(modeText);
        }
    }

    /**
     * Takes power from the battery LiveData when it is in 0–100. Otherwise it uses the option
     * battery when a status other than "none" exists, and otherwise "-". A LiveData value of 150
     * falls through; an option value of -1 also gives "-".
     */
    private String getDisplayPower() {
        String batteryStatus = mDeviceOption.getChannelBatteryStatus(mCurrentChannel);
        if (batteryStatus != null) {
            batteryStatus = batteryStatus.toLowerCase();
        }

        // 此处电量来源非常多，需要优化
        String power;
        if (battery.getValue() != null && battery.getValue() >= 0 && battery.getValue() <= 100) {
            power = battery.getValue() + "%";
        } else if (!TextUtils.isEmpty(batteryStatus) && !TextUtils.equals(batteryStatus, NONE)) {
            int batValue = mDeviceOption.getChannelBattery(mCurrentChannel);
            if (batValue >= 0 && batValue <= 100) {
                power = batValue + "%";
            } else {
                power = "-";
            }
        } else {
            power = "-";
        }

        return power;
    }

    private String getDisplaySignal() {
        // An empty string means no signal, which initHeader uses to drop the signal part.
        Integer rssi = mDeviceOption.getChannelSignal(mCurrentChannel);
        if (rssi == null) {
            return "";
        }
        return SettingUtil.getDeviceSignal(getApplication(), rssi);
    }

    private String get4GDisplaySignal() {
        Integer rssi = mDeviceOption.getLTESignal();
        // A pushed 4G signal value overrides the option's LTE signal.
        if (signal.getValue() != null) {
            rssi = signal.getValue();
        }
        if (rssi == null) {
            return "";
        }
        return SettingUtil.get4GDeviceSignal(getApplication(), rssi);
    }

    public Intent getHelpPageIntent() {
        if (mDeviceWrapper.isSupportServiceSdk()) {
            String deviceInfo = null;
            // Only a positive connect description is used as a string resource, with the text
            // "当前设备" in front of it.
            if (mDeviceWrapper.getConnectDescription() > 0) {
                deviceInfo = getString(mDeviceWrapper.getConnectDescription());
            }
            if (deviceInfo != null) {
                deviceInfo = "当前设备" + deviceInfo;
            }
            return SupportCenterActivity.intentOnlineService(getApplication(),
                    mDeviceWrapper.getInfo().getEseeid(),
                    deviceInfo, true);
        } else {
            Intent intent = new Intent(getApplication(), HelpAndFeedBackActivity.class);
            intent.putExtra("newhelpandfeedback", false);
            return intent;
        }
    }

    public void modifyPwd(String pwd) {
        if (mModifyingPwd) {
            //请勿重复提交
            return;
        }

        mModifyingPwd = true;

        showLoading();
        // deleteDevice may have created the helper already, so the listener is made on its own.
        if (mViewListener == null) {
            // Handles only command type 17. The page-changed broadcast is sent whatever the
            // outcome, and result 1 opens the share page that needed the password.
            mViewListener = command -> {
                if (command.type == 17) {
                    mModifyingPwd = false;
                    dismissLoading();
                    LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(new Intent("device_pwd_changed"));
                    if (command.result == 1) {
                        mShareDevice.postValue(new Intent(getApplication(),
                                DeviceShareActivity.class)
                                .putExtra("uid_key", mDeviceWrapper.getUID())
                                .putExtra("channel", mCurrentChannel));
                    } else {
                        getAction().postValue(new ViewAction<Object>(ACTION_MESSAGE_SHOW, getString(SrcStringManager.SRC_password_change_failure)));
                    }
                }
            };
        }
        if (mListHelper == null) {
            mListHelper = new DeviceListHelper();
            // The helper is bound to whatever activity is current, cast to AppCompatActivity,
            // because it needs its fragment manager.
            AppCompatActivity activity =
                    (AppCompatActivity) ApplicationHelper.getInstance().getCurrentActivity();
            mListHelper.init(activity, activity.getSupportFragmentManager(),
                    mViewListener, true);
        }
        mListHelper.modifyDevicePassword(mDeviceWrapper, pwd, mViewListener);
    }

    public void checkFirmware(boolean showDialog) {
        // A new version already known from an earlier check is announced at once, before the new
        // request.
        if (_devInfo.isHasNewVersion() && showDialog) {
            getAction().postValue((IViewAction) () -> ACTION_HAS_VERSION_UPGRADE);
        }

        String magic = mDeviceOption.getChannelFWMagic(-1);
        String version = mDeviceOption.getChannelFWVersion(-1);
        String odmNum = mDeviceOption.getChannelODMNum(-1);
        String deviceId = mDeviceOption.getDeviceId();
        // Without a version string, the device is treated as up to date and no request is made.
        if (version == null) {
            if (showDialog) {
                getAction().postValue(new ViewAction<>(ACTION_MESSAGE_SHOW, getString(SrcStringManager.SRC_me_version_latest)));
            }
            return;
        }

        if (mHttpTag != 0L) {
            // 正在查询中,返回
            return;
        }

        if (showDialog) {
            showLoading();
        }

        //服务器查询有没有最新固件
        DeviceFWInfo info = new DeviceFWInfo();
        info.setFirmwareMagic(magic);
        info.setDeviceSn(deviceId);
        info.setSwVersion(version);
        info.setOdmNum(odmNum);
        info.setRelease(1);
        mHttpTag = OpenAPIManager.getInstance().getDeviceController().checkFWVersion(new DeviceFWInfo[]{info}, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer ret, BaseInfo reason, IOException e) {
                // The tag is cleared first so another check can start even if parsing fails.
                mHttpTag = 0L;
                if (showDialog) {
                    dismissLoading();
                }

                if (ret == 1 && reason != null) {
                    try {
                        List<DeviceCheckFWInfo> checkInfoList =
                                JAGson.getInstance().fromJson(reason.toString(), new TypeToken<List<DeviceCheckFWInfo>>() {
                                }.getType());
                        if (checkInfoList != null && !checkInfoList.isEmpty()) {
                            // The first entry with newFirmware 1 sets the flag and returns before
                            // the "latest" message. A parse error or no such entry ends in that
                            // message when showDialog is set.
                            for (DeviceCheckFWInfo checkInfo : checkInfoList) {
                                if (checkInfo.getNewFirmware() == 1) {
                                    _devInfo.setHasNewVersion(true);
                                    if (showDialog) {
                                        getAction().postValue((IViewAction) () -> ACTION_HAS_VERSION_UPGRADE);
                                    }
                                    return;
                                }
                            }
                        }
                    } catch (JsonSyntaxException e1) {
                        e1.printStackTrace();
                    }
                }

                if (showDialog) {
                    getAction().postValue(new ViewAction<>(ACTION_MESSAGE_SHOW, getString(SrcStringManager.SRC_me_version_latest)));
                }
            }
        });
    }

    public void upgradeFirmwareVersion() {
        if (_devInfo.isHasNewVersion()) {
            // Sends the upgrade only after checkFirmware has found a new version. The listener
            // logs the upgrade attempt whatever errType it gets.
            mDeviceOption.newSetSession().closeAfterFinish()
                    .usePassword()
                    .upgradeFirmware()
                    .setTimeout(20)
                    .addListener((device, errType, errCode, channel) -> mSettingLogger.upgradeFirmware()).commit();
        }
    }

    public boolean checkHasUpgrade() {
        // Fetches everything again with autoConnect forced. Because handleRemoteInfo is one-shot,
        // this only saves device info. The version is compared immediately against the header
        // version, so it reflects the option data present when the call is made.
        mUpdateFWAutoConnect = true;

        initGetOptionList();
        handleRemoteInfo();
        refreshNecessaryOption();
        getOption();

        String version = mDeviceOption.getChannelFWVersion(-1);
        return !(version == null ? "" : version).equals(temFWVersion);
    }

    private void uploadModel() {
        if (mDeviceWrapper == null || mDeviceOption == null) {
            return;
        }
        // IP/DDNS devices and devices missing an eseeid or model are not uploaded.
        if (mDeviceWrapper.isIPDDNSDev()) {
            return;
        }
        String eseeId = mDeviceWrapper.getInfo().getEseeid();
        String model = mDeviceOption.getChannelModel(-1);
        if (TextUtils.isEmpty(eseeId) || TextUtils.isEmpty(model) || mDeviceWrapper.isIPDDNSDev()) {
            return;
        }
        ModelUploadHelper.getInstance(getApplication()).uploadDeviceModel(eseeId, model);
    }

    public boolean hasGotOption() {
        // Option data counts as usable only if it was received and this channel did not fail
        // authentication. The error branches of mGetOptionCallback rely on this.
        return mDeviceOption.isGot() && !mDevice.isAuthFailed(mCurrentChannel);
    }

    public void switchNetworkType(String newType) {
        // Nothing happens without a header, without switch support, or when the requested mode is
        // already the active one.
        if (_devInfo == null || !_devInfo.isSupportSwitchNetworkType() || newType.equals(mDeviceOption.getNetworkModeV2(false))) {
            return;
        }

        // Wi-Fi needs a configured SSID and 4G needs an ICCID; otherwise the view is asked to set
        // one up. Auto is sent without a pre-check.
        if (NETWORK_WIFI.equals(newType)) {  // 切换Wi-Fi前，检测是否有配置无线网络
            if (TextUtils.isEmpty(mDeviceOption.getWirelessSSID())) {
                postAction(() -> ACTION_SHOW_SET_WIFI);
                return;
            }
        } else if (NETWORK_GSM.equals(newType)) { // 切换4G前，检测是否有4G卡
            if (TextUtils.isEmpty(mDeviceOption.getLTEICCID())) {
                postAction(() -> ACTION_SHOW_ICCID_EMPTY);
                return;
            }
        }

        switchNetworkType2Device(newType);
    }

    public void refreshNetworkMode() {
        if (_devInfo == null || !_devInfo.isSupportSwitchNetworkType()) {
            return;
        }
        updateNetworkType();
    }

    public void refreshNetworkModeAndSwitchWifiMode() {
        refreshNetworkMode();
        // The header is refreshed first, then Wi-Fi mode is requested through the same checks.
        switchNetworkType(NETWORK_WIFI);
    }

    public Intent getWifiSetIntent(boolean shouldCallback) {
        Intent intent = new Intent(getApplication(), X35DeviceWifiInfoActivity.class);
        // Temporary devices never ask the Wi-Fi page to call back.
        intent.putExtra("should_callback", shouldCallback && !mDeviceWrapper.isTemporaryDev());
        intent.putExtra("uid_key", mDeviceWrapper.getUID())
                .putExtra("channel", mCurrentChannel);
        return intent;
    }

    @Override
    protected void onCleared() {
        // The connection is kept when mFrom is 10 or the device was pre-connected.
        if (mFrom != 10 && !mDeviceWrapper.isPreConnect()) {
            mDevice.disconnect();
        }
        if (mListHelper != null) {
            mListHelper.destroy(true);
            mListHelper = null;
        }
        if (mNetworkHandler != null) {
            // Setting the handler to null also stops checkNetworkModeChange and the self-check
            // result handling, which both check for it.
            mNetworkHandler.removeCallbacksAndMessages(null);
            mNetworkHandler = null;
        }
        super.onCleared();
    }

    /**
     * Bound to the looper of the thread that creates the view model. Used for the 3-second polls,
     * and its null state marks the model as cleared.
     */
    private Handler mNetworkHandler = new Handler();

    private static final String NONE = "none";

    /**
     * 设备切换网络类型
     */
    private void switchNetworkType2Device(String newType) {
        if (mNetworkHandler != null) {
            // Pending network polls are cancelled so that an old check cannot dismiss the loading
            // of a new switch.
            mNetworkHandler.removeCallbacksAndMessages(null);
        }
        if (_devInfo == null || !_devInfo.isSupportSwitchNetworkType()) {
            return;
        }
        int code = mDeviceOption.newSetSession().usePassword().closeAfterFinish().enableCombine(true).addListener((device, errType, errCode, channel) -> {
            String targetNetType = newType;
            if (errType != 0) {
                showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
            } else {
                Options options = device.getOptions();
                String curNetType = options.getCurNetworkV2();
                String wifiName = options.getWirelessSSID();

                // Auto resolves to Wifi when the device has an SSID and to Gsm otherwise, then the
                // current network is compared. For example, Auto with an SSID and current "Gsm"
                // counts as a failed change, so the device is disconnected and polled.
                if (NETWORK_AUTO.equals(targetNetType)) {   // Auto 根据Wi-Fi连接状态来判断类型
                    if (!TextUtils.isEmpty(wifiName)) {
                        targetNetType = NETWORK_WIFI;
                    } else {
                        targetNetType = NETWORK_GSM;
                    }
                }
                boolean changeFail = !targetNetType.equals(curNetType);
                if (changeFail) {
                    device.disconnect();
                    checkNetworkModeChange(0);
                    return;
                }
            }
            postAction(() -> ACTION_DISMISS_NETWORK_LOADING);
            updateNetworkType();
        }).switchNetworkMode(newType).autoConnect(true).commit();

        // Loading is shown only when commit returns 0; the listener dismisses it afterwards.
        if (code == 0) {
            postAction(() -> ACTION_SHOW_NETWORK_LOADING);
        }
    }

    /**
     * Polls every 3 s. If the phone is offline, it stops and refreshes. A successful status read,
     * or the attempt after times 3, ends it and sends the broadcast, so at most five polls run
     * (times 0–4).
     */
    private void checkNetworkModeChange(int times) {
        if (mNetworkHandler == null) {
            return;
        }
        mNetworkHandler.postDelayed(() -> {
            if (!NetworkUtil.isNetworkConnected(getApplication())) {
                postAction(() -> ACTION_DISMISS_NETWORK_LOADING);
                updateNetworkType();
                return;
            }
            mDeviceOption.newGetSession().usePassword().closeAfterFinish().appendV2Status().setTimeout(10 * 1000).addListener((device, errType, errCode, channel) -> {
                if (!NetworkUtil.isNetworkConnected(getApplication())) {
                    postAction(() -> ACTION_DISMISS_NETWORK_LOADING);
                    updateNetworkType();
                    return;
                }

                if (errType == 0 || times > 3) {
                    postAction(() -> ACTION_DISMISS_NETWORK_LOADING);
                    updateNetworkType();

                    sendNetWorkChangeBroadcast();
                } else {
                    checkNetworkModeChange(times + 1);
                }
            }).autoConnect(true).commit();
        }, 3 * 1000);
    }

    private void sendNetWorkChangeBroadcast() {
        String net = mDeviceOption.getCurNetworkV2();
        // If the mode is Gsm but the current network reports something else, Gsm is broadcast
        // anyway.
        if (NETWORK_GSM.equals(mDeviceOption.getNetworkModeV2(false))
                && !NETWORK_GSM.equals(net)) {
            net = NETWORK_GSM;
        }
        Intent intent = new Intent("net_work_change");
        intent.putExtra("current_net_work", net);
        LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(intent);
    }

    private void updateNetworkType() {
        if (_devInfo == null || !_devInfo.isSupportSwitchNetworkType()) {
            return;
        }
        // Sets the matching button flag. Only Auto gets the remind text. An unknown mode leaves
        // the header as it was.
        String type = mDeviceOption.getNetworkModeV2(false);
        switch (type) {
            case NETWORK_AUTO:
                _devInfo.setNetworkTypeAuto(true);
                String name = mDeviceOption.getWirelessSSID();
                boolean noWifi = TextUtils.isEmpty(name);
                _devInfo.setNetworkRemind(genRemindSpannableString(noWifi));
                break;
            case NETWORK_WIFI:
                _devInfo.setNetworkTypeWiFi(true);
                _devInfo.setNetworkRemind(null);
                break;
            case NETWORK_GSM:
                _devInfo.setNetworkType4G(true);
                _devInfo.setNetworkRemind(null);
                break;
            default:
                break;
        }
    }

    private CharSequence genRemindSpannableString(boolean noWifi) {
        String remindText = getString(SrcStringManager.SRC_Devicesetting_Auto_prioritizes_use_wifi);
        String setWifi = getString(SrcStringManager.SRC_Devicesetting_Setup_WiFi_network);
        if (noWifi) {
            // With no Wi-Fi, the link text is appended after a space and the clickable span covers
            // it. For a remind text of length 20, the span starts at index 21.
            remindText = getString(SrcStringManager.SRC_Devicesetting_Auto_prioritizes_use_wifi) + " " + setWifi;
        }
        SpannableString spannableString = new SpannableString(remindText);
        if (noWifi) {
            ClickableSpan foreColorSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Opens the Wi-Fi page without a callback.
                    mWifiSetting.postValue(getWifiSetIntent(false));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getApplication().getResources().getColor(R.color.src_c1));
                    ds.setUnderlineText(false);
                }
            };
            final int start = remindText.indexOf(setWifi);
            spannableString.setSpan(foreColorSpan, start, start + setWifi.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    //加载设备图片
    private void loadDevicePicture() {
        // Skipped in local mode or without a token.
        if (OpenAPIManager.getInstance().isLocalMode() || mAccessToken == null) {
            return;
        }
        String uid = mDeviceWrapper.getUID();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        OpenAPIManager.getInstance().getDeviceController().getIotPfDevProductInfo(mAccessToken, uid, 6, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {

            @Override
            public void onResultBack(Integer ret, BaseInfo devModeInfo, IOException exception) {
                if (ret == 1 && devModeInfo != null) {

                    JsonObject info = JAJsonParser.getInstance().parse(devModeInfo.toString()).getAsJsonObject();
                    // Only an ack of "200" is accepted. The side image URL is written into the
                    // header already posted, and deviceInfo is not posted again.
                    if (!"200".equals(info.get("ack").getAsString())) {
                        return;
                    }
                    String ret_info = info.getAsJsonObject("data").get("sideImgUrl").getAsString();
                    if (!TextUtils.isEmpty(ret_info)) {
                        _devInfo.setDeviceImgUrl(ret_info);
                    }
                }
            }
        });
    }

    private void showHideSkeleton(boolean show) {
        // Each call posts a new Event, even when the same value is repeated.
        Event<Boolean> value = new Event<>(show);
        showSkeleton.postValue(value);
    }

    public boolean supportCloudEntry() {
        return CloudSupportManager.showWithPurchasedCloud4GDev(mDeviceWrapper);
    }

    public void onLensLinkageEnableCheckedChanged(boolean enable) {
        // The combined set session reverts the checkbox on failure. On success it posts the UID
        // and new state on a LiveDataBus channel named after the item tag. Loading is shown only
        // if commit returns 0.
        int res = mDeviceOption.newSetSession()
                .usePassword().setLinkageEnable(enable).enableCombine(true).addListener((device, errType, errCode, channel) -> {
            dismissLoading();
            if (errType != 0) {
                showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
                getItemByTag("setting_item_single_alarm_lens_linkage").setChecked(!enable);
            } else {
                LiveDataBus.getInstance().with("setting_item_single_alarm_lens_linkage", DevSettingAction.class)
                        .postValue(new DevSettingAction(mDeviceWrapper.getUID(), enable));
            }
        }).setTimeout(10000).commit();

        if (res == 0) {
            showLoading();
        }
    }

    public void doLensLinkageSelfCheck() {
        // The self-check starts only with a phone network connection; otherwise a toast is shown.
        boolean isNetworkConnected =
                NetworkUtil.isNetworkConnected(getApplication().getApplicationContext());
        if (isNetworkConnected) {
            showLoading(getString(SrcStringManager.SRC_deviceSetting_Calibra_prepara));
            mDevice.getCamera(mCurrentChannel).getPTZ().selfCheckLensLinkage();
        } else {
            JAToast.show(getApplication(), SrcStringManager.SRC_myDevice_networkAlert);
        }
    }

    public void checkLensLinkageSelfCheckStop() {
        // After the status read, a PTZ run status of "OFF" opens the linkage check page. A null
        // handler means the model was cleared, and then nothing is opened.
        mDevice.getOptions().newGetSession().usePassword()
                .closeAfterFinish()
                .appendV2Status()
                .addListener((device, errType, errCode, channel) -> {
                    dismissLoading();
                    if (errType == 0) {
                        if (mNetworkHandler != null) {
                            String runStatus = mDevice.getOptions().getPTZRunStatus();
                            if (runStatus != null && runStatus.equals("OFF")) {
                                selfCheckStop.postValue(new Intent(getApplication(),
                                        X35DevSettingLinkageCheckActivity.class)
                                        .putExtra("uid_key", mDeviceWrapper.getUID())
                                        .putExtra("channel", mCurrentChannel));
                            }
                        }

                    } else {
                        JAToast.show(getApplication(), SrcStringManager.SRC_myDevice_networkAlert);
                    }
                })
                .commit();
    }

    public void registerEventCallback(DeviceEventCallback callback) {
        // Only lens-linkage devices register. Calls must be paired with unRegisterEventCallback
        // under the same condition.
        if (!mDeviceWrapper.isLensSupportLinkageDevice()) {
            return;
        }
        mDevice.registerEventCallback(callback);
    }

    public void unRegisterEventCallback(DeviceEventCallback callback) {
        if (!mDeviceWrapper.isLensSupportLinkageDevice()) {
            return;
        }
        mDevice.unregisterEventCallback(callback);
    }

    private boolean isSupportOneKeyCallGuide() {
        // 1.只有支持一键呼叫时才显示
        if (!supportOneKeyCall()) {
            return false;
        }
        // 2.只显示MIUI、Flyme、FuntouchOS、ColorOS、RealmeUI
        RomUtil.ROM romType = RomUtil.getRomType();
        boolean supportType = false;
        switch (romType) {
            case MIUI:
            case Flyme:
            case FuntouchOS:
            case ColorOS:
            case RealmeUI:
                supportType = true;
                break;
        }
        return supportType;
    }

    private boolean supportOneKeyCall() {
        boolean result = false;
        DeviceInfo info = mDeviceWrapper.getInfo();
        if (info != null) {
            List<Integer> capabilities = info.getCapabilities();
            if (null != capabilities && !capabilities.isEmpty()) {
                // Any one of capabilities 26, 27 or 61 is enough; a null or empty list gives
                // false.
                if (capabilities.contains(26) || capabilities.contains(27)
                        || capabilities.contains(61)) {
                    result = true;
                }
            }
        }
        return result;
    }

    private void uploadANSEnterDevSetLog(boolean status, int errType, int errCode) {
        EnterDeviceSettingLogger logger = new EnterDeviceSettingLogger();
        logger.Status(status);
        // The message is built from the error type and code plus the connect description text.
        logger.Msg(ANSConstant.getOptCode2Content(errType, errCode, getString(mDeviceWrapper.getConnectDescription())));
        logger.DeviceID(mDeviceWrapper.getUID());
        logger.ChannelCnt(mDeviceWrapper.getChannelCount());
        logger.Model(mDeviceWrapper.getModel());
        logger.DeviceType(mDeviceWrapper.getDeviceTypeName());

        logger.upload();
    }

    public boolean isShowBleOperate() {
        return mShowBleOperate;
    }

    public DeviceWrapper getWrapper() {
        return mDeviceWrapper;
    }

    public void deleteDevice() {
        if (!NetworkUtil.isNetworkConnected(getApplication())) {
            showErrorMsg(getString(SrcStringManager.SRC_deviceSetting_operation_failed_network));
            return;
        }
        showLoading();
        if (mListHelper == null) {
            mListHelper = new DeviceListHelper();
            // The helper is created here without a fragment manager. Result 1 posts an intent for
            // the main activity, named by class string, with from=2 and action=2.
            mListHelper.init(ApplicationHelper.getInstance().getCurrentActivity(), null, command -> {
                dismissLoading();
                if (command.result == 1) {
                    Intent intent = new Intent();
                    intent.setClassName(getApplication(), "com.bravora.modulemain.mvpdisplay.activity.X35MainActivity")
                            .putExtra("from", 2)
                            .putExtra("action", 2);
                    mDelResult.postValue(intent);
                }
            }, true);
        }
        mListHelper.deleteDevice(mDeviceWrapper);
    }

    /**
     * 处理卡状态异常
     * @return null:正常状态，继续展示4g流量相关
     */
    public Integer handlerLteManager() {
        // Returns 0 for another card, or 1 for an abnormal state, which also posts the wrapper for
        // the view. It returns null when there is no LTE info or the card is fine.
        if (mDeviceWrapper == null || mDeviceWrapper.getLTE() == null) {
            return null;
        }
        LTEAPI lteApi = mDeviceWrapper.getLTE();
        if (lteApi.isLimitByUsingOtherCard()) {
            return CARD_MANAGER_4G_USING_OTHER_CARD;
        } else if (lteApi.isCardStateException() || isCardExceptionOnlyTips()) {
            cardStateException.postValue(mDeviceWrapper);
            return CARD_MANAGER_4G_STATE_EXCEPTION;
        }
        return null;
    }

    private boolean isCardExceptionOnlyTips() {
        // Needs LTE support, the ONLY_TIPS tips type and card status 100 all together.
        return mDeviceWrapper != null && mDeviceWrapper.getLTE() != null && mDeviceWrapper.getLTE().isSupport() && SimCardInfo.TipsType.ONLY_TIPS.equals(mDeviceWrapper.getLTE().getTipsType()) && 100 == mDeviceWrapper.getLTE().getCardStatus();
    }
}
