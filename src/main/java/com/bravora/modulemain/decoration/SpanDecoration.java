/*
 * Adds fixed left, right, top and bottom spacing around list items. An optional callback decides
 * per adapter position whether an item gets the spacing or none at all. With no callback, every
 * item gets the spacing.
 */
package com.bravora.modulemain.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpanDecoration extends RecyclerView.ItemDecoration{

    private int left, right, top, bottom;
    private Callback mCallback;

    public SpanDecoration(int left, int right, int top, int bottom, Callback callback) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.mCallback = callback;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base call zeroes outRect first, and every branch below then overwrites all four
        // sides.
        super.getItemOffsets(outRect, view, parent, state);
        if (mCallback != null){
            // The position can be RecyclerView.NO_POSITION for a view being removed, and the
            // callback receives it as is.
            int position = parent.getChildAdapterPosition(view);
            if (mCallback.enableOffset(parent, position)){
                outRect.left = left;
                outRect.right = right;
                outRect.top = top;
                outRect.bottom = bottom;
            } else {
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = 0;
                outRect.bottom = 0;
            }
        } else {
            outRect.left = left;
            outRect.right = right;
            outRect.top = top;
            outRect.bottom = bottom;
        }
    }

    public interface Callback {
        boolean enableOffset(RecyclerView parent, int position);
    }
}
