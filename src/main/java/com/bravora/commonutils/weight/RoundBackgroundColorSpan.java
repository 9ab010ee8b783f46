/*
 * Replaces a span's text with a pill-shaped background and the text drawn on it: getSize reserves
 * the text width plus one text size, and draw spends that extra as half a text size of padding on
 * each side.
 */
package com.bravora.commonutils.weight;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

/**
 * Text drawn on a rounded background of its own colour (a tag inside a sentence).
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {

    private final int mBackgroundColor;
    private final int mTextColor;

    public RoundBackgroundColorSpan(int backgroundColor, int textColor) {
        mBackgroundColor = backgroundColor;
        mTextColor = textColor;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) (paint.measureText(text, start, end) + paint.getTextSize());
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The paint is shared with the surrounding text, so its colour is saved here and put back
        // at the end.
        int oldColor = paint.getColor();
        float width = paint.measureText(text, start, end);
        float pad = paint.getTextSize() / 2;
        // Spans ascent to descent around the baseline y; e.g. text size 20 and text width 60 give
        // a rect 80 wide with the text starting at x + 10, matching getSize.
        RectF rect = new RectF(x, y + paint.ascent(), x + width + pad * 2, y + paint.descent());
        paint.setColor(mBackgroundColor);
        canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint);
        paint.setColor(mTextColor);
        canvas.drawText(text, start, end, x + pad, y, paint);
        paint.setColor(oldColor);
    }
}
