/*
 * Shows the battery level and signal of one device. After the dialog is shown, the caller calls
 * query, which sets a waiting text and commits a session on the device's Options. The session asks
 * for V2 status with the password, may connect first and closes when it is done. Its listener
 * posts to the main thread, where showResult reads the battery and signal back from the same
 * Options.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulemain.R;

/**
 * Asks an offline battery camera for its battery level and signal (waking it if it can) and
 * shows the answer.
 */
public class X35BatterySignalDialog extends CommonTipDialog {

    /**
     * Passed to the session's setTimeout.
     */
    private static final int QUERY_TIMEOUT = 10000;

    private final DeviceWrapper mWrapper;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public X35BatterySignalDialog(@NonNull Context context, DeviceWrapper wrapper) {
        super(context);
        mWrapper = wrapper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleTv.setText(R.string.home_battery_signal_title);
        mConfirmBtn.setTextColor(getContext().getResources().getColor(R.color.src_c1));
        hideCancelBtn();
    }

    /**
     * Starts the query; the text shows "checking" until the device answers or the query fails.
     */
    public void query() {
        // With no content view or no device, the call is dropped: no text is set and no session is
        // started.
        if (mContentTv == null || mWrapper == null) {
            return;
        }
        mContentTv.setText(R.string.home_battery_signal_checking);
        Options options = mWrapper.getDevice().getOptions();
        int result = options.newGetSession()
                .usePassword()
                .closeAfterFinish()
                .appendV2Status()
                .setTimeout(QUERY_TIMEOUT)
                .addListener((device, errorCode, protocolCode, responseCode) ->
                        mHandler.post(() -> showResult(errorCode == 0)))
                .autoConnect(true)
                .commit();
        // A non-zero commit result is shown as a failure at once.
        if (result != 0) {
            showResult(false);
        }
    }

    private void showResult(boolean success) {
        // A reply that arrives after the dialog was closed is ignored.
        if (mContentTv == null || !isShowing()) {
            return;
        }
        if (!success) {
            mContentTv.setText(R.string.home_battery_signal_failed);
            return;
        }
        Options options = mWrapper.getDevice().getOptions();
        String battery = "-";
        String status = options.getChannelBatteryStatus(0);
        Integer level = options.getChannelBattery(0);
        // A percentage appears only when the status is set and not "none" and the level is 0 to
        // 100; status "none" with level 80 still shows "-".
        if (!TextUtils.isEmpty(status) && !"none".equalsIgnoreCase(status) && level != null && level >= 0 && level <= 100) {
            battery = level + "%";
        }
        // Devices that report LTE support show the LTE signal, others the signal of channel 0; a
        // null value shows "-".
        Integer signal = mWrapper.getLTE().isSupport() ? options.getLTESignal() : options.getChannelSignal(0);
        String signalText = signal == null ? "-" : String.valueOf(signal);
        mContentTv.setText(getContext().getString(R.string.home_battery_signal_result, battery, signalText));
    }
}
