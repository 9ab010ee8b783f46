/*
 * Dialog set up wholly through its nested Builder. The builder gathers the title, icon, content
 * text or custom view, button texts, colors, callbacks and behavior flags, and build() or show()
 * creates the dialog around it. The dialog keeps the builder and reads it in onCreate, where it
 * inflates the layout, finds the views, hooks both buttons to onClick and applies the settings in
 * initData. It reads it again in onStart for the dim amount. Builder values of -1 mean not set and
 * leave the layout's own look.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Dimension;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bravora.commonutils.R;
import com.bravora.commonutils.utils.DisplayUtil;

public class MaterialTipDialog extends CommonDialog implements View.OnClickListener {

    private static final String TAG = MaterialTipDialog.class.getSimpleName();
    /**
     * Shared configuration read in onCreate, onStart and onClick. A subclass can pass its own
     * Builder subtype through the protected constructors.
     */
    protected Builder builder;
    protected TextView tvTitleView;
    protected ImageView ivIconView;
    protected FrameLayout flContentView;
    protected TextView tvContentView;
    protected TextView tvNegativeTextView;
    protected TextView tvPositiveTextView;

    protected MaterialTipDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    protected MaterialTipDialog(Builder builder, int themeResId) {
        super(builder.context, themeResId);
        this.builder = builder;
    }

    protected int getLayoutId() {
        return R.layout.material_tip_dialog_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // alpha -1 keeps the theme's dim. Any other value is written as it is, with no range
        // check, unlike CommonTipDialog.setDim.
        if (builder.alpha != -1) {
            Window window = getWindow();
            if (null != window) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.dimAmount = builder.alpha;
                layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(layoutParams);
            }
        }
    }

    private void initView() {
        tvTitleView = findViewById(R.id.tv_title);
        ivIconView = findViewById(R.id.iv_icon);
        flContentView = findViewById(R.id.fl_content);
        tvContentView = findViewById(R.id.tv_content);
        tvNegativeTextView = findViewById(R.id.tv_negative);
        tvPositiveTextView = findViewById(R.id.tv_positive);
    }

    private void initListener() {
        tvNegativeTextView.setOnClickListener(this);
        tvPositiveTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each button dismisses first when autoDismiss is on, then calls its single-button
        // callback, then the shared ButtonCallback, so both fire when both were set.
        if (v.getId() == R.id.tv_negative) {
            if (builder.autoDismiss) {
                dismiss();
            }
            if (builder.mNegativeCallback != null) {
                builder.mNegativeCallback.onClick(v);
            }
            if (builder.buttonCallback != null) {
                builder.buttonCallback.onNegative(v);
            }
        } else if (v.getId() == R.id.tv_positive) {
            if (builder.autoDismiss) {
                dismiss();
            }
            if (builder.mPositiveCallback != null) {
                builder.mPositiveCallback.onClick(v);
            }
            if (builder.buttonCallback != null) {
                builder.buttonCallback.onPositive(v);
            }
        }
    }

    private void initData() {
        // 标题文字
        if (!isTextEmpty(builder.title)) {
            tvTitleView.setVisibility(View.VISIBLE);
            tvTitleView.setText(builder.title);
        } else {
            tvTitleView.setVisibility(View.GONE);
        }

        // 标题图标
        if (builder.imageId != -1) {
            ivIconView.setVisibility(View.VISIBLE);
            ivIconView.setImageResource(builder.imageId);
        } else {
            ivIconView.setVisibility(View.GONE);
        }
        // The size applies only when both width and height were given. Each was already converted
        // from dp to pixels in the builder, and the cast needs the icon to sit in a
        // ConstraintLayout.
        if (builder.imageWidth != -1 && builder.imageHeight != -1) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivIconView.getLayoutParams();
            layoutParams.width = builder.imageWidth;
            layoutParams.height = builder.imageHeight;
            ivIconView.setLayoutParams(layoutParams);
        }

        // 标题颜色
        if (builder.titleColor != -1) {
            tvTitleView.setTextColor(builder.titleColor);
        }

        // 内容区域
        if (isTextEmpty(builder.content) && builder.customView == null) {
            flContentView.setVisibility(View.GONE);
        } else {
            flContentView.setVisibility(View.VISIBLE);
        }

        // 内容文字
        if (!isTextEmpty(builder.content)) {
            tvContentView.setVisibility(View.VISIBLE);
            tvContentView.setText(builder.content);
        } else {
            tvContentView.setVisibility(View.GONE);
        }

        // 内容颜色
        if (builder.contentColor != -1) {
            tvContentView.setTextColor(builder.contentColor);
        }

        // 自定义视图
        if (builder.customView != null) {
            // Removing the view first keeps it from being added twice to this frame if initData
            // runs again with the same view.
            flContentView.removeView(builder.customView);
            flContentView.addView(builder.customView);
        }

        // 取消按钮文字
        if (!isTextEmpty(builder.negativeText)) {
            tvNegativeTextView.setVisibility(View.VISIBLE);
            tvNegativeTextView.setText(builder.negativeText);
        } else {
            tvNegativeTextView.setVisibility(View.GONE);
        }

        // 取消按钮颜色
        if (builder.negativeTextColor != -1) {
            tvNegativeTextView.setTextColor(builder.negativeTextColor);
        }

        // 确定按钮文字
        if (!isTextEmpty(builder.positiveText)) {
            tvPositiveTextView.setVisibility(View.VISIBLE);
            tvPositiveTextView.setText(builder.positiveText);
        } else {
            tvPositiveTextView.setVisibility(View.GONE);
        }

        // 确定按钮颜色
        if (builder.positiveTextColor != -1) {
            tvPositiveTextView.setTextColor(builder.positiveTextColor);
        }

        // The builder defaults are true for both, so back key and outside touch close the dialog
        // unless turned off. A null dismiss listener clears any listener set earlier.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setOnDismissListener(builder.onDismissListener);
    }

    private boolean isTextEmpty(CharSequence charSequence) {
        return TextUtils.isEmpty(charSequence);
    }

    public static class Builder {
        /**
         * Used for the dialog itself and for resolving text, color and dp values in the setters.
         */
        protected final Context context;
        protected int titleColor = -1;
        protected int imageWidth = -1;
        protected int imageHeight = -1;
        protected int contentColor = -1;
        protected boolean cancelable;
        protected boolean canceledOnTouchOutside;
        protected boolean autoDismiss;
        protected DialogInterface.OnDismissListener onDismissListener;
        /**
         * Dim amount for the window behind; -1 means not set.
         */
        protected float alpha = -1;
        protected CharSequence negativeText;
        protected int negativeTextColor = -1;
        protected SingleButtonCallback mNegativeCallback;
        protected CharSequence positiveText;
        protected int positiveTextColor = -1;
        protected SingleButtonCallback mPositiveCallback;
        protected View customView;
        protected CharSequence title;
        protected CharSequence content;
        protected int imageId = -1;
        protected ButtonCallback buttonCallback;

        /**
         * Cancelable, outside-touch cancel and auto-dismiss all start true; every other setting
         * starts unset.
         */
        public Builder(Context context) {
            this.context = context;
            this.cancelable = true;
            this.canceledOnTouchOutside = true;
            this.autoDismiss = true;
        }

        /**
         * 设置标题文字
         */
        public Builder title(@NonNull CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * 设置标题文字
         */
        public Builder title(@StringRes int titleRes) {
            // getText keeps any styling in the string resource.
            title(this.context.getText(titleRes));
            return this;
        }

        /**
         * 设置图标
         */
        public Builder image(@DrawableRes int imageId) {
            this.imageId = imageId;
            return this;
        }

        /**
         * 设置图标宽度 dp
         */
        public Builder imageWidth(@Dimension(unit = Dimension.DP) int imageWidth) {
            // Converted to pixels here with the builder's context, so initData receives pixel
            // values; the same applies to imageHeight.
            this.imageWidth = (int) DisplayUtil.dip2px(context, imageWidth);
            return this;
        }

        /**
         * 设置图标高度 dp
         */
        public Builder imageHeight(@Dimension(unit = Dimension.DP) int imageHeight) {
            this.imageHeight = (int) DisplayUtil.dip2px(context, imageHeight);
            return this;
        }

        /**
         * 设置标题文字颜色
         */
        public Builder titleColor(@ColorInt int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        /**
         * 设置标题文字颜色
         */
        public Builder titleColorRes(@ColorRes int titleColorRes) {
            // The color is resolved against the builder's context at call time, not when the
            // dialog is shown.
            titleColor(ContextCompat.getColor(context, titleColorRes));
            return this;
        }

        /**
         * 设置内容文字
         */
        public Builder content(@NonNull CharSequence content) {
            this.content = content;
            return this;
        }

        /**
         * 设置内容文字
         */
        public Builder content(@StringRes int titleRes) {
            content(this.context.getText(titleRes));
            return this;
        }

        /**
         * 设置内容文字颜色
         */
        public Builder contentColor(@ColorInt int contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        /**
         * 设置内容文字颜色
         */
        public Builder contentColorRes(@ColorRes int contentColorRes) {
            contentColor(ContextCompat.getColor(context, contentColorRes));
            return this;
        }

        /**
         * 设置内容自定视图
         */
        public Builder customView(@LayoutRes int layoutRes) {
            // Inflated with no parent, so the layout root's own layout attributes are not kept
            // when the view is later added to the content frame.
            customView(LayoutInflater.from(this.context).inflate(layoutRes, null));
            return this;
        }

        /**
         * 设置内容自定视图
         */
        public Builder customView(@NonNull View view) {
            this.customView = view;
            return this;
        }

        /**
         * 设置取消按钮文字
         */
        public Builder negativeText(@NonNull CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /**
         * 设置取消按钮文字
         */
        public Builder negativeText(@StringRes int negativeTextRes) {
            negativeText(this.context.getText(negativeTextRes));
            return this;
        }

        /**
         * 设置取消按钮颜色
         */
        public Builder negativeTextColor(@ColorInt int negativeColor) {
            this.negativeTextColor = negativeColor;
            return this;
        }

        /**
         * 设置取消按钮颜色
         */
        public Builder negativeTextColorRes(@ColorRes int colorRes) {
            negativeTextColor(ContextCompat.getColor(context, colorRes));
            return this;
        }

        /**
         * 设置取消按钮监听器
         */
        public Builder onNegative(@NonNull SingleButtonCallback negativeCallback) {
            this.mNegativeCallback = negativeCallback;
            return this;
        }

        /**
         * 设置确定按钮文字
         */
        public Builder positiveText(@NonNull CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /**
         * 设置确定按钮文字
         */
        public Builder positiveText(@StringRes int positiveTextRes) {
            positiveText(this.context.getText(positiveTextRes));
            return this;
        }

        /**
         * 设置确定按钮颜色
         */
        public Builder positiveTextColor(@ColorInt int positiveColor) {
            this.positiveTextColor = positiveColor;
            return this;
        }

        /**
         * 设置确定按钮颜色
         */
        public Builder positiveTextColorRes(@ColorRes int colorRes) {
            positiveTextColor(ContextCompat.getColor(context, colorRes));
            return this;
        }

        /**
         * 设置确定按钮监听器
         */
        public Builder onPositive(@NonNull SingleButtonCallback positiveCallback) {
            this.mPositiveCallback = positiveCallback;
            return this;
        }

        /**
         * 设置是否可以返回键消失
         */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 设置是否可以直接点击屏幕消失
         */
        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * 是否点击后自动消失
         */
        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * 设置背景变暗程度
         */
        public Builder setAlpha(float alpha) {
            // Not range-checked here; onStart writes any value other than -1 directly.
            this.alpha = alpha;
            return this;
        }

        /**
         * Fires after the matching single-button callback.
         */
        public Builder buttonCallback(@NonNull ButtonCallback buttonCallback) {
            this.buttonCallback = buttonCallback;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        /**
         * Creates a plain MaterialTipDialog with the default theme. The dialog holds the builder
         * itself, so builder changes made before onCreate still apply.
         */
        public MaterialTipDialog build() {
            return new MaterialTipDialog(this);
        }

        public MaterialTipDialog show() {
            // Builds and shows in one step and returns the dialog so the caller can dismiss it
            // later.
            MaterialTipDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    public interface SingleButtonCallback {
        void onClick(View v);
    }

    /**
     * Both methods are empty defaults, so a caller overrides only the button it needs.
     */
    public static abstract class ButtonCallback {
        public void onPositive(View v) {
        }

        public void onNegative(View v) {
        }
    }

    /**
     * These view getters return null until onCreate has run.
     */
    public TextView getTitleView() {
        return tvTitleView;
    }

    public ImageView getIconView() {
        return ivIconView;
    }

    public FrameLayout getFlContentView() {
        return flContentView;
    }

    public TextView getContentTextView() {
        return tvContentView;
    }

    public TextView getNegativeTextView() {
        return tvNegativeTextView;
    }

    public TextView getPositiveTextView() {
        return tvPositiveTextView;
    }

    /**
     * Read from the builder, so it is available even before the dialog is created.
     */
    public View getCustomView() {
        return builder.customView;
    }
}
