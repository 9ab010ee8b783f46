/*
 * Wraps one row of the device list around a MonitorDevice. The constructor used decides the kind:
 * the account's device record, a group built from cameras of other wrappers, or a demo video.
 * Kinds and capabilities are read from the current DeviceInfo on every call, so updateInfo changes
 * them at once. Helpers are created on first use, and each takes this wrapper. Connection state
 * comes in through setConnectDescription, which saves the online/offline state through the display
 * cache and notifies observers. release() drops the observers and tears the connection down.
 */
package com.dalvafen.modulelist.pojo.wrapper;

import android.content.Context;
import android.text.TextUtils;

import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.bussiness.device.base.DeviceProperty;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.bussiness.device.base.MonitorDeviceBuilder;
import com.dalvafen.bussiness.device.ja.JACamera;
import com.dalvafen.bussiness.device.ja.JADevice;
import com.dalvafen.bussiness.device.option.Options;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.push.PushHttpCallback;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.absInterface.AlarmMessageAPI;
import com.dalvafen.modulelist.absInterface.CloudAPI;
import com.dalvafen.modulelist.absInterface.LTEAPI;
import com.dalvafen.modulelist.helper.wrapper.AlarmHelper;
import com.dalvafen.modulelist.helper.wrapper.CloudHelper;
import com.dalvafen.modulelist.helper.wrapper.DisplayHelper;
import com.dalvafen.modulelist.helper.wrapper.LTEHelper;
import com.dalvafen.modulelist.helper.wrapper.ShareHelper;
import com.dalvafen.modulelist.helper.wrapper.X35LightHelper;
import com.dalvafen.modulelist.pojo.list.ApInfo;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * A device of the list: its record on the server (DeviceInfo), its connection (MonitorDevice)
 * and the helpers around it (cloud, 4G, alarm messages, display settings, sharing). A group of
 * devices and a device created only for a connection (temporary) are wrappers too.
 * <p>
 * The kind of a device comes from its record: "devicetype" 1 camera, 2 DVR, 3 NVR, 5 gateway,
 * 6 touch-screen NVR; "capabilities" lists codes of what it has (see the CAP_* constants; 5/8/9/11/17 cloud
 * support, read by CloudHelper; 13 several networks, 19 no battery shown, 26/27/28/61 one-key call, 36 Bluetooth rescue are
 * read by the screens themselves); "thirdDeviceInfo.thirdChannel" names a third-party
 * platform ("1" Tuya, "2" LinkVisual, "3" OneNet); "share" 1 marks a device shared to this
 * account with the rights bits of "permission".
 */
public class DeviceWrapper extends ListItemInfo {

    /**
     * Groups and demos use this view type too, so they share the device row's layout.
     */
    public static final int VIEW_TYPE_DEVICE = 1;

    /**
     * Values compared with the record's devicetype.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_DVR = 2;
    public static final int TYPE_NVR = 3;
    public static final int TYPE_GATEWAY = 5;
    public static final int TYPE_TOUCH_NVR = 6;

    /**
     * Codes looked up in the record's capabilities list by hasCapability.
     */
    public static final int CAP_BATTERY = 3;
    public static final int CAP_DOORBELL = 4;
    public static final int CAP_PANORAMA = 40;
    public static final int CAP_CLOSEUP = 6;
    public static final int CAP_BINOCULAR = 7;
    public static final int CAP_DUAL_CAMERA = 41;
    public static final int CAP_TRIPLE_CAMERA = 42;
    public static final int CAP_LENS_LINKAGE = 10;
    public static final int CAP_LENS_NO_LINKAGE = 43;
    public static final int CAP_C_CHIP = 12;
    public static final int CAP_LTE = 14;
    public static final int CAP_CLOUD = 15;
    public static final int CAP_NEW_CLOUD = 16;
    public static final int CAP_PRE_CONNECT = 44;
    public static final int CAP_ALARM_MESSAGE = 18;
    public static final int CAP_OFFLINE_PREVIEW = 20;
    public static final int CAP_MULTI_ON_SINGLE = 21;
    public static final int CAP_ONE_KEY_CALL = 26;

    /**
     * Compared as strings with thirdDeviceInfo.thirdChannel.
     */
    private static final String THIRD_TUYA = "1";
    private static final String THIRD_LV = "2";
    private static final String THIRD_ONENET = "3";

