/*
 * Declares the contract of a device option store. Callers bind it to a MonitorDevice and a
 * channel, ask whether options are being fetched or have been fetched, and open get and set
 * sessions. Fetched values are read through a raw path lookup and many typed getters, and a few
 * update methods change them. Most getters take a multiStream flag or a channel index chosen by
 * the caller. The interface fixes no order of calls, so any sequencing, such as binding before
 * fetching, is left to implementations.
 */
package com.dalvafen.bussiness.device.option;

import com.dalvafen.bussiness.device.base.MonitorDevice;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface Options {

    /**
     * Retention SOURCE means the compiler drops this annotation, so it never reaches the class
     * file and cannot be read by reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PTZ_CAPABILITY {
    }

    /**
     * Interface fields are implicitly public static final, so these are compile-time constants
     * inlined into callers, and changing a value means recompiling every class that uses it.
     */
    int PTZ_NONE = 0;
    int PTZ_VERTICAL = 1;
    int PTZ_HORIZONTAL = 2;
    /**
     * 3 equals PTZ_VERTICAL | PTZ_HORIZONTAL (1 | 2), so a value can be tested bitwise; for
     * example, (cap & PTZ_HORIZONTAL) != 0 holds for both 2 and 3.
     */
    int PTZ_HORIZONTAL_VERTICAL = 3;

    void bindDevice(MonitorDevice device);

    void setChannel(int channel);

    /**
     * isGetting and isGot are declared as separate flags, so the interface does not say whether
     * both can be true at the same time.
     */
    boolean isGetting();

    boolean isGot();

    void restoreExistsGettingObj();

    /**
     * Returns Options rather than void, so the call can be chained in one expression, as in
     * options.disableMatchExistsGettingObj().newGetSession().
     */
    Options disableMatchExistsGettingObj();

    /**
     * The varargs parameter accepts path segments as separate arguments or as a String[]. A call
     * with no arguments is legal and passes an empty array. The Object result has to be cast by
     * the caller.
     */
    Object optObject(String... path);

    GetOptionSession newGetSession();

    SetOptionSession newSetSession();

    /**
     * Returns the same SetOptionSession type as newSetSession, so code can treat a restored
     * session and a new one alike.
     */
    SetOptionSession restoreSession();

    void clearAllOptions();

    void updateMotionEnabled(boolean enabled);

    void updateFeatureEnabled(boolean enable);

    /**
     * Takes the enabled flag and the interval together, so both are passed in one call.
     */
    void updatePIREnabled(boolean pirEnabled, int interval);

    void updateTalkMode(String mode);

    void updateTimezone(int t);

    void updateOSDFormat(int format);

    void clearIRCutModes();

    List<String> getIRCutModes();

    boolean supportTwoWayTalk();

    boolean isSupportReboot();

    boolean isSupportSetWifi();

    boolean isSupportCoverSetting();

    boolean isSupportChannelSetting();

    boolean isSupportChannelV2();

    boolean isChannelV2Got();

    boolean supportAddChannel();

    boolean isSupportResetDefault();

    boolean isSupportWirelessCheck();

    boolean isThirdPartyPtz();


    /**
     * Unlike the boolean isSupport methods above, this returns a boxed Boolean, whose type admits
     * null. Unboxing a null straight into a boolean throws NullPointerException, while
     * Boolean.TRUE.equals(result) does not.
     */
    Boolean supportPTZ();

    boolean isLedEnabled();

    /**
     * Returns a primitive int, so unlike the Integer getters this one has no null case.
     */
    int gotTimeFromNowInSec();

    /**
     * The Integer return type, used throughout this interface, admits null, so a null check is
     * needed before unboxing into int arithmetic.
     */
    Integer getMaxChannel();

    Integer getChannelBattery(int channel);

    /**
     * The parameter is named channelCount here but channel in getChannelBattery. Both are a single
     * int per call, and the interface does not state whether they are indexed the same way.
     */
    String getChannelSerialNum(int channelCount);

    String getChannelODMNum(int channelCount);

    String getChannelFWMagic(int channelCount);

    String getChannelFWVersion(int channelCount);

    String getChannelDevType(int channelCount);

    String getChannelRecordMode(int channelCount);

    String getChannelModel(int channelCount);

    Integer getChannelManagerChannel();

    String getDeviceId();

    String getCustomSN();

    String getWirelessSSID();

    String getWirelessState();

    Boolean getWirelessEnable();

    Integer getWirelessThroughput();

    Integer getWirelessSignal();

    Integer getWirelessChannel(boolean multiStream);

    String getWirelessAPs();

    Integer getChannelSignal(int channelCount);

    Integer getChannelStatus(int channelCount);

    Integer getChannelStatusStatus(int channelCount);

    String getChannelBatteryStatus(int channelCount);

    Integer getWTSample();

    String getWTType();

    Integer getAudioSample();


    Integer getTimezone(boolean multiStream);

    Integer getUTCTime(boolean multiStream);

    /**
     * The daylight-saving getters are keyed on a newVersion flag, while the timezone and UTC time
     * getters above take multiStream.
     */
    String getDaylightSavingTime(boolean newVersion);

    String getDaylightSavingCountry(boolean newVersion);

    Boolean isDaylightSavingTimeEnabled(boolean newVersion);

    String getLTEOperator();

    String getLte();

    String getLteModule();

    String getLteModuleIMEI();

    String getLTESimType();

    String getLTEPhone();

    String getLTEICCID();

    Integer getLTESignal();

    String getUpgradeStatus();

    String getUpgradeErrDescription();

    Integer getUpgradeIndex();

    Integer getUpgradeProgress();

    Integer getRecordDuration(boolean multiStream);

    Integer getMotionRecordDuration(boolean multiStream);

    String getFixParams(boolean multiStream);

    String getFixMode(boolean multiStream);

    Integer getInputVolume(boolean multiStream);

    Integer getOutputVolume(boolean multiStream);

    Boolean isPromptEnabled(boolean multiStream);

    Boolean isSupportLv();

    /**
     * Annotated with PTZ_CAPABILITY, whose only link to the PTZ_ constants (0 to 3) is its name.
     * Because it is source-retained, nothing enforces that range at runtime. The primitive int
     * return has no null case, unlike supportPTZ.
     */
    @PTZ_CAPABILITY
    int getPTZCapability();

    Integer getPresetCnt();

    String getPTZRunStatus();

    String getPTZCruiseMode(boolean multiStream);

    Integer getMotionAreaMaxLine();

    String getMagnificationPreset();

    Integer getMaxPreset();

    int getCloudChannelCount();

    Boolean getAlexa();

    Boolean getOTA();

    Integer getLightControl();

    String getLightCtlMode(boolean multiStream);

    Boolean isSupportCnOsd();

    Boolean isSupportPtzMt();

    Boolean isSupportPtzPreset();

    Boolean isSupportPtzCruise();

    Integer getBatterDevMaxPowerLimit();

    Integer getBatteryDevMinPowerLimit();

    Integer getLedProject();

    String getLedProduct();

    Integer getLedChannelCount();

    Integer getLedChannelType(int mChannel);

    Integer getLedChannelValue(int mChannel);

    Integer getLightSensLevel();

    /**
     * Returns an array of boxed Integer, so the elements as well as the array itself admit null.
     */
    Integer[] getVideoResolution();

    Boolean supportIrControl();

    Boolean supportMultiNet();

    String getNetworkModeV2(boolean multiStream);

    List<String> getNetworkModesV2();

    String getCurNetworkV2();

    String getVersion();

    String getIPCam();

    String getMacAddress();

    String getIpAddress();

    Integer getChannelCloudType(int channel);


    Boolean isChannelOnCharging(int channel);

    Boolean isChannelCloudEnabled(int channel);

    Boolean isChannelEnabled(int channel);

    Boolean isChannelVersionLastest(int channel);

    Boolean getPrivacyModeEnable();

    Boolean supportAudioInput(boolean multiStream);

    Boolean supportAudioOutput(boolean multiStream);

    Boolean isSupportLightControl(int channel);

    Boolean isSupportDigitalZoom();

    Boolean isSupportDigitalZoomV2(int channel);

    Boolean isTimeRecordEnabled(boolean multiStream);

    Boolean isAudioEnabled(boolean multiStream);

    Boolean isMotionEnabled(boolean multiStream);

    Boolean isMotionRecordEnabled(boolean multiStream);

    Boolean isMotionTrackEnabled(boolean multiStream);

    Boolean isShutDownEnabled(boolean multiStream);

    Boolean isPushEnabled(boolean multiStream);

    Boolean isPIREnabled(boolean multiStream);

    String getRecordMode(boolean multiStream);

    String getTalkMode(boolean multiStream);

    String getRecordDateInfo();

    String getUsageScenario(boolean multiStream);

    List<String> getWorkModes();

    String getWorkMode(boolean multiStream);

    String getImageDefinition(boolean multiStream);

    String getImageStyle(boolean multiStream);

    String getPromptLanguage(boolean multiStream);

    List<String> getPromptLanguages();

    Double getMagnificationCurrent(boolean multiStream);

    Integer getMagnificationMax(boolean multiStream);

    Boolean getSystemBound(boolean multiStream);

    Boolean getSystemDataLimit(boolean multiStream);

    Integer getOSDTimeFormat(boolean multiStream);

    String getOSDFormat(boolean multiStream);

    /**
     * These OSD position getters return primitive double, so unlike the surrounding Integer and
     * String getters they cannot report absence with null.
     */
    double getOSDDateX(boolean multiStream);

    double getOSDDateY(boolean multiStream);

    String getOSDDateFormat(boolean multiStream);

    String getOSDTextStr(boolean multiStream);

    double getOSDTextX(boolean multiStream);

    double getOSDTextY(boolean multiStream);

    Integer getPowerLineFrequency(boolean multiStream);

    Integer getAlarmVolume(boolean multiStream);

    Integer getIndoorVolume(boolean multiStream);

    Integer getIndoorRingType(boolean multiStream);

    Integer getDoorbellVolume(boolean multiStream);

    Integer getDoorbellRingType(boolean multiStream);

    Boolean isDoorbellRingCustom(boolean multiStream);

    List<String> getDoorbellPushEventList();

    Boolean isDoorbellRingEnabled(boolean multiStream);

    Boolean getDoorbellLed(boolean multiStream);

    Boolean isDoorbellCallPushEnable();

    Boolean isMotionRingEnabled(boolean multiStream);

    Boolean isGatewayMotionRingCustom(boolean multiStream);

    Boolean isMotionRingCustom(boolean multiStream);

    Boolean isGatewayMotionRingEnabled(boolean multiStream);

    Boolean isMotionRingV2Enabled(boolean multiStream);

    Boolean isMotionDetectPushEnable();

    Integer getAlarmPushIntervalV2();

    List<String> getAlarmPushEventOptV2();

    List<String> getAlarmPushEventV2();

    String getAlarmPushScheduleV2();

    Boolean getAlarmPushEnableV2();

    String getLightAlarmMode(boolean multiStream);

    Integer getLightAlarmDuration(boolean multiStream);

    Integer getRedBlueLightAlarmDuration(boolean multiStream);

    Boolean isAlarmRedBlueLightEnable(boolean multiStream);

    /**
     * Returns Integer[] rather than the List<Integer> used by the schedule getters further down,
     * so callers handle two different shapes.
     */
    Integer[] getGuardSchedule();

    Integer getGuardStay();

    Integer getGuardIndex();

    Integer getCoolRecordDuration(boolean multiStream);

    String getTimeRecordSchedule(boolean multiStream);

    Integer[] getMotionAreaRect();

    String getMotionAreaLine(boolean multiStream);

    String getVideoCoverAreas(boolean multiStream);

    Boolean isLiveFeatureEnabled(boolean multiStream);

    Boolean isPlaybackFeatureEnabled(boolean multiStream);

    Boolean isLEDEnabled(boolean multiStream);

    Boolean getRealtimeView(boolean multiStream);

    String getMotionType(boolean multiStream);

    Boolean isSupportOSDSet();

    Boolean isSupportTitleOSDSet(boolean multiStream);

    Boolean isSupportDataOSDSet(boolean multiStream);

    String getMotionLevel(boolean multiStream);

    /**
     * timeIndex picks a schedule for the given stream flag. The interface sets no bound on it, so
     * range checks fall to the implementation.
     */
    List<Integer> getTimerSchedule(boolean multiStream, int timeIndex);

    Boolean isWTSchEnable(boolean multiStream, int timeIndex);

    List<Integer> getPushSchedule(boolean multiStream);

    List<Integer> getWTSch(boolean multiStream, int timeIndex);

    List<Integer> getShutDownSchedule(boolean multiStream);

    List<Integer> getPIRSchedule(boolean multiStream);

    Integer getPIRDelayTime(boolean multiStream);

    Integer getPIRPushTime(boolean multiStream);

    Integer getPTZSpeed();

    Boolean isVideoFlipEnabled(boolean multiStream);

    Boolean isVideoMirrorEnabled(boolean multiStream);

    Boolean isSupportMultiRecType();

    String getRecordStreamV2(boolean multiStream);

    String getTFCardTotalSpace();

    String getTFCardLeaveSpace();

    String getTFCardStatus();

    String getLedData(boolean multiStream);

    Boolean getLightEnableV2();

    Integer getChannelPIRStatus(int channel);

    String getIRCutMode(boolean multiStream);

    /**
     * Declared as Object, so callers must cast the result; getChannelInfo with the same flag
     * returns a String instead.
     */
    Object getChannelList(boolean multiStream);

    String getChannelInfo(boolean multiStream);

    Boolean isWhiteAlarmLightV2Enable(boolean multiStream);

    String getWhiteAlarmLightV2Mode(boolean multiStream);

    Integer getWhiteAlarmLightV2Duration(boolean multiStream);

    /**
     * isChannelSupportPtzV2 returns boolean, while getChannelPtzHorizontalV2 and
     * getChannelPtzVerticalV2 return Boolean, so only the latter two admit null.
     */
    boolean isChannelSupportPtzV2(int channel);

    Boolean getChannelPtzHorizontalV2(int channel);

    Boolean getChannelPtzVerticalV2(int channel);

    Boolean isChannelSupportAfV2(int channel);

    boolean isChannelSupportPowerBatteryV2(int channel);

    Boolean supportAF();

    Boolean isChannelSupportIrControlV2(int channel);

    Integer getChannelLightControlV2(int channel);

    Integer getChannelSpFisheyeV2(int channel);

    boolean isChannelSupportLensLinkage(int channel);

    boolean isChannelSupportLightControlV2(int channel);

    String getConvenientSetting();

    String getCapabilitySet();

    Boolean getChannelPtzV2(int channel);

    String getAddChannelStatus();

    List<String> getAddChannelErrorCode();

    Integer getAddChannelLeftTimeout();

    Boolean getAlarmEnableV2();

    boolean isSupportSoundEnableV2(boolean multiStream);

    List<Integer> getAlarmSchedule(boolean multiStream, int scheduleIndex);

    List<Integer> getMotionSchedule(boolean multiStream, int scheduleIndex);

    /**
     * The only list of Long in this interface; the other list getters return List<Integer> or
     * List<String>.
     */
    List<Long> getMotionAreaGrid(boolean multiStream);

    Integer getAlarmSoundDurationV2(boolean multiStream);

    String getNetworkStatus(boolean multiStream);

    Boolean isDrawHumanRegionEnabled(boolean multiStream);

    String getHumanDetectionLevel(boolean multiStream);

    Boolean isDrawFaceRegionEnabled(boolean multiStream);

    String getFaceDetectionLevel(boolean multiStream);

    Boolean getGuardEnable();

    /**
     * The linkage coordinates come back as boxed Double, unlike the primitive double OSD
     * positions, so these admit null.
     */
    Double getLinkageCurCoordinatesX(boolean multiStream);

    Double getLinkageCurCoordinatesY(boolean multiStream);

    Boolean isLinkageEnable(boolean multiStream);

    Boolean isCloudBound();

    String getDetectWorkModeType(boolean multiStream);

    String getDetectSch(boolean multiStream);

    String getDetectLevel(boolean multiStream);

    Boolean getTamperAlarm(boolean multiStream);

    Boolean isLightAlarmEnable(boolean multiStream);

    Integer getSleepDuration(boolean multiStream);

    Integer getDelayedWakeUp(boolean multiStream);

    Boolean isFaceDetectionEnabled(boolean multiStream);

    Boolean isHumanDetectionEnabled(boolean multiStream);

    Boolean isBabyCryDetectionEnabled(boolean multiStream);

    /**
     * Takes no multiStream flag, unlike the face, human and baby-cry detection getters just above
     * it.
     */
    Boolean isSmartDetectEnable();

}
