/*
 * Copies a source's bytes into the file that the source names, in 2048-byte chunks, and defines
 * byte sources to feed that copy. FileCache.put gets the destination from source.open(), then
 * calls read() until it returns -1 and checks the total against length(). Once open() has given a
 * file, close() runs on every path. A cancel() flag is checked after each chunk is read. Whether
 * the copy appends depends on mOffset, which FileCache only reads; subclasses may set it, even
 * inside open(). ByteSourceImpl reads a local file and passes done/fail events to an optional
 * listener, while the outer BaseCache is a stub that writes nothing.
 */
package com.bravora.commonutils.cache.impl;

import android.util.Log;

import com.bravora.commonutils.cache.Cache;
import com.bravora.commonutils.cache.Source;
import com.bravora.commonutils.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Both put methods return 0, read returns null and cancel does nothing, so no data is ever written
 * through this class itself.
 */
public class BaseCache implements Cache {

    @Override
    public int put(Source source) {
        return 0;
    }

    @Override
    public int put(Source source, boolean append) {
        return 0;
    }

    @Override
    public void cancel() {

    }

    @Override
    public Object read(Object input) {
        return null;
    }

    public static class FileCache implements Cache<byte[], Integer> {

        /**
         * Private and set only by cancel(); nothing in this class clears it, so once set, every
         * later put on this instance stops at its first chunk and returns -1.
         */
        private boolean mCancel;
        /**
         * Count of bytes already in the destination; FileCache never assigns it, so put appends
         * only when a subclass sets it, as HttpFileSource.open() does with the file length.
         */
        protected int mOffset = 0;

        @Override
        public int put(Source source) {
            // Resume is allowed here, so the copy appends whenever mOffset is positive.
            return put(source, false);
        }

        /**
         * Returns 0 on success, -1 on error or when nothing was written,
         * -2 when cancelled, -3 when the written size differs from the source length (a negative
         * length, not known, is not checked).
         */
        @Override
        public int put(Source source, boolean noResume) {
            if (source == null) return -1;
            // open() runs before the append decision below, so a source that sets mOffset inside
            // open() decides whether this copy appends.
            File file = source.open();

            if (file == null) return -1;

            int byteSize = 2048;
            byte[] buffer = new byte[byteSize];

            int result = -1;
            int status = 0;
            OutputStream stream = null;
            try {
                // Example: mOffset 1000 with noResume false appends after the existing 1000 bytes;
                // noResume true or mOffset 0 truncates the file first.
                boolean append = !noResume && mOffset > 0;
                stream = new FileOutputStream(file, append);

                int len;
                int length = 0;
                do {
                    len = (int) source.read(buffer);

                    if (len != -1) {
                        // Cancel is seen only after a chunk has been read, and that chunk is
                        // dropped; if it was the first chunk, length is still 0, so put returns -1
                        // rather than -2.
                        if (mCancel) {
                            Log.d("BaseCache", "cancel cache");
                            status = -2;
                            break;
                        }
                        length += len;
                        stream.write(buffer, 0, len);
                    }
                } while (len != -1); //最后一次，读取到-1

                if (length != 0) {
                    // Example: 4096 bytes written against a length() of 5000 gives -3; a length()
                    // of -1 skips the check and returns status, 0 or -2.
                    result = source.length() >= 0 && source.length() != length ? -3 : status;
                }

            } catch (FileNotFoundException e) {
                result = -1;
            } catch (IOException e) {
                result = -1;
            } catch (Exception e) {
                result = -1;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }

                // Runs on failure too; a second put with the same ByteSourceImpl gets a null file
                // from open() and returns -1, because close() drops its destination.
                source.close();
            }
            return result;
        }

        @Override
        public void cancel() {
            // Only sets the flag that put checks after each chunk it reads.
            mCancel = true;
        }

        @Override
        public Integer read(byte[] buffer) {
            return null;
        }

        /**
         * Source that reads a local file into the destination given at construction; its length is
         * the whole source file size, taken from the file channel.
         */
        public static class ByteSourceImpl extends ByteSource {

            private File mDestFile;
            private FileInputStream mStream;
            private StatusListener mListener;

            public interface StatusListener {
                void onDone();

                void onFail(int code);
            }

            /**
             * When sourceFile is missing or cannot be opened, mStream stays null, length() is 0
             * and read() returns -1 (end). With isAdd an existing destination is deleted, so the
             * copy starts from an empty file.
             */
            public ByteSourceImpl(File destFile, File sourceFile, boolean isAdd) {
                mDestFile = destFile;

                if (sourceFile != null && sourceFile.exists()) {
                    try {
                        mStream = new FileInputStream(sourceFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        mStream = null;
                    }
                }

                if (isAdd && destFile.exists()) {
                    destFile.delete();
                }
                FileUtil.createFile(destFile.getAbsolutePath());
            }

            @Override
            public File open() {
                return mDestFile;
            }

            @Override
            public long length() {
                if (mStream != null) {
                    try {
                        // Size of the whole file, not the bytes left, so FileCache's -3 check
                        // expects the full file to be copied.
                        return mStream.getChannel().size();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return 0;
            }

            @Override
            public Integer read(byte[] buffer) {
                if (mStream != null) {
                    try {
                        // Returns the count read, or -1 at end of file, which ends FileCache's
                        // loop; an IOException is logged and also gives -1, after which the size
                        // check may report -3.
                        return mStream.read(buffer);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return -1;
            }

            @Override
            public void onDone() {
                if (mListener != null) mListener.onDone();
            }

            @Override
            public void onFail(int code) {
                if (mListener != null) mListener.onFail(code);
            }

            @Override
            public void close() {
                if (mStream != null) {
                    try {
                        mStream.close();
                        mStream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                mDestFile = null;
            }
            /**
             * Same steps as close(): the stream is closed and the destination dropped, so open()
             * afterwards returns null.
             */
            @Override
            public void cancel() {
                if (mStream != null) {
                    try {
                        mStream.close();
                        mStream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                mDestFile = null;
            }

            /**
             * There is no queue: nextSource() always returns null, so this source is never
             * chained.
             */
            @Override
            public void addSource(Source source) {

            }

            @Override
            public Source nextSource() {
                return null;
            }

            /**
             * Without a listener, onDone and onFail do nothing.
             */
            public void setStatusListener(StatusListener listener) {
                mListener = listener;
            }
        }
    }

    /**
     * Base for sources that fill byte[] buffers and report Integer read counts.
     */
    public abstract static class ByteSource implements Source<byte[], Integer> {
    }
}
