/*
 * Help page for a camera that stayed silent after being shown the pairing code; only the title,
 * the tips and the button label differ from the parent.
 */
package com.dalvafen.device.activity;

import com.dalvafen.device.R;

/**
 * 扫码无提示音帮助
 * <p>
 * Tips when the camera made no sound after being shown the pairing code: distance, screen
 * brightness, lens, pairing state. The button goes back to the code.
 */
public class QrPairFailedActivity extends AddDeviceHelpActivity {

    @Override
    protected int getHelpTitle() {
        return R.string.device_help_qr_pair_title;
    }

    @Override
    protected int getHelpTips() {
        return R.array.device_help_qr_pair_tips;
    }

    @Override
    protected int getActionText() {
        return R.string.device_help_try_again;
    }
}
