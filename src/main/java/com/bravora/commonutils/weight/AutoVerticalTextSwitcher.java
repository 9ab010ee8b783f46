/*
 * Keeps a text array and an index. startSwitch posts a runnable on the view's queue; it advances
 * the index, sets the next text (played with the slide animations) and posts itself again.
 * mSwitching is the only stop signal: detaching the view clears it and removes the pending
 * runnable, and only a new startSwitch starts the cycle again.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;

/**
 * Shows its texts in turn, each sliding up into place every three seconds, while switching.
 */
public class AutoVerticalTextSwitcher extends TextSwitcher {

    private static final long INTERVAL_MS = 3000;

    private String[] mTextSource = new String[0];
    private int mIndex;
    private boolean mSwitching;
    private ScrollTextView.NeedFocusCallBack mNeedFocusCallBack;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // Checked on every run, so a source emptied in the meantime stops the loop.
            if (!mSwitching || mTextSource.length == 0) {
                return;
            }
            // Wraps around: with three texts, the index goes 0, 1, 2, 0.
            mIndex = (mIndex + 1) % mTextSource.length;
            setText(mTextSource[mIndex]);
            postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoVerticalTextSwitcher(Context context) {
        this(context, null);
    }

    public AutoVerticalTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            ScrollTextView textView = new ScrollTextView(getContext());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // With no callback set, the text views made here are always told they need focus.
            textView.setNeedFocusCallBack(() -> mNeedFocusCallBack == null || mNeedFocusCallBack.isNeed());
            return textView;
        });
        // The new text enters from one view height below and the old text leaves one height
        // upward, each taking 400 ms.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(400);
        return animation;
    }

    public void setNeedFocusCallBack(ScrollTextView.NeedFocusCallBack callBack) {
        mNeedFocusCallBack = callBack;
    }

    public void setTextSource(String[] textSource) {
        // null becomes an empty array, so the length checks need no null test.
        mTextSource = textSource == null ? new String[0] : textSource;
        mIndex = 0;
        if (mTextSource.length > 0) {
            // setCurrentText shows the first text without animation. The index restarts at 0 even
            // while switching is on.
            setCurrentText(mTextSource[0]);
        }
    }

    public String getTextSourceFirst() {
        return mTextSource.length > 0 ? mTextSource[0] : null;
    }

    public boolean isSwitching() {
        return mSwitching;
    }

    public void startSwitch() {
        // Fewer than two texts leaves nothing to switch. The flag also stops a second call from
        // posting a second runnable.
        if (mSwitching || mTextSource.length < 2) {
            return;
        }
        mSwitching = true;
        postDelayed(mNext, INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        mSwitching = false;
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
