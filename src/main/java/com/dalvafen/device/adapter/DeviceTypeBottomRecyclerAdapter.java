/*
 * Builds a mixed list of device-type entries in which each DeviceTypeInfo chooses its row layout
 * through its item type: title, rect or common, with underlined text for TYPE_UNDERLINE. Entries
 * are appended one at a time with addData. Taps on non-title rows reach OnTypeItemClickListener
 * with the view, position and entry.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.pojo.DeviceTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypeBottomRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Item type values are read from DeviceTypeInfo.getItemType and returned to RecyclerView as
     * view types.
     */
    public static final int TYPE_UNDERLINE = 0;
    public static final int TYPE_NONE = 1;
    public static final int TYPE_RECT = 3;
    public static final int TYPE_TITLE = 4;

    private Context mContext;
    private List<DeviceTypeInfo> mData;
    private OnTypeItemClickListener mOnTypeItemClickListener;

    public DeviceTypeBottomRecyclerAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    public interface OnTypeItemClickListener {
        void onTypeClicked(View view, int position, DeviceTypeInfo deviceTypeInfo);
    }

    /**
     * Null entries are ignored. No notify call is made, so entries added after the list is on
     * screen appear only once the caller notifies the adapter.
     */
    public void addData(DeviceTypeInfo deviceTypeInfo) {
        if (deviceTypeInfo != null) {
            mData.add(deviceTypeInfo);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_TITLE gets the title layout and TYPE_RECT the rect layout. TYPE_UNDERLINE,
        // TYPE_NONE and any other value fall to the common layout. Every layout except the title
        // uses BottomViewHolder.
        switch (viewType) {
            case TYPE_TITLE:
                return new BottomTitleHolder(LayoutInflater.from(mContext).inflate(R.layout.device_item_device_bottom_title, parent, false));
            case TYPE_RECT:
                return new BottomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.device_item_device_bottom_rect, parent, false));
            default:
                return new BottomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.device_item_device_bottom_common, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceTypeInfo deviceTypeInfo = mData.get(position);
        if (holder instanceof BottomViewHolder) {
            BottomViewHolder viewHolder = (BottomViewHolder) holder;
            viewHolder.typeTv.setText(deviceTypeInfo.getTextId());
            // setFlags replaces every paint flag, so anti-aliasing is named in both branches, and
            // the else branch clears any underline left on a recycled row.
            if (deviceTypeInfo.getItemType() == TYPE_UNDERLINE) {
                viewHolder.typeTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                viewHolder.typeTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            }
        } else if (holder instanceof BottomTitleHolder) {
            ((BottomTitleHolder) holder).titleTv.setText(deviceTypeInfo.getTextId());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setTypeItemClickListener(OnTypeItemClickListener listener) {
        mOnTypeItemClickListener = listener;
    }

    class BottomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.type_tv)
        TextView typeTv;

        public BottomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Only the text view takes clicks. The range check skips a negative adapter position while
         * the list is changing.
         */
        @OnClick(R2.id.type_tv)
        void onClickItem(View view) {
            int position = getAdapterPosition();
            if (position >= 0 && position < mData.size() && mOnTypeItemClickListener != null) {
                mOnTypeItemClickListener.onTypeClicked(view, position, mData.get(position));
            }
        }
    }

    /**
     * Title rows only show text and have no click handling.
     */
    class BottomTitleHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.title_tv)
        TextView titleTv;

        public BottomTitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
