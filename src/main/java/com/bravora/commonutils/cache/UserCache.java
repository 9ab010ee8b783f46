/*
 * Wraps one private SharedPreferences file in a lazily made singleton with a typed getter and
 * setter for each stored value. Every setter goes through a put helper that opens an editor,
 * writes one key and calls apply, so readers see the new value at once while the disk write
 * happens in the background. Getters fall back to a default for keys that were never written, and
 * that default differs from key to key (empty string, null, -1, 0, false or true), so callers must
 * compare against the right one.
 */
package com.bravora.commonutils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravora.commonutils.CommonUtils;

/**
 * Store of the logged-in user and session, kept in one preferences file so it survives a restart.
 * Logging out writes empty values over the session fields. CommonUtils.initialize must have run
 * before the first getInstance().
 */
public class UserCache {

    /**
     * Name of the preferences file; changing it leaves every value stored so far in the old file,
     * out of reach.
     */
    private static final String SAVE_KEY = "user_cache";

    /**
     * These are the key names as stored on disk: renaming one makes existing installs lose that
     * value, because the getter then finds nothing and returns its default.
     */
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRE_IN = "expire_in";
    private static final String KEY_LOGIN_TIME = "login_time";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_USER_LOGIN_MODE = "user_login_mode";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_PASSWORD = "user_password";
    private static final String KEY_REMEMBER_PASSWORD = "remember_password";
    private static final String KEY_USUAL_LOGIN_NAME = "usual_login_name";
    private static final String KEY_LOCK_TIME = "lock_time";
    private static final String KEY_AUTH_CODE = "auth_code";
    private static final String KEY_BIND_MOBILE = "bind_mobile";
    private static final String KEY_BIND_MAIL = "bind_mail";
    private static final String KEY_WECHAT_TOKEN = "wechat_token";
    private static final String KEY_WECHAT_REFRESH_TOKEN = "wechat_refresh_token";
    private static final String KEY_WECHAT_OPEN_ID = "wechat_open_id";
    private static final String KEY_WECHAT_UNION_ID = "wechat_union_id";
    private static final String KEY_WECHAT_NICKNAME = "wechat_nickname";
    private static final String KEY_WECHAT_HEAD_URL = "wechat_head_url";
    private static final String KEY_WECHAT_BIND_STATE = "wechat_bind_state";
    private static final String KEY_WECHAT_BINDING = "wechat_binding";
    private static final String KEY_LINE_BIND_STATE = "line_bind_state";
    private static final String KEY_CAT_BIND_STATE = "cat_bind_state";
    private static final String KEY_APP_STATEMENT = "app_statement";
    private static final String KEY_IGNORE_MESSAGE_TIME = "ignore_message_time";
    private static final String KEY_UNREAD_MESSAGE_NUM = "unread_message_num";
    private static final String KEY_USER_REGISTER_TIME = "user_register_time";
    private static final String KEY_USER_DEV_BIND_TIME = "user_dev_bind_time";
    private static final String KEY_SHOW_EXPERIENCE_MODE = "show_experience_mode";
    private static final String KEY_PUSH_PLATFORM = "push_platform";
    private static final String KEY_FCM_PUSH_REGISTER_ID = "fcm_push_register_id";
    private static final String KEY_RECEIVE_PUSH_ENABLED = "receive_push_enabled";
    private static final String KEY_ODM_ADD_TYPE = "odm_add_type";
    private static final String KEY_COMPANY_NICK_NAME = "company_nick_name";

    /**
     * Made on the first getInstance call and kept for the life of the process.
     */
    private static UserCache mInstance;

    private final SharedPreferences mSP;

