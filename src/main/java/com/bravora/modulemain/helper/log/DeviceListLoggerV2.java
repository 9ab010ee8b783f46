/*
 * Extends the device-list log with firmware version, error status, network type, device type and a
 * capability list, and reports them under the "DeviceListV2" source. verifySelf asks
 * AnsUpdateDeviceLogHelper whether this device's status differs from the one last recorded. If it
 * does not, the accepted platform becomes "ONLY_ALI"; otherwise it becomes "ALL". After upload,
 * the status is recorded only when the platform was "ALL". getID and getStatus give the helper its
 * lookup key and compared value.
 */
package com.bravora.modulemain.helper.log;

import android.text.TextUtils;

import com.bravora.commonutils.utils.ANSConstant;

import java.util.ArrayList;
import java.util.List;

public class DeviceListLoggerV2 extends DeviceListLogger implements DeviceListLogCollectorV2 {

    public static final String LOG_DEVICE_LIST = "DeviceListV2";

    protected static final String LOG_KEY_DEVICE_FIRMWARE = "DeviceFirmware";

    protected static final String LOG_KEY_DEVICE_TYPE = "DeviceType";

    protected static final String LOG_KEY_DEVICE_CAP = "Abilityserver";

    protected static final String LOG_KEY_ERROR_STATUS = "ErrorStatus";

    protected static final String LOG_KEY_NET_TYPE = "NetType";

    public static final int ERROR_NO_FLOW = 0;

    public static final int ERROR_PACKAGE_EXPIRED = 1;

    public static final int ERROR_LOCK_CARD = 2;

    public static final int ERROR_THIRD_CARD = 3;

    public static final int ERROR_DEVICE_OFFLINE = 4;

    public static final int ERROR_PWD_WRONG = 5;

    public static final int ERROR_CARD_INVALID = 6;

    public static final int ERROR_CARD_CAN_ACTIVATE = 7;

    public static final int ERROR_CARD_REPLACED = 8;

    public static final int ERROR_CARD_RESERVE = 9;

    public static final int ERROR_CARD_CAN_TESTING = 10;

    public static final int ERROR_CARD_LKV_AUTH_ERROR = 11;

    private String mFirmwareVersion;

    /**
     * A value of -1 means no error was set; beforeGenContent then removes ErrorStatus instead of
     * writing it.
     */
    private int mErrorStatus = -1;

    private int mNetType = -1;

    private int mDeviceType = -1;

    private List<String> mDeviceCap;

    protected String mAcceptPlatform = "ALL";


    public int getStatus() {
        return mStatus;
    }

    public String getID() {
        // Prefers the ID already written to the log under DeviceID, and falls back to the field
        // when that entry is absent.
        Object id = get(LOG_KEY_DEVICE_ID);
        return id == null ? mId : (String)id;
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        if (!TextUtils.isEmpty(mFirmwareVersion)) {
            put(LOG_KEY_DEVICE_FIRMWARE, mFirmwareVersion);
        }

        if (mErrorStatus == -1) {
            remove(LOG_KEY_ERROR_STATUS);
        } else {
            put(LOG_KEY_ERROR_STATUS, mErrorStatus);
        }

        // Written even when unset, as -1.
        put(LOG_KEY_NET_TYPE, mNetType);
        put(LOG_KEY_DEVICE_TYPE, mDeviceType);

        if (mDeviceCap != null && !mDeviceCap.isEmpty()) {
            put(LOG_KEY_DEVICE_CAP, mDeviceCap);
        }
    }

    @Override
    protected boolean verifySelf() {
        // 状态未变化时只上报到阿里云
        if (!AnsUpdateDeviceLogHelper.getDefault().shouldUploadLog(this)) {
            mAcceptPlatform = "ONLY_ALI";
        } else {
            mAcceptPlatform = "ALL";
        }

        return super.verifySelf();
    }

    @Override
    protected void afterUpload() {
        super.afterUpload();
        // Storing the status only after an "ALL" upload keeps the helper's value equal to the
        // status last sent to every platform. Unchanged reports therefore keep going only to
        // "ONLY_ALI".
        if (!"ONLY_ALI".equals(mAcceptPlatform)) {
            AnsUpdateDeviceLogHelper.getDefault().changeStatus(this);
        }
    }

    @Override
    public String getAcceptPlatform() {
        return mAcceptPlatform;
    }

    @Override
    public void deviceFirmware(String firmwareVersion) {
        this.mFirmwareVersion = firmwareVersion;
    }

    @Override
    public void errorStatus(int errorStatus) {
        this.mErrorStatus = errorStatus;
    }

    @Override
    public void netType(int netType) {
        this.mNetType = netType;
    }

    @Override
    public void deviceType(int type) {
        this.mDeviceType = type;
    }

    /**
     * Capabilities are converted to strings through ANSConstant.cap2Content, and "linkvisual" is
     * appended when the first flag is true. For example, an empty list with true yields just
     * ["linkvisual"]. Each call with true appends "linkvisual" again.
     */
    @Override
    public void capabilities(List<Integer> deviceCap, boolean... isLinkVisual) {
        if (deviceCap != null && !deviceCap.isEmpty()){
            this.mDeviceCap = ANSConstant.cap2Content(deviceCap) ;
        }
        if (isLinkVisual != null && isLinkVisual.length > 0 && isLinkVisual[0]) {
            if (this.mDeviceCap == null) {
                this.mDeviceCap = new ArrayList<>();
            }
            this.mDeviceCap.add("linkvisual");
        }
    }

    @Override
    public String getSource() {
        return LOG_DEVICE_LIST;
    }

}
