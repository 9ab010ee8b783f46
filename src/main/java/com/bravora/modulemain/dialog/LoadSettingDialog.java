/*
 * Shows a full-screen overlay with a spinner, a progress text and a cancel text over a dark
 * background. Back and outside touches do not close it; the cancel text dismisses it and then
 * calls the listener's cancel. The background alpha is stored and applied by applyAlpha, which
 * does nothing until onCreate has built the root, so setBackgroundAlpha works before or after
 * show().
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Full-screen "the device is switching networks" overlay with a cancel button.
 */
public class LoadSettingDialog extends CommonDialog {

    public interface ClickListener {
        void cancel();
    }

    private ClickListener mClickListener;
    private LinearLayout mRoot;
    /**
     * 153 out of 255, about 60% opaque black by default.
     */
    private int mAlpha = 153;

    public LoadSettingDialog(@NonNull Context context) {
        super(context);
        // Back and outside touches are ignored; the cancel text, or a dismiss call from code, is
        // the only way out.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRoot = new LinearLayout(getContext());
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setGravity(Gravity.CENTER);
        mRoot.addView(new ProgressBar(getContext()));
        TextView tip = new TextView(getContext());
        tip.setTextColor(Color.WHITE);
        tip.setText(SrcStringManager.SRC_Devicesetting_Network_configura_progress);
        mRoot.addView(tip);
        TextView cancel = new TextView(getContext());
        int pad = (int) DisplayUtil.dip2px(getContext(), 16);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setTextColor(Color.WHITE);
        cancel.setText(SrcStringManager.SRC_cancel);
        cancel.setOnClickListener(v -> {
            dismiss();
            if (mClickListener != null) {
                mClickListener.cancel();
            }
        });
        mRoot.addView(cancel);
        // Matching the parent on both axes lets the dark background cover the whole window.
        setContentView(mRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Applies the default alpha, or one set before show().
        applyAlpha();
    }

    /**
     * @param alpha 0..255 of the dark background
     */
    public void setBackgroundAlpha(int alpha) {
        // Used as the alpha of black; for example, 255 is fully opaque and 0 shows no dimming.
        mAlpha = alpha;
        applyAlpha();
    }

    private void applyAlpha() {
        // Before onCreate there is no root; onCreate calls this method once the root exists.
        if (mRoot != null) {
            mRoot.setBackground(new ColorDrawable(Color.argb(mAlpha, 0, 0, 0)));
        }
    }

    public void setClickListener(ClickListener listener) {
        mClickListener = listener;
    }
}
