/*
 * Static, synchronized holder for one IPushSystem. enable() and clearBadge() forward to it when
 * one is present, and otherwise set a pending flag. The next non-null register() consumes those
 * flags and replays them, enable first and then clearBadge.
 */
package com.dalvafen.bussiness.push;

/**
 * Front end of the push system registered by the app. Calls made before register() are kept as
 * pending and applied when a system is registered.
 */
public final class PushService {

    private static IPushSystem sPushSystem;
    private static boolean sEnablePending;
    private static boolean sClearBadgePending;

    private PushService() {
    }

    /**
     * Passing null drops the current system, so later calls go pending again. Each flag is cleared
     * before its replay, so a second register() does not repeat the call.
     */
    public static synchronized void register(IPushSystem pushSystem) {
        sPushSystem = pushSystem;
        if (sPushSystem == null) {
            return;
        }
        if (sEnablePending) {
            sEnablePending = false;
            sPushSystem.enable();
        }
        if (sClearBadgePending) {
            sClearBadgePending = false;
            sPushSystem.clearBadge();
        }
    }

    public static synchronized void enable() {
        // Repeated calls before registration collapse into one flag, so the system sees a single
        // enable.
        if (sPushSystem == null) {
            sEnablePending = true;
            return;
        }
        sPushSystem.enable();
    }

    public static synchronized void clearBadge() {
        if (sPushSystem == null) {
            sClearBadgePending = true;
            return;
        }
        sPushSystem.clearBadge();
    }
}
