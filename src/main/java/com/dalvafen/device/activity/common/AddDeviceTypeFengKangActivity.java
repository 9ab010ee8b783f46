/*
 * Replaces the parent's rows with a scan entry, the local-network search and the ID form, and
 * keeps the parent's tap handling.
 */
package com.dalvafen.device.activity.common;

import com.dalvafen.device.R;
import com.dalvafen.device.adapter.DeviceTypeBottomRecyclerAdapter;
import com.dalvafen.device.pojo.DeviceTypeInfo;

/**
 * 选择添加方式（丰康样式）
 * <p>
 * The FNK-style brand adds every device from its label: the code scanner, the ID form or the
 * search of the local network.
 */
public class AddDeviceTypeFengKangActivity extends AddDeviceTypeActivity {

    /**
     * The scan row uses the device_type_scan id, which the parent's onTypeClicked sends to the
     * code scanner. There is no camera or gateway row.
     */
    @Override
    protected void addTypes() {
        mAdapter.addData(new DeviceTypeInfo(R.string.device_type_choose, DeviceTypeBottomRecyclerAdapter.TYPE_TITLE));
        mAdapter.addData(new DeviceTypeInfo(R.string.device_type_scan, DeviceTypeBottomRecyclerAdapter.TYPE_RECT));
        mAdapter.addData(new DeviceTypeInfo(R.string.device_type_recorder, DeviceTypeBottomRecyclerAdapter.TYPE_RECT));
        mAdapter.addData(new DeviceTypeInfo(R.string.device_type_by_id, DeviceTypeBottomRecyclerAdapter.TYPE_UNDERLINE));
    }
}
