/*
 * Builds a popup of three text rows in the constructor and shows it as a drop-down under the
 * anchor. The number reported for a row is its index in the texts array (0, 1 or 2); a tap
 * dismisses the popup first, then tells the listener. Being focusable and outside-touchable, the
 * popup closes on back or on a touch outside it.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.view.View;

import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

/**
 * The "+" menu under the add button of the device list: 0 add a device, 1 scan a QR code,
 * 2 smart link. A tap closes the menu and reports the index.
 */
public class MenuPopupWindow extends PopupWindow {

    public interface OnMenuClickListener {
        void onMenuClick(int index);
    }

    private final View mAnchor;
    private OnMenuClickListener mListener;

    public MenuPopupWindow(Context context, View anchor) {
        super(context);
        mAnchor = anchor;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(context.getResources().getColor(R.color.src_white));
        // Array order fixes the reported index, so reordering changes what listeners receive.
        int[] texts = {R.string.main_menu_add_device, SrcStringManager.SRC_add_by_scanning_code, R.string.main_menu_smart_link};
        int pad = (int) DisplayUtil.dip2px(context, 14);
        for (int i = 0; i < texts.length; i++) {
            // Copied into a final local so each row's lambda keeps its own index.
            final int index = i;
            TextView tv = new TextView(context);
            tv.setPadding(pad * 2, pad, pad * 2, pad);
            tv.setTextColor(context.getResources().getColor(R.color.src_text_c1));
            tv.setText(texts[i]);
            tv.setOnClickListener(v -> {
                dismiss();
                if (mListener != null) {
                    mListener.onMenuClick(index);
                }
            });
            layout.addView(tv);
        }
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background: on older Android versions a PopupWindow without a background
        // does not close on an outside touch.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mListener = listener;
    }

    public void show() {
        // Placed just below the anchor, aligned to its left edge.
        showAsDropDown(mAnchor);
    }
}
