/*
 * Loads one web page into the tab. init sets the title, turns on JavaScript and DOM storage, and
 * loads the store URL read from JAODMManager. onDestroyView stops and destroys the web view. Its
 * views are filled through X35StoreFragment_ViewBinding. The toast overloads all end in one
 * method.
 */
package com.bravora.modulemain.mvpdisplay.fragment;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.weight.JAToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.SrcStringManager;

/**
 * "My store" tab: the brand's own shop page, shown in place.
 */
public class X35StoreFragment extends BaseMVPFragment {

    @BindView(R2.id.store_title_tv)
    TextView mTitleTv;
    @BindView(R2.id.store_web_view)
    WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_x35_store;
    }

    @Override
    protected void addPresenters() {
    }

    @Override
    protected void init() {
        mTitleTv.setText(SrcStringManager.SRC_my_store);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Pages of the shop stay inside the tab.
        mWebView.setWebViewClient(new WebViewClient());
        // A null or empty URL leaves the page blank; nothing else is loaded.
        String url = JAODMManager.mJAODMManager.getJaMe().getWooCloudStyle().getStoreUrl();
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // Loading stops before destroy, and both run before the base class teardown.
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void showToast(int textId) {
        showToast(getSourceString(textId));
    }

    @Override
    public void showToast(int textId, boolean isLongTime) {
        showToast(getSourceString(textId), isLongTime);
    }

    @Override
    public void showToast(String hintText) {
        showToast(hintText, false);
    }

    @Override
    public void showToast(String hintText, boolean isLongTime) {
        showToast(hintText, isLongTime, -1);
    }

    @Override
    public void showToast(String hintText, boolean isLongTime, int yOffset) {
        // A detached fragment or empty text shows no toast at all.
        if (getContext() == null || TextUtils.isEmpty(hintText)) {
            return;
        }
        // Example: isLongTime true passes 1 and false passes 0. The shorter overloads use a
        // yOffset of -1.
        JAToast.show(getContext(), hintText, yOffset, isLongTime ? 1 : 0);
    }
}
