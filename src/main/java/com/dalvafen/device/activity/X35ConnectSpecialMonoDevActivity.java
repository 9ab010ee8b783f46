/*
 * Runs the setup flow for special monopoly devices on top of the base connect-device activity,
 * supplying each step's arguments and handling its timeout, error and change callbacks.
 * getTaskParam skips MODIFY_ON_SERVER and, unless the device uses Bluetooth pairing or is a
 * monopoly Bluetooth gateway, the pair-code step. handleProgressChanged records mCurrentProgress,
 * which onTaskTimeout compares with a floor of 85 to decide whether a stalled query, session send
 * or add-mode step should be abandoned in favour of the next step. For a gateway, changes from the
 * search and connect steps go straight to doNextTask instead of the base class. An error code 3803
 * clears tasks, stops the timer and shows a dialog that routes back to the main screen.
 */
package com.dalvafen.device.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.DeviceTempListInfo;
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

/**
 * 特殊独占设备的配网流程
 */
public class X35ConnectSpecialMonoDevActivity extends X35BaseConnectDeviceActivity {
    private static final String TAG = "X35SpecialMonopoly";

    /**
     * Set when a step is abandoned by timeout or rejected with 3803; while true, onTaskChanged
     * returns early for QUERY_ID_BY_SESSION without calling super.
     */
    private boolean mExecFailed;
    /**
     * Holds the last value passed to handleProgressChanged, even when it is not displayed;
     * volatile so onTaskTimeout sees the latest write if called from another thread.
     */
    protected volatile int mCurrentProgress;
    private CommonTipDialog mMonopolizeDialog;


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
        // Dismissing before clearing the reference keeps the dialog from outliving the activity's
        // window.
        if (null != mMonopolizeDialog) {
            if (mMonopolizeDialog.isShowing()) {
                mMonopolizeDialog.dismiss();
            }
            mMonopolizeDialog = null;
        }
    }


    @Override
    protected int handleProgressChanged(int current) {
        // Returns -1 when the value was applied, otherwise the number already shown. Example:
        // shown 40, current 40 returns 40 unchanged; current -1 resets both views to 0 and returns
        // -1.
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
            // Index 2 is a boxed Long of 5000; the 1000 ms delay is added only for Bluetooth-match
            // devices that use Bluetooth pairing.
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
            // included; the count equals the filtered size.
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
            mSetupInfo.setDeviceList(list);

            param.objects = new Object[2 + 2];
            param.objects[0] = mAccessToken;
            param.objects[1] = mSetupInfo;
            param.objects[2] = false;
            param.objects[3] = true;
        } else if (DeviceSetupTag.GENERATE_PAIR_QRCODE == tag) {
            boolean needGenerate = false;
            // With a null code extra the step is skipped, even for a gateway, since
            // isMonopolyBluetoothGateWay also needs the code extra.
            if (mSetupInfo.getCodeExtra() != null) {
                // 如果设备支持蓝牙增强版本且使用蓝牙配对，则不能跳过配对二维码生成
                if (mSetupInfo.getCodeExtra().hasAbilityBlueToothMatch() && mSetupInfo.isUseBluePair()) {
                    needGenerate = true;
                } else if (isMonopolyBluetoothGateWay()) {
                    // 对于独占蓝牙网关设备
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
            // Skipped only for Bluetooth-match devices without LinkVisual; with a null code extra
            // the base class decides.
            if (mSetupInfo.getCodeExtra() != null && mSetupInfo.getCodeExtra().hasAbilityBlueToothMatch() && !mSetupInfo.getCodeExtra().hasAbilityLinkvisual()) {
                param.skip = true;
            } else {
                super.getTaskParam(tag, param);
            }
        } else if (DeviceSetupTag.SEND_SESSION_TO_DEVICE_BY_OPT == tag) {
            // Only the setup info is passed; its updated copy comes back through onTaskChanged.
            param.objects = new Object[1];
            param.objects[0] = mSetupInfo;
        } else if (DeviceSetupTag.MODIFY_ON_SERVER == tag) {
            // Always skipped for this flow.
            param.skip = true;
        } else {
            super.getTaskParam(tag, param);
        }
    }

    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object objData, long time) {
        // All three steps use a floor of 85: at progress 84 they fall through to return false, and
        // at 85 or more they are marked failed and the next step runs.
        switch (tag) {
            case QUERY_ID_BY_SESSION:
            case SEND_SESSION_TO_DEVICE_BY_OPT:
            case GET_APP_ADD_MODE:
                if (!isFinishing() && !isDestroyed()) {
                    // 进度达到下限后视为失败，继续执行下一步
                    int lowestProgress = 85;
                    if (mCurrentProgress >= lowestProgress) {
                        LogcatUtil.d(TAG, "run: " + tag + " [failed], session id: " + mSetupInfo.getDeviceId(), true);
                        mExecFailed = true;
                        doNextTask();
                        return true;
                    }
                } else {
                    // If the page is closing, pending tasks are cleared and the timeout counts as
                    // handled.
                    if (null != mTaskManager) {
                        mTaskManager.clearTask();
                    }
                    return true;
                }
                break;
            case CONNECT_DEVICE_2:
                // A reported time of 36000 or more opens the failure page and returns true; at
                // 35999 it returns false.
                if (time >= 36000L) {
                    goToFailedPage(tag, false);
                    return true;
                }
                return false;
            default:
                return super.onTaskTimeout(tag, objData, time);
        }
        return false;
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object result) {
        // Every error, including those the base class would handle, is ignored while the activity
        // is finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            switch (tag) {
                case QUERY_ID_BY_SESSION:
                case SEND_SESSION_TO_DEVICE_BY_OPT:
                    try {
                        // 错误码3803: 设备已被其他账号绑定
                        if (null != result && ((int) result == 3803)) {
                            mExecFailed = true;
                            mTaskManager.clearTask();
                            stopTimer();
                            showDeviceMonopolizeTip();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    goToFailedPage(tag, false);
                    break;
                case GENERATE_PAIR_QRCODE:
                case CONNECT_DEVICE_2:
                case GET_APP_ADD_MODE:
                case SEARCH_DEVICE_ON_SERVER:
                    // These four steps clear pending tasks before the failure page so nothing runs
                    // after it.
                    mTaskManager.clearTask();
                    goToFailedPage(tag, false);
                    break;
                default:
                    super.onTaskError(tag, result);
                    break;
            }
        }
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object objData, boolean isParallel) {
        if (tag == DeviceSetupTag.QUERY_ID_BY_SESSION) {
            if (null != objData) {
                mSetupInfo = (DeviceSetupInfo) objData;
            }
            // When the query was already abandoned, the base class is not told of its late result.
            if (mExecFailed) {
                return;
            }
        } else if (DeviceSetupTag.GENERATE_PAIR_QRCODE == tag) {
            if (null != objData) {
                mSetupInfo = (DeviceSetupInfo) objData;
            }
        } else if (DeviceSetupTag.SEND_SESSION_TO_DEVICE_BY_OPT == tag) {
            if (null != objData) {
                mSetupInfo = (DeviceSetupInfo) objData;
            }
        } else if (DeviceSetupTag.SEARCH_DEVICE_2 == tag || DeviceSetupTag.CONNECT_DEVICE_2 == tag) {
            // For a gateway, these two steps call doNextTask and return, so the base class never
            // handles their changes.
            if (isMonopolyBluetoothGateWay()) {
                // 独占蓝牙网关直接执行下一步流程
                doNextTask();
                return;
            }
        }
        super.onTaskChanged(tag, objData, isParallel);
    }

    /**
     * 设备被绑定弹窗
     */
    protected void showDeviceMonopolizeTip() {
        // The dialog is built and styled once and reused; show() runs before styling, and the
        // final check only shows it again when it is not showing.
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
            mMonopolizeDialog.mTitleTv.setText(String.format("%1$s(1000)", getSourceString(SrcStringManager.SRC_adddevice_device_tied_to_another_acount)));
            mMonopolizeDialog.mContentTv.setText(SrcStringManager.SRC_adddevice_contact_owner);
        }
        // Confirm dismisses and opens the main screen with from=10 and FLAG_ACTIVITY_CLEAR_TOP;
        // cancel and dismiss only close the dialog.
        mMonopolizeDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View view) {
                if (mMonopolizeDialog.isShowing()) {
                    mMonopolizeDialog.dismiss();
                }
                RouterUtil.build("/ModuleMain/X35MainActivity").withInt("from", 10).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(X35ConnectSpecialMonoDevActivity.this);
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

    private boolean isMonopolyBluetoothGateWay() {
        // Null-safe: false when the setup info or code extra is missing; true only for device type
        // 55 with Bluetooth match.
        return mSetupInfo != null && mSetupInfo.getCodeExtra() != null
                && mSetupInfo.getCodeExtra().getDeviceType() == 55
                && mSetupInfo.getCodeExtra().hasAbilityBlueToothMatch();
    }
}
