/*
 * Records a Bluetooth scan. The caller marks the start of the scan, reports the first discovery,
 * the adapter state and an add type, and beforeGenContent writes the elapsed seconds, the add type
 * and a status label.
 */
package com.dalvafen.http.log.ans;

import android.text.TextUtils;

/**
 * 蓝牙检测扫描列表
 */

public class BluetoothSearchLogger extends CommonANSLogger implements BluetoothSearchCollector {

    private long mStartSearchTime;
    /**
     * Whole seconds from the start of the scan to the first discovery; zero or less means nothing
     * has been found yet.
     */
    private long mSearchTime;
    private boolean bluetoothHasOpen;

    private String mAddTypeName;

    @Override
    public String getSource() {
        return "BluetoothSearch";
    }

    @Override
    public void recordStartSearch(long timeStamp) {
        mStartSearchTime = timeStamp;
    }

    @Override
    public void recordSearchSomething(long timeStamp) {
        // A negative timestamp, or one earlier than the start, is replaced by the current time.
        if (timeStamp < 0 || timeStamp < mStartSearchTime) {
            timeStamp = System.currentTimeMillis();
        }
        // Only the first discovery counts: a start of 1000 and a timestamp of 4500 give 3 seconds.
        // Later calls change nothing, unless that first result was 0 because the discovery came
        // within one second.
        if (mSearchTime <= 0) {
            mSearchTime = (timeStamp - mStartSearchTime) / 1000;
        }
    }

    @Override
    public void status(boolean isBluetoothOpen) {
        bluetoothHasOpen = isBluetoothOpen;
    }

    @Override
    public void addType(String addType) {
        if (!TextUtils.isEmpty(addType)) {
            mAddTypeName = addType;
        } else {
            mAddTypeName = "";
            // Removes any AddType already put, so an empty add type does not stay in the map.
            remove("AddType");
        }
    }

    @Override
    protected void beforeGenContent() {
        // -1 marks a scan with no recorded discovery.
        put("Time", mSearchTime <= 0 ? -1 : mSearchTime);
        if (!TextUtils.isEmpty(mAddTypeName)) put("AddType", mAddTypeName);
        put("Status", bluetoothHasOpen ? "开" : "关");
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }
}
