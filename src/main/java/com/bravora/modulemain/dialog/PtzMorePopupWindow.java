/*
 * Holds a fluent Builder for the pan/tilt more menu; each setter stores one choice and returns the
 * same Builder, so calls can be chained.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The pan/tilt "more" menu: cruise (1), self-check (2), speed (4) and gesture control (8), in the
 * order added; its builder collects the items, look and the listener a tap reports to.
 */
public class PtzMorePopupWindow extends PopupWindow {

    /**
     * window is the popup the tap came from, so a listener can dismiss it; item is one of the
     * values added to the Builder.
     */
    public interface OnItemClickListener {
        void onItemClick(PopupWindow window, int item);
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Keeps items in the order they were added, duplicates included.
         */
        private final List<Integer> mItems = new ArrayList<>();
        private Drawable mBackground;
        /**
         * Both sizes stay wrap content until setSize replaces them.
         */
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * Stays 0 unless setPressColor is called.
         */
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
            // A later call replaces the earlier listener; only one is kept.
            mListener = listener;
            return this;
        }
    }
}
