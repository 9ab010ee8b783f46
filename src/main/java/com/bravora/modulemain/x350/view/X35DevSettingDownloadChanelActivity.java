/*
 * Lists the channels whose recordings can be downloaded and passes the clicked row's item to the
 * view model, which handles the choice.
 */
package com.bravora.modulemain.x350.view;

import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35DevSettingDownloadChanelVM;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Channel to download recordings from (route /ModuleMain/X35DevSettingDownloadChanelActivity, from
 * the storage page of a gateway).
 */
public class X35DevSettingDownloadChanelActivity extends X35DevSettingCommonListActivity<X35DevSettingDownloadChanelVM> {

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_deviceSetting_Download_local_video_files);
    }

    @Override
    protected void initData(X35DevSettingDownloadChanelVM vm) {
        // The whole clicked item is passed on, not its position, so the view model can read the
        // item's own data.
        mAdapter.setOnItemClickListener((adapter, view, position) -> vm.onItemClick((X35SettingItem) adapter.getItem(position)));
    }
}
