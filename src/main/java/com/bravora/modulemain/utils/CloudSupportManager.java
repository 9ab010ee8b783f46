/*
 * Answers from the wrapper's LTE and cloud state alone, with no network call.
 */
package com.bravora.modulemain.utils;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * Decides whether a device's settings show the cloud-storage entry. A 4G device shows it only
 * once cloud storage was bought for one of its channels; every other device shows it.
 */
public class CloudSupportManager {

    public static boolean showWithPurchasedCloud4GDev(DeviceWrapper wrapper) {
        if (wrapper == null) {
            // Without a device there is nothing to show, so the answer is false.
            return false;
        }
        // A device with no LTE info, or whose LTE is not supported, is not treated as 4G and
        // always shows the entry.
        if (wrapper.getLTE() == null || !wrapper.getLTE().isSupport()) {
            return true;
        }
        // A channel index of 0 or more means cloud storage was bought, so a purchase on channel 0
        // counts. A negative result, or no cloud info at all, hides the entry.
        return wrapper.getCloud() != null && wrapper.getCloud().findFirstBoughtChannel() >= 0;
    }
}
