/*
 * Wraps the list that X35LtePackageVM fills with an ICCID header and a recharge footer. It also
 * turns the view model's emptyList signal into a network error message.
 */
package com.bravora.modulemain.x350.view;

import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulemain.databinding.X35MainDevSetting4gCardFooterBinding;
import com.bravora.modulemain.databinding.X35MainItemDevSetting4gcardDataBinding;
import com.bravora.modulemain.x350.model.X35LtePackageVM;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * SIM card of a 4G camera (route /ModuleMain/X35DevSetting4gCardManagerActivity): its ICCID, the
 * data packages in use, unused and expired (X35LtePackageVM), and recharge, which opens the store.
 */
public class X35DevSetting4gCardManagerActivity extends X35DevSettingCommonListActivity<X35LtePackageVM> {

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_devicesetting_4G_card_management);
    }

    @Override
    protected void initData(X35LtePackageVM vm) {
        // The device is looked up by the uid extra, and the same uid is passed on to the store for
        // recharge.
        String uid = getIntent().getStringExtra("uid_key");
        DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(uid);
        X35MainItemDevSetting4gcardDataBinding header = X35MainItemDevSetting4gcardDataBinding.inflate(getLayoutInflater(), binding.rvContent, false);
        // A device without LTE info shows an empty ICCID.
        header.tvIccid.setText(wrapper.getLTE() == null ? "" : wrapper.getLTE().getICCID());
        mAdapter.addHeaderView(header.getRoot());
        X35MainDevSetting4gCardFooterBinding footer = X35MainDevSetting4gCardFooterBinding.inflate(getLayoutInflater(), binding.rvContent, false);
        // Recharge opens the store route with the uid and a from value of 22.
        footer.tvRecharge.setOnClickListener(v -> RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                .withString("uid_key", uid)
                .withInt("from", 22)
                .navigation(this));
        mAdapter.addFooterView(footer.getRoot());
        // Any emptyList emission shows the network error, whatever its value.
        vm.emptyList.observe(this, v -> showErrorMsg(getString(SrcStringManager.SRC_cloud_network_anomalies)));
    }
}
