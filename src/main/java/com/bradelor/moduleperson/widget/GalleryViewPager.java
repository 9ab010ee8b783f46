/*
 * A ViewPager that catches IllegalArgumentException from the base class's touch handling and
 * reports the event as not handled. A broken multi-touch gesture then ends quietly instead of
 * throwing.
 */
package com.bradelor.moduleperson.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of full-screen pictures that zoom (PhotoView pages). While a page is zoomed the pinch
 * can hand the pager a pointer it no longer tracks; that gesture is dropped instead of crashing.
 */
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the pager does not take over the gesture, so its child keeps
            // receiving it.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false drops the rest of this gesture from the pager.
            return false;
        }
    }
}
