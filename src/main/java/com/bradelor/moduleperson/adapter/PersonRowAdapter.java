/*
 * Holds a list of Row objects and binds each into a two-line item, hiding every text view whose
 * value is empty and the picture when no URL is set. Select mode applies to the whole adapter: it
 * shows the check marks, and turning it off clears every row's checked flag. getCheckedRows reads
 * those flags back. Clicks reach OnRowClickListener with the row, its current position and the
 * mode.
 */
package com.bradelor.moduleperson.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bradelor.moduleperson.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the person-centre lists of records (system messages, orders, shares, cloud packages,
 * alert messages): title, two lines, a state, an optional picture, and a selection mark while the
 * list is in select mode.
 */
public class PersonRowAdapter extends RecyclerView.Adapter<PersonRowAdapter.Holder> {

    private final List<Row> mRows = new ArrayList<>();
    private boolean mSelectMode;
    private OnRowClickListener mListener;

    public void setRows(List<Row> rows) {
        mRows.clear();
        mRows.addAll(rows);
        notifyDataSetChanged();
    }

    /**
     * Appends and notifies only the inserted range, so rows already shown are not rebound; 20 rows
     * plus 20 more inserts positions 20 to 39.
     */
    public void addRows(List<Row> rows) {
        int start = mRows.size();
        mRows.addAll(rows);
        notifyItemRangeInserted(start, rows.size());
    }

    /**
     * Returns the adapter's own list, not a copy; changing it sends no notifications.
     */
    public List<Row> getRows() {
        return mRows;
    }

    public void setSelectMode(boolean selectMode) {
        mSelectMode = selectMode;
        if (!selectMode) {
            for (Row row : mRows) {
                row.checked = false;
            }
        }
        notifyDataSetChanged();
    }

    public List<Row> getCheckedRows() {
        List<Row> checked = new ArrayList<>();
        for (Row row : mRows) {
            if (row.checked) {
                checked.add(row);
            }
        }
        return checked;
    }

    public void setOnRowClickListener(OnRowClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.person_item_two_line, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Row row = mRows.get(position);
        holder.titleTv.setText(row.title);
        show(holder.subTv, row.sub);
        show(holder.detailTv, row.detail);
        show(holder.stateTv, row.state);
        // Disabled rows are drawn at half opacity and ignore clicks.
        holder.itemView.setAlpha(row.enabled ? 1f : 0.5f);
        holder.checkIv.setVisibility(mSelectMode ? View.VISIBLE : View.GONE);
        holder.checkIv.setImageResource(row.checked ? R.mipmap.select_ic_selected : R.mipmap.select_ic_not_selected_dark);
        // The picture is hidden explicitly when there is no URL, because holders are reused and
        // may still show an earlier row's image.
        if (row.imageUrl != null) {
            holder.imageIv.setVisibility(View.VISIBLE);
            Glide.with(holder.imageIv).load(row.imageUrl).into(holder.imageIv);
        } else {
            holder.imageIv.setVisibility(View.GONE);
        }
        // The position is read at click time, because the bound position can be stale after
        // inserts. A holder no longer in the adapter does nothing. In select mode the check is
        // toggled first, and the listener is still called with selectMode true.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION || !row.enabled) {
                return;
            }
            if (mSelectMode) {
                row.checked = !row.checked;
                notifyItemChanged(pos);
            }
            if (mListener != null) {
                mListener.onRowClick(row, pos, mSelectMode);
            }
        });
    }

    /**
     * Null or empty text hides the view, so the layout collapses around missing lines.
     */
    private static void show(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    public static class Row {
        public String title;
        public String sub;
        public String detail;
        public String state;
        public String imageUrl;
        public boolean enabled = true;
        public boolean checked;
        /**
         * The record the row was built from, handed back unchanged to the click listener for the
         * caller to cast.
         */
        public Object data;

        public Row(String title, Object data) {
            this.title = title;
            this.data = data;
        }
    }

    public interface OnRowClickListener {
        void onRowClick(Row row, int position, boolean selectMode);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView checkIv;
        final ImageView imageIv;
        final TextView titleTv;
        final TextView subTv;
        final TextView detailTv;
        final TextView stateTv;

        Holder(View itemView) {
            super(itemView);
            checkIv = itemView.findViewById(R.id.item_row_check_iv);
            imageIv = itemView.findViewById(R.id.item_row_image_iv);
            titleTv = itemView.findViewById(R.id.item_row_title_tv);
            subTv = itemView.findViewById(R.id.item_row_sub_tv);
            detailTv = itemView.findViewById(R.id.item_row_detail_tv);
            stateTv = itemView.findViewById(R.id.item_row_state_tv);
        }
    }
}
