/*
 * upload() reports whether anything was sent, and isUploaded says whether it already has been.
 */
package com.dalvafen.bussiness.log;

/**
 * A log being filled by the app; upload() hands it to StsLogManager.
 */
public interface IStsLogCollector {

    /**
     * @return false when the log was not complete and nothing was sent
     */
    boolean upload();

    boolean isUploaded();
}