    /**
     * Replaced whole by updateInfo, so every kind check reads the newest record.
     */
    private DeviceInfo mInfo;
    /**
     * Created once in the constructor. Its extra is this wrapper, which is how getRealWrapper gets
     * from a camera back to the camera's wrapper.
     */
    private final MonitorDevice mDevice;
    /**
     * Temporary wrappers skip the status cache, both when restoring and when saving.
     */
    private final boolean mTemporary;
    /**
     * Non-null only for a group. It decides isGroup and makes getUID return the group id.
     */
    private final GroupInfo mGroupInfo;
    private final DemosInfo mDemoInfo;
    private int mIndex;
    private boolean mNew;
    private boolean mBatteryBusy;
    private boolean mCChipConnectFull;
    private boolean mNVRFixFailed;
    private boolean mSupportServiceSdk;
    /**
     * Null until a push mapping request succeeds. It is written from the request callback, hence
     * volatile.
     */
    private volatile Boolean mMapped;
    /**
     * String id of the card's state. It starts as the connecting text for account devices and as
     * online for groups and demos.
     */
    private volatile int mConnectDescription;
    /**
     * Only setConnectDescription sets this, and nothing here clears it.
     */
    private boolean mHasConnectedBefore;
    /**
     * Last online/offline state and offline time, restored from the cache when the wrapper is
     * built.
     */
    private final DevStatusHelper mDevStatusHelper;
    private final WrapperObservable mObservable = new WrapperObservable();

    private CloudAPI mCloud;
    private LTEAPI mLTE;
    private AlarmMessageAPI mAlarm;
    private DisplayHelper mDisplay;
    private ShareHelper mShare;
    private ApInfo mAp;
    private X35LightHelper mLightHelper;

    /**
     * A device of the account (or a temporary one made for a connection).
     */
    public DeviceWrapper(DeviceInfo info, boolean temporary) {
        mInfo = info;
        mTemporary = temporary;
        mGroupInfo = null;
        mDemoInfo = null;
        setViewType(VIEW_TYPE_DEVICE);
        // One JACamera per channel of the record, with this wrapper as the device's extra.
        mDevice = createDevice(info);
        // restoreStatus reads mTemporary, so it runs after that field is set. A temporary wrapper
        // always starts from an empty status.
        mDevStatusHelper = restoreStatus();
        mConnectDescription = initialDescription();
    }

    /**
     * A group: its cameras are cameras of devices of the list.
     */
    public DeviceWrapper(GroupInfo group, List<MonitorCamera> cameras) {
        // A group has no server record, so a blank DeviceInfo carries its name and camera count
        // for the code shared with devices.
        mInfo = new DeviceInfo();
        mInfo.setNickname(group.getName());
        mInfo.setChannel_count(cameras.size());
        mTemporary = false;
        mGroupInfo = group;
        mDemoInfo = null;
        setViewType(VIEW_TYPE_DEVICE);
        // The property id is "group_" plus the group id, for example "group_12". The borrowed
        // cameras are added as they are; getRealWrapper later reads each camera's parent device to
        // find the camera's own wrapper.
        MonitorDeviceBuilder builder = new MonitorDeviceBuilder()
                .property(new DeviceProperty("group_" + group.getGroup_id()))
                .extra(this);
        for (MonitorCamera camera : cameras) {
            builder.addCamera(camera);
        }
        mDevice = new JADevice(builder);
        mDevStatusHelper = new DevStatusHelper();
        // Groups and demos are shown online from the start instead of passing through connecting.
        mConnectDescription = SrcStringManager.SRC_myDevice_online;
    }

    /**
     * A demo device: a video of the demo centre.
     */
    public DeviceWrapper(DemosInfo demo) {
        mInfo = new DeviceInfo();
        // The demo's UID becomes the eseeid, so getUID and the media keys use it.
        mInfo.setEseeid(demo.getUID());
        mInfo.setNickname(demo.getName());
        // At least one channel, even when the demo reports zero or less.
        mInfo.setChannel_count(Math.max(1, demo.getChannelCount()));
        mTemporary = false;
        mGroupInfo = null;
        mDemoInfo = demo;
        setViewType(VIEW_TYPE_DEVICE);
        mDevice = createDevice(mInfo);
        mDevStatusHelper = new DevStatusHelper();
        mConnectDescription = SrcStringManager.SRC_myDevice_online;
    }

