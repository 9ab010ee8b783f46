/*
 * Answer listing packages on that platform. Unlike CloudServiceInfoList, count and list sit inside
 * a nested Data object, not at the top level.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.util.List;

public class LvCloudServiceInfoList extends BaseInfo {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private int count;
        private List<LvCloudServiceInfo> list;

        public int getCount() {
            return count;
        }

        public List<LvCloudServiceInfo> getList() {
            return list;
        }
    }
}
