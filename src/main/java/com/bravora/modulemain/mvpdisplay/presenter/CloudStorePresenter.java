/*
 * Runs the store page's purchase flow. requestPaySign fetches a signed order through get, stores
 * its order id and hands the request to a wallet. Every path then ends in verifyWeChatPay, which
 * reads the order's paid flag from the cloud and passes it to setOrderResult. Network answers come
 * back through post on the main thread and are dropped once the view is gone. mOrderId and mPaid
 * are the shared state: a new order resets mPaid, and checkShouldShowPayResult re-checks only an
 * order not yet seen paid.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.contact.CloudStoreContact;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;

/**
 * The store page's payments: the page asks for a signed order (requestPaySign), the order is paid
 * in the wallet app, and the order's state on the cloud decides the result shown. An order the
 * cloud does not report paid is shown as not paid, whatever the wallet said.
 */
public class CloudStorePresenter extends BasePresenter<CloudStoreContact.IView> implements CloudStoreContact.Presenter {

    /**
     * Package probed by isAlipayInstalled; a failed lookup means the app is absent.
     */
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    /**
     * Bound to the main looper so every answer reaches the view on the UI thread, whatever thread
     * the HTTP client calls back on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Device uid and channel from setArguments; passed on unchanged to the cloud service page and
     * used for device-list lookups.
     */
    private String mUid;
    private int mChannel;
    /**
     * Id of the order last made by requestPaySign; null until then, and verifyWeChatPay does
     * nothing while it is null.
     */
    private String mOrderId;
    /**
     * Which wallet path ran last; setOrderResult picks the result screen and the logged pay type
     * from it.
     */
    private int mPayResult = CloudStoreContact.PAY_RESULT_EASY_WECHATPAY;
    /**
     * True once the cloud reported the current order paid; each new order resets it.
     */
    private boolean mPaid;

    @Override
    public void setArguments(Bundle bundle) {
        // A missing channel key gives 0 and a missing uid gives null.
        mUid = bundle.getString("uid_key");
        mChannel = bundle.getInt("channel", 0);
    }

    private void post(Runnable action) {
        // The view check runs when the message is handled, not when it is posted, so an answer
        // arriving after the page is detached is dropped.
        mHandler.post(() -> {
            if (getView() != null) {
                action.run();
            }
        });
    }

    /** GETs the url with the user's token; the JSON answer, or null on failure. */
    private void get(String url, Callback callback) {
        // appendQueryParameter keeps any query the url already has, e.g. a url ending in ?a=1
        // becomes ?a=1&access_token=… .
        Uri uri = Uri.parse(url).buildUpon()
                .appendQueryParameter("access_token", UserCache.getInstance().getAccessToken()).build();
        JARequestBuild build = new JARequestBuild();
        build.setUrl(uri.toString());
        JAHttpManager.getInstance().doCall(JAHttpManager.ClientTag.COMMON, build.build(), new JAResponseListener<String>() {
            @Override
            public void onResponse(Call call, int code, String body) {
                JsonObject json = null;
                // Only an HTTP 200 with a body is parsed. Any other code, a body that is not JSON,
                // or JSON that is not an object (getAsJsonObject throws) leaves json null, so
                // callers see one null for every failure.
                if (code == 200 && body != null) {
                    try {
                        json = JsonParser.parseString(body).getAsJsonObject();
                    } catch (RuntimeException ignored) {
                    }
                }
                // Copied into an effectively final local because the lambda below cannot capture
                // the reassigned json.
                JsonObject answer = json;
                post(() -> callback.onAnswer(answer));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure is reported like a bad answer: null, still on the main
                // thread.
                post(() -> callback.onAnswer(null));
            }
        });
    }

    /**
     * Receives get's result on the main thread, and only while a view is attached.
     */
    private interface Callback {
        void onAnswer(JsonObject json);
    }

    /** Back from the wallet: the order is checked again on the cloud. */
    @Override
    public void checkShouldShowPayResult() {
        // There is nothing to check before an order exists, and an order already seen paid is not
        // queried again each time the user returns.
        if (mOrderId != null && !mPaid) {
            verifyWeChatPay();
        }
    }

