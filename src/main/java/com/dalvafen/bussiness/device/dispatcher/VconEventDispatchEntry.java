/*
 * Receiver for a device's JSON replies, which come with a data flag, and for its resend
 * acknowledgements.
 */
package com.dalvafen.bussiness.device.dispatcher;

/**
 * Receives the JSON answers (vcon data) a device sends back.
 */
public interface VconEventDispatchEntry {

    void dispatchVconEvent(String json, int dataFlag);

    void dispatchVconResendEvent(int ackCode, int resCount, int songId, int pos, int mask, int pageId);
}
