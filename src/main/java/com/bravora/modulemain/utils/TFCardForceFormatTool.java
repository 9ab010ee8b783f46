/*
 * Formats a device's TF card, then watches the card's status until the format succeeds, fails or
 * times out, and reports the outcome through OnCheckStatusResult. forceFormatTFCard lazily builds
 * a held get-session whose listener writes three shared fields: the latest status, the time of
 * that reply and the done flag. It then commits a one-shot set-session that formats the card. When
 * the format command succeeds, checkTFCardStatus starts a background thread that wakes each
 * second, reads those fields, re-commits the get-session every five seconds and stops at the first
 * exit rule that matches. forceStop clears the listener and interrupts the thread, so the thread's
 * checks report nothing afterwards.
 */
package com.bravora.modulemain.utils;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.GetOptionSession;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.ModuleMain;

public class TFCardForceFormatTool {
    private static final String TAG = "TFCardForceFormatTool";

    /**
     * Three minutes, or 180000 ms, is the hard cap on how long the query thread keeps polling.
     */
    private static final long MAX_QUERY_TIME_IN_MILLS = 3 * 60 * 1000L;
    private MonitorDevice mDevice;
    private DeviceWrapper mWrapper;

    private Thread mQueryThread = null;

    private int mChannel;
    /**
     * Last status string seen. It is seeded from the device's options here and later overwritten
     * by the get-session listener, while the query thread only reads it.
     */
    private String mCurrentTFStatus;
    private boolean mIsFormatOver;
    /**
     * Uptime of the last successful status reply, used by the thread's 30-second no-update check.
     */
    private long mUpdateStatusInMillis;
    private GetOptionSession getTFStatusSession;

    private OnCheckStatusResult onCheckStatusResultListener;


    public void setOnCheckStatusResultListener(OnCheckStatusResult onCheckStatusResultListener) {
        this.onCheckStatusResultListener = onCheckStatusResultListener;
    }

    /**
     * result is true only when the last status read is "ok" or the three-minute cap is reached
     * with the done flag set. isTimeOut is true only when no status reply arrived for 30 seconds.
     */
    public interface OnCheckStatusResult {
        void onResult(boolean result, boolean isTimeOut);
    }

    public TFCardForceFormatTool(DeviceWrapper wrapper, int channel) {
        mChannel = channel;
        mWrapper = wrapper;
        mDevice = wrapper.getDevice();
        mCurrentTFStatus = mDevice.getOptions().getTFCardStatus();
    }

    public void forceStop() {
        onCheckStatusResultListener = null;
        // The listener is cleared and the format is marked over, so a thread still between checks
        // makes no callback.
        this.mIsFormatOver = true;
        Thread queryThread = mQueryThread;
        if (null != queryThread) {
            // A sleeping thread gets InterruptedException, and a running one sees isInterrupted on
            // its next pass. In both cases it clears mQueryThread and returns.
            if (queryThread.isAlive())
                queryThread.interrupt();
            mQueryThread = null;
        }

    }

    public boolean forceFormatTFCard() {
       return forceFormatTFCard(false);
    }
    public boolean forceFormatTFCard(boolean isReset) {

        // The status session is built once and reused, so repeated formats keep a single listener
        // on it.
        if (null == getTFStatusSession) {
            getTFStatusSession = mDevice.getOptions().newGetSession().usePassword()
                    .appendTFCardManager(false).holdSession()
                    .addListener((monitorDevice, errorCode, s, o) -> {
                        // Failed replies are ignored, so mUpdateStatusInMillis advances only on
                        // real answers and the 30-second timeout keeps counting.
                        if (0 != errorCode) {
                            return;
                        }
                        mUpdateStatusInMillis = SystemClock.uptimeMillis();
                        mCurrentTFStatus = monitorDevice.getOptions().getTFCardStatus();
                        mIsFormatOver = "ok".equals(mCurrentTFStatus);
                    });
        }

        return doFormat(isReset);
    }

    private boolean doFormat(boolean isReset) {
        // Returns true when the set-session commit returns 0. The format's own outcome arrives
        // later in this listener, and only a success starts status polling.
        return mDevice.getOptions().newSetSession().closeAfterFinish().usePassword()
                .formatTFCard().addListener((monitorDevice, errorCode, s, o) -> {
                    if (errorCode != 0) {
                        OnCheckStatusResult listener = onCheckStatusResultListener;
                        if (null != listener) {
                            listener.onResult(false, false);
                        }
                        return;
                    }
                    checkTFCardStatus(isReset);
                }).commit() == 0;
    }


