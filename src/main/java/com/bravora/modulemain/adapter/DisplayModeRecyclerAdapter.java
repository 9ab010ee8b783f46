/*
 * Shows a list of display-mode entries in a RecyclerView, each with a thumbnail, a title and an
 * optional title color. setData replaces the entries and forgets the last clicked position. Each
 * click on an item's background reports the clicked entry, its position and the previously clicked
 * position to the registered listener, and then records the new position. The holder is an inner
 * class, so it reads the adapter's list and last index directly.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;

import java.util.ArrayList;
import java.util.List;

public class DisplayModeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ModeItemInfo> mData;
    /**
     * Position of the most recently clicked item, or -1 if none has been clicked since
     * construction or since the last setData.
     */
    private int mLastIndex = -1;
    public OnModeItemClickListener mOnModeItemClickListener;

    public DisplayModeRecyclerAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it are not
     * announced to the RecyclerView.
     */
    public List<ModeItemInfo> getData() {
        return mData;
    }

    public void setData(List<ModeItemInfo> data) {
        mData.clear();
        mLastIndex = -1;
        // The incoming list must not be null, because addAll would throw on it.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnModeItemClickListener(OnModeItemClickListener listener) {
        mOnModeItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ModeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.main_item_base_display_mode_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ModeViewHolder viewHolder = (ModeViewHolder)holder;
        ModeItemInfo info = mData.get(position);
        viewHolder.itemThumbIv.setImageResource(info.getThumbId());
        viewHolder.itemTitleTv.setText(info.getTitle());
        // A titleColor of 0 leaves the view's current text color in place; any other value is
        // resolved as a color resource id.
        if (0 != info.getTitleColor()){
            viewHolder.itemTitleTv.setTextColor(mContext.getResources().getColor(info.getTitleColor()));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ModeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.item_bg_ll)
        LinearLayout itemBgLl;
        @BindView(R2.id.item_thumb_iv)
        ImageView itemThumbIv;
        @BindView(R2.id.item_title_tv)
        TextView itemTitleTv;

        public ModeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R2.id.item_bg_ll)
        void onClickBg(View view) {
            // The position is NO_POSITION while the holder has no current adapter position, for
            // example during a relayout after a data change; a click at that moment is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (null != mOnModeItemClickListener){
                // For example, clicking item 2 and then item 5 passes newPos 5 and lastPos 2,
                // while the first click after setData passes lastPos -1.
                mOnModeItemClickListener.onModeItemClick(view, mData.get(position), position, mLastIndex);
            }
            // This is recorded even when no listener is set, so the next click still reports this
            // position as the last one.
            mLastIndex = position;
        }
    }

    public interface OnModeItemClickListener {
        void onModeItemClick(View view, ModeItemInfo info, int newPos, int lastPos);
    }

    public static class ModeItemInfo {
        private String key;
        private int thumbId;
        private String title;
        /**
         * A color resource id, where 0 means no color.
         */
        private int titleColor;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getThumbId() {
            return thumbId;
        }

        public void setThumbId(int thumbId) {
            this.thumbId = thumbId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
        }
    }
}
