/*
 * A plain holder for a device event push: text fields with getters and setters, and a channel
 * number.
 */
package com.dalvafen.eseecloud30.po;

/**
 * Fields of a device event push (TUTK style): device uid, alert text, event type and time, the
 * raw message, and the channel (0 unless set).
 */
public class IOTPushInfo {

    private String MSG;
    private String Alert;
    private String Uid;
    private String Event_type;
    private String Event_time;
    /**
     * There is no setter, so Java code cannot change it through this class and it reads 0 unless
     * filled another way.
     */
    private int channel;

    public String getMSG() {
        return MSG;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public String getAlert() {
        return Alert;
    }

    public void setAlert(String alert) {
        Alert = alert;
    }

    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    public String getEvent_type() {
        return Event_type;
    }

    public void setEvent_type(String event_type) {
        Event_type = event_type;
    }

    public String getEvent_time() {
        return Event_time;
    }

    public void setEvent_time(String event_time) {
        Event_time = event_time;
    }

    public int getChannel() {
        return channel;
    }
}