    private void checkTFCardStatus(boolean isReset) {
        // The flag and the update clock are reset before polling, so a stale "ok" or an old
        // timestamp cannot end the new check at once. If a thread is already running, only these
        // two fields change and that thread keeps its own isReset.
        mIsFormatOver = false;
        mUpdateStatusInMillis = SystemClock.uptimeMillis();
        if (null == mQueryThread) {
            mQueryThread = new Thread() {
                private int mTfCardStatusRepeatCount;

                @Override
                public void run() {
                    // Baseline for detecting a status stuck unchanged, taken from the status known
                    // before the format.
                    String preCompareTfStatus = mCurrentTFStatus;
                    long startTime = System.currentTimeMillis();
                    long lastQueryTime = startTime;
                    while (true) {
                        if (isInterrupted()) {
                            mQueryThread = null;
                            return;
                        }

                        long currentTime = System.currentTimeMillis();

                        // A missing card gets ten seconds to reappear before the check fails.
                        if ("no_tfcard".equals(mCurrentTFStatus) && currentTime - startTime > 10000) {
                            if (null != onCheckStatusResultListener) {
                                onCheckStatusResultListener.onResult(false, false);
                            }
                            mQueryThread = null;
                            return;
                        }

                        if (!TextUtils.isEmpty(preCompareTfStatus)) {
                            // Each one-second pass with an unchanged status adds one, so about 31
                            // seconds without a change fails the check.
                            if (preCompareTfStatus.equals(mCurrentTFStatus)) {
                                mTfCardStatusRepeatCount++;
                                if (mTfCardStatusRepeatCount > 30) {
                                    if (null != onCheckStatusResultListener) {
                                        onCheckStatusResultListener.onResult(false, false);
                                    }
                                    mQueryThread = null;
                                    return;
                                }
                            } else {
                                // While the status reads "formatting" the baseline is kept, so
                                // every pass differs from it and the count stays at zero. For
                                // example, with baseline "ok" and status "formatting", the count
                                // resets each second until the format ends.
                                mTfCardStatusRepeatCount = 0;
                                //如果状态为formating，则暂时不更新
                                if (!"formatting".equals(mCurrentTFStatus)) {
                                    preCompareTfStatus = mCurrentTFStatus;
                                }
                            }
                        }

                        //查询3分钟格式化还未结束，则结束请求
                        if (Math.abs(System.currentTimeMillis() - startTime) >= MAX_QUERY_TIME_IN_MILLS) {
                            // Math.abs also trips this cap if the wall clock jumps three minutes
                            // backwards. The result passed is whatever the done flag holds, never
                            // a timeout.
                            if (null != onCheckStatusResultListener) {
                                onCheckStatusResultListener.onResult(mIsFormatOver, false);
                            }
                            mQueryThread = null;
                            return;
                        }

                        // Checks that depend on fresh replies run only every five seconds,
                        // matching the query rate.
                        if (currentTime - lastQueryTime > 5000) {
                            lastQueryTime = currentTime;

                            if (mIsFormatOver) {
                                if (null != onCheckStatusResultListener) {
                                    onCheckStatusResultListener.onResult("ok".equals(mCurrentTFStatus), false);
                                }
                                // Only after a reset format does it broadcast a local
                                // DEVICE_OPTION_CHANGED intent carrying option type 8 and the
                                // device UID.
                                if (isReset) {
                                    //通知TF卡状态已变更
                                    Intent intentQrCodeInfo = new Intent("DEVICE_OPTION_CHANGED");
                                    intentQrCodeInfo.putExtra("OPTION_TYPE", 8);
                                    intentQrCodeInfo.putExtra("uid_key", mWrapper.getUID());
                                    LocalBroadcastManager.getInstance(ModuleMain.getInstance().getAppContext()).sendBroadcast(intentQrCodeInfo);
                                }
                                mQueryThread = null;
                                return;
                            }

                            // This check uses uptime, unlike the wall-clock checks above, so clock
                            // changes do not affect it.
                            if (SystemClock.uptimeMillis() - mUpdateStatusInMillis >= 30000L) {
                                //30秒未收到状态更新，超时结束
                                if (null != onCheckStatusResultListener) {
                                    onCheckStatusResultListener.onResult(false, true);
                                }
                                mQueryThread = null;
                                return;
                            }

                            // Asks the device for the current status again. The reply lands in the
                            // listener built in forceFormatTFCard.
                            getTFStatusSession.commit();

                        }

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            mQueryThread = null;
                            return;
                        }
                    }
                }
            };

            mQueryThread.start();
        }
    }
}
