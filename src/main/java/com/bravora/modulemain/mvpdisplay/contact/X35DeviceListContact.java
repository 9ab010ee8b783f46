/*
 * Pairs the device list tab's view with its presenter. The presenter loads, searches and edits the
 * account's devices, and for most taps returns the Bundle or Intent the view should open. Prompts
 * and results flow back through the view's show, remind and handle callbacks. Password, cloud, 4G
 * and firmware flows are split in two: a presenter call starts them, and a view callback reports
 * the result or asks the user for input. Ad loading and log uploads also go through the presenter.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import com.dalvafen.bussiness.ad.IAD;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.pojo.cloud.ActivityDetailInfo;
import com.dalvafen.http.pojo.cloud.ActivityParticipateInfo;
import com.dalvafen.http.pojo.cloud.GoodsInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;
import com.bravora.modulemain.dialog.RechargeCenterDialog;

import java.util.List;

/**
 * Contract of the X35 device list (the "devices" tab). Presenter methods named handleXxx return
 * the extras of the screen the tap leads to, or null when the tap was answered in another way
 * (a prompt, a password dialog ...).
 */
public class X35DeviceListContact {

    public interface IView extends IBaseView {
        float getAlpha();

        /**
         * The list to show; autoRefresh is true for a local or partial update, false for an
         * answer of the server to a pull or a new request.
         */
        void handleRefreshListData(List<DeviceWrapper> deviceList, boolean autoRefresh);

        void handleSearchListData(List<DeviceWrapper> deviceList, String keyword);

        /**
         * oldListSize is the list size from before the device was removed.
         */
        void handleDevRemoveSuccess(int oldListSize);

        /**
         * promptRes is a resource id of the prompt text. imageToast chooses a toast with an image.
         */
        void handleDeviceAddSuccess(int promptRes, boolean imageToast);

        void handleDevDeleteResult(boolean isSuccess);

        void handleDevPwdModifyResult(boolean isSuccess);

        /**
         * Answer to Presenter.handleModifyPwdToServer for this wrapper. modifyResult tells whether
         * the typed password was taken.
         */
        void handleModifyPwdToServerResult(boolean modifyResult, DeviceWrapper wrapper, int playType);

        void handleShareDev(Bundle bundle);

        void handleCloudVideoDev(Bundle data, DeviceWrapper wrapper);

        void handlePlayDev(Bundle data, DeviceWrapper wrapper);

        void handleAlarmDev(Bundle data);

        void handleSettingDev(Bundle data, DeviceWrapper wrapper);

        void handleGWChannelPairDev(Bundle data);

        void showBindTmallCat();

        void showLoginAccount();

        /**
         * showDialog and embeddedBrowser choose how the uri is opened: with or without a dialog,
         * inside the app or in a browser.
         */
        void startBrowserWithIntent(Uri uri, boolean showDialog, boolean embeddedBrowser);

        void openMinProgram(LTEAPI lteapi, Bundle data);

        void browseTuyaManagement(Bundle data);

        void browseTuyaMessageCenter();

        void browseTuyaPanelWithId(String dps);

        void browseTuyaDevDetail(Bundle bundle);

        void shareTuyaDev(Bundle data);

        void refreshItem(DeviceWrapper wrapper);

        void channelNotSupportPairOnline();

        /**
         * account is passed on to the prompt's text.
         */
        void showDevUsingOtherLTECard(String account);

        void showDevConnectorFull();

        void showConnectWifiWithSsid(String ssid);

        void showDevOffline(String deviceId);

        void showBlackWhiteToast(int srcId);

        /**
         * The user types a new password here, and it goes to Presenter.handleModifyPwdToServer.
         */
        void showDevPwdIncorrect(DeviceWrapper wrapper);

        void showDevPortNotSupportSetting(String account);

        /**
         * isOther: the device uses a SIM card of another operator (true) or needs a recharge.
         */
        void remindLTEMessage(DeviceWrapper wrapper, boolean isOther);

        /**
         * channels lists the channels as one string. msgRightState carries the message permission
         * state into the prompt.
         */
        void remindMotionUnEnable(String deviceName, String channels, boolean msgRightState);

        void remindDevFirmwareUpdate(DeviceWrapper wrapper, String account);

        void showDevFirmwareUpdateSuccess(String deviceName);

        void showRefresh(boolean shouldRefresh);

        void finishRefresh();

