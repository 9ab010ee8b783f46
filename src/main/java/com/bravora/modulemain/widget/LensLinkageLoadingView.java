package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.HashSet;
import java.util.Set;

/**
 * Loading overlay over a lens-linkage surface. Several lenses (pages) may load at once; the
 * spinner stays until the last of them is done.
 */
public class LensLinkageLoadingView extends FrameLayout {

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

    public void showLoading(int index) {
        mLoading.add(index);
        setVisibility(VISIBLE);
    }

    public void hideLoading(int index) {
        mLoading.remove(index);
        if (mLoading.isEmpty()) {
            setVisibility(GONE);
        }
    }
}
