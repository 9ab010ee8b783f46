/*
 * Hosts the cloud's store page in a WebView and links it to CloudStorePresenter in both
 * directions. The page's Buy calls requestPaySign on the bridge object named "store", which passes
 * the call to the presenter on the UI thread. The presenter answers through the loadJS* and
 * loadCall* methods, each of which runs a named function in the page with its arguments written as
 * script literals. setPayResult records the outcome, onResume calls checkShouldShowPayResult on
 * the presenter, and showPayResult shows the result in a dialog whose confirm, after a success,
 * leads on to the cloud-service page. A main-frame load error swaps the WebView for an error panel
 * whose reload loads the same URL again.
 */
package com.bravora.modulemain.mvpdisplay.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvafen.http.api.VRCamOpenApi;
import com.google.gson.Gson;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.odm.ReferConstant;
import com.bradelor.moduleperson.log.CloudStoreCollector;
import com.bradelor.moduleperson.log.CloudStoreCollectorV2;
import com.bradelor.moduleperson.log.IOTStoreCollector;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.mvpbase.BaseMVPActivity;
import com.bravora.commonutils.weight.HorizontalProgressBar;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.contact.CloudStoreContact;
import com.bravora.modulemain.mvpdisplay.presenter.CloudStorePresenter;

/**
 * The cloud-storage and 4G-package store: the cloud's store page for one device and channel
 * (extras uid_key, channel, from, refer_from), opened with the user's token. The page lists the
 * packages; its Buy asks the app (JS bridge "store") to sign an order and pay it in the wallet,
 * and the order's state on the cloud is shown as the result. A failed load shows an error with a
 * reload button.
 */
public class CloudStoreActivity03 extends BaseMVPActivity implements CloudStoreContact.IView {

    ImageView mBack;
    ProgressBar mProgress;
    LinearLayout mLayoutLoad;
    WebView mWebView;
    LinearLayout mErrorPageLl;
    TextView mErrorDesTv;
    TextView mReloadTv;
    TextView mErrorTitleTv;
    HorizontalProgressBar mProgressBar;
    View mTitleLine;

