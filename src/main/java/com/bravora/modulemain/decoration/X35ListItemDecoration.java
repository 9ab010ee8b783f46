/*
 * Spaces list items by adapter position. The first item's top offset comes from
 * getFirstItemOffset(), every later item gets mSpacing above it, and the last item also gets
 * mSpacing below it. Subclasses override getFirstItemOffset to change only the first gap.
 */
package com.bravora.modulemain.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the X35 device and group lists: every item after the first is spaced from the one
 * above, the last one also from the list bottom, and the first item is moved by
 * getFirstItemOffset() (negative values pull it up under the top bar).
 */
public class X35ListItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;
    private final int mFirstItemOffset;

    public X35ListItemDecoration(int spacing, int firstItemOffset) {
        mSpacing = spacing;
        mFirstItemOffset = firstItemOffset;
    }

    /**
     * Top offset of the first item; subclasses may change it by the item shown there.
     */
    public int getFirstItemOffset() {
        return mFirstItemOffset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Rows without an adapter position keep zero offsets.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.top = position == 0 ? getFirstItemOffset() : mSpacing;
        // Uses the state's item count, so with a single item, position 0 is both first and last:
        // it gets getFirstItemOffset() on top and mSpacing at the bottom.
        if (position == state.getItemCount() - 1) {
            outRect.bottom = mSpacing;
        }
    }
}
