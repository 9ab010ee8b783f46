/*
 * Maps a picture's EXIF orientation tag to clockwise rotation degrees, as a one-value enum
 * singleton. Both methods consume and close the stream they are given, so each check needs its own
 * stream, such as a fresh one from InputStreamProvider.open().
 */
package com.ixveLor.compress;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the EXIF orientation of a picture. Each call reads the stream it is given and closes it.
 */
enum ImageChecker {
  SINGLE;

  /**
   * Whether the picture is stored turned, i.e. must be rotated to be shown upright.
   */
  boolean hasOrientation(InputStream input) throws IOException {
    return getOrientation(input) != 0;
  }

  /**
   * Clockwise degrees the picture must be rotated to be shown upright: 0, 90, 180 or 270.
   */
  int getOrientation(InputStream input) throws IOException {
    try {
      ExifInterface exif = new ExifInterface(input);
      switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          return 90;
        case ExifInterface.ORIENTATION_ROTATE_180:
          return 180;
        case ExifInterface.ORIENTATION_ROTATE_270:
          return 270;
        default:
          // Mirrored orientations and a missing tag, which is read as ORIENTATION_NORMAL, all give
          // 0.
          return 0;
      }
    } finally {
      input.close();
    }
  }
}
