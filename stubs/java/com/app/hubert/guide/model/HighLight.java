package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

/**
 * Stand-in for NewbieGuide (not served): a view a guide page leaves uncovered, with the shape, corner
 * radius and padding of the hole.
 */
public class HighLight {
    /**
     * Only two shapes here; NewbieGuide also has CIRCLE and OVAL.
     */
    public enum Shape {
        RECTANGLE, ROUND_RECTANGLE
    }

    final View mView;
    final Shape mShape;
    final int mRound;
    final int mPadding;
    final HighlightOptions mOptions;

    HighLight(View view, Shape shape, int round, int padding, HighlightOptions options) {
        mView = view;
        mShape = shape;
        mRound = round;
        mPadding = padding;
        mOptions = options;
    }

    /** The hole in the coordinates of {@code parent}, a view of the same window. */
    public RectF getRectF(View parent) {
        int[] at = new int[2];
        int[] parentAt = new int[2];
        mView.getLocationInWindow(at);
        parent.getLocationInWindow(parentAt);
        float left = at[0] - parentAt[0];
        float top = at[1] - parentAt[1];
        return new RectF(left - mPadding, top - mPadding,
                left + mView.getWidth() + mPadding, top + mView.getHeight() + mPadding);
    }

    public Shape getShape() {
        return mShape;
    }

    public int getRound() {
        return mRound;
    }

    public HighlightOptions getOptions() {
        return mOptions;
    }
}
