/*
 * Gives access to the two values that OneNetAPIManager's calls take as masterKey and oneNetId.
 */
package com.dalvafen.onenet.moduleonenet.connector;

import com.dalvafen.bussiness.device.IParamEntry;

/**
 * The OneNet platform keys a device is reached with.
 */
public interface OneNetParamEntry extends IParamEntry {

    String getMasterKey();

    String getOneNetId();
}
