/*
 * Wraps a list of data packages, each a DataBean with a name, a purchase time and a status. Every
 * value is read through getters only.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.util.List;

/**
 * 4G data packages of a SIM card.
 */
public class PackageListInfo extends BaseInfo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * status 0 = unused, 1 = in use, 2 = used up / expired.
     */
    public static class DataBean {

        private String packageName;
        /**
         * Kept as a long, so an epoch value in milliseconds fits.
         */
        private long buyTime;
        private int status;

        public String getPackageName() {
            return packageName;
        }

        public long getBuyTime() {
            return buyTime;
        }

        public int getStatus() {
            return status;
        }
    }
}
