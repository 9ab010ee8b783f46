/*
 * Wraps a RecyclerView of MultiItemData rows in a PopupWindow. The constructor picks the layout
 * manager and window flags, the setters pass data, look and row type on to
 * MultiItemRecyclerAdapter, and show or showAtLocation place the popup. Clicks from the adapter go
 * through setMultiItemClickListener, which swaps the adapter's type for this window's tag and
 * dismisses on an accepted click. Both show methods record where the popup went, so updateLocation
 * can place it again later. updateLocation does nothing while the popup is hidden.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.adapter.MultiItemRecyclerAdapter;
import com.bravora.modulemain.listenner.OnMultiItemClickListener;
import com.bravora.modulemain.pojo.MultiItemData;

import java.util.List;

/**
 * Popup list of choices (definition, split screen) next to the button that opened it. The tag
 * given at construction is passed to the click listener as the click type. A click that the
 * listener accepts closes the popup.
 */
public class MultiItemWrapperWindow extends PopupWindow {

    /**
     * Passed to the listener as the click type in place of the type the adapter reports, so one
     * listener can tell several popups apart.
     */
    private final int mTag;
    private final RecyclerView mRecyclerView;
    private final MultiItemRecyclerAdapter mAdapter;
    /**
     * Last placement. A null anchor means the popup was placed at absolute screen coordinates,
     * which mXOff and mYOff then hold.
     */
    private View mAnchor;
    private int mXOff;
    private int mYOff;

    public MultiItemWrapperWindow(Context context, int tag) {
        this(context, tag, true, false);
    }

    /**
     * @param vertical rows one under the other (else side by side)
     * @param landMode grid of two columns for landscape screens
     */
    public MultiItemWrapperWindow(Context context, int tag, boolean vertical, boolean landMode) {
        super(context);
        mTag = tag;
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAdapter = new MultiItemRecyclerAdapter(context);
        // landMode wins over vertical: with landMode true the rows always form a two-column grid,
        // whatever vertical says.
        mRecyclerView.setLayoutManager(landMode ? new GridLayoutManager(context, 2)
                : new LinearLayoutManager(context, vertical ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
        setContentView(mRecyclerView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable together let a tap outside the popup or the back key
        // close it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent window background, so only the RecyclerView's own background (set
        // through setViewBackground) is seen.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setData(List<MultiItemData> data) {
        mAdapter.setData(data);
        // notifyDataSetChanged rebinds every row, whatever the size of the new list.
        mAdapter.notifyDataSetChanged();
    }

    public void setMultiItemClickListener(OnMultiItemClickListener<MultiItemData> listener) {
        // The raw cast lets a typed listener sit behind the adapter's untyped one. Each data
        // object is cast back to MultiItemData, so the adapter must hold only MultiItemData.
        mAdapter.setOnMultiItemClickListener((OnMultiItemClickListener) (type, data, position) -> {
            // With a null listener nothing is accepted and the popup stays open. Example: built
            // with tag 3, a click on row 1 calls onMultiItemClicked(3, item, 1), and only a true
            // result dismisses.
            boolean changed = listener != null && listener.onMultiItemClicked(mTag, (MultiItemData) data, position);
            if (changed) {
                dismiss();
            }
            return changed;
        });
    }

    /**
     * Marks the row whose value is given as selected.
     */
    public void setPositionViaValue(int value) {
        mAdapter.setSelectIndexViaValue(value);
        // Rebinds all rows, so the old selection loses its mark and the new one gets it.
        mAdapter.notifyDataSetChanged();
    }

    public void setLandMode(boolean landMode, int spanCount) {
        // Unlike the constructor, the non-grid case here is always a vertical list; a horizontal
        // orientation chosen at construction is lost.
        mRecyclerView.setLayoutManager(landMode ? new GridLayoutManager(mRecyclerView.getContext(), spanCount)
                : new LinearLayoutManager(mRecyclerView.getContext()));
    }

    public void setBackground(Drawable drawable) {
        setBackgroundDrawable(drawable);
    }

    public void setViewBackground(Drawable drawable) {
        mRecyclerView.setBackground(drawable);
    }

    public void setMinWidth(int minWidth) {
        mRecyclerView.setMinimumWidth(minWidth);
    }

    public void setTextType() {
        mAdapter.setViewType(MultiItemRecyclerAdapter.TYPE_TXT);
    }

    public void setWrapTextType() {
        mAdapter.setViewType(MultiItemRecyclerAdapter.TYPE_TXT_WRAP);
    }

    public void setTextImageType() {
        mAdapter.setViewType(MultiItemRecyclerAdapter.TYPE_TXT_AND_IMAGE);
    }

    public void setTextImageRightType() {
        mAdapter.setViewType(MultiItemRecyclerAdapter.TYPE_TXT_AND_IMAGE_RIGHT);
    }

    public void setTextSize(float textSize) {
        mAdapter.setTextSize(textSize);
    }

    public void setTextBold() {
        mAdapter.setTextBoldStyle();
    }

    public void setSelectedTextColor(int color) {
        mAdapter.setSelectedTextColor(color);
    }

    public void setUnselectedTextColor(int color) {
        mAdapter.setUnselectedTextColor(color);
    }

    public void setSelectedBackgroundColor(int color) {
        mAdapter.setSelectedBackgroundColor(color);
    }

    public void showSelectLine(boolean show) {
        mAdapter.showSelectLine(show);
    }

    /**
     * Shows the popup below the anchor, moved by the offsets.
     */
    public void show(View anchor, int xOff, int yOff) {
        mAnchor = anchor;
        // Kept for updateLocation.
        mXOff = xOff;
        mYOff = yOff;
        showAsDropDown(anchor, xOff, yOff);
    }

    /**
     * Shows the popup at a place of the screen (x, y of its top-left corner).
     */
    public void showAtLocation(View parent, int x, int y) {
        // Clearing the anchor makes updateLocation use the absolute-position overload.
        mAnchor = null;
        mXOff = x;
        mYOff = y;
        showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Moves a showing popup after its rows changed size.
     */
    public void updateLocation() {
        if (!isShowing()) {
            return;
        }
        if (mAnchor != null) {
            // -1 for width and height keeps the popup's current size; only the position is worked
            // out again from the stored anchor and offsets.
            update(mAnchor, mXOff, mYOff, -1, -1);
        } else {
            update(mXOff, mYOff, -1, -1);
        }
    }
}
