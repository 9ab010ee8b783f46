/*
 * The static sMemory holds the current visit's logger. Every constructor call replaces it, and
 * restoreFromMemory hands it out or builds a new one that takes its place. afterUpload clears it
 * only while it still points at the uploading instance, so a late upload of an older logger never
 * drops a newer one. verifySelf passes only once something was recorded, and beforeGenContent
 * writes only the keys that were touched.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.http.log.CommonStsLog;

/**
 * Counts the setting changes made on the setting pages of one device. The pages of one visit
 * share the logger kept in memory (restoreFromMemory), so the record sent on upload covers the
 * whole visit.
 */
public class SettingLogger extends CommonStsLog implements SettingLogCollector {

    public static final String LOG_KEY_UPGRADE_FIRMWARE = "UpgradeFW";
    public static final String LOG_KEY_MOTION_RECORD = "MotionRecord";
    public static final String LOG_KEY_TIME_RECORD = "TimeRecord";

    private static SettingLogger sMemory;

    private int mUpgradeFirmware;
    /** -1 not changed, 0 off, 1 on */
    private int mMotionRecord = -1;
    private int mTimeRecord = -1;

    public SettingLogger() {
        // Because registration happens in the constructor, any new SettingLogger becomes the
        // shared one, not only one made by restoreFromMemory.
        sMemory = this;
    }

    /**
     * The logger of the current visit, or a new one when there is none.
     */
    public static SettingLogger restoreFromMemory() {
        return sMemory != null ? sMemory : new SettingLogger();
    }

    @Override
    public void upgradeFirmware() {
        mUpgradeFirmware++;
    }

    @Override
    public void enableMotionRecord(boolean enable) {
        mMotionRecord = enable ? 1 : 0;
    }

    @Override
    public void enableTimeRecord(boolean enable) {
        mTimeRecord = enable ? 1 : 0;
    }

    @Override
    public String getSource() {
        return "DeviceSetting";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected boolean verifySelf() {
        return mUpgradeFirmware > 0 || mMotionRecord >= 0 || mTimeRecord >= 0;
    }

    @Override
    protected void beforeGenContent() {
        // Example: one upgrade and motion recording turned off give 1, 0 and -1, so UpgradeFW=1
        // and MotionRecord=0 are written and TimeRecord is left out.
        if (mUpgradeFirmware > 0) {
            put(LOG_KEY_UPGRADE_FIRMWARE, mUpgradeFirmware);
        }
        if (mMotionRecord >= 0) {
            put(LOG_KEY_MOTION_RECORD, mMotionRecord);
        }
        if (mTimeRecord >= 0) {
            put(LOG_KEY_TIME_RECORD, mTimeRecord);
        }
    }

    @Override
    protected void afterUpload() {
        super.afterUpload();
        if (sMemory == this) {
            sMemory = null;
        }
    }
}
