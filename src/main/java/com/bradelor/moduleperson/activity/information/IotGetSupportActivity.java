/*
 * Runs an account authorisation flow for a smart speaker inside a web view. onCreate loads the
 * cloud's authorise page with the user's access token, and the view client watches every
 * navigation. handleResult catches the custom-scheme redirect that ends the flow, records the bind
 * state on success and returns a result to the caller before finishing. Load errors hide the
 * progress bar and show a network message instead.
 */
package com.bradelor.moduleperson.activity.information;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.dalvafen.http.api.VRCamOpenApi;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Authorises the smart speaker (Tmall Genie) to reach the account's devices: the cloud's
 * authorisation page in a web view. The page ends on cameracloud://iot/authorized (the account is
 * then bound, RESULT_OK) or cameracloud://iot/cancel.
 */
public class IotGetSupportActivity extends BaseActivity {

    /**
     * Only urls with this scheme end the flow; every other navigation stays in the web view.
     */
    private static final String RESULT_SCHEME = "cameracloud";
    private static final String RESULT_AUTHORIZED = "/authorized";

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mErrorTv;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_web);
        bindBack();
        setThemeTitle(getSourceString(SrcStringManager.SRC_devicelist_Tmall_Elf));
        mWebView = findViewById(R.id.person_web_view);
        mProgressBar = findViewById(R.id.person_web_progress);
        mErrorTv = findViewById(R.id.person_web_error_tv);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the web view from loading the url; false lets it load
                // normally.
                return handleResult(Uri.parse(url));
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mProgressBar.setVisibility(View.GONE);
                mErrorTv.setText(getSourceString(SrcStringManager.SRC_me_cloudStore_error_network));
                mErrorTv.setVisibility(View.VISIBLE);
            }
        });
        // The token is added with appendQueryParameter, so any special characters in it are
        // percent-encoded in the query.
        Uri url = Uri.parse(VRCamOpenApi.getHostName() + "/iot/aligenie/authorize").buildUpon()
                .appendQueryParameter("access_token", UserCache.getInstance().getAccessToken())
                .build();
        mWebView.loadUrl(url.toString());
    }

    private boolean handleResult(Uri uri) {
        if (!RESULT_SCHEME.equals(uri.getScheme())) {
            return false;
        }
        // Any other path under the scheme, cancel included, is reported as cancelled.
        if (RESULT_AUTHORIZED.equals(uri.getPath())) {
            // The bind flag is cached before finishing, so later readers of UserCache see the
            // account as bound.
            UserCache.getInstance().setCatBindState(true);
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
