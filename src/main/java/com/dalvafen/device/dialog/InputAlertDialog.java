/*
 * Text-input alert whose views ButterKnife binds in onCreate from device_dialog_input_alert; the
 * annotated methods then handle taps, focus changes and the two buttons. The fields stay null
 * until the dialog is created, so they cannot be used before that.
 */
package com.dalvafen.device.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.bravora.commonutils.dialog.CommonDialog;
import com.dalvafen.device.R;
import com.dalvafen.device.R2;

/**
 * A title with one text field, cancel and confirm (both close it). The keyboard follows the
 * field's focus.
 */
public class InputAlertDialog extends CommonDialog {

    /**
     * Package-private rather than private because ButterKnife's generated binder assigns these
     * fields. The annotations use R2 ids because annotation values must be compile-time constants.
     */
    @BindView(R2.id.dialog_title_tv)
    TextView titleTv;

    @BindView(R2.id.dialog_content_edt)
    EditText contentEdt;

    @BindView(R2.id.dialog_cancel_btn)
    Button cancelBtn;

    @BindView(R2.id.dialog_confirm_btn)
    Button confirmBtn;

    public InputAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_dialog_input_alert);
        ButterKnife.bind(this);
    }

    @OnClick(R2.id.dialog_content_edt)
    void onEditClicked(View view) {
        contentEdt.setCursorVisible(true);
    }

    @OnFocusChange(R2.id.dialog_content_edt)
    void onEditFocusChange(View view) {
        // If the input method service is null, the keyboard is simply left alone.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Shows the keyboard when the field gains focus, and hides it through the window token
        // when focus leaves.
        if (view.hasFocus()) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @OnClick({R2.id.dialog_cancel_btn, R2.id.dialog_confirm_btn})
    void onDialogClicked(View view) {
        dismiss();
    }
}
