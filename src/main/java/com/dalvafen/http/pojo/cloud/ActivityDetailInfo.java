/*
 * Maps a promotion's details into nested read-only holders. The top level extends BaseInfo for the
 * error fields and wraps one DataBean, which holds the time window, the texts for two pages and a
 * list of per-device entries. There are no setters, so values arrive only through direct field
 * access.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.util.List;

/**
 * A promotion: whether it runs (status, time), its texts, and how each device stands in it.
 */
public class ActivityDetailInfo extends BaseInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Any field the answer omits stays null or 0, since nothing here sets defaults.
     */
    public static class DataBean {

        private int activity_status;
        private ActivityTime activity_time;
        private ActivityText activity_text;
        private List<DeviceBean> device_list;

        public int getActivity_status() {
            return activity_status;
        }

        public ActivityTime getActivity_time() {
            return activity_time;
        }

        public ActivityText getActivity_text() {
            return activity_text;
        }

        public List<DeviceBean> getDevice_list() {
            return device_list;
        }
    }

    /**
     * The promotion's bounds as two longs. Both are 0 if the window's fields were omitted, and the
     * whole object is null if the window was missing.
     */
    public static class ActivityTime {

        private long start_time;
        private long end_time;

        public long getStart_time() {
            return start_time;
        }

        public long getEnd_time() {
            return end_time;
        }
    }

    /**
     * Texts for two screens, index_page and activity_page, each a Page of the same shape.
     */
    public static class ActivityText {

        private Page index_page;
        private Page activity_page;

        public Page getIndex_page() {
            return index_page;
        }

        public Page getActivity_page() {
            return activity_page;
        }
    }

    /**
     * A title, a button label and a link to a description page, all held as plain strings.
     */
    public static class Page {

        private String title;
        private String button;
        private String description_url;

        public String getTitle() {
            return title;
        }

        public String getButton() {
            return button;
        }

        public String getDescription_url() {
            return description_url;
        }
    }

    /**
     * Per-device standing. allow_receive is a boolean here, while CloudFreeGoodsDeviceInfo holds
     * the same name as an int. receive_limit and receive_times are separate counts, and any
     * comparison between them is left to the caller.
     */
    public static class DeviceBean {

        private String eseeid;
        private boolean allow_receive;
        private int receive_limit;
        private int receive_times;

        public String getEseeid() {
            return eseeid;
        }

        public boolean isAllow_receive() {
            return allow_receive;
        }

        public int getReceive_limit() {
            return receive_limit;
        }

        public int getReceive_times() {
            return receive_times;
        }
    }
}
