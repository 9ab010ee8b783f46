/*
 * Collects the state of a device's detection and push switches and turns it into log fields. The
 * setters only store values in fields, except setCode, which writes the Ability list at once.
 * beforeGenContent, which the base logger calls while building content, then writes Status, the
 * optional identity fields and the btn_status label. The setters must therefore run before content
 * is generated for their values to appear.
 */
package com.dalvafen.device.log.ans;

import android.text.TextUtils;

import com.dalvafen.device.pojo.CodeExtra;
import com.dalvafen.http.log.ans.CommonANSLogger;
import com.bravora.commonutils.utils.ANSConstant;

import java.util.ArrayList;

public class DetectSwitchLogger extends CommonANSLogger implements DetectSwitchCollector {

    private boolean mEnableDetect;
    private boolean mEnablePush;
    private boolean hasOpenPushPermission;
    private String mDeviceModel;
    private String mDeviceType;
    private String mDeviceID;

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    public String getSource() {
        return "DetectSwitch";
    }

    @Override
    public void enableDetect(boolean enableDetect) {
        mEnableDetect = enableDetect;
    }

    @Override
    public void enablePush(boolean enablePush) {
        mEnablePush = enablePush;
    }

    /**
     * Records the push permission only; beforeGenContent turns it into the Status value.
     */
    @Override
    public void setStatus(boolean enablePush) {
        hasOpenPushPermission = enablePush;
    }

    @Override
    public void setCode(CodeExtra codeExtra) {
        parseCodeExtra(codeExtra);
    }

    /**
     * Maps each ability flag reported by codeExtra to a short tag, in flag order. The list is
     * stored under Ability only when at least one flag is set, so a code with no abilities leaves
     * any earlier Ability value in place. codeExtra must be non-null, since it is dereferenced at
     * once.
     */
    private void parseCodeExtra(CodeExtra codeExtra) {
        ArrayList<String> abilityArray = new ArrayList<>();
        if (codeExtra.hasAbility4G()) {
            abilityArray.add("4G");
        }
        if (codeExtra.hasAbilityStaWifi()) {
            abilityArray.add("WiFi");
        }
        if (codeExtra.hasAbilitySonicePairing()) {
            abilityArray.add("SW");
        }
        if (codeExtra.hasAbilityQrPairing()) {
            abilityArray.add("QR");
        }
        if (codeExtra.hasAbilityFisheye()) {
            abilityArray.add("FE");
        }
        if (codeExtra.hasAbilityLinkvisual()) {
            abilityArray.add("LKV");
        }
        if (codeExtra.hasAbilityOnenet()) {
            abilityArray.add("OneNET");
        }
        if (codeExtra.hasAbilityNVRMatch()) {
            abilityArray.add("NVR");
        }
        if (codeExtra.hasAbilityLimitMatch()) {
            abilityArray.add("SIPC");
        }
        if (codeExtra.hasAbilityBleMatch()) {
            abilityArray.add("BlueTooth");
        }
        if (codeExtra.hasAbilityMultiNet()) {
            abilityArray.add("Multi");
        }
        if (codeExtra.hasAbility5GWiFiMatch()) {
            abilityArray.add("5GWiFi");
        }
        if (codeExtra.hasAbilityCloudSimMatch()) {
            abilityArray.add("CloudCard");
        }
        if (codeExtra.hasAbilityAPNQRPairMatch()) {
            abilityArray.add("APN");
        }
        if (codeExtra.hasAbilityBlueToothMatch()) {
            abilityArray.add("BlueTooth");
        }

        if (!abilityArray.isEmpty()) {
            put("Ability", abilityArray);
        }
    }

    @Override
    public void setModel(String model) {
        mDeviceModel = model;
    }

    @Override
    public void setDeviceID(String deviceID) {
        mDeviceID = deviceID;
    }

    @Override
    public void setDeviceType(int type) {
        // Stores the converted text form; if the conversion yields null or empty text, DeviceType
        // is left out of the log.
        mDeviceType = ANSConstant.covertDeviceTypeByCode(type);
    }

    @Override
    protected void beforeGenContent() {
        put("btn_status", "");
        // Status is always written and depends only on the push permission flag, not on the two
        // switch fields.
        put("Status", hasOpenPushPermission ? "开" : "关");
        if(!TextUtils.isEmpty(mDeviceModel)){
            put("Model", mDeviceModel);
        }
        if(!TextUtils.isEmpty(mDeviceID)){
            put("DeviceID", mDeviceID);
        }
        if(!TextUtils.isEmpty(mDeviceType)){
            put("DeviceType", mDeviceType);
        }

        // The four branches cover every combination of the two switches, so btn_status always ends
        // with one label: both on, both off, detect on with push off, or detect off with push on.
        if(mEnableDetect && mEnablePush){
            put("btn_status", "全开");
        }else if((!mEnableDetect) && (!mEnablePush)){
            put("btn_status", "全关");
        }else if(mEnableDetect){
            put("btn_status", "侦测开、推送关");
        }else {
            put("btn_status", "侦测关、推送开");
        }
    }
}
