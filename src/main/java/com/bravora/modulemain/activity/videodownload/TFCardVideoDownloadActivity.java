/*
 * Copies chosen TF-card recordings to the phone one at a time. selectedList is the queue:
 * startDownload marks its head and asks the device to back it up to a local path, the device's
 * progress callback calls downloadNext at 100 percent, and downloadNext takes the head off,
 * records the result, stops the backup and, a second later, starts the new head. Removing records
 * through the event bus can cut the running copy short and restart the queue. Progress is acted on
 * only while downloadState is 1, and onDestroy stops a running copy and unregisters the callback.
 */
package com.bravora.modulemain.activity.videodownload;

import android.content.Intent;
import android.net.Uri;

import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.bussiness.device.event.SearchSession;
import com.dalvafen.bussiness.device.event.SearchSessionCallback;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.modulemain.base.BaseVideoDownloadActivity;
import com.bravora.modulemain.event.DownloadProcessRemoveEvent;
import com.bravora.modulemain.pojo.RecordItemInfoV3;
import com.squareup.otto.Subscribe;

import java.io.File;

/**
 * Downloads recordings of the camera's TF card to the phone: the records of a day are listed, the
 * chosen ones are copied one after the other by the device's backup (download) command.
 */
public class TFCardVideoDownloadActivity extends BaseVideoDownloadActivity {

    /**
     * Main stream of the record.
     */
    private static final int STREAM_MAIN = 0;

    /**
     * Registered with the device in initData for the playback parameter and unregistered in
     * onDestroy.
     */
    private final DeviceEventCallback mBackupCallback = new DeviceEventCallback() {
        @Override
        public int onRegisterParamGet() {
            return PARAM_PLAYBACK;
        }

        @Override
        public void onDownloadProgress(int size, int progress) {
            // progress is the percentage copied of the record being backed up.
            if (downloadState != 1) {
                return;
            }
            // A report of 100 or more ends this record; smaller values only move the progress
            // shown, which is posted to the main thread.
            if (progress >= 100) {
                downloadNext(false);
            } else {
                mainHandler.post(() -> {
                    if (!isFinishing()) {
                        handleProgressChanged(progress);
                    }
                });
            }
        }
    };

    @Subscribe
    public void subscribeEvent(DownloadProcessRemoveEvent event) {
        // Records taken off the queue; the one being copied is stopped and the next one starts.
        boolean isDownloading = false;
        for (RecordItemInfoV3 itemInfo : event.removeList) {
            selectedList.remove(itemInfo);
            // downloadResult 1 is set by startDownload on the record being copied, so finding it
            // among the removed ones means the device copy must be stopped.
            if (itemInfo.getDownloadResult() == 1) {
                stopDownload();
                isDownloading = true;
            }
            updateDownloadedRecord(itemInfo, true);
        }
        // An emptied queue sets the status to 0 with no restart; otherwise a restart happens only
        // when the running record was among those removed, one second later and with the new head.
        if (selectedList.isEmpty()) {
            updateDownloadStatus(0);
        } else if (isDownloading) {
            mainHandler.postDelayed(() -> {
                if (!isFinishing()) {
                    startDownload(false);
                }
            }, 1000L);
        }
    }

    @Override
    protected void initData() {
        mDevice.registerEventCallback(mBackupCallback);
        Events events = mCamera.getEvents();
        if (isFromSetting) {
            searchSameDayRecord(events, enterInfoStartTime);
        } else {
            // From playback the day was searched already; enterInfoStartTime is milliseconds.
            showSearchResult(true, events.getRecordList(DateUtil.longToYMdDate(enterInfoStartTime / 1000L)));
        }
    }

    private void searchSameDayRecord(Events events, long startTime) {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // The search takes whole seconds, so an enterInfoStartTime of 86,400,000 ms is sent as
        // 86400.
        mSearchSession = events.newSession().from((int) (startTime / 1000L)).addListener(new SearchSessionCallback() {
            @Override
            public void onSearchResult(MonitorCamera camera, int resultCode) {
                // Results for any camera other than mCamera are ignored; an outcome that is
                // neither FOUND nor NONE is shown as a failed search.
                if (!camera.equals(mCamera)) {
                    return;
                }
                mSearchSession = null;
                runOnUiThread(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    if (resultCode == SearchSession.RESULT_FOUND) {
                        showSearchResult(true, mCamera.getEvents().getRecordList(DateUtil.longToYMdDate(enterInfoStartTime / 1000L)));
                    } else if (resultCode == SearchSession.RESULT_NONE) {
                        showSearchResult(true, null);
                    } else {
                        showSearchResult(false, null);
                    }
                });
            }
        });
        mSearchSession.commit();
    }

    @Override
    public void startDownload(boolean isDownloadTailer) {
        // With an empty queue nothing is started and the status is not changed.
        if (selectedList.size() == 0) {
            return;
        }
        // The head of the queue is copied; downloadNext takes it off when it is done.
        RecordItemInfoV3 nextInfo = selectedList.get(0);
        nextInfo.setDownloadResult(1);
        nextInfo.setDownloadProcess(0);
        nextInfo.setDownloadSpeed(0L);
        String savePath = handleFile(nextInfo);
        nextInfo.setLocalPath(savePath);
        // isDownloadTailer is true when downloadNext chains to the next record; the status is
        // already 1 then and is not set again.
        if (!isDownloadTailer) {
            runOnUiThread(() -> {
                if (!isFinishing()) {
                    updateDownloadStatus(1);
                }
            });
        }
        // A nonzero return means the device did not start the backup; the status goes to 3 while
        // the record stays at the head of the queue marked with result 1.
        int ret = mDevice.startBackup((int) nextInfo.getStartTime(), (int) nextInfo.getEndTime(), savePath, STREAM_MAIN, currentChannel);
        if (ret != 0) {
            mainHandler.post(() -> {
                if (!isFinishing()) {
                    updateDownloadStatus(3);
                }
            });
        }
    }

    @Override
    public void stopDownload() {
        mDevice.stopBackup(STREAM_MAIN, currentChannel);
    }

    @Override
    protected void downloadNext(boolean isRemove) {
        if (selectedList.size() > 0) {
            RecordItemInfoV3 oldItemInfo = selectedList.remove(0);
            if (oldItemInfo != null) {
                // When updateDownloadedRecord returns false the method ends here, before
                // stopBackup and before any next record is scheduled.
                boolean stop = !updateDownloadedRecord(oldItemInfo, isRemove);
                if (oldItemInfo.isDownloaded()) {
                    // The media scan makes the saved file visible to other apps.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(new File(oldItemInfo.getLocalPath())));
                    sendBroadcast(intent);
                }
                if (stop) {
                    return;
                }
            }
        }
        // The backup is stopped for every finished record, whether the queue goes on or not.
        stopDownload();
        if (selectedList.size() > 0) {
            // The next record starts a second after the device ended the last copy.
            mainHandler.postDelayed(() -> {
                if (!isFinishing()) {
                    startDownload(!isRemove);
                }
            }, 1000L);
        } else {
            mainHandler.post(() -> {
                if (!isFinishing()) {
                    updateDownloadStatus(2);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Only a copy in progress is stopped; the callback is removed in every case, so no
        // progress reaches the destroyed page.
        if (downloadState == 1) {
            stopDownload();
        }
        mDevice.unregisterEventCallback(mBackupCallback);
        super.onDestroy();
    }
}
