/*
 * Shows a list of voice messages in one of three looks, chosen by the style passed at
 * construction, and reports taps to OnItemClickLister as an adapter position. addMessageItems
 * replaces the whole list and refreshes it. onBindViewHolder styles each row from the style value,
 * and the holder's onClick uses the same value to decide which tap counts: the whole row in style
 * 2, only the send button in styles 1 and 3. Any other style leaves rows unstyled and reports no
 * taps.
 */
package com.bravora.modulemain.feature.binocular.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.http.pojo.device.database.LocalAudioAnswerInfo;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class X35BinocularMessageAdapter extends RecyclerView.Adapter<X35BinocularMessageAdapter.X35BinocularMessageHolder> {
    private Context context;
    /**
     * Adapter-owned list; addMessageItems copies the caller's entries into it rather than keeping
     * the caller's list.
     */
    private List<LocalAudioAnswerInfo> mItemInfoList;
    private OnItemClickLister onItemClickLister;
    private int mStyle;/*1是预览界面进来，2是设备设置，3是双目来电进入*/

    public X35BinocularMessageAdapter(Context context, int style) {
        this.context = context;
        mStyle = style;
        mItemInfoList = new ArrayList<>();
    }

    @NonNull
    @Override
    public X35BinocularMessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.x35_binocular_message_item, parent, false);
        return new X35BinocularMessageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull X35BinocularMessageHolder holder, int position) {
        // The CN name is used as the title in every style; no language choice is made here.
        LocalAudioAnswerInfo itemInfo = mItemInfoList.get(position);
        String title = itemInfo.getAudioNameCN();
        holder.titleTv.setText(title);
        switch (mStyle) {
            case 1:
                holder.titleTv.setTextColor(context.getResources().getColor(R.color.src_text_c40));
                holder.sendTv.setBackgroundResource(R.drawable.shape_blue_round_rect_30);
                holder.sendTv.setTextColor(context.getResources().getColor(R.color.src_text_c68));
                holder.playIv.setVisibility(View.GONE);
                holder.sendTv.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.titleTv.setTextColor(context.getResources().getColor(R.color.src_text_c40));
                // The custom-voice row is found by comparing its title to the localized
                // custom-voice string, so that entry must be created with exactly that string; it
                // shows an arrow instead of the play icon.
                if (TextUtils.equals(context.getResources().getString(SrcStringManager.SRC_deviceSetting_Custom_voice), title)) {
                    holder.playIv.setVisibility(View.GONE);
                    holder.arrowRightIv.setVisibility(View.VISIBLE);
                } else {
                    holder.playIv.setVisibility(View.VISIBLE);
                }
                // The send button is hidden in style 2 because taps there go through the whole
                // row.
                holder.sendTv.setVisibility(View.GONE);
                break;
            case 3:
                holder.titleTv.setTextColor(context.getResources().getColor(R.color.src_white));
                holder.sendTv.setBackgroundResource(R.drawable.shape_blue_round_soild_rect_30);
                holder.sendTv.setTextColor(context.getResources().getColor(R.color.src_white));
                holder.playIv.setVisibility(View.GONE);
                holder.sendTv.setVisibility(View.VISIBLE);
                break;
            // Unknown styles keep the layout's default visibility and colors.
            default:
                break;
        }
    }

    public void addMessageItems(List<LocalAudioAnswerInfo> list) {
        // Clearing first makes each call a replacement rather than an append; an empty list
        // empties the view.
        mItemInfoList.clear();
        mItemInfoList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItemInfoList.size();
    }

    /**
     * Non-static so that onClick can read the adapter's list, style and listener.
     */
    public class X35BinocularMessageHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.system_message_item_ll)
        LinearLayout systemMessageItemLl;
        @BindView(R2.id.title_tv)
        TextView titleTv;
        @BindView(R2.id.play_iv)
        ImageView playIv;
        @BindView(R2.id.arrow_right_iv)
        ImageView arrowRightIv;
        @BindView(R2.id.send_tv)
        TextView sendTv;

        public X35BinocularMessageHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


        @OnClick({R2.id.send_tv, R2.id.system_message_item_ll})
        void onClick(View v) {
            // The position is -1 (NO_POSITION) when the holder is not bound, and may fall outside
            // the list after a refresh; the range check drops such taps.
            int position = getBindingAdapterPosition();
            if (position < 0 || position >= mItemInfoList.size()) {
                return;
            }

            // Example: in style 2 a row tap reports its position, while a send_tv tap does
            // nothing; in style 1 or 3 only a send_tv tap reports.
            if (mStyle == 2 && v.getId() == R.id.system_message_item_ll) {
                if (X35BinocularMessageAdapter.this.onItemClickLister != null) {
                    X35BinocularMessageAdapter.this.onItemClickLister.onItemClick(position);
                }
            } else if (v.getId() == R.id.send_tv && (X35BinocularMessageAdapter.this.mStyle == 1 || X35BinocularMessageAdapter.this.mStyle == 3)) {
                if (X35BinocularMessageAdapter.this.onItemClickLister != null) {
                    X35BinocularMessageAdapter.this.onItemClickLister.onItemClick(position);
                }
            }
        }
    }

    /**
     * Only one listener is held; a new call replaces it, and null silences taps.
     */
    public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
        this.onItemClickLister = onItemClickLister;
    }

    public interface OnItemClickLister {
        void onItemClick(int position);
    }
}
