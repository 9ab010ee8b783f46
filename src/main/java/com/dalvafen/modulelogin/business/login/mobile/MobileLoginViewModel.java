/*
 * Sends the SMS-code and phone-login requests through OpenAPIManager's user controller and turns
 * each callback into LiveData the fragment observes. The results of the code request go to the
 * base class's handleSuccess and handleError. Login results go to mMobileLoginResult. On a
 * successful login, the session is written to UserCache before the success value is posted, so
 * observers find the cache already filled. postValue is used, so the callbacks may run on any
 * thread.
 */
package com.dalvafen.modulelogin.business.login.mobile;

import androidx.lifecycle.MutableLiveData;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.EmptyDataResp;
import com.dalvafen.modulelogin.bean.user.LoginInfoResp;
import com.dalvafen.modulelogin.business.security.base.BaseVerifyCodeViewModel;
import com.dalvafen.modulelogin.event.VerifyEvent;
import com.bravora.commonutils.cache.UserCache;

import java.io.IOException;

public class MobileLoginViewModel extends BaseVerifyCodeViewModel {

    private final MutableLiveData<MobileLoginResult> mMobileLoginResult = new MutableLiveData<>();

    private final UserCache mUserCache = UserCache.getInstance();

    public MutableLiveData<MobileLoginResult> getMobileLoginResult() {
        return mMobileLoginResult;
    }

    @Override
    public void getVerifyCode(String account, String ticket, int randStr) {
        OpenAPIManager.getInstance()
                .getUserController()
                .sendLoginSmsCode(account, ticket, randStr, EmptyDataResp.class, new JAResultListener<Integer, EmptyDataResp>() {
                    @Override
                    public void onResultBack(Integer integer, EmptyDataResp bean, IOException e) {
                        // Success requires a response body whose ack is "200". A body with another
                        // ack posts its message and ack code to VerifyEvent. A missing body posts
                        // a bare EVENT_CODE_FAIL and reports -999.
                        if (null != bean && "200".equals(bean.getAck())) {
                            handleSuccess();
                        } else {
                            if (null != bean) {
                                VerifyEvent.getInstance().post(VerifyEvent.EVENT_CODE_FAIL, bean.getMsg(), bean.getAckCode());
                                handleError(bean.getAckCode());
                            } else {
                                VerifyEvent.getInstance().post(VerifyEvent.EVENT_CODE_FAIL);
                                handleError(-999);
                            }
                        }
                    }
                });
    }

    public void doLogin(final String account, String verifyCode) {
        OpenAPIManager.getInstance()
                .getUserController()
                .regAndLoginByPhone(account, verifyCode, 0, LoginInfoResp.class, new JAResultListener<Integer, LoginInfoResp>() {
                    @Override
                    public void onResultBack(Integer integer, LoginInfoResp loginInfoResp, IOException e) {
                        // Failure reports the ack code, or -999 when no body came back. It also
                        // uploads a login log tagged with the code as text, or "ConnectException"
                        // when the body is missing.
                        if (null != loginInfoResp && "200".equals(loginInfoResp.getAck())) {
                            handleLoginSuccess(loginInfoResp, account);
                        } else {
                            if (loginInfoResp != null) {
                                handleLoginError(loginInfoResp.getAckCode());
                                uploadAnsLoginLog(9, false, loginInfoResp.getAckCode() + "");
                            } else {
                                handleLoginError(-999);
                                uploadAnsLoginLog(9, false, "ConnectException");
                            }
                        }
                    }
                });
    }

    private void handleLoginSuccess(LoginInfoResp resp, String account) {
        // Login type 4 is what the fragment's initView reads to pre-check the agreement box. The
        // user name stored is the account, which includes the area code.
        mUserCache.setLoginType(4);
        mUserCache.setUserName(account);
        mUserCache.setUserPassword("");
        mUserCache.setUserRememberPassword(false);
        mUserCache.setAccessToken(resp.getData().getAccessToken());
        mUserCache.setLoginTime(System.currentTimeMillis());
        // Stored as an absolute time in seconds: now 1700000000 s plus expiresIn 7200 gives
        // 1700007200.
        mUserCache.setExpireIn((System.currentTimeMillis() / 1000) + resp.getData().getExpiresIn());
        mUserCache.setUserLoginMode(9);
        mMobileLoginResult.postValue(new MobileLoginResult(true));
    }

    private void handleLoginError(int errorCode) {
        MobileLoginResult result = new MobileLoginResult(false);
        result.setErrorCode(errorCode);
        mMobileLoginResult.postValue(result);
    }
}
