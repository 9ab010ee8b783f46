/*
 * Binds Item objects into setting rows and reports taps and switch changes through
 * OnItemClickListener. An item is either a value row, with an arrow when clickable, or a switch
 * row whose whole row toggles the switch. The constructor used decides which kind it is.
 * Item.checked follows the switch, so a rebind shows the user's last choice.
 */
package com.bradelor.moduleperson.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the person-centre lists (settings, profile, privacy, help centre): a title with a
 * value and an arrow, or with a switch.
 */
public class PersonSettingAdapter extends RecyclerView.Adapter<PersonSettingAdapter.Holder> {

    private final List<Item> mItems = new ArrayList<>();
    private OnItemClickListener mListener;

    public void setItems(List<Item> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.person_item_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Item item = mItems.get(position);
        holder.titleTv.setText(item.title);
        holder.valueTv.setText(item.value);
        // Visibility depends on null only, so an empty string still shows an empty value view.
        holder.valueTv.setVisibility(item.value == null ? View.GONE : View.VISIBLE);
        holder.arrowIv.setVisibility(item.isSwitch || !item.clickable ? View.GONE : View.VISIBLE);
        // Listeners are cleared before setChecked because holders are reused; otherwise the
        // previous item's listener would fire with the new item's state.
        holder.switchCb.setOnCheckedChangeListener(null);
        holder.switchCb.setVisibility(item.isSwitch ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(null);
        // A row that is neither clickable nor a switch gets no click handler and is not clickable.
        holder.itemView.setClickable(item.clickable || item.isSwitch);
        if (item.isSwitch) {
            holder.switchCb.setChecked(item.checked);
            holder.switchCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                item.checked = isChecked;
                if (mListener != null) {
                    mListener.onSwitchChanged(item, isChecked);
                }
            });
            // A tap anywhere on a switch row toggles the switch, which runs the change listener
            // above.
            holder.itemView.setOnClickListener(v -> holder.switchCb.toggle());
        } else if (item.clickable) {
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemClick(item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class Item {
        public final int key;
        public final String title;
        public String value;
        public final boolean isSwitch;
        public boolean checked;
        public boolean clickable = true;

        /**
         * Also chosen when the value is null, since null cannot match the boolean overload;
         * isSwitch is false.
         */
        public Item(int key, String title, String value) {
            this.key = key;
            this.title = title;
            this.value = value;
            this.isSwitch = false;
        }

        /**
         * Switch rows keep a null value, so their value view stays hidden.
         */
        public Item(int key, String title, boolean checked) {
            this.key = key;
            this.title = title;
            this.isSwitch = true;
            this.checked = checked;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Item item);

        void onSwitchChanged(Item item, boolean checked);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView titleTv;
        final TextView valueTv;
        final View arrowIv;
        final CompoundButton switchCb;

        Holder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.item_setting_title_tv);
            valueTv = itemView.findViewById(R.id.item_setting_value_tv);
            arrowIv = itemView.findViewById(R.id.item_setting_arrow_iv);
            switchCb = itemView.findViewById(R.id.item_setting_switch);
        }
    }
}
