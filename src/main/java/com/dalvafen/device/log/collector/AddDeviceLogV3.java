/*
 * Extends the add-device log with ability flags, firmware, model, a truncated Word value, and
 * timing and page events taken from AddDeviceLogV3EventHelper. beforeGenContent here does not call
 * the parent's version. It writes Time, QuitPage, Event, APStep and the ThirdType default from the
 * V3 helper and never replaces Step from AddDeviceLogManage. msg chains messages instead of
 * replacing them as the parent does.
 */
package com.dalvafen.device.log.collector;

import android.text.TextUtils;

import com.dalvafen.device.pojo.CodeExtra;
import com.dalvafen.modulelist.helper.AddDeviceLogV3EventHelper;

import org.json.JSONArray;

public class AddDeviceLogV3 extends AddDeviceLog {

    protected static final String LOG_MODULE_ADD_DEVICE = "AddDeviceV3";

    protected static final String LOG_KEY_MODEL = "Model";
    protected static final String LOG_KEY_FW = "FW";
    protected static final String LOG_KEY_PWD = "Word";
    protected static final String LOG_KEY_QUIT_PAGE = "QuitPage";
    protected static final String LOG_KEY_TIME = "Time";
    protected static final String LOG_KEY_EVENT = "Event";

    /**
     * Hides the parent's static clean: it clears the shared latest collector but reinitializes the
     * V3 event helper instead of AddDeviceLogManage.
     */
    public static void clean() {
        mLastCollector = null;
        AddDeviceLogV3EventHelper.getInstance().init();
    }

    @Override
    public void code(String code) {
        // The raw code is stored first and then decoded into individual ability fields.
        super.code(code);
        parseCodeExtra(code);
    }

    /**
     * Writes a separate field set to 1 for each ability flag present. Absent flags add nothing, so
     * no field with the value 0 is ever written.
     */
    private void parseCodeExtra(String code) {
        CodeExtra codeExtra = new CodeExtra(code);

        if (codeExtra.hasAbility4G()) {
            put("4G", 1);
        }
        if (codeExtra.hasAbilityStaWifi()) {
            put("WiFi", 1);
        }
        if (codeExtra.hasAbilitySonicePairing()) {
            put("SW", 1);
        }
        if (codeExtra.hasAbilityQrPairing()) {
            put("QR", 1);
        }
        if (codeExtra.hasAbilityFisheye()) {
            put("FE", 1);
        }
        if (codeExtra.hasAbilityLinkvisual()) {
            put("LKV", 1);
        }
        if (codeExtra.hasAbilityOnenet()) {
            put("OneNET", 1);
        }
        if (codeExtra.hasAbilityNVRMatch()) {
            put("NVR", 1);
        }
        if (codeExtra.hasAbilityLimitMatch()) {
            put("SIPC", 1);
        }
        if (codeExtra.hasAbilityBleMatch()) {
            put("BlueTooth", 1);
        }
        if (codeExtra.hasAbilityMultiNet()) {
            put("Multi", 1);
        }
        if (codeExtra.hasAbility5GWiFiMatch()) {
            put("5GWiFi", 1);
        }
        if (codeExtra.hasAbilityCloudSimMatch()) {
            put("CloudCard", 1);
        }
        if (codeExtra.hasAbilityAPNQRPairMatch()) {
            put("APN", 1);
        }

        if (codeExtra.hasAbilityBlueToothMatch()) {
            put("BlueTooth", 1);
        }

    }

    @Override
    public void FW(String fw) {
        if (!TextUtils.isEmpty(fw)) {
            put(LOG_KEY_FW, fw);
        }
    }

    @Override
    public void model(String model) {
        // Also rejects the literal text "null".
        if (!TextUtils.isEmpty(model) && !"null".equals(model)) {
            put(LOG_KEY_MODEL, model);
        }
    }

    @Override
    public void Word(String word) {
        // Keeps only the first third of the text, rounded down: a 10-character value stores its
        // first 3 characters. Values shorter than 3 characters are dropped.
        if (!TextUtils.isEmpty(word) && word.length() >= 3) {
            put(LOG_KEY_PWD, word.substring(0, word.length() / 3));
        }
    }

    @Override
    protected void beforeGenContent() {
        put(LOG_KEY_TIME, AddDeviceLogV3EventHelper.getInstance().getStartEndInterval());
        String lastPageTag = AddDeviceLogV3EventHelper.getInstance().getLastPageTag();
        if (!TextUtils.isEmpty(lastPageTag)) {
            put(LOG_KEY_QUIT_PAGE, lastPageTag);
        }
        put(LOG_KEY_EVENT, AddDeviceLogV3EventHelper.getInstance().getPageJson());

        // put AP distribution network interval
        JSONArray apArray = AddDeviceLogV3EventHelper.getInstance().getApStepJsonArray();
        if (apArray != null && apArray.length() > 0) {
            put(LOG_KEY_AP_STEP, apArray);
        }

        if (get(LOG_KEY_THIRD_TYPE) == null) {
            put(LOG_KEY_THIRD_TYPE, 0);
        }
    }

    /**
     * prepends the new msg to the previous one, joined by -
     *
     * @param msg
     */
    @Override
    public void msg(String msg) {
        // Trace: with Msg "A", msg("B") stores "B-A". DEFAULT_MSG never overwrites or chains onto
        // a non-empty stored message, and a stored DEFAULT_MSG is replaced rather than chained.
        if (!TextUtils.isEmpty(msg) && !"null".equals(msg)) {
            String preMsg = (String) get(LOG_KEY_MSG);
            if (DEFAULT_MSG.equals(msg) && !TextUtils.isEmpty(preMsg)) {
                return;
            }

            if (!TextUtils.isEmpty(preMsg) && !DEFAULT_MSG.equals(preMsg)) {
                put(LOG_KEY_MSG, msg + "-" + preMsg);
            } else {
                put(LOG_KEY_MSG, msg);
            }
        }
    }

    @Override
    public void cleanMsg() {
        // Sets an empty string rather than removing the key, so the next msg() stores its text
        // alone. result(0) then sees a non-null Msg and does not add DEFAULT_MSG.
        put(LOG_KEY_MSG, "");
    }

    @Override
    public String getAcceptPlatform() {
        return "ALL";
    }

    @Override
    public String getSource() {
        return "AddDeviceV3";
    }


}
