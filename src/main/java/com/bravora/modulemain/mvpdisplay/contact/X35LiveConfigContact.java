/*
 * Declares the largest live-view contract. The presenter is given the screen's arguments and a
 * channel. It then decides which keys apply and calls the view's bind and unbind methods for them.
 * It also answers the view's state queries and runs the Wi-Fi, cloud, 4G trial and ad flows. The
 * view side extends X35IDisplayView. Methods without a body must be implemented by every live
 * view, while those with an empty default let the landscape view skip portrait-only keys.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.device.pojo.APHotShotInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.modulemain.mvpdisplay.view.X35IDisplayView;
import com.bravora.modulemain.pojo.MultiItemData;

import java.util.List;
import java.util.Map;

/**
 * Contract of the live view's configuration: which function keys a device gets (PTZ, talk,
 * definition, split, lights, cruise…), the device options behind them, Wi-Fi change, cloud and
 * 4G offers, ads and the 4G trial. The portrait live fragments show every part of it; the
 * landscape ones (X35LiveConfig4LandContact) show the shared keys only, so the parts only the
 * portrait view has are no-ops by default.
 */
public class X35LiveConfigContact {

    /**
     * 4G trial package counted in plays (seconds per play).
     */
    public static final int ON_TRIAL_PACKAGE_TYPE_NUM = 1;

    /**
     * 4G trial package counted in days.
     */
    public static final int ON_TRIAL_PACKAGE_TYPE_DAY = 2;

    public interface Presenter extends IBasePresenter<IView> {

        /**
         * Hands the presenter the fragment's argument Bundle.
         */
        void setArguments(Bundle arguments);

        void selectChannel(int channel);

        void changeScreenVisibility(int mode);

        /**
         * Decides which function keys this device gets and calls the matching bindXxx or unbindXxx
         * methods of the view.
         */
        void configFunction();

        void configSplitOption();

        void saveSplitOption(int which);

        void configPlayChannel();

        void configRenderStatus(RenderPipe pipe, boolean firstConfig, boolean canSlide);

        boolean supportDoubleLight();

        boolean isSingleChannel();

        int getCurrentChannel();

        boolean isSupportTwoWayTalk();

        /**
         * Gives the page count, the current page, the split mode and the screen index within it.
         */
        void pageChange(int pageCount, int currentPage, int screenMode, int screenIndex);

        boolean isUsingOtherCard();

        boolean isLteCardStateException();

        boolean isMultiChannelDevice();

        boolean canSwitchDefinition();

        boolean isSupportPreset();

        boolean isDeviceContain4GAbility();

        void getCurrentChannelIrCutMode(int lastIndex);

        void toggleWhiteLight();

        void setEnable(boolean enable, boolean refresh);

        void refreshWitheLight();

        void refreshDetectionAlarm();

        /**
         * Entries of the definition popup.
         */
        List<MultiItemData> getDefinitionWindowData();

        boolean shouldShowKeepHD();

        boolean isKeepHDStyle();

        boolean shouldSetLastDefinition();

        void configPTZOrientation();

        boolean isSupportCloud();

        boolean isShareDevice();

        boolean isMonopolyDevice();

        boolean isSupportAF();

        String getUID();

        void setZoomValue(float value);

        float getZoomValue();

        /**
         * setWifiWhitApHost, cancelSetWifi and getWifiSetIntent make up the Wi-Fi change flow. The
         * view hears back through showNearAps, wifiSetResult and requestExitWhenSetWifi.
         */
        boolean setWifiWhitApHost(APHotShotInfo ap);

        void cancelSetWifi();

        Intent getWifiSetIntent();

        void realPlaying(int channel);

        /**
         * Forwarded from the screen's own onPause and onResume.
         */
        void onPause();

        void onResume();

        Bundle handleCloudService();

        void handleCloudServiceClick();

        void handleBuyCloudTipsClick();

        void checkConnect(boolean gotoStore);

        void loadFloatAd();

        void loadBannerAd();

        Bundle handleSelfAd(ADInfo.DataBean data, int refer, boolean skipStatistic);

        boolean isGroup();

        boolean forceFormatTFCard();

        /**
         * The 4G trial methods relate to the ON_TRIAL_PACKAGE_TYPE values above. The view is told
         * through showIOTOnTrialTips and hideIOTOnTrialTips.
         */
        void checkIOTOnTrialInfo();

        boolean isIOTOnTrialPackage(boolean checkDayType);

        int getIOTOnTrialCanUseTime();

        Bundle handleIOTRecharge();

        boolean isPreSpeedLimited();

        void uploadPlotLog();

        boolean isCloseupDevice();

        int getBinocularDoorbellStatus();

        void shouldShowCloudExpireContentTxt();

        void cancelForceFormatTFCard();

        boolean shouldShowUseTraffic2MinToast();

