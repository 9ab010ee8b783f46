/*
 * Shows a 4G card warning dialog whose text and confirm label depend on the WaringType. Confirm
 * opens the 4G card manager page. Cancel ("do not remind") saves this warning as switched off for
 * the device. The off switches are kept in HabitCache per uid as a JSON map from warning tag to
 * boolean. Each cancel reads that map, updates it and writes it back, and the WaringType tags are
 * its keys.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Explains a 4G card warning shown on a device card and leads to the 4G card manager. "Don't
 * remind" hides that warning of this device on its card (per warning type).
 */
public class X35LteCardWaringDialog extends CommonTipDialog {

    /**
     * A renamed tag no longer matches switches already saved under the old one.
     */
    public enum WaringType {
        PACKAGE_EXPIRED("package_expired"),
        LTE_UN_KNOW_CARD("lte_un_know_card"),
        NO_FLOW("no_flow"),
        LTE_CARD_EXCEPTION("lte_card_exception");

        /**
         * Key of this warning in the device's saved warning switches.
         */
        public final String tag;

        WaringType(String tag) {
            this.tag = tag;
        }
    }

    private final WaringType mType;
    private final DeviceWrapper mWrapper;

    /**
     * Shows itself.
     */
    public X35LteCardWaringDialog(WaringType type, @NonNull Context context, DeviceWrapper wrapper) {
        super(context);
        mType = type;
        mWrapper = wrapper;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleTv.setText(SrcStringManager.SRC_devicesetting_4G_card_management);
        switch (mType) {
            case PACKAGE_EXPIRED:
                mContentTv.setText(SrcStringManager.SRC_devicesetting_4G_card_package_expired);
                break;
            case LTE_UN_KNOW_CARD:
                mContentTv.setText(SrcStringManager.SRC_devicelist_not_recognized_4G);
                break;
            case NO_FLOW:
                mContentTv.setText(SrcStringManager.SRC_Devicesetting_No_flow);
                break;
            // LTE_CARD_EXCEPTION, and any other type, falls through to the generic abnormal-card
            // text.
            default:
                mContentTv.setText(SrcStringManager.SRC_devicelist_Card_status_abnormal_4G);
                break;
        }
        // Expired package and no data get the recharge label, and the other two keep the
        // card-management label, but every confirm opens the same page.
        mConfirmBtn.setText(mType == WaringType.PACKAGE_EXPIRED || mType == WaringType.NO_FLOW
                ? SrcStringManager.SRC_devicesetting_4G_card_sim_card_recharge_now
                : SrcStringManager.SRC_devicesetting_4G_card_management);
        mConfirmBtn.setTextColor(getContext().getResources().getColor(R.color.src_c1));
        mCancelBtn.setText(R.string.home_do_not_remind);
        setClickListener(new ClickListener() {
            @Override
            public void confirm(View v) {
                // No device means no uid for the route, so nothing opens.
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
                saveWarningOff();
            }

            @Override
            public void dismiss(boolean negative) {
            }
        });
    }

    private void saveWarningOff() {
        // Nothing is saved without a device uid, since the uid keys the saved record.
        if (mWrapper == null || TextUtils.isEmpty(mWrapper.getUID())) {
            return;
        }
        String saved = HabitCache.getDeviceOnLineWaringInfo(mWrapper.getUID());
        Map<String, Boolean> warnings = null;
        // An empty record, or one that Gson parses to null, starts a fresh map, so the first
        // cancel for a device writes e.g. {"no_flow":false}.
        if (!TextUtils.isEmpty(saved)) {
            warnings = JAGson.getInstance().fromJson(saved, new TypeToken<HashMap<String, Boolean>>() {
            }.getType());
        }
        if (warnings == null) {
            warnings = new HashMap<>();
        }
        // Only this type's tag is set; other tags already in the map, e.g. an earlier
        // package_expired false, are kept when the map is written back.
        warnings.put(mType.tag, false);
        HabitCache.setDeviceOnLineWaringInfo(mWrapper.getUID(), JAGson.getInstance().toJson(warnings));
    }
}
