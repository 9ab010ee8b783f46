/*
 * Carries a password change outcome to the screen: a fixed success flag and a settable error code.
 */
package com.dalvafen.modulelogin.business.security.setting;

/**
 * Outcome of setting or resetting a password. Error code -999 marks a network failure.
 */
public class PswSettingResult {

    private final boolean mSuccess;
    private int mErrorCode;

    public PswSettingResult(boolean success) {
        mSuccess = success;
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
}
