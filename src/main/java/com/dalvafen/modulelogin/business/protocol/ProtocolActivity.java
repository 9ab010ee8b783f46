/*
 * Shows a titled legal page in a WebView. The title and URL come from the starting intent. If the
 * URL is the fixed privacy policy address, a non-empty URL from mODMManager's login configuration
 * replaces it. Query parameters with the app bundle, cloud language, a platform flag and the app
 * version are then appended before loading. A chrome client moves a progress bar until loading
 * reaches 100 and then hides it, and onDestroy blanks and destroys the WebView.
 */
package com.dalvafen.modulelogin.business.protocol;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.utils.LanguageUtil;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.R2;
import com.dalvafen.modulelogin.base.activity.BaseActivity;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.StatusBarCompatUtil;

import java.util.Locale;

public class ProtocolActivity extends BaseActivity {

    private static final String TAG = "ProtocolActivity";

    @BindView(R2.id.protocol_title_tv)
    TextView mTitleTv;
    @BindView(R2.id.loading_pb)
    ProgressBar mLoadingPb;
    @BindView(R2.id.web_view)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar mode is applied before super.onCreate, ahead of any content being set.
        StatusBarCompatUtil.setNoSystemStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        // Binding fills the @BindView fields and the back-button handler, so it must follow
        // setContentView and come before any use of those fields.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);

        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL){
            // 头部返回按钮，在RTL模式下需翻转
            findViewById(R.id.common_title_back_iv).setRotation(180);
        }

        showSystemStatus(true);

        Intent starterIntent = getIntent();
        // Without an intent the WebView is left unconfigured and nothing is loaded.
        if (starterIntent == null){
            return;
        }

        initWebView();

        initView(starterIntent);
    }

    private void initWebView(){
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowContentAccess(false);
        mWebView.getSettings().setAllowFileAccess(false);
        // Text is rendered at 150 percent of normal size.
        mWebView.getSettings().setTextZoom(150);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWebView.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Progress callbacks that arrive while the activity is finishing are ignored.
                if (isFinishing()) {
                    return;
                }

                // The bar is updated only while it is visible. Once it reaches 100 it is hidden,
                // and later page loads never show it again.
                if (mLoadingPb.getVisibility() == View.VISIBLE) {
                    // The animated setProgress overload exists only from API 24 (N); older devices
                    // set the value directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        mLoadingPb.setProgress(newProgress, true);
                    } else {
                        mLoadingPb.setProgress(newProgress);
                    }
                    if (newProgress == 100) {
                        mLoadingPb.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initView(Intent starterIntent) {
        String title = starterIntent.getStringExtra("protocol_title");
        String url = starterIntent.getStringExtra("protocol_url");
        mTitleTv.setText(title);

        StringBuffer protocolUrlBuffer = new StringBuffer();
        // Only this exact privacy-policy address can be swapped for the configured one. Every
        // other URL, and this one when no configured URL is set, is used unchanged.
        if ("https://www.vendor.example/privacypolicy.html".equals(url)) {
            String cloudProtocolUrl = null;
            if (mODMManager != null
                    && mODMManager.getJaLoginRegisterForgot() != null
                    && mODMManager.getJaLoginRegisterForgot().getLogin() != null
                    && mODMManager.getJaLoginRegisterForgot().getLogin().getPrivacyPolicy() != null
                    && !TextUtils.isEmpty(mODMManager.getJaLoginRegisterForgot().getLogin().getPrivacyPolicy().getUrl())){
                cloudProtocolUrl = mODMManager.getJaLoginRegisterForgot().getLogin().getPrivacyPolicy().getUrl();
            }
            if (!TextUtils.isEmpty(cloudProtocolUrl)){
                protocolUrlBuffer.append(cloudProtocolUrl);
            } else {
                protocolUrlBuffer.append(url);
            }
        } else {
            protocolUrlBuffer.append(url);
        }

        // The parameters are joined with "?", which assumes the base URL has no query of its own.
        // Example: base …/privacypolicy.html becomes
        // …/privacypolicy.html?app_bundle=…&goods_language=…&isIOS=false&version_number=…
        if (!TextUtils.isEmpty(protocolUrlBuffer)){
            protocolUrlBuffer.append("?app_bundle=").append(VRCamOpenApi.REAL_APP_BUNDLE)
                    .append("&goods_language=").append(LanguageUtil.getCloudLanguage())
                    .append("&isIOS=").append(false)
                    .append("&version_number=").append(AppVersionUtil.getAppVersionName(this));
            mWebView.loadUrl(protocolUrlBuffer.toString());
        }
    }

    @OnClick(R2.id.common_title_back_iv)
    void onClickBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null){
            // An empty HTML page is loaded before the history is cleared and the view is
            // destroyed, so the old page content is dropped first.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_text_c52);
    }
}
