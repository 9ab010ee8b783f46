/*
 * Modal dialog that asks for a device password and hands it, together with the bound
 * DeviceWrapper, to a ClickListener. Confirm reads the field and runs checkPwdCorrect, and only
 * then calls confirm and dismisses. An invalid password shows a toast and keeps the dialog open.
 * Cancel calls cancel and dismisses. bindDeviceInfo and setClickListener can be called any time
 * before a button is pressed, because the handlers read the fields at click time.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.utils.RegularUtil;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

public class InputDevPwdDialog extends CommonDialog {
    /**
     * Longest password accepted: 21 characters or more is rejected with a length toast.
     */
    private static final int MAX_PASSWORD_LENGTH = 20;

    private DeviceWrapper mWrapper;

    private TextView mTitleTv;
    private TextView mCancelTv;
    private TextView mConfirmTv;
    private EditText mPwdEdt;
    private ImageView mEyeIv;

    private ClickListener mListener;

    public InputDevPwdDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x35_main_dialog_input_wifi_pwd);
        mTitleTv = findViewById(R.id.title_tv);
        mCancelTv = findViewById(R.id.cancel_tv);
        mConfirmTv = findViewById(R.id.confirm_tv);
        mPwdEdt = findViewById(R.id.pwd_edt);
        mEyeIv = findViewById(R.id.eye_iv);

        mCancelTv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.cancel();
            }
            dismiss();
        });

        // A password rejected by checkPwdCorrect leaves the dialog open and calls no listener
        // method.
        mConfirmTv.setOnClickListener(v -> {
            String pwd = mPwdEdt.getText().toString();
            if (!checkPwdCorrect(pwd)) {
                return;
            }
            if (mListener != null) {
                mListener.confirm(mWrapper, pwd);
            }
            dismiss();
        });

        mTitleTv.setText(SrcStringManager.SRC_adddevice_Wireless_add_mode_wired_device_password);
        mPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mPwdEdt.setHint(SrcStringManager.SRC_editDevice_enter_password);
        // The eye toggle is hidden here, so its listener below runs only if the view is made
        // visible elsewhere.
        mEyeIv.setVisibility(View.GONE);
        mEyeIv.setOnClickListener(v -> {
            // Switches between masked and plain text, and swaps the icon to match. The cursor is
            // then moved to the end of the text.
            if (mPwdEdt.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                mPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEyeIv.setImageResource(com.dalvafen.device.R.mipmap.close_eyes_icon);
            } else {
                mPwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEyeIv.setImageResource(com.dalvafen.device.R.mipmap.show_icon);
            }
            mPwdEdt.setSelection(mPwdEdt.getText().length());
        });
        // Back presses and outside taps are blocked, so only the two buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The keyboard is hidden on every dismissal, whichever button caused it.
        setOnDismissListener(dialog -> {
            hideInputMethod();
        });
    }

    /**
     * Each early return covers a case with no focused view holding a window token, so there is no
     * keyboard window to hide from.
     */
    private void hideInputMethod() {
        if (getContext() == null) return;
        if (getWindow() == null) return;
        View curView = getWindow().getCurrentFocus();
        if (curView == null || curView.getWindowToken() == null) return;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(curView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Empty passwords pass, so confirm can hand back an empty string. The other checks run in
     * order and stop at the first failure with a toast: over 20 characters, Chinese characters,
     * then isContainAngle, isContainUnsupportedSpecialChar, a failed isDevPwdMatchCorrect, and a
     * failed isURLEncodeSupport. The last four checks share one message.
     */
    private boolean checkPwdCorrect(String pwd) {
        if(TextUtils.isEmpty(pwd)) {
            return true;
        }

        if(pwd.length() > MAX_PASSWORD_LENGTH) {
            JAToast2.makeText(getContext(), getContext().getString(SrcStringManager.SRC_password_tips_length)).show();
            return false;
        }

        if(RegularUtil.isContainChinese(pwd)) {
            JAToast2.makeText(getContext(), getContext().getString(SrcStringManager.SRC_cannot_contain_chinese)).show();
            return false;
        }

        if (RegularUtil.isContainAngle(pwd)) {
            JAToast2.makeText(getContext(), getContext().getString(SrcStringManager.SRC_login_password_contains_unsupportrd_character)).show();
            return false;
        }

        if(RegularUtil.isContainUnsupportedSpecialChar(pwd)){

            JAToast2.makeText(getContext(), getContext().getString(SrcStringManager.SRC_login_password_contains_unsupportrd_character)).show();
            return false;
        }

        if (!RegularUtil.isDevPwdMatchCorrect(pwd)) {

            JAToast2.makeText(getContext(), getContext().getString(SrcStringManager.SRC_login_password_contains_unsupportrd_character)).show();
            return false;
        }

        if(!RegularUtil.isURLEncodeSupport(pwd)) {

            JAToast2.makeText(getContext(), getContext().getString(SrcStringManager.SRC_login_password_contains_unsupportrd_character)).show();
            return false;
        }

        return true;
    }

    public void bindDeviceInfo(DeviceWrapper wrapper) {
        mWrapper = wrapper;
    }

    public void setClickListener(ClickListener listener) {
        mListener = listener;
    }

    public interface ClickListener {
        void cancel();

        void confirm(DeviceWrapper wrapper, String pwd);
    }
}
