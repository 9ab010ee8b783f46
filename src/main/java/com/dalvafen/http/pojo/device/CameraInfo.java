/*
 * Mutable per-channel entry of a device's camera list, with a getter and setter for each field. It
 * is Serializable so that a DeviceInfo holding a list of these entries can be serialized whole.
 */
package com.dalvafen.http.pojo.device;

import java.io.Serializable;

/**
 * One channel of a device with its cloud-storage state (cloud_id > 0: a package is bought;
 * cloud_status 1: recording to the cloud; endtime: package end, epoch seconds).
 */
public class CameraInfo implements Serializable {

    private int channel;
    private int cloud_id;
    private int cloud_status;
    /**
     * Epoch seconds. To compare with System.currentTimeMillis(), divide that by 1000, e.g.
     * 1700000000000 ms gives 1700000000.
     */
    private long endtime;
    private int contract_status;
    private int type_video;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getCloud_id() {
        return cloud_id;
    }

    public void setCloud_id(int cloud_id) {
        this.cloud_id = cloud_id;
    }

    public int getCloud_status() {
        return cloud_status;
    }

    public void setCloud_status(int cloud_status) {
        this.cloud_status = cloud_status;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public int getContract_status() {
        return contract_status;
    }

    public void setContract_status(int contract_status) {
        this.contract_status = contract_status;
    }

    public int getType_video() {
        return type_video;
    }

    public void setType_video(int type_video) {
        this.type_video = type_video;
    }
}
