/*
 * Modal dialog showing the privacy-policy text with tappable protocol links and two buttons. Each
 * button updates the selected states, dismisses the dialog, then reports BUTTON_POSITIVE or
 * BUTTON_NEGATIVE to the constructor's listener, which decides what follows.
 */
package com.dalvafen.modulelogin.business;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.R2;
import com.dalvafen.modulelogin.business.protocol.ProtocolUtil;
import com.bravora.modulesrc.SrcStringManager;

public class PrivacyDialog extends AlertDialog {

    /**
     * Called after dismiss from either button, with no null check, so a listener must be supplied.
     */
    private final DialogInterface.OnClickListener mOnClickListener;

    @BindView(R2.id.agree)
    TextView agree;
    @BindView(R2.id.reject)
    TextView reject;
    @BindView(R2.id.content)
    TextView content;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.tv_first)
    TextView tvFirst;
    @BindView(R2.id.tv_second)
    TextView tvSecond;
    @BindView(R2.id.tv_last)
    TextView tvLast;

    public PrivacyDialog(Context context, DialogInterface.OnClickListener listener) {
        super(context);
        mOnClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before ButterKnife.bind, which looks the ids up in this layout.
        setContentView(R.layout.item_private_dialog);
        ButterKnife.bind(this);
        // Back press and outside taps cannot close it, so the user leaves only through agree or
        // reject.
        setCancelable(false);
        initView();
        getWindow().setBackgroundDrawableResource(R.drawable.shape_private);
        initClickListener();
    }

    private void initClickListener() {
        reject.setOnClickListener(v -> {
            reject.setSelected(true);
            agree.setSelected(false);
            dismiss();
            mOnClickListener.onClick(this, BUTTON_NEGATIVE);
        });
        agree.setOnClickListener(v -> {
            reject.setSelected(false);
            agree.setSelected(true);
            dismiss();
            mOnClickListener.onClick(this, BUTTON_POSITIVE);
        });
    }

    private void initView() {
        // These constants are string resource ids, resolved by setText(int).
        title.setText(SrcStringManager.SRC_cloud_tips_cozy);
        setPrivateContent(content);
        tvFirst.setText(SrcStringManager.SRC_login_explain_1);
        tvSecond.setText(SrcStringManager.SRC_login_explain_2);
        tvLast.setText(SrcStringManager.SRC_login_explain_agree);
        reject.setText(SrcStringManager.SRC_login_explain_refuse);
        agree.setText(SrcStringManager.SRC_register_useApplyAgree);
        reject.setSelected(false);
        // Agree starts selected as the default choice.
        agree.setSelected(true);
    }

    private void setPrivateContent(TextView textView) {
        String text = getContext().getString(SrcStringManager.SRC_login_Eseecloud_Privacy_Policy);
        textView.setText(ProtocolUtil.getProtocolSpanText(getContext(), text));
        // LinkMovementMethod makes the clickable spans from ProtocolUtil respond to taps; without
        // it the links would show but not open.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
