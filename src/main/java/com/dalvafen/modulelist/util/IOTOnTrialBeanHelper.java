/*
 * Builds a fresh trial-state bean for one device by copying the package and IoT card counters and
 * end times from the device's LTE data. The used counts are derived here rather than read.
 */
package com.dalvafen.modulelist.util;

import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * The 4G trial state of a device, made from what its 4G card tells (the plays counted on this
 * phone included).
 */
public final class IOTOnTrialBeanHelper {

    private IOTOnTrialBeanHelper() {
    }

    /**
     * Never null.
     */
    public static IOTOnTrialTipsTool.OnTrialCacheBean getCacheBean(DeviceWrapper wrapper) {
        // The wrapper must have LTE data; a null here would throw on the first getter.
        LTEAPI lte = wrapper.getLTE();
        IOTOnTrialTipsTool.OnTrialCacheBean bean = new IOTOnTrialTipsTool.OnTrialCacheBean();
        bean.setPackageCanUseCnt(lte.getPackageCanUseCnt());
        bean.setPackageTotalTimes(lte.getPackageTotalCnt());
        // Used plays are total minus still usable, never below zero; for example, total 10 with 3
        // usable gives 7, and 12 usable against 10 gives 0.
        bean.setPackageUseTimes(Math.max(0, lte.getPackageTotalCnt() - lte.getPackageCanUseCnt()));
        bean.setPackageEndTimes(lte.getPackageUseOverTime());
        bean.setStartTime(lte.getPackageStartTime());
        bean.setStopTime(lte.getPackageStopTime());
        bean.setPackageOrderId(lte.getPackageOrderId());
        bean.setIotCardCanUseCnt(lte.getCardCanUseCnt());
        bean.setIotCardTotalTimes(lte.getCardTotalCnt());
        // Card use is derived the same way as package use, from the card's own totals.
        bean.setIotCardUseTimes(Math.max(0, lte.getCardTotalCnt() - lte.getCardCanUseCnt()));
        bean.setIotCardEndTimes(lte.getCardUseOverTime());
        return bean;
    }
}
