/*
 * Keeps one WeChat login listener in a process-wide holder. The starting screen sets it, and the
 * result is read through getWXLoginListener. Setting a new listener replaces the old one, so only
 * the screen that set it last is told.
 */
package com.dalvafen.modulelogin.event;

/**
 * Hands the result of a WeChat login or binding from WXEntryActivity to the screen that started
 * it. The listener stays set until that screen replaces or clears it.
 */
public class WXLoginEvent {

    private static final WXLoginEvent sInstance = new WXLoginEvent();

    private WXLoginListener mWXLoginListener;

    private WXLoginEvent() {
    }

    public static WXLoginEvent getInstance() {
        return sInstance;
    }

    /**
     * Returns null until a listener is set, or after it is set to null.
     */
    public WXLoginListener getWXLoginListener() {
        return mWXLoginListener;
    }

    public void setWXLoginListener(WXLoginListener listener) {
        mWXLoginListener = listener;
    }

    public interface WXLoginListener {

        /**
         * @param type  login type of the attempt (4: WeChat)
         * @param code  error code
         * @param msg   error text
         * @param extra auth code when the token exchange failed, else null
         */
        void wxLoginFailCallback(int type, Object code, Object msg, Object extra);

        void wxLoginSuccessCallback(int type, boolean isNewUser);
    }
}
