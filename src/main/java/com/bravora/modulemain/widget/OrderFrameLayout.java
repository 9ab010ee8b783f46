/*
 * Draws the children of a FrameLayout in normal or reversed order. The overridden drawing order
 * decides which child is painted last, and so on top, without removing or re-adding views.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that can draw its children in reverse order, so that the small picture-in-picture
 * child and the big one swap which is on top without moving views around.
 */
public class OrderFrameLayout extends FrameLayout {

    private boolean mShouldChangeOrder;

    public OrderFrameLayout(Context context) {
        this(context, null);
    }

    public OrderFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this the framework never asks getChildDrawingOrder and always draws in child
        // order.
        setChildrenDrawingOrderEnabled(true);
    }

    public void setShouldChangeOrder(boolean shouldChangeOrder) {
        if (mShouldChangeOrder != shouldChangeOrder) {
            mShouldChangeOrder = shouldChangeOrder;
            // Redraws only on a real change.
            invalidate();
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // With two children and the flag set, position 0 draws child 1 and position 1 draws child
        // 0, so the first child ends on top.
        return mShouldChangeOrder ? childCount - 1 - drawingPosition : drawingPosition;
    }
}
