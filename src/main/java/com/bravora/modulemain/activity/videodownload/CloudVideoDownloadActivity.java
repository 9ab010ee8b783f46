/*
 * Downloads the cloud recordings the user selected, one at a time, and saves them as local video
 * files. initData loads that day's record list, running a search first when the screen is opened
 * from settings. startDownload takes the head of selectedList and looks up its cloud event.
 * performDownload then either converts a complete local TS cache or fetches the cloud URL and
 * streams segments into that cache through TSSourceV2, after which downloadFile hands the cache to
 * VideoManager on a background thread. Progress callbacks call downloadNext to advance the queue,
 * while mCurrentTSSource and the download thread are shared state that stopDownload and onDestroy
 * tear down.
 */
package com.bravora.modulemain.activity.videodownload;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.BusCallback1;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.cloud.CloudEventProperty;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.bussiness.device.event.SearchSessionCallback;
import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;
import com.squareup.otto.Subscribe;
import com.bravora.commonutils.cache.LocalCacheManager;
import com.bravora.commonutils.cache.impl.HttpFileCache;
import com.bravora.commonutils.cache.impl.TSSource;
import com.bravora.commonutils.cache.impl.TSSourceV2;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.modulemain.base.BaseVideoDownloadActivity;
import com.bravora.modulemain.cloud.JACloudEvent;
import com.bravora.modulemain.event.DownloadProcessRemoveEvent;
import com.bravora.modulemain.helper.VideoManager;
import com.bravora.modulemain.listenner.OnPlayerPlayListener;
import com.bravora.modulemain.pojo.RecordItemInfoV3;
import com.bravora.modulemain.utils.DownloadUtil;
import com.bravora.modulemain.utils.ModelPixelChangeConfigUtil;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CloudVideoDownloadActivity extends BaseVideoDownloadActivity implements OnPlayerPlayListener {

    private final String TAG = "CloudDownloadActivity";

    /**
     * Last argument to LocalCacheManager.getCacheFile, so the TS cache file for each recording is
     * named under this tag.
     */
    private final String CLOUD_VIDEO_TS = "cloud_video_ts";

    /**
     * Created lazily by startDownload. Conversion work from downloadFile and
     * VideoManager.stopDownload run on this thread, and onDestroy quits it after its queue drains.
     */
    private HandlerThread downloadThread;
    private Handler downloadHandler;

    /**
     * initBase sets this to exactly two fraction digits with '.' as the separator, so
     * Double.parseDouble in onProgressChanged can read its output whatever the device locale.
     */
    private DecimalFormat decimalFormat;
    private VideoManager videoManager;

    /**
     * The source filling the cache right now. stopDownload and onDestroy cancel it and set it to
     * null, and the listener callbacks compare themselves against it to ignore sources that are no
     * longer current.
     */
    private TSSourceV2 mCurrentTSSource = null;

    private Handler mGetLvDownloadUrlHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives items removed from the queue elsewhere. Each one is dropped from selectedList and
     * its record is updated with the removal flag. If the queue ends up empty, the status goes to
     * 0; if the removed item was the one in progress, the new head starts after one second.
     */
    @Subscribe
    public void subscribeEvent(DownloadProcessRemoveEvent event) {
        List<RecordItemInfoV3> infoList = event.removeList;
        boolean isDownloading = false;
        for (RecordItemInfoV3 itemInfo : infoList) {
            selectedList.remove(itemInfo);
            // startDownload sets result 1 on the head item, so a removed item with result 1 is the
            // one transferring now.
            if (itemInfo.getDownloadResult() == 1) {
                stopDownload();
                isDownloading = true;
            }
            updateDownloadedRecord(itemInfo, true);
        }
        adapter.notifyDataSetChanged();
        if (selectedList.size() == 0) {
            updateDownloadStatus(0);
        } else if (isDownloading) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    startDownload(false);
                }
            }, 1000L);
        }
    }

    /**
     * Pending download-thread work is dropped first. The release is then queued on that same
     * thread, so VideoManager is released where its downloads run, and quitSafely lets that last
     * runnable finish before the looper stops.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadHandler != null) {
            downloadHandler.removeCallbacksAndMessages(null);
            downloadHandler.post(() -> {
                videoManager.release();
                downloadHandler = null;
                if (downloadThread != null) {
                    downloadThread.quitSafely();
                    downloadThread = null;
                }
            });
        }
        // Cancelling here also makes the source's onDone and onFail see a null mCurrentTSSource
        // and return without touching the activity.
        if (mCurrentTSSource != null) {
            mCurrentTSSource.cancel();
            mCurrentTSSource = null;
        }
    }

    @Override
    protected void initBase() {
        super.initBase();
        videoManager = new VideoManager();
        videoManager.setOnPlayerPlayListener(this);

        decimalFormat = new DecimalFormat("#.##");
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setMinimumFractionDigits(2);
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        decimalFormatSymbols.setZeroDigit('0');
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
    }

    /**
     * If the camera has no cloud event store, a JACloudEvent is created and bound, so later
     * mCamera.getCloudEvent() calls in startDownload and the search callback return this same
     * instance.
     */
    @Override
    protected void initData() {
        Events events = mCamera.getCloudEvent();
        if (events == null) {
            events = new JACloudEvent();
            mCamera.bindCloudEvent(events);
        }
        if (isFromSetting) {
            searchSameDayRecord(events, enterInfoStartTime);
        } else {
            // enterInfoStartTime is in milliseconds and is divided by 1000 to seconds before it is
            // turned into the day key.
            showSearchResult(true, events.getRecordList(DateUtil.longToYMdDate(enterInfoStartTime / 1000L)));
        }
    }

    /**
     * Shows the loading dialog and runs a cloud search starting at startTime in seconds. Results
     * for other cameras are ignored. Code 0 shows that day's list, code 1 shows success with a
     * null list, and any other code shows failure. The list is read for enterInfoStartTime, not
     * for the startTime parameter.
     */
    public void searchSameDayRecord(Events events, long startTime) {
        int startSecond = (int) (startTime / 1000L);
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        mSearchSession = events.newSession().from(startSecond).addListener(new SearchSessionCallback() {
            @Override
            public void onSearchResult(MonitorCamera camera, int resultCode) {
                if (!camera.equals(mCamera)) {
                    return;
                }
                mSearchSession = null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        if (resultCode == 0) {
                            showSearchResult(true, mCamera.getCloudEvent().getRecordList(DateUtil.longToYMdDate(enterInfoStartTime / 1000L)));
                        } else if (resultCode == 1) {
                            showSearchResult(true, null);
                        } else {
                            showSearchResult(false, null);
                        }
                    }
                });
            }
        });
        // The listener is attached before commit, so the result callback cannot be missed.
        mSearchSession.commit();
    }

    private void getLvDownloadUrl(CloudEventProperty itemInfo, String savePath) {

    }

    /**
     * Always works on selectedList.get(0) and resets its result to 1, progress to 0 and speed to
     * 0. It assigns the save path from handleFile. When isDownloadTailer is true, the status-1 UI
     * update is skipped; downloadNext passes !isRemove here when it continues the queue.
     */
    @Override
    public void startDownload(boolean isDownloadTailer) {
        if (selectedList.size() == 0) {
            return;
        }
        final RecordItemInfoV3 nextInfo = selectedList.get(0);
        nextInfo.setDownloadResult(1);
        nextInfo.setDownloadProcess(0);
        nextInfo.setDownloadSpeed(0L);
        String savePath = handleFile(nextInfo);
        nextInfo.setLocalPath(savePath);
        if (!isDownloadTailer) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    updateDownloadStatus(1);
                }
            });
        }
        // The first call creates the worker thread and its handler, and later calls reuse them
        // until onDestroy.
        if (downloadThread == null) {
            downloadThread = new HandlerThread("videoDownload");
            downloadThread.start();
            downloadHandler = new Handler(downloadThread.getLooper());
        }
        Events events = mCamera.getCloudEvent();
        // The cloud event is matched by the item's start time. When none is found, the method
        // returns without starting any transfer.
        CloudEventProperty cacheItem = (CloudEventProperty) events.find(nextInfo.getStartTime());
        if (cacheItem == null) {
            return;
        }
        if (mWrapper.isLvDevice()) {
            performLvDownload(cacheItem, savePath);
        } else {
            performDownload(cacheItem, savePath);
        }
    }

    /**
     * Both fields are read into locals first, because onDestroy's runnable sets downloadHandler to
     * null on the download thread. The source is cancelled and cleared before anything else, so
     * its late callbacks are ignored. VideoManager.stopDownload is posted to the download thread,
     * so it runs after any conversion already queued there.
     */
    @Override
    public void stopDownload() {
        Handler handler = downloadHandler;
        TSSourceV2 source = mCurrentTSSource;
        if (source != null) {
            source.cancel();
            mCurrentTSSource = null;
        }
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    videoManager.stopDownload();
                }
            });
        }
    }

    /**
     * The cache file is keyed by channel plus cloud path, the event date and CLOUD_VIDEO_TS. If
     * the file exists, DataBus request 30 returns the stored CloudVideoInfo: a DONE state converts
     * the file directly, and anything else resumes fetching with the stored info. If the file is
     * missing, request 31 is sent with its path and a fetch starts with empty info.
     */
    private void performDownload(CloudEventProperty cacheItem, String savePath) {
        File cacheFile = LocalCacheManager.getCacheFile("ts", 12, connectKey, currentChannel + cacheItem.getPath(), cacheItem.getDate(), CLOUD_VIDEO_TS);
        if (cacheFile.exists()) {
            DataBus.requestForResult(30, new BusCallback() {
                @Override
                public void onDataAvailable(int errorCode, String data, IOException exception) {
                    if (errorCode != 1) {
                        return;
                    }
                    try {
                        CloudVideoInfo cacheVideoInfo = JAGson.getInstance().fromJson(data, CloudVideoInfo.class);
                        if (cacheVideoInfo.getCacheStat().intValue() == CloudVideoInfo.CacheState.DONE.getState()){
                            downloadFile(cacheFile.getAbsolutePath(), savePath, cacheVideoInfo.getDuration());
                        } else {
                            downloadFileUrl(cacheItem, cacheFile, savePath, cacheVideoInfo);
                        }
                    } catch (Exception e) {
                        // A parse failure, including a null cache state, restarts the fetch with
                        // fresh info instead of stopping the queue.
                        downloadFileUrl(cacheItem, cacheFile, savePath, new CloudVideoInfo());
                    }
                }
            }, cacheFile.getAbsolutePath());
        } else {
            DataBus.request(31, cacheFile.getAbsolutePath());
            downloadFileUrl(cacheItem, cacheFile, savePath, new CloudVideoInfo());
        }
    }

    /**
     * Asks the cloud event for its address asynchronously. The callback's data argument is what
     * downloadEvent receives as the url.
     */
    private void downloadFileUrl(CloudEventProperty cacheItem, File cacheFile, String savePath, CloudVideoInfo cacheVideoInfo) {
        cacheItem.getUrl(new BusCallback1() {
            @Override
            public void onDataAvailable(int errorCode, String data, String url, IOException exception) {
                // Stop when the cloud object is missing or no address was returned
                if (data == null || data.contains("\"error\":3102") || data.contains("object is not exists") || data.contains("NoSuchKey")) {
                    doOnFailure();
                } else {
                    downloadEvent(data, cacheFile, cacheVideoInfo, savePath);
                }
            }
        });
    }

    private void downloadEvent(String url, File cacheFile, CloudVideoInfo cacheVideoInfo, String savePath) {
        // If LocalCacheManager is already running for this cache path, the method returns so that
        // a second source does not write to the same file.
        if (LocalCacheManager.isRunning(cacheFile.getAbsolutePath())) {
            return;
        }

        cacheVideoInfo.setMediaCachePath(cacheFile.getAbsolutePath());
        JSONArray writtenArray = null;
        // completeTs holds the JSON array of segment URLs already written. When it is empty or
        // malformed, an empty array is used, and its length is handed to TSSourceV2.
        if (!TextUtils.isEmpty(cacheVideoInfo.getCompleteTs())) {
            try {
                writtenArray = new JSONArray(cacheVideoInfo.getCompleteTs());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (writtenArray == null) {
            writtenArray = new JSONArray();
        }

        final JSONArray array = writtenArray;

        HttpFileCache httpFileCache = new HttpFileCache();
        TSSourceV2 createSource = new TSSourceV2(httpFileCache, cacheFile, url, writtenArray.length());
        mCurrentTSSource = createSource;
        createSource.setEventListener(new TSSource.TSSourceEventListener() {

            @Override
            public void onNextSource(HttpFileCache.HttpFileSource source) {
                cacheVideoInfo.setDuration(((int) createSource.getTargetDuration()));
                cacheVideoInfo.setM3u8ListCount((cacheVideoInfo.getM3u8ListCount() == null ? 0 : cacheVideoInfo.getM3u8ListCount()) + 1);
                cacheVideoInfo.setCacheStat(CloudVideoInfo.CacheState.AVAILABLE.getState());
                array.put(source.getUrl());
                cacheVideoInfo.setCompleteTs(array.toString());
                cacheVideoInfo.setCacheSize(cacheFile.length());
                DataBus.request(29, cacheVideoInfo);
            }

            @Override
            public void onDone() {
                // The DONE state is saved before the identity check, so a source that completes
                // after being replaced still records its cache as complete.
                cacheVideoInfo.setCacheStat(CloudVideoInfo.CacheState.DONE.getState());
                cacheVideoInfo.setCacheSize(cacheFile.length());
                DataBus.request(29, cacheVideoInfo);
                // A source that stopDownload cancelled or replaced converts nothing.
                if (mCurrentTSSource != createSource) {
                    return;
                }
                downloadFile(cacheFile.getAbsolutePath(), savePath, cacheVideoInfo.getDuration());
            }

            @Override
            public void onFail(int code) {
                // The cancel by stopDownload also ends here; it is no failure of the queue.
                if (mCurrentTSSource != createSource) {
                    return;
                }
                // On failure, status 3 is shown and the transfer is stopped, but selectedList is
                // not advanced, so the failed item stays at the head.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        updateDownloadStatus(3);
                    }
                });
                stopDownload();
            }
        });

        // The flag for this path is cleared, then the source is queued with the same 12 that
        // getCacheFile received.
        new LocalCacheManager.Builder().setCache(httpFileCache).clearFlag(cacheFile.getAbsolutePath()).build()
                .put(createSource, cacheFile.getAbsolutePath(), 12);
    }

    /**
     * Network callbacks call this off the main thread, so the status change and stop are posted to
     * mainHandler. The failed item stays queued.
     */
    private void doOnFailure() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                updateDownloadStatus(3);
                stopDownload();
            }
        });
    }

    private void startLvDownload(String downloadUrl, String fileName) {
        DownloadUtil.getInstance().download(downloadUrl, fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                downloadNext(false);
            }

            @Override
            public void onDownloading(int progress) {
                CloudVideoDownloadActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        handleProgressChanged(progress);
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                doOnFailure();
            }
        });
    }

    public void performLvDownload(CloudEventProperty recordItem, String savePath) {
        mGetLvDownloadUrlHandler.post(new Runnable() {
            @Override
            public void run() {
                getLvDownloadUrl(recordItem, savePath);
            }
        });
    }

    /**
     * Removes the finished head and lets updateDownloadedRecord decide whether the queue
     * continues; a false return from it stops here. A file marked downloaded is announced to the
     * media scanner. If items remain, the current transfer is stopped and the next starts one
     * second later; otherwise the status goes to 2.
     */
    @Override
    protected void downloadNext(boolean isRemove) {
        if (selectedList.size() > 0){
            RecordItemInfoV3 oldItemInfo = selectedList.remove(0);
            if (oldItemInfo != null) {
                boolean result = !updateDownloadedRecord(oldItemInfo, isRemove);
                if (oldItemInfo.isDownloaded()) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(new File(oldItemInfo.getLocalPath())));
                    sendBroadcast(intent);
                }
                if (result) {
                    return;
                }
            }
        }
        // Called with an already empty queue, the method skips the removal above and reaches the
        // status-2 branch.
        if (selectedList.size() > 0) {
            stopDownload();
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    startDownload(!isRemove);
                }
            }, 1000L);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    updateDownloadStatus(2);
                }
            });
            stopDownload();
        }
    }

    /**
     * Does nothing once the activity is finishing. The conversion itself runs on the download
     * thread.
     */
    private void downloadFile(final String cacheFile, final String savePath, final int duration) {
        if (isFinishing()) {
            return;
        }
        downloadHandler.post(new Runnable() {
            @Override
            public void run() {
                // templateSize stays 0x0. newTemplateSize comes from the model's pixel config, but
                // is forced back to 0x0 on devices with more than one channel.
                Size templateSize = new Size(0, 0);
                Size newTemplateSize = ModelPixelChangeConfigUtil.getPixelChangeCfgSize(mWrapper.getModel(), templateSize);
                if (mDevice.getChannelCount() > 1) {
                    newTemplateSize = new Size(0, 0);
                }
                // A triple-camera device passes 1 as the last VideoManager argument, and any other
                // device passes 0.
                boolean rearSensor = mWrapper.isTripleCameraDevice();
                // A false result from VideoManager is treated as failure: status 3 is shown and
                // the transfer is stopped on the main thread.
                if (!videoManager.download(cacheFile, savePath, duration, templateSize.getWidth(), templateSize.getHeight(), newTemplateSize.getWidth(), newTemplateSize.getHeight(), rearSensor ? 1 : 0)) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            updateDownloadStatus(3);
                            stopDownload();
                        }
                    });
                }
            }
        });
    }

    /**
     * Ignored unless downloadState is 1 and total is nonzero, so there is never a division by
     * zero. For example, current 1 and total 2 give 0.5, which formats as "0.50" and becomes 50.
     * Once current reaches total, downloadNext(false) runs on the callback's thread. The return
     * value is -1 on every path.
     */
    @Override
    public int onProgressChanged(final int current, final int total, boolean isSaveError) {
        if (downloadState != 1 || total == 0) {
            return -1;
        }
        final int progress = (int) (Double.parseDouble(decimalFormat.format((float) current / (float) total)) * 100);
        if (current >= total) {
            downloadNext(false);
        } else {
            mainHandler.post(() -> {
                if (isFinishing()) {
                    return;
                }
                handleProgressChanged(progress);
            });
        }
        return -1;
    }
}
