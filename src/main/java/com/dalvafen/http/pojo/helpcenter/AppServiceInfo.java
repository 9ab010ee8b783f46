/*
 * Lists service channels, each a DataBean with a platform type, a source and a PlatformConfig that
 * holds a request URL. HelpCenterInfoCache builds it from stored JSON with JAGson.
 */
package com.dalvafen.http.pojo.helpcenter;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.util.List;

/**
 * A company's service channels (platform_type 2, source 4 = online store).
 */
public class AppServiceInfo extends BaseInfo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int platform_type;
        private int platform_source;
        private PlatformConfig platform_config;

        public int getPlatform_type() {
            return platform_type;
        }

        public int getPlatform_source() {
            return platform_source;
        }

        public PlatformConfig getPlatform_config() {
            return platform_config;
        }
    }

    /**
     * Reaching reqUrl goes through getData, then a DataBean, then getPlatform_config, so each link
     * can be null and needs a check.
     */
    public static class PlatformConfig {

        private String reqUrl;

        public String getReqUrl() {
            return reqUrl;
        }
    }
}
