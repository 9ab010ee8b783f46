/*
 * Adds nothing to ViewPager; both constructors pass their arguments straight up, so pages and
 * adapter work as in ViewPager itself.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the device card's lens pictures.
 */
public class JAViewPager extends ViewPager {

    public JAViewPager(Context context) {
        super(context);
    }

    public JAViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
