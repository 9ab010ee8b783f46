/*
 * Base activity for the login module that adds a main-thread Handler and showSystemStatus, which
 * leaves fullscreen mode and styles the navigation and status bars.
 */
package com.dalvafen.modulelogin.base.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalvafen.modulelogin.R;
import com.bravora.commonutils.base.CommonActivity;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.StatusBarUtils;

public class BaseActivity extends CommonActivity {

    protected Handler mHandler;

    public BaseActivity(){
        mHandler = new Handler(Looper.getMainLooper());
    }

    protected void showSystemStatus(boolean darkTheme) {

        //显示系统状态栏
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The mask clears only the FULLSCREEN bit, keeping every other window flag as it was.
        attributes.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attributes);

        if (ListConstants.X35_STYLE_ENABLED) {
            // 导航栏
            Window window = getWindow();
            // The navigation bar colour set below applies only while the window draws system bar
            // backgrounds itself.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From API 29 the system may lay a contrast scrim over a light navigation bar;
                // turning that off keeps it plain white.
                window.setNavigationBarContrastEnforced(false);
            }
            window.setNavigationBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Dark navigation icons stay visible on white; OR-ing keeps the visibility flags
                // already set.
                window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }

        //状态栏
        if (!StatusBarUtils.isStatusBarEnable(this)) {
            // If StatusBarUtils reports no usable status bar, only status styling is skipped; the
            // navigation changes above are already applied.
            return;
        }
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);
        // darkTheme false gives a black bar, true gives src_text_c52, and the same flag then sets
        // the icon theme.
        StatusBarUtils.setStatusBarColor(this, !darkTheme ? Color.BLACK : getResources().getColor(R.color.src_text_c52));
        StatusBarUtils.setStatusBarDarkTheme(this, darkTheme);
    }
}
