/*
 * Bundles the expiry prompt state for one device: a device id plus an optional cloud-service
 * section and an optional LTE section. Each section records, per prompt case, a long timestamp and
 * an int count, and the cloud section adds two integer-keyed maps for the paid case. The classes
 * only store and return these values and compute nothing. The getters hand back the same map
 * instances the setters received, so changes made through either reference are shared. toString
 * nests each section's own toString.
 */
package com.bravora.modulemain.pojo;

import java.util.HashMap;
import java.util.List;

public class ServicePromptInfo {

    private String mDevId;

    /**
     * Either section stays null until its setter is called, so callers must check before reading
     * its fields; toString then prints null for it.
     */
    private CloudPrompt mCloudPrompt;

    private LTEPrompt mLTEPrompt;

    /**
     * ServicePromptInfo defines no equals, so instances compare by reference.
     */
    public String getDevId() {
        return mDevId;
    }

    public void setDevId(String devId) {
        this.mDevId = devId;
    }

    public CloudPrompt getCloudPrompt() {
        return mCloudPrompt;
    }

    public void setCloudPrompt(CloudPrompt cloudPrompt) {
        this.mCloudPrompt = cloudPrompt;
    }

    public LTEPrompt getLTEPrompt() {
        return mLTEPrompt;
    }

    public void setLTEPrompt(LTEPrompt LTEPrompt) {
        this.mLTEPrompt = LTEPrompt;
    }

    @Override
    public String toString() {
        return "ServicePromptInfo{" +
                "mDevId='" + mDevId + '\'' +
                ", mCloudPrompt=" + mCloudPrompt +
                ", mLTEPrompt=" + mLTEPrompt +
                '}';
    }

    /**
     * Three prompt cases, each with a time and a count field that are 0 when never set, so an
     * unset field cannot be told apart from a stored zero.
     */
    public static class CloudPrompt {
        private long mPastPayRemindTime; //  付费即将过期才提醒
        private long mPastFreeRemindTime; //  已免费的即将过期才提醒
        private long mExpiredShowTime; //  已过期

        private int mPastPayRemindCount; //  付费即将过期才提醒
        private int mPastFreeRemindCount; //  已免费的即将过期才提醒
        private int mExpiredShowCount; //  已过期

        /**
         * Keyed by Integer with one count per key, next to mPastPayRemindTimeListMap which keeps a
         * list of timestamps per key; both stay null until set, and nothing here keeps their keys
         * in step.
         */
        private HashMap<Integer, Integer> mPastPayRemindCountMap; //  付费即将过期才提醒
        private HashMap<Integer, List<Long>> mPastPayRemindTimeListMap; //  付费即将过期才提醒

        /**
         * Returns the stored map itself, so edits by the caller change this object's state.
         */
        public HashMap<Integer, List<Long>> getPastPayRemindTimeListMap() {
            return mPastPayRemindTimeListMap;
        }

        public void setPastPayRemindTimeListMap(HashMap<Integer, List<Long>> pastPayRemindTimeListMap) {
            this.mPastPayRemindTimeListMap = pastPayRemindTimeListMap;
        }

        public HashMap<Integer, Integer> getPastPayRemindCountMap() {
            return mPastPayRemindCountMap;
        }

        public void setPastPayRemindCountMap(HashMap<Integer, Integer> pastPayRemindCountMap) {
            this.mPastPayRemindCountMap = pastPayRemindCountMap;
        }

        public long getPastPayRemindTime() {
            return mPastPayRemindTime;
        }

        public void setPastPayRemindTime(long pastPayRemindTime) {
            this.mPastPayRemindTime = pastPayRemindTime;
        }

        public long getPastFreeRemindTime() {
            return mPastFreeRemindTime;
        }

        public void setPastFreeRemindTime(long pastFreeRemindTime) {
            this.mPastFreeRemindTime = pastFreeRemindTime;
        }

        public long getExpiredShowTime() {
            return mExpiredShowTime;
        }

        public void setExpiredShowTime(long expiredShowTime) {
            this.mExpiredShowTime = expiredShowTime;
        }

        public int getPastPayRemindCount() {
            return mPastPayRemindCount;
        }

        public void setPastPayRemindCount(int pastPayRemindCount) {
            this.mPastPayRemindCount = pastPayRemindCount;
        }

        public int getPastFreeRemindCount() {
            return mPastFreeRemindCount;
        }

        public void setPastFreeRemindCount(int pastFreeRemindCount) {
            this.mPastFreeRemindCount = pastFreeRemindCount;
        }

        public int getExpiredShowCount() {
            return mExpiredShowCount;
        }

        public void setExpiredShowCount(int expiredShowCount) {
            this.mExpiredShowCount = expiredShowCount;
        }

        /**
         * Leaves out both maps, so two instances that differ only in map contents print the same.
         */
        @Override
        public String toString() {
            return "CloudPrompt{" +
                    "mPastPayRemindTime=" + mPastPayRemindTime +
                    ", mPastFreeRemindTime=" + mPastFreeRemindTime +
                    ", mExpiredShowTime=" + mExpiredShowTime +
                    ", mPastPayRemindCount=" + mPastPayRemindCount +
                    ", mPastFreeRemindCount=" + mPastFreeRemindCount +
                    ", mExpiredShowCount=" + mExpiredShowCount +
                    '}';
        }
    }

    /**
     * Same time-and-count pattern as CloudPrompt, but with two cases and no per-key maps.
     */
    public static class LTEPrompt {
        private long mPastRemindTime; //  即将过期才提醒
        private long mExpiredShowTime; //  已过期

        private int mPastRemindCount; //  即将过期才提醒
        private int mExpiredShowCount; //  已过期

        public long getPastRemindTime() {
            return mPastRemindTime;
        }

        public void setPastRemindTime(long pastRemindTime) {
            this.mPastRemindTime = pastRemindTime;
        }

        public long getExpiredShowTime() {
            return mExpiredShowTime;
        }

        public void setExpiredShowTime(long expiredShowTime) {
            this.mExpiredShowTime = expiredShowTime;
        }

        public int getPastRemindCount() {
            return mPastRemindCount;
        }

        public void setPastRemindCount(int pastRemindCount) {
            this.mPastRemindCount = pastRemindCount;
        }

        public int getExpiredShowCount() {
            return mExpiredShowCount;
        }

        public void setExpiredShowCount(int expiredShowCount) {
            this.mExpiredShowCount = expiredShowCount;
        }

        @Override
        public String toString() {
            return "LTEPrompt{" +
                    "mPastRemindTime=" + mPastRemindTime +
                    ", mExpiredShowTime=" + mExpiredShowTime +
                    ", mPastRemindCount=" + mPastRemindCount +
                    ", mExpiredShowCount=" + mExpiredShowCount +
                    '}';
        }
    }
}
