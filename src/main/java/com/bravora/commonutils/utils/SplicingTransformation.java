/*
 * Glide runs transform on each loaded frame. equals, hashCode and the disk cache key all come from
 * one fixed ID, so every instance shares cached results.
 */
package com.bravora.commonutils.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation for the thumbnail of a two-lens device, whose frame holds the two pictures
 * one above the other: they are put side by side on a 16:9 canvas.
 */
public class SplicingTransformation extends BitmapTransformation {

    private static final String ID = "com.bravora.commonutils.utils.SplicingTransformation";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A bitmap in any other pixel config is first copied to ARGB_8888 before splicing; the
        // copy is a new bitmap, not one taken from the pool. outWidth and outHeight are not used.
        Bitmap source = toTransform.getConfig() == Bitmap.Config.ARGB_8888
                ? toTransform : toTransform.copy(Bitmap.Config.ARGB_8888, false);
        return BitmapUtil.splicingVerticalBitmap(source);
    }

    /**
     * Instances carry no settings, so any two are equal, which lets Glide's memory cache find
     * earlier results.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SplicingTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }
}
