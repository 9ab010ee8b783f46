/*
 * Performs password changes against the user API and publishes each outcome as a
 * ModifyPasswordResult through LiveData. modifyByOld and modifyByVerify differ only in the request
 * they send. On success, both store the new password in UserCache, register the saved login again
 * if remember-password is on, and post success. Otherwise they post a failure with the server
 * error code, or -999 when there is no response body, together with any IOException. mHttpTag
 * holds the pending request's tag so onCleared can cancel it, and logout wipes the cached session
 * and account data.
 */
package com.bradelor.moduleperson.business.password;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.ApplicationHelper;

import java.io.IOException;

public class ModifyPasswordViewModel extends ViewModel {

    /**
     * postValue lets the network callback publish from any thread. Observers receive the value on
     * the main thread, and if several values are posted before it is dispatched, only the latest
     * one is delivered.
     */
    private final MutableLiveData<ModifyPasswordResult> mModifyPasswordResult = new MutableLiveData<>();

    public MutableLiveData<ModifyPasswordResult> getModifyPasswordResult() {
        return mModifyPasswordResult;
    }

    /**
     * 0 means no request is pending. It holds the tag returned by the latest request and is reset
     * to 0 in that request's callback.
     */
    private long mHttpTag = 0;

    /**
     * 旧密码修改密码
     *
     * @param oldPwdStr 旧密码
     * @param newPwdStr 新密码
     */
    public void modifyByOld(String oldPwdStr, String newPwdStr) {
        mHttpTag = OpenAPIManager.getInstance().getUserController()
                .modifyPasswordByOld(UserCache.getInstance().getAccessToken(), oldPwdStr, newPwdStr, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer state, BaseInfo baseInfo, IOException e) {
                        // Reset first, so onCleared does not try to cancel a call that has already
                        // answered.
                        mHttpTag = 0;
                        if (state == 1) {
                            UserCache userCache = UserCache.getInstance();
                            // The user name is read from the cache so the saved login can be
                            // registered again under the new password.
                            String userName = userCache.getUserName();
                            userCache.setUserPassword(newPwdStr);
                            if (userCache.isUserRememberPassword()) {
                                OpenAPIManager.getInstance().getUserController()
                                        .addLoginUser(userName, newPwdStr, 7, BaseInfo.class, null);
                            }
                            handleModifyByOldSuccess();
                        } else {
                            // Without a response body there is no server code, so -999 is posted
                            // along with the exception, if any.
                            handleModifyByOldError(null != baseInfo ? (baseInfo).getError() : -999, e);
                        }
                    }
                });
    }

    /**
     * 验证验证码修改密码
     *
     * @param verifyCode 验证码
     * @param newPwdStr  新密码
     */
    public void modifyByVerify(String verifyCode, String newPwdStr) {
        mHttpTag = OpenAPIManager.getInstance().getUserController()
                .resetPwdByVerifyCode(UserCache.getInstance().getBindMobile(), verifyCode, newPwdStr, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
                    @Override
                    public void onResultBack(Integer state, BaseInfo baseInfo, IOException e) {
                        mHttpTag = 0;
                        if (state == 1) {
                            UserCache userCache = UserCache.getInstance();
                            String userName = userCache.getUserName();
                            userCache.setUserPassword(newPwdStr);
                            if (userCache.isUserRememberPassword()) {
                                OpenAPIManager.getInstance().getUserController()
                                        .addLoginUser(userName, newPwdStr, 7, BaseInfo.class, null);
                            }
                            // Shares the success and error posting with modifyByOld, so observers
                            // cannot tell which path produced a result.
                            handleModifyByOldSuccess();
                        } else {
                            handleModifyByOldError(null != baseInfo ? (baseInfo).getError() : -999, e);
                        }
                    }
                });
    }

    private void handleModifyByOldSuccess() {
        ModifyPasswordResult result = new ModifyPasswordResult(true);
        mModifyPasswordResult.postValue(result);
    }

    private void handleModifyByOldError(int errorCode, IOException e) {
        ModifyPasswordResult result = new ModifyPasswordResult(false);
        result.setErrorCode(errorCode);
        result.setIOException(e);
        mModifyPasswordResult.postValue(result);
    }


    public void logout(boolean hasUnbindPush) {
        UserCache userCache = UserCache.getInstance();
        if(hasUnbindPush){
            // The token is read before it is cleared below, so push is unbound with the current
            // session's token.
            unBindPush(userCache.getAccessToken());
        }
        userCache.setUserName("");
        userCache.setExpireIn(0L);
        userCache.setAccessToken("");
        userCache.setUserPassword("");
        userCache.setBindMobile(null);
        userCache.setBindMail(null);
        userCache.setWeChatToken("");
        userCache.setWeChatBindState(-1);
        userCache.setAppStatement(1);
        HabitCache.setDeviceListCache("");
        HabitCache.setSingleDevice(false);
        HabitCache.setNotRemindPromo(false);
        userCache.setUsualLoginName("");
        // The local API is switched off along with the cached session.
        OpenAPIManager.getInstance().enableLocalAPI(false);
    }

    private void unBindPush(String token) {
        ApplicationHelper.PushIntentServiceListener pushIntentServiceListener
                = ApplicationHelper.getPushIntentServiceListener();
        // When no push listener is registered, unbinding is skipped and logout continues.
        if (pushIntentServiceListener != null) {
            pushIntentServiceListener.unBindPush(token);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels only a request that is still pending, so a finished call is never removed.
        if (mHttpTag > 0) {
            JAHttpManager.getInstance().removeCall(mHttpTag);
        }
    }
}
