/*
 * Shows a web page in a WebView, loaded from a URL passed in the launching Intent, and swaps
 * between loading, page and error panels as the WebView callbacks fire. onCreate binds the views,
 * reads the two Intent URLs, then configures the WebView and starts the load. The two inner
 * clients share the isError flag: onPageStarted clears it, the error callbacks set it and replace
 * the WebView with the error panel, and onPageFinished reveals the page only when no error was
 * flagged. When a second URL is supplied, a bottom panel is shown, and tapping its target routes
 * to another screen carrying that URL.
 */
package com.bradelor.moduleperson.activity.help;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.weight.HorizontalProgressBar;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Locale;

public class CustomKnowledgeActivity extends BaseActivity {

    private static final String TAG = "CustomKnowledgeActivity";

    /**
     * Intent extra keys read by initData; an absent or empty value means the main page is not
     * loaded, or the bottom panel is not made visible.
     */
    public static final String BUNDLE_WEB_URL = "custom_knowledge_web_url";
    public static final String BUNDLE_BOTTOM_URL = "bottom_kefu_web_url";

    @BindView(R2.id.layout_load)
    LinearLayout mLoadingLayout;
    @BindView(R2.id.webView_error_ll)
    LinearLayout mErrorLayout;
    @BindView(R2.id.error_tv)
    TextView errorTv;
    @BindView(R2.id.reload_tv)
    TextView reloadBtn;
    @BindView(R2.id.horizontal_view)
    HorizontalProgressBar horizontalView;
    @BindView(R2.id.custom_knowledge_webview)
    WebView mWebView;
    @BindView(R2.id.custom_knowledge_kefu_fl)
    LinearLayout mKefuFL;
    @BindView(R2.id.company_name_tv)
    TextView mSupportTv;

    /**
     * Set by the error callbacks and read by onPageFinished; onPageStarted resets it so that an
     * earlier failure cannot hide a later successful load.
     */
    private boolean isError;

