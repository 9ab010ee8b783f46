package com.dalvafen.bussiness.device.option;

import com.dalvafen.bussiness.device.base.MonitorDevice;

/**
 * End of an option session.
 */
public interface OptionSessionCallback {

    /**
     * @param device    the device the session talked to
     * @param status    0 done; OptionSession.STATUS_* otherwise
     * @param sessionId id of the session
     * @param channel   channel the session was about (-1 for the whole device)
     */
    void onSessionListener(MonitorDevice device, int status, int sessionId, int channel);
}
