/*
 * Shows an online service chat page in a web view, with a progress bar while it loads. On a load
 * failure or a missing url, an error text replaces the page. The url comes from the intent; the
 * Chrome client drives the progress bar and the view client swaps in the error text. The error
 * text's visibility also decides whether back navigates inside the page or leaves the screen.
 */
package com.bradelor.moduleperson.activity.help;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

/**
 * The online service chat: the support company's chat page (jivo_web_url) in a web view. Back
 * goes back inside the chat first.
 */
public class JivoChatActivity extends BaseActivity {

    public static final String BUNDLE_JIVO_WEB_URL = "jivo_web_url";

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mErrorTv;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_web);
        bindBack();
        setThemeTitle(getSourceString(SrcStringManager.SRC_person_online_service));
        mWebView = findViewById(R.id.person_web_view);
        mProgressBar = findViewById(R.id.person_web_progress);
        mErrorTv = findViewById(R.id.person_web_error_tv);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again when a new load starts
                // below that.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any reported load error hides the progress bar and shows the network message;
                // nothing in this class hides the message again.
                showError(getSourceString(SrcStringManager.SRC_me_cloudStore_error_network));
            }
        });
        String url = getIntent().getStringExtra(BUNDLE_JIVO_WEB_URL);
        // A null or empty url shows the "no online service" text, and nothing is loaded.
        if (TextUtils.isEmpty(url)) {
            showError(getString(R.string.person_no_online_service));
        } else {
            mWebView.loadUrl(url);
        }
    }

    private void showError(String text) {
        mProgressBar.setVisibility(View.GONE);
        mErrorTv.setText(text);
        mErrorTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history only while no error is shown; once the error text is
        // visible, back leaves the screen.
        if (mWebView.canGoBack() && mErrorTv.getVisibility() != View.VISIBLE) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity's own teardown so that its resources are
        // released with the screen.
        mWebView.destroy();
        super.onDestroy();
    }
}
