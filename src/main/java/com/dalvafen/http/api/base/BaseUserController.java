/*
 * Wraps the account endpoints; each builds an entity of alternating keys and values and returns
 * the inherited post's result. Login, SMS, registration, password reset and the OAuth calls send
 * no access token. The remembered-account calls send an installation id from getClientId instead.
 * That id is made lazily, cached in a static field and stored in SharedPreferences so it survives
 * restarts. The code-sending calls need the captcha token and slider position from an earlier
 * captcha step, and checkAppVersion always names the android platform.
 */
package com.dalvafen.http.api.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvafen.http.ModuleHttp;
import com.dalvafen.http.http.response.JAResultListener;

import java.util.UUID;

/**
 * Account calls: login (password or phone + SMS code), registration, passwords, the remembered
 * accounts of this phone, push binding, account info. Each returns the call's tag.
 */
public class BaseUserController extends BaseAPI {

    /**
     * SharedPreferences file that holds the installation id, under KEY_CLIENT_ID.
     */
    private static final String SP_NAME = "http_client";
    private static final String KEY_CLIENT_ID = "client_id";

    /**
     * In-memory copy of the id. It is read and written only inside the synchronized getClientId,
     * so two threads cannot make two different ids.
     */
    private static String sClientId;

    /**
     * Id of this installation, made once and kept; the cloud keeps the remembered accounts per id.
     */
    private static synchronized String getClientId() {
        // Only the first call does any work; later calls return the cached value.
        if (sClientId == null) {
            Context context = ModuleHttp.getContext();
            // Without a context the id cannot be stored. It lasts only for this process, so a
            // later process gets a different id and therefore a different remembered-account list.
            if (context == null) {
                sClientId = UUID.randomUUID().toString();
            } else {
                SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                // An id stored by an earlier run is reused in place of making a new one.
                sClientId = sp.getString(KEY_CLIENT_ID, null);
                if (sClientId == null) {
                    sClientId = UUID.randomUUID().toString();
                    // apply writes in the background. sClientId is already set, so this process
                    // uses the new id at once, even before the write finishes.
                    sp.edit().putString(KEY_CLIENT_ID, sClientId).apply();
                }
            }
        }
        return sClientId;
    }

    public <T> long login(String account, String password, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // Password login sends the account and password as given, with no token.
        return post("/user/login", entity("account", account, "password", password), clazz, listener);
    }

    /**
     * Remembers the account on this phone as the latest one; the cloud keeps at most maxCount.
     */
    public <T> long addLoginUser(String account, String password, int maxCount, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // addLoginUser, removeLoginUser and getUsualLoginUsers all send the same client id, so
        // they act on one list per installation.
        return post("/user/usual/add", entity("client_id", getClientId(), "account", account,
                "password", password, "max_count", maxCount), clazz, listener);
    }

    public <T> long removeLoginUser(String account, Class<T> clazz, JAResultListener<Integer, T> listener) {
        return post("/user/usual/remove", entity("client_id", getClientId(), "account", account), clazz, listener);
    }

    public <T> long getUsualLoginUsers(Class<T> clazz, JAResultListener<Integer, T> listener) {
        return post("/user/usual/list", entity("client_id", getClientId()), clazz, listener);
    }

    /**
     * Sends a login code by SMS, after the slider check (captchaToken from the captcha image,
     * smsX the slider position in image pixels).
     */
    public <T> long sendLoginSmsCode(String mobile, String captchaToken, int smsX, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // smsX goes out as an int under sms_x beside the captcha token, so the captcha step must
        // come first.
        return post("/user/sms/code", entity("mobile", mobile, "captcha_token", captchaToken, "sms_x", smsX), clazz, listener);
    }

    /**
     * Logs in with the SMS code; a new number is registered on the way.
     */
    public <T> long regAndLoginByPhone(String mobile, String code, int type, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // type is passed through unchanged, and no token is sent.
        return post("/user/sms/login", entity("mobile", mobile, "code", code, "type", type), clazz, listener);
    }

