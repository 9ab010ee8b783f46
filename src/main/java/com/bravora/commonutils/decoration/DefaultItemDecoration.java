/*
 * Leaves a gap under each row in getItemOffsets and paints a rectangle of the same height into
 * that gap in onDraw. Both skip the last adapter position, so the list ends without a line.
 */
package com.bravora.commonutils.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line under every row of a vertical list but the last.
 */
public class DefaultItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHeight;
    private final Paint mPaint = new Paint();

    /**
     * @param heightRes dimension resource of the line's thickness
     * @param colorRes  colour resource of the line
     */
    public DefaultItemDecoration(Context context, int heightRes, int colorRes) {
        mHeight = context.getResources().getDimensionPixelSize(heightRes);
        mPaint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A view being removed reports NO_POSITION (-1), which is below the last index, so it
        // still gets the gap.
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, position < state.getItemCount() - 1 ? mHeight : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The line spans the list's width inside its horizontal padding, not the width of each
        // child.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) {
                continue;
            }
            // onDraw runs before the children are drawn, and each rectangle starts at the child's
            // bottom edge and fills the gap reserved below it.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
