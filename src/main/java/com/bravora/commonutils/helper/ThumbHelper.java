/*
 * Queues thumbnail loads so that no more than three run at once, and turns each into a local file
 * path plus MIME type that is handed to every caller waiting on the same source. Callers get a
 * deduplicated ExecRequest from createRequest, keyed by the encoded image path, video path and
 * half-image flag, and pass it to loadThumbWithRequest with a callback. executor moves requests in
 * FIFO order from the pending list to the executing list and starts each one's ThumbExecutor. A
 * ThumbExecutor serves an image from the disk cache, or fetches it with Glide and saves it,
 * optionally keeping only the lower half. For video it serves a cached GIF, or downloads the
 * video, decodes up to five frames through the VideoDecodeService and encodes them into a GIF,
 * falling back to the image when there is no decode service or the download fails; completion
 * posts the result to all callbacks on the main thread and pulls the next pending request.
 */
package com.bravora.commonutils.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bravora.commonutils.base.RequestCallback;
import com.bravora.commonutils.base.VideoDecodeService;
import com.bravora.commonutils.cache.LocalCacheManager;
import com.bravora.commonutils.cache.impl.BaseCache;
import com.bravora.commonutils.cache.impl.BitmapCache;
import com.bravora.commonutils.cache.impl.HttpFileCache;
import com.bravora.commonutils.pojo.ThumbInfo;
import com.bravora.commonutils.utils.AnimatedGifEncoder;
import com.bravora.commonutils.utils.BitmapUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 封面帮助类，负责排队加载封面，避免封面一次占用过多资源
 */
public class ThumbHelper {

    private static final String TAG = "ThumbHelper";

    /**
     * Volatile so that the double-checked locking in initialize publishes a fully built instance
     * to other threads.
     */
    private static volatile ThumbHelper sHelper;

    //最多同时执行3个请求
    private static final int MAX_EXECUTE_COUNT = 3;
    //视频解码时最多解码5帧
    private static final int MAX_DECODE_FRAME = 5;

    /**
     * Bound to the main looper; result delivery and the save-timeout timers run through it, and
     * CountDownTimer needs a looper thread to be created on.
     */
    private final Handler mHandler;
    //视频解码服务
    private final VideoDecodeService mDecodeService;
    //请求集合
    private final CopyOnWriteArrayList<ExecRequest> mRequests;
    //正在执行请求集合
    private final CopyOnWriteArrayList<ExecRequest> mExecRequests;

    /**
     * Only the first call creates the instance; later calls are ignored even when they pass a
     * different service, so the first service stays in use.
     */
    public static void initialize(VideoDecodeService service){
        if (sHelper == null){
            synchronized (ThumbHelper.class){
                if (sHelper == null){
                    sHelper = new ThumbHelper(service);
                }
            }
        }
    }

    /**
     * Returns null until initialize has run.
     */
    public static ThumbHelper getInstance(){
        return sHelper;
    }

