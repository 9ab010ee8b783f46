/*
 * Measures as a normal TextView, then tries smaller sizes in 1 px steps, starting from the
 * remembered base size, until the text fits the width between the paddings. It then measures again
 * at the chosen size. Setting the size from outside resets the base.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One-line text whose size shrinks (down to 60 % of its set size) until it fits its width.
 */
public class AdjustTextView extends AppCompatTextView {

    private static final float MIN_RATIO = 0.6f;

    private float mBaseSize;

    public AdjustTextView(Context context) {
        this(context, null);
    }

    public AdjustTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(1);
        mBaseSize = getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int available = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (available <= 0 || getText() == null) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        float size = mBaseSize;
        paint.setTextSize(size);
        // Stops once the size reaches 60 % of the base. A base of 20 px gives at most 12 px, while
        // a base of 21 px can end at 12 px, a little under 12.6.
        while (paint.measureText(getText().toString()) > available && size > mBaseSize * MIN_RATIO) {
            size -= 1;
            paint.setTextSize(size);
        }
        // When the text fits again, the loop settles back at the base size, so shrunk text grows
        // back.
        if (size != getTextSize()) {
            // Calling super skips this class's setTextSize, which would otherwise make the shrunk
            // size the new base.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        mBaseSize = getTextSize();
    }
}
