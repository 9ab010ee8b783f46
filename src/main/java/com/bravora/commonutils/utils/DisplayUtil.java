/*
 * Converts between dp, sp and pixels with the context's display metrics, re-encodes a JPEG in
 * place, and holds static flags that other code sets and reads across screens.
 */
package com.bravora.commonutils.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Unit conversion and screen metrics, and a few process-wide flags of the add-device flow.
 */
public class DisplayUtil {

    /**
     * The brand adds devices through the united entrance (set from the ODM config at start).
     */
    public static boolean USE_UNION_ENTRANCE = false;

    /**
     * 1 while an add-device flow is running, 0 once it ended.
     */
    public static int ADD_DEVICE_PROCESS = 0;

    /**
     * 1 once the TopOn ad SDK has been started.
     */
    public static int Init_TOPON = 0;

    /**
     * Unrounded; callers that need whole pixels round the value themselves.
     */
    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int sp2px(Context context, float sp) {
        // Adds 0.5 before the cast so the value rounds: 14 sp at scaledDensity 2.75 is 38.5, which
        // becomes 39.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Re-encodes the JPEG at path with the given quality (0-100), in place.
     */
    public static void compressImage(String path, int quality) {
        // The whole image is decoded before the file is opened for writing, because opening it
        // empties the file.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Always written as JPEG, whatever format the file had before.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Recycled in every case to free its pixel memory at once.
            bitmap.recycle();
        }
    }
}
