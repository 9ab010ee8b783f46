/*
 * Draws a wrapped icon with a filled circle on top of it. The icon gets the same bounds as this
 * drawable. The circle's centre is the bounds' centre shifted right by mCircleMarginLeft and up by
 * mCircleMarginBottom, with a radius of 3.5 dp. Alpha reaches both parts, and the colour filter
 * only reaches the icon.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

/**
 * An icon with a round unread dot at its upper right. The dot's centre sits circleMarginLeft
 * right of the icon's horizontal centre and circleMarginBottom above its vertical centre.
 */
public class UnreadDrawable extends Drawable {

    private final Drawable mIcon;
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private float mCircleMarginLeft;
    private float mCircleMarginBottom;

    public UnreadDrawable(Context context, int iconResId) {
        // Can be null when the resource yields no drawable; every use below checks for that.
        mIcon = ResourcesCompat.getDrawable(context.getResources(), iconResId, null);
        // Default dot colour until setCircleColor replaces it.
        mCirclePaint.setColor(0xFFFF3B30);
        // E.g. density 3 gives a 10.5 px radius.
        mRadius = 3.5F * context.getResources().getDisplayMetrics().density;
    }

    public void setCircleColor(int color) {
        mCirclePaint.setColor(color);
        invalidateSelf();
    }

    public void setCircleMarginLeft(float margin) {
        mCircleMarginLeft = margin;
        invalidateSelf();
    }

    public void setCircleMarginBottom(float margin) {
        mCircleMarginBottom = margin;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (mIcon != null) {
            // Keeps the icon covering exactly this drawable's area, so the dot offsets are
            // measured from the icon's centre.
            mIcon.setBounds(bounds);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 tells the framework there is no intrinsic size.
        return mIcon == null ? -1 : mIcon.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mIcon == null ? -1 : mIcon.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mIcon != null) {
            mIcon.draw(canvas);
        }
        Rect bounds = getBounds();
        // The dot is drawn even without an icon; e.g. bounds 0,0,60,60 with margins 20 and 20 put
        // its centre at (50, 10).
        canvas.drawCircle(bounds.exactCenterX() + mCircleMarginLeft,
                bounds.exactCenterY() - mCircleMarginBottom, mRadius, mCirclePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        if (mIcon != null) {
            mIcon.setAlpha(alpha);
        }
        mCirclePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (mIcon != null) {
            mIcon.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // The dot and the icon's corners leave transparent pixels, so translucent is always
        // reported.
        return PixelFormat.TRANSLUCENT;
    }
}
