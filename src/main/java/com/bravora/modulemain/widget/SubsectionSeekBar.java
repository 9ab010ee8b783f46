/*
 * Draws coloured sections on a seek bar track, underneath the normal bar. setSectionBeans copies
 * the list, and onDraw maps each section's start and end from the 0..max progress range onto the
 * padded track width.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.bravora.modulemain.pojo.SectionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A seek bar whose track is drawn as coloured sections (for example the free part of a clip and
 * the part that needs cloud storage).
 */
public class SubsectionSeekBar extends AppCompatSeekBar {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds its own copy, so later changes to the caller's list are not seen until setSectionBeans
     * runs again.
     */
    private final List<SectionBean> mSections = new ArrayList<>();

    public SubsectionSeekBar(Context context) {
        this(context, null);
    }

    public SubsectionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSectionBeans(List<SectionBean> sections) {
        mSections.clear();
        if (sections != null) {
            mSections.addAll(sections);
        }
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int max = getMax();
        // Nothing extra is drawn when max is zero, which would also divide by zero below.
        if (max > 0 && !mSections.isEmpty()) {
            float left = getPaddingLeft();
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            float cy = getHeight() / 2f;
            // Half the band's thickness, giving a 3 dp stripe centred on the track.
            float half = 1.5f * getResources().getDisplayMetrics().density;
            for (SectionBean section : mSections) {
                mPaint.setColor(section.getColor());
                // E.g. max 100, left padding 20, width 500, section 30..60 gives x 170 to 320;
                // start is clamped to at least 0 and end to at most max.
                float start = left + width * Math.max(0, section.getStart()) / max;
                float end = left + width * Math.min(max, section.getEnd()) / max;
                canvas.drawRect(start, cy - half, end, cy + half, mPaint);
            }
        }
        // Drawn after the sections so the progress and thumb paint over them.
        super.onDraw(canvas);
    }
}
