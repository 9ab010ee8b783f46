package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tiles of the brand-style device menu: an icon with a title (optionally a coloured tag), or a
 * switch tile (alarm push). A tap reports the tile's id; a switch reports its new state as
 * isBottom.
 */
public class ForStyleMoreDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ForStyleMoreItemOnClickListener {
        void onForStyleItemClick(String title, boolean isBottom, int id);
    }

    private static class Item {
        int id;
        int iconRes;
        String title;
        String tag;
        int tagColorRes;
        int tagBgRes;
        Boolean switchState;
    }

    private final Context mContext;
    private final List<Item> mItems = new ArrayList<>();
    private ForStyleMoreItemOnClickListener mListener;

    public ForStyleMoreDialogAdapter(Context context) {
        mContext = context;
    }

    public void AddItem(int id, int iconRes, String title) {
        AddItem(id, iconRes, title, null, 0, 0);
    }

    public void AddItem(int id, int iconRes, String title, String tag, int tagColorRes, int tagBgRes) {
        Item item = new Item();
        item.id = id;
        item.iconRes = iconRes;
        item.title = title;
        item.tag = tag;
        item.tagColorRes = tagColorRes;
        item.tagBgRes = tagBgRes;
        mItems.add(item);
        notifyItemInserted(mItems.size() - 1);
    }

    /**
     * A switch tile; null state shows it off.
     */
    public void AddItem(int id, Boolean state, String title) {
        Item item = new Item();
        item.id = id;
        item.title = title;
        item.switchState = Boolean.TRUE.equals(state);
        mItems.add(item);
        notifyItemInserted(mItems.size() - 1);
    }

    public void updateItem(int id, boolean state) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).id == id && mItems.get(i).switchState != null) {
                mItems.get(i).switchState = state;
                notifyItemChanged(i);
            }
        }
    }

    public void setListener(ForStyleMoreItemOnClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout tile = new LinearLayout(parent.getContext());
        tile.setOrientation(LinearLayout.VERTICAL);
        tile.setGravity(Gravity.CENTER);
        int pad = (int) DisplayUtil.dip2px(parent.getContext(), 10);
        tile.setPadding(pad, pad, pad, pad);
        tile.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(tile) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Item item = mItems.get(position);
        LinearLayout tile = (LinearLayout) holder.itemView;
        tile.removeAllViews();
        if (item.switchState != null) {
            Switch sw = new Switch(mContext);
            sw.setChecked(item.switchState);
            sw.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (buttonView.isPressed() && mListener != null) {
                    mListener.onForStyleItemClick(item.title, isChecked, item.id);
                }
            });
            tile.addView(sw);
        } else {
            ImageView icon = new ImageView(mContext);
            icon.setImageResource(item.iconRes);
            tile.addView(icon);
        }
        TextView title = new TextView(mContext);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(mContext.getResources().getColor(R.color.src_text_c1));
        title.setText(item.title);
        tile.addView(title);
        if (item.tag != null) {
            TextView tag = new TextView(mContext);
            tag.setText(item.tag);
            if (item.tagColorRes != 0) {
                tag.setTextColor(mContext.getResources().getColor(item.tagColorRes));
            }
            if (item.tagBgRes != 0) {
                tag.setBackgroundResource(item.tagBgRes);
            }
            tile.addView(tag);
        }
        tile.setOnClickListener(v -> {
            if (item.switchState == null && mListener != null) {
                mListener.onForStyleItemClick(item.title, false, item.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
