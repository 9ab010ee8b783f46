/*
 * Carries an account login outcome to the screen. The success flag is fixed at construction; the
 * error code, the attempts left, the I/O exception and the credentials used are all set
 * afterwards.
 */
package com.dalvafen.modulelogin.business.login.account;

import java.io.IOException;

/**
 * Outcome of an account login. Error code -999 marks a network failure.
 */
public class AccountLoginResult {

    private final boolean mSuccess;
    /**
     * Stays 0 until set, and isNetworkError treats 0 as a failure that was not a network error.
     */
    private int mErrorCode;
    private int mTimes;
    private IOException mIOException;
    private String mUserName;
    private String mUserPwd;

    public AccountLoginResult(boolean success) {
        mSuccess = success;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public boolean isNetworkError() {
        // Both conditions are needed: a success never counts as a network error, whatever code was
        // set.
        return !mSuccess && mErrorCode == -999;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    /**
     * Password attempts left, as the server reports them with errors 3208/3209.
     */
    public int getTimes() {
        return mTimes;
    }

    public void setTimes(int times) {
        mTimes = times;
    }

    public IOException getIOException() {
        return mIOException;
    }

    public void setIOException(IOException e) {
        mIOException = e;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setUserPwd(String userPwd) {
        mUserPwd = userPwd;
    }
}
