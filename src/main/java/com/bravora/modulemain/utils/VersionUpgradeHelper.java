/*
 * Holds the version info from the login response and a single listener in static fields. It
 * forwards upgrade events to that listener: a new version, the download result and progress. Each
 * forwarding method does nothing when no listener is set, and setListener replaces any earlier
 * one.
 */
package com.bravora.modulemain.utils;

import com.dalvafen.http.pojo.user.LoginUserInfo;

/**
 * 版本更新管理工具类
 */
public class VersionUpgradeHelper {

    private VersionUpgradeHelper() {}

    private static LoginUserInfo sVersionInfo = null;

    private static OnVersionUpdateListener sListener = null;

    public static boolean isForceUpdate() {
        // True only when info is stored and its force value is exactly 1. With no info stored it
        // is false.
        return sVersionInfo != null && sVersionInfo.getForce() == 1;
    }

    public static LoginUserInfo getVersionInfo() {
        return sVersionInfo;
    }

    public static void setVersionInfo(LoginUserInfo userInfo) {
        sVersionInfo = userInfo;
    }

    /**
     * Passing null stops all forwarding until a new listener is set.
     */
    public static void setListener(OnVersionUpdateListener listener) {
        sListener = listener;
    }

    public static void onVersionUpdate(LoginUserInfo userInfo) {
        if (sListener != null) {
            sListener.onVersionUpdate(userInfo);
        }
    }

    public static void onDownloadSuccess(String path, boolean isForceUpdate, boolean isAllowLaunch) {
        if (sListener != null) {
            sListener.onDownloadSuccess(path, isForceUpdate, isAllowLaunch);
        }
    }

    public static void onDownloadFailed(boolean isForceUpdate) {
        if (sListener != null) {
            sListener.onDownloadFailed(isForceUpdate);
        }
    }

    public static void onProgress(int progress) {
        if (sListener != null) {
            sListener.onProgress(progress);
        }
    }

    public interface OnVersionUpdateListener {
        void onVersionUpdate(LoginUserInfo userInfo);

        void onDownloadSuccess(String path, boolean isForceUpdate, boolean isAllowLaunch);

        void onDownloadFailed(boolean isForceUpdate);

        void onProgress(int progress);
    }
}
