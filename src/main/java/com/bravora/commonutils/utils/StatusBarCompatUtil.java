/*
 * Status bar calls built from window flags. Each one clears the translucent flag, lets the window
 * draw the bar background, and then either sets a colour or lays the content under the bar.
 * removeStatusBarView takes the layout flags off again and restores the theme's colour.
 */
package com.bravora.commonutils.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and transparency for screens that draw under the status bar.
 */
public class StatusBarCompatUtil {

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The translucent flag lays its own scrim over the bar, and setStatusBarColor only takes
        // effect once FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Content under a fully transparent status bar.
     */
    public static void setStatusBarFullTransparent(Activity activity) {
        setStatusBarFullTransparent(activity, false);
    }

    /**
     * Content under a fully transparent status bar; darkIcons asks for dark status-bar icons.
     */
    public static void setStatusBarFullTransparent(Activity activity, boolean darkIcons) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets the content start at the top of the screen under the bar;
        // LAYOUT_STABLE keeps the reported insets steady when system bars show or hide.
        int ui = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkIcons) {
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        View decor = window.getDecorView();
        // ORed onto the current flags so other system UI settings stay. With darkIcons false, the
        // light-bar flag is not cleared, so dark icons set earlier remain.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | ui);
        // 0 is a fully transparent colour.
        window.setStatusBarColor(0);
    }

    /**
     * Puts the status bar colour back to the theme's (drops what setStatusBarColor or
     * setStatusBarFullTransparent set).
     */
    public static void removeStatusBarView(Activity activity) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        // Only the two layout flags are taken off; a light-status-bar flag set earlier stays.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
        android.content.res.TypedArray a = activity.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.statusBarColor});
        // Falls back to 0 (transparent) when the theme has no statusBarColor. The TypedArray has
        // to be recycled after reading.
        window.setStatusBarColor(a.getColor(0, 0));
        a.recycle();
    }

    /**
     * A screen without the system status bar (call before setContentView).
     */
    public static void setNoSystemStatusBar(Activity activity) {
        // Using the same flag as the mask turns on only FLAG_FULLSCREEN and leaves the other
        // window flags alone.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static int getStatusBarHeight(Context context) {
        // Delegates to StatusBarUtils, so both classes report the same height.
        return StatusBarUtils.getStatusBarHeight(context);
    }
}
