/*
 * The stay is measured from construction, so one logger stands for one page visit.
 * beforeGenContent writes the whole seconds since then under Stay, and verifySelf returns true
 * whatever the content.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.http.log.CommonStsLog;

/**
 * Records a visit of the cloud service page: how long it stayed open.
 */
public class CloudServicesLogger extends CommonStsLog implements CloudServicesLogCollector {

    public static final String LOG_KEY_STAY = "Stay";

    private final long mStartTime = System.currentTimeMillis();

    @Override
    public String getSource() {
        return "CloudServices";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    protected void beforeGenContent() {
        // Integer division drops the remainder: 4,999 ms is written as 4.
        put(LOG_KEY_STAY, (int) ((System.currentTimeMillis() - mStartTime) / 1000));
    }
}
