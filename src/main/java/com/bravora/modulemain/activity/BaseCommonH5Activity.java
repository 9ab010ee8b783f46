/*
 * Shows a web page in a WebView under the app's own title bar. The static starters all build the
 * same intent from a URL, a title and a source code. The two plain starters launch it for a result
 * under REQUEST_CODE, while the sales and belong-store starters launch it without one. onCreate
 * reads the extras, closes at once when there is no URL, and wires the progress bar and title
 * callbacks before loading. Back walks the page history first and only then returns RESULT_OK;
 * onDestroy stops and destroys the WebView.
 */
package com.bravora.modulemain.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.bravora.modulemain.R;
import com.bravora.modulemain.base.BaseActivity;

/**
 * In-app web page (4G recharge, store, help pages, sales links). The title is the one given, or
 * the page's own title once it has loaded. Back goes back in the page history first.
 */
public class BaseCommonH5Activity extends BaseActivity {

    /**
     * Extra keys read back in onCreate: the page to load, an optional fixed title, and the source
     * code.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_FROM = "from";
    /** opened from a sales message / push */
    public static final int FROM_SALES = 1;
    /** opened from the "store this device belongs to" entry */
    public static final int FROM_BELONG_STORE = 2;
    /**
     * Request code shared by both startActivity overloads, so a caller's onActivityResult can
     * match the RESULT_OK set when the user leaves the page.
     */
    private static final int REQUEST_CODE = 550;

    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * True when the caller passed a non-empty title; page titles reported later by the WebView
     * then never replace it.
     */
    private boolean mFixedTitle;

    /**
     * Needs an attached fragment with a context, otherwise nothing starts; the result is delivered
     * to the fragment's own onActivityResult.
     */
    public static void startActivity(Fragment fragment, String url, String title) {
        if (fragment == null || fragment.getContext() == null) {
            return;
        }
        fragment.startActivityForResult(newIntent(fragment.getContext(), url, title, 0), REQUEST_CODE);
    }

    public static void startActivity(Activity activity, String url, String title) {
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(newIntent(activity, url, title, 0), REQUEST_CODE);
    }

    /**
     * Started without a result and with a null title, so the page's own title fills the bar once
     * it loads.
     */
    public static void startActivityFromSales(Activity activity, String url) {
        if (activity != null) {
            activity.startActivity(newIntent(activity, url, null, FROM_SALES));
        }
    }

    public static void startActivityFromBelongStore(Activity activity, String url) {
        if (activity != null) {
            activity.startActivity(newIntent(activity, url, null, FROM_BELONG_STORE));
        }
    }

    /**
     * A from value of 0 matches neither FROM_SALES nor FROM_BELONG_STORE.
     */
    private static Intent newIntent(Context context, String url, String title, int from) {
        Intent intent = new Intent(context, BaseCommonH5Activity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_FROM, from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_base_common_h5);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // An empty or missing URL closes the screen before any view is looked up, which leaves
        // mWebView null; onBackPressed and onDestroy both check for that.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        mFixedTitle = !TextUtils.isEmpty(title);
        // Without a fixed title the bar stays blank until onReceivedTitle delivers the page title.
        setBaseTitle(mFixedTitle ? title : "");
        findViewById(R.id.common_title_back_fl).setOnClickListener(v -> onBackPressed());
        mProgressBar = findViewById(R.id.h5_progress_pb);
        mWebView = findViewById(R.id.h5_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links loading inside this WebView instead of
        // handing them to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar hides at 100, and any lower value from a new navigation shows it again.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!mFixedTitle && title != null) {
                    setBaseTitle(title);
                }
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Each back press pops one page of history; only when none is left does the screen close.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        // RESULT_OK is set only on the path that actually leaves the screen.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Loading is stopped before destroy, and the field is cleared so no later call reaches
            // a destroyed WebView.
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
