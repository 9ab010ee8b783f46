/*
 * Inflates its layout in the constructor and looks up the views at once, so callers can change
 * them before show. Both buttons share this object as their click listener. onClick dismisses the
 * dialog first and then hands the tapped view to the listener, which tells the buttons apart by
 * view id. mSign is a tag callers can attach; nothing in this class reads it.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.R;

/**
 * Message dialog with up to two buttons. Its views are public and exist from construction on, so
 * callers style them directly: the title and both lines start hidden. A tap on a button closes
 * the dialog and is reported to the listener with the button's view (ids POSITIVE_ID /
 * NEGATIVE_ID).
 */
public class AlertDialog extends CommonDialog implements View.OnClickListener {

    public View alertRootLayout;
    public TextView titleTv;
    public TextView contentTv;
    public TextView confirmBtn;
    public TextView cancelBtn;
    /**
     * Line above the buttons.
     */
    public View line;
    /**
     * Line between the two buttons.
     */
    public View dividerLine;

    private OnAlertDialogClickListener mListener;
    private String mSign;

    public interface OnAlertDialogClickListener {
        void onAlertDialogClick(View view);
    }

    /**
     * For screens whose dialog is about one channel: which is the channel.
     */
    public interface OnChannelAlertDialogClickListener {
        void onChannelAlertDialogClick(View v, int which);
    }

    public AlertDialog(@NonNull Context context) {
        // Default layout; subclasses pass their own layout through the protected constructor.
        this(context, R.layout.common_alert_dialog_layout);
    }

    /**
     * With a layout of the same views (and maybe more).
     */
    protected AlertDialog(@NonNull Context context, int layoutId) {
        super(context);
        // The layout must contain both button ids: findViewById returns null for a missing one,
        // and the setOnClickListener calls below would then throw.
        View view = LayoutInflater.from(context).inflate(layoutId, null, false);
        setContentView(view);
        alertRootLayout = view.findViewById(R.id.alert_root_layout);
        titleTv = view.findViewById(R.id.title_tv);
        contentTv = view.findViewById(R.id.content_tv);
        confirmBtn = view.findViewById(R.id.dialog_confirm_btn);
        cancelBtn = view.findViewById(R.id.dialog_cancel_btn);
        line = view.findViewById(R.id.line);
        dividerLine = view.findViewById(R.id.divider_line);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    public void setOnAlertDialogClickListener(OnAlertDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before the listener runs, so a listener can show another dialog, or
        // this one again, and it will not be closed afterwards.
        dismiss();
        if (mListener != null) {
            mListener.onAlertDialogClick(v);
        }
    }

    public String getSign() {
        return mSign;
    }

    public void setSign(String sign) {
        mSign = sign;
    }
}
