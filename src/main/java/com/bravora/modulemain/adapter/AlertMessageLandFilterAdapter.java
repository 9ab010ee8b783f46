/*
 * Backs a RecyclerView of selectable filter rows, each with an icon, a label and a check mark, and
 * carries an arbitrary payload `T` per row. Callers fill rows with `addItem`, and
 * `onBindViewHolder` draws each row's state. A row tap first goes to the optional listener and
 * otherwise flips that row's selection and redraws it. `getSelectItemInfoList` then collects the
 * payloads of the selected rows, and `checkAll` selects every row at once.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;

import java.util.ArrayList;
import java.util.List;

/**
 * `T` is the payload type held by each `DataItemInfo` and returned from `getSelectItemInfoList`.
 */
public class AlertMessageLandFilterAdapter<T> extends RecyclerView.Adapter {

    /**
     * Row order here is display order, and positions from RecyclerView index straight into this
     * list.
     */
    private List<DataItemInfo> mItemInfoList;
    private Context mContext;

    /**
     * Optional; when it returns true for a tap, the default selection toggle is skipped.
     */
    private ItemClickListener<DataItemInfo> mListener;

    public AlertMessageLandFilterAdapter(Context context) {
        mContext = context;
        mItemInfoList = new ArrayList<>();;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new SelectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alert_message_land_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DataItemInfo itemInfo = mItemInfoList.get(position);
        SelectViewHolder selectViewHolder = (SelectViewHolder)holder;
        boolean isSelect = itemInfo.isSelected();

        // The check mark is always shown; selection is expressed through its alpha, not its
        // visibility.
        if (selectViewHolder.mCheckIv.getVisibility() != View.VISIBLE) {
            selectViewHolder.mCheckIv.setVisibility(View.VISIBLE);
        }

        // The view tag caches the last drawn selection, so the alpha is set only when it changes;
        // a freshly inflated view has no tag and is always drawn. For example, an unselected row
        // gets tag false and alpha 0.35, and rebinding it unselected skips the update.
        Boolean bSelect = (Boolean)selectViewHolder.mCheckIv.getTag();
        if (bSelect == null || bSelect != isSelect) {
            selectViewHolder.mCheckIv.setTag(isSelect);
            selectViewHolder.mCheckIv.setAlpha(isSelect ? 1.0f : 0.35f);
        }

        // Text is reset only when the shown label is empty or differs from the item's text.
        CharSequence seq = selectViewHolder.mTypeTv.getText();
        String textInfo = seq.toString();
        if (TextUtils.isEmpty(textInfo) || !textInfo.equals(itemInfo.getText())) {
            selectViewHolder.mTypeTv.setText(itemInfo.getText());
        }

        // The icon's tag remembers the resource id last loaded, so the same image is not reloaded
        // on rebind.
        Integer resId = (Integer)selectViewHolder.mTypeIv.getTag();
        if (resId == null || resId.intValue() != itemInfo.getResId()) {
            selectViewHolder.mTypeIv.setTag(itemInfo.getResId());
            selectViewHolder.mTypeIv.setImageResource(itemInfo.getResId());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Payload binds fall through to the default, which calls the two-argument bind and redraws
        // the whole row.
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Returns the payloads of the selected rows in row order, as a new list; when nothing is
     * selected it is empty.
     */
    public List<T> getSelectItemInfoList() {
        List<T> list = new ArrayList<>();
        for (DataItemInfo info : mItemInfoList) {
            if (info.isSelected) {
                list.add(info.getData());
            }
        }

        return list;
    }

    /**
     * Returns the live backing list, so changes made through it show up after the caller notifies
     * the adapter.
     */
    public List<DataItemInfo> getItemInfoList() {
        if (mItemInfoList == null) mItemInfoList = new ArrayList<>();

        return mItemInfoList;
    }

    public void setItemClickListener(ItemClickListener<DataItemInfo> listener) {
        mListener = listener;
    }

    /**
     * Selects every row and redraws them all with one full data-set change.
     */
    public void checkAll() {
        for (DataItemInfo info : mItemInfoList) {
            info.setSelected(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the rows without sending a change notification.
     */
    public void clear() {
        mItemInfoList.clear();
    }

    @Override
    public int getItemCount() {
        return mItemInfoList.size();
    }

    class SelectViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.type_iv)
        ImageView mTypeIv;
        @BindView(R2.id.type_tv)
        TextView mTypeTv;
        @BindView(R2.id.select_iv)
        ImageView mCheckIv;


        public SelectViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // `getAdapterPosition` is -1 while the holder has no position, and the range
                    // check also covers a list shrunk since the row was drawn.
                    if (pos < 0 || pos >= mItemInfoList.size()) return;

                    DataItemInfo info = mItemInfoList.get(pos);
                    // the listener may consume the click; otherwise toggle the selection
                    if (mListener != null && mListener.handleItemClick(pos, info)) {
                        return;
                    }

                    // The flip changes only the model; `notifyItemChanged` then rebinds this one
                    // row so the check alpha follows.
                    boolean bSelect = !info.isSelected;
                    info.setSelected(bSelect);
                    notifyItemChanged(pos);
                }
            });
        }
    }

    /**
     * Inner, non-static class, so it shares the adapter's `T`; instances are created through
     * `addItem`.
     */
    public class DataItemInfo {

        private T data;
        private int resId;
        private String text;
        private boolean isSelected;

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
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

    /**
     * Return true to consume the tap and keep the row's selection unchanged.
     */
    public interface ItemClickListener<T> {
        boolean handleItemClick(int position, T data);
    }


    /**
     * Appends one row without notifying; `isSelect` sets its initial check state.
     */
    public void addItem(T target, int resId, String text, boolean isSelect) {
        DataItemInfo info = new DataItemInfo();
        info.setData(target);
        info.setResId(resId);
        info.setText(text);
        info.setSelected(isSelect);
        mItemInfoList.add(info);
    }
}
