/*
 * Plain data holder for one device event from the broker; it has no setters, so its fields are
 * filled by JSON mapping and read through the getters.
 */
package com.dalvafen.modulelogin.mqtt;

/**
 * A device event as the MQTT broker delivers it (JSON).
 */
public class MqttMessageInfo {

    private String eseeid;
    private String warningType;
    private int channel;
    /**
     * Seconds, not milliseconds: multiply by 1000 before using it as a Java millisecond time.
     */
    private long time;
    private String timeZone;
    private int timeDstOffset;
    private String warningMsg;

    public String getEseeid() {
        return eseeid;
    }

    /**
     * Event kind, e.g. "one_key_call" or "doorbell_call".
     */
    public String getWarningType() {
        return warningType;
    }

    public int getChannel() {
        return channel;
    }

    /**
     * Event time in seconds.
     */
    public long getTime() {
        return time;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public int getTimeDstOffset() {
        return timeDstOffset;
    }

    public String getWarningMsg() {
        return warningMsg;
    }
}