        void enableOptIrCutModeWhenSelectChannel(boolean enable);

        boolean hasDeviceSettingPermission();
    }

    /**
     * Every default method below does nothing. A view that lays out one of those keys must
     * override it, or the presenter's call is silently lost.
     */
    public interface IView extends X35IDisplayView {

        void bindCallFunction();

        void bindCommunicationFunction();

        void bindDefinitionFunction();

        void unbindDefinitionFunction();

        /**
         * min and value give the zoom range start and the current zoom. shouldShowRuleViewAnim
         * chooses whether the ruler animates.
         */
        void bindDigitalZoom(int min, float value, boolean shouldShowRuleViewAnim);

        void unBindDigitalZoom();

        void unbindPTZFunction();

        void bindPanoramaFunction();

        void unbindPanoramaFunction();

        void bindPlaybackFunction();

        void bindSplitFunction();

        void bindWitheLight(boolean isOpen);

        void unbindWitheLight();

        void configHorizontalPTZ();

        void configVerticalPTZ();

        void initPlayChannel(int channel);

        void setDisplaySplitMode(int mode);

        void updateSplitDialog(Map<Integer, Integer> splitMap);

        /**
         * msgType selects the kind of trial notice, and content is its text.
         */
        void showIOTOnTrialTips(DeviceWrapper wrapper, int msgType, String content);

        void showPlayError(int code, int param);

        // The keys below are laid out by the portrait live view only.

        default void bindPTZFunction(boolean hasPtz, boolean hasPTZPro, boolean showProfessionBtn) {
        }

        default void bindAspectFunction() {
        }

        default void startBrowserWithIntent(Uri signUrl) {
        }

        default void showLowPowerBatteryDialog(String title, int cancelAndConfirmText) {
        }

        default void bindChangeChannelFunction() {
        }

        default void bindCloseupView(boolean pressStatus) {
        }

        default void bindCruiseFunction() {
        }

        default void unbindCruiseFunction() {
        }

        default void updatePtzCruiseStatus(boolean cruiseOpen) {
        }

        default void bindLensLinkageView(double latitude, double longitude) {
        }

        default void bindLightFunction() {
        }

        default void unbindLightFunction() {
        }

        default void bindMotionAlarm(boolean pressStatus) {
        }

        default void bindMotionRingCustom(boolean isOpen) {
        }

        default void bindPTZAdjust() {
        }

        default void unBindPTZAdjust() {
        }

        default void bindTrack(boolean isTracking) {
        }

        default void installModeChange(int installMode) {
        }

        default void unbindInstallModeFunction() {
        }

        /**
         * Returns false by default, so a view without its own stream key reports that no stream
         * change took place.
         */
        default boolean changeStream(int stream) {
            return false;
        }

        default void configSignalShow(boolean isShow) {
        }

        default void showBatteryInfo(String percentageText, int batteryLevel, boolean isCharge) {
        }

        default void hidePowerLowError() {
        }

        default void showLTEInfo(float perTraffic) {
        }

        default void hideIOTOnTrialTips(DeviceWrapper wrapper, int msgType, boolean toBilling) {
        }

        default void openMiniProgram(LTEAPI lteapi, Bundle configArgs) {
        }

        /**
         * The two startBrowserWithIntent overloads do not delegate to each other, so a view must
         * override whichever one the presenter calls.
         */
        default void startBrowserWithIntent(Uri signUrl, boolean embedded) {
        }

        /**
         * showFloatAd pairs with closeFloatAd, and showBannerAd pairs with closeBannerAd. All are
         * empty here, so ads appear only on a view that overrides them.
         */
        default void showFloatAd(View adView, View recyclingAdView) {
        }

        default void closeFloatAd() {
        }

        default void showBannerAd(View adView, View recyclingAdView) {
        }

        default void closeBannerAd() {
        }

        default void clickFloatOrBannerAd(ADInfo.DataBean self, int sellPos, boolean isRecyclingAdPlaying) {
        }

        default void showGuidanceIfIsFirstTimeComeHere() {
        }

        default void showMigrationDialog() {
        }

        /**
         * Answer to the presenter's Wi-Fi flow: the access points found near the device.
         */
        default void showNearAps(List<APHotShotInfo> apHotShotInfoList) {
        }

        default void wifiSetResult(boolean wifiSetSuccess) {
        }

        default void requestExitWhenSetWifi() {
        }

        /**
         * Set from Presenter.shouldShowCloudExpireContentTxt.
         */
        default void showOrHideCloudExpireText(boolean showExpireText) {
        }

        /**
         * Follows Presenter.forceFormatTFCard and cancelForceFormatTFCard, with flags for support,
         * success and whether the tip is an update.
         */
        default void showTFCardForceFormatTips(boolean isSupport, boolean isSuccess, boolean isUpdate) {
        }
    }
}
