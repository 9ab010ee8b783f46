package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.R;
import com.bravora.modulemain.listenner.OnItemChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Device groups (favourites): an optional header row, a placeholder row until the list has
 * loaded, then one card per group. Card taps report 1 play, 4 play in the vivid layout,
 * 2 delete and 3 rename to the OnItemChangedListener.
 */
public class X35GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 16;
    private static final int TYPE_PLACEHOLDER = 18;

    private final Context mContext;
    private final List<ListItemInfo> mItemInfos = new ArrayList<>();
    private OnItemChangedListener mListener;
    private ListItemInfo mHeaderItem;
    private boolean mHasHeaderItem;

    /**
     * odmStyle is taken like the device list's; group cards look the same in both styles.
     */
    public X35GroupListAdapter(Context context, boolean odmStyle) {
        mContext = context;
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        mListener = listener;
    }

    public ListItemInfo getItem(int index) {
        if (index >= 0 && index < mItemInfos.size()) {
            return mItemInfos.get(index);
        }
        return null;
    }

    /**
     * Replaces the rows; the header stays first while it is enabled.
     */
    public void updateListItems(List<ListItemInfo> items) {
        mItemInfos.clear();
        if (mHasHeaderItem) {
            mItemInfos.add(getHeaderItem());
        }
        for (ListItemInfo item : items) {
            if (item.getViewType() != TYPE_HEADER) {
                mItemInfos.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Enables the header row, here and for later updates.
     */
    public void addHeaderView() {
        mHasHeaderItem = true;
        if (mItemInfos.isEmpty() || mItemInfos.get(0).getViewType() != TYPE_HEADER) {
            mItemInfos.add(0, getHeaderItem());
            notifyItemInserted(0);
        }
    }

    public void updateItem(ListItemInfo item) {
        int index = mItemInfos.indexOf(item);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    private ListItemInfo getHeaderItem() {
        if (mHeaderItem == null) {
            mHeaderItem = new ListItemInfo();
            mHeaderItem.setViewType(TYPE_HEADER);
        }
        return mHeaderItem;
    }

    @Override
    public int getItemViewType(int position) {
        ListItemInfo item = mItemInfos.get(position);
        if (item instanceof DeviceWrapper) {
            return 0;
        }
        return item.getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new SimpleHolder(inflater.inflate(R.layout.main_item_x35_header, parent, false));
        } else if (viewType == TYPE_PLACEHOLDER) {
            return new SimpleHolder(inflater.inflate(R.layout.main_item_x35_device_empty, parent, false));
        }
        return new GroupViewHolder(inflater.inflate(R.layout.main_item_x35_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupViewHolder) {
            ((GroupViewHolder) holder).bind((DeviceWrapper) mItemInfos.get(position));
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position >= 0 && mListener != null) {
            mListener.onItemAttach(mItemInfos.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mItemInfos.size();
    }

    private static class SimpleHolder extends RecyclerView.ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }

    private class GroupViewHolder extends RecyclerView.ViewHolder {
        private final TextView mNameTv;
        private final TextView mChannelTv;

        GroupViewHolder(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.group_name_tv);
            mChannelTv = itemView.findViewById(R.id.group_channel_tv);
            itemView.findViewById(R.id.group_major_fl).setOnClickListener(v -> report(v, 1));
            itemView.findViewById(R.id.group_vivid_tv).setOnClickListener(v -> report(v, 4));
            itemView.findViewById(R.id.group_delete_tv).setOnClickListener(v -> report(v, 2));
            itemView.findViewById(R.id.group_edit_tv).setOnClickListener(v -> report(v, 3));
        }

        void bind(DeviceWrapper wrapper) {
            mNameTv.setText(wrapper.getNickname());
            mChannelTv.setText(mContext.getString(R.string.group_channel_count, wrapper.getChannelCount()));
            itemView.setAlpha(wrapper.isRemoving() ? 0.5F : 1F);
        }

        private void report(View view, int type) {
            int position = getAdapterPosition();
            if (position >= 0 && mListener != null) {
                mListener.onItemClicked(view, mItemInfos.get(position), position, type);
            }
        }
    }
}
