/*
 * Holds a fixed success flag plus optional details that are set after construction. The error code
 * and the IOException stay 0 and null when their setters are never called.
 */
package com.bradelor.moduleperson.business.password;

import java.io.IOException;

/**
 * Outcome of one password change: success, or the cloud's error code (-999 when there was no
 * answer) and the network error if any.
 */
public class ModifyPasswordResult {

    private final boolean mSuccess;
    /**
     * Stays 0 unless setErrorCode is called, so read it only when isSuccess is false.
     */
    private int mErrorCode;
    private IOException mIOException;

    public ModifyPasswordResult(boolean success) {
        mSuccess = success;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public IOException getIOException() {
        return mIOException;
    }

    public void setIOException(IOException e) {
        mIOException = e;
    }
}
