/*
 * Mutable holder for one channel's recording state. Unlike most answer types here it has setters,
 * so code can build or change entries and then gather them in a ChannelStatusInfoList.
 */
package com.dalvafen.http.pojo.cloud;

/**
 * Cloud recording of one channel: status 1 = on; type = recording kind.
 */
public class ChannelStatusInfo {

    private int channel;
    private int status;
    private int type;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
