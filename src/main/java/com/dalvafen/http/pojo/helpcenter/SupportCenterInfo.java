/*
 * Maps devices to the companies that support them, nested as data, then deviceBelongList, then one
 * DeviceBelongListBean per device. HelpCenterInfoCache parses it from stored JSON and walks this
 * path to find a single device.
 */
package com.dalvafen.http.pojo.helpcenter;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

/**
 * Which company supports each device.
 */
public class SupportCenterInfo extends BaseInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<DeviceBelongListBean> deviceBelongList;

        public List<DeviceBelongListBean> getDeviceBelongList() {
            return deviceBelongList;
        }

        /**
         * A device's company, when the device was added, how often the app started since.
         */
        public static class DeviceBelongListBean {

            /**
             * Compared with equals against the id asked for in HelpCenterInfoCache; the first
             * match is the one returned.
             */
            private String eseeid;
            private int company_id;
            private long addTime;
            /**
             * Stored as received; nothing in this class increments it.
             */
            private int numberOfStart;
            private boolean show;

            public String getEseeid() {
                return eseeid;
            }

            public int getCompany_id() {
                return company_id;
            }

            public long getAddTime() {
                return addTime;
            }

            public int getNumberOfStart() {
                return numberOfStart;
            }

            public boolean isShow() {
                return show;
            }
        }
    }
}
