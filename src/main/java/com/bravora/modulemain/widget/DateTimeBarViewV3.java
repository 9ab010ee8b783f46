/*
 * Both constructors pass straight to X35DateTimeBarView and nothing is added, so all behaviour,
 * and any change to it, comes from that class.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The playback timeline of the older landscape playback panel (EventControl4LandFragment): the same
 * timeline as X35DateTimeBarView.
 */
public class DateTimeBarViewV3 extends X35DateTimeBarView {

    public DateTimeBarViewV3(Context context) {
        super(context);
    }

    public DateTimeBarViewV3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
