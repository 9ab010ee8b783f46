/*
 * Declares the three changes SettingLogger records: upgradeFirmware adds one per call, while the
 * two enable calls keep only the latest choice.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.bussiness.log.IStsLogCollector;

/**
 * Statistics of the device setting pages: which settings were changed.
 */
public interface SettingLogCollector extends IStsLogCollector {

    void upgradeFirmware();

    void enableMotionRecord(boolean enable);

    void enableTimeRecord(boolean enable);
}