        /**
         * isNvrChannel tells a channel of a network video recorder from a standalone device.
         */
        void remindDevPwdEmpty(DeviceWrapper wrapper, boolean isNvrChannel);

        /**
         * forever and validTime describe how long the share lasts. permission is the access level
         * granted.
         */
        void handleShareMessage(String deviceId, int permission, String nickname, String shareUrl,
                                boolean forever, long validTime);

        void devNeedToSetPwd(DeviceWrapper wrapper);

        void shouldInputNewPwdForDev(DeviceWrapper wrapper);

        void showAlertMessage(int msgId);

        void showAlertMessageWithImage(int msgId, int srcId);

        /**
         * Cloud prompt of one channel; key is the prompt type of the list's cloud dialog.
         */
        void remindCloudMessage(DeviceWrapper wrapper, int channel, int key);

        /**
         * result is true when the cloud purchase for deviceId succeeded.
         */
        void showCloudBuyResult(String deviceId, boolean result);

        /**
         * These three callbacks report the status of a promotional cloud binding, carrying the
         * GoodsInfo or ActivityParticipateInfo of that offer.
         */
        void showBatteryCloudResult(DeviceWrapper wrapper, boolean status, GoodsInfo goodsInfo);

        void showNewDeviceAdCloudResult(DeviceWrapper wrapper, boolean status, GoodsInfo goodsInfo);

        void showDeviceAdCloudResult(DeviceWrapper wrapper, boolean status, ActivityParticipateInfo participateInfo);

        /**
         * Offers a trial before any binding. The matching presenter calls are
         * bindPromotionCloud2Dev and bindPromotionAdCloudDev.
         */
        void remindDevCanTryCloud(DeviceWrapper wrapper, GoodsInfo promotionInfo);

        void remindDevCanTryAdCloud(DeviceWrapper wrapper, ActivityDetailInfo detailInfo);

        void handleLoadSelfAdResult(ADInfo adInfo, String position, int cloudVersion);

        void move2ListHearerFailed();

        void show4GDeviceQrCode(Bundle bundle);

        void showModifyPasswordDialog(DeviceWrapper wrapper);

        void showAdvertCustomizePrompt(LoginUserInfo.AdvUrlClass advUrlClass, String belongVolume);

        /**
         * isError true shows the peer-to-peer server error state, and false clears it.
         */
        void handleP2PServerErr(boolean isError);

        void showOnTrialInfoDialog(DeviceWrapper wrapper, String packName, String useTime);

        /**
         * day is a number of days.
         */
        void showCloudExpired(DeviceWrapper wrapper, int channel, int day);

        void remindCloudExpireSoon(DeviceWrapper wrapper, int channel, boolean isFree, int day,
                                   boolean showNoRemind, String url, String strategyTag, String packageName);

        /**
         * isExpired chooses between an expired notice and an expiring one, with day as the number
         * of days. isOnTrial marks a trial package.
         */
        void showLteServiceExpire(DeviceWrapper wrapper, boolean isExpired, int day, String lteName, boolean isOnTrial);

        void showLteCardException(DeviceWrapper wrapper);
    }

    public interface Presenter extends IBasePresenter<IView> {
        /**
         * Tells the presenter whether the tab currently has focus.
         */
        void setFocus(boolean focus);

        /**
         * Asks the server for the list; the answer comes back through handleRefreshListData.
         */
        void requestListData(int pageSize);

        /**
         * The matching results arrive through IView.handleSearchListData together with the
         * keyword.
         */
        void searchDevWithContent(String content);

        /**
         * A card came into view: connect it and check its prompts.
         */
        void handleAttachList(DeviceWrapper wrapper);

        /**
         * Extras of the live view for one channel. cloud selects cloud playback instead of live.
         */
        Bundle handleDevPlay(DeviceWrapper wrapper, int channel, boolean cloud);

        Bundle handleDevSetting(DeviceWrapper wrapper);

        Bundle handleDevShare(DeviceWrapper wrapper);

        void handleDevShareManager(DeviceWrapper wrapper);

        Bundle handleDevAlarm(DeviceWrapper wrapper);

        Bundle handleDevOffline(DeviceWrapper wrapper);

        Bundle handleDevEdit(DeviceWrapper wrapper);

        Bundle handleDevVideoService(DeviceWrapper wrapper);

        /**
         * Same pattern as handleDevPlay, with the channel whose cloud recordings open.
         */
        Bundle handleCloudVideo(DeviceWrapper wrapper, int channel);

