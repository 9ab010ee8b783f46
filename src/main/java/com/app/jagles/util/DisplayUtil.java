/*
 * Recompresses a JPEG file in place.
 */
package com.app.jagles.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers of the SDK.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * Writes the JPEG file again at the quality given (0..100), in place.
     *
     * @return true when the file was rewritten
     */
    public static boolean compressImage(String path, int quality) {
        // The whole picture is decoded before the file is opened, because opening it for writing
        // empties it; an undecodable file is left untouched and gives false.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality is clamped to 0..100, so 150 becomes 100.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out);
        } catch (IOException e) {
            return false;
        } finally {
            // The bitmap is recycled on every path.
            bitmap.recycle();
        }
    }
}
