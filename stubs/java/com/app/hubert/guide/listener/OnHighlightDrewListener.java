package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

/** Stand-in for NewbieGuide (not served): draws over a highlight after the overlay cut it out. */
public interface OnHighlightDrewListener {
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
