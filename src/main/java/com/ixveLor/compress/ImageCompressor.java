/*
 * Shrinks an image read from an InputStreamProvider and writes it to outputFile. The constructor
 * reads only the image's size; compressToFile then picks a sample size from that size and the
 * aspect ratio, decodes at it, rotates by any orientation ImageChecker reports and writes JPEG or
 * PNG at quality 60. open() is called once in the constructor and up to three times per
 * compressToFile, more on decode retries, so each call must return a stream from the start.
 */
package com.ixveLor.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class ImageCompressor {
  private int width;
  private int height;
  private File outputFile;
  private InputStreamProvider streamProvider;
  private boolean usePng = false;

  ImageCompressor(InputStreamProvider streamProvider, File outputFile, boolean usePng) throws IOException {
    this.outputFile = outputFile;
    this.streamProvider = streamProvider;
    this.usePng = usePng;

    BitmapFactory.Options options = new BitmapFactory.Options();
    // Fills in only outWidth and outHeight without allocating pixels.
    options.inJustDecodeBounds = true;
    options.inSampleSize = 1;

    BitmapFactory.decodeStream(streamProvider.open(), null, options);

    this.width = options.outWidth;
    this.height = options.outHeight;
  }

  private int calculateInSampleSize() {
    /**
     * 1、保证宽高都是偶数
     * 2、计算出缩放的比例值
     */
    if (width % 2 == 1) {
      // Odd sizes are rounded up to even in the fields themselves, so a second call sees the same
      // values.
      width += 1;
    }
    if (height % 2 == 1) {
      height += 1;
    }
    int longSide = Math.max(width, height);
    int shortSide = Math.min(width, height);

    // Examples: 3000x4000 gives 0.75 with long side 4000, so 2; 1080x1920 gives exactly 0.5625,
    // the middle band, so 1920/1280 = 1; 1000x4000 gives 0.25, the last band.
    float scale = ((float) shortSide / longSide);
    if (scale <= 1 && scale > 0.5625) {
      if (longSide < 1664) {
        return 1;
      } else if (longSide < 4990) {
        return 2;
      } else if (longSide > 4990 && longSide < 10240) {
        return 4;
      } else {
        int multiple = longSide / 1280 == 0 ? 1 : longSide / 1280;
        return multiple;
      }
    } else if (scale <= 0.5625 && scale > 0.5) {
      int multiple = longSide / 1280 == 0 ? 1 : longSide / 1280;
      return multiple;
    } else {
      // Dividing 1280 by scale raises the limit for thin images: at 0.25 it becomes 5120, so a
      // 4000 long side gives ceil(0.78) = 1.
      double multiple = Math.ceil(longSide / (1280.0 / scale));
      return (int) multiple;
    }
  }

  private Bitmap rotateBitmap(Bitmap bitmap, int rotateSize) {
    Matrix matrix = new Matrix();
    matrix.postRotate(rotateSize);
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

  }

  File compressToFile() throws IOException {
    Bitmap tagBitmap = decodeSampled(calculateInSampleSize());
    if (tagBitmap == null) {
      throw new IOException("Source could not be decoded as an image");
    }
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
      //旋转图像
     if (ImageChecker.SINGLE.hasOrientation(streamProvider.open())) {
        tagBitmap = rotateBitmap(tagBitmap, ImageChecker.SINGLE.getOrientation(streamProvider.open()));
     }

    // PNG is lossless and ignores the quality value, so 60 affects only JPEG output.
    tagBitmap.compress(usePng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, stream);//参数：Bitmap format, int quality, OutputStream stream
    tagBitmap.recycle();

    FileOutputStream fos = new FileOutputStream(outputFile);
    fos.write(stream.toByteArray());
    fos.flush();
    fos.close();
    stream.close();

    return outputFile;
  }

  private Bitmap decodeSampled(int inSampleSize) throws IOException {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inSampleSize = inSampleSize;

    try {
      return BitmapFactory.decodeStream(streamProvider.open(), null, options);
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      // Each OutOfMemoryError doubles the sample size and decodes from a new stream, for example
      // 2, then 4, then 8, until a decode returns.
      return decodeSampled(inSampleSize * 2);
    }
  }
}
