/*
 * Carries only the status of an answer that has no payload: ack, a numeric ackCode and a message
 * text.
 */
package com.dalvafen.http.pojo.base;

/**
 * Answer without data of the newer API: ack "200" is success, otherwise ackCode tells the error.
 */
public class EmptyDataResp {

    private String ack;
    private int ackCode;
    private String msg;

    public String getAck() {
        return ack;
    }

    public int getAckCode() {
        return ackCode;
    }

    public String getMsg() {
        return msg;
    }
}
