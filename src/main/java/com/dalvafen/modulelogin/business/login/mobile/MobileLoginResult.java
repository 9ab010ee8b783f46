/*
 * Reports a phone login outcome to the screen with the same accessors as the other result types: a
 * fixed success flag, a settable error code, and the two checked together by isNetworkError.
 */
package com.dalvafen.modulelogin.business.login.mobile;

import java.io.IOException;

/**
 * Outcome of a phone login. Error code -999 marks a failure without a server answer.
 */
public class MobileLoginResult {

    private final boolean mSuccess;
    private int mErrorCode;

    public MobileLoginResult(boolean success) {
        mSuccess = success;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public boolean isNetworkError() {
        // A success is never a network error, even when -999 was set.
        return !mSuccess && mErrorCode == -999;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    /**
     * The login request hands back no IOException, so the network toast shows no code.
     */
    public IOException getIOException() {
        return null;
    }
}
