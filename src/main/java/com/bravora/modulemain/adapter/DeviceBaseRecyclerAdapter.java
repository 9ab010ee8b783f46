/*
 * Keeps the rows of a device list and maps each row to a view type, which subclasses turn into
 * holders. Rows are held in ItemData. ItemData stamps entries, image ads and ad-network ads with
 * their view types as they are added, and every access to its list is synchronized on that
 * ItemData. getItemViewType reads device rows from the wrapper each time, so a device whose
 * channel count changes gets another card after the next notify. The owner changes mData, then
 * calls notifyItem or the RecyclerView notify methods. The listener is told of attached rows and
 * of taps.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.weight.ScrollTextView;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.list.EntryInfo;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.list.NativeAdInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the older device list: devices, the add entry (view type 9), image ads (10) and ads of
 * an ad network (13). Devices keep their own view type; their card is chosen by the channel count.
 * The rows are kept in mData; the owner notifies the adapter after changing them.
 */
public abstract class DeviceBaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ScrollTextView.NeedFocusCallBack {

    /**
     * Device types 0, 1, 3 and 12 are computed in getItemViewType. Types 9, 10 and 13 are stamped
     * on the row by ItemData.tag.
     */
    public static final int TYPE_SINGLE = 0;
    public static final int TYPE_NVR4 = 1;
    public static final int TYPE_NVR8 = 3;
    public static final int TYPE_ADD = 9;
    public static final int TYPE_AD = 10;
    public static final int TYPE_TUYA = 12;
    public static final int TYPE_NATIVE_AD = 13;

    /**
     * What the user did on a row. operate says which part of a card was tapped (1 open / add,
     * 2 more, 3 cloud, 4 offline help, 5 share, 6 messages, 7 playback, 9 settings, 12 firmware
     * again, 13 recharge, 14 TF card, 15 data plan, 16 scenes, 17 service).
     */
    public interface OnItemChangedListener {

        /**
         * Called from onViewAttachedToWindow each time a row's view comes on screen, with the
         * row's adapter position at that moment.
         */
        void onItemAttach(ListItemInfo item, int position);

        /**
         * param carries extra values of the tap, for example the DataBean of an image ad in
         * param[0].
         */
        void onItemClicked(View view, ListItemInfo item, int position, int operate, Object... param);

        /**
         * A switch of a card was tapped: channel is the device's channel it is for, isChecked the
         * state wanted.
         */
        void onItemCheckChanged(View view, ListItemInfo item, int channel, boolean isChecked, int operate);

        /**
         * channel is the zero-based index of the tile that was tapped.
         */
        void onChannelItemClicked(View view, ListItemInfo item, int position, int channel, int operate);

        void onItemThirdAdClicked(ListItemInfo item, int position, int channel);
    }

    /**
     * Public and final so the owner edits rows through it directly. Its methods lock on the
     * ItemData, but the owner still has to notify the adapter after a change.
     */
    public final ItemData mData = new ItemData();

    protected final Context mContext;
    protected OnItemChangedListener mListener;
    /**
     * Read by ScrollTextView through isNeed. It starts true, so names scroll until
     * obtainFocus(false) is called.
     */
    private boolean mObtainFocus = true;

