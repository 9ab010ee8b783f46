/*
 * Background QR decoder for a still bitmap: after setBitmap and start, run tries the image at 13
 * rotations, 0 to 90 degrees and then -15 to -90 in 15-degree steps, and stops at the first hit.
 * Each try reads the rotated image's pixels, converts them to gray and decodes with QRCodeReader;
 * if that fails, it binarizes the same buffer in place and decodes again. The source bitmap is
 * recycled at the end, and the result, or null, goes to the listener on this thread unless
 * interrupt was called.
 */
package com.bradelor.moduleperson.zxing.android;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * 静态图片处理
 * <p>
 * 对像素进行切割、旋转、灰度、二值化等操作。
 */

public class StaticPictureScanner extends Thread {

    private static final String TAG = "StaticPictureScanner";

    private Bitmap mSrcBitmap;
    private OnResultCallbackListener mCallbackListener;

    private QRCodeReader mReader;
    /**
     * Hints set in the constructor, UTF-8 text and TRY_HARDER, passed to every decode call.
     */
    private Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    /**
     * Source dimensions taken in initPixels, so every rotation is built from the full source.
     */
    private int mSrcWidth, mSrcHeight;
    /**
     * Set only by interrupt; the scanning thread reads it between attempts and before the
     * callback.
     */
    private boolean isStop;

