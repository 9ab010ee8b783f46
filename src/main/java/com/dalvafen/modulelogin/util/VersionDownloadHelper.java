/*
 * Two version checks share this class. The static needShowDialog decides from a cloud answer
 * whether an automatic check should prompt. An instance bound to one Activity runs checkForce and
 * keeps the request tag and the dialog, so cancelRequest can undo both. Until cancelRequest runs,
 * a pending answer can still show a dialog on that Activity.
 */
package com.dalvafen.modulelogin.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelogin.dialog.VersionUpdateDialog2;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.AppVersionUtil;

import java.io.IOException;

/**
 * App version checks outside the home screen. checkForce asks the cloud for the newest version
 * and, when that version must be installed, shows an update dialog that cannot be passed by: it
 * opens the package's download address or leaves the app.
 */
public class VersionDownloadHelper {

    private final Activity mActivity;
    private long mRequestTag;
    private VersionUpdateDialog2 mDialog;

    public VersionDownloadHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * An automatic check prompts for a forced version always, and for any other new version only
     * once (the version prompted last is kept in HabitCache).
     */
    public static boolean needShowDialog(LoginUserInfo info) {
        if (info == null || TextUtils.isEmpty(info.getVersion())) {
            return false;
        }
        // Example: force 0 and version "3.2", with "3.2" kept as the last prompted version, gives
        // false; the same answer with force 1 gives true.
        return info.getForce() == 1 || !info.getVersion().equals(HabitCache.getUpgradeShowedVersion());
    }

    public void checkForce() {
        final String current = AppVersionUtil.getAppVersionName(mActivity);
        // The returned tag identifies the call for JAHttpManager.removeCall; it is reset to 0 when
        // the answer arrives, so 0 means nothing is in flight.
        mRequestTag = OpenAPIManager.getInstance().getUserController().checkAppVersion(current, LoginUserInfo.class,
                new JAResultListener<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer code, LoginUserInfo info, IOException e) {
                        mRequestTag = 0;
                        // The dialog needs all of these: code 1, force flag 1, a non-empty version
                        // that differs from the installed version name, and an Activity that is
                        // not finishing. An equal version means the forced version is already
                        // installed.
                        if (code == 1 && info != null && info.getForce() == 1
                                && !TextUtils.isEmpty(info.getVersion()) && !info.getVersion().equals(current)
                                && !mActivity.isFinishing()) {
                            showForceDialog(info);
                        }
                    }
                });
    }

    private void showForceDialog(LoginUserInfo info) {
        mDialog = new VersionUpdateDialog2(mActivity, info, true);
        mDialog.setDialogClickListener(new VersionUpdateDialog2.OnDialogClickListener() {
            @Override
            public void onClickUpdate() {
                // With no address, the tap opens nothing.
                if (!TextUtils.isEmpty(info.getUrl())) {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl())));
                }
            }

            @Override
            public void onClickExit() {
                ApplicationHelper.getInstance().finishAllActivity();
            }
        });
        mDialog.show();
    }

    /**
     * Drops a check still under way and closes its dialog.
     */
    public void cancelRequest() {
        if (mRequestTag != 0) {
            JAHttpManager.getInstance().removeCall(mRequestTag);
            mRequestTag = 0;
        }
        // The dialog is dismissed even when no request is in flight, so a forced prompt that is
        // already showing also closes.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
