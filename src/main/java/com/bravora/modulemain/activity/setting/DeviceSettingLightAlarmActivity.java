/*
 * Lets the user pick how many seconds the flash alarm lasts for one device and writes that choice
 * into the device's options. onCreate reads the device id from the "uid_key" extra and looks the
 * device up, closing the screen if either step fails. initData then builds the choices and
 * initView shows them in a list. A tap only records the value, which is saved and reported as
 * RESULT_OK when the screen is left through the title back button or the system back key.
 */
package com.bravora.modulemain.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.decoration.DefaultItemDecoration;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.adapter.DeviceSettingLaRecDurationAdapter;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** 闪关灯 警报持续 秒数
 *
 * */
public class DeviceSettingLightAlarmActivity extends BaseActivity implements DeviceSettingLaRecDurationAdapter.OnDurationSecItemClickListener {

    //警报持续时长
    @BindView(R2.id.item_rv)
    JARecyclerView mRecDurationListRv;
    @BindView(R2.id.durationSecTips_tv)
    TextView mRecDurationTipsTv;

    private Options mOptions;
    /**
     * Last tapped duration in seconds. 0 means nothing was chosen, and setResult() then leaves the
     * options untouched.
     */
    private int mDurationInt;

    private List<DeviceSettingLaRecDurationAdapter.ItemInfo> itemInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_setting_light_alarm_duration_sec);
        ButterKnife.bind(this);

        String srcId = getIntent().getStringExtra("uid_key");
        if (TextUtils.isEmpty(srcId)) {
            finish();
            return;
        }
        DeviceWrapper deviceWrapper = DeviceListManager.getDefault().findDevice(srcId);
        if (deviceWrapper == null) {
            finish();
            return;
        }
        mOptions = deviceWrapper.getDevice().getOptions();
        // initData must run first, because initView hands itemInfos to the adapter.
        initData();
        initView();
    }

    private void initView() {
        // In right-to-left locales the back button is turned 180 degrees. A failure here is only
        // logged, so the screen still opens.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            try {
                findViewById(R.id.common_title_back_fl).setRotation(180);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        setBaseTitle(getSourceString(SrcStringManager.SRC_devicesetting_single_flash_time));

        mRecDurationTipsTv.setText(getSourceString(SrcStringManager.SRC_devicesetting_flash_alarm_purpose));

        DeviceSettingLaRecDurationAdapter adapter = new DeviceSettingLaRecDurationAdapter(this);
        adapter.addItem(itemInfos);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(this);

        mRecDurationListRv.setLayoutManager(new LinearLayoutManager(this));
        mRecDurationListRv.addItemDecoration(new DefaultItemDecoration(this, R.dimen.common_utils_divider_height, R.color.src_line_c9));
        mRecDurationListRv.setAdapter(adapter);


    }

    private void initData(){

        itemInfos = new ArrayList<>();

        // For i = 1 to 6 this gives 5, 10, 15, 20, 25 and 30 seconds. A stored 15 marks the third
        // item as selected, and a stored value outside this list leaves no item selected.
        for(int i = 1;i<7;i++){
            int value = i*5;
            DeviceSettingLaRecDurationAdapter.ItemInfo itemInfo = new DeviceSettingLaRecDurationAdapter.ItemInfo();
            itemInfo.setDuration(value);
            itemInfo.setSelected(value == mOptions.getLightAlarmDuration(true));
            itemInfos.add(itemInfo);
        }

    }

    @OnClick(R2.id.common_title_back_fl)
    public void onBackClicked(View sender) {
        setResult();
    }

    @Override
    public void onBackPressed(){
        setResult();
        super.onBackPressed();
    }

    private void setResult(){

        // A chosen value is written even when it equals the current one, so picking the already
        // selected item still returns RESULT_OK.
        if(mDurationInt != 0){
            mOptions.restoreSession().setLightAlarmDuration(mDurationInt);
            setResult(RESULT_OK,new Intent());
        }

        finish();

    }

    @Override
    public void onDurationSecItemClick(int durationSec ,int position) {
        // A 0 is ignored, so an earlier choice survives such a click.
        if(durationSec != 0){
            mDurationInt = durationSec;
        }
    }
}
