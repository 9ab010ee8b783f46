/*
 * Call-notification guide made only of header views: a general explanation first, then a second
 * header with steps for the phone's brand when one is known. The brand comes from a
 * case-insensitive substring match on the device manufacturer.
 */
package com.bravora.modulemain.x350.view;

import android.os.Build;

import androidx.databinding.DataBindingUtil;

import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.model.X35DevSettingOneKeyCallGuideVM;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Locale;

/**
 * One-key-call (doorbell call) notification guide: why call notifications must be let through,
 * then the steps for the brand of this phone when there are special ones.
 */
public class X35DevSettingOneKeyCallGuideActivity extends X35DevSettingCommonListActivity<X35DevSettingOneKeyCallGuideVM> {

    @Override
    protected String getTitleBarName() {
        return getString(SrcStringManager.SRC_deviceSetting_call_notification);
    }

    @Override
    protected void initData(X35DevSettingOneKeyCallGuideVM vm) {
        // The general header is always added first, so the brand steps appear below it.
        mAdapter.addHeaderView(DataBindingUtil.inflate(getLayoutInflater(), R.layout.x35_main_item_dev_setting_onekeycall_guide_header, binding.rvContent, false).getRoot());
        // 0 means no brand-specific layout exists; Android resource ids are never 0, so it cannot
        // clash with a real layout.
        int brandLayout = brandLayout(Build.MANUFACTURER);
        if (brandLayout != 0) {
            mAdapter.addHeaderView(DataBindingUtil.inflate(getLayoutInflater(), brandLayout, binding.rvContent, false).getRoot());
        }
    }

    private static int brandLayout(String manufacturer) {
        // A null manufacturer becomes an empty string, which matches nothing and returns 0.
        // Locale.US keeps lowercasing the same in every phone language.
        String brand = manufacturer == null ? "" : manufacturer.toLowerCase(Locale.US);
        // Substring matching lets "Xiaomi" or a manufacturer string containing "redmi" select the
        // MIUI steps. Branches are checked in order, so a string matching several brands uses the
        // first.
        if (brand.contains("xiaomi") || brand.contains("redmi")) {
            return R.layout.x35_main_item_dev_setting_onekeycall_guide_miui;
        } else if (brand.contains("oppo") || brand.contains("realme") || brand.contains("oneplus")) {
            return R.layout.x35_main_item_dev_setting_onekeycall_guide_oppo;
        } else if (brand.contains("vivo")) {
            return R.layout.x35_main_item_dev_setting_onekeycall_guide_vivo;
        } else if (brand.contains("meizu")) {
            return R.layout.x35_main_item_dev_setting_onekeycall_guide_flyme;
        }
        // Phones of any other brand get only the general header.
        return 0;
    }
}
