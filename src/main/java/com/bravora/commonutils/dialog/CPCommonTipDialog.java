/*
 * Tip dialog with its own layout that never swaps button backgrounds for right-to-left locales.
 * Hiding the cancel button works differently from the parent: the confirm button's side margins
 * are changed, and the divider and background are left as they are.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bravora.commonutils.R;
import com.bravora.commonutils.utils.DisplayUtil;

/**
 * 支持自定义内容，不做系统语种适配
 */
public class CPCommonTipDialog extends CommonTipDialog {

    public CPCommonTipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cp_common_tip_dialog_layout;
    }

    @Override
    protected boolean shouldCheckRTL() {
        return false;
    }

    @Override
    public void hideCancelBtn() {
        hideCancelBtn(-1);
    }

    /**
     * 隐藏取消按钮
     * @param dp    要设置成常规按钮宽高, 则传-1; 否则, 传递想要的按钮边距
     */
    public void hideCancelBtn(float dp) {
        if (null != mCancelBtn) {
            mCancelBtn.setVisibility(View.GONE);
        }
        if (null != mConfirmBtn) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mConfirmBtn.getLayoutParams();
            // With -1 the end margin is copied to the start so the lone confirm button sits
            // evenly; for example start 0 and end 16px both become 16px. Any other dp is converted
            // to pixels and set on both sides.
            if (dp == -1) {
                layoutParams.setMarginStart(layoutParams.getMarginEnd());
            } else {
                int margin = (int) DisplayUtil.dip2px(getContext(), dp);
                layoutParams.setMarginStart(margin);
                layoutParams.setMarginEnd(margin);
            }
            mConfirmBtn.setLayoutParams(layoutParams);
        }
    }
}
