/*
 * Each new logger becomes the one kept in memory and replaces any earlier one that was not sent.
 * After its upload it removes itself from memory, so restoreFromMemory returns null until another
 * logger is created.
 */
package com.bradelor.moduleperson.log;

import com.dalvafen.http.log.ans.CommonANSLogger;

/**
 * The deletion flow runs over several pages; the log started on the entry page is kept in memory
 * until it is sent, so the later pages continue it (restoreFromMemory).
 */
public class CancellationLogger extends CommonANSLogger implements CancellationLogCollector {

    private static CancellationLogger sInMemory;

    /**
     * -1 means no step was recorded. verifySelf rejects the log until Step sets a value of 0 or
     * more.
     */
    private int mStep = -1;
    private boolean mUploaded;

    public CancellationLogger() {
        sInMemory = this;
    }

    /**
     * @return the log of the flow in progress, or null when none is waiting to be sent
     */
    public static synchronized CancellationLogCollector restoreFromMemory() {
        return sInMemory;
    }

    @Override
    public String getSource() {
        return "AccountCancellation";
    }

    @Override
    public void Step(int step) {
        mStep = step;
    }

    @Override
    public boolean isUploaded() {
        return mUploaded;
    }

    @Override
    protected boolean verifySelf() {
        return mStep >= 0;
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        // The step is written when the content is generated, so the last value set before the
        // upload is the one sent.
        put("Step", mStep);
    }

    @Override
    protected void afterUpload() {
        mUploaded = true;
        synchronized (CancellationLogger.class) {
            // Clears the reference only if no newer logger has replaced this one in the meantime.
            if (sInMemory == this) {
                sInMemory = null;
            }
        }
    }
}
