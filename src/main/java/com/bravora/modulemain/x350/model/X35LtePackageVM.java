/*
 * Loads the packages of the device's LTE service and shows them as read-only rows grouped by
 * status. initData asks the LTE API to refresh, and only in the refresh callback reads three
 * status lists by index. addViews then puts in-use and unused packages under an "available"
 * section and expired ones under an "unavailable" section. A failed refresh fires emptyList
 * instead of building rows.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

import com.dalvafen.http.pojo.device.PackageListInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.modulesrc.SrcStringManager;

import java.text.SimpleDateFormat;
import java.util.List;

public class X35LtePackageVM extends X35BaseSettingCommonListVM {

    private LTEAPI mLte;
    /**
     * One-shot event fired only when the refresh result code is non-zero. A successful refresh
     * that returns three empty lists does not fire it.
     */
    public final SingleLiveEvent<Void> emptyList = new SingleLiveEvent<>();

    /**
     * Renders purchase dates as year/month/day in the default locale and time zone.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy/MM/dd");

    public X35LtePackageVM(Application application) {
        super(application);
    }

    @Override
    public void initData(Intent intent) {
        super.initData(intent);
        mLte = mDeviceWrapper.getLTE();
        // A device without an LTE helper gets no loading dialog and no rows.
        if (mLte == null) {
            return;
        }

        showLoading();
        mLte.refreshPackList((dev, resultCode, paramInt) -> {
            boolean hasData = false;
            if (resultCode == 0) {
                hasData = true;
                // Status indexes as used here: 0 is unused, 1 is in use, 2 is expired.
                List<PackageListInfo.DataBean> unUseList = mLte.getPackList(0);
                List<PackageListInfo.DataBean> usingList = mLte.getPackList(1);
                List<PackageListInfo.DataBean> overdueList = mLte.getPackList(2);
                // Argument order puts in-use packages above unused ones in the available section.
                addViews(usingList, unUseList, overdueList);
            }
            if (!hasData) {
                emptyList.post();
            }
            dismissLoading();
        });
    }

    private void addViews(List<PackageListInfo.DataBean> usingList, List<PackageListInfo.DataBean> unUseList, List<PackageListInfo.DataBean> overdueList) {
        // The available section header is added only if at least one of the two lists has entries.
        if (!usingList.isEmpty() || !unUseList.isEmpty()) {
            addSection(getString(SrcStringManager.SRC_Devicesetting_Available_packages));
            for (PackageListInfo.DataBean data : usingList) {
                addCommonItem(data.getPackageName(), formatBuyTime(data.getBuyTime()),
                        getString(SrcStringManager.SRC_devicesetting_4G_card_package_using))
                        .withRightTextColor(0xFF4D94FF).withShowNext(false);
            }

            for (PackageListInfo.DataBean data : unUseList) {
                addCommonItem(data.getPackageName(), formatBuyTime(data.getBuyTime()),
                        getString(SrcStringManager.SRC_devicesetting_4G_card_package_unused))
                        .withRightTextColor(0xFF2A363E).withShowNext(false);
            }
        }

        if (!overdueList.isEmpty()) {
            addSection(getString(SrcStringManager.SRC_Devicesetting_Unavailable_packages));
            for (PackageListInfo.DataBean data : overdueList) {
                addCommonItem(data.getPackageName(), formatBuyTime(data.getBuyTime()),
                        getString(SrcStringManager.SRC_adddevice_used)).withRightTextColor(0xFF2A363E)
                        .withShowNext(false).withAlpha(0.5f);
            }
        }

        //更新ui
        postItems();
    }

    private String formatBuyTime(long timeStamp) {
        // Zero or negative timestamps show the "purchase time failed" text instead of a date.
        if (timeStamp <= 0) {
            return getString(SrcStringManager.SRC_devicesetting_purchase_time_fail);
        }
        return getString(SrcStringManager.SRC_devicesetting_4G_card_management_purchase_time) +
                mDateFormat.format(timeStamp * 1000);
    }
}
