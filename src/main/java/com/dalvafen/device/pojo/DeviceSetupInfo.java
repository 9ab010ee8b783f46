/*
 * Mutable state bag for one add-device run: pages and tasks fill it step by step and read back
 * what earlier steps stored. Being Serializable, it is copied whenever it passes through an
 * intent, so a page must hand its copy on for later pages to see its changes. The static fields
 * belong to no instance, are not serialized and are shared by every run in the process, so they
 * carry over from one run to the next unless set again.
 */
package com.dalvafen.device.pojo;

import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.http.pojo.user.PrivateStoreInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Everything one add-device run knows about the device: what the code or the user gave, what the
 * server and the device answered on the way. It travels between the setup pages as the extra
 * "INTENT_SETUP_INFO".
 */
public class DeviceSetupInfo implements Serializable {

    /** Working without the cloud (phone on the device's hotspot). */
    public static boolean isLocalAPI;
    /** Default nick worked out for the device being added, once hasNickSet is true. */
    public static String defaultNick;
    /**
     * False until set, and nothing in this class clears it.
     */
    public static boolean hasNickSet;
    /**
     * Defaults to USER_SET; shouldResetPassword reads this shared policy, so changing it affects
     * every instance at once.
     */
    public static PasswordSetupType passwordSetupType = PasswordSetupType.USER_SET;

    /**
     * Setup kind; also read by isSpecialRemoteProtocolDevice.
     */
    private DeviceSetupType type;
    private String eseeId;
    private String tutkId;
    /**
     * Set through setTutkIdWritten, which also copies a non-null value into tutkId.
     */
    private String tutkIdWritten;
    private String serialId;
    private String deviceId;
    private String connectId;
    private long lDeviceId;
    private String deviceNick;
    /**
     * Defaults: user "admin" and an empty password; the empty password makes shouldResetPassword
     * true under any policy but FORCE_RANDOM.
     */
    private String deviceUser = "admin";
    private String devicePassword = "";
    private String passwordNeedToSet;
    private int deviceType;
    /**
     * One channel until something sets another count.
     */
    private int channelCount = 1;
    private List<Integer> capabilities;
    private String detail;
    private String module;
    private String shareId;
    private boolean temp;
    private boolean infoChanged;
    private boolean useBluePair;
    private String qrSession;
    private String pairCode;
    private String cloudUrl;
    /**
     * -1 means the cloud has not answered yet; allowed starts at 1, so the add counts as allowed
     * until it is set to 0.
     */
    private int addMode = -1;
    private int allowed = 1;
    /**
     * No default is set, so it starts at 0, the QR / sound mode.
     */
    private int configMode;
    /**
     * -1 means none for both; they are read through hasLastConfigMode and havePriorityMode.
     */
    private int lastConfigMode = -1;
    private int priorityMode = -1;
    /**
     * Raised only by configFailed, with no upper bound and no reset in this class.
     */
    private int configFailedCount;
    private boolean specialRemoteProtocol;
    /**
     * Null until set, so a caller must check it before asking abilities.
     */
    private CodeExtra codeExtra;
    private DeviceTempListInfo deviceList;
    /**
     * transient: not written when the object is serialized, so a copy rebuilt from an intent extra
     * has it null until set again.
     */
    private transient PrivateStoreInfo privateInfo;
    private ThirdDeviceInfo thirdDeviceInfo;
    /**
     * Null until the device answers; the chain inside VConInfo may be null too.
     */
    private VConInfo vconInfo;
    /**
     * Both are final and made with the object; setUserWifi writes into the same UserWifi, so a
     * reference got from getUserWifi sees later changes.
     */
    private final PreConnectHelper connectHelper = new PreConnectHelper();
    private final UserWifi userWifi = new UserWifi();

    public DeviceSetupType getType() {
        return type;
    }

    public void setType(DeviceSetupType type) {
        this.type = type;
    }

    public String getEseeId() {
        return eseeId;
    }

    public void setEseeId(String eseeId) {
        this.eseeId = eseeId;
    }

