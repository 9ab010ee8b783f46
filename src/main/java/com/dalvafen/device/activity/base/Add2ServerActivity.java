/*
 * Runs the task chain that adds a device to the user's server account, or saves edits to it, on
 * top of DeviceTaskActivity's task manager and the shared mSetupInfo. doFirstTask checks the
 * network and starts the chain. For each step, getTaskParam either supplies arguments, marks the
 * step skipped or halts the chain. onTaskChanged, onTaskTimeout and onTaskError store results in
 * mSetupInfo and either call doNextTask or stop with a message. onTaskFinish then broadcasts,
 * records a log and navigates. genDefaultNick runs a second, independent GEN_NICK chain on its own
 * manager using mTmpInfo, and several empty protected methods serve as hooks for subclasses.
 */
package com.dalvafen.device.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dialog.InputDevicePasswordDialog;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.log.collector.AddDeviceLog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.pojo.VConInfo;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.device.task.TaskErrorParam;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.utils.DeviceHelper;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.device.DeviceThirdParamInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAIndex;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;

/**
 * 设备添加到服务器
 */
public abstract class Add2ServerActivity extends DeviceTaskActivity {
    private static final String TAG = "MyTaskDeviceServer";

    /**
     * Local broadcast sent by onTaskFinish when mSetupInfo reports changed info; the two KEY_
     * constants below are its extras, carrying the connect id and false under the enable-get-list
     * key.
     */
    public static final String ACTION_UPDATE_DEVICE_CONNECT = "action_update_device_connect";
    public static final String KEY_ACTION_UPDATE_DEVICE_CONNECT_KEY = "key_action_update_device_connect_key";
    public static final String KEY_ACTION_UPDATE_DEVICE_ENABLE_GET_LIST = "key_action_update_device_enable_get_list";
    public static final String KEY_ADD_DEVICE_INFO = "key_add_device_info";

    public static final String ACTION_UPDATE_LIST = "action_update_list";

    public static final String ACTION_DEVICE_INFO_UPDATED = "action_device_info_updated";

    /**
     * Extra key under which onTaskFinish passes mSetupInfo as a Serializable to the cloud
     * promotion route.
     */
    public static final String INTENT_SETUP_INFO = "intent_setup_info";

    /**
     * When true, handleCover stops the chain with an already-exists toast on finding the device in
     * the account list; when false it waits one second and continues as a cover.
     */
    protected boolean mShowCover;
    /**
     * Read together with mAddAndEditMode: edit mode without add-and-edit skips the password change
     * and the pre-connect, and sends the finished flow to main page 9 instead of 1.
     */
    protected boolean mEditMode;
    protected boolean mAddAndEditMode;
    /**
     * Starts true and is overwritten in init from the ODM device config when that config is
     * present.
     */
    protected boolean mSingleChannelPanorama = true;
    /**
     * Set by onTaskFinish; once true, onLoadingDismiss no longer stops a running manager.
     */
    protected volatile boolean mIsFinish;
    /**
     * True once overwriting an existing account entry is allowed: set by doFirstTask for edit mode
     * or MONOPOLY type, by the delayed runnable in handleCover, or by the repeat dialog's positive
     * button.
     */
    private boolean mIsCover;
    /**
     * A CONNECT_DEVICE_2 timeout only ends the step once exceedTime reaches mConnectTimes *
     * mConnectTimeout, 2 * 10000 = 20000 with these defaults; mConnectTimes is also the connect
     * task's last argument.
     */
    private int mConnectTimeout = 10000;
    private int mConnectTimes = 2;

    private InputDevicePasswordDialog mInputDevicePsdDialog;
    private AlertDialog mNotInBindWindowDialog;
    private com.dalvafen.device.dialog.AlertDialog mRepeatDialog;
    /**
     * Set from the DEVICE_CLOUD_PROMOTION result: true only when the returned info has a non-empty
     * cloud URL.
     */
    private boolean mCanBuyCloud;
    /**
     * Posts the delayed cover continuation; nulled in onDestroy, and handleCover checks for null
     * before posting.
     */
    private Handler mHandler = new Handler();
    /**
     * Working copy for the separate GEN_NICK chain started by genDefaultNick, kept apart from
     * mSetupInfo.
     */
    private DeviceSetupInfo mTmpInfo;
    /**
     * Restored from AddDeviceLogCollector in init, staying 0 when none is stored, and used by
     * handleUploadLog to decide whether anything is recorded.
     */
    private int addType;
    /**
     * True between onResume and onPause; navigation at finish is stored in mDelayTask instead of
     * run when this is false.
     */
    private boolean mFocused;
    /**
     * A single pending navigation; a later assignment replaces an earlier one, and onResume runs
     * and clears it.
     */
    private DelayTask mDelayTask;

