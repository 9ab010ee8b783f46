/*
 * Asks for a Wi-Fi password in a tip dialog whose title is the network's SSID. bindApInfo stores
 * the chosen network and, once onCreate has built the field, shows the SSID and clears the field.
 * On confirm the typed text is written into that same object with setPwd, and the object goes to
 * the listener, so the caller gets back the instance it bound, now holding the password. Cancel is
 * passed on without data.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.dalvafen.device.pojo.APHotShotInfo;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Asks the password of the Wi-Fi network the user picked for the device; confirm hands back the
 * network with the password typed.
 */
public class InputWifiPwdDialog extends CommonTipDialog {

    /**
     * Not the base's ClickListener: confirm carries the network rather than a view, and cancel
     * takes no view.
     */
    public interface ClickListener {
        void confirm(APHotShotInfo apInfo);

        void cancel();
    }

    private EditText mPwdEt;
    /**
     * The same object the caller bound; confirm changes it in place.
     */
    private APHotShotInfo mApInfo;
    private ClickListener mClickListener;

    public InputWifiPwdDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPwdEt = new EditText(getContext());
        mPwdEt.setSingleLine();
        // Text input with the password variation, so the characters are masked.
        mPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPwdEt.setHint(SrcStringManager.SRC_addDevice_WIFI_password_input);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) DisplayUtil.dip2px(getContext(), 16);
        // 16 dp on the sides and 8 dp above and below.
        lp.setMargins(margin, margin / 2, margin, margin / 2);
        setCustomContentView(mPwdEt, lp);
        mTitleTv.setVisibility(View.VISIBLE);
        super.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
                // With no network bound, nothing is stored, but the listener still gets confirm,
                // with null.
                if (mApInfo != null) {
                    mApInfo.setPwd(mPwdEt.getText().toString());
                }
                if (mClickListener != null) {
                    mClickListener.confirm(mApInfo);
                }
            }

            @Override
            public void cancel(View v) {
                if (mClickListener != null) {
                    mClickListener.cancel();
                }
            }

            @Override
            public void dismiss(boolean negative) {
            }
        });
        applyApInfo();
    }

    public void setClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    public void bindApInfo(APHotShotInfo info) {
        mApInfo = info;
        applyApInfo();
    }

    private void applyApInfo() {
        // Needs both the field and a network; whichever of onCreate and bindApInfo comes last
        // fills the views.
        if (mPwdEt == null || mApInfo == null) {
            return;
        }
        mTitleTv.setText(mApInfo.getSsid());
        // Cleared so that a password typed for one network does not remain when another network is
        // bound.
        mPwdEt.setText("");
    }
}
