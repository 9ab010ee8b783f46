/*
 * Times how long the user has been away and reports one timeout event when the main screen
 * resumes. Each rule records a start time when its own trigger happens: a stop, a pause, a
 * screen-off broadcast or a home-key broadcast. onResume then checks and clears these times. The
 * screen drives the calls: init first, so the broadcast rules have a context, then addRule, then
 * pause, stop and resume as its lifecycle runs, and onDestroy to unregister everything. The
 * interceptor is static, so one flag covers all instances.
 */
package com.dalvafen.bussiness.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Ends the session when the app was left too long: in the background, with the screen locked or
 * after the home key. Each rule notes when its case began and, when the main screen comes back
 * after the timeout, tells the listener its event. A screen about to leave the app on purpose
 * (installer, ad, browser) raises the intercept flag of the interceptor, and the check is then
 * skipped once.
 */
public class ProcessDetectHelper {

    /**
     * Event codes handed to DetectionEventListener; both background rules report 1.
     */
    public static final int KEY_BACKGROUND_TIMEOUT = 1;
    public static final int KEY_LOCK_SCREEN_TIMEOUT = 2;
    public static final int KEY_HOME_KET_TIMEOUT = 3;

    /** how long the app may be left before the session ends */
    private static final long TIMEOUT_MS = 30 * 60 * 1000L;

    /**
     * Told the timeout event that ended the session.
     */
    public interface DetectionEventListener {
        void onEventLister(int event);
    }

    /**
     * Says whether leaving the app now is meant (and not to be timed).
     */
    public interface DetectInterceptor {
        boolean shouldIntercept();

        /**
         * @param priority a request is applied only when its priority is at least the current one
         */
        void setInterceptFlag(boolean isIntercepted, int priority);
    }

    /**
     * Shared by every helper, and copied to a local in intercepted() before use.
     */
    private static DetectInterceptor sInterceptor;

    /**
     * Rules are checked in insertion order, and in onResume the first rule past the timeout wins.
     */
    private final List<DetectRule> mRules = new ArrayList<>();
    private DetectionEventListener mListener;
    private Context mContext;

    public static void setDetectInterceptor(DetectInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    public static DetectInterceptor getInterceptor() {
        return sInterceptor;
    }

    /**
     * Only a listener that is a Context gives the rules a context, and that context is the
     * application context, which outlives the listener. With any other listener the broadcast
     * rules register nothing. Call this before addRule, because rules register in onAttach.
     */
    public void init(DetectionEventListener listener) {
        mListener = listener;
        if (listener instanceof Context) {
            mContext = ((Context) listener).getApplicationContext();
        }
    }

    /**
     * A null rule and a rule already in the list are ignored, so onAttach runs once per rule.
     */
    public void addRule(DetectRule rule) {
        if (rule != null && !mRules.contains(rule)) {
            mRules.add(rule);
            rule.onAttach();
        }
    }

    private boolean intercepted() {
        DetectInterceptor interceptor = sInterceptor;
        return interceptor != null && interceptor.shouldIntercept();
    }

    /**
     * The main screen is back: the first rule whose case lasted longer than the timeout fires.
     */
    public void onResume() {
        // The flag is cleared right away with the highest priority, which is at least any current
        // priority, so the clear always applies and only this one resume is skipped.
        boolean skip = intercepted();
        if (skip && sInterceptor != null) {
            sInterceptor.setInterceptFlag(false, Integer.MAX_VALUE);
        }
        // Each visited rule's start time is reset even when the check is skipped, so the next
        // absence is timed from scratch.
        for (DetectRule rule : mRules) {
            long since = rule.mSince;
            rule.mSince = 0;
            // With TIMEOUT_MS = 30 × 60 × 1000 = 1,800,000: a rule started at 1,000,000 ms elapsed
            // and resumed at 2,900,000 was away 1,900,000 ms, so its event fires. A start of 0
            // means the rule never triggered.
            if (!skip && since > 0 && SystemClock.elapsedRealtime() - since > TIMEOUT_MS && mListener != null) {
                mListener.onEventLister(rule.event());
                // Only one event is sent per resume, and rules later in the list keep their start
                // times.
                break;
            }
        }
    }

    public void onPause() {
        for (DetectRule rule : mRules) {
            rule.onPause();
        }
    }

    public void onStop() {
        for (DetectRule rule : mRules) {
            rule.onStop();
        }
    }

    /**
     * mContext is kept, but the rules and the listener are dropped, so later lifecycle calls find
     * nothing to do.
     */
    public void onDestroy() {
        for (DetectRule rule : mRules) {
            rule.onDetach();
        }
        mRules.clear();
        mListener = null;
    }

    /**
     * One case of leaving the app.
     */
    public abstract class DetectRule {
        /**
         * Elapsed-realtime ms at which the absence began, or 0 while the user is not away. start()
         * writes it and onResume clears it.
         */
        long mSince;

        abstract int event();

        void onAttach() {
        }

        void onDetach() {
        }

        void onPause() {
        }

        void onStop() {
        }

        /**
         * Repeated triggers before the next resume keep the first time, so the absence is measured
         * from its start. elapsedRealtime is not moved by wall-clock changes.
         */
        final void start() {
            if (mSince == 0) {
                mSince = SystemClock.elapsedRealtime();
            }
        }
    }

    /**
     * The app's screens are all stopped (the app is in the background).
     */
    public class BackgroundDetectRule extends DetectRule {
        public BackgroundDetectRule(Context context) {
        }

        @Override
        int event() {
            return KEY_BACKGROUND_TIMEOUT;
        }

        @Override
        void onStop() {
            // Timing starts only on stop, so a pause alone does not count for this rule.
            start();
        }
    }

    /**
     * The main screen itself was left for another app.
     */
    public class MainBackgroundDetectRule extends DetectRule {
        public MainBackgroundDetectRule(Context context) {
        }

        @Override
        int event() {
            return KEY_BACKGROUND_TIMEOUT;
        }

        @Override
        void onPause() {
            // Starts on pause, earlier than BackgroundDetectRule, which waits for stop; both rules
            // report the background event.
            start();
        }
    }

    /**
     * The screen was turned off.
     */
    public class LockScreenDetectRule extends DetectRule {
        private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                start();
            }
        };

        public LockScreenDetectRule(Context context) {
        }

        @Override
        int event() {
            return KEY_LOCK_SCREEN_TIMEOUT;
        }

        @Override
        void onAttach() {
            if (mContext != null) {
                // Screen-off is delivered only to receivers registered at run time, so it is
                // registered here and unregistered in onDetach.
                mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            }
        }

        @Override
        void onDetach() {
            if (mContext != null) {
                mContext.unregisterReceiver(mReceiver);
            }
        }
    }

    /**
     * The home key was pressed.
     */
    public class HomeKeyDetectRule extends DetectRule {
        private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the home-key reason starts timing, and other reasons for closing system
                // dialogs are ignored. Calling equals on the literal also handles a null reason.
                if ("homekey".equals(intent.getStringExtra("reason"))) {
                    start();
                }
            }
        };

        public HomeKeyDetectRule(Context context) {
        }

        @Override
        int event() {
            return KEY_HOME_KET_TIMEOUT;
        }

        @Override
        void onAttach() {
            if (mContext != null) {
                mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }
        }

        @Override
        void onDetach() {
            if (mContext != null) {
                mContext.unregisterReceiver(mReceiver);
            }
        }
    }
}
