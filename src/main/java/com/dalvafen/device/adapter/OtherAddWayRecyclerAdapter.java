/*
 * Shows a list of DevAddWayInfo as rows, each with an icon, a title and a description, and passes
 * a tapped row's item to an OnWayClickListener. onCreateViewHolder inflates the row layout, Holder
 * looks up its three child views once, and onBindViewHolder fills them from mData at the bound
 * position. The list is kept by reference, so whoever changes it must notify the adapter
 * afterwards.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.dalvafen.device.pojo.DevAddWayInfo;

import java.util.List;

/**
 * Rows of "other ways to add" (icon, title, description); a tap tells the listener the row.
 */
public class OtherAddWayRecyclerAdapter extends RecyclerView.Adapter<OtherAddWayRecyclerAdapter.Holder> {

    private final Context mContext;
    private final List<DevAddWayInfo> mData;
    private final OnWayClickListener mListener;

    public OtherAddWayRecyclerAdapter(Context context, List<DevAddWayInfo> data, OnWayClickListener listener) {
        mContext = context;
        mData = data;
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.device_item_other_add_way, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DevAddWayInfo info = mData.get(position);
        holder.iconIv.setImageResource(info.getIconRes());
        holder.titleTv.setText(info.getTitle());
        holder.descTv.setText(info.getDesc());
        // The listener is set again on every bind, so a recycled row reports the info captured for
        // its current position and not for an earlier one.
        holder.itemView.setOnClickListener(v -> {
            // A null listener is allowed, and taps are then ignored.
            if (mListener != null) {
                mListener.onWayClick(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked to read from it.
        return mData == null ? 0 : mData.size();
    }

    public interface OnWayClickListener {
        void onWayClick(DevAddWayInfo info);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView iconIv;
        final TextView titleTv;
        final TextView descTv;

        Holder(View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.way_icon_iv);
            titleTv = itemView.findViewById(R.id.way_title_tv);
            descTv = itemView.findViewById(R.id.way_desc_tv);
        }
    }
}
