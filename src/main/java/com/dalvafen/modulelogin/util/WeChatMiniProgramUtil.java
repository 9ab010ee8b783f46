/*
 * Launches a released WeChat mini program through the app's shared WeChat API and reports failure
 * through one static callback slot. The slot keeps the last callback set until it is replaced or
 * set to null, and it is not cleared after a failure is reported.
 */
package com.dalvafen.modulelogin.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.bravora.commonutils.helper.ApplicationHelper;

/**
 * Opens a WeChat mini program (4G recharge). When WeChat cannot open it, the callback set last
 * gets onFailed(), from here or from WXEntryActivity once WeChat reports back.
 */
public class WeChatMiniProgramUtil {

    private static final WeChatMiniProgramUtil sInstance = new WeChatMiniProgramUtil();

    private Callback mCallback;

    private WeChatMiniProgramUtil() {
    }

    public static WeChatMiniProgramUtil getInstance() {
        return sInstance;
    }

    public Callback getCallback() {
        return mCallback;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void openMini(Context context, String userName, String path) {
        IWXAPI api = ApplicationHelper.getInstance().getWXApi();
        boolean sent = false;
        // No API (WeChat not registered yet) or no WeChat app: the request cannot go out.
        if (api != null && api.isWXAppInstalled()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            req.path = path;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            // A false return from sendReq counts as a failure right away, the same as a missing
            // API or app.
            sent = api.sendReq(req);
        }
        // Without a callback, a failed launch reports nothing.
        if (!sent && mCallback != null) {
            mCallback.onFailed();
        }
    }

    public interface Callback {
        void onFailed();
    }
}
