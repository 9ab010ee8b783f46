/*
 * Shows a vertically stacked layout with a ProgressBar in the centre, used as a spinner.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A centred spinner shown over a video area while it connects.
 */
public class LoadingLayout extends LinearLayout {

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        // No inflated children exist yet at construction, so the spinner is added here and any
        // children declared in layout XML come after it.
        if (getChildCount() == 0) {
            addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
