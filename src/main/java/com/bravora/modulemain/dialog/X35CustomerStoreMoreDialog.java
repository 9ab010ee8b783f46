/*
 * Shows a bottom-sheet menu for a store web page, with a title naming the page's host and options
 * to refresh, copy the link or cancel. createDialogView inflates the layout and binds its views,
 * after which init() fills in the option labels; setUrl() then puts the shortened address into the
 * title. Refresh and copy each notify the OnMoreClickCallBack given to setMoreClickCallBack, if
 * one is set, and then close the dialog through the same path as cancel.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.SrcStringManager;

public class X35CustomerStoreMoreDialog extends X35BottomSheetDialog {

    @BindView(R2.id.customer_store_more_dialog_title)
    TextView mTitleTv;

    @BindView(R2.id.customer_store_more_dialog_copy_tv)
    TextView mCopyTv;
    @BindView(R2.id.customer_store_more_dialog_refresh_tv)
    TextView mRefreshTv;

    /**
     * Receiver for the refresh and copy choices. It may stay null, in which case those choices
     * only close the dialog.
     */
    private OnMoreClickCallBack moreClickCallBack;

    public X35CustomerStoreMoreDialog(Context context) {
        super(context);

        // The views are bound by the base constructor, so init() can set their texts here.
        init();
    }

    public interface OnMoreClickCallBack {
        void onRefreshClick();
        void onCopyLinkClick();
    }

    /**
     * Inflates with no parent and binds the annotated fields and click handlers against the new
     * root, which is kept in mRootView and returned to the base class.
     */
    @Override
    protected View createDialogView(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.customer_store_more_dialog, null);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    private void init(){
        // Each null check leaves a label unset if binding has not filled its view.
        if (mCopyTv != null){
            mCopyTv.setText(SrcStringManager.SRC_devicelist_firmware_fail_copy);
        }

        if (mRefreshTv != null){
            mRefreshTv.setText(SrcStringManager.SRC_devicesetting_refresh);
        }
    }

    /**
     * Does nothing while mTitleTv is null. Otherwise the title is built from the
     * SRC_mall_Web_page_provided format with the shortened url as its argument.
     */
    public void setUrl(String url){
        if (mTitleTv != null){
            mTitleTv.setText(getContext().getString(SrcStringManager.SRC_mall_Web_page_provided, cutUrlString(url)));
        }
    }


    private String cutUrlString(String url){
        String result = url;
        try {
            Uri uri = Uri.parse(url);
            if (!TextUtils.isEmpty(uri.getHost())){
                return uri.getHost();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int httpsIndex = result.indexOf("https://");
        int httpIndex = result.indexOf("http://");

        if (httpsIndex != -1){
            result = result.substring(8);
        }else if (httpIndex != -1){
            result = result.substring(7);
        }

        return result;
    }

    @OnClick(R2.id.customer_store_more_dialog_cancel)
    public void onCancelClick(){
        // Skips dismiss when the dialog is not showing, so the other handlers can call this
        // unconditionally.
        if (isShowing()){
            dismiss();
        }
    }

    @OnClick(R2.id.customer_store_more_dialog_imageView2)
    public void onRefreshClick(){
        // The callback runs before dismissal, while the dialog is still showing.
        if (moreClickCallBack != null){
            moreClickCallBack.onRefreshClick();
        }
        onCancelClick();
    }

    @OnClick(R2.id.customer_store_more_dialog_imageView1)
    public void onCopyLickClick(){
        if (moreClickCallBack != null){
            moreClickCallBack.onCopyLinkClick();
        }
        onCancelClick();
    }

    public void setMoreClickCallBack(OnMoreClickCallBack callBack){
        moreClickCallBack = callBack;
    }
}
