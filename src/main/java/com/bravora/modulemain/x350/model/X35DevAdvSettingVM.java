/*
 * Builds and drives the advanced device-settings list for a camera: initData fills sections and
 * checkbox or text items from the cached device options, and the view forwards taps to itemClick
 * and toggles to itemCheck. Taps become navigation requests posted on per-screen LiveData or as
 * view actions, while toggles open set sessions on the device and update the item only when the
 * device reports result 0. Screen results come back through onVoicePromptChange, onTimeZoneChange,
 * onSignalMaybeChange and updateAlexaState, which rewrite the right-hand text of items already
 * built, so initData must run before them. Reboot, time sync and reset-and-delete run as device
 * sessions whose callbacks post outcomes back to the view.
 */
package com.bravora.modulemain.x350.model;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.MutableLiveData;

import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.mvvmbase.IViewAction;
import com.bravora.commonutils.mvvmbase.ViewAction;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.modulemain.activity.setting.X35DeviceWifiInfoActivity;
import com.bravora.modulemain.helper.DeviceListHelper;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.utils.SettingUtil;
import com.bravora.modulemain.x350.view.X35DevSettingAlexaActivity;
import com.bravora.modulemain.x350.view.X35DevSettingDayLightTimeActivity;
import com.bravora.modulemain.x350.view.X35DevSettingTimeZoneActivity;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class X35DevAdvSettingVM extends X35BaseSettingCommonListVM {

    /**
     * Action ids posted through getAction(); the _RESULT ids carry a Boolean success flag, and
     * ACTION_OPERATION_MESSAGE carries a string resource id for the view to show.
     */
    public static final int ACTION_TIME_SYNCHRONIZATION = 17;
    public static final int ACTION_TIME_SYNCHRONIZATION_RESULT = 18;
    public static final int ACTION_LED_INDICATOR = 19;
    public static final int ACTION_LED_INDICATOR_RESULT = 20;
    public static final int ACTION_OPERATION_MESSAGE = 21;


    /**
     * Compared with getCurNetworkV2() to tell whether a multi-network device is currently on the
     * cellular link; the match is exact and case-sensitive.
     */
    private static final String NETWORK_MODE_GSM = "Gsm";

    /**
     * Each of these carries a navigation request, an Intent or a Bundle with uid_key and channel,
     * that the view observes and launches; postValue lets device callbacks set them off the main
     * thread.
     */
    private final MutableLiveData<Intent> mVoicePrompt = new MutableLiveData<>();
    private final MutableLiveData<Intent> mAlexaShow = new MutableLiveData<>();
    private final MutableLiveData<Intent> mDayLightTime = new MutableLiveData<>();
    /**
     * Visibility flags for the reboot and reset entries, posted during initSettingItems for
     * single-channel devices only; multi-channel devices never receive a value.
     */
    private final MutableLiveData<Boolean> mRebootCamera = new MutableLiveData<>();
    private final MutableLiveData<Intent> mTimeZone = new MutableLiveData<>();
    private final MutableLiveData<Bundle> mPwdSetting = new MutableLiveData<>();
    private final MutableLiveData<Intent> mConnectWifi = new MutableLiveData<>();
    private final MutableLiveData<Bundle> mSignalDetect = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mResetCamera = new MutableLiveData<>();
    /**
     * Carries the intent that reopens the main screen after the device has been reset and removed
     * from the account.
     */
    private final MutableLiveData<Intent> mResetResult = new MutableLiveData<>();

    private X35BottomCheckDialogModel mNetworkType;

    /**
     * Records whether the cloud alarm history was cleared before the reset, read by the view
     * through isClearMsg(); it is set just before resetDev runs and is not cleared again if the
     * reset later fails.
     */
    private boolean mClearMsg;
    /**
     * Performs device deletion; its result callback is registered in deleteAndResetDev before any
     * delete is triggered.
     */
    private final DeviceListHelper mListHelper;

    public X35DevAdvSettingVM(Application application) {
        super(application);

        mListHelper = new DeviceListHelper();
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);

        //初始化Item数据
        initSettingItems();
    }

    /**
     * Builds sections in order: device settings, network status, then, for single-channel devices,
     * time and security plus the reboot and reset flags, and finally publishes the list with
     * postItems(). Each row is added only when its option value is known (non-null).
     */
    private void initSettingItems() {
        int channelCount = mDeviceWrapper.getChannelCount();
        // LED, prompt and voice-language values are read only for single-channel devices; for
        // others they stay null, so their rows and the section header are skipped. The prompt
        // switch is also hidden when isFNKStyle() is true.
        Boolean ledEnabled = channelCount == 1 ? mDeviceOption.isLEDEnabled(false) : null;
        Boolean promptEnabled = channelCount == 1 && !JAODMManager.mJAODMManager.getJaMe().isFNKStyle() ? mDeviceOption.isPromptEnabled(false) : null;
        String voiceLang = channelCount == 1 ? mDeviceOption.getTalkMode(false) : null;

        Boolean similarLiveFeature = mDeviceOption.isLiveFeatureEnabled(false);
        Boolean similarPlayFeature = mDeviceOption.isPlaybackFeatureEnabled(false);

        // The device-settings header appears when at least one of its rows may follow; the video
        // service row needs both the live and the playback flags to be known.
        if (ledEnabled != null || promptEnabled != null || !TextUtils.isEmpty(voiceLang)
                || (similarLiveFeature != null && similarPlayFeature != null)) {
            addSection(getString(SrcStringManager.SRC_device_setting));
        }
        // The second withChecked call follows the first, so the box ends up showing ledEnabled.
        if (ledEnabled != null) {
            //灯相关的设置
            addCheckboxItem(getString(SrcStringManager.SRC_deviceSetting_Status_Indicator))
                    .withChecked(true)
                    .withChecked(ledEnabled)
                    .withItemTag("adv_setting_status_indicator");
        }
        if (promptEnabled != null) {
            //语音提示音
            addCheckboxItem(getString(SrcStringManager.SRC_deviceSetting_Device_voice_prompt))
                    .withChecked(promptEnabled)
                    .withItemTag("adv_setting_device_voice_prompt");
        }
        // One checkbox stands for both features: it reads checked if either is enabled, and
        // toggling it sets both to the same value in itemCheck.
        if (similarLiveFeature != null && similarPlayFeature != null) {
            //视频服务
            addCheckboxItem(getString(SrcStringManager.SRC_devicesetting_video_service))
                    .withChecked(similarLiveFeature || similarPlayFeature)
                    .withItemTag("adv_setting_video_service");
        }

        //网络状况信息设置
        boolean supportSetWifi = mDeviceWrapper.getChannelCount() == 1 && mDeviceOption.isSupportSetWifi();
        // Starts as the Wi-Fi signal of the current channel and is replaced by the LTE signal
        // below when the device is treated as cellular.
        Integer wifiSignal = mDeviceOption.getChannelSignal(mCurrentChannel);

        // A device counts as cellular when it reports an ICCID, unless it has more than one
        // channel, or it supports multiple networks but is not currently on Gsm. Example: one
        // channel, ICCID set, supportMultiNet true, current network Wifi gives isGSMDevice false
        // and keeps the Wi-Fi signal.
        boolean isGSMDevice = !TextUtils.isEmpty(mDeviceWrapper.getLTE().getICCID());
        if (mDeviceWrapper.getChannelCount() == 1) {
            // supportMultiNet() returns a Boolean; the null check keeps a missing value from being
            // unboxed.
            boolean isLTEDevice = mDeviceOption.supportMultiNet() != null && mDeviceOption.supportMultiNet();
            //支持多网络但当前不是GSM网络时 不按4G设备处理
            boolean gsmOnNet = isLTEDevice && NETWORK_MODE_GSM.equals(mDeviceOption.getCurNetworkV2());
            if (isLTEDevice && !gsmOnNet) {
                isGSMDevice = false;
            }
        } else {
            isGSMDevice = false;
        }

        if (isGSMDevice) {
            wifiSignal = mDeviceOption.getLTESignal();
        }

        // The network section shows if either the reconnect row or a signal row will be added.
        if (supportSetWifi || wifiSignal != null) {
            addSection(getString(SrcStringManager.SRC_deviceSetting_network_status));
        }
        if (wifiSignal != null) {
            if (isGSMDevice) {
                //4G网络信号
                addCommonItem(getString(SrcStringManager.SRC_deviceSetting_4G_signal_strength), null
                        , SettingUtil.get4GDeviceSignal(getApplication(), wifiSignal))
                        .withShowNext(false);
            } else {
                // With wireless check support the signal row is tagged, so a tap opens signal
                // detection through mSignalDetect; otherwise it has no arrow and no tag, and
                // itemClick ignores it.
                if (mDeviceOption.isSupportWirelessCheck()){
                    addCommonItem(getString(SrcStringManager.SRC_devicesetting_signal_strength)
                            , null, SettingUtil.getDeviceSignal(getApplication(), wifiSignal))
                            .withItemTag("adv_setting_signal_strength");
                }else {
                    addCommonItem(getString(SrcStringManager.SRC_devicesetting_signal_strength)
                            , null, SettingUtil.getDeviceSignal(getApplication(), wifiSignal))
                            .withShowNext(false);
                }
            }
        }
        if (supportSetWifi) {
            addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Connect_new_WIFI))
                    .withItemTag("adv_setting_connect_new_wifi");
        }

        // Time, password, reboot and reset options exist only for single-channel devices.
        if (mDeviceWrapper.getChannelCount() == 1) {
            //时间设置相关的设置项
            addSection(getString(SrcStringManager.SRC_devicesetting_time_set));
            // The sync row is always present here; tapping it only posts
            // ACTION_TIME_SYNCHRONIZATION, leaving the view to call synchronizationLocalTimeToDev.
            addCommonItem(getString(SrcStringManager.SRC_synchronous_time),
                    getString(SrcStringManager.SRC_devicesetting_Sync_device_time_phone))
                    .withItemTag("adv_setting_time_synchronization");

            // The timezone is an integer formatted by handleTimeStr, e.g. 800 shows as GMT +8:00.
            Integer timezoneStr = mDeviceOption.getTimezone(false);
            if (timezoneStr != null) {
                addCommonItem(getString(SrcStringManager.SRC_deviceSetting_Time_zone_setting), null, handleTimeStr(timezoneStr))
                        .withItemTag("adv_setting_timezone_setting");
            }

            // The daylight saving row needs a non-empty country setting and is hidden when
            // isFNKStyle() is true.
            if (!JAODMManager.mJAODMManager.getJaMe().isFNKStyle() && !TextUtils.isEmpty(mDeviceOption.getDaylightSavingCountry(false))) {
                addCommonItem(getString(SrcStringManager.SRC_devSetting_daylightTime), null)
                        .withItemTag("adv_setting_summer_time");
            }
            //设备密码
            boolean isSupportPwdEdit = DeviceSetupInfo.passwordSetupType != PasswordSetupType.FORCE_RANDOM &&
                    !"1".equals(mDeviceInfo.getMonopoly());
            boolean isFromReal = !mDeviceWrapper.isFromShare() && !mDeviceWrapper.isLvDevice() && !mDeviceWrapper.isOneNetDevice();

            boolean isShowPwd = isSupportPwdEdit && isFromReal;

            //非LieJu风格时读取Alexa状态
            if (!JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()) {
                mDeviceOption.getAlexa();
            }

            //安全设置
            if (isShowPwd) {
                addSection(getString(SrcStringManager.SRC_deviceSetting_Security_Settings));
            }
            // This row uses the same condition as the header, so the security section never
            // appears empty.
            if (isShowPwd) {
                addCommonItem(getString(SrcStringManager.SRC_setting_password_module),
                        getString(SrcStringManager.SRC_deviceSetting_Set_device_password_prevent_others))
                        .withItemTag("adv_setting_password_setting");
            }

            //设备重启
            mRebootCamera.postValue(!mDeviceWrapper.isFromShare() && mDeviceOption.isSupportReboot());
            //清除告警并删除 重置设备并删除存在区别 先判断功能权限
            mResetCamera.postValue(mDeviceOption.isSupportResetDefault());
        }

        // Publishes the built list; the update methods below look up rows by tag in it.
        postItems();
    }

    /**
     * Maps a tapped item's tag to a navigation request; untagged rows such as the 4G signal row or
     * the plain signal row, and unknown tags, do nothing. Every target gets the same uid_key and
     * channel extras, so the opened screen addresses the same device channel.
     */
    public void itemClick(X35SettingItem item) {
        if (item.getItemTag() == null) {
            return;
        }
        switch (item.getItemTag()) {
            case "adv_setting_time_synchronization":
                getAction().postValue((IViewAction) () -> ACTION_TIME_SYNCHRONIZATION);
                break;
            case "adv_setting_password_setting":
                Bundle args = new Bundle();
                args.putString("uid_key", mDeviceWrapper.getUID());
                args.putInt("channel", mCurrentChannel);
                mPwdSetting.postValue(args);
                break;
            case "adv_setting_connect_new_wifi":
                mConnectWifi.postValue(new Intent(getApplication(), X35DeviceWifiInfoActivity.class)
                        .putExtra("uid_key", mDeviceWrapper.getUID())
                        .putExtra("channel", mCurrentChannel));
                break;
            case "adv_setting_signal_strength":
                Bundle b = new Bundle();
                b.putString("uid_key", mDeviceWrapper.getUID());
                b.putInt("channel", mCurrentChannel);
                mSignalDetect.postValue(b);
                break;
            case "adv_setting_alexa_setting":
                mAlexaShow.postValue(new Intent(getApplication(), X35DevSettingAlexaActivity.class)
                        .putExtra("uid_key", mDeviceWrapper.getUID())
                        .putExtra("channel", mCurrentChannel));
                break;
            case "adv_setting_summer_time":
                mDayLightTime.postValue(new Intent(getApplication(), X35DevSettingDayLightTimeActivity.class)
                        .putExtra("uid_key", mDeviceWrapper.getUID())
                        .putExtra("channel", mCurrentChannel));
                break;
            case "adv_setting_timezone_setting":
                mTimeZone.postValue(new Intent(getApplication(), X35DevSettingTimeZoneActivity.class)
                        .putExtra("uid_key", mDeviceWrapper.getUID())
                        .putExtra("channel", mCurrentChannel));
                break;
        }
    }

    /**
     * Sends the new checkbox state to the device in a password session that closes when it
     * finishes. The item's stored state changes only on result 0, so on failure the list keeps its
     * old value.
     */
    public void itemCheck(int position, X35SettingItem item, boolean isChecked) {
        if ("adv_setting_status_indicator".equals(item.getItemTag())) {
            // The LED toggle posts ACTION_LED_INDICATOR before the command and
            // ACTION_LED_INDICATOR_RESULT with the success flag after it, leaving progress display
            // to the view, whereas the other two toggles use showLoading and dismissLoading.
            getAction().postValue((IViewAction) ()
                    -> ACTION_LED_INDICATOR);
            mDeviceOption.newSetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .enableCombine(true)
                    .addListener((resultDevice, result, pos, channel)
                            -> {
                        if (result == 0) {
                            item.setChecked(isChecked);
                        }
                        getAction().postValue(new ViewAction<>(ACTION_LED_INDICATOR_RESULT
                                , result == 0));
                    })
                    .enableLED(isChecked)
                    .commit();
        } else if ("adv_setting_video_service".equals(item.getItemTag())) {
            showLoading();
            mDeviceOption.newSetSession()
                    .usePassword()
                    .closeAfterFinish()
                    .enableCombine(true)
                    .addListener((deviceWrapper, result, i, channel) -> {
                        if (result == 0) {
                            item.setChecked(isChecked);
                        }
                        dismissLoading();
                    })
                    .enablePlaybackFeature(isChecked)
                    .enableLiveFeature(isChecked)
                    .commit();
        } else if ("adv_setting_device_voice_prompt".equals(item.getItemTag())) {
            showLoading();
            // Branches on the item's current state: unchecked turns the prompt sound off, checked
            // turns it on with the language fixed to english. On failure the item is set to the
            // opposite of isChecked.
            if (!item.isChecked()) {
                mDeviceOption.newSetSession()
                        .usePassword()
                        .closeAfterFinish()
                        .enablePromptSound(false)
                        .enableCombine(true)
                        .addListener((deviceWrapper, result, i, channel) -> {
                            if (result == 0) {
                                item.setChecked(false);
                            } else {
                                item.setChecked(!isChecked);
                            }
                            dismissLoading();
                        })
                        .commit();
            } else {
                mDeviceOption.newSetSession()
                        .usePassword()
                        .closeAfterFinish()
                        .enablePromptSound(true)
                        .setPromptSoundLanguage("english")
                        .enableCombine(true)
                        .addListener((deviceWrapper, result, i, channel) -> {
                            if (result == 0) {
                                item.setChecked(true);
                            } else {
                                item.setChecked(!isChecked);
                            }
                            dismissLoading();
                        })
                        .commit();
            }
        }
    }

    public MutableLiveData<Intent> getVoicePrompt() {
        return mVoicePrompt;
    }

    public MutableLiveData<Intent> getAlexaShow() {
        return mAlexaShow;
    }

    public MutableLiveData<Boolean> getRebootCamera() {
        return mRebootCamera;
    }

    public MutableLiveData<Intent> getDayLightTime() {
        return mDayLightTime;
    }

    public MutableLiveData<Intent> getTimeZone() {
        return mTimeZone;
    }

    public MutableLiveData<Bundle> getPwdSetting() {
        return mPwdSetting;
    }

    public MutableLiveData<Intent> getConnectWifi() {
        return mConnectWifi;
    }

    public MutableLiveData<Bundle> getSignalDetect() {
        return mSignalDetect;
    }

    public MutableLiveData<Boolean> getResetCamera() {
        return mResetCamera;
    }

    public MutableLiveData<Intent> getResetResult() {
        return mResetResult;
    }

    public boolean isClearMsg() {
        return mClearMsg;
    }

    /**
     * After the prompt screen returns OK, shows the close label unless the cached prompt is
     * enabled, in which case it shows the prompt language through SettingUtil.getLanguageValue.
     */
    public void onVoicePromptChange(ActivityResult result) {
        if (Activity.RESULT_OK == result.getResultCode()) {
            String prompt_switch = getString(SrcStringManager.SRC_play_close);
            Boolean promptEnable = mDeviceOption.isPromptEnabled(false);
            if (promptEnable != null && promptEnable) {
                prompt_switch = mDeviceOption.getPromptLanguage(false);
            }
            getItemByTag("adv_setting_device_voice_prompt").setRightText(
                    SettingUtil.getLanguageValue(getApplication(), prompt_switch));
        }
    }

    /**
     * Treats the last two digits as minutes and the rest as signed hours: 800 gives GMT +8:00, and
     * -530 gives "-5" + ":30", so GMT -5:30. The sign comes from the number itself, so only
     * positive values get an added plus.
     */
    private String handleTimeStr(int timeZone) {
        String str;
        if (timeZone == 0) {
            str = "GMT +0:00";
        } else {
            String data = String.valueOf(timeZone);
            data = data.substring(0, data.length() - 2) + ":" + data.substring(data.length() - 2);
            str = timeZone > 0 ? "GMT +" + data : "GMT " + data;
        }
        return str;
    }

    /**
     * A non-zero commit() means the session did not start, so the failure message shows at once;
     * otherwise the listener reports later. Codes 0 and 4 both count as success and route to
     * X35MainActivity with from=2 and action=1.
     */
    public void rebootCamera() {
        if(mDeviceOption.newSetSession().closeAfterFinish().usePassword().reboot()
                .addListener((resultDevice, option, pos, result) -> {
                    if (option == 0 || option == 4) {
                        RouterUtil.build("/ModuleMain/X35MainActivity")
                                .withInt("from", 2)
                                .withInt("action", 1)
                                .navigation();
                    } else {
                        dismissLoading();
                        showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
                    }
                })
                .commit() != 0){
            dismissLoading();
            showErrorMsg(getString(SrcStringManager.SRC_devicesetting_setup_fail));
        }
    }

    /**
     * Re-reads the cached timezone after the timezone screen returns OK and reformats the row with
     * handleTimeStr.
     */
    public void onTimeZoneChange(ActivityResult result) {
        if (Activity.RESULT_OK == result.getResultCode()) {
            Integer timezoneStr = mDeviceOption.getTimezone(false);
            getItemByTag("adv_setting_timezone_setting").setRightText(handleTimeStr(timezoneStr));
        }
    }

    /**
     * Sends the phone's current time as Unix seconds cast to int, e.g. 1700000000000 ms becomes
     * 1700000000, then posts the success flag with ACTION_TIME_SYNCHRONIZATION_RESULT.
     */
    public void synchronizationLocalTimeToDev() {
        mDeviceOption.newSetSession()
                .usePassword()
                .closeAfterFinish()
                .synchronisedTime((int) (System.currentTimeMillis() / 1000))
                .addListener((resultDevice, option, pos, result) -> {
                    getAction().postValue(new ViewAction<>(ACTION_TIME_SYNCHRONIZATION_RESULT
                            , option == 0));
                }).commit();
    }

    /**
     * Updates the signal row only when it exists, which needs wireless check support as in
     * initSettingItems; the 4G row is left untouched.
     */
    public void onSignalMaybeChange() {
        Integer channelSignal = mDeviceOption.getChannelSignal(mCurrentChannel);
        if (channelSignal != null && mDeviceOption.isSupportWirelessCheck()) {
            X35SettingItem item = getItemByTag("adv_setting_signal_strength");
            if (item != null) {
                item.setRightText(SettingUtil.getDeviceSignal(getApplication(), channelSignal));
            }
        }
    }

    /**
     * Registers the delete callback first. Shared devices are then only removed from the account
     * after a network check; owned devices optionally have their cloud alarm history cleared, are
     * reset on the device, and are then deleted. Delete result 1 posts the intent back to the main
     * screen with action 2; any other result posts a failure message that differs for shared and
     * owned devices.
     */
    public void deleteAndResetDev(boolean isClearAlarm) {
        mListHelper.init(ApplicationHelper.getInstance().getCurrentActivity(),
                null, devInfoEvent -> {
                    if (devInfoEvent.result == 1) {
                        mResetResult.postValue(new Intent().setClassName(getApplication()
                                , "com.bravora.modulemain.mvpdisplay.activity.X35MainActivity")
                                .putExtra("from", 2)
                                .putExtra("action", 2));
                    } else {
                        getAction().postValue(new ViewAction<>(ACTION_OPERATION_MESSAGE, isShareDev()
                                ? SrcStringManager.SRC_devSetting_delete_toFail : SrcStringManager.SRC_devicesetting_reset_success_delete_fail));
                    }
                }, true);

        if (isShareDev()) {
            //分享设备 先判断网络情况 有网则直接删除
            if (!NetworkUtil.isNetworkConnected(getApplication())) {
                getAction().postValue(new ViewAction<>(ACTION_OPERATION_MESSAGE
                        , SrcStringManager.SRC_Update_check_network));
                return;
            }
            deleteDevice();
        } else {
            if (isClearAlarm) {
                // The reset goes ahead only when resCode is 1 and the response JSON carries ack
                // 200; a parse error or any other code posts the alarm-delete failure and nothing
                // is reset.
                OpenAPIManager.getInstance().getDeviceController().cleanHistoryWarningMsg(
                        UserCache.getInstance().getAccessToken(), mDeviceWrapper.getUID()
                        , BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                            @Override
                            public void onResultBack(Integer resCode, BaseInfo response, IOException exception) {
                                boolean isSuccess = false;
                                if (resCode == 1 && response != null) {
                                    String json = response.toString();
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        int ack = jsonObject.getInt("ack");
                                        if (ack == 200) {
                                            isSuccess = true;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (isSuccess) {
                                    mClearMsg = true;
                                    resetDev();
                                }
                                if (!isSuccess) {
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
    }

    /**
     * The device reset needs network; reset result 0 leads to account deletion, whose outcome
     * arrives through the callback set up in deleteAndResetDev.
     */
    private void resetDev() {
        if (!NetworkUtil.isNetworkConnected(getApplication())) {
            getAction().postValue(new ViewAction<>(ACTION_OPERATION_MESSAGE
                    , SrcStringManager.SRC_devicesetting_delete_fail_checck_camera));
            return;
        }

        //设备重置成功->账户删除设备
        mDeviceOption.newSetSession().closeAfterFinish().usePassword()
                .resetDefault().addListener((device, option, resCode, errCode) -> {
                    if (option == 0) {
                        deleteDevice();
                    } else {
                        getAction().postValue(new ViewAction<>(ACTION_OPERATION_MESSAGE
                                , SrcStringManager.SRC_devicesetting_delete_fail_checck_camera));
                    }
                }).commit();
    }


    private void deleteDevice() {
        //删除设备
        mListHelper.deleteDevice(mDeviceWrapper);
    }

    /**
     * Returns early before the list is built; otherwise shows the cached Alexa switch state on the
     * Alexa row when both the value and the row exist.
     */
    public void updateAlexaState() {
        if (getSettingItemsData().isEmpty()) return;
        Boolean isSupportAlexa = mDeviceOption.getAlexa();
        if (isSupportAlexa != null) {
            X35SettingItem item = getItemByTag("adv_setting_alexa_setting");
            if (item != null) {
                item.setRightText(SettingUtil.getSwitchState(getApplication(), isSupportAlexa));
            }
        }
    }

    /**
     * Alarm-history clearing is offered only for devices that are not shared, support reset to
     * default, and for which isIPDDNSDev() is false; null device fields give false.
     */
    public boolean supportClearAlarmHistory() {
        return mDeviceOption != null &&
                mDeviceOption.isSupportResetDefault() &&
                mDeviceWrapper != null &&
                !mDeviceWrapper.isFromShare() && !mDeviceWrapper.isIPDDNSDev();
    }

    /**
     * Chooses the delete-only branch in deleteAndResetDev and which failure message its delete
     * callback shows.
     */
    public boolean isShareDev() {
        return mDeviceWrapper != null && mDeviceWrapper.isFromShare();
    }
}
