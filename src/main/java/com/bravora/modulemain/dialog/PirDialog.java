/*
 * setData stores the device, channel and wanted state, and sets the question text. Confirming
 * calls switchPir, which commits a set-session to the device's Options and waits for its listener.
 * The result is handed to the main thread. On success the stored PIR setting is updated and
 * mListener is told; on failure a network toast is shown. Call setData before the user can
 * confirm, or confirming sends nothing.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Asks to switch the body-heat (PIR) detection of a battery camera channel on or off and sends
 * the change to the camera; the listener hears of it once the camera accepted it.
 */
public class PirDialog extends CommonTipDialog {

    public interface OnPirDialogClickListener {
        /**
         * @param value 1 = PIR now on, 0 = off
         */
        void onSuccess(DeviceWrapper device, int channel, int value);
    }

    /**
     * Bound to the main looper, so whatever thread reports the session result, the toast and the
     * listener run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPirDialogClickListener mListener;
    private DeviceWrapper mDevice;
    private int mChannel;
    private boolean mOpen;

    public PirDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfirmBtn.setTextColor(getContext().getResources().getColor(R.color.src_c1));
        super.setClickListener(new ClickListener() {
            @Override
            public void confirm(View v) {
                switchPir();
            }

            @Override
            public void cancel(View v) {
            }

            @Override
            public void dismiss(boolean negative) {
            }
        });
        // Applies data that was set before creation, when mContentTv was still null.
        applyData();
    }

    public void setOnPirDialogClickListener(OnPirDialogClickListener listener) {
        mListener = listener;
    }

    /**
     * @param open whether PIR is to be on (the switch's wanted state)
     */
    public void setData(DeviceWrapper device, int channel, boolean open) {
        mDevice = device;
        mChannel = channel;
        mOpen = open;
        applyData();
    }

    private void applyData() {
        if (mContentTv == null) {
            return;
        }
        // The question matches the wanted state: true asks to turn PIR on, false asks to turn it
        // off.
        mContentTv.setText(mOpen ? R.string.main_pir_turn_on : R.string.main_pir_turn_off);
    }

    private void switchPir() {
        // With no device, or a wrapper without its device, nothing is sent and the listener is
        // never called.
        if (mDevice == null || mDevice.getDevice() == null) {
            return;
        }
        // Copies are taken now, so a setData call while the request is pending does not change
        // what the callback reports.
        final DeviceWrapper device = mDevice;
        final int channel = mChannel;
        final boolean target = mOpen;
        final Options options = device.getDevice().getOptions();
        options.newSetSession()
                .enableChannelSetting(channel)
                .enablePIR(target)
                .addListener((monitorDevice, status, sessionId, ch) -> mHandler.post(() -> {
                    // Status 0 is taken as success. Any other value only shows the toast and
                    // leaves the options untouched.
                    if (status == 0) {
                        // A missing delay is passed as 0, so the PIR state is still updated.
                        Integer delay = options.getPIRDelayTime(false);
                        options.updatePIREnabled(target, delay == null ? 0 : delay);
                        if (mListener != null) {
                            // Example: a target of true reports value 1 for this channel.
                            mListener.onSuccess(device, channel, target ? 1 : 0);
                        }
                    } else {
                        JAToast.show(getContext(), SrcStringManager.SRC_myDevice_networkAlert);
                    }
                }))
                .commit();
    }
}
