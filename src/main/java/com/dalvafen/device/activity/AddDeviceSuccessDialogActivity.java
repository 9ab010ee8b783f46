/*
 * Final step of adding a device: it shows the connected device, lets the user rename it, and then
 * completes its registration with the server. init reads the DeviceSetupInfo from the intent and
 * starts two asynchronous requests, one for the serial number and one for the model; their
 * callbacks update mSetupInfo, the button label, the nickname and the icon. Pressing the button
 * sends the displayed name as OSD text. A temporary setup then calls addLocalDevice directly,
 * while any other setup runs the inherited task chain through doFirstTask. Both paths end in
 * onTaskFinish, which opens the tamper-alarm page or the detection-guide page, or falls back to
 * the base finish. mSetupInfo is shared state that validation, callbacks and nickname generation
 * all rewrite.
 */
package com.dalvafen.device.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.base.Add2ServerActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.log.collector.AddDeviceLogV3;
import com.dalvafen.device.pojo.CodeExtra;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.utils.LimitStringTool;
import com.dalvafen.device.utils.NickHandleTool;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.database.request.DeviceDBDataServer;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceStaticInfo;
import com.dalvafen.http.pojo.user.DeviceVersionInfo;
import com.dalvafen.modulelist.helper.AddDeviceLogV3EventHelper;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.list.ApInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AddDeviceSuccessDialogActivity extends Add2ServerActivity {
    private static final String TAG = "AddDeviceSuccessAct";

    @BindView(R2.id.device_tv_device_name)
    TextView mDeviceNameTv;
    @BindView(R2.id.device_iv_device_type)
    ImageView mDeviceTypeIv;
    @BindView(R2.id.public_tv_positive)
    TextView mPositiveTv;


    private CommonTipDialog mExitDialog;
    /**
     * Holds the rename navigation when the click arrives while the activity is not resumed. Only
     * one action is kept, so a later click replaces an earlier pending one.
     */
    private X35BaseConnectDeviceActivity.DelayTask mDelayTask;
    /**
     * Set in onResume and cleared in onPause. onClickRename reads it to decide whether to start
     * the rename screen now or defer it.
     */
    private boolean mResumed;
    /**
     * Assigned only in init for temporary setups. addLocalDevice uses its UID to look the device
     * up in the device list.
     */
    private DeviceWrapper mDeviceWrapper;


    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_device_success_dialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        // Runs the deferred rename action once the activity is in the foreground, then drops it so
        // it cannot fire again on a later resume.
        if (mDelayTask != null) {
            mDelayTask.doTask(this);
            mDelayTask = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing before the activity's window goes away, which
        // prevents a leaked window. The reference is also cleared.
        if (mExitDialog != null) {
            if (mExitDialog.isShowing()) {
                mExitDialog.dismiss();
            }
            mExitDialog = null;
        }
    }

    @OnClick(R2.id.device_iv_rename)
    protected void onClickRename(View view) {
        X35BaseConnectDeviceActivity.DelayTask mTask = context -> {
            Intent intent = new Intent(context, X35DeviceNameActivity.class);
            intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
            startActivity(intent);
        };
        // Starting the rename screen is deferred until onResume when the activity is paused. The
        // setup info is captured when the task runs, not when the click happens.
        if (mResumed) {
            mTask.doTask(this);
        } else {
            mDelayTask = mTask;
        }
    }

    @OnClick(R2.id.public_tv_positive)
    protected void onClickNext(View view) {
        // Temporary setups bypass the task chain and register through addLocalDevice. Other setups
        // start the chain only while mIsFinish is false, which stops a second tap from restarting
        // it after the flow has finished.
        if (mSetupInfo.isTemp()) {
            handleOsd(mDeviceNameTv.getText().toString());
            updateInfo();
            addLocalDevice();
        } else {
            if (!mIsFinish) {
                handleOsd(mDeviceNameTv.getText().toString());
                updateInfo();
                doFirstTask();
            }
        }
    }

    @Override
    protected void init() {
        // mSetupInfo must be read before the next two calls, because both read it. The
        // serial-number request returns at once if a serial id is already present.
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        getDeviceInfo();
        getDeviceVersion();
        super.init();
        initTask(DeviceSetupType.SERVER);
        initView();

        // The temporary device created here is the one addLocalDevice later finds by UID to choose
        // between the modify and add requests.
        if (mSetupInfo.isTemp()) {
            DeviceInfo deviceInfo = genDeviceInfo();
            mDeviceWrapper = DeviceListManager.getDefault().createTemporaryDevice(deviceInfo);
        }
        cacheAddedTime();
    }

    private void initView() {
        setStatusBar();
        getWindow().setNavigationBarColor(getResources().getColor(R.color.src_c9));
        // The label is "next" when a follow-up page will open (tamper alarm or detection guide)
        // and "completion" otherwise. It is recomputed after the serial number arrives, because
        // the detection-guide check depends on it.
        mPositiveTv.setText(getSourceString(supportTamperAlarm() || supportDetectionGuide() ? SrcStringManager.SRC_next : SrcStringManager.SRC_completion));
    }

    @Override
    protected void onDefaultNickSet(String oldNick, String newNick) {
        // An empty generated nickname is ignored, so the current label and setup nick are kept.
        if (!TextUtils.isEmpty(newNick)) {
            mDeviceNameTv.setText(newNick);
            if (mSetupInfo != null) {
                mSetupInfo.setDeviceNick(newNick);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Once the flow is finished, back does nothing. Before that, it asks for confirmation
        // instead of closing the screen.
        if (!mIsFinish) {
            showExitDialog();
        }
    }

    /**
     * Left empty; back navigation on this screen goes through onBackPressed and the exit dialog.
     */
    @Override
    protected void bindBack() {
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c9);
    }

    @Override
    protected void getTaskParam(DeviceSetupTag tag, TaskExecParam param) {
        super.getTaskParam(tag, param);
        // Only the DEVICE_CLOUD_PROMOTION step is forced to skip. Every other tag keeps the
        // parameters set by the base class.
        switch (tag) {
            case DEVICE_CLOUD_PROMOTION:
                param.skip = true;
                break;
        }
    }

    private void updateInfo() {
        String text = "";
        if (mSetupInfo != null && !TextUtils.isEmpty(text) && !text.equals(mSetupInfo.getDeviceNick())) {
            mSetupInfo.setDeviceNick(text);
            mDeviceNameTv.setText(text);
        }
    }

    /**
     * Builds a throwaway device from the setup info and first reads its OSD settings. Only when
     * the listener reports type 0 and the device says OSD setting is supported does it commit the
     * new text, using a combined set session with the stored password.
     */
    private void handleOsd(String content) {
        DeviceInfo deviceInfo = genDeviceInfo();
        DeviceWrapper deviceWrapper = DeviceListManager.getDefault().createTemporaryDevice(deviceInfo);
        if (deviceWrapper != null) {
            MonitorDevice monitorDevice = deviceWrapper.getDevice();
            // For example, with a channel count of 4 the method returns before any session is
            // opened.
            if (deviceWrapper.getChannelCount() > 1) { // OSD text is only set on single-channel devices
                return;
            }
            monitorDevice.getOptions().newGetSession().appendOSDTextSetting().usePassword().autoConnect(true).addListener((device, type, errorId, size) -> {
                if (type == 0 && device != null && device.getOptions() != null && device.getOptions().isSupportOSDSet()) {
                    device.getOptions().newSetSession().usePassword().enableCombine(true).autoConnect(true).setOSDSettingTextStr(content).commit();
                }
            }).commit();
        }
    }

    /**
     * Copies the identity and credentials from mSetupInfo. The system field is "TUTK" only when a
     * TUTK id exists and is empty otherwise. The verify value is generated from the current time,
     * the device user and the password, so each call yields a fresh value.
     */
    private DeviceInfo genDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setEseeid(mSetupInfo.getEseeId());
        deviceInfo.setTutkid(mSetupInfo.getTutkId());
        deviceInfo.setSerial_id(mSetupInfo.getSerialId());
        deviceInfo.setCapabilities(mSetupInfo.getCapabilities());
        deviceInfo.setSystem(TextUtils.isEmpty(mSetupInfo.getTutkId()) ? "" : "TUTK");
        deviceInfo.setDevice_user(mSetupInfo.getDeviceUser());
        deviceInfo.setDevice_password(mSetupInfo.getDevicePassword());
        deviceInfo.setVerify(DeviceDBDataServer.genDeviceVerify(System.currentTimeMillis(), deviceInfo.getDevice_user(), mSetupInfo.getDevicePassword()));
        deviceInfo.setChannel_count(mSetupInfo.getChannelCount());
        deviceInfo.setThirdDeviceInfo(mSetupInfo.getThirdDeviceInfo());
        return deviceInfo;
    }

    /**
     * Returns false without any network call in local mode or when checkParamAvailable reports a
     * nonzero code. Otherwise it shows loading and sends one request, and the listener decides
     * what happens next.
     */
    private boolean addLocalDevice() {
        if (OpenAPIManager.getInstance().isLocalMode() || checkParamAvailable() != 0) {
            return false;
        }
        showLoading(false);
        DeviceWrapper deviceWrapper = DeviceListManager.getDefault().findDevice(mDeviceWrapper.getUID());
        // A device still marked temporary in the list is updated with modifyDevice. Its result
        // code is not checked, so AP info is cached and the flow finishes whatever the server
        // answers.
        if (deviceWrapper != null && deviceWrapper.isTemporaryDev()) {
            OpenAPIManager.getInstance().getDeviceController().modifyDevice(mAccessToken, mSetupInfo.getlDeviceId(),
                    null, mSetupInfo.getDeviceUser(), mSetupInfo.getDevicePassword(), mSetupInfo.getDeviceNick(),
                    mSetupInfo.getDeviceType(), mSetupInfo.getChannelCount(), null, true, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                        @Override
                        public void onResultBack(Integer code, BaseInfo baseInfo, IOException e) {
                            cacheApInfo();
                            onTaskFinish();
                        }
                    });
        } else {
            // Otherwise the device is added with addDeviceWithType under the current user name.
            // Only result code 1 counts as success.
            OpenAPIManager.getInstance().getDeviceController().addDeviceWithType(mAccessToken,
                    mSetupInfo.getEseeId(),
                    null,
                    mSetupInfo.getDeviceUser(),
                    mSetupInfo.getDevicePassword(),
                    mSetupInfo.getDeviceNick(),
                    mSetupInfo.getDeviceType(),
                    mSetupInfo.getChannelCount(),
                    mSetupInfo.getDetail(),
                    mSetupInfo.getSerialId(),
                    0,
                    null,
                    true,
                    UserCache.getInstance().getUserName(),
                    BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                        @Override
                        public void onResultBack(Integer code, BaseInfo baseInfo, IOException e) {
                            if (code == 1) {
                                //设备添加后，缓存ap 信息
                                cacheApInfo();
                                onTaskFinish();
                            } else {
                                // On failure the loading indicator is removed and a toast is shown
                                // on the UI thread, unless the activity has already been
                                // destroyed.
                                dismissLoading();
                                if (!isDestroyed()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            JAToast.show(AddDeviceSuccessDialogActivity.this, SrcStringManager.SRC_addDevice_add_failure);
                                        }
                                    });
                                }
                            }
                        }
                    });
        }
        return true;
    }

    /**
     * 检测添加设备的参数是否可用
     *
     * @return 0：可用，其他：错误信息码
     */
    private int checkParamAvailable() {
        // Checks run in order (password, then user, then nickname), and the first failing check
        // returns its code. A null field skips its own checks entirely.
        String detail;

        // 密码格式校验
        detail = mSetupInfo.getDevicePassword();
        if (detail != null) {
            // For example, a 21-character password returns -6 before the character checks run.
            if (detail.length() > 20) {
                return -6;
            }
            if (RegularUtil.isContainUnsupportedSpecialChar(detail)) {
                return -7;
            }
            if (!RegularUtil.isURLEncodeSupport(detail) || !RegularUtil.isDevPwdMatchCorrect(detail)) {
                return -21;
            }
        }

        //用户名格式校验
        detail = mSetupInfo.getDeviceUser();
        if (detail != null) {
            // The user name is trimmed before its length is checked, and the trimmed value is
            // written back. For example, "  admin " passes and is stored as "admin", while a name
            // of only spaces returns -8.
            detail = detail.trim();
            if (detail.length() == 0 || detail.length() > 20) {
                //名称的长度要在1-20位之间
                return -8;
            }
            if (RegularUtil.isContainSpecialChar(detail)) {
                //名称包含特殊字符串
                return -9;
            }

            mSetupInfo.setDeviceUser(detail);
        }

        //昵称校验
        detail = mSetupInfo.getDeviceNick();
        if (detail != null) {
            // A nickname other than the default is rejected if it contains emoji. Otherwise it is
            // formatted, and it falls back to the default nick if formatting leaves it empty.
            if (!detail.equals(DeviceSetupInfo.defaultNick)) {
                if (NickHandleTool.isContainEmoji(detail)) {
                    return -14;
                }

                detail = NickHandleTool.formatNick(detail);
                if (TextUtils.isEmpty(detail)) {
                    detail = DeviceSetupInfo.defaultNick;
                }
                mSetupInfo.setDeviceNick(detail);
            }

            // The limit of 25 applies to the default nick as well as to a custom one, measured by
            // LimitStringTool's own counting.
            if (LimitStringTool.isMoreThanLimitCount(detail, 25)) {
                return -15;
            }
        }

        return 0;
    }

    /**
     * Saves the device id with the Wi-Fi SSID and password used during setup as JSON in the cache
     * directory. The file name is the encoded form of "AP" plus the user name plus the device id,
     * so each user and device pair gets one file, which a later call overwrites.
     */
    private void cacheApInfo() {
        ApInfo apInfo = new ApInfo();
        apInfo.setEseeid(mSetupInfo.getEseeId());
        apInfo.setSsid(mSetupInfo.getUserWifi().getSSID());
        apInfo.setPwd(mSetupInfo.getUserWifi().getPassword());
        FileUtil.writeStringToFile(JAGson.getInstance().toJson(apInfo), FileUtil.getCacheDir("tmp/" + EncryptionUtil.encode(("AP" + UserCache.getInstance().getUserName() + apInfo.getEseeid()).getBytes())));
    }

    private void showExitDialog() {
        // The dialog is built once and reused on later back presses. It cannot be cancelled by the
        // back key or an outside touch, so the user must pick a button.
        if (mExitDialog == null) {
            mExitDialog = new CommonTipDialog(this);
            mExitDialog.show();
            mExitDialog.setCancelable(false);
            mExitDialog.setCanceledOnTouchOutside(false);
            mExitDialog.mContentTv.setText(SrcStringManager.SRC_add_Network_configura_exit_process);
            mExitDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View view) {
                    // For a non-temporary setup, leaving through confirm resets the add-process
                    // flag for wired setups and uploads a log with result 1 for every other type.
                    // Temporary setups do neither. Every setup then returns to the main screen.
                    if (mSetupInfo != null && !mSetupInfo.isTemp()) {
                        if (DeviceSetupType.WIRED == mSetupInfo.getType()) {
                            DisplayUtil.ADD_DEVICE_PROCESS = 0;
                        } else {
                            handleUploadLog(1);
                        }
                    }
                    backToMain(1, true, 0);
                }

                @Override
                public void cancel(View view) {

                }

                @Override
                public void dismiss(boolean isCancel) {

                }
            });
            mExitDialog.setContentMargins(30, 25, 30, 25);
        }
        // The dialog was already shown right after creation, so this check stops a second show
        // call on that first path.
        if (!mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }

    @Override
    protected void handleUploadLog(int result) {
        // Marks the add process state as 1 and records how long this page was open in whole
        // seconds. For example, 45,300 ms since mStartTime gives 45.
        DisplayUtil.ADD_DEVICE_PROCESS = 1;
        AddDeviceLogV3EventHelper.getInstance().setPageStayEvent("2010/1/1", (System.currentTimeMillis() - mStartTime) / 1000);
        // A collector saved earlier in the flow is reused so that its data is kept, and a new V3
        // collector is made only when none can be restored.
        AddDeviceLogCollector addDeviceLogCollector = AddDeviceLogCollector.restore();
        if (addDeviceLogCollector == null) {
            addDeviceLogCollector = new AddDeviceLogV3();
        }
        if (mSetupInfo != null) {
            addDeviceLogCollector.deviceId(mSetupInfo.getEseeId());
            addDeviceLogCollector.Word(mSetupInfo.getDevicePassword());
            if (mSetupInfo.getCodeExtra() != null) {
                addDeviceLogCollector.deviceType(mSetupInfo.getCodeExtra().getDeviceType());
            }
        }
        addDeviceLogCollector.result(result);
        addDeviceLogCollector.upload();
    }

    private void cacheAddedTime() {
        // Only non-temporary QR setups are recorded. The cached value is the device id and the
        // current millisecond time joined by "#".
        if (null == mSetupInfo || mSetupInfo.isTemp()) {
            return;
        }

        if (DeviceSetupType.QR == mSetupInfo.getType()) {
            HabitCache.cacheLastUseQrAddDevInfo(mSetupInfo.getEseeId() + "#" + System.currentTimeMillis());
        }
    }

    @Override
    protected void onTaskFinish() {
        // Both follow-up branches dismiss loading, upload a result-1 log, save the added-device
        // info and then finish this screen. Only the tamper-alarm branch sets mIsFinish. The
        // detection-guide branch also clears the task stack, so it becomes the new root.
        if (supportTamperAlarm()) {
            mIsFinish = true;
            dismissLoading();
            if (mSetupInfo != null) {
                handleUploadLog(1);
            }
            saveAddDeviceInfo();
            RouterUtil.build("/ModuleDevice/X35DevTamperAlarmActivity")
                    .withSerializable("INTENT_SETUP_INFO", mSetupInfo)
                    .navigation(this);
            finish();
        } else if (supportDetectionGuide()) {
            dismissLoading();
            if (mSetupInfo != null) {
                handleUploadLog(1);
            }
            saveAddDeviceInfo();
            Intent intent = new Intent(this, DetectionGuideActivity.class);
            intent.putExtra("intent_setup_info", mSetupInfo);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            super.onTaskFinish();
        }
    }

    private boolean supportTamperAlarm() {
        // True only for code-extra device type 68. supportDetectionGuide excludes that type, so
        // the two follow-up pages never both apply.
        return mSetupInfo.getCodeExtra() != null && 68 == mSetupInfo.getCodeExtra().getDeviceType();
    }

    private boolean supportDetectionGuide() {
        // Every condition must hold: the model-switch config flag is on, code extra exists, the
        // device has no 4G ability, it has STA Wi-Fi ability, its type is not one of the five
        // excluded values, and its serial id is non-empty and does not start with "JAB".
        if (!HabitCache.isModelSwitchConfigStatus() || mSetupInfo == null) {
            return false;
        }

        CodeExtra extra = mSetupInfo.getCodeExtra();
        if (extra == null || extra.hasAbility4G() || !extra.hasAbilityStaWifi()) {
            return false;
        }

        int deviceType = extra.getDeviceType();
        if (57 == deviceType
                || 51 == deviceType
                || 65 == deviceType
                || 66 == deviceType
                || 68 == deviceType) {
            return false;
        }

        return !TextUtils.isEmpty(mSetupInfo.getSerialId()) && !mSetupInfo.getSerialId().startsWith("JAB");
    }

    /**
     * http 获取设备详情，将获取的设备sn存入info中
     */
    private void getDeviceInfo() {
        // Runs the request only when the serial id is missing. On state 1 it stores the returned
        // serial number and refreshes the button label, since the detection-guide decision reads
        // the serial id.
        if (!TextUtils.isEmpty(mSetupInfo.getSerialId())) {
            return;
        }
        OpenAPIManager.getInstance().getDeviceController().getDeviceInfo(mSetupInfo.getEseeId(),
                DeviceStaticInfo.class, new JAResultListener<Integer, DeviceStaticInfo>() {
                    @Override
                    public void onResultBack(Integer state, DeviceStaticInfo staticInfo, IOException e) {
                        if (state == 1) {
                            if (staticInfo != null) {
                                mSetupInfo.setSerialId(staticInfo.getSn());

                                if (mPositiveTv != null) {
                                    mPositiveTv.setText(getSourceString(supportTamperAlarm() || supportDetectionGuide()?
                                            SrcStringManager.SRC_next : SrcStringManager.SRC_completion));
                                }
                            }
                        }
                    }
                });

    }


    /**
     * http获取设备所对应的型号，根据型号选择设置加载的图片和默认昵称
     */
    private void getDeviceVersion() {
        List<String> list = new ArrayList<>();
        // The request list holds the device id when one is present. Otherwise the request is sent
        // with an empty list.
        if (mSetupInfo != null && !TextUtils.isEmpty(mSetupInfo.getEseeId())) {
            list.add(mSetupInfo.getEseeId());
        }
        OpenAPIManager.getInstance().getDeviceController().getDeviceVersion(list, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(final Integer code, final BaseInfo baseInfo, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The response is parsed as a JSON array and only its first element is
                        // used. An empty module is stored as the literal string "null", which the
                        // code below treats as "no model known".
                        if (code == 1 && baseInfo != null) {
                            JsonParser parser = new JsonParser();
                            JsonArray jsonArray = parser.parse(baseInfo.toString()).getAsJsonArray();
                            for (JsonElement element : jsonArray) {
                                DeviceVersionInfo versionInfo = JAGson.getInstance().fromJson(element, DeviceVersionInfo.class);
                                if (mSetupInfo != null) {
                                    String module = versionInfo.getModule();
                                    mSetupInfo.setModule(TextUtils.isEmpty(module) ? "null" : module);
                                    setDeviceTypeImageViaModule(module);
                                    break;
                                }
                            }
                            // With a known model, the model name becomes both the nickname and the
                            // label. Without one, including after a failed request, getDeviceName
                            // keeps the existing nick or generates a default.
                            if ("null".equals(mSetupInfo.getModule())) {
                                getDeviceName();
                            } else {
                                mSetupInfo.setDeviceNick(mSetupInfo.getModule());
                                mDeviceNameTv.setText(mSetupInfo.getModule());
                            }
                        } else {
                            if (mSetupInfo != null) {
                                mSetupInfo.setModule("null");
                            }

                            getDeviceName();
                        }
                    }
                });
            }
        });
    }

    /**
     * 根据获取到的型号去修改设备图标
     */
    private void setDeviceTypeImageViaModule(String module){
        // A module with no matching case leaves the icon unchanged, and several module strings
        // share one icon.
        if (TextUtils.isEmpty(module)) {
            return;
        }
        //根据型号修改设备图标
        switch (module) {
            case "EZ-R31G":
                mDeviceTypeIv.setImageResource(R.mipmap.device_type_icon_ez_r31g);
                break;
            case "EZ-R33G":
                mDeviceTypeIv.setImageResource(R.mipmap.device_type_icon_ez_r33g);
                break;
            case "EZ-M31G":
                mDeviceTypeIv.setImageResource(R.mipmap.device_type_icon_ez_m31g);
                break;
            case "EZ-M32G":
                mDeviceTypeIv.setImageResource(R.mipmap.device_type_icon_ez_m32g);
                break;
            case "EZ-S31":
            case "EZ-S31G":
            case "EZ-S41":
                mDeviceTypeIv.setImageResource(R.mipmap.device_type_icon_ez_s31_ez_s31g);
                break;
            case "EZ-S26R-L":
                mDeviceTypeIv.setImageResource(R.mipmap.device_type_icon_ez_s26r_l);
                break;
            case "EZ-S26G-L":
                mDeviceTypeIv.setImageResource(R.mipmap.device_type_icon_ez_s26g_l);
                break;
            case "EZ-S33R-D":
                mDeviceTypeIv.setImageResource(R.mipmap.device_type_icon_ez_s33r_d);
                break;
            case "EZ-S42G-D":
            case "EZ-S32G-D":
                mDeviceTypeIv.setImageResource(R.mipmap.device_type_icon_ez_s32g_d);
                break;
            case "EZ-P43":
            case "EZ-P33":
            case "EZ-P23":
                mDeviceTypeIv.setImageResource(R.mipmap.device_type_icon_ez_p23_ez_p33_ez_p43);
                break;
            case "EZ-P21":
            case "EZ-P31":
            case "EZ-P51":
                mDeviceTypeIv.setImageResource(R.mipmap.device_type_icon_ez_p21_ez_p31_ez_p51);
                break;
        }
    }

    /**
     * 从设置信息获取设备名称 没有 则生成默认昵称
     */
    private void getDeviceName() {
        // A nickname that is empty or merely equal to the device id counts as unset. It is cleared
        // and a default is generated, which then reaches the screen through onDefaultNickSet.
        if (mSetupInfo != null) {
            if (TextUtils.isEmpty(mSetupInfo.getDeviceNick()) || mSetupInfo.getDeviceNick().equals(mSetupInfo.getEseeId())) {
                mSetupInfo.setDeviceNick("");   //清空设备昵称
                genDefaultNick(mSetupInfo);     //生成默认昵称
            } else {
                mDeviceNameTv.setText(mSetupInfo.getDeviceNick());
            }
        }
    }


    @Override
    protected void handleError() {
        // Adds dismissing the loading indicator to the base error handling, so a failed task does
        // not leave it on screen.
        super.handleError();
        dismissLoading();
    }
}