    private MonitorDevice createDevice(DeviceInfo info) {
        // The record's id, login and, when there is one, the third-party device id under "iotId"
        // go into the property.
        DeviceProperty property = new DeviceProperty(uidOf(info));
        property.setLogin(info.getDevice_user(), info.getDevice_password());
        if (info.getThirdDeviceInfo() != null && info.getThirdDeviceInfo().getThirdDeviceId() != null) {
            property.getThirdProperty().put("iotId", info.getThirdDeviceInfo().getThirdDeviceId());
        }
        MonitorDeviceBuilder builder = new MonitorDeviceBuilder().property(property).extra(this);
        // A record with channel_count 0 still gets one camera; a count of 4 gives cameras numbered
        // 0 to 3.
        int count = Math.max(1, info.getChannel_count());
        for (int i = 0; i < count; i++) {
            builder.addCamera(new JACamera(i));
        }
        return new JADevice(builder);
    }

    private static String uidOf(DeviceInfo info) {
        // The eseeid when present, else the numeric device id as text: an empty eseeid with
        // device_id 57 gives "57".
        return TextUtils.isEmpty(info.getEseeid()) ? String.valueOf(info.getDevice_id()) : info.getEseeid();
    }

    // ------------------------------------------------------------------ record and identity

    public DeviceInfo getInfo() {
        return mInfo;
    }

    /**
     * Takes a newer record of the same device (after a list refresh).
     *
     * @return true when something shown changed
     */
    public boolean updateInfo(DeviceInfo info) {
        DeviceInfo old = mInfo;
        mInfo = info;
        // The login is pushed to the existing connection's property; the other fields are only
        // compared. Capabilities and camera lists are compared as text (toString and JSON), so the
        // same items in another order count as a change.
        mDevice.getProperty().setLogin(info.getDevice_user(), info.getDevice_password());
        return !TextUtils.equals(old.getNickname(), info.getNickname())
                || !TextUtils.equals(old.getDevice_user(), info.getDevice_user())
                || !TextUtils.equals(old.getDevice_password(), info.getDevice_password())
                || old.getShare() != info.getShare() || old.getPermission() != info.getPermission()
                || !String.valueOf(old.getCapabilities()).equals(String.valueOf(info.getCapabilities()))
                || !String.valueOf(JAGson.getInstance().toJson(old.getCameralist()))
                .equals(JAGson.getInstance().toJson(info.getCameralist()));
    }

    public MonitorDevice getDevice() {
        return mDevice;
    }

    public String getUID() {
        // A group answers with its group id, which is what GroupListManager.findGroup matches.
        if (mGroupInfo != null) {
            return String.valueOf(mGroupInfo.getGroup_id());
        }
        return uidOf(mInfo);
    }

    public String getNickname() {
        // Falls back to the UID when no nickname is set.
        return TextUtils.isEmpty(mInfo.getNickname()) ? getUID() : mInfo.getNickname();
    }

    public String getSerialID() {
        String serial = mInfo.getSerial_id();
        return TextUtils.isEmpty(serial) ? getUID() : serial;
    }

    public int getPort() {
        return mInfo.getPort();
    }

    /**
     * The model the device reported, else the one remembered for it.
     */
    public String getModel() {
        // Tries channel 0's model, then the DeviceInfo/Model option, then the model cached per UID
        // in HabitCache. An unreadable cache gives an empty string.
        String model = mDevice.getOptions().getChannelModel(0);
        if (TextUtils.isEmpty(model)) {
            model = (String) mDevice.getOptions().optObject("DeviceInfo", "Model");
        }
        if (TextUtils.isEmpty(model)) {
            try {
                JSONObject links = new JSONObject(HabitCache.getDeviceModelLink());
                model = links.optString(getUID(), "");
            } catch (Exception e) {
                model = "";
            }
        }
        return model;
    }

    public String getFwVersion() {
        return mDevice.getOptions().getVersion();
    }

    /**
     * Compares the firmware version (hex-like strings of equal form) with the one given.
     */
    public boolean isGreaterOrEqualVersion(String version) {
        String current = getFwVersion();
        // Returns false when the current version is empty or the argument is null. A longer string
        // counts as newer: "1.10" against "1.9" is true by length alone. Strings of equal length
        // compare character by character, ignoring case.
        if (TextUtils.isEmpty(current) || version == null) {
            return false;
        }
        if (current.length() != version.length()) {
            return current.length() > version.length();
        }
        return current.compareToIgnoreCase(version) >= 0;
    }

