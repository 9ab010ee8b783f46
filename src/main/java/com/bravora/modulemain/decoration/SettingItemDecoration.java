/*
 * Gives a settings list its spacing and dividers, decided per adapter position by an
 * OnPaddingListener. getItemOffsets reserves mPadding above rows whose enablePadding is true and
 * mDividerHeight below rows whose enableDivider is true. onDraw asks the same enableDivider
 * question and paints that strip under the row, so both calls must get the same answer for a
 * position.
 */
package com.bravora.modulemain.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;

/**
 * Thin line under each settings row that wants one; a row with padding gets a gap above it.
 */
public class SettingItemDecoration extends RecyclerView.ItemDecoration {

    public interface OnPaddingListener {
        /**
         * Asked for each laid-out row during layout, and enableDivider is asked again on every
         * draw.
         */
        boolean enablePadding(int position);

        boolean enableDivider(int position);
    }

    private final OnPaddingListener mListener;
    private final Paint mPaint = new Paint();
    private final int mDividerHeight;
    private final int mPadding;

    public SettingItemDecoration(Context context, OnPaddingListener listener) {
        mListener = listener;
        mPaint.setColor(context.getResources().getColor(R.color.src_line_c9));
        // Half a dp cast to int, never less than 1 pixel, so the divider cannot round away to
        // nothing.
        mDividerHeight = Math.max(1, (int) DisplayUtil.dip2px(context, 0.5f));
        // Gap reserved above rows for which enablePadding returns true.
        mPadding = (int) DisplayUtil.dip2px(context, 10);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Without a position or a listener, the offsets stay at the zero values RecyclerView
        // passes in.
        if (position < 0 || mListener == null) {
            return;
        }
        outRect.top = mListener.enablePadding(position) ? mPadding : 0;
        outRect.bottom = mListener.enableDivider(position) ? mDividerHeight : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mListener == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position >= 0 && mListener.enableDivider(position)) {
                // Drawn only between the child's own left and right edges, not across the whole
                // list width.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mDividerHeight, mPaint);
            }
        }
    }
}