        Bundle handleDevTfCardRepair(DeviceWrapper wrapper);

        Bundle handleGWChannelPair(DeviceWrapper wrapper, int channel);

        Bundle handleCloudService(DeviceWrapper wrapper);

        /**
         * Unlike most handleXxx methods it returns nothing, so its outcome reaches the view only
         * through callbacks.
         */
        void handleCloudStatusClick(DeviceWrapper wrapper);

        /**
         * Returns the recharge choices the view lists in a RechargeCenterDialog.
         */
        List<RechargeCenterDialog.ItemInfo> handleDevRechargeNumber(DeviceWrapper wrapper);

        /**
         * Returns a ready Intent rather than extras, so the view starts it as is.
         */
        Intent handleOnlineServices(DeviceWrapper wrapper);

        Bundle handleLteRecharge(DeviceWrapper wrapper);

        Bundle handleSelfAd(ADInfo adInfo, ADInfo.DataBean dataBean);

        /**
         * reset: restore the device's factory settings before it leaves the account.
         */
        void handleDeleteDev(DeviceWrapper wrapper, boolean reset);

        boolean isDevBindCloud(DeviceWrapper wrapper);

        /**
         * setPwdOnly: the password is set for its own sake (true) or before sharing (false).
         */
        void handleModifyDevPwd(DeviceWrapper wrapper, String password, boolean setPwdOnly);

        /**
         * The device refused its saved password; try the one the user typed and save it.
         */
        void handleModifyPwdToServer(DeviceWrapper wrapper, String password);

        void move2ListHeader(DeviceWrapper wrapper);

        /**
         * The supportXxx checks decide whether the list offers an action for this wrapper.
         * enableTamperAlarm reads the current tamper alarm state instead.
         */
        boolean supportAlarmPush(DeviceWrapper wrapper);

        boolean supportShareManager(DeviceWrapper wrapper);

        boolean supportSetting(DeviceWrapper wrapper);

        boolean supportEdit(DeviceWrapper wrapper);

        boolean supportTamperAlarm(DeviceWrapper wrapper);

        boolean enableTamperAlarm(DeviceWrapper wrapper);

        /**
         * enable null only reads the state; the listener gets (uid, result, value).
         */
        void refreshDevPushStatus(DeviceWrapper wrapper, Boolean enable, CommandResultListener listener);

        /**
         * enable is a primitive here, so unlike refreshDevPushStatus there is no read-only call
         * through null.
         */
        void refreshDevTamperAlarmStatus(DeviceWrapper wrapper, boolean enable, CommandResultListener listener);

        /**
         * channel selects which channel of the device the cloud service is bound to.
         */
        void bindCloud2Dev(DeviceWrapper wrapper, int channel);

        void bindPromotionCloud2Dev(DeviceWrapper wrapper, GoodsInfo goodsInfo);

        void bindPromotionAdCloudDev(DeviceWrapper wrapper);

        /**
         * This method and the next two take the channel their cloud action is for.
         * handleDevCloudBind takes only the device.
         */
        Bundle handleDevBuyCloud(DeviceWrapper wrapper, int channel);

        Bundle handleDevCloudRenewal(DeviceWrapper wrapper, int channel);

        Bundle handleOpenDevCloud(DeviceWrapper wrapper, int channel);

        Bundle handleDevCloudBind(DeviceWrapper wrapper);

        /**
         * Only checks for an update. handleFirmwareUpdate starts one, and success comes back
         * through showDevFirmwareUpdateSuccess.
         */
        void checkFirmwareUpdate(String deviceId);

        void handleFirmwareUpdate(DeviceWrapper wrapper, String deviceId);

        void loadSelfAd();

        void loadBottomSelfAd();

        void loadBottomFloatAd(ViewGroup container);

        IAD loadNativeAd(Activity activity);

        boolean canShowBottomSelfBannerAd(int cloudVersion);

        boolean isConfigLoadNativeBannerAd();

        void getAdvertCustomize(List<DeviceWrapper> wrappers, boolean onlyAddDevice);

        void upLoadADDialogLog(DeviceWrapper wrapper, String entrance, int kind);

        void uploadRenewalRemindLog(DeviceWrapper wrapper, int channel, boolean isCloud, boolean isFree,
                                    int day, String packageName, String action);

        void updateDeviceListUnreadCount();

        void updateUnreadCountUi();
    }
}
