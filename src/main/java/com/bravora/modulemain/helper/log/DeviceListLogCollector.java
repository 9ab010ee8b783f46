/*
 * Declares what a device-list collector takes for one device: its id, model, channel count,
 * status, word and link flag, the list's device count, a start and a success mark for the
 * connection, and upload returning a boolean.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.bussiness.log.IStsLogCollector;

/**
 * Statistics of one device connection on the device list.
 */
public interface DeviceListLogCollector extends IStsLogCollector {

    void deviceCnt(int count);

    void id(String id);

    void model(String model);

    void channelCount(int count);

    void startConnect();

    void connectSuccess();

    void isLinkVisual(boolean isLinkVisual);

    void status(int status);

    void word(String word);

    boolean upload();
}
