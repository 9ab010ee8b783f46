/*
 * Replaces the base page's status check with a load of the Lv service list. It shows the channel's
 * package only when the load result is exactly 1, and picks the rebind dialog from the idle Lv
 * services the cloud object holds.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import com.dalvafen.http.pojo.cloud.LvCloudServiceInfo;
import com.dalvafen.http.pojo.cloud.LvCloudServiceInfoList;
import com.dalvafen.http.http.response.JAResultListener;

import java.io.IOException;
import java.util.List;

/**
 * The cloud service page of an "Lv" device, whose packages come from the Lv cloud list.
 */
public class LvCloudServicePresenter extends CloudServicePresenter {

    @Override
    public void checkCloudStatus() {
        // Without a device nothing loads and the page stays as it is.
        if (mWrapper == null) {
            return;
        }
        getView().showDeviceInfo(mWrapper.getNickname(), mChannel, mWrapper.getChannelCount());
        cloud().loadLvServices(new JAResultListener<Integer, LvCloudServiceInfoList>() {
            @Override
            public void onResultBack(Integer result, LvCloudServiceInfoList list, IOException e) {
                post(() -> {
                    // result is checked for null before the unboxing comparison. A null or any
                    // value other than 1 shows the load failure.
                    if (result == null || result != 1) {
                        getView().dismissLoading();
                        getView().showLoadDataFailed();
                        return;
                    }
                    showChannelPackage();
                });
            }
        });
    }

    @Override
    public void checkCloudRebind() {
        List<LvCloudServiceInfo> idle = cloud().getLvIdleServices();
        // Any idle service offers migration to this channel; an empty or null list shows the
        // no-cloud dialog.
        if (idle != null && !idle.isEmpty()) {
            getView().showMigrationDialog(mWrapper, mChannel);
        } else {
            getView().showNoCloudDialog(mChannel);
        }
    }
}
