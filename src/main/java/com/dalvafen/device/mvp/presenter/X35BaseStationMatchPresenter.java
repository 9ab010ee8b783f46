/*
 * Pairs a base station and adds it to the account. addDevice stores the activity, builds a
 * DeviceTaskManager and runs a connect task. When that task reports a change, doFirstTask walks
 * the manager's task list through doNextTask and doTask, and getTaskParam decides for each tag
 * whether to skip it or what arguments to pass. The callbacks onTaskChanged, onTaskError and
 * onTaskTimeout write results into the shared mSetupInfo and either continue the chain or end it
 * with a prompt list sent to the view's addResult. When the list is exhausted, the device list is
 * refreshed and success is reported only if the device appears in it. setArgument must supply
 * mSetupInfo before addDevice is called.
 */
package com.dalvafen.device.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.device.mvp.contact.X35BaseStationMatchContact;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.task.DeviceTaskManager;
import com.dalvafen.device.task.TaskErrorParam;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.task.dev.TaskConnectDevice;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.cache.AddBaseStationCache;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.AddDeviceGuideInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.utils.IOExceptionUtil;
import com.dalvafen.modulelist.listener.OnListChangedListener;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.mvpbase.BasePresenter;

import java.io.IOException;
import java.util.ArrayList;

import static com.bravora.modulesrc.SrcStringManager.*;

/**
 * 功能:X35配对基站Presenter
 */
public class X35BaseStationMatchPresenter extends BasePresenter<X35BaseStationMatchContact.IView> implements X35BaseStationMatchContact.Presenter, OnTaskChangedListener {

    private static final String TAG = "X35BaseStationMatchPresenter";

    /**
     * Activity passed to addDevice. It is used to build the task manager and connect task and to
     * post final results to the UI thread; it is cleared on detach so a late refresh callback
     * returns early.
     */
    private Activity mTarget;
    /**
     * Shared setup state read by getTaskParam and rewritten by task results. Most methods
     * dereference it without a null check and rely on addDevice refusing to start when it is null.
     */
    private DeviceSetupInfo mSetupInfo;

    /**
     * Set after the final list refresh when the device is found; getExtraBundle exposes its UID
     * under "uid_key".
     */
    private DeviceWrapper mWrapper;

    /**
     * Created lazily on the first connectDev call and reused for every retry, including password
     * retries.
     */
    private BaseTask mConnectTask;
    /**
     * Created by initTask and discarded by clearTask. While it is null, doFirstTask and doNextTask
     * return at once, which is how the chain is stopped.
     */
    private DeviceTaskManager mTaskManager;
    @Override
    protected void init() {

    }

    /**
     * Releases the connect task and drops the activity, then stops and clears the manager so no
     * further task callback can advance the chain after the view is gone.
     */
    @Override
    public void onDetach() {
        if (mConnectTask != null){
            mConnectTask.release();
            mConnectTask = null;
        }

        mTarget = null;
        super.onDetach();
        clearTask();
    }

