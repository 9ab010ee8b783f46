/*
 * Immutable after construction: the constructor stores the scanned DUID and channel count, with no
 * check for a null id or a zero or negative count.
 */
package com.dalvafen.device.pojo.task;

import java.io.Serializable;

/**
 * A scanned code of a device of the other P2P kind (TUTK): its id and channel count.
 */
public class TutkQRCodeInfo implements Serializable {

    private String DUID;
    private int chNum;

    public TutkQRCodeInfo(String duid, int chNum) {
        this.DUID = duid;
        this.chNum = chNum;
    }

    public String getDUID() {
        return DUID;
    }

    public int getChNum() {
        return chNum;
    }
}
