/*
 * Supplies a RecyclerView list for the personal centre screen with three kinds of rows: a user
 * info row, plain setting rows and a progress row. The row kind comes from each PersonItem's type.
 * Callers load the list with updateItems and then patch single rows with refreshInfoItem,
 * refreshSettingItem or refreshVersionItem. These methods change the stored item and post a
 * payload, so only the partial bind path runs. Holders keep the bound item and report taps through
 * the adapter's ItemClickListener as a key plus an item. PersonItem's extra slot holds a nested
 * list. For the info row it holds child items. For the progress row it holds a version item whose
 * own extra is an Integer progress.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.RomUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 个人中心适配器
 *
 */
public class X35PersonCentreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    private static final String TAG = "X35PersonCentreAdapter";
    
    /**
     * getItemViewType returns PersonItem.mType directly, so items must carry one of these values.
     * Any other value is inflated as a setting row.
     */
    public static final int TYPE_INFO = 0;              // 个人信息类型
    public static final int TYPE_ITEM = 1;              // 个人设置条目类型
    public static final int TYPE_PROGRESS = 2;          // 个人进度条条目类型
    
    /**
     * getItems returns this same list, so a change a caller makes through it is not announced to
     * the RecyclerView unless that caller notifies.
     */
    private final List<PersonItem> mItems = new ArrayList<>();
    private ItemClickListener mListener;
    /**
     * Holds the info holder while its view is attached to the window. It is set in
     * onViewAttachedToWindow and cleared in onViewDetachedFromWindow.
     */
    private PersonInfoViewHolder mInfoViewHolder;   // 个人信息holder

    /**
     * Chooses between the two info row layouts in onCreateViewHolder.
     */
    private final boolean mODMStyle;   //判断显示ODM风格页面还是UI风格页面

    /**
     * Static because PersonItem's constructor that takes a title resource id reads it to resolve
     * the text. An adapter must therefore be constructed before such items are built. Each new
     * adapter replaces the context for every item created afterwards.
     */
    private static Context mContext;

    public X35PersonCentreAdapter(boolean isODMStyle, Context context) {
        mODMStyle = isODMStyle;
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every layout is inflated with attachToRoot set to false, because RecyclerView attaches
        // the item view itself.
        switch (viewType) {
            case TYPE_INFO:
                View infoView = LayoutInflater.from(parent.getContext())
                        .inflate(mODMStyle ? R.layout.main_item_x35_odm_person_info : R.layout.main_item_x35_person_info, parent, false);
                return new PersonInfoViewHolder(infoView);
            case TYPE_PROGRESS:
                View progressView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.main_item_x35_person_progress, parent, false);
                return new PersonProgressViewHolder(progressView);
            // A view type that is not info or progress also takes this branch and gets a setting
            // row.
            case TYPE_ITEM:
            default:
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.main_item_x35_person_setting, parent, false);
                return new PersonSettingViewHolder(itemView);
        }
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload comes from the refresh methods' notifyItemChanged calls. The holder
        // is bound with isPayload true, so the info holder keeps its current name text.
        if (!payloads.isEmpty()) {
            PersonItem item = mItems.get(position);
            // PersonProgressViewHolder extends PersonSettingViewHolder, so the else cast would
            // also accept it. The overridden handleItemBind runs in either case.
            if (holder instanceof PersonInfoViewHolder) {
                ((PersonInfoViewHolder) holder).handleItemBind(item,true);
            } else if (holder instanceof PersonProgressViewHolder) {
                ((PersonProgressViewHolder) holder).handleItemBind(item,true);
            } else {
                ((PersonSettingViewHolder) holder).handleItemBind(item,true);
            }
        } else {
            // The base implementation forwards to the two-argument onBindViewHolder below, which
            // does a full bind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PersonItem item = mItems.get(position);
        if (holder instanceof PersonInfoViewHolder) {
            ((PersonInfoViewHolder) holder).handleItemBind(item,false);
        } else if (holder instanceof PersonProgressViewHolder) {
            ((PersonProgressViewHolder) holder).handleItemBind(item,false);
        } else {
            ((PersonSettingViewHolder) holder).handleItemBind(item,false);
        }
    }
    
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof PersonInfoViewHolder) {
            // This also replaces whatever info holder was held before.
            mInfoViewHolder = (PersonInfoViewHolder) holder;
        }
    }
    
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof PersonInfoViewHolder) {
            mInfoViewHolder = null;
        }
        super.onViewDetachedFromWindow(holder);
    }
    
    @Override
    public int getItemCount() {
        return this.mItems.size();
    }
    
    @Override
    public int getItemViewType(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, as mItems.get does.
        return mItems.get(position).getType();
    }
    
    public void updateItems(List<PersonItem> items) {
        // A null argument leaves the list empty. Either way the whole list is redrawn.
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }
    
    public List<PersonItem> getItems() {
        return mItems;
    }
    
    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }
    
    public void onResume() {
    }
    
    public void onPause() {
    
    }
    
    /**
     * 刷新【用户信息】条目的子条目
     *
     * @param items 子条目
     */
    public void refreshInfoItem(List<PersonItem> items){
        // Only the first info row is updated, because the loop breaks on the first match.
        int index = -1; // 【用户信息】条目所在的索引
        for (int i = 0; i < mItems.size(); i++) {
            PersonItem item = mItems.get(i);
            if (item.getType() == TYPE_INFO){
                item.setExtra(items);
                index = i;
                break;
            }
        }
        // 有找到【用户信息】条目
        if (index >= 0){
            // The payload bind only stores the item in the info holder. The new child list is read
            // later, when clickInfo searches it.
            notifyItemChanged(index,"INFO_ITEM");
        }
    }
    
    /**
     * 刷新设置条目
     *
     * @param item 设置条目
     */
    public void refreshSettingItem(PersonItem item){
        int index = -1; // 设置条目所在的索引
        for (int i = 0; i < mItems.size(); i++) {
            PersonItem iItem = mItems.get(i);
            // Keys are ints compared by value. The loop does not break, so every row with this key
            // is updated, but index ends at the last match. For example, with keys [3, 5, 3] and a
            // refresh for key 3, rows 0 and 2 both change, but only row 2 is notified.
            if (iItem.getKey() == item.getKey()){
                iItem.setPicResId(item.getPicResId());
                iItem.setDescription(item.getDescription());
                iItem.setUnread(item.isUnread());
                // The setting holder shows mTitleString, which this copy does not touch, so the
                // title text a row shows does not change here.
                iItem.setTitleResId(item.getTitleResId());
                iItem.setItemType(item.getItemType());
                iItem.setExtra(item.getExtra());
                index = i;
            }
        }
        // 有找到设置条目
        if (index >= 0){
            notifyItemChanged(index,"SETTING_ITEM");
        }
    }
    
    /**
     * 刷新【版本】条目
     *
     * @param item 版本条目
     */
    public void refreshVersionItem(PersonItem item){
        int index = -1; // 【版本】条目所在的索引
        // Scans from the end and stops at the last progress row whose key is 10.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            PersonItem iItem = mItems.get(i);
            // 【版本】条目的key为10
            if (iItem.getType() != TYPE_PROGRESS || iItem.getKey() != 10) {
                continue;
            }
            // A null item clears the extra, so the progress holder falls back to its plain state.
            // Otherwise the item is wrapped in a one-element list, because the holder reads it
            // back with items.get(0).
            if (item == null) {
                iItem.setExtra(null);
            } else {
                List<PersonItem> items = new ArrayList<>();
                items.add(item);
                iItem.setExtra(items);
            }
            index = i;
            break;
        }
        // 有找到【版本】条目
        if (index >= 0){
            // For example, passing an item with key 12 and extra 40 stores [item] here, and the
            // payload bind then shows the bar at 40.
            notifyItemChanged(index,"VERSION_ITEM");
        }
    }

    /**
     * 个人信息视图持有者
     *
     */
    protected class PersonInfoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.user_root_rl)
        ConstraintLayout mRootRl;
        @BindView(R2.id.user_name_tv)
        TextView mNameTv;

        private PersonItem mItem;

        /**
         * Not read by any code in this class.
         */
        private final int[] mScenesImg = {
                R.mipmap.me_img_scenes1,
                R.mipmap.me_img_scenes2,
                R.mipmap.me_img_scenes3,
                R.mipmap.me_img_scenes4,
                R.mipmap.me_img_scenes5,
                R.mipmap.me_img_scenes6,
        };

        /**
         * Built in the constructor and not read by any other code in this class.
         */
        private final String[] mAdSrc;

        
        public PersonInfoViewHolder(@NonNull View infoView) {
            super(infoView);
            // Fills mRootRl and mNameTv before anything else in the constructor runs.
            ButterKnife.bind(this, infoView);
            List<String> src = new ArrayList<>();
            // On a MIUI ROM the first string is left out, so the array has four entries instead of
            // five.
            if (RomUtil.getRomType() != RomUtil.ROM.MIUI) {
                src.add(infoView.getResources().getString(SrcStringManager.SRC_person_open_cloud_adfree));
            }
            src.add(infoView.getResources().getString(SrcStringManager.SRC_me_Real_time_monitoring));
            src.add(infoView.getResources().getString(SrcStringManager.SRC_person_cloud_speed_playback));
            src.add(infoView.getResources().getString(SrcStringManager.SRC_person_Information_encryption));
            src.add(infoView.getResources().getString(SrcStringManager.SRC_person_More_storage_space));
            // Resources are resolved once for each holder, not on every bind.
            mAdSrc = src.toArray(new String[0]);

        }
        
        public void handleItemBind(PersonItem item, boolean isPayload) {
            // The item is stored on every bind, including payload binds, so clickInfo sees the
            // latest child list.
            mItem = item;

            String nickname = UserCache.getInstance().getUserName();
            // 微信登录时显示微信昵称
            if (UserCache.getInstance().getLoginType() == 1){
                nickname = UserCache.getInstance().getWeChatNickname();
            }

            // The name is rewritten only on a full bind. Payload refreshes leave the text as it
            // is.
            if (!isPayload) {
                if (TextUtils.isEmpty(nickname)) {
                    // An empty or null nickname is shown as a single space.
                    mNameTv.setText(" ");
                } else {
                    mNameTv.setText(nickname);
                }
            }
        }
        
        @OnClick(R2.id.user_root_rl)
        public void clickInfo(View view){
            // The extra is expected to be a List of PersonItem. The first child with key 0 is
            // reported. A null extra or one of the wrong type throws inside the try, and the
            // exception is caught and printed, so the tap does nothing.
            if (mListener != null && mItem != null) {
                try {
                    List<PersonItem> items = (List<PersonItem>) mItem.getExtra();
                    for (PersonItem item : items) {
                        if (item.getKey() == 0){
                            mListener.clickItem(item.getKey(), item);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
    }
    
    /**
     * 个人设置条目视图持有者
     *
     */
    protected class PersonSettingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.container_fl)
        FrameLayout mContainerFl;
        @BindView(R2.id.item_root_ll)
        LinearLayout mItemRootLl;
        @BindView(R2.id.item_pic_iv)
        ImageView mItemPicIv;
        @BindView(R2.id.item_title_tv)
        TextView mItemTitleTv;
        @BindView(R2.id.item_sub_title_tv)
        TextView mItemSubTitleTv;
        @BindView(R2.id.item_arrow_iv)
        ImageView mItemArrowIv;
        @BindView(R2.id.red_dot_iv)
        ImageView mRedDotIv;
        
        protected PersonItem mItem;
        
        public PersonSettingViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // In a right-to-left locale the arrow is turned 180 degrees so that it points in the
            // reading direction. This is set once for each holder, from the locale at construction
            // time.
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) ==  View.LAYOUT_DIRECTION_RTL){
                mItemArrowIv.setRotation(180);
            } else {
                mItemArrowIv.setRotation(0);
            }
            
        }
        
        public void handleItemBind(PersonItem item, boolean isPayload) {
            // Both sizes are converted from dp to pixels and truncated by the int cast. The value
            // named bottomMargin is applied as top padding for the top row.
            int topMargin = (int) DisplayUtil.dip2px(mContainerFl.getContext(), 19);
            int bottomMargin = (int) DisplayUtil.dip2px(mContainerFl.getContext(), 7.5f);
            // The existing layout params are changed in place.
            ViewGroup.MarginLayoutParams containerLp = (ViewGroup.MarginLayoutParams) mContainerFl.getLayoutParams();
            // Only TYPE_ITEM_TOP gets spacing. Every other item type resets margins and padding to
            // zero, so a recycled holder does not keep the spacing of a top row.
            if (item.mItemType == PersonItem.TYPE_ITEM_TOP){
                containerLp.topMargin = topMargin;
                containerLp.bottomMargin = 0;
                mContainerFl.setPaddingRelative(0, bottomMargin, 0, 0);
            } else {
                containerLp.topMargin = 0;
                containerLp.bottomMargin = 0;
                mContainerFl.setPaddingRelative(0, 0, 0, 0);
            }

            // The icon and title are only written when present, so a recycled holder keeps the
            // previous row's image when mPicResId is 0. It also keeps the previous title when
            // mTitleString is null or empty, which is the case for constructors that store only a
            // title resource id.
            if (item.mPicResId != 0) {
                mItemPicIv.setImageResource(item.mPicResId);
            }
            if (item.mTitleString != null && !item.mTitleString.isEmpty()){
                mItemTitleTv.setText(item.mTitleString);
            }
            // A null description hides the subtitle. An empty string still shows an empty
            // subtitle.
            if (item.mDescription != null) {
                mItemSubTitleTv.setText(item.mDescription);
                mItemSubTitleTv.setVisibility(View.VISIBLE);
            } else {
                mItemSubTitleTv.setVisibility(View.GONE);
            }
            if (item.mUnread) {
                mRedDotIv.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the dot's space in the layout, while a tap on the row hides it
                // with GONE.
                mRedDotIv.setVisibility(View.INVISIBLE);
            }
            mItem = item;


        }
        
        @OnClick(R2.id.item_root_ll)
        public void clickItem(View view){
            // The listener is told first. Then the model's unread flag is cleared so a later bind
            // does not bring the dot back, and the view is hidden at once. The flag is cleared
            // even when no listener is set.
            if (mListener != null && mItem != null){
                mListener.clickItem(mItem.mKey, mItem);
            }
            if (mItem != null){
                mItem.setUnread(false);
            }
            if (mRedDotIv.getVisibility() != View.GONE){
                mRedDotIv.setVisibility(View.GONE);
            }
        }
        
    }
    
    /**
     * 个人进度条条目视图持有者
     */
    protected class PersonProgressViewHolder extends PersonSettingViewHolder {
        
        @BindView(R2.id.progress_bg)
        View mProgressBg;
        @BindView(R2.id.progress_hpb)
        ProgressBar mProgressHpb;
        /**
         * This field hides the inherited mRedDotIv. super.handleItemBind sets the inherited field,
         * while the state switch below sets this one, and both point at the view found for
         * red_dot_iv.
         */
        @BindView(R2.id.red_dot_iv)
        ImageView mRedDotIv;
        
        /**
         * ButterKnife.bind in the parent constructor uses the runtime class, so the progress
         * fields are filled there as well.
         */
        public PersonProgressViewHolder(@NonNull View itemView) {
            super(itemView);
        }
        
        @Override
        public void handleItemBind(PersonItem item, boolean isPayload) {
            // The shared row layout runs first, including the unread dot. The state below then
            // overrides the dot's visibility.
            super.handleItemBind(item, isPayload);
            Integer progress = 0;
            PersonItem versionItem = null;
            if (item.getExtra() != null) {
                try {
                    // The extra must be a List of PersonItem whose first entry is the version
                    // item, and that item's extra an Integer. An empty list or wrong type is
                    // caught and printed. If the Integer cast fails after versionItem is read, the
                    // state is still applied with progress 0.
                    List<PersonItem> items = (List<PersonItem>) item.getExtra();
                    versionItem = items.get(0);
                    if (versionItem.getExtra() != null) {
                        progress = (Integer) versionItem.getExtra(); 
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (versionItem != null) {
                // The state is chosen by the version item's key. A key of 12 shows the bar and
                // disables the root row, so taps do not reach clickItem while progress shows. 11
                // shows the red dot. 10 shows neither.
                switch (versionItem.getKey()) {
                    case 12:
                        // 显示进度条
                        mProgressBg.setVisibility(View.VISIBLE);
                        mProgressHpb.setVisibility(View.VISIBLE);
                        // setProgress unboxes progress. If the version item had no extra, progress
                        // stays at 0.
                        mProgressHpb.setProgress(progress);
                        mRedDotIv.setVisibility(View.GONE);
                        mItemRootLl.setEnabled(false);
                        mItemArrowIv.setVisibility(View.VISIBLE);
                        break;
                    case 11:
                        // 显示红点
                        mProgressBg.setVisibility(View.GONE);
                        mProgressHpb.setVisibility(View.GONE);
                        mRedDotIv.setVisibility(View.VISIBLE);
                        mProgressHpb.setProgress(0);
                        mItemRootLl.setEnabled(true);
                        mItemArrowIv.setVisibility(View.VISIBLE);
                        break;
                    case 10:
                        mProgressBg.setVisibility(View.GONE);
                        mProgressHpb.setVisibility(View.GONE);
                        mRedDotIv.setVisibility(View.GONE);
                        mItemRootLl.setEnabled(true);
                        mItemArrowIv.setVisibility(View.VISIBLE);
                        break;
                    // Any other key leaves the progress views as the previous bind set them, apart
                    // from the changes made by super.handleItemBind.
                    default:
                        break;
                }
            } else {
                mProgressBg.setVisibility(View.GONE);
                mProgressHpb.setVisibility(View.GONE);
                mRedDotIv.setVisibility(View.GONE);
                mItemRootLl.setEnabled(true);
                mItemArrowIv.setVisibility(View.VISIBLE);
            }
        }
        
        @Override
        public void clickItem(View view){
            if (mListener != null && mItem != null){
                PersonItem item = mItem;
                // When the extra holds a non-empty list, the version item at index 0 is reported
                // instead of the row item. An empty list, or an extra that is not a list, reports
                // the row itself.
                if (mItem.getExtra() != null){
                    try {
                        List<PersonItem> items = (List<PersonItem>) mItem.getExtra();
                        if (!items.isEmpty()){
                            item = items.get(0);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                mListener.clickItem(item.mKey, item);
            }
        }
    }
    
    /**
     * Set through setItemClickListener. Every holder reads it at tap time, so a listener set later
     * still applies to holders that already exist.
     */
    public interface ItemClickListener{
        /**
         * 个人列表项被点击
         * 
         * @param key           点击的key
         * @param personItem    点击的item
         */
        void clickItem(int key, PersonItem personItem);
    }
    
    /**
     * One list row. mType selects the view type, mKey identifies the row for refreshes and clicks,
     * mItemType controls spacing, and mExtra carries the nested data described for each row kind.
     */
    public static class PersonItem{
        
        /**
         * Position values for mItemType. Only TYPE_ITEM_TOP changes the layout in the setting
         * holder.
         */
        public static final int TYPE_ITEM_TOP = 0;
        public static final int TYPE_ITEM_MIDDLE = 1;
        public static final int TYPE_ITEM_BOTTOM = 2;
        public static final int TYPE_ITEM_SINGLE = 3;
        private int mItemType = TYPE_ITEM_MIDDLE;
        
        private int mType;

        private int mKey;
        private int mPicResId;
        private int mTitleResId;
        private boolean mUnread;
        private String mDescription;
        private Object mExtra;

        /**
         * Package-private and read directly by the setting holder as the title text. Only the two
         * constructors that take an itemType and an extra set it.
         */
        String mTitleString;


        public PersonItem(int type, int key, int picResId, int titleResId, String description) {
            this.mType = type;
            this.mKey = key;
            this.mPicResId = picResId;
            this.mTitleResId = titleResId;
            this.mDescription = description;
            this.mUnread = false;
            this.mExtra = null;
        }

        public PersonItem(int type, int key, int picResId, int titleResId, String description, int itemType, Object extra) {
            this.mType = type;
            this.mKey = key;
            this.mPicResId = picResId;
            // The title is resolved at construction through the adapter's static context and
            // stored as a String. mTitleResId stays 0 in this constructor.
            this.mTitleString = mContext.getText(titleResId).toString();
            this.mDescription = description;
            this.mItemType = itemType;
            this.mUnread = false;
            this.mExtra = extra;
        }

        public PersonItem(int type, int key, int picResId, String titleString, String description, int itemType, Object extra) {
            this.mType = type;
            this.mKey = key;
            this.mPicResId = picResId;
            this.mTitleString = titleString;
            this.mDescription = description;
            this.mItemType = itemType;
            this.mUnread = false;
            this.mExtra = extra;
        }
        
        public PersonItem(int type, int key, int picResId, int titleResId, String description, int itemType, boolean unread, Object extra) {
            this.mType = type;
            this.mKey = key;
            this.mPicResId = picResId;
            this.mTitleResId = titleResId;
            this.mDescription = description;
            this.mItemType = itemType;
            this.mUnread = unread;
            this.mExtra = extra;
        }

        public PersonItem(int type, int key, int picResId, int titleResId, String description, boolean unread) {
            this.mType = type;
            this.mKey = key;
            this.mPicResId = picResId;
            this.mTitleResId = titleResId;
            this.mDescription = description;
            this.mUnread = unread;
            this.mExtra = null;
        }
        
        public PersonItem(int type, int key, int picResId, int titleResId, String description, Object extra) {
            this.mType = type;
            this.mKey = key;
            this.mPicResId = picResId;
            this.mTitleResId = titleResId;
            this.mDescription = description;
            this.mUnread = false;
            this.mExtra = extra;
        }

        public int getType() {
            return mType;
        }

        public void setType(int type) {
            this.mType = type;
        }

        public int getKey() {
            return mKey;
        }

        public void setKey(int key) {
            this.mKey = key;
        }

        public int getPicResId() {
            return mPicResId;
        }

        public void setPicResId(int picResId) {
            this.mPicResId = picResId;
        }

        public int getTitleResId() {
            return mTitleResId;
        }

        public void setTitleResId(int titleResId) {
            this.mTitleResId = titleResId;
        }

        public String getDescription() {
            return mDescription;
        }

        public void setDescription(String description) {
            this.mDescription = description;
        }

        public boolean isUnread() {
            return mUnread;
        }

        public void setUnread(boolean unread) {
            this.mUnread = unread;
        }

        public int getItemType() {
            return mItemType;
        }

        public void setItemType(int itemType) {
            this.mItemType = itemType;
        }
        
        public Object getExtra() {
            return mExtra;
        }

        public void setExtra(Object extra) {
            this.mExtra = extra;
        }

        @Override
        public String toString() {
            return "PersonItem{" +
                    "mItemType=" + mItemType +
                    ", mType=" + mType +
                    ", mKey=" + mKey +
                    ", mPicResId=" + mPicResId +
                    ", mTitleResId=" + mTitleResId +
                    ", mUnread=" + mUnread +
                    ", mDescription='" + mDescription + '\'' +
                    ", mExtra=" + mExtra +
                    '}';
        }
    }
}
