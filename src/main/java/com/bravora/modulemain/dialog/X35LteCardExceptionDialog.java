/*
 * Builds a tip dialog saying the 4G SIM card is abnormal, adds the ICCID from the device's LTE
 * info when there is one, and opens the 4G card manager page for that device through the router
 * when confirm is tapped. The constructor stores the device and then calls show(), which runs
 * onCreate, so the device must be assigned before show().
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

/**
 * Tells that the SIM card of a 4G device cannot be used (with its ICCID when known) and leads to
 * the 4G card manager.
 */
public class X35LteCardExceptionDialog extends CommonTipDialog {

    private final DeviceWrapper mWrapper;

    /**
     * Shows itself.
     */
    public X35LteCardExceptionDialog(@NonNull Context context, DeviceWrapper wrapper) {
        super(context);
        mWrapper = wrapper;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleTv.setText(SrcStringManager.SRC_Devicesetting_SIM_card_abnormality);
        String content = getContext().getString(SrcStringManager.SRC_devicelist_Card_status_abnormal_4G);
        // A null device gives no ICCID, and an empty ICCID is treated the same way, so only the
        // base message is shown.
        String iccid = mWrapper != null ? mWrapper.getLTE().getICCID() : null;
        if (!TextUtils.isEmpty(iccid)) {
            // E.g. ICCID 8986 gives the base text, a line break, then "ICCID: 8986".
            content = content + "\nICCID: " + iccid;
        }
        mContentTv.setText(content);
        mConfirmBtn.setText(SrcStringManager.SRC_devicesetting_4G_card_management);
        mConfirmBtn.setTextColor(getContext().getResources().getColor(R.color.src_c1));
        setClickListener(new ClickListener() {
            @Override
            public void confirm(View v) {
                // Without a device there is no uid for the route, so the tap opens nothing.
                if (mWrapper == null) {
                    return;
                }
                RouterUtil.build("/ModuleMain/X35DevSetting4gCardManagerActivity")
                        .withInt("from", 20)
                        .withString("uid_key", mWrapper.getUID())
                        .navigation(getContext());
            }

            @Override
            public void cancel(View v) {
            }

            @Override
            public void dismiss(boolean negative) {
            }
        });
    }
}