    public StaticPictureScanner() {
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, true);
        mReader = new QRCodeReader();
    }

    public void setCallbackListener(OnResultCallbackListener callbackListener) {
        mCallbackListener = callbackListener;
    }

    /**
     * 外部调用需要先设置bitmap，再去执行start方法。
     *
     * @param srcBitmap 源图片
     */
    public void setBitmap(Bitmap srcBitmap) {
        mSrcBitmap = srcBitmap;
    }

    @Override
    public synchronized void start() {
        // Without a bitmap the thread never starts, so no callback arrives at all.
        if (mSrcBitmap != null) {
            super.start();
        }
    }

    @Override
    public void run() {
        // super.run() does nothing here, because this Thread was built without a Runnable.
        super.run();
        initPixels();
        Result result = scan(1, 1);
        // The source is recycled whether or not a code was found, so the caller must not draw it
        // afterwards.
        releaseBitmap(mSrcBitmap, true);
        if (isStop) {
            Log.d(TAG, "run: stop !");
        } else {
            if (mCallbackListener != null) {
                // Runs on the scanner thread, not the UI thread; result is null when every
                // rotation failed.
                mCallbackListener.onResultCallback(result);
            }
        }
    }

    @Override
    public void interrupt() {
        super.interrupt();
        // Only isStop ends the work; the loops check it between decode attempts, so the current
        // attempt still finishes.
        isStop = true;
    }

    private void initPixels() {
        mSrcWidth = mSrcBitmap.getWidth();
        mSrcHeight = mSrcBitmap.getHeight();
    }

    /**
     * 图片切割扫描
     *
     * @param widthSplit  横向切割次数
     * @param heightSplit 纵向切割次数
     * @return 二维码信息封装对象
     */
    private Result scan(int widthSplit, int heightSplit) {
        Log.d(TAG, "scan() called with: widthSplit = [" + widthSplit + "], heightSplit = [" + heightSplit + "]");
        Result result = null;
        // Tries 0, 15, ... 90 (seven angles), then -15 to -90 (six more); a non-null result or a
        // stop returns at once.
        for (int degree = 0; degree <= 90; degree += 15) {
            result = handleRotateScan(degree, widthSplit, heightSplit);
            if (isStop || result != null) {
                return result;
            }
        }
        for (int degree = -15; degree >= -90; degree -= 15) {
            result = handleRotateScan(degree, widthSplit, heightSplit);
            if (isStop || result != null) {
                return result;
            }
        }
        // Null here, because any hit has already returned early.
        return result;
    }

    private Result handleRotateScan(int degree, int widthSplit, int heightSplit) {
        Log.d(TAG, "handleRotateScan: degree = " + degree);
        Result result = null;
        Bitmap rotateBitmap = getRotateBitmap(degree);
        if (rotateBitmap != null) {
            result = scanBitmap(rotateBitmap, widthSplit, heightSplit);
            // Rotated copies are recycled right after their scan; the degree-0 pass scans the
            // source itself, which is kept.
            releaseBitmap(rotateBitmap, false);
        }
        return result;
    }

    private Bitmap getRotateBitmap(int degree) {
        Bitmap rotateBitmap;
        if (degree == 0) {
            rotateBitmap = mSrcBitmap;
        } else {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree);
            // With filter on, the rotation is smoothed, and the returned bitmap is the bounding
            // box of the rotated image, so a 90-degree turn swaps width and height.
            rotateBitmap = Bitmap.createBitmap(mSrcBitmap, 0, 0, mSrcWidth, mSrcHeight, matrix, true);
        }
        return rotateBitmap;
    }

    private void releaseBitmap(Bitmap bitmap, boolean forceRelease) {
        // forceRelease recycles anything; otherwise a bitmap equal to mSrcBitmap is kept, which
        // spares the source after the degree-0 pass.
        if (forceRelease || !bitmap.equals(mSrcBitmap)) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    private Result scanBitmap(Bitmap bitmap, int widthSplit, int heightSplit) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Log.d(TAG, "scanBitmap: width = " + bitmapWidth + ", height = " + bitmapHeight);
        // One int per pixel; a 1000x800 image gives 800000 ARGB values.
        int[] bitmapPixels = new int[bitmapWidth * bitmapHeight];
        // Offset 0 and a stride equal to the width pack the rows back to back.
        bitmap.getPixels(bitmapPixels /*offset */, 0,
                bitmapWidth /* stride */, 0, 0, bitmapWidth, bitmapHeight);
        return scanSplitBitmap(bitmapPixels, bitmapWidth, widthSplit, bitmapHeight, heightSplit);
    }

    private Result scanSplitBitmap(int[] bitmapPixels, int bitmapWidth, int widthSplit, int bitmapHeight, int heightSplit) {
        Result result = null;
        // Tile size by integer division; with one split in each direction the tile is the whole
        // image.
        int pixelsWidth = bitmapWidth / widthSplit;
        int pixelsHeight = bitmapHeight / heightSplit;
        // One tile buffer serves every tile: the gray pass writes it and the binary pass then
        // rewrites it in place.
        int[] splitPixels = new int[pixelsWidth * pixelsHeight];
        for (int i = 0; i < heightSplit; i++) {
            for (int j = 0; j < widthSplit; j++) {
                int times = i * widthSplit + j;
                Log.d(TAG, "scanSplitBitmap: times = " + times);
                // With one split in each direction, i and j are both 0 and the tile starts at
                // pixel 0.
                int pixelsStartPosition = i * widthSplit * pixelsWidth * pixelsHeight + j * pixelsWidth;
                result = decodeGray(bitmapPixels, bitmapWidth, pixelsStartPosition, splitPixels, pixelsWidth, pixelsHeight);
                // The binary pass runs only after a failed gray decode and needs the gray values
                // still in splitPixels, so it must follow decodeGray.
                if (result == null) {
                    result = decodeBinary(splitPixels, pixelsWidth, pixelsHeight);
                }
                if (isStop || result != null) {
                    break;
                }
            }
        }
        return result;
    }

    private Result decodeGray(int[] bitmapPixels, int bitmapWidth, int pixelsStartPosition,
                              int[] splitPixels, int pixelsWidth, int pixelsHeight) {
        convertRGB2Gray(bitmapPixels, bitmapWidth, pixelsStartPosition, pixelsWidth, splitPixels);
        Result result = decodePixels(pixelsWidth, pixelsHeight, splitPixels);
        Log.d(TAG, "decodeGray: " + (result == null ? "failed ~" : "ok!!!"));
        return result;
    }

    private Result decodeBinary(int[] splitPixels, int pixelsWidth, int pixelsHeight) {
        convertGray2Binary(splitPixels);
        Result result = decodePixels(pixelsWidth, pixelsHeight, splitPixels);
        Log.d(TAG, "decodeBinary: " + (result == null ? "failed ~" : "ok!!!"));
        return result;
    }

    private Result decodePixels(int pixelsWidth, int pixelsHeight, int[] splitPixels) {
        RGBLuminanceSource source = new RGBLuminanceSource(pixelsWidth, pixelsHeight, splitPixels);
        // HybridBinarizer thresholds the luminance itself, whether the buffer holds gray or
        // already binary pixels.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        Result result = null;
        try {
            // The three ZXing failure exceptions are printed and turned into null, so a failed try
            // just moves on.
            result = mReader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 对bitmap进行灰度处理。
     *
     * @param src       原像素
     * @param srcW      原像素宽度
     * @param startPos  原像素截取起始位置
     * @param pixels    结果数据集合
     * @param srcSplitW 截取原像素宽度
     */
    private static void convertRGB2Gray(int[] src, int srcW, int startPos, int srcSplitW, int[] pixels) {
        int channel;
        for (int i = 0; i < pixels.length; i++) {
            // Weights the red, green and blue bytes and writes the value into all three channels
            // with full alpha; for c = 0xFF0000FF, the blue byte 255 times 0.114 gives 29, stored
            // as 0xFF1D1D1D.
            int c = src[startPos];
            // 遍历像素点的三个通道，按照一定的比例，去计算一个值，作为灰度像素。
            channel = (int) (((c >> 16) & 0xff) * 0.229 + ((c >> 8) & 0xff) * 0.587 + (c & 0xff) * 0.114);
            pixels[i] = 0xff000000 /* alpha 通道 */ + (channel << 16 /* red */) + (channel << 8 /* green */) + channel /* blue */;
            // After each tile row of srcSplitW pixels, startPos jumps by srcW - srcSplitW to the
            // next source row; with a single tile the jump is zero and the read is contiguous.
            startPos++;
            if (startPos % srcSplitW == 0) {
                // 换行。srcSplitW 为截取的目标宽度。
                startPos = startPos + srcW - srcSplitW;
            }
        }
    }

    /**
     * Same threshold as the in-place version below, but it writes into a separate output array.
     */
    private static void convertGray2Binary(int[] pixels, int[] resultPixels) {
        for (int i = 0; i < pixels.length; i++) {
            // >> 24 为 A，>> 16为 R，>> 8为 G，&为 B。
            // 将每个像素的每个通道（这里选择通道 B）的亮度值取出来，并且作比较，当小于一定的值的时候认为是黑色。

            // 0-255
            int compY = pixels[i] & 0xFF;
            if (compY < 96) {// 0x60
                resultPixels[i] = 0xFF000000;
            } else {
                resultPixels[i] = 0xFFFFFFFF;
            }
        }
    }

    /**
     * 对bitmap进行二值化处理。
     *
     * @param pixels 原像素
     */
    private static void convertGray2Binary(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            // >> 24 为 A，>> 16为 R，>> 8为 G，&为 B。
            // 将每个像素的每个通道（这里选择通道 B）的亮度值取出来，并且作比较，当小于一定的值的时候认为是黑色。

            // 0-255
            int compY = pixels[i] & 0xFF;
            // Only the blue byte is read, which in gray input equals the other channels; 95
            // becomes black and 96 or more white, so 0xFF606060 becomes 0xFFFFFFFF.
            if (compY < 96) {// 0x60
                pixels[i] = 0xFF000000;
            } else {
                pixels[i] = 0xFFFFFFFF;
            }
        }
    }

    /**
     * run calls only onResultCallback and passes null when no code was found.
     */
    public interface OnResultCallbackListener {

        void onPreviewCallback(Bitmap first, Bitmap second);
    
        void onResultCallback(Result result);

    }
}
