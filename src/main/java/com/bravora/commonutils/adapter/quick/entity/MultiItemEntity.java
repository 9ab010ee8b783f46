/*
 * BaseMultiItemQuickAdapter uses getItemType as the RecyclerView view type of the row.
 */
package com.bravora.commonutils.adapter.quick.entity;

/**
 * A row of a list with several row kinds: its kind picks its layout.
 */
public interface MultiItemEntity {

    int getItemType();
}
