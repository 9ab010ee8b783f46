/*
 * Presents a string through the Source contract: the constructor encodes it to UTF-8 once, and
 * each open wraps those bytes in a fresh stream that read empties into the cache writer. It has no
 * next source and ignores done and fail reports.
 */
package com.bravora.commonutils.cache.impl;

import com.bravora.commonutils.cache.Source;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Caches texts: the text of a StringSource is written to its file as UTF-8.
 */
public class StringCache extends BaseCache.FileCache {

    public static class StringSource extends BaseCache.ByteSource {

        private final File mFile;
        private final byte[] mData;
        private ByteArrayInputStream mStream;

        /**
         * @param overwrite a file already at the place is deleted first
         */
        public StringSource(File file, String text, boolean overwrite) {
            mFile = file;
            // Encoded up front so that length is right even before open; a null text throws here.
            mData = text.getBytes(StandardCharsets.UTF_8);
            // The delete happens in the constructor, not in open, so an existing file is gone as
            // soon as the source is built, even if nothing is ever written.
            if (overwrite && file.exists()) {
                file.delete();
            }
        }

        @Override
        public File open() {
            // A new stream on each open restarts reading from the first byte.
            mStream = new ByteArrayInputStream(mData);
            return mFile;
        }

        @Override
        public long length() {
            return mData.length;
        }

        @Override
        public Integer read(byte[] buffer) {
            return mStream == null ? -1 : mStream.read(buffer, 0, buffer.length);
        }

        @Override
        public void close() {
            mStream = null;
        }

        @Override
        public void cancel() {
            mStream = null;
        }

        @Override
        public void onDone() {
        }

        @Override
        public void onFail(int code) {
        }

        @Override
        public void addSource(Source source) {
        }

        @Override
        public Source nextSource() {
            return null;
        }
    }
}
