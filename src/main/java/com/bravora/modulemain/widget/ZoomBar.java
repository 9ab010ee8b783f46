/*
 * Shows a zoom selector made of four check boxes for 1x, 2x, 4x and 8x. When closed it shows one
 * box labelled with the current scale, and when open it shows all four. A click on the closed box
 * opens the bar and starts a 5 second timer that closes it again. A click on any box while open
 * picks that scale, closes the bar and reports a changed scale through OnStatusChangedListener.
 * setScale updates the closed label from outside without calling the listener.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.bravora.modulemain.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class ZoomBar extends LinearLayout implements View.OnClickListener {


    /**
     * True while all four boxes are shown.
     */
    private boolean mIsOpen = false;
    private float mScale = 1.0f;
    /**
     * Boxes for 1x, 2x, 4x and 8x, looked up from the inflated layout.
     */
    private final CheckBox mButton1;
    private final CheckBox mButton2;
    private final CheckBox mButton4;
    private final CheckBox mButton8;
    private final DecimalFormat mDecimalFormat;
    /**
     * Posted when the bar opens and removed on every click, so at most one auto-close is pending.
     */
    private final Runnable hideRunnable = this::close;

    public ZoomBar(Context context) {
        this(context, null);
    }

    public ZoomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_zoom_bar, this);
        setOrientation(VERTICAL);

        mButton1 = findViewById(R.id.scale_1);
        mButton2 = findViewById(R.id.scale_2);
        mButton4 = findViewById(R.id.scale_4);
        mButton8 = findViewById(R.id.scale_8);

        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton4.setOnClickListener(this);
        mButton8.setOnClickListener(this);

        // One decimal place, truncated: 3.97 is shown as "3.9x" rather than "4.0x".
        mDecimalFormat = new DecimalFormat("0.0x");
        mDecimalFormat.setRoundingMode(RoundingMode.DOWN);

        clearCheck();

        // The 1x box is made visible for the starting scale of 1.0.
        mButton1.setVisibility(VISIBLE);
    }

    private void clearCheck() {
        mButton1.setChecked(false);
        mButton2.setChecked(false);
        mButton4.setChecked(false);
        mButton8.setChecked(false);
    }

    /**
     * 外部更新了缩放比例
     * @param scale 新的缩放比例
     */
    public void setScale(float scale) {

        // An equal scale changes nothing; a different scale closes an open bar without calling the
        // listener or removing a pending auto-close.
        if (mScale == scale) {
            return;
        }

        mScale = scale;
        mIsOpen = false;
        updateClosedUI();

    }

    /**
     * 收起zoombar
     */
    public void close() {
        // Runs from the 5 s timer and from callers outside; unlike setScale, it reports
        // onStatusChanged(false).
        mIsOpen = false;
        if (mStatusChangedListener != null) {
            mStatusChangedListener.onStatusChanged(mIsOpen);
        }

        updateClosedUI();
    }

    /**
     * Picks the box for the range the scale falls in: 3.5 uses the 2x box, which then reads "3.5x"
     * and is checked, and 8 or more uses the 8x box.
     */
    private void updateClosedUI() {
        CheckBox childView;

        if (mScale < 2.0f) {
            childView = mButton1;
        } else if (mScale < 4.0f) {
            childView = mButton2;
        } else if (mScale < 8.0f) {
            childView = mButton4;
        } else {
            childView = mButton8;
        }

        reset();

        childView.setVisibility(VISIBLE);
        childView.setText(mDecimalFormat.format(mScale));
        clearCheck();
        // A scale less than 0.1 above 1.0 leaves every box unchecked, so the unzoomed state is not
        // highlighted.
        if (mScale - 1.0f >= 0.1f) {
            childView.setChecked(true);
        }
    }

    /**
     * Hides all four boxes and restores their default labels, replacing a custom label such as
     * "3.5x".
     */
    private void reset() {
        mButton1.setText("1.0x");
        mButton1.setVisibility(GONE);

        mButton2.setText("2.0x");
        mButton2.setVisibility(GONE);

        mButton4.setText("4.0x");
        mButton4.setVisibility(GONE);

        mButton8.setText("8.0x");
        mButton8.setVisibility(GONE);
    }

    private OnStatusChangedListener mStatusChangedListener;

    public void setStatusChangedListener(OnStatusChangedListener statusChangedListener) {
        mStatusChangedListener = statusChangedListener;
    }

    @Override
    public void onClick(View v) {

        // When open, only the clicked box stays visible, and reset gives it its default label,
        // such as "2.0x"; when closed, all four boxes are shown.
        if (mIsOpen) {
            reset();
            v.setVisibility(VISIBLE);
        } else {
            mButton1.setVisibility(VISIBLE);
            mButton2.setVisibility(VISIBLE);
            mButton4.setVisibility(VISIBLE);
            mButton8.setVisibility(VISIBLE);
        }

        mIsOpen = !mIsOpen;
        if (mStatusChangedListener != null) {
            mStatusChangedListener.onStatusChanged(mIsOpen);
        }

        clearCheck();

        // Every click clears the pending auto-close; it is set again only when this click opened
        // the bar.
        removeCallbacks(hideRunnable);

        // While open, the clicked box is checked to mark it.
        if (mIsOpen) {
            postDelayed(hideRunnable, 5000);
            ((CheckBox) v).setChecked(true);
            return;
        }

        float selectedScale;

        // Maps the clicked box to its scale, and any other view falls through to 1x.
        if (v == mButton8) {
            selectedScale = 8.0f;
        } else if (v == mButton4) {
            selectedScale = 4.0f;
        } else if (v == mButton2) {
            selectedScale = 2.0f;
        } else {
            selectedScale = 1.0f;
        }

        // Same rule as updateClosedUI: picking 1x leaves the box unchecked.
        if (selectedScale - 1.0f >= 0.1f) {
            ((CheckBox) v).setChecked(true);
        }

        // onScaleChanged fires only for a real change, after onStatusChanged has already been sent
        // above.
        if (mScale != selectedScale) {
            mScale = selectedScale;
            if (mStatusChangedListener != null) {
                mStatusChangedListener.onScaleChanged(selectedScale);
            }
        }

    }

    /**
     * Callbacks for open and closed changes from clicks and close(), and for scales picked by a
     * click.
     */
    public interface OnStatusChangedListener{

        void onStatusChanged(boolean open);

        void onScaleChanged(float scale);
    }
}
