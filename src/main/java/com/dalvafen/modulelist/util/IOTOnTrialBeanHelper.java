package com.dalvafen.modulelist.util;

import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * The 4G trial state of a device: the one counted on this phone, else the one kept from the card
 * server, else one made from what the device's 4G card tells now.
 */
public final class IOTOnTrialBeanHelper {

    private IOTOnTrialBeanHelper() {
    }

    /**
     * Never null.
     */
    public static IOTOnTrialTipsTool.OnTrialCacheBean getCacheBean(DeviceWrapper wrapper) {
        String sn = wrapper.getSerialID();
        IOTOnTrialTipsTool tool = IOTOnTrialTipsTool.getDefault();
        IOTOnTrialTipsTool.OnTrialCacheBean bean = tool.getLocalCache(sn);
        if (bean == null) {
            bean = tool.getCache(sn);
        }
        if (bean != null) {
            return bean;
        }
        LTEAPI lte = wrapper.getLTE();
        bean = new IOTOnTrialTipsTool.OnTrialCacheBean();
        bean.setPackageCanUseCnt(lte.getPackageCanUseCnt());
        bean.setPackageTotalTimes(lte.getPackageTotalCnt());
        bean.setPackageUseTimes(Math.max(0, lte.getPackageTotalCnt() - lte.getPackageCanUseCnt()));
        bean.setPackageEndTimes(lte.getPackageUseOverTime());
        bean.setStartTime(lte.getPackageStartTime());
        bean.setStopTime(lte.getPackageStopTime());
        bean.setPackageOrderId(lte.getPackageOrderId());
        bean.setIotCardCanUseCnt(lte.getCardCanUseCnt());
        bean.setIotCardTotalTimes(lte.getCardTotalCnt());
        bean.setIotCardUseTimes(Math.max(0, lte.getCardTotalCnt() - lte.getCardCanUseCnt()));
        bean.setIotCardEndTimes(lte.getCardUseOverTime());
        return bean;
    }
}
