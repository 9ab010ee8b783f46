/*
 * Watches a RecyclerView's scrolling and reports each adapter position that became visible or
 * stopped being visible since the previous scroll event. It does this by comparing the current
 * first and last visible positions with the ones remembered from last time. The first event after
 * creation or reset only records the range, and only the sign of dy decides which edges are
 * checked.
 */
package com.bravora.modulemain.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Follows a scrolling list and reports each row that scrolls into view or out of it, with the
 * visible range at that moment. Only lists with a LinearLayoutManager are followed.
 */
public class OnItemEnterOrExitVisibleHelper {

    public interface OnScrollStatusListener {
        void onSelectEnterPosition(int firstVisibleItem, int lastVisibleItem, int visibleCount, int totalItemCount, int enterPosition);

        void onSelectExitPosition(int firstVisibleItem, int lastVisibleItem, int visibleCount, int totalItemCount, int exitPosition);
    }

    private OnScrollStatusListener mListener;
    private boolean mEnable = true;
    /**
     * The range seen at the previous scroll event; NO_POSITION means none is known yet.
     */
    private int mLastFirst = RecyclerView.NO_POSITION;
    private int mLastLast = RecyclerView.NO_POSITION;

    public void setOnScrollStatusListener(OnScrollStatusListener listener) {
        mListener = listener;
    }

    /**
     * While disabled, scrolling reports nothing; the visible range is still followed.
     */
    public void setEnableListener(boolean enable) {
        mEnable = enable;
    }

    /**
     * Forgets the visible range, so the next scroll starts a new one (after the list changed).
     */
    public void reset() {
        mLastFirst = RecyclerView.NO_POSITION;
        mLastLast = RecyclerView.NO_POSITION;
    }

    public void setRecyclerScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (!(rv.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
                int first = manager.findFirstVisibleItemPosition();
                int last = manager.findLastVisibleItemPosition();
                // An empty or not yet laid-out list reports NO_POSITION and is skipped without
                // touching the remembered range.
                if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
                    return;
                }
                if (mLastFirst == RecyclerView.NO_POSITION) {
                    mLastFirst = first;
                    mLastLast = last;
                    return;
                }
                int visibleCount = last - first + 1;
                int total = manager.getItemCount();
                if (mEnable && mListener != null) {
                    // Example: going from 0..5 to 2..7 while dy > 0 reports 6 and 7 as entered and
                    // 0 and 1 as exited.
                    if (dy > 0) {
                        // Scrolling down: rows enter at the bottom and leave at the top.
                        for (int p = mLastLast + 1; p <= last; p++) {
                            mListener.onSelectEnterPosition(first, last, visibleCount, total, p);
                        }
                        for (int p = mLastFirst; p < first; p++) {
                            mListener.onSelectExitPosition(first, last, visibleCount, total, p);
                        }
                    } else if (dy < 0) {
                        // Scrolling up mirrors this: going from 2..7 to 0..5 reports 1 then 0 as
                        // entered and 7 then 6 as exited, nearest the old range first.
                        for (int p = mLastFirst - 1; p >= first; p--) {
                            mListener.onSelectEnterPosition(first, last, visibleCount, total, p);
                        }
                        for (int p = mLastLast; p > last; p--) {
                            mListener.onSelectExitPosition(first, last, visibleCount, total, p);
                        }
                    }
                }
                // The range is stored even when nothing was reported (listener disabled or dy of
                // 0), so rows passed meanwhile are not reported later.
                mLastFirst = first;
                mLastLast = last;
            }
        });
    }
}
