/*
 * Shows a promotion dialog that tells the user how many days of cloud storage a device received,
 * with confirm and close buttons and a toggle for not showing it again. onCreate inflates the
 * layout and binds the views through ButterKnife. After that, setDeviceName and setCloudDays can
 * fill in the text; called any earlier, they do nothing because the view fields are still null.
 * Both button handlers pass the toggle's current selected state to the one registered
 * OnClickListener, and neither handler dismisses the dialog itself.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.utils.LanguageUtil;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

public class FactoryPromotionCloudDialog extends CommonDialog {

    @BindView(8668)
    ImageView titleIv;

    @BindView(8690)
    TextView titleTv;

    @BindView(4887)
    TextView cloudDaysTv;

    @BindView(5220)
    TextView descriptionTv;

    @BindView(7354)
    ImageView notTipIv;
    /**
     * Only one listener is held, so setting a new one replaces the old. While it is null, confirm
     * and close clicks have no effect.
     */
    protected OnClickListener mListener;

    public FactoryPromotionCloudDialog(Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.main_dialog_factory_promotion_cloud, null);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);
        // Chinese locales show the title as an image and hide the text title; every other language
        // shows the text title instead.
        if (LanguageUtil.isZh(getContext())) {
            titleIv.setVisibility(View.VISIBLE);
            titleTv.setVisibility(View.GONE);
        } else {
            titleIv.setVisibility(View.GONE);
            titleTv.setVisibility(View.VISIBLE);
        }
    }

    public void setDeviceName(String devName) {
        if (descriptionTv != null) {
            // String.format puts the device name into the format specifier of the localized
            // resource string.
            descriptionTv.setText(String.format(getContext().getResources().getString(SrcStringManager.SRC_devicelist_device_tried_free), devName));
        }
    }

    public void setCloudDays(int days) {
        if (cloudDaysTv != null) {
            cloudDaysTv.setText(String.valueOf(days));
        }
    }

    public void setOnListener(OnClickListener listener) {
        this.mListener = listener;
    }

    @OnClick(5064)
    public void onConfirmClick() {
        if (mListener != null) {
            // The not-tip image's selected flag is the only record of the don't-show-again choice,
            // so its value at the moment of the click is what the listener receives.
            mListener.onConfirm(notTipIv.isSelected());
        }
    }

    @OnClick(4870)
    public void onCloseClick() {
        if (mListener != null) {
            mListener.onDismiss(notTipIv.isSelected());
        }
    }

    @OnClick(7355)
    public void onNotTipClick() {
        // Each tap inverts the selected flag, so two taps return it to its starting state.
        notTipIv.setSelected(!notTipIv.isSelected());
    }


    public interface OnClickListener{
        void onConfirm(boolean notTip);

        void onDismiss(boolean notTip);
    }
}
