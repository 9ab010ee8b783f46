/*
 * Each setter stores its value in a field and then calls refreshCheck, which does nothing until
 * onCreate has found mCheckTv. onCreate then applies the stored visibility and calls refreshCheck,
 * so setters work before or after show. The margin setters are the exception: they act only on the
 * view, so calls made before onCreate are lost. refreshCheck rebuilds the tick drawable every
 * time, sizing it from dp or from its own size, and sets the text colour only when a colour
 * resource was given.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bravora.commonutils.R;
import com.bravora.commonutils.utils.DisplayUtil;

/**
 * CommonTipDialog with a tick box line under the content ("don't remind me again", "also reset
 * the device"). A tap on the line toggles it. Images, colours and sizes set before the dialog was
 * first shown are applied when its views are made.
 */
public class CommonCheckDialog extends CommonTipDialog {

    /**
     * Null until onCreate has run.
     */
    public TextView mCheckTv;

    private boolean mChecked;
    private int mCheckedRes = R.drawable.common_check_checked;
    private int mUncheckedRes = R.drawable.common_check_unchecked;
    /**
     * 0 means no colour was given, and refreshCheck then leaves the text colour as it is.
     */
    private int mCheckedColorRes;
    private int mUncheckedColorRes;
    /**
     * -1, or any value up to 0, means the image keeps its own size.
     */
    private int mImageWidthDp = -1;
    private int mImageHeightDp = -1;
    /**
     * -1 means not set, so the layout's own visibility is kept; otherwise it holds View.VISIBLE or
     * View.GONE from switchCheckLayout.
     */
    private int mCheckVisibility = -1;

    public CommonCheckDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // The parent's onCreate inflates this layout, which must contain check_tv.
        return R.layout.common_check_dialog_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the content view, so check_tv can only be found after it.
        super.onCreate(savedInstanceState);
        mCheckTv = findViewById(R.id.check_tv);
        mCheckTv.setOnClickListener(v -> setChecked(!mChecked));
        if (mCheckVisibility != -1) {
            mCheckTv.setVisibility(mCheckVisibility);
        }
        refreshCheck();
    }

    public boolean getChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        refreshCheck();
    }

    /**
     * @param checkedRes   image shown while ticked
     * @param uncheckedRes image shown while not ticked
     */
    public void setChecked(boolean checked, int checkedRes, int uncheckedRes) {
        mCheckedRes = checkedRes;
        mUncheckedRes = uncheckedRes;
        setChecked(checked);
    }

    /**
     * Text colours (colour resources) of the ticked and the not ticked state.
     */
    public void setCheckTextColor(int checkedColorRes, int uncheckedColorRes) {
        mCheckedColorRes = checkedColorRes;
        mUncheckedColorRes = uncheckedColorRes;
        refreshCheck();
    }

    /**
     * Size of the tick image in dp.
     */
    public void setCheckImageSize(int widthDp, int heightDp) {
        mImageWidthDp = widthDp;
        mImageHeightDp = heightDp;
        refreshCheck();
    }

    /**
     * Start, top and end margin of the tick line in dp; a negative value keeps that margin.
     */
    public void setCheckMargins(float startDp, float topDp, float endDp) {
        if (mCheckTv == null) {
            return;
        }
        // The cast requires the tick line's parent to give margin layout params; dp values are
        // converted to pixels with DisplayUtil.dip2px and cut to int.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mCheckTv.getLayoutParams();
        if (startDp >= 0) {
            params.setMarginStart((int) DisplayUtil.dip2px(getContext(), startDp));
        }
        if (topDp >= 0) {
            params.topMargin = (int) DisplayUtil.dip2px(getContext(), topDp);
        }
        if (endDp >= 0) {
            params.setMarginEnd((int) DisplayUtil.dip2px(getContext(), endDp));
        }
        mCheckTv.setLayoutParams(params);
    }

    /**
     * Margins as above, and the line's layout width, height (layout params values) and gravity in
     * its parent.
     */
    public void setCheckMargins(float startDp, float topDp, float endDp, int width, int height, int gravity) {
        setCheckMargins(startDp, topDp, endDp);
        if (mCheckTv == null) {
            return;
        }
        // This overload casts further to LinearLayout params, so it needs check_tv to be a direct
        // child of a LinearLayout; the margins set just above are on the same params object, so
        // they are kept.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCheckTv.getLayoutParams();
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        mCheckTv.setLayoutParams(params);
    }

    /**
     * Shows or hides the tick line, ticked or not.
     */
    public void switchCheckLayout(boolean show, boolean checked) {
        // Stored so the choice also applies if the views are made later.
        mCheckVisibility = show ? View.VISIBLE : View.GONE;
        if (mCheckTv != null) {
            mCheckTv.setVisibility(mCheckVisibility);
        }
        setChecked(checked);
    }

    private void refreshCheck() {
        if (mCheckTv == null) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), mChecked ? mCheckedRes : mUncheckedRes);
        if (drawable != null) {
            int w = mImageWidthDp > 0 ? (int) DisplayUtil.dip2px(getContext(), mImageWidthDp) : drawable.getIntrinsicWidth();
            int h = mImageHeightDp > 0 ? (int) DisplayUtil.dip2px(getContext(), mImageHeightDp) : drawable.getIntrinsicHeight();
            // getIntrinsicWidth and getIntrinsicHeight return -1 for a drawable with no own size;
            // Math.max turns that into 0 so the bounds are never negative.
            drawable.setBounds(0, 0, Math.max(w, 0), Math.max(h, 0));
        }
        // Unlike the WithIntrinsicBounds form, this call uses the bounds set just above, which is
        // how the dp size takes effect.
        mCheckTv.setCompoundDrawablesRelative(drawable, null, null, null);
        int colorRes = mChecked ? mCheckedColorRes : mUncheckedColorRes;
        // A 0 resource skips the change, so the text keeps whatever colour it had last, possibly
        // the other state's colour.
        if (colorRes != 0) {
            mCheckTv.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }
}
