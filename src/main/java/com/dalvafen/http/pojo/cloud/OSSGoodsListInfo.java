/*
 * Answer carrying packages on sale as GoodsInfo entries inside a nested Data, plus BaseInfo's
 * error fields.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.util.List;

public class OSSGoodsListInfo extends BaseInfo {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<GoodsInfo> list;

        public List<GoodsInfo> getList() {
            return list;
        }
    }
}
