/*
 * Lists filter types by their description, each with a close icon that removes that entry.
 * updateList replaces the contents. A close click removes the entry from the adapter's own list,
 * animates the removal, and reports the removed position and entry to the listener.
 */
package com.bravora.modulemain.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.pojo.FilterTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class FilterTypeAdapter extends RecyclerView.Adapter<FilterTypeAdapter.ItemViewHolder> {

    /**
     * This stays null until the first updateList, and getItemCount treats null as an empty list.
     */
    private List<FilterTypeInfo> mList;

    private OnItemClickListener mListener;


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_x35_filter_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final FilterTypeInfo info = mList.get(position);
        holder.mFilterName.setText(info.getDesc());
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * After the first call the same list object is reused, so a reference obtained from getList
     * stays current. Null or empty data leaves the adapter empty.
     */
    public void updateList(List<FilterTypeInfo> data) {
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        if (data != null && !data.isEmpty()) {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<FilterTypeInfo> getList() {
        return mList;
    }

    protected class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.filter_name)
        TextView mFilterName;
        @BindView(R2.id.close_iv)
        ImageView mCloseIv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R2.id.close_iv)
        protected void clickClose(View view) {
            // The position check skips clicks while the holder has no valid position (NO_POSITION
            // is negative), and the size check skips a stale index.
            int position = getBindingAdapterPosition();
            if (position >= 0 && mList.size() > position) {
                FilterTypeInfo info = mList.remove(position);
                if (info != null) {
                    // A per-item notification lets the following rows shift up with an animation;
                    // for example, removing position 1 of three entries moves the old position 2
                    // to position 1.
                    notifyItemRemoved(position);
                    if (mListener != null) {
                        mListener.itemRemoved(position, info);
                    }
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void itemRemoved(int pos, FilterTypeInfo info);
    }
}
