/*
 * Shows a full-screen panel offering free cloud storage, with a close button and a
 * receive-benefits button. onCreate inflates the layout, and onStart resizes the window to the
 * display's pixel size each time the dialog starts. show records the opening time in HabitCache.
 * Closing notifies the listener first, then animates the panel shrinking toward the top right and
 * dismisses only when the animation ends. Receiving the benefit dismisses at once and then
 * notifies the listener.
 */
package com.bravora.modulemain.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;

public class FreeCloudStorageDialog extends CommonDialog {

    @BindView(5204)
    TextView descTv;
    private OnClickListener mListener;
    private Context mContext;
    /**
     * Kept so that the close animation can scale and move the whole inflated layout.
     */
    private View rootView;

    public FreeCloudStorageDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.main_dialog_free_cloud_storage, null);
        setContentView(rootView);
        // Binding with only the dialog searches its window, which works here because
        // setContentView has already placed the layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Width and height come from the display metrics, so the panel covers the whole screen
        // rather than the default dialog size.
        layoutParams.width = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
        layoutParams.height = DisplayUtil.getDisplayMetrics(getContext()).heightPixels;
        getWindow().setAttributes(layoutParams);
    }


    @Override
    public void show() {
        super.show();
        // Each show stores the current time in milliseconds as the panel's opening time,
        // overwriting the previous value.
        HabitCache.setActivePanelOpenTime(System.currentTimeMillis());
    }

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }

    public void setDesc(String desc) {
        if (descTv != null) {
            descTv.setText(desc);
        }
    }

    @OnClick(4870)
    public void onCloseClick() {
        if (mListener != null) {
            mListener.onCloseClick();
        }
        // Shrink the panel towards the top-right corner, then dismiss
        float radius2 = DisplayUtil.dip2px(getContext(), 20);
        DisplayMetrics metrics = DisplayUtil.getDisplayMetrics(getContext());
        PropertyValuesHolder scaleXValue = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f);
        PropertyValuesHolder scaleYValue = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f);
        // On a screen 1080 px wide at density 3, X moves 540 − 210 = 330 px to the right, and Y
        // moves −(height/2 − 60). The panel's center therefore ends about 70 dp from the right
        // edge and 20 dp below the top as it scales to zero.
        PropertyValuesHolder transXValue = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, (metrics.widthPixels / 2) - DisplayUtil.dip2px(getContext(), 70));
        PropertyValuesHolder transYValue = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -((metrics.heightPixels / 2) - radius2));
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(rootView,
                scaleXValue,
                scaleYValue,
                transXValue,
                transYValue);

        objectAnimator1.setDuration(300);
        objectAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Dismissing only at the end of the 300 ms animation keeps the shrink visible.
                dismiss();
            }
        });
        objectAnimator1.start();
    }

    @OnClick(7938)
    public void onReceiveBenefitsClick() {
        // Unlike close, this dismisses at once without the animation, and before the listener is
        // notified.
        dismiss();
        if (mListener != null) {
            mListener.onReceiveClick();
        }
    }

    public interface OnClickListener {
        void onReceiveClick();

        void onCloseClick();
    }
}
