/*
 * Read-only holder for one package, filled by direct field access. The binding sits in a nested
 * BindStatus, separate from the top-level esee_id.
 */
package com.dalvafen.http.pojo.cloud;

/**
 * A cloud-storage package of the account: its term (epoch seconds), kind, and the device channel
 * it is bound to.
 */
public class CloudServiceInfo {

    private int cloud_id;
    private String cloud_name;
    /**
     * An int of epoch seconds is widened to long by the caller. For milliseconds, multiply after
     * widening: 1700000000 * 1000 as int arithmetic overflows, while 1700000000L * 1000 gives
     * 1700000000000.
     */
    private int cloud_starttime;
    private int cloud_endtime;
    private int cloud_days;
    private int cloud_video;
    private int is_free;
    private int type_kind;
    /**
     * Spelled esee_id here, while BindStatus uses eseeid. Both are plain strings, and nothing here
     * keeps them equal.
     */
    private String esee_id;
    private BindStatus bind_status;

    public int getCloud_id() {
        return cloud_id;
    }

    public String getCloud_name() {
        return cloud_name;
    }

    public int getCloud_starttime() {
        return cloud_starttime;
    }

    public int getCloud_endtime() {
        return cloud_endtime;
    }

    public int getCloud_days() {
        return cloud_days;
    }

    public int getCloud_video() {
        return cloud_video;
    }

    public int getIs_free() {
        return is_free;
    }

    public int getType_kind() {
        return type_kind;
    }

    public String getEsee_id() {
        return esee_id;
    }

    public BindStatus getBind_status() {
        return bind_status;
    }

    /**
     * state 1 = bound to the channel of the device eseeid.
     */
    public static class BindStatus {

        private int state;
        private String eseeid;
        private int channel;

        public int getState() {
            return state;
        }

        public String getEseeid() {
            return eseeid;
        }

        public int getChannel() {
            return channel;
        }
    }
}
