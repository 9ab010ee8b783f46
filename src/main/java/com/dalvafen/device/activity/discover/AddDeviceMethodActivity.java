/*
 * Shows the ways a device can be added and sends a tapped entry to the matching add routine of
 * AddBleDeviceActivity. onCreate reads the add_method int extra. initData turns it into a list of
 * method codes, and initView hands that same list to the adapter. The click handler reads the list
 * back by position, so the list and the adapter must hold the same items. The extra also decides
 * what showMoreMethod returns to the parent class.
 */
package com.dalvafen.device.activity.discover;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvafen.device.R;
import com.dalvafen.device.R2;
import com.dalvafen.device.adapter.AddMethodAdapter;
import com.dalvafen.device.pojo.AddMethodInfo;
import com.bravora.commonutils.adapter.quick.BaseQuickAdapter;
import com.bravora.commonutils.adapter.quick.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加设备方式的Activity
 */
public class AddDeviceMethodActivity extends AddBleDeviceActivity {

    /**
     * These views are null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R2.id.common_title_back_fl)
    FrameLayout commonTitleBackFl;
    @BindView(R2.id.common_title_tv)
    TextView commonTitleTv;
    @BindView(R2.id.tv_add_device_hint)
    TextView tvAddDeviceHint;
    @BindView(R2.id.rv_add_device_method)
    RecyclerView rvAddDeviceMethod;

    public static final String BUNDLE_SHOW_MORE_METHOD = "showMoreMethod";
    public static final String ADD_METHOD = "add_method";

    /**
     * These are the values recognised in the add_method extra. Any other value, including an
     * absent extra, falls through to the default list.
     */
    public static final int ADD_METHOD_WIFI_CAMERA = 1;
    public static final int ADD_METHOD_4G_5G_CAMERA = 2;

    /**
     * 0 means no camera-specific method was requested.
     */
    private int mAddMethod = 0;

    private AddMethodAdapter mAddMethodAdapter;

    private List<AddMethodInfo> mAddMethodInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.device_activity_add_device_method);
        // Binding must follow setContentView, or the required view lookups throw.
        ButterKnife.bind(this);

        commonTitleBackFl.setOnClickListener(view -> onBackPressed());
        commonTitleTv.setText(getString(R.string.addDevice));

        // An absent extra yields 0, which selects the default method list.
        mAddMethod = getIntent().getIntExtra(ADD_METHOD, 0);
        initData();
        initView();
    }

    /**
     * Each AddMethodInfo carries a code from 1 to 6 that the click switch maps to an add routine.
     * For example, ADD_METHOD_4G_5G_CAMERA (2) gives codes 5 and 6, which open addWayOfLan and
     * addWayOfID.
     */
    private void initData() {
        if (mAddMethod == ADD_METHOD_WIFI_CAMERA) {
            mAddMethodInfoList.add(new AddMethodInfo(3));
            mAddMethodInfoList.add(new AddMethodInfo(4));
            mAddMethodInfoList.add(new AddMethodInfo(5));
            mAddMethodInfoList.add(new AddMethodInfo(6));
        } else if (mAddMethod == ADD_METHOD_4G_5G_CAMERA) {
            mAddMethodInfoList.add(new AddMethodInfo(5));
            mAddMethodInfoList.add(new AddMethodInfo(6));
        } else {
            mAddMethodInfoList.add(new AddMethodInfo(1));
            mAddMethodInfoList.add(new AddMethodInfo(2));
        }
    }

    @Override
    protected int getStatusBarColor() {
        // Besides returning a colour, this restyles the title background, so it needs a layout
        // containing common_title_bg_fl to be present.
        findViewById(R.id.common_title_bg_fl).setBackground(getDrawable(R.drawable.main_item_grey_bottom_shape));
        return getResources().getColor(R.color.src_text_c52);
    }

    @Override
    protected boolean showMoreMethod() {
        // This is true only for the default case, mAddMethod 0.
        return mAddMethod == 0 ? true : false;
    }

    private void initView() {

        mAddMethodAdapter = new AddMethodAdapter(mAddMethodInfoList);
        mAddMethodAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position indexes mAddMethodInfoList, the same list the adapter was given, so
                // both agree on which entry was tapped.
                AddMethodInfo addMethodInfo = mAddMethodInfoList.get(position);
                switch (addMethodInfo.getAddMethod()) {
                    // Codes 2 and 3 both lead to addWayOfScan, and any unlisted code does nothing.
                    case 1:
                        addWayOfQrcode();
                        break;
                    case 2:
                        addWayOfScan();
                        break;
                    case 3:
                        addWayOfScan();
                        break;
                    case 4:
                        addWayOfWlan();
                        break;
                    case 5:
                        addWayOfLan();
                        break;
                    case 6:
                        addWayOfID();
                        break;
                    default:
                        break;
                }
            }
        });

        rvAddDeviceMethod.setAdapter(mAddMethodAdapter);
        rvAddDeviceMethod.setLayoutManager(new LinearLayoutManager(this));
    }
}
