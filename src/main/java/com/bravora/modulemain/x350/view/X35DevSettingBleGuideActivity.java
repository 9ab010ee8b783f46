/*
 * Explains why the phone cannot reach the camera over Bluetooth. The "not_discover_dev" extra
 * picks one of two title/help text pairs, and both buttons simply close the page.
 */
package com.bravora.modulemain.x350.view;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.bravora.commonutils.base.X35CommonActivity;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainActivityDevSettingBleGuideBinding;

/**
 * Help while the offline 4G camera is not found over Bluetooth: what to do when the phone is not
 * next to the camera, or when the camera does not show up. "Try again" goes back to the search.
 */
public class X35DevSettingBleGuideActivity extends X35CommonActivity {

    /**
     * The ordinals of these constants are what callers pass in the intent extra, so reordering
     * them would swap which texts a caller gets.
     */
    public enum Type {
        NOT_NEARBY, NOT_FOUND
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        X35MainActivityDevSettingBleGuideBinding binding = DataBindingUtil.setContentView(this, R.layout.x35_main_activity_dev_setting_ble_guide);
        // A missing extra falls back to NOT_NEARBY's ordinal (0), so a bare launch shows the
        // not-nearby help.
        int type = getIntent().getIntExtra("not_discover_dev", Type.NOT_NEARBY.ordinal());
        // Only NOT_FOUND's ordinal (1) selects the not-found texts; 0 and any unknown value fall
        // through to the not-nearby pair.
        if (type == Type.NOT_FOUND.ordinal()) {
            binding.titleTv.setText(R.string.settings_ble_not_found);
            binding.contentTv.setText(R.string.settings_ble_not_found_help);
        } else {
            binding.titleTv.setText(R.string.settings_ble_not_nearby);
            binding.contentTv.setText(R.string.settings_ble_not_nearby_help);
        }
        // Cancel and confirm both just finish, which returns the user to the page that opened this
        // guide.
        binding.cancelTv.setOnClickListener(v -> finish());
        binding.confirmBtn.setOnClickListener(v -> finish());
    }
}
