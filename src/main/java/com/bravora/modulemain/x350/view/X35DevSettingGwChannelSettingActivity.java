/*
 * Settings of one gateway channel, reusing the gateway view model in channel mode. The channel
 * number comes from the "channel" extra, and row clicks go through the shared page opener.
 */
package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevSettingGatewayVM;
import com.bravora.modulemain.R;

/**
 * Settings of one channel of a gateway / NVR ("channel" extra): detection, picture, night
 * vision and storage of that channel.
 */
public class X35DevSettingGwChannelSettingActivity extends X35DevSettingCommonListActivity<X35DevSettingGatewayVM> {

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        // The channel-page flag is added before super.onCreate so the view model built during
        // creation lists channel rows instead of gateway rows.
        getIntent().putExtra(X35DevSettingGatewayVM.KEY_CHANNEL_PAGE, true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getTitleBarName() {
        // The extra is zero-based and is shown plus one: channel 0 is titled as number 1, and a
        // missing extra also gives 1.
        return getString(R.string.settings_channel_n, getIntent().getIntExtra("channel", 0) + 1);
    }

    @Override
    protected void initData(X35DevSettingGatewayVM vm) {
        // The intent that now carries the channel flag and number is forwarded by the opener, so
        // sub-pages stay on this channel.
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                X35DevSettingGatewayPages.open(this, ((X35SettingItem) adapter.getItem(position)).getItemTag()));
    }
}
