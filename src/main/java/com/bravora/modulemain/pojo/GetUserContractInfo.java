/*
 * Lists the user's contracts in the shape the cloud returns. Each item's codes tie it to a device
 * (eseeId), the channels it covers and, for 4G, a SIM (iccid).
 */
package com.bravora.modulemain.pojo;

import java.util.List;

/**
 * The user's subscription contracts (auto-renewing cloud and 4G packages), as the cloud returns
 * them in GetUserContactResp.
 */
public class GetUserContractInfo {

    private List<UserContractItem> list;

    /**
     * Returns the field itself, so it is null when the response carries no list.
     */
    public List<UserContractItem> getList() {
        return list;
    }

    /**
     * One contract. payType: 1 WeChat, 2 Alipay, 10 Apple; orderType: 1 cloud, 2 lkv cloud, 3 4G;
     * contractStatus: 1 success, 2 failed. channel lists the channels it covers, e.g. "0" or "0,1".
     */
    public static class UserContractItem {
        private String iccid;
        private String eseeId;
        /**
         * Kept as the raw comma-separated text, so callers split it before comparing channels.
         */
        private String channel;
        private int contractStatus;
        private int orderType;
        private int payType;

        public String getIccid() {
            return iccid;
        }

        public String getEseeId() {
            return eseeId;
        }

        public String getChannel() {
            return channel;
        }

        public int getContractStatus() {
            return contractStatus;
        }

        public int getOrderType() {
            return orderType;
        }

        public int getPayType() {
            return payType;
        }
    }
}
