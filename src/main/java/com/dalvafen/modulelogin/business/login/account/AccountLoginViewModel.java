/*
 * Drives account-and-password login for the login screen and reports each outcome as an
 * AccountLoginResult through a LiveData. login sends the credentials through the user controller.
 * Its callback either stores the session in UserCache and goes through handleLoginSuccess, or goes
 * through handleLoginError and uploads a failure log. The firstStartLockTime flag is shared by
 * checkAccountLocked, handleLoginError and handleLoginSuccess, so a lock timestamp is written only
 * when a lock period begins. checkAccountLocked then measures a five-minute window from that
 * timestamp.
 */
package com.dalvafen.modulelogin.business.login.account;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalvafen.bussiness.thirdService.ThirdServiceManager;
import com.dalvafen.bussiness.thirdService.listener.LoginCallback;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.log.ans.UserLoginCollector;
import com.dalvafen.http.log.ans.UserLoginLogger;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.http.pojo.user.LvIotChannelParam;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.RegularUtil;

import java.io.IOException;

public class AccountLoginViewModel extends ViewModel {
    private static final String TAG = "AccountLoginViewModel";
    /**
     * Single output channel that holds the latest success or failure result; both
     * handleLoginSuccess and handleLoginError write to it.
     */
    private final MutableLiveData<AccountLoginResult> mLoginResult = new MutableLiveData<>();
    /**
     * Lock window in milliseconds: 5 × 60 × 1000 = 300000, i.e. five minutes, kept as a float so
     * the comparison in checkAccountLocked is done in floating point.
     */
    private static final float WAIT_TIME = 5 * 60 * 1000F;
    /**
     * True while no lock period is running; handleLoginError stores a new lock time only while
     * this is true, so repeated locked-out attempts do not push the five-minute window forward.
     */
    private boolean firstStartLockTime = true;

    private final UserCache mUserCache;

    public AccountLoginViewModel() {
        mUserCache = UserCache.getInstance();
    }

    public LiveData<AccountLoginResult> getLoginResult() {
        return mLoginResult;
    }

    /**
     * Returns true while at most five minutes have passed since the stored lock time, and returns
     * false at once whenever a usual login name is cached. Example: lock stored at 1000 ms and now
     * 200000 ms gives 199000 <= 300000, so locked; at 302000 ms the gap is 301000, so unlocked,
     * and firstStartLockTime becomes true again so the next lock records a fresh time.
     */
    public boolean checkAccountLocked() {
        if (!TextUtils.isEmpty(mUserCache.getUsualLoginName())) {
            return false;
        }

        long lockTime = mUserCache.getLockTime();
        boolean locked = System.currentTimeMillis() - lockTime <= WAIT_TIME;
        firstStartLockTime = !locked;

        return locked;
    }

