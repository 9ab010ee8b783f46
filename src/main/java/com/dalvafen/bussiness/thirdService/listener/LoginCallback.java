/*
 * Outcome of ThirdService.login: success carries nothing, failure carries a code and message.
 */
package com.dalvafen.bussiness.thirdService.listener;

public interface LoginCallback {

    void onLoginSuccess();

    void onLoginFailed(int code, String msg);
}
