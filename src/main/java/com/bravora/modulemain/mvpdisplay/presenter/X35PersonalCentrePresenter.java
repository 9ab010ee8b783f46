/*
 * Drives the "me" tab: which entries show, from cached server switches and brand configuration,
 * plus the app update flow. The update runs in order: checkVersionUpgrade stores a newer version
 * in VersionUpgradeHelper, shouldGotoStore or startDownloadNewVersion act on that stored info, the
 * download streams to a file and finishDownload caches its path, and getInstallAPKIntent installs
 * from that cached path. Results reach the view only through one main-looper handler, which
 * onDetach clears so queued results never reach a detached view. mDownloadTag is the shared state
 * that marks a running download and lets it be cancelled.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.thread.AppVersionDownloadThread;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.IntentUtils;
import com.bravora.modulemain.event.CloudRefreshEvent;
import com.bravora.modulemain.mvpdisplay.contact.X35PersonalCentreContact;
import com.bravora.modulemain.utils.VersionUpgradeHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Presenter of the "me" tab: which entries the account and brand offer, the app version check,
 * and the download of a new version.
 */
public class X35PersonalCentrePresenter extends BasePresenter<X35PersonalCentreContact.IView> implements X35PersonalCentreContact.Presenter,
        CloudRefreshEvent.OnCloudRefreshListener {

    /**
     * Each download overwrites this one file in the app's files directory.
     */
    private static final String APK_NAME = "update.apk";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Request tag of the download running now, or null.
     */
    private Long mDownloadTag;

    @Override
    protected void init() {
        CloudRefreshEvent.getInstance().addListener(this);
        // The version is checked once when the tab is created; a new one is offered then.
        checkVersionUpgrade(false);
    }

    @Override
    public void onDetach() {
        CloudRefreshEvent.getInstance().removeListener(this);
        // Drops pending version and progress posts so none runs after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetach();
    }

    @Override
    public void onCloudRefreshResult(boolean enableCloudStore) {
        if (getView() != null) {
            // Here the event value is passed straight through, without a local-mode check.
            getView().cloudSupportChange(enableCloudStore);
        }
    }

    @Override
    public void onCustomerStoreRefreshResult(String uid, String storeUrl) {
    }

    @Override
    public void setFocus(boolean focus) {
        // Only on gaining focus, so the badge is refreshed each time the tab is shown.
        if (focus && getView() != null) {
            getView().handleUnreadMessage(UserCache.getInstance().getUnReadMessageNum());
        }
    }

    @Override
    public boolean checkShouldLogin() {
        // Local mode means no account is signed in, so account entries first ask for login.
        return OpenAPIManager.getInstance().isLocalMode();
    }

    // ---------------------------------------------------------------------------------------
    // version
    // ---------------------------------------------------------------------------------------

    @Override
    public void checkVersionUpgrade(boolean manu) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The installed version name is compared with the server's reply later.
        String current = AppVersionUtil.getAppVersionName(context);
        OpenAPIManager.getInstance().getUserController().checkAppVersion(current, LoginUserInfo.class,
                new JAResultListener<Integer, LoginUserInfo>() {
                    @Override
                    public void onResultBack(Integer result, LoginUserInfo info, IOException e) {
                        // The listener's result is moved to the main thread before the view is
                        // touched.
                        mHandler.post(() -> {
                            if (getView() == null) {
                                return;
                            }
                            // A failed or empty reply is reported only when the user asked (manu);
                            // the automatic check at init stays silent.
                            if (result == null || result != 1 || info == null) {
                                if (manu) {
                                    getView().checkVersionFailed(e != null ? e.getMessage() : null);
                                }
                                return;
                            }
                            // A newer version without a download URL is treated as no update. When
                            // there is one, its info is stored for shouldGotoStore and
                            // startDownloadNewVersion.
                            if (compareVersion(info.getVersion(), current) > 0 && !TextUtils.isEmpty(info.getUrl())) {
                                VersionUpgradeHelper.setVersionInfo(info);
                                getView().hasNewVersionCanDownload(info, manu);
                            } else if (manu) {
                                getView().versionAlreadyNewly();
                            }
                        });
                    }
                });
    }

    /**
     * Compares dotted version names part by part as numbers: "1.0.10" is newer than "1.0.9".
     */
    private static int compareVersion(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            // Empty names sort first: empty against "1.0" gives -1, both empty give 0.
            return TextUtils.isEmpty(a) ? (TextUtils.isEmpty(b) ? 0 : -1) : 1;
        }
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // Missing parts count as 0, so "1.2" and "1.2.0" compare equal.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long va = i < pa.length ? parsePart(pa[i]) : 0;
            long vb = i < pb.length ? parsePart(pb[i]) : 0;
            if (va != vb) {
                // e.g. "1.0.10" against "1.0.9": 1=1, 0=0, then 10>9 gives 1.
                return va > vb ? 1 : -1;
            }
        }
        return 0;
    }

    private static long parsePart(String part) {
        // Keeps the leading digits only: "3-beta" becomes "3", and "beta" becomes empty and counts
        // as 0.
        String digits = part.replaceAll("[^0-9].*$", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    @Override
    public boolean showNotificationWithDownload() {
        // A forced update shows its progress in the update dialog instead.
        return !VersionUpgradeHelper.isForceUpdate();
    }

    @Override
    public boolean shouldGotoStore() {
        LoginUserInfo info = VersionUpgradeHelper.getVersionInfo();
        // Needs version info from an earlier successful check; otherwise nothing happens and the
        // caller goes on as if no store applied.
        if (info == null || getContext() == null) {
            return false;
        }
        String url = info.getUrl();
        if (url != null && (url.startsWith("market://") || url.contains("play.google.com"))) {
            // The update is offered by an app store: its page is opened instead of a download.
            IntentUtils.startActivity(getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
        return false;
    }

    @Override
    public boolean startDownloadNewVersion() {
        LoginUserInfo info = VersionUpgradeHelper.getVersionInfo();
        Context context = getContext();
        // Refuses to start without stored info, a URL or a context, or while mDownloadTag shows a
        // download running.
        if (info == null || TextUtils.isEmpty(info.getUrl()) || context == null || mDownloadTag != null) {
            return false;
        }
        boolean force = info.getForce() == 1;
        // External app files are preferred; when external storage is unavailable the internal
        // files directory is used.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File apk = new File(dir, APK_NAME);
        // The current time serves as the request tag, and cancelDownloadNewVersion removes the
        // call by that tag.
        long tag = System.currentTimeMillis();
        mDownloadTag = tag;
        Request request = new Request.Builder().url(info.getUrl()).tag(tag).build();
        JAHttpManager.getInstance().doCall(JAHttpManager.ClientTag.COMMON, request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reports with a null path, which the view shows as failed.
                finishDownload(call, null, force);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String path = null;
                try (ResponseBody body = response.body()) {
                    // Only a successful response whose body was written completely yields a path;
                    // an IOException while writing also ends as failure.
                    if (response.isSuccessful() && body != null && save(body, apk)) {
                        path = apk.getAbsolutePath();
                    }
                } catch (IOException e) {
                    path = null;
                }
                finishDownload(call, path, force);
            }
        });
        // True means a download was started; its result arrives later through finishDownload.
        return true;
    }

    /**
     * Writes the body to the file and reports the percentage as it goes; false when it stopped.
     */
    private boolean save(ResponseBody body, File apk) throws IOException {
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    // The percentage is computed from bytes written, e.g. 524288 of 2097152 bytes
                    // gives 25.
                    int percent = (int) (done * 100 / total);
                    // Posted only when the whole percent changes, so at most 101 updates reach the
                    // view.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        mHandler.post(() -> {
                            if (getView() != null) {
                                getView().versionDownloadProgress(percent);
                            }
                        });
                    }
                }
            }
        }
        // With an unknown length (total 0 or less) any finished stream counts as complete;
        // otherwise the byte count must match.
        return total <= 0 || done == total;
    }

    private void finishDownload(Call call, String path, boolean force) {
        mHandler.post(() -> {
            // A cancelled call reports nothing, since cancelDownloadNewVersion already cleared the
            // tag.
            if (call.isCanceled()) {
                return;
            }
            mDownloadTag = null;
            if (getView() == null) {
                return;
            }
            if (path != null) {
                // The cached path is what getExistApkRout and getInstallAPKIntent read later.
                HabitCache.cacheApkDownloadInfo(path);
                // The installer is started at once, besides the install prompt.
                getView().newVersionIsReadyInstall(path, force, false);
            } else {
                getView().downloadNewVersionFailed(force);
            }
        });
    }

    @Override
    public boolean cancelDownloadNewVersion() {
        Long tag = mDownloadTag;
        if (tag == null) {
            return false;
        }
        // The call is removed by its tag; its callback then finds it cancelled and stays silent.
        JAHttpManager.getInstance().removeCall(tag);
        mDownloadTag = null;
        return true;
    }

    @Override
    public Intent getInstallAPKIntent() {
        String path = HabitCache.getCacheApkDownloadInfo();
        // Installing needs an existing file and an Activity context; otherwise null is returned.
        if (TextUtils.isEmpty(path) || !new File(path).isFile() || !(getContext() instanceof Activity)) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later the helper returns an intent for the caller to start.
            return AppVersionDownloadThread.installApk_26((Activity) getContext(), new File(path), false);
        }
        // Before Android 8.0 the helper is called directly and null is returned.
        AppVersionDownloadThread.installApk((Activity) getContext(), new File(path), false);
        return null;
    }

    // ---------------------------------------------------------------------------------------
    // entries
    // ---------------------------------------------------------------------------------------

    @Override
    public boolean supportCloudEntry() {
        // Comes from a cached flag, not from the brand configuration.
        return HabitCache.getSupportCloudDevice();
    }

    /**
     * isCloudSupport: only the cloud store counts (true), or the store of 4G data as well.
     */
    @Override
    public boolean supportCloudStore(boolean isCloudSupport) {
        if (OpenAPIManager.getInstance().isLocalMode()) {
            return false;
        }
        // e.g. not local mode, cloud store off, isCloudSupport false and 4G switch 1 gives true;
        // with isCloudSupport true the 4G switch is ignored.
        return HabitCache.enableCloudStore() || (!isCloudSupport && HabitCache.getIOT4G() != 0);
    }

    /**
     * The 4G data store switch of the server: 0 none, 1 the app's own store.
     */
    public int supportIOT4G() {
        // Returns the raw cached switch; unlike supportCloudStore it does not check local mode.
        return HabitCache.getIOT4G();
    }

    /**
     * Devices of the third-party platform are not part of this app, so there is no share code of
     * that platform.
     */
    @Override
    public String getTuyaShareCode() {
        return null;
    }

    @Override
    public boolean supportTuyaQrcode() {
        return false;
    }

    @Override
    public boolean supportPhoto() {
        return JAODMManager.mJAODMManager.getJaGeneral().isSupportScreenshots();
    }

    @Override
    public boolean supportDemoCenter() {
        // The same rule as the home screen's demo center: at least one configured demo video.
        List<?> demoVideo = JAODMManager.mJAODMManager.getJaodmConfigInfo().getDemoVideo();
        return demoVideo != null && !demoVideo.isEmpty();
    }

    @Override
    public boolean supportOnlineKf() {
        // Online support shows unless the brand's user settings hide it.
        return !JAODMManager.mJAODMManager.getJaGeneral().getUserSettings().isHideOnlineKf();
    }
}