    /**
     * The result arrives asynchronously in the listener: only errorCode 1 counts as success, -2 is
     * a rejected credential, and every other code is handled as a network failure.
     */
    public void login(final String userName, final String userPwd) {
        OpenAPIManager.getInstance().getUserController().login(userName, userPwd, LoginUserInfo.class,
                new JAResultListener<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer errorCode, LoginUserInfo loginUserInfo, IOException error) {
                        // The credentials and token are cached before handleLoginSuccess, so they
                        // are already in UserCache when observers react to the posted result.
                        if (errorCode == 1) {
                            mUserCache.setLoginType(0);
                            mUserCache.setUserName(userName);
                            mUserCache.setUserPassword(userPwd);
                            mUserCache.setUserRememberPassword(true);
                            mUserCache.setAccessToken(loginUserInfo.getAccess_token());
                            mUserCache.setLoginTime(System.currentTimeMillis());
                            // Turns the relative lifetime into an absolute expiry in epoch
                            // seconds: expire_in of 3600 received when the clock reads T seconds
                            // stores T + 3600.
                            mUserCache.setExpireIn(loginUserInfo.getExpire_in() + System.currentTimeMillis() / 1000);

                            // 登录成功
                            handleLoginSuccess(userName, userPwd);
                        } else if (errorCode == -2) {
                            // 登录失败
                            if (null != loginUserInfo.getError_description()) {
                                // A failure result is posted only when the server sent a
                                // description, while the error log below is uploaded in either
                                // case.
                                handleLoginError(loginUserInfo.getError(), loginUserInfo.getTimes(), null);
                            }

                            // 记录校验密码的错误日志
                            uploadLoginErrLog(getLoginMode(userName), loginUserInfo.getError(), loginUserInfo.getError_description());
                        } else {
                            // 网络异常
                            handleLoginError(-999, -1, error);

                            // 记录登录的错误日志
                            uploadLoginErrLog(getLoginMode(userName), -1, "ConnectException");
                        }
                    }
                }
        );
    }

    /**
     * Classifies the account name for the error log: 3 for a mobile number, 2 for an email
     * address, 1 otherwise. The phone check runs first, so a name matching both is mode 3. The
     * mapping is the same as in handleLoginMode.
     */
    private int getLoginMode(String userName) {
        int loginMode;
        if (RegularUtil.isMobilePhoneNumber(userName)) {
            loginMode = 3;
        } else if (RegularUtil.checkMailFormat(userName)) {
            loginMode = 2;
        } else {
            loginMode = 1;
        }
        return loginMode;
    }

    // 获取loginIOT（lv专用）的参数并登录，失败时重试一次
    private void getLvAuthCodeAndLogin(final String userName, final String userPwd, final int count) {
        OpenAPIManager.getInstance().getDeviceController().iotThirdChannelLogin(
                2, mUserCache.getAccessToken(), LvIotChannelParam.class,
                new JAResultListener<Integer, LvIotChannelParam>() {
                    @Override
                    public void onResultBack(Integer errCode, LvIotChannelParam channelParam, IOException e) {
                        if (errCode == 1 && channelParam != null) {
                            // IOT登录的参数
                            try {
                                loginWithLv(channelParam.getData().getAuthCode(), userName, userPwd, 0);
                            } catch (Exception err) {
                                handleLoginSuccess(userName, userPwd);
                            }
                        } else {
                            // 获取iot_auth_code失败
                            if (count == 0) {
                                getLvAuthCodeAndLogin(userName, userPwd, count + 1);
                            } else {
                                handleLoginSuccess(userName, userPwd);
                            }
                        }
                    }
                }
        );
    }

    private void loginWithLv(final String authCode, final String userName, final String userPwd, final int count) {
        // LV登录
        ThirdServiceManager.getInstance().login(authCode, new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                //cache authCode
                mUserCache.setAuthCode(authCode);
                handleLoginSuccess(userName, userPwd);
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                if (count == 0 && code == 0) {
                    try {
                        loginWithLv(authCode, userName, userPwd, count + 1);
                    } catch (Exception e) {
                        handleLoginSuccess(userName, userPwd);
                    }
                } else {
                    handleLoginSuccess(userName, userPwd);
                }
            }
        });
    }

    /**
     * Common success path: it resets the lock flag, records the login mode, turns off the local
     * API and saves the account to the usual-login list with the value 7. It then posts a success
     * result that carries the name and password.
     */
    private void handleLoginSuccess(String userName, String userPwd) {
        firstStartLockTime = true;
        handleLoginMode(userName);

        // 关闭使用局域网的参数
        OpenAPIManager.getInstance().enableLocalAPI(false);

        // 保存用户账号
        OpenAPIManager.getInstance().getUserController().addLoginUser(
                userName, userPwd, 7, BaseInfo.class, null);

        AccountLoginResult result = new AccountLoginResult(true);
        result.setUserName(userName);
        result.setUserPwd(userPwd);
        // postValue is used because this runs inside a network callback; LiveData delivers the
        // value to observers on the main thread.
        mLoginResult.postValue(result);
    }

    /**
     * Posts a failure result and, for lock codes, starts the lock period. A lock is 3011, or
     * 3208/3209 with zero remaining times. For example, 3208 with times 2 only reports the error,
     * while 3208 with times 0 records the lock time if no lock is already running. Network
     * failures arrive as -999 with times -1 and never match.
     */
    private void handleLoginError(int errorCode, int times, IOException e) {
        if (((errorCode == 3208 || errorCode == 3209)
                && times == 0) || errorCode == 3011) {
            // 账号被锁定
            if (firstStartLockTime) {
                //首次开启锁定时间，记录时间
                long lockTime = System.currentTimeMillis();
                mUserCache.setLockTime(lockTime);
            }

            firstStartLockTime = false;
        }

        AccountLoginResult result = new AccountLoginResult(false);
        result.setErrorCode(errorCode);
        result.setTimes(times);
        result.setIOException(e);
        mLoginResult.postValue(result);
    }

    /**
     * Stores the mode of this successful login in UserCache, using the same 3/2/1 mapping as
     * getLoginMode.
     */
    private void handleLoginMode(String userName) {
        if (RegularUtil.isMobilePhoneNumber(userName)) {
            mUserCache.setUserLoginMode(3);
        } else {
            if (RegularUtil.checkMailFormat(userName)) {
                mUserCache.setUserLoginMode(2);
            } else {
                mUserCache.setUserLoginMode(1);
            }
        }
    }

    /**
     * Builds a failed-login event and uploads it. The message is the code and the text in
     * brackets, separated by a full-width colon, so the network branch sends
     * [-1：ConnectException].
     */
    private void uploadLoginErrLog(int loginMode, int errCode, String errMsg) {
        // 记录校验密码的错误日志
        UserLoginCollector userLoginCollector = new UserLoginLogger();
        userLoginCollector.UserLoginMode(loginMode);
        userLoginCollector.Status(false);
        userLoginCollector.Msg("[" + errCode + "：" + errMsg + "]");
        userLoginCollector.upload();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
