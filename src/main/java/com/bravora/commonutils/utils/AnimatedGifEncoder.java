/*
 * Streams GIF bytes to the caller's stream as each call comes in. start writes the header, the
 * first addFrame writes the screen size, palette and loop block, every addFrame then writes one
 * image packed by the nested LZW writer, and finish writes the trailer. mStarted and mFirstFrame
 * carry that call order, so addFrame before start or after finish returns false; the stream is
 * never closed here.
 */
package com.bravora.commonutils.utils;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes an animated GIF (GIF89a, looping) frame by frame: start, setDelay, addFrame for each
 * picture, finish. Every frame is drawn with one fixed 256-colour palette (3 bits red, 3 green,
 * 2 blue), which is enough for thumbnails. The size is that of the first frame; later frames are
 * scaled to it.
 */
public class AnimatedGifEncoder {

    private OutputStream mOut;
    private int mDelayCs;
    private int mWidth;
    private int mHeight;
    private boolean mStarted;
    private boolean mFirstFrame = true;

    public boolean start(OutputStream out) {
        if (out == null) {
            return false;
        }
        mOut = out;
        mStarted = true;
        mFirstFrame = true;
        try {
            out.write("GIF89a".getBytes());
        } catch (IOException e) {
            mStarted = false;
        }
        return mStarted;
    }

    /**
     * Time each frame shows, in ms.
     */
    public void setDelay(int ms) {
        // GIF keeps delays in hundredths of a second, so 250 ms becomes 25 and 5 ms rounds to 1;
        // without a call the delay stays 0.
        mDelayCs = Math.round(ms / 10f);
    }