    private ThumbHelper(VideoDecodeService service){
        mDecodeService = service;
        mRequests = new CopyOnWriteArrayList<>();
        mExecRequests = new CopyOnWriteArrayList<>();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 执行器
     */
    private synchronized void executor(){
        //没有请求了，不执行了
        if (mRequests.isEmpty()){
            // With nothing pending, a finished request simply leaves its slot free until
            // loadThumbWithRequest queues more work.
            return;
        }

        //执行任务达到最大个数，不执行
        if (mExecRequests.size() >= MAX_EXECUTE_COUNT){
            return;
        }

        // Takes the oldest pending request, so requests start in the order they were queued.
        ExecRequest request = mRequests.remove(0);
        if (request == null || request.mExecutor == null){
            return;
        }

        // Moved into the executing list before exec starts, so that createRequest and
        // loadThumbWithRequest find it there and attach callbacks instead of queuing a duplicate.
        mExecRequests.add(request);
        // Completion hook handed to the executor; it may run on whatever thread finishes the load,
        // and since executor is synchronized and reentrant, calling it from here is allowed.
        RequestCallback<ThumbExecutor> execCallback = (result, value) -> {
            mExecRequests.remove(request);
            value.mRunning = false;
            // Results reach the callers on the main thread; free runs after the callbacks, so
            // nothing is released before the callers have seen the path.
            mHandler.post(() -> {
                ThumbInfo info;
                if (result){
                    info = new ThumbInfo();
                    info.setUnionId(value.mUnionId);
                    info.setMimeType(value.mMimeType);
                    info.setFilePath(value.mFilePath);
                } else {
                    info = null;
                }

                if (!request.mCallbacks.isEmpty()){
                    for (RequestCallback<ThumbInfo> callback : request.mCallbacks){
                        // A null info (failure) becomes result false, so all waiting callbacks see
                        // the same outcome.
                        callback.result(info != null, info);
                    }
                }
                request.mCallbacks.clear();
                request.mExecutor.free();
            });

            // The slot is free again, so the next pending request can start.
            executor();
        };

        //执行失败，直接回调失败结果
        if (!request.mExecutor.exec(request.mImagePath, request.mVideoPath, request.mHalfImage, execCallback)){
            // When exec refuses (both paths empty), the failure is reported at once on the calling
            // thread rather than posted, and the executor is freed.
            mExecRequests.remove(request);
            if (!request.mCallbacks.isEmpty()){
                for (RequestCallback<ThumbInfo> callback : request.mCallbacks){
                    callback.result(false, null);
                }
            }
            request.mCallbacks.clear();
            request.mExecutor.free();
        }

        // Recursion fills the remaining slots: with five pending and none running, one call starts
        // three requests in a chain and stops when the executing count reaches MAX_EXECUTE_COUNT.
        executor();
    }

    /**
     * 创建下载请求
     * @param imagePath 图片路径
     * @param videoPath 视频路径
     */
    public ExecRequest createRequest(String imagePath, String videoPath, boolean halfImage){
        // Returns null when there is nothing to load, so callers must null-check the result.
        if (TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(videoPath)){
            return null;
        }
        // Null paths count as empty text, so a request's identity is the image path followed by
        // the video path and, for a half image, "-2", encoded. Two calls with the same pair and
        // half flag get the same id and so share one request.
        String unionKey = (imagePath != null ? imagePath : "") + (videoPath != null ? videoPath : "") + (halfImage ? "-2" : "");
        // The encoded key becomes mUnionId, which is all that equals and hashCode compare.
        String unionId = EncryptionUtil.encode(unionKey.getBytes());
        // An empty encoding cannot identify a request, so no request is created.
        if (TextUtils.isEmpty(unionId)){
            return null;
        }

        // Probe object carrying only the id, used for indexOf because equality looks at mUnionId
        // alone.
        ExecRequest tmp = new ExecRequest();
        tmp.mUnionId = unionId;

        //创建请求的时候就查询，可以避免执行的时候请求已经从【等待集合】转移到【执行集合】导致刷新URL失败
        //对于不同的控件如果绑定的是相同的控件地址，直接返回当前请求，后续直接添加回调就行
        int index = mRequests.indexOf(tmp);
        // A pending request with the same id is returned as is, so several views bound to one
        // source share one load.
        if (index >= 0){
            return mRequests.get(index);
        }

        //如果当前集合有相同的请求，直接返回请求
        index = mExecRequests.indexOf(tmp);
        // Likewise for a request already running; its result will reach any callback added to it
        // later.
        if (index >= 0){
            return mExecRequests.get(index);
        }

        // A new request is not queued yet; it only runs once it is passed to loadThumbWithRequest.
        tmp.mImagePath = imagePath;
        tmp.mVideoPath = videoPath;
        tmp.mHalfImage = halfImage;
        tmp.mExecutor = new ThumbExecutor(unionId);
        return tmp;
    }

    /**
     * 创建下载请求
     * @param imagePath 图片路径
     * @param videoPath 视频路径
     */
    public ExecRequest createRequest(String imagePath, String videoPath){
        // Same as the three-argument form with halfImage false, so the key gets no "-2" suffix.
        return createRequest(imagePath, videoPath, false);
    }

    /**
     * 加载封面信息
     * @param request 请求实体
     * @param callback 结果回调
     */
    public void loadThumbWithRequest(ExecRequest request, RequestCallback<ThumbInfo> callback){
        // The request must be non-null; one whose fields were cleared by cancel or cancelAll is
        // ignored without calling the callback.
        if (TextUtils.isEmpty(request.mUnionId)
                || (TextUtils.isEmpty(request.mImagePath) && TextUtils.isEmpty(request.mVideoPath)) || request.mExecutor == null){
            return;
        }
        // A callback already registered (by equals) is not added twice, so it gets one result per
        // load.
        if (!request.mCallbacks.contains(callback)){
            request.mCallbacks.add(callback);
        }

        // Already running: the new callback is enough, because the completion hook reads the
        // callback list when it posts.
        if (mExecRequests.contains(request)){
            return;
        }

        // Guards against queuing the same request twice when it is loaded again while still
        // pending.
        if (!mRequests.contains(request)){
            mRequests.add(request);
        }
        executor();
    }

    /**
     * 取消全部请求
     */
    public void cancelAll(){
        // Pending requests never started, but cancel on their executor also frees anything held
        // and clears mRunning.
        for (ExecRequest request : mRequests){
            if (request == null || request.mExecutor == null){
                continue;
            }
            request.mExecutor.cancel();
            request.mExecutor = null;
            request.mImagePath = null;
            request.mVideoPath = null;
            request.mCallbacks.clear();
        }
        mRequests.clear();

        // Executing requests were checked for a non-null executor before they were added, so no
        // null check is done here.
        for (ExecRequest request : mExecRequests){
            request.mExecutor.cancel();
            request.mExecutor = null;
            request.mImagePath = null;
            request.mVideoPath = null;
            request.mCallbacks.clear();
        }
        mExecRequests.clear();
        // Drops posted work not yet run, including result deliveries and timer creations for loads
        // that finished just before.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 取消请求
     * @param unionId 标识
     */
    public boolean cancel(String unionId){
        // Probe with only the id, matched by equals against both lists.
        ExecRequest tmp = new ExecRequest();
        tmp.mUnionId = unionId;
        int index = mRequests.indexOf(tmp);
        if (index >= 0){
            // A pending request has not started, so clearing its fields and callbacks is enough;
            // its executor is dropped without cancel.
            tmp = mRequests.remove(index);
            if (tmp != null && tmp.mExecutor != null){
                tmp.mExecutor = null;
                tmp.mImagePath = null;
                tmp.mVideoPath = null;
                tmp.mCallbacks.clear();
                return true;
            }
        }

        // Reached when the id is not pending, or when a removed pending entry had no executor; the
        // same probe (or that entry, with an equal id) is then looked up among running requests.
        index = mExecRequests.indexOf(tmp);
        if (index >= 0){
            tmp = mExecRequests.remove(index);
            if (tmp != null && tmp.mExecutor != null){
                // cancel returns true only if the executor was still running, meaning a slot has
                // just opened, so the next pending request is started.
                if (tmp.mExecutor.cancel()){
                    executor();
                }
                tmp.mExecutor = null;
                tmp.mImagePath = null;
                tmp.mVideoPath = null;
                tmp.mCallbacks.clear();
                return true;
            }
        }

        // False means no request with this id was pending or running.
        return false;
    }

    /**
     * A non-static inner class, so it is tied to this helper instance and is normally obtained
     * through createRequest.
     */
    public class ExecRequest {
        //唯一标识
        private String mUnionId;
        //图片路径
        private String mImagePath;
        //视频路径
        private String mVideoPath;
        //是否只输出图片下半部分
        private boolean mHalfImage;
        //执行器
        private ThumbExecutor mExecutor;
        //请求回调
        private final CopyOnWriteArrayList<RequestCallback<ThumbInfo>> mCallbacks;

        public ExecRequest(){
            mCallbacks = new CopyOnWriteArrayList<>();
        }

        public String getUnionId(){
            return mUnionId;
        }

        /**
         * Two requests are equal when their ids match, whatever their paths; mUnionId must be
         * non-null on the receiver or equals throws.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()){
                return false;
            }

            ExecRequest that = (ExecRequest) o;
            return mUnionId.equals(that.mUnionId);
        }

        @Override
        public int hashCode() {
            // Hashes only the id, consistent with equals.
            return Objects.hash(mUnionId);
        }
    }

    /**
     * 封面加载执行类
     */
    private class ThumbExecutor {
        //标识id
        private final String mUnionId;
        //应用上下文
        private final Context mContext;
        //当前请求回调
        private RequestCallback<ThumbExecutor> mCallback;
        //是否执行
        private boolean mRunning;
        //图片target
        private FutureTarget<Bitmap> mTarget;
        //视频解码句柄
        private long mDecodeHandleId = -1;
        //视频流缓存读取源
        private HttpFileCache.HttpFileSource mHttpFileSource;
        //视频解码当前输出帧
        private int mFrameIndex;
        //一次解码全部帧集合
        private List<Bitmap> mBitmaps;

        //最终封面类型
        private String mMimeType;
        //最终封面本地路径
        private String mFilePath;

        /**
         * The context comes from ApplicationHelper, and the MIME type starts as JPEG until a GIF
         * result replaces it.
         */
        public ThumbExecutor(String unionId){
            mUnionId = unionId;
            mContext = ApplicationHelper.getInstance().getContext();
            mMimeType = "image/jpeg";
        }

        /**
         * 执行加载
         * @param imagePath 图片路径
         * @param videoPath 视频路径
         * @param callback 执行结果回调
         */
        public boolean exec(String imagePath, String videoPath, boolean halfImage, RequestCallback<ThumbExecutor> callback){
            // Both paths empty: nothing to load, and executor then fails the request itself.
            if (TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(videoPath)){
                return false;
            }

            // The callback is stored before loading starts, because a cache hit reports back
            // synchronously inside this call.
            mCallback = callback;
            mRunning = true;

            // Image only loads the picture; video only, or both, goes through loadVideo with the
            // image path kept as a fallback.
            if (TextUtils.isEmpty(imagePath) || TextUtils.isEmpty(videoPath)){
                if (!TextUtils.isEmpty(imagePath)){
                    if (imagePath != null){
                        loadPicture(imagePath, halfImage);
                    }
                } else {
                    if (videoPath != null){
                        loadVideo(videoPath, imagePath, halfImage);
                    }
                }
            } else {
                if (videoPath != null){
                    loadVideo(videoPath, imagePath, halfImage);
                }
            }
            // True only means loading has started; the outcome arrives later through the callback.
            return true;
        }

        /**
         * 是否正在执行
         */
        public boolean isRunning(){
            return mRunning;
        }

        /**
         * 取消
         */
        public boolean cancel(){
            // Resources are released first; the return value reports whether the load was still in
            // progress.
            free();
            boolean result = mRunning;
            mRunning = false;
            return result;
        }

        /**
         * 释放资源
         */
        public void free(){
            // The Glide future is cleared only when it was still pending and the cancel succeeded.
            if (mTarget != null && !mTarget.isDone() && mTarget.cancel(true)){
                mTarget = null;
            }

            // -1 means no decode is in progress, so stopDecode runs only for a live handle.
            if (mDecodeService != null && mDecodeHandleId != -1){
                mDecodeService.stopDecode(mDecodeHandleId);
                mDecodeHandleId = -1;
            }

            if (mHttpFileSource != null){
                mHttpFileSource.cancel();
                mHttpFileSource = null;
            }

            // With the callback cleared, late results from Glide, the cache writers or the decoder
            // are dropped.
            mCallback = null;
            if (mBitmaps != null){
                mBitmaps.clear();
                mBitmaps = null;
            }
        }

        /**
         * 加载图片
         * @param imagePath 图片路径
         */
        private void loadPicture(String imagePath, boolean halfImage){
            // Reset to JPEG, since loadVideo may fall back here.
            mMimeType = "image/jpeg";
            // The query string is ignored for caching, so "a.jpg?t=1" and "a.jpg?t=2" map to the
            // same cache file.
            String keyPath = imagePath.contains("?") ? imagePath.substring(0, imagePath.indexOf("?")) : imagePath;

            //优先判断本地是否有缓存
            // A half image is cached under its own key ("-2" added), apart from the whole picture.
            String unionId = EncryptionUtil.encode((halfImage ? keyPath + "-2" : keyPath).getBytes());
            //如果名字为空，直接走网络请求
            if (!TextUtils.isEmpty(unionId)){
                // The cache file name is the encoded key appended to the message cache directory.
                File fileCache = new File(FileUtil.getCacheMessageDir() + unionId);
                if(fileCache.exists()) {
                    //如果文件存在且大小不为0，直接返回原文件
                    if(fileCache.length() > 0) {
                        mFilePath = fileCache.getAbsolutePath();
                        // A sibling file named after the cache path plus "-2" marks that this
                        // half-image file has already been cropped.
                        if (halfImage){
                            File halfFile = new File(mFilePath + "-2");
                            if (!halfFile.exists()){
                                Bitmap bitmap = BitmapUtil.loadBitmap(mFilePath, -1);
                                if (bitmap != null){
                                    // Keeps the lower half: for an 800x600 bitmap this starts at
                                    // y=300 and takes 800x300; for an odd height such as 601 it
                                    // starts at 300 and takes 300 rows, so the last row is left
                                    // out.
                                    Bitmap bitmapHalf = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2, bitmap.getWidth(), bitmap.getHeight() / 2, new Matrix(), true);
                                    if (bitmapHalf != null){
                                        try {
                                            // The cropped bitmap overwrites the cached file
                                            // itself, which only half-image requests for this
                                            // image path read.
                                            FileOutputStream fos = new FileOutputStream(mFilePath);
                                            bitmapHalf.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                            fos.close();

                                            fos = new FileOutputStream(halfFile.getAbsolutePath());
                                            // The marker only has to exist, so a single byte is
                                            // written.
                                            fos.write(0);
                                            fos.close();
                                        } catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }

                        if (mCallback != null) {
                            // A cache hit completes synchronously, still inside exec.
                            mCallback.result(true, this);
                        }
                        return;
                    }
                } else {
                    fileCache.delete();
                }
            }

            // Loads at the original size so that the saved file and the half crop use full
            // resolution; submit runs the load without a view target, and the returned future is
            // kept so free can cancel it.
            mTarget = Glide.with(mContext).asBitmap()
                    .load(imagePath)
                    .apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                    .addListener(new RequestListener<Bitmap>() {
                        // Per-load state shared by the save listener and the fallback timer;
                        // whichever finishes first decides, and the other stays silent if the
                        // timer won.
                        private boolean mTimeout;
                        private CountDownTimer mTimer;

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            mTarget = null;
                            if (mCallback != null) {
                                mCallback.result(false, ThumbExecutor.this);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            mTarget = null;
                            // Same half-aware key as the cache lookup above, so the next request
                            // with this path hits the saved file.
                            String fileName = unionId;
                            final String savePath = FileUtil.getCacheMessageDir() + fileName;
                            final File file = new File(savePath);

                            // Another request for the same image may have written the file
                            // meanwhile; an existing non-empty file is used as is.
                            if (!file.exists() || file.length() == 0) {
                                Bitmap finalBitmap;
                                if (halfImage){
                                    // Same lower-half crop as on the cache path, so the saved file
                                    // is already cropped.
                                    finalBitmap = Bitmap.createBitmap(resource, 0, resource.getHeight() / 2, resource.getWidth(), resource.getHeight() / 2, new Matrix(), true);
                                } else {
                                    finalBitmap = resource;
                                }

                                //保存到本地
                                //保证文件一定保存下来
                                LocalCacheManager cacheManager;
                                BitmapCache bitmapCache = new BitmapCache();
                                BitmapCache.BitmapSource source = new BitmapCache.BitmapSource(file, finalBitmap);
                                source.setStatusListener(new BitmapCache.BitmapSource.StatusListener() {
                                    @Override
                                    public void onDone() {
                                        // After the timer has fired the result has already been
                                        // reported, so this late completion is ignored.
                                        if (mTimeout){
                                            return;
                                        }

                                        // Stops the fallback timer so that it cannot report a
                                        // second result.
                                        if (mTimer != null) {
                                            mTimer.cancel();
                                            mTimer = null;
                                        }

                                        mFilePath = savePath;
                                        if (halfImage){
                                            // Writes the marker so later cache hits skip the
                                            // re-crop.
                                            File halfFile = new File(mFilePath + "-2");
                                            if (!halfFile.exists()){
                                                try {
                                                    FileOutputStream fos = new FileOutputStream(halfFile.getAbsolutePath());
                                                    fos.write(0);
                                                    fos.close();
                                                } catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        if (mCallback != null) {
                                            mCallback.result(true, ThumbExecutor.this);
                                        }
                                    }

                                    @Override
                                    public void onFail(int errorCode) {
                                        if (mTimeout){
                                            return;
                                        }

                                        if (mTimer != null) {
                                            mTimer.cancel();
                                            mTimer = null;
                                        }

                                        if (mCallback != null) {
                                            mCallback.result(false, ThumbExecutor.this);
                                        }
                                    }
                                });
                                // Cached entries are kept for at most a week (7*24*60*60*1000 ms).
                                cacheManager = new LocalCacheManager.Builder()
                                        .setCache(bitmapCache)
                                        .setMaxDuration(7 * 24 * 60 * 60 * 1000L)//cache save for a week
                                        .clearFlag(savePath)
                                        .build();
                                cacheManager.put(source, savePath, 11);

                                // Gives the background save 1500 ms; the timer is created inside a
                                // main-thread post because CountDownTimer needs a looper thread.
                                mHandler.post(() -> mTimer = new CountDownTimer(1500, 500) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                    }

                                    @Override
                                    public void onFinish() {
                                        mTimeout = true;
                                        // Success if the cache writer already produced a non-empty
                                        // file, otherwise the bitmap is written directly as a last
                                        // attempt.
                                        boolean result = (file.exists() && file.length() > 0) || BitmapUtil.saveBitmapToFile(finalBitmap, savePath);
                                        if (result){
                                            mFilePath = savePath;
                                            if (halfImage){
                                                File halfFile = new File(mFilePath + "-2");
                                                if (!halfFile.exists()){
                                                    try {
                                                        FileOutputStream fos = new FileOutputStream(halfFile.getAbsolutePath());
                                                        fos.write(0);
                                                        fos.close();
                                                    } catch (Exception e){
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }

                                        if (mCallback != null) {
                                            mCallback.result(result, ThumbExecutor.this);
                                        }
                                    }
                                }.start());
                            } else {
                                mFilePath = savePath;
                                if (mCallback != null) {
                                    mCallback.result(true, ThumbExecutor.this);
                                }
                            }
                            // Returning false lets Glide also finish the future target normally.
                            return false;
                        }
                    }).submit();
        }

        /**
         * 加载视频
         * @param videoPath 视频路径
         */
        private void loadVideo(String videoPath, String imagePath, boolean halfImage){
            // Without a decode service no GIF can be made, so the image is used when there is one,
            // otherwise the load fails.
            if (mDecodeService == null){
                //没有解码服务时直接加载图片
                if (TextUtils.isEmpty(imagePath)){
                    if (mCallback != null) {
                        mCallback.result(false, this);
                    }
                } else {
                    if (imagePath != null){
                        loadPicture(imagePath, halfImage);
                    }
                }
                return;
            }

            // As for pictures, the query is stripped so URLs that differ only in parameters share
            // cache entries.
            String keyPath = videoPath;
            if (videoPath.contains("?")) {
                keyPath = videoPath.substring(0, videoPath.indexOf("?"));
            }

            //优先判断本地是否有缓存视频帧GIF
            String name = keyPath + "image/gif";
            String unionId = EncryptionUtil.encode(name.getBytes());
            //如果名字为空，直接走网络请求
            if (!TextUtils.isEmpty(unionId)){
                File fileCache = new File(FileUtil.getCacheMessageDir() + unionId);
                if(fileCache.exists()) {
                    //如果文件存在且大小为0，删除缓存文件并重新请求；如果不为0，直接返回原文件
                    if(fileCache.length() > 0) {
                        // A cached GIF is a finished result; the MIME type tells callers it is
                        // animated.
                        mFilePath = fileCache.getAbsolutePath();
                        mMimeType = "image/gif";
                        if (mCallback != null) {
                            mCallback.result(true, this);
                        }
                        return;
                    } else {
                        // A zero-length GIF is deleted so it can be rebuilt.
                        fileCache.delete();
                    }
                }
            }

            //其次再判断本地是否有缓存视频
            unionId = EncryptionUtil.encode(keyPath.getBytes());
            //如果名字为空，直接走网络请求
            if (!TextUtils.isEmpty(unionId)){
                File fileCache = new File(FileUtil.getCacheMessageDir() + unionId);
                if(fileCache.exists()) {
                    //先解码本地缓存视频流
                    String videoFilePath = fileCache.getAbsolutePath();

                    //如果文件存在且大小为0，删除缓存文件并重新请求；如果不为0，则解码帧
                    if(fileCache.length() > 0) {
                        // A downloaded video is decoded straight from disk with no network access.
                        decodeVideo(videoPath, videoFilePath);
                        return;
                    } else {
                        // An empty video file is removed before downloading again into the same
                        // path.
                        fileCache.delete();
                    }
                }

                //缓存不存在，缓存请求
                HttpFileCache cache = new HttpFileCache();
                // The download writes directly into the cache file that later lookups check.
                mHttpFileSource = new HttpFileCache.HttpFileSource(cache, fileCache, videoPath, 0, null, true);
                mHttpFileSource.setStatusListener(new HttpFileCache.HttpStatusListener() {
                    @Override
                    public void onDone() {
                        String filePath = fileCache.getAbsolutePath();
                        mHttpFileSource = null;
                        // Decoding starts only once the whole file is on disk.
                        decodeVideo(videoPath, filePath);
                    }

                    @Override
                    public void onFail(int errorCode) {
                        mHttpFileSource = null;
                        // A failed download falls back to the image when one was given, otherwise
                        // the load fails.
                        if (!TextUtils.isEmpty(imagePath)){
                            if (imagePath != null){
                                loadPicture(imagePath, halfImage);
                            }
                        } else {
                            if (mCallback != null) {
                                mCallback.result(false, ThumbExecutor.this);
                            }
                        }
                    }
                });

                LocalCacheManager cacheManager;
                cacheManager = new LocalCacheManager.Builder()
                        .setCache(cache)
                        .clearFlag(fileCache.getAbsolutePath())
                        .setMaxDuration(7 * 24 * 60 * 60 * 1000L)
                        .build();
                // Registers the download with the cache manager, which keeps it for at most a
                // week.
                cacheManager.put(mHttpFileSource, fileCache.getAbsolutePath(), 12);
            }
        }

        /**
         * 解码视频帧，并生成GIF图片
         * @param videoPath 视频路径
         * @param filePath 本地视频流路径
         */
        private void decodeVideo(String videoPath, String filePath){
            //最多解码5帧
            if (mDecodeService != null){
                // The decoder delivers frames one by one through the lambda and then a final call
                // with decodeEnd set.
                mFrameIndex = 0;
                mDecodeHandleId = mDecodeService.decodeVideo(filePath, MAX_DECODE_FRAME, (data, width, height, decodeEnd) -> {
                    if (decodeEnd){
                        if (mBitmaps != null && !mBitmaps.isEmpty()){
                            try {
                                // Same key as the GIF lookup in loadVideo, so a later request
                                // finds this GIF.
                                String name = (videoPath.contains("?") ? videoPath.substring(0, videoPath.indexOf("?")) : videoPath) + "image/gif";

                                //保存到本地
                                String gifUnionId = EncryptionUtil.encode(name.getBytes());
                                String cachePath = FileUtil.getCacheMessageDir() + gifUnionId;
                                // The GIF is first written to a ".ing" file so that a half-written
                                // GIF never sits at the path loadVideo reads.
                                String savePath = cachePath + ".ing";
                                File file = new File(savePath);
                                FileOutputStream fos = new FileOutputStream(file);
                                AnimatedGifEncoder encoder = new AnimatedGifEncoder();
                                encoder.start(fos);
                                //单位为毫秒，实际间隔1秒
                                encoder.setDelay(1000);
                                //添加实际帧
                                for (Bitmap bitmap : mBitmaps){
                                    encoder.addFrame(bitmap);
                                }
                                encoder.finish();
                                fos.flush();
                                fos.close();

                                //处理gif文件
                                if (file.length() <= 0){
                                    file.delete();
                                    if (mCallback != null) {
                                        // Inside this lambda "this" is the ThumbExecutor, the same
                                        // object the anonymous listeners pass as
                                        // ThumbExecutor.this.
                                        mCallback.result(false, this);
                                    }
                                }

                                File cacheFile = new File(cachePath);
                                BaseCache.FileCache fileCache = new BaseCache.FileCache();
                                // Moves the finished temporary GIF into the cache path through the
                                // cache layer.
                                BaseCache.FileCache.ByteSourceImpl byteSourceImpl = new BaseCache.FileCache.ByteSourceImpl(cacheFile, file, true);
                                LocalCacheManager cacheManager;
                                cacheManager = new LocalCacheManager.Builder()
                                        .setCache(fileCache)
                                        .setMaxDuration(7 * 24 * 60 * 60 * 1000L)//cache save for a week
                                        .clearFlag(cachePath)
                                        .build();
                                // Any earlier cache task for this path is removed before the new
                                // file is put.
                                cacheManager.removeTask(cachePath);
                                cacheManager.put(byteSourceImpl, cachePath, 11);

                                byteSourceImpl.setStatusListener(new BaseCache.FileCache.ByteSourceImpl.StatusListener() {
                                    @Override
                                    public void onDone() {
                                        // On both outcomes the temporary ".ing" file is deleted.
                                        file.delete();
                                        // Success switches the result to the cached GIF and its
                                        // MIME type.
                                        mFilePath = cacheFile.getAbsolutePath();
                                        mMimeType = "image/gif";
                                        if (mCallback != null) {
                                            mCallback.result(true, ThumbExecutor.this);
                                        }
                                    }

                                    @Override
                                    public void onFail(int errorCode) {
                                        file.delete();
                                        if (mCallback != null) {
                                            mCallback.result(false, ThumbExecutor.this);
                                        }
                                    }
                                });
                            } catch (Exception e){
                                e.printStackTrace();
                                if (mCallback != null) {
                                    mCallback.result(false, this);
                                }
                            }
                        } else if (mCallback != null) {
                            // No decodable frame was received, so there is nothing to encode and
                            // the load fails.
                            mCallback.result(false, this);
                        }
                        //结束，关闭资源
                        mDecodeService.stopDecode(mDecodeHandleId);
                        // Reset after the decoder is stopped so that free does not stop the same
                        // handle again.
                        mDecodeHandleId = -1;
                    } else if (data != null && data.length > 0){
                        // Each frame arrives as image bytes that BitmapFactory decodes; frames it
                        // cannot decode are skipped but still counted.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        //输出帧原始数据
                        if (bitmap != null){
                            if (mBitmaps == null){
                                mBitmaps = new ArrayList<>();
                            }
                            mBitmaps.add(bitmap);
                        }
                        mFrameIndex++;
                    }
                });
            } else {
                // A null service here means no decode can run, so the load fails.
                if (mCallback != null) {
                    mCallback.result(false, this);
                }
            }
        }
    }
}
