/*
 * Gives a grid layout manager a span lookup so device cards take one column while the add entry
 * and both kinds of ad stretch across all columns. With a plain linear manager, nothing is set and
 * the adapter behaves like its parent.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The device list laid out as a grid of two columns: devices take one column, the add entry and
 * ads the whole row.
 */
public class DeviceChangeRecyclerAdapterV2 extends DeviceRecyclerAdapterV2 {

    public DeviceChangeRecyclerAdapterV2(Context context, LinearLayoutManager layoutManager) {
        super(context);
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The lookup goes through getItemViewType at layout time, so it follows the
                    // current rows. With two spans, for example, an ad gets 2 and a device gets 1.
                    int type = getItemViewType(position);
                    return type == TYPE_ADD || type == TYPE_AD || type == TYPE_NATIVE_AD ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