    @Override
    protected void init() {
        // recordAddType runs before initAddType, so whatever a subclass override does there
        // happens before addType is read from the restored collector.
        super.init();

        initTimerHandler();
        recordAddType();
        initAddType();

        // Panorama support is turned off only when the ODM index and its my-device section both
        // exist and report it disabled; otherwise the default true remains.
        JAIndex jaIndex = mODMManager.getJaIndex();
        if (null != jaIndex && null != jaIndex.getMyDevice()) {
            mSingleChannelPanorama = !jaIndex.getMyDevice().isSingleChannelPanoramaDisable();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Navigation that onTaskFinish deferred while unfocused runs here once and is cleared, so
        // it does not repeat on the next resume.
        mFocused = true;
        if (mDelayTask != null) {
            mDelayTask.doTask();
            mDelayTask = null;
        }
    }

    @Override
    protected void onPause() {
        mFocused = false;
        super.onPause();
    }

    /**
     * Hook for subclasses, empty here; called from init before addType is restored.
     */
    protected void recordAddType() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // Removing all handler callbacks drops a pending one-second cover continuation, and the
        // null handler makes handleCover skip posting a new one.
        if (mInputDevicePsdDialog != null) {
            mInputDevicePsdDialog.dismiss();
            mInputDevicePsdDialog = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void initAddType() {
        // addType keeps its default 0 when no collector is stored, which handleUploadLog treats as
        // not needing a log.
        AddDeviceLogCollector collector = AddDeviceLogCollector.restore();
        if (null != collector) {
            addType = collector.getType();
        }
    }

    @Override
    protected void onLoadingDismiss() {
        // Closing the loading view while the chain is still running stops the manager; after
        // onTaskFinish has set mIsFinish this is skipped.
        if (!mIsFinish) {
            if (mTaskManager != null && mTaskManager.isRunning()) {
                Log.d(TAG, "onLoadingDismiss: process interupted by user!");
                mTaskManager.stopTask();
            }
        }
    }

    /**
     * Runs a separate GEN_NICK chain on a new DeviceTaskManager to work out a default nickname,
     * leaving mTaskManager untouched. mTmpInfo starts as the given setupInfo and absorbs the
     * device list and private info. A CHECK_NICK_EXIST error carrying a String is the nickname
     * result: it goes into the static defaultNick, sets hasNickSet and is passed to
     * onDefaultNickSet with the original setupInfo's esee id.
     */
    protected final void genDefaultNick(DeviceSetupInfo setupInfo) {
        mTmpInfo = setupInfo;
        DeviceTaskManager manager = new DeviceTaskManager(this);
        manager.setType(DeviceSetupType.GEN_NICK);
        manager.setCallback(new OnTaskChangedListener() {
            @Override
            public boolean onTaskTimeout(DeviceSetupTag tag, Object param, long exceedTime) {
                // A timeout of any step is not an error here: the chain moves to its next step on
                // the UI thread, and false is returned to the manager.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doNextTask(manager);
                    }
                });
                return false;
            }

            @Override
            public void onTaskChanged(DeviceSetupTag tag, Object param, boolean bFinish) {
                switch (tag) {
                    case GET_DEVICE_LIST:
                        // A fresh DeviceTempListInfo is made only when mTmpInfo has none, and its
                        // got-time is stamped with the current time.
                        if (param != null) {
                            DeviceListInfo listInfo = (DeviceListInfo) param;
                            DeviceTempListInfo tempListInfo = mTmpInfo.getDeviceList();
                            if (tempListInfo == null) {
                                tempListInfo = new DeviceTempListInfo();
                            }
                            tempListInfo.setGotTime(System.currentTimeMillis());
                            tempListInfo.setCount(listInfo.getCount());
                            tempListInfo.setList(listInfo.getList());
                            mTmpInfo.setDeviceList(tempListInfo);
                        }
                        break;
                    case GET_PRIVATE_INFO:
                        mTmpInfo = (DeviceSetupInfo) param;
                        break;
                    case CHECK_NICK_EXIST:
                        break;
                }
                if (bFinish) {
                    doNextTask(manager);
                }
            }

            @Override
            public void onTaskError(DeviceSetupTag tag, Object param) {
                // Any other error starts no further step from this callback.
                if (tag == DeviceSetupTag.CHECK_NICK_EXIST && param != null && param instanceof String) {
                    DeviceSetupInfo.hasNickSet = true;
                    DeviceSetupInfo.defaultNick = (String) param;
                    onDefaultNickSet(setupInfo.getEseeId(), (String) param);
                }
            }
        });
        doNextTask(manager);
    }

    /**
     * Advances the GEN_NICK chain; null from nextTask means every step is done, which sets the
     * static hasNickSet. When doTask reports a skip this recurses at once to the following step,
     * so consecutive skips are walked through in one call.
     */
    private void doNextTask(DeviceTaskManager manager) {
        DeviceSetupTag task = manager.nextTask();
        if (task == null) {
            DeviceSetupInfo.hasNickSet = true;
        } else {
            if (!doTask(manager, task)) {
                doNextTask(manager);
            }
        }
    }

    /**
     * Builds arguments for one GEN_NICK step and either runs or skips it, returning true when a
     * step was started and false when it was skipped. Unlike getTaskParam, the device list is
     * reused whenever present, with no age check. Tags outside the three cases leave objects null
     * and run with no arguments.
     */
    private boolean doTask(DeviceTaskManager manager, DeviceSetupTag nextTask) {
        boolean skip = false;
        Object[] objects = null;
        switch (nextTask) {
            case GET_DEVICE_LIST:
                if (mTmpInfo.getDeviceList() == null) {
                    objects = new Object[]{mAccessToken, null, true};
                } else {
                    skip = true;
                }
                break;
            case GET_PRIVATE_INFO:
                if (mTmpInfo.getPrivateInfo() == null) {
                    objects = new Object[]{mAccessToken, mTmpInfo, true};
                } else {
                    skip = true;
                }
                break;
            case CHECK_NICK_EXIST:
                objects = new Object[]{mTmpInfo};
                break;
        }
        if (skip) {
            manager.skipTask();
        } else {
            manager.doTask(0, objects);
        }
        return !skip;
    }


    /**
     * Decides per step what a timeout means for the main chain. GET_APP_ADD_MODE, and
     * CONNECT_DEVICE_2 while still under the limit, return false; every case that breaks returns
     * true. Example with defaults: a CONNECT_DEVICE_2 timeout at 15000 ms returns false, while one
     * at 20000 ms dismisses loading, shows the add failure toast and returns true.
     */
    @Override
    public boolean onTaskTimeout(DeviceSetupTag task, Object param, long exceedTime) {
        switch (task) {
            case GET_APP_ADD_MODE:
                return false;
            case CONNECT_DEVICE_2:
                LogcatUtil.d(TAG, "预连接设备超时：" + exceedTime, true);
                if (exceedTime >= mConnectTimes * mConnectTimeout) {
                    dismissLoading();
                    showCustomToast(SrcStringManager.SRC_addDevice_add_failure);
                    break;
                }
                return false;
            // A password change timeout clears the pending password and falls through to the two
            // optional info steps, which continue the chain on the UI thread.
            case MODIFY_DEVICE_PASSWORD:
                mSetupInfo.setPasswordNeedToSet("");
                LogcatUtil.d(TAG, "修改设备密码超时：" + exceedTime, true);
            case GET_DEVICE_INFO_V2:
            case GET_TUTK_BOND:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doNextTask();
                    }
                });
                break;
            // If handleError(param) reports the error as handled, only the hook runs and loading
            // closes; otherwise this falls through to the default failure path.
            case ADD_TO_SERVER:
                if (handleError(param)) {
                    handleError();
                    dismissLoading();
                    break;
                }
            default:
                dismissLoading();
                handleDefaultTimeout(param, getSourceString(SrcStringManager.SRC_addDevice_add_failure));
                handleError();
                break;
        }
        return true;
    }

    /**
     * Stores each step's result in mSetupInfo, then starts the next step when bFinish is set.
     * Cases that return early stop the chain without calling doNextTask; every break reaches the
     * bFinish check.
     */
    @Override
    public void onTaskChanged(DeviceSetupTag task, Object param, boolean bFinish) {
        switch (task) {
            case GET_DEVICE_LIST:
                if (param != null) {
                    DeviceListInfo listInfo = (DeviceListInfo) param;
                    // The fetched account list is cached with the current time so getTaskParam can
                    // reuse it for 30 seconds; handleCover then checks whether this device is
                    // already in it.
                    DeviceTempListInfo tempListInfo = mSetupInfo.getDeviceList();
                    if (tempListInfo == null) {
                        tempListInfo = new DeviceTempListInfo();
                    }
                    tempListInfo.setGotTime(System.currentTimeMillis());
                    tempListInfo.setCount(listInfo.getCount());
                    tempListInfo.setList(listInfo.getList());
                    mSetupInfo.setDeviceList(tempListInfo);
                    // A true result halts the chain here: either the already-exists toast was
                    // shown or a delayed runnable will resume it.
                    if (handleCover()) {
                        return;
                    }
                }
                break;
            case GET_PRIVATE_INFO:
                mSetupInfo = (DeviceSetupInfo) param;
                break;
            case DEVICE_CLOUD_PROMOTION:
                if (param instanceof DeviceSetupInfo) {
                    mSetupInfo = (DeviceSetupInfo) param;
                    mCanBuyCloud = !TextUtils.isEmpty(mSetupInfo.getCloudUrl());
                } else {
                    mCanBuyCloud = false;
                }
                break;
            case LINKVISUAL_BIND:
                // An Integer here is a status from the bind step; -39, -38, -36, -34 and -33 each
                // end the chain with a message, and any other value falls through to the bFinish
                // check.
                if (param instanceof Integer) {
                    switch ((int) param) {
                        case -39:
                            dismissLoading();
                            showCustomToast(getSourceString(SrcStringManager.SRC_adddevice_linkvisual_device_exclusively_occupied) + "(1000)");
                            return;
                        case -38:
                            dismissLoading();
                            showNotInBindWindowDialog();

                            return;
                        case -36:
                        case -34:
                        case -33:
                            dismissLoading();
                            showCustomToast(SrcStringManager.SRC_addDevice_add_failure);
                            return;
                    }
                } else if (param instanceof DeviceSetupInfo) {
                    mSetupInfo = (DeviceSetupInfo) param;
                }
                break;
            case THIRD_DEVICE_PARAMS_V2:
                if (param instanceof Integer) {
                    int status = (int) param;
                    // Status -32 or -37 ends the chain only when the QR extra is present and
                    // claims third-party ability; otherwise the chain goes on.
                    if (mSetupInfo.getCodeExtra() != null && (status == -32 || status == -37) &&
                            mSetupInfo.getCodeExtra().hasAbilityThird()) {
                        dismissLoading();
                        showCustomToast(SrcStringManager.SRC_addDevice_add_failure);
                        return;
                    }
                } else if (param instanceof DeviceSetupInfo) {
                    mSetupInfo = (DeviceSetupInfo) param;
                }
                break;
            case ADD_TO_SERVER:
                // Resetting the id to 0 makes getTaskParam skip ADD_TO_SERVER_DONE, which runs
                // only for a nonzero id, one that handleCover found in the account list.
                mSetupInfo.setlDeviceId(0);
                break;
            case REMOVE_SHARE_DEVICE:
                // Clearing the share id and the cached list makes any later GET_DEVICE_LIST fetch
                // afresh and REMOVE_SHARE_DEVICE skip.
                mSetupInfo.setShareId("");
                mSetupInfo.setDeviceList(null);
                break;
            case GET_DEVICE_INFO_V2:
            case GET_APP_ADD_MODE:
            case GET_TUTK_BOND:
                // A null param keeps the current mSetupInfo.
                if (param != null) {
                    mSetupInfo = (DeviceSetupInfo) param;
                }
                break;
            case CONNECT_DEVICE_2:
                LogcatUtil.d(TAG, "预连接设备成功", true);
                break;
        }
        if (bFinish) {
            doNextTask();
        }
    }

    /**
     * Maps a step failure either to continuing or to a message. A String from CHECK_NICK_EXIST is
     * the nickname to use, so it is stored and the chain continues. The password change and the
     * optional info steps also continue past failure. Connect errors and all other failures end
     * the chain.
     */
    @Override
    public void onTaskError(DeviceSetupTag task, Object param) {
        switch (task) {
            case CHECK_NICK_EXIST:
                if (param instanceof String) {
                    mSetupInfo.setDeviceNick((String) param);
                    doNextTask();
                    return;
                } else {
                    handleError(param);
                }
                break;
            // The _OLD variant first drops the password cached for this esee id, then falls
            // through to the shared connect handling; only an Integer error closes loading, and
            // -24 shows the bound prompt with code 1001.
            case CONNECT_DEVICE_2_OLD:
                HabitCache.removeDeleteDevicePasswordOf(mSetupInfo.getEseeId());
            case CONNECT_DEVICE_2:
                LogcatUtil.d(TAG, "预连接设备出错：" + param, true);
                if (param instanceof Integer) {
                    dismissLoading();
                    if ((int) param != -24) {
                        showCustomToast(SrcStringManager.SRC_addDevice_add_failure);
                    } else {
                        handleDeviceBoundPrompt(1001);
                    }
                }
                break;
            case MODIFY_DEVICE_PASSWORD:
                mSetupInfo.setPasswordNeedToSet("");
                LogcatUtil.d(TAG, "修改设备密码出错：" + param, true);
                doNextTask();
                break;
            case GET_APP_ADD_MODE:
            case GET_DEVICE_INFO_V2:
            case GET_TUTK_BOND:
                doNextTask();
                break;
            // When handleError(param) does not handle it, the no-arg hook runs and the toast reads
            // save-failed in edit mode, add-failure otherwise.
            case ADD_TO_SERVER:
                if (!handleError(param)) {
                    handleError();
                    showCustomToast(mEditMode ? SrcStringManager.SRC_setting_save_failed : SrcStringManager.SRC_addDevice_add_failure);
                }
                break;
            default:
                dismissLoading();
                if (!handleError(param)) {
                    handleError();
                    showCustomToast(mEditMode ? SrcStringManager.SRC_setting_save_failed : SrcStringManager.SRC_addDevice_add_failure);
                }
                break;
        }
    }

    /**
     * Entry point for the main chain, also reused by status 3302 after the cached list is cleared.
     * A temporary device in edit mode goes to onTempDeviceEdit. Outside local API mode, a true
     * DeviceTool.isConnectOnIPC goes to onIPCWifiConnected, and no network gives a toast. Only
     * when every check passes does it rewind the manager and run the first step.
     */
    protected final void doFirstTask() {
        if (mEditMode && mSetupInfo.isTemp()) {
            onTempDeviceEdit();
        } else {
            if (!DeviceSetupInfo.isLocalAPI && DeviceTool.isConnectOnIPC(this)) {
                onIPCWifiConnected();
            } else if (!NetworkUtil.isNetworkConnected(this)) {
                showCustomToast(SrcStringManager.SRC_addDevice_network_failure);
            } else {
                // Edit mode and MONOPOLY setups may overwrite an existing entry, so handleCover
                // does not stop them.
                mIsCover = mEditMode || mSetupInfo.getType() == DeviceSetupType.MONOPOLY;
                showLoading(!DisplayUtil.USE_UNION_ENTRANCE);
                mTaskManager.moveToFirst();
                doNextTask();
            }
        }
    }

    /**
     * Completes the chain. It closes loading and shows success unless the promotion page follows.
     * It broadcasts a connect update when the info changed, records a log with result 1 and saves
     * the last-added key. It then opens the promotion route or returns to main after 500 or 1500
     * ms; while unfocused, the navigation waits in mDelayTask for onResume.
     */
    @Override
    protected void onTaskFinish() {
        // Set before anything else so that onLoadingDismiss, which checks it, leaves the manager
        // alone.
        mIsFinish = true;
        dismissLoading();
        if ((!shouldCheckCloudPromotion() || !mCanBuyCloud)) {
            showSuccessToast();
        }

        //设备基本信息已改变，通知刷新设备连接
        if (mSetupInfo != null) {
            if (mSetupInfo.isInfoChanged()) {
                Log.d(TAG, "onTaskFinish: changed connected id = " + mSetupInfo.getConnectId());
                Bundle bundle = new Bundle();
                bundle.putBoolean(KEY_ACTION_UPDATE_DEVICE_ENABLE_GET_LIST, false);
                bundle.putString(KEY_ACTION_UPDATE_DEVICE_CONNECT_KEY, mSetupInfo.getConnectId());
                Intent intent = new Intent(ACTION_UPDATE_DEVICE_CONNECT);
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }

            handleUploadLog(1);
        }

        saveAddDeviceInfo();

        // Private info, device list and QR extra are cleared before mSetupInfo is passed as a
        // Serializable extra.
        if (shouldCheckCloudPromotion() && mCanBuyCloud) {
            //清空设备信息
            mSetupInfo.setPrivateInfo(null);
            mSetupInfo.setDeviceList(null);
            mSetupInfo.setCodeExtra(null);
            if (mFocused) {
                RouterUtil.build("/ModuleDevice/CloudPromotionActivity")
                        .withSerializable(INTENT_SETUP_INFO, mSetupInfo)
                        .navigation(this);
            } else {
                mDelayTask = new DelayTask() {
                    @Override
                    public void doTask() {
                        RouterUtil.build("/ModuleDevice/CloudPromotionActivity")
                                .withSerializable(INTENT_SETUP_INFO, mSetupInfo)
                                .navigation(Add2ServerActivity.this);
                    }
                };
            }
        } else {
            //返回首页
            postTimerRunnable(new Runnable() {
                @Override
                public void run() {
                    int mainPage;

                    // mainPage is assigned in two branches, so it is not effectively final;
                    // copying it into ftype lets the anonymous class capture it.
                    if (mEditMode && !mAddAndEditMode) {
                        mainPage = 9;
                    } else {
                        mainPage = 1;
                    }

                    if (mFocused) {
                        backToMain(mainPage, true, 0);
                    } else {
                        int ftype = mainPage;
                        mDelayTask = new DelayTask() {
                            @Override
                            public void doTask() {
                                backToMain(ftype, true, 0);
                            }
                        };
                    }
                }
            }, DisplayUtil.USE_UNION_ENTRANCE ? 500 : 1500);
        }
    }

    /**
     * Hook; false here, so DEVICE_CLOUD_PROMOTION is skipped and the success toast always shows
     * unless a subclass returns true.
     */
    protected boolean shouldCheckCloudPromotion() {
        return false;
    }

    protected void showSuccessToast() {
        showImageToast(R.mipmap.icon_add_succeed_white,
                mEditMode ? SrcStringManager.SRC_devSetting_edit_success : SrcStringManager.SRC_addDevice_success);
    }

    /**
     * Records an add-device log only for new adds, not edit mode, whose addType is 2, 4, 5 or 9,
     * and only when mSetupInfo exists. result is 1 on success from onTaskFinish, or the status
     * code from handleError(int, BaseInfo), e.g. -14.
     */
    protected void handleUploadLog(int result) {
        boolean needAdd = false;

        if (!mEditMode && (addType == 4 || addType == 2
                || addType == 5 || addType == 9)
        ) {
            needAdd = true;
        }

        if (needAdd && null != mSetupInfo) {
            recordLogAndUpload(result, mSetupInfo, addType);
        }
    }


    /**
     * Fills the restored collector, or a new AddDeviceLog when none is stored, with type, esee id
     * and result, then uploads it. For addType 9 with result 1 no upload is made here; only an
     * info line is logged.
     */
    private void recordLogAndUpload(int result, DeviceSetupInfo deviceSetupInfo, int addType) {

        final String deviceId = deviceSetupInfo.getEseeId();

        deviceSetupInfo.getTutkIdWritten();

        VConInfo vConInfo = deviceSetupInfo.getVconInfo();

        if (vConInfo != null) {
            VConInfo.IPCamClass ipCamClass = vConInfo.getIPCam();
            if (null != ipCamClass) {
                VConInfo.DeviceInfoClass infoClass = ipCamClass.getDeviceInfo();
                if (null != infoClass) {
                    infoClass.getFWVersion();
                }
            }
        }

        AddDeviceLogCollector deviceLog = AddDeviceLogCollector.restore();

        if (deviceLog == null) {
            deviceLog = new AddDeviceLog();
        }

        deviceLog.type(addType);
        deviceLog.deviceId(deviceId);
        deviceLog.result(result);

        if (addType == 9 && result == 1) {
            Log.i("MyTaskDeviceServer", "本地直连添加成功界面点击完成才上传");
        } else {
            deviceLog.upload();
        }
    }

    /**
     * Hook run when an error is not handled by a code-specific branch; empty here.
     */
    protected void handleError() {
    }

    /**
     * Maps server and task status codes to messages or to continuing. -16 continues the chain,
     * 3302 clears the list and restarts from the first step, and 3803 shows the bound prompt with
     * 1000. The other listed codes dismiss loading and show a toast, and unknown codes go to
     * super. It returns whether the code was handled. Every code, handled or not, is passed to
     * handleUploadLog as the result.
     */
    @Override
    protected boolean handleError(int statusText, BaseInfo baseInfo) {
        boolean used = true;
        switch (statusText) {
            case -14: //昵称含有非法字符
                dismissLoading();
                showCustomToast(SrcStringManager.SRC_addDevice_nickname_error);
                break;
            case -15: //昵称长度超过 15 字符
                dismissLoading();
                showCustomToast(SrcStringManager.SRC_devSetting_name_length_not_more_than_15);
                break;
            case -16: //重复昵称
                doNextTask();
                break;
            case 3803:
                dismissLoading();
                handleDeviceBoundPrompt(1000);
                break;
            case 3302: //重新获取设备列表
                mSetupInfo.setDeviceList(null);
                doFirstTask();
                break;
            // 3001 and 3303 first run unbindThirdDeviceIfBound before reporting the id as
            // nonexistent.
            case 3001:
            case 3303:
                unbindThirdDeviceIfBound();
                dismissLoading();
                showCustomToast(SrcStringManager.SRC_cloud_id_inexistence);
                break;
            case 604:
                dismissLoading();
                showCustomToast(SrcStringManager.SRC_addDevice_add_failure);
                break;
            // -9999 and -9998 come from genTaskErrorCode's mapping of IOException text.
            case -9999:
                dismissLoading();
                showToast("db error");
                break;
            case -9998:
                dismissLoading();
                showCustomToast(SrcStringManager.SRC_addDevice_network_failure);
                break;
            default:
                used = super.handleError(statusText, baseInfo);
                break;
        }
        handleUploadLog(statusText);
        return used;
    }

    /**
     * Picks between the _nvr and plain already-bound messages and appends the code in parentheses.
     * The QR extra's device type decides first, with 50, 51, 55 or 56 giving _nvr. Without it the
     * serial prefix decides, and without a serial more than one channel gives _nvr. Example: no
     * extra, null serial, 4 channels and code 1001 give the _nvr text followed by (1001).
     */
    protected void handleDeviceBoundPrompt(int statusCode) {
        if (mSetupInfo.getCodeExtra() != null) {
            int type = mSetupInfo.getCodeExtra().getDeviceType();
            if (type == 50 || type == 51 || type == 55 || type == 56) {
                showCustomToast(getSourceString(SrcStringManager.SRC_adddevice_Has_been_bound_nvr) + "(" + statusCode + ")");
            } else {
                showCustomToast(getSourceString(SrcStringManager.SRC_adddevice_Has_been_bound) + "(" + statusCode + ")");
            }
        } else {
            String serialId = mSetupInfo.getSerialId();
            if (serialId != null) {
                if (serialId.startsWith("JAD") || serialId.startsWith("JAN")
                        || serialId.startsWith("JAT") || serialId.startsWith("JAG")
                        || serialId.startsWith("JAR")) {
                    showCustomToast(getSourceString(SrcStringManager.SRC_adddevice_Has_been_bound_nvr) + "(" + statusCode + ")");
                } else {
                    showCustomToast(getSourceString(SrcStringManager.SRC_adddevice_Has_been_bound) + "(" + statusCode + ")");
                }
            } else if (mSetupInfo.getChannelCount() > 1) {
                showCustomToast(getSourceString(SrcStringManager.SRC_adddevice_Has_been_bound_nvr) + "(" + statusCode + ")");
            } else {
                showCustomToast(getSourceString(SrcStringManager.SRC_adddevice_Has_been_bound) + "(" + statusCode + ")");
            }

        }
    }

    /**
     * Hook for edit mode on a temporary device, called by doFirstTask instead of running the
     * chain; empty here.
     */
    protected void onTempDeviceEdit() {
    }

    /**
     * Looks this device up in the cached account list and returns true when the chain must halt. A
     * negative id is a share entry, stored as its absolute value in the share id (-123 becomes
     * "123"); a positive id becomes the device id; 0 means not found and returns false. Until
     * covering is allowed, mShowCover picks between a toast with the id reset and resuming one
     * second later with mIsCover set. Needs a non-null device list.
     */
    private boolean handleCover() {
        long deviceId = DeviceHelper.getDeviceIDByEseeID(mSetupInfo.getDeviceList().getList(), mSetupInfo.getEseeId());
        if ((deviceId < 0) || (deviceId > 0)) {
            if (deviceId < 0) {
                mSetupInfo.setShareId("" + Math.abs(deviceId));
            } else {
                mSetupInfo.setlDeviceId(deviceId);
            }
            if (!mIsCover) {
                if (mShowCover) {
                    dismissLoading();
                    showCustomToast(SrcStringManager.SRC_addDevice_already_exists);
                    mSetupInfo.setlDeviceId(0);
                } else if (mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIsCover = true;
                            doNextTask();
                        }
                    }, 1000);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the cover confirmation dialog once and reuses it. Confirm allows covering and
     * continues the chain with loading shown; cancel resets the device id to 0 without continuing.
     */
    private void showRepeatDialog() {
        if (mRepeatDialog == null) {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == com.dalvafen.device.dialog.AlertDialog.POSITIVE_ID) {
                        mIsCover = true;
                        showLoading();
                        doNextTask();
                    } else {
                        mSetupInfo.setlDeviceId(0);
                    }
                }
            };
            mRepeatDialog = new com.dalvafen.device.dialog.AlertDialog(this);
            mRepeatDialog.show();
            mRepeatDialog.setTitle(SrcStringManager.SRC_addDevice_existing_list);
            mRepeatDialog.setContent(SrcStringManager.SRC_addDevice_cover_tips);
            mRepeatDialog.setNegativeButton(SrcStringManager.SRC_cancel,
                    getResources().getColor(R.color.common_utils_black_20_transparent), clickListener);
            mRepeatDialog.setPositiveButton(SrcStringManager.SRC_addDevice_cover,
                    getResources().getColor(R.color.src_c1), clickListener);
        }
        if (!mRepeatDialog.isShowing()) {
            mRepeatDialog.show();
        }
    }

    /**
     * Single-button notice for LINKVISUAL_BIND status -38, built once with the cancel button
     * hidden; confirm only dismisses it, and the chain stays stopped.
     */
    private void showNotInBindWindowDialog() {
        if (mNotInBindWindowDialog == null) {
            mNotInBindWindowDialog = new AlertDialog(Add2ServerActivity.this);
            mNotInBindWindowDialog.show();
            mNotInBindWindowDialog.cancelBtn.setVisibility(View.GONE);
            mNotInBindWindowDialog.confirmBtn.setTextColor(getResources().getColor(R.color.src_c1));
            mNotInBindWindowDialog.contentTv.setText(SrcStringManager.SRC_adddevice_linkvisual_device);
            mNotInBindWindowDialog.confirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);
            mNotInBindWindowDialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNotInBindWindowDialog.dismiss();
                }
            });
        }
        if (!mNotInBindWindowDialog.isShowing()) {
            mNotInBindWindowDialog.show();
        }
    }

    /**
     * Default reaction when doFirstTask finds DeviceTool.isConnectOnIPC true: a toast, with the
     * chain not started.
     */
    protected void onIPCWifiConnected() {
        showCustomToast(SrcStringManager.SRC_myDevice_networkAlert);
    }

    /**
     * Prepares each main-chain step through TaskExecParam: objects holds the step's arguments,
     * skip passes over the step and bbreak halts the chain. Steps absent from the switch leave
     * param unchanged.
     */
    @Override
    protected void getTaskParam(DeviceSetupTag task, TaskExecParam param) {
        switch (task) {
            case CHECK_NICK_EXIST:
                param.objects = new Object[]{mSetupInfo};
                break;
            case GET_DEVICE_LIST:
                DeviceTempListInfo listInfo = mSetupInfo.getDeviceList();
                // A cached list younger than 30000 ms is reused. Fetched at t and asked again at t
                // + 20000, it is reused and handleCover chooses between halting and skipping; at t
                // + 31000 it is fetched again.
                if (listInfo == null || (System.currentTimeMillis() - listInfo.getGotTime()) > 30000) {
                    param.objects = new Object[]{mAccessToken};
                } else {
                    if (handleCover()) {
                        param.bbreak = true;
                    } else {
                        LogcatUtil.d(TAG, "doTask: 设备列表已获取，跳过" + task, true);
                        param.skip = true;
                    }
                }
                break;
            case GET_PRIVATE_INFO:
                if (mSetupInfo.getPrivateInfo() == null) {
                    param.objects = new Object[]{mAccessToken, mSetupInfo};
                } else {
                    param.skip = true;
                }
                break;
            case GET_TUTK_BOND:
                // Only in local API mode, with getTutkId() null and an esee id shorter than 20
                // characters, is the bond info fetched; otherwise the step is skipped.
                if (DeviceSetupInfo.isLocalAPI && mSetupInfo.getTutkId() == null && mSetupInfo.getEseeId().length() < 20) {
                    LogcatUtil.d(TAG, "doTask: 本地模式，获取tutk绑定信息" + task, true);
                    param.objects = new Object[]{mSetupInfo};
                } else {
                    param.skip = true;
                }
                break;
            case GET_DEVICE_INFO_V2:
                // The local-mode fetch needs local API, an esee id under 20 characters, exactly 4
                // channels and no serial id. Outside that case, share mode skips the step, and
                // otherwise it runs.
                if (DeviceSetupInfo.isLocalAPI && mSetupInfo.getEseeId().length() < 20
                        && mSetupInfo.getChannelCount() == 4 && mSetupInfo.getSerialId() == null) {
                    LogcatUtil.d(TAG, "doTask: 本地模式，需要获取设备信息" + task, true);
                    param.objects = new Object[]{mSetupInfo};
                } else if (HabitCache.useShareModeWhenAddDev()) {
                    param.skip = true;
                } else {
                    LogcatUtil.d(TAG, "doTask: 抢占添加模式，需要获取设备信息" + task, true);
                    param.objects = new Object[]{mSetupInfo};
                }
                break;
            case GET_APP_ADD_MODE:
                if (DeviceSetupInfo.isLocalAPI) {
                    param.skip = true;
                } else {
                    param.objects = new Object[]{mAccessToken, mSetupInfo};
                }
                break;
            case MODIFY_DEVICE_PASSWORD:
                // Read as (edit without add-and-edit) or (no reset needed); either one skips the
                // step.
                if (mEditMode && !mAddAndEditMode || !mSetupInfo.shouldResetPassword()) {
                    param.skip = true;
                } else {
                    String pwd = mSetupInfo.getPasswordNeedToSet();
                    // With no password yet, the chain halts and the dialog collects one. Its
                    // callback stores it, clears bbreak and re-runs this step, which then reaches
                    // the branch below. Returning here leaves objects unset.
                    if (TextUtils.isEmpty(pwd)) {
                        param.bbreak = true;
                        if (mInputDevicePsdDialog == null) {
                            mInputDevicePsdDialog = new InputDevicePasswordDialog(Add2ServerActivity.this, devicePassword -> {
                                mSetupInfo.setPasswordNeedToSet(devicePassword);
                                param.bbreak = false;
                                doTask(task);
                            });

                        }
                        if (!mInputDevicePsdDialog.isShowing()) {
                            mInputDevicePsdDialog.show();
                        }
                        return;
                    }
                    LogcatUtil.d(TAG, "修改设备密码：" + task, true);
                    mSetupInfo.setPasswordNeedToSet(pwd);
                    param.objects = new Object[]{mSetupInfo};
                }
                break;
            case CONNECT_DEVICE_2:
            case CONNECT_DEVICE_2_OLD:
                // Skip checks run in order: third-party params present, already pre-connected,
                // local API, edit-only or a 4G add in share mode, then a non-common esee id. Only
                // a common esee id runs the connect, with the info, two true flags and
                // mConnectTimes.
                if (mSetupInfo.hasThirdDeviceInfo() && mSetupInfo.getThirdDeviceInfo().getThirdParam() != null) {
                    LogcatUtil.d(TAG, "第三方设备，跳过 " + task, true);
                    param.skip = true;
                } else if (mSetupInfo.getConnectHelper().isPreConnected()) {
                    LogcatUtil.d(TAG, "设备已预连接成功，跳过 " + task, true);
                    param.skip = true;
                } else if (DeviceSetupInfo.isLocalAPI || mEditMode && !mAddAndEditMode || (JAODMManager.mJAODMManager.getJaAddDeviceKinds().isIs4GDeviceAdd() && HabitCache.useShareModeWhenAddDev())) {
                    LogcatUtil.d(TAG, "本地模式或编辑设备或共享模式，跳过  " + task, true);
                    param.skip = true;
                } else if (DeviceTool.isCommonEseeId(mSetupInfo.getEseeId())) {
                    // The _OLD variant first restores a password cached for this esee id, if any;
                    // onTaskError drops that cache when the step fails.
                    if (DeviceSetupTag.CONNECT_DEVICE_2_OLD == task) {
                        String code = HabitCache.getDeleteDevicePasswordOf(mSetupInfo.getEseeId());
                        if (!TextUtils.isEmpty(code)) {
                            mSetupInfo.setDevicePassword(code);
                        }
                    }
                    param.objects = new Object[]{mSetupInfo, true, true, mConnectTimes};
                } else {
                    LogcatUtil.d(TAG, "不是通用的ESEE_ID格式，可能是TUTK_ID，跳过  " + task, true);
                    param.skip = true;
                }
                break;
            case THIRD_DEVICE_PARAMS_V2:
                // Third-party params are requested only for new adds outside local API mode, when
                // the QR extra does not rule the ability out and none have been fetched yet.
                if (DeviceSetupInfo.isLocalAPI || mEditMode) {
                    param.skip = true;
                } else if (mSetupInfo.getCodeExtra() != null && !mSetupInfo.getCodeExtra().hasAbilityThird()) {
                    param.skip = true;
                    LogcatUtil.d(TAG, "拓展二维码明确不支持三方平台，跳过 " + task, true);
                } else if (mSetupInfo.hasThirdDeviceInfo() && mSetupInfo.getThirdDeviceInfo().getThirdParam() != null) {
                    param.skip = true;
                    LogcatUtil.d(TAG, "已请求过三方参数，跳过 " + task + " --> " + mSetupInfo.getThirdDeviceInfo(), true);
                } else {
                    param.objects = new Object[]{mSetupInfo};
                }
                break;
            case LINKVISUAL_BIND:
                if (DeviceSetupInfo.isLocalAPI || mEditMode) {
                    param.skip = true;
                } else {
                    // The four checks accumulate into skip, and each runs only while skip is still
                    // false; the bind runs only with third-party params, no LinkVisual denial in
                    // the QR extra, third channel "2" and bind not equal to 1.
                    boolean skip = false;
                    if (!mSetupInfo.hasThirdDeviceInfo() || mSetupInfo.getThirdDeviceInfo().getThirdParam() == null) {
                        skip = true;
                        LogcatUtil.d(TAG, "非三方平台设备，跳过 " + task);
                    }

                    if (!skip && mSetupInfo.getCodeExtra() != null && !mSetupInfo.getCodeExtra().hasAbilityLinkvisual()) {
                        skip = true;
                        LogcatUtil.d(TAG, "已明确不支持LinkVisual，跳过 " + task);
                    }

                    if (!skip && mSetupInfo.hasThirdDeviceInfo() && !"2".equals(mSetupInfo.getThirdDeviceInfo().getThirdChannel())) {
                        skip = true;
                        LogcatUtil.d(TAG, "非LinkVisual设备[" + mSetupInfo.getThirdDeviceInfo().getThirdChannel() + "]，跳过 " + task);
                    }

                    if (!skip && mSetupInfo.hasThirdDeviceInfo() && mSetupInfo.getThirdDeviceInfo().getBind() == 1) {
                        skip = true;
                        LogcatUtil.d(TAG, "设备已绑定完成，跳过", true);
                    }

                    if (skip) {
                        param.skip = true;
                    } else {
                        param.objects = new Object[]{mSetupInfo, true};
                    }
                }
                break;
            case ADD_TO_SERVER:
                // A nonzero device id, set by handleCover when the device was found, or a MONOPOLY
                // type means no add call is made.
                if (mSetupInfo.getlDeviceId() != 0 || mSetupInfo.getType() == DeviceSetupType.MONOPOLY) {
                    LogcatUtil.d(TAG, "doTask: 设备已存在于服务器，跳过" + task, true);
                    param.skip = true;
                } else {
                    param.objects = new Object[]{mAccessToken, mSetupInfo};
                }
                break;
            case REMOVE_SHARE_DEVICE:
                if (!TextUtils.isEmpty(mSetupInfo.getShareId())) {
                    param.objects = new Object[]{mAccessToken, mSetupInfo};
                } else {
                    LogcatUtil.d(TAG, "doTask: 不存在分享设备，跳过" + task, true);
                    param.skip = true;
                }
                break;
            case ADD_TO_SERVER_DONE:
                // Runs only while the device id is still nonzero, which happens when ADD_TO_SERVER
                // was skipped for a found entry; a completed add resets the id to 0 in
                // onTaskChanged.
                if (mSetupInfo.getlDeviceId() == 0) {
                    LogcatUtil.d(TAG, "doTask: 已经执行添加服务器，跳过" + task, true);
                    param.skip = true;
                } else {
                    param.objects = new Object[]{mAccessToken, mSetupInfo};
                }
                break;
            case DEVICE_CLOUD_PROMOTION:
                if (shouldCheckCloudPromotion()) {
                    param.objects = new Object[]{mSetupInfo};
                } else {
                    param.skip = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns early unless mSetupInfo has third-party info whose channel is "2" and whose third
     * device id is non-empty.
     */
    protected final void unbindThirdDeviceIfBound() {
        if (mSetupInfo == null
                || !mSetupInfo.hasThirdDeviceInfo()
                || !"2".equals(mSetupInfo.getThirdDeviceInfo().getThirdChannel())) {
            return;
        }

        if (TextUtils.isEmpty(mSetupInfo.getThirdDeviceInfo().getThirdDeviceId())) {
            return;
        }

        mSetupInfo.getThirdDeviceInfo().getBind();
    }

    /**
     * Hook called when the GEN_NICK chain yields a nickname, with the original setupInfo's esee
     * id; empty here.
     */
    protected void onDefaultNickSet(String eseeId, String nick) {
    }

    /**
     * Returns at once for an empty id; otherwise it sends the update through the device controller
     * with false as the flag, and the result callback has an empty body.
     */
    private void updateThirdBindStatus(String deivceId) {
        if (TextUtils.isEmpty(deivceId)) {
            return;
        }
        OpenAPIManager.getInstance().getDeviceController().updateThirdBindStatus(deivceId, false, DeviceThirdParamInfo.class, new JAResultListener<Integer, DeviceThirdParamInfo>() {
            @Override
            public void onResultBack(Integer resultCode, DeviceThirdParamInfo resultInfo, IOException e) {
            }
        });
    }

    /**
     * Turns an error object into a status for handleError(int, BaseInfo). A String becomes -16,
     * which continues the chain. An IOException whose text mentions SQLiteConstraintException
     * becomes -9999, and one mentioning UnknownHostException becomes -9998; any other IOException
     * sets no code. Other objects go to super, and null does nothing.
     */
    @Override
    protected void genTaskErrorCode(Object errorObj, TaskErrorParam errorParam) {
        if (errorObj != null) {
            if (errorObj instanceof String) {
                errorParam.setCode(-16);
            } else if (errorObj instanceof IOException) {
                IOException e = (IOException) errorObj;
                String msg = e.toString();
                if (msg.contains("SQLiteConstraintException")) {
                    errorParam.setCode(-9999);
                } else if (msg.contains("UnknownHostException")) {
                    errorParam.setCode(-9998);
                }
            } else {
                super.genTaskErrorCode(errorObj, errorParam);
            }
        }
    }

    /**
     * Writes a temporary key, "LAST_ID_ADD#" plus the esee id, with a null value into the
     * "setting" preferences; esee id 123456 gives LAST_ID_ADD#123456. Nothing is written without
     * mSetupInfo.
     */
    protected final void saveAddDeviceInfo() {
        if (mSetupInfo == null) {
            return;
        }

        SettingSharePreferencesManager settingUnhelper = new SettingSharePreferencesManager(this
                , "setting");

        settingUnhelper.addTempKey("LAST_ID_ADD#" + mSetupInfo.getEseeId(), null);
    }

    protected int showContentTipId() {
        return 0;
    }

    /**
     * The toast helpers chain from resource id to string to gravity 0, ending in showToast with 0
     * as its middle argument.
     */
    protected void showCustomToast(int srcId) {
        showCustomToast(getSourceString(srcId));
    }


    protected void showCustomToast(String tips) {
        showCustomToast(tips, 0);
    }

    protected void showCustomToast(String tips, int gravity) {
        showToast(tips, 0, gravity);
    }

    /**
     * One deferred action, stored in mDelayTask and run by onResume.
     */
    public interface DelayTask {
        void doTask();
    }
}
