/*
 * Holds one SignInfoDetail per device id, each with a sign flag; setSignInfoDetailList replaces
 * the outer list as a whole.
 */
package com.dalvafen.http.pojo.user;

import java.util.List;

/**
 * Third-party IOT sign-up of the account's devices.
 */
public class SignLvInfo {

    private List<SignInfoDetail> signInfoDetailList;

    public List<SignInfoDetail> getSignInfoDetailList() {
        return signInfoDetailList;
    }

    public void setSignInfoDetailList(List<SignInfoDetail> signInfoDetailList) {
        this.signInfoDetailList = signInfoDetailList;
    }

    /**
     * A boolean field defaults to false, so a new detail starts with sign false.
     */
    public static class SignInfoDetail {

        /**
         * Identifies the detail; nothing in this class stops two entries from sharing the same id.
         */
        private String deviceId;
        /** The sign-up prompt was shown for the device. */
        private boolean sign;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setSign(boolean sign) {
            this.sign = sign;
        }
    }
}
