/*
 * RecyclerView adapter for a grid of local images and videos with an edit mode for
 * multi-selection. setData fills the list, and onCreateViewHolder sizes each cell as a square from
 * the screen or given width. Full binds load the thumbnail and video duration, while payload binds
 * only redraw the check icon. setMode, setAllCheck and the holder's click handler share the
 * per-item checked flags and the running checked count mCount, which is passed to the click
 * listener.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.pojo.LocalResourceInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     @describe   本地文件选择的 Adapter
 * </pre>
 */
public class LocalResourcesRecycleAdapter03 extends RecyclerView.Adapter {

    /**
     * Pixel gap placed between columns and at both edges; it is subtracted from the available
     * width when sizing cells.
     */
    private static final int DIMEN_ITEM_PADDING = R.dimen.goods_list_item_padding_bottom;
    private static final int MIP_CHECK = R.mipmap.gallery_photo_select;

    private int mItemPadding;
    private int itemWidth;
    private Context context;
    /**
     * Number of checked items, kept in step by setMode, setAllCheck and item clicks rather than
     * recounted from the list.
     */
    private int mCount;

    private List<LocalResourceInfo> mResourceList;
    private boolean mIsEditMode;

    private OnItemClickListener mOnItemClickListener;


    public LocalResourcesRecycleAdapter03(Context context, int column) {
        this.context = context;
        this.mResourceList = new ArrayList<>();
        this.mIsEditMode = false;
        mCount = 0;

        mItemPadding = context.getResources().getDimensionPixelSize(DIMEN_ITEM_PADDING);
        // Width left after a 20 dp margin and column+1 gaps, split evenly. For example a 1080 px
        // screen, a 60 px margin, 10 px padding and 4 columns give (1080 - 60 - 50) / 4 = 242 px
        // per cell. Integer division drops the remainder.
        itemWidth = (context.getResources().getDisplayMetrics().widthPixels
                - ConvertUtils.dp2px(20f) - mItemPadding * (column + 1) ) / column;
    }

    public LocalResourcesRecycleAdapter03(Context context, int column, int itemWidth) {
        this.context = context;
        this.mResourceList = new ArrayList<>();
        this.mIsEditMode = false;
        mCount = 0;

        mItemPadding = context.getResources().getDimensionPixelSize(DIMEN_ITEM_PADDING);
        // Same split as the other constructor but from a caller-given total width with no extra
        // margin; e.g. 600 px, 10 px padding, 3 columns gives (600 - 40) / 3 = 186.
        this.itemWidth = (itemWidth - mItemPadding * (column + 1) ) / column;
    }

    public List<LocalResourceInfo> getData() {
        return mResourceList;
    }

    /**
     * A null list is ignored and keeps the current items; otherwise the items are copied into the
     * adapter's own list and the whole grid is redrawn.
     */
    public void setData(List<LocalResourceInfo> resourceInfoList) {
        if (resourceInfoList != null) {
            mResourceList.clear();
            mResourceList.addAll(resourceInfoList);
            notifyDataSetChanged();
        }
    }

    public void setMode(boolean isEditMode) {
        mIsEditMode = isEditMode;

        // The count restarts at zero in both directions. Entering edit mode unchecks every item,
        // while leaving it keeps the checked flags but hides them through selectMode.
        mCount = 0;
        for (int i = 0; i < mResourceList.size(); i++) {
            LocalResourceInfo mipFileInfo = mResourceList.get(i);
            mipFileInfo.setSelectMode(mIsEditMode);
            if (mIsEditMode) {
                mipFileInfo.setChecked(false);
            }
            // A non-empty payload routes to the partial bind below, so only the check icon is
            // refreshed and the thumbnail is not reloaded.
            notifyItemChanged(i, "tahlia");
        }
    }

    public int setAllCheck(boolean isChecked) {
        // Outside edit mode nothing is changed and 0 is returned.
        if (!mIsEditMode) {
            return 0;
        }

        for (int i = 0; i < mResourceList.size(); i++) {
            LocalResourceInfo mipFileInfo = mResourceList.get(i);
            mipFileInfo.setSelectMode(mIsEditMode);
            mipFileInfo.setChecked(isChecked);

            notifyItemChanged(i, "tahlia");
        }
        // With every item set to the same state the count is either the full list size or zero.
        mCount = isChecked ? mResourceList.size() : 0;

        return mCount;
    }

    /**
     * Only the counter is reset; the items' checked flags are left as they are.
     */
    public void resetEdit() {
        mCount = 0;
    }

