/*
 * Shows one view as a floating overlay window through the system WindowManager, with subclasses
 * supplying the view and receiving its layout params. createFloatWindow builds the params, places
 * the view near the right edge at half the screen height and attaches it. show, dismiss,
 * backgroundTask and resumeForeground then only re-add or remove that same view, and
 * screenRotation moves it. Three flags carry state between calls: mHasShown marks that a window
 * was built, mIsShowing that the view is attached now, and mIsBackgroundTask that backgroundTask
 * hid it and resumeForeground should bring it back. destroy drops the view and resets all three,
 * so the next show(Context) builds a new one.
 */
package com.dalvafen.bussiness.widget.floatview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.bravora.commonutils.utils.DisplayUtil;

/**
 * 悬浮窗口管理类
 */
public abstract class FloatWindowManager {
    private View mFloatLayout;
    private WindowManager mWindowManager;
    protected Context mContext;
    private WindowManager.LayoutParams mWmParams;
    private boolean mHasShown;
    private boolean mIsShowing;
    protected boolean mIsBackgroundTask;

    /**
     * Re-attaches the existing view with the saved params; it does nothing before the first
     * createFloatWindow, after destroy, or while already attached, so it never adds the view
     * twice.
     */
    private void show() {
        if (null != mFloatLayout && mHasShown && !mIsShowing) {
            mWindowManager.addView(mFloatLayout, mWmParams);
            mIsShowing = true;
        }
    }

    /**
     * Reuses the built view when there is one, otherwise builds and attaches a new one; after
     * destroy mFloatLayout is null, so this takes the rebuild path.
     */
    public void show(Context context) {
        if (mHasShown && mFloatLayout != null) {
            show();
        } else {
            createFloatWindow(context);
        }
    }

    // 恢复显示
    public void resumeForeground() {
        // Only a hide made by backgroundTask is undone here; a plain dismiss leaves the flag
        // false, so the window stays hidden.
        if (mIsBackgroundTask) {
            mIsBackgroundTask = false;
            show();

            try {
                throw new Exception();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 隐藏悬浮窗，但在内存中保留
    public void backgroundTask() {
        if (mIsShowing) {
            mIsBackgroundTask = true;
            dismiss();
        }
    }

    // 隐藏悬浮窗
    public void dismiss() {
        // The flag is cleared before removeView, and nothing happens when the view is not
        // attached, so repeated calls do nothing.
        if (mIsShowing && null != mFloatLayout) {
            mIsShowing = false;
            mWindowManager.removeView(mFloatLayout);
        }
    }

    public void destroy() {
        dismiss();
        mIsShowing = false;
        mIsBackgroundTask = false;
        mFloatLayout = null;
        mHasShown = false;
    }

    public boolean isShowing() {
        return mIsShowing;
    }


    public void createFloatWindow(Context context) {
        mContext = context;
        mWmParams = new WindowManager.LayoutParams();

        mWindowManager = getWindowManager(context);
        mFloatLayout = getFloatLayout(context);


        // The window type depends on the API level and one permission; see getWindowParamsType.
        mWmParams.type = getWindowParamsType(context);
        mWmParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE keeps key input going to the window beneath, so the overlay never
        // takes the keyboard.
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        mWmParams.gravity = Gravity.START | Gravity.TOP;
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        // 获取屏幕宽高
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;


        // x is the left edge from the screen start: if dip2px turns 62 dp into 186 px on a
        // 1080-pixel-wide screen, x = 1080 - 186 - 20 = 874; y puts the top edge at half the
        // height, e.g. 960 on a 1920-pixel-high screen.
        mWmParams.x = (int) (screenWidth - DisplayUtil.dip2px(context, 50 + 12) - 20f);
        mWmParams.y = screenHeight / 2;
        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mWindowManager.addView(mFloatLayout, mWmParams);

        // The subclass receives the same params object, and only after the view is attached.
        setWmParams(mWmParams);

        mHasShown = true;
        mIsShowing = true;
    }

    /**
     * Caches the service on first use, so later calls ignore the passed context.
     */
    public WindowManager getWindowManager(Context context) {
        if (null == mWindowManager) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    /**
     * API 26 and up gets TYPE_APPLICATION_OVERLAY; API 24 and 25, or an older release holding
     * SYSTEM_ALERT_WINDOW, gets TYPE_PHONE; anything else gets TYPE_TOAST, so API 23 without the
     * permission yields TYPE_TOAST.
     */
    public int getWindowParamsType(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY:
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ||
                        context.getPackageManager().checkPermission(
                                "android.permission.SYSTEM_ALERT_WINDOW",
                                context.getPackageName()
                        ) == PackageManager.PERMISSION_GRANTED ?
                        WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_TOAST;
    }

    public void screenRotation() {
        if (!mIsShowing) {
            return;
        }
        // An x below 50 px counts as sitting on the left, so the window stays put; otherwise x is
        // recomputed from the new width, e.g. going from 1080 to 1920 with a 186 px offset moves
        // it from 874 to 1714.
        boolean isLeft = mWmParams.x < 50;
        if (isLeft) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        // 获取屏幕宽度
        int screenWidth = metrics.widthPixels;

        mWmParams.x = (int) (screenWidth - DisplayUtil.dip2px(mContext, 50 + 12) - 20f);
        mWindowManager.updateViewLayout(mFloatLayout, mWmParams);
    }


    /**
     * Called once per createFloatWindow, before the params are filled; the returned view is the
     * one attached.
     */
    protected abstract View getFloatLayout(Context context);

    protected abstract void setWmParams(WindowManager.LayoutParams wmParams);
}
