/*
 * Bottom sheet that lists the rows of mItems through an inner RecyclerView adapter. Callers add
 * icon rows and switch rows, each keyed by its text, which is both what the row shows and what
 * updateSwitchItem matches on. Tapping an icon row closes the sheet and then reports the tap. A
 * switch row reports each state change and stays open, and a tap anywhere on it toggles the
 * switch. Changes made through updateSwitchItem rebind the row with the change listener removed,
 * so they are not reported.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more" sheet of a device card: rows with an icon that act on a tap, and rows with a switch.
 * Rows are found again by their text (the item key).
 */
public class X35ListMoreDialog extends X35BottomSheetDialog {

    public interface OnItemClickListener {
        /**
         * A row was tapped, or its switch turned; item.isChecked() is the new switch state.
         */
        void onItemClick(View view, Item item, int position);
    }

    /**
     * One row; mChecked is changed both by the user's switch and by updateSwitchItem.
     */
    public static class Item {
        private final String mItemKey;
        private final int mIconRes;
        private final boolean mSwitch;
        private boolean mChecked;

        Item(String itemKey, int iconRes, boolean isSwitch, boolean checked) {
            mItemKey = itemKey;
            mIconRes = iconRes;
            mSwitch = isSwitch;
            mChecked = checked;
        }

        public String getItemKey() {
            return mItemKey;
        }

        public boolean isChecked() {
            return mChecked;
        }
    }

    /**
     * Backs the adapter; each add appends one item and notifies the insert at the last index.
     */
    private final List<Item> mItems = new ArrayList<>();
    private final ItemAdapter mAdapter = new ItemAdapter();
    private OnItemClickListener mListener;

    public X35ListMoreDialog(@NonNull Context context) {
        super(context);
        // The adapter field is set only after the base constructor has made the view.
        ((RecyclerView) mRootView.findViewById(R.id.list_more_rv)).setAdapter(mAdapter);
    }

    @Override
    protected View createDialogView(Context context) {
        // Called from the base constructor before this class's field initializers run, so it sets
        // up only the layout manager and cancel, and must not touch mItems or mAdapter.
        View root = LayoutInflater.from(context).inflate(R.layout.main_dialog_x35_list_more, null);
        RecyclerView listRv = root.findViewById(R.id.list_more_rv);
        listRv.setLayoutManager(new LinearLayoutManager(context));
        root.findViewById(R.id.list_more_cancel_tv).setOnClickListener(v -> dismiss());
        return root;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void addIconItem(String key, int iconRes) {
        mItems.add(new Item(key, iconRes, false, false));
        // mItems.size() - 1 is the index of the item just appended.
        mAdapter.notifyItemInserted(mItems.size() - 1);
    }

    public void addSwitchItem(String key, int iconRes, boolean checked) {
        mItems.add(new Item(key, iconRes, true, checked));
        mAdapter.notifyItemInserted(mItems.size() - 1);
    }

    /**
     * Sets the switch of the row with this key, without reporting it as a user change.
     */
    public void updateSwitchItem(String key, boolean checked) {
        for (int i = 0; i < mItems.size(); i++) {
            Item item = mItems.get(i);
            // Only switch rows can match; if keys repeat, every matching row is updated.
            if (item.mSwitch && item.mItemKey.equals(key)) {
                item.mChecked = checked;
                // The rebind sets the new state with the listener detached, so onItemClick is not
                // called.
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    public void clearAdapter() {
        mItems.clear();
        mAdapter.notifyDataSetChanged();
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_x35_list_more, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            holder.bind(mItems.get(position));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private final ImageView mIconIv;
        private final TextView mTitleTv;
        private final SwitchCompat mSwitch;

        ItemHolder(View itemView) {
            super(itemView);
            mIconIv = itemView.findViewById(R.id.list_more_icon_iv);
            mTitleTv = itemView.findViewById(R.id.list_more_title_tv);
            mSwitch = itemView.findViewById(R.id.list_more_switch);
        }

        void bind(Item item) {
            mTitleTv.setText(item.mItemKey);
            if (item.mIconRes != 0) {
                mIconIv.setVisibility(View.VISIBLE);
                mIconIv.setImageResource(item.mIconRes);
            } else {
                mIconIv.setVisibility(View.GONE);
            }
            // The listener is detached before setChecked because holders are reused; otherwise the
            // previous row's listener would fire for the new row's state.
            mSwitch.setOnCheckedChangeListener(null);
            mSwitch.setVisibility(item.mSwitch ? View.VISIBLE : View.GONE);
            mSwitch.setChecked(item.mChecked);
            if (item.mSwitch) {
                mSwitch.setOnCheckedChangeListener((CompoundButton button, boolean checked) -> {
                    // The item is updated before the report, so isChecked() in the callback
                    // already returns the new state.
                    item.mChecked = checked;
                    report(button, item);
                });
                // A tap on the row toggles the switch, which goes through the change listener
                // above.
                itemView.setOnClickListener(v -> mSwitch.toggle());
            } else {
                itemView.setOnClickListener(v -> {
                    // The sheet closes first, then the tap is reported.
                    dismiss();
                    report(v, item);
                });
            }
        }

        private void report(View view, Item item) {
            // When the holder has no adapter position, such as after its row was removed, the
            // report is dropped.
            int position = getAdapterPosition();
            if (mListener != null && position >= 0) {
                mListener.onItemClick(view, item, position);
            }
        }
    }
}
