/*
 * Drives the wired-gateway step of device setup. The screen reads a DeviceSetupInfo from the
 * intent, shows its ID and a tappable hint that opens a light-tips dialog. On next it marks the
 * setup as a non-Bluetooth MONOPOLY_SESSION_P2P type and routes to the next screen with the same
 * object. Back and cancel both open an exit confirmation, whose confirm calls backToMain. Both
 * dialogs are created on first use and reused after that; onDestroy releases the bindings and
 * dismisses the tips dialog.
 */
package com.dalvafen.device.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dialog.X35GatewayLightTipsDialog;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulesrc.SrcStringManager;

public class X35GatewayWiredActivity extends BaseActivity {

    @BindView(4296)
    TextView mDeviceIDTv;
    @BindView(4297)
    TextView mLightTipsTv;

    private X35GatewayLightTipsDialog mLightTipsDialog;
    private DeviceSetupInfo mSetupInfo;
    private CommonTipDialog mExitDialog;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x35_gateway_wired);
        // Kept so onDestroy can release the bindings made here.
        unbinder = ButterKnife.bind(this);

        initData();
        initView();
    }

    private void initData() {
        // This is null when the intent lacks the extra; initView and clickNext both handle that
        // case.
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
    }

    private void initView() {

        setODMColor(null);

        // 设置ID
        if (mSetupInfo != null) {
            // An empty ID clears the label instead of showing a bare "ID: ". When mSetupInfo
            // itself is null, the label keeps whatever the layout gave it.
            if (!TextUtils.isEmpty(mSetupInfo.getEseeId())) {
                // For example, an ID of "A1B2" is shown as "ID: A1B2".
                mDeviceIDTv.setText(String.format("ID: %1$s", mSetupInfo.getEseeId()));
            } else {
                mDeviceIDTv.setText("");
            }
        }

        // 指示灯提示
        String string = getSourceString(SrcStringManager.SRC_addDevice_indicator_light_not_steady);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(string);
        // The clickable span and the color span both run from 0 to the string's length, so the
        // whole hint acts as one link.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showLightTipsDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link styling first; the underline and the removed
                // shadow are then set on top of it.
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.clearShadowLayer();
            }
        }, 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.src_c1)), 0, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mLightTipsTv.setText(spannableStringBuilder);
        // This sets the color LinkMovementMethod paints behind a link while it is pressed.
        mLightTipsTv.setHighlightColor(getResources().getColor(R.color.src_trans));
        // Without a LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so
        // the dialog would never open.
        mLightTipsTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showLightTipsDialog() {
        // The dialog is built once and reused; the isShowing check stops a repeat tap from showing
        // it again.
        if (mLightTipsDialog == null) {
            mLightTipsDialog = new X35GatewayLightTipsDialog(this);
        }
        if (!mLightTipsDialog.isShowing()) {
            mLightTipsDialog.show();
        }
    }

    @OnClick(3651)
    protected void clickNext(View view) {
        // Only a present setup info is changed. When it is null, navigation still happens and the
        // next screen receives a null extra.
        if (mSetupInfo != null) {
            // 设备类型 -> 有线网关子设备组网（独占）
            mSetupInfo.setUseBluePair(false);
            mSetupInfo.setType(DeviceSetupType.MONOPOLY_SESSION_P2P);
        }
        // The same mutated object is passed on, so the next screen sees the type set just above.
        RouterUtil.build("/ModuleDevice/X35ConnectSpecialMonoDevActivity")
                .withSerializable("INTENT_SETUP_INFO", mSetupInfo)
                .navigation();
    }

    @OnClick(3042)
    protected void onClickCancel(View v){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // On the first back press the dialog is shown before it is configured. The isShowing check
        // below then finds it already visible, and later presses reuse the configured dialog.
        if (mExitDialog == null) {
            mExitDialog = new CommonTipDialog(this);
            mExitDialog.show();
            mExitDialog.setCancelable(false);
            mExitDialog.setCanceledOnTouchOutside(false);
            mExitDialog.mContentTv.setText(SrcStringManager.SRC_add_Network_configura_exit_process);
            mExitDialog.setClickListener(new CommonTipDialog.ClickListener() {
                @Override
                public void confirm(View v) {
                    // Only confirm acts; the cancel and dismiss callbacks are empty.
                    backToMain(1, false, 0);
                }

                @Override
                public void cancel(View v) {

                }

                @Override
                public void dismiss(boolean isCheck) {

                }
            });
            mExitDialog.setContentMargins(30, 25, 30, 25);
        }
        if (!mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers a destroy that happens before onCreate reached the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (mLightTipsDialog != null) {
            // Dismissing before dropping the reference keeps the dialog window from staying
            // attached to a destroyed activity.
            if (mLightTipsDialog.isShowing()) {
                mLightTipsDialog.dismiss();
            }
            mLightTipsDialog = null;
        }
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }
}
