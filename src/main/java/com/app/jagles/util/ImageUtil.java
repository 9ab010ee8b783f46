/*
 * Loads a picture file into a bitmap for the renderer.
 */
package com.app.jagles.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Pictures for the renderer.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /**
     * @return the picture of the file, null when there is none or it cannot be read
     */
    public static Bitmap loadBitmap(String path) {
        // Null or missing paths give null without decoding; decodeFile gives null for files it
        // cannot read.
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
