package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The pan/tilt "more" menu: cruise (1), self-check (2), speed (4) and gesture control (8), in the
 * order added. A tap closes the menu and reports the item.
 */
public class PtzMorePopupWindow extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(PopupWindow window, int item);
    }

    private PtzMorePopupWindow(Context context, Builder builder) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        if (builder.mBackground != null) {
            layout.setBackground(builder.mBackground);
        }
        int pad = (int) DisplayUtil.dip2px(context, 14);
        for (int item : builder.mItems) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, pad);
            tv.setTextColor(context.getResources().getColor(R.color.src_text_c1));
            tv.setText(itemText(item));
            StateListDrawable bg = new StateListDrawable();
            bg.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(builder.mPressColor));
            bg.addState(new int[0], new ColorDrawable(0));
            tv.setBackground(bg);
            tv.setOnClickListener(v -> {
                dismiss();
                if (builder.mListener != null) {
                    builder.mListener.onItemClick(this, item);
                }
            });
            layout.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        setContentView(layout);
        setWidth(builder.mWidth);
        setHeight(builder.mHeight);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private static int itemText(int item) {
        switch (item) {
            case 1:
                return SrcStringManager.SRC_preview_cruise;
            case 2:
                return SrcStringManager.SRC_devicesetting_camera_calibration;
            case 8:
                return R.string.main_ptz_gesture_control;
            default:
                return R.string.main_ptz_speed;
        }
    }

    public static class Builder {
        private final Context mContext;
        private final List<Integer> mItems = new ArrayList<>();
        private Drawable mBackground;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mPressColor;
        private OnItemClickListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addItem(int item) {
            mItems.add(item);
            return this;
        }

        public Builder setBackground(Drawable background) {
            mBackground = background;
            return this;
        }

        public Builder setSize(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public Builder setPressColor(int color) {
            mPressColor = color;
            return this;
        }

        public Builder addItemClickListener(OnItemClickListener listener) {
            mListener = listener;
            return this;
        }

        public PtzMorePopupWindow build() {
            return new PtzMorePopupWindow(mContext, this);
        }

        /**
         * Builds the menu and shows it above the anchor.
         */
        public PtzMorePopupWindow show(View anchor) {
            PtzMorePopupWindow window = build();
            window.showAsDropDown(anchor, 0, 0, Gravity.CENTER_HORIZONTAL);
            return window;
        }
    }
}
