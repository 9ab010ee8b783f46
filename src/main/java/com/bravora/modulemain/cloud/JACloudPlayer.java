/*
 * Plays one recorded cloud event on one camera channel. start() reads the event from the property
 * map and looks up its local TS cache file. It then plays that file, downloads the playlist and
 * its segments into it, or does both, and hands the file to the native player once enough of it is
 * present. Every asynchronous step carries the play tag captured at start; stop() increments that
 * tag so late callbacks drop out, cancels both segment sources and stops the native player on the
 * thread pool. Native progress comes back through onProgress, which drives the OSD time text,
 * first-frame notification and frame-time callbacks. Once the current event is playable, the next
 * event's first segment is fetched into its own cache file.
 */
package com.bravora.modulemain.cloud;

import android.text.TextUtils;
import android.util.Log;

import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.helper.voice.ThreadPool;
import com.app.jagles.player.JAPlayer;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.BusCallback1;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.cloud.CloudEventProperty;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback;
import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.player.listener.OnDownloadTSFileListener;
import com.dalvafen.bussiness.player.listener.OnPlayProgressListener;
import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;
import com.bravora.commonutils.cache.LocalCacheManager;
import com.bravora.commonutils.cache.impl.HttpFileCache;
import com.bravora.commonutils.cache.impl.TSSource;
import com.bravora.commonutils.cache.impl.TSSourceV2;
import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.modulemain.pojo.SplicingResult;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Cloud playback form of JAPlayer. It becomes the native progress listener when playback actually
 * begins and clears itself from JAConnectorV2 in release.
 */
public class JACloudPlayer extends JAPlayer implements OnPlayProgressListener {

    /**
     * Property key for the CloudEventProperty to play. start() throws if it is still null, so it
     * must be set before every start.
     */
    public static final String PROP_CLOUD_EVENT = "PROP_CLOUD_EVENT";

    /**
     * Property key for the event after the current one. When it is non-null, its first segment is
     * pre-downloaded once the current event is under way.
     */
    public static final String PROP_CLOUD_EVENT_NEXT = "PROP_CLOUD_EVENT_NEXT";

    /**
     * isValidM3U8 requires the trimmed playlist text to start with this marker and end with
     * M3U8_TAIL.
     */
    private static final String M3U8_HEAD = "#EXTM3U";

    private static final String M3U8_TAIL = "#EXT-X-ENDLIST";

    private static final String TAG = "JACloudPlayer";

    /**
     * Last argument to LocalCacheManager.getCacheFile, both for the current event and for the
     * pre-downloaded next event, so both cache files are looked up the same way.
     */
    private final String CLOUD_VIDEO_TS = "cloud_video_ts";

    /**
     * Property key for the start offset in seconds. While stopped or paused the value is stored
     * for the next start; otherwise it causes an immediate native seek.
     */
    public static final String PROP_CLOUD_EVENT_PROGRESS = "PROP_CLOUD_EVENT_PROGRESS";

    private OnDownloadTSFileListener mOnDownloadTSFileListener;

    /**
     * Generation counter. Each callback captures the value at start and returns when it differs,
     * and stop() increments it, so work queued by an earlier play cannot start or report anything.
     */
    private final AtomicInteger mPlayTag = new AtomicInteger(0);

    /**
     * Volatile because resetDataFormat creates or updates it while onProgress reads it on the
     * surface view's thread. It stays null until a start or resume happens with a device present,
     * and until then no OSD text is produced.
     */
    private volatile SimpleDateFormat mDateFormat;

    /**
     * Serialises the native start, stop and seek calls that run on ThreadPool, so a stop cannot
     * interleave with a start that is still in progress.
     */
    private final ReentrantLock mPlayerLock = new ReentrantLock();

    /**
     * Set on the pool thread just before playerStartPlay. stop() schedules playerStopPlay only
     * when it is true, and isPlaying returns it whatever the channel.
     */
    private boolean mPlayStarted = false;

    /**
     * start() sets it and the first playEvent call clears it. The cache read, each segment arrival
     * and onDone can all call playEvent, but only the first call starts the player. onFail reports
     * errors only while it is still true.
     */
    private boolean mIsFirstPlay = true;

    /**
     * Handle from playerStartPlay, used by pause, resume, capture, recording and replay mode. A
     * value of 0 means the start failed.
     */
    private long playHandle;

    /**
     * Last whole-second position reported by the native player. -1 means none yet for this play,
     * which makes the next onProgress treat its update as the first frame.
     */
    private int mPlayingDurationInSec = -1;

    /**
     * Time base in seconds for the OSD and frame callbacks. It is the event start time, moved
     * forward by the span downloadEvent skips when it relocates the playlist; onProgress adds the
     * play position to it.
     */
    private int mPlayTimeInSec;

    /**
     * Segment sources for the current and the next event. stop() cancels both and clears them.
     */
    private TSSourceV2 mCurrentTSSource = null, mCurrentTSSourceNext = null;

    /**
     * Seconds of segments received since the current download began. A seek with no relocation
     * waits until this total passes the target before playing.
     */
    private float mDownloadedDuration;

