/*
 * Password prompt built on CommonTipDialog. onCreate puts a masked text field into the custom
 * content area and turns off closing on click. Confirm hands the typed text to the listener, and
 * cancel closes the dialog. The setters store the title, content and commit-button texts as
 * resource ids, and applyTexts writes them once onCreate's views exist, so they may be set before
 * or after the dialog is first shown. Each show empties the field.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.modulemain.R;

/**
 * Asks for a new device password (before a device without one can be shared). The commit button
 * hands the typed password to the listener, which closes the dialog.
 */
public class ShareModifyPwdDialog extends CommonTipDialog {

    public interface OnSharePwdModifyClickListener {
        void modifyClick(View view, String password);
    }

    private TextView mPwdContentTv;
    private EditText mPwdEt;
    private int mTitleRes;
    private int mContentRes;
    private int mCommitRes;
    private OnSharePwdModifyClickListener mListener;

    public ShareModifyPwdDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomContentView(R.layout.main_dialog_share_modify_pwd);
        mPwdContentTv = findViewById(R.id.share_pwd_content_tv);
        mPwdEt = findViewById(R.id.share_pwd_et);
        // The password variation hides the typed characters.
        mPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mConfirmBtn.setTextColor(getContext().getResources().getColor(R.color.src_c1));
        // The listener decides when to close; cancel closes at once.
        setClickDismiss(false);
        setClickListener(new ClickListener() {
            @Override
            public void confirm(View v) {
                if (mListener != null) {
                    // The text is passed as typed, including an empty string; this dialog makes no
                    // check on it.
                    mListener.modifyClick(v, mPwdEt.getText().toString());
                }
            }

            @Override
            public void cancel(View v) {
                ShareModifyPwdDialog.this.dismiss();
            }

            @Override
            public void dismiss(boolean negative) {
            }
        });
        applyTexts();
    }

    @Override
    public void show() {
        super.show();
        // On the first show, super.show() has already run onCreate, so the field exists here;
        // clearing it keeps an earlier password from appearing again.
        if (mPwdEt != null) {
            mPwdEt.setText("");
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Keeps the id and shows it in the base title view rather than as the window title.
        mTitleRes = titleId;
        applyTexts();
    }

    public void setContent(int contentRes) {
        mContentRes = contentRes;
        applyTexts();
    }

    public void setCommitBtn(int textRes) {
        mCommitRes = textRes;
        applyTexts();
    }

    public void setSharePwdModifyClickListener(OnSharePwdModifyClickListener listener) {
        mListener = listener;
    }

    private void applyTexts() {
        // Before onCreate the ids are only stored; onCreate calls this method again to apply them.
        if (mPwdContentTv == null) {
            return;
        }
        // A value of 0 means not set, and the view keeps its layout text; for the title it also
        // keeps its visibility.
        if (mTitleRes != 0) {
            mTitleTv.setVisibility(View.VISIBLE);
            mTitleTv.setText(mTitleRes);
        }
        if (mContentRes != 0) {
            mPwdContentTv.setText(mContentRes);
        }
        if (mCommitRes != 0) {
            mConfirmBtn.setText(mCommitRes);
        }
    }
}
