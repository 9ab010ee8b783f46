/*
 * Lists BLE devices in a material-style tip dialog, using an adapter supplied by the caller, so
 * the caller owns and updates the list data. The list is height-capped, and the positive button
 * can be switched between an enabled and a dimmed disabled state.
 */
package com.dalvafen.device.dialog;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalvafen.device.R;
import com.dalvafen.device.adapter.BleDeviceRecyclerAdapterV2;
import com.bravora.commonutils.dialog.MaterialTipDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.weight.JARecyclerView;

public class SearchDeviceListDialog extends MaterialTipDialog {

    private BleDeviceRecyclerAdapterV2 mAdapter;

    public SearchDeviceListDialog(Builder builder, BleDeviceRecyclerAdapterV2 adapter) {
        super(builder);
        mAdapter = adapter;
    }

    @Override protected int getLayoutId() {
        return R.layout.device_dialog_device_list_layout;
    }

    private JARecyclerView rvDeviceList;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rvDeviceList = findViewById(R.id.rv_device_list);
        // 200dp is converted to pixels for the current screen density before it caps the list
        // height.
        int maxHeight = (int) DisplayUtil.dip2px(getContext(), 200);
        rvDeviceList.setMaxHeight(maxHeight);
        rvDeviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDeviceList.setAdapter(mAdapter);

        // The positive button starts enabled each time the dialog is created; callers can disable
        // it later.
        setAddBtnEnable(true);
    }

    public void setAddBtnEnable(boolean enable) {
        // tvPositiveTextView comes from MaterialTipDialog; a disabled button is drawn at half
        // opacity so the state is visible.
        tvPositiveTextView.setEnabled(enable);
        if (enable) {
            tvPositiveTextView.setAlpha(1f);
        } else {
            tvPositiveTextView.setAlpha(0.5f);
        }
    }
}
