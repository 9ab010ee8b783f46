/*
 * Only inflates its layout and looks up the views; no click listener is attached here, so taps do
 * nothing until the caller adds listeners, and notRemind changes only when the caller writes to
 * it.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.R;

/**
 * Message dialog with a title, a "don't remind me again" line and two buttons (ids POSITIVE_ID /
 * NEGATIVE_ID). Its views are public and exist from construction on; the caller handles all taps
 * and keeps the tick state in notRemind.
 */
public class AlertDialogV2 extends CommonDialog {

    public TextView titleTv;
    public TextView contentTv;
    public View checkLl;
    public ImageView checkIv;
    public TextView checkTv;
    public TextView confirmBtn;
    public TextView cancelBtn;
    /**
     * False at the start; nothing in this class flips it or changes checkIv to match.
     */
    public boolean notRemind;

    public AlertDialogV2(@NonNull Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.common_alert_dialog_v2_layout, null, false);
        setContentView(view);
        titleTv = view.findViewById(R.id.title_tv);
        contentTv = view.findViewById(R.id.content_tv);
        checkLl = view.findViewById(R.id.check_ll);
        checkIv = view.findViewById(R.id.check_iv);
        checkTv = view.findViewById(R.id.check_tv);
        confirmBtn = view.findViewById(R.id.dialog_confirm_btn);
        cancelBtn = view.findViewById(R.id.dialog_cancel_btn);
    }
}
