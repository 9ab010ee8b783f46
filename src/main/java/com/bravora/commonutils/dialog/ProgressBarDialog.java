/*
 * Progress dialog that reuses the tip dialog's lifecycle but shows its own layout: a title, a
 * percentage label, a progress bar and a tip row with a text and a button. Its own ClickListener
 * replaces the parent's; taps on the tip text and the button go to it, and no click dismisses the
 * dialog. Callers set it up with initTFInitView, then feed progress through
 * handleTFFormatProgress, passing each returned value back in on the next call.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.bravora.commonutils.R;
import com.bravora.modulesrc.SrcStringManager;

public class ProgressBarDialog extends CommonTipDialog {

    public static final int PROGRESS_TIP_ID = R.id.progress_tip_tv;
    public static final int PROGRESS_TIP_HAS_SUCCESSFUL_ID = R.id.has_successful_btn;

    /**
     * These shadow the parent's same-named fields and point to views of the progress layout; the
     * parent's methods keep using their own fields.
     */
    public TextView mTitleTv;
    public TextView mContentTv;
    public ProgressBar mProgress;
    public TextView mProgressNumber;
    public LinearLayout mProgressTipLl;
    public Button mHasSuccessfulBtn;
    public ImageView mProgressTipIv;
    public TextView mProgressTipTv;

    public interface ClickListener {
        void progressTipClickListener(View v);
        void progressTipHasSuccessfulClickListener(View v);
        void dismiss(boolean negative);
    }

    private ClickListener mListener;
    private boolean mClicked;
    private boolean mClickDismiss = true;

    public ProgressBarDialog(@NonNull Context context) {
        super(context);
    }

    public ProgressBarDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate runs first with its own layout. The content view set next replaces
        // that layout, and ButterKnife then binds any annotated members.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_layout_progressbar);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {

        mTitleTv = findViewById(R.id.title_tv);
        mContentTv = findViewById(R.id.content_tv);
        mProgressNumber = findViewById(R.id.num_progressbar);
        mProgress = findViewById(R.id.duration_progressbar);
        mProgressTipLl = findViewById(R.id.progress_tip_ll);
        mProgressTipIv = findViewById(R.id.progress_tip_iv);
        mProgressTipTv = findViewById(R.id.progress_tip_tv);
        mHasSuccessfulBtn = findViewById(R.id.has_successful_btn);

        mHasSuccessfulBtn.setOnClickListener(this);
        mProgressTipTv.setOnClickListener(this);

        // The bar and the label both start at 0%.
        mProgress.setProgress(0);
        mProgressNumber.setText("0%");
    }

    public void setClickListener(ClickListener l) {
        mListener = l;
    }

    public void setClickDismiss(boolean clickDismiss) {
        mClickDismiss = clickDismiss;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (null != mListener) {
            mListener.dismiss(mClicked);
        }
        mClicked = false;
    }

    /**
     * Call after onCreate, since the views are null before it. It hides the message and the tip
     * row and stops outside touches from closing the dialog.
     */
    public void initTFInitView() {
        mTitleTv.setText(getContext().getResources().getString(SrcStringManager.SRC_deviceSetting_Initializing));
        mContentTv.setVisibility(View.GONE);
        mProgressTipLl.setVisibility(View.GONE);
        setCanceledOnTouchOutside(false);
    }

    public float handleTFFormatProgress(float progress) {
        // Below 30 the step is 10/6 (about 1.67), otherwise 1, so the early stretch moves faster.
        // For example 0 becomes 1.67 (shown as 1%), 28.5 becomes 30.17 (30%), and 30 becomes 31
        // (31%). The unrounded value is returned so fractions keep adding up across calls.
        float step = 1F;
        if (progress < 30F) {
            step = 10F / 6F;
        }
        progress += step;
        int pro = (int) progress;  //格式化进度(%)
        mProgressNumber.setText(pro + "%");
        mProgress.setProgress(pro);
        return progress;
    }

    @Override
    public void onClick(View v) {
        if (null != mListener) {
            // Only the two tip clicks are reported; unlike the parent, nothing here dismisses the
            // dialog.
            if (v.getId() == PROGRESS_TIP_ID) {
                mListener.progressTipClickListener(v);
            } else if (v.getId() == PROGRESS_TIP_HAS_SUCCESSFUL_ID) {
                mListener.progressTipHasSuccessfulClickListener(v);
            }
        }
    }
}
