/*
 * Shows a home-switching list that mixes title rows with content rows, choosing the layout from
 * each item's `getItemType`. Title rows show an icon chosen by home type and a change button whose
 * taps reach the `OnItemClickListener`. Content rows show a name and a status icon chosen from the
 * item's `Procedure`. The icon spins while a row is loading. Callers pass the list to `setData`,
 * change item objects in place, then call `updateItem` so that row redraws.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.pojo.ChangingHomeItemInfo;

import java.util.ArrayList;
import java.util.List;

public class ChangingHomeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ChangingHomeRecyclerAdapter";

    /**
     * These values must match what `ChangingHomeItemInfo.getItemType` returns, since they select
     * both the layout and the binding path.
     */
    public static final int TYPE_ITEM_TITLE = 1;
    public static final int TYPE_ITEM_CONTEN = 2;


    private List<ChangingHomeItemInfo> mData;
    private Context mContext;


    private OnItemClickListener mListener;

    private List<Animation> mAnimations;

    public ChangingHomeRecyclerAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
        mAnimations = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * A null list keeps the current data but still triggers a full refresh; a non-null list is
     * held by reference, not copied.
     */
    public void setData(List<ChangingHomeItemInfo> list) {
        if (list != null) {
            mData = list;
            mAnimations.clear();
            for (int i = 0; i < mData.size(); i++) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.main_item_loading);
                animation.setInterpolator(new LinearInterpolator());
                mAnimations.add(animation);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Finds the row with `indexOf`, so it matches by `equals`; an item not in the list is ignored.
     */
    public void updateItem(ChangingHomeItemInfo info) {
        int index = mData.indexOf(info);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two type constants produce a holder.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case TYPE_ITEM_TITLE:
                holder = new TitleViewHolder(inflater.inflate(R.layout.main_item_home_title_layout, parent, false));
                break;
            case TYPE_ITEM_CONTEN:
                holder = new ContentViewHolder(inflater.inflate(R.layout.main_item_home_content_layout, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChangingHomeItemInfo itemInfo = mData.get(position);
        // The type read here is the one `getItemViewType` reported, so the cast matches the holder
        // created for it.
        int type = itemInfo.getItemType();

        switch (type) {
            case TYPE_ITEM_TITLE:
                handleTitleHolder((TitleViewHolder)holder, itemInfo);
                break;
            case TYPE_ITEM_CONTEN:
                handleContent((ContentViewHolder)holder, itemInfo, position);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Home type 1 picks the income switch icon, and any other value keeps the out-home icon.
     */
    private void handleTitleHolder(TitleViewHolder holder, ChangingHomeItemInfo info) {
        int iconId = R.mipmap.icon_switch_outhome;
        if (info.getHomeType() == 1) {
            iconId = R.mipmap.icon_switch_income;
        }

        holder.itemLogoIv.setImageResource(iconId);
        holder.itemChangeBtn.setText(info.getTitle());

    }

    /**
     * A `Success` procedure maps to the success icon tinted with `src_c1`, and `Fail` maps to the
     * failure icon. Any other procedure keeps the loading icon, with its tint cleared.
     */
    private void handleContent(ContentViewHolder holder, ChangingHomeItemInfo info, int position) {

        holder.itemNameTv.setText(info.getTitle());

        int imgId = R.mipmap.icon_loading_device;
        ChangingHomeItemInfo.Procedure procedure = info.getProcedure();
        switch (procedure) {
            case Success:
                imgId = R.mipmap.icon_load_success;
                break;
            case Fail:
                imgId = R.mipmap.icon_loading_falied;
                break;
        }

        holder.itemProgressIv.setImageResource(imgId);
        if (info.getProcedure() == ChangingHomeItemInfo.Procedure.Success) {
            holder.itemProgressIv.setColorFilter(mContext.getResources().getColor(R.color.src_c1));
        }else {
            holder.itemProgressIv.clearColorFilter();
        }
        // spin the loading icon only while the item is in progress
        if (imgId == R.mipmap.icon_loading_device && info.getProgress() == 50) {
            holder.itemProgressIv.startAnimation(holder.animation);
        }else if (holder.itemProgressIv.getAnimation() != null){
            holder.itemProgressIv.clearAnimation();
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.home_item_title_logo_bg_iv)
        ImageView itemLogoBgIv;
        @BindView(R2.id.home_item_title_logo_iv)
        ImageView itemLogoIv;
        @BindView(R2.id.home_item_title_change_btn)
        Button itemChangeBtn;

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Taps are forwarded with the item at the holder's current position; -1 (no position) is
         * dropped.
         */
        @OnClick(R2.id.home_item_title_change_btn)
        void onClickChange(View v) {
            int pos = getAdapterPosition();
            if (pos < 0) {
                return;
            }

            if (mListener != null) {
                ChangingHomeItemInfo info = mData.get(pos);
                mListener.onItemClick(v, info, pos);
            }
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.home_item_name_tv)
        TextView itemNameTv;
        @BindView(R2.id.home_item_progress_iv)
        ImageView itemProgressIv;

        /**
         * Each content holder loads its own linear-interpolated spin, so recycled views reuse it
         * instead of loading again.
         */
        Animation animation;
        public ContentViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            animation = AnimationUtils.loadAnimation(mContext, R.anim.main_item_loading);
            animation.setInterpolator(new LinearInterpolator());
        }

        @OnClick({R2.id.home_item_bg_ll})
        void onClickBg(View view) {
        }
    }

    /**
     * Fired only by the change button on title rows, with the tapped item and its adapter
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ChangingHomeItemInfo itemInfo, int position);
    }


}
