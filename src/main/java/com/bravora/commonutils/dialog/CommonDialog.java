/*
 * Sizes every dialog built on it: the width is set in onStart, each time the dialog comes to the
 * screen, from the display metrics of that moment. A subclass therefore only supplies its content
 * and theme, and rotation is followed the next time the dialog is shown.
 */
package com.bravora.commonutils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.bravora.commonutils.R;

/**
 * Base of the app's centred dialogs: a transparent window whose content draws its own card, as
 * wide as 80 % of the screen. With setFixWidth(true) the width is taken from the shorter screen
 * side, so the dialog keeps its portrait width in landscape.
 */
public class CommonDialog extends Dialog {

    /**
     * Ids of the confirm and cancel buttons in every dialog layout of the app.
     */
    public static final int POSITIVE_ID = R.id.dialog_confirm_btn;
    public static final int NEGATIVE_ID = R.id.dialog_cancel_btn;

    /**
     * Fraction of the base side used as the width: a 1080 px wide portrait screen gives (int)
     * (1080 * 0.8) = 864 px.
     */
    private static final float WIDTH_RATIO = 0.8f;

    protected Context mContext;
    private boolean mFixWidth;

    public CommonDialog(@NonNull Context context) {
        // Theme used by every subclass that calls the one-argument constructor.
        this(context, R.style.common_utils_dialog);
    }

    public CommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public void setFixWidth(boolean fixWidth) {
        // Read only in onStart, so a change takes effect the next time the dialog is shown.
        mFixWidth = fixWidth;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        // With no window there is nothing to size, and the dialog keeps its theme's width.
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Example on a 2340 x 1080 landscape screen: with a fixed width the base is 1080 and the
        // width is 864 px; without it the base is 2340 and the width is 1872 px.
        int base = mFixWidth ? Math.min(metrics.widthPixels, metrics.heightPixels) : metrics.widthPixels;
        WindowManager.LayoutParams params = window.getAttributes();
        // Only the width is changed; the height stays as the theme and layout give it.
        params.width = (int) (base * WIDTH_RATIO);
        window.setAttributes(params);
    }
}
