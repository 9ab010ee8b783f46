/*
 * Settings list adapter that changes only the row background: section rows get 0, and all other
 * rows get the src_white colour.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;

/**
 * The X35 look of the settings list: rows on the grey page background, section titles without a
 * card.
 */
public class X35SettingItemRecyclerAdapter extends SettingItemRecyclerAdapter {

    public X35SettingItemRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    protected int rowBackground(int viewType) {
        return viewType == TYPE_SECTION ? 0 : mContext.getResources().getColor(com.bravora.modulemain.R.color.src_white);
    }
}
