/*
 * Runs the shared connect flow with a timer that counts to 99 and with every cloud-side setup step
 * skipped.
 */
package com.dalvafen.device.activity;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.task.TaskExecParam;

/**
 * 临时设备配网连接
 * <p>
 * Setup of a temporary device: the camera is reached directly (its own hotspot or the pairing
 * code without a cloud session) and added to this phone only, so the steps that need the cloud
 * are left out. Success opens the name page, which keeps the device as a temporary one.
 */
public class X35ConnectQrDeviceHostActivity extends X35BaseConnectDeviceActivity {

    @Override
    protected void init() {
        super.init();
        initTimerHandler().setTimeout(99);
    }

    @Override
    protected int handleProgressChanged(int current) {
        // Progress only moves forward. With 40 shown, a tick of 38 returns 40, and the timer then
        // raises its own count to 40, so the next tick shows 41. A value of -1 resets both the
        // number and the ring to 0.
        int lastProgress = mProgressNttv.getNumber();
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
        switch (tag) {
            case QUERY_ID_BY_SESSION:
            case SEARCH_DEVICE_ON_SERVER:
            case SWITCH_2_LINKVISUAL:
            case GET_APP_ADD_MODE:
            case GET_PRIVATE_INFO:
            case ADD_TO_SERVER:
            case ADD_TO_SERVER_DONE:
            case REMOVE_SHARE_DEVICE:
            case THIRD_DEVICE_PARAMS_V2:
            case LINKVISUAL_BIND:
                // Each of these steps needs the server, so it is skipped and the chain moves
                // straight to the next task.
                param.skip = true;
                break;
            default:
                super.getTaskParam(tag, param);
                break;
        }
    }
}
