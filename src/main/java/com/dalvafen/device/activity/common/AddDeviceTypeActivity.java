/*
 * Shows a list of device kinds and opens the add flow for the one tapped. onCreate builds the
 * adapter, lets addTypes fill it, and then hands every row tap to onTypeClicked. onTypeClicked
 * picks the next page by the row's text resource id. Subclasses change the rows on offer by
 * overriding addTypes and keep the same dispatch.
 */
package com.dalvafen.device.activity.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.activity.discover.AddDeviceMethodActivity;
import com.dalvafen.device.activity.discover.AddLanDeviceActivityV2;
import com.dalvafen.device.activity.scan.CodeScanV5Activity;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.device.adapter.DeviceTypeBottomRecyclerAdapter;
import com.dalvafen.device.pojo.DeviceTypeInfo;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 选择添加的设备类型
 * <p>
 * The kinds of device that can be added, each leading to its add flow: cameras to the choice of
 * add method, recorders to the search of the local network, gateways and base stations to the
 * code scanner; the ID form is offered for all.
 */
public class AddDeviceTypeActivity extends BaseActivity {

    /**
     * Row list shared with subclasses. addTypes fills it, so it must exist before addTypes runs.
     */
    protected DeviceTypeBottomRecyclerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_add_device_type);
        bindBack();
        setBaseTitle(getSourceString(SrcStringManager.SRC_addDevice));

        RecyclerView typeRv = findViewById(R.id.device_type_rv);
        typeRv.setLayoutManager(new LinearLayoutManager(this));
        // Created before addTypes so that an overriding addTypes can add rows to it. The list is
        // attached to the RecyclerView only after all rows are in.
        mAdapter = new DeviceTypeBottomRecyclerAdapter(this);
        addTypes();
        // A row is identified by its text resource id, not its position, so subclasses may reorder
        // or drop rows without touching onTypeClicked.
        mAdapter.setTypeItemClickListener((view, position, info) -> onTypeClicked(info.getTextId()));
        typeRv.setAdapter(mAdapter);
    }

    /**
     * One title row, three boxed kinds and an underlined ID entry, in display order.
     */
    protected void addTypes() {
        mAdapter.addData(new DeviceTypeInfo(R.string.device_type_choose, DeviceTypeBottomRecyclerAdapter.TYPE_TITLE));
        mAdapter.addData(new DeviceTypeInfo(R.string.device_type_camera, DeviceTypeBottomRecyclerAdapter.TYPE_RECT));
        mAdapter.addData(new DeviceTypeInfo(R.string.device_type_recorder, DeviceTypeBottomRecyclerAdapter.TYPE_RECT));
        mAdapter.addData(new DeviceTypeInfo(R.string.device_type_gateway, DeviceTypeBottomRecyclerAdapter.TYPE_RECT));
        mAdapter.addData(new DeviceTypeInfo(R.string.device_type_by_id, DeviceTypeBottomRecyclerAdapter.TYPE_UNDERLINE));
    }

    /**
     * Rows with no branch here, such as the title, return before any page opens. The scan entry is
     * matched together with the gateway because a subclass list offers it. Single-top keeps an add
     * page that is already on top from being stacked again.
     */
    protected void onTypeClicked(int textId) {
        Intent intent;
        if (textId == R.string.device_type_camera) {
            intent = new Intent(this, AddDeviceMethodActivity.class);
        } else if (textId == R.string.device_type_recorder) {
            intent = new Intent(this, AddLanDeviceActivityV2.class);
        } else if (textId == R.string.device_type_gateway || textId == R.string.device_type_scan) {
            intent = new Intent(this, CodeScanV5Activity.class).putExtra("scan_ble", false);
        } else if (textId == R.string.device_type_by_id) {
            intent = new Intent(this, AddIDDeviceActivity.class);
        } else {
            return;
        }
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }
}
