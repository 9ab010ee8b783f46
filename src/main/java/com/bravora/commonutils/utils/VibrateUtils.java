/*
 * Wraps the system vibrator in one lazily made instance. shortVibrate plays a 30 ms one-shot,
 * mixVibrate loops a waveform, and cancelVibrate stops whichever is playing. The vibrate calls do
 * nothing when the phone has no vibrator.
 */
package com.bravora.commonutils.utils;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.bravora.commonutils.CommonUtils;

/**
 * Vibration feedback: a short tick for a tap, or a repeating ring pattern (an incoming call while
 * the phone is silent) until cancelled.
 */
public class VibrateUtils {

    /**
     * Waveform timings in ms, starting with an off time: wait 0, vibrate 800, pause 600.
     */
    private static final long[] RING_PATTERN = {0, 800, 600};

    private static VibrateUtils sInstance;

    private final Vibrator mVibrator;

    private VibrateUtils(Context context) {
        // The service may be missing, which is why every method checks for null.
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static synchronized VibrateUtils getInstance() {
        if (sInstance == null) {
            sInstance = new VibrateUtils(CommonUtils.getContext());
        }
        return sInstance;
    }

    public void shortVibrate() {
        if (mVibrator != null && mVibrator.hasVibrator()) {
            mVibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    /**
     * Ring pattern, repeated until cancelVibrate.
     */
    public void mixVibrate() {
        if (mVibrator != null && mVibrator.hasVibrator()) {
            // Repeat index 0 restarts the waveform from its first entry, so it loops until
            // cancelled.
            mVibrator.vibrate(VibrationEffect.createWaveform(RING_PATTERN, 0));
        }
    }

    public void cancelVibrate() {
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }
}
