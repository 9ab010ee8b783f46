/*
 * Plain mutable holder for one device's prompt bookkeeping; only eseeid is set by the constructor,
 * so addTime and numberOfStart start at 0 and show at false until a setter is called.
 */
package com.bravora.commonutils.data;

/**
 * Per device: when it was added (s), how often the app was started since, and whether the "device
 * belongs to a company" prompt was shown (stored as JSON by HabitCache).
 */
public class DeviceBelongInfo {

    /**
     * Fixed after construction, because it has no setter.
     */
    private String eseeid;
    private long addTime;
    private int numberOfStart;
    private boolean show;

    public DeviceBelongInfo(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getEseeid() {
        return eseeid;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getNumberOfStart() {
        return numberOfStart;
    }

    public void setNumberOfStart(int numberOfStart) {
        this.numberOfStart = numberOfStart;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
