/*
 * Lists display-info buttons in a RecyclerView, one ItemInfo per row, all sharing a single layout.
 * Binding shows each item's thumbnail, tinted by its background color when one is set. Each holder
 * reports its item to an optional OnInfoItemClickListener after every layout change and on clicks,
 * and clicks on items marked unCheck are skipped. setData replaces the list by reference and
 * refreshes the whole list.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;

public class DisplayInfoRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * thumbID is a drawable resource id; backgroundColor is a color value applied as a tint, with
     * 0 meaning no tint.
     */
    public static class ItemInfo {
        private ItemKey key;
        private int thumbID;
        private boolean unCheck;
        private int backgroundColor;

        public ItemKey getKey() {
            return key;
        }

        public void setKey(ItemKey key) {
            this.key = key;
        }

        public int getThumbID() {
            return thumbID;
        }

        public void setThumbID(int thumbID) {
            this.thumbID = thumbID;
        }

        public boolean isUnCheck() {
            return unCheck;
        }

        public void setUnCheck(boolean unCheck) {
            this.unCheck = unCheck;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        @Override
        public String toString() {
            return "ItemInfo{" +
                    "thumbID=" + thumbID +
                    ", key=" + key +
                    ", unCheck=" + unCheck +
                    ", backgroundColor=" + backgroundColor +
                    '}';
        }
    }

    /**
     * Identifies what each button controls; the adapter itself only prints it in toString, so the
     * meaning is left to listeners.
     */
    public enum ItemKey {
        /**
         * 通道
         */
        Channel,
        /**
         * 日历
         */
        Calendar,
        /**
         * 全屏显示
         */
        FullScreen,
        /**
         * 声音
         */
        Sound,
        /**
         * 清晰度
         */
        Definition,
        /**
         * 巡航
         */
        Cruise,
        /**
         * 墙模式
         */
        WallMode,
        /**
         * 捕捉
         */
        Capture,
        /**
         * 录制
         */
        Record,
        /**
         * 实时显示
         */
        RealTime,
        /**
         * 显示模式
         */
        DisplayMode,
        /**
         * 灯光
         */
        Light,
        /**
         * 对讲
         */
        Talking,
        /**
         * 预置位
         */
        PresetPosition,
        /**
         * PTZ速度
         */
        PTZSpeed,
        /**
         * 图像比例
         */
        DisplayAspect,
    }

    /**
     * Public and optional; while null, neither callback runs.
     */
    public OnInfoItemClickListener mOnInfoItemClickListener;

    /**
     * onInfoItemInit runs on every layout change of an item's background, so it can fire
     * repeatedly for the same position.
     */
    public interface OnInfoItemClickListener {
        void onInfoItemInit(View view, ItemInfo itemInfo, int position);

        void onInfoItemClick(View view, ItemInfo itemInfo, int position);
    }

    private List<ItemInfo> mData;
    private Context mContext;

    public DisplayInfoRecyclerView(Context context) {
        mContext = context;
        // Starts as an empty list so getItemCount works before setData is called.
        mData = new ArrayList<>();
    }

    public List<ItemInfo> getData() {
        return mData;
    }

    public void setData(List<ItemInfo> data) {
        // The list is kept by reference; later changes to it show only after another notify.
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_item_base_display_info_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemInfo itemInfo = mData.get(position);

        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        itemViewHolder.itemThumbIv.setImageResource(itemInfo.getThumbID());

        // A non-zero color tints the thumbnail; zero clears any tint left over from a recycled
        // holder.
        if (itemInfo.getBackgroundColor() != 0) {
            itemViewHolder.itemThumbIv.setColorFilter(itemInfo.getBackgroundColor());
        } else {
            itemViewHolder.itemThumbIv.clearColorFilter();
        }


    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnInfoItemClickListener(OnInfoItemClickListener onInfoItemClickListener) {
        mOnInfoItemClickListener = onInfoItemClickListener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_bg_ll)
        LinearLayout itemBgLl;
        @BindView(R.id.item_thumb_iv)
        ImageView itemThumbIv;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Fires on every layout pass of the background, not just the first, and reports
            // whichever item is bound at that moment.
            itemBgLl.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                    int position = getAdapterPosition();
                    // Skips positions outside the list and the case where no listener is set.
                    if (position < 0 || position >= mData.size() || mOnInfoItemClickListener == null)
                        return;
                    mOnInfoItemClickListener.onInfoItemInit(itemBgLl, mData.get(position), position);
                }
            });
        }

        @OnClick(R.id.item_bg_ll)
        void onClickBg(View view) {
            int position = getAdapterPosition();
            // Ignores clicks on holders that are not currently bound to a position.
            if (position < 0) return;

            // Items marked unCheck swallow the click without calling the listener.
            if (mData.get(position).isUnCheck()) return;

            if (mOnInfoItemClickListener != null) {
                mOnInfoItemClickListener.onInfoItemClick(view, mData.get(position), position);
            }
        }
    }
}
