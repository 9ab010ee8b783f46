/*
 * Horizontal day picker. It shows weekday labels from string resources, Sunday first, and
 * highlights one selected index with the accent colour and an underline. Tapping a different day
 * updates the selection, tells the optional listener and redraws every row. Tapping the selected
 * day does nothing. setParentWidth lets each created item take one seventh of the parent width,
 * and setData can replace the labels.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class DayIndicateRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Divides the parent width; it does not limit how many labels setData may supply.
     */
    public static final int COLUMN_COUNT = 7;
    /**
     * String resource ids in display order, so index 0 is Sunday and index 6 is Saturday.
     */
    private static final int[] CONTENT_LIST = new int[]{
            SrcStringManager.SRC_Sunday,
            SrcStringManager.SRC_Monday,
            SrcStringManager.SRC_Tuesday,
            SrcStringManager.SRC_Wednesday,
            SrcStringManager.SRC_Thursday,
            SrcStringManager.SRC_Friday,
            SrcStringManager.SRC_Saturday,
    };

    private Context mContext;
    private List<String> mData;

    private OnDayItemClickListener mOnDayItemClickListener;

    /**
     * Starts at 0, so the first label is highlighted before any tap.
     */
    private int mSelectedIndex;

    /**
     * Zero until setParentWidth is called, and in that case items keep the width set by their
     * layout.
     */
    private int mParentWidth;

    public DayIndicateRecyclerAdapter(Context context) {
        mContext = context;
        mSelectedIndex = 0;

        mData = new ArrayList<>();
        for (int index: CONTENT_LIST) {
            mData.add(context.getResources().getString(index));
        }
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.main_item_setting_pir_schedule_day_layout, parent, false);

        // Split the parent width evenly across the day columns
        if (mParentWidth > 0) {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Integer division, so a 720-pixel parent gives items 102 pixels wide and leaves 6
            // pixels unused.
            params.width = mParentWidth / COLUMN_COUNT;
            itemView.setLayoutParams(params);
        }

        return new DayHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DayHolder dayHolder = (DayHolder) holder;
        dayHolder.dayTv.setText(mData.get(position));

        if (mSelectedIndex == position) {
            dayHolder.dayTv.setTextColor(mContext.getResources().getColor(R.color.src_c1));
            dayHolder.lineV.setVisibility(View.VISIBLE);
        } else {
            dayHolder.dayTv.setTextColor(mContext.getResources().getColor(R.color.src_text_c2));
            // INVISIBLE keeps the underline's space, so rows keep the same height whether or not
            // they are selected.
            dayHolder.lineV.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class DayHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.item_day_rl)
        RelativeLayout dayRl;
        @BindView(R2.id.item_day_tv)
        TextView dayTv;
        @BindView(R2.id.item_line_v)
        View lineV;

        public DayHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R2.id.item_day_rl)
        void onItemClicked() {
            int dayIndex = getAdapterPosition();
            // Rejects the negative value returned while the holder has no adapter position, and
            // any index past the labels.
            if (dayIndex >= 0 && dayIndex < mData.size()) {
                // Tapping the day that is already selected neither calls the listener nor redraws.
                if (mSelectedIndex == dayIndex) {
                    return;
                } else {
                    mSelectedIndex = dayIndex;

                    if (mOnDayItemClickListener != null) {
                        mOnDayItemClickListener.onDayItemClicked(dayIndex);
                    }

                    // A full redraw lets both the old and the new selected rows update their
                    // colour and underline.
                    notifyDataSetChanged();
                }
            }
        }
    }

    public int getSelectedDayIndex() {
        return mSelectedIndex;
    }

    /**
     * Triggers a rebind, but the width itself is applied only to holders created after this call.
     */
    public void setParentWidth(int parentWidth) {
        mParentWidth = parentWidth;
        notifyDataSetChanged();
    }

    /**
     * Replaces the labels. A null argument leaves the list empty, and the selected index is kept
     * as it is.
     */
    public void setData(List<String> days) {
        mData.clear();
        if (days != null) {
            mData.addAll(days);
        }

        notifyDataSetChanged();
    }

    public void setDayItemClickListener(OnDayItemClickListener listener) {
        mOnDayItemClickListener = listener;
    }

    public interface OnDayItemClickListener {
        void onDayItemClicked(int dayIndex);
    }
}
