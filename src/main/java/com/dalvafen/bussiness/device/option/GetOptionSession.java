/*
 * Builds a "get" request by adding named sections under "IPCam". Each append method returns the
 * session, so calls can be chained before commit(). An empty section asks for the whole section,
 * while a key placed in it narrows or extends what is asked. Sections are reached through
 * section(), so two appends naming the same section merge into one object, and a later value for
 * the same key replaces the earlier one. When the device answers with success, its IPCam object is
 * merged into the CommonOption that created the session.
 */
package com.dalvafen.bussiness.device.option;

import com.dalvafen.bussiness.device.option.base.CommonOption;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads option sections from a device: each append*() asks for one section of "IPCam"; the
 * device answers with the sections filled and CommonOption keeps them.
 */
public class GetOptionSession extends OptionSession<GetOptionSession> {

    public GetOptionSession(CommonOption options) {
        super(options);
        // The options' channel becomes the request's Channel field when it is 0 or more; -1 leaves
        // the field out.
        mChannel = options.getChannel();
    }

    @Override
    protected String method() {
        return "get";
    }

    @Override
    protected void onSuccess(JSONObject answer) throws JSONException {
        // An answer without IPCam still ends the session as successful, with nothing merged.
        JSONObject ipcam = answer.optJSONObject("IPCam");
        if (ipcam != null) {
            mOptions.mergeGot(ipcam);
        }
    }

    private GetOptionSession ask(String name) {
        // Creates the section empty if it is not there yet; an existing section is kept with its
        // keys.
        section(name);
        return this;
    }

    private GetOptionSession ask(String name, String key, Object value) {
        put(section(name), key, value);
        return this;
    }

    public GetOptionSession appendDeviceInfo() {
        return ask("DeviceInfo");
    }

    public GetOptionSession appendModeSetting() {
        return ask("ModeSetting");
    }

    public GetOptionSession appendModeSettingWithIRCutMode() {
        // Puts an empty IRCutModes array into ModeSetting; combined with appendModeSetting(), both
        // share the one section.
        return ask("ModeSetting", "IRCutModes", new JSONArray());
    }

    public GetOptionSession appendSystemOperation(boolean withUpgrade) {
        return appendSystemOperation(withUpgrade, false);
    }

    public GetOptionSession appendSystemOperation(boolean withUpgrade, boolean withSubDevices) {
        // TimeSync and DaylightSavingTime are always asked for; Upgrade and SubDevices only when
        // their flags are true, and the one-argument overload never adds SubDevices.
        JSONObject section = section("SystemOperation");
        put(section, "TimeSync", new JSONObject());
        put(section, "DaylightSavingTime", new JSONObject());
        if (withUpgrade) {
            put(section, "Upgrade", new JSONObject());
        }
        if (withSubDevices) {
            put(section, "SubDevices", new JSONArray());
        }
        return this;
    }

    public GetOptionSession appendTFCardManager(boolean withRecordDate) {
        // With withRecordDate, the section carries RecordDate as an empty string.
        return withRecordDate ? ask("TFcardManager", "RecordDate", "") : ask("TFcardManager");
    }

    public GetOptionSession appendCapabilitySet() {
        return ask("CapabilitySet");
    }

    public GetOptionSession appendChnCapabilitySet() {
        return ask("ChannelCapabilitySet");
    }

    public GetOptionSession appendChnCapabilitySetV2Req(int[] channels) {
        JSONArray list = new JSONArray();
        // A null array sends an empty Channels list.
        if (channels != null) {
            for (int channel : channels) {
                list.put(channel);
            }
        }
        return ask("ChannelCapabilitySet", "Channels", list);
    }

    public GetOptionSession appendAlarmSetting() {
        return ask("AlarmSetting");
    }

    public GetOptionSession appendChannelInfo() {
        return ask("ChannelInfo");
    }

    public GetOptionSession appendChannelStatus() {
        return ask("ChannelStatus");
    }

    public GetOptionSession appendChannelManager() {
        return ask("ChannelManager");
    }

