/*
 * Holds the parsed deletion answer. Its error code comes from ackCode first.
 */
package com.bradelor.moduleperson.pojo;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * Answer of the account deletion: ack "200" means the account is gone; a refused deletion
 * carries its error code in ackCode.
 */
public class CancellationResultInfo extends BaseInfo {

    private String ack;
    private int ackCode;

    public String getAck() {
        return ack;
    }

    @Override
    public int getError() {
        // A non-zero ackCode wins: an ackCode of 5 gives 5. An ackCode of 0 falls back to the base
        // error.
        return ackCode != 0 ? ackCode : super.getError();
    }
}
