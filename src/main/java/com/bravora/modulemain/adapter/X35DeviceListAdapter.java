package com.bravora.modulemain.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.common.reflect.TypeToken;
import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.ad.SimpleAdListener;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.log.collector.ADLogCollector;
import com.dalvafen.http.log.collector.ADLogger;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.cloud.LocalCloudServiceInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.SimCardInfo;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.modulelist.absInterface.CloudAPI;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.list.NativeAdInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.IOTOnTrialBeanHelper;
import com.dalvafen.modulelist.util.IOTOnTrialTipsTool;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.helper.CommonConstant;
import com.bravora.commonutils.log.JALog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.AnimatorTool;
import com.bravora.commonutils.utils.BitmapUtil;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.Opt;
import com.bravora.commonutils.utils.SplicingTransformation;
import com.bravora.commonutils.weight.AutoVerticalTextSwitcher;
import com.bravora.commonutils.weight.JAImageView;
import com.bravora.commonutils.weight.JAViewPager;
import com.bravora.commonutils.weight.ScrollTextView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.dialog.X35LteCardWaringDialog;
import com.bravora.modulemain.helper.ServicePromptHelper;
import com.bravora.modulemain.helper.UserContractHelper;
import com.bravora.modulemain.listenner.OnItemChangedListener;
import com.bravora.modulemain.pojo.GetUserContractInfo;
import com.bravora.modulemain.utils.MyMovementMethod;
import com.bravora.modulemain.utils.SettingUtil;
import com.bravora.modulemain.widget.UnreadDrawable;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements ScrollTextView.NeedFocusCallBack so that the scrolling text views in the cards, and
 * the cloud status text switcher, can ask the adapter through isNeed whether to take focus. The
 * answer comes from the single mObtainFocus flag, which only the search holder changes.
 */
public class X35DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ScrollTextView.NeedFocusCallBack {

    private static final String TAG = "X35DeviceListAdapter";

    /**
     * Used for string, color and drawable lookups, Glide requests, overlay inflation and the input
     * method service. When it is an Activity, the dual-camera thumbnail path checks that the
     * Activity is not finishing or destroyed before it starts a Glide load.
     */
    private final Context mContext;
    /**
     * When true, device cards use the device's own default thumbnail resource in place of the
     * bundled online, offline and multi-channel placeholders. It also selects 204 as the overlay
     * alpha for the common event layout, unless a later rule in handlePlayOrOtherStatus replaces
     * that value.
     */
    private final boolean mODMStyle;

    /**
     * Backing list whose index is the adapter position; every click handler reads it through
     * getAdapterPosition. Each change to it should be paired with a matching notify call, as the
     * mutators below do, or positions and holders drift apart.
     */
    private final List<ListItemInfo> mItemInfos = new ArrayList<>();
    /**
     * Created by the first AdViewHolder and shared by all of them; it maps an adapter position to
     * the millisecond timestamp string recorded the first time an ad item was bound at that
     * position.
     */
    private ConcurrentHashMap<Integer, String> mTopOnAdId;

    private OnItemChangedListener mListener;
    /**
     * The native-ad holder most recently attached to the window. It is set on attach and cleared
     * on detach, so performLoadNativeAd can only load into an attached holder; if two are attached
     * at once, the later one wins.
     */
    private NativeAdViewHolder mNativeAdHolder;

    /**
     * Lazily created placeholder entry of view type 16. One instance is reused for every header
     * insertion.
     */
    private ListItemInfo mHeaderItem;
    /**
     * Header mode flag, set by addHeaderView and cleared by removeHeaderView. updateListItems
     * reads it to re-insert the header into each new list.
     */
    private boolean mHasHeaderItem;
    /**
     * Starts true, and the search field's focus handler rewrites it; isNeed returns it to every
     * registered scrolling text view.
     */
    private boolean mObtainFocus = true;

    /**
     * Shared duration, in milliseconds, of the play icon fade and of both overlay fades in
     * handlePlayOrOtherStatus.
     */
    private static final long ANIMATOR_DURATION = 1500L;

    /**
     * Five cloud-storage banner texts. One of them is chosen per process run through
     * CLOUD_TIPS_INDEX.
     */
    private static final int[] CLOUD_TIPS_ARR = new int[]{
            SrcStringManager.SRC_devicelist_Cloud_storage_AD_1,
            SrcStringManager.SRC_devicelist_Cloud_storage_AD_2,
            SrcStringManager.SRC_devicelist_Cloud_storage_AD_3,
            SrcStringManager.SRC_devicelist_Cloud_storage_AD_4,
            SrcStringManager.SRC_devicelist_Cloud_storage_AD_5,
    };
    /**
     * Static, so it is shared by all adapters in the process; -1 means it has not been read yet.
     * Example: a stored counter of 7 becomes the index, 7 % 5 = 2 selects the third tip, and 8 is
     * written back for the next run.
     */
    private static long CLOUD_TIPS_INDEX = -1L;

    public X35DeviceListAdapter(Context context, boolean odmStyle) {
        mContext = context;
        mODMStyle = odmStyle;

        initData();
    }

