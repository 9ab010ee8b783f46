/*
 * Defines the contract between the personal-centre screen and its presenter. Int keys name the
 * screen's entries and version states. The view gets callbacks for cloud support, unread-message
 * counts and each stage of a version check and download. The presenter answers the view's queries
 * about login, feature support and sharing, and starts or cancels the version check and download,
 * including the install Intent.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.content.Intent;

import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

/**
 * <pre>
 *     desc   : x35 的个人中心页面Contact
 * </pre>
 */
public class X35PersonalCentreContact {

    /**
     * The keys are the consecutive ints 0 to 20, with no repeats, so each one can serve as its own
     * case in a switch. A new key should take 21 so it cannot clash with an existing one.
     */
    public static final int KEY_PERSON_INFO = 0;
    public static final int KEY_QR_CODE = 1;
    public static final int KEY_CLOUD = 2;
    public static final int KEY_SETTING = 3;
    public static final int KEY_SYS_MESSAGE = 4;
    public static final int KEY_DEMO = 5;
    public static final int KEY_PIC_VID = 6;
    public static final int KEY_SHARE = 7;
    public static final int KEY_HELP_CENTRE = 8;
    public static final int KEY_PERMISSION = 9;
    /**
     * The four version keys, 10 to 13, sit together so that a version state can be told apart from
     * the entry keys around it.
     */
    public static final int KEY_VERSION_NONE = 10;
    public static final int KEY_VERSION_UPGRADE = 11;
    public static final int KEY_VERSION_DOWNLOAD = 12;
    public static final int KEY_VERSION_CANCEL = 13;
    public static final int KEY_PRIVACY = 14;
    public static final int KEY_MY_ORDER = 15; //商品我的订单
    public static final int KEY_STORE = 16; //跳转存储页面
    public static final int KEY_HOME = 17; //商品首页
    public static final int KEY_CUSTOMER_SUPPORT = 18; //在线客服
    public static final int KEY_FREE_GIFT_OR_WARRANTY = 19; //免费赠送商品或免费质保商品
    public static final int KEY_DATA_PLAN_4G = 20; //4g流量套餐

    public interface IView extends IBaseView {
        void cloudSupportChange(boolean supportCloud);
        void handleUnreadMessage(int unread2Read);

        /**
         * Besides the force-update flag, the user info is passed along with the found version.
         */
        void hasNewVersionCanDownload(LoginUserInfo userInfo, boolean needForceUpdate);
        void versionAlreadyNewly();
        void checkVersionFailed(String msg);
        void versionDownloadProgress(int progress);
        void newVersionIsReadyInstall(String md5, boolean installAutomatic, boolean fromNotification);
        void downloadNewVersionFailed(boolean isCheckSuccess);
    }

    public interface Presenter extends IBasePresenter<IView> {
        /**
         * 个人中心是否应该获取焦点
         * @param focus true 应该获取焦点
         */
        void setFocus(boolean focus);
        boolean checkShouldLogin();
        boolean showNotificationWithDownload();
        boolean startDownloadNewVersion();
        boolean cancelDownloadNewVersion();
        void checkVersionUpgrade(boolean manu);
        Intent getInstallAPKIntent();
        boolean shouldGotoStore();
        boolean supportCloudEntry();
        boolean supportCloudStore(boolean isCloudSupport);
        String getTuyaShareCode();
        boolean supportPhoto();
        boolean supportDemoCenter();
        boolean supportOnlineKf();
        boolean supportTuyaQrcode();
    }
}