    @Override
    public void gotoCloudService() {
        RouterUtil.build("/ModuleMain/CloudServiceActivityV2")
                .withString("uid_key", mUid)
                .withInt("channel", mChannel)
                .navigation();
    }

    @Override
    public void evocateEasyWeChatPay(String prepayId, String partnerid, String appid, String noncestr, String sign) {
        // Set first so the result screen and the log describe this wallet even when the request
        // below never leaves the app.
        mPayResult = CloudStoreContact.PAY_RESULT_EASY_WECHATPAY;
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), appid);
        if (api.isWXAppInstalled()) {
            PayReq req = new PayReq();
            req.appId = appid;
            req.partnerId = partnerid;
            req.prepayId = prepayId;
            req.nonceStr = noncestr;
            // Seconds since the epoch as text, e.g. 12345 ms gives "12".
            req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            req.packageValue = "Sign=WXPay";
            req.sign = sign;
            // A false return means the SDK did not hand the request over; it then falls through
            // like a missing app.
            if (api.sendReq(req)) {
                // the result is read from the cloud when the user comes back
                return;
            }
        }
        // No wallet took the order: it stays as the cloud has it.
        verifyWeChatPay();
    }

    @Override
    public void evocateToWeChat() {
        // getLaunchIntentForPackage returns null when no app with that package is installed, which
        // the toast reports.
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            getView().showToast(R.string.main_store_wallet_missing);
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK lets the start work even when getContext is not an Activity.
        getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public boolean isAlipayInstalled() {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, so
            // reaching the next line means it is present.
            getContext().getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void recordLogAndUpload(String type, String orderId, int time, int isSuccess) {
        // The view does the logging; it also gets the user's current access token besides the pay
        // type, duration, success flag and order id.
        getView().loadJSPayUpload(type, time, isSuccess, orderId, UserCache.getInstance().getAccessToken());
    }

    /**
     * The page's Buy: the sign URL makes the order on the cloud (unpaid) and gives the wallet's
     * request, which the wallet of the type is then handed.
     */
    @Override
    public void requestPaySign(String type, int time, int amount, String signUrl, String noticeUrl) {
        // The callback dismisses the loading indicator on every outcome, before the answer is
        // checked.
        getView().showLoading();
        get(signUrl, json -> {
            getView().dismissLoading();
            // A null answer (network, HTTP or parse failure) or one without order_id ends here
            // with the failure message, and no wallet is opened.
            if (json == null || !json.has("order_id")) {
                getView().loadJSPayFailedMsg(getContext().getString(R.string.main_store_order_failed));
                return;
            }
            // Stored before a wallet opens so that checkShouldShowPayResult and verifyWeChatPay
            // query this new order.
            mOrderId = json.get("order_id").getAsString();
            mPaid = false;
            // Only the exact type "alipay" takes the URI-based path. Every other type takes the
            // SDK path, which reads prepayid, partnerid, appid, noncestr and sign from the same
            // answer.
            if ("alipay".equals(type)) {
                evocateAliPay(json.has("order_info") ? json.get("order_info").getAsString() : null, mOrderId);
            } else {
                evocateEasyWeChatPay(json.get("prepayid").getAsString(), json.get("partnerid").getAsString(),
                        json.get("appid").getAsString(), json.get("noncestr").getAsString(), json.get("sign").getAsString());
            }
        });
    }

    @Override
    public void uploadPayInfo(int time, int amount, String orderId, String name) {
        // Only the order id is used; the view opens its data page for it.
        getView().loadCallDataPage(orderId);
    }

    /** 1: the cloud has the order paid; anything else: not paid. */
    @Override
    public void setOrderResult(int result) {
        // Only exactly 1 counts as paid, e.g. 0, 2 or -1 all show not paid.
        mPaid = result == 1;
        getView().setPayResult(mPaid);
        getView().showPayResult(mPayResult);
        // The raw result is logged as the success flag with time 0. The pay type comes from
        // mPayResult: PAY_RESULT_EASY_ALIPAY logs alipay, and any other value logs wechat.
        recordLogAndUpload(mPayResult == CloudStoreContact.PAY_RESULT_EASY_ALIPAY ? "alipay" : "wechat", mOrderId, 0, result);
        if (mPaid) {
            // the package came with the order: the device list reads the channel's new cloud state
            DeviceListManager.getDefault().refresh(1, null);
        }
    }

    @Override
    public void evocateWeChatPayThird(String previousKey, int payResult) {
        // The caller's result type is stored, then the order is checked on the cloud like on every
        // other path.
        mPayResult = payResult;
        verifyWeChatPay();
    }

    /** Reads the order's state from the cloud. */
    @Override
    public void verifyWeChatPay() {
        // Without an order there is no request and no result screen.
        if (mOrderId == null) {
            return;
        }
        get(VRCamOpenApi.getHostName() + "/store/order/status?order_id=" + Uri.encode(mOrderId), json -> {
            // A missing answer or paid field tells the view the check failed. It then shows the
            // order as not paid through setOrderResult(0), so the screen never stays undecided.
            if (json == null || !json.has("paid")) {
                getView().loadJSPayFailed(null);
                setOrderResult(0);
                return;
            }
            // e.g. {"paid":1} shows paid and {"paid":0} shows not paid.
            setOrderResult(json.get("paid").getAsInt());
        });
    }

    @Override
    public void evocateAliPayThird(String previousKey, int payResult) {
        mPayResult = payResult;
        verifyWeChatPay();
    }

    @Override
    public void evocateAliPay(String orderInfo, String token) {
        // Marks the alipay path, so even the fallback check below is shown and logged as alipay.
        mPayResult = CloudStoreContact.PAY_RESULT_EASY_ALIPAY;
        // Without the app, or without an order_info in the sign answer, the wallet is skipped and
        // the unpaid order is checked at once. This ends in not paid unless the cloud already has
        // it paid.
        if (!isAlipayInstalled() || TextUtils.isEmpty(orderInfo)) {
            verifyWeChatPay();
            return;
        }
        // order_info is opened as a URI with ACTION_VIEW; the result is read later through
        // checkShouldShowPayResult.
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(orderInfo)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void evocateWeChat(String orderInfo, String token) {
        mPayResult = CloudStoreContact.PAY_RESULT_WECHATPAY;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(orderInfo));
        // A null from resolveActivity means no installed app handles the URI, so startActivity
        // would throw ActivityNotFoundException; the order is checked instead.
        if (TextUtils.isEmpty(orderInfo) || intent.resolveActivity(getContext().getPackageManager()) == null) {
            verifyWeChatPay();
            return;
        }
        getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void handleBindDevice(String deviceId, String deviceModel) {
        DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(deviceId);
        // True only when the device is in the list and its cloud state has a package bought for
        // the channel from setArguments.
        getView().showBindCloudResult(wrapper != null && wrapper.getCloud().hasBought(mChannel));
    }

    @Override
    public void cloudBuriedPoint(String event) {
        cloudBuriedPoint(event, -1, -1);
    }

    @Override
    public void cloudBuriedPoint(String event, int result, int bindResult) {
    }

    @Override
    public void getDeviceModel(String entry, int deviceMode) {
    }

    @Override
    public void connectDevice(String deviceId, int channel) {
        DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(deviceId);
        // A device missing from the list, or without a device object, is skipped silently.
        if (wrapper != null && wrapper.getDevice() != null) {
            wrapper.getDevice().connect(channel);
        }
    }

    @Override
    public void handleTrialDevice(String entry, int time, boolean config) {
    }

    @Override
    public void getCacheDeviceType() {
    }

    /** The ICCID of the device's 4G card, which the 4G store sells data packages for; "" without one. */
    @Override
    public String getLteExtraParam() {
        DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(mUid);
        return wrapper != null && wrapper.getLTE().isSupport() ? wrapper.getLTE().getICCID() : "";
    }

    @Override
    public boolean isNvrDevice() {
        DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(mUid);
        // Decided only by channel count, e.g. 4 channels gives true and 1 gives false.
        return wrapper != null && wrapper.getChannelCount() > 1;
    }
}
