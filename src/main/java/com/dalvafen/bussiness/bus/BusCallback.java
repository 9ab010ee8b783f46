package com.dalvafen.bussiness.bus;

import java.io.IOException;

/**
 * Answer of a DataBus request.
 */
public interface BusCallback {

    /**
     * @param code 1 when answered; anything else with the exception that stopped it
     * @param data the answer, as JSON
     */
    void onDataAvailable(int code, String data, IOException e);
}