    public GetOptionSession appendChannelManager(int channel) {
        return ask("ChannelManager", "Channel", channel);
    }

    public GetOptionSession addChannelOperation(int channel) {
        // Channel and Operation go into the same ChannelManager section that
        // appendChannelManager(int) uses. A later add or delete on this session therefore replaces
        // both values set by an earlier call.
        put(section("ChannelManager"), "Channel", channel);
        return ask("ChannelManager", "Operation", "add");
    }

    public GetOptionSession delChannelOperation(int channel) {
        put(section("ChannelManager"), "Channel", channel);
        return ask("ChannelManager", "Operation", "delete");
    }

    public GetOptionSession appendLTE() {
        return ask("LTE");
    }

    public GetOptionSession appendLteModule() {
        return ask("LTE", "Module", "");
    }

    public GetOptionSession appendOSDTextSetting() {
        return ask("OSDSetting");
    }

    public GetOptionSession appendOSSCloudSetting() {
        return ask("OSSCloudSetting");
    }

    public GetOptionSession appendWirelessStation() {
        return ask("WirelessStation");
    }

    public GetOptionSession appendWirelessStationWithoutAps() {
        return ask("WirelessStation", "WithoutAPs", true);
    }

    public GetOptionSession appendWirelessManager() {
        return ask("WirelessManager");
    }

    /**
     * @param multiStream ask for the PTZ state of this session's channel (read back by the
     *                    getters with multiStream)
     */
    public GetOptionSession appendPtzManager(boolean multiStream) {
        // The default channel -1 is sent as 0, so a session without a channel asks about channel
        // 0.
        return multiStream ? ask("PtzManager", "Channel", Math.max(mChannel, 0)) : ask("PtzManager");
    }

    /**
     * Asks whether the device works with Alexa (read back by Options.getAlexa).
     */
    public GetOptionSession appendAlexa() {
        // Shares the CapabilitySet section with appendCapabilitySet(), so calling both sends one
        // section that holds Alexa.
        return ask("CapabilitySet", "Alexa", false);
    }

    public GetOptionSession appendLedPwm() {
        return ask("LedPwm");
    }

    public GetOptionSession appendFeature() {
        return ask("Feature");
    }

    public GetOptionSession appendCoverSetting() {
        return ask("CoverSetting");
    }

    public GetOptionSession appendFisheyeSetting() {
        return ask("FisheyeSetting");
    }

    public GetOptionSession appendFrequencyMode() {
        return ask("FrequencyMode");
    }

    public GetOptionSession appendPromptSounds() {
        return ask("PromptSounds");
    }

    public GetOptionSession appendRecordManager() {
        return ask("RecordManager");
    }

    public GetOptionSession appendVideoManager() {
        return ask("VideoManager");
    }

    /** The alarm block; a doorbell's own section (rings, light, motion ring, push events) comes with it. */
    public GetOptionSession appendV2Alarm() {
        ask("Doorbell");
        return ask("AlarmV2");
    }

    public GetOptionSession appendV2Audio() {
        return ask("AudioV2");
    }

    public GetOptionSession appendV2LensCtrl(boolean withChannels) {
        // withChannels is sent as the boolean value of Channels in LensCtrlV2.
        return ask("LensCtrlV2", "Channels", withChannels);
    }

    public GetOptionSession appendV2LensLinkage() {
        return ask("LensLinkageV2");
    }

    public GetOptionSession appendV2LightCtl() {
        return ask("LightCtlV2");
    }

    public GetOptionSession appendV2Master() {
        return ask("MasterV2");
    }

    public GetOptionSession appendV2ProductOdmPtz(boolean withChannels) {
        return ask("ProductOdmPtzV2", "Channels", withChannels);
    }

    public GetOptionSession appendV2Record() {
        return ask("RecordV2");
    }

    public GetOptionSession appendV2SmartDetect() {
        return ask("SmartDetectV2");
    }

    public GetOptionSession appendV2Status() {
        return ask("StatusV2");
    }

    public GetOptionSession appendV2System() {
        return ask("SystemV2");
    }
}