    public String getDeviceTypeName() {
        // The checks run in this order, so a DVR with the battery capability is still "DVR". A
        // device matching none of them is "IPC".
        if (isGroup()) {
            return "Group";
        } else if (isDVRStrictly()) {
            return "DVR";
        } else if (isNVRStrictly()) {
            return "NVR";
        } else if (isGateway()) {
            return "Gateway";
        } else if (isTouchNVR()) {
            return "TouchNVR";
        } else if (isDoorBellDev()) {
            return "Doorbell";
        } else if (isBatteryDev()) {
            return "Battery";
        }
        return "IPC";
    }

    public int getChannelCount() {
        // Read from the connection; for a group this is the number of borrowed cameras.
        return mDevice.getChannelCount();
    }

    /**
     * The record of one channel (cloud state of the channel), null when the server gave none.
     */
    public CameraInfo getCameraInfo(int channel) {
        List<CameraInfo> cameras = mInfo.getCameralist();
        if (cameras == null) {
            return null;
        }
        // Looked up by channel number, not by position in the list.
        for (CameraInfo camera : cameras) {
            if (camera.getChannel() == channel) {
                return camera;
            }
        }
        return null;
    }

    /**
     * Key the phone files of a channel (pictures, recordings, thumbnails) are named with.
     */
    public String getMediaKey(int channel) {
        // A device without an eseeid is keyed by its numeric id, so channel 1 of device 57 gives
        // "57_1". Other devices use the UID.
        String key = isIPDDNSDev() ? String.valueOf(mInfo.getDevice_id()) : getUID();
        return key + "_" + channel;
    }

