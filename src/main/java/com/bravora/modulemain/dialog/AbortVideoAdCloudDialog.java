/*
 * Shows a modal prompt that only its two buttons can close. The confirm button closes the dialog
 * and then runs the caller's listener. The other button just closes it. setListener must be called
 * before the confirm click for any action to happen.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;

public class AbortVideoAdCloudDialog extends CommonDialog {

    private OnClickListener mListener;

    public AbortVideoAdCloudDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_abort_video_ad_cloud);
        ButterKnife.bind(this);
        // Back presses and outside touches are ignored, so one of the two buttons is the only way
        // out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }

    @OnClick(R2.id.confirm_btn)
    public void onConfirmClick() {
        // The dialog is dismissed before the callback runs, so the listener can open new UI
        // without this dialog on top.
        dismiss();
        if (mListener != null) {
            mListener.onClick();
        }
    }

    @OnClick(R2.id.exit_tv)
    public void onNextTimeClick() {
        dismiss();
    }

    public interface OnClickListener {
        void onClick();
    }
}
