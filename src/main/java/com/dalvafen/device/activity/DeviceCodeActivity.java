/*
 * Shows a gateway or recorder ID both as text and as a square QR image 220 dp wide, with a tip
 * naming the channel to pair. Done only closes the page.
 */
package com.dalvafen.device.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvafen.device.R;
import com.dalvafen.device.activity.base.BaseActivity;
import com.dalvafen.device.utils.QrCodeTool;
import com.bravora.commonutils.utils.DisplayUtil;

/**
 * 设备二维码（通道配对）
 * <p>
 * Shows the code of a gateway or recorder ("uid_key") for a camera that is to be paired to
 * its channel "channel" (counted from 0): the reset camera reads it to join.
 */
public class DeviceCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_activity_device_code);
        bindBack();
        setBaseTitle(getString(R.string.device_code_title));

        String uid = getIntent().getStringExtra("uid_key");
        // The channel is shown counting from 1, so an extra of 3 appears as 4 in the tip. A
        // missing extra means 0, which is shown as 1.
        int channel = getIntent().getIntExtra("channel", 0);
        ((TextView) findViewById(R.id.device_code_id_tv)).setText(String.format("ID: %1$s", uid));
        ((TextView) findViewById(R.id.device_code_tip_tv)).setText(getString(R.string.device_code_tip, channel + 1));
        // The dp size is converted to pixels for this screen, so the code keeps the same physical
        // size on any display density.
        int size = (int) DisplayUtil.dip2px(this, 220);
        // Without an ID, no code image is generated.
        if (uid != null) {
            ((ImageView) findViewById(R.id.device_code_iv)).setImageBitmap(QrCodeTool.createQRCodeImage(uid, size, size));
        }
        findViewById(R.id.device_code_done_tv).setOnClickListener(v -> finish());
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.src_c56);
    }
}
