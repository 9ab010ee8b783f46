/*
 * Builds, in onCreate, a RecyclerView grid whose inline adapter draws each ItemInfo as a centred
 * text tile and marks the tile at mPosition as selected. setData, setPosition and show(spanCount)
 * may be called before or after creation: they store into fields and refresh the views only if
 * those exist. A tap records the position, dismisses the dialog, then calls the listener with the
 * item and its value.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel picker: a grid of channel tiles; a tap closes the dialog and reports the channel.
 */
public class SelectChannelDialog extends CommonDialog {

    public interface OnChannelItemListener {
        /**
         * selectedChannel is the tapped item's value, not its position.
         */
        void onChannelItemSelected(View itemView, int position, ItemInfo item, int selectedChannel);
    }

    /**
     * The background and title colours have no getters; the adapter reads the fields directly.
     */
    public static class ItemInfo {
        private String title;
        private int value;
        private int backColor;
        private int titleColor;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public void setBackColor(int backColor) {
            this.backColor = backColor;
        }

        public void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
        }
    }

    /**
     * The dialog's own list; setData replaces its contents, so later changes to the caller's list
     * are not seen.
     */
    private final List<ItemInfo> mData = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private OnChannelItemListener mListener;
    /**
     * Columns used when onCreate builds the grid; show(int) changes it.
     */
    private int mSpanCount = 2;
    /**
     * Position drawn as selected. It is 0 by default, so the first tile is marked until
     * setPosition is called.
     */
    private int mPosition;

    public SelectChannelDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.src_white));
        // Uses mSpanCount as stored by an earlier show(int), since that call stores it before
        // showing the dialog, which runs onCreate.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), mSpanCount));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView tv = new TextView(parent.getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) DisplayUtil.dip2px(parent.getContext(), 48)));
                return new RecyclerView.ViewHolder(tv) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ItemInfo info = mData.get(position);
                TextView tv = (TextView) holder.itemView;
                tv.setText(info.getTitle());
                tv.setBackgroundColor(info.backColor);
                tv.setTextColor(info.titleColor);
                tv.setSelected(position == mPosition);
                tv.setOnClickListener(v -> {
                    // The position is read at tap time, since the one bound earlier may be stale.
                    // A negative value means the row is gone, and the tap is ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos < 0) {
                        return;
                    }
                    mPosition = pos;
                    // The dialog closes before the listener is called, even when no listener is
                    // set.
                    dismiss();
                    if (mListener != null) {
                        ItemInfo item = mData.get(pos);
                        mListener.onChannelItemSelected(v, pos, item, item.getValue());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mData.size();
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        setContentView(mRecyclerView);
    }

    /**
     * Shows the channels in the given number of columns.
     */
    public void show(int spanCount) {
        // Clamped to at least one column: 0 or a negative count gives a single column.
        mSpanCount = Math.max(1, spanCount);
        // Before the first show the view does not exist yet; onCreate then picks up mSpanCount.
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), mSpanCount));
        }
        show();
    }

    public void setPosition(int position) {
        mPosition = position;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setData(List<ItemInfo> data) {
        mData.clear();
        // A null list leaves the dialog empty.
        if (data != null) {
            mData.addAll(data);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnChannelItemListener(OnChannelItemListener listener) {
        mListener = listener;
    }
}
