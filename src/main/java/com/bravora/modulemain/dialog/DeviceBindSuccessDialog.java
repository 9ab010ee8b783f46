/*
 * Shows a notice with a description, filled in by setServiceLength, that offers free cloud storage
 * days for a newly added device. Back presses and outside taps do not close it; the confirm button
 * and the close icon both just dismiss it.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;

public class DeviceBindSuccessDialog extends CommonDialog {

    @BindView(R2.id.desc_tv)
    TextView descTv;

    public DeviceBindSuccessDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_device_bind_success);
        ButterKnife.bind(this);
        // With both turned off, only the two buttons can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    public void setServiceLength(int netDays) {
        // descTv is bound in onCreate, so a call made before the dialog is created does nothing
        // and the text is not applied later.
        if (descTv != null) {
            // %d takes netDays, so a value of 7 puts 7 into the first line.
            descTv.setText(String.format("为您新添加的设备免费赠送%d天云存服务，\n服务可用于前一天录像回放观看", netDays));
        }
    }

    @OnClick(R2.id.confirm_btn)
    public void onConfirmClick() {
        dismiss();
    }

    @OnClick(R2.id.close_iv)
    public void onNextTimeClick() {
        dismiss();
    }
}
