/*
 * Records the add-device flow as key/value fields of an upload log. Setters write fields directly,
 * and result keeps the Msg field consistent with success or failure. beforeGenContent replaces
 * Step with the page record kept by AddDeviceLogManage, adds AP steps when present and defaults
 * ThirdType to 0. FW, model, Word and cleanMsg do nothing here and are left for subclasses.
 */
package com.dalvafen.device.log.collector;

import android.text.TextUtils;

import com.dalvafen.modulelist.manager.AddDeviceLogManage;

import org.json.JSONArray;

public class AddDeviceLog extends AddDeviceLogCollector {

    protected static final String LOG_MODULE_ADD_DEVICE = "AddDeviceV2";

    protected static final String LOG_KEY_ADD_TYPE = "AddType";
    protected static final String LOG_KEY_DEVICE_TYPE = "DeviceType";
    protected static final String LOG_KEY_THIRD_TYPE = "ThirdType";
    protected static final String LOG_KEY_DEVICE_ID = "DeviceID";
    protected static final String LOG_KEY_STEP = "Step";
    protected static final String LOG_KEY_RESULT = "Result";
    protected static final String LOG_KEY_CODE = "Code";
    protected static final String LOG_KEY_MSG = "Msg";
    protected static final String LOG_KEY_AP_STEP = "APStep";
    protected static final String DEFAULT_MSG = "[unknown]";

    @Override
    public void type(int type) {
        put(LOG_KEY_ADD_TYPE, type);
    }

    @Override
    public int getType() {
        // Returns -1 when no add type has been set; otherwise the stored value is unboxed back to
        // int, as type() stores an int.
        Object typeObj = get(LOG_KEY_ADD_TYPE);
        if (typeObj == null) {
            return -1;
        }
        return (int) typeObj;
    }

    @Override
    public void deviceType(int deviceType) {
        put(LOG_KEY_DEVICE_TYPE, deviceType);
    }

    @Override
    public void thirdType(int deviceType) {
        put(LOG_KEY_THIRD_TYPE, deviceType);
    }

    @Override
    public void deviceId(String deviceId) {
        put(LOG_KEY_DEVICE_ID, deviceId);
    }

    @Override
    public void step(Object step) {
        put(LOG_KEY_STEP, step);
    }

    @Override
    public void FW(String fw) {
        // need override by sub class
    }

    @Override
    public void model(String model) {
        // need override by sub class
    }

    @Override
    public void Word(String word) {
        // need override by sub class
    }

    @Override
    public void result(int result) {
        put(LOG_KEY_RESULT, result);
        // A failure always leaves some Msg: DEFAULT_MSG is filled in only if none was set, so a
        // message given earlier via msg() survives. Success drops any Msg, and other result values
        // leave it untouched.
        if (result == 0 /* fail */) {
            if (get(LOG_KEY_MSG) == null) {
                put(LOG_KEY_MSG, DEFAULT_MSG);
            }
        } else if (result == 1/* success */) {
            if (get(LOG_KEY_MSG) != null) {
                remove(LOG_KEY_MSG);
            }
        }
    }

    @Override
    public void code(String code) {
        // Empty or null codes are ignored, which keeps any earlier value.
        if (!TextUtils.isEmpty(code)) {
            put(LOG_KEY_CODE, code);
        }
    }

    @Override
    public void msg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            put(LOG_KEY_MSG, msg);
        }
    }

    @Override
    public void ChannelCnt(int count) {
        put("ChannelCnt", count);
    }

    @Override
    protected void beforeGenContent() {
        // Overwrites whatever step() stored, so the uploaded Step is always the manager's page
        // record at generation time.
        put(LOG_KEY_STEP, AddDeviceLogManage.getInstance().getPageJson());

        // put AP distribution network
        JSONArray apArray = AddDeviceLogManage.getInstance().getApStepJsonArray();
        if (apArray != null && apArray.length() > 0) {
            put(LOG_KEY_AP_STEP, apArray);
        }
        // ThirdType is written as 0 only if thirdType() was never called.
        if (get(LOG_KEY_THIRD_TYPE) == null) {
            put(LOG_KEY_THIRD_TYPE, 0);
        }
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    public void cleanMsg() {
        // need override by sub class
    }

    @Override
    public String getSource() {
        return "AddDeviceV2";
    }

}
