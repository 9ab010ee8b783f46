/*
 * Adds Bluetooth search fields to the common ANS setters: start and first-result timestamps, the
 * Bluetooth state and the add type.
 */
package com.dalvafen.http.log.ans;

/**
 * Bluetooth search for a device: time to the first result, Bluetooth state, add type.
 */
public interface BluetoothSearchCollector extends CommonANSCollector {

    void recordStartSearch(long timeStamp);

    void recordSearchSomething(long timeStamp);

    void status(boolean isBluetoothOpen);

    void addType(String addType);
}
