/*
 * Runs the 4G device-add flow on top of the base connect activity by overriding its per-task
 * hooks, each keyed on DeviceSetupTag. getTaskParam either fills param.objects or marks the task
 * skipped, based on the current mSetupInfo. onTaskChanged stores the DeviceSetupInfo or server
 * device id that tasks report back. onTaskTimeout and onTaskError decide between advancing, asking
 * for a password, or jumping to a failure page, which also finishes the activity. Failure intents
 * go to CloudSimCardHelpActivity instead of the usual failed page whenever isFirstAPNConfigFailed
 * holds. The launching intent supplies the BLE APN payload and whether the flow came from the APN
 * config page, which lengthens the connect timeout.
 */
package com.dalvafen.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dialog.X35DevicePwdDialog;
import com.dalvafen.device.log.collector.AddDeviceLogCollector;
import com.dalvafen.device.log.collector.AddDeviceLogV3;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.utils.LogcatUtil;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulesrc.SrcStringManager;

public class X35Connect4GDeviceActivity extends X35BaseConnectDeviceActivity {
    private static final String TAG = "X35Connect4GDevice";
    /**
     * Created lazily by the first -24 error; once non-null, a later -24 goes straight to the
     * failure page instead of prompting again.
     */
    private X35DevicePwdDialog mPwdDialog;
    private String mBleAPNInfo;
    private boolean isFromAPNConfigPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void init() {
        super.init();
        // Stays null or empty when the extra is absent, in which case ordinal 25 gets no APN
        // argument from this class.
        mBleAPNInfo = getIntent().getStringExtra("extra");
        // A missing "from" extra defaults to -1, so the flag is true only for an explicit 42.
        isFromAPNConfigPage = getIntent().getIntExtra("from", -1) == 42;
    }

