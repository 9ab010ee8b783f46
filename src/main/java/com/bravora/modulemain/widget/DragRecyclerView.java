/*
 * Once a listener is set, onTouchEvent replaces RecyclerView's own touch handling, so the list no
 * longer scrolls by finger. The cell under the finger is reported on down and on each move, and
 * mLastPosition, reset at the start and end of each gesture, filters out repeats.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView over which a finger can slide to pick a run of cells (the hours of a schedule):
 * each cell the finger enters is reported once per gesture.
 */
public class DragRecyclerView extends RecyclerView {

    public interface OnDragSelectListener {
        void onDragSelect(View child, int position);
    }

    private OnDragSelectListener mListener;
    private int mLastPosition = NO_POSITION;

    public DragRecyclerView(Context context) {
        super(context);
    }

    public DragRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragSelectListener(OnDragSelectListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mListener == null) {
            // Without a listener it behaves as a normal RecyclerView.
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastPosition = NO_POSITION;
                // fall through
            case MotionEvent.ACTION_MOVE:
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int position = getChildAdapterPosition(child);
                    // Only a change from the last cell is reported, so moving back onto an earlier
                    // cell after another one reports it again. Gaps between cells and positions
                    // not bound to the adapter report nothing.
                    if (position != NO_POSITION && position != mLastPosition) {
                        mLastPosition = position;
                        mListener.onDragSelect(child, position);
                    }
                }
                return true;
            default:
                // Up, cancel and any other action end the gesture, so the next down reports its
                // first cell even if it is the same one.
                mLastPosition = NO_POSITION;
                return true;
        }
    }
}
