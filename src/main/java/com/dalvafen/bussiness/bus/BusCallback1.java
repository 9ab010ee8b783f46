/*
 * Like BusCallback with one more string; when DataBus finds no provider, it answers code -1 with
 * null data and null extra.
 */
package com.dalvafen.bussiness.bus;

import java.io.IOException;

/**
 * Answer of a DataBus request that carries a second value (for example a signed address).
 */
public interface BusCallback1 {

    void onDataAvailable(int code, String data, String extra, IOException e);
}
