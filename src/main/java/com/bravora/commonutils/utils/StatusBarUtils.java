/*
 * Static status-bar helpers that act on an Activity's window and decor view. isStatusBarEnable
 * tells callers whether styling applies; the setters change colour, translucency and icon shade;
 * getStatusBarHeight gives the bar's pixel height for padding content laid under it. System UI
 * flags are read, changed and written back, so each call keeps the flags set by the others.
 */
package com.bravora.commonutils.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styling: colour, translucency, dark or light icons.
 */
public class StatusBarUtils {

    /**
     * The app styles the status bar itself only where dark icons can be asked for (API 23+) and
     * the window is not fullscreen.
     */
    public static boolean isStatusBarEnable(Activity activity) {
        // Below API 23 (M) the light-status-bar flag does not exist, so styling is reported as not
        // possible.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        int flags = activity.getWindow().getAttributes().flags;
        // A fullscreen window shows no bar, so it also answers false.
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    /**
     * Whether the content view keeps clear of the system bars.
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        // The content frame's first child is the view passed to setContentView, so calling this
        // before that does nothing.
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            if (root != null) {
                root.setFitsSystemWindows(fitSystemWindows);
            }
        }
    }

    /**
     * Lets the content run under a see-through status bar.
     */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // Same steps as StatusBarCompatUtil.setStatusBarFullTransparent without dark icons: drop
        // the scrim flag, let the window draw the bar, lay the content under it and make the bar
        // transparent (0).
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(0);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The colour only shows while FLAG_TRANSLUCENT_STATUS is off. Unlike
        // StatusBarCompatUtil.setStatusBarColor, this method leaves that flag as it is.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Dark icons and text on the status bar (for a light bar) when dark is set, else light ones.
     */
    public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 this returns false and changes nothing; otherwise it returns true once
            // the flag is written.
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int ui = decor.getSystemUiVisibility();
        if (dark) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is the flag that turns the icons dark; clearing it
            // brings back light icons.
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(ui);
        return true;
    }

    /**
     * Dark status-bar icons, for a light status bar.
     */
    public static void setLightMode(Activity activity) {
        setStatusBarDarkTheme(activity, true);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own status_bar_height dimension by name and converts it to
        // pixels, returning 0 when the lookup finds nothing.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
