/*
 * Base record for events sent only to the ANS platform. Its setter-style methods either keep
 * device details in fields or put event values straight into the map. beforeGenContent copies the
 * non-empty device fields into the map as Abilityserver, DeviceID, Model, ChannelCnt and
 * DeviceNetType. On its own, verifySelf returns false, so a plain instance is never committed;
 * subclasses override it and call super.beforeGenContent to keep these fields.
 */
package com.dalvafen.http.log.ans;

import android.text.TextUtils;

import com.dalvafen.http.log.CommonStsLog;
import com.bravora.commonutils.utils.ANSConstant;

import java.util.ArrayList;
import java.util.List;

public class CommonANSLogger extends CommonStsLog implements CommonANSCollector {

    protected String mModel;
    protected List<String> mAbility;
    protected int mChannelCnt;
    protected String mDeviceID;
    protected String mDeviceNetType;
    protected String mDeviceType;

    @Override
    public String getSource() {
        return "";
    }

    /**
     * Converts capability codes through ANSConstant and appends them, and a true first flag adds
     * linkvisual. Each call appends again, so entries can repeat.
     */
    @Override
    public void Ability(List<Integer> ability, boolean... hasTestFunc) {
        if (ability != null && !ability.isEmpty()) {
            if (mAbility == null) mAbility = new ArrayList<>();
            mAbility.addAll(ANSConstant.cap2Content(ability));
        }
        if (hasTestFunc != null && hasTestFunc.length > 0 && hasTestFunc[0]) {
            if (mAbility == null) mAbility = new ArrayList<>();
            mAbility.add("linkvisual");
        }
    }

    /**
     * Does nothing; the two-argument form records abilities.
     */
    @Deprecated
    @Override
    public void Ability(List<Integer> ability) {

    }

    @Override
    public void DeviceType(String type) {
        if (!TextUtils.isEmpty(type)) put("DeviceType", type);
    }

    @Deprecated
    @Override
    public void DeviceType(int type) {

    }

    @Override
    public void Model(String model) {
        // The literal text null is rejected along with empty values, so any earlier model stays in
        // place.
        if (!TextUtils.isEmpty(model) && !"null".equals(model)) mModel = model;
    }

    @Override
    public void DeviceID(String deviceID) {
        mDeviceID = deviceID;
    }

    @Override
    public void ChannelCnt(int chanelCnt) {
        mChannelCnt = chanelCnt;
    }

    @Override
    public void DeviceNetType(int type) {
        // Codes other than 0, 1 and 2 leave the previous value, or none if there was none.
        switch (type) {
            case 0:
                mDeviceNetType = "UNDEFINED(多通道)";
                break;
            case 1:
                mDeviceNetType = "Wi-Fi";
                break;
            case 2:
                mDeviceNetType = "4G";
                break;
        }
    }

    @Override
    public void EntranceName(String entranceName) {
        if (!TextUtils.isEmpty(entranceName)) put("Entrancename", entranceName);
    }

    @Override
    public void Status(String status) {
        if (!TextUtils.isEmpty(status)) {
            put("Status", status);
        }
    }

    /**
     * msg and Msg write different keys. Each call replaces the list with a single element instead
     * of adding to it.
     */
    @Override
    public void msg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            List<String> msgs = new ArrayList<>();
            msgs.add(msg);
            put("msg", msgs);
        }
    }

    @Override
    public void Msg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            List<String> msgs = new ArrayList<>();
            msgs.add(msg);
            put("Msg", msgs);
        }
    }

    public CommonANSLogger() {
    }

    @Override
    protected boolean verifySelf() {
        return false;
    }

    @Override
    protected void beforeGenContent() {
        if (mAbility != null && !mAbility.isEmpty()) put("Abilityserver", mAbility);
        if (!TextUtils.isEmpty(mDeviceID)) put("DeviceID", mDeviceID);
        if (!TextUtils.isEmpty(mModel)) put("Model", mModel);
        // Channel counts of zero or less are left out.
        if (mChannelCnt > 0) put("ChannelCnt", mChannelCnt);
        if (!TextUtils.isEmpty(mDeviceNetType)) put("DeviceNetType", mDeviceNetType);
        try {
            // getContent later overwrites this uid with a fresh one from appendBaseLog, so only
            // getContent(false) keeps this value.
            put("uid", getLogUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAcceptPlatform() {
        return "ONLY_ANS";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }
}
