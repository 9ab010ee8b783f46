/*
 * Holds a row id and the read message's id; only messageId has a setter.
 */
package com.dalvafen.http.pojo.device.database;

/**
 * Mark that a system message was read.
 */
public class ReadSystemMessageInfo {

    private Long _id;
    private int messageId;

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }
}