    /**
     * Sends the registration code to the account (phone or e-mail) after the slider check.
     */
    public <T> long resendRegisterVerifyCode(String account, String captchaToken, int smsX, Class<T> clazz, JAResultListener<Integer, T> listener) {
        return post("/user/register/code", entity("account", account, "captcha_token", captchaToken, "sms_x", smsX), clazz, listener);
    }

    /**
     * Registers the account with its code and first password; answers with a login.
     */
    public <T> long setUserPassword(String account, String password, String code, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // Sends no token; code is the registration code the account received.
        return post("/user/register", entity("account", account, "password", password, "code", code), clazz, listener);
    }

    /**
     * Sends the password-reset code to the account after the slider check.
     */
    public <T> long sendResetPwdVerifyCode(String account, String captchaToken, int smsX, Class<T> clazz, JAResultListener<Integer, T> listener) {
        return post("/user/password/code", entity("account", account, "captcha_token", captchaToken, "sms_x", smsX), clazz, listener);
    }

    public <T> long resetPwdByVerifyCode(String account, String code, String password, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // No token is sent: account, code and new password are all the server gets.
        return post("/user/password/reset", entity("account", account, "code", code, "password", password), clazz, listener);
    }

    public <T> long modifyPasswordByOld(String accessToken, String oldPassword, String newPassword, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // Needs both the current token and the old password; neither is checked locally.
        return post("/user/password/modify", entity("access_token", accessToken, "old_password", oldPassword,
                "new_password", newPassword), clazz, listener);
    }

    public <T> long deleteAndClearAccount(String accessToken, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // Sends only the token; the call's effect depends entirely on the server.
        return post("/user/delete", entity("access_token", accessToken), clazz, listener);
    }

    public <T> long getBindInformation(String accessToken, Class<T> clazz, JAResultListener<Integer, T> listener) {
        return post("/user/info", entity("access_token", accessToken), clazz, listener);
    }

    /**
     * Trades the code the WeChat app gave for the WeChat user's token and profile.
     */
    public <T> long getWeChatInfo(String code, Class<T> clazz, JAResultListener<Integer, T> listener) {
        return post("/user/wechat/info", entity("code", code), clazz, listener);
    }

    /**
     * Sends the values from getWeChatInfo's answer back unchanged, with no access token.
     */
    public <T> long loginByOAuth(String wechatToken, String refreshToken, String unionId, String openId, Class<T> clazz, JAResultListener<Integer, T> listener) {
        return post("/user/wechat/login", entity("wechat_token", wechatToken, "refresh_token", refreshToken,
                "unionid", unionId, "openid", openId), clazz, listener);
    }

    /**
     * Binds the account's pushes on the given platform to the alias.
     */
    public <T> long bindPushToService(String accessToken, int platform, String alias, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // platform is an int code sent unchanged. unBindPushFromService and isBindPushFromService
        // take the same code, so use the same value for one platform.
        return post("/user/push/bind", entity("access_token", accessToken, "platform", platform, "alias", alias), clazz, listener);
    }

    public <T> long unBindPushFromService(String accessToken, int platform, Class<T> clazz, JAResultListener<Integer, T> listener) {
        return post("/user/push/unbind", entity("access_token", accessToken, "platform", platform), clazz, listener);
    }

    /**
     * Binding state of the platform, with the push channel's settings ("thirdParams").
     */
    public <T> long isBindPushFromService(String accessToken, int platform, Class<T> clazz, JAResultListener<Integer, T> listener) {
        return post("/user/push/status", entity("access_token", accessToken, "platform", platform), clazz, listener);
    }

    /**
     * Advertisement links for a place in the app (uids: JSON array of device ids, or null).
     */
    public <T> long getAdvertisementUrl(String uids, String position, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // Sends no token; uids may be null and, like position, is sent as given.
        return post("/user/advert", entity("uids", uids, "position", position), clazz, listener);
    }

    /**
     * Newest app version for this bundle, compared with the running version.
     */
    public <T> long checkAppVersion(String versionName, Class<T> clazz, JAResultListener<Integer, T> listener) {
        // platform is fixed to android, so only versionName varies between calls.
        return post("/app/version", entity("version", versionName, "platform", "android"), clazz, listener);
    }
}
