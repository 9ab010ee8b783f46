/*
 * Feeds all three backup lists with a single row type. Each Row carries the screen's own payload
 * in data, plus display text and a checked flag. Screens fill the list with setRows, switch check
 * boxes on with setChoosing and read ticked rows back with getChecked. A click toggles the flag in
 * choosing mode, clearing the other rows first in single choice, and then always reaches the
 * listener. Every change rebinds the whole list.
 */
package com.bravora.modulemain.activity.backup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the video backup screens: a title, a detail line and, while choosing, a check box.
 */
class BackupListAdapter extends RecyclerView.Adapter<BackupListAdapter.Holder> {

    /**
     * data is untyped: a uid/channel array, a folder, a video file or a record, cast back by the
     * screen that stored it.
     */
    static class Row {
        final Object data;
        String title;
        String detail;
        boolean checked;

        Row(Object data, String title, String detail) {
            this.data = data;
            this.title = title;
            this.detail = detail;
        }
    }

    interface OnRowClickListener {
        void onRowClick(Row row, int position);
    }

    private final List<Row> mRows = new ArrayList<>();
    private boolean mChoosing;
    private boolean mSingleChoice;
    private OnRowClickListener mListener;

    void setRows(List<Row> rows) {
        mRows.clear();
        mRows.addAll(rows);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy; changing it directly skips the notify calls.
     */
    List<Row> getRows() {
        return mRows;
    }

    List<Row> getChecked() {
        List<Row> checked = new ArrayList<>();
        for (Row row : mRows) {
            if (row.checked) {
                checked.add(row);
            }
        }
        return checked;
    }

    /**
     * Leaving choosing mode unticks every row, so the next getChecked starts empty.
     */
    void setChoosing(boolean choosing, boolean singleChoice) {
        mChoosing = choosing;
        mSingleChoice = singleChoice;
        if (!choosing) {
            setAllChecked(false);
        }
        notifyDataSetChanged();
    }

    boolean isChoosing() {
        return mChoosing;
    }

    void setAllChecked(boolean checked) {
        for (Row row : mRows) {
            row.checked = checked;
        }
        notifyDataSetChanged();
    }

    void setOnRowClickListener(OnRowClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_video_backup, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Row row = mRows.get(position);
        holder.title.setText(row.title);
        holder.detail.setText(row.detail);
        holder.check.setVisibility(mChoosing ? View.VISIBLE : View.GONE);
        holder.check.setChecked(row.checked);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because the row may have moved since binding; a
            // negative value means the row is no longer in the adapter.
            int pos = holder.getAdapterPosition();
            if (pos < 0) {
                return;
            }
            if (mChoosing) {
                // The new value is taken before single choice clears everything, so clicking the
                // ticked row unticks it and leaves none, while clicking another row moves the tick
                // there.
                boolean checked = !mRows.get(pos).checked;
                if (mSingleChoice) {
                    setAllChecked(false);
                }
                mRows.get(pos).checked = checked;
                notifyDataSetChanged();
            }
            // The listener runs in both modes; the screens check isChoosing themselves before
            // reacting.
            if (mListener != null) {
                mListener.onRowClick(mRows.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView detail;
        final CheckBox check;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_backup_title_tv);
            detail = itemView.findViewById(R.id.item_backup_detail_tv);
            check = itemView.findViewById(R.id.item_backup_check_cb);
        }
    }
}
