/*
 * Reuses the whole V2 list and swaps only the holder made for the add entry. createAddHolder
 * inflates the other layout and returns AddViewODMHolder, whose taps report their own operate
 * codes.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;

/**
 * The device list of the brand's own style: the add entry offers adding by ID and the search of
 * the local network instead of the general add button.
 */
public class DeviceRecyclerAdapterV3 extends DeviceRecyclerAdapterV2 {

    public DeviceRecyclerAdapterV3(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createAddHolder(LayoutInflater inflater, ViewGroup parent) {
        return new AddViewODMHolder(inflater.inflate(R.layout.main_item_device_add_odm, parent, false));
    }
}
