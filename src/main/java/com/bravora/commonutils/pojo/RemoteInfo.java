/*
 * Gson targets grouped in one holder class. @SerializedName ties each field to a capitalised key
 * in the device JSON, so the Java names may change, but the key strings must match the device
 * exactly.
 */
package com.bravora.commonutils.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Items of the device's own option JSON (parsed with Gson).
 */
public class RemoteInfo {

    /**
     * A Wi-Fi network the device sees (option WirelessStation.APs); the SSID is Base64-coded.
     */
    public static class APsClass {
        @SerializedName("SSID")
        private String ssid;
        /**
         * Keys missing from the JSON leave the fields at 0, false or null, since Gson sets only
         * the keys it finds.
         */
        @SerializedName("RSSI")
        private int rssi;
        @SerializedName("Encrypt")
        private boolean encrypt;

        public String getSsid() {
            return ssid;
        }

        public int getRssi() {
            return rssi;
        }

        public boolean isEncrypt() {
            return encrypt;
        }
    }

    /**
     * Digital zoom of a preset position (option CapabilitySet.MagnificationPreset); Index counts
     * from 1.
     */
    public static class V2DigitalZoomPresetInfo {
        /**
         * Because counting starts at 1, the first preset has Index 1 and sits at list position 0.
         */
        @SerializedName("Index")
        private int index;
        @SerializedName("Magnification")
        private double magnification;

        public int getIndex() {
            return index;
        }

        public double getMagnification() {
            return magnification;
        }
    }

    /**
     * A span of an alarm schedule, times written "HH:mm:ss".
     */
    public static class V2AlarmSchClass {
        @SerializedName("BeginTime")
        private String beginTime;
        @SerializedName("EndTime")
        private String endTime;

        /**
         * Returned as the raw string; nothing here parses or validates the time.
         */
        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
