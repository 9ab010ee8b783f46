/*
 * Lets DiffUtil compare two snapshots of the function key list, so a RecyclerView adapter can
 * update only the rows that changed. DiffUtil first pairs items by key, then asks whether each
 * pair's contents changed.
 */
package com.bravora.modulemain.adapter.diff;

import androidx.recyclerview.widget.DiffUtil;

import com.bravora.modulemain.pojo.FunctionViewInfo;

import java.util.List;

/**
 * Differences between two lists of live-view function keys: the same key is the same item, and
 * its contents are the same while its state and position match.
 */
public class DisplayFunctionDiffCallback extends DiffUtil.Callback {

    private final List<FunctionViewInfo> mOldList;
    private final List<FunctionViewInfo> mNewList;

    public DisplayFunctionDiffCallback(List<FunctionViewInfo> oldList, List<FunctionViewInfo> newList) {
        mOldList = oldList;
        mNewList = newList;
    }

    @Override
    public int getOldListSize() {
        // Treats a null list as empty, so with a null old list every new item counts as inserted.
        return mOldList == null ? 0 : mOldList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewList == null ? 0 : mNewList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Items match when their keys compare equal with ==.
        return mOldList.get(oldItemPosition).getKey() == mNewList.get(newItemPosition).getKey();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        FunctionViewInfo oldInfo = mOldList.get(oldItemPosition);
        FunctionViewInfo newInfo = mNewList.get(newItemPosition);
        // Needs the same object at both positions, besides an equal pressed flag and position; any
        // other pair is rebound.
        return oldInfo == newInfo
                && oldInfo.isPressed() == newInfo.isPressed()
                && oldInfo.getPosition() == newInfo.getPosition();
    }
}
