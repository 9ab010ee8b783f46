/*
 * Multi-choice list adapter. Rows added with addItem carry a data value, a label and an
 * independent selected flag. Binding always shows the check image and switches its drawable and
 * the text colour with the flag. A tap is first offered to an optional ItemClickListener; if the
 * listener does not consume it, the row's flag is flipped and only that row is redrawn.
 * getSelectItemInfoList and checkAll read or set the flags across all rows.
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

public class CommonSelectCheckAdapter<T> extends RecyclerView.Adapter {

    /**
     * Optional listener that can take over a tap; it may be null.
     */
    private ItemClickListener<DataItemInfo> mListener;

    private Context mContext;
    private List<DataItemInfo> mItemInfoList;

    public CommonSelectCheckAdapter(Context context) {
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
        final DataItemInfo itemInfo = mItemInfoList.get(position);
        SelectViewHolder selectViewHolder = (SelectViewHolder) holder;

        boolean isSelected = itemInfo.isSelected();

        // Unlike the single-choice adapter, the icon stays visible on every row and only its
        // drawable marks the state.
        selectViewHolder.mCheckIv.setVisibility(View.VISIBLE);
        selectViewHolder.mCheckIv.setImageResource(isSelected ? R.drawable.x35_setting_list_select_hig : R.drawable.x35_setting_list_select_normal);
        selectViewHolder.mTextTv.setText(itemInfo.getText());
        selectViewHolder.mTextTv.setTextColor(isSelected ?  mContext.getResources().getColor(R.color.src_c1)
                        :  mContext.getResources().getColor(R.color.src_text_c1));

        // Toggle the item unless the listener handles the click itself
        selectViewHolder.itemView.setOnClickListener(v -> {
            // The item is read again at click time, using the position captured when the row was
            // bound.
            DataItemInfo info = mItemInfoList.get(position);
            // A null listener, or a listener that returns false, lets the default toggle happen. A
            // return of true means the listener handled the tap and the flag stays unchanged.
            if (mListener == null || !mListener.handleItemClick(position, info)) {
                info.setSelected(!info.isSelected);
                notifyItemChanged(position);
            }
        });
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
     * Builds a new list of the data of every selected row, in adapter order. It is empty when
     * nothing is selected.
     */
    public List<T> getSelectItemInfoList() {
        List<T> list = new ArrayList<>();

        for (DataItemInfo dataItemInfo : mItemInfoList) {
            if (dataItemInfo.isSelected) {
                list.add(dataItemInfo.getData());
            }
        }

        return list;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it affect the rows shown
     * and need a notify call to be displayed.
     */
    public List<DataItemInfo> getItemList() {
        if (mItemInfoList == null) {
            mItemInfoList = new ArrayList<>();
        }
        return mItemInfoList;
    }

    /**
     * Marks every row and redraws the whole list. No method here clears all flags.
     */
    public void checkAll() {
        for (DataItemInfo dataItemInfo : mItemInfoList) {
            dataItemInfo.setSelected(true);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener<DataItemInfo> listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mItemInfoList.size();
    }

    /**
     * Appends without notifying, so the caller must refresh the RecyclerView afterwards.
     */
    public void addItem(T data, String text, boolean isSelected) {
        DataItemInfo dataItemInfo = new DataItemInfo();
        dataItemInfo.setData(data);
        dataItemInfo.setText(text);
        dataItemInfo.setSelected(isSelected);

        mItemInfoList.add(dataItemInfo);
    }

    /**
     * Return true from handleItemClick to consume the tap and block the built-in toggle.
     */
    public interface ItemClickListener<T> {
        boolean handleItemClick(int position, T itemInfo);
    }

    /**
     * Public, so callers can use DataItemInfo outside the adapter through getItemList() and the
     * listener.
     */
    public class DataItemInfo {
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
