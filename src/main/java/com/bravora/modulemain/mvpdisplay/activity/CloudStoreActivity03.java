package com.bravora.modulemain.mvpdisplay.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvafen.http.api.VRCamOpenApi;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.weight.HorizontalProgressBar;
import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseActivity;

/**
 * The cloud-storage and 4G-package store: the cloud's store page for one device and channel
 * (extras uid_key, channel, from, refer_from), opened with the user's token. Buying and paying
 * happen in the page; a failed load shows an error with a reload button.
 */
public class CloudStoreActivity03 extends BaseActivity {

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_cloud_store_03);
        ButterKnife.bind(this);
        mUrl = buildStoreUrl();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mLayoutLoad.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mLayoutLoad.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request == null || request.isForMainFrame()) {
                    showError(error == null ? null : String.valueOf(error.getDescription()));
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    mErrorTitleTv.setText(title);
                }
            }
        });
        load();
    }

    /**
     * The store page of the cloud for this device, channel and entry point.
     */
    private String buildStoreUrl() {
        Uri.Builder builder = Uri.parse(VRCamOpenApi.getHostName() + "/store/cloud").buildUpon();
        builder.appendQueryParameter("access_token", UserCache.getInstance().getAccessToken());
        String uid = getIntent().getStringExtra("uid_key");
        if (!TextUtils.isEmpty(uid)) {
            builder.appendQueryParameter("uid", uid);
        }
        builder.appendQueryParameter("channel", String.valueOf(getIntent().getIntExtra("channel", 0)));
        builder.appendQueryParameter("from", String.valueOf(getIntent().getIntExtra("from", 0)));
        String refer = getIntent().getStringExtra(ReferConstant.REFER_FROM);
        if (!TextUtils.isEmpty(refer)) {
            builder.appendQueryParameter("refer", refer);
        }
        return builder.build().toString();
    }

    private void load() {
        mErrorPageLl.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(mUrl);
    }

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
        if (mWebView != null && mWebView.getVisibility() == View.VISIBLE && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