    protected DeviceBaseRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        mListener = listener;
    }

    /**
     * Returns null rather than throwing for an index out of range, because ItemData.get checks the
     * bounds. Callers such as clicked rely on this when the position is -1.
     */
    public ListItemInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        ListItemInfo item = mData.get(position);
        if (item instanceof DeviceWrapper) {
            DeviceWrapper wrapper = (DeviceWrapper) item;
            // Third-party devices are checked before the channel count, so a multi-channel
            // third-party device still gets the third-party card.
            if (wrapper.isTuyaDevice()) {
                return TYPE_TUYA;
            }
            int count = wrapper.getChannelCount();
            // For example, 8 channels give TYPE_NVR8, 4 give TYPE_NVR4, and 1 or 0 give
            // TYPE_SINGLE.
            return count > 4 ? TYPE_NVR8 : count > 1 ? TYPE_NVR4 : TYPE_SINGLE;
        }
        // Other rows return the type that ItemData.tag set. A row of any other class keeps
        // whatever view type it already carried.
        return item.getViewType();
    }

    /**
     * Redraws the row of the item, if it is in the list.
     */
    public void notifyItem(ListItemInfo item) {
        // indexOf compares with the row's equals, so an equal but distinct object also finds the
        // row. Only the first match is redrawn.
        int index = mData.indexOf(item);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /**
     * Names in the cards scroll only while the search field does not have the focus.
     */
    public void obtainFocus(boolean obtain) {
        mObtainFocus = obtain;
    }

    @Override
    public boolean isNeed() {
        return mObtainFocus;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The position is -1 when the holder has no bound position. The bounds check drops that
        // case, and also a position the shrunken list no longer has.
        int position = holder.getBindingAdapterPosition();
        if (position >= 0 && position < mData.size() && mListener != null) {
            mListener.onItemAttach(mData.get(position), position);
        }
    }

    /**
     * The rows. Rows that are not devices get their view type when they are put in.
     */
    public static class ItemData {

        private final List<ListItemInfo> mItems = new ArrayList<>();

        /**
         * Overwrites the view type on every add, so a row that is added again gets the type that
         * fits its class. Device rows are left untouched because their type is computed.
         */
        private static ListItemInfo tag(ListItemInfo item) {
            if (item instanceof EntryInfo) {
                item.setViewType(TYPE_ADD);
            } else if (item instanceof ADInfo) {
                item.setViewType(TYPE_AD);
            } else if (item instanceof NativeAdInfo) {
                item.setViewType(TYPE_NATIVE_AD);
            }
            return item;
        }

        public synchronized boolean add(ListItemInfo item) {
            return mItems.add(tag(item));
        }

        public synchronized boolean add(ListItemInfo item, int index) {
            // Out-of-range indexes are clamped instead of throwing. For example, -3 inserts at 0,
            // and 12 in a list of 5 appends at position 5.
            mItems.add(Math.max(0, Math.min(index, mItems.size())), tag(item));
            return true;
        }

        /**
         * Replaces all rows.
         */
        public synchronized void set(List<ListItemInfo> items) {
            // Each row is tagged as it is copied in. The caller's list itself is not kept, so
            // later changes to it don't reach the rows.
            mItems.clear();
            for (ListItemInfo item : items) {
                mItems.add(tag(item));
            }
        }

        /**
         * A copy of the rows.
         */
        public synchronized List<ListItemInfo> getAll() {
            return new ArrayList<>(mItems);
        }

        /**
         * Counts by the type stored on the row, not by getItemViewType. Device rows therefore
         * match only through whatever view type they carry themselves.
         */
        public synchronized int getCount(int viewType) {
            int count = 0;
            for (ListItemInfo item : mItems) {
                if (item.getViewType() == viewType) {
                    count++;
                }
            }
            return count;
        }

        /**
         * Removes one row of the view type, the last one when findLast.
         *
         * @return whether one was removed
         */
        public synchronized boolean remove(int viewType, boolean findLast) {
            if (findLast) {
                // Walks from the end, so the first match found is the last one in the list.
                for (int i = mItems.size() - 1; i >= 0; i--) {
                    if (mItems.get(i).getViewType() == viewType) {
                        mItems.remove(i);
                        return true;
                    }
                }
            } else {
                for (int i = 0; i < mItems.size(); i++) {
                    if (mItems.get(i).getViewType() == viewType) {
                        mItems.remove(i);
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * @return whether any row was removed
         */
        public synchronized boolean removeAll(int viewType) {
            boolean removed = false;
            // Walks backwards so that removing an element doesn't shift the indexes still to be
            // visited.
            for (int i = mItems.size() - 1; i >= 0; i--) {
                if (mItems.get(i).getViewType() == viewType) {
                    mItems.remove(i);
                    removed = true;
                }
            }
            return removed;
        }

        synchronized ListItemInfo get(int index) {
            // Returns null instead of throwing for -1 or for an index at or past the end.
            return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
        }

        synchronized int indexOf(ListItemInfo item) {
            return mItems.indexOf(item);
        }

        synchronized int size() {
            return mItems.size();
        }
    }
}
