/*
 * Static helpers that scale, rotate, blur, round, crop, decode, save and publish bitmaps. They
 * also cut up and recombine frames whose top half is kept whole and whose bottom half is split
 * into overlapping left and right parts. The triple-camera entry points load a file through the
 * heap-checked loadBitmap(String), cut it with the private getLeftBitmap/getRightBitmap or the
 * thumbnail builders, write JPEGs with saveBitmapToFile, and then hand the saved files to
 * updateImageOrVideoToDCIM. rotateBitmap, roundBitmap and crop4To3Bitmap recycle their input
 * whenever they return a different bitmap, so callers must use only the returned one. The two
 * splicing methods rewrite raw pixel bytes and assume 4 bytes per pixel.
 */
package com.bravora.commonutils.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;

import com.bravora.commonutils.helper.CommonConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class BitmapUtil {

    /**
     * These values match the state codes taken by handleTripleCameraBitmap and
     * handleTripleCameraRecordThumb: 0 for all parts, 1 for the top half, 2 for the left part and
     * 3 for the right part.
     */
    public static final int DISPLAY_ALL = 0;
    public static final int DISPLAY_LEFT = 2;
    public static final int DISPLAY_RIGHT = 3;
    public static final int DISPLAY_TOP = 1;

    /**
     * 按照给定的宽高缩放图片
     */
    public static Bitmap zoomImg(Bitmap srcImg, int destWdith, int destHeight)
    {
        // 获取这个图片的宽和高
        int width = srcImg.getWidth();
        int height = srcImg.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();

        // Each axis is scaled on its own, so the aspect ratio is not kept; for example, 200x100
        // into 100x100 gives sx 0.5 and sy 1.0.
        float sx = (float) destWdith / width;
        float sy = (float) destHeight / height;
        // 缩放图片动作
        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(srcImg, 0, 0, width, height, matrix, true);
    }

    /**
     * The drawable must report a positive intrinsic width and height, because createBitmap rejects
     * sizes that are zero or negative.
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without these bounds the drawable would draw into its default empty rectangle and the
        // bitmap would stay transparent.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * bitmap图片旋转角度
     */
    public static Bitmap rotateBitmap(Bitmap source, float rotation) {
        if (source == null || source.isRecycled()) {
            return source;
        }

        int width = source.getWidth();
        int height = source.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        // createBitmap may hand back the same instance, for example for a rotation of 0 over the
        // full area, so the source is recycled only when a new bitmap was made. With filter set to
        // false, no smoothing is applied.
        Bitmap target = Bitmap.createBitmap(source, 0, 0, width, height, matrix, false);
        if (target.equals(source)) {
            return target;
        }
        source.recycle();
        return target;
    }

    /**
     * bitmap图片旋转角度
     */
    public static BitmapDrawable rotateBitmap(BitmapDrawable src, float rotation) {
        if (src == null) {
            return null;
        }
        Bitmap bitmap = rotateBitmap(src.getBitmap(), rotation);
        // The input drawable's bitmap may already be recycled by the call above, so only the
        // returned drawable is usable.
        return new BitmapDrawable(null, bitmap);
    }

    /**
     * This uses the RenderScript blur intrinsic with a U8_4 element, so the input should hold
     * 4-byte pixels. The radius must lie in the intrinsic's accepted range, above 0 and up to 25.
     * A RenderScript context is created and destroyed on each call, and the source bitmap is not
     * recycled.
     */
    public static Bitmap blurBitmap(Context context, Bitmap sentBitmap, float radius) {
        if (sentBitmap == null || sentBitmap.isRecycled()) {
            return sentBitmap;
        }

        Bitmap output;
        output = Bitmap.createBitmap(sentBitmap.getWidth(), sentBitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, sentBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, output);
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(output);
        rs.destroy();
        return output;
    }

    /**
     * Returns null when the context is null or the resource cannot be decoded as a bitmap.
     */
    public static Bitmap roundBitmap(Context context, int id, float roundPx) {
        if (context == null) {
            return null;
        }
        Resources resources = context.getResources();
        Bitmap src = BitmapFactory.decodeResource(resources, id);
        if (src == null) {
            return null;
        }
        return roundBitmap(src, roundPx);
    }

    public static Bitmap roundBitmap(Bitmap src, float roundPx) {
        if (src.isRecycled()) {
            return src;
        }
        Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        final RectF rectF = new RectF(rect);
        // The rounded rectangle is drawn first as an opaque mask. SRC_IN then keeps the source
        // pixels only where that mask is opaque, so the mask must be drawn before the xfermode is
        // set.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, rect, rect, paint);
        // The source is always recycled here, and src must not be null.
        src.recycle();
        return output;
    }

    /**
     * 将Bitmap居中裁剪成4:3的
     */
    public static Bitmap crop4To3Bitmap(Bitmap srcBmp) {
        if (srcBmp.isRecycled()) {
            return srcBmp;
        }
        int srcWidth = srcBmp.getWidth();
        int srcHeight = srcBmp.getHeight();
        // An image whose width-to-height ratio equals 4:3 exactly in float arithmetic is returned
        // untouched.
        if ((srcWidth * 1.0f / srcHeight) == (4.0f / 3.0f)) {
            return srcBmp;
        }
        // Worked example: 1920x1080 gives cropWidth 1440 and offset 240, so columns 240 to 1679
        // are kept. An image narrower than 4:3, such as 1000x1000, gives a negative offset of
        // -166, and the method returns null without recycling the source.
        int cropWidth = (int) (srcHeight * (4.0f / 3.0f));
        float offset = (srcWidth - cropWidth) / 2.0f;
        int x = (int) offset;
        int y = 0;
        if (x < 0 || y < 0) {
            return null;
        }
        Bitmap cropBmp = Bitmap.createBitmap(srcBmp, x, y, cropWidth, srcHeight);
        if (!srcBmp.equals(cropBmp)) {
            srcBmp.recycle();
        }
        return cropBmp;
    }

    public static Bitmap loadBitmap(String path, int size) {
        // A maxValue of 0 turns off the width check, so only the sample size decides.
        return loadBitmap(path, size, 0);
    }

    public static Bitmap loadBitmap(String path, int size, int maxValue) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first pass reads only the dimensions. An outWidth of 0 after it means the file could
        // not be decoded.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        if (opt.outWidth == 0) {
            return null;
        }
        // An image no wider than maxValue is decoded at full size. Otherwise a positive size
        // becomes inSampleSize, which the decoder rounds down to a power of two, so 4 turns a
        // 4000-pixel-wide image into about 1000 pixels. A size of 0 or less leaves the default,
        // which is full size.
        if (maxValue > 0 && opt.outWidth <= maxValue) {
            opt.inSampleSize = 1;
        } else if (size > 0) {
            opt.inSampleSize = size;
        }
        opt.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opt);
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String fileItem) {
        // Saves at the highest JPEG quality, 100.
        return saveBitmapToFile(bitmap, fileItem, 100);
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String fileItem, int quality) {
        if (bitmap == null || bitmap.isRecycled() || TextUtils.isEmpty(fileItem)) {
            return false;
        }

        try {
            FileOutputStream fout = new FileOutputStream(fileItem);
            // The output is always JPEG, whatever the file's extension. The method returns true
            // whenever no exception is thrown.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fout);
            fout.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 处理三目相机的图片（上，左，右）
     *
     * @param context
     * @param sourceFile
     * @param state      0:三目，1:上，2:左，3:右
     * @param deviceId
     */
    public static String handleTripleCameraBitmap(Context context, String sourceFile, int state, String deviceId) {
        if (TextUtils.isEmpty(sourceFile)) {
            return null;
        }
        if (!(new File(sourceFile)).exists()) {
            return null;
        }

        // This overload refuses to decode when the Java heap looks too small, and returns null in
        // that case.
        Bitmap bitmap = loadBitmap(sourceFile);
        if (bitmap == null) {
            return null;
        }

        String retPath = null;

        // File names combine the device id, a part number (1 for top, 2 for left, 3 for right) and
        // the current time.
        String newFileTop = FileUtil.getDownloadImage(deviceId + "-1_" + System.currentTimeMillis() + ".jpeg");
        // State 0 saves all three parts and then returns the composite thumbnail path. States 1, 2
        // and 3 save and return just their part. Any other value skips the parts and saves only
        // the thumbnail.
        if (state == 0 || state == 1) {
            retPath = newFileTop;
            // The top half uses integer halving; for example, 1920x2160 gives a 1920x1080 top
            // image.
            saveBitmapToFile(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() / 2, new Matrix(), true), newFileTop);
            updateImageOrVideoToDCIM(context, newFileTop, false);
        }
        if (state == 1) {
            return retPath;
        }

        String newFileLeft = FileUtil.getDownloadImage(deviceId + "-2_" + System.currentTimeMillis() + ".jpeg");
        if (state == 0 || state == 2) {
            retPath = newFileLeft;
            saveBitmapToFile(getLeftBitmap(bitmap), newFileLeft);
            updateImageOrVideoToDCIM(context, newFileLeft, false);
        }
        if (state == 2) {
            return retPath;
        }

        String newFileRight = FileUtil.getDownloadImage(deviceId + "-3_" + System.currentTimeMillis() + ".jpeg");
        if (state == 0 || state == 3) {
            retPath = newFileRight;
            saveBitmapToFile(getRightBitmap(bitmap), newFileRight);
            updateImageOrVideoToDCIM(context, newFileRight, false);
        }
        if (state == 3) {
            return retPath;
        }

        // The thumbnail goes to the cache thumb directory and, unlike the parts, is not added to
        // the gallery.
        String thumbPath = FileUtil.getCacheThumbDir() + System.currentTimeMillis() + "_0_" + deviceId + ".jpeg";
        saveBitmapToFile(getTripleSettingThumb(bitmap), thumbPath);

        return thumbPath;
    }

    public static String handleTripleCameraRecordThumb(String sourceFile, int state, String deviceId) {
        if (TextUtils.isEmpty(sourceFile)) {
            return null;
        }
        if (!(new File(sourceFile)).exists()) {
            return null;
        }

        Bitmap bitmap = loadBitmap(sourceFile);
        if (bitmap == null) {
            return null;
        }

        Bitmap thumbBitmap = null;
        // State 1 keeps the top half, states 2 and 3 replace the bitmap with the left or right
        // part, and state 0 builds the composite. Any other state saves the full decoded image
        // unchanged.
        if (state == 1) {
            thumbBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() / 2, new Matrix(), true);
        } else {
            thumbBitmap = bitmap;
        }

        if (state == 2) {
            thumbBitmap = getLeftBitmap(bitmap);
        }

        if (state == 3) {
            thumbBitmap = getRightBitmap(bitmap);
        }

        String thumbPath = FileUtil.getCacheThumbDir() + System.currentTimeMillis() + "_0_" + deviceId + ".jpeg";
        if (state == 0) {
            // For state 0, thumbBitmap still holds the full decoded bitmap at this point.
            thumbBitmap = getTripleSettingThumb(thumbBitmap);
        }

        saveBitmapToFile(thumbBitmap, thumbPath);

        return thumbPath;
    }

    private static Bitmap getLeftBitmap(Bitmap srcBitmap) {
        int width = srcBitmap.getWidth();
        int bitHeight = srcBitmap.getHeight() / 2;
        Bitmap leftBitmap = Bitmap.createBitmap(width, bitHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(leftBitmap);
        // Takes the bottom half from x 0 to two thirds of the width and stretches it 1.5 times
        // across the full width. For 1920x2160, source (0,1080)-(1280,2160) fills a 1920x1080
        // target.
        Rect source = new Rect((int) (0), (int) (bitHeight), (int) (width * 2.0f / 3.0f), (int) (srcBitmap.getHeight()));
        Rect target = new Rect((int) (0), (int) (0), (int) (width), (int) (bitHeight));

        canvas.drawBitmap(srcBitmap, source, target, null);
        return leftBitmap;
    }

    private static Bitmap getRightBitmap(Bitmap srcBitmap) {
        int width = srcBitmap.getWidth();
        int bitHeight = srcBitmap.getHeight() / 2;
        Bitmap leftBitmap = Bitmap.createBitmap(width, bitHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(leftBitmap);
        // Takes the bottom half from one third of the width to its right edge. For 1920x2160,
        // source (640,1080)-(1920,2160) is used, so it overlaps the left part in the middle third.
        Rect source = new Rect((int) (width * 1.0f / 3.0f), (int) (bitHeight), (int) (width * 1.0f), (int) (srcBitmap.getHeight()));
        Rect target = new Rect((int) (0), (int) (0), (int) (width), (int) (bitHeight));

        canvas.drawBitmap(srcBitmap, source, target, null);
        return leftBitmap;
    }

    public static Bitmap getTripleThumbBitmap(Bitmap srcBmp) {
        if (srcBmp == null) {
            return null;
        }
        int width = srcBmp.getWidth();
        int height = srcBmp.getHeight();
        int halfHeight = height / 2;
        // The output is RGB_565, which has no alpha and uses 2 bytes per pixel, and is the full
        // width by half the height.
        Bitmap thumb = Bitmap.createBitmap(width, halfHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(thumb);
        // The left and right 4/9 of the bottom half each fill half of the thumbnail, and the
        // middle 1/9 strip is dropped. For width 1800, columns 0 to 800 and 1000 to 1800 are each
        // stretched to 900.
        Rect source = new Rect((int) (0), (int) (halfHeight), (int) (width * 4.0f / 9.0f), (int) (srcBmp.getHeight()));
        Rect target = new Rect((int) (0), (int) (0), (int) (width / 2.0f), (int) (halfHeight));
        canvas.drawBitmap(srcBmp, source, target, null);
        source = new Rect((int) (width * 5.0f / 9.0f), (int) (halfHeight), (int) (width * 1.0f), (int) (srcBmp.getHeight()));
        target = new Rect(width / 2, (int) (0), (int) (width * 1.0f), (int) (halfHeight));
        canvas.drawBitmap(srcBmp, source, target, null);

        return thumb;
    }

    public static Bitmap getTripleSettingThumb(Bitmap srcBmp) {
        if (srcBmp == null) {
            return null;
        }
        int width = srcBmp.getWidth();
        int height = srcBmp.getHeight();
        Bitmap thumb = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(thumb);
        // The thumbnail is the same size as the source. The top half is copied one to one, and the
        // bottom half is laid out like getTripleThumbBitmap.
        Rect source = new Rect((int) (0), (int) (0), (int) (width), (int) (height / 2.0f));
        Rect target = new Rect((int) (0), (int) (0), (int) (width), (int) (height / 2.0f));
        canvas.drawBitmap(srcBmp, source, target, null);

        source = new Rect((int) (0), (int) (height / 2.0f), (int) (width * 4.0f / 9.0f), (int) (srcBmp.getHeight()));
        target = new Rect((int) (0), (int) (height / 2.0f), (int) (width / 2.0f), (int) (height));
        canvas.drawBitmap(srcBmp, source, target, null);

        source = new Rect((int) (width * 5.0f / 9.0f), (int) (height / 2.0f), (int) (width * 1.0f), (int) (srcBmp.getHeight()));
        target = new Rect(width / 2, (int) (height / 2.0f), (int) (width * 1.0f), (int) (height));
        canvas.drawBitmap(srcBmp, source, target, null);

        return thumb;
    }

    /**
     * 将Bitmap的上下两半左右拼接，放入16:9的画布中
     */
    public static Bitmap splicingVerticalBitmap(Bitmap bmp) {
        try {

            // Assumes ARGB_8888 with rows that have no padding, since srcBytes is counted as
            // width*height*4.
            ByteBuffer buffer = ByteBuffer.allocate(bmp.getByteCount());
            bmp.copyPixelsToBuffer(buffer);
            byte[] data = buffer.array();
            int srcBytes = (int) (bmp.getWidth() * bmp.getHeight() * 4);

            int destWidth = bmp.getWidth() * 2;
            // Worked example for 1280x1440: the output is 2560x1440, each half is 720 rows tall,
            // and offset is (1440-720)/2 = 360 rows of black above the pair.
            int destHeight = (int) (destWidth * 9.0 / 16.0);
            //上下偏移数据
            int offset = (destHeight - bmp.getHeight() / 2) / 2;

            int destBytes = (int) (destWidth * destHeight * 4.0f);
            byte[] d = new byte[destBytes];
            // 每个像素的alpha通道置为不透明
            for (int i = 0; i < destBytes; i++) {
                if (i + 3 < destBytes) {
                    d[i + 3] = (byte) 0xFF;
                }
                i += 3;
            }

            int half = srcBytes / 2;
            // 源图每行的字节数
            int newRowSize = half / (bmp.getHeight() / 2);

            int srcPos = 0;
            int destPos = 0 + offset * newRowSize * 2;
            for (int i = 0; i < bmp.getHeight() / 2; i++) {
                // 拷贝上面的图片数据
                System.arraycopy(data, srcPos + i * newRowSize, d, destPos + i * newRowSize * 2, newRowSize);

                // 拷贝下面的图片数据
                System.arraycopy(data, srcPos + half + i * newRowSize, d, destPos + i * newRowSize * 2 + newRowSize, newRowSize);
            }

            bmp = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
            ByteBuffer dstBuf = ByteBuffer.allocate(destBytes);
            dstBuf.put(d);
            ((Buffer) dstBuf).flip();
            bmp.copyPixelsFromBuffer(dstBuf);
        } catch (Throwable tr) {

        }
        return bmp;
    }

    /**
     * 将Bitmap居中放入16:9的画布中，宽度不足时左右留黑边，否则上下留黑边
     */
    public static Bitmap splicingHorizontalBitmap(Bitmap bmp) {
        try {

            ByteBuffer buffer = ByteBuffer.allocate(bmp.getByteCount());
            bmp.copyPixelsToBuffer(buffer);
            byte[] data = buffer.array();
            int srcBytes = (int) (bmp.getWidth() * bmp.getHeight() * 4);
            int srcHeight = bmp.getHeight();
            int srcWidth = bmp.getWidth();

            // Both candidate sizes are computed first. A frame narrower than 16:9 is padded left
            // and right, and any other frame is padded top and bottom. 1440x1080 becomes 1920x1080
            // with offX 240. 1920x800 becomes 1920x1080 with offY 140. 1920x1080 is copied at the
            // same size.
            int destWidth = (int) (srcHeight * 16.0 / 9.0);
            int destHeight = (int) (srcWidth * 9.0 / 16.0);

            //左右或者上下偏移数据
            int offX = 0;
            int offY = 0;
            if (destWidth > srcWidth) {
                offX = (destWidth - srcWidth) / 2;
                destHeight = srcHeight;
            } else {
                offY = (destHeight - srcHeight) / 2;
                destWidth = srcWidth;
            }

            // srcBytes/(srcWidth*srcHeight) is 4 here, so destBytes is 4*destWidth*destHeight.
            int destBytes = srcBytes / (srcWidth * srcHeight) * destHeight * destWidth;
            byte[] d = new byte[destBytes];
            // 每个像素的alpha通道置为不透明
            for (int i = 0; i < destBytes; i++) {
                if (i + 3 < destBytes) {
                    d[i + 3] = (byte) 0xFF;
                }
                i += 3;
            }

            int size = srcBytes / (srcWidth * srcHeight);
            int newRowSize = destWidth * size;

            // The starting byte skips offY full destination rows plus offX pixels, and every
            // source row is then copied at that same horizontal offset.
            int destPos = 0 + offY * newRowSize + offX * size;
            for (int i = 0; i < bmp.getHeight(); i++) {
                // 逐行拷贝图片数据
                System.arraycopy(data, i * srcWidth * size, d, destPos + i * newRowSize, srcWidth * size);
            }

            bmp = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
            ByteBuffer dstBuf = ByteBuffer.allocate(destBytes);
            dstBuf.put(d);
            ((Buffer) dstBuf).flip();
            bmp.copyPixelsFromBuffer(dstBuf);
        } catch (Throwable tr) {

        }
        return bmp;
    }

    /**
     * Overwrites the same file as JPEG at quality 100. If splicing threw, the original pixels are
     * written back. Failures are silent.
     */
    public static void saveSplicingVerticalBitmap(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (!(new File(filePath)).exists()) {
            return;
        }

        Bitmap bitmap = loadBitmap(filePath);
        if (bitmap == null) {
            return;
        }

        bitmap = splicingVerticalBitmap(bitmap);

        saveBitmapToFile(bitmap, filePath);
    }

    public static void saveSplicingHorizontalBitmap(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (!(new File(filePath)).exists()) {
            return;
        }

        Bitmap bitmap = loadBitmap(filePath);
        if (bitmap == null) {
            return;
        }

        bitmap = splicingHorizontalBitmap(bitmap);

        saveBitmapToFile(bitmap, filePath);
    }

    //下面两个函数判断是否能载入图片，防止OOM
    public static Bitmap loadBitmap(String path) {
        Bitmap b = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        // Estimates 4 bytes per pixel with no sampling; for example, 4000x3000 needs 48,000,000
        // bytes.
        int size = opt.outWidth * opt.outHeight * 4;
        if (!hasEnoughMemoryToCapture(size)) {
            return null;
        }
        opt.inJustDecodeBounds = false;
        b = BitmapFactory.decodeFile(path, opt);

        return b;
    }

    public static boolean hasEnoughMemoryToCapture(int memory) {
        long MaxMemory = 0;
        long freeMemory = 0;
        long totalMemory = 0;
        long remainMemory = 0;

        MaxMemory = Runtime.getRuntime().maxMemory();
        freeMemory = Runtime.getRuntime().freeMemory();
        totalMemory = Runtime.getRuntime().totalMemory();
        // Used heap is totalMemory minus freeMemory, and what remains is maxMemory minus that. For
        // example, a 256 MB max, 100 MB total and 20 MB free gives 176 MB. Only the Java heap is
        // counted.
        remainMemory = MaxMemory - (totalMemory - freeMemory);
        return (remainMemory >= memory);
    }

    /**
     * 将图片或视频更新到系统相册
     *
     * @param sourceFilePath 需要加入到系统相册的文件路径
     */
    public static void updateImageOrVideoToDCIM(Context context, String sourceFilePath, boolean isVideo) {
        if (TextUtils.isEmpty(sourceFilePath)) {
            return;
        }

        if (context == null) {
            return;
        }

        File targetFile = new File(sourceFilePath);
        if (!targetFile.exists()) {
            return;
        }

        // True only when the app-private storage flag is on and the external download path has
        // been initialised.
        boolean hasAppDir = CommonConstant.ODM_USE_APP_PRIVATE_STORAGE_DIR && FileUtil.isExternalDownloadFilesPathInit();

        if (isVideo || hasAppDir){
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.parse("file://" + sourceFilePath);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        } else {
            // This branch runs when the flag is on but the path is not initialised. A new
            // MediaStore image row named after the file is created, and the file is decoded and
            // re-encoded as JPEG at quality 100 into it, so the gallery gets a copy. This decode
            // has no heap check.
            if (CommonConstant.ODM_USE_APP_PRIVATE_STORAGE_DIR) {
                // 使用 MediaStore API，保存 Bitmap 到系统相册
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, targetFile.getName());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                Uri imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                if (imageUri != null) {
                    try {
                        // 将 Bitmap 写入到系统相册
                        OutputStream outputStream = context.getContentResolver().openOutputStream(imageUri);
                        Bitmap bitmap = BitmapFactory.decodeFile(sourceFilePath);
                        if (bitmap != null) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Otherwise the file is scanned directly. A null MIME type lets the scanner infer
                // the type from the extension, and once the scan is done a scan broadcast carries
                // the resulting content URI.
                MediaScannerConnection.scanFile(context, new String[]{targetFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String filePath, Uri uri) {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        context.sendBroadcast(mediaScanIntent);
                    }
                });
            }


        }
    }
}
