/*
 * Uses the shared tip dialog with a visible title and only the confirm button.
 * setServiceLengthAndTimes stores two numbers that refreshContent formats into the content text,
 * whether they arrive before or after creation.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulemain.R;

/**
 * Tells that watching an advert earned free cloud storage days, and how many more rewards can
 * be claimed today.
 */
public class ReceiveAdCloudSuccessDialog extends CommonTipDialog {

    private int mServiceLength;
    private int mTimes;

    public ReceiveAdCloudSuccessDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleTv.setText(R.string.home_ad_cloud_received);
        mConfirmBtn.setTextColor(getContext().getResources().getColor(R.color.src_c1));
        hideCancelBtn();
        // Fills in numbers that were set before the dialog was created.
        refreshContent();
    }

    /**
     * serviceLength: the days of cloud storage given; times: rewards still open today.
     */
    public void setServiceLengthAndTimes(int serviceLength, int times) {
        mServiceLength = serviceLength;
        mTimes = times;
        refreshContent();
    }

    private void refreshContent() {
        if (mContentTv == null) {
            return;
        }
        // The arguments go days first, then remaining times: with 7 and 2, the string's first
        // placeholder gets 7 and the second gets 2. Before any setter call both are 0.
        mContentTv.setText(getContext().getString(R.string.home_ad_cloud_received_detail, mServiceLength, mTimes));
    }
}
