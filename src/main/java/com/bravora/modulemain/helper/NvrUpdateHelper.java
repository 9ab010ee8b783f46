/*
 * Queues recorders with their update info and checks them one at a time for cameras whose firmware
 * isn't the latest, showing one reusable prompt per such recorder. The scan pauses while the
 * prompt waits and resumes from the next index once the user confirms or cancels; confirming also
 * sends the upgrade, whose result arrives on the main thread. Each info's status records the
 * outcome: -1 not yet checked, 0 prompted, 1 upgraded, 2 nothing to do or device gone, 3 declined,
 * 4 failed. Through isShouldCheck, mFocus and mChecking decide whether a new check may start.
 */
package com.bravora.modulemain.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.device.option.SetOptionSession;
import com.dalvafen.http.pojo.device.DeviceNvrUpdateInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds recorders (NVR) of the list whose cameras run outdated firmware, offers the upgrade and
 * sends it to the recorder. Recorders whose upgrade failed are reported to the listener.
 */
public class NvrUpdateHelper {

    /**
     * 30 × 1000, handed to each upgrade session's setTimeout.
     */
    private static final int UPGRADE_TIMEOUT = 30 * 1000;

    public interface OnFixFailedListener {
        /**
         * Device ids of the recorders whose camera upgrade failed.
         */
        void onFixFailed(List<String> fixFailedList);
    }

    private final Activity mActivity;
    private final OnFixFailedListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Recorders to check, at most one per device id. A check always scans the list in order and
     * skips any info whose status is no longer -1.
     */
    private final List<DeviceNvrUpdateInfo> mCheckList = new ArrayList<>();
    private CommonTipDialog mPromptDialog;
    private boolean mFocus = true;
    /**
     * True from the start of a check until the scan reaches the end of the list or the prompt
     * can't be shown. While it is true, isShouldCheck refuses a new check.
     */
    private boolean mChecking;

    /**
     * manager is the screen's fragment manager; the prompt is a plain dialog of activity.
     */
    public NvrUpdateHelper(Activity activity, FragmentManager manager, OnFixFailedListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void add2CheckList(DeviceNvrUpdateInfo info) {
        if (info == null) {
            return;
        }
        // A device id already queued is ignored, so the first info added for a device is the one
        // kept.
        for (DeviceNvrUpdateInfo item : mCheckList) {
            if (item.getDeviceId() != null && item.getDeviceId().equals(info.getDeviceId())) {
                return;
            }
        }
        mCheckList.add(info);
    }

    public boolean isShouldCheck() {
        return mFocus && !mChecking && !mCheckList.isEmpty();
    }

    /**
     * Looks at the recorders from index on and offers the upgrade for the first one that needs
     * it. Recorders not connected yet keep status -1 and are looked at on the next check.
     */
    public void checkDeviceShouldUpdate(int index) {
        mChecking = true;
        for (int i = index; i < mCheckList.size(); i++) {
            DeviceNvrUpdateInfo info = mCheckList.get(i);
            if (info.getStatus() != -1) {
                continue;
            }
            DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(info.getDeviceId());
            if (wrapper == null) {
                info.setStatus(2);
                continue;
            }
            Options options = wrapper.getDevice().getOptions();
            if (options == null || !options.isGot()) {
                continue;
            }
            if (countOutdatedChannels(wrapper, options) == 0) {
                info.setStatus(2);
                continue;
            }
            info.setStatus(0);
            // The scan stops here with mChecking still true; the dialog's buttons resume it at i +
            // 1.
            promptUpgrade(info, i);
            return;
        }
        mChecking = false;
    }

    private int countOutdatedChannels(DeviceWrapper wrapper, Options options) {
        int count = 0;
        for (int channel = 0; channel < wrapper.getChannelCount(); channel++) {
            // Boolean.FALSE.equals counts only a definite false, so a channel whose version is
            // unknown (null) or latest is not counted. For four channels reporting true, false,
            // null, false, the count is 2.
            if (Boolean.FALSE.equals(options.isChannelVersionLastest(channel))) {
                count++;
            }
        }
        return count;
    }

    private void promptUpgrade(DeviceNvrUpdateInfo info, int index) {
        // Nothing is shown on a finishing or unfocused screen. Clearing mChecking lets a later
        // check start, but this recorder's status is already 0, so it is not offered again.
        if (mActivity == null || mActivity.isFinishing() || !mFocus) {
            mChecking = false;
            return;
        }
        if (mPromptDialog == null) {
            mPromptDialog = new CommonTipDialog(mActivity);
        }
        mPromptDialog.setTitleText(mActivity.getString(SrcStringManager.SRC_devSettings_deviceUpdate));
        mPromptDialog.setContentText(mActivity.getString(R.string.home_nvr_channel_upgrade, info.getDeviceName()));
        mPromptDialog.setConfirmText(mActivity.getString(SrcStringManager.SRC_devicesetting_Update));
        mPromptDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                List<DeviceNvrUpdateInfo> list = new ArrayList<>();
                list.add(info);
                // The upgrade runs while the check moves on, so the next prompt can appear before
                // this upgrade's result arrives.
                updateNvrFw(list, false, 0);
                checkDeviceShouldUpdate(index + 1);
            }

            @Override
            public void cancel(View v) {
                info.setStatus(3);
                checkDeviceShouldUpdate(index + 1);
            }

            @Override
            public void dismiss(boolean negative) {
            }
        });
        if (!mPromptDialog.isShowing()) {
            mPromptDialog.show();
            mPromptDialog.refreshView();
        }
    }

    /**
     * Sends the camera upgrade to each recorder of list from index on; retry marks a repeated
     * attempt after a failure.
     */
    public void updateNvrFw(List<DeviceNvrUpdateInfo> list, boolean retry, int index) {
        if (list == null || index >= list.size()) {
            return;
        }
        DeviceNvrUpdateInfo info = list.get(index);
        DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(info.getDeviceId());
        if (wrapper == null) {
            updateNvrFw(list, retry, index + 1);
            return;
        }
        if (retry) {
            wrapper.setNVRFixFailed(false);
        }
        SetOptionSession session = wrapper.getDevice().getOptions().newSetSession()
                .usePassword().closeAfterFinish().setTimeout(UPGRADE_TIMEOUT);
        session.upgradeFirmware(false);
        // Recorders are upgraded one after another: the next one is started only from this
        // callback, posted to the main thread, or at once when commit fails.
        int result = session.addListener((device, status, error, value) -> mHandler.post(() -> {
            info.setStatus(status == 0 ? 1 : 4);
            if (status != 0) {
                reportFailed(info);
            }
            updateNvrFw(list, retry, index + 1);
        })).commit();
        // A non-zero commit result counts as a failure right away, and the next recorder is
        // started immediately.
        if (result != 0) {
            info.setStatus(4);
            reportFailed(info);
            updateNvrFw(list, retry, index + 1);
        }
    }

    private void reportFailed(DeviceNvrUpdateInfo info) {
        if (mListener != null) {
            // Each failure is reported on its own, as a list of one device id.
            List<String> failed = new ArrayList<>();
            failed.add(info.getDeviceId());
            mListener.onFixFailed(failed);
        }
    }

    public void setFocus(boolean focus) {
        mFocus = focus;
    }

    public void release() {
        // Drops pending upgrade results, so none of them updates a status or starts the next
        // recorder after release.
        mHandler.removeCallbacksAndMessages(null);
        if (mPromptDialog != null && mPromptDialog.isShowing()) {
            mPromptDialog.dismiss();
        }
        mPromptDialog = null;
        mCheckList.clear();
        mChecking = false;
    }
}
