/*
 * Wraps the result of joining a promotion. BaseInfo supplies the error fields, and Data holds the
 * granted packages as CloudServiceInfo entries plus one service_length that applies to all of
 * them.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.util.List;

/**
 * What joining a promotion gave: the packages and their length in days.
 */
public class ActivityParticipateInfo extends BaseInfo {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<CloudServiceInfo> cloud_list;
        private int service_length;

        public List<CloudServiceInfo> getCloud_list() {
            return cloud_list;
        }

        public int getService_length() {
            return service_length;
        }
    }
}