    /**
     * Device callback. Each handler ignores events while the player is stopped or paused.
     */
    private final DeviceEventCallback mDeviceEventCallback = new DeviceEventCallback() {
        @Override
        public int onRegisterParamGet() {
            return 2;
        }

        @Override
        public void onConnectChanged(final MonitorDevice device, int eventId, final int channel) {
            if (mIsStopped || mIsPaused) {
                return;
            }

            // Event 6 reopens the channel's stream with the type stored in PROP_STREAM_TYPE, but
            // only if PROP_STREAM_STATE marks that channel's stream as open.
            if (eventId == 6) {
                boolean openStream = ((boolean[]) mPropertyValue.get("PROP_STREAM_STATE"))[channel];
                if (openStream) {
                    int streamType = ((int[]) mPropertyValue.get("PROP_STREAM_TYPE"))[channel];
                    device.openStream(streamType, channel);
                }
            } else if (eventId == 15) {
                // Event 15 hides the loading view and posts the first-frame notification to the
                // surface view's thread.
                if (mRenderHelper != null) {
                    mRenderHelper.dismissLoading(channel);
                }
                if (mOnRenderedFirstFrameListener != null) {
                    mJAGLSurfaceView.post(new Runnable() {
                        @Override
                        public void run() {
                            mOnRenderedFirstFrameListener.onRenderedFirstFrame(device, channel, 1);
                        }
                    });
                }
            }
        }

        @Override
        public void onCaptureResult(int result, int channel, int index) {
            if (mIsStopped || mIsPaused) {
                return;
            }
            // A result of 1 is passed on as success to every registered capture callback, with the
            // channel and index unchanged.
            if (mCaptureCallbackList != null && mCaptureCallbackList.size() > 0) {
                for (CaptureCallback captureCallback : mCaptureCallbackList) {
                    captureCallback.onCapture(result == 1, channel, index);
                }
            }
        }

        @Override
        public void onRecordDuration(long duration, int index) {
            if (mIsStopped || mIsPaused) {
                return;
            }
            int channel = (int) mPropertyValue.get("PROP_CHANNEL");
            // -1 means no recording is active on this channel, because startRecording stores 0 and
            // stopRecording deletes the entry, so such updates are dropped. For example, a total
            // of 10 plus a duration of 2 is stored and reported as 12.
            int totalDuration = mTotalRecordDurations.get(channel, -1);

            if (totalDuration == -1) {
                return;
            }

            totalDuration += duration;
            mTotalRecordDurations.put(channel, totalDuration);

            if (mRecordCallback != null) {
                mRecordCallback.onRecording(totalDuration, channel);
            }
        }
    };

    public JACloudPlayer(MonitorDevice device) {
        super(device);

        // Seeds the property map so the casts in start() and the handlers find entries. Progress
        // defaults to 0, which means play from the beginning, and the channel defaults to 0.
        mPropertyValue.put(PROP_CLOUD_EVENT, null);
        mPropertyValue.put(PROP_CLOUD_EVENT_NEXT, null);
        mPropertyValue.put(PROP_CLOUD_EVENT_PROGRESS, 0);
        mPropertyValue.put("PROP_CHANNEL", 0);
        // The same callback object is unregistered in release.
        device.registerEventCallback(mDeviceEventCallback);
    }

