/*
 * Turns the URL list that TSSource holds into segments, once parseDuration(url) succeeds. The
 * first entry becomes this source's own URL and duration, and each later entry becomes a queued
 * HttpFileSource. As each segment finishes, nextSource() merges it into this source's file and
 * reports progress and completion to mEventListener.
 */
package com.bravora.commonutils.cache.impl;

import android.text.TextUtils;
import android.util.Log;

import com.bravora.commonutils.cache.LocalCacheManager;
import com.bravora.commonutils.cache.Source;
import com.bravora.commonutils.utils.FileUtil;

import java.io.File;

public class TSSourceV2 extends TSSource {
    /**
     * Segment last handed out; starts as this and is separate from HttpFileSource's private field
     * of the same name, which cancel() uses.
     */
    private HttpFileCache.HttpFileSource mCurrentSource;

    public TSSourceV2(HttpFileCache httpCache, File file, String url, int timoutMs) {
        super(httpCache, file, url, timoutMs);

        // Anything TSSource queued is discarded; with no entries or a failed parse, mUrl stays
        // empty and open() makes no connection.
        mSourceQueue.clear();
        mTargetDuration = 0;
        mUrl = "";
        if (mUrlList.size() > 0 && parseDuration(url)) {
            for (int index = 0; index < mUrlList.size(); ++index) {
                String tempUrl = mUrlList.get(index);

                if (TextUtils.isEmpty(mUrl)) {
                    mUrl = tempUrl;
                    mDuration = mDurationList.get(0).floatValue();
                } else {
                    // Each later segment gets its own cache file, which nextSource() later merges
                    // into mFile.
                    final File reallyDest = LocalCacheManager.getCacheFile("ts.downloading", 12, tempUrl);

                    HttpFileCache.HttpFileSource source = new HttpFileCache.HttpFileSource(httpCache, reallyDest, tempUrl, mDurationList.get(index).floatValue(), null, true);
                    addSource(source);
                }
            }
        }

        mCurrentSource = this;
    }

    @Override
    public File open() {
        super.open();
        // A failure to open is reported with code 0; FileCache then writes nothing and returns -1.
        if (mInputStream == null) {
            mEventListener.onFail(0);
        }
        return mFile;
    }

    @Override
    public void onFail(int code) {
        super.onFail(code);
        mEventListener.onFail(code);
    }

    @Override
    public Source nextSource() {
        if (mCurrentSource instanceof HttpFileCache.HttpFileSource) {
            if (mCurrentSource == this) {
                // Example: a.ts.downloading becomes a.ts; the first segment is copied there and
                // mFile is switched to the copy, so later segments merge into it.
                String name = mFile.getAbsolutePath().replace(".downloading", "");

                FileUtil.copyFile(mFile.getAbsolutePath(), name, true);
                mFile = new File(name);
            } else {
                // Missing or empty segment files are only logged, not merged.
                if (mCurrentSource.mFile.exists() && mCurrentSource.mFile.length() > 0) {
                    FileUtil.mergeFile(mFile, mCurrentSource.mFile);
                } else {
                    Log.d("TSSourceV2", "file size: " + mCurrentSource.mFile.length());
                }
            }
        }
        if (mEventListener != null) mEventListener.onNextSource(mCurrentSource);
        if (mSourceQueue != null) {
            mCurrentSource = (HttpFileCache.HttpFileSource) mSourceQueue.poll();
        }

        // Null at the end of the queue fires onDone and ends HttpFileCache.put's loop.
        if (mCurrentSource == null) {
            if (mEventListener != null) mEventListener.onDone();
        }
        return mCurrentSource;
    }
}
