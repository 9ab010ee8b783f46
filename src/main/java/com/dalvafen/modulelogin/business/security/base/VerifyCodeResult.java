/*
 * Carries a code request outcome to the screen: a fixed success flag, an optional token given at
 * construction, and a settable error code.
 */
package com.dalvafen.modulelogin.business.security.base;

import java.io.IOException;

/**
 * Outcome of a verification code request. Error code -999 marks a failure without a server
 * answer.
 */
public class VerifyCodeResult {

    private final boolean mSuccess;
    /**
     * Null when built with the one-argument constructor; it is set only at construction.
     */
    private final String mXToken;
    private int mErrorCode;

    public VerifyCodeResult(boolean success) {
        this(success, null);
    }

    public VerifyCodeResult(boolean success, String xToken) {
        mSuccess = success;
        mXToken = xToken;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public boolean isNetworkError() {
        // A success never counts as a network error, whatever code was set.
        return !mSuccess && mErrorCode == -999;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    /**
     * The code requests hand back no IOException, so the network toast shows no code.
     */
    public IOException getIOException() {
        return null;
    }
}
