/*
 * Tip dialog with a title, a message, cancel and confirm buttons and an optional custom content
 * frame. Texts given to the setters are kept in fields and copied into the views by refreshView,
 * which onCreate runs after inflating the layout and finding the views. Setters called before show
 * therefore take effect, while later ones need a refreshView call. Methods that change views check
 * them for null and do nothing before onCreate. Button clicks go to one ClickListener and then
 * dismiss the dialog unless setClickDismiss(false) was called, and dismiss tells the listener
 * whether a click caused it.
 */
package com.bravora.commonutils.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;

import com.bravora.commonutils.R;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Locale;

public class CommonTipDialog extends CommonDialog implements View.OnClickListener {

    private static final String TAG = CommonTipDialog.class.getSimpleName();
    public TextView mTitleTv;
    public TextView mContentTv;
    public TextView mCancelBtn;
    public TextView mConfirmBtn;
    public FrameLayout mCustomFl;
    private View mDivider;
    private String mTitleText;
    private String mContentText;
    private String mCancelText;
    private String mConfirmText;
    /**
     * Dim amount for the window behind the dialog. -1 means not set, so onStart keeps the theme's
     * dim. setDim only stores values from 0 to 1.
     */
    private float mDim = -1;
    private ClickListener mListener;
    /**
     * True only between a button click and the dismiss it triggers; dismiss passes it to the
     * listener and then clears it.
     */
    private boolean mClicked;
    private boolean mClickDismiss = true;

    /**
     * Caller-supplied tag that is only stored and returned here.
     */
    private String mSign;

    public interface ClickListener {
        void confirm(View v);

        void cancel(View v);

        /**
         * Receives true when a button click with click-dismiss on closed the dialog, and false for
         * any other dismiss call.
         */
        void dismiss(boolean negative);
    }

    public CommonTipDialog(@NonNull Context context) {
        super(context);
    }

    public CommonTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected int getLayoutId() {
        return R.layout.common_tip_dialog_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is a hook so subclasses can supply another layout. That layout must contain
        // the ids looked up in intView, because the views found there are used without null
        // checks.
        setContentView(getLayoutId());
        intView();
        refreshView();
    }

    private void intView() {
        mTitleTv = findViewById(R.id.title_tv);
        mContentTv = findViewById(R.id.content_tv);
        mCancelBtn = findViewById(R.id.dialog_cancel_btn);
        mConfirmBtn = findViewById(R.id.dialog_confirm_btn);
        mDivider = findViewById(R.id.dialog_divider);
        mCustomFl = findViewById(R.id.custom_fl);

        // Default labels; refreshView replaces them when custom cancel or confirm text was set.
        mCancelBtn.setText(SrcStringManager.SRC_cancel);
        mConfirmBtn.setText(SrcStringManager.SRC_confirm);

        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

        // Runs after the layout's button backgrounds are in place, since it swaps them.
        if (shouldCheckRTL()) {
            checkRTL();
        }

    }

    /**
     * Only non-empty values are applied. Setting a text to null or empty leaves the previous text
     * shown, and the title is made visible but never hidden again. It must not run before onCreate
     * when any text is set, because the views are still null then.
     */
    public void refreshView() {
        if (!TextUtils.isEmpty(mTitleText)) {
            mTitleTv.setText(mTitleText);
            mTitleTv.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mContentText)) {
            mContentTv.setText(mContentText);
        }

        if (!TextUtils.isEmpty(mCancelText)) {
            mCancelBtn.setText(mCancelText);
        }

