/*
 * Replaces LinkMovementMethod's touch handling without calling it: a down or up is mapped to the
 * clickable span under it, and the span runs on the up. getInstance hands out one shared instance
 * for every TextView.
 */
package com.bravora.modulemain.utils;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement for texts with clickable spans inside list rows and dialogs: a tap on a span runs
 * it, while a tap elsewhere in the text is passed on, so the row keeps its own click.
 */
public class MyMovementMethod extends LinkMovementMethod {

    private static MyMovementMethod sInstance;

    public static MyMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new MyMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Converts the touch into layout coordinates by removing the padding and adding the
            // scroll, so taps on scrolled text hit the right character.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) {
                // Before the text is laid out nothing can be hit, so the touch is passed on.
                return false;
            }
            int line = layout.getLineForVertical(y);
            // getOffsetForHorizontal returns the nearest character, so a tap past the end of a
            // line can still hit a span that ends there.
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length == 0) {
                return false;
            }
            if (action == MotionEvent.ACTION_UP) {
                links[0].onClick(widget);
            }
            // Claiming the down over a span makes the following up come here. A down outside any
            // span returns false, so the row or dialog takes the click.
            return true;
        }
        return false;
    }
}
