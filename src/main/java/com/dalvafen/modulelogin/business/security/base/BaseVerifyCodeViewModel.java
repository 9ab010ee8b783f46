/*
 * Base for view models that request a verification code. Subclasses implement getVerifyCode and
 * report the outcome through handleSuccess, handleTokenVerifySuccess or handleError. Each outcome
 * is posted as a VerifyCodeResult to a single LiveData that screens observe, and a success also
 * broadcasts EVENT_CODE_SUCCESS through VerifyEvent. Two helpers upload analytics records for
 * registration or password changes and for logins, and they swallow any exception.
 */
package com.dalvafen.modulelogin.business.security.base;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalvafen.http.log.ans.UserLogger;
import com.dalvafen.http.log.ans.UserLoginCollector;
import com.dalvafen.http.log.ans.UserLoginLogger;
import com.dalvafen.modulelogin.event.VerifyEvent;
import com.bravora.commonutils.utils.ANSPageTitleTool;
import com.bravora.commonutils.utils.RegularUtil;

/**
 * 描述：获取验证码 viewmodel 基类
 */
public abstract class BaseVerifyCodeViewModel extends ViewModel {

    /**
     * Written only with postValue, so results may be posted from background threads. If several
     * are posted before the main thread runs, observers see only the last one.
     */
    private final MutableLiveData<VerifyCodeResult> mVerifyCodeResult = new MutableLiveData<>();

    public abstract void getVerifyCode(String username, String token, int value);

    public MutableLiveData<VerifyCodeResult> getVerifyCodeResult() {
        return mVerifyCodeResult;
    }

    protected void handleSuccess() {
        VerifyEvent.getInstance().post(VerifyEvent.EVENT_CODE_SUCCESS);
        mVerifyCodeResult.postValue(new VerifyCodeResult(true));
    }

    /**
     * Same as handleSuccess, but the result also carries xToken for the observer.
     */
    protected void handleTokenVerifySuccess(String xToken) {
        VerifyEvent.getInstance().post(VerifyEvent.EVENT_CODE_SUCCESS);
        mVerifyCodeResult.postValue(new VerifyCodeResult(true, xToken));
    }

    /**
     * A failure result carries only the code and posts no VerifyEvent, so only LiveData observers
     * learn of it.
     */
    protected void handleError(int code) {
        VerifyCodeResult result = new VerifyCodeResult(false);
        result.setErrorCode(code);
        mVerifyCodeResult.postValue(result);
    }

    /**
     * 上传注册、修改密码埋点数据
     *
     * @param username 用户名
     * @param actionType 行为类型：0为注册，1为修改密码
     * @param isSuccess 是否成功
     * @param errorMsg 附带的信息
     */
    public void uploadAnsRegPWDLog(String username, int actionType, boolean isSuccess, String errorMsg) {
        // Any other type, for example 2, is ignored and no log is uploaded.
        if (0 != actionType && 1 != actionType) {
            return;
        }
        boolean isRegisterUserName = actionType == 0;
        // Any exception from the logging calls is caught and dropped, so analytics never
        // interrupts the caller.
        try {
            if (isSuccess) {
                // On success, the page-title entry for the register or forgot-password flow is
                // cleaned.
                ANSPageTitleTool.getInstance().clean(isRegisterUserName ? "注册" : "忘记密码");
            }

            UserLogger userLogger = new UserLogger();
            userLogger.setType(isRegisterUserName ? 0 : 1);
            // The account type is 0 when RegularUtil treats the name as a mobile number, and 1
            // otherwise.
            if (RegularUtil.isMobilePhoneNumber(username)) {
                userLogger.AccountType(0);
            } else {
                userLogger.AccountType(1);
            }
            userLogger.Status(isSuccess);
            userLogger.Msg(errorMsg);
            userLogger.upload();
        } catch (Exception e) {

        }
    }

    public void uploadAnsLoginLog(int loginMode, boolean isSuccess, String errorMsg) {
        try {
            UserLoginCollector userLoginLogger = new UserLoginLogger();
            userLoginLogger.UserLoginMode(loginMode);
            userLoginLogger.Status(isSuccess);
            // A message is attached only to failures with non-empty text; a successful login logs
            // no message.
            if (!isSuccess && !TextUtils.isEmpty(errorMsg)) {
                userLoginLogger.Msg(errorMsg+"");
            }
            userLoginLogger.upload();
        } catch (Exception e) {

        }
    }

}
