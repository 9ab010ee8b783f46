/*
 * Answer for free packages. BaseInfo gives the error fields, and Data holds two separate lists,
 * the devices' standing and the packages on offer, with nothing here linking an entry of one to
 * the other.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;
import java.util.List;

public class CloudFreeGoodsInfoList extends BaseInfo {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<CloudFreeGoodsDeviceInfo> device_list;
        private List<GoodsInfo> goods_list;

        public List<CloudFreeGoodsDeviceInfo> getDevice_list() {
            return device_list;
        }

        public List<GoodsInfo> getGoods_list() {
            return goods_list;
        }
    }
}
