/*
 * A FrameLayout with one centred ProgressBar, hidden at first, whose visibility follows a set of
 * lens indexes that are still loading: showLoading adds an index and shows the view, and
 * hideLoading removes one and hides the view once none are left.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.app.jagles.view.ILoadingMask;

import java.util.HashSet;
import java.util.Set;

/**
 * Loading overlay over a lens-linkage surface. Several lenses (pages) may load at once; the
 * spinner stays until the last of them is done. It covers the whole surface, so a change of page
 * or split does not change what it shows.
 */
public class LensLinkageLoadingView extends FrameLayout implements ILoadingMask {

    private final Set<Integer> mLoading = new HashSet<>();

    public LensLinkageLoadingView(Context context) {
        this(context, null);
    }

    public LensLinkageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar bar = new ProgressBar(context);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    @Override
    public void showLoading(int index) {
        // The set keeps each index once, so two shows of the same index are undone by a single
        // hide.
        mLoading.add(index);
        setVisibility(VISIBLE);
    }

    @Override
    public void hideLoading(int index) {
        // Hiding an index that was never shown changes the set not at all, and the view is hidden
        // only if no other index is loading.
        mLoading.remove(index);
        if (mLoading.isEmpty()) {
            setVisibility(GONE);
        }
    }

    @Override
    public boolean isLoadingShow(int index) {
        return mLoading.contains(index);
    }

    @Override
    public void setPage(int page) {
    }

    @Override
    public void setSplit(int split, int splitMode) {
    }
}
