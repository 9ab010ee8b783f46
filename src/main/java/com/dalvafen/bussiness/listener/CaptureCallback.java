package com.dalvafen.bussiness.listener;

/**
 * Result of a snapshot.
 */
public interface CaptureCallback {

    /**
     * @param success   true when the picture was written
     * @param requestID the request id (or channel) the capture was asked with
     * @param errno     0 or the error of a failed capture
     */
    void onCapture(boolean success, int requestID, int errno);
}
