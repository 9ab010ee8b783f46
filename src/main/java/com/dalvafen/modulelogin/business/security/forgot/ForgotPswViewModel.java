/*
 * Asks the server to send the password-reset code and routes the answer to the base model's
 * success or error path. Every failure is logged with kind 1.
 */
package com.dalvafen.modulelogin.business.security.forgot;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.business.security.base.BaseVerifyCodeViewModel;

import java.io.IOException;

/**
 * Requests the code that lets a forgotten password be reset. Code 1 is success, -2 a server error
 * body, anything else a network failure (-999).
 */
public class ForgotPswViewModel extends BaseVerifyCodeViewModel {

    @Override
    public void getVerifyCode(final String userName, String token, int value) {
        OpenAPIManager.getInstance().getUserController().sendResetPwdVerifyCode(userName, token, value, LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
            @Override
            public void onResultBack(Integer code, LoginUserInfo result, IOException error) {
                if (code == 1) {
                    handleSuccess();
                } else if (code == -2) {
                    // A -2 answer without a body becomes error -1 instead of failing on null.
                    int errorCode = result != null ? result.getError() : -1;
                    handleError(errorCode);
                    uploadAnsRegPWDLog(userName, 1, false, "" + errorCode);
                } else {
                    // All other codes count as a network failure, whatever the error argument
                    // holds; the log names it ConnectException so it stays apart from server
                    // codes.
                    handleError(-999);
                    uploadAnsRegPWDLog(userName, 1, false, "ConnectException");
                }
            }
        });
    }
}
