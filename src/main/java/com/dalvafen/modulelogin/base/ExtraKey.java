/*
 * Intent extra keys shared by the login screens; sender and receiver must use the same constant,
 * or the reader silently gets its default value.
 */
package com.dalvafen.modulelogin.base;

public class ExtraKey {

    public final static String PROTOCOL_TITLE = "protocol_title";
    public final static String PROTOCOL_URL = "protocol_url";

    /**
     * Carries a LoginEnum.LoginType int; MainLoginActivity reads it with a default of -1.
     */
    public final static String LOGIN_TYPE = "login_type"; // MainLoginActivity
    public final static String USER_NAME = "user_name"; // MainLoginActivity

    public final static String IS_CANCELLATION = "is_cancellation"; // MainLoginActivity
    public final static String CHECK_LOCKED = "check_locked";

    public final static String VERIFY_TOKEN = "verify_token";
    public final static String ACTION_TYPE = "action_type";
}
