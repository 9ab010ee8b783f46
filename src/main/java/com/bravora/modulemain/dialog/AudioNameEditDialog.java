package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Name field for a recorded quick reply; the caller puts its own handler on the confirm button.
 */
public class AudioNameEditDialog extends CommonTipDialog {

    public EditText mEditNameEt;
    public TextView mConfirmTv;

    public AudioNameEditDialog(@NonNull Context context) {
        super(context);
        // the name field exists from construction on; mConfirmTv is set in onCreate, so use it after show()
        initEditView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mEditNameEt.getParent() == null) {
            setCustomContentView(mEditNameEt, null);
        }
        mTitleTv.setText(SrcStringManager.SRC_message_enter_name);
        mTitleTv.setVisibility(View.VISIBLE);
        setClickDismiss(false);
        mConfirmTv = mConfirmBtn;
        mCancelBtn.setOnClickListener(v -> dismiss());
    }

    private void initEditView() {
        mEditNameEt = new EditText(getContext());
        mEditNameEt.setSingleLine();
        int pad = (int) DisplayUtil.dip2px(getContext(), 16);
        mEditNameEt.setPadding(pad, pad / 2, pad, pad / 2);
    }
}
