/*
 * Root settings page of an NVR, built exactly like the gateway page. It uses the same view model
 * and sends clicked row tags to the shared page opener.
 */
package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevSettingGatewayVM;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Settings of an NVR (the same pages as a gateway): its channels and the pages of the whole device
 * (X35DevSettingGatewayVM). A channel row opens that channel's settings.
 */
public class X35DevSettingNvrActivity extends X35DevSettingCommonListActivity<X35DevSettingGatewayVM> {

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_setting);
    }

    @Override
    protected void initData(X35DevSettingGatewayVM vm) {
        // Reusing the gateway opener means the NVR's row tags must match the gateway tags for
        // their pages to open.
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                X35DevSettingGatewayPages.open(this, ((X35SettingItem) adapter.getItem(position)).getItemTag()));
    }
}