    /**
     * Private, so getInstance is the only way to get an instance; MODE_PRIVATE limits the file to
     * this app.
     */
    private UserCache(Context context) {
        mSP = context.getSharedPreferences(SAVE_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads making the first call at the same time cannot build two
     * instances over one file; every later call returns the same object.
     */
    public static synchronized UserCache getInstance() {
        if (mInstance == null) {
            mInstance = new UserCache(CommonUtils.getContext());
        }
        return mInstance;
    }

    /**
     * Each call makes its own editor and apply, so a caller setting several values writes them
     * separately, not as one unit, and another reader may see some new values next to old ones.
     */
    private void putString(String key, String value) {
        mSP.edit().putString(key, value).apply();
    }

    private void putInt(String key, int value) {
        mSP.edit().putInt(key, value).apply();
    }

    private void putLong(String key, long value) {
        mSP.edit().putLong(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        mSP.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns an empty string, not null, when no token was stored, so callers should test isEmpty.
     */
    public String getAccessToken() {
        return mSP.getString(KEY_ACCESS_TOKEN, "");
    }

    public void setAccessToken(String accessToken) {
        putString(KEY_ACCESS_TOKEN, accessToken);
    }

    /**
     * Seconds since the epoch at which the access token runs out.
     */
    public void setExpireIn(long expireIn) {
        putLong(KEY_EXPIRE_IN, expireIn);
    }

    public void setLoginTime(long loginTime) {
        putLong(KEY_LOGIN_TIME, loginTime);
    }

    public int getLoginType() {
        // Returns -1 when no login type was ever stored.
        return mSP.getInt(KEY_LOGIN_TYPE, -1);
    }

    public void setLoginType(int loginType) {
        putInt(KEY_LOGIN_TYPE, loginType);
    }

    public void setUserLoginMode(int mode) {
        putInt(KEY_USER_LOGIN_MODE, mode);
    }

    public String getUserName() {
        return mSP.getString(KEY_USER_NAME, "");
    }

    public void setUserName(String userName) {
        putString(KEY_USER_NAME, userName);
    }

    public void setUserPassword(String password) {
        putString(KEY_USER_PASSWORD, password);
    }

    public boolean isUserRememberPassword() {
        // False until a value is stored.
        return mSP.getBoolean(KEY_REMEMBER_PASSWORD, false);
    }

    public void setUserRememberPassword(boolean remember) {
        putBoolean(KEY_REMEMBER_PASSWORD, remember);
    }

    public String getUsualLoginName() {
        return mSP.getString(KEY_USUAL_LOGIN_NAME, "");
    }

    public void setUsualLoginName(String name) {
        putString(KEY_USUAL_LOGIN_NAME, name);
    }

    /**
     * Time (ms) until which account login stays locked after too many wrong passwords.
     */
    public long getLockTime() {
        // Returns 0 when never set, which is earlier than any current time.
        return mSP.getLong(KEY_LOCK_TIME, 0);
    }

    public void setLockTime(long lockTime) {
        putLong(KEY_LOCK_TIME, lockTime);
    }

    public String getAuthCode() {
        return mSP.getString(KEY_AUTH_CODE, "");
    }

    public void setAuthCode(String authCode) {
        putString(KEY_AUTH_CODE, authCode);
    }

    public String getBindMobile() {
        // Unlike most string getters here, this one defaults to null, so callers must null-check
        // instead of testing for an empty string.
        return mSP.getString(KEY_BIND_MOBILE, null);
    }

    public void setBindMobile(String mobile) {
        putString(KEY_BIND_MOBILE, mobile);
    }

    public void setBindMail(String mail) {
        putString(KEY_BIND_MAIL, mail);
    }

    public String getWeChatToken() {
        return mSP.getString(KEY_WECHAT_TOKEN, "");
    }

    public void setWeChatToken(String token) {
        putString(KEY_WECHAT_TOKEN, token);
    }

    public String getWeChatRefreshToken() {
        return mSP.getString(KEY_WECHAT_REFRESH_TOKEN, "");
    }

    public String getWeChatOpenId() {
        return mSP.getString(KEY_WECHAT_OPEN_ID, "");
    }

    public void setWeChatOpenId(String openId) {
        putString(KEY_WECHAT_OPEN_ID, openId);
    }

    public String getWeChatUnionId() {
        return mSP.getString(KEY_WECHAT_UNION_ID, "");
    }

    public void setWeChatUnionId(String unionId) {
        putString(KEY_WECHAT_UNION_ID, unionId);
    }

    public String getWeChatNickname() {
        return mSP.getString(KEY_WECHAT_NICKNAME, "");
    }

    public void setWeChatNickname(String nickname) {
        putString(KEY_WECHAT_NICKNAME, nickname);
    }

    public void setWeChatHeadUrl(String headUrl) {
        putString(KEY_WECHAT_HEAD_URL, headUrl);
    }

    /**
     * -1 after logout.
     */
    public void setWeChatBindState(int state) {
        putInt(KEY_WECHAT_BIND_STATE, state);
    }

    /**
     * True while a WeChat authorisation is run to bind the account rather than to log in.
     */
    public boolean isWeChatBinding() {
        // False when never written.
        return mSP.getBoolean(KEY_WECHAT_BINDING, false);
    }

    public void setLineBindState(boolean bound) {
        putBoolean(KEY_LINE_BIND_STATE, bound);
    }

    public boolean getCatBindState() {
        return mSP.getBoolean(KEY_CAT_BIND_STATE, false);
    }

    public void setCatBindState(boolean bound) {
        putBoolean(KEY_CAT_BIND_STATE, bound);
    }

    public void setAppStatement(int statement) {
        putInt(KEY_APP_STATEMENT, statement);
    }

    /**
     * Time (ms) until which in-app alarm pop-ups stay quiet; 0 when not ignoring.
     */
    public long getIgnoreMessageTime() {
        return mSP.getLong(KEY_IGNORE_MESSAGE_TIME, 0);
    }

    public void setIgnoreMessageTime(long time) {
        putLong(KEY_IGNORE_MESSAGE_TIME, time);
    }

    public int getUnReadMessageNum() {
        // Returns 0 when never set.
        return mSP.getInt(KEY_UNREAD_MESSAGE_NUM, 0);
    }

    public void setUnReadMessageNum(int num) {
        putInt(KEY_UNREAD_MESSAGE_NUM, num);
    }

    /**
     * Stored as an int, while setUserDevBindTime stores its time as a string; read each one back
     * with the matching type, because SharedPreferences getters throw ClassCastException on a key
     * that holds another type.
     */
    public void setUserRegisterTime(int time) {
        putInt(KEY_USER_REGISTER_TIME, time);
    }

    public void setUserDevBindTime(String bindTime) {
        putString(KEY_USER_DEV_BIND_TIME, bindTime);
    }

    public boolean IsShowExperienceMode() {
        // False when never set.
        return mSP.getBoolean(KEY_SHOW_EXPERIENCE_MODE, false);
    }

    public void setIsShowExperienceMode(boolean show) {
        putBoolean(KEY_SHOW_EXPERIENCE_MODE, show);
    }

    public String getPushPlatform() {
        return mSP.getString(KEY_PUSH_PLATFORM, "");
    }

    public String getFCMPushRegisterID() {
        return mSP.getString(KEY_FCM_PUSH_REGISTER_ID, "");
    }

    public void setFCMPushRegisterID(String id) {
        putString(KEY_FCM_PUSH_REGISTER_ID, id);
    }

    public boolean isReceivePushEnabled() {
        // Defaults to true, the only boolean here that does, so push counts as enabled until false
        // is stored under this key.
        return mSP.getBoolean(KEY_RECEIVE_PUSH_ENABLED, true);
    }

    public int getOdmAddType() {
        // Returns 0 when never set.
        return mSP.getInt(KEY_ODM_ADD_TYPE, 0);
    }

    public String getCompanyNickName() {
        // Returns an empty string when never set.
        return mSP.getString(KEY_COMPANY_NICK_NAME, "");
    }
}
