/*
 * Wraps a free claim's answer: BaseInfo's error fields and a Data whose cloud_list uses the same
 * CloudServiceInfo shape as the account's package list.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.util.List;

/**
 * The packages a free claim created.
 */
public class FreeCloudResultInfo extends BaseInfo {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<CloudServiceInfo> cloud_list;

        public List<CloudServiceInfo> getCloud_list() {
            return cloud_list;
        }
    }
}
