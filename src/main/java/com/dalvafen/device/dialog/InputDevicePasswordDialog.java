/*
 * Shows a dialog that cannot be cancelled, where the user types a device password, with a clear
 * icon and a show/hide toggle. Tapping confirm trims the text and checks it with checkPassword. If
 * it passes, the dialog is dismissed and the password goes to the listener. If it fails, the
 * description text turns red, and the next edit turns it back to grey. The listener passed to the
 * constructor is the only way the result leaves the dialog.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.dalvafen.bussiness.utils.DeviceTool;
import com.dalvafen.device.R;
import com.bravora.commonutils.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class InputDevicePasswordDialog extends CommonDialog {

    private TextView mContentTv;
    private EditText mPwdEdt;
    private AppCompatImageView mCancelIv;
    private AppCompatImageView mEyeIv;
    private TextView mPositiveTv;

    /**
     * May be null; it is checked before use, and without it a valid password simply closes the
     * dialog.
     */
    private OnInputDevicePwdListener mListener;

    public interface OnInputDevicePwdListener {
        void onInputDevicePwd(String pwd);
    }

    public InputDevicePasswordDialog(Context context, OnInputDevicePwdListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view in it.
        setContentView(R.layout.device_dialog_input_device_password);

        initView();

        // With both touch-outside and back cancelling off, the confirm path with a valid password
        // is the only place this class dismisses itself.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initView() {
        mContentTv = findViewById(R.id.tv_content);
        mPwdEdt = findViewById(R.id.pwd_edt);
        mCancelIv = findViewById(R.id.cancel_iv);
        mEyeIv = findViewById(R.id.eye_iv);
        mPositiveTv = findViewById(R.id.tv_positive);

        // 默认以明文显示密码
        mPwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mPwdEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence theString, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence theString, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable theStr) {
                // Any edit resets the description to grey, undoing the red error colour set by a
                // failed confirm.
                mContentTv.setTextColor(Color.parseColor("#666666"));
                // The clear icon is visible only while the field has text.
                mCancelIv.setVisibility(TextUtils.isEmpty(theStr.toString()) ? View.GONE : View.VISIBLE);
            }
        });

        // Clearing the text fires the watcher above, which hides the clear icon again.
        mCancelIv.setOnClickListener(view -> mPwdEdt.setText(""));

        mEyeIv.setOnClickListener(view -> {
            // The identity check works because getInstance returns one shared instance, the same
            // one set as the default above.
            if (mPwdEdt.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                mPwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mEyeIv.setImageResource(R.mipmap.password_ic_invisible);
            } else {
                mPwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEyeIv.setImageResource(R.mipmap.password_ic_visible);
            }
            // Moves the cursor to the end of the text after the display mode changes.
            mPwdEdt.setSelection(mPwdEdt.getText().length());
        });

        mPositiveTv.setOnClickListener(view -> {
            // Leading and trailing spaces are stripped before both the check and the callback.
            String password = mPwdEdt.getText().toString().trim();
            if (checkPassword(password)) {
                // The dialog is dismissed before the listener runs, so the callback sees it
                // already closed.
                dismiss();
                if (mListener != null) {
                    mListener.onInputDevicePwd(password);
                }
            } else {
                mContentTv.setTextColor(Color.parseColor("#FF5858"));
            }
        });
    }

    /**
     * Each pattern is wrapped in .* because String.matches must match the whole string, so each
     * one tests for at least one such character anywhere.
     */
    public static final String REG_NUMBER = ".*\\d+.*";
    public static final String REG_LOWERCASE = ".*[a-z]+.*";
    public static final String REG_UPPERCASE = ".*[A-Z]+.*";

    /**
     * Returns true only when all four categories are present: a digit, a lowercase ASCII letter,
     * an uppercase ASCII letter and a listed symbol. Null or fewer than 8 characters fails at
     * once. For example, "Abcdefg1" has 8 characters, but three categories give a count of 3, so
     * it fails. "Abcdefg1!" passes only if '!' is in DeviceTool.ASCII_SPECIAL_SYMBOL.
     */
    public static boolean checkPassword(String password) {
        if (password == null || (password.length() < 8))
            return false;

        // 密码不低于8位，且须同时包含数字、小写字母、大写字母及支持的特殊字符
        int count = 0;
        if (password.matches(REG_NUMBER)) {
            count++;
        }
        if (password.matches(REG_LOWERCASE)) {
            count++;
        }
        if (password.matches(REG_UPPERCASE)) {
            count++;
        }
        // Rebuilds the allowed-symbol list as one-character strings on every call.
        List<String> specialSymbolList = new ArrayList<>();
        for (char c : DeviceTool.ASCII_SPECIAL_SYMBOL) {
            specialSymbolList.add(String.valueOf(c));
        }
        boolean isContainSpecialSymbol = false;
        // The flag ends true only if there is at least one non-letter, non-digit character and
        // every such character is listed. The first unlisted one sets it false and stops the loop.
        // Character.isLetterOrDigit is Unicode-aware, so accented letters skip this check, but
        // they also match neither letter pattern.
        for (char c : password.toCharArray()) {
            if (!Character.isLetterOrDigit(c)) {
                isContainSpecialSymbol = specialSymbolList.contains(String.valueOf(c));
                if (!isContainSpecialSymbol) {
                    break;
                }
            }
        }
        if (isContainSpecialSymbol) {
            count++;
        }
        // The count can reach at most 4, so this requires every category.
        return count >= 4;
    }
}