    /**
     * 销毁相关资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissed before the reference is dropped so the dialog window does not stay attached to
        // a destroyed activity.
        if (mPwdDialog != null) {
            if (mPwdDialog.isShowing()) {
                mPwdDialog.dismiss();
            }
            mPwdDialog = null;
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // The step layout and remind text stay hidden, and both progress widgets start at 0 so
        // handleProgressChanged compares against 0.
        mStepLayout.setVisibility(View.GONE);
        mRemindTv.setVisibility(View.GONE);

        mProgressNttv.setNumber(0);
        mProgressCpv.setProgress(0);
    }

    @Override
    protected void bindBack() {
        // Replaces the base back binding and does not call super; only the ODM status bar colour
        // is applied.
        setStatusBarColor();
    }

    private void setStatusBarColor() {
        setODMColor(null);
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object params, long duration) {
        switch (tag) {
            case CONFIG_APN_BY_BLE:
                if (duration >= 20 * 1000) {
                    goToBleAPNConfigFailPage(tag, true, true);
                    return true;
                }
                return false;
            case CONNECT_DEVICE_2:
                // The limit is 120 s when launched from the APN config page and 36 s otherwise;
                // e.g. a normal launch at 40000 ms passes 36000 and fails with error -32, which
                // sets the "timeout" extra.
                if (duration >= (isFromAPNConfigPage ? 120 : 36) * 1000) {
                    if (isFromAPNConfigPage) {
                        goToBleAPNConfigFailPage(tag, true, true);
                    } else {
                        goToFailedPageWithIntent(tag, true, buildIntentByError(-32));
                    }
                    return true;
                }
                return false;
            case THIRD_DEVICE_PARAMS_V2:
                // Unlike the two tags above, these fail on the first timeout callback whatever the
                // duration.
                goToFailedPageWithIntent(tag, false, buildIntentWithMsg(tag.name() + " Error "));
                return true;
            case LINKVISUAL_BIND:
                goToFailedPageWithIntent(tag, false, buildIntentWithMsg(tag.name() + " Error "));
                return true;
            default:
                break;
        }

        return super.onTaskTimeout(tag, params, duration);
    }

    /**
     * 进行中的任务出现状态改变时触发
     *
     * @param tag    任务的标记
     * @param param  获取的信息
     */
    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object param, boolean doOnly) {
        // Tasks report progress as a DeviceSetupInfo, an Integer error code or a Long id, so each
        // case checks the type before casting; any case that does not return also reaches super.
        switch (tag) {
            case CHECK_ID_FORMAT:
            case CONNECT_DEVICE_2:
            case GET_PRIVATE_INFO:
                if (param != null) {
                    mSetupInfo = (DeviceSetupInfo) param;
                }
                break;
            case THIRD_DEVICE_PARAMS_V2:
                if (param instanceof Integer) {
                    int errorCode = (int) param;
                    // Only -32 or -37 on a device whose code extra claims third-party ability
                    // fails the flow here; other codes, or no code extra, fall through to super.
                    if (mSetupInfo.getCodeExtra() != null && (errorCode == -32 || errorCode == -37)) {
                        if (mSetupInfo.getCodeExtra().hasAbilityThird()) {
                            goToFailedPageWithIntent(tag, false, buildIntentWithMsg("THIRD_DEVICE_PARAMS_V2 Error " + errorCode));
                            return;
                        }
                    }
                } else if (param instanceof DeviceSetupInfo) {
                    mSetupInfo = (DeviceSetupInfo) param;
                }
                break;
            case ADD_TO_SERVER:
                if (param instanceof Long) {
                    // A non-zero id here makes ordinal 32 skip and lets ordinal 33 run in
                    // getTaskParam.
                    mSetupInfo.setlDeviceId((long) param);
                }
                break;
            case LINKVISUAL_BIND:
                if (param instanceof Integer) {
                    int errorCode = (int) param;
                    // Only -38, -33, -34, -36 and -39 end the flow here; any other code falls
                    // through to super.
                    switch (errorCode) {
                        case -38:
                            String msg = getSourceString(SrcStringManager.SRC_adddevice_linkvisual_device);
                            showToast(msg);
                            goToFailedPageWithIntent(tag, false, buildIntentWithMsg("LINKVISUAL_BIND_OUT_OF_TIME_WINDOW"));
                            return;
                        case -36:
                        case -34:
                        case -33:
                            goToFailedPageWithIntent(tag, false, buildIntentWithMsg("LINKVISUAL_UPDATE_STATUS_FAILURE"));
                            return;
                        case -39:
                            String msgOccupied = getSourceString(SrcStringManager.SRC_adddevice_linkvisual_device_exclusively_occupied) + "(1000)";
                            showToast(msgOccupied);
                            goToFailedPageWithIntent(tag, false, buildIntentWithMsg("LINKVISUAL_BIND_BUT_MONOPOLIZED"));
                            return;
                    }
                } else if (param instanceof DeviceSetupInfo) {
                    mSetupInfo = (DeviceSetupInfo) param;
                }
                break;
            default:
                break;
        }

        super.onTaskChanged(tag, param, doOnly);
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object error) {
        // 按 DeviceSetupTag 的序号分派
        int ordinal = tag.ordinal();
        switch (ordinal) {
            case 18:
                // A stored password means another attempt is possible, so the pipeline moves on
                // (on the UI thread) instead of treating this as a failure.
                String oldPwd = HabitCache.getDeleteDevicePasswordOf(mSetupInfo.getEseeId());
                if (!TextUtils.isEmpty(oldPwd)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            doNextTask();
                        }
                    });
                    return;
                }
                // 没有旧密码时按连接失败处理
            case 19:
                // The stored password is cleared before the error code is examined, so the next
                // run of ordinal 18 falls through to this failure handling.
                HabitCache.removeDeleteDevicePasswordOf(mSetupInfo.getEseeId());
                if (error != null) {
                    int errorCode = (int) error;
                    if (errorCode == -25) {
                        goToFailedPageWithIntent(tag, false, buildIntentByError(errorCode));
                        return;
                    }
                    if (errorCode == -24) {
                        int addMode = mSetupInfo.getAddMode();
                        // Parsed as allowed == 0 || (addMode > 0): e.g. allowed 1 with addMode 0
                        // or -1 goes on to the password dialog, while addMode 2 fails at once.
                        if (mSetupInfo.getAllowed() == 0 || addMode >= 0 && addMode != 0) {
                            goToFailedPageWithIntent(tag, false, buildIntentByError(errorCode));
                            return;
                        }
                        if (mPwdDialog == null) {
                            showInputPwdDialog();
                            // The timer is paused while the user types and restarted by the
                            // dialog's confirm handler.
                            pauseTimer();
                            return;
                        }
                        goToFailedPageWithIntent(tag, false, buildIntentByError(errorCode));
                        return;
                    }
                }
                // A null error or a code other than -24/-25 is left to the base handler.
                break;
            case 17:
            case 29:
                // Errors at ordinals 17 and 29 do not stop the flow; the next task runs.
                doNextTask();
                return;
            case 32:
            case 36:
                // The base handleError gets the first chance; only when it returns false does this
                // open a generic failure page.
                if (!handleError(error)) {
                    goToFailedPageWithIntent(tag, false, buildIntentWithMsg(tag.name() + " Error "));
                }
                return;
            default:
                break;
        }

        super.onTaskError(tag, error);
    }

    @Override
    protected void getTaskParam(DeviceSetupTag tag, TaskExecParam param) {
        // 按 DeviceSetupTag 的序号分派
        int ordinal = tag.ordinal();
        switch (ordinal) {
            case 25:
                // The APN string is added as a second argument only when present, and the base
                // method is still called afterwards.
                if (!TextUtils.isEmpty(mBleAPNInfo)) {
                    param.objects = new Object[2];
                    param.objects[0] = mSetupInfo;
                    param.objects[1] = mBleAPNInfo;
                }
                super.getTaskParam(tag, param);
                break;
            case 36:
                param.objects = new Object[1];
                param.objects[0] = mSetupInfo;
                break;
            case 39:
                // Private info is fetched once; a populated value from an earlier GET_PRIVATE_INFO
                // marks this task skipped.
                if (mSetupInfo.getPrivateInfo() == null) {
                    param.objects = new Object[2];
                    param.objects[0] = mAccessToken;
                    param.objects[1] = mSetupInfo;
                } else {
                    Log.d(TAG, "getTaskParam: PRIVATE_INFO已获取，跳过" + tag);
                    param.skip = true;
                }
                break;
            case 32:
                // Ordinals 32 and 33 are complementary: before ADD_TO_SERVER reports an id, 32
                // runs and 33 skips; after e.g. 123L is stored, 32 skips and 33 runs. MONOPOLY
                // type also skips 32.
                if (mSetupInfo.getlDeviceId() != 0 || mSetupInfo.getType() == DeviceSetupType.MONOPOLY) {
                    LogcatUtil.d(TAG, "getTaskParam: 设备已存在于服务器，跳过" + tag, true);
                    param.skip = true;
                } else {
                    param.objects = new Object[2];
                    param.objects[0] = mAccessToken;
                    param.objects[1] = mSetupInfo;
                }
                break;
            case 33:
                if (mSetupInfo.getlDeviceId() == 0) {
                    LogcatUtil.d(TAG, "getTaskParam: 已经执行添加服务器，跳过" + tag, true);
                    param.skip = true;
                } else {
                    param.objects = new Object[2];
                    param.objects[0] = mAccessToken;
                    param.objects[1] = mSetupInfo;
                }
                break;
            case 29:
                // Runs for a short (under 20 chars) 4-channel local-API id with no serial yet, or
                // whenever share mode is off; otherwise skipped.
                if (DeviceSetupInfo.isLocalAPI && mSetupInfo.getEseeId().length() < 20
                        && mSetupInfo.getChannelCount() == 4 && mSetupInfo.getSerialId() == null) {
                    LogcatUtil.d(TAG, "getTaskParam: 本地模式，需要获取设备信息" + tag, true);
                    param.objects = new Object[1];
                    param.objects[0] = mSetupInfo;
                } else if (!HabitCache.useShareModeWhenAddDev()) {
                    LogcatUtil.d(TAG, "getTaskParam: 抢占添加模式，需要获取设备信息" + tag, true);
                    param.objects = new Object[1];
                    param.objects[0] = mSetupInfo;
                } else {
                    param.skip = true;
                }
                break;
            case 31:
                if (!TextUtils.isEmpty(mSetupInfo.getShareId())) {
                    param.objects = new Object[2];
                    param.objects[0] = mAccessToken;
                    param.objects[1] = mSetupInfo;
                } else {
                    LogcatUtil.d(TAG, "getTaskParam: 不存在分享设备，跳过" + tag, true);
                    param.skip = true;
                }
                break;
            case 42:
                // Always skipped in this flow.
                param.skip = true;
                break;
            case 18:
            case 19: {
                // Checks run in order and the first match skips: third-party params already
                // present, pre-connected helper, then local API or 4G-add ODM kind; only a common
                // ESEE id on a non-local, non-4G-add setup builds arguments.
                if (mSetupInfo.hasThirdDeviceInfo() && mSetupInfo.getThirdDeviceInfo().getThirdParam() != null) {
                    LogcatUtil.d(TAG, "第三方设备，跳过 " + tag, true);
                    param.skip = true;
                } else if (mSetupInfo.getConnectHelper().isPreConnected()) {
                    LogcatUtil.d(TAG, "设备已预连接成功，跳过 " + tag, true);
                    param.skip = true;
                } else if (!DeviceSetupInfo.isLocalAPI && !JAODMManager.mJAODMManager.getJaAddDeviceKinds().isIs4GDeviceAdd()) {
                    if (DeviceTool.isCommonEseeId(mSetupInfo.getEseeId())) {
                        // With no stored password this tag is marked skipped, but the four objects
                        // below are still filled.
                        if (DeviceSetupTag.CONNECT_DEVICE_2_OLD == tag) {
                            String password = HabitCache.getDeleteDevicePasswordOf(mSetupInfo.getEseeId());
                            if (!TextUtils.isEmpty(password)) {
                                mSetupInfo.setDevicePassword(password);
                            } else {
                                param.skip = true;
                            }
                        }

                        param.objects = new Object[4];
                        param.objects[0] = mSetupInfo;
                        param.objects[1] = true;
                        param.objects[2] = true;
                        param.objects[3] = 2;
                    } else {
                        LogcatUtil.d(TAG, "不是通用的ESEE_ID格式，可能是TUTK_ID，跳过  " + tag, true);
                        param.skip = true;
                    }
                } else {
                    LogcatUtil.d(TAG, "本地模式或共享模式，跳过  " + tag, true);
                    param.skip = true;
                }
            }
            break;
            case 43:
                if (DeviceSetupInfo.isLocalAPI) {
                    param.skip = true;
                } else {
                    // A code extra that explicitly lacks third-party ability skips the request;
                    // with no code extra the request still runs unless third-party params were
                    // already fetched.
                    if (mSetupInfo.getCodeExtra() != null) {
                        if (!mSetupInfo.getCodeExtra().hasAbilityThird()) {
                            param.skip = true;
                            LogcatUtil.d(TAG, "拓展二维码明确不支持三方平台，跳过 " + tag, true);
                            break;
                        }
                    }
                    if (mSetupInfo.hasThirdDeviceInfo() && mSetupInfo.getThirdDeviceInfo().getThirdParam() != null) {
                        param.skip = true;
                        LogcatUtil.d(TAG, "已请求过三方参数，跳过 " + tag + " --> " + mSetupInfo.getThirdDeviceInfo(), true);
                    } else {
                        param.objects = new Object[1];
                        param.objects[0] = mSetupInfo;
                    }
                }
                break;
            case 41: {
                if (DeviceSetupInfo.isLocalAPI) {
                    param.skip = true;
                    break;
                }
                // The task runs only if every check passes: third-party params exist, the code
                // extra (when present) allows LinkVisual, thirdChannel is "2", and bind is not
                // already 1.
                boolean skipBind = false;
                if (!(mSetupInfo.hasThirdDeviceInfo() && mSetupInfo.getThirdDeviceInfo().getThirdParam() != null)) {
                    skipBind = true;
                    LogcatUtil.d(TAG, "非三方平台设备，跳过 " + tag);
                }
                if (!skipBind && mSetupInfo.getCodeExtra() != null) {
                    if (!mSetupInfo.getCodeExtra().hasAbilityLinkvisual()) {
                        skipBind = true;
                        LogcatUtil.d(TAG, "已明确不支持LinkVisual，跳过 " + tag);
                    }
                }
                if (!skipBind && mSetupInfo.hasThirdDeviceInfo() && !"2".equals(mSetupInfo.getThirdDeviceInfo().getThirdChannel())) {
                    skipBind = true;
                    LogcatUtil.d(TAG, "非LinkVisual设备[" + mSetupInfo.getThirdDeviceInfo().getThirdChannel() + "]，跳过 " + tag);
                }
                if (!skipBind && mSetupInfo.hasThirdDeviceInfo() && mSetupInfo.getThirdDeviceInfo().getBind() == 1) {
                    skipBind = true;
                    LogcatUtil.d(TAG, "设备已绑定完成，跳过", true);
                }

                if (skipBind) {
                    param.skip = true;
                } else {
                    param.objects = new Object[2];
                    param.objects[0] = mSetupInfo;
                    param.objects[1] = true;
                }
            }
            break;
            case 23: {
                // A stored password is applied both as the current password and as the one to set;
                // an empty one falls through to the default arguments.
                String password = HabitCache.getDeleteDevicePasswordOf(mSetupInfo.getEseeId());
                if (!TextUtils.isEmpty(password)) {
                    mSetupInfo.setDevicePassword(password);
                    mSetupInfo.setPasswordNeedToSet(password);
                    param.objects = new Object[1];
                    param.objects[0] = mSetupInfo;
                    break;
                }
            }
            // 没有旧密码时使用默认参数
            default:
                super.getTaskParam(tag, param);
                break;
        }
    }

    /**
     * 处理进度，需要刷新进度时，需要重写此方法
     *
     * @param precast 进度
     */
    @Override
    protected int handleProgressChanged(int precast) {
        // Returns -1 after it updates the display, or the current number when the update is
        // dropped; progress never moves backwards. E.g. current 30: precast 20 returns 30, precast
        // 50 animates to 50 and returns -1.
        int currentProgress = mProgressNttv.getNumber();

        if (precast == -1) { //重置
            mProgressNttv.setNumber(1);
            mProgressCpv.setProgress(1);
            if (mTimerHandler != null) {
                // A reset also shortens the timer base to 2500 when a timer handler exists.
                mTimerHandler.setBaseTimeRoot(2500);
            }
        } else if (precast > currentProgress) {
            mProgressNttv.setNumberWithAnim(precast);
        } else {
            return currentProgress;
        }
        return -1;
    }

    @Override
    protected void goToSuccessPage() {
        // The type is forced to ID before the success page, whatever mode the flow started in.
        mSetupInfo.setType(DeviceSetupType.ID);
        super.goToSuccessPage();
    }

    @Override
    protected void goToFailedPageWithIntent(DeviceSetupTag tag, boolean reset, Intent intent) {
        super.goToFailedPageWithIntent(tag, reset, intent);
        // Every failure route in this class passes through here, so the activity always closes
        // after opening a failure page.
        finish();
    }

    @Override
    protected Intent buildIntentWithMsg(String msg) {
        // While the APN condition holds, the message is shown on the SIM-card help page with
        // connect status instead of the base failure intent; configFailed() is called on the setup
        // info first.
        if (isFirstAPNConfigFailed()) {
            if (mSetupInfo != null) {
                mSetupInfo.configFailed();
            }
            Intent intent = new Intent(this, CloudSimCardHelpActivity.class);
            intent.putExtra("bundle_show_connect_status", true);
            intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);
            intent.putExtra("error_msg", msg);
            intent.putExtra("extra", true);
            return intent;
        }
        return super.buildIntentWithMsg(msg);
    }

    private Intent buildIntentByError(int error) {
        Intent intent;
        if (isFirstAPNConfigFailed()) {
            if (mSetupInfo != null) {
                mSetupInfo.configFailed();
            }
            intent = new Intent(this, CloudSimCardHelpActivity.class);
            intent.putExtra("bundle_show_connect_status", true);
            intent.putExtra("extra", true);
        } else {
            intent = new Intent(this, X35ConfigFailedActivity.class);
        }
        intent.putExtra("INTENT_SETUP_INFO", mSetupInfo);

        // -32 and -25 both set "timeout" and -24 sets "pwdError"; other codes add neither flag.
        if (error == -32 || error == -25) {
            intent.putExtra("timeout", true);
        } else if (error == -24) {
            intent.putExtra("pwdError", true);
        }
        return intent;
    }

    /**
     * True only when the code extra reports APN QR pairing and the failure count is 0 or odd; e.g.
     * counts 0, 1 and 3 give true, 2 and 4 give false.
     */
    private boolean isFirstAPNConfigFailed() {
        //是否支持APN扫码配网
        return mSetupInfo != null && mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().hasAbilityAPNQRPairMatch()
                //APN配网失败次数为0 或者 失败次数是奇数次的，才显示
                && mSetupInfo != null && (mSetupInfo.getConfigFailedCount() == 0 || mSetupInfo.getConfigFailedCount() % 2 != 0);
    }

    @Override
    protected void recordLogAndUpload(int status) {
        super.recordLogAndUpload(status);

        // A saved collector is reused when restore() finds one; otherwise a fresh V3 collector is
        // used.
        AddDeviceLogCollector logCollector = AddDeviceLogCollector.restore();
        if (logCollector == null) {
            logCollector = new AddDeviceLogV3();
        }
        //记录部分设备密码
        String devicePassword = mSetupInfo.getDevicePassword();
        if (!TextUtils.isEmpty(devicePassword) && devicePassword.length() >= 3) {
            int mod = devicePassword.length() / 3;
            logCollector.Word(devicePassword.substring(0, mod));
        }


        // Multi-channel devices are logged as type 3, single-channel ones as type 2.
        if (mSetupInfo.getChannelCount() > 1) {
            logCollector.type(3);
        } else {
            logCollector.type(2);
        }
    }

    /**
     * 密码错误输入框
     */
    private void showInputPwdDialog() {
        // The dialog cannot be dismissed by back or outside touch, so the user must confirm, which
        // retries CONNECT_DEVICE_2 with the new password and restarts the timer, or cancel, which
        // opens the password-error failure page.
        if (mPwdDialog == null) {
            mPwdDialog = new X35DevicePwdDialog(this);
            mPwdDialog.setCancelable(false);
            mPwdDialog.setCanceledOnTouchOutside(false);
            mPwdDialog.show();
            mPwdDialog.setOnClickBtnListener(new X35DevicePwdDialog.OnClickBtnListener() {
                @Override
                public void onPwdClickConfirm(String id, String password) {
                    if (mSetupInfo != null) {
                        mSetupInfo.setDevicePassword(password);
                    }
                    //使用新密码重新连接设备
                    doTask(DeviceSetupTag.CONNECT_DEVICE_2);
                    startTimer();
                }

                @Override
                public void onPwdClickCancel() {
                    //取消，跳到失败页面
                    goToFailedPageWithIntent(DeviceSetupTag.CONNECT_DEVICE_2, false, buildIntentByError(-24));
                }
            });
        }
        // Covers a dialog that already exists but is hidden.
        if (!mPwdDialog.isShowing()) {
            mPwdDialog.show();
        }
    }
}
