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

    public static class SignInfoDetail {

        private String deviceId;

        public String getDeviceId() {
            return deviceId;
        }
    }
}
