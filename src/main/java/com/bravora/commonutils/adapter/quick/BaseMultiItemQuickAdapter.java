/*
 * Each row's view type comes from its item's getItemType. Its layout comes from the type-to-layout
 * table filled by addItemType, which subclasses call before rows are created.
 */
package com.bravora.commonutils.adapter.quick;

import android.util.SparseIntArray;

import com.bravora.commonutils.adapter.quick.entity.MultiItemEntity;

import java.util.List;

/**
 * Quick adapter whose rows have several kinds: addItemType gives each kind its layout.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    private final SparseIntArray mLayouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter() {
        this(null);
    }

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getData().get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        // SparseIntArray.get gives 0 for a type that was never added, so such a row gets layout id
        // 0.
        return mLayouts.get(viewType);
    }
}