    /**
     * Reads the persisted counter only on the first construction in a process, because after that
     * the static value is non-negative and the block is skipped. A missing stored value (-1)
     * starts the rotation at 0. The incremented value is saved at once, so every adapter in this
     * process shows the same tip and the next process run shows the next one.
     */
    protected void initData(){

        if (CLOUD_TIPS_INDEX < 0L) {
            CLOUD_TIPS_INDEX = HabitCache.getDeviceListShowCloudIndex(-1L);
            if (CLOUD_TIPS_INDEX == -1L){
                CLOUD_TIPS_INDEX = 0L;
            }
            HabitCache.saveDeviceListShowCloudIndex(CLOUD_TIPS_INDEX+1L);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types map to holders as follows: 0 one thumbnail; 1, 2, 3, 4, 7 and 6 grids of 4,
        // 6, 8, 9, 12 and 16 thumbnails; 19 a two-thumbnail lens-linkage card; 10 the paged banner
        // ad; 13 the native ad; 14 search; 15 tutorial; 16 and 17 header; 18 empty; 9 add device;
        // 12 TuyaDevViewHolder. Any other value falls back to a plain CommonDevViewHolder, whose
        // thumbnail list stays empty, so no thumbnails load for it.
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                holder = new SingleDevDevViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_x35_device_common, parent, false));
                break;
            case 1:
                holder = new NVR4DevDevViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_x35_device_common, parent, false));
                break;
            case 2:
                holder = new NVR6DevDevViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_x35_device_common, parent, false));
                break;
            case 3:
                holder = new NVR8DevDevViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_x35_device_common, parent, false));
                break;
            case 4:
                holder = new NVR9DevDevViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_x35_device_common, parent, false));
                break;
            case 6:
                holder = new NVR16DevDevViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_x35_device_common, parent, false));
                break;
            case 7:
                holder = new NVR12DevDevViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_x35_device_common, parent, false));
                break;
            case 10:
                holder = new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_device_ad_layout, parent, false));
                break;
            case 13:
                holder = new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_x35_native_ad, parent, false));
                break;
            case 14:
                holder = new SearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_x35_search_v2, parent, false));
                break;
            case 15:
                holder = new TeachViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_x35_device_teach, parent, false));
                break;
            case 16:
            case 17:
                // needClean false leaves the inflated header untouched. The true path casts the
                // item view to ImageView, so it only suits a layout whose root is an ImageView.
                holder = new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_x35_header, parent, false),false);
                break;
            case 18:
                holder = new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_x35_device_empty, parent, false));
                break;
            case 9:
                holder = new AddDevViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_x35_device_add, parent, false));
                break;
            case 12:
                holder = new TuyaDevViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_x35_device_tuya, parent, false));
                break;
            case 19:
                holder = new LensLinkageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_x35_device_common, parent, false));
                break;
            default:
                holder = new CommonDevViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_x35_device_common, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // CommonDevViewHolder is tested first, and the single, grid and lens-linkage holders all
        // extend it, so they all bind through its handleItemBind. Search, tutorial, header, empty
        // and add-device holders have no per-position binding. The item at any device position
        // must be a DeviceWrapper, because it is cast without a check.
        if (holder instanceof CommonDevViewHolder) {
            DeviceWrapper devWrapper = (DeviceWrapper) mItemInfos.get(position);
            ((CommonDevViewHolder) holder).handleItemBind(devWrapper);
        } else if (holder instanceof TuyaDevViewHolder) {
            DeviceWrapper devWrapper = (DeviceWrapper) mItemInfos.get(position);
            ((TuyaDevViewHolder) holder).handleItemBind(devWrapper);
        } else if (holder instanceof  AdViewHolder){
            ((AdViewHolder) holder).handleItemBind(mItemInfos.get(position));
        } else if (holder instanceof NativeAdViewHolder) {
            ((NativeAdViewHolder) holder).handleItemBind(mItemInfos.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mItemInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is stored on each ListItemInfo, so the item, not the adapter, decides
        // which holder onCreateViewHolder builds.
        return mItemInfos.get(position).getViewType();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Only the latest attached native-ad holder is remembered, because performLoadNativeAd
        // works on a single holder.
        if (holder instanceof NativeAdViewHolder) {
            mNativeAdHolder = (NativeAdViewHolder) holder;
        }
        // Restarts exposure counting each time the banner comes on screen; startExposureTimer
        // returns early if a timer is already running.
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).startExposureTimer();
        }

        int position = holder.getAdapterPosition();
        // The position is -1 (no position) while an update is still pending for this holder. The
        // listener is skipped then, because mItemInfos has no entry for that position.
        if (position < 0) {
            return;
        }

        if (mListener != null) {
            // Fires on every attach, including when a scrolled-away row returns, so the listener
            // sees each time a row becomes visible again.
            mListener.onItemAttach(mItemInfos.get(position), position);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // Clears the reference only when the detached holder is the one remembered, so detaching a
        // different row leaves the current native-ad holder in place.
        if (holder.equals(mNativeAdHolder)) {
            mNativeAdHolder = null;
        }
        // Stops the timer so exposure time is not counted while the banner is off screen.
        if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).stopExposureTimer();
        }
    }

    /**
     * Returns null for any out-of-range index, including the -1 that getBindingAdapterPosition
     * gives for an unbound holder; NativeAdViewHolder.load relies on this.
     */
    public ListItemInfo getItem(int index) {
        if (index >= 0 && index < mItemInfos.size()) {
            return mItemInfos.get(index);
        }
        return null;
    }

    /**
     * Changes the caller's list: in header mode it adds the header at index 0, or as the only
     * entry when the list is empty, unless index 0 already has view type 16. With
     * notifyDataChanged true, a diff of old and new lists drives fine-grained notifications, and
     * the callback can also fire onItemAttach for device items while the diff is computed. With
     * false, the contents are swapped and the whole list is rebound.
     */
    public void updateListItems(List<ListItemInfo> items, boolean notifyDataChanged) {
        if (mHasHeaderItem) {
            if (items.isEmpty()) {
                initHeaderIfNull();
                items.add(mHeaderItem);
            } else if(items.get(0).getViewType() != 16){
                initHeaderIfNull();
                items.add(0,mHeaderItem);
            }
        }
        if (notifyDataChanged) {
            // The callback keeps a reference to mItemInfos itself, not a copy, so the diff must be
            // computed before the list is cleared below; otherwise the old side would already be
            // empty.
            ListDataDiffCallback diffCallback = new ListDataDiffCallback(mItemInfos, items);
            diffCallback.setOnItemChangedListener(mListener);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
            mItemInfos.clear();
            mItemInfos.addAll(items);
            // Dispatch comes after the swap, so holders rebound by these notifications read the
            // new items from mItemInfos.
            diffResult.dispatchUpdatesTo(this);
        } else {
            mItemInfos.clear();
            mItemInfos.addAll(items);
            notifyDataSetChanged();
        }
    }

    public int getItemCountWithViewType(int viewType) {
        int count = 0;
        for (ListItemInfo item : mItemInfos) {
            if (viewType == item.getViewType()) {
                count++;
            }
        }
        return count;
    }

    public ListItemInfo getItemWithViewType(int viewType) {
        for (ListItemInfo item : mItemInfos) {
            if (viewType == item.getViewType()) {
                return item;
            }
        }
        return null;
    }

    public void addItem(ListItemInfo info) {
        // Passing the current size appends the item at the end; addItem still moves an insert at 0
        // past a header.
        addItem(info, mItemInfos.size());
    }

    /**
     * Clamps the position into 0..size, then moves an insert at 0 to 1 when a header holds index
     * 0, so the header stays first. Example: three items with a header and position -5 give 0,
     * then 1, so the item lands right after the header.
     */
    public void addItem(ListItemInfo info, int position) {
        if (position < 0) {
            position = 0;
        } else if (position > mItemInfos.size()) {
            position = mItemInfos.size();
        }
        if (position == 0 && hasHeaderView()) {
            position = 1;
        }
        mItemInfos.add(position, info);
        notifyItemInserted(position);
    }

    /**
     * findLast scans from the end, otherwise from the start; with removeAll false, the scan stops
     * at the first match in that direction. Indices are gathered first and removed in descending
     * order, so each notifyItemRemoved index is still the correct position at the moment it is
     * sent. Example: matches at 1 and 4 are removed as 4, then 1.
     */
    public void removeItemWithViewType(int viewType, boolean findLast, boolean removeAll) {
        List<Integer> needRemoveIndexList = new ArrayList<>();
        if (findLast) {
            for (int i = mItemInfos.size() - 1; i >= 0; i--) {
                ListItemInfo info = mItemInfos.get(i);
                if (info.getViewType() == viewType) {
                    needRemoveIndexList.add(i);
                    if (!removeAll) {
                        break;
                    }
                }
            }
        } else {
            for (int i = 0; i < mItemInfos.size(); i++) {
                ListItemInfo info = mItemInfos.get(i);
                if (info.getViewType() == viewType) {
                    needRemoveIndexList.add(i);
                    if (!removeAll) {
                        break;
                    }
                }
            }
        }
        if (!needRemoveIndexList.isEmpty()) {
            // 从大到小移除，保证剩余下标仍然有效
            Collections.sort(needRemoveIndexList, Collections.reverseOrder());
            for (Integer index : needRemoveIndexList) {
                // The (int) cast selects List.remove(int index); passing the Integer would call
                // remove(Object) and search for an equal element.
                mItemInfos.remove((int) index);
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * Finds the item by equals, so an equal but different instance also matches. The non-null
     * payload lets the default item animator rebind the same holder instead of cross-fading a
     * copy. The adapter has no payload-aware bind, so the full bind still runs.
     */
    public void updateItem(ListItemInfo item) {
        int index = mItemInfos.indexOf(item);
        if (index >= 0) {
            notifyItemChanged(index, "");
        }
    }

    public void performLoadNativeAd(RecyclerView recyclerView) {
        // Does nothing unless a native-ad holder is attached; the load is tied to that holder's
        // binding position.
        if (mNativeAdHolder != null) {
            mNativeAdHolder.load(recyclerView);
        }
    }

    /**
     * Flags the first view-type-13 item for a forced reload, but only when it is a NativeAdInfo
     * whose ad exists, is not loading and reports type 3. NativeAdViewHolder.load uses the flag
     * once and then resets it.
     */
    public void enableLoadNativeAd() {
        ListItemInfo info = getItemWithViewType(13);
        if (info != null && info instanceof NativeAdInfo) {
            NativeAdInfo nativeAdInfo = (NativeAdInfo) info;
            IAD ad = nativeAdInfo.getAd();
            if (ad != null && !ad.isLoading()
                    && ad.getType() == 3) {
                nativeAdInfo.setForceLoad(true);
            }
        }
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isNeed() {
        return mObtainFocus;
    }

    public boolean hasHeaderView(){
        // Checks the list contents rather than mHasHeaderItem, so it reflects what the
        // RecyclerView currently shows.
        return !mItemInfos.isEmpty() && mItemInfos.get(0).getViewType() == 16;
    }

    /**
     * Turns header mode on and inserts the header at once if index 0 does not already hold one.
     * The flag also makes later updateListItems calls keep the header.
     */
    public void addHeaderView(){
        mHasHeaderItem = true;
        if (mItemInfos.isEmpty()){
            initHeaderIfNull();
            mItemInfos.add(mHeaderItem);
            notifyItemInserted(0);
        } else if(mItemInfos.get(0).getViewType() != 16){
            initHeaderIfNull();
            mItemInfos.add(0, mHeaderItem);
            notifyItemInserted(0);
        }
    }

    /**
     * Turns header mode off and removes index 0 only when it is a header. mHeaderItem is dropped
     * only when the list is non-empty; on an empty list, the old instance stays for reuse.
     */
    public void removeHeaderView(){
        mHasHeaderItem = false;
        if (!mItemInfos.isEmpty()){
            if (mItemInfos.get(0).getViewType() == 16){
                if (mItemInfos.remove(0) != null){
                    notifyItemRemoved(0);
                }
            }
            mHeaderItem = null;
        }
    }

    /**
     * Creates the shared header entry once and tags it with view type 16, the type that
     * hasHeaderView, addItem and the diff callback look for.
     */
    private void initHeaderIfNull(){
        if (mHeaderItem == null){
            mHeaderItem = new ListItemInfo();
            mHeaderItem.setViewType(16);
        }
    }

    /**
     * For items of view types 14, 13, 10, 17 and 16, an old row is the same row as any new row of
     * the same type and is reported unchanged, so those rows are not rebound by a diffed update.
     * Any other item is matched by equals and then reported as changed, so each matched device row
     * is rebound on every diffed update.
     */
    private static class ListDataDiffCallback extends DiffUtil.Callback {

        private final List<ListItemInfo> mOlds;
        private final List<ListItemInfo> mNews;

        private OnItemChangedListener mListener;

        public ListDataDiffCallback(List<ListItemInfo> oldData, List<ListItemInfo> newData) {
            mOlds = oldData;
            mNews = newData;
        }

        public void setOnItemChangedListener(OnItemChangedListener listener) {
            mListener = listener;
        }

        @Override
        public int getOldListSize() {
            return mOlds == null ? 0 : mOlds.size();
        }

        @Override
        public int getNewListSize() {
            return mNews == null ? 0 : mNews.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            ListItemInfo oldItem = mOlds.get(oldItemPosition);
            ListItemInfo newItem = mNews.get(newItemPosition);
            // Only the old item's type is tested. A new item of a placeholder type can still match
            // an old non-placeholder item that is equal to it, through the equals path below.
            if (oldItem.getViewType() == 14 || oldItem.getViewType() == 13
                    || oldItem.getViewType() == 10 || oldItem.getViewType() == 17
                    || oldItem.getViewType() == 16) {
                return oldItem.getViewType() == newItem.getViewType();
            }
            return newItem.equals(oldItem);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            ListItemInfo oldItem = mOlds.get(oldItemPosition);
            ListItemInfo newItem = mNews.get(newItemPosition);
            if (oldItem.getViewType() == 14 || oldItem.getViewType() == 13
                    || oldItem.getViewType() == 10 || oldItem.getViewType() == 17
                    || oldItem.getViewType() == 16) {
                return oldItem.getViewType() == newItem.getViewType();
            }
            // Runs inside DiffUtil.calculateDiff, before the adapter swaps its list. For each
            // matched device item that is not pre-connected, it reports the item to the listener
            // with its position in the new list. It then returns false in every case, so the row
            // is treated as changed.
            if (newItem instanceof DeviceWrapper && !((DeviceWrapper) newItem).isPreConnect()) {
                if (mListener != null) {
                    mListener.onItemAttach(newItem, newItemPosition);
                }
            }
            return false;
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // A non-null payload makes each changed row a partial update, so the default item
            // animator keeps the same holder; onBindViewHolder still runs in full.
            return "";
        }
    }

    /**
     * Search row. Butter Knife binds the field, the clear icon and the cancel button and wires the
     * focus, text and click handlers below.
     */
    protected class SearchViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.content_edt)
        EditText mContentEdt;
        @BindView(R2.id.clear_iv)
        ImageView mClearIv;
        @BindView(R2.id.cancel_tv)
        TextView mCancelTv;
        @BindView(R2.id.search_root_ll)
        ViewGroup mSearchRootLl;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The second argument is the view's focus state, so shouldCancel is true while the field
         * has focus. Gaining focus shows the cancel button and makes isNeed report false. Losing
         * focus makes isNeed report true, hides the keyboard, and hides cancel only when the field
         * is empty.
         */
        @OnFocusChange(R2.id.content_edt)
        public void inputFocusChange(View view, boolean shouldCancel){
            mObtainFocus = !shouldCancel;
            if (!shouldCancel) {
                hideInputMethod(view);
                if (mContentEdt.getText().length() == 0) {
                    mCancelTv.setVisibility(View.GONE);
                }
            } else {
                mCancelTv.setVisibility(View.VISIBLE);
            }
        }

        @OnTextChanged(R2.id.content_edt)
        public void inputTextChange(CharSequence text){
            // The clear icon is visible only when there is text to clear.
            if (text.length() > 0) {
                mClearIv.setVisibility(View.VISIBLE);
            } else {
                mClearIv.setVisibility(View.GONE);
            }

            int position = getAdapterPosition();
            if (position >= 0 && mListener != null) {
                // Each keystroke is forwarded with event code 20 and the current text; a row with
                // no position forwards nothing.
                mListener.onTextChange(mItemInfos.get(position), position, 20, text);
            }
        }

        @OnClick(R2.id.cancel_tv)
        public void clickCancel(View view){
            mContentEdt.clearFocus();
            mContentEdt.setText("");
            view.setVisibility(View.GONE);
        }

        @OnClick(R2.id.clear_iv)
        public void clickClear(View view){
            mContentEdt.setText("");
            mContentEdt.requestFocus();
        }

        /**
         * A view without a window token is not attached, so there is no window to hide the
         * keyboard from. Any exception from the input method service is printed and ignored.
         */
        private void hideInputMethod(View view){
            try {
                if (mContext == null){
                    return;
                }
                if (view.getWindowToken() == null) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    protected class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(@NonNull View itemView,boolean needClean) {
            super(itemView);
            if (needClean){
                ((ImageView)itemView).setImageBitmap(null);
                ((ImageView)itemView).setBackground(null);
            }
        }
    }

    /**
     * Placeholder card shown when the list has no devices. Its main frame is sized to the same
     * width-to-height ratio as a device card.
     */
    protected class EmptyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.major_fl)
        FrameLayout mMajorFl;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The frame's width is 0 until the first layout pass. The runnable posts itself again
            // every 15 ms until a width appears, then sets the height once.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (mMajorFl.getWidth() > 0) {
                        measureMajorHeight();
                    } else {
                        mMajorFl.postDelayed(this, 15L);
                    }
                }
            };
            mMajorFl.post(task);
        }

        private void measureMajorHeight() {
            if (mMajorFl == null || mMajorFl.getWidth() <= 0) {
                return;
            }
            // The height is width / 1.755, with 0.05 added before truncation. Example: a width of
            // 1053 px gives 600.05, so the height is 600 px.
            int adjustHeight = (int) (mMajorFl.getWidth() / 1.755F + 0.05F);
            if (adjustHeight <= 0) {
                return;
            }
            ViewGroup.LayoutParams params = mMajorFl.getLayoutParams();
            if (params != null) {
                params.height = adjustHeight;
                mMajorFl.setLayoutParams(params);
            }
        }
    }

    /**
     * Base device card. Its constructor binds the shared views, and subclass constructors then
     * fill mThumbnailList with their own thumbnail views. handleItemBind rebuilds the whole card
     * on each bind, and many setters compare with the current value first, so an unchanged bind
     * does little layout work.
     */
    protected class CommonDevViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.major_fl)
        FrameLayout mMajorFl;
        @BindView(R2.id.id_tv)
        TextView mIdTv;
        @BindView(R2.id.name_tv)
        TextView mNameTv;

        @BindView(R2.id.menu_root_ll)
        ConstraintLayout mMenuRootLl;
        @BindView(R2.id.ap_iv)
        ImageView mApIv;
        @BindView(R2.id.menu_iv)
        ImageView mMenuIv;
        @BindView(R2.id.state_tv)
        ScrollTextView mStateTv;
        @BindView(9187)
        ScrollTextView mMoreTv;
        @BindView(R2.id.cloud_video_tv)
        ScrollTextView mCloudVideoTv;
        @BindView(R2.id.setting_tv)
        ScrollTextView mSettingTv;
        @BindView(R2.id.cloud_tv)
        ScrollTextView mCloudTv;
        @BindView(R2.id.message_tv)
        ScrollTextView mMessageTv;
        @BindView(R2.id.share_tv)
        ScrollTextView mShareTv;
        @BindView(R2.id.playback_tv)
        ScrollTextView mPlaybackTv;
        @BindView(R2.id.service_iv)
        ImageView mServiceIv;

        @BindView(R2.id.play_iv)
        ImageView mPlayIv;

        @BindView(R2.id.dynamic_fl)
        FrameLayout mDynamicFl;

        /**
         * Written by handleTitle on each bind and read by the two banner click handlers to choose
         * the event code.
         */
        private int topBannerType=0;//0:不显示；1：试用包；2：云存服务
        /**
         * Reset at the start of handlePlayOrOtherStatus and set by handleLTEFlowLayout. When still
         * false after all tips are decided, the flow tip is hidden.
         */
        private boolean shouldShowLTELayout=false;
        /**
         * Reset at the start of handlePlayOrOtherStatus and set by handlerTopRightLayout. When
         * still false at the end, the top-right warning text is hidden.
         */
        private boolean shouldShowLTETopRightLayout =false;

        @BindView(6307)
        ConstraintLayout mIot4GUseInfoLayout;
        @BindView(R2.id.iot_4g_use_info_action_iv)
        ImageView mIot4GUseInfoActionIv;
        @BindView(R2.id.iot_4g_use_info_action_tv)
        TextView mIot4GUseInfoActionTv;
        @BindView(R2.id.iot_4g_use_info_content_tv)
        ScrollTextView mIot4GUseInfoContentTv;
        @BindView(R2.id.iot_4g_use_info_de_view)
        View mIot4GUseInfoDeView;
        @BindView(R2.id.iot_4g_use_info_title_iv)
        ImageView  mIot4GUseInfoTitleIv;
        @BindView(R2.id.iot_4g_use_info_title_tv)
        TextView mIot4GUseInfoTitleTv;

        @BindView(8580)
        LinearLayout mThumbnailContentLl;

        /**
         * Empty in the base class; subclasses add views in channel order, so index i loads channel
         * i's thumbnail (dual-camera cards crop both views from channel 0).
         */
        protected final List<JAImageView> mThumbnailList = new ArrayList<>();

        /**
         * IDs of the overlay children this bind wants to keep. It is cleared at the start of
         * handleItemBind, and any child of mDynamicFl whose ID is missing from it is removed near
         * the end of handlePlayOrOtherStatus, so every tip must add its ID before that point.
         */
        private final List<Integer> mShowLayout = new ArrayList<>();
        /**
         * Set by handleThumbnail when any channel has a cached thumbnail; handlePlayOrOtherStatus
         * reads it to choose the event overlay's alpha.
         */
        private boolean mHasVideoThumbnail;

        public CommonDevViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Each scrolling text view asks the adapter's isNeed before taking focus, so all of
            // them follow the search field's focus state.
            mStateTv.setNeedFocusCallBack(X35DeviceListAdapter.this);
            mCloudTv.setNeedFocusCallBack(X35DeviceListAdapter.this);
            mMessageTv.setNeedFocusCallBack(X35DeviceListAdapter.this);
            mShareTv.setNeedFocusCallBack(X35DeviceListAdapter.this);
            mPlaybackTv.setNeedFocusCallBack(X35DeviceListAdapter.this);
            mMoreTv.setNeedFocusCallBack(X35DeviceListAdapter.this);
            mCloudVideoTv.setNeedFocusCallBack(X35DeviceListAdapter.this);
            mSettingTv.setNeedFocusCallBack(X35DeviceListAdapter.this);
            mIot4GUseInfoContentTv.setNeedFocusCallBack(X35DeviceListAdapter.this);

            Runnable task = new Runnable() {
                // Same deferred sizing as the empty card: the runnable posts itself again every 15
                // ms until the frame has a width.
                @Override
                public void run() {
                    if (mMajorFl.getWidth() > 0) {
                        measureMajorHeight();
                    } else {
                        mMajorFl.postDelayed(this, 15L);
                    }
                }
            };
            mMajorFl.post(task);
        }

        private void measureMajorHeight() {
            if (mMajorFl == null || mMajorFl.getWidth() <= 0) {
                return;
            }
            // Example: a width of 702 px gives 400.05, so the height is 400 px; zero or negative
            // results leave the layout unchanged.
            int adjustHeight = (int) (mMajorFl.getWidth() / 1.755F+ 0.05F);
            if (adjustHeight <= 0) {
                return;
            }
            ViewGroup.LayoutParams params = mMajorFl.getLayoutParams();
            if (params != null) {
                params.height = adjustHeight;
                mMajorFl.setLayoutParams(params);
            }
        }

        @OnClick({6307})
        public void clickIotInfo(View view) {
            int position = getAdapterPosition();
            if (position >= 0 && mListener != null) {
                if (topBannerType==1){
                    mListener.onItemClicked(view, mItemInfos.get(position), position, 24);
                }else if (topBannerType==2){
                    mListener.onItemClicked(view, mItemInfos.get(position), position, 26);
                }
            }
        }
        @OnClick({R2.id.iot_4g_use_info_action_iv,R2.id.iot_4g_use_info_action_tv})
        public void clickIotRe(View view) {
            int position = getAdapterPosition();
            if (position >= 0 && mListener != null) {
                if (topBannerType==1){
                    mListener.onItemClicked(view, mItemInfos.get(position), position, 25);
                }else if (topBannerType==2){
                    mListener.onItemClicked(view, mItemInfos.get(position), position, 26);
                }
            }
        }

        @OnClick(R2.id.service_iv)
        public void clickService(View view) {
            int position = getAdapterPosition();
            if (position >= 0 && mListener != null) {
                mListener.onItemClicked(view, mItemInfos.get(position), position, 17);
            }
        }

        @OnClick(R2.id.cloud_video_tv)
        public void clickCloudVideo(View view) {
            int position = getAdapterPosition();
            if (position >= 0 && mListener != null) {
                mListener.onItemClicked(view, mItemInfos.get(position), position, 21);
            }
        }

        @OnClick({R2.id.menu_iv,9187})
        public void clickMenu(View view) {
            int position = getAdapterPosition();
            if (position >= 0 && mListener != null) {
                mListener.onItemClicked(view, mItemInfos.get(position), position, 2);
            }
        }

        @OnClick(R2.id.cloud_tv)
        public void clickCloud(View view) {
            int position = getAdapterPosition();
            if (position >= 0 && mListener != null) {
                mListener.onItemClicked(view, mItemInfos.get(position), position, 15);
            }
        }

        @OnClick(R2.id.message_tv)
        public void clickMessage(View view) {
            int position = getAdapterPosition();
            if (position >= 0 && mListener != null) {
                mListener.onItemClicked(view, mItemInfos.get(position), position, 6);
            }
        }

        @OnClick(R2.id.share_tv)
        public void clickShare(View view) {
            int position = getAdapterPosition();
            if (position >= 0 && mListener != null) {
                mListener.onItemClicked(view, mItemInfos.get(position), position, 5);
            }
        }

        @OnClick(R2.id.playback_tv)
        public void clickPlayback(View view) {
            int position = getAdapterPosition();
            if (position >= 0 && mListener != null) {
                mListener.onItemClicked(view, mItemInfos.get(position), position, 7);
            }
        }

        @OnClick(R2.id.setting_tv)
        public void clickSetting(View view) {
            int position = getAdapterPosition();
            if (position >= 0 && mListener != null) {
                mListener.onItemClicked(view, mItemInfos.get(position), position, 8);
            }
        }

        @OnClick(R2.id.major_fl)
        public void clickMajor(View view) {
            int position = getAdapterPosition();
            if (position >= 0 && mListener != null) {
                mListener.onItemClicked(view, mItemInfos.get(position), position, 1);
            }
        }

        /**
         * Order matters. mShowLayout is cleared first. handleThumbnail sets mHasVideoThumbnail.
         * handleTitle sets topBannerType. handleIdState may inflate a flow-out child, which is
         * later pruned unless another step lists it. handlePlayOrOtherStatus runs last, because it
         * prunes the overlay against the IDs gathered so far and reads mHasVideoThumbnail.
         */
        protected void handleItemBind(DeviceWrapper item){
            mShowLayout.clear();

            handleThumbnail(item);
            handleTitle(item);
            handleIdState(item);
            handleMenu(item);
            handlePlayOrOtherStatus(item);
        }

        /**
         * Chooses a placeholder from the connection description. Online or dormant gets the online
         * placeholder; offline or wrong credentials gets the offline one; any other state also
         * gets the offline one when the last known description was offline or wrong credentials.
         * Under mODMStyle, the device's own default thumb is used in every case.
         */
        protected void handleThumbnail(DeviceWrapper item) {
            int firstDefaultImageRes;
            if (mODMStyle) {
                firstDefaultImageRes = item.getDefaultThumbId();
            } else {
                firstDefaultImageRes = R.mipmap.video_img_default_online;
            }
            // These keys are stored as view tags when a placeholder is shown, so a later bind with
            // the same key skips reloading it.
            String firstDefaultThumbKey = "default_online";
            //先判断连接状态
            if (item.getConnectDescription() == SrcStringManager.SRC_myDevice_online || item.getConnectDescription() == SrcStringManager.SRC_devicelist_dormancy) {
                firstDefaultThumbKey = "default_online";
            } else if (item.getConnectDescription() == SrcStringManager.SRC_myDevice_offline || item.getConnectDescription() == SrcStringManager.SRC_devicelist_wrong_user_name_password) {
                if (mODMStyle) {
                    firstDefaultImageRes = item.getDefaultThumbId();
                } else {
                    firstDefaultImageRes = R.mipmap.video_img_default_offline; // offline
                }
                firstDefaultThumbKey = "default_offline";
            } else if ((item.getLastConnectDescriptionId() != 0) && (SrcStringManager.SRC_myDevice_offline == item.getLastConnectDescriptionId() || SrcStringManager.SRC_devicelist_wrong_user_name_password == item.getLastConnectDescriptionId())) {
                //设备的最后一次连接状态是离线或密码错误
                if (mODMStyle) {
                    firstDefaultImageRes = item.getDefaultThumbId();
                } else {
                    firstDefaultImageRes = R.mipmap.video_img_default_offline;
                }
                firstDefaultThumbKey = "default_offline";
            }
            String finalDefaultThumbKey = firstDefaultThumbKey;
            int finalDefaultImageRes = firstDefaultImageRes;

            // Reset before the loop, so a card recycled from a device with thumbnails does not
            // keep the flag.
            mHasVideoThumbnail = false;
            for (int i = 0; i < mThumbnailList.size(); i++) {
                JAImageView imageView = mThumbnailList.get(i);
                // The tag under R.id.device_list_img_id records what the view currently shows: a
                // thumbnail path, a path with a view index, or a placeholder key. Rebinding with
                // the same source skips the load.
                String viewTag = (String) imageView.getTag(R.id.device_list_img_id);
                // isIPDDNSDev devices look up thumbnails by their numeric device id and others by
                // UID. Dual-camera devices ask for channel 0 for every view, because cropBitmap
                // later cuts each view's half from that one image.
                ThumbInfo thumbInfo = ThumbManager.getInstance().getThumb(item.isIPDDNSDev() ? String.valueOf(item.getInfo().getDevice_id()) : item.getUID(), item.isDualCameraDevice() ? 0 : i);
                if (thumbInfo != null) {
                    mHasVideoThumbnail = true;
                    // Once any thumbnail is found for a multi-channel device in an offline state,
                    // later views that have no thumbnail get the multi-channel placeholder
                    // instead.
                    if (item.getChannelCount() > 1 && "default_offline".equals(finalDefaultThumbKey)) {
                        if (mODMStyle) {
                            finalDefaultImageRes = item.getDefaultThumbId();
                        } else {
                            finalDefaultImageRes = R.mipmap.video_img_default_multiple; // multi-offline
                        }
                        finalDefaultThumbKey = "default_offline_multiple";
                    }
                    // For dual-camera devices, the view index is appended to the path, so the two
                    // halves of one file are tracked separately. Example: a path ending "a.jpg" is
                    // tagged "a.jpg0" on the first view and "a.jpg1" on the second.
                    String thumbPath = item.isDualCameraDevice() ? thumbInfo.getPath() + i : thumbInfo.getPath();
                    if (!thumbPath.equals(viewTag)) {
                        imageView.setTag(R.id.device_list_img_id, item.isDualCameraDevice() ? thumbInfo.getPath() + i : thumbInfo.getPath());
                        if (item.isDualCameraDevice()){
                            int curIndex = i;
                            // The dual-camera path loads the raw bitmap with submit() and no
                            // target, then crops it. The tag is checked again at each step,
                            // because the view may be rebound to another device while the load
                            // runs.
                            Glide.with(mContext).asBitmap().load(thumbInfo.getPath()).addListener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    String currentViewTag = (String) imageView.getTag(R.id.device_list_img_id);
                                    if (thumbPath.equals(currentViewTag)) {
                                        //不满足要求，需要下次还能够继续再去触发加载
                                        imageView.setTag(R.id.device_list_img_id, null);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    String currentViewTag = (String) imageView.getTag(R.id.device_list_img_id);
                                    // A bitmap of one pixel height or less counts as invalid; its
                                    // tag is cleared so the next bind tries again.
                                    if (thumbPath.equals(currentViewTag) && resource.getHeight() > 1) {
                                        Bitmap bitmap = cropBitmap(resource,curIndex,item);
                                        String latestViewTag = (String) imageView.getTag(R.id.device_list_img_id);
                                        if (thumbPath.equals(latestViewTag)){
                                            if (bitmap == null){
                                                imageView.setTag(R.id.device_list_img_id, null);
                                            } else {
                                                // The cropped bitmap is handed to the view through
                                                // post, and the tag is compared once more there,
                                                // since another bind may have replaced it in the
                                                // meantime.
                                                imageView.post(() -> {
                                                    if (thumbPath.equals(imageView.getTag(R.id.device_list_img_id))) {
                                                        boolean isDestroyed;
                                                        // Glide refuses to start a load for a destroyed
                                                        // Activity, so the load is skipped when the Activity
                                                        // is finishing or destroyed.
                                                        if (mContext instanceof Activity){
                                                            Activity activity = (Activity) mContext;
                                                            isDestroyed = activity.isFinishing() || activity.isDestroyed();
                                                        } else {
                                                            isDestroyed = false;
                                                        }
                                                        if (!isDestroyed){
                                                            Glide.with(mContext).load(bitmap).transition(GenericTransitionOptions.with(R.anim.alpha_anim)).into(imageView);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    } else {
                                        //该 View 已用于其他缩略图或图片无效
                                        imageView.setTag(R.id.device_list_img_id, null);
                                    }
                                    return false;
                                }
                            }).submit();
                        } else {
                            // Multi-channel images load at original size through
                            // SplicingTransformation without animation; single-channel images fade
                            // in with alpha_anim.
                            if (item.getChannelCount() > 1 ){
                                Glide.with(mContext).asBitmap().override(Target.SIZE_ORIGINAL).dontAnimate().load(thumbInfo.getPath()).transform(new SplicingTransformation())
                                        .into(imageView);
                            } else {
                                Glide.with(mContext).asBitmap().load(thumbInfo.getPath()).transition(GenericTransitionOptions.with(R.anim.alpha_anim)).into(imageView);
                            }
                        }
                    }
                } else {
                    // A placeholder is loaded only when the view is not already tagged with this
                    // key, so repeated binds of an offline card do not reload it.
                    if (!finalDefaultThumbKey.equals(viewTag)) {
                        imageView.setTag(R.id.device_list_img_id, finalDefaultThumbKey);
                        RequestOptions options = new RequestOptions().centerCrop()
                                .placeholder(finalDefaultImageRes);
                        Glide.with(mContext)
                                .load(finalDefaultImageRes)
                                .apply(options)
                                .into(imageView);
                    }
                }
            }
        }

        protected RequestOptions getImageShowOption(int position, @DrawableRes int placeholder) {
            return new RequestOptions().dontAnimate().placeholder(placeholder);
        }

        /**
         * Triple-camera devices at index 0 use BitmapUtil's own cut. Otherwise the image is split
         * into a top and a bottom half: lens-linkage devices show the top half in view 0 and the
         * bottom half in view 1, and other devices the reverse. Example: a 640×720 source on a
         * non-linkage device gives view 0 rows 360 to 719.
         */
        private Bitmap cropBitmap(Bitmap src,int idx,DeviceWrapper item) {
            if (item.isTripleCameraDevice() && idx == 0){
                return BitmapUtil.getTripleThumbBitmap(src);
            }
            if (item.isLensSupportLinkageDevice()){
                // Integer halving drops the last row on odd heights: a 721-row source gives two
                // 360-row halves starting at 0 and 360.
                return Bitmap.createBitmap(src,0, (idx == 0 ? 0 : src.getHeight() / 2)
                        ,src.getWidth(),src.getHeight() / 2,new Matrix(),true);
            } else {
                return Bitmap.createBitmap(src,0,(idx == 0 ? src.getHeight() / 2 : 0)
                        ,src.getWidth(),src.getHeight() / 2,new Matrix(),true);
            }
        }

        /**
         * Besides the name, service icon, AP icon and the cloud-video and "more" buttons, this
         * picks the top banner. The LTE trial-package banner is tried first, then the
         * cloud-storage banner; if neither applies, the banner is hidden and topBannerType goes
         * back to 0.
         */
        protected void handleTitle(DeviceWrapper item){
            if (item.isFromShare()){
                // Writes the localized share marker as the nickname prefix on the item's info
                // before the nickname is read below.
                item.getInfo().setShareNickNamePre("("+mContext.getResources().getString(SrcStringManager.SRC_share)+")");
            }
            // Text is set only when it differs from the current text, which avoids a needless
            // relayout.
            if (item.getNickname() != null && !item.getNickname().equals(mNameTv.getText().toString())) {
                mNameTv.setText(item.getNickname());
            }

            // Temporary devices use color c5 for the name, and all others c46.
            int nameColor = mContext.getResources().getColor(item.isTemporaryDev() ? R.color.src_text_c5 : R.color.src_text_c46);
            mNameTv.setTextColor(nameColor);

            // The service icon needs service SDK support and an ODM setting that does not hide it;
            // the visibility is written only on change.
            int targetVisibility = (item.isSupportServiceSdk() && ! JAODMManager.mJAODMManager.getJaMe().isHideOnlineServiceDeviceList()) ? View.VISIBLE : View.GONE;
            if (mServiceIv.getVisibility() != targetVisibility) {
                mServiceIv.setVisibility(targetVisibility);
            }

            targetVisibility = item.getAp().isEnable() ? View.VISIBLE : View.GONE;
            if (mApIv.getVisibility() != targetVisibility) {
                mApIv.setVisibility(targetVisibility);
            }

            if (mCloudVideoTv != null){
                // The cloud-video button appears only in the LieJu style, for devices that are not
                // shared and support cloud. Its text and border colors switch to the second pair
                // once any channel has a purchase.
                if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle() && !item.isFromShare() && item.getCloud().isSupport()){
                    mCloudVideoTv.setVisibility(View.VISIBLE);
                    mCloudVideoTv.setText(SrcStringManager.SRC_devicelist_cloud_video);
                    mCloudVideoTv.setTextColor(mContext.getResources().getColor(item.getCloud().findFirstBoughtChannel() >= 0 ? R.color.device_title_cloud_video_2:R.color.device_title_cloud_video_1));
                    ((GradientDrawable)mCloudVideoTv.getBackground()).setStroke(1,mContext.getResources().getColor(item.getCloud().findFirstBoughtChannel() >= 0 ? R.color.device_title_cloud_video_frame_2:R.color.device_title_cloud_video_frame_1));
                }else {
                    mCloudVideoTv.setVisibility(View.GONE);
                }
            }

            //离居风格用文字"更多"替代菜单图标
            if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()){
                mMoreTv.setText(SrcStringManager.SRC_more);
                mMenuIv.setVisibility(View.GONE);
                mMoreTv.setVisibility(View.VISIBLE);
            }else {
                mMenuIv.setVisibility(View.VISIBLE);
                mMoreTv.setVisibility(View.GONE);
            }

            //试用包信息
            boolean isShowInfo = false;
            // Chinese-language locales get an image title on the banner; other locales get a text
            // title.
            boolean isZh = Locale.getDefault().getLanguage().contains("zh");
            LTEAPI lte = item.getLTE();

            // The trial-package banner is considered only for non-group LTE devices with no usable
            // package after the trial, and only when the ODM setting enables trial packages.
            if (!item.isGroup() && lte.isSupport() && !lte.hasCanUsePackAfterOnTrial() && JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()){
                IOTOnTrialTipsTool.OnTrialCacheBean cacheBean = IOTOnTrialBeanHelper.getCacheBean(item);
                long endTimes = cacheBean.getStopTime();
                long startTimes = cacheBean.getStartTime();
                // When the IoT card reports a total count, the card's counts and end time are
                // used; otherwise the package's values are. Example: a card total of 0, a package
                // total of 5 and 2 uses left produce the "2 remaining" text.
                int packageCan = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardCanUseCnt() : cacheBean.getPackageCanUseCnt();
                long packageEndTimes = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardEndTimes() : cacheBean.getPackageEndTimes();
                int packageTotal = cacheBean.getIotCardTotalTimes() > 0 ? cacheBean.getIotCardTotalTimes() : cacheBean.getPackageTotalTimes();
                if (isZh){
                    mIot4GUseInfoTitleTv.setText("");
                    mIot4GUseInfoTitleIv.setVisibility(View.VISIBLE);
                    mIot4GUseInfoTitleIv.setImageResource(R.mipmap.fg_package_times_title);
                } else {
                    mIot4GUseInfoTitleTv.setTextColor(mContext.getResources().getColor(R.color.src_c8));
                    mIot4GUseInfoTitleTv.setText(SrcStringManager.SRC_devicelist_Traffic);
                    mIot4GUseInfoTitleIv.setVisibility(View.GONE);
                }
                mIot4GUseInfoActionIv.setImageResource(R.mipmap.fg_package_times_arrow);
                // In right-to-left locales, the arrow is rotated 180 degrees and a mirrored
                // background is used.
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL){
                    mIot4GUseInfoActionIv.setRotation(180);
                    mIot4GUseInfoLayout.setBackgroundResource(R.mipmap.fg_package_times_bg_rtl);
                } else {
                    mIot4GUseInfoLayout.setBackgroundResource(R.mipmap.fg_package_times_bg);
                }
                mIot4GUseInfoActionTv.setVisibility(View.VISIBLE);
                mIot4GUseInfoContentTv.setTextColor(mContext.getResources().getColor(R.color.src_c8));
                mIot4GUseInfoDeView.setBackgroundColor(mContext.getResources().getColor(R.color.src_c8));

                if (packageTotal > 0){//有次
                    if (packageCan > 0){//并且还有可用的
                        mIot4GUseInfoContentTv.setText(mContext.getString(SrcStringManager.SRC_devicelist_Trial_remain_times,""+packageCan));
                        mIot4GUseInfoLayout.setVisibility(View.VISIBLE);
                        isShowInfo = true;
                        topBannerType = 1;
                    }else if (packageCan <= 0 && packageEndTimes > 0){//次数已用完
                        // The end time is in seconds and is multiplied by 1000 for DateUtil. The
                        // exhausted banner stays for an absolute day distance of up to 7: 5 shows
                        // it, 9 hides it.
                        long intervalDay  = Math.abs(DateUtil.getDayBetweenToDay(packageEndTimes*1000));
                        if (intervalDay > 7){
                            //过期太久，不显示
                        }else {
                            mIot4GUseInfoContentTv.setText(SrcStringManager.SRC_devicelist_number_trial_been_exhausted);
                            mIot4GUseInfoLayout.setVisibility(View.VISIBLE);
                            isShowInfo = true;
                            topBannerType = 1;
                        }

                    }
                }else {//没次数看看有没有时限的包
                    if (endTimes > 0 && startTimes > 0){
                        // Start, stop and now are compared in seconds; a package that has not
                        // started yet shows nothing.
                        long nowTimes = System.currentTimeMillis()/1000;
                        if (nowTimes <= endTimes){//时限的包还没用完
                            if (startTimes >= nowTimes){
                                //还没开始
                            }else {//已经开始
                                long intervalDay  = Math.abs(DateUtil.getDayBetweenToDay(endTimes*1000));
                                // The remaining-days banner shows only when the day distance is 1
                                // to 3; a distance of 0 or of 4 or more shows nothing.
                                if (intervalDay <= 0 || intervalDay > 3){
                                    //不在显示区间
                                }else {
                                    mIot4GUseInfoContentTv.setText(mContext.getString(SrcStringManager.SRC_devicelist_Trial_experience_days,""+intervalDay));
                                    mIot4GUseInfoLayout.setVisibility(View.VISIBLE);
                                    isShowInfo = true;
                                    topBannerType = 1;
                                }
                            }
                        }else {
                            // After the stop time, the exhausted banner stays for up to 7 days,
                            // measured in the same way as the count-based case.
                            long intervalDay  = Math.abs(DateUtil.getDayBetweenToDay(endTimes*1000));
                            if (intervalDay > 7){
                                //过期太久，不显示
                            }else {
                                mIot4GUseInfoContentTv.setText(SrcStringManager.SRC_devicelist_Trial_days_exhausted);
                                mIot4GUseInfoLayout.setVisibility(View.VISIBLE);
                                isShowInfo = true;
                                topBannerType = 1;
                            }
                        }
                    }
                }
            }
            //试用套餐信息不显示时判断当前是否要显示云存服务信息
            if (!isShowInfo && shouldShowCloudBanner(item)){
                if (isZh){
                    mIot4GUseInfoTitleTv.setText("");
                    mIot4GUseInfoTitleIv.setVisibility(View.VISIBLE);
                    mIot4GUseInfoTitleIv.setImageResource(R.mipmap.cloud_package_times_title);
                }else {
                    mIot4GUseInfoTitleTv.setTextColor(mContext.getResources().getColor(R.color.src_text_c64));
                    mIot4GUseInfoTitleTv.setText(SrcStringManager.SRC_cloud_storage);
                    mIot4GUseInfoTitleIv.setVisibility(View.GONE);
                }
                mIot4GUseInfoActionIv.setImageResource(R.mipmap.cloud_package_times_arrow);
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL){
                    mIot4GUseInfoActionIv.setRotation(180);
                    mIot4GUseInfoLayout.setBackgroundResource(R.mipmap.cloud_package_times_bg_rtl);
                } else {
                    mIot4GUseInfoLayout.setBackgroundResource(R.mipmap.cloud_package_times_bg);
                }
                mIot4GUseInfoActionTv.setVisibility(View.GONE);
                mIot4GUseInfoContentTv.setTextColor(mContext.getResources().getColor(R.color.src_text_c64));
                mIot4GUseInfoDeView.setBackgroundColor(mContext.getResources().getColor(R.color.src_text_c64));

                // The modulo maps the process-wide counter onto the five tips, for example 12 % 5
                // = 2. max(0, …) keeps the index from going negative.
                int showCloudTipsIndex = (int)Math.max(0,CLOUD_TIPS_INDEX % CLOUD_TIPS_ARR.length);
                mIot4GUseInfoContentTv.setText(CLOUD_TIPS_ARR[showCloudTipsIndex]);
                mIot4GUseInfoLayout.setVisibility(View.VISIBLE);
                isShowInfo = true;
                topBannerType = 2;
            }

            // Hides the shared banner layout and resets the type to 0, so the banner click
            // handlers forward nothing.
            if (!isShowInfo){
                mIot4GUseInfoLayout.setVisibility(View.GONE);
                topBannerType=0;
            }

        }

        /**
         *  @return true 展示云存服务横幅
         */
        private boolean shouldShowCloudBanner(DeviceWrapper device){

            CloudAPI cloudAPI = device.getCloud();
            boolean isSupport4G = device.getLTE().isSupport();

            if (isSupport4G){//支持4G的另处理
                return false;
            }

            boolean isSupportNoBuyCloud = !device.isGroup() && !device.isFromShare() && device.getChannelCount() == 1 && cloudAPI.isSupport() && !cloudAPI.hasBought(0);

            if (!isSupportNoBuyCloud){//不满足推荐条件直接不显示
                return false;
            }

            //先看UID缓存的添加时间（>3天），如果超过3天，查看上次展示云存服务的时间戳（>7天或者不是本周），满足条件展示，否则不展示

            long now = System.currentTimeMillis();

            //查询设备的添加时间
            long deviceAddTime = HabitCache.getDeviceAddTime(device.getUID(), -1L);
            //没有添加时间记录
            if (deviceAddTime == -1L){
                //查询App首次展示云存服务的历史数据
                long lastShowTimeMills = HabitCache.getDeviceListShowCloudTime(device.getUID(), -1L);
                // First show for a device with no recorded add time: APP_START_TIME is saved only
                // when it is positive, but true is returned either way.
                if (lastShowTimeMills == -1L){
                    //从未展示过，设置一次数据，直接展示即可
                    if (CommonConstant.APP_START_TIME > 0L) {
                        HabitCache.putDeviceListShowCloudTime(device.getUID(), CommonConstant.APP_START_TIME);
                    }
                    return true;
                } else if (lastShowTimeMills == CommonConstant.APP_START_TIME){
                    //本次启动已展示过，继续展示
                    return true;
                }
                //上次展示时间>7天或者跨周，展示
                if (now - lastShowTimeMills > 7*24*60*60*1000 || DateUtil.getWeek(lastShowTimeMills, true) > DateUtil.getWeek(now, true)){
                    //记录一次后展示
                    if (CommonConstant.APP_START_TIME > 0L) {
                        HabitCache.putDeviceListShowCloudTime(device.getUID(), CommonConstant.APP_START_TIME);
                    }
                    return true;
                }
                return false;
            } else {
                //添加时间>=3天
                if (now - deviceAddTime >= 3*24*60*60*1000){
                    //查询App首次展示云存服务的历史数据
                    long lastShowTimeMills = HabitCache.getDeviceListShowCloudTime(device.getUID(), -1L);
                    if (lastShowTimeMills == -1L){
                        //从未展示过，设置一次数据，并且添加3天
                        long firstShowTimeMills = deviceAddTime + 3L * 24L * 60L * 60L * 1000L;
                        HabitCache.putDeviceListShowCloudTime(device.getUID(), firstShowTimeMills);
                        //上次展示时间>7天或者跨周，展示
                        if (now - firstShowTimeMills > 7*24*60*60*1000 || DateUtil.getWeek(firstShowTimeMills, true) > DateUtil.getWeek(now, true)){
                            return true;
                        }
                        return false;
                    } else {
                        if (lastShowTimeMills == CommonConstant.APP_START_TIME){
                            //本次启动已展示过，继续展示
                            return true;
                        }
                        //展示过，上次展示时间>7天或者不是同一周，展示
                        if (now - lastShowTimeMills > 7*24*60*60*1000 || DateUtil.getWeek(lastShowTimeMills, true) > DateUtil.getWeek(now, true)){
                            //记录一次后展示
                            if (CommonConstant.APP_START_TIME > 0L) {
                                HabitCache.putDeviceListShowCloudTime(device.getUID(), CommonConstant.APP_START_TIME);
                            }
                            return true;
                        }
                        return false;
                    }
                } else {
                    //添加不足3天，展示
                    return true;
                }
            }
        }

        /**
         * The ID line is the localized prefix plus the UID. The state text, its dot and its
         * visibility change only inside the branch below, which runs when the localized state text
         * differs from what is shown, so they are set once per state change.
         */
        protected void handleIdState(DeviceWrapper item){
            //ID跟状态单独处理
            String id = mContext.getString(SrcStringManager.SRC_text_ID_1) + item.getUID();
            if (!id.equals(mIdTv.getText().toString())) {
                mIdTv.setText(id);
            }

            int stateDescId = item.getConnectDescription();
            if (!mContext.getString(stateDescId).equals(mStateTv.getText().toString())) {
                mStateTv.setText(stateDescId);
                if (item.getConnectDescription() == SrcStringManager.SRC_myDevice_online){
                    controlStateTv(View.GONE,item.getUID());
                } else if (item.getConnectDescription() == SrcStringManager.SRC_myDevice_connection){
                    // Builds a blinking dot: two 600 ms frames, the second fully transparent,
                    // looping. start() is deferred with post until after the drawable is set.
                    Drawable drawable1 = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.circle_state_org_dot, null);
                    AnimationDrawable clipDrawable = new AnimationDrawable();
                    clipDrawable.addFrame(drawable1, 600);
                    Drawable drawable2 = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.circle_state_org_dot, null);
                    drawable2.setAlpha(0);
                    clipDrawable.addFrame(drawable2, 600);
                    clipDrawable.setOneShot(false);
                    mStateTv.setCompoundDrawablesRelativeWithIntrinsicBounds(clipDrawable, null, null, null);
                    mStateTv.post(()->{
                        clipDrawable.start();
                    });

                    int targetStrVisibility = View.VISIBLE;
                    DeviceWrapper.DevStatusHelper statusHelper = item.getDevStatusHelper();
                    //离线超过3天时不显示连接中状态
                    if (SrcStringManager.SRC_myDevice_offline == statusHelper.descriptionId) {
                        long currentTimeMillis = statusHelper.offlineTime;
                        long subtime = System.currentTimeMillis() - currentTimeMillis;
                        if (subtime > 3*24*60*60*1000) {
                            targetStrVisibility = View.GONE;
                        }
                    } else if (SrcStringManager.SRC_myDevice_online == statusHelper.descriptionId) {
                        targetStrVisibility = View.GONE;
                    }
                    controlStateTv(targetStrVisibility,item.getUID());
                    // Hides the flow-out tip and restores the 13 dp end padding on the state row.
                    initFlowOutTips("",View.GONE);

                } else if (item.getConnectDescription() == SrcStringManager.SRC_devicelist_dormancy){
                    controlStateTv(View.GONE,item.getUID());
                } else if (item.getConnectDescription() == SrcStringManager.SRC_devicelist_wrong_user_name_password){
                    controlStateTv(View.GONE,item.getUID());
                } else {
                    // Any other state gets a red dot, and the state text view is hidden.
                    Drawable leftDrawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.circle_state_red_dot, null);
                    mStateTv.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                    controlStateTv(View.GONE,item.getUID());
                }
            }
        }

        protected void handleMenu(DeviceWrapper item){
            //4G是否支持
            LTEAPI lte = item.getLTE();
            boolean support4G = lte.isSupport();

            //云存储服务入口展示
            boolean supportCloud = item.getCloud().isSupport();
            //是否应该显示
            boolean shouldShowCloudMenu = false;

            // The cloud/4G button needs cloud or 4G support; cloud storage enabled in HabitCache
            // or a non-zero IOT4G value; for shared devices, 4G support; and a device that is not
            // Tutk, temporary or isIPDDNSDev.
            if (!((supportCloud || support4G) && ((HabitCache.enableCloudStore() || HabitCache.getIOT4G() != 0)) &&
                    (!item.isFromShare() || support4G) && !item.isTutkDev() && !item.isTemporaryDev() && !item.isIPDDNSDev())){
                shouldShowCloudMenu = false;
            } else {
                //默认按照非4G套餐模式处理 && 默认未展开
                //是否是支持4G&&展开了
                int stringId = SrcStringManager.SRC_devicelist_service_simplify;
                int iconId = R.mipmap.card_icon_cloud_storage;
                boolean support4G4GSelCard = false;
                // A 4G device with IOT4G equal to 1 gets the recharge text and 4G icon; all others
                // get the service text and cloud icon.
                if (support4G && HabitCache.getIOT4G() == 1){
                    support4G4GSelCard = true;
                    stringId = SrcStringManager.SRC_devicelist_recharge;
                    iconId = R.mipmap.card_icon_4g;
                }
                Integer tagIconId = (Integer) mCloudTv.getTag();
                // The view tag caches the icon id, so the drawable is rebuilt only when the icon
                // changes. The comparison unboxes the Integer and compares values.
                if (tagIconId == null || tagIconId != iconId) {
                    mCloudTv.setTag(iconId);
                    Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), iconId, null);
                    mCloudTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
                }
                if (!mContext.getString(stringId).equals(mCloudTv.getText().toString())) {
                    mCloudTv.setText(stringId);
                }
                if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle() && !support4G4GSelCard){//离居风格仅展示4G充值入口
                    shouldShowCloudMenu = false;
                }else {
                    shouldShowCloudMenu = true;
                }
            }
            int targetVisibility = shouldShowCloudMenu?View.VISIBLE:View.GONE;
            if (mCloudTv.getVisibility() != targetVisibility) {
                mCloudTv.setVisibility(targetVisibility);
            }
            // A visible button is set back to enabled and fully opaque.
            if (targetVisibility == View.VISIBLE) {
                if (!mCloudTv.isEnabled()){
                    mCloudTv.setEnabled(true);
                }
                if (mCloudTv.getAlpha() != 1.0F) {
                    mCloudTv.setAlpha(1.0F);
                }
            }

            // The message button is hidden for CChip devices.
            targetVisibility = item.isCChipDevice() ? View.GONE : View.VISIBLE;
            if (mMessageTv.getVisibility() != targetVisibility) {
                mMessageTv.setVisibility(targetVisibility);
            }

            if (targetVisibility == View.VISIBLE) {
                // The message button is enabled and opaque only for devices that are not
                // temporary, isIPDDNSDev or Tutk and have connected before. A speed-limited LTE
                // card enables it as well; otherwise it is disabled at half alpha.
                float targetAlpha = 0.5F;
                boolean targetEnabled = false;
                if ((!item.isTemporaryDev()) && !item.isIPDDNSDev() && !item.isTutkDev() && item.hasConnectedBefore()){
                    targetAlpha = 1.0F;
                    targetEnabled = true;
                }
                if (lte.isPreSpeedLimited()){
                    //限速的时候 仍然能够支持消息
                    targetEnabled = true;
                    targetAlpha = 1.0F;
                }
                if (mMessageTv.isEnabled() != targetEnabled) {
                    mMessageTv.setEnabled(targetEnabled);
                }
                if (mMessageTv.getAlpha() != targetAlpha) {
                    mMessageTv.setAlpha(targetAlpha);
                }

                // Single-channel devices with loaded options use AlarmEnableV2 when present and
                // the motion flag otherwise, with null treated as false. Multi-channel devices, or
                // devices whose options are not loaded yet, count as having events on.
                boolean isOpenEvent = true;
                if (item.getChannelCount() == 1) {
                    Options options = item.getDevice().getOptions();
                    if (options.isGot()){
                        if (options.getAlarmEnableV2() != null) {
                            isOpenEvent = Opt.ofNullable(options.getAlarmEnableV2()).orElse(false);
                        } else {
                            isOpenEvent = Opt.ofNullable(options.isMotionEnabled(false)).orElse(false);
                        }
                    }
                }

                Integer unreadCount = (Integer) mMessageTv.getTag();
                // Two tags cache the unread count and the on/off state, so the icon is rebuilt
                // only when either one changes.
                Boolean openEvent = (Boolean)mMessageTv.getTag(R.id.alarm_toggle_status);

                if (unreadCount == null || openEvent == null || (item.getAlarm().getUnreadCount() != unreadCount) || openEvent != isOpenEvent) {
                    mMessageTv.setTag(item.getAlarm().getUnreadCount());
                    mMessageTv.setTag(R.id.alarm_toggle_status,isOpenEvent);
                    Drawable messageDrawable;
                    // A positive unread count draws an UnreadDrawable with a c56 circle placed at
                    // 10 dp offsets; zero uses the plain open or closed icon.
                    if (item.getAlarm().getUnreadCount() > 0) {
                        UnreadDrawable drawable = new UnreadDrawable(mContext, isOpenEvent?R.mipmap.devicelist_card_ic_event :R.mipmap.devicelist_card_ic_event_close);

                        drawable.setCircleColor(mContext.getResources().getColor(R.color.src_text_c56));
                        drawable.setCircleMarginLeft(DisplayUtil.dip2px(mContext, 10.0F));
                        drawable.setCircleMarginBottom(DisplayUtil.dip2px(mContext, 10.0F));
                        messageDrawable = drawable;
                    } else {
                        messageDrawable = ResourcesCompat.getDrawable(mContext.getResources(), isOpenEvent ? R.mipmap.devicelist_card_ic_event : R.mipmap.devicelist_card_ic_event_close, null);
                    }
                    mMessageTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, messageDrawable, null, null);
                }
            }

            // The share button shows for devices that are not shared and not temporary. It is
            // enabled outside local mode for a negative port on devices that are not Tutk, and it
            // is disabled again while the device is connecting or offline.
            targetVisibility = (!item.isFromShare() && !item.isTemporaryDev()) ? View.VISIBLE : View.GONE;
            if (mShareTv.getVisibility() != targetVisibility) {
                mShareTv.setVisibility(targetVisibility);
            }

            if (targetVisibility == View.VISIBLE) {
                float targetAlpha = 0.5F;
                boolean targetEnabled = false;
                if (!OpenAPIManager.getInstance().isLocalMode() && item.getPort() < 0 && !item.isFromShare() && !item.isTutkDev() && !item.isTemporaryDev()) {
                    targetAlpha = 1.0F;
                    targetEnabled = true;
                }
                if (item.getConnectDescription() == SrcStringManager.SRC_myDevice_connection || item.getConnectDescription() == SrcStringManager.SRC_myDevice_offline) {
                    targetAlpha = 0.5F;
                    targetEnabled = false;
                }
                if (mShareTv.isEnabled() != targetEnabled) {
                    mShareTv.setEnabled(targetEnabled);
                }
                if (mShareTv.getAlpha() != targetAlpha) {
                    mShareTv.setAlpha(targetAlpha);
                }
            }

            boolean targetEnabled = true;
            float targetAlpha = 1.0F;
            // Playback is disabled only when cloud is unsupported and the device is offline or
            // connecting; the empty branch keeps it enabled and opaque.
            if (item.getCloud().isSupport() || !(item.getConnectDescription() == SrcStringManager.SRC_myDevice_offline || item.getConnectDescription() == SrcStringManager.SRC_myDevice_connection)) {
            } else {
                targetAlpha = 0.5F;
                targetEnabled = false;
            }
            if (mPlaybackTv.isEnabled() != targetEnabled) {
                mPlaybackTv.setEnabled(targetEnabled);
            }
            if (mPlaybackTv.getAlpha() != targetAlpha) {
                mPlaybackTv.setAlpha(targetAlpha);
            }

            // The settings button appears only in the LieJu style.
            if (mSettingTv != null){
                if (JAODMManager.mJAODMManager.getJaMe().isLieJuStyle()){
                    mSettingTv.setVisibility(View.VISIBLE);
                }else {
                    mSettingTv.setVisibility(View.GONE);
                }
            }

            if (item.isBinocularDevice()){
                mPlaybackTv.setVisibility(View.GONE);
            }else {
                mPlaybackTv.setVisibility(View.VISIBLE);
            }

            // Runs after the block above, so an offline device whose card is locked to another
            // card or is in an exception state gets playback disabled even when cloud is
            // supported.
            if (item.getConnectDescription() == SrcStringManager.SRC_myDevice_offline && (lte.isLimitByUsingOtherCard() || lte.isCardStateException())) {
                mPlaybackTv.setAlpha(0.5F);
                mPlaybackTv.setEnabled(false);
            }
        }

        /**
         * Works out an effective connection description, then decides the play icon, the overlay
         * tips in mDynamicFl and the overlay background alpha, and fades the changes in over
         * ANIMATOR_DURATION.
         */
        protected void handlePlayOrOtherStatus(DeviceWrapper data){
            int playRes = R.mipmap.devicelist_card_ic_offline;
            int connectDescription = data.getConnectDescription();

            DeviceWrapper.DevStatusHelper statusHelper = data.getDevStatusHelper();
            // Offline preview counts as online only when the status helper itself reports online.
            if (SrcStringManager.SRC_myDevice_online == statusHelper.descriptionId) {
                //离线预览的时候认为是在线
                if (data.isDevOfflinePreview() && SrcStringManager.SRC_myDevice_offline == connectDescription) {
                    connectDescription = SrcStringManager.SRC_myDevice_online;
                }
            }
            //离线超过3天仍在连接中时按离线处理
            if (SrcStringManager.SRC_myDevice_offline == statusHelper.descriptionId) {
                long currentTimeMillis = statusHelper.offlineTime;

                long subtime = System.currentTimeMillis() - currentTimeMillis;
                // Offline for more than 3 days (259,200,000 ms) while still connecting is treated
                // as offline, so the card shows offline tips instead of a spinner.
                if (subtime > 3*24*60*60*1000 && SrcStringManager.SRC_myDevice_connection == connectDescription) {
                    connectDescription = SrcStringManager.SRC_myDevice_offline;
                }
            }
            //4G信息展示
            LTEAPI lte = data.getLTE();
            // Both flags are cleared before any tip runs, so only tips shown in this bind keep
            // their views visible.
            shouldShowLTETopRightLayout = false;
            shouldShowLTELayout = false;

            if (!lte.isSupport()){
                hideLTEFlowLayout();
                hide4GTopRightLayout();
            }
            boolean showTopRightLayout = false;
            // Trial exhausted means: used-up card counts with an end time; or used-up package
            // counts with an end time; or, for time-limited packages, the current time in seconds
            // past the stop time. A known network type other than "Gsm" cancels it.
            if (!data.isGroup() && lte.isSupport() && !lte.hasCanUsePackAfterOnTrial() && JAODMManager.mJAODMManager.getJaMe().isEnableLTEOnTrialPackage()){
                IOTOnTrialTipsTool.OnTrialCacheBean cacheBean = IOTOnTrialBeanHelper.getCacheBean(data);
                if (cacheBean.getIotCardTotalTimes() > 0){
                    showTopRightLayout = cacheBean.getIotCardCanUseCnt() <= 0 && cacheBean.getIotCardEndTimes() > 0;
                } else if (cacheBean.getPackageTotalTimes() > 0){
                    showTopRightLayout = cacheBean.getPackageCanUseCnt() <= 0 && cacheBean.getPackageEndTimes() > 0;
                } else {
                    showTopRightLayout = cacheBean.getStartTime() > 0 && cacheBean.getStopTime() > 0
                            && System.currentTimeMillis()/1000 > cacheBean.getStopTime();
                }

                //非 Gsm 网络时不显示
                String curNetType = data.tryGetDeviceCurNetWorkV2();
                if (!TextUtils.isEmpty(curNetType) && !"Gsm".equals(curNetType)){
                    showTopRightLayout = false;
                }
            }

            // The play icon shows only for online, dormant and connecting devices that are not
            // binocular.
            int targetVisibility = (connectDescription != SrcStringManager.SRC_myDevice_online
                    && connectDescription != SrcStringManager.SRC_devicelist_dormancy
                    && connectDescription != SrcStringManager.SRC_myDevice_connection) || data.isBinocularDevice()
                    ? View.GONE : View.VISIBLE;

            //显示套餐过期，云存续费按钮
            handleCloudStatusLayout(data, connectDescription);

            //未识别卡提示
            handleUnKnowLteCardLayout(data,connectDescription);

            //TF卡
            handleTfCardLayout(data, connectDescription);

            //视频服务
            Integer visibleVideoServiceLayout = handleVideoServiceLayout(data, connectDescription);
            // handleVideoServiceLayout runs after the cloud, unknown-card and TF-card steps
            // because it clears mShowLayout. When both live and playback are off, the tips added
            // above are dropped and pruned at the end. Its non-null result (GONE) replaces the
            // visibility computed above.
            int playStatusLayout = visibleVideoServiceLayout != null ? visibleVideoServiceLayout : targetVisibility;

            // Starting alpha for the overlay background: 250 offline, 300 wrong credentials, 0
            // otherwise; the common event layout may adjust it below.
            int targetColorAlpha;
            // The offline cause is the first match in this order: locked to another card, trial
            // exhausted, card locked, card exception, expired package, no flow. With none of them,
            // it is the plain offline tip with event code 4.
            if (connectDescription == SrcStringManager.SRC_myDevice_offline) {
                int tipsStringId = SrcStringManager.SRC_devicelist_Device_offline_1;
                int visibleStringId = SrcStringManager.SRC_devicesetting_see_details;
                int eventType = 4;
                if (lte.isLimitByUsingOtherCard()) {
                    tipsStringId = SrcStringManager.SRC_devicelist_not_supported;
                    playRes = R.mipmap.card_icon_lock_card;
                } else if (showTopRightLayout){//试用套餐已用完
                    // The trial-exhausted case hides the state text and the play icon and sends
                    // event code 24 from the tip's button.
                    controlStateTv(View.GONE,data.getUID());
                    tipsStringId = SrcStringManager.SRC_devicelist_Trial_package_exhausted;
                    playRes = R.mipmap.card_icon_lock_card;
                    visibleStringId = SrcStringManager.SRC_devicesetting_see_details;
                    eventType = 24;
                    playStatusLayout = View.GONE;
                } else if (lte.isLockCard()) {
                    tipsStringId = SrcStringManager.SRC_devicesetting_lock_card;
                    playRes = R.mipmap.card_icon_lock_card;
                    controlStateTv(View.VISIBLE,data.getUID());
                } else if (lte.isCardStateException()) {
                    tipsStringId = SrcStringManager.SRC_devicelist_Card_status_abnormal_4G;
                    playRes = R.mipmap.card_icon_lock_card;
                    controlStateTv(View.VISIBLE,data.getUID());
                } else if (lte.getFlowStopTime() > 0 && lte.isExpired()) {
                    tipsStringId = SrcStringManager.SRC_devicesetting_4G_card_package_expired;
                    playRes = R.mipmap.card_icon_lock_card;
                    controlStateTv(View.VISIBLE,data.getUID());
                    eventType = 24;
                } else if (lte.isNoFlow()) {
                    tipsStringId = SrcStringManager.SRC_devicesetting_no_traffic;
                    // With no flow, the lock icon is used only when no customer service number is
                    // known; with a number, the special layout shows it instead.
                    if (TextUtils.isEmpty(obtainPhoneNumber(data))){
                        playRes = R.mipmap.card_icon_lock_card;
                    }

                    controlStateTv(View.VISIBLE,data.getUID());
                }
                mShowLayout.add(R.id.list_common_event_layout);
                // The plain offline tip gets the offline-help link as its action text; every other
                // cause gets "see details". The action button is shown in all offline cases.
                handleCommonEventLayout(data, playRes, tipsStringId,
                        SrcStringManager.SRC_devicelist_Device_offline_1 == tipsStringId ? SrcStringManager.SRC_devicelist_Offline_help_view : visibleStringId,
                        eventType, true);
                targetColorAlpha = 250;
            } else if (data.getConnectDescription() == SrcStringManager.SRC_devicelist_wrong_user_name_password) {
                mShowLayout.add(R.id.list_common_event_layout);
                // Uses the raw connection description rather than the effective one, so a device
                // forced to offline above takes the offline branch instead. It gets a lock icon
                // and no action button.
                handleCommonEventLayout(data, R.mipmap.card_icon_lock, SrcStringManager.SRC_devicelist_wrong_user_name_password, SrcStringManager.SRC_devicesetting_see_details, 4,false);
                targetColorAlpha = 300;
            } else {
                //可用流量
                boolean shouldShowFlow = (connectDescription == SrcStringManager.SRC_myDevice_online || connectDescription == SrcStringManager.SRC_devicelist_dormancy)
                        && !data.isCChipDeviceConnectFull() && lte.getUsedFlow() >= 0 && lte.getAllFlow() > 0;
                if (shouldShowFlow) {//查看流量
                    float leftFlow = lte.getLeftFlow();
                    //0.01 的占位流量视为无流量
                    if (leftFlow == 0.01F
                            && lte.getUsedFlow() == 0
                            && lte.getUnUsedFlow() == 0
                            && lte.getAllFlow() == 0.01F) {
                        leftFlow = 0;
                    }
                    // Flow tips apply only to packages that are not lifetime or unlimited, outside
                    // the LYS style, and without a package exception. A remaining amount of 0 or
                    // less shows the insufficient tip, plus the no-flow warning while the package
                    // has not expired; 300 or less with a known total shows the low tip. Both send
                    // code 4.
                    if (!lte.lifeTimePackage() && !lte.isUnlimited() && !JAODMManager.mJAODMManager.getJaMe().isLYSStyle() && ! lte.isFlowPackageException()){
                        if (leftFlow <= 0){
                            mShowLayout.add(R.id.flow_tv);
                            handleLTEFlowLayout(SrcStringManager.SRC_devicelist_Insufficient_traffic_out,4,0);
                            if (!lte.isExpired()) {//套餐未过期时才提示无流量
                                handleLteFlowLayoutWaring(data,connectDescription);
                            }
                        }else if (leftFlow <= 300 && lte.hasKnowPackageTotalFlow()){
                            mShowLayout.add(R.id.flow_tv);
                            handleLTEFlowLayout(SrcStringManager.SRC_devicelist_Insufficient_traffic_less_100,4,0);
                        }
                    }
                    // These warnings go to the shared top-right slot, and the last one to call
                    // handlerTopRightLayout sets its text.
                    handlerCardStateExceptionWaring(data,connectDescription);//卡状态异常
                    if (!lte.lifeTimePackage()){//不是终身卡
                        handlerPackageExpiredWaring(data,connectDescription);//套餐过期
                    }
                }
                targetColorAlpha = 0;
            }

            // Flow or top-right views left from an earlier bind are hidden when nothing in this
            // bind showed them.
            if (lte.isSupport() && !shouldShowLTELayout){//当前流量提示未显示则隐藏
                hideLTEFlowLayout();
            }
            if (lte.isSupport() && !shouldShowLTETopRightLayout){//当前右上角提示未显示则隐藏
                hide4GTopRightLayout();
            }

            //播放按钮
            if (mPlayIv.getVisibility() != playStatusLayout) {
                Object currentTask = mPlayIv.getTag(R.id.play_alpha_animator);
                if (currentTask instanceof ObjectAnimator) {
                    ((ObjectAnimator) currentTask).cancel();
                }

                final float targetAlpha = playStatusLayout == View.GONE ? 0.0F : 1.0F;
                if (mPlayIv.getAlpha() != targetAlpha) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(mPlayIv, "alpha", mPlayIv.getAlpha(), targetAlpha);
                    animator .setDuration(ANIMATOR_DURATION);
                    mPlayIv.setTag(R.id.play_alpha_animator, animator);
                    mPlayIv.post(() -> {
                        Object task = mPlayIv.getTag(R.id.play_alpha_animator);
                        if (task instanceof ObjectAnimator) {
                            ((ObjectAnimator) task).start();
                        }
                    });
                }
                mPlayIv.setVisibility(playStatusLayout);
            }

            // Removes every overlay child whose ID was not listed in this bind. Going from the
            // last index down keeps the remaining indices valid.
            for (int i = mDynamicFl.getChildCount() - 1; i >= 0; i--) {
                View childView = mDynamicFl.getChildAt(i);
                if (!mShowLayout.contains(childView.getId())) {
                    mDynamicFl.removeView(childView);
                }
            }

            // The background is created once as a c97 ColorDrawable at alpha 0, so the first bind
            // can fade it in from nothing.
            ColorDrawable drawable = (ColorDrawable) mDynamicFl.getBackground();
            if (drawable == null) {
                drawable = new ColorDrawable(mContext.getResources().getColor(R.color.src_c97));
                drawable.setAlpha(0);
                mDynamicFl.setBackground(drawable);
            }

            boolean shouldShowEventLayout = false;
            if (mDynamicFl.getChildCount() != 0) {
                shouldShowEventLayout = true;
                if (mShowLayout.contains(R.id.list_common_event_layout)) {
                    // With a common event layout present, a video thumbnail, ODM style or a fully
                    // connected CChip device selects 204. Wrong credentials then forces 300, and a
                    // card locked to another card forces 250.
                    if (mHasVideoThumbnail || mODMStyle  || (connectDescription == SrcStringManager.SRC_myDevice_online && data.isCChipDeviceConnectFull())) {
                        targetColorAlpha = 204;
                    }
                    if(data.getConnectDescription() == SrcStringManager.SRC_devicelist_wrong_user_name_password){
                        targetColorAlpha = 300;
                    } else{
                        targetColorAlpha = data.getLTE().isLimitByUsingOtherCard() ? 250 : targetColorAlpha;
                    }

                }
            }

            Object currentTask = mDynamicFl.getTag(R.id.dynamic_background_animator);
            if (currentTask instanceof ObjectAnimator) {
                ((ObjectAnimator) currentTask).cancel();
            }
            // The drawable's current alpha is divided by 0.8 and rounded before the comparison.
            // Example: an alpha of 200 reads as 250, so no animation starts toward 250.
            int targetAlpha = (int) Math.round(drawable.getAlpha() / 0.8);
            if (targetAlpha != targetColorAlpha) {
                // The animation starts from that scaled value, not from the raw alpha of the
                // drawable.
                ObjectAnimator animator = ObjectAnimator.ofInt(drawable, "alpha", targetAlpha, targetColorAlpha);
                animator .setDuration(ANIMATOR_DURATION);
                mDynamicFl.setTag(R.id.dynamic_background_animator, animator);
                mDynamicFl.post(() -> {
                    Object task = mDynamicFl.getTag(R.id.dynamic_background_animator);
                    if (task instanceof ObjectAnimator) {
                        ((ObjectAnimator) task).start();
                    }
                });
            }

            currentTask = mDynamicFl.getTag(R.id.dynamic_alpha_animator);
            if (currentTask instanceof ObjectAnimator) {
                ((ObjectAnimator) currentTask).cancel();
            }
            // The whole overlay fades to 1 when any child survived pruning and to 0 otherwise.
            targetAlpha = shouldShowEventLayout ? 1 : 0;
            if (mDynamicFl.getAlpha() != targetAlpha) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(mDynamicFl, "alpha", mDynamicFl.getAlpha(), targetAlpha);
                animator .setDuration(ANIMATOR_DURATION);
                mDynamicFl.setTag(R.id.dynamic_alpha_animator, animator);
                mDynamicFl.post(() -> {
                    Object task = mDynamicFl.getTag(R.id.dynamic_alpha_animator);
                    if (task instanceof ObjectAnimator) {
                        ((ObjectAnimator) task).start();
                    }
                });
            }
        }

        /**
         * Hides only the warning text inside the shared top-right layout; the cloud status row in
         * the same layout is left as it is.
         */
        private void hide4GTopRightLayout(){
            if (mDynamicFl == null || mShowLayout == null){
                return;
            }
            TextView targetView = mDynamicFl.findViewById(R.id.using_other_card_tv);
            if (targetView != null) {
                targetView.setVisibility(View.GONE);
            }
        }

        /**
         * Reuses or inflates the top-right layout, the same layout the cloud status uses, lists it
         * in mShowLayout, and sets the text, the icon and a click that sends the given code. Calls
         * in order are unknown card 28, no flow 29, card exception 31 and expired 30, so the last
         * one that applies sets the text.
         */
        private void handlerTopRightLayout(int stringId,int iconId,int type){
            if (!mShowLayout.contains(R.id.ll_4g_and_clound)){
                mShowLayout.add(R.id.ll_4g_and_clound);
            }
            View targetView = null;
            for (int i = 0; i < mDynamicFl.getChildCount(); i++) {
                View tmp = mDynamicFl.getChildAt(i);
                if (tmp.getId() == R.id.ll_4g_and_clound) {
                    targetView = tmp;
                    break;
                }
            }
            // View.inflate with a parent attaches the child and returns the parent, mDynamicFl;
            // findViewById on it still finds the new child.
            targetView = (targetView != null) ? targetView : View.inflate(mContext, R.layout.main_item_device_top_right, mDynamicFl);
            shouldShowLTETopRightLayout = true;
            TextView targetTv = targetView.findViewById(R.id.using_other_card_tv);
            targetTv.setVisibility(View.VISIBLE);
            targetTv.setText(stringId);
            targetTv.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourcesCompat.getDrawable(mContext.getResources(), iconId, null), null, null, null);
            targetTv.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position >= 0 && mListener != null) {
                    mListener.onItemClicked(v, mItemInfos.get(position), position, type);
                }
            });
        }

        /**
         * Reads a per-UID JSON map of warning tag to boolean from HabitCache. A missing UID, an
         * empty cache or a missing tag returns true (show); only a stored false suppresses the
         * warning.
         */
        private boolean checkTopRightLayout(X35LteCardWaringDialog.WaringType type,DeviceWrapper deviceWrapper){
            if (deviceWrapper == null || TextUtils.isEmpty(deviceWrapper.getUID())){
                return true;
            }
            String waringStringInfo = HabitCache.getDeviceOnLineWaringInfo(deviceWrapper.getUID());

            Map<String,Boolean> waringMaps;
            if (TextUtils.isEmpty(waringStringInfo)){
                waringMaps = new HashMap<>(X35LteCardWaringDialog.WaringType.values().length+1);
            } else {
                waringMaps = (Map<String, Boolean>) JAGson.getInstance().fromJson(waringStringInfo,new TypeToken<HashMap<String, Boolean>>(){}.getType());
            }
            if (waringMaps.containsKey(type.tag)){
                return Boolean.TRUE.equals(waringMaps.get(type.tag));
            }
            return true;
        }

        private void handleUnKnowLteCardLayout(DeviceWrapper data,int connectDescription){
            boolean shouldShow = false;
            // Unknown card: an online LTE device with an empty ICCID, once its LTE options have
            // been obtained and the warning is not suppressed, sends code 28.
            if (connectDescription == SrcStringManager.SRC_myDevice_online && data!=null && data.getLTE() !=null && data.getLTE().isSupport()){
                LTEAPI lteapi = data.getLTE();
                //显示未识别卡
               if (TextUtils.isEmpty(lteapi.getICCID()) && data.getDisplay().getCache().alreadyObtainOptionLte() &&
                       checkTopRightLayout(X35LteCardWaringDialog.WaringType.LTE_UN_KNOW_CARD,data)){
                   shouldShow = true;
               }
            }
            if (shouldShow) {
                handlerTopRightLayout(SrcStringManager.SRC_devicelist_not_recognized_4G,
                        R.mipmap.card_unidentified, 28);
            }
        }
        private void handleLteFlowLayoutWaring(DeviceWrapper data,int connectDescription) {
            boolean shouldShow = false;
            // The no-flow warning needs an online LTE device and sends code 29.
            if (connectDescription == SrcStringManager.SRC_myDevice_online && data != null && data.getLTE() != null && data.getLTE().isSupport()) {
                //显示无流量
                if (checkTopRightLayout(X35LteCardWaringDialog.WaringType.NO_FLOW,data)){
                    shouldShow = true;
                }
            }
            if (shouldShow) {
                handlerTopRightLayout(SrcStringManager.SRC_Devicesetting_No_flow,
                        R.mipmap.card_null, 29);
            }
        }

        private void handlerCardStateExceptionWaring(DeviceWrapper data,int connectDescription){
            boolean shouldShow = false;
            if (connectDescription == SrcStringManager.SRC_myDevice_online && data!=null && data.getLTE() !=null && data.getLTE().isSupport()){
                LTEAPI lteapi = data.getLTE();
                // Card exception: tips type ONLY_TIPS together with card status 100 sends code 31.
                if (SimCardInfo.TipsType.ONLY_TIPS.equals((lteapi.getTipsType())) && 100 == lteapi.getCardStatus()
                        && checkTopRightLayout(X35LteCardWaringDialog.WaringType.LTE_CARD_EXCEPTION,data)) {
                    shouldShow = true;
                }
            }
            if (shouldShow) {
                handlerTopRightLayout(SrcStringManager.SRC_devicelist_Card_status_abnormal_4G,
                        R.mipmap.card_exceptions, 31);
            }
        }

        private void handlerPackageExpiredWaring(DeviceWrapper data,int connectDescription){
            boolean shouldShow = false;
            //套餐过期
            if (connectDescription == SrcStringManager.SRC_myDevice_online && data!=null && data.getLTE() !=null && data.getLTE().isSupport()) {
                LTEAPI lteapi = data.getLTE();
                // Package expired: a positive flow stop time with isExpired true sends code 30.
                if (lteapi.getFlowStopTime() > 0 && lteapi.isExpired() && checkTopRightLayout(X35LteCardWaringDialog.WaringType.PACKAGE_EXPIRED,data)){
                    shouldShow = true;
                }
            }
            if (shouldShow){
                handlerTopRightLayout(SrcStringManager.SRC_devicesetting_4G_card_package_expired,
                        R.mipmap.card_null, 30);
            }

        }

         /**
          * The TF-card tip appears for online or dormant devices whose loaded options give a TF
          * status that SettingUtil turns into the localized exception string; the comparison is on
          * text. Its click sends code 14.
          */
         private void handleTfCardLayout(DeviceWrapper data,int connectDescription){
            if (connectDescription == SrcStringManager.SRC_myDevice_online || connectDescription == SrcStringManager.SRC_devicelist_dormancy) {
                MonitorDevice monitorDevice = data.getDevice();
                Options options = monitorDevice.getOptions();
                String tfCardStatusString = mContext.getResources().getString(SrcStringManager.SRC_alarm_tf_exception);
                if (options.isGot() && (options.getTFCardStatus() != null) && SettingUtil.getTFStateValue(mContext,options.getTFCardStatus()).equals(tfCardStatusString)){
                    mShowLayout.add(R.id.tfcard_tv);
                    View tfCardLayout = null;
                    for (int i = 0; i < mDynamicFl.getChildCount(); i++) {
                        View childView = mDynamicFl.getChildAt(i);
                        if (childView.getId() == R.id.tfcard_tv) {
                            tfCardLayout = childView;
                            break;
                        }
                    }
                    if (tfCardLayout==null){
                        tfCardLayout = View.inflate(mContext, R.layout.main_item_x35_device_tfcard, mDynamicFl);
                    }

                    TextView tfCardTv = tfCardLayout.findViewById(R.id.tfcard_tv);
                    tfCardTv.setOnClickListener(v -> {
                        int position = getAdapterPosition();
                        if (position >= 0 && mListener != null) {
                            mListener.onItemClicked(v, mItemInfos.get(position), position, 14);
                        }
                    });
                    if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL){
                        // The view tag records the current direction, so the background is swapped
                        // only when the locale direction changes.
                        if (!"rtl".equals((String)tfCardTv.getTag())){
                            tfCardTv.setBackgroundResource(R.drawable.main_item_x35_cloud_rtl_shape);
                            tfCardTv.setTag("rtl");
                        }
                    }else {
                        if (!"ltr".equals((String)tfCardTv.getTag())){
                            tfCardTv.setBackgroundResource(R.drawable.main_item_x35_cloud_ltr_shape);
                            tfCardTv.setTag("ltr");
                        }
                    }
                }
            }
        }

        /**
         * For an online device whose playback and live features are both explicitly false, only
         * the video-service entry is kept and the play icon is hidden; its button sends code 9. It
         * returns GONE then, and null otherwise (including when either flag is unknown), so the
         * caller keeps its own visibility.
         */
        private Integer handleVideoServiceLayout(DeviceWrapper data,int connectDescription){
            Integer targetVisibility = null;
            if (connectDescription == SrcStringManager.SRC_myDevice_online){
                MonitorDevice monitorDevice = data.getDevice();
                Options options = monitorDevice.getOptions();
                Boolean playbackFeatureEnabled = options.isPlaybackFeatureEnabled(false);
                Boolean liveFeatureEnabled = data.getDevice().getOptions().isLiveFeatureEnabled(false);
                if (playbackFeatureEnabled != null && liveFeatureEnabled != null && !playbackFeatureEnabled && !liveFeatureEnabled) {
                    //回放和直播都未开通时只显示视频服务入口
                    mShowLayout.clear();
                    mShowLayout.add(R.id.video_service_layout);

                    targetVisibility = View.GONE;
                    if (mPlayIv.getVisibility() != targetVisibility) {
                        mPlayIv.setVisibility(targetVisibility);
                    }
                    View videoServiceView = null;
                    for (int i = 0; i < mDynamicFl.getChildCount(); i++) {
                        View childView = mDynamicFl.getChildAt(i);
                        if (childView.getId() == R.id.video_service_layout) {
                            videoServiceView = childView;
                            break;
                        }
                    }
                    if (videoServiceView == null) {
                        videoServiceView = View.inflate(mContext, R.layout.main_item_x35_device_video_service, mDynamicFl);
                    }

                    TextView openTv = videoServiceView.findViewById(R.id.open_tv);
                    openTv.setOnClickListener(v -> {
                        int position = getAdapterPosition();
                        if (position >= 0 && mListener != null) {
                            mListener.onItemClicked(v, mItemInfos.get(position), position, 9);
                        }
                    });
                }
            }
            return targetVisibility;
        }

        /**
         * The cloud status row appears for cloud-capable, single-channel, online or dormant
         * devices that are not shared. Its background is set only for devices that are not
         * dual-camera, and its click sends code 27.
         */
        private void handleCloudStatusLayout(DeviceWrapper data,int connectDescription){

            if (data.getCloud().isSupport() && data.getChannelCount() == 1 &&
                    (connectDescription == SrcStringManager.SRC_myDevice_online || connectDescription == SrcStringManager.SRC_devicelist_dormancy) && !data.isFromShare()) {
                if (!mShowLayout.contains(R.id.ll_4g_and_clound)){
                    mShowLayout.add(R.id.ll_4g_and_clound);
                }
                View cloudStatusView = null;
                for (int i = 0; i < mDynamicFl.getChildCount(); i++) {
                    View childView = mDynamicFl.getChildAt(i);
                    if (childView.getId() == R.id.ll_4g_and_clound) {
                        cloudStatusView = childView;
                        break;
                    }
                }
                if (cloudStatusView == null){
                    cloudStatusView = View.inflate(mContext, R.layout.main_item_device_top_right, mDynamicFl);
                }

                LinearLayout cloudLL = cloudStatusView.findViewById(R.id.cloud_status_ll);
                cloudLL.setVisibility(View.VISIBLE);
                cloudLL.setBackground(!data.isDualCameraDevice()?mContext.getResources().getDrawable(R.drawable.main_shape_dialog_black_50_bg):null);
                cloudLL.setOnClickListener(v -> {
                    int position = getAdapterPosition();
                    if (position >= 0 && mListener != null) {
                        mListener.onItemClicked(v, mItemInfos.get(position), position, 27);
                    }
                });

                AutoVerticalTextSwitcher cloudAVTS = cloudStatusView.findViewById(R.id.cloud_status_avts);
                cloudAVTS.setNeedFocusCallBack(X35DeviceListAdapter.this);
                TextView cloudTv = cloudStatusView.findViewById(R.id.cloud_status_tv);
                ImageView cloudIv = cloudStatusView.findViewById(R.id.cloud_status_iv);
                if (data.getCloud().findFirstBoughtChannel() >= 0){
                    // The end time is stored in seconds and converted to milliseconds before it is
                    // compared with the current time.
                    long endTimes = data.getInfo().getCameralist().get(data.getCloud().findFirstBoughtChannel()).getEndtime()*1000L;
                    long nowTimes = System.currentTimeMillis();
                    long subTime = endTimes - nowTimes;
                    if (subTime > 0){//未过期
                        int daysLeft = data.getCloud().getShowEndTime(0);
                        String targetString = String.format(mContext.getString(SrcStringManager.SRC_devicelist_days_left), "" + daysLeft);

                        boolean devHasCloudContract = devHasCloudContract(data, 0);
                        LocalCloudServiceInfo usingPackage = data.getCloud().getUsingPackageInfo(0);
                        int usingPackageTotalDay = usingPackage != null ? usingPackage.getUsingPackageTotalDay() : 0;
                        int tipsDayBoundary = ServicePromptHelper.getCloudBoundaryByUsingPackageTotalDay(usingPackageTotalDay);

                        // With no contract and 1 to tipsDayBoundary days left, it alternates "N
                        // days left" and "please renew". The early return keeps a switcher already
                        // showing the same first text from restarting.
                        if (!devHasCloudContract && daysLeft > 0 && daysLeft <= tipsDayBoundary){
                            if (cloudAVTS.getVisibility() == View.VISIBLE && targetString.equals(cloudAVTS.getTextSourceFirst())) {
                                return;
                            }
                            cloudAVTS.setVisibility(View.VISIBLE);
                            cloudTv.setVisibility(View.GONE);
                            cloudIv.setImageResource(R.mipmap.devicelist_cloud_ic_expired);
                            cloudAVTS.setTextSource(new String[]{targetString, mContext.getString(SrcStringManager.SRC_devicelist_please_renew)});
                            if (!cloudAVTS.isSwitching()) {
                                cloudAVTS.startSwitch();
                            }
                        }else {
                            // With no contract and 0 days left (or fewer), the row is hidden. A
                            // contract, or more days left than the boundary, shows the steady "in
                            // use" text.
                            if (!devHasCloudContract && daysLeft <= tipsDayBoundary){
                                hideCloudLayout();
                            } else {
                                if (cloudTv.getVisibility() == View.VISIBLE && mContext.getString(SrcStringManager.SRC_devicesetting_4G_card_package_using).equals(cloudTv.getText().toString())){
                                    return;
                                }
                                cloudTv.setVisibility(View.VISIBLE);
                                cloudAVTS.setVisibility(View.GONE);
                                cloudIv.setImageResource(R.mipmap.devicelist_cloud_ic_open);
                                cloudTv.setText(SrcStringManager.SRC_devicesetting_4G_card_package_using);
                            }
                        }
                    }else {
                        //设备过期
                        if (data.getCloud().getExpireDay(0) <= 7){
                            if (cloudAVTS.getVisibility() == View.VISIBLE && mContext.getString(SrcStringManager.SRC_expired).equals(cloudAVTS.getTextSourceFirst())) {
                                return;
                            }
                            cloudAVTS.setVisibility(View.VISIBLE);
                            cloudTv.setVisibility(View.GONE);
                            cloudIv.setImageResource(R.mipmap.devicelist_cloud_ic_close);
                            cloudAVTS.setTextSource(new String[]{mContext.getString(SrcStringManager.SRC_expired), mContext.getString(SrcStringManager.SRC_devicelist_please_renew)});
                            if (!cloudAVTS.isSwitching()) {
                                cloudAVTS.startSwitch();
                            }
                        }else {
                            //过期有一周了不显示了
                            hideCloudLayout();
                        }
                    }
                }else {
                    // With no purchased channel, the same expiry rule applies to channel 0.
                    if (data.getCloud().getExpireDay(0) <= 7){
                        if (cloudAVTS.getVisibility() == View.VISIBLE && mContext.getString(SrcStringManager.SRC_expired).equals(cloudAVTS.getTextSourceFirst())) {
                            return;
                        }
                        cloudAVTS.setVisibility(View.VISIBLE);
                        cloudTv.setVisibility(View.GONE);
                        cloudIv.setImageResource(R.mipmap.devicelist_cloud_ic_close);
                        cloudAVTS.setTextSource(new String[]{mContext.getString(SrcStringManager.SRC_expired), mContext.getString(SrcStringManager.SRC_devicelist_please_renew)});
                        if (!cloudAVTS.isSwitching()) {
                            cloudAVTS.startSwitch();
                        }
                    }else {
                        hideCloudLayout();
                    }
                }
            } else {
                hideCloudLayout();
            }
        }

        /**
         * Hides only the cloud row. The shared container stays listed, so a top-right warning
         * inside it can still show.
         */
        private void hideCloudLayout(){
            JALog.i(TAG,"hideCloudLayout");
            View cloudView = mDynamicFl.findViewById(R.id.ll_4g_and_clound);
            if (cloudView != null) {
                View cloudStatusLayout = cloudView.findViewById(R.id.cloud_status_ll);
                if (cloudStatusLayout != null ) {
                    cloudStatusLayout.setVisibility(View.GONE);
                }
            }
        }

        /**
         * A device has a contract for a channel when the helper returns a non-empty list for its
         * UID and that channel.
         */
        private boolean devHasCloudContract(DeviceWrapper device,int channelIndex){
            List<GetUserContractInfo.UserContractItem> contractItemList = UserContractHelper.findCloudContractByEseeId(device.getUID(),channelIndex);
            return contractItemList != null && !contractItemList.isEmpty();
        }
        /**
         * Reuses or inflates the flow tip, marks it shown for this bind, and sets its text, end
         * margin, direction-specific background and a click that sends the given code.
         */
        private void handleLTEFlowLayout(int stringId,int type,int marginEnd){
            View targetView = null;
            for (int i = 0; i < mDynamicFl.getChildCount(); i++) {
                View tmp = mDynamicFl.getChildAt(i);
                if (tmp.getId() == R.id.flow_tv) {
                    targetView = tmp;
                    break;
                }
            }
            targetView = (targetView != null) ? targetView : View.inflate(mContext, R.layout.main_item_x35_device_flow, mDynamicFl);
            shouldShowLTELayout = true;
            targetView.setVisibility(View.VISIBLE);
            TextView flowTv = targetView.findViewById(R.id.flow_tv);
            if (!mContext.getString(stringId).equals(flowTv.getText().toString())) {
                flowTv.setText(stringId);
            }
            //未指定时默认右边距 15dp
            marginEnd = marginEnd > 0 ? marginEnd : (int)DisplayUtil.dip2px(flowTv.getContext(), 15);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) flowTv.getLayoutParams();
            if (mlp!=null && mlp.getMarginEnd()!=marginEnd){
                mlp.setMarginEnd(marginEnd);
                flowTv.setLayoutParams(mlp);
            }
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL){
                if (!"rtl".equals((String)flowTv.getTag())){
                    flowTv.setBackgroundResource(R.drawable.main_item_x35_flow_rtl_selector);
                    flowTv.setTag("rtl");
                }
            }else {
                if (!"ltr".equals((String)flowTv.getTag())){
                    flowTv.setBackgroundResource(R.drawable.main_item_x35_flow_ltr_selector);
                    flowTv.setTag("ltr");
                }
            }
            flowTv.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position >= 0 && mListener != null) {
                    mListener.onItemClicked(v, mItemInfos.get(position), position, type);
                }
            });
        }
        /**
         * Hides the flow tip and clears its flag; when no flow tip exists, the flag is left
         * unchanged.
         */
        private void hideLTEFlowLayout(){
            if (mDynamicFl == null || mShowLayout == null){
                return;
            }
            View targetView = null;
            for (int i = 0; i < mDynamicFl.getChildCount(); i++) {
                View tmp = mDynamicFl.getChildAt(i);
                if (tmp.getId() == R.id.flow_tv) {
                    targetView = tmp;
                    break;
                }
            }
            if (targetView != null) {
                shouldShowLTELayout = false;
                targetView.setVisibility(View.GONE);
            }
        }
        /**
         * Reuses or inflates the common event layout. No-traffic and expired-package messages go
         * through the special layout; other messages are set directly. When isShowEvent is true,
         * the action button shows eventStringId and sends the given code.
         */
        private void handleCommonEventLayout(DeviceWrapper data,int playRes, int stringId, int eventStringId, int type, boolean isShowEvent) {

            View targetView = null;
            for (int i = 0; i < mDynamicFl.getChildCount(); i++) {
                View tmp = mDynamicFl.getChildAt(i);
                if (tmp.getId() == R.id.list_common_event_layout) {
                    targetView = tmp;
                    break;
                }
            }
            targetView = (targetView != null) ? targetView : View.inflate(mContext, R.layout.main_item_x35_device_event_common, mDynamicFl);
            TextView messageTv = targetView.findViewById(R.id.message_tv);
            ImageView tips_iv = targetView.findViewById(R.id.tips_iv);
            tips_iv.setImageResource(playRes);
            if (SrcStringManager.SRC_devicesetting_no_traffic == stringId || stringId == SrcStringManager.SRC_devicesetting_4G_card_package_expired) {
                //需要额外处理一下
                handleLTEOutOfflineSpecialLayout(data, messageTv, stringId, tips_iv);
            } else {
                if (!mContext.getString(stringId).equals(messageTv.getText().toString())) {
                    messageTv.setText(stringId);
                }
            }

            TextView eventTv = targetView.findViewById(R.id.event_tv);
            if (isShowEvent) {
                if (!mContext.getString(eventStringId).equals(eventTv.getText().toString())) {
                    eventTv.setText(eventStringId);
                }

                eventTv.setOnClickListener(v -> {
                    int position = getAdapterPosition();
                    if (position >= 0 && mListener != null) {
                        mListener.onItemClicked(v, mItemInfos.get(position), position, type);
                    }
                });
                eventTv.setVisibility(View.VISIBLE);
            } else {
                eventTv.setVisibility(View.GONE);
            }
        }

        // 无流量或套餐过期时，有客服号码则展示可点击的客服号码
        private void handleLTEOutOfflineSpecialLayout(DeviceWrapper data, TextView messageTv, int stringId, ImageView tipIv){
            if (messageTv == null){
                return;
            }
            // A package exception replaces the default message with the abnormal-plan text.
            String messageStr = mContext.getString(stringId);
            String tempFlowMessageStr = SubdivideFlowOutTips(data);
            if (!TextUtils.isEmpty(tempFlowMessageStr)) {
                messageStr = tempFlowMessageStr;
            }

            String customServicePhoneNum = obtainPhoneNumber(data);
            if (TextUtils.isEmpty(customServicePhoneNum)) {
                messageTv.setText(messageStr);
                tipIv.setVisibility(View.VISIBLE);
            } else {
                if (tipIv != null) {
                    tipIv.setVisibility(View.GONE);
                }
                //隐藏状态栏
                controlStateTv(View.GONE,data.getUID());
                // Listing the flow-out tip here keeps it through the final pruning in
                // handlePlayOrOtherStatus.
                mShowLayout.add(R.id.flow_out_tv);
                initFlowOutTips(messageStr, View.VISIBLE);
                final String phoneNum = mContext.getString(SrcStringManager.SRC_devicelist_Recharge_customer_service) + " " + customServicePhoneNum;
                // Example: a 10-character label, a space and an 8-character number give a
                // 19-character text, and the number span starts at 19 - 8 = 11.
                int phoneStart = phoneNum.length() - customServicePhoneNum.length();
                //设置String的变色间距
                if (!phoneNum.equals(messageTv.getText().toString())) {
                    SpannableString string = new SpannableString(phoneNum);
                    ClickableSpan span = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            int position = getAdapterPosition();
                            if (position >= 0 && mListener != null) {
                                mListener.onItemClicked(widget, mItemInfos.get(position), position, 23);
                            }
                        }
                    };
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ConvertUtils.sp2px(17));
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.WHITE);
                    //添加点击事件
                    string.setSpan(span, phoneStart, phoneNum.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    //添加变颜色
                    string.setSpan(colorSpan, phoneStart, phoneNum.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    //自适应大小
                    string.setSpan(sizeSpan, 0, phoneNum.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    messageTv.setText(string);
                    // The movement method delivers taps to the ClickableSpan; without it, the
                    // number span would not react.
                    messageTv.setMovementMethod(MyMovementMethod.getInstance());
                }
            }
        }

        /**
         * Returns the abnormal-plan text when the flow package reports an exception, and ""
         * otherwise, including for a null device.
         */
        private String SubdivideFlowOutTips(DeviceWrapper data) {
            if (data == null){
                return  "";
            }
            String tipsResult = "";
            if (data.getLTE().isFlowPackageException()){
                tipsResult = mContext.getString(SrcStringManager.SRC_devicelist_abnormal_data_plan);
            }
            return tipsResult;
        }

        // 获取客服号码
        private String obtainPhoneNumber(DeviceWrapper device) {
            if (device != null && device.getInfo() != null) {
                List<String> cameraInfoList = device.getLTE().getTelephoneCustomer();
                if (cameraInfoList == null) {
                    return null;
                }
                if (cameraInfoList.size() > 0) {
                    return cameraInfoList.get(0);
                }
            }
            return null;
        }

        /**
         * Reuses or inflates the flow-out tip. GONE hides it and sets 13 dp end padding on the
         * state text's parent. VISIBLE shows it and, only when the text changes, sets icon, 28 dp
         * height, padding, color and zero end padding on the parent. The state text's parent must
         * be a LinearLayout, because it is cast without a check.
         */
        private void initFlowOutTips(String content,int visibility){
            View flowOutTvView = null;
            for (int i = 0; i < mDynamicFl.getChildCount(); i++) {
                View childView = mDynamicFl.getChildAt(i);
                if (childView.getId() == R.id.flow_out_tv) {
                    flowOutTvView = childView;
                    break;
                }
            }
            if (flowOutTvView == null){
                flowOutTvView = View.inflate(mContext, R.layout.main_item_x35_device_flow_out, mDynamicFl);
            }

            TextView flowOutTv = flowOutTvView.findViewById(R.id.flow_out_tv);
            LinearLayout mainTipsLyt = (LinearLayout) mStateTv.getParent();
            //隐藏时恢复父布局右边距
            if(visibility == View.GONE){
                flowOutTv.setVisibility(visibility);
                mainTipsLyt.setPaddingRelative(mainTipsLyt.getPaddingStart(), mainTipsLyt.getPaddingTop(),
                        ConvertUtils.dp2px(13), mainTipsLyt.getPaddingBottom());
            } else {
                controllerTopRightTips(View.VISIBLE, flowOutTv);
                if (!content.equals(flowOutTv.getText().toString())) {
                    flowOutTv.setText(content);
                    //调整UI位置，图标与文字垂直居中
                    flowOutTv.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourcesCompat.getDrawable(mContext.getResources(), R.mipmap.list_icon_no_flow, null), null, null, null);
                    flowOutTv.setHeight(ConvertUtils.dp2px(28));
                    flowOutTv.setGravity(Gravity.CENTER_VERTICAL);
                    flowOutTv.setPaddingRelative(ConvertUtils.dp2px(10), flowOutTv.getPaddingTop(),
                            ConvertUtils.dp2px(6), flowOutTv.getPaddingBottom());
                    flowOutTv.setTextColor(mContext.getResources().getColor(R.color.src_text_c48));
                    mainTipsLyt.setPaddingRelative(mainTipsLyt.getPaddingStart(), mainTipsLyt.getPaddingTop(),
                            0, mainTipsLyt.getPaddingBottom());
                }
            }
        }
        private void controllerTopRightTips(int visibility,TextView flowOutTv) {
            if(flowOutTv != null && flowOutTv.getVisibility() != visibility ){
                flowOutTv.setVisibility(visibility);
            }
        }

        /**
         * Writes visibility only on change; the UID parameter is not read.
         */
        private void controlStateTv(int visibility,String uid) {
            if (mStateTv.getVisibility() != visibility) {
                mStateTv.setVisibility(visibility);
            }
        }

    }

    /**
     * Replaces the thumbnail area with a two-view layout. With cropBitmap's linkage rule, view 0
     * gets the top half of channel 0's image and view 1 the bottom half.
     */
    protected class LensLinkageViewHolder extends CommonDevViewHolder{

        JAImageView mThumbnail1Iv;
        JAImageView mThumbnail2Iv;

        /**
         * Runs after the base constructor, so the base mThumbnailContentLl is already bound and
         * its default children can be removed.
         */
        public LensLinkageViewHolder(@NonNull View itemView) {
            super(itemView);
            mThumbnailContentLl.removeAllViews();
            View root = View.inflate(itemView.getContext(), R.layout.main_item_x35_device_thumbnail_lens_linkage, mThumbnailContentLl);
            mThumbnail1Iv = root.findViewById(R.id.thumbnail_1_iv);
            mThumbnail2Iv = root.findViewById(R.id.thumbnail_2_iv);
            mThumbnailList.add(mThumbnail1Iv);
            mThumbnailList.add(mThumbnail2Iv);
        }

        @Override
        protected RequestOptions getImageShowOption(int position, int placeholder) {
            if (position == 0){
                return super.getImageShowOption(position, placeholder);
            } else {
                return super.getImageShowOption(position, placeholder).transform(new RoundedCorners(10));
            }
        }
    }

    /**
     * Single-thumbnail card: one view is added, so only channel 0 is loaded.
     */
    protected class SingleDevDevViewHolder extends CommonDevViewHolder {

        JAImageView mThumbnail1Iv;
        public SingleDevDevViewHolder(@NonNull View itemView) {
            super(itemView);
            mThumbnailContentLl.removeAllViews();
            View root = View.inflate(itemView.getContext(), R.layout.main_item_x35_device_thumbnail_single, mThumbnailContentLl);
            mThumbnail1Iv = root.findViewById(R.id.thumbnail_1_iv);
            mThumbnailList.add(mThumbnail1Iv);
        }
    }

    /**
     * Grid card. The constructor calls the overridable getThumbnailLayoutId and
     * findThumbnailChildView, and each subclass override calls super first, so views build up in
     * channel order. These overrides run inside this constructor, so a subclass must not rely on
     * its own field initializers in them.
     */
    protected class NVR4DevDevViewHolder extends CommonDevViewHolder {

        /**
         * Channel match icons in channel order; layouts without a given icon are skipped, so the
         * size can be smaller than the thumbnail count.
         */
        protected final List<ImageView> mChannelMatchList = new ArrayList<>();

        public NVR4DevDevViewHolder(@NonNull View itemView) {
            super(itemView);
            mThumbnailContentLl.removeAllViews();
            View root = View.inflate(itemView.getContext(), getThumbnailLayoutId(), mThumbnailContentLl);
            findThumbnailChildView(root);
        }

        protected int getThumbnailLayoutId() {
            return R.layout.main_item_x35_device_thumbnail_nvr_4;
        }

        protected void findThumbnailChildView(View root) {
            mThumbnailList.add(root.findViewById(R.id.thumbnail_1_iv));
            mThumbnailList.add(root.findViewById(R.id.thumbnail_2_iv));
            mThumbnailList.add(root.findViewById(R.id.thumbnail_3_iv));
            mThumbnailList.add(root.findViewById(R.id.thumbnail_4_iv));

            ImageView matchIv = root.findViewById(R.id.match_1_iv);
            if (matchIv != null) {
                mChannelMatchList.add(matchIv);
            }
            matchIv = root.findViewById(R.id.match_2_iv);
            if (matchIv != null) {
                mChannelMatchList.add(matchIv);
            }
            matchIv = root.findViewById(R.id.match_3_iv);
            if (matchIv != null) {
                mChannelMatchList.add(matchIv);
            }
            matchIv = root.findViewById(R.id.match_4_iv);
            if (matchIv != null) {
                mChannelMatchList.add(matchIv);
            }
        }

        /**
         * Match icons show only for online gateways whose channel count equals the number of match
         * icons and whose options are loaded. A channel status of null or 0 shows its icon and
         * wires the click. Example: four icons with statuses 0, null, 1, 0 show three and keep the
         * play icon; four shown icons hide it.
         */
        @Override
        protected void handleItemBind(DeviceWrapper data) {
            super.handleItemBind(data);

            if (mChannelMatchList.isEmpty()) {
                return;
            }
            if (data.isGateway() && data.getChannelCount() == mChannelMatchList.size() && data.getConnectDescription() == SrcStringManager.SRC_myDevice_online) {
                MonitorDevice device = data.getDevice();
                Options opt = device.getOptions();
                if (opt.isGot()) {
                    int matchCount = 0;
                    for (int i = 0; i < mChannelMatchList.size(); i++) {
                        Integer isOffline = opt.getChannelStatus(i);
                        ImageView matchIv = mChannelMatchList.get(i);
                        if (isOffline == null || isOffline == 0) {
                            if (matchIv.getVisibility() != View.VISIBLE) {
                                matchIv.setVisibility(View.VISIBLE);
                            }
                            // The tag holds the channel index that clickMatch reads back.
                            matchIv.setTag(i);
                            matchIv.setOnClickListener(this::clickMatch);
                            matchCount++;
                        } else {
                            if (matchIv.getVisibility() != View.GONE) {
                                matchIv.setVisibility(View.GONE);
                            }
                            matchIv.setOnClickListener(null);
                        }
                    }
                    if (matchCount == data.getChannelCount() && mPlayIv.getVisibility() != View.GONE) {
                        mPlayIv.setVisibility(View.GONE);
                    }
                } else {
                    for (ImageView matchIv : mChannelMatchList) {
                        if (matchIv.getVisibility() != View.GONE) {
                            matchIv.setVisibility(View.GONE);
                            matchIv.setOnClickListener(null);
                        }
                    }
                }
            } else {
                for (ImageView matchIv : mChannelMatchList) {
                    if (matchIv.getVisibility() != View.GONE) {
                        matchIv.setVisibility(View.GONE);
                        matchIv.setOnClickListener(null);
                    }
                }
            }
        }

        /**
         * Reads the item again at click time and ignores the click unless it is still a gateway;
         * the channel index comes from the tag set during bind, and the event code is 10.
         */
        private void clickMatch(View view) {
            int index = getAdapterPosition();
            DeviceWrapper data = index >= 0 ? (DeviceWrapper) mItemInfos.get(index) : null;
            if (data == null || !data.isGateway()) {
                return;
            }
            int matchIndex = (int) view.getTag();
            if (matchIndex >= 0 && mListener != null) {
                mListener.onChannelItemClicked(view, data, index, matchIndex, 10);
            }
        }
    }

    /**
     * Six thumbnails: the four from the base layout plus views 5 and 6, with no extra match icons.
     */
    protected class NVR6DevDevViewHolder extends NVR4DevDevViewHolder {

        public NVR6DevDevViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected int getThumbnailLayoutId() {
            return R.layout.main_item_x35_device_thumbnail_nvr_6;
        }

        @Override
        protected void findThumbnailChildView(View root) {
            super.findThumbnailChildView(root);

            mThumbnailList.add(root.findViewById(R.id.thumbnail_5_iv));
            mThumbnailList.add(root.findViewById(R.id.thumbnail_6_iv));
        }
    }

    /**
     * Eight thumbnails, and match icons 5 to 8 when the layout provides them.
     */
    protected class NVR8DevDevViewHolder extends NVR6DevDevViewHolder {

        public NVR8DevDevViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected int getThumbnailLayoutId() {
            return R.layout.main_item_x35_device_thumbnail_nvr_8;
        }

        @Override
        protected void findThumbnailChildView(View root) {
            super.findThumbnailChildView(root);

            mThumbnailList.add(root.findViewById(R.id.thumbnail_7_iv));
            mThumbnailList.add(root.findViewById(R.id.thumbnail_8_iv));

            ImageView matchIv = root.findViewById(R.id.match_5_iv);
            if (matchIv != null) {
                mChannelMatchList.add(matchIv);
            }
            matchIv = root.findViewById(R.id.match_6_iv);
            if (matchIv != null) {
                mChannelMatchList.add(matchIv);
            }
            matchIv = root.findViewById(R.id.match_7_iv);
            if (matchIv != null) {
                mChannelMatchList.add(matchIv);
            }
            matchIv = root.findViewById(R.id.match_8_iv);
            if (matchIv != null) {
                mChannelMatchList.add(matchIv);
            }
        }

        @Override
        protected RequestOptions getImageShowOption(int position, int placeholder) {
            if (position == 0){
                return super.getImageShowOption(position, placeholder);
            } else {
                return super.getImageShowOption(position, placeholder).transform(new RoundedCorners(10));
            }
        }
    }

    /**
     * Nine thumbnails; it adds no match icons beyond the eight inherited ones.
     */
    protected class NVR9DevDevViewHolder extends NVR8DevDevViewHolder {

        public NVR9DevDevViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected int getThumbnailLayoutId() {
            return R.layout.main_item_x35_device_thumbnail_nvr_9;
        }

        @Override
        protected void findThumbnailChildView(View root) {
            super.findThumbnailChildView(root);

            mThumbnailList.add(root.findViewById(R.id.thumbnail_9_iv));
        }
    }

    /**
     * Twelve thumbnails, and match icons 9 and 10 only, so the match list can hold at most ten
     * icons.
     */
    protected class NVR12DevDevViewHolder extends NVR9DevDevViewHolder {

        public NVR12DevDevViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected int getThumbnailLayoutId() {
            return R.layout.main_item_x35_device_thumbnail_nvr_12;
        }

        @Override
        protected void findThumbnailChildView(View root) {
            super.findThumbnailChildView(root);

            mThumbnailList.add(root.findViewById(R.id.thumbnail_10_iv));
            mThumbnailList.add(root.findViewById(R.id.thumbnail_11_iv));
            mThumbnailList.add(root.findViewById(R.id.thumbnail_12_iv));
            ImageView matchIv = root.findViewById(R.id.match_9_iv);
            if (matchIv != null) {
                mChannelMatchList.add(matchIv);
            }
            matchIv = root.findViewById(R.id.match_10_iv);
            if (matchIv != null) {
                mChannelMatchList.add(matchIv);
            }
        }
    }

    /**
     * Sixteen thumbnails; it adds no match icons beyond those inherited from the twelve-view card.
     */
    protected class NVR16DevDevViewHolder extends NVR12DevDevViewHolder {

        public NVR16DevDevViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected int getThumbnailLayoutId() {
            return R.layout.main_item_x35_device_thumbnail_nvr_16;
        }

        @Override
        protected void findThumbnailChildView(View root) {
            super.findThumbnailChildView(root);

            mThumbnailList.add(root.findViewById(R.id.thumbnail_13_iv));
            mThumbnailList.add(root.findViewById(R.id.thumbnail_14_iv));
            mThumbnailList.add(root.findViewById(R.id.thumbnail_15_iv));
            mThumbnailList.add(root.findViewById(R.id.thumbnail_16_iv));
        }
    }

    protected class AddDevViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.content_cv)
        CardView mContentCv;
        @BindView(R2.id.add_ll)
        LinearLayout mAddLl;

        public AddDevViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The add-device card sends code 19.
         */
        @OnClick(R2.id.add_ll)
        public void clickAdd(View view) {
            int position = getAdapterPosition();
            if (position >= 0 && mListener != null) {
                mListener.onItemClicked(view, mItemInfos.get(position), position, 19);
            }
        }
    }

    /**
     * Tutorial card with a fixed title; its content frame is sized with the same width / 1.755
     * ratio as device cards, and a tap sends code 18.
     */
    protected class TeachViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.title_tv)
        TextView mTitleTv;
        @BindView(R2.id.content_fl)
        FrameLayout mContentFl;

        public TeachViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mTitleTv.setText(SrcStringManager.SRC_devicelist_Camera_network_configuration_demo);

            // The runnable posts itself again every 15 ms until the content frame has a width.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (mContentFl.getWidth() > 0) {
                        measureContentHeight();
                    } else {
                        mContentFl.postDelayed(this, 15L);
                    }
                }
            };
            mContentFl.post(task);
        }

        private void measureContentHeight() {
            if (mContentFl == null || mContentFl.getWidth() <= 0) {
                return;
            }
            int adjustHeight = (int) (mContentFl.getWidth() / 1.755F + 0.05F);
            if (adjustHeight <= 0) {
                return;
            }
            ViewGroup.LayoutParams params = mContentFl.getLayoutParams();
            if (params != null) {
                params.height = adjustHeight;
                mContentFl.setLayoutParams(params);
            }
        }

        @OnClick(R2.id.content_fl)
        public void clickContent(View view) {
            int position = getAdapterPosition();
            if (position >= 0 && mListener != null) {
                mListener.onItemClicked(view, mItemInfos.get(position), position, 18);
            }
        }
    }

    /**
     * Compact card: its main frame uses width / 3.9. Example: a width of 1170 px gives 300.05, so
     * the height is 300 px. Taps send 1 for the body, 2 for the menu, 16 for scene, 6 for message
     * and 5 for share.
     */
    protected class TuyaDevViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.major_fl)
        FrameLayout mMajorFl;
        @BindView(R2.id.id_tv)
        TextView mIdTv;
        @BindView(R2.id.name_tv)
        TextView mNameTv;

        @BindView(R2.id.state_tv)
        ScrollTextView mStateTv;
        @BindView(R2.id.scene_tv)
        ScrollTextView mSceneTv;
        @BindView(R2.id.share_tv)
        ScrollTextView mShareTv;
        @BindView(R2.id.message_tv)
        ScrollTextView mMessageTv;

        public TuyaDevViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            mStateTv.setNeedFocusCallBack(X35DeviceListAdapter.this);
            mSceneTv.setNeedFocusCallBack(X35DeviceListAdapter.this);
            mShareTv.setNeedFocusCallBack(X35DeviceListAdapter.this);
            mMessageTv.setNeedFocusCallBack(X35DeviceListAdapter.this);

            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (mMajorFl.getWidth() > 0) {
                        measureMajorHeight();
                    } else {
                        mMajorFl.postDelayed(this, 15L);
                    }
                }
            };
            mMajorFl.post(task);
        }

        private void measureMajorHeight() {
            if (mMajorFl == null || mMajorFl.getWidth() <= 0) {
                return;
            }
            int adjustHeight = (int) (mMajorFl.getWidth() / 3.9F + 0.05F);
            if (adjustHeight <= 0) {
                return;
            }
            ViewGroup.LayoutParams params = mMajorFl.getLayoutParams();
            if (params != null) {
                params.height = adjustHeight;
                mMajorFl.setLayoutParams(params);
            }
        }

        @OnClick(R2.id.major_fl)
        public void clickMajor(View view) {
            int position = getAdapterPosition();
            if (position >= 0 && mListener != null) {
                mListener.onItemClicked(view, mItemInfos.get(position), position, 1);
            }
        }

        @OnClick(R2.id.menu_iv)
        public void clickMenu(View view) {
            int position = getAdapterPosition();
            if (position >= 0 && mListener != null) {
                mListener.onItemClicked(view,mItemInfos.get(position), position, 2);
            }
        }

        @OnClick(R2.id.scene_tv)
        public void clickScene(View view) {
            int position = getAdapterPosition();
            if (position >= 0 && mListener != null) {
                mListener.onItemClicked(view, mItemInfos.get(position), position, 16);
            }
        }

        @OnClick(R2.id.message_tv)
        public void clickMessage(View view) {
            int position = getAdapterPosition();
            if (position >= 0 && mListener != null) {
                mListener.onItemClicked(view, mItemInfos.get(position), position, 6);
            }
        }

        @OnClick(R2.id.share_tv)
        public void clickShare(View view) {
            int position = getAdapterPosition();
            if (position >= 0 && mListener != null) {
                mListener.onItemClicked(view, mItemInfos.get(position), position, 5);
            }
        }

        protected void handleItemBind(DeviceWrapper data){
            data.isTuyaDevice();
        }
    }

    /**
     * Paged banner ad. Each ad with an image URL becomes one page in a pager that advances every 5
     * s and loops through a copy of the first page appended at the end. A Timer adds up, in 20 ms
     * steps, how long each page is the primary page, and a click sends that time with the ad.
     */
    protected class AdViewHolder extends RecyclerView.ViewHolder{
        @BindView(6934)
        LinearLayout mLlDots;
        @BindView(9034)
        JAViewPager mViewPager;
        //根据ListItemInfo首次传入的广告个数绘制。
        private ViewPagerAdapter mPagerAdapter;
        /**
         * One inflated page per ad with a non-empty image URL, rebuilt on every bind; mJuanAdTime
         * holds the exposure time for the page at the same index.
         */
        private final List<View> mJuanViewList;

        /**
         * The pager's own list: the real pages plus a trailing copy of the first page when there
         * are two or more.
         */
        private List<View> mViewList;

        private static final int SHOW_NEXT_PAGE = 0;
        /**
         * Timer period in milliseconds, and also the amount added per tick.
         */
        private final long mSpaceTime = 20;
        private long mLoadTime = 0;
        private FrameLayout mAdContainer;
        private int mAdViewWidth;
        private int mAdViewHeight;
        private Timer mTimer;


        private final List<Long> mJuanAdTime;

        /**
         * Image URLs already logged as shown, so the success log is sent once per URL for this
         * holder.
         */
        private final List<String> mLoadAdSuccess;
        /**
         * ADInfo items this holder has bound; a new one resets the pager adapter, so startShow
         * builds a fresh pager.
         */
        private final List<ADInfo> mADInfoList;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The first ad holder creates the shared position-to-timestamp map.
            if (mTopOnAdId==null){
                mTopOnAdId = new ConcurrentHashMap<>();
            }

            mJuanViewList = new ArrayList<>();
            mJuanAdTime = new ArrayList<>();
            mLoadAdSuccess = new ArrayList<>();
            mADInfoList = new ArrayList<>();
        }

        /**
         * Does nothing while a timer exists, so repeated attaches do not stack timers. The task
         * runs on the Timer's own thread every 20 ms and adds 20 to the entry whose page is
         * primary.
         */
        private void startExposureTimer() {
            if (mTimer != null) {
                return;
            }
            //累计当前展示的广告页的曝光时长
            mTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (isRecyclable()){
                        return;
                    }
                    if (mPagerAdapter != null) {
                        View primaryItem = mPagerAdapter.getPrimaryItem();
                        for (int i = 0; i < mJuanViewList.size(); i++) {
                            if (primaryItem == mJuanViewList.get(i)) {
                                Long mTime = mJuanAdTime.get(i) + mSpaceTime;
                                mJuanAdTime.set(i, mTime);
                            }
                        }
                    }
                }
            };
            mTimer.schedule(timerTask, 0, mSpaceTime);
        }

        private void stopExposureTimer() {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }

        /**
         * Records a first-bind timestamp for this position. It removes empty-URL entries from the
         * ADInfo's own data in place, inflates and loads a page for each remaining ad, and resets
         * every exposure time to 0. With no pages left, the pager is hidden.
         */
        @SuppressLint("ClickableViewAccessibility")
        protected void handleItemBind(ListItemInfo itemInfo){

            int adapterPosition = getAdapterPosition();
            if (mTopOnAdId.get(adapterPosition)==null){
                String time =System.currentTimeMillis()+"";
                mTopOnAdId.put(adapterPosition,time);
            }

            mViewPager.setVisibility(View.VISIBLE);
            ADInfo adInfo = (ADInfo) itemInfo;
            if (!mADInfoList.contains(adInfo)){
                mADInfoList.add(adInfo);
                mPagerAdapter = null;
            }

            mJuanViewList.clear();
            mJuanAdTime.clear();

            if (adInfo.getData()!=null && adInfo.getData().size()>0){
                for (int i = 0;i<adInfo.getData().size();i++){
                    if (TextUtils.isEmpty(adInfo.getData().get(i).getADImageUrl())){
                        adInfo.getData().remove(i);
                        // Stepping back keeps the index on the element that moved into the removed
                        // slot. Example: data [a, "", c] removes the entry at 1, and c, now at 1,
                        // is checked next.
                        i--;
                    }else {
                        View viewItem = LayoutInflater.from(mContext).inflate(R.layout.activity_banner1, null);
                        mJuanViewList.add(viewItem);
                        mJuanAdTime.add(0L);
                        loadNativeBanner(adInfo.getData().get(i),viewItem);
                    }
                }
            }
            adInfo.isNativeBanner();
            if (mJuanViewList.size()==0){
                mViewPager.setVisibility(View.GONE);
            }else {
                startShow();
            }
        }

        /**
         * Loads the image with 5 dp rounded corners at original size and caches everything on
         * disk. A failure hides the pager and uploads an error log; a success sets the image and
         * logs the show once per URL with an exposure of 0.
         */
        private void loadNativeBanner(ADInfo.DataBean bean,View item){
            ImageView itemIv = item.findViewById(R.id.item_ad_iv);
            ImageView ivBottomClose = item.findViewById(R.id.iv_bottom_close);
            int cornerRadius = (int) DisplayUtil.dip2px(mContext, 5);
            Glide.with(mContext).asBitmap().load(bean.getADImageUrl()).apply(new RequestOptions()
                    .transform(new RoundedCorners(cornerRadius)).override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // Glide can report a failure with a null exception, so a fixed message
                            // is logged then.
                            String errorMsg = e!=null?e.getMessage():"empty!!!";
                            handleGlideException(item);
                            //记录失败
                            ADLogCollector adLogCollector = new ADLogger(bean.getPosition());
                            adLogCollector.mediaUrl(bean.getADImageUrl());
                            adLogCollector.skipUrl(bean.getADSkipUrl());
                            adLogCollector.error(false,errorMsg);
                            adLogCollector.upload();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            setAdImage(resource,item,itemIv,ivBottomClose,bean);
                            if (!mLoadAdSuccess.contains(bean.getADImageUrl())){
                                mLoadAdSuccess.add(bean.getADImageUrl());
                                //记录成功
                                ADLogCollector adLogCollector = new ADLogger(bean.getPosition());
                                adLogCollector.adId(System.currentTimeMillis()+"");
                                adLogCollector.mediaUrl(bean.getADImageUrl());
                                adLogCollector.skipUrl(bean.getADSkipUrl());
                                adLogCollector.show(false);
                                adLogCollector.ExDur(0);
                                adLogCollector.upload();
                            }
                            return false;
                        }
                    }).into(itemIv);
        }

        /**
         * The first bind, or a new ADInfo, builds a pager; later binds refill the existing one.
         */
        private void startShow(){
            if (mPagerAdapter !=null){
                refreshLoopAd();
            }else {
                loopAdPlay();
            }
        }

        /**
         * With two or more pages, the first view is appended again as a fake last page, and one
         * dot per real page is built. The offscreen limit equals the page count, so every page
         * stays instantiated. A touch down pauses auto-advance and a touch up reschedules it 5 s
         * out.
         */
        private void loopAdPlay() {
            mViewList = new ArrayList<>();
            mViewList.addAll(mJuanViewList);
            mLlDots.removeAllViews();
            if (mViewList.size()>1){
                View fakeView = mJuanViewList.get(0);
                mViewList.add(fakeView);
                initDot();
                changeDotAndDesc(0);
            }
            mPagerAdapter = new ViewPagerAdapter(mViewList);
            mViewPager.setOffscreenPageLimit(mViewList.size());
            mViewPager.setAdapter(mPagerAdapter);
            mViewPager.setCurrentItem(0);
            mHandler.removeMessages(SHOW_NEXT_PAGE);
            mHandler.sendEmptyMessageDelayed(SHOW_NEXT_PAGE,5000);
            mViewPager.setOnTouchListener((v, event) -> {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        mHandler.removeMessages(SHOW_NEXT_PAGE);
                        break;
                    case MotionEvent.ACTION_UP:
                        mHandler.sendEmptyMessageDelayed(SHOW_NEXT_PAGE,5000);
                        break;
                    default:
                        break;
                }
                return false;
            });
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Reaching the fake last page jumps to 0 without animation, which closes the
                    // loop. Example: with three ads, the pages are 0, 1, 2 and 3 (a copy of 0);
                    // arriving at 3 shows 0.
                    if (position == mViewList.size() - 1){
                        mViewPager.setCurrentItem(0,false);
                        mPagerAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    if (mViewList.size() > 1) {
                        changeDotAndDesc(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        /**
         * The adapter holds this same mViewList instance, so clearing and refilling it here
         * changes the adapter's pages before notifyDataSetChanged.
         */
        private void refreshLoopAd(){
            mViewList.clear();
            mViewList.addAll(mJuanViewList);
            mLlDots.removeAllViews();
            //初始化显示第一页
            if (mViewList.size()>1){
                View fakeView = mJuanViewList.get(0);
                mViewList.add(fakeView);
                initDot();
                changeDotAndDesc(0);
            }
            mPagerAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(0);
            mHandler.removeMessages(SHOW_NEXT_PAGE);
            mHandler.sendEmptyMessageDelayed(SHOW_NEXT_PAGE,5000);
        }

        /**
         * One dot per real page (the fake page is excluded): 5 dp squares with a 5 dp left margin.
         */
        private void initDot() {
            for (int i = 0; i < mViewList.size() - 1; i++) {
                // 加dot
                int width = (int) DisplayUtil.dip2px(mContext, 5);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                params.leftMargin = width;
                View dotView = new View(mContext);
                dotView.setLayoutParams(params);
                dotView.setBackgroundResource(R.drawable.circle_selector_dot);
                mLlDots.addView(dotView);
            }
        }

        private void changeDotAndDesc(int position) {
            // The position is wrapped by the dot count, so the fake last page lights dot 0.
            // Example: three dots and position 3 give 0.
            int size = position % (mLlDots.getChildCount());
            for (int i = 0; i < mLlDots.getChildCount(); i++) {
                mLlDots.getChildAt(i).setSelected(i == size);
            }
        }

        @SuppressLint("HandlerLeak")
        private final Handler mHandler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == SHOW_NEXT_PAGE){
                    showNextPage();
                }
            }
        };

        /**
         * Advances one page and schedules the next advance 5 s out; removing pending messages
         * first keeps only one scheduled at a time.
         */
        private void showNextPage() {
            int currentItem = mViewPager.getCurrentItem();
            mViewPager.setCurrentItem(currentItem+1);
            mHandler.removeMessages(SHOW_NEXT_PAGE);
            mHandler.sendEmptyMessageDelayed(SHOW_NEXT_PAGE,5000);
        }

        /**
         * Uses the page views themselves as page keys and removes a page by its position in the
         * list.
         */
        private class ViewPagerAdapter extends PagerAdapter{
            private final List<View> mViewList;
            private View mCurrentView;

            public ViewPagerAdapter(List<View> viewList){
                mViewList = viewList;
            }

            @Override
            public int getCount() {
                return mViewList.size();
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // The default PagerAdapter answer is POSITION_UNCHANGED, so notifyDataSetChanged
                // keeps existing pages instead of recreating them.
                return super.getItemPosition(object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                if (mViewList!=null && !mViewList.isEmpty()){
                    container.removeView(mViewList.get(position));
                }
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(mViewList.get(position));
                return mViewList.get(position);
            }

            @Override
            public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Records the current page for the exposure timer, which compares it by identity
                // with each page view.
                mCurrentView = (View) object;
                super.setPrimaryItem(container,position,object);
            }

            public View getPrimaryItem(){
                return mCurrentView;
            }
        }

        /**
         * A null bitmap hides the pager. Otherwise, after layout, the image is scaled to the
         * view's width with matching height. Example: a 1080×360 bitmap in a 1000 px view is 333
         * px tall.
         */
        private void setAdImage(Bitmap bitmap,final View item,final ImageView adIv,final ImageView closeIv, final ADInfo.DataBean bean){

            if (bitmap==null){
                handleGlideException(item);
                return;
            }
            int bitWidth = bitmap.getWidth();
            int bitHeight = bitmap.getHeight();
            adIv.post(() -> {
                int maxWidth = adIv.getWidth();
                int maxHeight = bitHeight*maxWidth/bitWidth;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adIv.getLayoutParams();
                params.topMargin = (int)DisplayUtil.dip2px(mContext,10);
                params.height = maxHeight;
                params.width = maxWidth;
                adIv.setLayoutParams(params);
                adIv.setImageBitmap(bitmap);
            });

            // A click takes the exposure time of the current pager index, stores it on the ad,
            // resets it to 0, and sends code 1 with the ad.
            adIv.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position < 0) {
                    return;
                }
                if (mListener != null) {
                    ADInfo itemInfo = (ADInfo) mItemInfos.get(position);
                    int index = mViewPager.getCurrentItem();
                    // On the fake last page, the index equals the list size, so no time is taken.
                    // Example: three ads, index 3.
                    if (index<mJuanAdTime.size()){
                        Long itemTime = mJuanAdTime.get(index);
                        bean.setExDur(itemTime);
                        mJuanAdTime.set(index,0L);
                    }
                    mListener.onItemClicked(v, itemInfo, position, 1,bean);
                }
            });

            // When the YiShunXiang style enables it, a close button removes this page view from
            // the pager and sends code 22 with the ad.
            if (JAODMManager.mJAODMManager.getJaMe().getYiShunXiangStyle().isEnableShow()){
                closeIv.setVisibility(View.VISIBLE);
                closeIv.setOnClickListener(v -> {
                    int position = getAdapterPosition();
                    if (position < 0) {
                        return;
                    }
                    if (item.getParent()!=null){
                        ((ViewGroup)item.getParent()).removeView(item);
                    }
                    if (mListener != null) {
                        ADInfo itemInfo = (ADInfo) mItemInfos.get(position);
                        mListener.onItemClicked(v, itemInfo, position, 22,bean);
                    }
                });
            }
        }

        private void handleGlideException(View adItem){
            mViewPager.setVisibility(View.GONE);
        }

        private void initNativeAd(View adRgView,ListItemInfo itemInfo,int id){
        }

        private void loadNativeAd(View adRgView,ListItemInfo itemInfo,int id){
        }

        private void showNativeAd(View adRgView,ListItemInfo itemInfo,int id){
        }
    }

    /**
     * Native ad slot. load() sets an ad listener and starts the ad. When the ad attaches its view,
     * the view and params are saved on the NativeAdInfo and the row is notified, and
     * handleItemBind then puts the saved view into mContainer.
     */
    protected class NativeAdViewHolder extends RecyclerView.ViewHolder {

        @BindView(7276)
        ViewGroup mContainer;

        private NativeAdInfo mNativeAdInfo;
        private boolean mIsClose;

        public NativeAdViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        protected void handleItemBind(ListItemInfo itemInfo){

            // Nothing is shown until load has delivered an ad, or after the user closed it.
            if (mNativeAdInfo == null || mIsClose) {
                return;
            }
            View adView = mNativeAdInfo.getView();
            if (adView == null) {
                return;
            }
            // If the saved view is already the first child, nothing changes.
            if (mContainer.getChildCount() > 0 && mContainer.getChildAt(0) == adView) {
                return;
            }
            // Stored so that clickAdClose can still find the item after the holder is unbound.
            mNativeAdInfo.setItemIndex(getBindingAdapterPosition());
            int adType = mNativeAdInfo.getAd().getType();
            // Ad types 5 to 8 clear the container before adding the view; other types add the new
            // view first and then detach the old one.
            if (adType >= 5 && adType <= 8) {
                if (mContainer.getChildCount() > 0) {
                    mContainer.removeAllViews();
                }
                FrameLayout.LayoutParams params = mNativeAdInfo.getLayoutParams();
                if (params != null) {
                    mContainer.addView(adView, params);
                } else {
                    mContainer.addView(adView);
                }
            } else {
                View oldView = mContainer.getChildCount() > 0 ? mContainer.getChildAt(0) : null;
                FrameLayout.LayoutParams params = mNativeAdInfo.getLayoutParams();
                if (params != null) {
                    mContainer.addView(adView, params);
                } else {
                    mContainer.addView(adView);
                }
                if (oldView != null &&
                        oldView.getParent() != null) {
                    ((ViewGroup)oldView.getParent()).removeView(oldView);
                }
            }
        }

        /**
         * A forced-reload flag on the item is consumed here. An already delivered ad
         * (mNativeAdInfo set) is not loaded again unless forced.
         */
        protected void load(RecyclerView recyclerView) {
            /* 检查当前是否为加载过的广告 */
            boolean needForceLoad = false;
            // An unbound holder gives -1, and getItem returns null for it, so instanceof fails and
            // no force flag is read.
            ListItemInfo listItemInfo = X35DeviceListAdapter.this.getItem(getBindingAdapterPosition());
            if (listItemInfo instanceof NativeAdInfo) {
                NativeAdInfo adInfo = (NativeAdInfo) listItemInfo;
                if (adInfo.isForceLoad()) {
                    adInfo.setForceLoad(false);
                    needForceLoad = true;
                }
            }
            if (mNativeAdInfo != null && !needForceLoad) {
                return;
            }

            int position = getBindingAdapterPosition();
            if (position < 0 || position >= mItemInfos.size()) {
                return;
            }
            NativeAdInfo info = (NativeAdInfo) mItemInfos.get(position);
            if (info == null) {
                return;
            }
            IAD ad = info.getAd();
            if (ad == null) {
                return;
            }
            ad.setAdListener(new SimpleAdListener() {

                @Override
                public void onAdReady() {
                    // The ad is shown as soon as it reports it is ready.
                    ad.show();
                }

                @Override
                public void onAttachView(Object... views) {
                    mIsClose = false;
                    // The listener expects at least two arguments: the ad view first and its
                    // FrameLayout params second.
                    View view = (View) views[0];
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) views[1];
                    if (view != null) {
                        // 保存 view 和 绑定该类型的适配器数据源
                        info.setView(view);
                        info.setLayoutParams(params);

                        // 通知recyclerView刷新
                        if (recyclerView.isComputingLayout()) {
                            recyclerView.post(() -> {
                                notifyItemChanged(NativeAdViewHolder.this.getBindingAdapterPosition());
                            });
                        } else {
                            notifyItemChanged(NativeAdViewHolder.this.getBindingAdapterPosition());
                        }

                        mNativeAdInfo = info;
                        //闪动动画效果
                        isShakeAnimator(recyclerView,view);
                    }
                }

                // Shakes the install button once it is fully visible. If it is not yet visible, a
                // scroll listener waits for that and then removes itself.
                private void isShakeAnimator(RecyclerView recyclerView,View view) {
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        //获取安装按钮TextView
                        TextView tvInstall = view.findViewById(R.id.native_ad_install_tv);
                        //判断View是否显示出来
                        if (getBindingAdapterPosition() >= layoutManager.findFirstCompletelyVisibleItemPosition() && getBindingAdapterPosition() <= layoutManager.findLastCompletelyVisibleItemPosition()) {//显示出来直接设置动画
                            if (tvInstall != null) {
                                AnimatorTool.shakeAnimator(1000L, 3.0F, tvInstall, null);
                            }
                        } else {//没有显示出来则设置全局滑动监听，监听当前View显示出来时设置动画
                            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                    if (getBindingAdapterPosition() >= layoutManager.findFirstCompletelyVisibleItemPosition() && getBindingAdapterPosition() <= layoutManager.findLastCompletelyVisibleItemPosition()) {
                                        //移除监听
                                        recyclerView.removeOnScrollListener(this);
                                        if (tvInstall != null) {//设置动画
                                            AnimatorTool.shakeAnimator(1000L, 3.0F, tvInstall, null);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onAdClick(String url) {
                    if (mListener != null) {
                        // A click on the third-party ad sends code 5 with no item.
                        mListener.onItemThirdAdClicked(null, getBindingAdapterPosition(), 5);
                    }
                }

                @Override
                public void onAdDismissed() {
                    clickAdClose();
                }

                @Override
                public void onAdFailed(boolean isT1, String msg) {

                    // A failure still stores the info, so later load calls return early unless
                    // forced; with no view saved, handleItemBind shows nothing.
                    mNativeAdInfo = info;
                }
            });

            ad.load();
        }

        /**
         * Marks the slot closed, resets its height to wrap content and empties it. An unbound
         * holder falls back to the stored item index and notifies that row afterwards. The ad is
         * destroyed only when that position still holds a NativeAdInfo with an ad.
         */
        public void clickAdClose() {
            mIsClose = true;
            ViewGroup.LayoutParams params = mContainer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mContainer.setLayoutParams(params);
            mContainer.removeAllViews();

            int position = getBindingAdapterPosition();
            boolean needNotify = false;
            if (position < 0 && mNativeAdInfo != null) {
                needNotify = true;
                position = mNativeAdInfo.getItemIndex();
            }
            if (position < 0 ||
                    mItemInfos.size() <= position ||
                    !(mItemInfos.get(position) instanceof NativeAdInfo)) {
                return;
            }
            NativeAdInfo info = (NativeAdInfo) mItemInfos.get(position);
            if (info == null) {
                return;
            }
            IAD ad = info.getAd();
            if (ad == null) {
                return;
            }
            ad.destroy();

            if (needNotify) {
                notifyItemChanged(position);
            }
        }
    }

}
