/*
 * Puts a 10 dp margin left, right and below every card, and the same margin above the first card
 * only. The result is cards spaced 10 dp apart with a 10 dp gap at both ends of the list.
 */
package com.bravora.modulemain.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.utils.DisplayUtil;

/**
 * Spacing of the device cards: a margin around each card and a larger one above the first.
 */
public class DeviceListDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public DeviceListDecoration(Context context) {
        mSpace = (int) DisplayUtil.dip2px(context, 10);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A view that has no adapter position reports NO_POSITION (-1); like any item that is not
        // first, it then gets no top margin.
        int position = parent.getChildAdapterPosition(view);
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.top = position == 0 ? mSpace : 0;
        outRect.bottom = mSpace;
    }
}
