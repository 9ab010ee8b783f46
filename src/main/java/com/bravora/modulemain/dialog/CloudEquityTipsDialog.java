/*
 * Builds a tip dialog whose body is an icon above a centred line of text, with the cloud tip as
 * its title and a buy button that calls the caller's listener. setTopIcon and setContent only
 * store their values and then call applyContent. applyContent writes those values into the views
 * once onCreate has built them. onCreate also calls applyContent, so values set before show()
 * appear when the dialog is created and values set afterwards appear at once. An icon id of 0
 * hides the icon, and null content falls back to the default cloud text.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Tells what cloud storage would give here (an icon and a line) with a button to the cloud store.
 * setContent and setTopIcon may be called after show().
 */
public class CloudEquityTipsDialog extends CommonTipDialog {

    /**
     * Created in onCreate and null before it; applyContent uses that null to tell that the views
     * are not built yet.
     */
    private ImageView mTopIv;
    private TextView mEquityTv;
    /**
     * Read when the confirm button is tapped, so a listener set after show() is still used.
     */
    private View.OnClickListener mBuyListener;
    /**
     * 0 means no icon; applyContent hides the image view then.
     */
    private int mTopIconRes;
    /**
     * null means the default cloud text is shown instead.
     */
    private String mContent;

    public CloudEquityTipsDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp is converted to pixels for the sides and top; the text line gets half of it (8 dp)
        // above it.
        int pad = (int) DisplayUtil.dip2px(getContext(), 16);
        layout.setPadding(pad, pad, pad, 0);
        mTopIv = new ImageView(getContext());
        layout.addView(mTopIv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mEquityTv = new TextView(getContext());
        mEquityTv.setGravity(Gravity.CENTER);
        mEquityTv.setTextColor(getContext().getResources().getColor(R.color.src_text_c1));
        mEquityTv.setPadding(0, pad / 2, 0, 0);
        layout.addView(mEquityTv);
        setCustomContentView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mTitleTv.setText(SrcStringManager.SRC_cloud_tips_cozy);
        mTitleTv.setVisibility(View.VISIBLE);
        mConfirmBtn.setText(SrcStringManager.SRC_buy_now);
        mConfirmBtn.setTextColor(getContext().getResources().getColor(R.color.src_c1));
        mCancelBtn.setText(SrcStringManager.SRC_cancel);
        // Calls the base's setClickListener, because this class's own setClickListener overload
        // only stores the buy listener; confirm forwards to mBuyListener, and cancel and dismiss
        // add nothing.
        super.setClickListener(new ClickListener() {
            @Override
            public void confirm(View v) {
                if (mBuyListener != null) {
                    mBuyListener.onClick(v);
                }
            }

            @Override
            public void cancel(View v) {
            }

            @Override
            public void dismiss(boolean negative) {
            }
        });
        // Applies any icon or content set before the dialog was shown.
        applyContent();
    }

    /**
     * Called with the buy button.
     */
    public void setClickListener(View.OnClickListener listener) {
        mBuyListener = listener;
    }

    public void setTopIcon(int resId) {
        mTopIconRes = resId;
        applyContent();
    }

    public void setContent(String content) {
        mContent = content;
        applyContent();
    }

    private void applyContent() {
        // Before onCreate the values are only kept; onCreate calls this method again to apply
        // them.
        if (mTopIv == null) {
            return;
        }
        // GONE rather than INVISIBLE, so a missing icon leaves no empty space above the text.
        mTopIv.setVisibility(mTopIconRes == 0 ? View.GONE : View.VISIBLE);
        if (mTopIconRes != 0) {
            mTopIv.setImageResource(mTopIconRes);
        }
        // Caller text wins; with null the default ultra-clear cloud string is used.
        mEquityTv.setText(mContent == null ? getContext().getString(SrcStringManager.SRC_preview_open_cloud_ultra_clear) : mContent);
    }
}
