/*
 * Template page for add-device help. onCreate fills in the title, a numbered list of tips from a
 * string array and one action button, each chosen by an overridable method. A subclass therefore
 * swaps only its resources and, where needed, what the button does.
 */
package com.dalvafen.device.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.pojo.DeviceSetupInfo;

/**
 * 添加设备帮助
 * <p>
 * Numbered tips for a device that did not come online after setup. With "bundle_virtual_card"
 * the tips are those of a device that reaches the cloud by itself (4G card, third platform).
 * The other help pages of the add flow show their own tips in the same page.
 */
public class AddDeviceHelpActivity extends BaseActivity {

    protected DeviceSetupInfo mSetupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_add_device_help);
        // This may be null when the extra is absent; this class only stores it for subclasses that
        // pass it on.
        mSetupInfo = (DeviceSetupInfo) getIntent().getSerializableExtra("INTENT_SETUP_INFO");
        bindBack();
        setBaseTitle(getString(getHelpTitle()));

        LinearLayout contentLl = findViewById(R.id.help_content_ll);
        // This is called from onCreate, so an override runs before any code in a subclass's own
        // onCreate and can rely only on the intent.
        String[] tips = getResources().getStringArray(getHelpTips());
        for (int i = 0; i < tips.length; i++) {
            // Each tip is inflated without being attached, so the container's layout params apply,
            // and is then added by hand.
            TextView tipTv = (TextView) LayoutInflater.from(this).inflate(R.layout.device_item_help_tip, contentLl, false);
            // Numbering counts from 1, so the third array entry is shown as "3. " followed by its
            // text.
            tipTv.setText(String.format("%1$d. %2$s", i + 1, tips[i]));
            contentLl.addView(tipTv);
        }
        TextView actionTv = findViewById(R.id.help_action_tv);
        actionTv.setText(getActionText());
        actionTv.setOnClickListener(this::onClickAction);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }

    protected int getHelpTitle() {
        return R.string.device_help_title;
    }

    protected int getHelpTips() {
        return getIntent().getBooleanExtra("bundle_virtual_card", false)
                ? R.array.device_help_virtual_card_tips : R.array.device_help_common_tips;
    }

    protected int getActionText() {
        return R.string.device_help_know_it;
    }

    /**
     * The default action only closes this page; subclasses that lead somewhere else override it.
     */
    protected void onClickAction(View view) {
        finish();
    }
}
