/*
 * Keeps an int in mNumber and shows it as text with a percent sign through one private show
 * method, which also feeds the optional callback. setNumber jumps at once, and setNumberWithAnim
 * drives a ValueAnimator from the current number. Both cancel any running animation first, so only
 * one source ever writes the value.
 */
package com.bravora.commonutils.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A percentage ("42%") that can count up to a new value; every value shown on the way is passed
 * to the value callback.
 */
public class NumberTransferTextView extends AppCompatTextView {

    public interface ValueCallback {
        void onValue(int value);
    }

    private int mNumber;
    private ValueAnimator mAnimator;
    private ValueCallback mCallback;

    public NumberTransferTextView(Context context) {
        super(context);
    }

    public NumberTransferTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValueCallback(ValueCallback callback) {
        mCallback = callback;
    }

    public int getNumber() {
        return mNumber;
    }

    public void setNumber(int number) {
        // Cancelling stops a running count so it cannot overwrite the value set here.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        show(number);
    }

    /**
     * Counts from the number shown to the new one, 30 ms a step.
     */
    public void setNumberWithAnim(int number) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Counting starts from the last value shown, so a cancelled count resumes from where it
        // stopped; e.g. 40 to 45 lasts 5 * 30 = 150 ms, and an equal value still gets 30 ms.
        mAnimator = ValueAnimator.ofInt(mNumber, number);
        mAnimator.setDuration(Math.max(1, Math.abs(number - mNumber)) * 30L);
        mAnimator.addUpdateListener(a -> {
            int value = (int) a.getAnimatedValue();
            // The animator can report the same int on several frames; this keeps each value from
            // being shown and reported twice.
            if (value != mNumber) {
                show(value);
            }
        });
        mAnimator.start();
    }

    private void show(int number) {
        mNumber = number;
        setText(number + "%");
        if (mCallback != null) {
            mCallback.onValue(number);
        }
    }
}
