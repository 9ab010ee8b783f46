/*
 * Records entering the device settings page for ANS. Callers report success and error texts; the
 * record always passes verification and writes Status plus any collected messages.
 */
package com.dalvafen.http.log.ans;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 进入设备设置页
 */
public class EnterDeviceSettingLogger extends CommonANSLogger implements DeviceSettingCollector {

    @Override
    public String getSource() {
        return "EnterDeviceSetting";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    public String getAcceptPlatform() {
        return "ONLY_ANS";
    }

    private String status;
    private List<String> msg;

    @Override
    public void Status(boolean status) {
        // Kept as a success or failure label. If Status is never called it stays null, and null is
        // put under Status.
        this.status = status ? "成功" : "失败";
    }

    @Override
    public void Msg(String msg) {
        if (this.msg == null) this.msg = new ArrayList<>();
        // Empty texts are skipped, but the list is still created.
        if (!TextUtils.isEmpty(msg)) this.msg.add(msg);
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        put("Status", status);
        if (msg != null && !msg.isEmpty()) put("Msg", msg);
    }
}