    public void setOnDownloadTSFileListener(OnDownloadTSFileListener listener) {
        this.mOnDownloadTSFileListener = listener;
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public void release(boolean system) {
        // Cleanup runs only when the base class says the player should be released.
        if (!shouldRelease()) {
            return;
        }
        JAConnectorV2.getInstance().clearPlayProgressListener(this);
        if (mMonitorDevice != null) {
            mMonitorDevice.unregisterEventCallback(mDeviceEventCallback);
        }
        super.release(system);
    }

    @Override
    public boolean start() {
        // Cloud playback starts only when the base class accepts the start; the base result is
        // returned unchanged.
        boolean result = super.start();

        if (result) {
            CloudEventProperty cloudEvent = (CloudEventProperty) mPropertyValue.get(PROP_CLOUD_EVENT);
            CloudEventProperty cloudNextEvent = (CloudEventProperty) mPropertyValue.get(PROP_CLOUD_EVENT_NEXT);
            // Offset in seconds to seek to after the native start; 0 means play from the
            // beginning.
            int position = (int) mPropertyValue.get(PROP_CLOUD_EVENT_PROGRESS);
            if (cloudEvent == null) {
                throw new IllegalStateException("Which event you want to play? See the property of PROP_CLOUD_EVENT.");
            }
            // Re-arms playEvent so that the first trigger of this new play actually starts the
            // native player.
            mIsFirstPlay = true;
            mPlayTimeInSec = cloudEvent.getStartTime();
            int channel = (int) mPropertyValue.get("PROP_CHANNEL");
            MonitorCamera cameraModel = mMonitorDevice.getCamera(channel);
            if (mRenderHelper != null) {
                mRenderHelper.showLoading(channel);
            }
            // The event duration is passed in the parameter performNewPlay names position. The
            // current tag goes with it, so callbacks from earlier starts are ignored.
            performNewPlay(mPlayTag.get(), cloudEvent, cloudNextEvent, cameraModel, cloudEvent.getDuration(), channel, position);
            // Builds the OSD date format, or refreshes it, from the device's options.
            resetDataFormat();
        }

        return result;
    }

    @Override
    public boolean stop() {
        boolean result = super.stop();

        if (result) {
            // Incrementing the tag makes every pending download callback and queued playEvent task
            // from this play return without acting.
            mPlayTag.incrementAndGet();
            int channel = (int) mPropertyValue.get("PROP_CHANNEL");
            if (mRenderHelper != null) {
                mRenderHelper.dismissLoading(channel);
            }
            if (mCurrentTSSource != null) {
                mCurrentTSSource.cancel();
                mCurrentTSSource = null;
            }
            if (mCurrentTSSourceNext != null) {
                mCurrentTSSourceNext.cancel();
                mCurrentTSSourceNext = null;
            }
            // A native stop is scheduled only if playEvent got as far as starting the player. It
            // runs on the pool under the lock, so it waits for any start or seek in progress.
            if (mPlayStarted) {
                mPlayStarted = false;
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mPlayerLock.lock();
                            JAConnectorV2.getInstance().playerStopPlay(playHandle);
                        } finally {
                            mPlayerLock.unlock();
                        }
                    }
                });
            }
        }

        return result;
    }

    @Override
    public boolean pause() {
        boolean result = super.pause();
        if (result) {
            // Pauses the native player through the current handle, only after the base class
            // accepts the pause.
            JAConnectorV2.getInstance().playerPausePlay(playHandle);
        }
        return result;
    }

    @Override
    public boolean resume() {
        boolean result = super.resume();
        if (result) {
            JAConnectorV2.getInstance().playerResumePlay(playHandle);
            // The device's OSD date setting may have changed while paused, so the pattern is
            // applied again.
            resetDataFormat();
        }
        return result;
    }

    @Override
    public boolean isPlaying(int channel) {
        return mPlayStarted;
    }

    @Override
    public void capture(String path, int channel, int optionIndex, int width, int height) {
        // Width and height are passed to the native capture; the shorter overload passes 0 for
        // both.
        JAConnectorV2.getInstance().playerCapture(playHandle, path, channel, width, height);
    }

    @Override
    public void capture(String path, int channel, int optionIndex) {
        capture(path, channel, optionIndex, 0, 0);
    }

    @Override
    public int getAllStreamSpeed() {
        return 0;
    }

    @Override
    public void startRecording(String path, int channel, boolean loading, Size size, int optionIndex) {
        // The render helper records the screen when loading is set and a frame size is known,
        // either at the requested size (scale 2) if its sides are non-zero, or at 1920x1080 (scale
        // 1.5) for a 1280x720 frame. Otherwise the native recorder is used, and only its result
        // can make succeed false.
        boolean succeed = true;

        mMonitorDevice.getOptions(channel).getChannelModel(channel);
        Size videoSize = mRenderHelper.getFrameSize(channel);

        if (loading && videoSize != null && size.getWidth() != 0 && size.getHeight() != 0) {
            mUseRecordScreen = true;

            mRenderHelper.recordWithAudio(mAudioEnabled);
            mRenderHelper.startRecording(path, channel, size.getWidth(), size.getHeight(), 2);
        } else if (loading && videoSize != null && videoSize.getWidth() == 1280 && videoSize.getHeight() == 720) {
            mUseRecordScreen = true;

            mRenderHelper.recordWithAudio(mAudioEnabled);
            mRenderHelper.startRecording(path, channel, 1920, 1080, 1.5f);
        } else {
            succeed = JAConnectorV2.getInstance().playerStartRecord(playHandle, path, optionIndex);
        }

        if (succeed) {
            // Starting the total at 0 lets onRecordDuration accumulate for this channel.
            mTotalRecordDurations.put(channel, 0);
            mRecordFiles.put(channel, path);

            if (mRecordCallback != null) {
                mRecordCallback.onRecordStart();
            }
        }
    }

    @Override
    public boolean stopRecording(int channel, boolean success) {
        // No stored path means no recording was started on this channel, so nothing is stopped and
        // false is returned.
        String path = mRecordFiles.get(channel);

        if (path == null) {
            return false;
        }

        // A screen recording is stopped through the render helper with no callback from here. A
        // native recording reports onRecordStopVideoStop when it succeeded and the player is
        // already stopped, and onRecordStop otherwise.
        if (mUseRecordScreen) {
            mUseRecordScreen = false;

            mRenderHelper.stopRecording(success);
        } else {
            JAConnectorV2.getInstance().playerStopRecord(playHandle);

            if (mRecordCallback != null) {
                if (success && mIsStopped) {
                    mRecordCallback.onRecordStopVideoStop(path);
                } else {
                    mRecordCallback.onRecordStop(path, success);
                }
            }
        }

        // Deleting the total makes later onRecordDuration calls for this channel read -1 and
        // return.
        mTotalRecordDurations.delete(channel);
        mRecordFiles.remove(channel);

        return true;
    }

    /**
     * Takes PROP_CLOUD_EVENT out of the incoming map so the base class never sees it, and returns
     * false when it is absent. The next event is taken and stored only together with a new event.
     * If the event equals the current one, a next event in the same map is removed and ignored.
     */
    private boolean handleCloudEvent(Map<String, Object> values) {
        Object object = values.remove(PROP_CLOUD_EVENT);

        if (object == null) {
            return false;
        }

        try {
            CloudEventProperty cloudEvent = (CloudEventProperty) object;
            CloudEventProperty cloudNextEvent = (CloudEventProperty) values.remove(PROP_CLOUD_EVENT_NEXT);

            // 不同则替换属性值，相同代表不需要重新更新属性
            if (!cloudEvent.equals((CloudEventProperty) mPropertyValue.get(PROP_CLOUD_EVENT))) {
                // Replacing the event while the player is running throws, so a caller must stop
                // before switching events.
                if (!mIsStopped) {
                    throw new IllegalStateException("Must set after player stopped!");
                }

                mPropertyValue.put(PROP_CLOUD_EVENT, cloudEvent);
                mPropertyValue.put(PROP_CLOUD_EVENT_NEXT, cloudNextEvent);
            }
        } catch (ClassCastException e) {
            // A value of the wrong type for either the event or the next event is reported as an
            // illegal PROP_CLOUD_EVENT.
            throw new IllegalArgumentException("value of PROP_CLOUD_EVENT is illegal");
        }

        return true;
    }

    /**
     * Takes the progress value out of the map; returns false when it is absent and throws
     * IllegalArgumentException when it is not an int.
     */
    private boolean handleCloudEventProgress(Map<String, Object> values) {
        Object obj = values.remove(PROP_CLOUD_EVENT_PROGRESS);
        if (obj == null) {
            return false;
        }

        try {
            final int timeSec = (int) obj;
            // When stopped or paused, the offset is only stored and is read by the next start.
            if (isStopped() || isPaused()) {
                mPropertyValue.put(PROP_CLOUD_EVENT_PROGRESS, timeSec);
            } else {
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mPlayerLock.lock();
                            // A seek while playing runs on the pool under the lock and goes
                            // through playerSeekFile, which takes no handle.
                            JAConnectorV2.getInstance().playerSeekFile(timeSec);
                        } finally {
                            mPlayerLock.unlock();
                        }
                    }
                });
            }
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("value of PROP_CLOUD_EVENT_PROGRESS is illegal");
        }
        return true;
    }

    /**
     * Takes the channel out of the map. A negative channel or a non-int value throws; otherwise
     * the channel is stored whatever the play state.
     */
    private boolean handleCloudChannel(Map<String, Object> values) {
        Object object = values.remove("PROP_CHANNEL");

        if (object == null) {
            return false;
        }

        try {
            int channel = (int) object;

            if (channel < 0) {
                throw new IllegalArgumentException("value of PROP_CHANNEL is small than 0");
            }

            mPropertyValue.put("PROP_CHANNEL", channel);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException("value of PROP_CHANNEL is illegal");
        }

        return true;
    }

    @Override
    public void onPropertyChanged(Map<String, Object> values) {
        // The event is handled first, then the channel, then the progress. Each handler removes
        // its own key, so only the remaining entries reach the base class.
        handleCloudEvent(values);
        handleCloudChannel(values);
        handleCloudEventProgress(values);

        super.onPropertyChanged(values);
    }

    @Override
    public void setReplayMode(int replayMode) {
        super.setReplayMode(replayMode);
        // Applies the mode that the base class stored in mCurrentReplayMode to the current native
        // handle.
        JAConnectorV2.getInstance().playerChangeReplayMode(playHandle, mCurrentReplayMode);
    }

    /**
     * Chooses between the cached file, a fresh download, or both. The cache file is keyed by the
     * camera's connect key, its channel joined with the event path, and the event date.
     */
    private void performNewPlay(int tag, CloudEventProperty cloudEvent, CloudEventProperty cloudNextEvent,
                                MonitorCamera cameraModel, int position, int channel, int cloudEventProgress) {
        File cacheTsFile = LocalCacheManager.getCacheFile("ts", 12, cameraModel.getConnectKey(),
                cameraModel.getChannel() + cloudEvent.getPath(), cloudEvent.getDate(), CLOUD_VIDEO_TS);

        if (cacheTsFile.exists()) { //读缓存
            // When the file exists, request 30 returns the stored CloudVideoInfo JSON for that
            // path. Only response code 1 leads to any further action, and a callback from an older
            // tag is dropped.
            DataBus.requestForResult(30, new BusCallback() {
                @Override
                public void onDataAvailable(int code, String response, IOException e) {
                    if (tag != mPlayTag.get()) {
                        return;
                    }
                    if (code == 1) {
                        CloudVideoInfo cacheVideoInfo;
                        try {
                            cacheVideoInfo = JAGson.getInstance().fromJson(response, CloudVideoInfo.class);
                            // A stored splicing result sets the splicing directory for the current
                            // channel before playback.
                            if (cacheVideoInfo.getSplicingResult() != null) {
                                final SplicingResult splicingResult =
                                        JAGson.getInstance().fromJson(cacheVideoInfo.getSplicingResult(), SplicingResult.class);
                                mSplicingChannels.put((int) mPropertyValue.get("PROP_CHANNEL"), splicingResult.getSplicing().getSplicingDir());
                            }
                            // A DONE cache plays from disk and pre-downloads the next event. A
                            // PRELOAD cache, which holds the next-event pre-fetch, plays at once
                            // only when starting at 0 and then keeps downloading with preDownload
                            // set. Any other state downloads again.
                            if (cacheVideoInfo.getCacheStat() != CloudVideoInfo.CacheState.DONE.getState()) {
                                if (cacheVideoInfo.getCacheStat() == CloudVideoInfo.CacheState.PRELOAD.getState()) {
                                    if (cloudEventProgress == 0) {
                                        playEvent(tag, cacheTsFile.getAbsolutePath(), position, channel, cloudEventProgress);
                                    }
                                    downloadEventAndPlay(tag, cloudEvent, cloudNextEvent, cacheTsFile, cacheVideoInfo, position, channel, true, cloudEventProgress);
                                } else {
                                    downloadEventAndPlay(tag, cloudEvent, cloudNextEvent, cacheTsFile, cacheVideoInfo, position, channel, false, cloudEventProgress);
                                }
                            } else {
                                playEvent(tag, cacheTsFile.getAbsolutePath(), position, channel, cloudEventProgress);
                                if (cloudNextEvent != null) {
                                    performPreDownloadEvent(cloudNextEvent, channel);
                                }

                            }
                        } catch (Exception e1) {
                            //读失败，重新下载
                            downloadEventAndPlay(tag, cloudEvent, cloudNextEvent, cacheTsFile, new CloudVideoInfo(), position, channel, false, cloudEventProgress);
                        }
                    }
                }
            }, cacheTsFile.getAbsolutePath());
        } else {
            // With no file on disk, request 31 is sent for the path before a full download starts
            // from an empty CloudVideoInfo.
            DataBus.request(31, cacheTsFile.getAbsolutePath());
            downloadEventAndPlay(tag, cloudEvent, cloudNextEvent, cacheTsFile, new CloudVideoInfo(), position, channel, false, cloudEventProgress);
        }
    }

    /**
     * Fetches the playlist text for the event. Text containing a missing-object marker is reported
     * as -100, a valid playlist goes to downloadEvent, other text is reported as -70, and empty
     * text or an exception is reported as -10.
     */
    private void downloadEventAndPlay(int tag, CloudEventProperty cloudEvent, CloudEventProperty cloudNextEvent,
                                 File tsCacheFile, CloudVideoInfo cacheVideoInfo, int position, int channel, boolean preDownload, int cloudEventProgress) {
        cloudEvent.getUrl(new BusCallback1() {
            @Override
            public void onDataAvailable(int code, String response, String splicingResult, IOException e) {
                if (tag != mPlayTag.get()) {
                    return;
                }

                if (!TextUtils.isEmpty(response) && e == null) {
                    if (response.contains("\"error\":3102") || response.contains("object is not exists") || response.contains("NoSuchKey")) {
                        if (mOnPlayErrorListener != null) {
                            mOnPlayErrorListener.onPlayError(mMonitorDevice, -100, channel);
                        }
                    } else {
                        if (isValidM3U8(response.trim())) {
                            CloudVideoInfo newCloudVideoInfo = new CloudVideoInfo();
                            // An unparseable splicing result is ignored and the download still
                            // goes ahead.
                            if (splicingResult != null) {
                                try {
                                    final SplicingResult mSplicingResult = JAGson.getInstance().fromJson(splicingResult, SplicingResult.class);
                                    mSplicingChannels.put((int) mPropertyValue.get("PROP_CHANNEL"), mSplicingResult.getSplicing().getSplicingDir());
                                    newCloudVideoInfo.setSplicingResult(splicingResult);
                                } catch (Exception ex) {}
                            }
                            // The download starts from a fresh CloudVideoInfo, so the segment list
                            // and counts in the cacheVideoInfo argument do not carry over.
                            downloadEvent(tag, response, cloudEvent, cloudNextEvent, tsCacheFile, newCloudVideoInfo, position, channel, preDownload, cloudEventProgress);
                        } else {
                            if (mOnPlayErrorListener != null) {
                                mOnPlayErrorListener.onPlayError(mMonitorDevice, -70, channel);
                            }
                        }
                    }
                } else {
                    if (mOnPlayErrorListener != null) {
                        mOnPlayErrorListener.onPlayError(mMonitorDevice, -10, channel);
                    }
                }
            }
        });
    }

    private void downloadEvent(final int tag, final String response, CloudEventProperty cloudEvent, final CloudEventProperty cloudNextEvent,
                               final File tsCacheFile, final CloudVideoInfo cacheVideoInfo, int position, final int channel, final boolean preDownload, int cloudEventProgress) {
        // If this file is already being downloaded and no seek was asked for, nothing new starts.
        if (LocalCacheManager.isRunning(tsCacheFile.getAbsolutePath()) && cloudEventProgress == 0) {
            return;
        }
        // A seek waits one second on the calling thread before building the source.
        if (cloudEventProgress > 0) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        JSONArray jsonArray = null;
        cacheVideoInfo.setMediaCachePath(tsCacheFile.getAbsolutePath());
        // completeTs holds a JSON array of the segment URLs already written. When it is empty or
        // does not parse, the list starts empty.
        if (!TextUtils.isEmpty(cacheVideoInfo.getCompleteTs())) {
            try {
                jsonArray = new JSONArray(cacheVideoInfo.getCompleteTs());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        final JSONArray finalJsonArray = jsonArray;
        final HttpFileCache fileCache = new HttpFileCache();
        // The last argument is 1 when continuing a pre-download; otherwise it is the number of
        // recorded URLs, which is 0 for an empty list.
        TSSourceV2 tsSource = new TSSourceV2(fileCache, tsCacheFile, response, preDownload ? 1 : finalJsonArray.length());
        final int finalCloudEventProgress;
        // 长距离跳转时重新定位播放列表，从更近的分片开始下载
        if (cloudEventProgress > 120) {
            // relocation returns the remaining offset within a shorter playlist. With a progress
            // of 300 and a return of 40, reset is 260: the time base moves 260 s later, position
            // drops by 260, and a new source is built from getNewM3u8 with a seek of 40.
            finalCloudEventProgress = tsSource.relocation(cloudEventProgress);
            int reset = cloudEventProgress - finalCloudEventProgress;
            mPlayTimeInSec = cloudEvent.getStartTime() + reset;
            position -= reset;
            tsSource = new TSSourceV2(fileCache, tsCacheFile, tsSource.getNewM3u8(), preDownload ? 1 : finalJsonArray.length());
        } else {
            finalCloudEventProgress = cloudEventProgress;
        }

        final int finalPosition = position;
        if (preDownload) {
            tsSource.setPreDownloadFile(tsCacheFile);
        }

        // Replaces the tracked current source so stop() cancels this one; a source it replaces is
        // not cancelled here.
        mCurrentTSSource = tsSource;
        // Restarts the downloaded-seconds count for this download.
        mDownloadedDuration = 0;
        final TSSourceV2 finalTSSource = tsSource;
        tsSource.setEventListener(new TSSource.TSSourceEventListener() {
            @Override
            public void onNextSource(HttpFileCache.HttpFileSource source) {
                // For every segment, the duration, list count, AVAILABLE state, URL list and file
                // size are updated and saved through request 29.
                cacheVideoInfo.setDuration((int) finalTSSource.getTargetDuration());
                cacheVideoInfo.setM3u8ListCount(cacheVideoInfo.getM3u8ListCount() == null ? 1 : cacheVideoInfo.getM3u8ListCount() + 1);
                cacheVideoInfo.setCacheStat(CloudVideoInfo.CacheState.AVAILABLE.getState());
                finalJsonArray.put(source.getUrl());
                cacheVideoInfo.setCompleteTs(finalJsonArray.toString());
                cacheVideoInfo.setCacheSize(tsCacheFile.length());
                DataBus.request(29, cacheVideoInfo);
                // With an unrelocated seek, playback waits until the segments cover the target.
                // With a target of 90 and 10 s segments it starts on the tenth segment, at 100 s.
                // A continued pre-download also counts the first segment already on disk. Every
                // other case plays on the first segment.
                if (finalCloudEventProgress > 0 && cloudEventProgress == finalCloudEventProgress) {
                    if (preDownload && mDownloadedDuration == 0) {
                        mDownloadedDuration += finalTSSource.getFirstTsDuration();
                    }
                    mDownloadedDuration += source.getDuration();
                    if (mDownloadedDuration > finalCloudEventProgress) {
                        playEvent(tag, tsCacheFile.getAbsolutePath(), finalPosition, channel, finalCloudEventProgress);
                    }
                } else {
                    playEvent(tag, tsCacheFile.getAbsolutePath(), finalPosition, channel, finalCloudEventProgress);
                }
                // Once the URL list holds exactly one entry, the next event is pre-downloaded,
                // unless this play was stopped or replaced meanwhile.
                if (finalJsonArray.length() == 1) {
                    if (cloudNextEvent != null) {
                        if (mIsStopped || tag != mPlayTag.get() || mMonitorDevice == null) {
                            return;
                        }
                        performPreDownloadEvent(cloudNextEvent, channel);
                    }
                }
                // Reports the segments stored so far against the playlist's total.
                if (mOnDownloadTSFileListener != null) {
                    mOnDownloadTSFileListener.onProgress(finalJsonArray.length(), finalTSSource.getUrlListSize());
                }
            }

            @Override
            public void onDone() {
                // DONE is recorded only when the playlist was not relocated. A relocated download
                // keeps the AVAILABLE state, so a later start downloads it again.
                if (finalCloudEventProgress == 0 || cloudEventProgress == finalCloudEventProgress) {
                    cacheVideoInfo.setCacheStat(CloudVideoInfo.CacheState.DONE.getState());
                }
                cacheVideoInfo.setCacheSize(tsCacheFile.length());
                DataBus.request(29, cacheVideoInfo);
                // Starts playback if no segment event has already started it; playEvent ignores
                // this call otherwise.
                playEvent(tag, tsCacheFile.getAbsolutePath(), finalPosition, channel, finalCloudEventProgress);
                Log.d(TAG, "onDone: duration " + finalPosition);
            }

            @Override
            public void onFail(int code) {
                // Failures of an old or halted play are ignored. Only a failure before playback
                // began is reported as -140; the source is then cancelled, request 31 is sent for
                // the path and the file is deleted.
                if (mIsStopped || mIsPaused || tag != mPlayTag.get()) {
                    return;
                }

                if (mIsFirstPlay) {
                    if (mMonitorDevice != null) {
                        // Reads the current channel property rather than the channel passed in.
                        int channel = (int) mPropertyValue.get("PROP_CHANNEL");
                        if (mOnPlayErrorListener != null) {
                            mOnPlayErrorListener.onPlayError(mMonitorDevice, -140, channel);
                        }
                        finalTSSource.cancel();
                        DataBus.request(31, tsCacheFile.getAbsolutePath());
                        tsCacheFile.delete();
                    }
                }
            }
        });
        // Hands the source to LocalCacheManager under the cache path, with the same 12 used in
        // getCacheFile.
        new LocalCacheManager.Builder().setCache(fileCache).clearFlag(tsCacheFile.getAbsolutePath()).build().put(tsSource, tsCacheFile.getAbsolutePath(), 12);
    }

    /**
     * Skips any event whose cache file already exists. Playlist errors are dropped silently, and
     * no tag is checked, so a pre-fetch can continue after stop.
     */
    private void performPreDownloadEvent(final CloudEventProperty cloudNextEvent, final int channel) {
        MonitorCamera cameraModel = mMonitorDevice.getCamera(channel);
        final File cacheTsFile = LocalCacheManager.getCacheFile(
                "ts", 12, cameraModel.getConnectKey(),
                cameraModel.getChannel() + cloudNextEvent.getPath(), cloudNextEvent.getDate(), CLOUD_VIDEO_TS
        );
        if (cacheTsFile.exists()) {
            return;
        }
        cloudNextEvent.getUrl(new BusCallback1() {
            @Override
            public void onDataAvailable(int code, String response, String splicingResult, IOException e) {
                if (!TextUtils.isEmpty(response) && e == null) {
                    if (!response.contains("\"error\":3102") && !response.contains("object is not exists") && !response.contains("NoSuchKey")) {
                        if (isValidM3U8(response.trim())) {
                            preDownloadEvent(response, cacheTsFile, new CloudVideoInfo());
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches only the first segment of the next event: the listener marks the file PRELOAD and
     * then cancels the source, and performNewPlay later resumes from that state.
     */
    private void preDownloadEvent(String response, final File tsCacheFile, final CloudVideoInfo cacheVideoInfo) {
        if (LocalCacheManager.isRunning(tsCacheFile.getAbsolutePath())) {
            return;
        }
        JSONArray jsonArray = null;
        cacheVideoInfo.setMediaCachePath(tsCacheFile.getAbsolutePath());
        if (!TextUtils.isEmpty(cacheVideoInfo.getCompleteTs())) {
            try {
                jsonArray = new JSONArray(cacheVideoInfo.getCompleteTs());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        final JSONArray finalJsonArray = jsonArray;
        final HttpFileCache fileCache = new HttpFileCache();
        // The start index is 0 because a pre-download always begins a new list.
        TSSourceV2 tsSource = new TSSourceV2(fileCache, tsCacheFile, response, 0);
        final TSSourceV2 finalTSSource = tsSource;
        // Tracked so that stop() cancels the pre-download as well.
        mCurrentTSSourceNext = tsSource;
        tsSource.setEventListener(new TSSource.TSSourceEventListener() {
            @Override
            public void onNextSource(HttpFileCache.HttpFileSource source) {
                cacheVideoInfo.setDuration((int) finalTSSource.getTargetDuration());
                cacheVideoInfo.setM3u8ListCount(cacheVideoInfo.getM3u8ListCount() == null ? 1 : cacheVideoInfo.getM3u8ListCount() + 1);
                cacheVideoInfo.setCacheStat(CloudVideoInfo.CacheState.PRELOAD.getState());
                finalJsonArray.put(source.getUrl());
                cacheVideoInfo.setCompleteTs(finalJsonArray.toString());
                cacheVideoInfo.setCacheSize(tsCacheFile.length());
                DataBus.request(29, cacheVideoInfo);
                // Cancelling after the first segment keeps the pre-fetch to a single segment.
                finalTSSource.cancel();
            }

            @Override
            public void onDone() {
            }

            @Override
            public void onFail(int code) {
                // On failure the partial file and its stored record are removed, so a later play
                // downloads the file again.
                finalTSSource.cancel();
                DataBus.request(31, tsCacheFile.getAbsolutePath());
                tsCacheFile.delete();
            }
        });
        new LocalCacheManager.Builder().setCache(fileCache).clearFlag(tsCacheFile.getAbsolutePath()).build().put(tsSource, tsCacheFile.getAbsolutePath(), 12);
    }

    /**
     * Starts native playback of the cache file at most once per start. The checks run both here
     * and in the queued task, because a stop, pause or new start can happen in between.
     */
    private void playEvent(final int tag, final String path, final int position, final int channel, final int cloudEventProgress) {
        if (mIsStopped || mIsPaused || tag != mPlayTag.get() || mMonitorDevice == null) {
            return;
        }

        if (!mIsFirstPlay) {
            return;
        }

        mIsFirstPlay = false;
        // The pool is initialised before the task is queued.
        ThreadPool.initialize();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mPlayerLock.lock();
                    //确认是否需要播放回放
                    if (mIsStopped || mIsPaused || tag != mPlayTag.get() || mMonitorDevice == null) {
                        return;
                    }

                    // Set before the native start, so a stop that arrives afterwards schedules
                    // playerStopPlay.
                    mPlayStarted = true;
                    // Resetting to -1 makes the first progress update hide the loading view.
                    mPlayingDurationInSec = -1;
                    MonitorCamera cameraModel = mMonitorDevice.getCamera(channel);
                    if (cameraModel == null) {
                        return;
                    }
                    JAConnectorV2.getInstance().setPlayProgressListener(JACloudPlayer.this);
                    playHandle = JAConnectorV2.getInstance().playerStartPlay(tag, cameraModel.getConnectKey(), path, position, channel);
                    // A zero handle is reported as -140. Otherwise the stored offset is sought,
                    // and the replay mode and channel count are applied.
                    if (playHandle == 0) {
                        if (mOnPlayErrorListener != null) {
                            mOnPlayErrorListener.onPlayError(mMonitorDevice, -140, channel);
                        }
                    } else {
                        if (cloudEventProgress != 0) {
                            JAConnectorV2.getInstance().playerSeekFile(cloudEventProgress);
                        }
                        JAConnectorV2.getInstance().playerChangeReplayMode(playHandle, mCurrentReplayMode);
                        JAConnectorV2.getInstance().playerSetChannelCount(mMonitorDevice.getChannelCount());
                    }
                } finally {
                    mPlayerLock.unlock();
                }
            }
        });
    }

    @Override
    public void onProgress(int duration, int total) {
        // Repeated reports of the same second, and reports that arrive while stopped or paused,
        // are ignored.
        if (mIsStopped || mIsPaused || duration == mPlayingDurationInSec) {
            return;
        }
        final boolean showVideo = mPlayingDurationInSec == -1;
        mPlayingDurationInSec = duration;
        mJAGLSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                if (mIsStopped || mIsPaused) {
                    return;
                }
                // Milliseconds for the OSD and the frame callback. For example, a time base of
                // 1000 s and a position of 15 s give 1015000.
                long time = (mPlayTimeInSec + duration) * 1000L;
                if (mDateFormat != null) {
                    final String date = mDateFormat.format(time);
                    onOSDTextureAvailable2(date, time);
                }
                int channel = (int) mPropertyValue.get("PROP_CHANNEL");
                // A negative position or total is reported as -70 and skips the first-frame and
                // frame callbacks.
                if (duration < 0 || total < 0) {//duration correspond play progress(快进的秒)，total correspond file duration(文件总时长)
                    if (mOnPlayErrorListener != null) {
                        mOnPlayErrorListener.onPlayError(mMonitorDevice, -70, channel);
                    }
                } else {
                    if (showVideo) {
                        if (mRenderHelper != null) {
                            mRenderHelper.dismissLoading(channel);
                        }
                        if (mOnRenderedFirstFrameListener != null) {
                            mOnRenderedFirstFrameListener.onRenderedFirstFrame(mMonitorDevice, channel, 1);
                        }
                    }
                    // Frame times are sent only after position 0, with the end time given as time
                    // base plus total.
                    if (mPlayingDurationInSec > 0 && mFrameResultListener != null) {
                        mFrameResultListener.onFrame(time, mPlayTimeInSec + total, channel);
                    }
                }
            }
        });
    }

    /**
     * Besides the head and tail markers, the text must be at least 600 characters long.
     */
    private boolean isValidM3U8(String m3u8) {
        return !TextUtils.isEmpty(m3u8) && m3u8.length() >= 600 && m3u8.startsWith(M3U8_HEAD) && m3u8.endsWith(M3U8_TAIL);
    }


    /**
     * Chooses an English-locale pattern from the device's OSD date setting, falling back to
     * year-month-day. It changes the pattern of the existing formatter in place rather than
     * creating a new one.
     */
    private void resetDataFormat() {
        if (mMonitorDevice != null) {
            String dateFormat = null;
            // If the options have not been fetched yet, the default pattern is used.
            if (mMonitorDevice.getOptions().isGot()) {
                dateFormat = mMonitorDevice.getOptions().getOSDFormat(false);
            }
            String datePattern = "yyyy-MM-dd HH:mm:ss";
            if (dateFormat != null) {
                switch (dateFormat) {
                    case "MMDDYYYY":
                        datePattern = "MM-dd-yyyy HH:mm:ss";
                        break;
                    case "DDMMYYYY":
                        datePattern = "dd-MM-yyyy HH:mm:ss";
                        break;
                }
            }
            if (mDateFormat != null) {
                if (!datePattern.equals(mDateFormat.toPattern())) {
                    mDateFormat.applyPattern(datePattern);
                }
            } else {
                mDateFormat = new SimpleDateFormat(datePattern, Locale.ENGLISH);
                // Uses GMT so the event seconds are formatted without the phone's zone offset.
                mDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            }
        }
    }
}