    public boolean addFrame(Bitmap bitmap) {
        if (!mStarted || bitmap == null) {
            return false;
        }
        try {
            // Only the first frame sets the size and writes the blocks that must appear once,
            // before any image.
            if (mFirstFrame) {
                mWidth = bitmap.getWidth();
                mHeight = bitmap.getHeight();
                writeScreenAndPalette();
                writeLoop();
                mFirstFrame = false;
            } else if (bitmap.getWidth() != mWidth || bitmap.getHeight() != mHeight) {
                bitmap = Bitmap.createScaledBitmap(bitmap, mWidth, mHeight, true);
            }
            int[] argb = new int[mWidth * mHeight];
            bitmap.getPixels(argb, 0, mWidth, 0, 0, mWidth, mHeight);
            byte[] indexed = new byte[argb.length];
            for (int i = 0; i < argb.length; i++) {
                int c = argb[i];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                // Top 3 bits of red go to bits 7-5, top 3 of green to bits 4-2 and top 2 of blue
                // to bits 1-0, matching the palette order; alpha is ignored. White maps to 0xe0 |
                // 0x1c | 0x03 = 255.
                indexed[i] = (byte) ((r & 0xe0) | ((g & 0xe0) >> 3) | (b >> 6));
            }
            writeGraphicControl();
            writeImageDescriptor();
            // A new writer for each frame, so its bit buffer and sub-block start empty for every
            // image.
            new LzwWriter(mOut).write(indexed);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean finish() {
        if (!mStarted) {
            return false;
        }
        // Cleared before writing, so the session ends even when the trailer write fails, and later
        // addFrame calls return false.
        mStarted = false;
        try {
            mOut.write(0x3b);
            mOut.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void writeShort(int value) throws IOException {
        mOut.write(value & 0xff);
        mOut.write((value >> 8) & 0xff);
    }

    private void writeScreenAndPalette() throws IOException {
        writeShort(mWidth);
        writeShort(mHeight);
        // global colour table of 2^(7+1) entries, 8 bits per primary
        mOut.write(0x80 | 0x70 | 0x07);
        mOut.write(0);
        mOut.write(0);
        for (int i = 0; i < 256; i++) {
            int r = i & 0xe0;
            int g = (i << 3) & 0xe0;
            int b = (i << 6) & 0xc0;
            // Bit replication stretches each field back to 8 bits: the red of index 255 is 0xe0,
            // and 0xe0 | 0x1c | 0x03 gives 0xff, so full intensity stays full.
            mOut.write(r | (r >> 3) | (r >> 6));
            mOut.write(g | (g >> 3) | (g >> 6));
            mOut.write(b | (b >> 2) | (b >> 4) | (b >> 6));
        }
    }

    private void writeLoop() throws IOException {
        // Application extension: an 11-byte identifier, then a 3-byte sub-block whose loop count
        // of 0 means repeat forever, then the terminator.
        mOut.write(0x21);
        mOut.write(0xff);
        mOut.write(11);
        mOut.write("NETSCAPE2.0".getBytes());
        mOut.write(3);
        mOut.write(1);
        writeShort(0);
        mOut.write(0);
    }

    private void writeGraphicControl() throws IOException {
        mOut.write(0x21);
        mOut.write(0xf9);
        mOut.write(4);
        // Packed byte 0 means no transparency and no disposal method; then come the delay,
        // transparent index 0 and the block terminator.
        mOut.write(0);
        writeShort(mDelayCs);
        mOut.write(0);
        mOut.write(0);
    }

    private void writeImageDescriptor() throws IOException {
        mOut.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(mWidth);
        writeShort(mHeight);
        mOut.write(0);
    }

    /**
     * GIF's LZW for 8-bit pixels, written as data sub-blocks.
     */
    private static class LzwWriter {
        /**
         * Minimum code size 8 puts the clear code at 256, the end code at 257 and the first free
         * code at 258, with codes starting at 9 bits.
         */
        private static final int MIN_CODE_SIZE = 8;
        private static final int MAX_CODES = 4096;

        private final OutputStream mOut;
        private final byte[] mBlock = new byte[255];
        private int mBlockLen;
        private int mBitBuffer;
        private int mBitCount;

        LzwWriter(OutputStream out) {
            mOut = out;
        }

        void write(byte[] pixels) throws IOException {
            mOut.write(MIN_CODE_SIZE);
            int clear = 1 << MIN_CODE_SIZE;
            int end = clear + 1;
            Map<Integer, Integer> table = new HashMap<>();
            int next = end + 1;
            int codeSize = MIN_CODE_SIZE + 1;
            writeCode(clear, codeSize);
            // An empty frame leaves prefix at -1, so only the clear and end codes are written.
            int prefix = pixels.length > 0 ? pixels[0] & 0xff : -1;
            for (int i = 1; i < pixels.length; i++) {
                int k = pixels[i] & 0xff;
                int key = (prefix << 8) | k;
                Integer code = table.get(key);
                if (code != null) {
                    prefix = code;
                    continue;
                }
                writeCode(prefix, codeSize);
                if (next < MAX_CODES) {
                    table.put(key, next++);
                    // Example: assigning code 512 makes next 513, which is over 512, so codes
                    // widen to 10 bits; they never grow past 12.
                    if (next > (1 << codeSize) && codeSize < 12) {
                        codeSize++;
                    }
                } else {
                    // Once the table is full, a clear code is sent and the table and width reset,
                    // so the decoder rebuilds its table in step.
                    writeCode(clear, codeSize);
                    table.clear();
                    next = end + 1;
                    codeSize = MIN_CODE_SIZE + 1;
                }
                prefix = k;
            }
            if (prefix >= 0) {
                writeCode(prefix, codeSize);
            }
            writeCode(end, codeSize);
            if (mBitCount > 0) {
                addByte(mBitBuffer & 0xff);
            }
            flushBlock();
            mOut.write(0);
        }

        private void writeCode(int code, int size) throws IOException {
            // Codes are packed least significant bit first, as GIF requires, and whole bytes leave
            // the buffer as soon as 8 bits are ready.
            mBitBuffer |= code << mBitCount;
            mBitCount += size;
            while (mBitCount >= 8) {
                addByte(mBitBuffer & 0xff);
                mBitBuffer >>>= 8;
                mBitCount -= 8;
            }
        }

        private void addByte(int b) throws IOException {
            mBlock[mBlockLen++] = (byte) b;
            if (mBlockLen == 255) {
                flushBlock();
            }
        }

        private void flushBlock() throws IOException {
            if (mBlockLen > 0) {
                mOut.write(mBlockLen);
                mOut.write(mBlock, 0, mBlockLen);
                mBlockLen = 0;
            }
        }
    }
}