    private String mMainWebUrl;
    private String mKefuWebUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custon_knowledge);
        // Binding must come before initView, which uses the bound fields, and initData must run
        // before initView, which reads both URLs.
        ButterKnife.bind(this);
        this.bindBack();
        initData();
        initView();
    }

    /*
    绑定返回按钮
     */
    @Override
    public void bindBack() {
        super.bindBack();
        View backView = findViewById(R.id.back);
        if (backView != null) {
            backView.setOnClickListener(v -> finish());
            // In right-to-left locales the back icon is rotated half a turn so that it points
            // toward the start edge.
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                backView.setRotation(180);
            }
        }
    }

    private void initData() {
        this.mMainWebUrl = getIntent().getStringExtra(BUNDLE_WEB_URL);
        this.mKefuWebUrl = getIntent().getStringExtra(BUNDLE_BOTTOM_URL);
    }

    private void initView() {
        reloadBtn.setText(SrcStringManager.SRC_me_cloudStore_reload);
        // The bottom panel is shown only when a second URL was passed in the Intent.
        if (!TextUtils.isEmpty(mKefuWebUrl)) {
            mKefuFL.setVisibility(View.VISIBLE);
        }

        setSupportName();

        WebSettings settings = mWebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A fixed 100 percent zoom keeps page text at its own size regardless of the system font
        // scale.
        settings.setTextZoom(100);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // A secure page will not load insecure sub-resources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Every load and reload fetches from the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        // With no URL nothing is loaded, so none of the client callbacks below run.
        if (!TextUtils.isEmpty(mMainWebUrl))
            mWebView.loadUrl(mMainWebUrl);
    }

    private void setSupportName() {
        if (mSupportTv != null) {
            String companyName = UserCache.getInstance().getCompanyNickName();
            if (!TextUtils.isEmpty(companyName)) {
                // The text is the company name followed directly by the localized string; when the
                // name is empty the view keeps its layout text.
                mSupportTv.setText(companyName + getString(SrcStringManager.SRC_person_Provide_service_support));
            }
        }
    }

    @OnClick(R2.id.reload_tv)
    void onClickReload(View v) {
        // Reloading passes through onPageStarted again, which clears isError and hides the error
        // panel.
        mWebView.reload();
    }

    @OnClick(R2.id.custom_knowledge_kefu_ll)
    void onClickKefu(View v) {
        // Passes the second Intent URL on under the "jivo_web_url" key.
        RouterUtil.build("/ModulePerson/JivoChatActivity")
                .withString("jivo_web_url", mKefuWebUrl)
                .navigation(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Closes any loading indicator opened by onPageStarted before the activity is torn down.
        dismissLoading();
        super.onDestroy();
    }


    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            isError = false;
            // The indicator is not shown while the activity is already finishing.
            if (!isFinishing()) showLoading();
            // start loading
            mLoadingLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the WebView's space in the layout while the page
            // loads.
            mWebView.setVisibility(View.INVISIBLE);
            mErrorLayout.setVisibility(View.GONE);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!isFinishing()) {
                mLoadingLayout.setVisibility(View.GONE);
                // After an error the WebView stays hidden and the error panel stays up, but the
                // loading indicator is still dismissed.
                if (!isError) {
                    mWebView.setVisibility(View.VISIBLE);
                    mErrorLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(mKefuWebUrl)) {
                        mKefuFL.setVisibility(View.VISIBLE);
                    }
                }

                dismissLoading();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only host lookup, connect and timeout failures switch to the error panel; any other
            // code leaves the page to be shown when it finishes.
            if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT) {
                mWebView.setVisibility(View.GONE);
                mKefuFL.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.VISIBLE);
                errorTv.setText(getSourceString(SrcStringManager.SRC_me_cloudStore_error_network));
                reloadBtn.setVisibility(View.VISIBLE);
                isError = true;
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            int statusCode = errorResponse.getStatusCode();
            // Only a 404 is handled; any other HTTP status leaves the page displayed.
            if (404 == statusCode) {

                // a missing favicon on a sub-resource is not treated as a page error
                if (!request.isForMainFrame()) {
                    // A 404 on a sub-resource at any other path still switches the whole screen to
                    // the error panel.
                    String path = request.getUrl().getPath();
                    if (path.endsWith("/favicon.ico")) {
                        return;
                    }
                }

                mWebView.setVisibility(View.GONE);
                mKefuFL.setVisibility(View.GONE);
                mErrorLayout.setVisibility(View.VISIBLE);
                errorTv.setText(getSourceString(SrcStringManager.SRC_cloud_error_tips_1));

                // Inside this block the status is always 404, so the reload button is hidden here.
                if (statusCode == 404) {
                    reloadBtn.setVisibility(View.GONE);
                } else {
                    reloadBtn.setVisibility(View.VISIBLE);
                }
                isError = true;
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The progress bar is updated only while the error panel is visible; at 100 it becomes
            // INVISIBLE.
            if (mErrorLayout.getVisibility() == View.VISIBLE) {
                if (newProgress == 100) {
                    horizontalView.setVisibility(View.INVISIBLE);
                } else {
                    horizontalView.setVisibility(View.VISIBLE);
                    horizontalView.setProgressValue(newProgress);
                }
            }
        }

        /**
         * Below Android M, error pages are detected by their title.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // The match is by substring, so the title "Error 500" shows the panel with reload
                // visible, while "404 Not Found" hides reload.
                if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                    mWebView.setVisibility(View.GONE);
                    mKefuFL.setVisibility(View.GONE);
                    mErrorLayout.setVisibility(View.VISIBLE);
                    errorTv.setText(getSourceString(SrcStringManager.SRC_cloud_error_tips_1));

                    if (title.contains("404")) {
                        reloadBtn.setVisibility(View.GONE);
                    } else {
                        reloadBtn.setVisibility(View.VISIBLE);
                    }
                    isError = true;
                }
            }
        }
    }
}
