/*
 * Mutable device record with getters and setters for most fields. It extends BaseInfo for the
 * error fields and holds its channels as a list of CameraInfo. share, permission and detail have
 * only getters. Because BaseInfo is not Serializable, Java serialization keeps only the fields
 * declared here: BaseInfo's error code, text and body come back as the defaults set by its
 * no-argument constructor.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.io.Serializable;
import java.util.List;

/**
 * A device of the account as the cloud lists it (also kept in the local device list cache).
 * share 1 = shared to this account by another, with the permission bits.
 */
public class DeviceInfo extends BaseInfo implements Serializable {

    private long device_id;
    private String eseeid;
    private String nickname;
    private String device_user;
    /**
     * Held as plain text and, unlike the BaseInfo fields, included in Java serialization, so a
     * serialized copy carries it.
     */
    private String device_password;
    private int devicetype;
    private int channel_count;
    /**
     * Integer capability codes. Null when absent, so check for null before calling contains.
     */
    private List<Integer> capabilities;
    private int port;
    private String ip;
    /**
     * serial_id sits beside device_id, eseeid and tutkid as separate identifiers, and nothing here
     * keeps them in step.
     */
    private String serial_id;
    private String system;
    private String tutkid;
    private String monopoly;
    private String verify;
    private boolean canModifyName;
    /**
     * temp and canModifyName are false until their setters are called.
     */
    private boolean temp;
    private ThirdDeviceInfo thirdDeviceInfo;
    /**
     * Nothing here ties this list's length to channel_count, so loops over channels should use the
     * list's own size.
     */
    private List<CameraInfo> cameralist;
    private int share;
    /**
     * Holds bits. Test one with (permission & mask) != 0; e.g. permission 5 has the 1 and 4 bits
     * set and the 2 bit clear.
     */
    private int permission;
    private String detail;
    private String shareNickNamePre;

    public long getDevice_id() {
        return device_id;
    }

    public void setDevice_id(long device_id) {
        this.device_id = device_id;
    }

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDevice_user() {
        return device_user;
    }

    public void setDevice_user(String device_user) {
        this.device_user = device_user;
    }

    public String getDevice_password() {
        return device_password;
    }

    public void setDevice_password(String device_password) {
        this.device_password = device_password;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public int getChannel_count() {
        return channel_count;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }

    public List<Integer> getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(List<Integer> capabilities) {
        this.capabilities = capabilities;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getSerial_id() {
        return serial_id;
    }

    public void setSerial_id(String serial_id) {
        this.serial_id = serial_id;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getTutkid() {
        return tutkid;
    }

    public void setTutkid(String tutkid) {
        this.tutkid = tutkid;
    }

    public String getMonopoly() {
        return monopoly;
    }

    public void setMonopoly(String monopoly) {
        this.monopoly = monopoly;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public boolean isCanModifyName() {
        return canModifyName;
    }

    public void setCanModifyName(boolean canModifyName) {
        this.canModifyName = canModifyName;
    }

    public boolean isTemp() {
        return temp;
    }

    public void setTemp(boolean temp) {
        this.temp = temp;
    }

    public ThirdDeviceInfo getThirdDeviceInfo() {
        return thirdDeviceInfo;
    }

    public void setThirdDeviceInfo(ThirdDeviceInfo thirdDeviceInfo) {
        this.thirdDeviceInfo = thirdDeviceInfo;
    }

    public List<CameraInfo> getCameralist() {
        return cameralist;
    }

    public void setCameralist(List<CameraInfo> cameralist) {
        this.cameralist = cameralist;
    }

    public int getShare() {
        return share;
    }

    public int getPermission() {
        return permission;
    }

    public String getDetail() {
        return detail;
    }

    public String getShareNickNamePre() {
        return shareNickNamePre;
    }

    public void setShareNickNamePre(String shareNickNamePre) {
        this.shareNickNamePre = shareNickNamePre;
    }
}
