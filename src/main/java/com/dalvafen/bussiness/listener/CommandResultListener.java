/*
 * Callers implement onCommandResult. handleConnectStatus is optional and runs before a status is
 * passed on, which lets a listener take the status for itself.
 */
package com.dalvafen.bussiness.listener;

/**
 * Answer to a command sent to a device. Listeners set as the connector's connect-status callback
 * also see each connect status first and may consume it.
 */
public interface CommandResultListener {

    /**
     * @param deviceId  connect key of the device (null for answers not tied to a device)
     * @param errorNo   0 on success, or the error / result value
     * @param errorCode extra code of the answer
     */
    void onCommandResult(String deviceId, int errorNo, int errorCode);

    /**
     * @return true when the status was handled and must not reach the device's entries
     */
    default boolean handleConnectStatus(String deviceId, int status, int index) {
        // By default nothing is consumed, so every status goes on to the device's entries.
        return false;
    }
}
