/*
 * Extends the local-network search with a one-field form for a device id. The parent's onCreate
 * lays out getLayoutId's layout, so view binding runs only after it. A typed id goes through the
 * same onDeviceClicked as a found device, which opens the ID form.
 */
package com.dalvafen.device.activity.discover;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.activity.AddDeviceHelpActivity;
import com.dalvafen.device.activity.server.AddIDDeviceActivity;
import com.dalvafen.device.adapter.DeviceAddItemRecyclerAdapter;
import com.dalvafen.device.pojo.DeviceAddItemInfo;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

/**
 * 添加普通设备
 * <p>
 * The search of the local network with a manual way in: the id of a device not found can be
 * typed and is taken to the ID form.
 */
public class AddCommonDeviceV4Activity extends AddLanDeviceActivityV2 implements DeviceAddItemRecyclerAdapter.OnItemListener {

    /**
     * Key of the id field in the input adapter; onInputClicked reads the typed text back by it.
     */
    private static final String ITEM_DEV_ID = "item_dev_id";

    @BindView(R2.id.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(R2.id.add_device_tv)
    TextView mAddDeviceTv;
    @BindView(R2.id.scan_list_rv)
    RecyclerView mRecyclerView;
    @BindView(R2.id.search_iv)
    ImageView mSearchIv;
    @BindView(R2.id.question_not_found_tv)
    TextView mNotFoundTv;
    @BindView(R2.id.hand_input_tv)
    TextView mHandInputTv;
    @BindView(R2.id.input_rv)
    JARecyclerView mInputRv;
    @BindView(R2.id.input_btn)
    TextView mInputBtn;
    @BindView(R2.id.root_ll)
    LinearLayout mRootLl;

    private DeviceAddItemRecyclerAdapter mInputAdapter;

    /**
     * The parent's onCreate sets this layout, so it must also hold the views the parent looks up,
     * such as the list, loading and error views.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_add_common_device_v4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes after super.onCreate because the layout is set there.
        ButterKnife.bind(this);
        mCommonTitleTv.setText(SrcStringManager.SRC_addDevice);
        mAddDeviceTv.setText(R.string.device_lan_found_title);
        mHandInputTv.setText(SrcStringManager.SRC_addDevice_ID_cloud_input);

        mInputAdapter = new DeviceAddItemRecyclerAdapter(this);
        mInputAdapter.setListener(this);
        DeviceAddItemInfo idInfo = new DeviceAddItemInfo(ITEM_DEV_ID, SrcStringManager.SRC_cloud_ID, "",
                SrcStringManager.SRC_addDevice_ID_cloud_input, true);
        idInfo.setActionDone(true);
        mInputAdapter.addData(idInfo);
        mInputRv.setLayoutManager(new LinearLayoutManager(this));
        mInputRv.setAdapter(mInputAdapter);
    }

    @OnClick(R2.id.input_btn)
    void onInputClicked() {
        // An empty field shows a toast and the page stays. Otherwise the id is trimmed and handed
        // on, so " 123456789 " becomes "123456789".
        String eseeId = mInputAdapter.getData(ITEM_DEV_ID).getContent();
        if (TextUtils.isEmpty(eseeId)) {
            showToast(SrcStringManager.SRC_cloud_ID_be_empty);
            return;
        }
        onDeviceClicked(eseeId.trim());
    }

    @OnClick(R2.id.question_not_found_tv)
    void onNotFoundClicked() {
        startActivity(new Intent(this, AddDeviceHelpActivity.class));
    }

    @Override
    public boolean onImageClicked(DeviceAddItemInfo itemInfo) {
        return true;
    }

    /**
     * The done action of the id field submits the same way as the button.
     */
    @Override
    public void onActionDone() {
        onInputClicked();
    }
}
