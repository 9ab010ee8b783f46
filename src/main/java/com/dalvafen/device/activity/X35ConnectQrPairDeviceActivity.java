/*
 * Runs a QR-code pairing flow on top of the base connect-device activity by supplying the
 * arguments for each setup step and reacting to the timeout, error and change callbacks for those
 * steps. getTaskParam builds the argument array for each step and skips the pair-code and
 * LinkVisual steps depending on the abilities in the code extra. onTaskChanged stores the setup
 * info that steps return and, for a Bluetooth-match device using Bluetooth pairing, starts a BLE
 * peripheral service configured with the pair code. handleProgressChanged records
 * mCurrentProgress, which onTaskTimeout compares with a floor to decide whether to abandon a
 * stalled session query and move to the next step. The BLE service is stopped on the failure page,
 * the success page and destroy.
 */
package com.dalvafen.device.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
import com.dalvafen.device.service.BLEPeripheralService;
import com.dalvafen.device.task.TaskExecParam;
import com.dalvafen.device.utils.LogcatUtil;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class X35ConnectQrPairDeviceActivity extends X35BaseConnectDeviceActivity {

    private static final String TAG = "X35ConnectQrPairDeviceActivity";

    /**
     * Set when the session query is abandoned by timeout or rejected with 3803; while true,
     * onTaskChanged returns early for QUERY_ID_BY_SESSION without calling super.
     */
    private boolean mExecFailed;
    /**
     * Holds the last value passed to handleProgressChanged, including -1 and values lower than the
     * one shown; volatile so a write is visible to onTaskTimeout if it is called from another
     * thread.
     */
    protected volatile int mCurrentProgress;
    private CommonTipDialog mMonopolizeDialog;
    /**
     * At most one instance is kept; onTaskChanged stops any previous service before building a new
     * one, and every exit path stops it and clears the field.
     */
    private BLEPeripheralService mBleService;


    @Override
    protected void init() {
        super.init();
        initTimerHandler().setTimeout(99);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEndTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing before dropping the reference keeps the dialog from outliving the activity's
        // window; the BLE service is stopped for the same reason.
        if (null != mMonopolizeDialog) {
            if (mMonopolizeDialog.isShowing()) {
                mMonopolizeDialog.dismiss();
            }
            mMonopolizeDialog = null;
        }

        if (null != mBleService) {
            mBleService.stop();
            mBleService = null;
        }
    }


    @Override
    protected int handleProgressChanged(int current) {
        // Returns -1 when the new value was applied, otherwise the number already shown, so the
        // display never moves backward except for the -1 reset to 0. Example: shown 60, current 55
        // returns 60 with no UI change; current 70 animates to 70 and returns -1.
        int lastProgress = mProgressNttv.getNumber();
        this.mCurrentProgress = current;
        if (current == -1) {
            mProgressNttv.setNumber(0);
            mProgressCpv.setProgress(0);
        } else if (current > lastProgress) {
            mProgressNttv.setNumberWithAnim(current);
            mProgressCpv.setProgress(current);
        } else {
            return lastProgress;
        }
        return -1;
    }

    @Override
    protected void getTaskParam(DeviceSetupTag tag, TaskExecParam param) {
        if (tag == DeviceSetupTag.QUERY_ID_BY_SESSION) {
            // Arguments are token, setup info and a 5000 boxed as Long, so the task must read
            // index 2 as a Long, not an Integer.
            param.objects = new Object[2 + 1];
            param.objects[0] = mAccessToken;
            param.objects[1] = mSetupInfo;
            param.objects[2] = 5000L;

            if (mSetupInfo.getCodeExtra() != null) {
                // 如果设备支持蓝牙增强版本, 且配网方式为蓝牙配对, 则需延迟一秒再进行其他操作
                if (mSetupInfo.getCodeExtra().hasAbilityBlueToothMatch() && mSetupInfo.isUseBluePair()) {
                    param.delayTime = 1000L;
                }
            }

        } else if (tag == DeviceSetupTag.SEARCH_DEVICE_ON_SERVER) {
            // Only devices that are not IPDDNS or Tuya and whose wrapper has non-null info are
            // sent; the count is the size of that filtered list and the time is when this list was
            // built.
            DeviceTempListInfo list = new DeviceTempListInfo();
            List<DeviceInfo> deviceInfoList = new ArrayList<>();
            List<DeviceWrapper> mList = DeviceListManager.getDefault().getList();
            for (DeviceWrapper wrapper : mList) {
                // 查询设备列表时不将IPDDNS设备及涂鸦设备信息传给设备端
                if (!wrapper.isIPDDNSDev() && !wrapper.isTuyaDevice()) {
                    DeviceInfo deviceInfo = wrapper.getInfo();
                    if (null != deviceInfo) {
                        deviceInfoList.add(deviceInfo);
                    }
                }
            }
            list.setList(deviceInfoList);
            list.setCount(deviceInfoList.size());
            list.setGotTime(System.currentTimeMillis());
            // The list is stored on mSetupInfo itself, so it also travels with the setup info
            // passed at index 1.
            mSetupInfo.setDeviceList(list);

            param.objects = new Object[2 + 2];
            param.objects[0] = mAccessToken;
            param.objects[1] = mSetupInfo;
            param.objects[2] = false;
            param.objects[3] = true;
        } else if (DeviceSetupTag.GENERATE_PAIR_QRCODE == tag) {
            boolean needGenerate = false;
            // With a null code extra the pair-code step is always skipped.
            if (mSetupInfo.getCodeExtra() != null) {
                // 如果设备支持蓝牙增强版本且使用蓝牙配对，则不能跳过配对二维码生成
                if (mSetupInfo.getCodeExtra().hasAbilityBlueToothMatch() && mSetupInfo.isUseBluePair()) {
                    needGenerate = true;
                }
            }
            if (needGenerate) {
                param.objects = new Object[2];
                param.objects[0] = mSetupInfo;
                param.objects[1] = true;
            } else {
                param.skip = true;
            }
        } else if (DeviceSetupTag.SWITCH_2_LINKVISUAL == tag) {
            // Skipped only for devices that have Bluetooth match but lack LinkVisual; with a null
            // code extra the base class decides.
            if (mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().hasAbilityBlueToothMatch() && !mSetupInfo.getCodeExtra().hasAbilityLinkvisual()) {
                param.skip = true;
            } else {
                super.getTaskParam(tag, param);
            }
        } else {
            super.getTaskParam(tag, param);
        }
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object objData, long time) {
        // Returning true means the timeout was handled here. The floor is 85 for Bluetooth-match
        // devices, else 80: at progress 82 a plain device is marked failed and moves on, while a
        // Bluetooth-match device falls through to return false.
        switch (tag) {
            case QUERY_ID_BY_SESSION:
                if (!isFinishing() && !isDestroyed()) {
                    // 进度达到下限后视为查询失败，继续执行下一步
                    int lowestProgress = null != mSetupInfo.getCodeExtra() && mSetupInfo.getCodeExtra().hasAbilityBlueToothMatch() ?
                            85
                            : 80;
                    if (mCurrentProgress >= lowestProgress) {
                        LogcatUtil.d(TAG, "run: " + tag + " [failed], session id: " + mSetupInfo.getDeviceId(), true);
                        mExecFailed = true;
                        doNextTask();
                        return true;
                    }
                } else {
                    // If the page is closing, pending tasks are cleared so none runs against a
                    // finishing activity.
                    if (null != mTaskManager) {
                        mTaskManager.clearTask();
                    }
                    return true;
                }
                break;
            default:
                return super.onTaskTimeout(tag, objData, time);
        }
        return false;
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object result) {
        // The result is cast to int; a non-Integer result throws, is caught, and ends on the
        // failure page like any other code.
        if (tag == DeviceSetupTag.QUERY_ID_BY_SESSION) {
            if (!isFinishing() && !isDestroyed()) {
                try {
                    // 错误码3803: 设备已被其他账号绑定
                    if (null != result && ((int) result == 3803)) {
                        mExecFailed = true;
                        // Tasks and timer are stopped before the dialog so no later step or
                        // timeout replaces it.
                        mTaskManager.clearTask();
                        stopTimer();
                        showDeviceMonopolizeTip();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                goToFailedPage(tag, false);
            } else {
                return;
            }
        } else if (DeviceSetupTag.GENERATE_PAIR_QRCODE == tag) {
            // After 1000 ms the network text is shown and the pair-code step is run again; if
            // doTask returns -1 the tasks are cleared and the failure page opens.
            postTimerRunnable(() -> {
                mNetworkTv.setVisibility(View.VISIBLE);
                if (doTask(tag) == -1) {
                    mTaskManager.clearTask();
                    goToFailedPage(tag, false);
                }
            }, 1000);
        } else {
            super.onTaskError(tag, result);
        }
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object objData, boolean isParallel) {
        if (tag == DeviceSetupTag.QUERY_ID_BY_SESSION) {
            if (null != objData) {
                // A null result keeps the previous setup info.
                mSetupInfo = (DeviceSetupInfo) objData;
            }
            if (mExecFailed) {
                return;
            }
            mExecFailed = false;
        } else if (DeviceSetupTag.GENERATE_PAIR_QRCODE == tag) {
            // The returned setup info carries the pair code that the BLE service is configured
            // with below.
            mSetupInfo = (DeviceSetupInfo) objData;

            if (null != mSetupInfo.getCodeExtra()) {
                if (mSetupInfo.getCodeExtra().hasAbilityBlueToothMatch() && mSetupInfo.isUseBluePair()) {
                    // Stopping any earlier service first keeps only one service running.
                    if (null != mBleService) {
                        mBleService.stop();
                    }
                    mBleService = new BLEPeripheralService.Builder().with(this)
                            .configCodeText(mSetupInfo.getPairCode())
                            .interval(300)
                            .build();
                    mBleService.run();
                }
            }

            // Hides the network text that the error-retry path shows.
            postTimerRunnable(() -> mNetworkTv.setVisibility(View.INVISIBLE), 100);
        }
        super.onTaskChanged(tag, objData, isParallel);
    }

    @Override
    protected void goToFailedPage(DeviceSetupTag tag, boolean needCheckNet) {
        // The BLE service is stopped after the base class handles the failure page.
        super.goToFailedPage(tag, needCheckNet);
        if (null != mBleService) {
            mBleService.stop();
            mBleService = null;
        }
    }

    @Override
    protected void goToSuccessPage() {
        super.goToSuccessPage();
        if (null != mBleService) {
            mBleService.stop();
            mBleService = null;
        }
    }

    /**
     * 设备被绑定弹窗
     */
    protected void showDeviceMonopolizeTip() {
        // The dialog is built and styled once and reused; show() runs before the views are styled,
        // and the check at the end only shows it again when it is not showing.
        if (mMonopolizeDialog == null) {
            mMonopolizeDialog = new CommonTipDialog(this);
            mMonopolizeDialog.show();
            mMonopolizeDialog.hideCancelBtn();
            mMonopolizeDialog.setContentMargins(-1, 15, -1, -1);
            mMonopolizeDialog.mConfirmBtn.setText(SrcStringManager.SRC_newbie_guide_text_1);

            mMonopolizeDialog.mTitleTv.setVisibility(View.VISIBLE);
            mMonopolizeDialog.mTitleTv.setTextSize(17);
            mMonopolizeDialog.mTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
            mMonopolizeDialog.setTitleTopMargin(30);
            // The title is the localized text followed by the literal "(1000)".
            mMonopolizeDialog.mTitleTv.setText(String.format("%1$s(1000)", getSourceString(SrcStringManager.SRC_adddevice_device_tied_to_another_acount)));
            mMonopolizeDialog.mContentTv.setText(SrcStringManager.SRC_adddevice_contact_owner);
        }
        // The listener is reset on each call; confirm dismisses and opens the main screen with
        // from=10 and FLAG_ACTIVITY_CLEAR_TOP, while cancel and dismiss only close the dialog.
        mMonopolizeDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                if (mMonopolizeDialog.isShowing()) {
                    mMonopolizeDialog.dismiss();
                }
                RouterUtil.build("/ModuleMain/X35MainActivity").withInt("from", 10).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(X35ConnectQrPairDeviceActivity.this);
            }

            @Override
            public void cancel(View view) {
                if (mMonopolizeDialog.isShowing()) {
                    mMonopolizeDialog.dismiss();
                }
            }

            @Override
            public void dismiss(boolean dismiss) {
                if (mMonopolizeDialog.isShowing()) {
                    mMonopolizeDialog.dismiss();
                }
            }
        });
        if (!mMonopolizeDialog.isShowing()) {
            mMonopolizeDialog.show();
        }
    }

}
