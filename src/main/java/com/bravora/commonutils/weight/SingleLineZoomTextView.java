/*
 * Only forwards the code and layout constructors to AdjustTextView; this class adds no behaviour,
 * so any text sizing comes from that parent.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab label kept on one line: a long text is drawn smaller rather than wrapped.
 */
public class SingleLineZoomTextView extends AdjustTextView {

    public SingleLineZoomTextView(Context context) {
        super(context);
    }

    public SingleLineZoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
