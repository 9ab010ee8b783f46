/*
 * Builds styled text by chaining calls. setSpanText stores a start and an end in the object, and
 * each style call applies to that range until setSpanText is called again. Styles on different
 * parts stack because each call adds its own span; only a color on exactly the same range is
 * replaced. A null source becomes empty text.
 */
package com.dalvafen.modulelogin.view;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Text with styled parts. setSpanText picks the part (its first occurrence) that the following
 * setTextColor / setClickableSpan / setClickableUnderline calls style. A part that is empty or not
 * in the text leaves the text unstyled.
 */
public class SpanText extends SpannableString {

    /**
     * -1 in both fields means no part is selected; style calls then do nothing.
     */
    private int mStart = -1;
    private int mEnd = -1;

    public SpanText(CharSequence source) {
        super(source == null ? "" : source);
    }

    public SpanText setSpanText(String part) {
        // Example: in "Agree to Terms" the part "Terms" gives start 9 and end 14; a part that
        // occurs twice selects only its first occurrence.
        mStart = TextUtils.isEmpty(part) ? -1 : toString().indexOf(part);
        mEnd = mStart < 0 ? -1 : mStart + part.length();
        return this;
    }

    public SpanText setTextColor(int color) {
        if (mStart >= 0) {
            // A new color replaces the one set earlier on the same part.
            for (ForegroundColorSpan old : getSpans(mStart, mEnd, ForegroundColorSpan.class)) {
                if (getSpanStart(old) == mStart && getSpanEnd(old) == mEnd) {
                    removeSpan(old);
                }
            }
            setSpan(new ForegroundColorSpan(color), mStart, mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpanText setClickableSpan(int color, View.OnClickListener listener) {
        return setClickable(color, false, listener);
    }

    public SpanText setClickableUnderline(int color, View.OnClickListener listener) {
        return setClickable(color, true, listener);
    }

    /**
     * Clickable spans are not removed the way colors are, so a second call on the same part adds
     * another span over it; the color and underline set in updateDrawState decide how the part is
     * drawn.
     */
    private SpanText setClickable(int color, boolean underline, View.OnClickListener listener) {
        if (mStart >= 0) {
            setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // A null listener keeps the color and underline, but taps do nothing.
                    if (listener != null) {
                        listener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(underline);
                }
            }, mStart, mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
