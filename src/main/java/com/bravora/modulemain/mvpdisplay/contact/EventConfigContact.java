/*
 * Describes an event screen contract. The view has paired bind and unbind calls for each function,
 * banner ad show, close and click calls, and trial tips. The presenter selects channels,
 * configures functions and downloads, loads banner ads, and answers device and cloud questions.
 * Several view methods have empty default bodies, so implementations override only the ones they
 * use. The TYPE_RECORD constants give three distinct record kinds.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

public class EventConfigContact {


    /**
     * Values 0, 1 and 2 are distinct, with TYPE_RECORD_NONE at zero, so an int field left at its
     * Java default reads as none.
     */
    public static final int TYPE_RECORD_NONE = 0;
    public static final int TYPE_RECORD_CLOUD = 1;
    public static final int TYPE_RECORD_TF_CARD = 2;

    public interface IView extends IBaseView {
        void bindChangeChannelFunction();

        void bindPanoramaFunction();

        void bindCloudServiceFunction();

        void bindDownloadVideoFunction();

        void bindAspectFunction();

        void bindCruiseFunction();

        void bindFastReplayFunction();

        void unbindCloudServiceFunction();

        void unbindDownloadVideoFunction();

        void unbindPanoramaFunction();

        void unbindInstallModeFunction();

        void updatePlayModeSwitch(boolean display, int mode, int canUseSecond, String imgHint);

        void updateAspect(float aspect);

        void setEventBlockColor(int channel, int color);

        void unbindCruiseFunction();

        void unbindFastReplayFunction();

        void closeCloudBannerAd();

        void closeTFBannerAd();

        void showCloudBannerAd(View close, View layout);

        void showTFBannerAd(View close, View layout);

        void clickBannerAd(ADInfo.DataBean adData, int condition);

        void showIOTOnTrialTips(DeviceWrapper deviceWrapper, int channel, String text);

        void hideIOTOnTrialTips(DeviceWrapper deviceWrapper, int channel, boolean isAutoStart);

        void startBrowserWithIntent(Uri intent);

        /**
         * This empty default and the ones below mean that calls on a view that does not override
         * them do nothing and raise no error.
         */
        default void openMiniProgram(LTEAPI lteModule, Bundle bundle) {
        }

        default void showHumanoidTypeLabel() {
            //显示感兴趣对象类型按钮
        }

        default void showCloudBannerMiddleAd(ImageView close) {
        }

        default void showCloudMovementTips() {

        }
    }


    public interface Presenter extends IBasePresenter<IView> {
        void setArguments(Bundle bundle);

        Bundle getCloudServiceBundle();

        void selectChannel(int position);

        /**
         * There are two overloads; the single-argument form carries no isByUser flag, and nothing
         * in this interface fixes which value it implies.
         */
        void selectChannel(int position, boolean isByUser);

        boolean hasBought();

        void gotoCloudMigrateIfCan();

        /**
         * A call with no entries passes an empty array, not null.
         */
        void gotoCloudStoreIfCan(String... entries);

        boolean isMonopolyDevice();

        boolean isShareDevice();

        boolean shouldShowUseTraffic2MinToast();

        boolean isSupportAndWithoutCloud();

        boolean isGroup();

        /**
         * Returns a boxed Integer, so null is a possible result, and unboxing it straight into an
         * int would throw NullPointerException.
         */
        Integer supportCloudEntry();

        void configFunction();

        void configDownloadFunction(boolean support);

        /**
         * Pairs the support flag with a long time, while most times in these contracts are ints,
         * so callers holding an int time widen it here.
         */
        Bundle configDownloadPage(boolean support, long time);

        boolean isLTEDevDisableOtherCard();

        void loadTFBannerAd();

        void loadCloudBannerAd();

        Bundle handleIOTRecharge();

        void checkIOTOnTrialInfo();

        Bundle handleSelfAd(ADInfo.DataBean adData, int conditionType);

        void setAlertNvrTimeSync(boolean interval);

        boolean isAlertNvrTimeSync();

        void loadCloudBannerMiddleAd();

        void setAlertCloudClose(boolean isInterval);

        boolean isAlertCloudClose();

        int getIOTOnTrialCanUseTime();

        boolean isIOTOnTrialPackage(boolean needCheckCount);

        boolean isBatteryDevice();

        boolean checkTodayShouldShowBuyCloudTips();

        void checkShouldShowCloudMovementTips();

        String getDeviceName();

        String getDeviceEseeId();

        boolean isTripleCameraDevice();
    }


}