    public String getTutkId() {
        return tutkId;
    }

    /**
     * TUTK id the user scanned for this device (null when none); the device also answers by it.
     */
    public String getTutkIdWritten() {
        return tutkIdWritten;
    }

    public void setTutkIdWritten(String tutkIdWritten) {
        this.tutkIdWritten = tutkIdWritten;
        // Only a non-null id replaces tutkId; passing null clears tutkIdWritten but leaves the
        // cloud's tutkId.
        if (tutkIdWritten != null) {
            this.tutkId = tutkIdWritten;
        }
    }

    /** TUTK id the cloud bound to the device (GET_TUTK_BOND). */
    public void setTutkId(String tutkId) {
        // Order matters: calling this after setTutkIdWritten overwrites the written id in tutkId.
        this.tutkId = tutkId;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    /**
     * Id the device is reached by: its connect key, or while pairing the session it registers with.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /** Connect key of the device in the list whose login was changed by this run. */
    public String getConnectId() {
        // Falls back to eseeId while no connect id was set, e.g. eseeId "123" and connectId null
        // give "123".
        return connectId != null ? connectId : eseeId;
    }

    public void setConnectId(String connectId) {
        this.connectId = connectId;
    }

    /** Id of the device's record on the account (0 = not on the account yet). */
    public long getlDeviceId() {
        return lDeviceId;
    }

    public void setlDeviceId(long lDeviceId) {
        this.lDeviceId = lDeviceId;
    }

    public String getDeviceNick() {
        return deviceNick;
    }

    public void setDeviceNick(String deviceNick) {
        this.deviceNick = deviceNick;
    }

    public String getDeviceUser() {
        return deviceUser;
    }

    public void setDeviceUser(String deviceUser) {
        this.deviceUser = deviceUser;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    public void setDevicePassword(String devicePassword) {
        this.devicePassword = devicePassword;
    }

    /** New password to give the device (empty = none chosen yet). */
    public String getPasswordNeedToSet() {
        return passwordNeedToSet;
    }

    public void setPasswordNeedToSet(String passwordNeedToSet) {
        this.passwordNeedToSet = passwordNeedToSet;
    }

    /**
     * Whether this run must give the device a new password: with the user-set policy, a device
     * that still has no password (a new or reset one) gets a strong one.
     */
    public boolean shouldResetPassword() {
        // Example: USER_SET with "" or null gives true; USER_SET with "abc" gives false;
        // FORCE_RANDOM gives false whatever the password.
        return passwordSetupType != PasswordSetupType.FORCE_RANDOM && TextUtils.isEmpty(devicePassword);
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public List<Integer> getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(List<Integer> capabilities) {
        this.capabilities = capabilities;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /** Id of the share by which the account already sees this device (removed before adding). */
    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public boolean isTemp() {
        return temp;
    }

    public void setTemp(boolean temp) {
        this.temp = temp;
    }

    public boolean isInfoChanged() {
        return infoChanged;
    }

    public void setInfoChanged(boolean infoChanged) {
        this.infoChanged = infoChanged;
    }

    public boolean isUseBluePair() {
        return useBluePair;
    }

    public void setUseBluePair(boolean useBluePair) {
        this.useBluePair = useBluePair;
    }

    /** Session shown to the camera in the pairing code. */
    public String getQrSession() {
        return qrSession;
    }

    public void setQrSession(String qrSession) {
        this.qrSession = qrSession;
    }

    /** Pairing text advertised over BLE (GENERATE_PAIR_QRCODE). */
    public String getPairCode() {
        return pairCode;
    }

    public void setPairCode(String pairCode) {
        this.pairCode = pairCode;
    }

    /** Address of the cloud-storage offer for the new device (empty = none). */
    public String getCloudUrl() {
        return cloudUrl;
    }

    public void setCloudUrl(String cloudUrl) {
        this.cloudUrl = cloudUrl;
    }

    /** Add mode the cloud asks for (GET_APP_ADD_MODE): -1 unknown, 0 share mode, 1 take over. */
    public int getAddMode() {
        return addMode;
    }

    public void setAddMode(int addMode) {
        this.addMode = addMode;
    }

    /** Whether the cloud lets this account add the device (0 = no). */
    public int getAllowed() {
        return allowed;
    }

    public void setAllowed(int allowed) {
        this.allowed = allowed;
    }

    /** Network setup used: 0 QR / sound pairing, 1 hotspot (AP). */
    public int getConfigMode() {
        return configMode;
    }

    public void setConfigMode(int configMode) {
        this.configMode = configMode;
    }

    /** Setup mode to use again after a failure (-1 = none). */
    public int hasLastConfigMode() {
        return lastConfigMode;
    }

    public void setLastConfigMode(int lastConfigMode) {
        this.lastConfigMode = lastConfigMode;
    }

    /** Preferred setup mode (-1 none, 0 QR first, 1 AP first). */
    public int havePriorityMode() {
        return priorityMode;
    }

    public void setHavePriorityMode(int priorityMode) {
        this.priorityMode = priorityMode;
    }

    public int getConfigFailedCount() {
        return configFailedCount;
    }

    /** Counts one failed setup attempt. */
    public void configFailed() {
        configFailedCount++;
    }

    public CodeExtra getCodeExtra() {
        return codeExtra;
    }

    public void setCodeExtra(CodeExtra codeExtra) {
        this.codeExtra = codeExtra;
    }

    public DeviceTempListInfo getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(DeviceTempListInfo deviceList) {
        this.deviceList = deviceList;
    }

    public PrivateStoreInfo getPrivateInfo() {
        return privateInfo;
    }

    public void setPrivateInfo(PrivateStoreInfo privateInfo) {
        this.privateInfo = privateInfo;
    }

    public ThirdDeviceInfo getThirdDeviceInfo() {
        return thirdDeviceInfo;
    }

    public void setThirdDeviceInfo(ThirdDeviceInfo thirdDeviceInfo) {
        this.thirdDeviceInfo = thirdDeviceInfo;
    }

    public boolean hasThirdDeviceInfo() {
        // Only the null check; the content is not looked at.
        return thirdDeviceInfo != null;
    }

    /** Device facts the device itself answered (SET_TIMEZONE_FOR_DEVICE). */
    public VConInfo getVconInfo() {
        return vconInfo;
    }

    public void setVconInfo(VConInfo vconInfo) {
        this.vconInfo = vconInfo;
    }

    public PreConnectHelper getConnectHelper() {
        return connectHelper;
    }

    /**
     * A special remote-protocol device: it joins through a session sent over P2P and is not bound
     * to the account by the usual steps (the cloud says so in GET_APP_ADD_MODE).
     */
    public boolean isSpecialRemoteProtocolDevice() {
        // Either source is enough: a MONOPOLY_SESSION_P2P type makes this true even after
        // setSpecialRemoteProtocol(false).
        return specialRemoteProtocol || type == DeviceSetupType.MONOPOLY_SESSION_P2P;
    }

    public void setSpecialRemoteProtocol(boolean specialRemoteProtocol) {
        this.specialRemoteProtocol = specialRemoteProtocol;
    }

    /** Wi-Fi the user chose for the device. */
    public UserWifi getUserWifi() {
        return userWifi;
    }

    /**
     * Writes all three together; null values are stored as given, with no check.
     */
    public void setUserWifi(String ssid, String password, String bssid) {
        userWifi.ssid = ssid;
        userWifi.password = password;
        userWifi.bssid = bssid;
    }

    /**
     * Its fields are written only through DeviceSetupInfo.setUserWifi, since the class has no
     * setters; Serializable so it travels with the outer object.
     */
    public static class UserWifi implements Serializable {
        private String ssid;
        private String password;
        private String bssid;

        public String getSSID() {
            return ssid;
        }

        public String getPassword() {
            return password;
        }

        public String getBSSID() {
            return bssid;
        }
    }
}
