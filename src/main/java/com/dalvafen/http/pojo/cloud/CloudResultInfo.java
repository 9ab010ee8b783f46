/*
 * One channel's outcome: result is a raw int code, read together with the channel number it
 * belongs to.
 */
package com.dalvafen.http.pojo.cloud;

/**
 * Result for one channel of a bind / unbind.
 */
public class CloudResultInfo {

    private int channel;
    private int result;

    public int getChannel() {
        return channel;
    }

    public int getResult() {
        return result;
    }
}
