/*
 * Shows preset tiles in a RecyclerView grid whose rows are built in code: each tile is an image
 * frame with an add sign and a delete mark over it, and a name below. The caller fills the list
 * with addData, sets the flags and the listener, and the adapter then decides for each tile at
 * bind time which marks show. At tap time it decides whether the tap means add, delete or call.
 * Setting the edit flag refreshes every tile, while the data and guard calls do not refresh
 * anything by themselves.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.PresetItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of preset tiles. An empty tile adds a preset, a saved one turns the camera there; in edit
 * mode saved tiles show a delete mark. With guard-position support the first tile is the guard.
 */
public class X35PresetAdapter extends RecyclerView.Adapter<X35PresetAdapter.PresetHolder> {

    /**
     * Receives the adapter position of the tapped tile; which method fires depends on that tile's
     * preset and on the edit flag at the moment of the tap.
     */
    public interface OnClickListener {
        void onClickAdd(int position);

        void onClickCall(int position);

        void onClickDel(int position);
    }

    private final Context mContext;
    /**
     * Tiles in display order; an entry whose preset is null marks an empty slot.
     */
    private final List<PresetItemInfo> mData = new ArrayList<>();
    private OnClickListener mListener;
    private boolean mEditMode;
    private boolean mSupportGuardPosition;

    public X35PresetAdapter(Context context) {
        mContext = context;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Appends without notifying the view, so new entries show only after the adapter is notified,
     * for instance through setEditMode.
     */
    public void addData(PresetItemInfo info) {
        mData.add(info);
    }

    public void clearData() {
        mData.clear();
    }

    /**
     * Unlike getPresetName this does no range check and throws for a position outside the list.
     */
    public PresetItemInfo getData(int position) {
        return mData.get(position);
    }

    public String getPresetName(int position) {
        // Returns an empty string instead of throwing for a position outside 0..size-1, for
        // example -1.
        return position >= 0 && position < mData.size() ? mData.get(position).getPresetName() : "";
    }

    /**
     * True when no tile holds a preset.
     */
    public boolean isNoPreset() {
        // Stops at the first entry that has a preset; an empty list counts as having none and
        // returns true.
        for (PresetItemInfo info : mData) {
            if (info.getPreset() != null) {
                return false;
            }
        }
        return true;
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        // Rebinds all tiles, since the delete mark and the meaning of a tap on every saved tile
        // depend on this flag.
        notifyDataSetChanged();
    }

    public void setIsSupportGuardPosition(boolean support) {
        // Takes effect at the next bind of tile 0; nothing is refreshed here.
        mSupportGuardPosition = support;
    }

    @NonNull
    @Override
    public PresetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Gives each tile 4 dp of padding, converted to pixels for the device density.
        int pad = (int) DisplayUtil.dip2px(context, 4);
        layout.setPadding(pad, pad, pad, pad);
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(0xFFE8ECF2);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Children stack in the order they are added, so the delete mark added last draws above
        // the image and the add sign.
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView add = new TextView(context);
        add.setText("+");
        add.setTextSize(24);
        add.setGravity(Gravity.CENTER);
        frame.addView(add, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView del = new TextView(context);
        del.setText("×");
        del.setTextColor(0xFFFFFFFF);
        del.setBackgroundColor(0xFFE5484D);
        del.setGravity(Gravity.CENTER);
        int size = (int) DisplayUtil.dip2px(context, 20);
        // Makes the delete mark a 20 dp square pinned to the top end corner of the 60 dp high
        // frame.
        frame.addView(del, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        layout.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayUtil.dip2px(context, 60)));
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        name.setSingleLine();
        name.setTextColor(context.getResources().getColor(R.color.src_text_c1));
        layout.addView(name);
        // Uses full-width rows that wrap their content, so the grid's span decides the tile width.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PresetHolder(layout, image, add, del, name);
    }

    @Override
    public void onBindViewHolder(@NonNull PresetHolder holder, int position) {
        PresetItemInfo info = mData.get(position);
        boolean saved = info.getPreset() != null;
        // Visibility is set on every bind because holders are reused, so a reused tile must not
        // keep the marks of its earlier item.
        holder.addTv.setVisibility(saved ? View.GONE : View.VISIBLE);
        holder.delTv.setVisibility(saved && mEditMode ? View.VISIBLE : View.GONE);
        // Decodes the image file on each bind; an empty slot or an empty path clears the image, so
        // a reused holder does not show an old picture.
        if (saved && !TextUtils.isEmpty(info.getImagePath())) {
            holder.imageIv.setImageBitmap(BitmapFactory.decodeFile(info.getImagePath()));
        } else {
            holder.imageIv.setImageDrawable(null);
        }
        String name = info.getPresetName();
        // Prefixes the guard slot's name: with the name "Door", tile 0 shows the guard string, a
        // space and "Door"; with an empty name it shows the guard string alone.
        if (position == 0 && mSupportGuardPosition) {
            name = mContext.getString(R.string.main_preset_guard) + (TextUtils.isEmpty(name) ? "" : " " + name);
        }
        holder.nameTv.setText(name);
        holder.itemView.setOnClickListener(v -> {
            // Reads the position at tap time rather than at bind time, so a tile that moved
            // reports its current index; a negative position means the holder is no longer bound,
            // and the tap is ignored.
            int pos = holder.getAdapterPosition();
            if (pos < 0 || mListener == null) {
                return;
            }
            // Checks the data at tap time: an empty slot always means add, even in edit mode,
            // while a saved slot means delete in edit mode and call otherwise.
            if (mData.get(pos).getPreset() == null) {
                mListener.onClickAdd(pos);
            } else if (mEditMode) {
                mListener.onClickDel(pos);
            } else {
                mListener.onClickCall(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class PresetHolder extends RecyclerView.ViewHolder {
        final ImageView imageIv;
        final TextView addTv;
        final TextView delTv;
        final TextView nameTv;

        PresetHolder(View itemView, ImageView image, TextView add, TextView del, TextView name) {
            super(itemView);
            imageIv = image;
            addTv = add;
            delTv = del;
            nameTv = name;
        }
    }
}
