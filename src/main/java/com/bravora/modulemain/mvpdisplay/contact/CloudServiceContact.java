/*
 * Contract for a cloud service screen: the presenter binds and unbinds cloud service, checks
 * status and rebind, configures and selects channels, and builds Bundles for the order and store
 * screens. The view shows device connection states, cloud info, bind results, dialogs and channel
 * choices, and exposes a logger.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.modulemain.helper.log.CloudServicesLogCollector;
import com.bravora.modulemain.pojo.GetUserContractInfo;

import java.util.List;

public class CloudServiceContact {
    public interface IView extends IBaseView {
        void showDeviceInfo(String name, int status, int count);

        void showDeviceConnected();

        void showDeviceAuthFailed();

        void showDeviceConnecting();

        void showDeviceConnectFailed();

        void showLoadDataFailed();

        void showCloudInterval(long startTime, long endTime);

        /**
         * endTime is an int here while showCloudInterval takes long times, so values passed
         * between the two need an explicit conversion and may lose range.
         */
        void showCloudInfo(String id, int expireMode, int effectiveDays, int endTime, int type, boolean support);
        void showBindCloudResult(boolean success, boolean first);
        void showUnbindCloudResult(boolean success);

        void showMigrationDialog(DeviceWrapper deviceWrapper, int type);

        void showOpenMotionManually(boolean isLaunch);

        void showNoCloudDialog(int type);

        void showCloudUploadStatus(boolean show);

        void dismissLoading();

        void showChannelConfig(int channelCount, int defaultIndex, List<Integer> cloudSupportChannels);

        void showGuidance();

        void showOpenChannelPIRManually(int position, boolean hasPIR);

        CloudServicesLogCollector getLogger();

        //响应取消自动续费的结果
        void onCancelAutoRenewResult(boolean result, int msgId);
    }

    public interface Presenter extends IBasePresenter<IView> {
        void setArguments(Bundle bundle);

        Bundle getCloudOrderBundle();

        void bindCloudService();

        void unbindCloudService();

        void checkCloudRebind();

        void checkCloudStatus();

        void configChannelOption();

        void selectChannel(int position);

        int getCurrentConfigChannel();

        Bundle getCloudStoreBundle();

        /**
         * The default body is empty, so a presenter that does not override cancelAutoRenew does
         * nothing with the request, and nothing in this default reaches the view's
         * onCancelAutoRenewResult.
         */
        default void cancelAutoRenew(GetUserContractInfo.UserContractItem itemData) {
            //取消自动续费项
        }
    }
}
