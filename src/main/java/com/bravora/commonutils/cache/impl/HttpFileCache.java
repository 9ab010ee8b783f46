/*
 * Downloads one or more HTTP resources into local files, each through FileCache's chunked copy.
 * put takes the first HttpFileSource it is given as the header and copies it. It then asks that
 * header for the next queued source, until the queue is empty or a copy fails. Each
 * HttpFileSource.open() records the destination's current size in the cache's mOffset, so
 * FileCache appends to a partly filled file. open() then opens either a pre-downloaded local file
 * or a GET connection. A size mismatch triggers one full re-download that truncates the file, and
 * cancel() on a source sets the cache's flag and cancels the queued sources.
 */
package com.bravora.commonutils.cache.impl;

import android.text.TextUtils;
import android.util.Log;

import com.bravora.commonutils.cache.Source;
import com.bravora.commonutils.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class HttpFileCache extends BaseCache.FileCache {
    /**
     * Set by the first put that gets an HttpFileSource and never cleared here, so later puts still
     * take their next sources from this first source's queue.
     */
    protected HttpFileSource mHeaderSource;

    public interface HttpStatusListener {
        void onDone();

        void onFail(int code);
    }

    /**
     * Source for one URL whose content is written to mFile; it can also hold a queue of further
     * sources that it hands out through nextSource().
     */
    public static class HttpFileSource extends BaseCache.ByteSource {
        protected File mFile;
        protected String mUrl;
        protected float mDuration;
        protected long mContentLength = 0;
        protected InputStream mInputStream;
        protected Queue<Source> mSourceQueue;

        /**
         * Guards the closing of mInputStream in close().
         */
        private Object mLock;
        private HttpFileCache mCache;
        /**
         * Starts as this; nextSource() replaces it with the polled source, and cancel() cancels
         * that source.
         */
        private Source mCurrentSource;
        private HttpStatusListener mStatusListener;

        /**
         * When set, open() reads this file instead of the URL.
         */
        protected File mPreDownloadFile;

        /**
         * With isAdd the destination is passed to FileUtil.createFile even if it exists; otherwise
         * only a missing file is created. The queue starts empty.
         */
        public HttpFileSource(HttpFileCache httpCache, File file, String url, float duration, Map<String, String> headers, boolean isAdd) {
            if (isAdd) {
                FileUtil.createFile(file.getAbsolutePath());
            } else {
                if (!file.exists()) {
                    FileUtil.createFile(file.getAbsolutePath());
                }
            }

            mFile = file;
            mUrl = url;
            mDuration = duration;
            mCache = httpCache;
            mLock = new Object();
            mCurrentSource = this;
            mSourceQueue = new LinkedList<>();
        }

        @Override
        public File open() {
            // Recorded before anything is opened: a destination already holding 1000 bytes gives
            // mOffset 1000, and FileCache.put without noResume then appends to it.
            mCache.mOffset = (int) mFile.length();

            // A pre-downloaded file takes precedence, is reopened on every open(), and its size
            // becomes the expected length.
            if (mPreDownloadFile != null) {
                try {
                    mInputStream = new FileInputStream(mPreDownloadFile);
                    mContentLength = (int) mPreDownloadFile.length();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (mInputStream == null && !TextUtils.isEmpty(mUrl)) {
                try {
                    // A connection is made only when no stream is open and the URL is non-empty;
                    // close() nulls the stream, so each put connects again and reads from the
                    // start.
                    URL url = new URL(mUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Only the connect timeout is set; reading uses the connection's default.
                    connection.setConnectTimeout(30 * 1000);
                    connection.setRequestMethod("GET");
                    int responseCode = connection.getResponseCode();
                    // Any other response leaves mInputStream null and mContentLength unchanged.
                    // getContentLength() gives -1 when the server sends no length, and FileCache
                    // then skips its size check.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        mInputStream = connection.getInputStream();
                        mContentLength = connection.getContentLength();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returned even when nothing was opened; FileCache then reads -1 at once, writes
            // nothing and returns -1.
            return mFile;
        }

        @Override
        public long length() {
            // -1 when the server sent no length, and 0 before the first successful open.
            return mContentLength;
        }

        @Override
        public Integer read(byte[] buffer) {
            try {
                // -1 ends FileCache's copy: no stream (the connection failed) or an IOException.
                if (mInputStream == null) return -1;
                return mInputStream.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return -1;
        }

        @Override
        public void cancel() {
            // Sets the shared cache's flag, so the copy in progress and every later put on that
            // cache stop.
            mCache.cancel();
            // The current source is cancelled only when it is a queued one, not this source
            // itself.
            if (mCurrentSource != null && mCurrentSource != this) {
                mCurrentSource.cancel();
                mCurrentSource = null;
            }

            // Queued sources are cancelled and dropped, so nextSource() then returns null and
            // HttpFileCache.put's loop ends.
            if (mSourceQueue != null && mSourceQueue.size() > 0) {
                for (Source source : mSourceQueue) {
                    if (source != null) {
                        source.cancel();
                    }
                }

                mSourceQueue.clear();
            }
        }

        @Override
        public void onDone() {
            if (mStatusListener != null) mStatusListener.onDone();
        }

        @Override
        public void onFail(int code) {
            if (mStatusListener != null) mStatusListener.onFail(code);
        }

        @Override
        public void addSource(Source source) {
            if (mSourceQueue == null) {
                mSourceQueue = new LinkedList<>();
            }

            // Sources are handed out first in, first out, in the order they were added.
            mSourceQueue.offer(source);
        }

        @Override
        public Source nextSource() {
            if (mSourceQueue != null) {
                // An empty queue gives null, which ends the put loop.
                mCurrentSource = mSourceQueue.poll();
            }

            return mSourceQueue == null ? null : mCurrentSource;
        }

        @Override
        public void close() {
            // The stream is closed and nulled, so the next open() starts a new connection or
            // reopens the pre-download file.
            synchronized (mLock) {
                if (mInputStream != null) {
                    try {
                        mInputStream.close();
                        mInputStream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private void notifyThread() {
            synchronized (mLock) {
                mLock.notifyAll();
            }
        }

        public File getFile() {
            return mFile;
        }

        public void setPreDownloadFile(File file) {
            this.mPreDownloadFile = file;
        }

        public String getUrl() {
            return mUrl;
        }

        public float getDuration() {
            return mDuration;
        }

        public void setStatusListener(HttpStatusListener l) {
            this.mStatusListener = l;
        }
    }

    @Override
    public int put(Source source) {
        // Sources of any other type are not copied and give 0.
        if (source instanceof HttpFileSource) {
            HttpFileSource httpSource = (HttpFileSource) source;
            if (mHeaderSource == null) {
                mHeaderSource = httpSource;
            }

            int code = 0;
            while (httpSource != null) {
                // Resume is allowed: this appends when the destination already has bytes.
                code = super.put(httpSource);

                // size mismatch: download again from the start
                if (code == -3) {
                    // Example: expected 5000 bytes but 4096 written gives -3; the retry truncates
                    // and copies again, and a second -3 stops the loop.
                    code = super.put(httpSource, true);
                }

                // -1, -2 or a repeated -3 stops the chain, and that code is returned as it is.
                if (code != 0) {
                    Log.d("HttpFileCache", "download fail");
                    break;
                }
                // The next source comes from the header, not from the source just copied; null
                // ends the loop with code 0.
                httpSource = (HttpFileSource) mHeaderSource.nextSource();
            }
            return code;
        }
        return 0;
    }
}
