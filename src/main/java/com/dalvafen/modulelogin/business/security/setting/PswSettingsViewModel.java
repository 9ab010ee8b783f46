/*
 * Holds the outcome of password set and reset requests and of resending a registration
 * verification code, on top of the forgot-password view model it extends. Each public method sends
 * a request through the shared user controller, and the callback branches on the code it gets
 * back: 1 is success, -2 is an error the server reported, and anything else is a network failure.
 * Password outcomes reach observers as a PswSettingResult posted to one LiveData, and code-resend
 * outcomes go through the inherited success and error handlers. Each branch also uploads a log
 * entry, and a successful password change writes the credentials to the shared user cache.
 */
package com.dalvafen.modulelogin.business.security.setting;

import androidx.lifecycle.MutableLiveData;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.business.security.forgot.ForgotPswViewModel;
import com.dalvafen.modulelogin.event.VerifyEvent;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.RegularUtil;

import java.io.IOException;

public class PswSettingsViewModel extends ForgotPswViewModel {
    private static final String TAG = "PswSettingsViewModel";

    private final MutableLiveData<PswSettingResult> mPswSettingResult;

    private final UserCache mUserCache;

    public PswSettingsViewModel() {
        super();
        mPswSettingResult = new MutableLiveData<>();

        mUserCache = UserCache.getInstance();
    }

    public MutableLiveData<PswSettingResult> getPswSettingResult() {
        return mPswSettingResult;
    }

    public void setUserPassword(final String userName, String verifyCode, final String psw) {
        OpenAPIManager.getInstance().getUserController().setUserPassword(userName, psw, verifyCode, LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
            @Override
            public void onResultBack(Integer code, LoginUserInfo result, IOException error) {
                if (code == 1) {
                    // 设置密码成功
                    mUserCache.setUserName(userName);
                    mUserCache.setUserPassword(psw);
                    // 保存AccessToken及过期时间
                    mUserCache.setAccessToken(result.getAccess_token());
                    // Treats expire_in as seconds and turns it into an absolute expiry in epoch
                    // seconds: expire_in 3600 at currentTimeMillis 1,000,000 gives 3600 + 1000 =
                    // 4600.
                    mUserCache.setExpireIn(result.getExpire_in() + System.currentTimeMillis() / 1000);
                    mUserCache.setLoginType(0);

                    // The phone check runs first, so a name that passes both checks is stored as
                    // mode 3; a name that is neither a phone number nor an email gets mode 1.
                    if (RegularUtil.isMobilePhoneNumber(userName)) {
                        mUserCache.setUserLoginMode(3);
                    } else if (RegularUtil.checkMailFormat(userName)) {
                        mUserCache.setUserLoginMode(2);
                    } else {
                        mUserCache.setUserLoginMode(1);
                    }

                    // 缓存登录用户
                    OpenAPIManager.getInstance().getUserController().addLoginUser(userName, psw, 7, BaseInfo.class, null);
                    // Posted only after the cache and the saved-login call above have run.
                    handlePswSetSuccess();
                    uploadAnsRegPWDLog(userName, 0, true, "");
                } else if (code == -2) {
                    // When the description is null no result is posted, so observers get nothing,
                    // but the log below is still uploaded.
                    if (result.getError_description() != null) {
                        handlePswSetError(result.getError());
                    }
                    uploadAnsRegPWDLog(userName, 0, false, "" + result.getError());
                } else {
                    handleNetWorkError();
                    uploadAnsRegPWDLog(userName, 0, false, "ConnectException");
                }
            }
        });
    }

    /**
     * The user controller takes the verify code and password in a different order here than in
     * setUserPassword. Unlike that method, success stores no access token, expiry or login mode,
     * and saves the login only when the user chose to remember the password.
     */
    public void resetPwdByVerifyCode(final String userName, String verifyCode, final String psw) {
        OpenAPIManager.getInstance().getUserController().resetPwdByVerifyCode(userName, verifyCode, psw, LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
            @Override
            public void onResultBack(Integer code, LoginUserInfo result, IOException error) {
                if (code == 1) {
                    // 重置密码成功
                    mUserCache.setUserName(userName);
                    mUserCache.setUserPassword(psw);
                    boolean rememberPwd = mUserCache.isUserRememberPassword();
                    if (rememberPwd) {
                        OpenAPIManager.getInstance().getUserController().addLoginUser(userName, psw, 7, BaseInfo.class, null);
                    }

                    handlePswSetSuccess();
                    uploadAnsRegPWDLog(userName, 1, true, "");
                } else if (code == -2) {
                    if (result.getError_description() != null) {
                        handlePswSetError(result.getError());
                    }
                    uploadAnsRegPWDLog(userName, 1, false, "" + result.getError());
                } else {
                    handleNetWorkError();
                    uploadAnsRegPWDLog(userName, 1, false, "ConnectException");
                }
            }
        });
    }

    private void handlePswSetSuccess() {
        PswSettingResult result = new PswSettingResult(true);
        mPswSettingResult.postValue(result);
    }

    private void handlePswSetError(int errorCode) {
        PswSettingResult result = new PswSettingResult(false);
        result.setErrorCode(errorCode);
        mPswSettingResult.postValue(result);
    }

    private void handleNetWorkError() {
        // -999 stands for a network failure here and in getRegisterCode, so observers can tell it
        // apart from server error codes.
        handlePswSetError(-999);
    }

    /**
     * Success goes to the inherited handleSuccess, and failures go through the handleError
     * override below, so a VerifyEvent fires too. A -2 with a null result reports -1.
     */
    public void getRegisterCode(final String userName, String encrypt, int counter) {
        OpenAPIManager.getInstance().getUserController().resendRegisterVerifyCode(userName, encrypt, counter, LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
            @Override
            public void onResultBack(Integer code, LoginUserInfo result, IOException error) {
                if (code == 1) {
                    // 验证码发送成功
                    handleSuccess();
                } else if (code == -2) {
                    int errorCode = -1;
                    if (result != null) {
                        errorCode = result.getError();
                    }
                    handleError(errorCode);
                    uploadAnsRegPWDLog(userName, 0, false, "" + errorCode);
                } else {
                    handleError(-999);
                    uploadAnsRegPWDLog(userName, 0, false, "ConnectException");
                }
            }
        });
    }

    /**
     * Broadcasts the failure code as a VerifyEvent before the parent's own error handling runs.
     */
    @Override
    protected void handleError(int errorCode) {
        VerifyEvent.getInstance().post(VerifyEvent.EVENT_CODE_FAIL, null, errorCode);
        super.handleError(errorCode);
    }

}
