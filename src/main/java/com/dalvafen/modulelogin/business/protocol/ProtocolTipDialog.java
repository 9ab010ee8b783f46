/*
 * Bottom sheet that asks the user to agree to the user and privacy policies. One line shows a
 * message containing the app name. Another shows both policy titles in 《》 brackets as tappable
 * links that open the policy pages through ProtocolUtil. Both buttons close the sheet, and only
 * agree forwards the click to the caller's listener.
 */
package com.dalvafen.modulelogin.business.protocol;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.view.SpanText;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;

public class ProtocolTipDialog extends X35BottomSheetDialog implements View.OnClickListener{

    private TextView mProtocolTv;

    private TextView mContentTv;

    private TextView mCancelTv;

    private TextView mAgreeTv;

    private final View.OnClickListener mOnClickListener;

    public ProtocolTipDialog(Context context, View.OnClickListener onClickListener) {
        super(context);
        mOnClickListener = onClickListener;
    }

    @Override
    protected View createDialogView(Context context) {
        // All four views are captured here because onCreate and initProtocol use them.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_protocol_tip, null, false);
        mProtocolTv = dialogView.findViewById(R.id.agree_content_protocol_tv);
        mContentTv = dialogView.findViewById(R.id.agree_content_tv);
        mCancelTv = dialogView.findViewById(R.id.cancel_action_tv);
        mAgreeTv = dialogView.findViewById(R.id.agree_action_tv);
        return dialogView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCancelTv.setOnClickListener(this);
        mAgreeTv.setOnClickListener(this);

        String productName = getContext().getResources().getString(R.string.app_name);
        // login_read_and_agree is formatted with the app name as its single argument.
        mContentTv.setText(getContext().getResources().getString(R.string.login_read_and_agree, productName));

        initProtocol();
    }

    private void initProtocol(){
        final Context context = getContext();
        // The titles are wrapped in 《》, so the text becomes 《user title》《privacy title》. The span
        // lookups below search for these bracketed strings, which appear in content, so both links
        // attach.
        String userPolicy = "《" + ProtocolUtil.getUserPolicy(context) + "》" ;
        String privacyPolicy = "《" + ProtocolUtil.getPrivacyPolicy(context) + "》";

        String content = userPolicy + privacyPolicy;

        int colorLink = context.getResources().getColor(R.color.src_c1);
        SpanText spanText = new SpanText(content);
        // setSpanText selects the substring to style. The click runs showUserPolicy with the
        // dialog's context, which opens ProtocolActivity with the user agreement URL.
        spanText.setSpanText(userPolicy).setClickableSpan(colorLink, view -> ProtocolUtil.showUserPolicy(context));
        spanText.setSpanText(privacyPolicy).setClickableSpan(colorLink, view -> ProtocolUtil.showPrivacyPolicy(context));
        mProtocolTv.setText(spanText);
        // A transparent highlight keeps a tapped link from flashing a coloured background.
        mProtocolTv.setHighlightColor(getContext().getResources().getColor(R.color.src_trans));
        // LinkMovementMethod is what routes taps to the clickable spans; without it the links are
        // inert.
        mProtocolTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // The sheet closes for either button. Only the agree view is then passed to the caller's
        // listener.
        dismiss();

        int id = v.getId();
        if (id == R.id.agree_action_tv) {
            mOnClickListener.onClick(v);
        }
    }
}
