/*
 * Base of every row of the device list: the view type picks the row's layout, and the delete and
 * pin state apply to every kind of row.
 */
package com.dalvafen.modulelist.pojo.list;

/**
 * One row of the device list: a device, an ad, an entry. The view type says which.
 */
public class ListItemInfo {

    private int mViewType;
    /**
     * Volatile so a flag set on the deleting thread is seen by the thread drawing the list.
     */
    private volatile boolean mRemoving;
    /**
     * 0 by default, so a new row starts unpinned.
     */
    private int mTopPriority;

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    /**
     * Whether the row is being deleted.
     */
    public boolean isRemoving() {
        return mRemoving;
    }

    public void setRemoving(boolean removing) {
        mRemoving = removing;
    }

    /**
     * Pin order on this phone: a larger value sits higher, 0 is not pinned.
     */
    public int getSettingTopPriority() {
        return mTopPriority;
    }

    public void setSettingTopPriority(int priority) {
        mTopPriority = priority;
    }
}
