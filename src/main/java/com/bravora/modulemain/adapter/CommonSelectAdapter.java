/*
 * Single-choice list adapter: callers fill it with addItem, each row pairing a data value with a
 * label and a selected flag. Binding shows the check icon and highlight colour only on selected
 * rows and remembers where the selected row is. A tap moves the selected flag from that remembered
 * row to the tapped one, redraws both rows, and stores the tapped row's data for
 * getSelectItemInfo(). The row state lives in DataItemInfo objects owned by the adapter's list.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;

import java.util.ArrayList;
import java.util.List;

public class CommonSelectAdapter<T> extends RecyclerView.Adapter {

    private Context mContext;
    private List<DataItemInfo> mItemInfoList;
    /**
     * Set only by a tap, so it stays null until the user taps a row, even if rows were added
     * already selected.
     */
    private T mSelectItemInfo;

    /**
     * Defaults to 0 and is updated while binding, so it holds the position of the last selected
     * row that was bound.
     */
    private int mCurrentSelectedPos;

    /**
     * Returns the data of the last tapped row, or null if no row has been tapped yet.
     */
    public T getSelectItemInfo() {
        return mSelectItemInfo;
    }

    public CommonSelectAdapter(Context context) {
        this.mContext = context;
        mItemInfoList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_common, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Throws IndexOutOfBoundsException if the position is outside the items added so far.
        final DataItemInfo itemInfo = mItemInfoList.get(position);
        SelectViewHolder selectViewHolder = (SelectViewHolder) holder;

        boolean isSelected = itemInfo.isSelected();

        selectViewHolder.mCheckIv.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        selectViewHolder.mTextTv.setText(itemInfo.getText());
        selectViewHolder.mTextTv.setTextColor(isSelected ? mContext.getResources().getColor(R.color.src_c1)
                :  mContext.getResources().getColor(R.color.src_text_c1));

        // This lets the click handler find the row to clear without scanning the list.
        if (isSelected) {
            mCurrentSelectedPos = position;
        }

        // Single selection: clear the previous item and select the clicked one
        selectViewHolder.itemView.setOnClickListener(v -> {
            // Example: row 2 is selected and row 4 is tapped; row 2 is cleared and redrawn, then
            // row 4 is marked and redrawn. Tapping the selected row clears it and sets it again,
            // so it stays selected.
            mItemInfoList.get(mCurrentSelectedPos).setSelected(false);
            notifyItemChanged(mCurrentSelectedPos);
            mCurrentSelectedPos = position;
            DataItemInfo newSelectDevice = mItemInfoList.get(mCurrentSelectedPos);
            newSelectDevice.setSelected(true);
            notifyItemChanged(mCurrentSelectedPos);

            mSelectItemInfo = newSelectDevice.getData();
        });
    }

    @Override
    public int getItemCount() {
        return mItemInfoList.size();
    }

    /**
     * Only appends to the list and does not notify the RecyclerView, so the caller must refresh
     * after adding.
     */
    public void addItem(T data, String text, boolean isSelected) {
        DataItemInfo dataItemInfo = new DataItemInfo();
        dataItemInfo.setData(data);
        dataItemInfo.setText(text);
        dataItemInfo.setSelected(isSelected);

        mItemInfoList.add(dataItemInfo);
    }

    class SelectViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.item_select_tv1)
        TextView mTextTv;
        @BindView(R2.id.item_select_iv)
        ImageView mCheckIv;

        public SelectViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Inner, non-static class, so each instance belongs to an adapter and shares its T type.
     */
    class DataItemInfo {
        private T data;
        private String text;

        private boolean isSelected;

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
