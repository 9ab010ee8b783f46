/*
 * Defines the cloud purchase screen contract. The presenter has methods to request pay signatures,
 * start WeChat or Alipay payment, verify and upload pay results, record logs, and handle device
 * binding, trial and device model lookups. The view loads web pages through JavaScript-named
 * calls, shows loading, alert and pay-result dialogs, and exposes three log collectors. The three
 * constants give distinct int pay result kinds.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import android.os.Bundle;

import com.bradelor.moduleperson.log.CloudStoreCollector;
import com.bradelor.moduleperson.log.CloudStoreCollectorV2;
import com.bradelor.moduleperson.log.IOTStoreCollector;
import com.bravora.commonutils.mvpbase.IBasePresenter;
import com.bravora.commonutils.mvpbase.IBaseView;

public class CloudStoreContact {
    /**
     * The values 0, 1 and 2 are distinct ints, matching the int payResult taken by showPayResult
     * and the evocate...Third methods.
     */
    public static final int PAY_RESULT_WECHATPAY = 0;
    public static final int PAY_RESULT_EASY_WECHATPAY = 1;
    public static final int PAY_RESULT_EASY_ALIPAY = 2;

    public interface IView extends IBaseView {
        void loadCallDataPage(String jsParam);

        void loadCallTypePage(String jsParam);

        void loadJSPayUpload(String type, int time, int result, String orderId, String accessKey);

        void loadJSPayCall(String safeUrl);

        void loadJSPayFailed(String url);

        void loadJSPayFailedMsg(String errorMsg);

        void setPayResult(boolean isSuccess);

        void showLoading();

        void dismissLoading();

        void dismissPayResultDialog();

        void showPayResult(int payResult);

        CloudStoreCollector getLogger();

        CloudStoreCollectorV2 getCloudStoreLogger();

        IOTStoreCollector getIOTStoreLogger();

        void showAlertDialog(int type);

        void showBindCloudResult(boolean success);

        void trialCloudStatus(boolean noCloud);

        void showOpenMotionManually(boolean openResult);
        void showBindFailureRetry();

        void showOpenChannelPIRManually(int channel, boolean isOpen);

        void loadConnectPage(int status);
    }

    public interface Presenter extends IBasePresenter<IView> {
        void setArguments(Bundle bundle);

        void checkShouldShowPayResult();

        void gotoCloudService();

        /**
         * All five parameters are Strings in fixed order, so swapping two of them at a call site
         * still compiles and fails only at run time.
         */
        void evocateEasyWeChatPay(String prepayId, String partnerid, String appid, String noncestr, String sign);

        void evocateToWeChat();

        boolean isAlipayInstalled();

        void recordLogAndUpload(String type, String orderId, int time, int isSuccess);

        void requestPaySign(String type, int time, int amount, String signUrl, String noticeUrl);

        void uploadPayInfo(int time, int amount, String orderId, String name);

        void setOrderResult(int result);

        void evocateWeChatPayThird(String previousKey, int payResult);

        void verifyWeChatPay();

        void evocateAliPayThird(String previousKey, int payResult);

        void evocateAliPay(String orderInfo, String token);

        void evocateWeChat(String orderInfo, String token);

        void handleBindDevice(String deviceId, String deviceModel);

        /**
         * Overloaded: one form takes only the event name, the other adds result and bindResult
         * ints, so each call site picks its form by argument count.
         */
        void cloudBuriedPoint(String event);
        void cloudBuriedPoint(String event, int result, int bindResult);

        void getDeviceModel(String entry, int deviceMode);

        void connectDevice(String deviceId, int channel);

        void handleTrialDevice(String entry, int time, boolean config);

        void getCacheDeviceType();

        String getLteExtraParam();

        boolean isNvrDevice();
    }
}
