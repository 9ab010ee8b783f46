/*
 * Launch screen that only routes. It chooses between the home screen and the login screen from the
 * stored access token, passes the launch extras to the push system, and closes itself in the same
 * onCreate.
 */
package com.dalvafen.modulelogin.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.base.activity.BaseActivity;
import com.dalvafen.modulelogin.business.MainLoginActivity;
import com.dalvafen.modulelogin.business.util.LoginActivityUtils;
import com.dalvafen.modulelogin.push.JAPushSystem;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.router.RouterUtil;

/**
 * Launcher. A logged-in user (one with an access token) goes to the home screen; anyone else to
 * the login screen, which also asks for the privacy consent on the first run. The extras of a
 * launch from a push notification go to the push system.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Only whether a token is present decides the route; it is not checked with the server
        // here.
        if (!TextUtils.isEmpty(UserCache.getInstance().getAccessToken())) {
            LoginActivityUtils.goMainActivity(this);
        } else {
            // Marks the start from here, so the login form shows a recent account lock again.
            RouterUtil.build("/ModuleLogin/MainLoginActivity")
                    .withString(MainLoginActivity.FROM_REGISTER_CLASS_KEY, MainLoginActivity.FROM_REGISTER_CLASS_VALUE)
                    .navigation(this);
        }
        // Launched from a tapped platform notification: the push system opens what it is about.
        JAPushSystem.getDefault().restore(getIntent().getExtras());
        // Finishing in onCreate means going back from the next screen does not return to this one.
        finish();
    }
}
