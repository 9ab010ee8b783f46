/*
 * Caps the list's measured height: setMaxHeight stores a pixel limit and asks for a new layout,
 * and onMeasure turns that limit into an AT_MOST height spec.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that can be limited to a maximum height (it scrolls beyond it).
 */
public class JARecyclerView extends RecyclerView {

    /**
     * In pixels; -1, or any value of 0 or less, leaves measuring to the parent's spec.
     */
    private int mMaxHeight = -1;

    public JARecyclerView(Context context) {
        super(context);
    }

    public JARecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JARecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is replaced outright, so a limit of 600 with 900 px of rows
        // measures 600 and the rest scrolls; the parent's own bound is not consulted.
        if (mMaxHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
