/*
 * Receives the result that the WeChat SDK hands to this activity and turns a successful
 * authorization into an app login. onCreate shows a loading dialog and passes the launch intent to
 * the SDK, which calls onResp. A mini-program result only reports failure. An authorization code
 * is exchanged for WeChat token data, which is stored in UserCache and then used for an OAuth
 * login, unless the cache already marks WeChat as bound. Network callbacks post message codes to
 * mHandler, which notifies the listener held by WXLoginEvent, dismisses the dialog and finishes,
 * while isActivityKill, set on back press, makes pending callbacks return without acting.
 */
package com.dalvafen.EseeNetProj.wxapi;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.event.WXLoginEvent;
import com.dalvafen.modulelogin.util.WeChatMiniProgramUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";
    /**
     * These are the message codes for mHandler; the two error codes share one branch, and the what
     * value appears in the failure toast.
     */
    private static final int WECHAT_GET_TOKEN_ERROR = 0; //微信获取token失败
    private static final int WECHAT_GET_TOKEN_SUCCESS = 1; //微信获取token成功
    private static final int WECHAT_USER_LOGIN_SUCCESS = 2; //微信用户登录成功
    private static final int WECHAT_USER_LOGIN_ERROR = 3; //微信用户登录失败
    private static final int WECHAT_OPEN_MINI_PROGRAM_ERROR = 4; //微信打开小程序失败
    private static final String IOT_CHANNEL_NUM_LV = "2";
    private static final String OS_TYPE_ANDROID = "1"; //Android平台标记

    /**
     * Copied from the OAuth login response and passed to the success callback; it stays false when
     * the bound-account path skips that login.
     */
    private boolean isNewUser = false;//新用户反馈
    private UserCache mUserCache;
    /**
     * Set only by the back key; network callbacks and the success branches check it so that
     * nothing reports or finishes after the user leaves.
     */
    private boolean isActivityKill;
    private Dialog mLoadingDialog;
    /**
     * Created with the activity on the main thread, so every branch can dismiss the dialog and
     * show toasts even when the network callbacks post from elsewhere.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WECHAT_GET_TOKEN_ERROR:
                case WECHAT_USER_LOGIN_ERROR: {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    WXLoginEvent.WXLoginListener loginListener = WXLoginEvent.getInstance().getWXLoginListener();
                    // Error messages carry an Object[] of {code, description}, with the auth code
                    // as a third item only when it comes from the token exchange; without that
                    // item the listener receives null.
                    Object[] arg = (Object[]) msg.obj;
                    if (loginListener != null) {
                        loginListener.wxLoginFailCallback(4,
                                arg[0], arg[1], arg.length > 2 ? arg[2] : null);
                    }
                    // The suffix joins what, the first item and the optional third item, so a
                    // login error with what 3 and code 1001 shows "(3-1001-)".
                    Toast.makeText(WXEntryActivity.this, getSourceString(SrcStringManager.SRC_login_error_wechat_fail) + "(" + msg.what + "-" + arg[0].toString() + "-" + (arg.length > 2 ? arg[2].toString() : "") + ")", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                }

                case WECHAT_GET_TOKEN_SUCCESS: {
                    // An account already bound to WeChat skips the OAuth login, and success is
                    // reported after 3000 ms while the dialog stays up.
                    if (mUserCache.isWeChatBinding()) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The delayed task can outlive a back press, so it checks the flag
                                // again before reporting.
                                if (isActivityKill) return;
                                WXLoginEvent.WXLoginListener loginListener = WXLoginEvent.getInstance().getWXLoginListener();
                                if (loginListener != null) {
                                    loginListener.wxLoginSuccessCallback(4, isNewUser);
                                }
                                mLoadingDialog.dismiss();
                                finish();
                            }
                        }, 3000);
                        // Returning here keeps LoginByWeChat from running for a bound account.
                        return;
                    }
                    LoginByWeChat();
                    break;
                }
                case WECHAT_USER_LOGIN_SUCCESS: {
                    if (isActivityKill) return;
                    WXLoginEvent.WXLoginListener loginListener = WXLoginEvent.getInstance().getWXLoginListener();
                    if (loginListener != null) {
                        loginListener.wxLoginSuccessCallback(4, isNewUser);
                    }
                    mLoadingDialog.dismiss();
                    finish();
                    break;
                }
                // Mini-program failures go to the WeChatMiniProgramUtil callback instead of the
                // login listener; onResp finishes the activity itself.
                case WECHAT_OPEN_MINI_PROGRAM_ERROR: {
                    WeChatMiniProgramUtil.Callback callback = WeChatMiniProgramUtil.getInstance().getCallback();
                    if (callback != null) {
                        callback.onFailed();
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_wxentry);
        ButterKnife.bind(this);
        mUserCache = UserCache.getInstance();
        setStatusBar();
        initView();
        initData();
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(com.cpplusworld.cpiotkam.R.color.transparent);
    }

    private void initView() {
        mLoadingDialog = ListConstants.X35_STYLE_ENABLED ? new X35LoadingDialog(this) : new LoadingDialog(this);
        mLoadingDialog.show();
    }

    private void initData() {
        Log.i(TAG, "initData: ------>");
        // The SDK parses the intent and calls back onReq or onResp on this object; onReq is empty,
        // so all work starts in onResp.
        ApplicationHelper.getInstance().getWXApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 19: 打开小程序的回调
        if (baseResp.getType() == 19) {
            // Only a non-OK result is reported; a successful launch just closes the activity.
            if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(WECHAT_OPEN_MINI_PROGRAM_ERROR);
                }
            }
            finish();
            return;
        }
        // Error codes not listed below match no case, so nothing is posted and the dialog stays
        // shown.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK: {
                // On success the response is a SendAuth.Resp, and its authorization code starts
                // the token exchange.
                getWXAccessToken(((SendAuth.Resp) baseResp).code);
                break;
            }
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_BAN:
            case BaseResp.ErrCode.ERR_COMM:
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            case BaseResp.ErrCode.ERR_USER_CANCEL: {
                Message msg = Message.obtain();
                msg.what = WECHAT_GET_TOKEN_ERROR;
                // This {code, text} pair is what the handler passes to the fail callback and
                // prints in its toast.
                msg.obj = new Object[]{baseResp.errCode, baseResp.errStr};
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
                mLoadingDialog.dismiss();
                finish();
                break;
            }
        }
    }

    private void getWXAccessToken(String wxCode) {
        Log.i(TAG, "getWXAccessToken: 获取微信Token");

        // Results are passed to mHandler or runOnUiThread instead of touching views inside the
        // listener.
        OpenAPIManager.getInstance().getUserController().getWeChatInfo(wxCode, LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {

            @Override
            public void onResultBack(Integer errCode, LoginUserInfo data, IOException e) {
                if (isActivityKill) {
                    return;
                }
                // A code of 1 caches the WeChat token, open id, union id, nickname and avatar URL;
                // LoginByWeChat later reads the token and both ids back from UserCache.
                if (errCode == 1) {
                    mUserCache.setWeChatToken(data.getWechat_open_access_token());
                    mUserCache.setWeChatOpenId(data.getOpenid());
                    mUserCache.setWeChatUnionId(data.getUnionid());
                    mUserCache.setWeChatNickname(data.getNickname());
                    mUserCache.setWeChatHeadUrl(data.getHeadimgurl());
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(WECHAT_GET_TOKEN_SUCCESS);
                    }
                } else if (errCode == -2) {
                    if (data.getError_description() != null) {
                        Message msg = Message.obtain();
                        msg.what = WECHAT_GET_TOKEN_ERROR;
                        msg.obj = new Object[]{data.getError(), data.getError_description(), wxCode};
                        if (mHandler != null) {
                            mHandler.sendMessage(msg);
                        }
                    }
                } else {
                    // Any other code counts as a network failure: the dialog is dismissed, a toast
                    // is shown and the activity finishes on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }
                            Toast.makeText(WXEntryActivity.this, getSourceString(SrcStringManager.SRC_network_anomalies), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * 微信用户登录
     */
    private void LoginByWeChat() {
        // Logs in with the credentials cached by getWXAccessToken together with the cached refresh
        // token.
        OpenAPIManager.getInstance().getUserController().loginByOAuth(
                mUserCache.getWeChatToken(),
                mUserCache.getWeChatRefreshToken(),
                mUserCache.getWeChatUnionId(),
                mUserCache.getWeChatOpenId(),
                LoginUserInfo.class,
                new JAResultListener<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer errCode, LoginUserInfo loginUserInfo, IOException e) {
                        if (isActivityKill) return;
                        // A code of 1 caches the user name and access token with login type 1 and
                        // the current time; a null body still reports success without caching
                        // anything.
                        if (errCode == 1) {
                            if (loginUserInfo != null) {
                                mUserCache.setUserName(loginUserInfo.getEsee_user());
                                mUserCache.setAccessToken(loginUserInfo.getAccess_token());
                                mUserCache.setLoginType(1);
                                mUserCache.setLoginTime(System.currentTimeMillis());
                                // expire_in is relative seconds, and it is stored as absolute
                                // epoch seconds. For example, 7200 at 1,000,000,000,000 ms stores
                                // 1,000,007,200.
                                mUserCache.setExpireIn(loginUserInfo.getExpire_in() + System.currentTimeMillis() / 1000);
                                isNewUser = loginUserInfo.isNewUser();
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(WECHAT_USER_LOGIN_SUCCESS);
                                }
                            } else if (mHandler != null) {
                                mHandler.sendEmptyMessage(WECHAT_USER_LOGIN_SUCCESS);
                            }
                        } else if (errCode == -2) {
                            if (loginUserInfo.getError_description() != null) {
                                Message msg = Message.obtain();
                                msg.what = WECHAT_USER_LOGIN_ERROR;
                                // arg1 repeats the error code, but the handler reads only obj.
                                msg.arg1 = loginUserInfo.getError();
                                msg.obj = new Object[]{loginUserInfo.getError(), loginUserInfo.getError_description()};
                                if (mHandler != null) {
                                    mHandler.sendMessage(msg);
                                }
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mLoadingDialog != null) {
                                        mLoadingDialog.dismiss();
                                    }
                                    Toast.makeText(WXEntryActivity.this, getSourceString(SrcStringManager.SRC_network_anomalies), Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            });
                        }
                    }
                }
        );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Setting the flag before finishing makes pending network callbacks and the delayed
        // success task return without acting.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            isActivityKill = true;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Clearing the queue also drops the delayed 3000 ms task, and setting the handler to
            // null makes later callbacks skip their send calls.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
