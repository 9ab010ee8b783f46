/*
 * Shows a list of second counts. Each row is built in code as a label plus a check mark, and the
 * mark is visible only on the selected item. A tap selects its row, deselects all others, redraws
 * every row, then tells the listener the chosen seconds and position. The caller fills the list
 * through addItem and sets which item starts selected.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Choices of how long the light flashes on an alarm; one is marked selected, a tap moves the mark.
 */
public class DeviceSettingLaRecDurationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnDurationSecItemClickListener {
        void onDurationSecItemClick(int durationSec, int position);
    }

    public static class ItemInfo {
        private int duration;
        private boolean selected;

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    private final Context mContext;
    private final List<ItemInfo> mData = new ArrayList<>();
    private OnDurationSecItemClickListener mListener;

    public DeviceSettingLaRecDurationAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends without replacing or notifying, so call it before the list is shown or notify the
     * adapter afterwards. A null list is ignored.
     */
    public void addItem(List<ItemInfo> items) {
        if (items != null) {
            mData.addAll(items);
        }
    }

    public void setOnItemClickListener(OnDurationSecItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        // The padding is 15 dp converted to pixels by DisplayUtil, on all four sides.
        int pad = (int) DisplayUtil.dip2px(parent.getContext(), 15);
        row.setPadding(pad, pad, pad, pad);
        row.setBackgroundColor(0xFFFFFFFF);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tv = new TextView(parent.getContext());
        tv.setTextColor(mContext.getResources().getColor(R.color.src_text_c1));
        // Width 0 with weight 1 lets the label take all the space left of the check mark.
        row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageView check = new ImageView(parent.getContext());
        check.setImageResource(R.drawable.main_shape_check_mark);
        row.addView(check);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemInfo info = mData.get(position);
        // Children are found by index: 0 is the label and 1 the check mark, in the order
        // onCreateViewHolder added them.
        LinearLayout row = (LinearLayout) holder.itemView;
        ((TextView) row.getChildAt(0)).setText(mContext.getString(R.string.main_seconds, info.getDuration()));
        // INVISIBLE keeps the mark's space, so labels line up whether their row is selected or
        // not.
        row.getChildAt(1).setVisibility(info.isSelected() ? View.VISIBLE : View.INVISIBLE);
        row.setOnClickListener(v -> {
            // Position at tap time. It is -1 while the row is being removed, and the tap is then
            // ignored.
            int pos = holder.getAdapterPosition();
            if (pos < 0) {
                return;
            }
            // Leaves exactly one item selected. For example, tapping row 2 of 4 selects item 2 and
            // clears items 0, 1 and 3.
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).setSelected(i == pos);
            }
            // Every row is redrawn because the mark moves off a row whose position isn't tracked
            // here.
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onDurationSecItemClick(mData.get(pos).getDuration(), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
