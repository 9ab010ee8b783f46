/*
 * One callback shape is shared by every ThirdService device operation, so a caller can tell a
 * transport failure from a coded answer.
 */
package com.dalvafen.bussiness.thirdService.listener;

/**
 * onFailure: the request did not reach the service; onResponseSuccess / onResponseFail: the
 * service answered with a code and a message.
 */
public interface BindDeviceCallback {

    void onFailure();

    void onResponseSuccess(int code, String msg);

    void onResponseFail(int code, String msg);
}