    @NonNull
    @Override
    public ResourceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.person_item_local_resource, parent, false);

        return new ResourceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Full bind reads the adapter-wide mIsEditMode, whereas the payload bind reads each item's
        // own selectMode flag.
        ResourceHolder resourceHolder = (ResourceHolder) holder;
        LocalResourceInfo mipFileInfo = mResourceList.get(position);

        Glide.with(context)
                .load(mipFileInfo.getFilePath())
                .apply(new RequestOptions().error(R.color.person_color_gray)
                        .placeholder(R.color.person_color_gray)
                        .centerCrop()
                )
                .into(resourceHolder.mMipBgIv);

        resourceHolder.mEditIv.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
        resourceHolder.mEditIv.setImageResource(MIP_CHECK);
        // This line decides the final visibility, so the icon shows only for checked items
        // in edit mode.
        resourceHolder.mEditIv.setVisibility(mIsEditMode && mipFileInfo.isChecked() ? View.VISIBLE : View.GONE);

        // Non-image items show the duration overlay, formatted from getVideoDuration in
        // milliseconds.
        if (mipFileInfo.isImage()) {
            resourceHolder.mVideoMsgLl.setVisibility(View.GONE);
        } else {
            resourceHolder.mVideoMsgLl.setVisibility(View.VISIBLE);
            resourceHolder.mDurationTv.setText(duration2String(mipFileInfo.getVideoDuration()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // 无 payload 时完整绑定，否则只刷新选择状态
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            ResourceHolder resourceHolder = (ResourceHolder) holder;
            LocalResourceInfo mipFileInfo = mResourceList.get(position);

            // Icon shows only when the item is in select mode and checked; otherwise it is hidden.
            if (mipFileInfo.isSelectMode()) {
                resourceHolder.mEditIv.setVisibility(View.VISIBLE);
                resourceHolder.mEditIv.setImageResource(MIP_CHECK);

                resourceHolder.mEditIv.setVisibility(mipFileInfo.isChecked() ? View.VISIBLE : View.GONE);
            } else {
                resourceHolder.mEditIv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mResourceList.size();
    }

    /**
     * Converts milliseconds to zero-padded h:m:s. For example 3725000 ms is 3725 s, giving 62
     * minutes and 5 seconds, then 1 hour and 2 minutes, so the result is "01:02:05". Hours of 100
     * or more print with more than two digits.
     */
    private String duration2String(long duration) {
        final DecimalFormat df = new DecimalFormat("00");
        long second = duration / 1000;
        int minutesTemp = (int)(second / 60);
        int secondTemp = (int) (second % 60);
        int hours = minutesTemp/60;
        int minutes = minutesTemp%60;

        return df.format(hours) + ":" + df.format(minutes) + ":" + df.format(secondTemp);
    }

    /**
     * Inner, non-static class so it can read itemWidth, the item list, the edit flag, mCount and
     * the listener of its adapter.
     */
    public class ResourceHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.item_resource_fl)
        FrameLayout mBgFl;

        @BindView(R2.id.item_resource_iv)
        ImageView mMipBgIv;

        @BindView(R2.id.item_edit_iv)
        ImageView mEditIv;

        @BindView(R2.id.item_video_msg_ll)
        LinearLayout mVideoMsgLl;

        @BindView(R2.id.item_video_duration_tv)
        TextView mDurationTv;


        public ResourceHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // Sets the frame to itemWidth on both sides so every cell is square; ButterKnife must
            // bind first or mBgFl is still null.
            ViewGroup.LayoutParams layoutParams = mBgFl.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            mBgFl.setLayoutParams(layoutParams);
        }

        @OnClick(R2.id.item_resource_fl)
        void onItemClick(View view) {
            // A holder being removed reports NO_POSITION, so the toggle is skipped then to avoid
            // indexing the list with -1.
            if (mIsEditMode && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // 编辑模式下
                boolean isCheck = mResourceList.get(getAdapterPosition()).isChecked();
                mResourceList.get(getAdapterPosition()).setChecked(!isCheck);
                notifyItemChanged(getAdapterPosition(), "tahlia");
                // Adjusts the count from the state before the toggle: unchecking subtracts one,
                // checking adds one.
                mCount = isCheck ? (mCount - 1) : (mCount + 1);
            }
            if (mOnItemClickListener != null) {
                // Called in both modes; outside edit mode the count passed is whatever mCount
                // currently holds.
                mOnItemClickListener.onItemClick(view, getAdapterPosition(), mCount);
            }
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int count);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
