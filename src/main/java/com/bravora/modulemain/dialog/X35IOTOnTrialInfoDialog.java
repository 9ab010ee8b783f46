/*
 * Shows an information dialog about a device's trial that cannot be cancelled. onCreate inflates
 * the layout, binds the views through ButterKnife, and picks a Chinese or non-Chinese header from
 * the default locale. Callers pass the device through show(DeviceWrapper), which keeps it for the
 * recharge callback and for click logging. Each of the three controls first uploads a
 * Free4GTrafficV2Logger record with its own click code and then dismisses the dialog; the recharge
 * button also notifies OnLayoutClick between these two steps.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvafen.http.log.ans.Free4GTrafficV2Logger;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;
import java.util.Locale;

/**
 * 功能描述: IOT设备试用期弹窗
 */
public class X35IOTOnTrialInfoDialog extends CommonDialog {

    private static final String TAG = "X35IOTOnTrailInfoDialog";

    @BindView(R2.id.iot_on_trail_info_dialog_tips)
    TextView mTipsTv;
    @BindView(R2.id.iot_on_trail_info_dialog_recharge)
    TextView mRechargeTv;
    @BindView(R2.id.iot_on_trail_info_dialog_know)
    TextView mKnowTv;
    @BindView(R2.id.iot_on_trail_info_dialog_close)
    ImageView mCloseIv;
    @BindView(R2.id.iot_on_trail_info_dialog_top_tv)
    TextView mTopTv;
    @BindView(R2.id.iot_on_trail_info_dialog_top_iv)
    ImageView mTopIv;
    @BindView(R2.id.iot_on_trail_info_dialog_title)
    TextView mTitleTv;

    private DeviceWrapper wrapper;
    private OnLayoutClick onLayoutClick;

    public X35IOTOnTrialInfoDialog(@NonNull Context context) {
        super(context);
    }

    public X35IOTOnTrialInfoDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which finds the views in the window's
        // decor view, and initView needs the bound fields.
        setContentView(R.layout.x35_iot_on_trail_info_dialog);
        ButterKnife.bind(this);
        initView();
        // Back presses and taps outside do not close the dialog, so its three controls are the
        // only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        String currentLanguage = Locale.getDefault().getLanguage();
        // Any language code containing "zh" shows the image header and the tips text; every other
        // language shows the text header and hides the tips.
        if (currentLanguage.contains("zh")) {
            mTopTv.setText("");
            mTopTv.setVisibility(View.GONE);
            mTopIv.setVisibility(View.VISIBLE);
            mTipsTv.setVisibility(View.VISIBLE);
        } else {
            mTopTv.setText(SrcStringManager.SRC_cloud_free_experience_traffic);
            mTopTv.setVisibility(View.VISIBLE);
            mTopIv.setVisibility(View.GONE);
            mTipsTv.setVisibility(View.GONE);
        }
        mKnowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click codes sent to the logger: 1 for the know button, 2 for recharge, 3 for
                // close.
                uploadLog(1);
                dismiss();
            }
        });
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadLog(3);
                dismiss();
            }
        });
        mRechargeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadLog(2);
                if (onLayoutClick != null) {
                    onLayoutClick.onRechargeClick(wrapper);
                }
                dismiss();
            }
        });
    }

    /**
     * The wrapper is stored before showing, so clicks during this showing log and forward this
     * device.
     */
    public void show(DeviceWrapper wrapper) {
        this.wrapper = wrapper;
        show();
    }

    /**
     * The null checks make calls before onCreate has bound the views do nothing.
     */
    public void updateInfo(String title, String info) {
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
        if (null != mTipsTv) {
            mTipsTv.setText(info);
        }
    }

    public void setOnLayoutClick(OnLayoutClick onLayoutClick) {
        this.onLayoutClick = onLayoutClick;
    }

    /**
     * Records the click type, then fills the device fields from wrapper and uploads; with no
     * wrapper, only the click type is sent.
     */
    private void uploadLog(int type) {
        Free4GTrafficV2Logger logger = new Free4GTrafficV2Logger();
        logger.click(type);
        if (wrapper != null) {
            try {
                ThirdDeviceInfo thirdDeviceInfo = null;
                if (wrapper.getInfo() != null) {
                    thirdDeviceInfo = wrapper.getInfo().getThirdDeviceInfo();
                }
                // Here getInfo() is used without a check. A null info throws, the catch below
                // swallows it, and the record is uploaded with only the fields set so far.
                List<Integer> capabilities = wrapper.getInfo().getCapabilities();
                logger.Ability(capabilities,
                        thirdDeviceInfo != null && "2".equals(thirdDeviceInfo.getThirdChannel())
                );
                logger.DeviceID(wrapper.getUID());
                logger.ChannelCnt(wrapper.getChannelCount());
                logger.Model(wrapper.getModel());
                logger.DeviceType(wrapper.getDeviceTypeName());
                // The network type is 0 for devices with more than one channel; otherwise it is 2
                // with LTE support and 1 without.
                if (wrapper.getChannelCount() > 1) {
                    logger.DeviceNetType(0);
                } else {
                    logger.DeviceNetType(wrapper.getLTE().isSupport() ? 2 : 1);
                }
                logger.PackageType(wrapper.getLTE().getOnTrailPackName());
            } catch (Exception e) {
            }
        }
        // The upload runs whether or not the device fields were filled.
        logger.upload();
    }

    /**
     * Callback for the recharge button; it receives the wrapper passed to show, which may be null
     * if plain show() was used.
     */
    public interface OnLayoutClick {
        void onRechargeClick(DeviceWrapper wrapper);
    }
}
