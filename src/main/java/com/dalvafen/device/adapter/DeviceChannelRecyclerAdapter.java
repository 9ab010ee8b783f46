/*
 * Shows a list of channel strings, marks the row at the selected index with an icon, and reports
 * taps with the tapped string through OnChannelItemClickListener. setData replaces the rows and
 * setSelectIndex stores which row is marked. ButterKnife binds each holder's views and click
 * handler.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;

import java.util.ArrayList;
import java.util.List;

public class DeviceChannelRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<String> mData;
    private OnChannelItemClickListener mOnChannelItemClickListener;
    /**
     * Defaults to 0, so the first row is marked until setSelectIndex is called.
     */
    protected int mSelectIndex;

    public DeviceChannelRecyclerAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    public interface OnChannelItemClickListener {
        void onChannelItemClicked(String channel);
    }

    @Override
    public ChannelItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching applies the layout_* attributes of the item's root element.
        View view = LayoutInflater.from(mContext).inflate(R.layout.device_item_ip_channel, parent, false);
        return new ChannelItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelItemHolder itemHolder = (ChannelItemHolder) holder;
        itemHolder.contentTv.setText(mData.get(position));
        if (position == mSelectIndex) {
            itemHolder.imgIv.setImageResource(R.mipmap.icon_setting_right_black);
        } else {
            // Holders are reused, so clearing the image here keeps a recycled row from showing the
            // mark of an earlier selected row.
            itemHolder.imgIv.setImageBitmap(null);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returns false and keeps the current rows when data is null; an empty list is accepted and
     * clears the rows.
     */
    public boolean setData(List<String> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Only stores the index. Rows already on screen show the new mark when they are next bound,
     * for example after setData.
     */
    public void setSelectIndex(int selectIndex) {
        mSelectIndex = selectIndex;
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    public void setOnChannelItemClickListener(OnChannelItemClickListener listener) {
        mOnChannelItemClickListener = listener;
    }

    public class ChannelItemHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.content_tv)
        TextView contentTv;
        @BindView(R2.id.img_iv)
        ImageView imgIv;

        public ChannelItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R2.id.item_rl)
        public void onItemClicked(View view) {
            // The position is read at tap time and can be negative while the adapter is updating,
            // so the range check skips taps on rows that are being removed or moved.
            int position = getAdapterPosition();
            if (position >= 0 && position < mData.size() && mOnChannelItemClickListener != null) {
                mOnChannelItemClickListener.onChannelItemClicked(mData.get(position));
            }
        }
    }
}