    /**
     * 接口说明:添加任务超时
     * 入参:
     * @param tag 注册任务标签
     * @param object 任务入参
     * @param timeout 超时时长
     * 出参:
     * @return 已处理返回true
     */
    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object object, long timeout) {
        // True means the presenter consumed the timeout. Only GET_APP_ADD_MODE returns false,
        // leaving that timeout to the manager.
        boolean handle = true;
        switch (tag) {
            case GET_APP_ADD_MODE: // 获取添加配置跳过
            {
                handle = false;
            }
            break;
            case ADD_TO_SERVER: {
                // When handleApiError recognises the code, the case breaks. Otherwise control
                // deliberately falls through to default so the generic timeout prompt is still
                // shown.
                if (handleApiError(object)) { // 处理接口中内部错误
                    break;
                }
            }
            default: {
                handleDefaultTimeout(object);
            }
        }

        return handle;
    }

    /**
     * 接口说明:任务结果变化
     * 入参:
     * @param tag 任务标签
     * @param object 任务返回的结果
     * @param finished 是否执行结束
     */
    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object object, boolean finished) {
        // Stores each task's result in mSetupInfo; the getTaskParam conditions read these values
        // when later tags are reached.
        switch (tag) {
            case GET_APP_ADD_MODE:
            case GET_PRIVATE_INFO:
            case THIRD_DEVICE_PARAMS_V2: {
                // The value is replaced only when the result really is a DeviceSetupInfo; any
                // other result leaves the current info in place.
                if (object instanceof DeviceSetupInfo) {
                    mSetupInfo = (DeviceSetupInfo) object;
                }
            }
            break;
            case ADD_TO_SERVER: {
                // Resets the id to 0 after the add succeeds. getTaskParam ordinal 32 runs only
                // while the id is 0 and ordinal 33 only while it is non-zero, so both are skipped
                // after this point.
                mSetupInfo.setlDeviceId(0);
            }
            break;
            case GET_DEVICE_LIST: {
                // Caches the fetched list with the current time as its timestamp; getTaskParam
                // ordinal 26 skips refetching while this cache is under 30 seconds old.
                if (object != null) {
                    DeviceListInfo listInfo = (DeviceListInfo) object;
                    DeviceTempListInfo tempInfo = mSetupInfo.getDeviceList();
                    if (tempInfo == null) {
                        tempInfo = new DeviceTempListInfo();
                    }
                    tempInfo.setGotTime(System.currentTimeMillis());
                    tempInfo.setCount(listInfo.getCount());
                    tempInfo.setList(listInfo.getList());
                    mSetupInfo.setDeviceList(tempInfo);
                }
            }
            break;
            case REMOVE_SHARE_DEVICE: {
                // An empty shareId makes ordinal 31 skip, and a null list forces ordinal 26 to
                // fetch again.
                mSetupInfo.setShareId("");
                mSetupInfo.setDeviceList(null);
            }
            break;
            case LINKVISUAL_BIND: {
                if (object instanceof Integer) {
                    // Codes -39, -38, -36, -34 and -33 end the chain with a pairing-failure prompt
                    // and return before the finished check. Any other integer falls through to
                    // that check.
                    switch((int) object) {
                        case -39:{
                            if (getView() != null && getContext() != null) {
                                ArrayList<String> promptList = new ArrayList<>();
                                promptList.add(getContext().getString(SRC_Addevice_basestation_pairing_fail));
                                promptList.add(getContext().getString(SRC_adddevice_linkvisual_device_exclusively_occupied));
                                getView().addResult(false, promptList);
                            }
                            return;
                        }
                        case -38:{
                            if (getView() != null && getContext() != null) {
                                ArrayList<String> promptList = new ArrayList<>();
                                promptList.add(getContext().getString(SRC_Addevice_basestation_pairing_fail));
                                promptList.add(getContext().getString(SRC_adddevice_linkvisual_device));
                                getView().addResult(false, promptList);
                            }
                            return;
                        }
                        case -36:
                        case -34:
                        case -33:{
                            if (getView() != null && getContext() != null) {
                                ArrayList<String> promptList = new ArrayList<>();
                                promptList.add(getContext().getString(SRC_Addevice_basestation_pairing_fail));
                                promptList.add(getContext().getString(SRC_Addevice_check_phone_network));
                                getView().addResult(false, promptList);
                            }
                            return;
                        }
                    }
                } else if (object instanceof DeviceSetupInfo){
                    mSetupInfo = (DeviceSetupInfo) object;
                }
            }
            break;
            default:
        }

        // Only a finished task advances the chain; intermediate updates just refresh mSetupInfo
        // and wait for the next callback.
        if (finished) {
            doNextTask();
        }
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object object) {
        // Only GET_APP_ADD_MODE and CHECK_NICK_EXIST continue the chain. Every other tag continues
        // only if handleApiError chooses to do so.
        ArrayList<String> promptList;
        switch (tag) {
            case GET_APP_ADD_MODE: // 获取配置出错跳过
            {
                doNextTask();
            }
            break;
            case CHECK_NICK_EXIST: {
                if (object instanceof String) {
                    // A String payload from the nickname check becomes the device nick; the chain
                    // then continues whether or not a payload was present.
                    mSetupInfo.setDeviceNick((String) object);
                }
                doNextTask();
            }
            break;
            default: {
                // handleApiError may itself continue or restart the chain. The generic network
                // prompt appears only when it does not recognise the error.
                if (!handleApiError(object)) {
                    if (getView() != null && getContext() != null) {
                        promptList = new ArrayList<>();
                        promptList.add(getContext().getString(SRC_Addevice_basestation_pairing_fail));
                        promptList.add(getContext().getString(SRC_Addevice_check_phone_network));
                        getView().addResult(false, promptList);
                    }
                }
            }
        }
    }

    /**
     * 功能描述:初始化任务管理
     */
    private void initTask() {
        // The manager is built once, with this presenter as its callback, but its type is set to
        // ID on every call.
        if (mTaskManager == null) {
            mTaskManager = new DeviceTaskManager(mTarget);
            mTaskManager.setCallback(this);
        }
        mTaskManager.setType(DeviceSetupType.ID);
    }

    /**
     * 功能描述:清理任务管理
     */
    private void clearTask() {
        if (mTaskManager != null) {
            // stopTask is called before clearTask so a running task is halted before the list is
            // emptied.
            mTaskManager.stopTask();
            mTaskManager.clearTask();
            mTaskManager = null;
        }
    }

    /**
     * 功能描述:执行第一个任务
     */
    private void doFirstTask() {
        if (mTaskManager == null) {
            return;
        }
        // Outside local-API mode, if DeviceTool.isConnectOnIPC reports true, the chain is never
        // started and the network failure prompt is shown instead.
        if (!DeviceSetupInfo.isLocalAPI) {
            if (DeviceTool.isConnectOnIPC(getContext())) {
                if (getView() != null) {
                    ArrayList<String> promptList = new ArrayList<>();
                    promptList.add(getContext().getString(SRC_Addevice_basestation_pairing_fail));
                    promptList.add(getContext().getString(SRC_Addevice_check_phone_network));
                    getView().addResult(false, promptList);
                }
                return;
            }
        }

        // Rewinds the task list before running it. The method is reached both after the connect
        // task reports success and after error 3302 asks for a full restart.
        mTaskManager.moveToFirst();
        doNextTask();
    }

    /**
     * 功能描述:执行下一个任务
     */
    private boolean doNextTask() {
        if (mTaskManager == null) {
            return false;
        }
        // A null tag means every task has been consumed, so the final list refresh runs.
        DeviceSetupTag tag = mTaskManager.nextTask();
        if (tag == null) {
            LogcatUtil.d(TAG, "doNextTask: 所有任务执行完毕", true);
            onTaskFinish();
        } else {
            // -1 means the manager could not start the task and the method returns false. 1
            // recurses into the next task, so every skipped or asynchronous task adds a stack
            // frame. 0 waits for a callback to resume the chain.
            switch (doTask(tag)) {
                case -1:
                    return false;
                case 1:
                    doNextTask();
                default:
            }
        }
        return true;
    }

    /**
     * 功能描述:执行任务
     * 参数描述:
     * @param tag 任务标签
     * 返回信息:
     * 0:等待任务结果
     * -1:任务执行错误
     * 1:继续执行下一个任务
     */
    private int doTask(DeviceSetupTag tag) {
        // Example: a tag whose getTaskParam sets skip calls skipTask and yields 1. A non-sync task
        // that starts also yields 1, a sync task yields 0 until its callback, and a start failure
        // yields -1.
        TaskExecParam param = new TaskExecParam();
        getTaskParam(tag, param);
        if (param.skip) {
            mTaskManager.skipTask();
            return 1;
        }
        if (param.bbreak) {
            return 0;
        }

        if (mTaskManager.doTask(tag, param.delayTime, param.objects)) {
            if (!param.sync) {
                return 1;
            }
        } else {
            return -1;
        }

        return 0;
    }

    /**
     * 功能描述:任务执行完成
     */
    private void onTaskFinish() {
        // The manager is cleared first so no more task callbacks arrive while the refresh is
        // pending.
        clearTask();

        // 添加设备成功，刷新设备列表，以更新UI
        DeviceListManager.getDefault().refresh(1, new OnListChangedListener() {

            /**
             * 接口说明:刷新完毕
             * 入参:
             * @param resultCode 结果代码
             */
            @Override
            public void onRefreshCompleted(int resultCode,boolean isShareDevice) {
                // The refresh may complete after detach; in that case nothing is reported.
                if (mTarget == null || getView() == null) {
                    return;
                }

                // Success is reported only when the refreshed list contains a device with this
                // eseeId; if it is not found, a failure result is reported.
                mWrapper = DeviceListManager.getDefault().findDevice(mSetupInfo.getEseeId());

                if (mWrapper != null) {
                    // The result is posted to the UI thread, and the view is checked again inside
                    // because it can detach before the runnable runs.
                    mTarget.runOnUiThread(() -> {
                        if (getView() != null) {
                            getView().addResult(true, null);
                        }
                    });
                } else {
                    mTarget.runOnUiThread(() -> {
                        if (getView() != null && getContext() != null) {
                            ArrayList<String> promptList = new ArrayList<>();
                            promptList.add(getContext().getString(SRC_Addevice_basestation_pairing_fail));
                            promptList.add(getContext().getString(SRC_Addevice_check_phone_network));
                            getView().addResult(false, promptList);
                        }
                    });
                }
            }

            @Override
            public void onCommandResult(int i) {
            }

            @Override
            public void onDeviceAdded(DeviceWrapper wrapper) {
            }

            @Override
            public void onDeviceRemoved(DeviceWrapper wrapper) {
            }

            @Override
            public void onDeviceInfoChanged(DeviceWrapper wrapper) {
            }

            @Override
            public void onCameraCountChanged(DeviceWrapper wrapper, int i, int i1) {
            }

        });
    }


    /**
     * 功能描述:获取任务参数
     * 参数描述:
     * @param tag 任务标签
     */
    private void getTaskParam(DeviceSetupTag tag, TaskExecParam param) {
        // 按任务标签的序号分支
        switch (tag.ordinal()) {
            // Cases are keyed by the tag's ordinal. Each listed case either sets skip and returns
            // or fills objects, usually the access token with mSetupInfo; ordinals not listed
            // leave param at its defaults.
            case 17: {
                if (DeviceSetupInfo.isLocalAPI) {
                    param.skip = true;
                    return;
                }
                param.objects = new Object[]{UserCache.getInstance().getAccessToken(),
                        mSetupInfo};
            }
            break;
            case 26: {
                DeviceTempListInfo tempInfo = mSetupInfo.getDeviceList();
                if (tempInfo != null) {
                    // Example: a list fetched 20 s ago gives a difference of 20000 <= 30000, so
                    // the fetch is skipped; at 31 s it is fetched again with a fresh token.
                    if (System.currentTimeMillis() - tempInfo.getGotTime() <= 30 * 1000) {
                        LogcatUtil.d(TAG, "doTask: 设备列表已获取，跳过" + tag, true);
                        param.skip = true;
                        return;
                    }
                }
                param.objects = new Object[]{UserCache.getInstance().getAccessToken()};
            }
            break;
            case 31: {
                // With no share id recorded there is nothing to remove, so the tag is skipped.
                if (TextUtils.isEmpty(mSetupInfo.getShareId())) {
                    LogcatUtil.d(TAG, "doTask: 不存在分享设备，跳过" + tag, true);
                    param.skip = true;
                    return;
                }
                param.objects = new Object[]{UserCache.getInstance().getAccessToken(),
                        mSetupInfo};
            }
            break;
            case 39: {
                // Private info is requested only when none is stored yet; a result already stored
                // by onTaskChanged makes this tag a skip.
                if (mSetupInfo.getPrivateInfo() == null) {
                    param.objects = new Object[]{UserCache.getInstance().getAccessToken(),
                            mSetupInfo};
                } else {
                    param.skip = true;
                    return;
                }
            }
            break;
            case 43: {
                // Three separate conditions skip this tag: local-API mode, extra QR data that
                // lacks third-party ability, and third-party params that are already present.
                if (DeviceSetupInfo.isLocalAPI) {
                    param.skip = true;
                    return;
                }

                // 拓展的二维码，明确的不支持三方平台
                if (mSetupInfo.getCodeExtra() != null && !mSetupInfo.getCodeExtra().hasAbilityThird()) {
                    param.skip = true;
                    LogcatUtil.d(TAG, "拓展二维码明确不支持三方平台，跳过 " + tag, true);
                    return;
                }

                if (mSetupInfo.hasThirdDeviceInfo() && mSetupInfo.getThirdDeviceInfo().getThirdParam() != null) {
                    param.skip = true;
                    LogcatUtil.d(TAG, "已请求过三方参数，跳过 " + tag + " --> "
                            + mSetupInfo.getThirdDeviceInfo(), true);
                    return;
                }
                param.objects = new Object[]{mSetupInfo};
            }
            break;
            case 41: {
                if (DeviceSetupInfo.isLocalAPI) {
                    param.skip = true;
                    return;
                }

                // The local flag gathers four skip reasons and is turned into param.skip at the
                // end, so this tag is skipped rather than left waiting.
                boolean bbreak = false;
                if (!mSetupInfo.hasThirdDeviceInfo() || mSetupInfo.getThirdDeviceInfo().getThirdParam() == null) {
                    bbreak = true;
                    LogcatUtil.d(TAG, "非三方平台设备，跳过 " + tag);
                }

                // 已明确不支持LinkVisual的跳过
                if (!bbreak && mSetupInfo.getCodeExtra() != null && !mSetupInfo.getCodeExtra().hasAbilityLinkvisual()) {
                    bbreak = true;
                    LogcatUtil.d(TAG, "已明确不支持LinkVisual，跳过 " + tag);
                }

                if (!bbreak) {
                    if (mSetupInfo.hasThirdDeviceInfo()) {
                        String thirdChannel = mSetupInfo.getThirdDeviceInfo().getThirdChannel();
                        // Putting the literal first keeps this check free of exceptions when
                        // thirdChannel is null; a null channel, like any value other than "2", is
                        // skipped.
                        if (!"2".equals(thirdChannel)) {
                            bbreak = true;
                            LogcatUtil.d(TAG, "非LinkVisual设备[" + mSetupInfo.getThirdDeviceInfo().getThirdChannel() + "]，跳过 " + tag);
                        }
                    }
                }
                if (!bbreak) {
                    if (mSetupInfo.hasThirdDeviceInfo()) {
                        // A device whose third-party info already reports bind == 1 needs no
                        // binding, so the tag is skipped.
                        if (mSetupInfo.getThirdDeviceInfo().getBind() == 1) {
                            bbreak = true;
                            LogcatUtil.d(TAG, "设备已绑定完成，跳过", true);
                        }
                    }
                }

                if (bbreak) {
                    param.skip = true;
                    return;
                }

                // The task receives the setup info followed by the boolean true.
                param.objects = new Object[]{mSetupInfo, true};
            }
            break;
            case 27: {
                param.objects = new Object[]{mSetupInfo};
            }
            break;
            // These four ordinals are always skipped for base-station pairing.
            case 18:
            case 29:
            case 36:
            case 42: {
                param.skip = true;
                return;
            }
            case 32: {
                // Runs only while the device has no id and its type is not MONOPOLY; otherwise the
                // device is taken to already be on the server.
                if (mSetupInfo.getlDeviceId() == 0 && mSetupInfo.getType() != DeviceSetupType.MONOPOLY) {
                    param.objects = new Object[]{UserCache.getInstance().getAccessToken(),
                            mSetupInfo};
                } else {
                    LogcatUtil.d(TAG, "doTask: 设备已存在于服务器，跳过" + tag, true);
                    param.skip = true;
                    return;
                }
            }
            break;
            case 33: {
                // Runs only when an id is present, so it never follows a successful add, which
                // resets the id to 0.
                if (mSetupInfo.getlDeviceId() == 0) {
                    LogcatUtil.d(TAG, "doTask: 已经执行添加服务器，跳过" + tag, true);
                    param.skip = true;
                    return;
                }
                param.objects = new Object[]{UserCache.getInstance().getAccessToken(),
                        mSetupInfo};
            }
            break;
            default:
        }
    }

    /**
     * Normalises the error object into a code and optional BaseInfo, then returns whether
     * handleServerError consumed it.
     */
    private boolean handleApiError(Object object) {
        TaskErrorParam param = new TaskErrorParam();
        genTaskErrorCode(object, param);
        return handleServerError(param.getCode(), param.getBaseInfo());
    }

    /**
     * 功能描述:生成任务错误码
     * 参数描述:
     * @param object 错误对象
     */
    private void genTaskErrorCode(Object object, TaskErrorParam param) {
        // A String maps to -16. An IOException maps by its text to -9999 or -9998, and other
        // IOExceptions leave the code unset. A BaseInfo supplies its error code and itself, and an
        // Integer is used directly. A null object sets nothing.
        if (object != null) {
            if (object instanceof String) {
                param.setCode(-16);
            } else if (object instanceof IOException) {
                String desc = object.toString();

                if (desc.contains("SQLiteConstraintException")) {
                    param.setCode(-9999);
                } else if (desc.contains("UnknownHostException")) {
                    param.setCode(-9998);
                }
            } else if (object instanceof BaseInfo) {
                BaseInfo baseInfo = (BaseInfo) object;
                param.setCode(baseInfo.getError());
                param.setBaseInfo(baseInfo);
            } else if (object instanceof Integer) {
                param.setCode((int) object);
            }
        }
    }

    private boolean handleServerError(int errorCode, BaseInfo baseInfo) {
        // Every listed code counts as handled even when the prompt list stays empty, for example
        // 3002 or a null context. The default branch counts as handled only when the server
        // supplied a description.
        boolean handled = true;
        ArrayList<String> promptList = new ArrayList<>();
        switch (errorCode) {
            case -9999: {
                if (getContext() != null) {
                    promptList.add(getContext().getString(SRC_Addevice_basestation_pairing_fail));
                    promptList.add("db error");
                }
            }
            break;
            case -9998: {
                if (getContext() != null) {
                    promptList.add(getContext().getString(SRC_Addevice_basestation_pairing_fail));
                    promptList.add(getContext().getString(SRC_Addevice_check_phone_network));
                }
            }
            break;
            case -16: {
                // -16 is not shown to the user; it only continues the chain, and the empty prompt
                // list suppresses addResult.
                doNextTask();
                break;
            }
            case 604: {
                if (getContext() != null) {
                    // The format string receives the code itself; for example, 604 is inserted as
                    // the text "604".
                    promptList.add(String.format(getContext().getString(SRC_Addevice_Server_connection_failed), String.valueOf(604)));
                }
                break;
            }
            case 3001:
            case 3303: {
                if (getContext() != null) {
                    promptList.add(getContext().getString(SRC_Addevice_basestation_pairing_fail));
                    promptList.add(getContext().getString(SRC_cloud_id_inexistence));
                }
                break;
            }
            // 3002 counts as handled without a prompt, so the chain stops and the view receives no
            // result from this path.
            case 3002: {
                // 已处理，不提示
                break;
            }
            case 3803: {
                if (getContext() != null) {
                    promptList.add(getContext().getString(SRC_Addevice_basestation_pairing_fail));
                    promptList.add(handleDeviceBoundPrompt());
                }
                break;
            }
            case 3004: {
                if (getContext() != null) {
                    promptList.add(getContext().getString(SRC_Addevice_basestation_pairing_fail));
                    promptList.add(getContext().getString(SRC_an_unknown_error));
                }
                break;
            }
            case 3302: {
                // The cached list is dropped so ordinal 26 refetches it, then the whole chain
                // restarts from the first task.
                mSetupInfo.setDeviceList(null);
                doFirstTask();
                break;
            }
            default:
                // An unknown code with a server description shows that description under the
                // failure title; without one, the caller falls back to its own prompt.
                if (baseInfo == null || TextUtils.isEmpty(baseInfo.getError_description())) {
                    handled = false;
                } else {
                    if (getContext() != null) {
                        promptList.add(getContext().getString(SRC_Addevice_basestation_pairing_fail));
                        promptList.add(baseInfo.getError_description());
                    }
                }
        }

        // A result is sent only when there is text, so silently handled codes such as -16, 3002
        // and 3302 leave the view untouched.
        if (handled && !promptList.isEmpty()) {
            if (getView() != null) {
                getView().addResult(false, promptList);
            }
        }
        return handled;
    }

    /**
     * 功能描述:处理设备已绑定提示
     */
    private String handleDeviceBoundPrompt() {
        // With a serial, the listed prefixes select the NVR-style bound text. Without a serial, a
        // channel count above 1 selects it; for example, a count of 4 gives the NVR text and a
        // count of 1 the plain text.
        String serial = mSetupInfo.getSerialId();
        if (serial != null) {
            if (serial.startsWith("JAD")
                    || serial.startsWith("JAN")
                    || serial.startsWith("JAT")
                    || serial.startsWith("JAG")
                    || serial.startsWith("JAR")) {
                return getContext().getString(SRC_adddevice_Has_been_bound_nvr);
            } else {
                return getContext().getString(SRC_adddevice_Has_been_bound);
            }
        } else {
            if (mSetupInfo.getChannelCount() > 1) {
                return getContext().getString(SRC_adddevice_Has_been_bound_nvr);
            } else {
                return getContext().getString(SRC_adddevice_Has_been_bound);
            }
        }
    }

    /**
     * 功能描述:处理默认超时
     * 参数描述:
     * @param object 错误对象
     */
    private void handleDefaultTimeout(Object object) {
        // The whole timeout prompt is wrapped so any exception from the error lookup or formatting
        // is only printed.
        try {
            ArrayList<String> promptList = new ArrayList<>();
            int errorCode = -1;
            if (object != null) {
                if (object instanceof IOException) {
                    errorCode = IOExceptionUtil.getPromptCode((IOException) object);
                }
            }
            if (getContext() != null) {
                // Example: a prompt code of 5 shows the server-connection message with "5", and -2
                // shows the network prompt. Any other negative value, including the default -1 for
                // non-IOException objects, shows nothing.
                if (errorCode >= 0) {
                    promptList.add(String.format(getContext().getString(SRC_Addevice_Server_connection_failed), String.valueOf(errorCode)));
                } else if (errorCode == -2) {
                    promptList.add(getContext().getString(SRC_Addevice_basestation_pairing_fail));
                    promptList.add(getContext().getString(SRC_Addevice_check_phone_network));
                }
            }
            if (!promptList.isEmpty()) {
                if (getView() != null) {
                    getView().addResult(false, promptList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //--------------------------------------------[下面方法供给外部调用]-----------------------------------------------

    /**
     * 接口说明:设置传入参数
     * 入参:
     * @param intent 意图
     */
    @Override
    public void setArgument(Intent intent) {
        // Without a context the intent is ignored and mSetupInfo stays as it was.
        if (getContext() == null) {
            return;
        }
        // The extra may be absent, which leaves mSetupInfo null; addDevice then reports failure
        // instead of starting.
        mSetupInfo = (DeviceSetupInfo) intent.getSerializableExtra("setup_info");
        // 此处DeviceSetupInfo可能为null
        if (mSetupInfo != null) {
            // Any nick carried in the intent is replaced with the default device name;
            // CHECK_NICK_EXIST may later replace it again.
            mSetupInfo.setDeviceNick(getContext().getString(SRC_devicelist_device));
        }
    }

    /**
     * 功能描述:添加设备
     * 参数描述:
     * @param target 目标Activity
     */
    @Override
    public void addDevice(Activity target) {
        if (mSetupInfo == null) {
            getView().addResult(false, null);
            return;
        }

        // The activity is stored before initTask because the manager is built with it. The task
        // chain itself starts only when the connect task reports a change.
        mTarget = target;
        initTask();

        connectDev();
    }

    /**
     * 接口说明:获取额外参数Bundle
     * 返回:
     * 额外参数Bundle
     */
    @Override
    public Bundle getExtraBundle() {
        // Either key is omitted when its source is null, so callers must handle a bundle without a
        // UID or setup info.
        Bundle bundle = new Bundle();
        if (mWrapper != null) {
            bundle.putString("uid_key", mWrapper.getUID());
        }
        if (mSetupInfo != null) {
            bundle.putSerializable("setup_info", mSetupInfo);
        }
        return bundle;
    }

    /**
     * 接口说明:用输入的设备密码重新连接
     * 入参:
     * @param password 输入的设备密码
     */
    @Override
    public void connectDevWithPwd(String password) {
        // Stores the entered password and reconnects with the same connect task; the -24 handler
        // later reads this password to decide between a wrong-password prompt and a request for
        // input.
        mSetupInfo.setDevicePassword(password);
        connectDev();
    }

    @Override
    public String getDevProductPngUrl() {
        // The image comes from the cached guide info of the base station currently being added;
        // null is returned when either the info or its product info is missing.
        String baseStationSerial = AddBaseStationCache.getInstance().getCurrentBaseStationAdd();
        AddDeviceGuideInfo info = AddBaseStationCache.getInstance().getBaseStationInfo(baseStationSerial);
        if (info != null && info.getProductInfo() != null){
            return info.getProductInfo().getSideImgUrl();
        }
        return null;
    }

    /**
     * 接口说明:连接设备，连接成功后执行添加任务
     */
    private void connectDev() {
        if (mConnectTask == null){
            // Built once with the CONNECT_DEVICE_2 tag, 5000 and an auth-failure count of 2; later
            // calls reuse it with the same callback.
            mConnectTask = new TaskConnectDevice(mTarget, DeviceSetupTag.CONNECT_DEVICE_2, 5000);
            TaskConnectDevice connectTask = (TaskConnectDevice) mConnectTask;
            connectTask.setAuthFailedCount(2);
            mConnectTask.setCallback(new OnTaskChangedListener() {
                @Override
                public boolean onTaskTimeout(DeviceSetupTag tag, Object object, long timeout) {
                    // Only timeouts of at least 15 000 ms are reported and consumed; shorter ones
                    // return false and produce no prompt.
                    if(timeout >= 15 * 1000){
                        if (getView() != null && getContext() != null) {
                            ArrayList<String> promptList = new ArrayList<>();
                            promptList.add(getContext().getString(SRC_Addevice_pair_time_out));
                            promptList.add(getContext().getString(SRC_Addevice_check_phone_network));
                            getView().addResult(false, promptList);
                        }
                        return true;
                    }
                    return false;
                }

                @Override
                public void onTaskChanged(DeviceSetupTag tag, Object object, boolean finished) {
                    // Any change from the connect task starts the add chain from the first task.
                    doFirstTask();
                }

                @Override
                public void onTaskError(DeviceSetupTag tag, Object object) {
                    int errorCode = (int) object;
                    // -24 with a stored password shows the wrong-password and reset prompts and
                    // clears the password, so the next -24 asks the user to enter one. -25 and -26
                    // show the network prompt, and other codes are ignored.
                    switch (errorCode) {
                        case -24: {
                            if (getView() != null && getContext() != null) {
                                if (!TextUtils.isEmpty(mSetupInfo.getDevicePassword())) {
                                    ArrayList<String> promptList = new ArrayList<>();
                                    promptList.add(getContext().getString(SRC_device_password_error));
                                    promptList.add(getContext().getString(SRC_Addevice_reset_basestation));
                                    promptList.add(getContext().getString(SRC_Addevice_reset_3s));
                                    getView().addResult(false, promptList);
                                    mSetupInfo.setDevicePassword("");
                                } else {
                                    getView().remindInputDevPwd();
                                }
                            }
                        }
                        break;
                        case -26:
                        case -25: {
                            if (getView() != null && getContext() != null) {
                                ArrayList<String> promptList = new ArrayList<>();
                                promptList.add(getContext().getString(SRC_Addevice_basestation_pairing_fail));
                                promptList.add(getContext().getString(SRC_Addevice_check_phone_network));
                                getView().addResult(false, promptList);
                            }
                        }
                        break;
                    }
                }
            });
        }

        if (mConnectTask != null) {
            // A running connection is asked to stop before it is re-executed, so a retry does not
            // overlap the previous attempt.
            if (mConnectTask.isRunning()) {
                mConnectTask.requestStop();
            }
            // The connection always runs with no delay, using the current mSetupInfo, so a
            // password set just before is included.
            mConnectTask.exec(0, mSetupInfo, false, true);
        }
    }

}