    private String mUrl;
    private CloudStorePresenter mPresenter;
    private CommonTipDialog mPayResultDialog;
    private boolean mPaySuccess;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_cloud_store_03;
    }

    @Override
    protected void addPresenters() {
        mPresenter = new CloudStorePresenter();
        // The presenter always gets a Bundle, which is empty when the intent has no extras.
        mPresenter.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
        addToPresenters(mPresenter);
    }

    @Override
    protected void init() {
        // The URL is built once and reused by every reload.
        mUrl = buildStoreUrl();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // The bridge is added before the first load, because an interface added later reaches the
        // page only after its next load.
        mWebView.addJavascriptInterface(new StoreBridge(), "store");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The loading panel covers each page load from start to finish, including loads
                // the page starts by itself.
                mLayoutLoad.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mLayoutLoad.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors for images, scripts and other subresources are ignored, and only a failed
                // main page shows the error panel. A null request is treated as the main page.
                if (request == null || request.isForMainFrame()) {
                    showError(error == null ? null : String.valueOf(error.getDescription()));
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    // The page's own title goes to the error panel's title view; an empty title
                    // leaves it unchanged.
                    mErrorTitleTv.setText(title);
                }
            }
        });
        load();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // back from the wallet
        mPresenter.checkShouldShowPayResult();
    }

    /** What the store page calls. */
    class StoreBridge {
        /**
         * Calls from the page arrive on a thread other than the UI thread, so runOnUiThread
         * forwards the call to the presenter.
         */
        @JavascriptInterface
        public void requestPaySign(String type, int time, int amount, String signUrl, String noticeUrl) {
            runOnUiThread(() -> mPresenter.requestPaySign(type, time, amount, signUrl, noticeUrl));
        }
    }

    /**
     * Presenter callbacks may arrive on any thread, so the script runs on the UI thread. It is
     * dropped if the WebView is gone.
     */
    private void callPage(String script) {
        runOnUiThread(() -> {
            if (mWebView != null) {
                mWebView.evaluateJavascript(script, null);
            }
        });
    }

    /** The text as a string literal of the page's script: the page gets it as it is, quotes and all ("null" for none). */
    private static String quote(String text) {
        // Gson escapes quotes and backslashes, so a"b becomes "a\"b" and cannot end the literal
        // early.
        return new Gson().toJson(String.valueOf(text));
    }

    @Override
    public void loadCallDataPage(String jsParam) {
        callPage("javascript:callData(" + quote(jsParam) + ")");
    }

    @Override
    public void loadCallTypePage(String jsParam) {
        callPage("javascript:callType(" + quote(jsParam) + ")");
    }

    @Override
    public void loadJSPayUpload(String type, int time, int result, String orderId, String accessKey) {
        // Numbers go in as they are and strings are quoted. Type "cloud", time 30, result 1, order
        // id "A7" and a null access key give payUpload("cloud",30,1,"A7","null").
        callPage("javascript:payUpload(" + quote(type) + "," + time + "," + result + "," + quote(orderId) + "," + quote(accessKey) + ")");
    }

    @Override
    public void loadJSPayCall(String safeUrl) {
        callPage("javascript:payCall(" + quote(safeUrl) + ")");
    }

    @Override
    public void loadJSPayFailed(String url) {
        callPage("javascript:payFailed(" + quote(url) + ")");
    }

    @Override
    public void loadJSPayFailedMsg(String errorMsg) {
        // The error is shown natively as well as passed to the page.
        showToast(errorMsg);
        callPage("javascript:payFailedMsg(" + quote(errorMsg) + ")");
    }

    @Override
    public void setPayResult(boolean isSuccess) {
        // Kept only for the next showPayResult, which reads it when the dialog is built.
        mPaySuccess = isSuccess;
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        hideLoadingDialog();
    }

    @Override
    public void dismissPayResultDialog() {
        if (mPayResultDialog != null && mPayResultDialog.isShowing()) {
            mPayResultDialog.dismiss();
        }
    }

    /** The result of the order just paid (or not) in the wallet of payResult. */
    @Override
    public void showPayResult(int payResult) {
        // Closes any dialog already open first, so only one result dialog exists at a time.
        dismissPayResultDialog();
        // Captured once, so the confirm button acts on the result shown even if setPayResult runs
        // again while the dialog is open.
        boolean success = mPaySuccess;
        mPayResultDialog = new CommonTipDialog(this);
        mPayResultDialog.show();
        // Anything other than a recorded success is shown as not paid.
        mPayResultDialog.setContentText(getString(success ? R.string.main_store_pay_success : R.string.main_store_pay_not_paid));
        mPayResultDialog.hideCancelBtn();
        mPayResultDialog.refreshView();
        mPayResultDialog.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(android.view.View v) {
                mPayResultDialog.dismiss();
                // After a success, confirm opens the cloud-service page and closes the store;
                // otherwise the store stays open for another try.
                if (success) {
                    mPresenter.gotoCloudService();
                    finish();
                }
            }

            @Override
            public void cancel(android.view.View v) {
                mPayResultDialog.dismiss();
            }

            @Override
            public void dismiss(boolean negative) {
            }
        });
    }

    @Override
    public CloudStoreCollector getLogger() {
        return null;
    }

    @Override
    public CloudStoreCollectorV2 getCloudStoreLogger() {
        return null;
    }

    @Override
    public IOTStoreCollector getIOTStoreLogger() {
        return null;
    }

    @Override
    public void showAlertDialog(int type) {
    }

    @Override
    public void showBindCloudResult(boolean success) {
        // The bind result gets only a toast, with the order-failed text on failure.
        showToast(success ? R.string.main_store_pay_success : R.string.main_store_order_failed);
    }

    @Override
    public void trialCloudStatus(boolean noCloud) {
    }

    @Override
    public void showOpenMotionManually(boolean openResult) {
    }

    @Override
    public void showBindFailureRetry() {
    }

    @Override
    public void showOpenChannelPIRManually(int channel, boolean isOpen) {
    }

    @Override
    public void loadConnectPage(int status) {
    }

    /**
     * The store page of the cloud for this device, channel and entry point (from 22: the 4G store
     * of the device's card).
     */
    private String buildStoreUrl() {
        // The store lives under /store/cloud on the API host, and Uri.Builder encodes each query
        // value. Uid "A1", channel 2 and from 22 with an ICCID of "8986" give
        // ...?access_token=<token>&uid=A1&channel=2&from=22&iccid=8986.
        Uri.Builder builder = Uri.parse(VRCamOpenApi.getHostName() + "/store/cloud").buildUpon();
        builder.appendQueryParameter("access_token", UserCache.getInstance().getAccessToken());
        String uid = getIntent().getStringExtra("uid_key");
        if (!TextUtils.isEmpty(uid)) {
            builder.appendQueryParameter("uid", uid);
        }
        // channel and from default to 0 when the extras are missing.
        builder.appendQueryParameter("channel", String.valueOf(getIntent().getIntExtra("channel", 0)));
        int from = getIntent().getIntExtra("from", 0);
        builder.appendQueryParameter("from", String.valueOf(from));
        // the 4G store: the data packages of the device's card
        String iccid = from == 22 ? mPresenter.getLteExtraParam() : null;
        if (!TextUtils.isEmpty(iccid)) {
            builder.appendQueryParameter("iccid", iccid);
        }
        // The refer value is passed on only when the intent carries one.
        String refer = getIntent().getStringExtra(ReferConstant.REFER_FROM);
        if (!TextUtils.isEmpty(refer)) {
            builder.appendQueryParameter("refer", refer);
        }
        return builder.build().toString();
    }

    /**
     * Each load hides the error panel first, so a retry starts from the WebView again.
     */
    private void load() {
        mErrorPageLl.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(mUrl);
    }

    /**
     * A blank description falls back to the generic load-failed text.
     */
    private void showError(String description) {
        mLayoutLoad.setVisibility(View.GONE);
        mWebView.setVisibility(View.GONE);
        mErrorPageLl.setVisibility(View.VISIBLE);
        mErrorDesTv.setText(TextUtils.isEmpty(description) ? getString(R.string.main_store_load_failed) : description);
    }

    void onClick() {
        onBackPressed();
    }

    void onClickReload(View view) {
        load();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page's history first. It leaves the activity only when there is
        // no history or while the error panel shows.
        if (mWebView != null && mWebView.getVisibility() == View.VISIBLE && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed and the WebView is stopped and destroyed before super.onDestroy, so
        // neither outlives the activity.
        dismissPayResultDialog();
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
