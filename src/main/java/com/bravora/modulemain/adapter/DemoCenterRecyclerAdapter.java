/*
 * Flattens the demo sections into one row list for a RecyclerView: ADDItem appends a header row
 * for a section, then one row per demo that DeviceListManager holds for it, so each position maps
 * straight to a row. The view type follows from whether a row carries a demo, and the two holder
 * classes match the two layouts. Clicks go to one optional listener: the header's more text
 * reports the section, and a demo row reports section, demo and position.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Demo list: one section row per demo section (icon, name, "more") followed by a row per demo
 * of that section.
 */
public class DemoCenterRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Example: section A with two demos and section B with none give rows A, A-demo, A-demo, B,
     * with types 0, 1, 1, 0.
     */
    private static final int TYPE_SECTION = 0;
    private static final int TYPE_DEMO = 1;

    public interface OnItemClickListener {
        void onItemClick(View view, String section, DemosInfo info, int position);

        void onMoreClick(View view, String section);
    }

    /**
     * One row: a section header (info null) or a demo of a section.
     */
    private static class Row {
        /**
         * Every row keeps its section name and icon, so a demo row can report the section it
         * belongs to.
         */
        final String section;
        final String icon;
        final DemosInfo info;

        Row(String section, String icon, DemosInfo info) {
            this.section = section;
            this.icon = icon;
            this.info = info;
        }
    }

    private final Context mContext;
    private final List<Row> mRows = new ArrayList<>();
    /**
     * May stay null; every click checks it, so clicks do nothing until a listener is set.
     */
    private OnItemClickListener mListener;

    public DemoCenterRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Removes every row; notify tells the list at once.
     */
    public void clearData(boolean notify) {
        // With notify false the list keeps showing the old rows until the caller notifies after
        // adding the new sections.
        mRows.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Adds one section with its demos, as the demo list holds them now.
     */
    public void ADDItem(String icon, String section) {
        // Nothing is notified here; the new rows appear only after the caller calls a notify
        // method. A null demo list gives a header with no demos.
        mRows.add(new Row(section, icon, null));
        List<DemosInfo> demos = DeviceListManager.getDefault().getDemo().getVideoList(section);
        if (demos != null) {
            for (DemosInfo info : demos) {
                mRows.add(new Row(section, icon, info));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A header is exactly the row without a demo.
        return mRows.get(position).info == null ? TYPE_SECTION : TYPE_DEMO;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_SECTION) {
            return new SectionHolder(inflater.inflate(R.layout.main_item_demo_section, parent, false));
        }
        return new DemoHolder(inflater.inflate(R.layout.main_item_demo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Row row = mRows.get(position);
        if (holder instanceof SectionHolder) {
            SectionHolder sectionHolder = (SectionHolder) holder;
            sectionHolder.mNameTv.setText(row.section);
            // An empty or null icon clears the image, so a recycled header never keeps the icon of
            // another section.
            if (!TextUtils.isEmpty(row.icon)) {
                Glide.with(mContext).load(row.icon).into(sectionHolder.mIconIv);
            } else {
                sectionHolder.mIconIv.setImageDrawable(null);
            }
            // The listener is set anew on every bind and captures this row, so a recycled holder
            // reports the section it shows now.
            sectionHolder.mMoreTv.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onMoreClick(v, row.section);
                }
            });
        } else {
            DemoHolder demoHolder = (DemoHolder) holder;
            demoHolder.mNameTv.setText(row.info.getName());
            // The play count is formatted into the demo_play_count string.
            demoHolder.mCountTv.setText(mContext.getString(R.string.demo_play_count, row.info.getPlaycount()));
            demoHolder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    // The position is the holder's adapter position at click time, which is -1
                    // (NO_POSITION) if the row is being removed when tapped.
                    mListener.onItemClick(v, row.section, row.info, holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        final ImageView mIconIv;
        final TextView mNameTv;
        final TextView mMoreTv;

        SectionHolder(View itemView) {
            super(itemView);
            mIconIv = itemView.findViewById(R.id.demo_section_icon_iv);
            mNameTv = itemView.findViewById(R.id.demo_section_name_tv);
            mMoreTv = itemView.findViewById(R.id.demo_section_more_tv);
        }
    }

    static class DemoHolder extends RecyclerView.ViewHolder {
        final TextView mNameTv;
        final TextView mCountTv;

        DemoHolder(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(R.id.demo_name_tv);
            mCountTv = itemView.findViewById(R.id.demo_play_count_tv);
        }
    }
}
