/*
 * Small popup with one fixed text on a dark, slightly see-through background, at most 240 dp wide
 * and sized to its content. Being focusable and touchable outside, with a transparent background
 * drawable, lets a tap outside or the back key close it.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;

/**
 * Explains that the times shown are the device's own time, which differs from the phone's time
 * zone. Shown below the clock icon; a tap outside closes it.
 */
public class TimezoneTipPopupWindow extends PopupWindow {

    public TimezoneTipPopupWindow(Context context) {
        super(context);
        TextView tv = new TextView(context);
        int pad = (int) DisplayUtil.dip2px(context, 10);
        tv.setPadding(pad, pad, pad, pad);
        tv.setMaxWidth((int) DisplayUtil.dip2px(context, 240));
        // An alpha of 0xE6 lets a little of the screen show through the grey.
        tv.setBackgroundColor(0xE6333333);
        tv.setTextColor(0xFFFFFFFF);
        tv.setText(R.string.main_timezone_differs_tip);
        setContentView(tv);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
