/*
 * Builds a confirm dialog whose body, created in code inside onCreate, is a snapshot above a
 * single-line name field. The setters store their value and call apply(), which writes to the
 * views once onCreate has made them, so setup may happen before or after show(). The buttons do
 * not close the dialog on their own. Each one passes the trimmed name and the image path to the
 * listener, and the dialog closes only when the listener returns true or when there is no
 * listener.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.DisplayUtil;

/**
 * Confirms adding (with a snapshot and a name field) or deleting a preset. The listener decides
 * whether the dialog closes: it returns false to keep it open (e.g. for an empty name).
 */
public class X35PresetHintDialog extends CommonTipDialog {

    public interface DialogItemListener {
        boolean onClickItem(boolean confirm, String presetName, String imagePath);
    }

    private ImageView mPresetIv;
    private EditText mNameEt;
    private DialogItemListener mListener;
    private boolean mEditVisible;
    private int mEditHint;
    private String mEditText;
    private String mImagePath;
    private int mConfirmColorRes;

    public X35PresetHintDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding is 16dp on the sides and half that, 8dp, on top and bottom; the image row is
        // full width and 140dp high.
        int pad = (int) DisplayUtil.dip2px(getContext(), 16);
        layout.setPadding(pad, pad / 2, pad, pad / 2);
        mPresetIv = new ImageView(getContext());
        mPresetIv.setAdjustViewBounds(true);
        layout.addView(mPresetIv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtil.dip2px(getContext(), 140)));
        mNameEt = new EditText(getContext());
        mNameEt.setSingleLine();
        layout.addView(mNameEt);
        setCustomContentView(layout, null);
        // Turns off closing on button taps so the listener's answer decides.
        setClickDismiss(false);
        setClickListener(new ClickListener() {
            @Override
            public void confirm(View v) {
                // E.g. a name of "  Gate 1 " reaches the listener as "Gate 1"; returning false
                // keeps the dialog and its text open.
                if (mListener == null || mListener.onClickItem(true, mNameEt.getText().toString().trim(), mImagePath)) {
                    X35PresetHintDialog.this.dismiss();
                }
            }

            @Override
            public void cancel(View v) {
                if (mListener == null || mListener.onClickItem(false, mNameEt.getText().toString().trim(), mImagePath)) {
                    X35PresetHintDialog.this.dismiss();
                }
            }

            @Override
            public void dismiss(boolean negative) {
            }
        });
        apply();
    }

    public void setDialogItemListener(DialogItemListener listener) {
        mListener = listener;
    }

    public void setEditVisible(boolean visible) {
        mEditVisible = visible;
        apply();
    }

    public void setEditHint(int resId) {
        mEditHint = resId;
        apply();
    }

    public void setEditText(String text) {
        mEditText = text;
        apply();
    }

    public void setPresetImage(String imagePath) {
        mImagePath = imagePath;
        apply();
    }

    @Override
    public void setTitleText(String title) {
        super.setTitleText(title);
        if (mTitleTv != null) {
            // refreshView runs only once the title view exists; before that, the base setter alone
            // keeps the text.
            refreshView();
        }
    }

    @Override
    public void setConfirmText(String text) {
        super.setConfirmText(text);
        if (mConfirmBtn != null) {
            refreshView();
        }
    }

    /**
     * Takes a color resource id, which is resolved when applied; 0 keeps the base color.
     */
    public void setConfirmTextColor(int colorRes) {
        mConfirmColorRes = colorRes;
        apply();
    }

    private void apply() {
        // Until onCreate has made mNameEt, values are only stored; the apply at the end of
        // onCreate shows them.
        if (mNameEt == null) {
            return;
        }
        mNameEt.setVisibility(mEditVisible ? View.VISIBLE : View.GONE);
        mPresetIv.setVisibility(mEditVisible ? View.VISIBLE : View.GONE);
        if (mEditHint != 0) {
            mNameEt.setHint(mEditHint);
        }
        if (mEditText != null) {
            mNameEt.setText(mEditText);
            mNameEt.setSelection(mEditText.length());
            // The preset text is applied once and then dropped, so later apply calls from other
            // setters do not overwrite what the user typed; the cursor goes to the end of the
            // text.
            mEditText = null;
        }
        // A null or empty path clears the image; otherwise the file at that path is decoded and
        // shown.
        if (!TextUtils.isEmpty(mImagePath)) {
            mPresetIv.setImageBitmap(BitmapFactory.decodeFile(mImagePath));
        } else {
            mPresetIv.setImageDrawable(null);
        }
        if (mConfirmColorRes != 0) {
            mConfirmBtn.setTextColor(getContext().getResources().getColor(mConfirmColorRes));
        }
        // The content text is hidden only in the edit form.
        if (mEditVisible) {
            mContentTv.setVisibility(View.GONE);
        }
    }
}
