/*
 * NumberPicker limited to hours. setOnItemSelectedListener is the one place that both records the
 * step of each change and forwards the new hour.
 */
package com.bravora.modulemain.x350.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * Hour wheel of the time-range picker: items 0 to 23 shown as two digits. getTotalScrollY tells
 * the direction of the last turn (positive: towards later hours).
 */
public class X35TimeWheelView extends NumberPicker {

    private int mLastScroll;

    public X35TimeWheelView(Context context) {
        this(context, null);
    }

    public X35TimeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinValue(0);
        setMaxValue(23);
        // Locale.US keeps ASCII digits whatever the device locale; for example, 7 is shown as
        // "07".
        setFormatter(value -> String.format(Locale.US, "%02d", value));
        // Keeps the picker's text field from taking focus, so turning the wheel does not bring up
        // the keyboard.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        // NumberPicker does not report setValue to its change listener, so this call neither fires
        // onItemSelected nor changes getTotalScrollY.
        setValue(index);
    }

    public int getTotalScrollY() {
        return mLastScroll;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            // Stores the difference of the last change, so 5 to 7 gives 2. It stays 0 until this
            // listener is set and a change occurs.
            mLastScroll = newVal - oldVal;
            if (listener != null) {
                listener.onItemSelected(newVal);
            }
        });
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
}