        if (!TextUtils.isEmpty(mConfirmText)) {
            mConfirmBtn.setText(mConfirmText);
        }
    }

    /**
     * Stores the text only; it is shown when refreshView runs.
     */
    public void setTitleText(String mTitleText) {
        this.mTitleText = mTitleText;
    }

    public void setContentText(String mContentText) {
        this.mContentText = mContentText;
    }

    public void setConfirmText(String mConfirmText) {
        this.mConfirmText = mConfirmText;
    }

    public void setCancelText(String mCancelText) {
        this.mCancelText = mCancelText;
    }

    private void checkRTL() {
        // When the default locale lays out right to left, the two buttons' backgrounds are swapped
        // so they follow the mirrored button order.
        @SuppressLint("RestrictedApi")
        int directionality = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        if (directionality == View.LAYOUT_DIRECTION_RTL) {
            Drawable cancelDras = mCancelBtn.getBackground();
            Drawable okDras = mConfirmBtn.getBackground();
            mCancelBtn.setBackground(okDras);
            mConfirmBtn.setBackground(cancelDras);
        }
    }

    /**
     * Has effect only after onCreate. The confirm button gets one background resource in place of
     * its paired one.
     */
    public void hideCancelBtn() {
        if (mDivider != null) {
            mDivider.setVisibility(View.GONE);
        }
        if (null != mCancelBtn) {
            mCancelBtn.setVisibility(View.GONE);
        }
        if (null != mConfirmBtn) {
            mConfirmBtn.setBackgroundResource(R.drawable.common_selector_corner_15);
        }
    }

    public void showCancelBtn() {
        if (null != mDivider) {
            mDivider.setVisibility(View.VISIBLE);
        }
        if (null != mCancelBtn) {
            mCancelBtn.setVisibility(View.VISIBLE);
        }
        if (null != mConfirmBtn) {
            // Both backgrounds are reset before the right-to-left check, so the swap always starts
            // from the fresh pair and repeated calls do not undo each other.
            mConfirmBtn.setBackgroundResource(R.drawable.common_selector_corner_15_right);
        }
        if (null != mCancelBtn) {
            mCancelBtn.setBackgroundResource(R.drawable.common_selector_corner_15_left);
        }
        if (shouldCheckRTL()) {
            checkRTL();
        }
    }

    /**
     * 设置content的上下左右边距 只有在mContentTv显示时才可设置
     */
    public void setContentMargins(float start, float top, float end, float bottom) {
        // Only acts while the text is visible, so after setCustomContentView hides it this does
        // nothing. A negative value leaves that side as it is; other values are dp converted to
        // pixels.
        if (null != mContentTv && mContentTv.getVisibility() == View.VISIBLE) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContentTv.getLayoutParams();
            if (layoutParams != null) {
                if (start >= 0) {
                    layoutParams.setMarginStart((int) DisplayUtil.dip2px(getContext(), start));
                }

                if (top >= 0) {
                    layoutParams.topMargin = ((int) DisplayUtil.dip2px(getContext(), top));
                }

                if (end >= 0) {
                    layoutParams.setMarginEnd((int) DisplayUtil.dip2px(getContext(), end));
                }

                if (bottom >= 0) {
                    layoutParams.bottomMargin = ((int) DisplayUtil.dip2px(getContext(), bottom));
                }
                mContentTv.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 设置标题TV的topMarginDp 只有在mTitleTv显示时才可设置
     * @param topDp 传入负数时取消设置
     */
    public void setTitleTopMargin(float topDp) {
        // Unlike the content margins, this also works while the title is INVISIBLE. A negative
        // topDp leaves the margin unchanged but still reapplies the params.
        if (null != mTitleTv && mTitleTv.getVisibility() != View.GONE) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTitleTv.getLayoutParams();
            if (layoutParams != null) {
                if (topDp >= 0) {
                    layoutParams.topMargin = ((int) DisplayUtil.dip2px(getContext(), topDp));
                }
                mTitleTv.setLayoutParams(layoutParams);
            }
        }
    }

    public void setCustomContentView(int layoutId) {
        if (null != mCustomFl) {
            // Inflating against the frame without attaching gives frame-aware params. The
            // two-argument call then passes null, so match-width, wrap-height params are used
            // instead.
            final View view = LayoutInflater.from(mCustomFl.getContext()).inflate(layoutId, mCustomFl, false);
            setCustomContentView(view, null);
        }
    }

    /**
     * 自定义内容布局
     * @param view
     * @param layoutParams  若需指定layoutParams，则传，不需要则传null
     */
    public void setCustomContentView(View view, FrameLayout.LayoutParams layoutParams) {
        // Does nothing before onCreate. Each call adds one more child to the frame rather than
        // replacing the previous one, and it hides the plain content text.
        if (null != mCustomFl) {
            if (null != mContentTv) {
                mContentTv.setVisibility(View.GONE);
            }
            FrameLayout.LayoutParams params = layoutParams;
            if (null == params) {
                params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            mCustomFl.addView(view, params);
        }
    }

    public void setDim(float dim) {
        if (dim >= 0 && dim <= 1) {
            mDim = dim;
        }
    }

    public void setClickDismiss(boolean clickDismiss) {
        mClickDismiss = clickDismiss;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start. An unset dim leaves the window attributes untouched; a set one also
        // forces the dim-behind flag so the amount takes effect.
        if (mDim != -1) {
            Window window = getWindow();
            if (null != window) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.dimAmount = mDim;
                layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(layoutParams);
            }
        }
    }

    @Override
    public void dismiss() {
        // Dismisses first, then reports to the listener, then clears the flag so the next dismiss
        // starts from false.
        super.dismiss();
        if (null != mListener) {
            mListener.dismiss(mClicked);
        }
        mClicked = false;
    }

    public void setClickListener(ClickListener l) {
        mListener = l;
    }

    @Override
    public void onClick(View v) {
        if (null != mListener) {
            // NEGATIVE_ID and POSITIVE_ID are inherited constants; they must match the layout's
            // button ids for a callback to fire.
            if (v.getId() == NEGATIVE_ID) {
                mListener.cancel(v);
            } else if (v.getId() == POSITIVE_ID) {
                mListener.confirm(v);
            }
        }

        // Click-dismiss works with or without a listener. The flag is set before dismiss so the
        // listener's dismiss callback sees true.
        if (mClickDismiss) {
            mClicked = true;
            dismiss();
        }
    }

    public String getSign() {
        return mSign;
    }

    public void setSign(String sign) {
        mSign = sign;
    }

    /**
     * Hook checked in intView and showCancelBtn; subclasses return false to keep the backgrounds
     * unswapped.
     */
    protected boolean shouldCheckRTL() {
        return true;
    }
}
