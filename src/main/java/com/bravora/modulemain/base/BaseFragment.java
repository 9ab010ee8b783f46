/*
 * Holds what most fragments of the module share: the host context, kept from onAttach; the brand
 * theme colour, read once from the ODM configuration; one lazily made loading dialog; and an image
 * toast built from text or a string resource. The context-based helpers return quietly while the
 * fragment is not attached. The dialog is dismissed with the view, so no loading stays on screen
 * after the fragment's view is gone.
 */
package com.bravora.modulemain.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bravora.commonutils.dialog.AlertToast;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.commonutils.dialog.X35LoadingDialog;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;

/**
 * Base of this module's older fragments: the context, the root view the subclass inflates, a
 * loading dialog and an image toast.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected View mRootView;
    protected JAODMManager mODMManager = JAODMManager.mJAODMManager;
    /** the brand's theme colour */
    protected int mThemeColorId;
    private Dialog mLoadingDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // Parsed at attach time, so the colour is ready before any view is built; Color.parseColor
        // throws IllegalArgumentException for a string it cannot read, such as "" or a bad hex
        // value.
        mThemeColorId = Color.parseColor(mODMManager.getJaodmConfigInfo().getThemeColor());
    }

    /**
     * Needs mContext, so it is usable only after onAttach; before that it throws a
     * NullPointerException.
     */
    protected String getSourceString(int resId) {
        return mContext.getResources().getString(resId);
    }

    protected void showLoading() {
        showLoading(null);
    }

    protected void showLoading(String text) {
        if (mContext == null) {
            return;
        }
        // One dialog is made on first use and reused afterwards, so the X35 or plain style is
        // fixed by the flag as it stands at that first call.
        if (mLoadingDialog == null) {
            mLoadingDialog = ListConstants.X35_STYLE_ENABLED ? new X35LoadingDialog(mContext) : new LoadingDialog(mContext);
        }
        // Repeated calls while it is showing change nothing, and one dismissLoading closes it.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    protected void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    protected void showImageToast(int imageResId, String text) {
        if (mContext == null) {
            return;
        }
        // The same text goes to the toast's text and to its image caption.
        AlertToast toast = AlertToast.makeText(mContext, text, android.widget.Toast.LENGTH_SHORT);
        toast.setImageResource(imageResId);
        toast.setImageText(text);
        toast.show();
    }

    protected void showImageToast(int imageResId, int textResId) {
        showImageToast(imageResId, getSourceString(textResId));
    }

    /**
     * The hosting screen hands on the intents it is started with again.
     */
    public void onNewIntent(Intent data) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the view is torn down, so a loading dialog left showing by a request does not
        // outlive the view it belongs to.
        dismissLoading();
    }
}
