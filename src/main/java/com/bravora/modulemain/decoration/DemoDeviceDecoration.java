/*
 * Draws a divider under each visible row of a RecyclerView. getItemOffsets reserves mHeight pixels
 * below every item, and onDraw fills exactly that strip in the line colour. Both use the same
 * mHeight, so the line sits in the gap and never covers a row.
 */
package com.bravora.modulemain.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;

/**
 * A thin divider line below every row of the demo list.
 */
public class DemoDeviceDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight;

    public DemoDeviceDecoration(Context context) {
        mPaint.setColor(ContextCompat.getColor(context, R.color.src_line_c9));
        // Half a dp rounded to pixels, with a floor of 1: density 1.0 gives round(0.5) = 1, and
        // density 3.0 gives round(1.5) = 2.
        mHeight = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density * 0.5F));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.bottom = mHeight;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // The line spans the list's width inside its padding, not just the child's own width.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Starts at the child's bottom, which is the top of the strip reserved by
            // getItemOffsets.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
