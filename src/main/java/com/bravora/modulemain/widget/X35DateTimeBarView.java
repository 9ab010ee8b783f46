/*
 * Plays the same timeline as DateTimeBarViewScale; the two constructors only pass their arguments
 * through to it.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The playback timeline of the X35 pages (same behaviour as DateTimeBarViewScale).
 */
public class X35DateTimeBarView extends DateTimeBarViewScale {

    public X35DateTimeBarView(Context context) {
        super(context);
    }

    public X35DateTimeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
