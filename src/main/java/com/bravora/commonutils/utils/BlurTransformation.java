/*
 * Plugs into Glide as a bitmap transformation. transform shrinks the image and hands it to
 * BitmapUtil.blurBitmap, while equals, hashCode and updateDiskCacheKey make Glide treat instances
 * with the same radius and sampling as one transformation in its memory and disk caches.
 */
package com.bravora.commonutils.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs the picture: scaled down by sampling, then blurred with radius
 * (1 to 25).
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.bravora.commonutils.utils.BlurTransformation";

    private final Context mContext;
    private final int mRadius;
    private final float mSampling;

    public BlurTransformation(Context context, int radius, float sampling) {
        // The application context is kept, so a transformation held by Glide does not keep an
        // activity alive.
        mContext = context.getApplicationContext();
        mRadius = radius;
        mSampling = sampling;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Example: a 400x300 image with sampling 4 becomes 100x75; each side is at least 1 px, so
        // a tiny image never gives a zero size.
        int width = Math.max(1, (int) (toTransform.getWidth() / mSampling));
        int height = Math.max(1, (int) (toTransform.getHeight() / mSampling));
        Bitmap scaled = Bitmap.createScaledBitmap(toTransform, width, height, true);
        // The radius is clamped, so 30 becomes 25 and 0 becomes 1.
        return BitmapUtil.blurBitmap(mContext, scaled, Math.min(25, Math.max(1, mRadius)));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation
                && ((BlurTransformation) o).mRadius == mRadius
                && ((BlurTransformation) o).mSampling == mSampling;
    }

    @Override
    public int hashCode() {
        return (ID + mRadius + mSampling).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Same text as hashCode, so changing either value gives a different disk cache entry.
        messageDigest.update((ID + mRadius + mSampling).getBytes(StandardCharsets.UTF_8));
    }
}
