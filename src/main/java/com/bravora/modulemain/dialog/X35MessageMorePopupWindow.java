/*
 * Wraps a focusable PopupWindow that drops down from the anchor's end edge and holds two items,
 * clear and filter. Each item first dismisses the popup and then calls the listener set by
 * setClickItemListener, if there is one. Without a listener a tap only closes the popup.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;

/**
 * The "more" menu of the messages tab, opened under its anchor: mark every message read, or
 * filter the alert messages.
 */
public class X35MessageMorePopupWindow {

    public interface ClickItemListener {
        void clickClear(View v);

        void clickFilter(View v);
    }

    private final View mAnchor;
    private final PopupWindow mPopupWindow;
    private ClickItemListener mListener;

    public X35MessageMorePopupWindow(Context context, View anchor) {
        mAnchor = anchor;
        // The layout is inflated with no parent; the popup itself sets the size to 150dp wide and
        // wrap-content high.
        View content = LayoutInflater.from(context).inflate(R.layout.main_popup_x35_message_more, null);
        mPopupWindow = new PopupWindow(content, (int) DisplayUtil.dip2px(context, 150),
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The final true in the constructor makes the popup focusable, and a non-null background
        // together with outside-touchable lets a touch outside close it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        content.findViewById(R.id.message_more_clear_tv).setOnClickListener(v -> {
            mPopupWindow.dismiss();
            if (mListener != null) {
                mListener.clickClear(v);
            }
        });
        content.findViewById(R.id.message_more_filter_tv).setOnClickListener(v -> {
            mPopupWindow.dismiss();
            if (mListener != null) {
                mListener.clickFilter(v);
            }
        });
    }

    public void setClickItemListener(ClickItemListener listener) {
        mListener = listener;
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void show() {
        // Offsets of 0, 0 place it just under the anchor, aligned to the anchor's end.
        mPopupWindow.showAsDropDown(mAnchor, 0, 0, Gravity.END);
    }
}
