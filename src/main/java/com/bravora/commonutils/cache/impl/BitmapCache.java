/*
 * Presents an in-memory bitmap through the Source contract: open compresses it to JPEG at quality
 * 90 into a byte array, and read then streams those bytes to the cache writer. It has no next
 * source, and it passes done and fail on to an optional listener.
 */
package com.bravora.commonutils.cache.impl;

import android.graphics.Bitmap;

import com.bravora.commonutils.cache.Source;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Caches pictures: the bitmap of a BitmapSource is written to its file as JPEG.
 */
public class BitmapCache extends BaseCache.FileCache {

    public static class BitmapSource extends BaseCache.ByteSource {

        public interface StatusListener {
            void onDone();

            void onFail(int code);
        }

        private final File mFile;
        private final Bitmap mBitmap;
        private ByteArrayInputStream mStream;
        /**
         * Byte size of the compressed JPEG; it stays 0 until open has run.
         */
        private int mLength;
        private StatusListener mListener;

        public BitmapSource(File file, Bitmap bitmap) {
            mFile = file;
            mBitmap = bitmap;
        }

        public void setStatusListener(StatusListener listener) {
            mListener = listener;
        }

        @Override
        public File open() {
            // A missing or recycled bitmap cannot be compressed, so open returns null and no
            // stream is made; read then keeps returning -1.
            if (mBitmap == null || mBitmap.isRecycled()) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Compression happens on each open, not in the constructor: a second open compresses
            // again and replaces the stream, so reading starts over from byte 0.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            byte[] data = out.toByteArray();
            mLength = data.length;
            mStream = new ByteArrayInputStream(data);
            return mFile;
        }

        @Override
        public long length() {
            return mLength;
        }

        @Override
        public Integer read(byte[] buffer) {
            // ByteArrayInputStream.read returns -1 at the end, which matches the end marker of
            // Source; a null stream, before open or after close or cancel, also gives -1.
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
            if (mListener != null) mListener.onDone();
        }

        @Override
        public void onFail(int code) {
            if (mListener != null) mListener.onFail(code);
        }

        /**
         * A bitmap is always written in one piece, so added sources are dropped.
         */
        @Override
        public void addSource(Source source) {
        }

        @Override
        public Source nextSource() {
            return null;
        }
    }
}