    /**
     * Picture shown while a card has no thumbnail.
     */
    public int getDefaultThumbId() {
        return com.dalvafen.modulelist.R.drawable.list_default_thumb;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    // ------------------------------------------------------------------ kinds

    private boolean hasCapability(int code) {
        // A record without a capabilities list has no capabilities.
        List<Integer> capabilities = mInfo.getCapabilities();
        return capabilities != null && capabilities.contains(code);
    }

    private String thirdChannel() {
        // Null when the record has no third-party info, which makes isThirdDevice false.
        return mInfo.getThirdDeviceInfo() != null ? mInfo.getThirdDeviceInfo().getThirdChannel() : null;
    }

    public boolean isGroup() {
        return mGroupInfo != null;
    }

    public GroupInfo getGroupInfo() {
        return mGroupInfo;
    }

    public boolean isDemo() {
        return mDemoInfo != null;
    }

    /**
     * The demo video (all channels of a demo come from the same video).
     */
    public DemosInfo getDemoInfo(int channel) {
        // The channel argument is ignored; every channel gets the same demo.
        return mDemoInfo;
    }

    public boolean isTemporaryDev() {
        return mTemporary;
    }

    public boolean isDVRStrictly() {
        return mInfo.getDevicetype() == TYPE_DVR;
    }

    public boolean isNVRStrictly() {
        return mInfo.getDevicetype() == TYPE_NVR;
    }

    public boolean isNVR() {
        // True for both DVR and NVR types, not for gateways or touch-screen NVRs.
        return isDVRStrictly() || isNVRStrictly();
    }

    public boolean isGateway() {
        return mInfo.getDevicetype() == TYPE_GATEWAY;
    }

    public boolean isTouchNVR() {
        return mInfo.getDevicetype() == TYPE_TOUCH_NVR;
    }

    public boolean isMultiOnSingle() {
        return hasCapability(CAP_MULTI_ON_SINGLE);
    }

    /**
     * A device of one channel (not a group, not a recorder).
     */
    public boolean isSingleDev() {
        // Differs from isStandaloneDevMaybe only by also requiring exactly one channel, which is
        // read from the connection.
        return !isGroup() && !isNVR() && !isGateway() && !isTouchNVR() && getChannelCount() == 1;
    }

    /**
     * A stand-alone camera as far as the record tells (no recorder type, no group).
     */
    public boolean isStandaloneDevMaybe() {
        return !isGroup() && !isNVR() && !isGateway() && !isTouchNVR();
    }

    public boolean isIPDDNSDev() {
        // Groups are excluded because their blank record has no eseeid either.
        return !isGroup() && TextUtils.isEmpty(mInfo.getEseeid());
    }

    public boolean isTutkDev() {
        return !TextUtils.isEmpty(mInfo.getTutkid());
    }

    public boolean isTuyaDevice() {
        return THIRD_TUYA.equals(thirdChannel());
    }

    public boolean isLvDevice() {
        return THIRD_LV.equals(thirdChannel());
    }

    public boolean isOneNetDevice() {
        return THIRD_ONENET.equals(thirdChannel());
    }

    public boolean isThirdDevice() {
        return thirdChannel() != null;
    }

    public boolean isMonopolyDevice() {
        // Compared with the string "1", so a missing value counts as not monopoly.
        return "1".equals(mInfo.getMonopoly());
    }

    public boolean isBatteryDev() {
        return hasCapability(CAP_BATTERY);
    }

    public boolean isDoorBellDev() {
        return hasCapability(CAP_DOORBELL);
    }

    public boolean isOneKeyCallDev() {
        // Any one of several capability codes marks a one-key-call device.
        return hasCapability(26) || hasCapability(27) || hasCapability(28) || hasCapability(61);
    }

    public boolean isPanoramaDev() {
        return hasCapability(CAP_PANORAMA);
    }

    /**
     * For a group the channel's own device decides.
     */
    public boolean isPanoramaDev(int channel) {
        // getRealWrapper returns this for a plain device, so this works on any wrapper. A group
        // channel without a camera gives false.
        DeviceWrapper real = getRealWrapper(channel);
        return real != null && real.isPanoramaDev();
    }

    public boolean isCloseupDevice() {
        return hasCapability(CAP_CLOSEUP);
    }

    public boolean isBinocularDevice() {
        return hasCapability(CAP_BINOCULAR);
    }

    public boolean isDualCameraDevice() {
        return hasCapability(CAP_DUAL_CAMERA);
    }

    public boolean isTripleCameraDevice() {
        return hasCapability(CAP_TRIPLE_CAMERA);
    }

    public boolean isLensSupportLinkageDevice() {
        return hasCapability(CAP_LENS_LINKAGE);
    }

    public boolean isLensNotSupportLinkageDevice() {
        return hasCapability(CAP_LENS_NO_LINKAGE);
    }

    public boolean isCChipDevice() {
        return hasCapability(CAP_C_CHIP);
    }

    public boolean isNewCloud() {
        return hasCapability(CAP_NEW_CLOUD);
    }

    public boolean isPreConnect() {
        return hasCapability(CAP_PRE_CONNECT);
    }

    public boolean isDevOfflinePreview() {
        return hasCapability(CAP_OFFLINE_PREVIEW);
    }

    public boolean isFromShare() {
        return mInfo.getShare() == 1;
    }

    /**
     * Whether the device works normally (not a temporary, demo or group stand-in).
     */
    public boolean isNormalMode() {
        return !mTemporary && !isDemo() && !isGroup();
    }

    /**
     * For a group: the wrapper of the device the channel's camera belongs to.
     */
    public DeviceWrapper getRealWrapper(int channel) {
        // For a group, the channel's camera leads to its parent device, whose extra is that
        // device's wrapper. Returns null when the channel has no camera or the camera has no
        // parent device.
        if (!isGroup()) {
            return this;
        }
        MonitorCamera camera = mDevice.getCamera(channel);
        if (camera == null || camera.getParentDevice() == null) {
            return null;
        }
        return (DeviceWrapper) camera.getParentDevice().getExtra();
    }

    /**
     * For a group: the channel the camera has in its own device.
     */
    public int getRealChannel(int channel) {
        if (!isGroup()) {
            // For a group, returns -1 when there is no camera at that position.
            return channel;
        }
        MonitorCamera camera = mDevice.getCamera(channel);
        return camera != null ? camera.getChannel() : -1;
    }

    // ------------------------------------------------------------------ helpers

    public CloudAPI getCloud() {
        // Created on the first call and kept, so later calls return the same helper. The same
        // holds for the other getters here.
        if (mCloud == null) {
            mCloud = new CloudHelper(this);
        }
        return mCloud;
    }

    public LTEAPI getLTE() {
        if (mLTE == null) {
            mLTE = new LTEHelper(this);
        }
        return mLTE;
    }

    public AlarmMessageAPI getAlarm() {
        if (mAlarm == null) {
            mAlarm = new AlarmHelper(this);
        }
        return mAlarm;
    }

    public DisplayHelper getDisplay() {
        if (mDisplay == null) {
            mDisplay = new DisplayHelper(this);
        }
        return mDisplay;
    }

    public ShareHelper getShare() {
        if (mShare == null) {
            mShare = new ShareHelper(this);
        }
        return mShare;
    }

    public X35LightHelper getLightHelper() {
        if (mLightHelper == null) {
            mLightHelper = new X35LightHelper(this);
        }
        return mLightHelper;
    }

    /**
     * The Wi-Fi the device was last told to join from this phone.
     */
    public ApInfo getAp() {
        // Made on the first call with this wrapper's UID and enable set to false.
        if (mAp == null) {
            mAp = new ApInfo();
            mAp.setEseeid(getUID());
            mAp.setEnable(false);
        }
        return mAp;
    }

    // ------------------------------------------------------------------ state

    public boolean isNew() {
        return mNew;
    }

    public void setNew(boolean isNew) {
        mNew = isNew;
    }

    public boolean isBatteryBusy() {
        return mBatteryBusy;
    }

    public void setBatteryBusyStatus(boolean busy) {
        mBatteryBusy = busy;
    }

    public boolean isCChipDeviceConnectFull() {
        return mCChipConnectFull;
    }

    public void setCChipDeviceConnectFull(boolean full) {
        mCChipConnectFull = full;
    }

    public void setNVRFixFailed(boolean failed) {
        mNVRFixFailed = failed;
    }

    public boolean isNVRFixFailed() {
        return mNVRFixFailed;
    }

    public boolean isSupportServiceSdk() {
        return mSupportServiceSdk;
    }

    public void setSupportServiceSdk(boolean support) {
        mSupportServiceSdk = support;
    }

    public boolean hasConnectedBefore() {
        return mHasConnectedBefore;
    }

    /**
     * A device shown as offline although the connection is not told yet: it was offline for
     * more than three days.
     */
    public boolean isLookAsOffline() {
        // True only while the remembered state is offline and began more than 3 × 24 × 3600 × 1000
        // = 259,200,000 ms ago.
        return mDevStatusHelper.descriptionId == SrcStringManager.SRC_myDevice_offline
                && System.currentTimeMillis() - mDevStatusHelper.offlineTime > 3 * 24 * 3600 * 1000L;
    }

    /**
     * String id of the connection state shown on the card.
     */
    public int getConnectDescription() {
        return mConnectDescription;
    }

    public void setConnectDescription(int description) {
        // Online marks that the device has connected. A switch between online and offline updates
        // the remembered state and the offline time (0 when online) and saves both. Every value is
        // cached for the next run, except for groups and demos. Observers are told only of an
        // actual change.
        int old = mConnectDescription;
        mConnectDescription = description;
        if (description == SrcStringManager.SRC_myDevice_online) {
            mHasConnectedBefore = true;
        }
        if (description == SrcStringManager.SRC_myDevice_online || description == SrcStringManager.SRC_myDevice_offline) {
            if (mDevStatusHelper.descriptionId != description) {
                mDevStatusHelper.descriptionId = description;
                mDevStatusHelper.offlineTime = description == SrcStringManager.SRC_myDevice_offline
                        ? System.currentTimeMillis() : 0;
                saveStatus();
            }
        }
        if (!isGroup() && !isDemo()) {
            getDisplay().getCache().cacheLastConnectDescription(description);
        }
        if (old != description) {
            notifyObservers();
        }
    }

    /**
     * The state shown the last time the app ran.
     */
    public int getLastConnectDescriptionId() {
        return getDisplay().getCache().getLastConnectDescription();
    }

    public DevStatusHelper getDevStatusHelper() {
        return mDevStatusHelper;
    }

    /**
     * Marks the device offline from now.
     */
    public void refreshOfflineTime() {
        // Restarts the offline clock even when the device was already offline.
        // setConnectDescription, by contrast, keeps the first offline time.
        mDevStatusHelper.descriptionId = SrcStringManager.SRC_myDevice_offline;
        mDevStatusHelper.offlineTime = System.currentTimeMillis();
        saveStatus();
    }

    private int initialDescription() {
        // Every account device starts as connecting. The remembered state only feeds
        // isLookAsOffline and later comparisons.
        return SrcStringManager.SRC_myDevice_connection;
    }

    private DevStatusHelper restoreStatus() {
        // A missing, empty or unparsable cache entry, or a temporary device, gives a fresh status
        // with descriptionId 0 and offlineTime 0.
        DevStatusHelper helper = null;
        if (!mTemporary) {
            String json = getDisplay().getCache().getDevStatusHelper();
            if (!TextUtils.isEmpty(json)) {
                try {
                    helper = JAGson.getInstance().fromJson(json, DevStatusHelper.class);
                } catch (Exception e) {
                    helper = null;
                }
            }
        }
        return helper != null ? helper : new DevStatusHelper();
    }

    private void saveStatus() {
        // Groups, demos and temporary devices never write the cache, matching what restoreStatus
        // reads.
        if (!mTemporary && !isGroup() && !isDemo()) {
            getDisplay().getCache().cacheDevStatusHelper(JAGson.getInstance().toJson(mDevStatusHelper));
        }
    }

    /**
     * The network the device uses now ("Wifi", "Gsm", "Eth" …), as its options tell.
     */
    public String tryGetDeviceCurNetWorkV2() {
        Options options = mDevice.getOptions();
        // Prefers the current network, then the configured network mode, then the style cached
        // earlier. A value read from the device is cached, so later calls still answer while the
        // options are empty.
        String network = options.getCurNetworkV2();
        if (TextUtils.isEmpty(network)) {
            network = options.getNetworkModeV2(false);
        }
        if (TextUtils.isEmpty(network)) {
            network = getDisplay().getCache().getMultiNetStyle();
        } else {
            getDisplay().getCache().setMultiNetStyle(network);
        }
        return network;
    }

    /**
     * Keeps what the device told about itself: its model on this phone and, when its serial
     * number is new, on the server (unless the app runs without the server).
     *
     * @return the device id when the device told its model (the model is then to be uploaded
     * under that id), else null
     */
    public String saveDeviceInfo(boolean localMode) {
        String newModelOf = null;
        String model = (String) mDevice.getOptions().optObject("DeviceInfo", "Model");
        if (!TextUtils.isEmpty(model)) {
            // the list may have kept this model already (saveDeviceModelLink): it is uploaded still
            newModelOf = getUID();
            try {
                String linkJson = HabitCache.getDeviceModelLink();
                JSONObject links = TextUtils.isEmpty(linkJson) ? new JSONObject() : new JSONObject(linkJson);
                // The cache is rewritten only when the model stored for this UID differs.
                if (!model.equals(links.optString(getUID()))) {
                    links.put(getUID(), model);
                    HabitCache.setDeviceModelLink(links.toString());
                }
            } catch (Exception e) {
                // a broken cache is replaced on the next save
            }
        }
        String serial = (String) mDevice.getOptions().optObject("DeviceInfo", "SerialNum");
        // A new serial updates the record in place. It is sent to the server only for an account
        // device of this user that is not shared, with the other arguments given as nulls, -1 and
        // 0.
        if (!TextUtils.isEmpty(serial) && !serial.equals(mInfo.getSerial_id())) {
            mInfo.setSerial_id(serial);
            if (!localMode && !mTemporary && !isFromShare()) {
                OpenAPIManager.getInstance().getDeviceController().modifyDevice(UserCache.getInstance().getAccessToken(),
                        mInfo.getDevice_id(), null, null, null, null, -1, 0, serial, mInfo.isTemp(), BaseInfo.class, null);
            }
        }
        return newModelOf;
    }

    // ------------------------------------------------------------------ alarm push mapping

    /**
     * Whether alarms of the device are pushed to this phone; null until known.
     */
    public Boolean isMapped() {
        return mMapped;
    }

    public void checkMappingStatus(PushHttpCallback callback) {
        // Sends no mapped value; only the stored answer changes.
        pushMapping("/device/push/mapping/status", null, callback);
    }

    public void mapping(PushHttpCallback callback) {
        pushMapping("/device/push/mapping", true, callback);
    }

    public void unMapping(PushHttpCallback callback) {
        pushMapping("/device/push/mapping", false, callback);
    }

    private void pushMapping(String path, Boolean mapped, final PushHttpCallback callback) {
        // Sends the token, the UID and the push token; mapped goes as 1 or 0 only for mapping
        // calls. On success the body's "mapped" becomes the stored answer, with a missing value
        // counting as false. A body that is not JSON reports failure and leaves mMapped as it was.
        HashMap<String, Object> entity = new HashMap<>();
        entity.put("access_token", UserCache.getInstance().getAccessToken());
        entity.put("eseeid", getUID());
        entity.put("push_token", UserCache.getInstance().getFCMPushRegisterID());
        if (mapped != null) {
            entity.put("mapped", mapped ? 1 : 0);
        }
        JARequestBuild build = new JARequestBuild();
        build.setUrl(VRCamOpenApi.getHostName() + path);
        build.setEntity(entity);
        BaseAPI.doCall(build, String.class, new JAResultListener<Integer, String>() {
            @Override
            public void onResultBack(Integer code, String body, IOException e) {
                boolean ok = code != null && code == BaseAPI.RESULT_OK;
                if (ok) {
                    try {
                        mMapped = new JSONObject(body).optInt("mapped", 0) == 1;
                    } catch (Exception ex) {
                        ok = false;
                    }
                }
                if (callback != null) {
                    callback.onResult(ok);
                }
            }
        });
    }

    // ------------------------------------------------------------------ status checks

    /**
     * Asks the device whether it is online: connects it when it is not; the listener gets the
     * device's UID, 0 for online (else -1) and the connect status.
     */
    public void checkOnlineStatus(final CommandResultListener listener) {
        // Already connected on channel 0: answers at once with result 0 and status 6, the status
        // the callback below also treats as online.
        if (mDevice.isConnected(0)) {
            if (listener != null) {
                listener.onCommandResult(getUID(), 0, 6);
            }
            return;
        }
        // A one-shot callback that ignores other channels and status 0. It unregisters itself on
        // channel 0's first real status and answers 0 for status 6, -1 for any other. It is
        // registered before connect so the first change cannot be missed.
        mDevice.registerEventCallback(new com.dalvafen.bussiness.device.dispatcher.DeviceEventCallback() {
            @Override
            public int onRegisterParamGet() {
                return PARAM_CONNECT;
            }

            @Override
            public void onConnectChanged(MonitorDevice device, int status, int channel) {
                if (channel != 0 || status == 0) {
                    return;
                }
                device.unregisterEventCallback(this);
                if (listener != null) {
                    listener.onCommandResult(getUID(), status == 6 ? 0 : -1, status);
                }
            }
        });
        mDevice.connect(0);
    }

    // ------------------------------------------------------------------ observers

    public void addObserver(Observer observer) {
        mObservable.addObserver(observer);
    }

    public void removeObserver(Observer observer) {
        mObservable.deleteObserver(observer);
    }

    /**
     * Tells the observers that the device's state or thumbnails changed.
     */
    public void notifyObservers() {
        // Observable notifies only after setChanged, which is protected, hence the subclass that
        // exposes it.
        mObservable.changed();
        mObservable.notifyObservers(this);
    }

    /**
     * Disconnects the device and lets go of its connection.
     */
    public void release() {
        // Observers are dropped first. A group only releases its connection without disconnecting,
        // since its cameras come from other devices' connections.
        mObservable.deleteObservers();
        if (!isGroup()) {
            mDevice.disconnect();
        }
        mDevice.release();
    }

    private static final class WrapperObservable extends Observable {
        void changed() {
            setChanged();
        }
    }

    /**
     * The last online / offline state of the device and since when it is offline, kept on the
     * phone between runs.
     */
    public static class DevStatusHelper {
        /**
         * Public fields that Gson writes to and reads from JSON in the display cache.
         */
        public int descriptionId;
        public long offlineTime;
    }

    /**
     * A group of cameras the user put together.
     */
    public static class GroupInfo {
        private int group_id;
        private String name;
        /**
         * Starts empty, so a JSON object without "list" still gives a list to iterate.
         */
        private List<GroupChannel> list = new ArrayList<>();

        public int getGroup_id() {
            return group_id;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<GroupChannel> getList() {
            return list;
        }

        public void setList(List<GroupChannel> list) {
            this.list = list;
        }
    }

    /**
     * One camera of a group: device and channel.
     */
    public static class GroupChannel {
        /**
         * Filled from JSON; there are no setters.
         */
        private String eseeid;
        private int channel;

        public String getEseeid() {
            return eseeid;
        }

        public int getChannel() {
            return channel;
        }
    }
}
